package com.vallaren.cloud.util

import android.app.Activity
import android.view.View
import com.vallaren.cloud.utils.StatusBarHelper
import com.vallaren.utils.DensityUtils

/** Pages that draw under the status bar. */
object ActivityUtils {

    /**
     * Gives [statusBarView] (a spacer at the top of the page) the status bar's height. With
     * [darkStatusBarIcons] the bar's icons are also drawn dark; otherwise the bar's style is left
     * as it is.
     */
    @JvmStatic
    fun fitStatusBarHeight(activity: Activity, statusBarView: View?, darkStatusBarIcons: Boolean) {
        val view = statusBarView ?: return
        val params = view.layoutParams
        if (params != null) {
            params.height = DensityUtils.getStatusBarHeight(activity)
            view.layoutParams = params
        }
        view.visibility = View.VISIBLE
        if (darkStatusBarIcons) {
            StatusBarHelper.setStatusBarLight(activity, true)
        }
    }
}
