/*
 * Draws, on top of the image content, a start dot near the top, an end dot near the bottom and a
 * vertically centred column of pointCount small middle points. Colours and paint style come from
 * XML attributes, and setDarkTheme can override them later. setPointCount redraws only when the
 * count actually changes, and onDraw recomputes every position from the current size.
 */
package com.vallaren.cloud.modules.cycling.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

class TrackStartEndLocationView : AppCompatImageView {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private var pointCount = 3
    /**
     * Radius of the start and end dots only; onDraw uses a separate 2dp value for spacing the
     * middle points.
     */
    private val radius = DensityUtil.dpToPxFloat(context,2.5f)


    private var startColor = Color.parseColor("#CC426BF2") // 起点的颜色

    private var endColor = Color.parseColor("#CCE0192C") // 终点的颜色

    private var middleColor = Color.parseColor("#CFD7E2") // 中间点的颜色


    init {
        // With a round cap, drawPoint renders each middle point as a round dot whose diameter is
        // the stroke width.
        paint.run { strokeWidth = DensityUtil.dpToPxFloat(context,1.5f) }
        paint.run { strokeCap = Paint.Cap.ROUND }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.TrackStartEndLocation)
            startColor = a.getColor(3, startColor)
            endColor = a.getColor(0, endColor)
            middleColor = a.getColor(1, middleColor)
            // The default of 1 selects STROKE, so without that attribute the start and end dots
            // are drawn as rings.
            when(a.getInt(2,1)){ // 1 描边
                0 -> paint.style = Paint.Style.FILL
                1 -> paint.style = Paint.Style.STROKE
                else -> paint.style = Paint.Style.FILL_AND_STROKE
            }

            a.recycle()
        }
    }

    fun setPointCount(count: Int) {
        if (count != pointCount) {
            pointCount = count
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the width is used both as the horizontal centre and as the distance of the end dots
        // from the top and bottom edges.
        val x = width / 2f
        paint.color = startColor
        canvas.drawCircle(x, x,radius, paint)
        paint.color = endColor
        canvas.drawCircle(x, height - x,radius, paint)
        paint.color = middleColor
        val radius = DensityUtil.dpToPxFloat(context,2f)
        // Example with height 100px, a 6px spacing radius and 3 points: totalH = (100 - 30)/2 = 35
        // and pointY = 38. The points land at 38, 50 and 62, so the middle one sits at height/2.
        val totalH = (height.toFloat() - radius * (pointCount * 2 - 1))/2
        val pointY = totalH + radius / 2f
        repeat(pointCount){
            canvas.drawPoint(x, it * radius * 2 + pointY, paint)
        }
    }



    /**
     * Only the start and middle colours change: dark mode uses the i_white resource and light mode
     * uses black. The end colour keeps its current value.
     */
    fun setDarkTheme(darkTheme: Boolean){
        startColor = CommonUtils.getColor(context,R.color.i_white)
        middleColor = startColor
        if (!darkTheme){
            startColor = Color.parseColor("#000000")
            middleColor = Color.parseColor("#000000")
        }
        invalidate()
    }

}
