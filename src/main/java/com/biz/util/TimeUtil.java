/*
 * Formats epoch milliseconds as text in the device's default time zone.
 */
package com.biz.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化（本地时区）
 */
public class TimeUtil {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_YEAR = "yyyy";

    public static String format(long time, String pattern) {
        // A new formatter is created on each call, since SimpleDateFormat is not thread-safe;
        // Locale.CHINA fixes the locale used for formatting.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 当前日期，如 2019-05-01
     */
    public static String getCurrentDate() {
        return format(System.currentTimeMillis(), FORMAT_DATE);
    }

    /**
     * 当前年份，如 2019
     */
    public static String getCurrentYear() {
        return format(System.currentTimeMillis(), FORMAT_YEAR);
    }
}
