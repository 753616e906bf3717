/*
 * Shared base for the controller tests: it starts the full Spring context with MockMvc and a
 * JdbcTemplate, sends signed-in requests, and sets up data that several test classes reuse. RUN
 * gives every table, dictionary and report name a suffix unique to this run, so repeated runs
 * against the same database do not collide. scratchTable creates the table and its status
 * dictionary on first use only, and importReport builds a report on that table through the real
 * importTable endpoint.
 */
package com.melrelia.dynamicreport;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 通过控制器调用服务（MockMvc），以 application.yml 中配置的用户登录，数据库为本机 MariaDB
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTest {
    /** 本次运行独有的后缀，测试自建的表与名称都带上它 */
    protected static final String RUN = Long.toString(System.nanoTime(), 36);

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    protected ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        // Every request sent through call is signed in with HTTP basic; tests that check 401 or
        // 403 use mvc directly so that no credentials are added.
        return mvc.perform(request.with(httpBasic("admin", "admin123")));
    }

    protected ResultActions call(MockHttpServletRequestBuilder request, String json) throws Exception {
        // The JSON content type is what lets the controller read the string as the request body.
        return call(request.contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * The flag is static, so it is shared by every subclass in the same JVM and the table is
     * created only once per run, whichever test class asks first.
     */
    private static boolean scratchCreated;

    /**
     * 本次运行的临时表 t_RUN（三行用户数据）与状态字典 st_RUN，返回表名
     */
    protected String scratchTable() {
        String table = "t_" + RUN;
        if (!scratchCreated) {
            // The rows are inserted in the order admin, bob, admin2, and admin and admin2 share
            // status '0'; the search and paging tests count on exactly this data.
            jdbc.execute("create table " + table + " (id int auto_increment primary key, user_name varchar(50), status char(1), create_time datetime)");
            jdbc.update("insert into " + table + " (user_name, status, create_time) values ('admin', '0', '2026-01-01'), ('bob', '1', '2026-02-01'), ('admin2', '0', '2026-03-01')");
            // The dictionary type st_RUN holds two values, '0' and '1'; importReport later reads
            // its dict_id to link the status column to it.
            jdbc.update("insert into sys_dict_type (dict_type) values (?)", "st_" + RUN);
            jdbc.update("insert into sys_dict_data (dict_label, dict_value, dict_type) values ('正常', '0', ?), ('停用', '1', ?)", "st_" + RUN, "st_" + RUN);
            scratchCreated = true;
        }
        return table;
    }

    /**
     * 经 importTable 新增临时表上的报表：编号、用户名(提示登录名)、状态(字典)、创建时间，返回报表主键
     */
    protected long importReport(String reportName) throws Exception {
        String table = scratchTable();
        // The dictionary id is put into the status column's dist field as a number in the JSON.
        Long dictId = jdbc.queryForObject("select dict_id from sys_dict_type where dict_type = ?", Long.class, "st_" + RUN);
        call(post("/dynamicreport/report/importTable"), """
                {"reportName": "%s", "sqlInfo": "select a.id, a.user_name, a.status, a.create_time from %s as a WHERE 1 = 1",
                 "columnList": [{"columnName": "id", "remark": "编号"}, {"columnName": "user_name", "remark": "用户名", "tip": "登录名"},
                  {"columnName": "status", "remark": "状态", "dist": "%d"}, {"columnName": "create_time", "remark": "创建时间"}]}
                """.formatted(reportName, table, dictId))
                .andExpect(jsonPath("$.msg").value("添加成功"));
        // The id is read back by name, which works because importTable refuses a duplicate report
        // name.
        return jdbc.queryForObject("select id from dynamic_report where report_name = ?", Long.class, reportName);
    }
}
