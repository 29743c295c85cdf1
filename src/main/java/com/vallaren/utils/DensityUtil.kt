package com.vallaren.utils

import android.content.Context

/**
 * The density helper under its other name: hands on to [DensityUtils]. Here spToPx gives the
 * size as a Float, the way this name's callers set text sizes with it.
 */
object DensityUtil {

    @JvmStatic
    fun dpToPx(context: Context?, dp: Number): Int = DensityUtils.dpToPx(context, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Number): Int = DensityUtils.dpToPx(context, dp)

    @JvmStatic
    fun dpToPxFloat(context: Context?, dp: Number): Float = DensityUtils.dpToPxFloat(context, dp)

    @JvmStatic
    fun dp2pxFloat(context: Context?, dp: Number): Float = DensityUtils.dpToPxFloat(context, dp)

    @JvmStatic
    fun dpToPxF(context: Context?, dp: Number): Float = DensityUtils.dpToPxFloat(context, dp)

    @JvmStatic
    fun spToPx(context: Context?, sp: Number): Float = DensityUtils.spToPxFloat(context, sp)

    @JvmStatic
    fun spToPxFloat(context: Context?, sp: Number): Float = DensityUtils.spToPxFloat(context, sp)

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = DensityUtils.getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = DensityUtils.getScreenHeight(context)

    @JvmStatic
    fun getDisplayHeight(context: Context?): Int = DensityUtils.getDisplayHeight(context)

    @JvmStatic
    fun getRealScreenHeight(context: Context?): Int = DensityUtils.getRealScreenHeight(context)

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int = DensityUtils.getStatusBarHeight(context)
}
