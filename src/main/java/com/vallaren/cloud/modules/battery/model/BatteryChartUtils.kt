/*
 * Turns a charging duration given in hours into hour and minute text, and splits charge records
 * into three point series that share the same time axis. Both functions are stateless. Records
 * whose power is not positive are dropped from all three series at once.
 */
package com.vallaren.cloud.modules.battery.model

import android.content.Context
import android.graphics.Point
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.battery.bean.BatteryServiceChargingInfoBean

/**
 * 充电曲线图相关工具。
 */
object BatteryChartUtils {

    /**
     * 将充电时长(小时)格式化为小时、分钟文本。
     */
    fun formatDuration(context: Context, diff: Float): String {
        // A zero or negative duration gives an empty string, so callers can show nothing.
        if (diff <= 0) return ""
        val formatTime: String
        if (diff < 1) {
            // Under one hour only minutes are shown. For example, 0.5 gives 30 followed by the
            // R.string.PN_48 text, and 0.999 gives 59.
            formatTime = ((diff * 60).toInt() % 60).toString() + context.getString(R.string.PN_48)
        } else {
            val hours: Int = diff.toInt()
            // Minutes are truncated, not rounded. For example, 2.25 gives hours 2 and minutes 15, and 2.0
            // shows hours only.
            val minutes: Int = (diff * 60).toInt() % 60
            formatTime = if (minutes == 0) {
                hours.toString() + context.getString(R.string.PN_49)
            } else {
                hours.toString() + context.getString(R.string.PN_49) + minutes.toString() + context.getString(R.string.PN_48)
            }
        }
        return formatTime
    }

    /**
     * 提取 chargingList 中功率大于 0 的数据，返回三组 Point（power / temperature / electricity）。
     */
    fun buildChargePoints(chargingList: Array<BatteryServiceChargingInfoBean.Item>?): Triple<ArrayList<Point>, ArrayList<Point>, ArrayList<Point>>? {
        // A null or empty array gives null rather than three empty lists. An array in which every
        // item has power of 0 or less gives three empty lists.
        if (chargingList.isNullOrEmpty()) return null
        val powerPoints = ArrayList<Point>()
        val tempPoints = ArrayList<Point>()
        val energyPoints = ArrayList<Point>()
        for (chartBean in chargingList) {
            val timeNumber = chartBean.time
            val power = chartBean.power
            // Each kept record adds to all three lists, so index i refers to the same time in
            // every series.
            if (power > 0) {
                powerPoints.add(Point(timeNumber, power))
                tempPoints.add(Point(timeNumber, chartBean.temperature))
                energyPoints.add(Point(timeNumber, chartBean.electricity))
            }
        }
        return Triple(powerPoints, tempPoints, energyPoints)
    }
}
