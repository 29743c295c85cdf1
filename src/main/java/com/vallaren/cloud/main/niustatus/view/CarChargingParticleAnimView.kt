/*
 * Draws a charging effect of 20 small filled circles, each moving in a straight line from a random
 * point on an outer ring toward a random point on an inner ring around the view's centre.
 * setChargingState turns the effect on or off. Turning it on builds the particles once, then five
 * looping animators each move a group of four particles, while a separate looping animator only
 * invalidates the view so onDraw repaints every frame. The Particle objects are shared: listeners
 * write each x and y, onDraw reads them, and nothing is drawn while charging is false.
 */
package com.vallaren.cloud.main.niustatus.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

class CarChargingParticleAnimView : View {
    /**
     * One looping animator per group of four particles, built by createAnimators; stopAnimations
     * cancels, strips and empties it, so it is rebuilt on every switch to charging.
     */
    private var animators: ArrayList<ValueAnimator>? = null
    /**
     * Loops forever only to call invalidate; its own value is never read.
     */
    private var refreshAnimator: ValueAnimator? = null
    /**
     * Filled once by initParticles and kept across stop and restart, so positions stay the same;
     * only reset empties it, which makes the next start pick new random positions.
     */
    private val particles = ArrayList<Particle>(MAX_PARTICLES)
    private val paint: Paint
    private var charging = false

    constructor(context: Context) : super(context) {
        paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.parseColor("#CC41ECAB")
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.parseColor("#CC41ECAB")
    }

    val isCharging: Boolean
        get() = this.charging

    //region Init Animations
    private fun createAnimators() {
        val random = Random()
        val animators = ArrayList<ValueAnimator>()
        val interpolator = AccelerateInterpolator()
        // Five groups of four cover all MAX_PARTICLES (0-3, 4-7 … 16-19); subList is a view of
        // particles, so the listener moves the same Particle objects that onDraw draws.
        for (i in 0..<5) {
            val animator = ValueAnimator.ofInt(1, 100)
            val particleList =
                particles.subList(i * 4, particles.size.coerceAtMost((i + 1) * 4))
            val subParticleListener: SubParticleListener =
                SubParticleListener(particleList)
            animator.addUpdateListener(subParticleListener)
            animator.addListener(subParticleListener)
            // Each group gets its own pass time of 1500 to 3999 ms, and groups 0, 2 and 4 also
            // wait 0 to 3999 ms before their first pass, so the groups do not move in step.
            animator.duration = 1500L + +random.nextInt(2500)
            if (i % 2 == 0) {
                animator.startDelay = random.nextInt(4000).toLong()
            }
            animator.repeatMode = ValueAnimator.RESTART
            animator.repeatCount = ValueAnimator.INFINITE
            // The shared AccelerateInterpolator makes each particle start slowly and speed up as
            // it nears the inner ring.
            animator.interpolator = interpolator
            animators.add(animator)
        }
        this.animators = animators

        val refreshAnimator = ValueAnimator.ofInt(0, 10)
        refreshAnimator.addUpdateListener { this.invalidateOnUpdate(it) }
        refreshAnimator.setDuration(500)
        refreshAnimator.repeatCount = ValueAnimator.INFINITE
        this.refreshAnimator = refreshAnimator
    }

    private fun invalidateOnUpdate(animation: ValueAnimator?) {
        invalidate()
    }

    private fun initParticles() {
        // Returns at once when particles exist, so repeated starts reuse positions; the centre
        // comes from layoutParams width and height, so layoutParams must be set, with pixel sizes,
        // before charging first turns on.
        if (!particles.isEmpty()) return
        val originX = layoutParams.width / 2f
        val originY = layoutParams.height / 2f
        val bigRadius = DensityUtil.dpToPxFloat(this.context, 94f)
        val smallRadius = DensityUtil.dpToPxFloat(this.context, 23f)
        val minRadius = DensityUtil.dpToPxFloat(this.context, 1.5f)
        // Particle radius falls between 1.5 dp and 3.3 dp.
        val maxRadius = minRadius * 2.2f
        val random = Random()
        val particleTmpList = ArrayList<Particle>(MAX_PARTICLES)
        // 生成 MAX_PARTICLES 个随机粒子
        for (i in 0..<MAX_PARTICLES) {
            // Angle 0 points straight up, since x uses sin and y subtracts cos; 180 points
            // straight down.
            var bigAjRandom = random.nextInt(360)
            // region 调整起点所在范围，留出一定的下方空白区域
            if (bigAjRandom > 125 && bigAjRandom < 235) {
                // An angle in 126..234 is shifted by 0..124 degrees either way, e.g. 180 + 100 =
                // 280 lands left of and slightly above the centre; a small shift can keep it in
                // the band, so the space below is thinner rather than empty.
                bigAjRandom += random.nextInt(125) * if (random.nextBoolean()) 1 else -1
            }
            // endregion
            val bigAjRadian = Math.toRadians(bigAjRandom.toDouble())
            val x0 = originX + sin(bigAjRadian).toFloat() * bigRadius
            val y0 = originY - cos(bigAjRadian).toFloat() * bigRadius

            val smallAjRandom = random.nextInt(360)
            val smallAjRadian = Math.toRadians(smallAjRandom.toDouble())
            val x1 = originX + sin(smallAjRadian).toFloat() * smallRadius
            // The end point also drops by 0 to 19 px, so endings sit a little below the inner ring
            // on average.
            val y1 = originY - cos(smallAjRadian).toFloat() * smallRadius + random.nextInt(20)

            val radius = minRadius + random.nextFloat() * (maxRadius - minRadius)
            particleTmpList.add(Particle(x0, y0, x1, y1, radius))
        }
        particles.addAll(particleTmpList)
        particleTmpList.clear()
    }

