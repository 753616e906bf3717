package com.melrelia.dynamicreport.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 报表字段信息字典 dynamic_report_column_dict
 */
@Data
@TableName("dynamic_report_column_dict")
public class DynamicReportColumnDict {
    /**
     * 主键
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 字段名称
     */
    private String fieldName;

    /**
     * 字段含义
     */
    private String columnName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新时间
     */
    private Date updateTime;
}
