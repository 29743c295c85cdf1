package com.vallaren.cloud.utils;

import android.content.Context;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.annotation.Nullable;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.common.LanguageManager;

/**
 * 日期时间格式化与解析
 * <p>
 * Timestamps may come in milliseconds or, from some server fields, in seconds: a value below
 * 100000000000 (March 1973 in milliseconds) is taken as seconds. A timestamp of 0 or less is
 * "no time": the *OrDash methods show "-" for it. Texts follow the app's language
 * (LanguageManager.getAppLocale); durations and relative days use the platform's own wording.
 */
public final class DateUtils {

    private static final String DASH = "-";
    private static final long SECONDS_LIMIT = 100000000000L;

    private DateUtils() {
    }

    private static Locale locale() {
        Locale locale = LanguageManager.getAppLocale();
        return locale != null ? locale : Locale.getDefault();
    }

    private static long toMs(long time) {
        return Math.abs(time) < SECONDS_LIMIT ? time * 1000L : time;
    }

    public static SimpleDateFormat getFormat(String pattern) {
        return new SimpleDateFormat(pattern, locale());
    }

    public static SimpleDateFormat getFormatter(String pattern) {
        return getFormat(pattern);
    }

    // ==================== 格式化 ====================

    public static String format(long time, String pattern) {
        return getFormat(pattern).format(new Date(toMs(time)));
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDate(long time, java.text.DateFormat format) {
        return format.format(new Date(toMs(time)));
    }

    public static String getDateFormatString(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDateOrDash(long time, String pattern) {
        return time <= 0 ? DASH : format(time, pattern);
    }

    public static String formatTimestamp(String time, String pattern) {
        long value = parseLong(time);
        return value <= 0 ? "" : format(value, pattern);
    }

    /** yyyy-MM-dd of the given day. */
    public static String formatDate(Date date) {
        return formatIsoDate(date);
    }

    /**
     * The day as the schedule pages show it and read it back with a time appended: yyyy年MM月dd日 in
     * Chinese, else the English pattern of yyyy-MM-dd.
     */
    public static String formatFullDate(Date date) {
        String pattern = LanguageManager.isChinese() ? "yyyy年MM月dd日" : toEnglishPattern("yyyy-MM-dd");
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String formatIsoDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
    }

    public static String formatDateLocale(Date date, String pattern) {
        return getFormat(pattern).format(date);
    }

    /** The given pattern read with Chinese month and day names. */
    public static String timeCN(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(toMs(time)));
    }

    /** HH:mm of the time. */
    public static String formatClockTime(long time) {
        return format(time, "HH:mm");
    }

    /** Time of day of the timestamp, in the 12- or 24-hour form the device uses. */
    public static String formatTime(Context context, long time) {
        return DateFormat.getTimeFormat(context).format(new Date(toMs(time)));
    }

    /** A publish time: how long ago within a week, its date otherwise. */
    public static String formatTime(long time, Context context) {
        return formatPublishTime(time, context);
    }

    public static String formatPublishTime(long time, Context context) {
        return formatRelativeDate(time, System.currentTimeMillis(), context);
    }

    public static String formatDate(long time, long now, Context context) {
        return formatRelativeDate(time, now, context);
    }

    /**
     * Within a minute "just now"-like text, within a week "n minutes/hours/days ago", older the
     * date (yyyy-MM-dd, or MM-dd in the current year).
     */
    public static String formatRelativeDate(long time, long now, Context context) {
        long ms = toMs(time);
        long diff = now - ms;
        if (diff >= 0 && diff < TimeUnit.DAYS.toMillis(7)) {
            return android.text.format.DateUtils.getRelativeTimeSpanString(ms, now,
                    android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return format(ms, isSameYear(ms, now) ? "MM-dd" : "yyyy-MM-dd");
    }

    /** "Today", "Yesterday" or the date of the day. */
    public static String formatRelativeDay(Context context, long time) {
        long ms = toMs(time);
        return android.text.format.DateUtils.getRelativeTimeSpanString(ms, System.currentTimeMillis(),
                android.text.format.DateUtils.DAY_IN_MILLIS).toString();
    }

    /** How long ago the time was, in whole minutes, hours or days. */
    public static String formatDuration(Context context, long time) {
        return formatDurationMinutes(Math.abs(time), System.currentTimeMillis(), context);
    }

    /**
     * The time between start and end as minutes (under an hour, at least 1), hours (under a day)
     * or days.
     */
    public static String formatDurationMinutes(long start, long end, Context context) {
        long minutes = Math.max(1, TimeUnit.MILLISECONDS.toMinutes(Math.abs(toMs(end) - toMs(start))));
        MeasureFormat format = MeasureFormat.getInstance(locale(), MeasureFormat.FormatWidth.WIDE);
        if (minutes < 60) {
            return format.format(new Measure(minutes, MeasureUnit.MINUTE));
        }
        if (minutes < 24 * 60) {
            return format.format(new Measure(minutes / 60, MeasureUnit.HOUR));
        }
        return format.format(new Measure(minutes / (24 * 60), MeasureUnit.DAY));
    }

    /** A count of minutes as hours and minutes, e.g. "1 hr, 5 min". */
    public static String formatMinute(int minutes) {
        MeasureFormat format = MeasureFormat.getInstance(locale(), MeasureFormat.FormatWidth.SHORT);
        if (minutes < 60) {
            return format.format(new Measure(minutes, MeasureUnit.MINUTE));
        }
        if (minutes % 60 == 0) {
            return format.format(new Measure(minutes / 60, MeasureUnit.HOUR));
        }
        return format.formatMeasures(new Measure(minutes / 60, MeasureUnit.HOUR), new Measure(minutes % 60, MeasureUnit.MINUTE));
    }

    /** Seconds as HH:mm:ss. */
    public static String formatSecondsDuration(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    public static String formatTrackTime(long seconds) {
        return formatSecondsDuration(seconds);
    }

    /** yyyy-MM-dd HH:mm - HH:mm, or both full times when they fall on different days. */
    public static String formatTimeRange(long start, long end) {
        if (isSameDay(start, end)) {
            return format(start, "yyyy-MM-dd HH:mm") + " - " + format(end, "HH:mm");
        }
        return format(start, "yyyy-MM-dd HH:mm") + " - " + format(end, "yyyy-MM-dd HH:mm");
    }

    public static String formatTimeRange24h(long start, long end) {
        return format(start, "HH:mm") + " - " + format(end, "HH:mm");
    }

    /** HH:mm - HH:mm on one day, MM-dd HH:mm - MM-dd HH:mm across days. */
    public static String formatTimeRangeAuto(long start, long end) {
        if (isSameDay(start, end)) {
            return formatTimeRange24h(start, end);
        }
        return format(start, "MM-dd HH:mm") + " - " + format(end, "MM-dd HH:mm");
    }

    public static String getWeekdayName(Context context, long time) {
        return format(time, "EEEE");
    }

    /** @param month 0 for January, as Calendar.MONTH */
    public static String getMonthName(Context context, int month) {
        String[] months = DateFormatSymbols.getInstance(locale()).getShortMonths();
        return month >= 0 && month < months.length ? months[month] : "";
    }

    /** The pattern's fields in the app language's order and forms, e.g. "MM-dd" to "MMM d". */
    public static String localizePattern(String pattern) {
        return DateFormat.getBestDateTimePattern(locale(), skeleton(pattern));
    }

    /** A time after the date stays as given, after a space, as the pages append it to the date. */
    public static String toEnglishPattern(String pattern) {
        int space = pattern.indexOf(' ');
        if (space > 0) {
            return toEnglishPattern(pattern.substring(0, space)) + pattern.substring(space);
        }
        return DateFormat.getBestDateTimePattern(Locale.ENGLISH, skeleton(pattern));
    }

    /** The pattern's letters only, with a numeric month turned into a short month name. */
    private static String skeleton(String pattern) {
        StringBuilder sb = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (Character.isLetter(c)) {
                sb.append(c);
            }
        }
        String s = sb.toString();
        return s.contains("MMM") ? s : s.replace("MM", "MMM");
    }

    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        Date d = parseDate(date, fromPattern);
        return d == null ? date : getFormat(toPattern).format(d);
    }

    // ==================== 解析 ====================

    @Nullable
    public static Date parseDate(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Milliseconds of the date, 0 when it cannot be read. */
    public static long parseMillis(String date, String pattern) {
        Date d = parseDate(date, pattern);
        return d == null ? 0L : d.getTime();
    }

    public static long parseTime(String date, String pattern) {
        return parseMillis(date, pattern);
    }

    public static long parse(String date, String pattern) {
        return parseMillis(date, pattern);
    }

    /**
     * A time given as text: epoch seconds or milliseconds, or yyyy-MM-dd HH:mm:ss. 0 when it
     * cannot be read.
     */
    public static long toMillis(String time) {
        long value = parseLong(time);
        if (value > 0) {
            return toMs(value);
        }
        return parseMillis(time, "yyyy-MM-dd HH:mm:ss");
    }

    private static long parseLong(String text) {
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // ==================== 比较 ====================

    public static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(toMs(a));
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(toMs(b));
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isNotSameDay(long a, long b) {
        return !isSameDay(a, b);
    }

    private static boolean isSameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    /** Whether the two times lie at most the given number of days apart. */
    public static boolean isWithinDays(long a, long b, int days) {
        return Math.abs(toMs(a) - toMs(b)) <= TimeUnit.DAYS.toMillis(days);
    }

    public static String formatSecondsDuration(int seconds) {
        return formatSecondsDuration((long) seconds);
    }

    public static String formatTrackTime(int seconds) {
        return formatTrackTime((long) seconds);
    }

    /** A time already in milliseconds. */
    public static long toMillis(long time) {
        return time;
    }

    /** The month name; an unknown (null) month gives "". */
    public static String getMonthName(Context context, @androidx.annotation.Nullable Integer month) {
        return month == null ? "" : getMonthName(context, month.intValue());
    }
}
