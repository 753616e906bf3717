/*
 * Tests running saved reports: paging through viewList with dictionary labels and options, each
 * search type, date ranges, ${} data-scope placeholders, failures, permissions, Excel export, and
 * the DynamicStringUtils helpers that find the search placeholder. Most tests use one report on
 * the scratch table, created before the first test that needs it and then reused.
 */
package com.melrelia.dynamicreport;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.melrelia.dynamicreport.domain.DynamicReport;
import com.melrelia.dynamicreport.service.IDynamicReportService;
import com.melrelia.dynamicreport.util.DynamicStringUtils;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;

class ReportViewTest extends ApiTest {
    private static final String REPORT = "view_" + RUN;

    @Autowired
    private IDynamicReportService dynamicReportService;

    @BeforeEach
    void report() throws Exception {
        // The check looks in the database rather than at a flag, because the report outlives each
        // test method and its test instance.
        if (jdbc.queryForObject("select count(*) from dynamic_report where report_name = ?", Integer.class, REPORT) == 0) {
            importReport(REPORT);
        }
    }

    private static String search(String item) {
        // The search item always targets user_name on the scratch table with an empty date range;
        // the item text is added inside the object and must start with a comma.
        return "[{\"tableName\": \"t_%s\", \"columnName\": \"user_name\", \"dateTimeValue\": []%s}]".formatted(RUN, item);
    }

    private static String view(String reportName, String searchList) {
        // pageSize 2 limits the rows returned, but total still counts every matching row.
        return "{\"reportName\": \"%s\", \"pageNum\": 1, \"pageSize\": 2, \"searchList\": %s}".formatted(reportName, searchList);
    }

    @Test
    void viewListPagesRowsWithDictionaryLabelsAndOptions() throws Exception {
        // With no search, total is 3 and the first two rows show status as labels ('0' gives 正常,
        // '1' gives 停用). sorts[2] carries the status dictionary options, and the datetime column
        // is reported with type "time".
        call(post("/dynamicreport/report/viewList"), view(REPORT, "[]"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.rows[*].status", contains("正常", "停用")))
                .andExpect(jsonPath("$.sorts[2].dictDataVos[*].label", contains("正常", "停用")))
                .andExpect(jsonPath("$.sorts[3].columnType").value("time"));
    }

    @ParameterizedTest
    @CsvSource({",admin,1", "=,bob,1", "!=,bob,2", "like,admin,2", "not like,admin,1", "like left,adm,2",
            "not like left,adm,1", "like right,min2,1", "not like right,min2,2", "=,o'neil,0"})
    void viewListAppliesEachSearchType(String searchType, String value, int total) throws Exception {
        // An empty first CSV field arrives as null, and then searchType is left out of the JSON.
        String type = searchType == null ? "" : ", \"searchType\": \"" + searchType + "\"";
        call(post("/dynamicreport/report/viewList"), view(REPORT, search(", \"value\": \"" + value + "\"" + type)))
                .andExpect(jsonPath("$.total").value(total));
    }

    @Test
    void viewListNarrowsByDateRange() throws Exception {
        // The range covers the creation times of the second and third rows only, so just bob and
        // admin2 come back.
        String range = "[{\"tableName\": \"t_%s\", \"columnName\": \"create_time\", \"dateTimeValue\": [\"2026-01-15\", \"2026-03-15\"]}]".formatted(RUN);
        call(post("/dynamicreport/report/viewList"), view(REPORT, range))
                .andExpect(jsonPath("$.rows[*].user_name", contains("bob", "admin2")));
    }

    /**
     * 数据权限报表的 ${key} 不能经 importTable 解析，按平台的做法经 insertDynamicReport 保存
     */
    private void insertReport(String reportName, String sqlInfo) {
        // Saving through the service skips the SQL parsing that importTable does, which a ${}
        // placeholder would not pass.
        DynamicReport report = new DynamicReport();
        report.setReportName(reportName);
        report.setSqlInfo(sqlInfo);
        dynamicReportService.insertDynamicReport(report);
    }

    @Test
    void viewListKeepsValuesWithoutDictionaryLabel() throws Exception {
        long id = importReport("nolabel_" + RUN);
        // user_name is given the status dictionary, in which values such as admin have no label,
        // so they are shown unchanged.
        jdbc.update("update dynamic_report_column set dist_type_id = (select dist_type_id from dynamic_report_column where dynamic_report_id = ? and field_name = 'status') "
                + "where dynamic_report_id = ? and field_name = 'user_name'", id, id);
        call(post("/dynamicreport/report/viewList"), view("nolabel_" + RUN, "[]"))
                .andExpect(jsonPath("$.rows[*].user_name", contains("admin", "bob")));
    }

    @Test
    void viewListRunsReportWithUnprefixedColumnsAndExpressions() throws Exception {
        // id has no alias prefix and s is a computed expression; the import still accepts both as
        // columns.
        call(post("/dynamicreport/report/importTable"), """
                {"reportName": "expr_%s", "sqlInfo": "select id, a.user_name, concat(a.status, '!') as s from %s as a WHERE 1 = 1",
                 "columnList": [{"columnName": "id"}, {"columnName": "user_name"}, {"columnName": "s"}]}
                """.formatted(RUN, scratchTable()))
                .andExpect(jsonPath("$.msg").value("添加成功"));
        // Searching user_name for bob still works on this SQL; s is bob's status '1' followed by
        // '!', and the user_name column keeps its type from the table.
        call(post("/dynamicreport/report/viewList"), view("expr_" + RUN, search(", \"value\": \"bob\"")))
                .andExpect(jsonPath("$.rows[0].s").value("1!"))
                .andExpect(jsonPath("$.sorts[1].columnType").value("varchar(50)"));
    }

    @Test
    void viewListFillsDataScopeFromSignedInUser() throws Exception {
        // ${userName} is filled in from the signed-in user admin, so only that row matches.
        insertReport("scope_" + RUN, "select a.id, a.user_name from " + scratchTable() + " as a where a.user_name = ${userName} and 1 = 1");
        call(post("/dynamicreport/report/viewList"), view("scope_" + RUN, "[]"))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].user_name").value("admin"));
    }

    @Test
    void viewListFailuresAnswerSqlError() throws Exception {
        // An unknown report name and a placeholder with no matching value both answer 500 with
        // "sql异常".
        insertReport("nokey_" + RUN, "select a.id from " + scratchTable() + " as a where a.user_name = ${noSuchKey} and 1 = 1");
        for (String reportName : new String[]{"missing_" + RUN, "nokey_" + RUN}) {
            call(post("/dynamicreport/report/viewList"), view(reportName, "[]"))
                    .andExpect(jsonPath("$.code").value(500))
                    .andExpect(jsonPath("$.msg").value("sql异常"));
        }
    }

    @Test
    void reportsNeedTheirPermissions() throws Exception {
        // A signed-in user with no authorities gets 403 from viewList, list and export.
        mvc.perform(post("/dynamicreport/report/viewList").with(user("guest")).contentType("application/json").content(view(REPORT, "[]")))
                .andExpect(status().isForbidden());
        mvc.perform(get("/dynamicreport/report/list").with(user("guest"))).andExpect(status().isForbidden());
        mvc.perform(post("/dynamicreport/report/export").with(user("guest")).param("reportName", REPORT).param("searchList", "[]"))
                .andExpect(status().isForbidden());
    }

    @Test
    void exportWritesHeadersAndAllMatchingRows() throws Exception {
        // Export takes reportName and searchList as form parameters, with searchList as a JSON
        // string, and writes every matching row, not one page.
        byte[] xlsx = call(post("/dynamicreport/report/export").param("reportName", REPORT)
                .param("searchList", search(", \"value\": \"admin\", \"searchType\": \"like\"")))
                .andReturn().getResponse().getContentAsByteArray();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            Sheet sheet = workbook.getSheetAt(0);
            // The header joins remark and tip as remark(tip).
            assertThat(cells(sheet.getRow(0))).containsExactly("编号", "用户名(登录名)", "状态", "创建时间");
            // like admin matches admin and admin2, so there are two data rows below the header and
            // the last row index is 2.
            assertThat(sheet.getLastRowNum()).isEqualTo(2);
            // Numeric cells read back through toString, so id 3 appears as "3.0"; status is
            // written as its label.
            assertThat(cells(sheet.getRow(2))).startsWith("3.0", "admin2", "正常");
        }
    }

