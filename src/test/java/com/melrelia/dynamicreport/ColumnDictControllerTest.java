/*
 * Tests the column-dictionary endpoints: add, filtered list with paging, get by id, partial edit
 * and batch delete. Every field name carries RUN, so a lookup by field_name finds only the row
 * this run added.
 */
package com.melrelia.dynamicreport;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

class ColumnDictControllerTest extends ApiTest {

    private long add(String fieldName, String columnName) throws Exception {
        // Only code 200 is checked here; the new id is then read from the table by the unique
        // field_name.
        call(post("/dynamicreport/columnDict"), "{\"fieldName\": \"%s\", \"columnName\": \"%s\"}".formatted(fieldName, columnName))
                .andExpect(jsonPath("$.code").value(200));
        return jdbc.queryForObject("select id from dynamic_report_column_dict where field_name = ?", Long.class, fieldName);
    }

    @Test
    void addThenListFiltersAndGetReturnsEntry() throws Exception {
        long id = add("add_" + RUN, "姓名");
        add("other_" + RUN, "姓名");
        // Both entries have the meaning 姓名 and "姓" still matches them, so columnName is a partial
        // match; fieldName is what narrows the result to one row, leaving out other_RUN.
        call(get("/dynamicreport/columnDict/list?pageNum=1&pageSize=10&columnName=姓&fieldName=add_" + RUN))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].id").value(id));
        call(get("/dynamicreport/columnDict/" + id))
                .andExpect(jsonPath("$.data.columnName").value("姓名"))
                .andExpect(jsonPath("$.data.createTime").isNotEmpty());
    }

    @Test
    void editChangesEntryAndSetsUpdateTime() throws Exception {
        long id = add("edit_" + RUN, "旧");
        // The body carries only id and columnName; the next check shows that fieldName, which is
        // left out, keeps its old value.
        call(put("/dynamicreport/columnDict"), "{\"id\": %d, \"columnName\": \"新\"}".formatted(id))
                .andExpect(jsonPath("$.code").value(200));
        call(get("/dynamicreport/columnDict/" + id))
                .andExpect(jsonPath("$.data.fieldName").value("edit_" + RUN))
                .andExpect(jsonPath("$.data.columnName").value("新"))
                .andExpect(jsonPath("$.data.updateTime").isNotEmpty());
    }

    @Test
    void removeDeletesSeveral() throws Exception {
        long first = add("del1_" + RUN, "一");
        long second = add("del2_" + RUN, "二");
        // Several ids are passed in one path segment, separated by commas.
        call(delete("/dynamicreport/columnDict/" + first + "," + second)).andExpect(jsonPath("$.code").value(200));
        assertThat(jdbc.queryForObject("select count(*) from dynamic_report_column_dict where id in (?, ?)", Integer.class, first, second)).isZero();
        // Deleting an id that is already gone answers code 500.
        call(delete("/dynamicreport/columnDict/" + first)).andExpect(jsonPath("$.code").value(500));
    }
}
