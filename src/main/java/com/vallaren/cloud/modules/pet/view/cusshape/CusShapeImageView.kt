/*
 * An ImageView that hands its drawing and sizing to a ShapeRenderer built from XML attributes. The
 * constructor configures the renderer and attaches this view to it. onMeasure and onDraw defer to
 * the renderer, and the public setters update it and then redraw.
 */
package com.vallaren.cloud.modules.pet.view.cusshape

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.R

/**
 * 支持多种形状显示的ImageView
 */
@SuppressLint("UseKtx")
class CusShapeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val renderer: ShapeRenderer

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CusShapeImageView)
        val shape = array.getInteger(5, 0)
        val corner = array.getDimension(2, 0f).toInt()
        val borderWidth = array.getDimension(1, 0f).toInt()
        val borderColor = array.getColor(0, 0)
        val resourceId = array.getResourceId(4, 0)
        val filterMode = array.getInteger(3, 0)
        val resizeFactor = array.getInteger(6, DEFAULT_RESIZE_FACTOR)
        // attach must come before any measure or draw, because the renderer reads this view's
        // size, drawable and image matrix through it; each setter returns the renderer so the
        // calls chain.
        renderer = TirePressureSettingsStore.createRenderer(shape)
            .attach(this)
            .setResId(resourceId)
            .setFilterMode(filterMode)
            .setCorner(corner)
            .setBorderWidth(borderWidth)
            .setBorderColor(borderColor)
            .setSampleSize(resizeFactor)
        array.recycle()
        setScaleType(ScaleType.CENTER_CROP)
    }

    /**
     * super.onDraw is not called, so the image appears only as the shader that fills the
     * renderer's path.
     */
    override fun onDraw(canvas: Canvas) {
        renderer.draw(canvas)
    }

    /**
     * super.onMeasure must run first so the renderer can read the measured size. The wider side
     * becomes the width and the narrower side the height, e.g. 200x300 becomes 300x200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(renderer.measureWidth(), renderer.measureHeight())
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor 边框颜色
     */
    fun setBorderColor(borderColor: Int) {
        renderer.setBorderColor(borderColor)
        invalidate()
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth 边框宽度
     */
    fun setBorderWidth(borderWidth: Int) {
        renderer.setBorderWidth(borderWidth)
        invalidate()
    }

    /**
     * 设置圆角
     *
     * @param corner 圆角半径
     */
    fun setCorner(corner: Int) {
        renderer.setCorner(corner)
        invalidate()
    }

    override fun setScaleType(scaleType: ScaleType) {
        // FIT_XY is replaced by CENTER_CROP; every other scale type passes through unchanged.
        if (ScaleType.FIT_XY == scaleType) {
            super.setScaleType(ScaleType.CENTER_CROP)
        } else {
            super.setScaleType(scaleType)
        }
    }

    companion object {

        private const val DEFAULT_RESIZE_FACTOR = 5
    }

}
