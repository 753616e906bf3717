// 替身：代替平台的 com.melrelia.common.utils.SecurityUtils；用户信息取自 application.yml 的 melrelia.user。
package com.melrelia.common.utils;

import com.melrelia.common.utils.spring.SpringUtils;
import com.melrelia.framework.config.SecurityConfig;

import java.util.Map;

import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 安全服务工具类
 */
public class SecurityUtils {
    /**
     * 当前登录用户名
     */
    public static String getUsername() {
        return SecurityContextHolder.getContext().getAuthentication().getName();
    }

    /**
     * 当前登录用户信息（数据权限）
     */
    public static Map<String, Object> getUserInfo() {
        return SpringUtils.getBean(SecurityConfig.class).getInfo();
    }
}
