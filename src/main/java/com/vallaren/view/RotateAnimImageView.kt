/*
 * An image view that spins about its centre while it is visible and attached, one full turn every
 * two seconds, repeating without end. Attaching, detaching and visibility changes all go through
 * updateAnimation. It uses the animating flag so the rotation is only started or cancelled when
 * its state actually changes.
 */
package com.vallaren.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView

class RotateAnimImageView : AppCompatImageView {

    /**
     * Records whether the rotation is running, so repeated visible calls don't restart it from
     * zero.
     */
    private var animating = false
    private val rotateAnimation = RotateAnimation(
        0f, 360f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        duration = 2000
        repeatCount = Animation.INFINITE
        repeatMode = Animation.RESTART
        // Times the animation from the first frame it is drawn on, not from when it was created.
        setStartTime(Animation.START_ON_FIRST_FRAME.toLong())
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    private fun updateAnimation(isVisible: Boolean) {
        if (isVisible) {
            if (!animating) {
                animating = true
                startAnimation(rotateAnimation)
            }
        } else {
            if (animating) {
                animating = false
                rotateAnimation.cancel()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the rotation when the view enters the window already visible.
        updateAnimation(visibility == View.VISIBLE)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the rotation once the view leaves the window, whatever its visibility.
        updateAnimation(false)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        updateAnimation(visibility == View.VISIBLE)
    }
}
