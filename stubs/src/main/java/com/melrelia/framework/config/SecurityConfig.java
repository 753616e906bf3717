// 替身：代替平台的登录（不重建）：Spring Security HTTP Basic，唯一用户取自 application.yml 的 melrelia.user
// （用户名、密码、权限，及 SecurityUtils.getUserInfo() 返回的用户信息）；开启方法级权限，@PreAuthorize 生效。
package com.melrelia.framework.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;

/**
 * 登录与权限配置
 */
@Data
@Configuration
@EnableMethodSecurity
@ConfigurationProperties("melrelia.user")
public class SecurityConfig {
    private String name;
    private String password;
    private List<String> permissions = new ArrayList<>();
    private Map<String, Object> info = new HashMap<>();

    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
        http.csrf().disable().authorizeRequests().anyRequest().authenticated().and().httpBasic();
        return http.build();
    }

    @Bean
    public UserDetailsService userDetailsService() {
        return new InMemoryUserDetailsManager(User.withUsername(name).password("{noop}" + password)
                .authorities(permissions.toArray(new String[0])).build());
    }
}
