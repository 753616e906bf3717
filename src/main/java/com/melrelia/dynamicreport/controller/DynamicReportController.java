/*
 * Serves report endpoints under /dynamicreport/report. They run a stored report's query with user
 * search conditions, export those results, browse database tables, register a report from a table
 * and SQL, and read, update and delete report records. viewList and export both build a
 * DynamicSearchVo and call selectView, which returns the column order plus the rows as a
 * DynamicResult. viewList sets the tag flag to true and export sets it to false.
 * getInfoByTableName looks a table up by name and then asks the service to derive column info from
 * the supplied SQL. Import and update return the service's AjaxResult as is, rather than
 * converting a count.
 */
package com.melrelia.dynamicreport.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrelia.common.annotation.Log;
import com.melrelia.common.core.controller.BaseController;
import com.melrelia.common.core.domain.AjaxResult;
import com.melrelia.common.core.page.TableDataInfo;
import com.melrelia.common.enums.BusinessType;
import com.melrelia.dynamicreport.domain.DataTable;
import com.melrelia.dynamicreport.domain.DynamicReport;
import com.melrelia.dynamicreport.domain.DynamicResult;
import com.melrelia.dynamicreport.domain.dto.TableColumnInfoDto;
import com.melrelia.dynamicreport.domain.vo.DynamicReportImportVo;
import com.melrelia.dynamicreport.domain.vo.DynamicSearchExportVo;
import com.melrelia.dynamicreport.domain.vo.DynamicSearchVo;
import com.melrelia.dynamicreport.domain.vo.TableInfoVo;
import com.melrelia.dynamicreport.service.IDynamicReportService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 动态搜索报表Controller
 */
@RestController
@RequestMapping("/dynamicreport/report")
public class DynamicReportController extends BaseController
{

    private static final Logger log = LoggerFactory.getLogger( DynamicReportController.class );
    @Autowired
    private IDynamicReportService dynamicReportService;

    /**
     * 根据配置动态查询表
     * 传递表名 与sql条件：动态search_data
     */
    @PreAuthorize("@ss.hasPermi('dynamicreport:report:viewlist')")
    @PostMapping(value = "/viewList")
    public TableDataInfo viewList(@RequestBody DynamicSearchVo queryParams)
    {
        log.info("param------>{}", JSON.toJSON(queryParams));
        // The tag flag sent to selectView is true for this on-screen listing, while the export
        // endpoint sends false, so the two callers can be told apart.
        queryParams.setTag(true);

        DynamicResult result = dynamicReportService.selectView(queryParams);

        // A null result from the service is turned into a reply with message "sql异常", code 500 and
        // no rows or column order, instead of an exception.
        if(result == null){
            TableDataInfo tableDataInfo = new TableDataInfo();
            tableDataInfo.setMsg( "sql异常" );
            tableDataInfo.setCode( 500 );
            tableDataInfo.setRows( null );
            tableDataInfo.setSorts( null );
            return tableDataInfo;
        }
        // The two-argument getDataTable carries the report's column order alongside the rows.
        return getDataTable( result.getResultList() , result.getListSort());
    }

    /**
     * 查询动态搜索报表列表
     */
    @PreAuthorize("@ss.hasPermi('dynamicreport:report:list')")
    @GetMapping("/list")
    public TableDataInfo list(DynamicReport dynamicReport)
    {
        // Paging is set up just before the report-list query so that it applies to that select.
        startPage();
        List<DynamicReport> list = dynamicReportService.selectDynamicReportList(dynamicReport);
        return getDataTable(list);
    }

