/*
 * A three-position slider whose icon can be dragged, set from a percent, or snapped to the nearest
 * of three node x positions. Touch events go to dragHelper3, whose callback limits dragging to the
 * icon and, on release, passes the icon's center to snapToNearestNode. That method slides the icon
 * with the inherited dragHelper, then reports the position as a 0..1 percent between the first and
 * third node to nodesChangeListener.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.vallaren.log.NiuLog as Logger2
import com.view.ThreeNodesToggleButton

/**
 * 可拖动并吸附到三个节点的按钮
 */
class AccuracyThreeNodesToggleButton : ThreeNodesToggleButton {
    /**
     * Half-width, in pixels, of the band around each node inside which a position snaps to that
     * node.
     */
    private val nodeTolerance = 50

    private var nodesChangeListener: AccuracyNodesListener? = null
    private val dragHelper3: ViewDragHelper

    constructor(context: Context) : super(context) {
        dragHelper3 = ViewDragHelper.create(this, AccuracyDragHelperCallBack())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dragHelper3 = ViewDragHelper.create(this, AccuracyDragHelperCallBack())
    }

    // 最后一个按下事件，用来再次触发监听
    private var lastTouchEvent: MotionEvent? = null
    /**
     * Repeats the snap and percent report for the x of the last recorded down event. It does
     * nothing if no down event has arrived yet.
     */
    fun replayLastTouch() {
        lastTouchEvent?.let {
            snapToNearestNode(it.x.toInt())
        }
    }


    /**
     * Always returns true, so this view consumes every touch event it receives, including when
     * moveEnable is false.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Logger2.info(logTag, "onTouchEvent")
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                // 记录最后一个按下down事件
                lastTouchEvent?.recycle()
                // Stores a copy because the framework may reuse the passed event. The earlier copy
                // is recycled first.
                lastTouchEvent = MotionEvent.obtain(it)

                nodesChangeListener?.onTouchDown()
            }

            if (moveEnable) {
                dragHelper3.processTouchEvent(it)
            }
        }
        return true
    }

    /***
     * 初始化节点监听
     */
    fun setAccuracyNodesToggleChangeListener(listener: AccuracyNodesListener?) {
        nodesChangeListener = listener
    }

    /**
     * Reads and writes the same field as setAccuracyNodesToggleChangeListener.
     */
    var accuracyNodesChangeListener:AccuracyNodesListener?
        get() = nodesChangeListener
        set(value) {
            nodesChangeListener = value
        }


    /**
     * 设置节点百分比
     */
    fun setNodePercent(percent: Float) {
        // 根据 百分比算出需要处理的 x 位置
        var willSetX = nodesX[0] + (nodesX[2] - nodesX[0]) * percent
        // Converts the icon's center into its left edge. With nodes at 100 and 500, percent 0.5
        // and an icon 40 wide, the left edge is 280.
        willSetX -= (toggleButtonIcon.width / 2).toFloat()
        Logger2.info(logTag, "setNodePercent $willSetX")
        // The slide is posted to the view's message queue rather than run immediately.
        post { slideIconTo(willSetX) }
    }

    private fun slideIconTo(x: Float) {
        dragHelper.smoothSlideViewTo(toggleButtonIcon, x.toInt(), 0)
        ViewCompat.postInvalidateOnAnimation(this@AccuracyThreeNodesToggleButton)
    }

    /**
     * @param x 手指离开时按钮中心点或点击时的 x 位置
     */
    private fun snapToNearestNode(x: Int) {
        var x = x
        // 离开后,将按钮自动移向最近的节点
        with(toggleButtonIcon) {
            // Example with nodes at 100, 300 and 500: x = 320 falls in 250..350 and snaps to 300.
            // x = 200 matches no band, so the icon stays centered at 200.
            if (x <= nodesX[0] + nodeTolerance) { // 吸附1档
                dragHelper.smoothSlideViewTo(this, nodesX[0].toInt() - this.width / 2, 0)
                ViewCompat.postInvalidateOnAnimation(this@AccuracyThreeNodesToggleButton)
                x = nodesX[0].toInt()
            } else if (x > nodesX[1] - nodeTolerance && x <= nodesX[1] + nodeTolerance) { // 吸附2档位
                dragHelper.smoothSlideViewTo(this, nodesX[1].toInt() - this.width / 2, 0)
                ViewCompat.postInvalidateOnAnimation(this@AccuracyThreeNodesToggleButton)
                x = nodesX[1].toInt()
            } else if (x > nodesX[2] - nodeTolerance) { // 吸附3档位
                dragHelper.smoothSlideViewTo(this, nodesX[2].toInt() - this.width / 2, 0)
                ViewCompat.postInvalidateOnAnimation(this@AccuracyThreeNodesToggleButton)
                x = nodesX[2].toInt()
            } else {
                dragHelper.smoothSlideViewTo(this, x - this.width / 2, 0)
                ViewCompat.postInvalidateOnAnimation(this@AccuracyThreeNodesToggleButton)
            }

            // 根据 x 的位置，计算出百分比进行通知
            val node1 = nodesX[0]
            val node3 = nodesX[2]

            // For those nodes, 300 gives 0.5 and an unsnapped 200 gives 0.25.
            val currentNodePercent = (x - node1) / (node3 - node1)
            Logger2.info(logTag,"handlerTouchDownEvent currentNodePercent $currentNodePercent")
            nodesChangeListener?.onNodePercentChanged(currentNodePercent)
        }
    }

    inner class AccuracyDragHelperCallBack : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Only the icon can be dragged, and only while moveEnable is true.
            return moveEnable && child == toggleButtonIcon
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            //当手指抬起来时，以按钮的中心点吸附到最近的节点
            val x = toggleButtonIcon.left + toggleButtonIcon.width / 2

            snapToNearestNode(x)
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // 左右边界处理
            return when {
                left < 0 -> 0
                // Keeps the icon's left edge between 0 and width minus toggleButtonWidth.
                left > width - toggleButtonWidth -> width - toggleButtonWidth
                else -> left
            }
        }

    }

    /**
     * 节点变化监听
     */
    interface AccuracyNodesListener {
        /**
         * 节点百分比改变
         */
        fun onNodePercentChanged(percent:Float)

        /**
         * Called on every down event, before any dragging is handled.
         */
        fun onTouchDown()
    }

    companion object {
         var logTag = AccuracyThreeNodesToggleButton::class.java.simpleName
    }
}
