/*
 * Holds three string constants: a (search_data) token, an always-true WHERE clause and its
 * condition.
 */
package com.melrelia.dynamicreport.constant;

import lombok.Data;

@Data
public class SearchConstant {
    public static final String SEARCH_DATA = "(search_data)";
    public static final String SEARCH_WHERE = "WHERE 1 = 1";
    public static final String SEARCH_TAG = "1 = 1";
}
