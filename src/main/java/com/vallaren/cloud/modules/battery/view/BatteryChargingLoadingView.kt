/*
 * Shows an icon, or, while loading, clears it and draws a spinning arc instead. Loading is
 * switched on only by setting image resource 0, and the view's tag keeps the last nonzero icon id
 * so restoreIcon can bring it back. Three animators write startAngle and sweepAngle, which onDraw
 * reads while loading is true; stopAnimation is the shared teardown for restore, GONE and detach.
 */
package com.vallaren.cloud.modules.battery.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.utils.DensityUtils

class BatteryChargingLoadingView : AppCompatImageView {

    /**充电图标所在的部分为弧形的显示区域*/
    private val arcBounds = RectF()

    /**用于绘制图标所在的弧形*/
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**加载动画执行标记*/
    private var loading = false

    private var startAngle = 0f
    private var sweepAngle = 0f

    private var animator: Animator? = null


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        init()
    }

    private fun init() {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    /**
     * Drops the animator reference, so the next start builds a fresh set.
     */
    private fun stopAnimation() {
        loading = false
        if (animator != null && animator!!.isStarted) {
            animator!!.cancel()
        }
        animator?.removeAllListeners()
        animator = null
        startAngle = 1f
    }


    private fun setupArcBounds() {
        // Computed once, on the first loading draw, when the size is known: a 24dp view with the
        // 16dp arc gives left = top = 4dp and right = bottom = 20dp, and left > 0 then skips this.
        // A view no wider than 16dp gives left ≤ 0 and recomputes each draw.
        if (arcBounds.left > 0) {
            return
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DensityUtils.dpToPxFloat(context, 2.5f)
        paint.strokeCap = Paint.Cap.ROUND
        val iconWidth: Float = DensityUtils.dpToPxFloat(context, 16f)
        arcBounds.left = (width - iconWidth) / 2
        arcBounds.top = (height - iconWidth) / 2
        arcBounds.bottom = arcBounds.top + iconWidth
        arcBounds.right = arcBounds.left + iconWidth
    }


    private fun startAnimation() {
        val self = this
        sweepAngle = 0f
        startAngle = -90f

        //控制sweep angle向右扩展
        val sweepBaseAnimator = ValueAnimator.ofInt(0, 6)
        sweepBaseAnimator.addUpdateListener { animation: ValueAnimator ->
            self.sweepAngle = (animation.animatedValue as Int).toFloat()
            self.invalidate()
        }
        // This ramp ends at 100ms, before the 110ms delay of the other two, so the extend animator
        // picks up at 6 without a jump.
        sweepBaseAnimator.duration = 100
        sweepBaseAnimator.repeatCount = 0

        // 管理圆弧起始角度值
        val startAngleAnimator = ValueAnimator.ofInt(-90, 270)
        // No invalidate here; the new angle shows on the next redraw from a sweep listener.
        startAngleAnimator.addUpdateListener { animation: ValueAnimator ->
            self.startAngle = (animation.animatedValue as Int).toFloat()
        }
        // From -90 (straight up in Canvas angles) the arc's start turns one full clockwise circle
        // every 700ms.
        startAngleAnimator.duration = 700
        startAngleAnimator.repeatMode = ValueAnimator.RESTART
        startAngleAnimator.repeatCount = ValueAnimator.INFINITE
        startAngleAnimator.startDelay = 110

        // 管理圆弧角度值
        val sweepExtendAnimator = ValueAnimator.ofInt(6, 225)
        sweepExtendAnimator.addUpdateListener { animation: ValueAnimator ->
            self.sweepAngle = (animation.animatedValue as Int).toFloat()
            self.invalidate()
        }
        sweepExtendAnimator.duration = 700
        // The arc grows from 6 to 225 degrees over 700ms, then shrinks back over the next 700ms.
        sweepExtendAnimator.repeatMode = ValueAnimator.REVERSE
        sweepExtendAnimator.repeatCount = ValueAnimator.INFINITE
        sweepExtendAnimator.startDelay = 110

        //动画集合
        val animatorSet = AnimatorSet()
        // Two children repeat forever, so the set never ends by itself and must be cancelled.
        animatorSet.play(startAngleAnimator).with(sweepExtendAnimator).with(sweepBaseAnimator)
        animator = animatorSet
        animator!!.start()
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun startLoading() {
        setImageResource(0)
    }

    fun restoreIcon() {
        if (tag != null && tag != 0 && tag is Int) {
            val iconId = tag as Int
            setImageResource(iconId)
        } else {
            stopAnimation()
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (loading) {
            setupArcBounds()
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint)
        }
    }

    fun setColor(color: Int) {
        colorFilter = TextStyleUtils.createTintFilter(color)
        paint.color = color
    }

    override fun setImageResource(resId: Int) {
        // Trace: icon A set (tag = A), then 0 clears the drawable and starts loading; another 0
        // while loading is ignored; A then skips the tag check, shows A and stops the animation.
        // Setting A again while idle returns early.
        if (!loading || resId != 0) {
            if (!loading) {
                if (tag != null && tag is Int) {
                    if (resId == tag) {
                        return
                    }
                }
            }
            super.setImageResource(resId)
            if (resId == 0) {
                loading = true
                startAnimation()
            } else {
                tag = resId
                if (loading) {
                    stopAnimation()
                }
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only GONE stops the animation, and the icon is not restored.
        if (visibility == View.GONE) {
            stopAnimation()
        }
    }

}
