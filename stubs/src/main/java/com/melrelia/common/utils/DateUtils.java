// 替身：代替平台的 com.melrelia.common.utils.DateUtils。
package com.melrelia.common.utils;

import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtils {
    public static Date getNowDate() {
        return new Date();
    }
}
