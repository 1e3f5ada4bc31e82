package com.brilevia.study.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration texts.
 */
public class DateUtils {

    /**
     * A time in milliseconds as yyyy-MM-dd.
     */
    public static String getDate(long millis) {
        // A new formatter per call, so callers on different threads never share one
        // SimpleDateFormat.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * A duration in milliseconds as mm:ss, e.g. 1200000 gives "20:00".
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        // Minutes are not capped at 59: 3723000 gives "62:03".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
