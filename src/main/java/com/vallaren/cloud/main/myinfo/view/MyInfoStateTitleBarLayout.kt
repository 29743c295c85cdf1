/*
 * Hosts a title bar whose background view and bottom line fade in as the page scrolls, with a
 * settings icon and a scan icon inside. Child views are bound in onFinishInflate, so every other
 * method must run after inflation. initView grows the bar by the status bar height, and setEffect
 * then uses that stored height as its scroll threshold. setColorMode picks light or dark colours
 * and tints the icons, and release detaches the listener given to setEventListener.
 */
package com.vallaren.cloud.main.myinfo.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.AppInfo
import config.AppEnvironment

class MyInfoStateTitleBarLayout : FrameLayout {
    private lateinit var mStateTitleBarBg: View
    private lateinit var settingsIcon: ImageView
    private lateinit var scanImg: ImageView
    private lateinit var titleBarLine: View
    /**
     * Filled in by applyStatusBarHeight and 0 before it, in which case setEffect starts fading at
     * scroll 0.
     */
    private var statusBarHeight = 0

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * Lays the bar out under the status bar (once, when the page is made).
     */
    fun initView() {
        applyStatusBarHeight()
    }

    /**
     * The page is going: its clicks are cleared.
     */
    fun release() {
        clearClickListeners()
    }

    fun clearClickListeners() {
        settingsIcon.setOnClickListener(null)
        scanImg.setOnClickListener(null)
    }

    /**
     * Adds the status bar height to the current height, so each call adds it again.
     * getLayoutParams must already be non-null, so the view needs params from its parent first.
     */
    fun applyStatusBarHeight() {
        val layoutParams = getLayoutParams()
        statusBarHeight = AppEnvironment.statusBarHeight
        layoutParams.height += statusBarHeight
        setLayoutParams(layoutParams)
        val stateBarBgLayoutParams: ViewGroup.MarginLayoutParams = mStateTitleBarBg.getLayoutParams() as ViewGroup.MarginLayoutParams
        // The background view is made as tall as the whole bar, status bar area included.
        stateBarBgLayoutParams.height = layoutParams.height
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mStateTitleBarBg = findViewById(R.id.myInfoTitleBarBg)
        settingsIcon = findViewById(R.id.settingsIcon)
        scanImg = findViewById(R.id.scanImg)
        titleBarLine = findViewById(R.id.titleBarLine)
    }

    fun setColorMode(light: Boolean) {
        if (light) {
            mStateTitleBarBg.setBackgroundColor(AppInfo.getColor(context, R.color.color_FAFFFFFF))
            settingsIcon.clearColorFilter()
            scanImg.clearColorFilter()
            titleBarLine.setBackgroundColor(AppInfo.getColor(context, R.color.color_1A3D628F))
        } else {
            mStateTitleBarBg.setBackgroundColor(AppInfo.getColor(context, R.color.color_F8191E29))
            val iconDrawable = AppInfo.getColor(context, R.color.i_white)
            // SRC_IN keeps each icon's shape and replaces its colour with white.
            val colorFilter = PorterDuffColorFilter(iconDrawable, PorterDuff.Mode.SRC_IN)
            settingsIcon.colorFilter = colorFilter
            scanImg.colorFilter = colorFilter
            titleBarLine.setBackgroundColor(AppInfo.getColor(context, R.color.line_dark2))
        }
    }

    /**
     * @param scrollY 滚动的距离
     */
    fun setEffect(scrollY: Int) {
        // Up to the status bar height both views are hidden; setVisibilityIfChanged is handed the
        // wanted state on every scroll.
        if (scrollY <= statusBarHeight) {
            AppInfo.setVisibilityIfChanged(mStateTitleBarBg, View.GONE)
            AppInfo.setVisibilityIfChanged(titleBarLine, View.GONE)
            return
        }
        AppInfo.setVisibilityIfChanged(mStateTitleBarBg, View.VISIBLE)
        AppInfo.setVisibilityIfChanged(titleBarLine, View.VISIBLE)
        if (scrollY > statusBarHeight + 80) {
            // More than 80 pixels past the threshold, both backgrounds are fully opaque.
            mStateTitleBarBg.background?.setAlpha(255)
            titleBarLine.background?.setAlpha(255)
        } else {
            // A linear fade over the 80 pixels after the threshold. With statusBarHeight 60 and
            // scrollY 100, alpha = 255 * 40/80 = 127.
            val alpha = (255 * ((scrollY - statusBarHeight) / 80f)).toInt()
            mStateTitleBarBg.background?.setAlpha(alpha)
            titleBarLine.background?.setAlpha(alpha)
        }
    }

    /**
     * One listener serves both icons, so it has to tell them apart by the clicked view.
     */
    fun setEventListener(eventListener: OnClickListener) {
        settingsIcon.setOnClickListener(eventListener)
        scanImg.setOnClickListener(eventListener)
    }
}
