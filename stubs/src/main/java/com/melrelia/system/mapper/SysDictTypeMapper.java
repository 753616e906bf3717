// 替身：代替平台的 com.melrelia.system.mapper.SysDictTypeMapper。
package com.melrelia.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.common.core.domain.entity.SysDictType;

/**
 * 字典类型 数据层
 */
public interface SysDictTypeMapper extends BaseMapper<SysDictType> {
}
