/*
 * Converts between raw controller temperatures, three-step levels and display text for the
 * hand-warmer, seat heating and seat ventilation screens. Slot selections come in two shapes: a
 * seven-entry flag array where 1 marks a selected slot, and a list of 1-based slot ids.
 * getSelectedIndices and toSlotFlags convert between these two shapes. Celsius values are shown
 * unchanged when AppSettingsStore.isBit8Clear() is true; otherwise they are converted to
 * Fahrenheit and rounded, with the unit text fetched through getTemperatureUnit. No method keeps
 * state, and each one reads the setting on every call, so a unit change shows up on the next call.
 */
package com.vallaren.cloud.modules.tempCtl

import android.content.Context
import android.text.TextUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import kotlin.math.roundToInt

/**
 * 支持方法
 */
object TempCtlHelper {

    private val TAG = TempCtlHelper::class.simpleName

    /**
     * 获取温度等级
     */
    fun getTemperatureLevel(temperature: Int): Int {
        // Values 1..549 give level 1, 550..649 give level 2, and 650 or more give level 3; zero or
        // any negative value gives 0. For example, 600 gives 2.
        return when (temperature) {
            in 1..549 -> {
                1
            }
            in 550..649 -> {
                2
            }
            else -> {
                if (temperature >= 650) {
                    3
                } else {
                    // 关闭
                    0
                }
            }
        }
    }

    /**
     * 将温度等级转换为温度，用于设置
     */
    fun levelToTemperature(level: Int): Int {
        // Each result lies inside the matching range of getTemperatureLevel, so 450, 550 and 650
        // map back to levels 1, 2 and 3; any unknown level sends 0.
        return when (level) {
            3 -> 650
            2 -> 550
            1 -> 450
            0 -> 0
            else -> 0
        }
    }

    /**
     * 根据7个槽位的选中状态获取文字
     */
    fun getSeatStatusText(context: Context, seatHeatSlotStatus: IntArray?): String {
        // A null array gets the same text as an array with nothing selected.
        if (seatHeatSlotStatus == null) {
            return context.getString(R.string.Text_3941_L)
        }

        // 后两项中选中的数量
        var backCount = 0
        // 前五项中选中的数量
        var frontCount = 0
        // Indices 0 to 4 count as front slots and every later index as back; only entries equal to
        // 1 are counted.
        seatHeatSlotStatus.forEachIndexed { index, i ->
            if (i == 1) {
                if (index in 0..4) {
                    frontCount++
                } else {
                    backCount++
                }
            }
        }

        if (backCount == 0 && frontCount == 0) {
            // 没有选中任何一项
            return context.getString(R.string.Text_3941_L)
        }

        // All seven, all five front only, or both back only each get one summary string; any other
        // mix is spelled out slot by slot below.
        if (backCount + frontCount == 7) {
            // 七项全部选中
            return context.getString(R.string.Text_3967_L)
        }

        if (frontCount == 5 && backCount == 0) {
            // 仅前五项全部选中
            return context.getString(R.string.Text_3968_L)
        }

        if (frontCount == 0 && backCount == 2) {
            // 仅后两项全部选中
            return context.getString(R.string.Text_3969_L)
        }

        // 其他情况：逐项拼接选中项的文字
        val builder = StringBuilder()
        // Each selected index appends its own name, and every name except the one for index 0 is
        // preceded by a space; for [1,0,1,0,0,1,0] the result is the PN_21, PN_23 and PN_26
        // strings joined by spaces.
        seatHeatSlotStatus.forEachIndexed { index, i ->
            if (i == 1) {
                when (index) {
                    0 -> {
                        builder.append(context.getString(R.string.PN_21))
                    }
                    1 -> {
                        builder.append(" ")
                        builder.append(context.getString(R.string.PN_22))
                    }
                    2 -> {
                        builder.append(" ")
                        builder.append(context.getString(R.string.PN_23))
                    }
                    3 -> {
                        builder.append(" ")
                        builder.append(context.getString(R.string.PN_24))
                    }
                    4 -> {
                        builder.append(" ")
                        builder.append(context.getString(R.string.PN_25))
                    }
                    5 -> {
                        builder.append(" ")
                        builder.append(context.getString(R.string.PN_26))
                    }
                    6 -> {
                        builder.append(" ")
                        builder.append(context.getString(R.string.PN_27))
                    }
                    else -> {
                        // Indices past 6 add no text and are only logged.
                        NiuLog.e(TAG, "error index $index")
                    }
                }
            }
        }
        return builder.toString()
    }

