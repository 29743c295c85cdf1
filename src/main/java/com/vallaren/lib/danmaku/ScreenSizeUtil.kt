/*
 * Holds the real screen size and a design-draft size as shared mutable state, and scales design
 * pixel values to the screen in proportion. updateScreenSize should run first so the 1920x1080
 * defaults are replaced by display metrics. It also swaps the design width and height when their
 * orientation differs from the screen's, so the same axis is always used for scaling.
 */
package com.vallaren.lib.danmaku

import android.content.Context

/**
 * 屏幕尺寸工具类
 */
object ScreenSizeUtil {
    /**
     * 实际屏幕宽度
     */
    var screenWidth = 1920

    /**
     * 实际屏幕高度
     */
    var screenHeight = 1080

    /**
     * 设计稿宽度
     */
    private var designWidth = 1080

    /**
     * 设计稿高度
     */
    private var designHeight = 1920

    /**
     * 更新实际屏幕尺寸
     */
    fun updateScreenSize(context: Context) {
        val displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

        // 如果屏幕方向变化，调整设计尺寸
        val isDesignLandscape = designWidth > designHeight
        val isScreenLandscape = screenWidth > screenHeight

        // With a 1080x1920 portrait design on a 2400x1080 landscape screen, the design becomes
        // 1920x1080.
        if (isDesignLandscape != isScreenLandscape) {
            // 方向变化，交换设计尺寸
            val temp = designWidth
            designWidth = designHeight
            designHeight = temp
        }
    }

    /**
     * 设置设计稿尺寸
     */
    fun setDesignSize(width: Int, height: Int) {
        // Stored as given; any orientation swap happens only on the next updateScreenSize.
        this.designWidth = width
        this.designHeight = height
    }

    /**
     * 根据屏幕方向缩放尺寸
     * @param horizontalPx 横屏模式下的设计尺寸
     * @param verticalPx 竖屏模式下的设计尺寸
     */
    fun scaleByOrientation(horizontalPx: Int, verticalPx: Int): Int {
        // A square screen counts as landscape.
        return if (isPortrait()) {
            scaleToWidth(verticalPx)
        } else {
            scaleToWidth(horizontalPx)
        }
    }

    /**
     * 按屏幕宽度缩放
     */
    fun scaleToWidth(px: Int): Int {
        return scaleWidth(px)
    }

    /**
     * 按屏幕宽度缩放
     */
    fun scaleWidth(px: Int): Int {
        // 尺寸为0时不缩放，直接返回
        if (screenWidth == 0 || designWidth == 0) {
            return px
        }

        // 计算缩放比例
        val scaledPx = (screenWidth * px) / designWidth

        // A non-zero size never scales down to 0; e.g. 1 px at 500/1080 gives 0, which becomes 1.
        return if (px != 0 && scaledPx == 0) 1 else scaledPx
    }

    /**
     * 垂直方向缩放
     */
    fun scaleVertical(px: Int): Int {
        if (screenHeight == 0 || designHeight == 0) {
            return px
        }

        val scaledPx = (screenHeight * px) / designHeight

        return if (px != 0 && scaledPx == 0) 1 else scaledPx
    }

    /**
     * 是否为竖屏
     */
    fun isPortrait(): Boolean {
        return screenHeight > screenWidth
    }
}
