package com.melrelia.dynamicreport.domain.vo;

import com.melrelia.dynamicreport.domain.dto.TableColumnInfoDto;

import java.util.List;

import lombok.Data;

/**
 * 动态报表查询条件
 */
@Data
public class DynamicSearchVo {
    /**
     * 报表名称
     */
    private String reportName;

    /**
     * 搜索条件
     */
    private List<TableColumnInfoDto> searchList;

    /**
     * 是否分页
     */
    private boolean tag;

    /**
     * 页码
     */
    private Integer pageNum;

    /**
     * 每页条数
     */
    private Integer pageSize;
}
