/*
 * Lombok data holder pairing a report name with a search-list string.
 */
package com.melrelia.dynamicreport.domain.vo;

import lombok.Data;

@Data
public class DynamicSearchExportVo {

    private String reportName;
    private String searchList;
}
