/*
 * Clips the children of this frame to a path that is rebuilt on each size change. The path's top
 * edge follows an arc, and its bottom and sides follow the view's edges. Drawing of this frame's
 * own background is not clipped, because only child dispatch runs inside the clip.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vallaren.utils.DensityUtils

/**
 * 地图底板裁剪
 */
class MapCardClipMapView : FrameLayout {
    private val clipPath = Path()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchDraw(canvas: Canvas) {
        // Saving and restoring keeps the clip limited to the child pass, so later drawing on the
        // same canvas is not cut.
        canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        val mRect = RectF()
        val bottomPadding = DensityUtils.dpToPxFloat(context, 100f)
        val vec = bottomPadding/2
        val vecX = 0.4f*w // 弧度X
        // The oval extends 0.4·w past each side, so only its flatter middle crosses the view. For
        // example, w = 1000 px gives x from -400 to 1400, with the top at bottomPadding and the
        // bottom vec below h.
        mRect.set(-vecX, bottomPadding, w+vecX, h + vec)
        clipPath.lineTo(-vecX, bottomPadding + vec) // 左上
        clipPath.arcTo(mRect, -135f, 90f) // arc中间弧线
        clipPath.lineTo(w.toFloat(), bottomPadding+vec) // 右上
        clipPath.lineTo(w.toFloat(), h.toFloat()) // 右下
        clipPath.lineTo(0f, h.toFloat()) // 左下
        clipPath.lineTo(0f, bottomPadding+vec) // 左上
        clipPath.close()
    }
}
