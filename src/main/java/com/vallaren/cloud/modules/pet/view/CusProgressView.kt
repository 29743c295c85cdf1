/*
 * Draws progress either as a horizontal rounded bar, with an optional circular marker at the
 * progress end, or as a ring when the ring style attribute is set. The XML attributes are read
 * once in init. updatePaints then copies the colours into the paints and, for ring style, switches
 * them to round-capped strokes. Each setter changes state and calls invalidate, so onDraw
 * recomputes every rectangle from the current size, padding and progress on each pass.
 * setProgressHeight also requests layout, because the bar's measured height depends on it.
 */
package com.vallaren.cloud.modules.pet.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import kotlin.math.max
import kotlin.math.min

class CusProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 背景色
    private var bgColor = Color.parseColor("#E6EAEF")

    // 进度条颜色
    private var progressColor = Color.parseColor("#B5FFAF")

    // 进度条高度
    private var progressHeight = 24

    // 圆角大小
    private var cornerRadius = 36f

    // 最大进度值
    var maxProgress = 100
        set(value) {
            field = value
            invalidate()
        }

    /**
     * When false, the bar is drawn through clipProgress, which gives a flat right edge instead of
     * a rounded end.
     */
    private var useRoundedProgress = true

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = bgColor
        style = Paint.Style.FILL
    }

    // 进度条画笔
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressColor
        style = Paint.Style.FILL
    }

    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressColor
        style = Paint.Style.FILL
    }

    // 实际要绘制进度条的rect
    private val bgRect = RectF()
    private val progressRect = RectF()

    // 当前进度
    private var currentProgress = 0

    /**
     * Diameter of the marker circle in pixels; in bar mode it also feeds into the measured height.
     */
    private var indicatorSize = 0

    private var indicatorShow = false

    /**
     * Read only from XML in init; no setter changes it afterwards.
     */
    private var ringStyle = false

    private val clipOuterPath = Path()
    private val clipInnerPath = Path()

    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.CusProgressView, 0, 0
        ).apply {
            progressColor = getColor(R.styleable.CusProgressView_proProgressColor, progressColor)
            bgColor = getColor(R.styleable.CusProgressView_proBgColor, bgColor)
            progressHeight = getDimensionPixelSize(R.styleable.CusProgressView_proHeight, progressHeight)
            cornerRadius = getDimension(R.styleable.CusProgressView_proCorner, cornerRadius)
            maxProgress = getInt(R.styleable.CusProgressView_proMaxProgress, maxProgress)
            currentProgress = getInt(R.styleable.CusProgressView_proCurrentProgress, currentProgress)
            indicatorSize = getDimensionPixelSize(R.styleable.CusProgressView_proIndicatorSize, indicatorSize)
            indicatorShow = getBoolean(R.styleable.CusProgressView_proShowIndicator, indicatorShow)
            ringStyle = getBoolean(R.styleable.CusProgressView_proCircle, ringStyle)
            useRoundedProgress = getBoolean(R.styleable.CusProgressView_proUseRoundedProgress, useRoundedProgress)
            recycle()
        }
        // Runs after the attributes are read so the paints pick up the XML colours and ring style,
        // since the paint initializers above captured only the defaults.
        updatePaints()
    }

    // 绘制flat的进度条
    private fun clipProgress(canvas: Canvas) {
        // Intersecting the plain progress rect with the rounded background shape keeps the rounded
        // left end of the bar but leaves a square cut at the progress position, so at 40% the
        // right edge is straight rather than a half-circle.
        clipOuterPath.reset()
        clipInnerPath.reset()
        clipOuterPath.addRect(progressRect, Path.Direction.CW)
        clipInnerPath.addRoundRect(bgRect, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clipOuterPath)
        val sc = canvas.save()
        canvas.clipPath(clipInnerPath)
        canvas.drawRect(progressRect, progressPaint)
        canvas.restoreToCount(sc)
        canvas.restore()
    }

    private val arcRect = RectF()
    /**
     * The stroke width is half of progressHeight, and the radius is pulled in by that width so the
     * stroke fits the view; for example, a 200x150 view with height 24 gives a 12 px stroke and a
     * radius of 75 - 12 = 63.
     */
    private fun drawRing(canvas: Canvas) {
        val centerX = width.toFloat() / 2f
        val centerY = height.toFloat() / 2f
        val btWidth = progressHeight / 2f
        bgPaint.strokeWidth = btWidth
        progressPaint.strokeWidth = btWidth
        val radius = min(centerX, centerY) - btWidth
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        canvas.drawArc(arcRect, 0f, 360f, false, bgPaint)
        // The sweep scales by maxProgress and starts at 12 o'clock, e.g. 25 of 100 gives 90 degrees.
        val progress = currentProgress * 360f / maxProgress
        canvas.drawArc(arcRect, -90f, progress, false, progressPaint)
    }

    private fun updatePaints() {
        bgPaint.color = bgColor
        progressPaint.color = progressColor
        indicatorPaint.color = progressColor
        // Paints are only ever switched to stroke here, never back to fill, which holds because
        // ringStyle has no setter.
        if (ringStyle) {
            bgPaint.style = Paint.Style.STROKE
            bgPaint.strokeCap = Paint.Cap.ROUND
            progressPaint.style = Paint.Style.STROKE
            progressPaint.strokeCap = Paint.Cap.ROUND
        }
    }

    /**
     * -1 marks an argument as unchanged; since opaque white is the int -1, that colour cannot be
     * applied through this method.
     */
    fun setColorsAndProgress(
        bgColor: Int = -1,
        progressColor: Int = -1,
        currentProgress: Int = -1
    ) {
        if (bgColor != -1) {
            this.bgColor = bgColor
        }
        if (progressColor != -1) {
            this.progressColor = progressColor
        }
        if (currentProgress != -1) {
            this.currentProgress = currentProgress
        }
        updatePaints()
        invalidate()
    }

    fun setBgColor(color: Int) {
        bgColor = color
        updatePaints()
        invalidate()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    fun setCurrentProgress(progress: Int) {
        currentProgress = progress
        invalidate()
    }

    fun setIndicatorShow(show: Boolean) {
        indicatorShow = show
        invalidate()
    }

    fun setIndicatorSize(size: Int) {
        indicatorSize = size
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        updatePaints()
        invalidate()
    }

    /**
     * requestLayout is needed because onMeasure derives the bar-mode height from progressHeight.
     */
    fun setProgressHeight(height: Int) {
        progressHeight = height
        invalidate()
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ring mode uses the default measurement, so its size comes from the layout params.
        if (ringStyle) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Bar mode takes the full offered width and a height just tall enough for the bar or the
        // marker, whichever is larger, plus vertical padding.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            paddingTop + paddingBottom + max(progressHeight, indicatorSize)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制圆环进度条
        if (ringStyle) {
            drawRing(canvas)
            return
        }
        // 计算绘制区域
        val indicatorCenterY = paddingTop.toFloat() + (max(progressHeight, indicatorSize) - progressHeight) / 2f
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val top = indicatorCenterY
        val bottom = top + progressHeight

        // 绘制背景
        // 绘制圆角矩形背景
        bgRect.set(left, top, right, bottom)
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint)

        // Progress is clamped to maxProgress but not below zero, so 50 of 100 on a 300 px track
        // gives 150 px, while a negative value gives a negative width that the check below skips.
        val progressWidth = currentProgress.coerceAtMost(maxProgress).toFloat() / maxProgress * (right - left)
        val progressHorizontalPos = left + progressWidth

        // 绘制圆角的进度rect
        if (progressWidth > 0f) {
            progressRect.set(left, top, progressHorizontalPos, bottom)
            if (useRoundedProgress) {
                canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint)
            } else {
                clipProgress(canvas)
            }
        }

        // 如果有指示器，绘制指示器
        if (indicatorShow) {
            // The marker is drawn even at zero progress, sitting on the left edge of the bar with
            // its centre on the bar's vertical middle.
            val indicatorY = (top + bottom) / 2f
            val indicatorX = progressHorizontalPos // 使用调整后的进度位置
            canvas.drawCircle(indicatorX, indicatorY, indicatorSize / 2f, indicatorPaint)
        }
    }
}
