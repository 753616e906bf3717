/*
 * Exposes REST endpoints under /dynamicreport/columnDict to list, export, read, create, update and
 * delete column dictionary records, and each one delegates to the injected service. List and
 * export run the same service query, using the request's bound fields as the filter. List is paged
 * through startPage, while export writes every match to an Excel sheet. The write endpoints pass
 * the service result through toAjax to build the reply, and the Log annotation records them under
 * the matching business type.
 */
package com.melrelia.dynamicreport.controller;

import com.melrelia.common.annotation.Log;
import com.melrelia.common.core.controller.BaseController;
import com.melrelia.common.core.domain.AjaxResult;
import com.melrelia.common.core.page.TableDataInfo;
import com.melrelia.common.enums.BusinessType;
import com.melrelia.common.utils.poi.ExcelUtil;
import com.melrelia.dynamicreport.domain.DynamicReportColumnDict;
import com.melrelia.dynamicreport.service.IDynamicReportColumnDictService;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 报表字段信息字典Controller
 */
@RestController
@RequestMapping("/dynamicreport/columnDict")
public class DynamicReportColumnDictController extends BaseController
{
    @Autowired
    private IDynamicReportColumnDictService dynamicReportColumnDictService;

    /**
     * 查询报表字段信息字典列表
     */
    @GetMapping("/list")
    public TableDataInfo list(DynamicReportColumnDict dynamicReportColumnDict)
    {
        // Paging is started immediately before the query it should limit, with no other select in
        // between; getDataTable then wraps the rows into the table reply.
        startPage();
        List<DynamicReportColumnDict> list = dynamicReportColumnDictService.selectDynamicReportColumnDictList(dynamicReportColumnDict);
        return getDataTable(list);
    }

    /**
     * 导出报表字段信息字典列表
     */
    @Log(title = "报表字段信息字典", businessType = BusinessType.EXPORT)
    @PostMapping("/export")
    public void export(HttpServletResponse response, DynamicReportColumnDict dynamicReportColumnDict)
    {
        // There is no startPage call here, so the export covers every record matching the filter
        // rather than one page.
        List<DynamicReportColumnDict> list = dynamicReportColumnDictService.selectDynamicReportColumnDictList(dynamicReportColumnDict);
        // The utility is built from the entity class, so the sheet's columns follow that class
        // rather than the list contents.
        ExcelUtil<DynamicReportColumnDict> util = new ExcelUtil<DynamicReportColumnDict>(DynamicReportColumnDict.class);
        util.exportExcel(response, list, "报表字段信息字典数据");
    }

    /**
     * 获取报表字段信息字典详细信息
     */
    @GetMapping(value = "/{id}")
    public AjaxResult getInfo(@PathVariable("id") Long id)
    {
        // The reply is a success even when no record exists for the id; the payload is then
        // whatever the service returns.
        return AjaxResult.success(dynamicReportColumnDictService.selectDynamicReportColumnDictById(id));
    }

    /**
     * 新增报表字段信息字典
     */
    @Log(title = "报表字段信息字典", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody DynamicReportColumnDict dynamicReportColumnDict)
    {
        // toAjax maps the service's result to a success or error reply, so this endpoint returns
        // no record data.
        return toAjax(dynamicReportColumnDictService.insertDynamicReportColumnDict(dynamicReportColumnDict));
    }

    /**
     * 修改报表字段信息字典
     */
    @Log(title = "报表字段信息字典", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody DynamicReportColumnDict dynamicReportColumnDict)
    {
        return toAjax(dynamicReportColumnDictService.updateDynamicReportColumnDict(dynamicReportColumnDict));
    }

    /**
     * 删除报表字段信息字典
     */
    @Log(title = "报表字段信息字典", businessType = BusinessType.DELETE)
	@DeleteMapping("/{ids}")
    public AjaxResult remove(@PathVariable Long[] ids)
    {
        // The path holds several ids at once: /1,2,3 binds to {1, 2, 3}, and all of them go to the
        // service in one call.
        return toAjax(dynamicReportColumnDictService.deleteDynamicReportColumnDictByIds(ids));
    }
}
