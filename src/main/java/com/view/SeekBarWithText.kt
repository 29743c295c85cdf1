/*
 * Draws a horizontal slider in a FrameLayout. The track and its filled part are painted in
 * dispatchDraw, a round white thumb child is dragged through ViewDragHelper, and a TextView label
 * follows the thumb. Progress is a fraction of slideRange, which is the width minus the thumb size
 * and is set in onSizeChanged. Dragging derives progress from the thumb's left edge, giving 0 to
 * 1, while setting progress slides the thumb to that point. The label text comes from the
 * TextFormatter, which formats as a percentage by default. The listener is told the value only
 * when the thumb is released.
 */
package com.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.vallaren.utils.DensityUtil
import app.shape.ShapeDrawableFactory
import kotlin.math.roundToInt

class SeekBarWithText : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Gets touches from onInterceptTouchEvent and onTouchEvent. Its thumb animations are advanced
     * by computeScroll.
     */
    private val dragHelper: ViewDragHelper
    /**
     * One paint draws both lines; drawTrack switches its color between them.
     */
    private val paint: Paint //进度画笔
    private val label = TextView(context)
    private val TAG = "SeekBarWithText"
    private val unitPx = DensityUtil.dpToPx(context, 1f)
    //view背景进度轨道
    private var trackColor: Int = Color.parseColor("#ffcfd7e2")
    //view进度轨道
    private var progressColor: Int = Color.parseColor("#ff2c2d2e")
    private var textColor: Int = 0xFF2C2D2E.toInt()
    private val textSize = 15f
    /**
     * Width in pixels. The label is shifted left by half of it so its centre lines up with the
     * thumb's centre.
     */
    private val labelWidth = 500
    //进度条宽度
    private val strokeWidth = 2 * unitPx
    //进度条高度
    private val trackY = 49 * unitPx
    //小圆点的MarginTop
    private val thumbMarginTop = 36 * unitPx
    //view宽度
    private var viewWidth = 0
    //view高度
    private var viewHeight = 0
    //滑动的距离
    private var slideRange = 0f
    //当前进度
    private var progressValue = 0f
    //小圆点
    private var thumb = View(context)
    //小圆点宽高
    private var thumbSize = 28 * unitPx
    //进度回调
    private var progressListener: ProgressListener? = null
    //取值
    private var interpolator: TextFormatter

    init {
        // The callback is an inner class so it can write progressValue and update the label.
        dragHelper = ViewDragHelper.create(this, DragHelperCallBack())
        paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.color = trackColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth * 1f
        paint.strokeCap = Paint.Cap.ROUND

        //小圆点
        thumb.layoutParams = LayoutParams(thumbSize, thumbSize).apply {
            // clampViewPositionVertical returns this same top, so dragging never moves the thumb
            // off this row.
            topMargin = thumbMarginTop
        }
        // A corner radius of half the size makes the square background a circle.
        thumb.background = ShapeDrawableFactory.createSolidDrawable(thumbSize / 2.0f, Color.WHITE)
        thumb.elevation = 3 * unitPx.toFloat()
        addView(thumb)

        val labelHeight = (unitPx * 22.5).toInt()
        label.textSize = 15f
        label.setTextColor(textColor)
        label.gravity = Gravity.CENTER
        label.getPaint().setFakeBoldText(true)
        label.layoutParams = LayoutParams(labelWidth, labelHeight)
        addView(label)
        // Assigned last because the property has no initializer.
        interpolator = PercentFormatter()
    }

    var progress: Float
        get() = progressValue
        set(progress) {
            progressValue = progress
            label.text = interpolator.format(progress)
            // Posted so the move runs after layout. Setting progress does not notify the listener.
            post { moveThumb(this, progress) }
        }

    fun getText(): String {
        return interpolator.format(progressValue)
    }

    override fun computeScroll() {
        // Keeps redrawing each frame while smoothSlideViewTo is still settling.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The track is drawn before the children, so the thumb and label appear on top of it.
        drawTrack(canvas)
        super.dispatchDraw(canvas)
    }

    fun setColors(@ColorInt trackColor: Int, @ColorInt progressColor: Int) {
        // Read by drawTrack on the next draw.
        this.progressColor = progressColor
        this.trackColor = trackColor
    }

    //事件拦截
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            return dragHelper.shouldInterceptTouchEvent(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes are ignored. For example, a width of 300px with an 84px thumb gives a
        // slideRange of 216.
        if (w == 0 || h == 0) return
        viewWidth = w
        viewHeight = h
        slideRange = (w - thumbSize).toFloat()
        updateLabel(progressValue)
        post { moveThumb(this, progressValue) }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            dragHelper.processTouchEvent(event)
            // Returns true so the view keeps receiving the rest of the gesture.
            return true
        }
        return super.onTouchEvent(event)
    }

    fun setInterpolator(interpolator: TextFormatter) {
        this.interpolator = interpolator
    }

    fun setOnProgressChangedListener(listener: ProgressListener?) {
        this.progressListener = listener
    }

    fun setTextColor(@ColorInt color: Int) {
        textColor = color
        label.setTextColor(color)
    }

    interface ProgressListener {
        fun onProgressChanged(currentProgress: Float)
    }

    interface TextFormatter {
        fun format(progress: Float): String
    }

    class PercentFormatter : TextFormatter {
        override fun format(progress: Float): String {
            // For example, 0.456 becomes 45.6 and rounds to "46".
            return (progress * 100).roundToInt().toString()
        }
    }

    inner class DragHelperCallBack : ViewDragHelper.Callback() {
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            var left = left
            when {
                left < 0 -> {
                    left = 0
                }
                // Keeps the thumb inside the view. With a width of 300 and a thumb of 84, dragging
                // to 250 clamps to 216, and 216 / 216 gives progress 1.
                left > width - thumbSize -> {
                    left = width - thumbSize
                }
                else -> {
                }
            }
            // Progress updates on every drag step but is reported only on release.
            progressValue = left / slideRange
            updateLabel(progressValue)
            postInvalidate() // 重绘
            return left
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // Locks the thumb vertically.
            return thumbMarginTop
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val listener = progressListener
            // Reports the last progress once per release.
            listener?.onProgressChanged(progressValue)
        }

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Only the thumb can be captured; the label cannot be dragged.
            return child == thumb
        }
    }

    private fun drawTrack(canvas: Canvas) {
        val startX = thumbSize / 2.0f
        // The thumb's centre. For example, progress 0.5 with slideRange 216 and an 84px thumb
        // gives 42 + 108 = 150.
        val endX = (thumbSize / 2 + progressValue * slideRange)
        //绘制进度条
        paint.color = trackColor
        // The background line runs between the thumb-centre positions at the two ends of the
        // range.
        canvas.drawLine(startX, trackY * 1f, viewWidth - thumbSize / 2.toFloat(), trackY * 1f, paint)
        paint.color = progressColor
        canvas.drawLine(startX, trackY * 1f, endX, trackY * 1f, paint)
    }

    private fun updateLabel(progress: Float) {
        label.text = interpolator.format(progress)
        // Posted to the label, so positioning waits until its queued work runs.
        label.post { positionLabel(this, progress) }
    }

    private companion object {
        /**
         * These helpers take the instance as a parameter and read its private members.
         */
        private fun moveThumb(textView: SeekBarWithText, progress: Float) {
            // Centers the label over the thumb and slides the thumb to the progress position.
            textView.label.translationX = (progress * textView.slideRange
                    + textView.thumbSize / 2 - textView.labelWidth / 2)
            // The label jumps at once while the thumb animates. The animation continues only
            // through computeScroll.
            textView.dragHelper.smoothSlideViewTo(textView.thumb,
                    (progress * textView.slideRange).toInt(),
                    textView.thumbMarginTop)
            ViewCompat.postInvalidateOnAnimation(textView)
        }

        /**
         * For example, progress 0.5, slideRange 216, an 84px thumb and a 500px label give 108 + 42
         * - 250 = -100.
         */
        private fun positionLabel(textView: SeekBarWithText, progress: Float) {
            // Centers the label over the thumb position for the given progress.
            textView.label.translationX = (progress * textView.slideRange
                    + textView.thumbSize / 2
                    - textView.labelWidth / 2)
        }
    }
}