    /**
     * 根据温度字符串显示文字
     */
    fun getTemperatureText(context: Context, temperature: String): String {
        // Text_3944_L is both the default result and a value a caller may pass back in, so it is
        // compared before any parsing.
        var text = context.getString(R.string.Text_3944_L)
        if (!TextUtils.isEmpty(temperature) && text != temperature) {
            try {
                // A non-numeric string is caught here and the default text is returned.
                text = getTemperatureWithUnit(temperature.toInt(), true)
            } catch (e: NumberFormatException) {
                NiuLog.printStackTrace(e)
            }
        }
        return text;
    }

    /**
     * 获取座椅加热状态文字
     */
    fun getSeatHeatText(context: Context, seatHeatStatus: Int?): String {
        // A null status shows the same text as 1; any value other than null, 0 and 1 gives an
        // empty string.
        return when (seatHeatStatus) {
            null, 1 -> {
                context.getString(R.string.Text_3927_L)
            }
            0 -> {
                context.getString(R.string.Text_3928_L)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 获取座椅通风状态文字
     */
    fun getSeatVentText(context: Context, seatVentStatus: Int?): String {
        // Null shares the text of 2, while 1 and 3 each have their own; anything else yields an
        // empty string.
        return when (seatVentStatus) {
            null, 2 -> {
                context.getString(R.string.Text_3930_L)
            }
            1 -> {
                context.getString(R.string.Text_3931_L)
            }
            3 -> {
                context.getString(R.string.Text_3932_L)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 获取暖手状态文字
     */
    fun getHandWarmText(context: Context, handWarmStatus: Int?): String {
        // Same mapping shape as getSeatHeatText: null and 1 share one text, 0 has another, and
        // other values give an empty string.
        return when (handWarmStatus) {
            null, 1 -> {
                context.getString(R.string.Text_3942_L)
            }
            0 -> {
                context.getString(R.string.Text_3943_L)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 获取当前温度显示
     * @param temperature 温度，单位：℃
     */
    fun getDisplayTemperature(temperature: Int): String {
        if (AppSettingsStore.isBit8Clear()) {
            return temperature.toString()
        }
        // roundToInt rounds to the nearest whole number, so a converted value of 69.8 shows as 70.
        return NumberUtils.celsiusToFahrenheit(temperature.toFloat()).roundToInt().toString()
    }

    /**
     * 获取当前温度显示含单位
     * @param temperature 温度，单位：℃
     */
    fun getTemperatureWithUnit(temperature: Int, withUnit: Boolean): String {
        // Same conversion as getDisplayTemperature; if the unit rule changes, both places must
        // change together.
        val temperatureStr = if (AppSettingsStore.isBit8Clear()) {
            temperature.toString()
        } else {
            NumberUtils.celsiusToFahrenheit(temperature.toFloat()).roundToInt().toString()
        }
        if (withUnit) {
            // The unit text is appended directly, with no space before it.
            return "${temperatureStr}${getTemperatureUnit()}"
        }
        return temperatureStr
    }

    /**
     * 根据slot status查找选中的slot id
     * @param slotStatus 各槽位的状态，1为选中
     */
    fun getSelectedIndices(slotStatus: IntArray?): IntArray {
        // A null array yields an empty id list rather than null.
        if (slotStatus == null) {
            return IntArray(0);
        }
        //1. 找1的下标
        val positiveIndices = ArrayList<Int>();
        // Example: [0,1,1,0,0,0,1] collects indices 1, 2 and 6, and the +1 below turns them into
        // slot ids [2,3,7].
        slotStatus.indices.forEach { index ->
            if (slotStatus[index] == 1) {
                positiveIndices.add(index);
            }
        }

        //2. +1算slot id
        return positiveIndices.map {
            it + 1
        }.toIntArray();
    }

    /**
     * 获取温度单位
     */
    fun getTemperatureUnit(): String {
        // Passes the same setting that drives the number conversion, so the unit label follows the
        // same choice as the digits.
        return MetricUtils.getRidingDataUnit("temperature", AppSettingsStore.isBit8Clear())
    }

    /**
     * 根据slot id生成7个槽位的slot status
     * @param slotStatus 选中的slot id
     */
    fun toSlotFlags(slotStatus: IntArray?): IntArray {
        // Always returns exactly seven flags; a fresh IntArray already holds zeros, so the null
        // branch returns every slot unselected.
        val flags = IntArray(7);
        if (slotStatus == null) {
            for (i in 0..6) {
                flags[i] = 0;
            }
            return flags;
        }

        flags.indices.forEach {
            // Inverse of getSelectedIndices: slot id n sets index n-1, ids outside 1..7 are
            // ignored and duplicates add nothing, so [2,3,7] gives [0,1,1,0,0,0,1].
            flags[it] = if (it + 1 in slotStatus) 1 else 0;
        }

        return flags;
    }
}
