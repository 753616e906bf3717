// 替身：代替平台的 com.melrelia.common.core.domain.entity.SysDictType，只含本模块用到的字段。
package com.melrelia.common.core.domain.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 字典类型 sys_dict_type
 */
@Data
@TableName("sys_dict_type")
public class SysDictType {
    @TableId(type = IdType.AUTO)
    private Long dictId;

    private String dictType;
}
