package com.vallaren.cloud.utils

import android.app.Activity
import android.view.View
import com.vallaren.utils.DensityUtils
import config.ThemeManager

/** Pages that draw under the status bar. */
object ActivityUtils {

    /**
     * Gives [statusBarView] the status bar's height and styles the bar for the theme: light icons
     * in the dark theme, dark icons otherwise.
     */
    @JvmStatic
    fun adaptStatusBar(activity: Activity, statusBarView: View?) {
        statusBarView?.let { view ->
            val params = view.layoutParams
            if (params != null) {
                params.height = DensityUtils.getStatusBarHeight(activity)
                view.layoutParams = params
            }
            view.visibility = View.VISIBLE
        }
        StatusBarHelper.setStatusBarLight(activity, !ThemeManager.getInstance().isDarkMode())
    }
}
