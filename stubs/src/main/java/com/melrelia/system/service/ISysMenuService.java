// 替身：代替平台的 com.melrelia.system.service.ISysMenuService。
package com.melrelia.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.melrelia.common.core.domain.entity.SysMenu;

/**
 * 菜单 业务层
 */
public interface ISysMenuService extends IService<SysMenu> {
    /**
     * 新增保存菜单信息
     */
    default int insertMenu(SysMenu menu) {
        return getBaseMapper().insert(menu);
    }
}
