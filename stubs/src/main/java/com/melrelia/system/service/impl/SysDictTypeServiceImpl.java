// 替身：代替平台的 com.melrelia.system.service.impl.SysDictTypeServiceImpl。
package com.melrelia.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.melrelia.common.core.domain.entity.SysDictType;
import com.melrelia.system.mapper.SysDictTypeMapper;
import com.melrelia.system.service.ISysDictTypeService;

import org.springframework.stereotype.Service;

/**
 * 字典类型 业务层处理
 */
@Service
public class SysDictTypeServiceImpl extends ServiceImpl<SysDictTypeMapper, SysDictType> implements ISysDictTypeService {
}
