/*
 * When the animation starts, it hides one TextView, shows the other and sets its text. The end and
 * repeat callbacks do nothing.
 */
package com.vallaren.cloud.main.niustatus.view

import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.vallaren.cloud.utils.CommonUtils

class SwapTextAnimationListener(
    private val hiddenView: TextView,
    private val shownView: TextView,
    private val text: String
) :
    Animation.AnimationListener {
    /**
     * The swap happens at animation start, so the new text is visible while the animation plays.
     */
    override fun onAnimationStart(animation: Animation) {
        CommonUtils.setVisibilityIfChanged(hiddenView, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(shownView, View.VISIBLE)
        shownView.text = text
    }

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
