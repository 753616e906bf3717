// 替身：代替平台的 com.melrelia.system.service.impl.SysDictDataServiceImpl。
package com.melrelia.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.melrelia.common.core.domain.entity.SysDictData;
import com.melrelia.system.mapper.SysDictDataMapper;

import org.springframework.stereotype.Service;

/**
 * 字典数据 业务层处理
 */
@Service
public class SysDictDataServiceImpl extends ServiceImpl<SysDictDataMapper, SysDictData> {
}
