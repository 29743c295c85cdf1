package com.vallaren.cloud.modules.dashboard.util

import android.content.Context
import android.text.format.DateFormat
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.utils.CommonUtils
import java.util.Date

/**
 * Texts of the dashboard's navigation card: distances in metres below 1 km and in km (one
 * decimal) from 1 km on, and the arrival time as the phone shows the time of day.
 */
object NaviTextFormatter {

    private const val KILOMETRE = 1000

    @JvmStatic
    fun formatNumber(meters: Int): String =
        if (meters < KILOMETRE) meters.toString() else CommonUtils.formatFloatOneDecimal(meters / 1000f)

    @JvmStatic
    fun formatUnit(context: Context, meters: Int): String =
        SpeedUnitUtils.getMetricUnitSymbol(if (meters < KILOMETRE) "distance" else "mileage")

    @JvmStatic
    fun formatTime(context: Context, timeMillis: Long): String =
        DateFormat.getTimeFormat(context).format(Date(timeMillis))
}
