/*
 * Wraps one-shot view animations, each started the moment it is called, with no state shared
 * between calls and no animation handle returned. Fades, spin and the slideIn methods use view
 * Animations, which only move the drawn image. pulseScale, translateAndScale,
 * animateTranslateWithEnd and slideBetweenViews change the view's real scale or translation
 * properties. animateValue only produces numbers for a listener. Null views are ignored only where
 * the parameter is nullable, and SimpleAnimationListener lets callers react to the Animation-based
 * ones.
 */
package com.vallaren.cloud.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * 封装View的动画效果
 */
object ViewAnimations {

    /**
     * 从0%到100%的淡入动画
     */
    fun fadeIn(view: View? = null, listener: SimpleAnimationListener? = null) {
        // A null view returns before anything starts, so the listener is never called.
        if (view == null) return
        val fadeIn: Animation = AlphaAnimation(0f, 1f)
        // Bezier control points (0,0) and (0.2,1) give a quick rise that eases out over the 75 ms.
        val interpolator = PathInterpolatorCompat.create(0.0f, 0f, 0.2f, 1f)
        fadeIn.interpolator = interpolator
        fadeIn.duration = 75
        fadeIn.setAnimationListener(listener)
        view.startAnimation(fadeIn)
    }

    /**
     * 从100%到0%的淡出动画
     */
    fun fadeOut(view: View? = null, listener: SimpleAnimationListener? = null) {
        if (view == null) return
        //设置淡出动画
        val fadeOut: Animation = AlphaAnimation(1f, 0f)
        // Control points (0.4,0) and (1,1) start slowly and speed up toward full transparency.
        val interpolator = PathInterpolatorCompat.create(0.4f, 0f, 1f, 1f)
        fadeOut.interpolator = interpolator
        fadeOut.duration = 75
        fadeOut.setAnimationListener(listener)
        //启动淡出动画
        view.startAnimation(fadeOut)
    }

    /**
     * 持续旋转：从0度顺时针旋转到360度，无限循环
     */
    fun startSpin(target: View) {
        // Pivots at half the view's own width and height, so it turns about its centre; at 500 ms
        // per turn it spins twice a second until the view's animation is cleared.
        val ra: Animation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        ra.duration = 500
        ra.interpolator = LinearInterpolator()
        ra.repeatCount = Animation.INFINITE
        target.startAnimation(ra)
    }

    /**
     * 循环缩小到一半再恢复的缩放动画
     */
    fun pulseScale(target: View) {
        // Each cycle runs through keyframes 1.0 to 0.5 and back to 1.0. The set's 1000 ms duration
        // and decelerate interpolator go to both children, so the shrink half ends about 293 ms
        // in, where 1-(1-t)^2 reaches 0.5, and the regrow takes the remaining 707 ms.
        val scaleXAnim = ObjectAnimator.ofFloat(
            target, "scaleX", 1.0f, 0.5f,
            1.0f
        )
        scaleXAnim.repeatCount = ValueAnimator.INFINITE
        scaleXAnim.repeatMode = ValueAnimator.RESTART
        val scaleYAnim = ObjectAnimator.ofFloat(
            target, "scaleY", 1.0f, 0.5f,
            1.0f
        )
        scaleYAnim.repeatCount = ValueAnimator.INFINITE
        scaleYAnim.repeatMode = ValueAnimator.RESTART
        val repeatCount = scaleXAnim.repeatCount
        val animSet = AnimatorSet()
        animSet.playTogether(scaleXAnim, scaleYAnim)
        animSet.duration = 1000
        animSet.interpolator = DecelerateInterpolator()
        animSet.start()
    }

    /**
     * 在两个视图之间滑动动画
     */
    fun slideBetweenViews(fromView: View, toView: View, isBackward: Boolean, duration: Long = 200) {
        // With a 1080 px screen, going forward moves fromView to +1080 while toView starts at
        // -1080 and slides to 0; going backward mirrors both.
        val width = fromView.context.resources.displayMetrics.widthPixels
        // 方向自定义动画方向
        val bgAmount = if (isBackward) -width.toFloat() else width.toFloat()

        // ViewPropertyAnimator starts on its own on the next frame, so no start() call is needed;
        // the end action puts fromView back at translation 0 after it has slid away.
        fromView.animate()
            .translationX(bgAmount)
            .setDuration(duration)
            .setInterpolator(AccelerateInterpolator())  // 设置动画效果
            .withEndAction { fromView.translationX = 0f }  // 动画完成后重置
            .setUpdateListener { }

        // Placing toView off screen before it animates keeps it from showing at its final spot for
        // a frame.
        toView.translationX = -bgAmount
        toView.animate() // 也可以使用 Google 提供的 AnimatorSet 自定义动画效果
            .translationX(0f)
            .setDuration(duration)
            .setInterpolator(DecelerateInterpolator())
    }

