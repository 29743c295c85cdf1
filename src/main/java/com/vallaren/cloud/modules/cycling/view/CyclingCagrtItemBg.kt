/*
 * Paints one blurred, filled shape behind its content, using software rendering so the blur mask
 * applies. The shape is a rectangle inset 8dp from the left, top and right edges that reaches the
 * bottom edge. Its top corners are rounded by half the view width and its bottom corners are
 * square. The path is rebuilt only in onSizeChanged and just drawn in onDraw, so before the first
 * non-zero size nothing is painted.
 */
package com.vallaren.cloud.modules.cycling.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vallaren.utils.DensityUtil

class CyclingCagrtItemBg : View {

    private val blurPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val rect = RectF()
    private val radii = FloatArray(8)
    private val path = Path()
    private var viewHeight = 0
    private var viewWidth = 0
    private var radius = 20f

    private val inner = DensityUtil.dpToPxFloat(context,1f)

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null) // BlurMaskFilter 需要软件绘制
        blurPaint.style = Paint.Style.FILL
        blurPaint.maskFilter = BlurMaskFilter(20f,BlurMaskFilter.Blur.NORMAL)
        blurPaint.color = Color.parseColor("#47ffd0")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, blurPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width or height keeps the previous path unchanged.
        if(w == 0 || h == 0) return
        viewHeight = h
        viewWidth = w
        // The indexed assignment calls RectF.set with left, top, right and bottom. For example,
        // width 300 and inner 3px give 24, 24, 276, h.
        rect[8 * inner, 8 * inner, w - 8 * inner] = h.toFloat()
        radius = viewWidth / 2f
        // Radii come as x/y pairs for each corner in order. The first two pairs round the top
        // corners and the last two leave the bottom corners square.
        radii[0] = radius
        radii[1] = radius
        radii[2] = radius
        radii[3] = radius
        radii[4] = 0f
        radii[5] = 0f
        radii[6] = 0f
        radii[7] = 0f
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
    }
}
