package com.lanbetro.tv.Carcam.common.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Days of the album's items, read from their file names.
 */
public class AlbumUtils {

    /**
     * 1 when path1's day is later than path2's, -1 when earlier, 0 on the same day or when either has no date.
     */
    public static int compareAlermDateOnlyDay(String path1, String path2) {
        String day1 = dateOf(path1);
        String day2 = dateOf(path2);
        if (day1 == null || day2 == null) {
            return 0;
        }
        return Integer.signum(day1.substring(0, 10).compareTo(day2.substring(0, 10)));
    }

    /** The date row's text for the day of a path, as "August 1"; null when the path has no date. */
    public static String turnPathToMonthDayOnly(Context c, String path) {
        String date = dateOf(path);
        if (date == null) {
            return null;
        }
        try {
            long millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
            return DateUtils.formatDateTime(c, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String dateOf(String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.startsWith("CAP_")) {
            return StringUtil.getDateFromImagePathCapture(name);
        } else if (name.startsWith("EDT")) {
            return StringUtil.getDateFromMp4PathMerga(name);
        }
        return StringUtil.getDateFromImagePath(name);
    }
}
