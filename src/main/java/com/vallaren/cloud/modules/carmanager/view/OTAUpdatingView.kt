/*
 * Shows a fixed background with a loading image on top, filling the frame and centred, and spins
 * that image in an endless two-second linear turn about its own centre. startRotation builds the
 * animation when none is held, and stopRotation cancels it and drops it. Detaching from the window
 * calls stopRotation.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.vallaren.cloud.R

class OTAUpdatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val loadingImage: ImageView = ImageView(context)
    private var rotateAnimation: RotateAnimation?= null

    init {
        setBackgroundResource(R.mipmap.ota_auto_update_ota_text)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        loadingImage.setImageResource(R.mipmap.ota_auto_update_ota_loading)
        loadingImage.layoutParams = params
        loadingImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        addView(loadingImage)
    }

    /**
     * 开始旋转
     */
    fun startRotation() {
        // Skips the call while the held animation has already started, so repeated calls do not
        // restart the turn.
        if (rotateAnimation?.hasStarted() == true) return
        if (rotateAnimation == null) {
            rotateAnimation = RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f).apply {
                duration = 2000
                interpolator = LinearInterpolator()
                repeatCount = Animation.INFINITE
            }
            loadingImage.animation = rotateAnimation
        }
        loadingImage.startAnimation(rotateAnimation!!)
    }

    /**
     * 结束旋转
     */
    fun stopRotation() {
        rotateAnimation?.cancel()
        // Clearing the field makes the next startRotation build a new animation.
        rotateAnimation = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRotation()
    }
}
