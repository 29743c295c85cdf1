/*
 * Draws a soft blurred glow behind the track thumbnail, with the canvas origin moved to the view
 * centre. While the current point lies inside the static square it paints a blurred rectangle in a
 * dim shadow colour at the centre. Otherwise it paints the rectangle in a stronger highlight
 * colour centred on the point. The glow size comes from setSize or setupTtv (half the linked
 * TrackThumbnailView), or from onSizeChanged if it is still zero. updatePoint passes incoming
 * coordinates through the linked view's scaleToView, so the glow follows the thumbnail's pixel
 * mapping, then requests a redraw.
 */
package com.vallaren.cloud.modules.cycling.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.min

class TrackThumbnailBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 可调的最小静止半径
    private var minStaticScope = 0F

    /**
     * pointX and pointY are pixel offsets from the view centre, because onDraw translates the
     * canvas before either draw method uses them.
     */
    private var pointX = 0f
    private var pointY = 0f
    private val paint: Paint = Paint()
    private var shadowColor = "#32FF5959"
    private var highlightColor = "#C8FF5959"
    /**
     * These fields hold the glow rectangle's size. They are separate from the View's own size,
     * which the code reads through getWidth() and getHeight().
     */
    private var width = 0F
    private var height = 0F
    private var pointScale: Boolean = false
    private var trackThumbnailView: TrackThumbnailView? = null

    init {
        paint.isAntiAlias = true
    }

    private fun drawShadow(canvas: Canvas) {
        val viewW = width / 1f
        val viewH = height / 1f
        // The blur radius is half the shorter side, so a 200 by 100 glow blurs with radius 50
        // around a rectangle spanning -100..100 by -50..50.
        val radius = if (viewW < viewH) {
            viewW / 2f
        } else {
            viewH / 2f
        }
        paint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
        paint.color = Color.parseColor(shadowColor)
        canvas.drawRect(
            -viewW / 2f,
            -viewH / 2f,
            viewW / 2f,
            viewH / 2f,
            paint
        )
    }

    private fun drawHighlight(canvas: Canvas) {

        val viewW = width / 1f
        val viewH = height / 1f
        val radius = if (viewW < viewH) {
            viewW / 2f
        } else {
            viewH / 2f
        }
        paint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
        paint.color = Color.parseColor(highlightColor)
        canvas.drawRect(
            pointX - (viewW / 2f),
            pointY - (viewH / 2f),
            pointX + (viewW / 2f),
            pointY + (viewH / 2f),
            paint
        )
    }

    fun updatePoint(x: Float, y: Float) {
        if (trackThumbnailView != null) {
            val ttv = trackThumbnailView!!
            // With pointScale, the offset is multiplied by the smaller ratio of this view to the
            // thumbnail, and both ratios divide by the thumbnail's width. For example, a 400x400
            // view with a thumbnail 200 wide gives a factor of 2.
            if (pointScale) {
                val w = ttv.getWidth()
                val scale01 = min(this.getWidth().toFloat() / w, this.getHeight().toFloat() / w)

                this.pointX = ttv.scaleToView(x) * scale01
                this.pointY = ttv.scaleToView(y) * scale01
            } else {
                pointX = ttv.scaleToView(x)
                pointY = ttv.scaleToView(y)
            }
        } else {
            // Without a linked thumbnail, the coordinates are used directly as pixel offsets.
            pointX = x
            pointY = y
        }
        this.postInvalidate()
    }

    fun setSize(width: Float, height: Float) {
        this.width = width
        this.height = height
    }

    fun resetPointY() {
        pointY = 0f
        this.postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Moving the origin to the centre lets the static check, drawShadow and drawHighlight all
        // work in centred coordinates. minStaticScope is compared against these pixel offsets, and
        // its sign is ignored.
        canvas.translate(this.getWidth() / 2.0f, this.getHeight() / 2.0f)

        // 点在最小静止范围内时画阴影，否则在点的位置画高亮
        if (abs(pointX) <= abs(minStaticScope) && abs(pointY) <= abs(minStaticScope)) {
            drawShadow(canvas)
        } else {
            drawHighlight(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // A glow size is filled in only when none has been set yet. It first tries half the
        // thumbnail's size. If that is still zero, because there is no thumbnail or it is not laid
        // out, it uses a third of this view's size, e.g. 100x100 for a 300x300 view.
        if (height == 0f || width == 0f) {
            width =
                (if (trackThumbnailView != null) trackThumbnailView!!.getWidth() else 0) / 2.0f
            height =
                (if (trackThumbnailView != null) trackThumbnailView!!.getHeight() else 0) / 2.0f
            if (height == 0f || width == 0f) {
                width = this.getWidth().toFloat() / 3f
                height = this.getHeight().toFloat() / 3f
            }
        }
    }

    /**
     * 外部设置最小静止半径
     */
    fun setMinStaticScope(scope: Float) {
        minStaticScope = scope
    }


    fun setPointScale(pointScale: Boolean) {
        this.pointScale = pointScale
    }

    fun setupTtv(ttv: TrackThumbnailView) {
        this.trackThumbnailView = ttv
        // This reads the thumbnail's current size, which is zero before layout, in which case
        // onSizeChanged later supplies a fallback.
        this.width = ttv.getWidth() / 2f
        this.height = ttv.getHeight() / 2f
    }

}
