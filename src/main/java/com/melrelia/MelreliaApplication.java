/*
 * Starts the Spring Boot application, registers mapper interfaces from any package named mapper,
 * and exposes a PageHelper pagination interceptor as a bean.
 */
package com.melrelia;

import com.github.pagehelper.PageInterceptor;

import java.util.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * 启动程序
 */
@SpringBootApplication
@MapperScan("com.melrelia.**.mapper")
public class MelreliaApplication {
    public static void main(String[] args) {
        SpringApplication.run(MelreliaApplication.class, args);
    }

    /**
     * PageHelper 分页插件，由 MyBatis-Plus 装入 SqlSessionFactory
     */
    @Bean
    public PageInterceptor pageInterceptor() {
        PageInterceptor interceptor = new PageInterceptor();
        // The interceptor sets itself up inside setProperties, so this call is needed even with no
        // options; an empty set leaves every PageHelper setting at its default.
        interceptor.setProperties(new Properties());
        return interceptor;
    }
}
