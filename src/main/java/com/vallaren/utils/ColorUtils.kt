package com.vallaren.utils

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * <pre>
 *     desc   : 颜色工具类
 * </pre>
 */
object ColorUtils {

    /** For callers that write ColorUtils.instance or ColorUtils.getInstance(). */
    @JvmField
    val instance: ColorUtils = this

    fun getInstance(): ColorUtils = this

    /**
     * 根据原始颜色创建带交互状态的颜色列表
     * @param originalColor 原始颜色
     * @return 对应的 ColorStateList
     */
    fun createStateListColor(originalColor: Int): ColorStateList {
        // ColorStateList uses the first matching state set, so the combined states must come
        // before the single ones. The last two entries cover every enabled view.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked), // 失能且选中
            intArrayOf(-android.R.attr.state_enabled), // 失能
            intArrayOf(android.R.attr.state_checked, android.R.attr.state_pressed), // 选中且按下
            intArrayOf(-android.R.attr.state_checked, android.R.attr.state_pressed), // 未选中但按下
            intArrayOf(android.R.attr.state_checked), // 选中
            intArrayOf(-android.R.attr.state_checked)  // 未选中
        )

        // Subtracting from an opaque colour lowers only the alpha. For example, 0xFF2196F3 -
        // 0xE1000000 = 0x1E2196F3, and 0xD0 leaves alpha 0x2F. 0x10000000 and 0x20000000 are black
        // at alpha 0x10 and 0x20.
        val colors = intArrayOf(
            originalColor - 0xE1000000.toInt(), // 失能且选中
            0x10000000, // 失能
            originalColor - 0xD0000000.toInt(), // 选中且按下
            0x20000000, // 未选中但按下
            originalColor - 0xD0000000.toInt(), // 选中
            0x20000000  // 未选中
        )

        return ColorStateList(states, colors)
    }

    /**
     * 根据原始颜色创建带交互状态的颜色列表
     * @param originalColor 原始颜色
     * @return 对应的 ColorStateList
     */
    fun createTabColorStates(originalColor: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked), // 失能且选中
            intArrayOf(-android.R.attr.state_enabled), // 失能
            intArrayOf(android.R.attr.state_pressed, -android.R.attr.state_checked), // 未选中但按下
            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_checked), // 选中且按下
            intArrayOf(android.R.attr.state_checked), // 选中
            intArrayOf(-android.R.attr.state_checked)  // 未选中
        )

        // For opaque input, 0xAA leaves alpha 0x55 and 0x99 leaves 0x66. "or 0xFF000000" forces
        // full opacity.
        val colors = intArrayOf(
            originalColor - 0xAA000000.toInt(), // 失能且选中
            0xFFBABABA.toInt(), // 失能
            originalColor - 0x99000000.toInt(), // 未选中但按下
            originalColor - 0x99000000.toInt(), // 选中且按下
            originalColor or 0xFF000000.toInt(), // 选中
            0xFFEEEEEE.toInt(), // 未选中
        )

        return ColorStateList(states, colors)
    }

    /**
     * 获取颜色值
     *
     * @param colorRes 颜色资源 ID
     * @return 颜色值
     */
    @ColorInt
    fun getColor(@ColorRes colorRes: Int): Int {
        // Needs ActivityStack.init to have run, since the application is lateinit.
        return ContextCompat.getColor(ActivityStack.getApplication(), colorRes)
    }

    fun formatArgbHex(@ColorInt color: Long): String {
        // Keeps only the low 32 bits, so a sign-extended Int such as -1L prints as #FFFFFFFF.
        val xColor = color and 0xFFFFFFFFL
        return String.format("#%08X", xColor)
    }

    fun formatRgbHex(@ColorInt color: Int): String {
        // Drops alpha: 0x80FF0000 prints as #FF0000.
        val xColor = color and 0xFFFFFF
        return String.format("#%06X", xColor)
    }

    fun isDarkColor(color: Int): Boolean {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        // 计算相对亮度
        val brightness = (0.299 * r + 0.587 * g + 0.114 * b) / 255
        return 1 - brightness >= 0.5 // 亮度不大于 0.5 时返回 true
    }

    /**
     * 将颜色字符串解析为整数颜色值
     * @param colorString 颜色字符串，支持格式：#RRGGBB、#AARRGGBB、颜色名称等
     * @return 整数颜色值
     */
    fun parseColor(colorString: String): Int {
        // Throws IllegalArgumentException for an unrecognised string.
        return Color.parseColor(colorString)
    }
}
