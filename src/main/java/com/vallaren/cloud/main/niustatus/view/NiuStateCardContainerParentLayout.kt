/*
 * Lets a parent treat this frame as a nested scrolling child by forwarding every
 * NestedScrollingChild call to the NestedScrollView with id niuStateContentScrollContainer inside
 * it. That scroll view is looked up in onFinishInflate, so the layout must come from inflation
 * with that child present; any forwarded call made earlier throws because the lateinit field is
 * still unset. It also reports each height change to one optional listener.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.widget.NestedScrollView
import com.vallaren.cloud.R

class NiuStateCardContainerParentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), NestedScrollingChild {

    private lateinit var niuStateCardScrollView: NestedScrollView
    private var sizeListener: NiuStateCardContainerSizeListener? = null

    override fun canScrollVertically(direction: Int): Boolean {
        // Also answers true whenever the inner view is scrolled away from the top, whatever the
        // direction. Example: scrolled to the bottom, canScrollVertically(1) on the inner view is
        // false, but scrollY is above zero, so this returns true.
        return niuStateCardScrollView.canScrollVertically(direction) || niuStateCardScrollView.scrollY > 0
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return niuStateCardScrollView.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return niuStateCardScrollView.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return niuStateCardScrollView.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return niuStateCardScrollView.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun hasNestedScrollingParent(): Boolean {
        return niuStateCardScrollView.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return niuStateCardScrollView.isNestedScrollingEnabled
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        niuStateCardScrollView = findViewById<NestedScrollView>(
            R.id.niuStateContentScrollContainer
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only heights are passed on; oldh is 0 on the first layout.
        sizeListener?.onContainerSizeChanged(h, oldh)
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        niuStateCardScrollView.setNestedScrollingEnabled(enabled)
    }

    /**
     * Passing null removes the listener; only one listener is kept at a time.
     */
    fun setOnNiuStateCardContainerSizeChangedListener(
        listener: NiuStateCardContainerSizeListener?
    ) {
        sizeListener = listener
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return niuStateCardScrollView.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        niuStateCardScrollView.stopNestedScroll()
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface NiuStateCardContainerSizeListener {

        fun onContainerSizeChanged(newHeight: Int, oldHeight: Int)
    }
}
