// 替身：代替平台的 com.melrelia.system.mapper.SysMenuMapper。
package com.melrelia.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.common.core.domain.entity.SysMenu;

/**
 * 菜单 数据层
 */
public interface SysMenuMapper extends BaseMapper<SysMenu> {
}
