/*
 * Stacks a pin image above a point image in a FrameLayout and animates the pin vertically over the
 * point. The init block fixes the resting layout. The pin's top margin equals the point's height.
 * The point sits directly under the pin. Both animate methods cancel any running animation and
 * build a Path that an ObjectAnimator follows. They then store the new animator so the next call
 * can cancel it. Call them only after layout, because they read the views' current x, y and
 * height.
 */
package com.vallaren.cloud.modules.riding.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

class RidingMapAnimationPin @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : FrameLayout(context, set) {

    private val pinImage: AppCompatImageView
    private val pointImage: AppCompatImageView
    /**
     * Drawable height of the point. It is both the pin's resting top offset and how far the pin
     * can rise.
     */
    private var pointHeight: Int
    /**
     * Most recently started animation. The next animate call cancels it if it is still running.
     */
    private var animator: ObjectAnimator? = null

    init {
        val pinBgDrawable = CommonUtils.getDrawable(context, R.drawable.ic_riding_marker_pin)
        val pinImageHeight =
            pinBgDrawable?.intrinsicHeight?: DensityUtil.dpToPx(context, 30f)
        val pointBgDrawable = CommonUtils.getDrawable(context, R.drawable.ic_riding_marker_point)
        pointHeight = pointBgDrawable?.intrinsicHeight?: DensityUtil.dpToPx(context, 12f)

        pinImage = AppCompatImageView(context)
        pointImage = AppCompatImageView(context)

        pinImage.background = pinBgDrawable
        pointImage.background = pointBgDrawable

        // The top margin of pointHeight leaves room above the pin for it to rise by exactly that
        // amount.
        val params1 = LayoutParams(pinBgDrawable!!.intrinsicWidth, pinBgDrawable.intrinsicHeight).apply {
            setMargins(0, pointHeight, 0, 0)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        pinImage.layoutParams = params1

        val params2 = LayoutParams(pointBgDrawable!!.intrinsicWidth, pointBgDrawable.intrinsicHeight).apply {
            // Putting the point's top at pin height plus pointHeight makes it start where the
            // resting pin ends.
            setMargins(0, pinImageHeight + pointHeight, 0, 0)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        pointImage.layoutParams = params2

        addView(pointImage)
        // The pin is added last so it draws over the point.
        addView(pinImage)
    }


    fun animatePinUp() {
        animator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        val path = Path()
        // Starts from the resting y rather than the current y, so a pin caught mid-drop jumps to
        // rest before rising to 0.
        path.moveTo(pinImage.x, pointHeight.toFloat())
        path.lineTo(pinImage.x, 0f)
        // Passing two property names makes the animator drive x and y together from the path's
        // coordinates. x stays constant.
        val animator = ObjectAnimator.ofFloat(pinImage, "x", "y", path)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                this@RidingMapAnimationPin.animator?.removeListener(this)
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = 200
        animator.start()
        this.animator = animator
    }

    fun animatePinDown() {
        animator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        val path = Path()
        // Starts from the current y, so a cancelled lift continues from wherever the pin stopped.
        path.moveTo(pinImage.x, pinImage.y)
        // Example: pin 30px and point 12px put the point at y=42. The pin dips to 42-30+6=18, with
        // its bottom at the point's centre. It then settles back at 12.
        path.lineTo(
            pinImage.x,
            pointImage.y - pinImage.height + pointImage.height / 2
        )//point的中心
        path.lineTo(pinImage.x, pointHeight.toFloat())
        val animator = ObjectAnimator.ofFloat(pinImage, "x", "y", path)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                this@RidingMapAnimationPin.animator?.removeListener(this)
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = 200
        animator.start()
        this.animator = animator
    }

}
