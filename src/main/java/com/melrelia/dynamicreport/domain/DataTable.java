package com.melrelia.dynamicreport.domain;

import lombok.Data;

/**
 * 数据库表
 */
@Data
public class DataTable {
    /**
     * 表名称
     */
    private String tableName;

    /**
     * 表描述
     */
    private String tableComment;
}