    /**
     * 多个ObjectAnimator同时开启进行动画
     * 同时进行移动和变大或变小动画
     */
    fun translateAndScale(
        view: View,
        x: Float,
        y: Float,
        scaleFrom: Float,
        scaleTo: Float,
        onEnd: (Animator) -> Unit = { }
    ) {
        // With a single value, translation animates from the view's current translation to x or y,
        // which are absolute targets rather than offsets; scale always jumps to scaleFrom first.
        val translateX = ObjectAnimator.ofFloat(view, "translationX", x)
        val translateY = ObjectAnimator.ofFloat(view, "translationY", y)
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, scaleTo)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, scaleTo)

        val animator = AnimatorSet()
        animator.playTogether(translateX, translateY, scaleX, scaleY) // 放在一起开始动画执行
        // Animator also calls onAnimationEnd after a cancel, so onEnd runs whether the animation
        // finishes or is cancelled.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) = onEnd(animation)
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // setDuration returns the same AnimatorSet, so the interpolator is set on the set that is
        // started next.
        animator.setDuration(500).interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    // 移动的时候不会修改控件本身的位置属性，仍在原位置响应事件
    /**
     * 水平平移动画：direction 0 从右侧移入，1 向右移出，2 向左移出，3 从左侧移入
     */
    fun slideInHorizontal(direction: Int, view: View? = null, listener: SimpleAnimationListener? = null) {
        // A null view returns at once and the listener never fires.
        if (view == null) return
        var fromX = 0f
        var toX = 0f
        // X values are fractions of the view's own width: with a 300 px wide view, direction 0
        // starts 300 px to the right. Any other direction leaves both at 0, so the listener still
        // fires after 200 ms with no movement.
        when (direction) {
            0 -> {
                fromX = 1f
                toX = 0f
            }
            1 -> {
                fromX = 0f
                toX = 1f
            }
            2 -> {
                fromX = 0f
                toX = -1f
            }
            3 -> {
                fromX = -1f
                toX = 0f
            }
        }
        // The Y values are 0 relative to the parent, so there is no vertical movement.
        val mAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            fromX,
            Animation.RELATIVE_TO_SELF,
            toX,
            Animation.RELATIVE_TO_PARENT,
            0f,
            Animation.RELATIVE_TO_PARENT,
            0f
        )
        val interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
        mAnimation.duration = 200
        mAnimation.interpolator = interpolator
        mAnimation.setAnimationListener(listener)
        view.startAnimation(mAnimation)
    }

    /**
     * 垂直平移动画：direction 0 从下方移入，1 向下移出，2 向上移出，3 从上方移入
     */
    fun slideInVertical(direction: Int, view: View? = null, listener: SimpleAnimationListener? = null) {
        if (view == null) return
        var fromY = 0f
        var toY = 0f
        // Y values are fractions of the view's own height; a 120 px tall view in direction 3
        // starts 120 px above its place. An unknown direction plays 200 ms without movement.
        when (direction) {
            0 -> {
                fromY = 1f
                toY = 0f
            }
            1 -> {
                fromY = 0f
                toY = 1f
            }
            2 -> {
                fromY = 0f
                toY = -1f
            }
            3 -> {
                fromY = -1f
                toY = 0f
            }
        }
        // The X values are 0 relative to the parent, so only vertical movement happens.
        val mAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            0f,
            Animation.RELATIVE_TO_PARENT,
            0f,
            Animation.RELATIVE_TO_SELF,
            fromY,
            Animation.RELATIVE_TO_SELF,
            toY
        )
        val interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
        mAnimation.duration = 200
        mAnimation.interpolator = interpolator
        mAnimation.setAnimationListener(listener)
        view.startAnimation(mAnimation)
    }

    /**
     * 动画移动
     */
    fun animateTranslateWithEnd(
        view: View,
        value: Float,
        isHorizontal: Boolean,
        onEnd: (Animator) -> Unit = { }
    ) {
        // Unlike the slideIn methods, this moves the real translation property, so touches follow
        // the view. The value is an absolute target, the default interpolator is used, and onEnd
        // also runs after a cancel.
        ObjectAnimator.ofFloat(view, if (isHorizontal) "translationX" else "translationY", value)
            .apply {
                duration = 500
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) = onEnd(animation)
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
    }


    /**
     * 在500ms内从from到to做整数插值
     */
    fun animateValue(from: Int, to: Int, updateListener: ValueAnimator.AnimatorUpdateListener? = null) {
        // For example, from 0 to 100 the listener gets integers climbing along the ease curve over
        // 500 ms; with no listener it runs with nobody reading the values.
        val va = ValueAnimator.ofInt(from, to)
        updateListener?.apply {
            va.addUpdateListener(updateListener)
        }
        val interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
        va.interpolator = interpolator
        va.duration = 500
        va.start()
    }

    /**
     * Open with empty bodies, so callers override just the callbacks they need and pass it to
     * fadeIn, fadeOut or the slideIn methods.
     */
    open class SimpleAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
    }

    /** Moves the view to the translation [value] (X when [isHorizontal], else Y), animated. */
    @JvmStatic
    fun slideToOffset(view: View, value: Float, isHorizontal: Boolean) = animateTranslateWithEnd(view, value, isHorizontal)
}
