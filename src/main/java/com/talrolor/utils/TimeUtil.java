package com.talrolor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond timestamps for lists and comments.
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Relative time: under a minute (or in the future) "刚刚", under an hour "n分钟前", under a day
     * "n小时前", otherwise the date "yyyy-MM-dd".
     */
    public static String convertTime(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return convertTimeToString("yyyy-MM-dd", time);
    }

    /** Date and weekday, e.g. "2016年03月05日 星期六"; the first 11 chars are the date. */
    public static String convertTimeAndWeek2(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA).format(new Date(time));
    }

    /** time formatted with a SimpleDateFormat pattern, e.g. ("MMdd", t) gives "0305". */
    public static String convertTimeToString(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
