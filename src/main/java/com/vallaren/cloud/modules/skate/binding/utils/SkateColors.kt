/*
 * Resolves a fixed set of color resources to color ints by passing the caller's Context and one
 * R.color id to AppInfo.getColor. The object holds no state, so its getters can be called in any
 * order and from any screen that has a Context. Each call asks AppInfo again rather than reading a
 * stored value.
 */
package com.vallaren.cloud.modules.skate.binding.utils

import android.content.Context
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.AppInfo

/**
 * 滑板车颜色工具类
 */
object SkateColors {
    fun getColor292929(context: Context): Int {
        return AppInfo.getColor(context, R.color.color_292929)
    }
    fun getLineDarkColor(context: Context): Int {
        return AppInfo.getColor(context, R.color.line_dark)
    }

    fun getColor222222(context: Context): Int {
        return AppInfo.getColor(context, R.color.color_222222)
    }

    fun getDarkTextColor(context: Context): Int {
        return AppInfo.getColor(context, R.color.dark_text_color)
    }

    fun getWhiteColor(context: Context): Int {
        return AppInfo.getColor(context, R.color.white)
    }

    fun getLineLightColor(context: Context): Int {
        return AppInfo.getColor(context, R.color.line_light)
    }

    fun getAppBgLightColor(context: Context): Int {
        return AppInfo.getColor(context, R.color.app_bg_light)
    }

    fun getColor2c2d2e(context: Context): Int {
        return AppInfo.getColor(context, R.color.color_2c2d2e)
    }
}
