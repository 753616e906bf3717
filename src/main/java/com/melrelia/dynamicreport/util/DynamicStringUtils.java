/*
 * Finds where the (search_data) marker sits in report SQL and rebuilds that spot in a normalized
 * form that keeps the keyword before it.
 */
package com.melrelia.dynamicreport.util;

import com.melrelia.dynamicreport.constant.SearchConstant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicStringUtils {
    static Pattern pWithAnd = Pattern.compile("AND\\s+\\(search_data\\)", Pattern.CASE_INSENSITIVE);
    /**
     * Unlike the other two patterns, this one requires a space after the marker, and that space
     * becomes part of the match.
     */
    static Pattern pWithWhere = Pattern.compile("WHERE\\s+\\(search_data\\) ", Pattern.CASE_INSENSITIVE);
    static Pattern pWithSpaceParen = Pattern.compile("\\s+\\(search_data\\)", Pattern.CASE_INSENSITIVE);

    /**
     * Returns the first AND match, else the first WHERE match, else whitespace plus the marker,
     * else an empty string.
     */
    public static String getCommonSearch(String sql) {
        Matcher m = pWithAnd.matcher(sql);
        Matcher m2 = pWithWhere.matcher(sql);

        if (m.find()) {
            return m.group();
        } else if (m2.find()) {
            return m2.group();
        } else {
            m = pWithSpaceParen.matcher(sql);
            if (m.find()) {
                return m.group();
            } else {
                return "";
            }
        }
    }

    /**
     * Treats the last SEARCH_DATA-length characters as the marker, walks back over the whitespace
     * before them and then over the word before that. It returns that word, one plain space per
     * whitespace character and SEARCH_DATA, so a line break before the marker becomes a space.
     */
    public static String getReplaceString(String str) throws NullPointerException {
        char[] chars = str.toCharArray();
        int start = Math.max(chars.length - SearchConstant.SEARCH_DATA.length(), 0);
        int spaceLength = 0;
        int end = 0;
        boolean spaceListen = false;
        for (int i = chars.length - (1 + SearchConstant.SEARCH_DATA.length()); i >= 0; i--) {
            if (chars[i] == ' ' || chars[i] == '\n' || chars[i] == '\r') {

                if (spaceListen) {
                    break;
                } else {
                    start = i;
                    spaceLength++;
                }
            } else end = i;
            if (end != 0) {
                spaceListen = true;
            }
        }
        StringBuilder space = new StringBuilder();
        for (int i = 0; i < spaceLength; i++) {
            space.append(" ");
        }
        return str.substring(end, start) + space + SearchConstant.SEARCH_DATA;
    }
}
