/*
 * Maps a system identifier string, matched by prefix, to a sort weight, a position index, an icon
 * and a name resource, and turns state codes and flags into indexes, colors and codes. Each lookup
 * checks the prefixes in a fixed order and falls back to a default (99, null or 0) for anything
 * unmatched. boolToCode and isOkValue share the convention that "0" means ok.
 */
package com.vallaren.cloud.modules.examination

import android.text.TextUtils

import com.vallaren.cloud.R

object ExamSystemHelper {
    private const val SYSTEM_POWER = "power"
    private const val SYSTEM_BATTERY = "battery"
    private const val SYSTEM_INTEL = "intel"
    private const val SYSTEM_ELEC = "elec"
    private const val SYSTEM_MAINTAIN = "maintain"
    private const val SYSTEM_INTERCONNECT = "interconnect"

    /**
     * Interconnect systems get a weight between 1 and 2 taken from their code, so they sort among
     * themselves: for example, "E9" gives 1 + 9/100 = 1.09 and "E10" gives 1.10, while a code with
     * no digits stays at 1. The other prefixes get fixed weights from 2 to 6, and unknown systems
     * get 99.
     */
    fun getWeight(system: String, code: String): Float {
        return when {
            isInterconnectSystem(system) -> {
                var weight: Float = 1f
                // code中从第一个数字开始的数值除以100后加到权重上
                val digitIndex = code.indexOfFirst { it.isDigit() }
                if (digitIndex != -1) {
                    weight += code.substring(digitIndex).toFloat() / 100
                }
                weight
            }
            system.startsWith(SYSTEM_POWER) -> 2f
            system.startsWith(SYSTEM_BATTERY) -> 3f
            system.startsWith(SYSTEM_INTEL) -> 4f
            system.startsWith(SYSTEM_ELEC) -> 5f
            system.startsWith(SYSTEM_MAINTAIN) -> 6f
            else -> 99f
        }
    }

    fun isInterconnectSystem(system: String) = system.startsWith(SYSTEM_INTERCONNECT)

    fun isMaintainSystem(system: String) = system.startsWith(SYSTEM_MAINTAIN)

    /**
     * Unlike getWeight, this has no case for the maintain prefix, so maintain systems fall through
     * to 99.
     */
    fun getSystemIndex(system: String): Int = when {
        system.startsWith(SYSTEM_POWER) -> 1
        system.startsWith(SYSTEM_BATTERY) -> 2
        system.startsWith(SYSTEM_INTEL) -> 3
        system.startsWith(SYSTEM_ELEC) -> 4
        isInterconnectSystem(system) -> 5
        else -> 99
    }

    /**
     * True yields "0", so isOkValue(boolToCode(true)) is true and isOkValue(boolToCode(false)) is
     * false.
     */
    fun boolToCode(bool: Boolean): String {
        return if (bool) "0" else "1"
    }

    // 状态码映射为状态索引
    fun getStateIndex(state: Int) = when (state) {
        // Only 200 and 100 are distinguished; any other code, including 0 or a negative one, maps
        // to 0.
        200 -> {
            2
        }
        100 -> {
            1
        }
        else -> {
            0
        }

    }

    fun getStateColorRes(checkEmergency: Boolean) = if (checkEmergency) {
        R.color.color_DF001F
    } else {
        R.color.color_ff9500
    }

    /**
     * Maintain and unknown systems get null, so callers have to handle a row with no icon.
     */
    fun getSystemIconRes(system: String): Int? = when {
        system.startsWith(SYSTEM_POWER) -> R.drawable.ic_examine_sys_power
        system.startsWith(SYSTEM_BATTERY) -> R.drawable.ic_examine_sys_battery
        system.startsWith(SYSTEM_INTEL) -> R.drawable.ic_examine_sys_intelligent
        system.startsWith(SYSTEM_ELEC) -> R.drawable.ic_examine_sys_electronic
        isInterconnectSystem(system) -> R.mipmap.ic_examine_sys_car_link
        else -> null
    }

    /**
     * Maintain and unknown systems get 0 instead of a string resource id.
     */
    fun getSystemNameRes(system: String) : Int = when {
        system.startsWith(SYSTEM_POWER) -> R.string.PN_118
        system.startsWith(SYSTEM_BATTERY) -> R.string.Text_2600_L
        system.startsWith(SYSTEM_INTEL) -> R.string.PN_120
        system.startsWith(SYSTEM_ELEC) -> R.string.PN_121
        isInterconnectSystem(system) -> R.string.Text_1667_L
        else -> 0
    }

    fun isOkValue(value:String) : Boolean = value == "0"

    /**
     * The comparison is exact and case-sensitive, so any other value counts as not urgent.
     */
    fun isUrgencyType(type:String) = TextUtils.equals("urgency", type)

}
