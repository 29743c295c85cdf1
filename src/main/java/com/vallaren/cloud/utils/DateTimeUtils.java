/*
 * Static entry points that pass each call unchanged to DateUtils, so both classes give the same
 * text for the same input; the class keeps no state and has no instances.
 */
package com.vallaren.cloud.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Date;

/**
 * 日期时间工具，同 DateUtils
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    /**
     * DateUtils reads a timestamp below 100000000000 in absolute value as seconds, so 1700000000
     * becomes 1700000000000 ms before it is formatted in the app's language.
     */
    public static String formatTime(long time, String pattern) {
        return DateUtils.format(time, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return DateUtils.format(time, pattern);
    }

    /**
     * A time of 0 or less gives "-" rather than a 1970 date.
     */
    public static String formatDateOrDash(long time, String pattern) {
        return DateUtils.formatDateOrDash(time, pattern);
    }

    public static String getDateFormatString(long time, String pattern) {
        return DateUtils.format(time, pattern);
    }

    /**
     * Only digit-only text is read; empty, signed or other text, or 0, gives an empty string.
     */
    public static String formatTimestamp(String time, String pattern) {
        return DateUtils.formatTimestamp(time, pattern);
    }

    public static String formatFullDate(Date date) {
        return DateUtils.formatFullDate(date);
    }

    public static String formatIsoDate(Date date) {
        return DateUtils.formatIsoDate(date);
    }

    public static String formatDateLocale(Date date, String pattern) {
        return DateUtils.formatDateLocale(date, pattern);
    }

    public static String formatClockTime(long time) {
        return DateUtils.formatClockTime(time);
    }

    public static String formatRelativeDay(Context context, long time) {
        return DateUtils.formatRelativeDay(context, time);
    }

    /**
     * Start and end come first here, unlike formatRelativeDay; the gap is whole minutes (at least
     * 1), then hours under a day, then days, so 90 minutes gives 1 hour.
     */
    public static String formatDurationMinutes(long start, long end, Context context) {
        return DateUtils.formatDurationMinutes(start, end, context);
    }

    public static String formatMinute(int minutes) {
        return DateUtils.formatMinute(minutes);
    }

    /**
     * Negative counts show as 00:00:00; 3725 gives 01:02:05.
     */
    public static String formatSecondsDuration(long seconds) {
        return DateUtils.formatSecondsDuration(seconds);
    }

    public static String formatTrackTime(long seconds) {
        return DateUtils.formatTrackTime(seconds);
    }

    public static String formatTimeRangeAuto(long start, long end) {
        return DateUtils.formatTimeRangeAuto(start, end);
    }

    public static String formatTimeRange24h(long start, long end) {
        return DateUtils.formatTimeRange24h(start, end);
    }

    public static String getWeekdayName(Context context, long time) {
        return DateUtils.getWeekdayName(context, time);
    }

    public static String toEnglishPattern(String pattern) {
        return DateUtils.toEnglishPattern(pattern);
    }

    /**
     * Parsing uses an English locale; empty or unreadable text gives null.
     */
    @Nullable
    public static Date parseDate(String date, String pattern) {
        return DateUtils.parseDate(date, pattern);
    }

    public static long parseMillis(String date, String pattern) {
        return DateUtils.parseMillis(date, pattern);
    }

    /**
     * Digit-only text is an epoch in seconds or ms; other text is read as yyyy-MM-dd HH:mm:ss, and
     * 0 means it could not be read.
     */
    public static long toMillis(String time) {
        return DateUtils.toMillis(time);
    }

    /**
     * Both times go through the seconds rule and are then compared by year and day of year in the
     * device's time zone.
     */
    public static boolean isNotSameDay(long a, long b) {
        return DateUtils.isNotSameDay(a, b);
    }

    /**
     * Widens to long so int callers get the same formatting.
     */
    public static String formatSecondsDuration(int seconds) {
        return formatSecondsDuration((long) seconds);
    }

    public static String formatTrackTime(int seconds) {
        return formatTrackTime((long) seconds);
    }
}
