// 替身：代替平台的 com.melrelia.system.service.impl.SysMenuServiceImpl。
package com.melrelia.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.melrelia.common.core.domain.entity.SysMenu;
import com.melrelia.system.mapper.SysMenuMapper;
import com.melrelia.system.service.ISysMenuService;

import org.springframework.stereotype.Service;

/**
 * 菜单 业务层处理
 */
@Service
public class SysMenuServiceImpl extends ServiceImpl<SysMenuMapper, SysMenu> implements ISysMenuService {
}
