/*
 * Shows a go icon centred over a pill-shaped background filled for light or dark mode, and can
 * make the icon pulse by fading its alpha. Both constructors add the background before the icon so
 * the icon draws on top, then apply the colour mode from ThemeManager. setAnim starts or stops an
 * endless fade, and the window callbacks cancel it on detach and restart it on attach.
 */
package com.vallaren.cloud.main

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.vallaren.cloud.R
import config.ThemeManager
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
/**
 * A bottom *go* icon.
 */
class BottomBarGoImageView : FrameLayout {

    private val backgroundView = View(context)
    private val goIconView = View(context)

    private var animator: ValueAnimator? = null
    /**
     * Holds the last value passed to setAnim; true means the fade should run.
     */
    private var stopAnimator = false

    constructor(context: Context) : super(context) {

        backgroundView.layoutParams =
            LayoutParams(
                DensityUtils.dp2px(context, 69f),
                DensityUtils.dp2px(context, 44f)
            ).also { it.gravity = Gravity.CENTER }

        goIconView.layoutParams =
            LayoutParams(
                DensityUtils.dp2px(context, 40f),
                DensityUtils.dp2px(context, 40f)
            ).also { it.gravity = Gravity.CENTER }
        goIconView.setBackgroundResource(R.mipmap.bottom_bar_btn_go)

        addView(backgroundView, backgroundView.layoutParams)
        addView(goIconView, goIconView.layoutParams)

        // Must follow the layout params, since setColorMode reads the background's height for its
        // corner radius.
        setColorMode(ThemeManager.AccountHolder.get().isLightMode)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        backgroundView.layoutParams =
            LayoutParams(DensityUtils.dp2px(context, 69f), DensityUtils.dp2px(context, 44f)).also { it
                .gravity = Gravity.CENTER
            }

        goIconView.layoutParams =
            LayoutParams(
                DensityUtils.dp2px(context, 40f),
                DensityUtils.dp2px(context, 40f)
            ).also { it.gravity = Gravity.CENTER }
        goIconView.setBackgroundResource(R.mipmap.bottom_bar_btn_go)

        addView(backgroundView, backgroundView.layoutParams)
        addView(goIconView, goIconView.layoutParams)

        setColorMode(ThemeManager.AccountHolder.get().isLightMode)
    }

    private fun cancelAnimator() {
        animator?.run {
            if (isStarted) {
                cancel()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.run {
            // Restarts the fade from full opacity after a detach cancelled it, but only if the
            // last setAnim call asked for it.
            if (stopAnimator && !isStarted) {
                start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimator()
    }

    fun setAnim(anim: Boolean) {
        if (stopAnimator != anim) {
            // Stops the old animator first so two animators never write the icon alpha at once.
            cancelAnimator()
            stopAnimator = anim
            if (anim) {
                val valueAnimator = ValueAnimator.ofFloat(1f, 0.0f)
                valueAnimator.addUpdateListener { animator ->
                    goIconView.alpha = animator.animatedValue as Float
                }
                // With REVERSE and INFINITE the icon fades from 1 to 0 over 1000 ms and back over
                // another 1000 ms, a 2-second cycle that runs until cancelled.
                valueAnimator.duration = 1000
                valueAnimator.repeatMode = ValueAnimator.REVERSE
                valueAnimator.repeatCount = ValueAnimator.INFINITE
                animator = valueAnimator
                animator?.start()
            } else {
                // Needed because cancel leaves the icon part-faded at whatever alpha it had
                // reached.
                goIconView.alpha = 1.0f
            }
        }
    }

    fun setColorMode(lightMode: Boolean) {
        // Half the height gives fully round ends: the 44 dp background gets a 22 dp radius.
        val radii = backgroundView.layoutParams.height / 2f
        backgroundView.background = if (lightMode) {
            ShapeDrawables.createRoundRect(radii,
                Color.parseColor("#FFE8423C")
            )
        } else {
            ShapeDrawables.createRoundRect(radii,
                Color.parseColor("#FFC5000C")
            )
        }
    }
}
