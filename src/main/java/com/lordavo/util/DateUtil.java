/*
 * Formats Date values with SimpleDateFormat and turns a seconds timestamp string into a date-time
 * text.
 */
package com.lordavo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    public static String formatDate(Date date, String partern, Locale locale,
            TimeZone timeZone) {
        SimpleDateFormat sf = new SimpleDateFormat(partern, locale);
        sf.setTimeZone(timeZone);
        return sf.format(date);
    }

    public static String formatDate(Date date, String pattern) {
        // Uses the device's default locale and time zone.
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        return sf.format(date);
    }

    public static String convertTime(String time) {
        // Seconds times 1000 gives milliseconds; a non-numeric string throws
        // NumberFormatException.
        long l = Long.valueOf(time) * 1000;// 秒
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        return timeFormat.format(new Date(l));
    }
}