    /**
     * Runs the same search as viewList, but from form parameters. searchList arrives as a JSON
     * array string, so '[{…},{…}]' yields two TableColumnInfoDto conditions.
     */
    @PreAuthorize("@ss.hasPermi('dynamicreport:report:viewlist')")
    @PostMapping(value = "/export")
    public void exportList(DynamicSearchExportVo queryParams, HttpServletResponse response) {
        String searchList = queryParams.getSearchList();
        List<TableColumnInfoDto> tableColumnInfoDtos = new ArrayList<>();
        JSONArray searchItems = JSONArray.parseArray(searchList);

        // Each array element is turned back into JSON text and parsed into a TableColumnInfoDto,
        // which keeps the original order of the conditions.
        for (Object searchItem : searchItems) {
            tableColumnInfoDtos.add(JSONObject.parseObject(searchItem.toString(), TableColumnInfoDto.class));
        }

        DynamicSearchVo dynamicSearchVo = new DynamicSearchVo();
        dynamicSearchVo.setReportName(queryParams.getReportName());
        dynamicSearchVo.setSearchList(tableColumnInfoDtos);
        // false marks this as the export call; viewList passes true to the same selectView.
        dynamicSearchVo.setTag(false);

        log.info("param------>{}", JSON.toJSON(dynamicSearchVo));

        DynamicResult result = dynamicReportService.selectView(dynamicSearchVo);
        List<LinkedHashMap<String, Object>> resultList = result.getResultList();
        List<TableColumnInfoDto> listSort = result.getListSort();

        // Rows, column list and report name all go to the service, which writes the output
        // straight to the servlet response, so this method returns nothing.
        dynamicReportService.exportList(resultList, listSort, queryParams.getReportName(), response);
    }


    /**
     * 列出数据库表
     */
    @GetMapping("/db/list")
    public TableDataInfo dataList(DataTable dataTable)
    {
        // startPage precedes the table lookup so that the database table list comes back one page
        // at a time.
        startPage();
        List<DataTable> list = dynamicReportService.selectDbTableList(dataTable);
        return getDataTable(list);
    }

    /**
     * 新增报表信息
     */
    @Log(title = "新增报表", businessType = BusinessType.IMPORT)
    @PostMapping("/importTable")
    public AjaxResult importTableSave(@RequestBody DynamicReportImportVo importReportData)
    {
        log.info("Param ->" + JSON.toJSONString(importReportData));
        // The service's AjaxResult is returned unchanged, so any error message it builds during
        // import reaches the client directly.
        return dynamicReportService.importDynamicReport(importReportData);
    }

    /**
     * 根据输入的sql解析出字段信息返回给前端回显
     */
    @PostMapping("/getInfoByTableName")
    public AjaxResult getInfoByTableName(@RequestBody DynamicReportImportVo importReportData) {
        // The table's metadata is fetched by name first and then passed with the SQL text to
        // derive column info. A null result is reported to the caller as invalid SQL.
        DataTable dataTable = dynamicReportService.selectDbTableListByName( importReportData.getTableName() );
        TableInfoVo result = dynamicReportService.getInfoByTableName(dataTable, importReportData.getSqlInfo());
        if(result == null){
            return AjaxResult.error( "输入sql异常，请核查" );
        }
        return AjaxResult.success(result);
    }

    /**
     * 获取动态搜索报表详细信息
     */
    @GetMapping(value = "/{id}")
    public AjaxResult getInfo(@PathVariable("id") Long id)
    {
        // The reply is a success even if the id matches no report; the payload is whatever the
        // service returns.
        return AjaxResult.success(dynamicReportService.selectDynamicReportById(id));
    }

    /**
     * 修改报表信息
     */
    @Log(title = "报表信息", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody DynamicReport dynamicReport)
    {
        log.info("Param ->" + JSON.toJSONString(dynamicReport));
        // As with import, the service builds the whole reply, including any validation error.
        return dynamicReportService.updateDynamicReport(dynamicReport);
    }

    /**
     * 删除动态搜索报表
     */
    @Log(title = "报表信息", businessType = BusinessType.DELETE)
	@DeleteMapping("/{ids}")
    public AjaxResult remove(@PathVariable Long[] ids)
    {
        // Several ids can be deleted in one request, e.g. /4,5 binds to {4, 5}, and toAjax maps
        // the service result to the reply.
        return toAjax(dynamicReportService.deleteDynamicReportByIds(ids));
    }
}