    @Test
    void columnDictExportWritesFilteredEntries() throws Exception {
        jdbc.update("insert into dynamic_report_column_dict (field_name, column_name) values (?, '导出')", "exp_" + RUN);
        byte[] xlsx = call(post("/dynamicreport/columnDict/export").param("fieldName", "exp_" + RUN))
                .andReturn().getResponse().getContentAsByteArray();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            Sheet sheet = workbook.getSheetAt(0);
            // The fieldName filter leaves a single entry, giving one header row and one data row.
            assertThat(sheet.getLastRowNum()).isEqualTo(1);
            assertThat(cells(sheet.getRow(1))).contains("exp_" + RUN, "导出");
        }
    }

    private static String[] cells(Row row) {
        // getLastCellNum is one more than the last cell index, so it is the array length; the
        // row's iterator gives only cells that exist, and missing ones stay null.
        String[] values = new String[row.getLastCellNum()];
        for (Cell cell : row) {
            values[cell.getColumnIndex()] = cell.toString();
        }
        return values;
    }

    @Test
    void searchPlaceholderIsFound() {
        // With no "and" before the placeholder, the result keeps the space in front of it; with no
        // placeholder at all, it is empty.
        assertThat(DynamicStringUtils.getCommonSearch("select * from t where a = 1 (search_data)")).isEqualTo(" (search_data)");
        assertThat(DynamicStringUtils.getCommonSearch("select * from t")).isEmpty();
        assertThat(DynamicStringUtils.getCommonSearch("select * from t where a = 1 and (search_data)")).isEqualTo("and (search_data)");
        // getReplaceString keeps the keyword's case and the spacing as written, such as the two
        // spaces after WHERE or no space in "and(".
        assertThat(DynamicStringUtils.getReplaceString("select * from t WHERE  (search_data)")).isEqualTo("WHERE  (search_data)");
        assertThat(DynamicStringUtils.getReplaceString("select * from t where a = '名称' and(search_data)")).isEqualTo("and(search_data)");
        assertThat(DynamicStringUtils.getReplaceString("WHERE (search_data)")).isEqualTo("WHERE (search_data)");
        // Given the empty result for SQL without a placeholder, getReplaceString gives the bare
        // "(search_data)".
        assertThat(DynamicStringUtils.getReplaceString(DynamicStringUtils.getCommonSearch("select 1"))).isEqualTo("(search_data)");
    }
}
