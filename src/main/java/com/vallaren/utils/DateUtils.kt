package com.vallaren.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Days and dates on the device's calendar; times are in milliseconds.
 */
object DateUtils {

    private const val DAY_PATTERN = "yyyy-MM-dd"

    @JvmStatic
    fun toCalendar(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

    @JvmStatic
    fun getStartOfDay(time: Long): Long = toCalendar(time).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @JvmStatic
    fun getEndOfDay(time: Long): Long = getStartOfDay(time) + TimeUnit.DAYS.toMillis(1) - 1

    @JvmStatic
    fun isSameDay(a: Long, b: Long): Boolean = getStartOfDay(a) == getStartOfDay(b)

    @JvmStatic
    fun isToday(time: Long): Boolean = isSameDay(time, System.currentTimeMillis())

    /** Whether [time] (ms) falls on the day before today. */
    @JvmStatic
    fun isYesterday(time: Long): Boolean = isSameDay(time, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))

    /** [time] (ms) written with [pattern] in the device's locale and time zone. */
    @JvmStatic
    fun format(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /** [date] written with [pattern] in the device's locale and time zone. */
    @JvmStatic
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** The day as yyyy-MM-dd. */
    @JvmStatic
    fun formatDate(date: Date): String = SimpleDateFormat(DAY_PATTERN, Locale.ENGLISH).format(date)

    /** The time that the text gives in the pattern; -1 when it gives none. */
    @JvmStatic
    fun parseDate(text: String?, pattern: String): Long {
        if (text.isNullOrEmpty()) return -1L
        return try {
            SimpleDateFormat(pattern, Locale.ENGLISH).parse(text)?.time ?: -1L
        } catch (e: ParseException) {
            -1L
        }
    }

    /** Whole days from a to b (negative when b comes first). */
    @JvmStatic
    fun daysBetween(a: Long, b: Long): Long = (b - a) / TimeUnit.DAYS.toMillis(1)

    /** Whole days from a to b; with byCalendarDay, counted between their calendar days, ignoring the time of day. */
    @JvmStatic
    fun daysBetweenOptionalTime(a: Long, b: Long, byCalendarDay: Boolean): Long =
        if (byCalendarDay) Math.round((getStartOfDay(b) - getStartOfDay(a)).toDouble() / TimeUnit.DAYS.toMillis(1)) else daysBetween(a, b)
}
