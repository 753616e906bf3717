// 替身：代替平台的 com.melrelia.system.mapper.SysDictDataMapper。
package com.melrelia.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.common.core.domain.entity.SysDictData;

/**
 * 字典数据 数据层
 */
public interface SysDictDataMapper extends BaseMapper<SysDictData> {
}
