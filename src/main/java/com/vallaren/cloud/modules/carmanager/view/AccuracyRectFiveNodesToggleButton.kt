/*
 * A horizontal slider with five evenly marked nodes, built on FiveNodesToggleButton, that reports
 * its position to a listener as a fraction between the first and last node. The constructors
 * restyle the inherited track paint and install AccuracyDragHelperCallBack in the inherited
 * dragHelper. From then on, touches reach the drag helper through onTouchEvent. A press jumps the
 * icon toward the touch, and a release snaps it. Only the first, middle and last nodes act as snap
 * targets. setNodePercent runs the same mapping in reverse to place the icon from code.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.view.FiveNodesToggleButton
import config.ThemeManager

class AccuracyRectFiveNodesToggleButton : FiveNodesToggleButton {

    /**
     * Pixels per dp; property initialisers run before each constructor body, so the bodies can
     * already use it.
     */
    private val dpScale: Float = DensityUtil.dpToPxFloat(context, 1f)

    var accuracyNodesChangeListener: AccuracyNodesChangeListener? = null

    /**
     * Snap distance in raw pixels; it is not scaled by dpScale.
     */
    private val snapThreshold: Int = 50

    /**
     * Both constructors apply the same styling: an 4dp-wide stroke, with the dark theme overriding
     * the paint colour.
     */
    constructor(context: Context) : super(context) {
        setLineColor(CommonUtils.getColor(context, R.color.color_cfd7e2))
        bgPaint.strokeWidth = dpScale * 4
        if (ThemeManager.getInstance().isDark) {
            bgPaint.color = Color.parseColor("#45494D")
        }
        // Replaces the inherited helper, so the slides and touch processing in this class go
        // through AccuracyDragHelperCallBack.
        dragHelper = ViewDragHelper.create(this, AccuracyDragHelperCallBack())
    }

    constructor(context: Context, attr : AttributeSet?) : super(context, attr) {
        setLineColor(CommonUtils.getColor(context, R.color.color_cfd7e2))
        bgPaint.strokeWidth = dpScale * 4
        if (ThemeManager.getInstance().isDark) {
            bgPaint.color = Color.parseColor("#45494D")
        }
        dragHelper = ViewDragHelper.create(this, AccuracyDragHelperCallBack())
    }

    /**
     * Draws the track between the half-button insets at mid-height. Each node is then marked with
     * a 4dp by 8dp rectangle centred on its nodesX value.
     */
    override fun drawNodes(canvas: Canvas) {
        canvas.drawLine(toggleButtonWidth / 2f, height / 2f, viewWidth - toggleButtonWidth / 2f, height / 2f, bgPaint)
        canvas.drawRect(
            nodesX[0] - 2 * dpScale,
            height / 2f - 4 * dpScale,
            nodesX[0] + 2 * dpScale,
            height / 2f + 4 * dpScale,
            bgPaint
        )
        canvas.drawRect(
            nodesX[1] - 2 * dpScale,
            height / 2f - 4 * dpScale, nodesX[1] + 2 * dpScale, height / 2f + 4 * dpScale,
            bgPaint
        )
        canvas.drawRect(
            nodesX[2] - 2 * dpScale,
            height / 2f - 4 * dpScale,
            nodesX[2] + 2 * dpScale,
            height / 2f + 4 * dpScale, bgPaint
        )
        canvas.drawRect(
            nodesX[3] - 2 * dpScale,
            height / 2f - 4 * dpScale,
            nodesX[3] + 2 * dpScale,
            height / 2f + 4 * dpScale, bgPaint
        )
        canvas.drawRect(
            nodesX[4] - 2 * dpScale,
            height / 2f - 4 * dpScale,
            nodesX[4] + 2 * dpScale,
            height / 2f + 4 * dpScale, bgPaint
        )
    }

    /**
     * Slides the toggle to the touched position, snapping to the first, middle or last node
     * when the touch is within the threshold of it.
     */
    private fun snapToNode(x: Int) {
        var  x  = x
        val touch =  x.toFloat()
        // With nodesX = [20, 120, 220, 320, 420], a touch at 10 or 60 snaps to 20 and a touch at
        // 190 snaps to 220. A touch at 380 snaps to 420, while a touch at 300 stays at 300. The
        // first branch has no lower bound, so touches left of the first node also snap to it.
        if (touch <= nodesX[0] + snapThreshold) {
            x = nodesX[0].toInt()
        } else if (touch > nodesX[2] - snapThreshold && touch <= nodesX[2] + snapThreshold) {
            x = nodesX[2].toInt()
        } else if (touch > nodesX[4] - snapThreshold) {
            x = nodesX[4].toInt()
        }
        // Subtracting half the icon width puts the icon's centre, not its left edge, on x.
        dragHelper.smoothSlideViewTo(
            toggleButtonIcon,
            x - toggleButtonIcon.width / 2,
            0
        )
        ViewCompat.postInvalidateOnAnimation(this)
        // Fraction of the span from the first to the last node. With the nodes above, x = 300
        // gives 280 / 400 = 0.7. When nodesX ascends, every branch keeps the value within 0..1.
        val percent: Float =
            (x - nodesX[0]) / (nodesX[4] - nodesX[0])
        accuracyNodesChangeListener?.onNodePercentChanged(percent)
    }

    /**
     * On ACTION_DOWN the listener hears onTouchDown first. If dragging is on, the icon then jumps
     * to the touch before the drag helper sees the event. A null event or disabled dragging falls
     * through to the superclass.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                accuracyNodesChangeListener?.onTouchDown()
                if (isDragEnabled()) {
                    snapToNode(it.x.toInt())
                }

            }
            // Returning true keeps the rest of the gesture coming to this view, so the drag helper
            // receives the moves and the release.
            if (isDragEnabled()) {
                dragHelper.processTouchEvent(event)
                return true
            }
        }

        return super.onTouchEvent(event)
    }

    fun setAccuracyNodesToggleChangeListener (changeListener : AccuracyNodesChangeListener?) {
        this.accuracyNodesChangeListener = changeListener
    }


    /**
     * Inverse of the percent mapping, shifted left by half the icon width. With the nodes above
     * and a 40px icon, 0.5 gives 400 × 0.5 + 20 − 20 = 200.
     */
    fun setNodePercent (percent : Float) {
        val moveTo: Float =
            ((nodesX[4] - nodesX[0]) * percent + nodesX[0] - toggleButtonIcon.width / 2)
        // moveTo is computed at call time; only the slide and redraw are queued on the view.
        post {
            dragHelper.smoothSlideViewTo(toggleButtonIcon, moveTo.toInt(), 0)
            ViewCompat.postInvalidateOnAnimation(this@AccuracyRectFiveNodesToggleButton)
        }
    }

    fun setToucheMoveEnable (enable : Boolean) {
        setMoveEnable(enable)
    }

    /**
     * onNodePercentChanged receives the position as a fraction of the first-to-last span.
     */
    interface AccuracyNodesChangeListener {
        fun onNodePercentChanged(percent: Float)
        fun onTouchDown()
    }

    inner class AccuracyDragHelperCallBack : ViewDragHelper.Callback() {


        /**
         * Keeps the icon's left edge within 0..width − toggleButtonWidth. For example, with width
         * 440 and a 40px button, left 500 becomes 400 and −5 becomes 0.
         */
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return if (left < 0) {
                0
            } else if (left > width - toggleButtonWidth) {
                width - toggleButtonWidth
            } else {
                left
            }
        }

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            super.onViewCaptured(capturedChild, activePointerId)
            NiuLog.info(logTag, "onViewCaptured")
        }

        override fun onViewDragStateChanged(state: Int) {
            super.onViewDragStateChanged(state)
            NiuLog.info(logTag, "onViewDragStateChanged $state")
        }

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            top: Int,
            dx: Int,
            dy: Int
        ) {
            super.onViewPositionChanged(changedView, left, top, dx, dy)

            NiuLog.info(logTag, "onViewPositionChanged")
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            NiuLog.info(logTag, "onViewReleased, ${dragHelper.capturedView}")
                val centerX: Int =
                    toggleButtonIcon.left + toggleButtonIcon.width / 2
                val p : Int
                // The icon centre decides the outcome. Within 50px past the first node, or
                // anywhere left of it, the icon slides to the first node. Within 50px of the
                // middle node, it slides to the middle. Otherwise it slides to the last node,
                // unless it is at least 50px short of it.
                if (centerX.toFloat() <= nodesX[0] + snapThreshold) {
                    dragHelper.smoothSlideViewTo(
                        toggleButtonIcon,
                        nodesX[0].toInt() - toggleButtonIcon.width / 2,
                        0
                    )
                    ViewCompat.postInvalidateOnAnimation(this@AccuracyRectFiveNodesToggleButton)
                    p = nodesX[0].toInt()
                } else if (centerX.toFloat() > nodesX[2] - snapThreshold && centerX.toFloat() <= nodesX[2] + snapThreshold) {
                    dragHelper.smoothSlideViewTo(
                        toggleButtonIcon,
                        nodesX[2].toInt() - toggleButtonIcon.width / 2,
                        0
                    )
                    ViewCompat.postInvalidateOnAnimation(this@AccuracyRectFiveNodesToggleButton)
                    p = nodesX[2].toInt()
                } else if (centerX.toFloat() <= nodesX[4] - snapThreshold) {
                    p = toggleButtonIcon.left + toggleButtonIcon.width / 2
                } else {
                    dragHelper.smoothSlideViewTo(
                        toggleButtonIcon,
                        nodesX[4].toInt() - toggleButtonIcon.width / 2,
                        0
                    )
                    ViewCompat.postInvalidateOnAnimation(this@AccuracyRectFiveNodesToggleButton)
                    p = nodesX[4].toInt()
                }
                // Same fraction as in snapToNode, e.g. a centre of 300 with the nodes above gives
                // 0.7.
                val percent: Float =
                    (p - nodesX[0]) / (nodesX[4] - nodesX[0])
                accuracyNodesChangeListener?.onNodePercentChanged(percent)
        }

        /**
         * Only the icon can be grabbed, and only while dragging is enabled.
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            NiuLog.info(logTag, "tryCaptureView, ${child == toggleButtonIcon}")
            return (isDragEnabled() && child == toggleButtonIcon)

        }
    }

    companion object {
        var logTag = "AccuracyFiveNodesToggleButton"
    }
}
