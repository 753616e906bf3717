/*
 * Tests the report-definition endpoints (list, table browsing, SQL generation and parsing, import,
 * edit and delete) and then calls some service methods directly. It checks both the saved rows in
 * dynamic_report and dynamic_report_column and the JSON answers, including the error messages for
 * rejected input and that a failed edit changes nothing.
 */
package com.melrelia.dynamicreport;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.melrelia.dynamicreport.domain.DataTable;
import com.melrelia.dynamicreport.domain.DynamicReport;
import com.melrelia.dynamicreport.service.IDynamicReportService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class ReportControllerTest extends ApiTest {

    @Autowired
    private IDynamicReportService dynamicReportService;

    @Test
    void listNeedsSignIn() throws Exception {
        // A request without credentials is refused with 401 before it reaches the controller.
        mvc.perform(get("/dynamicreport/report/list")).andExpect(status().isUnauthorized());
    }

    @Test
    void listPagesReports() throws Exception {
        // Three reports share the prefix list_RUN. With pageSize 2 the answer must give total 3
        // but only 2 rows, and the first row is the one inserted first.
        for (int i = 0; i < 3; i++) {
            jdbc.update("insert into dynamic_report (report_name, sql_info) values (?, 'select 1')", "list_" + RUN + i);
        }
        call(get("/dynamicreport/report/list?pageNum=1&pageSize=2&reportName=list_" + RUN))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.rows.length()").value(2))
                .andExpect(jsonPath("$.rows[0].reportName").value("list_" + RUN + "0"));
    }

    @Test
    void dbListFiltersTablesOfCurrentDatabase() throws Exception {
        // The upper-cased name still finds the lower-case table, so the match does not depend on
        // case here; total is 1 because the name is unique to this run.
        call(get("/dynamicreport/report/db/list?tableName=" + scratchTable().toUpperCase()))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].tableName").value(scratchTable()));
    }

    @Test
    void getInfoByTableNameGeneratesSelectWithDictionaryRemarks() throws Exception {
        String table = "r_" + RUN;
        // The column f_RUN gets a dictionary meaning below, while id has none, so one call checks
        // both the remark lookup and its fallback.
        jdbc.execute("create table " + table + " (id int, f_" + RUN + " varchar(10))");
        jdbc.update("insert into dynamic_report_column_dict (field_name, column_name) values (?, '姓名')", "f_" + RUN);
        // The generated SQL starts with "select" and two spaces, puts one a.-prefixed column per
        // line separated by ",\n", uses alias a, and ends with "where 1 = 1". The id column, which
        // has no dictionary entry, gets remark "", and sort counts from 1, so the second column
        // has sort 2.
        call(post("/dynamicreport/report/getInfoByTableName"), "{\"tableName\": \"%s\"}".formatted(table))
                .andExpect(jsonPath("$.data.sqlInfo").value("select  \na.id,\na.f_%s\nfrom %s as a\nwhere 1 = 1".formatted(RUN, table)))
                .andExpect(jsonPath("$.data.tableColumnInfoDtos.length()").value(2))
                .andExpect(jsonPath("$.data.tableColumnInfoDtos[0].remark").value(""))
                .andExpect(jsonPath("$.data.tableColumnInfoDtos[1].sort").value(2))
                .andExpect(jsonPath("$.data.tableColumnInfoDtos[1].remark").value("姓名"));
    }

    @Test
    void getInfoByTableNameParsesGivenSqlAndRejectsBadSql() throws Exception {
        String table = scratchTable();
        // SQL with no WHERE clause gets " WHERE 1 = 1" added, and each parsed column is given the
        // real table name found from its alias a.
        call(post("/dynamicreport/report/getInfoByTableName"),
                "{\"tableName\": \"%s\", \"sqlInfo\": \"select a.id, a.user_name from %s as a\"}".formatted(table, table))
                .andExpect(jsonPath("$.data.sqlInfo").value("select a.id, a.user_name from %s as a WHERE 1 = 1".formatted(table)))
                .andExpect(jsonPath("$.data.tableColumnInfoDtos[1].columnName").value("user_name"))
                .andExpect(jsonPath("$.data.tableColumnInfoDtos[1].tableName").value(table));
        // When the SQL already has a where clause, " AND 1 = 1" is added instead.
        call(post("/dynamicreport/report/getInfoByTableName"),
                "{\"tableName\": \"%s\", \"sqlInfo\": \"select a.id from %s as a where a.status = '0'\"}".formatted(table, table))
                .andExpect(jsonPath("$.data.sqlInfo").value("select a.id from %s as a where a.status = '0' AND 1 = 1".formatted(table)));
        // SQL that cannot be parsed answers code 500 with this message and does not fail the
        // request in another way.
        call(post("/dynamicreport/report/getInfoByTableName"), "{\"tableName\": \"%s\", \"sqlInfo\": \"selec id frm\"}".formatted(table))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("输入sql异常，请核查"));
    }

    @Test
    void importTableSavesReportColumnsAndMenu() throws Exception {
        long id = importReport("imp_" + RUN);
        call(get("/dynamicreport/report/" + id))
                .andExpect(jsonPath("$.data.reportName").value("imp_" + RUN))
                .andExpect(jsonPath("$.data.columnList.length()").value(4))
                .andExpect(jsonPath("$.data.columnList[1].columnName").value("user_name"))
                .andExpect(jsonPath("$.data.columnList[1].tableName").value(scratchTable()))
                .andExpect(jsonPath("$.data.columnList[1].sort").value(2));
        // Column types are taken from the database's own column definitions (for example int(11)
        // for id). Ordering by id gives the order in which the columns were saved, which follows
        // columnList.
        assertThat(jdbc.queryForList("select column_type from dynamic_report_column where dynamic_report_id = ? order by id", String.class, id))
                .containsExactly("int(11)", "varchar(50)", "char(1)", "datetime");
        // Importing also adds a sys_menu row named after the report, whose query field is a JSON
        // object holding the report name.
        assertThat(jdbc.queryForObject("select query from sys_menu where menu_name = ?", String.class, "imp_" + RUN))
                .isEqualTo("{\"reportName\":\"imp_" + RUN + "\"}");
    }

    @Test
    void importTableRejectsBadNamesAndUnknownAliases() throws Exception {
        // A report named dup_RUN must exist first so that the duplicate check below has something
        // to match.
        importReport("dup_" + RUN);
        // A name made only of a space counts as empty.
        call(post("/dynamicreport/report/importTable"), "{\"reportName\": \" \", \"sqlInfo\": \"select 1\"}")
                .andExpect(jsonPath("$.msg").value("请输入报表名称"));
        call(post("/dynamicreport/report/importTable"), "{\"reportName\": \"dup_%s\", \"sqlInfo\": \"select 1\"}".formatted(RUN))
                .andExpect(jsonPath("$.msg").value("报表名称重复"));
        // Alias b does not appear in the FROM clause, so no table can be found for user_name and
        // the message names the alias.
        call(post("/dynamicreport/report/importTable"), """
                {"reportName": "alias_%s", "sqlInfo": "select a.id, b.user_name from %s as a WHERE 1 = 1",
                 "columnList": [{"columnName": "id"}, {"columnName": "user_name"}]}
                """.formatted(RUN, scratchTable()))
                .andExpect(jsonPath("$.msg").value("根据表别名:b没有找到对应表，请检查sql语句"));
        // The rejected import leaves no dynamic_report row behind.
        assertThat(jdbc.queryForObject("select count(*) from dynamic_report where report_name = ?", Integer.class, "alias_" + RUN)).isZero();
    }

    @Test
    void editReplacesColumns() throws Exception {
        long id = importReport("edit_" + RUN);
        // The edit sends only one column; the following get shows that the four old columns are
        // replaced, not merged.
        call(put("/dynamicreport/report"), """
                {"id": %d, "reportName": "edited_%s", "sqlInfo": "select a.user_name from %s as a WHERE 1 = 1",
                 "columnList": [{"columnName": "user_name", "remark": "账号"}]}
                """.formatted(id, RUN, scratchTable()))
                .andExpect(jsonPath("$.msg").value("更新成功"));
        call(get("/dynamicreport/report/" + id))
                .andExpect(jsonPath("$.data.reportName").value("edited_" + RUN))
                .andExpect(jsonPath("$.data.columnList.length()").value(1))
                .andExpect(jsonPath("$.data.columnList[0].remark").value("账号"));
    }

    @Test
    void failedEditKeepsReportAndColumns() throws Exception {
        long id = importReport("keep_" + RUN);
        // There are two kinds of failure: SQL that cannot be parsed, and an alias (b) that has no
        // table.
        String[] badSql = {"selec broken", "select b.user_name from " + scratchTable() + " as a WHERE 1 = 1"};
        for (String sqlInfo : badSql) {
            call(put("/dynamicreport/report"), """
                    {"id": %d, "reportName": "keep_%s", "sqlInfo": "%s", "columnList": [{"columnName": "user_name"}]}
                    """.formatted(id, RUN, sqlInfo))
                    .andExpect(jsonPath("$.code").value(500));
            // After each failed edit the old SQL and all four columns are still there, so a failed
            // edit changes neither the report row nor its columns.
            call(get("/dynamicreport/report/" + id))
                    .andExpect(jsonPath("$.data.sqlInfo").value(startsWith("select a.id,")))
                    .andExpect(jsonPath("$.data.columnList.length()").value(4));
        }
    }

    @Test
    void removeDeletesReportsAndTheirColumns() throws Exception {
        long first = importReport("rm1_" + RUN);
        long second = importReport("rm2_" + RUN);
        call(delete("/dynamicreport/report/" + first + "," + second)).andExpect(jsonPath("$.code").value(200));
        assertThat(jdbc.queryForObject("select count(*) from dynamic_report where id in (?, ?)", Integer.class, first, second)).isZero();
        // Deleting the reports also removes their column rows.
        assertThat(jdbc.queryForObject("select count(*) from dynamic_report_column where dynamic_report_id in (?, ?)", Integer.class, first, second)).isZero();
    }

    @Test
    void serviceCallsForOtherModules(CapturedOutput output) {
        DataTable table = new DataTable();
        table.setTableName(scratchTable());
        // importGenTable answers with no value to check, so its generated SQL is checked in the
        // captured console output: one column per line and no commas between them.
        dynamicReportService.importGenTable(table);
        assertThat(output).contains("a.id\na.user_name\na.status\na.create_time\nfrom " + scratchTable() + " as a");
        // A name that has no table is left out, not returned as an empty entry.
        List<DataTable> tables = dynamicReportService.selectDbTableListByNames(new String[]{scratchTable(), "no_such_table"});
        assertThat(tables).extracting(DataTable::getTableName).containsExactly(scratchTable());

        DynamicReport report = new DynamicReport();
        report.setReportName("svc_" + RUN);
        report.setSqlInfo("select 1");
        // After insert, report.getId() is used, so the insert writes the generated key back into
        // the object; createTime, which the test never sets, is filled in by the insert.
        assertThat(dynamicReportService.insertDynamicReport(report)).isEqualTo(1);
        assertThat(dynamicReportService.selectDynamicReportById(report.getId()).getCreateTime()).isNotNull();
        assertThat(dynamicReportService.deleteDynamicReportById(report.getId())).isEqualTo(1);
    }
}
