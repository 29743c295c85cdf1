/*
 * Text view that draws a small marker in a 16dp left gutter: a gray dot by default, a gray
 * asterisk when built with starEnabled true, or custom text after setLeftText. Each constructor
 * sets the gutter padding, dot radius and dot paint. onDraw lets the text draw first and then
 * paints the marker chosen by type. The dot's height comes from the measured height of a capital
 * A, cached in textBounds.
 */
package com.vallaren.cloud.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

/**
 * 左侧染色textview
 */
class LeftDotTextView : AppCompatTextView {
    private var dotRadius: Float
    private var dotPaint: Paint?
    private var leftText //左上角字符
            : String = ""
    /**
     * Picks the marker in onDraw; it becomes TYPE_STAR only through the starEnabled constructor
     * and TYPE_TEXT only through setLeftText.
     */
    private var type = TYPE_NONE
    private var starEnabled = false
    private lateinit var textBounds //文字宽高
            : Rect

    constructor(context: Context) : super(context) {
        // Sets the left padding to 16dp and resets top, right and bottom padding to 0, replacing
        // any padding given in XML.
        setPadding(DensityUtil.dpToPx(getContext(), 16f), 0, 0, 0)
        dotRadius = DensityUtil.dpToPxFloat(getContext(), 2.5f)
        dotPaint = Paint()
        dotPaint!!.color = CommonUtils.getColor(getContext(), R.color.niu_gray)
        compoundDrawablePadding = 16
        textBounds = Rect()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setPadding(DensityUtil.dpToPx(getContext(), 16f), 0, 0, 0)
        dotRadius = DensityUtil.dpToPxFloat(getContext(), 2.5f)
        dotPaint = Paint()
        dotPaint!!.color = CommonUtils.getColor(getContext(), R.color.niu_gray)
        compoundDrawablePadding = 16
        textBounds = Rect()
    }

    constructor(context: Context, starEnabled: Boolean) : super(context) {
        setPadding(DensityUtil.dpToPx(getContext(), 16f), 0, 0, 0)
        dotRadius = DensityUtil.dpToPxFloat(getContext(), 2.5f)
        dotPaint = Paint()
        dotPaint!!.color = CommonUtils.getColor(getContext(), R.color.niu_gray)
        compoundDrawablePadding = 16
        textBounds = Rect()
        if (starEnabled) {
            type = TYPE_STAR
        }
        this.starEnabled = starEnabled
    }

    private fun getTextHeight(): Int {
        // An empty rect means nothing has been measured yet. The first call measures "A" with the
        // text paint, and later calls reuse that height.
        return (if (textBounds.height() > 0) textBounds.height() else {
            paint.getTextBounds("A", 0, 1, textBounds)
            textBounds.height()
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (type) {
            TYPE_STAR -> {
                dotPaint!!.setTextSize(DensityUtil.spToPxFloat(context, 12f))
                dotPaint!!.setTextAlign(Paint.Align.CENTER)
                // The asterisk is centred at 8dp minus the radius, the same x as the dot, and
                // drawn one radius below the baseline.
                canvas.drawText(
                    "*",
                    DensityUtil.dpToPxFloat(context, 8f) - dotRadius,
                    baseline + dotRadius,
                    dotPaint!!
                )
            }
            // Left text uses the view's own text paint and starts at x 0, inside the left padding.
            TYPE_TEXT -> canvas.drawText(leftText, 0f, baseline.toFloat(), paint)
            else -> {
                // Centres the dot on the cap height above the baseline, then clamps it between one
                // radius and half the view height. Example: baseline 60, cap height 30 and view
                // height 80 give min(max(r, 45), 40) = 40.
                val yPos = Math.min(
                    Math.max(
                        dotRadius,
                        baseline - getTextHeight() / 2f
                    ), height / 2f
                )
                canvas.drawCircle(
                    DensityUtil.dpToPxFloat(context, 8f) - dotRadius,
                    yPos,
                    dotRadius,
                    dotPaint!!
                )
            }
        }
    }

    fun setLeftText(txt: String) {
        type = TYPE_TEXT
        leftText = txt
        // A fresh rect clears the cached height, so getTextHeight measures again.
        textBounds = Rect()
        invalidate()
    }

    companion object {
        const val TYPE_NONE = 0
        const val TYPE_STAR = 1
        const val TYPE_TEXT = 2
    }
}
