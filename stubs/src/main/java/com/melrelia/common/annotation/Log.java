// 替身：代替平台的 com.melrelia.common.annotation.Log；只是注解，平台的操作日志不在此重建。
package com.melrelia.common.annotation;

import com.melrelia.common.enums.BusinessType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志记录注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Log {
    /**
     * 模块
     */
    String title();

    /**
     * 业务类型
     */
    BusinessType businessType();
}
