package com.vallaren.cloud.view.viewext

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper

/**
 * Dragging a child of a layout (a card that is swiped away): the platform ViewDragHelper under the
 * name the card views use. The parent feeds it its touch events; the callback decides which child
 * may be dragged, how far and what happens on release.
 */
class ViewDragHelper2 private constructor(private val helper: ViewDragHelper) {

    /** The drag's decisions (see ViewDragHelper.Callback). */
    abstract class Callback : ViewDragHelper.Callback()

    fun shouldInterceptTouchEvent(ev: MotionEvent): Boolean = helper.shouldInterceptTouchEvent(ev)

    fun processTouchEvent(ev: MotionEvent) = helper.processTouchEvent(ev)

    /** Moves a settling view on; true while it still moves (call again on the next frame). */
    fun continueSettling(deferCallbacks: Boolean): Boolean = helper.continueSettling(deferCallbacks)

    /** Animates child to (left, top); true when it has to move. */
    fun slideViewTo(child: View, left: Int, top: Int): Boolean = helper.smoothSlideViewTo(child, left, top)

    fun settleCapturedViewAt(left: Int, top: Int): Boolean = helper.settleCapturedViewAt(left, top)

    fun abort() = helper.abort()

    val viewDragState: Int
        get() = helper.viewDragState

    companion object {
        @JvmStatic
        fun create(forParent: ViewGroup, callback: Callback): ViewDragHelper2 =
            ViewDragHelper2(ViewDragHelper.create(forParent, callback))

        @JvmStatic
        fun create(forParent: ViewGroup, sensitivity: Float, callback: Callback): ViewDragHelper2 =
            ViewDragHelper2(ViewDragHelper.create(forParent, sensitivity, callback))
    }
}
