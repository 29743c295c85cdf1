/*
 * Sets the status bar's look by writing system UI flags on the activity's decor view. Both style
 * methods make the optional StatusBarView visible; in the light case they give it the light
 * background colour and turn on dark status bar icons, and otherwise leave its colour unchanged.
 * applyStatusBarStyle picks the case from ThemeManager's dark flag, while
 * applyStatusBarStyleByFlag takes it from the caller.
 */
package com.vallaren.cloud.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.annotation.ColorInt
import com.vallaren.cloud.R
import com.vallaren.cloud.view.compat.StatusBarView
import config.ThemeManager

object StatusBarHelper {

    /**
     * Lets Java callers reach the object through a static field.
     */
    @JvmField
    val instance: StatusBarHelper = this

    /**
     * 设置页面的状态栏为白底黑字
     *
     * @param isLight 状态栏字符串图标是否是灰色
     */
    fun setStatusBarLight(activity: Activity, isLight: Boolean) {
        // Assigning systemUiVisibility replaces every flag set before, so only the flags written
        // here stay in effect; both branches keep LAYOUT_FULLSCREEN so content still draws under
        // the status bar.
        val decorView = activity.window.decorView
        if (isLight) {
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = option
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun applyStatusBarStyle(activity: Activity, statusBarView: StatusBarView?) {
        statusBarView?.visibility = View.VISIBLE
        // Dark theme keeps the bar view's existing colour and uses light icons; light theme
        // repaints it and switches to dark icons.
        if (ThemeManager.getInstance().isDark) {
            setStatusBarLight(activity, false)
        } else {
            statusBarView?.setBgColorRes(R.color.app_bg_light)
            setStatusBarLight(activity, true)
        }
    }

    /**
     * 根据指定的标记应用状态栏样式（不读取当前主题）。
     *
     * @param activity 活动。
     * @param statusBarView 状态栏视图。
     * @param useLightStatusBar 为 true 时不设置浅色状态栏标记；为 false 时使用浅色背景与深色图标/文字。
     */
    @SuppressLint("ObsoleteSdkInt")
    fun applyStatusBarStyleByFlag(activity: Activity, statusBarView: StatusBarView?, useLightStatusBar: Boolean) {
        statusBarView?.visibility = View.VISIBLE

        if (useLightStatusBar) {
            setStatusBarLight(activity, false)
        } else {
            statusBarView?.setBgColorRes(R.color.app_bg_light)
            setStatusBarLight(activity, true)
        }
    }

    /**
     * Always sets dark icons whatever colour is passed, so a dark colour gives dark icons on a
     * dark bar.
     */
    fun setStatusBarColor2(activity: Activity, @ColorInt color: Int) {
        val window = activity.window
        window.statusBarColor =color
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

}
