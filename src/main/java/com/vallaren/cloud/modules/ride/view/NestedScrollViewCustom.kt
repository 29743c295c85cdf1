package com.vallaren.cloud.modules.ride.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * The riding page's card scroller: a NestedScrollView that reports its scroll position to an
 * [OnScrollChangeListener], tells an [OnScrollCompleteCallback] when the finger lifts (a fling
 * starting, or the scroll done), can stop a running fling and can be locked.
 */
class NestedScrollViewCustom @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    interface OnScrollChangeListener {
        fun onScrollChange(v: NestedScrollViewCustom?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    interface OnScrollCompleteCallback {
        /** The finger is up and the view is not flinging (or a fling was ended by the page). */
        fun onScrollComplete()

        /** The finger is up and a fling has started. */
        fun onScrollStart()
    }

    private var scrollChangeListener: OnScrollChangeListener? = null
    private var scrollCompleteCallback: OnScrollCompleteCallback? = null
    private var scrollEnabled = true
    private var touchReleasing = false
    private var flingStarted = false

    fun setOnScrollChangeListener(listener: OnScrollChangeListener?) {
        scrollChangeListener = listener
    }

    fun setOnScrollCompleteCallback(callback: OnScrollCompleteCallback?) {
        scrollCompleteCallback = callback
    }

    fun setScrollEnable(enable: Boolean) {
        scrollEnabled = enable
    }

    /** Ends a running fling where it is. */
    fun abortScroll() {
        super.fling(0)
        flingStarted = false
    }

    fun smoothScrollToPosition(x: Int, y: Int) {
        smoothScrollTo(x, y)
    }

    /** The page has handled the end of the scroll itself: the pending fling is forgotten. */
    fun notifyScrollComplete() {
        flingStarted = false
    }

    override fun fling(velocityY: Int) {
        super.fling(velocityY)
        if (touchReleasing && velocityY != 0) {
            flingStarted = true
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollEnabled && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollEnabled) {
            return false
        }
        val action = ev.actionMasked
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return super.onTouchEvent(ev)
        }
        touchReleasing = true
        flingStarted = false
        val handled = super.onTouchEvent(ev)
        touchReleasing = false
        if (flingStarted) {
            scrollCompleteCallback?.onScrollStart()
        } else {
            scrollCompleteCallback?.onScrollComplete()
        }
        return handled
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollChangeListener?.onScrollChange(this, l, t, oldl, oldt)
    }
}
