/*
 * Draws a horizontal slider: a knob ImageView that ViewDragHelper moves over a gradient track with
 * ticks at both ends and in the middle. The value is knob.left over the knob's travel, rounded to
 * two decimals and kept in 0..1. A released drag or a tap away from the knob moves it and reports
 * the value to seekbarCallback. setSeekbarPercent animates the knob without reporting. A percent
 * set before layout waits in pendingPercent until onSizeChanged.
 */
package com.vallaren.cloud.modules.battery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.log.NiuLog as LogUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NumberUtils

/***
 *  带渐变轨道和刻度的可拖动滑杆
 */
class BatteryNoLimitedSeekBar : FrameLayout {

    /**
     * Property initializers have already run when this body executes; the attribute-set
     * constructor repeats the same steps.
     */
    constructor(context: Context) : super(context) {
        knob.layoutParams = FrameLayout.LayoutParams(knobWidth, FrameLayout.LayoutParams.MATCH_PARENT)
        knob.scaleType = ImageView.ScaleType.CENTER_INSIDE
        knob.setBackgroundResource(R.mipmap.pic_knob)
        addView(knob)
        // 初始化滑杆
        trackPaint.apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#CFD7E2")
            strokeWidth = 2f
        }
        // 初始化刻度线
        tickPaint.apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#CFD7E2")
        }
        // A ViewGroup skips onDraw by default; without this the track and ticks would not be
        // drawn.
        setWillNotDraw(false)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        knob.layoutParams = FrameLayout.LayoutParams(knobWidth, FrameLayout.LayoutParams.MATCH_PARENT)
        knob.scaleType = ImageView.ScaleType.CENTER_INSIDE
        knob.setBackgroundResource(R.mipmap.pic_knob)
        addView(knob)
        // 初始化滑杆
        trackPaint.apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#CFD7E2")
            strokeWidth = 2f
        }
        // 初始化刻度线
        tickPaint.apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#CFD7E2")
        }
        setWillNotDraw(false)
    }

    private val tag = BatteryNoLimitedSeekBar::class.java.simpleName
    private val knob = ImageView(context)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * Spread evenly over the track by the shader from onSizeChanged, since positions are null.
     */
    private var gradientColors = intArrayOf(
        Color.parseColor("#60CFF4"),
        Color.parseColor("#6B8DD6"),
        Color.parseColor("#8357FF")
    )

    /**
     * The track and the knob centre's travel both start and end half this width in from the edges.
     */
    private val knobWidth = DensityUtils.dpToPx(context, 44f) // 滑块宽度
    private val tickWidth = DensityUtils.dpToPxFloat(context, 2f) // 刻度宽度
    /**
     * The track bar is this tall overall and the ticks twice this tall, both centred vertically.
     */
    private val trackHalfHeight = DensityUtils.dpToPxFloat(context, 4f)// 滑杆高度

    /**
     * Its callback lets only the knob be captured.
     */
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, DragHelperCallBack())  // 拖动帮助类
    // 是否可以滑动
    private var seekEnabled = true

    // 滑动进度改变回调
    private var seekbarCallback: ValueCallback2<Float>? = null

    // Percent requested before the view had a width; applied once it is laid out.
    private var pendingPercent: Float? = null

    /**
     * Advances each smoothSlideViewTo animation frame by frame until it settles.
     */
    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    // 绘制渐变进度条
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height
        // 绘制线
        canvas.drawRect(
            knobWidth / 2f,
            height / 2 - trackHalfHeight / 2f,
            width - knobWidth / 2f,
            height / 2 + trackHalfHeight / 2f,
            trackPaint
        )

        // 绘制刻度
        canvas.drawRect(
            knobWidth / 2f - tickWidth,
            height / 2 - trackHalfHeight,
            knobWidth / 2f - tickWidth + trackHalfHeight,
            height / 2 + trackHalfHeight,
            tickPaint
        )
        // The middle tick is centred on width/2 and 2*tickWidth wide; the end ticks are
        // trackHalfHeight wide near the track ends.
        canvas.drawRect(
            width / 2 - tickWidth,
            height / 2 - trackHalfHeight,
            width / 2 + tickWidth,
            height / 2 + trackHalfHeight,
            tickPaint
        )
        canvas.drawRect(
            width - knobWidth / 2f + tickWidth - trackHalfHeight,
            height / 2 - trackHalfHeight,
            width - knobWidth / 2f + tickWidth,
            height / 2 + trackHalfHeight,
            tickPaint
        )

    }

    /**
     * When the finger lifts away from the knob, the knob slides to the clamped tap point. Every
     * event also goes to dragHelper, and returning true keeps the gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (seekEnabled) {
                if (event.action == MotionEvent.ACTION_UP) {
                    // Example: knobWidth 100, width 600: a tap at x 20 becomes 50 and the knob
                    // slides to left 0.
                    val pointX = clampToTrack(event.x)
                    // 当点击的位置不在滑块的位置上时
                    if (isOutsideKnob(pointX.toInt())) {
                        slideKnobTo(pointX)
                    }
                }
            }
            dragHelper.processTouchEvent(event)
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * dragHelper decides whether to take events away from the knob child.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            return dragHelper.shouldInterceptTouchEvent(event)
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Stops ancestors, for example a scrolling list, from taking the gesture mid-drag.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    // 当视图大小发生变化时调用
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The gradient spans the track between the knob-centre extremes, so it is rebuilt for each
        // new width.
        super.onSizeChanged(w, h, oldw, oldh)
        // 渐变色Shader
        trackPaint.shader =
            LinearGradient(
                knobWidth / 2f,
                0f,
                width - knobWidth / 2f,
                0f,
                gradientColors,
                null,
                Shader.TileMode.CLAMP
            )
        // Posted so the stored percent is applied after this layout pass, against the new width.
        pendingPercent?.let { p ->
            pendingPercent = null
            post { setSeekbarPercent(p) }
        }
    }

    // 拖动帮助类的回调
    inner class DragHelperCallBack : ViewDragHelper.Callback() {

        /**
         * Keeps knob.left within 0..width-knobWidth, the same range currentPercent divides by.
         */
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            LogUtils.debug(tag, "clampViewPositionHorizontal left $left")
            // 限制子视图的水平位置在有效范围内

            return when {
                left < 0 -> {
                    0
                }
                left > width - knobWidth -> {
                    width - knobWidth
                }
                else -> {
                    left
                }
            }
        }


        /**
         * Fires once when a drag ends, not while the knob moves.
         */
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // 通知滑动百分比改变
            notifyPercentChanged()
        }

        /**
         * Only the knob can be dragged, and not while seekEnabled is false, which includes the 600
         * ms after a tap slide.
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            LogUtils.debug(tag, "tryCaptureView child $child")
            // 判断是否可以拖动子视图
            return seekEnabled && child == knob
        }
    }

    // 计算进度百分比
    private fun currentPercent(): Float {
        // Works out to knob.left / (width - knobWidth), rounded half-up to two places. Example:
        // width 600, knobWidth 100, knob.left 250 gives 250/500 = 0.5. With zero travel it returns
        // 0.
        var value = 0f
        val sart = knobWidth / 2f
        val end = width - knobWidth / 2f
        if (sart != end) {
            value = NumberUtils.roundHalfUpFloat((knob.left + sart - sart) / (end - sart), 2)
        }
        return value.coerceIn(0f, 1f)
    }


    // 通知滑动百分比改变
    private fun notifyPercentChanged() {
        seekbarCallback?.accept(currentPercent())
    }

    /**
     * @param x 输入尺寸
     * @return 在滚动范围内的尺寸
     */
    private fun clampToTrack(x: Float): Float {
        // Limits x to the span of knob-centre positions, so a slide target never pushes the knob
        // past either end.
        val sart = knobWidth / 2f
        val end = width - knobWidth / 2f
        return x.coerceIn(sart, end)
    }

    /**
     * 是否需要滑动的
     * @param x 点击的位置
     * @return true 是 ，false，否
     */
    private fun isOutsideKnob(x: Int): Boolean {
        // Both knob edges count as on the knob.
        return !(x <= knob.right && knob.left <= x)

    }


    /**
     * Sets knob.left to x minus half the knob width, centring the knob on the tap.
     */
    private fun slideKnobTo(x: Float) {
        dragHelper.smoothSlideViewTo(knob, (x - knobWidth / 2).toInt(), 0)
        ViewCompat.postInvalidateOnAnimation(this)
        // Blocks taps and drags during the slide; after 600 ms the percent is reported and
        // seekEnabled is taken from isEnabled, so a bar disabled meanwhile stays disabled.
        seekEnabled = false
        // 0.6 秒后通知进度并恢复可滑动
        Handler(Looper.getMainLooper())
            .postDelayed({
                notifyPercentChanged()
                seekEnabled = isEnabled
            }, 600)
    }


    /**
     * 设置滚动条是否启用
     */
    fun setSeekBarEnable(enable: Boolean) {
        // Disabling hides the knob with INVISIBLE, which keeps its place, and fades the whole bar
        // to 0.4 alpha.
        seekEnabled = enable
        isEnabled = enable
        knob.visibility = if (enable) View.VISIBLE else View.INVISIBLE
        alpha = if (enable) {
            1f
        } else {
            0.4f
        }
    }

    /**
     * 设置滑动回调
     */
    fun setSeekbarChangedCallback(callback: ValueCallback2<Float>) {
        this.seekbarCallback = callback
    }


    /**
     * 设置滚动条的百分比
     * @param percent 百分比
     */
    fun setSeekbarPercent(percent: Float) {
        // Values outside 0..1 are ignored silently.
        if (percent < 0f || percent > 1f) {
            return
        }
        // Before layout the width is 0, so the value is stored for onSizeChanged; only the last
        // such call is kept.
        if (width == 0) {
            pendingPercent = percent
            return
        }
        //如果滑杆百分比相等就不滑了
        if (percent == currentPercent()) {
            return
        }
        // The check above compares with the two-decimal current percent, and this method never
        // calls seekbarCallback.
        val sart = knobWidth / 2f
        val end = width - knobWidth / 2f
        // Example: width 600, knobWidth 100: travel 500, so percent 0.3 puts knob.left at 150.
        val value = (end - sart) * percent
        dragHelper.smoothSlideViewTo(knob, value.toInt(), 0)
        ViewCompat.postInvalidateOnAnimation(this)
    }

}
