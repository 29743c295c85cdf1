/*
 * Converts dp and sp to pixels and pixels back to dp, and reads screen and status bar sizes. The
 * Float conversions come from TypedValue.applyDimension, using the metrics that metrics picks. The
 * Int forms round those Float results, and most of the remaining methods are further names for the
 * same few. A null context makes every method use the system resources instead of the caller's.
 */
package com.vallaren.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

/**
 * Converts between dp, sp and pixels with the display's density, and reads the screen's sizes.
 * DensityUtil and the other density names hand on to this one. A null context falls back to the
 * system's display metrics.
 */
object DensityUtils {

    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dpToPxFloat(context: Context?, dp: Number): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics(context))

    /**
     * Rounds half up by adding 0.5 and truncating: 10 dp at density 2.625 is 26.25 px, plus 0.5
     * gives 26.75, which becomes 26.
     */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Number): Int = (dpToPxFloat(context, dp) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context?, dp: Number): Int = dpToPx(context, dp)

    /** With the system's density, for callers that have no context. */
    @JvmStatic
    fun dp2px(dp: Number): Int = dpToPx(null, dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Number): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp(context: Context?, dp: Number): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp2pxInt(context: Context?, dp: Number): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp2pxLocale(context: Context?, dp: Number): Int = dpToPx(context, dp)

    /**
     * Math.round differs from dpToPx on negative values: -1.7 px rounds to -2 here, while dpToPx
     * gives (-1.7 + 0.5).toInt() = -1.
     */
    @JvmStatic
    fun dp2pxRound(context: Context?, dp: Number): Int = Math.round(dpToPxFloat(context, dp))

    @JvmStatic
    fun dp2pxF(context: Context?, dp: Number): Float = dpToPxFloat(context, dp)

    @JvmStatic
    fun dp2pxFloat(context: Context?, dp: Number): Float = dpToPxFloat(context, dp)

    @JvmStatic
    fun dpToPxF(context: Context?, dp: Number): Float = dpToPxFloat(context, dp)

    /**
     * Divides by density directly and rounds the same way as dpToPx: 100 px at density 2.625 is
     * about 38.1 dp, which gives 38.
     */
    @JvmStatic
    fun pxToDp(context: Context?, px: Number): Int = (px.toFloat() / metrics(context).density + 0.5f).toInt()

    /**
     * COMPLEX_UNIT_SP follows the user's font size setting, so sp and dp can give different sizes
     * on the same screen.
     */
    @JvmStatic
    fun spToPxFloat(context: Context?, sp: Number): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), metrics(context))

    @JvmStatic
    fun spToPx(context: Context?, sp: Number): Int = (spToPxFloat(context, sp) + 0.5f).toInt()

    /**
     * Gives the unrounded Float, unlike spToPx in this object.
     */
    @JvmStatic
    fun sp2px(context: Context?, sp: Number): Float = spToPxFloat(context, sp)

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels

    @JvmStatic
    fun screenWidth(context: Context?): Int = getScreenWidth(context)

    /**
     * The height that the display metrics report; getRealScreenHeight reads the whole display
     * instead.
     */
    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    @JvmStatic
    fun getDisplayHeight(context: Context?): Int = getScreenHeight(context)

    /** The whole display's height, with the system bars. */
    @JvmStatic
    fun getRealScreenHeight(context: Context?): Int {
        // Falls back to the metrics height when there is no context or no WindowManager.
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return getScreenHeight(context)
        val real = DisplayMetrics()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealMetrics(real)
        return real.heightPixels
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: Resources.getSystem()
        // A result of 0 means the framework has no such dimen, and the height then falls back to
        // 24 dp.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else dpToPx(context, 24)
    }

    @JvmStatic
    fun statusBarHeight(context: Context?): Int = getStatusBarHeight(context)
}
