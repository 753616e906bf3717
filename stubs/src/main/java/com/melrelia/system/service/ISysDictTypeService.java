// 替身：代替平台的 com.melrelia.system.service.ISysDictTypeService。
package com.melrelia.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.melrelia.common.core.domain.entity.SysDictType;

/**
 * 字典 业务层
 */
public interface ISysDictTypeService extends IService<SysDictType> {
    /**
     * 根据字典类型ID查询信息
     */
    default SysDictType selectDictTypeById(Long dictId) {
        return getById(dictId);
    }
}
