/*
 * Runs alpha animations over the views this ConstraintLayout helper references, and mirrors the
 * helper's own visibility and elevation onto those views. getViews resolves the referenced ids
 * against the given container into one reused array, and both animation methods iterate that
 * array. animateAlpha plays a repeating 0-to-1 fade at most once per instance. fadeInViews makes
 * each found view visible and fades it in over 500 ms every time it is called.
 */
package com.vallaren.cloud.modules.achievement.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout

class AlphaConstraintHelper: ConstraintHelper {


    /**
     * Reused result of getViews. It is reallocated only when the referenced-id count (mCount)
     * changes, so callers share the same array until then.
     */
    private var cachedViews: Array<View?>? = null

    /**
     * Set on the first animateAlpha call and never cleared, so later calls do nothing.
     */
    private var animationStarted = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun animateAlpha(container: ConstraintLayout, duration: Long, repeatCount: Int, repeatMode: Int) {
        if (!animationStarted) {
            animationStarted = true
            val views = getViews(container)
            for (view in views) {
                val alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                alphaAnimation.duration = duration  // 设置动画时长

                // 设置动画重复次数和重复模式
                alphaAnimation.repeatCount = repeatCount
                alphaAnimation.repeatMode = repeatMode
                alphaAnimation.start()
            }
        }


    }

    fun fadeInViews(container: ConstraintLayout) {
        val views = getViews(container)
        for (view in views) {
            if (view != null) {
                view.visibility = View.VISIBLE
            }
            val alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(500)
            alphaAnimation.start()
        }
    }

    override fun getViews(layout: ConstraintLayout): Array<View?> {
        // 预先分配数组或复用已有数组
        if (cachedViews == null || cachedViews!!.size != mCount) {
            cachedViews = arrayOfNulls(mCount)
        }

        // 按顺序设置视图
        for (i in 0 until mCount) {
            val viewId = mIds[i]
            // Each entry is a findViewById result, so an id not present in the container leaves
            // null at that index.
            cachedViews!![i] = layout.findViewById(viewId)
        }

        return cachedViews!!
    }


    override fun init(attrs: AttributeSet?) {
        super.init(attrs)
        mUseViewMeasure = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // applyLayoutFeatures copies this helper's visibility and elevation onto each referenced
        // view. Calling it on attach and after each change below keeps those views in step with
        // the helper.
        applyLayoutFeatures()
    }

    override fun setElevation(elevation: Float) {
        super.setElevation(elevation)
        applyLayoutFeatures()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        applyLayoutFeatures()
    }
}
