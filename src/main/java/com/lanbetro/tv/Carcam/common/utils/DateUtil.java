package com.lanbetro.tv.Carcam.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts from milliseconds, given as text.
 */
public class DateUtil {

    /** 95000 gives "01:35". */
    public static String getTimemmss(String ms) {
        long s = Long.parseLong(ms.trim()) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** 3723000 gives "01:02:03". */
    public static String getTimeHHmmss(String ms) {
        long s = Long.parseLong(ms.trim()) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** The moment of ms since 1970 in the given pattern. */
    public static String getTimeByLong(String ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(Long.parseLong(ms.trim())));
    }

    /** A post's time, ms since 1970 as text, as "MM-dd HH:mm". */
    public static String getTimeByHHMMx(String ms) {
        return getTimeByLong(ms, "MM-dd HH:mm");
    }
}
