package com.vallaren.cloud.utils

import android.app.Activity

/** Status bar styling; the calls of [StatusBarHelper]. */
object StatusBarUtils {

    /** Dark status bar text and icons (a light status bar) when [dark]. */
    @JvmStatic
    fun setDarkFont(activity: Activity, dark: Boolean) = StatusBarHelper.setStatusBarLight(activity, dark)

    /** The status bar style of the current theme, with [statusBarView] as the bar's background. */
    @JvmStatic
    fun applyStatusBar(activity: Activity, statusBarView: com.vallaren.cloud.view.compat.StatusBarView?) =
        StatusBarHelper.applyStatusBarStyle(activity, statusBarView)
}
