package com.melrelia.dynamicreport;

import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

class ReportControllerTest extends ApiTest {

    @Test
    void listNeedsSignIn() throws Exception {
        mvc.perform(get("/dynamicreport/report/list")).andExpect(status().isUnauthorized());
    }

    @Test
    void listPagesReports() throws Exception {
        for (int i = 0; i < 3; i++) {
            jdbc.update("insert into dynamic_report (report_name, sql_info) values (?, 'select 1')", "list_" + RUN + i);
        }
        call(get("/dynamicreport/report/list?pageNum=1&pageSize=2&reportName=list_" + RUN))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.rows.length()").value(2))
                .andExpect(jsonPath("$.rows[*].reportName", hasItem("list_" + RUN + "0")));
    }
}
