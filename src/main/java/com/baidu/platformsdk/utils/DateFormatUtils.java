/*
 * Thin wrappers over Date and SimpleDateFormat with Locale.CHINA; a new formatter on each call
 * keeps them usable from several threads.
 */
package com.baidu.platformsdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static String formatTime(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 格式不符时返回null
     */
    public static Date parseTime(String time, String format) {
        if (time == null) {
            return null;
        }
        try {
            // Parsing stops after a matching prefix, so trailing text after the date is accepted.
            return new SimpleDateFormat(format, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
