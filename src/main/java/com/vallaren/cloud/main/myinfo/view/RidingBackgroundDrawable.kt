package com.vallaren.cloud.main.myinfo.view

import android.content.Context

/**
 * The riding achievement card's rounded background in the theme's item colour.
 */
class RidingBackgroundDrawable(context: Context) : RoundBackgroundDrawable(context) {

    fun setLight(light: Boolean) {
        setDarkMode(!light)
    }
}
