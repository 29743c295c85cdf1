/*
 * Draws a horizontal value axis with one draggable thumb whose width stands for a fixed-length
 * range, so dragging it picks the window leftProgress to leftProgress + rangeLength inside
 * minValue..maxValue. Touches go through ViewDragHelper to DragHelperCallBack, which clamps the
 * thumb, stores its left pixel in thumbX, converts that pixel back to leftProgress and moves the
 * two value labels to the thumb's edges. Values map linearly to pixels over viewWidth, which
 * onMeasure sets, and onSizeChanged places the thumb from the stored progress. The setters only
 * store values; refreshLayout or refreshTexts must be called afterwards for the view to show them.
 */
package com.vallaren.cloud.modules.tirepressure.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.customview.widget.ViewDragHelper
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory
import kotlin.math.pow

/**
 * 双进度seekbar
 */
class SegmentedSeekBar : FrameLayout {
    private val logTag = "SegmentedSeekBar"
    private val dragHelper: ViewDragHelper


    /**
     * Pixels per dp; every size below is a dp count multiplied by it.
     */
    private val density = DensityUtils.dpToPxFloat(context, 1f)
    /**
     * Height that onMeasure forces on the view, whatever the parent asks for.
     */
    private val defaultHeight = 68 * density

    /**
     * 滑块值
     */
    private var minValue = 0f//最小值
    private var maxValue = 100f//最大值
    /**
     * Value at the thumb's left edge; the right edge value is always computed as leftProgress +
     * rangeLength rather than stored.
     */
    private var leftProgress = 30f//左边滑块值
    /**
     * Sets the thumb's pixel width through valueToPixelWidth, e.g. 20 on a 0..100 axis in a 1000
     * px view gives 200 px.
     */
    private var rangeLength = 20f//范围选择长度

    /**
     * 刻度文字
     */
    private var textSize = 15f
    private var textColor = 0xff7c828c.toInt()
    private var selectedTextColor = 0xff2c2d2e.toInt()


    /**
     * 底部范围线
     */
    private val lineWidth = 2.0f * density
    private var lineColor = 0xffcfd7e2.toInt()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * Top of the thumb row, 36 dp, which leaves room for the 23 dp labels above it; the axis line
     * is drawn at this row's vertical centre.
     */
    private val seekBarTop = (20f + 8f + 8f) * density
    private val thumbHeight = 28 * density
    private val shadowColor = 0x30000000
    private val thumbElevation = density * 4


    /**
     * 刻度显示精度
     * 0：整数
     * 1：小数点1位
     * 2：小数点2位
     */
    private var precision = 0

    /**
     * 左滑块
     */
    private val thumbView: SeekBarView = SeekBarView(context)
    /**
     * Left edge of the thumb in pixels, relative to this view; written by the drag clamp,
     * onSizeChanged and refreshLayout, and read when laying out the thumb and the labels.
     */
    private var thumbX = 0
    /**
     * Width taken from the width measure spec; it stays 0 until the first measure, and every
     * value-to-pixel conversion scales by it.
     */
    private var viewWidth = 0f

