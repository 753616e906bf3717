package com.melrelia.dynamicreport.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.melrelia.dynamicreport.domain.dto.TableColumnInfoDto;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 动态报表信息 dynamic_report
 */
@Data
@TableName("dynamic_report")
public class DynamicReport {
    /**
     * 主键
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 报表名称
     */
    private String reportName;

    /**
     * 菜单名称
     */
    private String menuName;

    /**
     * sql语句
     */
    private String sqlInfo;

    /**
     * 数据权限 1 sql含${}数据权限 0 无
     */
    private Long dataScope;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 报表列信息
     */
    @TableField(exist = false)
    private List<TableColumnInfoDto> columnList;
}
