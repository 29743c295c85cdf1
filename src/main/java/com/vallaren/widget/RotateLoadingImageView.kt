/*
 * Spins the image endlessly around its center while started, using a view RotateAnimation. start()
 * sets the running flag and starts a rotation; attaching and becoming visible restart it only when
 * running, while detach, hiding and stop cancel it, and only stop clears the flag.
 */
package com.vallaren.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView

open class RotateLoadingImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    AppCompatImageView(context, attrs) {
    private var rotateAnimation: Animation? = null
    private var running = false

    private fun cancelRotation() {
        rotateAnimation?.let {
            it.cancel()
            rotateAnimation = null
        }
        // Also clears any animation set on the view by other code, not just this rotation.
        clearAnimation()
    }

    private fun startRotation() {
        if (!running) return
        // Going from 360 to 0 degrees turns the image counter-clockwise, one turn per 700 ms,
        // pivoting at the view's center.
        val animation = RotateAnimation(
            360f, 0f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 700
            repeatCount = Animation.INFINITE
        }
        rotateAnimation = animation
        startAnimation(animation)
    }

    fun isRunning(): Boolean {
        return running
    }

    open fun start() {
        running = true
        startRotation()
    }

    open fun stop() {
        running = false
        cancelRotation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startRotation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelRotation()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            startRotation()
        } else {
            cancelRotation()
        }
    }
}
