package com.vallaren.utils

import java.util.Calendar

/** A calendar set to a time in milliseconds: hands on to [DateUtils]. */
object CalendarUtils {

    @JvmStatic
    fun getCalendar(time: Long): Calendar = DateUtils.toCalendar(time)

    @JvmStatic
    fun toCalendar(time: Long): Calendar = DateUtils.toCalendar(time)
}
