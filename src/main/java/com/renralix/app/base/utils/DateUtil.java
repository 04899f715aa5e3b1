/*
 * Formats the current time as yyyy-MM-dd HH:mm:ss, using a fresh formatter on every call so that
 * no formatter is shared between callers.
 */
package com.renralix.app.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * 当前系统时间，如 2016-08-01 12:30:00
     */
    public static String getSysTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