    constructor(context: Context) : this(context, null)
    /**
     * Kotlin runs every property initializer, including the labels declared further down, before
     * this body, so initViews can already use them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dragHelper = ViewDragHelper.create(this, DragHelperCallBack())
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = lineWidth
        linePaint.strokeCap = Paint.Cap.ROUND
        linePaint.color = lineColor
        initViews()
    }

    private fun initViews() {
        //添加最小值文字
        minLabel.setTextColor(textColor)
        minLabel.textSize = textSize
        minLabel.text = formatValue(minValue)
        // The width is 300 raw px, not dp, and the margin is -150 px, so the text is centred on
        // the bar's left end. The height is 23 dp, rounded down to whole pixels.
        val params1 = LayoutParams((150 + 150).toInt(), (density * 23).toInt())
        params1.leftMargin = -150
        minLabel.gravity = Gravity.CENTER_HORIZONTAL
        minLabel.layoutParams = params1
        addView(minLabel)
        //添加最大值文字
        maxLabel.setTextColor(textColor)
        maxLabel.textSize = textSize
        maxLabel.text = formatValue(maxValue)
        maxLabel.gravity = Gravity.CENTER_HORIZONTAL
        // Same 300 px box as the min label, anchored to the right edge with a -150 px margin so
        // the text centres on the bar's right end.
        val params2 = LayoutParams((150 + 150).toInt(), (density * 23).toInt())
        params2.rightMargin = -150
        params2.gravity = Gravity.RIGHT
        maxLabel.layoutParams = params2
        addView(maxLabel)
        //添加左滑块文字
        leftLabel.paint.isFakeBoldText = true
        leftLabel.setTextColor(selectedTextColor)
        leftLabel.textSize = textSize
        leftLabel.text = formatValue(leftProgress)
        // No margin here: the label's position comes entirely from the translationX set in
        // layoutLabels.
        leftLabel.layoutParams = LayoutParams((150 + 150).toInt(), (density * 23).toInt())
        leftLabel.gravity = Gravity.CENTER_HORIZONTAL
        addView(leftLabel)
        //添加右滑块文字
        rightLabel.paint.isFakeBoldText = true
        rightLabel.setTextColor(selectedTextColor)
        rightLabel.textSize = textSize
        rightLabel.text = formatValue(leftProgress + rangeLength)
        rightLabel.layoutParams = LayoutParams((150 + 150).toInt(), (density * 23).toInt())
        rightLabel.gravity = Gravity.CENTER_HORIZONTAL
        addView(rightLabel)
        //添加左进度滑块
        val params = LayoutParams(density.toInt() * 95, thumbHeight.toInt())
        params.topMargin = seekBarTop.toInt()
        params.bottomMargin = density.toInt() * 4
        params.leftMargin = thumbX
        thumbView.layoutParams = params
        thumbView.elevation = thumbElevation
        // outlineSpotShadowColor exists only from API 28, so older devices keep the default shadow
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            thumbView.outlineSpotShadowColor = shadowColor
        }
        addView(thumbView)
    }

    override fun dispatchDraw(canvas: Canvas) {
        //绘制数轴
        val startY = seekBarTop + (thumbHeight - lineWidth) / 2f
        val startX = density
        val endX = viewWidth - linePaint.strokeWidth
        canvas.drawLine(startX, startY, endX, startY, linePaint)
        val startY2 = startY - lineWidth
        val endY2 = startY + lineWidth
        // The end ticks are rects one lineWidth wide and two tall; the paint is STROKE, so they
        // are outlined with the 2 dp stroke.
        canvas.drawRect(startX, startY2, startX + lineWidth, endY2, linePaint)
        canvas.drawRect(endX - lineWidth, startY2, endX, endY2, linePaint)
        // Runs after the axis is drawn, so the thumb and labels are painted over it.
        super.dispatchDraw(canvas)
    }

    internal inner class DragHelperCallBack : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Only the thumb can be dragged; touches on the labels start no drag.
            return child == thumbView
        }


        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // Pins the thumb's top at seekBarTop, so vertical finger movement never moves it.
            return seekBarTop.toInt()
        }

        /**
         * Runs on each drag move and clamps the proposed left to 0..width minus the thumb width,
         * so the whole thumb stays inside the view; width 1000 with a 200 px thumb allows 0..800.
         * The clamped value becomes thumbX, the progress and labels follow, and the listener fires
         * only when leftProgress actually changed.
         */
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            var final: Int
            if (left < 0) {
                final = 0
                thumbX = final
            } else {
                val rightBound = width - child.width
                if (left > rightBound) {
                    final = rightBound
                    thumbX = final
                } else {
                    final = left
                    thumbX = final
                }
            }
            val oldLeftProgress = leftProgress

            // Maps the pixel back to a value: 300 px of 1000 on 0..100 gives 30.
            setLeftProgressByPixel(thumbX.toFloat())
            updateLabelsAndPosition()

