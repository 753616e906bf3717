package com.melrelia.dynamicreport.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 动态报表字段 dynamic_report_column
 */
@Data
@TableName("dynamic_report_column")
public class DynamicReportColumn implements Serializable {
    /**
     * 主键
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 报表主键
     */
    private Long dynamicReportId;

    /**
     * 表名称
     */
    private String tableName;

    /**
     * 字段名称
     */
    private String fieldName;

    /**
     * 字段类型
     */
    private String columnType;

    /**
     * 排序
     */
    private String sort;

    /**
     * 字段含义
     */
    private String remark;

    /**
     * 字典类型主键
     */
    private String distTypeId;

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
}
