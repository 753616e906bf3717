/*
 * Declares the dynamic report service: MyBatis-Plus base operations and CRUD on report rows,
 * listing and importing database tables as report sources, importing a report definition, running
 * a search against a report, and writing exported rows to an HTTP response. Update and import
 * return an AjaxResult instead of a row count, so they carry their own success or error message
 * back to the caller.
 */
package com.melrelia.dynamicreport.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.melrelia.common.core.domain.AjaxResult;
import com.melrelia.dynamicreport.domain.DataTable;
import com.melrelia.dynamicreport.domain.DynamicReport;
import com.melrelia.dynamicreport.domain.DynamicResult;
import com.melrelia.dynamicreport.domain.dto.TableColumnInfoDto;
import com.melrelia.dynamicreport.domain.vo.DynamicReportImportVo;
import com.melrelia.dynamicreport.domain.vo.DynamicSearchVo;
import com.melrelia.dynamicreport.domain.vo.TableInfoVo;

import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * description: IDynamicReportService 动态表单
 */
public interface IDynamicReportService extends IService<DynamicReport> {

    /**
     * 查询动态表单
     *
     * @param id 动态表单主键
     * @return dynamicReport
     */
    public DynamicReport selectDynamicReportById(Long id);

    /**
     * 查询动态表单列表
     *
     * @param dynamicReport 动态表单
     * @return List<DynamicReport>
     */
    public List<DynamicReport> selectDynamicReportList(DynamicReport dynamicReport);

    /**
     * 新增动态表单
     *
     * @param dynamicReport 动态表单
     * @return int
     */
    public int insertDynamicReport(DynamicReport dynamicReport);

    /**
     * 修改动态表单
     *
     * @param dynamicReport 动态表单
     * @return AjaxResult
     */
    public AjaxResult updateDynamicReport(DynamicReport dynamicReport);

    /**
     * 删除动态表单
     *
     * @param ids 动态表单
     * @return int
     */
    public int deleteDynamicReportByIds(Long[] ids);

    /**
     * 删除动态表单
     *
     * @param id 动态表单
     * @return int
     */
    public int deleteDynamicReportById(Long id);

    List<DataTable> selectDbTableList(DataTable dataTable);

    List<DataTable> selectDbTableListByNames(String[] tableNames);

    void importGenTable(DataTable table);

    /**
     * Takes the table together with a separate SQL text and returns one TableInfoVo built from
     * both.
     */
    TableInfoVo getInfoByTableName(DataTable table, String sqlInfo);

    DataTable selectDbTableListByName(String tableName);

    AjaxResult importDynamicReport(DynamicReportImportVo importReportData);

    /**
     * Takes one search request and returns a single DynamicResult for it.
     */
    DynamicResult selectView(DynamicSearchVo dynamicSearchVo);

    /**
     * Rows arrive as ordered maps, so each row keeps its column order; the output is written to
     * the response instead of being returned.
     */
    void exportList(List<LinkedHashMap<String, Object>> rows, List<TableColumnInfoDto> tableColumnInfoDtoList, String reportName, HttpServletResponse response);
}
