package com.melrelia.dynamicreport.domain.vo;

import lombok.Data;

@Data
public class DynamicSearchExportVo {

    private String reportName;
    private String searchList;

    public String getReportName() {
        return reportName;
    }

    public String getSearchList() {
        return searchList;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setSearchList(String searchList) {
        this.searchList = searchList;
    }
}
