/*
 * Pairs each search comparison token with a display label, and finds a constant from its token
 * string.
 */
package com.melrelia.dynamicreport.enums;

public enum ReportFieldSearchSortTypeDict {
    EQUAL("=", "等于"), NOTEQUAL("!=", "不等于"), LIKE("like", "包含"), NOTLIKE("not like", "不包含"), LEFT("like left", "左包含"), NOTLEFT("not like left", "左不包含"), RIGHT("like right", "右包含"), NOTRIGHT("not like right", "右不包含"),;

    private final String type;
    private final String dest;

    /**
     * Compares each token exactly and case-sensitively, so an unknown or null argument returns
     * null; for example "LIKE" gives null while "like" gives LIKE.
     */
    public static ReportFieldSearchSortTypeDict getInstance(String type) {
        for (ReportFieldSearchSortTypeDict value : ReportFieldSearchSortTypeDict.values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }

    ReportFieldSearchSortTypeDict(String type, String dest) {
        this.type = type;
        this.dest = dest;
    }

    public String getType() {
        return type;
    }

    public String getDest() {
        return dest;
    }
}
