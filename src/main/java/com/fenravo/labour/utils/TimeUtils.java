/*
 * Parses a fixed-pattern time string in the default time zone; a new formatter per call avoids
 * sharing SimpleDateFormat, which is not thread-safe.
 */
package com.fenravo.labour.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 解析 "yyyy-MM-dd HH:mm:ss" 格式的时间
     */
    public static Date string2Date(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
    }
}
