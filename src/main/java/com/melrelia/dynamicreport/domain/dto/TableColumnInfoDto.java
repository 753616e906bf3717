package com.melrelia.dynamicreport.domain.dto;

import com.melrelia.dynamicreport.domain.vo.DictDataVo;

import java.util.List;

import lombok.Data;

/**
 * 报表列信息及搜索条件
 */
@Data
public class TableColumnInfoDto {
    /**
     * 排序
     */
    private Integer sort;

    /**
     * 字段名称
     */
    private String columnName;

    /**
     * 字段含义
     */
    private String remark;

    /**
     * 列宽
     */
    private String columnWidth;

    /**
     * 是否搜索 1 是 0 否
     */
    private Integer isSearch;

    /**
     * 提示
     */
    private String tip;

    /**
     * 表名称
     */
    private String tableName;

    /**
     * 字典类型主键
     */
    private String dist;

    /**
     * 搜索值
     */
    private String value;

    /**
     * 字段类型
     */
    private String columnType;

    /**
     * 搜索类型 见ReportFieldSearchSortTypeDict
     */
    private String searchType;

    /**
     * 时间区间 [开始, 结束]
     */
    private List<String> dateTimeValue;

    /**
     * 字典选项
     */
    private List<DictDataVo> dictDataVos;
}
