/*
 * Lombok data holder pairing resolved SQL text with its column descriptions.
 */
package com.melrelia.dynamicreport.domain.vo;

import com.melrelia.dynamicreport.domain.dto.TableColumnInfoDto;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * The all-args constructor takes the SQL text first, then the column list, following field order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TableInfoVo {
    /**
     * 解析出来的真实sql
     */
    private String sqlInfo;

    /**
     * 数据库列信息及各列含义
     */
    private List<TableColumnInfoDto> tableColumnInfoDtos;

}
