// 替身：代替平台的 com.melrelia.common.enums.BusinessType，只含本模块用到的类型。
package com.melrelia.common.enums;

/**
 * 业务操作类型
 */
public enum BusinessType {
    INSERT, UPDATE, DELETE, EXPORT, IMPORT
}
