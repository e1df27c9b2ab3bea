/*
 * Formats the current device time and turns time strings into seconds. Every parse path returns 0
 * instead of throwing, so callers always get a number.
 */
package com.fenrerel.mindmeeting.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers built on the device clock.
 */
public class TimeUtils {
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Current time as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDateTime() {
        return date2String(DATE_TIME_PATTERN);
    }

    /**
     * Seconds from start to end, both in yyyy-MM-dd HH:mm:ss; 0 if either cannot be parsed.
     */
    public static long getDifferenceInSeconds(String start, String end) {
        // A fresh formatter is made per call because SimpleDateFormat keeps mutable state.
        // Locale.US keeps parsing independent of the device language, and both values are read in
        // the default time zone.
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US);
        try {
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            // The millisecond difference is divided by 1000 and truncated. On the same day,
            // 10:00:00 to 10:01:30 gives 90, and an end before the start gives a negative number.
            return (endDate.getTime() - startDate.getTime()) / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Current time in the given pattern. */
    public static String date2String(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** "HH:mm:ss" (or "mm:ss") to seconds; 0 if it cannot be read. */
    public static long timesChangeS(String time) {
        if (time == null) {
            return 0;
        }
        long seconds = 0;
        try {
            // Each part multiplies the running total by 60 before being added. "01:02:03" gives
            // (1*60+2)*60+3 = 3723, and "02:05" gives 125. An empty string splits into one empty
            // part, which fails to parse, so the result is 0.
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }
}
