/*
 * Joins strings with a separator, which is a comma by default.
 */
package com.biz.util;

import java.util.List;

/**
 * 把字符串列表拼接为一个字符串
 */
public class IdsUtil {

    public static final String SEPARATOR = ",";

    public static String toString(List<String> list) {
        return toString(list, SEPARATOR);
    }

    /**
     * 空列表返回 ""，null 元素跳过
     */
    public static String toString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (s == null) continue;
                // The separator is added only once something has been written; for example ["a",
                // null, "b"] gives "a,b". A null list gives "".
                if (sb.length() > 0) sb.append(separator);
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
