/*
 * Tells whether a string is null or only whitespace; isInvalid is the exact negation of isValid.
 */
package com.lordavo.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 非null且去掉首尾空白后不为空
     */
    public static boolean isValid(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static boolean isInvalid(String str) {
        return !isValid(str);
    }
}
