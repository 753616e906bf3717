// 替身：代替平台的 com.melrelia.common.core.domain.entity.SysDictData，只含本模块用到的字段。
package com.melrelia.common.core.domain.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 字典数据 sys_dict_data
 */
@Data
@TableName("sys_dict_data")
public class SysDictData {
    @TableId(type = IdType.AUTO)
    private Long dictCode;

    private String dictLabel;

    private String dictValue;

    private String dictType;
}