    //endregion
    private fun innerChangeState(charging: Boolean, forceChanged: Boolean = false) {
        // Only a real change acts unless forceChanged is set; stopAnimations runs first and clears
        // charging, which is why the new value is stored after it.
        if (forceChanged || this.charging != charging) {
            stopAnimations()
            this.charging = charging
            NiuLog.info(TAG, "----innerChangeState----charging=$charging")
            if (charging) {
                // Particles must exist before createAnimators, because it slices the list into
                // sublists.
                initParticles()
                createAnimators()
                // 启动外层粒子全局刷新动画
                if (null != refreshAnimator) {
                    refreshAnimator!!.start()
                }
                // 启动内层粒子动画
                for (animator in this.animators!!) {
                    animator.start()
                }
            }
        }
    }

    fun reset() {
        stopAnimations()
        this.charging = false
        particles.clear()
    }

    fun stopAnimations() {
        charging = false
        if (refreshAnimator != null && refreshAnimator!!.isStarted) refreshAnimator!!.cancel()
        if (null != animators && animators!!.size > 0) {
            for (animator in animators!!) {
                animator.cancel()
                animator.removeAllUpdateListeners()
                animator.removeAllListeners()
            }
        }
        // Emptying the list means the next start builds fresh group animators; the refresh
        // animator is simply replaced by createAnimators.
        animators?.clear()
        clearAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here stops the loops from invalidating a detached view; charging is also
        // cleared, so a later setChargingState(true) starts again.
        stopAnimations()
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // While not charging the canvas is left blank, even though particles keep their last
        // positions.
        if (charging) {
            for (particle in particles) {
                canvas.drawCircle(particle.x, particle.y, particle.radius, paint)
            }
        }
    }

    //region Particle class
    private class Particle(val startX: Float, val startY: Float, val endX: Float, val endY: Float, val radius: Float) {
        /**
         * Current position, written by SubParticleListener and read by onDraw; it starts at the
         * outer point.
         */
        var x: Float = startX
        var y: Float = startY
    }

    private class SubParticleListener(val subParticleList: List<Particle>) : ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private var lastProgress = -1
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val progress = animation.animatedValue as Int
            // The value runs from 1 to 100; a repeat of the same integer is skipped since
            // positions would not change.
            if (lastProgress == progress) return
            lastProgress = progress
            for (particle in subParticleList) {
                // Linear step from start to end, e.g. progress 25 with start x 100 and end x 180
                // gives 120; the speed-up comes from the interpolator acting on the animator's
                // value.
                particle.x = particle.startX + (particle.endX - particle.startX) * progress / 100f
                particle.y = particle.startY + (particle.endY - particle.startY) * progress / 100f
            }
        }

        override fun onAnimationStart(animation: Animator) {
            for (particle in subParticleList) {
                // A new start and each repeat both put the group back on the outer ring, so every
                // loop replays the same paths.
                particle.x = particle.startX
                particle.y = particle.startY
            }
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            for (particle in subParticleList) {
                // When the animator ends, the group is left at the inner points.
                particle.x = particle.endX
                particle.y = particle.endY
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
            for (particle in subParticleList) {
                particle.x = particle.startX
                particle.y = particle.startY
            }
        }
    }

    fun setChargingState(state: Boolean) {
        // No force flag is passed, so setting the current state again does nothing.
        innerChangeState(state, false)
    }

    companion object {
        private const val TAG = "CarChargingParticleAnimView"
        private const val MAX_PARTICLES = 20
    }
    //endregion
}
