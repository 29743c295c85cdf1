/*
 * A three-node counterpart to the five-node slider, built on ThreeNodesToggleButton with the same
 * track styling and node marks. setNodePercent maps a fraction onto the span from the first to the
 * third node and slides the icon there through the inherited dragHelper. The constructors also
 * build a second helper, dragHelper2, with this class's callback. That callback clamps the icon
 * horizontally and captures only the icon while moveEnable is set. On release it only logs the
 * icon's centre and does not snap.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.view.ThreeNodesToggleButton
import config.ThemeManager

class AccuracyRectThreeNodesToggleButton : ThreeNodesToggleButton {

    /**
     * Pixels per dp, ready before the constructor bodies run.
     */
    private val dpScale: Float = DensityUtil.dpToPxFloat(context, 1f)

    private val dragHelper2: ViewDragHelper

    var accuracyNodesChangeListener: AccuracyNodesChangeListener? = null

    private val snapThreshold: Int = 50

    /**
     * Both constructors set an 4dp stroke with a dark-theme colour and create dragHelper2 with
     * AccuracyDragHelperCallBack.
     */
    constructor(context: Context) : super(context) {
        setLineColor(CommonUtils.getColor(context, R.color.color_cfd7e2))
        bgPaint.strokeWidth = dpScale * 4
        if (ThemeManager.getInstance().isDark) {
            bgPaint.color = Color.parseColor("#45494D")
        }
        dragHelper2 = ViewDragHelper.create(this, AccuracyDragHelperCallBack())
    }

    constructor(context: Context, attr : AttributeSet?) : super(context, attr) {
        setLineColor(CommonUtils.getColor(context, R.color.color_cfd7e2))
        bgPaint.strokeWidth = dpScale * 4
        if (ThemeManager.getInstance().isDark) {
            bgPaint.color = Color.parseColor("#45494D")
        }
        dragHelper2 = ViewDragHelper.create(this, AccuracyDragHelperCallBack())
    }


    /**
     * Draws the mid-height track, then a 4dp by 8dp rectangle centred on each of the three nodes.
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
    }

    fun setAccuracyRectThreeNodesToggleChangeListener (changeListener : AccuracyNodesChangeListener?) {
        this.accuracyNodesChangeListener = changeListener
    }

    /**
     * The span here ends at nodesX[2]. With nodesX = [20, 220, 420] and a 40px icon, 0.25 gives
     * 400 × 0.25 + 20 − 20 = 100.
     */
    fun setNodePercent (percent : Float) {
        val moveTo: Float =
            ((nodesX[2] - nodesX[0]) * percent + nodesX[0] - toggleButtonIcon.width / 2)
        NiuLog.info(logTag, "setNodePercent ${moveTo}")
        // moveTo is fixed before posting; only the slide and redraw wait in the view's queue.
        post {
            dragHelper.smoothSlideViewTo(toggleButtonIcon, moveTo.toInt(), 0)
            ViewCompat.postInvalidateOnAnimation(this@AccuracyRectThreeNodesToggleButton)
        }
    }

    interface AccuracyNodesChangeListener {
        fun onNodePercentChanged(percent: Float)
        fun onTouchDown()
    }

    inner class AccuracyDragHelperCallBack : ViewDragHelper.Callback() {


        /**
         * Holds the icon's left edge between 0 and width − toggleButtonWidth.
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

        /**
         * Reads the released icon's centre for the log line only. No slide or listener call
         * follows.
         */
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val centerX: Int =
                toggleButtonIcon.left + toggleButtonIcon.width / 2
            NiuLog.info(logTag, "onViewReleased centerX ${centerX}")

        }

        /**
         * Capture requires moveEnable and the icon itself.
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return (moveEnable && child == toggleButtonIcon)

        }
    }

    companion object {
        var logTag = "AccuracyFiveNodesToggleButton"
    }
}
