/*
 * Base renderer that fills a path built by a subclass with the attached view's image. measureWidth
 * and measureHeight, called from the view's onMeasure, store the sizes that createPath and
 * getBorderRect later read. draw then fills the path with a paint whose shader is the recolored
 * image and, if a border width is set, strokes the same path. The public chained setters and the
 * protected Internal setters write the same fields.
 */
package com.vallaren.cloud.modules.pet.view.cusshape

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.IdRes
import kotlin.math.max
import kotlin.math.min

abstract class ShapeRenderer {

    private var width = 0
    private var height = 0
    private var corner = 0
    private var resId: Int = 0
    private var borderWidth: Int = 0
    private var borderColor: Int = 0
    private var sampleSize = 0
    private var filterMode: Int = 0
    /**
     * lateinit: reading it before attach or setView throws UninitializedPropertyAccessException.
     */
    private lateinit var cusShapeImageView: CusShapeImageView

    /**
     * 将Drawable转换为Bitmap，失败时返回null
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap? {
        // A BitmapDrawable's bitmap is used at its own size, not at the drawable's bounds.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        try {
            // A ColorDrawable is drawn into a 2x2 bitmap, which the clamped shader stretches.
            // Other drawables use their intrinsic size; a size of -1 or 0 makes createBitmap
            // throw, which is caught and yields null.
            val bitmap = if (drawable is ColorDrawable) {
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            }

            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 创建以图片为着色器的画笔
     */
    private fun createImagePaint(): Paint {

        // Runs on every draw, so the drawable is converted and recolored each time. With no
        // drawable, or a failed conversion, the shader stays null and the path is painted in the
        // paint's own color.
        val drawable: Drawable? = cusShapeImageView.drawable
        val bitmap = drawable?.let { drawableToBitmap(it) }
        var bitmapShader: BitmapShader? = null

        if (bitmap != null) {
            val modifiedBitmap = ShapeBitmapUtil.applyColorFilter(bitmap, filterMode)
            bitmapShader = BitmapShader(modifiedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Subclasses adjust the paint here before the shader is attached, as ResourceShape
            // does to switch to STROKE.
            this@ShapeRenderer.configurePaint(this)
        }

        // The view's image matrix maps the bitmap the way ImageView would for the current scale
        // type, e.g. CENTER_CROP scaling.
        bitmapShader?.setLocalMatrix(cusShapeImageView.imageMatrix)
        paint.shader = bitmapShader
        return paint
    }

    /**
     * 创建边框的画笔
     */
    private fun createBorderPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderWidth.toFloat()
        }
    }

    /**
     * 创建画笔后进行设置
     */
    protected open fun configurePaint(paint: Paint?) {

    }


    fun setSampleSize(sampleSize: Int): ShapeRenderer {
        this.sampleSize = sampleSize
        return this
    }

    /**
     * 绘制
     */
    fun draw(canvas: Canvas) {
        // createPath is called up to three times per draw, and ResourceShape decodes and traces
        // anew on each call. A null path draws nothing, and the border is stroked only when the
        // width is positive.
        if (createPath() != null) {
            canvas.drawPath(createPath()!!, createImagePaint())
            if (borderWidth > 0) {
                canvas.drawPath(createPath()!!, createBorderPaint())
            }
        }
    }

    /**
     * 创建绘制所需的路径
     */
    abstract fun createPath(): Path?

    protected fun getBorderWidth(): Int {
        return borderWidth
    }

    protected fun getView(): CusShapeImageView {
        return cusShapeImageView
    }

    protected fun getWidth(): Int {
        return width
    }

    /**
     * 设置测量高度
     */
    open fun measureHeight(): Int {
        // Stores the smaller measured side; getHeight and getBorderRect read this stored value,
        // not the view's.
        height = min(cusShapeImageView.measuredWidth, cusShapeImageView.measuredHeight)
        return height
    }

    /**
     * 设置测量宽度
     */
    open fun measureWidth(): Int {
        width = max(cusShapeImageView.measuredWidth, cusShapeImageView.measuredHeight)
        return width
    }

    /**
     * 获取内缩半个边框宽度后的绘制区域
     */
    protected fun getBorderRect(): RectF {
        // A stroke is centered on its path, so an inset of half the width keeps it inside the
        // bounds. The half is truncated: e.g. width 5 gives an inset of 2, and a 300x200 area
        // becomes (2,2)-(298,198).
        val wOffset = (0.5f * borderWidth).toInt()
        return RectF().apply {
            set(
                wOffset.toFloat(),
                wOffset.toFloat(),
                (width - wOffset).toFloat(),
                (height - wOffset).toFloat()
            )
        }
    }

    protected fun getHeight(): Int {
        return height
    }

    /**
     * 形状资源ID
     *
     * @return 资源ID,0表示未设置
     */
    protected fun getResId(): Int {
        return resId
    }

    /**
     * 边框颜色
     */
    fun setBorderColor(borderColor: Int): ShapeRenderer {
        this.borderColor = borderColor
        return this
    }

    /**
     * 边框宽度
     */
    fun setBorderWidth(borderWidth: Int): ShapeRenderer {
        this.borderWidth = borderWidth
        return this
    }

    /**
     * 绑定要绘制的CusShapeImageView
     */
    fun attach(sharedImageView: CusShapeImageView): ShapeRenderer {
        cusShapeImageView = sharedImageView
        return this
    }

    /**
     * 圆角半径
     */
    fun setCorner(corner: Int): ShapeRenderer {
        this.corner = corner
        return this
    }

    protected fun getCorner(): Int {
        return corner
    }

    /**
     * 设置滤镜模式
     */
    fun setFilterMode(filterMode: Int): ShapeRenderer {
        this.filterMode = filterMode
        return this
    }


    /**
     * The Internal setters write the same fields as the public chained ones but return nothing;
     * they are for use from subclasses.
     */
    protected fun setWidthInternal(width: Int) {
        this.width = width
    }

    protected fun setHeightInternal(height: Int) {
        this.height = height
    }

    protected fun getSampleSize(): Int {
        return sampleSize
    }

    protected fun setBorderWidthInternal(borderWidth: Int) {
        this.borderWidth = borderWidth
    }

    /**
     * 设置形状资源ID
     */
    fun setResId(@IdRes id: Int): ShapeRenderer {
        this.resId = id
        return this
    }

    protected fun setResIdInternal(resId: Int) {
        this.resId = resId
    }

    protected fun setView(view: CusShapeImageView) {
        this.cusShapeImageView = view
    }

    protected fun setSampleSizeInternal(sampleSize: Int) {
        this.sampleSize = sampleSize
    }

    protected fun setCornerInternal(corner: Int) {
        this.corner = corner
    }


}
