/*
 * Declares the report column service: the standard MyBatis-Plus operations plus a lookup of every
 * column row attached to one report.
 */
package com.melrelia.dynamicreport.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.melrelia.dynamicreport.domain.DynamicReportColumn;

import java.util.List;

/**
 * description: IDynamicReportColumnService 动态报表字段
 */
public interface IDynamicReportColumnService  extends IService<DynamicReportColumn> {
    List<DynamicReportColumn> getListByReportId(Long id);
}
