/*
 * Swaps two views' visibility when an animation starts. swapViews attaches it to the slide
 * animation and passes its shown view as hiddenView, so the view that slides in ends visible.
 */
package com.vallaren.cloud.modules.drivinglearning

import android.view.View
import android.view.animation.Animation

import com.vallaren.cloud.utils.CommonUtils

/**
 * 两个view用于切换动画时，真正地隐藏另外一个view的
 */
class SwapAnimationListener(private val hiddenView: View, private val shownView: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        CommonUtils.setVisibilityIfChanged(hiddenView, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(shownView, View.VISIBLE)
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
    }
}
