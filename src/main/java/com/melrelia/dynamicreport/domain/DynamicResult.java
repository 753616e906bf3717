/*
 * Carries a report query's result: a list of column descriptors plus rows, each an
 * insertion-ordered string-keyed map.
 */
package com.melrelia.dynamicreport.domain;

import com.melrelia.dynamicreport.domain.dto.TableColumnInfoDto;

import java.util.LinkedHashMap;
import java.util.List;

import lombok.Data;

@Data
public class DynamicResult {
    private List<TableColumnInfoDto> listSort;
    private List<LinkedHashMap<String, Object>> resultList;
}
