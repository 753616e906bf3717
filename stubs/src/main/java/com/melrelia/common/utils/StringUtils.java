// 替身：代替平台的 com.melrelia.common.utils.StringUtils，取 commons-lang3 的实现。
package com.melrelia.common.utils;

/**
 * 字符串工具类
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
