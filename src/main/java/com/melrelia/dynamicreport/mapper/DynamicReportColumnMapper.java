package com.melrelia.dynamicreport.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.dynamicreport.domain.DynamicReportColumn;

/**
 * 动态报表字段Mapper接口
 */
public interface DynamicReportColumnMapper extends BaseMapper<DynamicReportColumn>
{
}
