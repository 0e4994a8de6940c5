package com.lanbetro.tv.Carcam.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * File names and the dates in them. Every date reader gives yyyy-MM-dd HH:mm:ss, or null for a name
 * that does not hold a date of its form.
 */
public class StringUtil {

    /** "X.MP4" gives "X". */
    public static String getNameWithoutMP4(String fileName) {
        if (fileName.toUpperCase(Locale.US).endsWith(".MP4")) {
            return fileName.substring(0, fileName.length() - 4);
        }
        return fileName;
    }

    /** "/a/b/X.MP4" gives "X", the name of the clip's thumbnail. */
    public static String getFileNameFromMp4FilePath(String path) {
        return getNameWithoutMP4(path.substring(path.lastIndexOf('/') + 1));
    }

    /** A camera photo, yyyyMMdd_HHmmss….JPG. */
    public static String getDateFromImagePath(String name) {
        return date(name, 0, "yyyyMMdd_HHmmss");
    }

    /** A capture, CAP_yyyyMMdd_HHmmss.JPG. */
    public static String getDateFromImagePathCapture(String name) {
        return name.startsWith("CAP_") ? date(name, 4, "yyyyMMdd_HHmmss") : null;
    }

    /** A camera clip, yyyyMMdd_HHmmss….MP4. */
    public static String getDateFromMp4Path(String name) {
        return date(name, 0, "yyyyMMdd_HHmmss");
    }

    /** A cut clip, EDTyyyyMMddHHmmss_<ms>.MP4. */
    public static String getDateFromMp4PathMerga(String name) {
        return name.startsWith("EDT") ? date(name, 3, "yyyyMMddHHmmss") : null;
    }

    private static String date(String name, int start, String pattern) {
        if (name.length() < start + pattern.length()) {
            return null;
        }
        SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(in.parse(name.substring(start, start + pattern.length())));
        } catch (ParseException e) {
            return null;
        }
    }
}
