/*
 * A GradientDrawable rectangle with 10dp corners converted to pixels, filled white by default.
 * setDarkMode switches the fill between the dark item colour and white.
 */
package com.vallaren.cloud.main.myinfo.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils

/**
 * A card's rounded background (10dp corners) in the theme's item colour.
 */
open class RoundBackgroundDrawable(private val context: Context) : GradientDrawable() {

    init {
        shape = RECTANGLE
        // Converts dp to pixels: at a density of 3, the radius is 30px.
        cornerRadius = 10f * context.resources.displayMetrics.density
        setDarkMode(false)
    }

    fun setDarkMode(dark: Boolean) {
        setColor(CommonUtils.getColor(context, if (dark) R.color.app_item_bg_dark else R.color.i_white))
    }
}