            //回调更新刻度
            if (leftProgress != oldLeftProgress) {
                progressListener?.onProgressChanged()
            }
            return final
        }

        /**
         * On release the thumb's layout margin is set to where it was last clamped, with no snapping.
         */
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // ViewDragHelper moves the child by offsets; writing the margin makes the next layout
            // pass keep the thumb where it was dropped.
            layoutThumbView()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Lets ViewDragHelper decide whether to take the gesture from a child; a null event falls
        // back to FrameLayout.
        return ev?.let { dragHelper.shouldInterceptTouchEvent(it) } ?: super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return event?.let {
            // Returning true keeps the rest of the gesture coming here, so the drag can continue.
            dragHelper.processTouchEvent(it)
            true
        } ?: super.onTouchEvent(event)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the spec's size rather than a measured width, so under an AT_MOST spec this is the
        // largest width allowed.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        // Keeps the width spec's size and mode but always makes the height exactly defaultHeight.
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec)),
            MeasureSpec.makeMeasureSpec(defaultHeight.toInt(), MeasureSpec.EXACTLY)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Skipped while the view has no width, since every position would collapse to 0.
        if (w != 0) {
            thumbX = progressToPixel(leftProgress).toInt()
            // Posted so the thumb's layout params change after the current layout pass ends.
            layoutThumbLater()
            updateLabelsAndPosition()
        }
    }

    private fun progressToPixel(value: Float): Float {
        // Linear map from value to pixels: width 1000 on 0..100 puts 30 at 300 px.
        return viewWidth / (maxValue - minValue) * (value - minValue)
    }

    private fun layoutThumbLater() {
        post { layoutThumbView() }
    }

    private fun layoutThumbView() {
        val params = thumbView.layoutParams as LayoutParams
        // Width comes from rangeLength and the left margin from thumbX; setting layoutParams again
        // requests a new layout.
        params.width = valueToPixelWidth(rangeLength).toInt()
        params.leftMargin = thumbX
        thumbView.layoutParams = params
    }

    /**
     * 数值 -> 像素宽度
     */
    private fun valueToPixelWidth(value: Float): Float {
        val totalValue = maxValue - minValue
        return viewWidth / totalValue * value
    }

    /**
     * Only updates the label texts; the thumb and label positions stay as they are.
     */
    fun refreshTexts() {
        minLabel.text = formatValue(minValue)
        maxLabel.text = formatValue(maxValue)
        leftLabel.text = formatValue(leftProgress)
        rightLabel.text = formatValue(leftProgress + rangeLength)
    }

    /**
     * Call after setRange, setLeftProgressAndRange or setLeftProgress, so the thumb and all labels
     * reflect the stored values.
     */
    fun refreshLayout() {
        minLabel.text = formatValue(minValue)
        maxLabel.text = formatValue(maxValue)
        thumbX = progressToPixel(leftProgress).toInt()
        layoutThumbLater()
        updateLabelsAndPosition()
    }

    fun setLeftAndRightTextColor(textColor: Int) {
        leftLabel.setTextColor(textColor)
        rightLabel.setTextColor(textColor)
    }

    private val leftLabel: TextView = TextView(context)
    private val rightLabel: TextView = TextView(context)

    private val minLabel: TextView = TextView(context)
    private val maxLabel: TextView = TextView(context)

    /**
     * 格式化数值
     */
    private fun formatValue(value: Float): String {
        // precision 0 truncates toward zero, so 29.9 shows as 29; precision 1 rounds, so 29.96
        // shows as 30.0.
        var num = if (precision == 0) {//整数
            value.toInt()
        } else if (precision == 1) {//小数点1位
            (Math.round(value * 10) / 10f)//四舍五
        } else {//小数点2位
            // Any other precision truncates to that many places (2 turns 12.347 into 12.34), then
            // holds the result within minValue..maxValue.
            val pow = 10.0.pow(precision.toDouble()).toFloat()
            var tmp = (value * pow).toInt() / pow
            if (tmp > maxValue) {
                tmp = maxValue
            }
            if (tmp < minValue) {
                tmp = minValue
            }
            tmp
        }
        return num.toString()
    }

    /**
     * 更新左滑块|右滑块提示文字等
     */
    private fun updateLabelsAndPosition() {
        leftLabel.text = formatValue(leftProgress)
        rightLabel.text = formatValue(leftProgress + rangeLength)
        // Posted because the label widths used for centring are only known after layout.
        post { layoutLabels() }
    }

    private fun layoutLabels() {
        // Centres the 300 px label box on the thumb's left edge; label widths are Int, so halving
        // them rounds down.
        leftLabel.translationX = thumbX.toFloat() - leftLabel.width / 2
        // The right label centres on thumbX plus the thumb width from rangeLength, which is the
        // thumb's right edge.
        rightLabel.translationX = thumbX + valueToPixelWidth(rangeLength) - rightLabel.width / 2
    }

    private fun setLeftProgressByPixel(pixel: Float) {
        val percent = pixel / viewWidth
        val newProgress = minValue + (maxValue - minValue) * percent
        // Floors at minValue, then caps so the range end stays at or below maxValue; 85 with range
        // 20 on 0..100 becomes 80.
        val leftProgress2 = if (newProgress < minValue) minValue else newProgress
        val left2right = rangeLength
        this.leftProgress = if (leftProgress2 + left2right > maxValue) {
            maxValue - left2right
        } else {
            leftProgress2
        }
    }

    /**
     * 范围线
     */
    private class SeekBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
        private val density = DensityUtils.dpToPxFloat(context, 1f)

        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        private val strokeWidth = 0.5f * density

        //背景线条
        private val backgroundColor = 0x19000000
        private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        private val lineColor = 0xe67c828c.toInt()
        private val lineHeight = 15 * density
        private val lineStrokeWidth = 3f * density
        private val lineSpacing = 5f * density
        /**
         * Width of the three-line grip: three 3 dp strokes plus two 5 dp gaps, 19 dp in all.
         */
        private val totalWidth = lineStrokeWidth * 3 + lineSpacing * 2
        private val rect = RectF()

        init {
            paint.color = backgroundColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            linePaint.color = lineColor
            linePaint.style = Paint.Style.STROKE
            linePaint.strokeWidth = lineStrokeWidth
            linePaint.strokeCap = Paint.Cap.ROUND
            val cornerRadius = 4 * density
            // The visible box comes from this background drawable, built with a 4 dp radius,
            // white, backgroundColor and the 0.5 dp stroke; onDraw only adds the grip lines.
            background = ShapeDrawableFactory.instance.createStrokedDrawable(cornerRadius, Color.WHITE, backgroundColor, strokeWidth)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            //画三条竖线
            val lineAreaWidth = totalWidth
            // X of the first line's centre: the 19 dp grip is centred in the thumb, plus half a
            // stroke because lines are stroked about their x. The later lines sit 8 dp apart,
            // centre to centre.
            val paddingLeft: Float = (measuredWidth - lineAreaWidth) / 2f + lineStrokeWidth / 2f
            val startX = paddingLeft
            // The 15 dp lines are centred vertically; round caps extend each one by half the
            // stroke width at both ends.
            val starY: Float = (measuredHeight - lineHeight) / 2f
            val endX = paddingLeft
            val endY = lineHeight + (measuredHeight - lineHeight) / 2f
            canvas.drawLine(startX, starY, endX, endY, linePaint)
            val startX2 = paddingLeft + (lineSpacing + lineStrokeWidth)
            val startY2 = starY
            val endX2 = startX2
            val endY2 = endY
            canvas.drawLine(startX2, startY2, endX2, endY2, linePaint)
            val startX3 = paddingLeft + (lineSpacing + lineStrokeWidth) * 2
            val startY3 = starY
            val endX3 = startX3
            val endY3 = endY
            canvas.drawLine(startX3, startY3, endX3, endY3, linePaint)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * 设置数轴范围
     */
    fun setRange(minValue: Float, maxValue: Float) {
        // Only stores the bounds; the labels and thumb keep their old state until refreshLayout.
        this.minValue = minValue
        this.maxValue = maxValue
    }

    /**
     * 设置左滑块位置|范围长度
     */
    fun setLeftProgressAndRange(leftProgress: Float, rangeLength: Float) {
        // Stores both without range checks; refreshLayout applies them to the thumb width,
        // position and labels.
        this.leftProgress = leftProgress
        this.rangeLength = rangeLength
    }

    private var progressListener: OnProgressChangedListener? = null

    fun setLeftProgress(leftProgress: Float) {
        this.leftProgress = leftProgress
    }

    fun getLeftProgress(): Float {
        // Returns the value rounded or truncated by precision, as in roundProgress, not the raw
        // float from the drag.
        return roundProgress(leftProgress)
    }

    /**
     * The right end is derived, never stored: the rounded sum of leftProgress and rangeLength.
     */
    fun getRightProgress(): Float {
        return roundProgress(leftProgress + rangeLength)
    }

    /**
     * 四舍五入进度
     */
    private fun roundProgress(value: Float): Float {
        // Same rules as formatValue, but returning a Float: 0 truncates, 1 rounds to one place,
        // and any other precision truncates and clamps to the axis bounds.
        return if (precision == 0) {
            value.toInt().toFloat()
        } else if (precision == 1) {
            (Math.round(value * 10) / 10f)
        } else {
            val pow = 10.0.pow(precision.toDouble()).toFloat()
            var result = (value * pow).toInt() / pow
            if (result > maxValue) {
                result = maxValue
            }
            if (result < minValue) {
                result = minValue
            }
            result
        }
    }

    fun setOnProgressChangedListener(progressListener: OnProgressChangedListener?) {
        this.progressListener = progressListener
    }

    fun setLineColor(@ColorInt lineColor: Int) {
        this.lineColor = lineColor
        // Updates the paint that dispatchDraw uses; the new colour shows on this view's next
        // redraw.
        linePaint.color = lineColor
    }

    interface OnProgressChangedListener {
        /**
         * 滑块移动回调
         */
        fun onProgressChanged()
    }

    /**
     * 设置刻度显示精度
     */
    fun setPrecision(precision: Int) {
        // Getters use the new precision at once; labels use it at the next refreshTexts,
        // refreshLayout or drag.
        this.precision = precision
    }
}
