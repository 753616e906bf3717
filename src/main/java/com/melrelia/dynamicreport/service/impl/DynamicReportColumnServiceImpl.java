/*
 * Provides report column rows through MyBatis-Plus, adding a query for all columns that belong to
 * one report.
 */
package com.melrelia.dynamicreport.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.melrelia.dynamicreport.domain.DynamicReportColumn;
import com.melrelia.dynamicreport.mapper.DynamicReportColumnMapper;
import com.melrelia.dynamicreport.service.IDynamicReportColumnService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * description: DynamicReportColumnServiceImpl 动态报表字段实现类
 */
@Service
public class DynamicReportColumnServiceImpl extends ServiceImpl<DynamicReportColumnMapper, DynamicReportColumn> implements IDynamicReportColumnService {

    @Override
    public List<DynamicReportColumn> getListByReportId(Long id) {
        // No ordering is applied, so rows come back in database order; DataTableUtils copies the
        // sort value into each DTO but does not sort by it. No match yields an empty list.
        return list(new LambdaQueryWrapper<DynamicReportColumn>().eq(DynamicReportColumn::getDynamicReportId, id));
    }
}
