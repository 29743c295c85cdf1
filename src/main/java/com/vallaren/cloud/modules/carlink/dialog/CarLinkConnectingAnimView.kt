/*
 * Draws a ripple of two stroked rings. Each ring grows from half of 50dp out to just inside the
 * view's half-width, fading in and out as it grows. startAnimations runs two 0–100 animators
 * together, the second delayed 300ms, and these only store arcProgress and secondArcProgress. A
 * separate looping animator calls invalidate on each frame, and onDraw turns the two progress
 * values into radius and alpha. A posted runnable restarts the cycle every 1500ms while
 * animatorSet is non-null, so stopping needs both the null and the removed callback.
 */
package com.vallaren.cloud.modules.carlink.dialog

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.vallaren.utils.DensityUtils

/**
 * 车联网连接中动画视图
 *
 * 使用 Paint + 双 ValueAnimator 绘制波纹扩散效果：
 * 两条圆环从中心向外扩散，第二条比第一条晚 300ms 出现。
 * 透明度随进度变化 (0→22% 渐显, 22→65% 保持, 65→100% 渐隐)，外圈渐淡。
 * 通过 invalidate() 触发重绘。
 */
class CarLinkConnectingAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Non-null exactly while a ripple cycle runs; isAnimating, startIfNotRunning and
     * restartRunnable all test it.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Only drives redraws; it is created once per run, kept across restarts and cleared by
     * stopAnimations.
     */
    private var repeatAnimator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val circleRadius =
        DensityUtils.dpToPxFloat(context, 50f) / 2 //圆环起始半径（50dp 的一半），表示从内部开始扩散
    /**
     * Read only in onAttachedToWindow, so a change made after attaching takes effect at the next
     * attach.
     */
    private var autoPlay = true
    private var drawCircleOnIdle = false // draw circles when not animating, for static reference

    // -1 表示该波动画未开始（不绘制），0-100 表示当前动画进度
    // 外半径终点为 view宽度/2 - 1.5，即波纹停在view边缘以内
    private var arcProgress = -1
    private var secondArcProgress = -1

    /**
     * 根据进度计算波纹透明度：前 22% 渐显，22-65% 保持 76，65-100% 渐隐。
     */
    private fun alphaForProgress(progress: Int): Int {
        // Peak alpha is 76 of 255. For example, progress 11 gives 11/22*76 = 38, progress 80 gives
        // 20/35*76 ≈ 43, and progress 100 gives 0.
        return if (progress < 22) {
            // 渐显
            (progress / 22f * 76).toInt()
        } else if (progress <= 65) {
            // 保持不变
            76
        } else {
            // 渐隐
            ((100 - progress) / 35f * 76).toInt()
        }
    }

    private fun startAnimations() {
        // 第一波扩散动画：0→100，持续 1200ms。第二波比第一波晚 300ms 出现。
        // 外波半径终点在 view宽度/2 - 1.5 以内，确保不超出view边缘。
        arcProgress = -1
        val anim1 = ValueAnimator.ofInt(0, 100).apply {
            // The update listeners only store the value; nothing is redrawn until repeatAnimator
            // calls invalidate.
            addUpdateListener { arcProgress = it.animatedValue as Int }
            duration = 1200L
        }
        secondArcProgress = -1
        val anim2 = ValueAnimator.ofInt(0, 100).apply {
            addUpdateListener { secondArcProgress = it.animatedValue as Int }
            startDelay = 300L
            duration = 1200L
        }
        animatorSet = AnimatorSet().apply {
            play(anim1).with(anim2)
            start()
        }

        // 仅在尚未创建时创建负责重绘的循环动画，避免重复创建。
        if (repeatAnimator == null) {
            repeatAnimator = ValueAnimator.ofInt(0, 100).apply {
                addUpdateListener { invalidate() }
                duration = 800L
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }

        // 1500ms 后重新启动一轮（第二波结束时刻：300+1200 = 1500ms）
        removeCallbacks(restartRunnable)
        // Removing any pending callback first keeps a single restart queued when startAnimations
        // runs again before the last one fired.
        postDelayed(restartRunnable, 1500)
    }

    private val restartRunnable = Runnable {
        if (animatorSet != null) startAnimations()
    }

    /**
     * Resetting both progress values to -1 and invalidating clears the rings, or shows the idle
     * rings when drawCircleOnIdle is set.
     */
    fun stopAnimations() {
        animatorSet?.cancel()
        animatorSet = null
        repeatAnimator?.cancel()
        repeatAnimator = null
        arcProgress = -1
        secondArcProgress = -1
        removeCallbacks(restartRunnable)
        invalidate()
    }

    fun isAnimating(): Boolean = animatorSet != null

    fun startIfNotRunning() {
        if (animatorSet != null) return
        startAnimations()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoPlay) startIfNotRunning()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimations()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        // The vertical centre also uses width/2. For example, with width 200px and circleRadius
        // 50px, maxRadius is 98.5, and progress 50 gives radius 50 + 48.5*0.5 = 74.25.
        val maxRadius = cx - 1.5f

        // Idle rings sit 55% of the way out and at the edge, both at the steady alpha 76.
        if (drawCircleOnIdle && !isAnimating()) {
            // 空闲状态下绘制静态背景圆环（无进度动画时）
            val startR = circleRadius
            paint.alpha = alphaForProgress(50)
            canvas.drawCircle(cx, cx, startR + (maxRadius - startR) * 0.55f, paint)
            canvas.drawCircle(cx, cx, maxRadius, paint)
            return
        }
        // 第一波：−1 表示该波尚未开始，跳过不绘制
        if (arcProgress >= 0) {
            val startR = circleRadius
            paint.alpha = alphaForProgress(arcProgress)
            val radius = startR + (maxRadius - startR) * arcProgress / 100f
            canvas.drawCircle(cx, cx, radius, paint)
        }
        // 第二波（比第一波晚 300ms）：−1 表示该波尚未开始，跳过不绘制
        if (secondArcProgress >= 0) {
            val startR = circleRadius
            paint.alpha = alphaForProgress(secondArcProgress)
            val radius = startR + (maxRadius - startR) * secondArcProgress / 100f
            canvas.drawCircle(cx, cx, radius, paint)
        }
    }

    /**
     * Stroke colour, width and style are applied once layout inflation finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        paint.color = Color.parseColor("#6797DF")
        paint.strokeWidth = DensityUtils.dpToPxFloat(context, 2f)
        paint.style = Paint.Style.STROKE
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun setDrawCircleOnIdle(drawCircleOnIdle: Boolean) {
        this.drawCircleOnIdle = drawCircleOnIdle
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Becoming visible again does not restart the ripple; callers must use startIfNotRunning.
        if (visibility != VISIBLE) {
            stopAnimations()
        }
    }
}
