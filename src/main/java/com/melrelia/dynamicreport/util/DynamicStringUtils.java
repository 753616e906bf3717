package com.melrelia.dynamicreport.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicStringUtils {
    static Pattern pWithAnd = Pattern.compile("AND\\s+\\(search_data\\)", Pattern.CASE_INSENSITIVE);
    static Pattern pWithWhere = Pattern.compile("WHERE\\s+\\(search_data\\) ", Pattern.CASE_INSENSITIVE);
    static Pattern pWithSpaceParen = Pattern.compile("\\s+\\(search_data\\)", Pattern.CASE_INSENSITIVE);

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

    public static String getReplaceString(String str) throws NullPointerException {
        char[] bytes = str.toCharArray();
        int start = Math.max(bytes.length - "(search_data)".length(), 0);
        int spacelength = 0;
        int end = 0;
        boolean spaceListen = false;
        for (int i = bytes.length - (1 + "(search_data)".length()); i >= 0; i--) {
            if (bytes[i] == 0x20 || bytes[i] == 0x0A || bytes[i] == 0x0D) {

                if (spaceListen) {
                    break;
                } else {
                    start = i;
                    spacelength++;
                }
            } else end = i;
            if (end != 0) {
                spaceListen = true;
            }
        }
        StringBuilder space = new StringBuilder();
        for (int i = 0; i < spacelength; i++) {
            space.append(" ");
        }
        return str.substring(end, start) + space + "(search_data)";
    }
}
