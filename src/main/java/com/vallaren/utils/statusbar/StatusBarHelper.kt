package com.vallaren.utils.statusbar

import android.app.Activity
import android.graphics.Color
import config.ThemeManager

/**
 * Puts a page under a transparent status bar whose icons suit the theme: hands on to the app's
 * com.vallaren.cloud.utils.StatusBarHelper.
 */
object StatusBarHelper {

    @JvmStatic
    fun setup(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        com.vallaren.cloud.utils.StatusBarHelper.setStatusBarLight(activity, ThemeManager.getInstance().isLight())
    }

    @JvmStatic
    fun initStatusBar(activity: Activity) = setup(activity)

    @JvmStatic
    fun setStatusBar(activity: Activity) = setup(activity)

    @JvmStatic
    fun setupStatusBar(activity: Activity) = setup(activity)
}
