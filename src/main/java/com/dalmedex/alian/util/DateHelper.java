package com.dalmedex.alian.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Chat times, given in seconds.
 */
public class DateHelper {

    /** Messages further apart than this get a time header between them. */
    private static final long INTERVAL_SECONDS = 5 * 60;

    /** The time of a chat message: the hour today, 昨天 and the hour, else the date and hour. */
    public static String GetMessageTime(long seconds) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        Calendar day = Calendar.getInstance();
        String prefix = "";
        String pattern = "HH:mm";
        if (!Utils.isSameDay(time, day)) {
            day.add(Calendar.DAY_OF_YEAR, -1);
            if (Utils.isSameDay(time, day)) {
                prefix = "昨天 ";
            } else {
                pattern = time.get(Calendar.YEAR) == day.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
            }
        }
        return prefix + new SimpleDateFormat(pattern, Locale.CHINA).format(time.getTime());
    }

    /** True when two message times are far enough apart to show a time header. */
    public static boolean LongInterval(long a, long b) {
        return Math.abs(a - b) > INTERVAL_SECONDS;
    }
}
