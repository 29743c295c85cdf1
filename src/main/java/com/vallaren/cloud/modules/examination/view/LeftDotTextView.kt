/*
 * Draws a small gray marker to the left of the text: a filled circle by default, or an asterisk
 * when built with the star flag. Each constructor sets a 16 dp left padding to leave room for the
 * marker and creates the paint that onDraw uses. onDraw lets the normal text render first and then
 * paints the marker on top.
 */
package com.vallaren.cloud.modules.examination.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.ClickUtils
import com.vallaren.utils.DensityUtil as DimenUtils
class LeftDotTextView : AppCompatTextView {
    /**
     * Radius in raw pixels, not dp; it also shifts both the x and y position of the marker.
     */
    private val dotRadius = 6.0f
    private var paint: Paint? = null

    /**
     * Only the three-argument constructor sets this; the other two leave it false and so draw the
     * circle.
     */
    private var starMode = false

    constructor(context: Context) : super(context) {
        setPadding(DimenUtils.dpToPx(context, 16f), 0, 0, 0)
        paint = Paint()
        paint!!.color = ClickUtils.getColor(context, R.color.niu_gray)
        compoundDrawablePadding = 16
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setPadding(DimenUtils.dpToPx(context, 16f), 0, 0, 0)
        paint = Paint()
        paint!!.color = ClickUtils.getColor(context, R.color.niu_gray)
        compoundDrawablePadding = 16
    }

    constructor(context: Context, isStar: Boolean) : super(context) {
        setPadding(DimenUtils.dpToPx(context, 16f), 0, 0, 0)
        paint = Paint()
        paint!!.color = ClickUtils.getColor(context, R.color.niu_gray)
        compoundDrawablePadding = 16
        starMode = isStar
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (starMode) {
            paint!!.textSize = DimenUtils.spToPx(context, 12f)
            paint!!.textAlign = Paint.Align.CENTER
            // The x centre is 8 dp minus the radius, so at 2x density it is 16 - 6 = 10 px, inside
            // the 16 dp padding; the star sits 6 px below the first line's baseline.
            canvas.drawText(
                "*",
                DimenUtils.dpToPxF(context, 8f) - dotRadius,
                baseline + dotRadius,
                paint!!
            )
        } else {
            // The circle's centre y is half the text bounds height plus the radius, measured from
            // the view's top rather than from the baseline.
            canvas.drawCircle(
                DimenUtils.dpToPxF(context, 8f) - dotRadius,
                textHeight / 2f + dotRadius,
                dotRadius, paint!!
            )
        }
    }

    // Measured with the text view's own paint, not the dot paint
    private val textHeight: Int
        get() {
            val text = text.toString()
            val bounds = Rect()
            getPaint().getTextBounds(text, 0, text.length, bounds)
            return bounds.height()
        }
}
