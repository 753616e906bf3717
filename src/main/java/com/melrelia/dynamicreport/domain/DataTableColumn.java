package com.melrelia.dynamicreport.domain;

import lombok.Data;

/**
 * 数据库表列
 */
@Data
public class DataTableColumn {
    /**
     * 列名称
     */
    private String columnName;

    /**
     * 列类型
     */
    private String columnType;

    /**
     * 列顺序
     */
    private Integer sort;
}
