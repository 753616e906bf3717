/*
 * Lombok data holder for a report import: table name, report and menu names, SQL text, data-scope
 * value and the per-column info list.
 */
package com.melrelia.dynamicreport.domain.vo;

import com.melrelia.dynamicreport.domain.dto.TableColumnInfoDto;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DynamicReportImportVo {
    /*------动态表格-------*/

    /**
     * 表名称
     */
    private String tableName;

    /**
     * 动态报表名称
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

    /*------动态表字段-------*/
    /**
     * 数据权限
     */
    private Long dataScope;

    /**
     * 数据库列信息及各列含义
     */
    private List<TableColumnInfoDto> columnList;

}
