/*
 * Draws a pill-shaped panel in the lower part of the view, filled and outlined with one reused
 * paint, and can overlay a square bitmap in the top-left corner. On every pass, onDraw rebuilds
 * the pill path from the current size and draws the fill, then the outline. Only after that does
 * it call drawBitmapClipped, which resets the same roundPath and reuses the cornerRadius just
 * computed for the image clip. The setters return the view so calls can be chained.
 */
package com.vallaren.cloud.modules.pet.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CusRectRoundView : View {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var hasImage: Boolean = false
    private var bitmap: Bitmap? = null
    //裁剪后的矩形框
    private val clipRectPath = Path()
    //圆角矩形路径
    private val roundPath = Path()
    //圆角半径
    private var cornerRadius = 10.0f
    //边框画笔
    private val borderPaint = Paint()
    //边框粗细
    private val borderWidth = 8.0f
    //填充颜色
    private var fillColor = Color.parseColor("#85FFFFFF")
    //边框颜色
    private var strokeColor = Color.parseColor("#FFFFFF")
    //内边框矩形
    private var innerRect = RectF()
    //场景图片填充矩形
    private var bitmapSrcRect = Rect()
    private var bitmapRect = RectF()
    //场景图片圆角裁剪矩形
    private var roundClipRect = RectF()

    init {
        borderPaint.color = fillColor
        borderPaint.strokeWidth = borderWidth
        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = true
    }

    /**
     * The image is scaled, without keeping its aspect ratio, into a square whose side is the
     * smaller view dimension. It is clipped first to that square and then to a shape that is
     * borderWidth shorter, with only its bottom-left corner rounded by the pill radius from
     * updateRoundPath.
     */
    private fun drawBitmapClipped(canvas: Canvas) {
        bitmap?.let { bitmap ->
            val size = (1f * height).coerceAtMost(1f * width)
            val bitmapSrcRect = bitmapSrcRect.apply {
                set(0, 0, bitmap.width, bitmap.height)
            }
            val fillRect = bitmapRect.apply {
                set(0f, 0f, size, size)
            }
            val roundClipRect = roundClipRect.apply {
                set(0f, 0f, size, size - borderWidth)
            }
            //重置裁剪矩形和圆角矩形路径
            clipRectPath.reset()
            roundPath.reset()

            //矩形裁剪
            clipRectPath.addRect(fillRect, Path.Direction.CW)

            //设置轮廓的圆角效果
            val outerRadius = cornerRadius
            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the last corner is curved.
            val radii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, outerRadius, outerRadius)

            roundPath.addRoundRect(roundClipRect, radii, Path.Direction.CW)

            canvas.save()
            canvas.clipPath(clipRectPath)

            val saveCountBitmap = canvas.save() //在下面恢复回来，进行裁剪
            canvas.clipPath(roundPath) //绘制圆角矩形裁剪

            canvas.drawBitmap(bitmap, bitmapSrcRect, fillRect, null) //内容填充

            canvas.restoreToCount(saveCountBitmap) //恢复
            canvas.restore()  //恢复

        }
    }


    /**
     *更新圆角矩形路径
     */
    private fun updateRoundPath() {
        // The pill starts 18/74 of the height down and is inset by half the stroke width so the
        // outline stays inside the view, and its radius is half its height; for example, a 74 px
        // tall view gives top 22, bottom 70 and radius 24.
        roundPath.reset()
        val left = borderWidth / 2
        val top = height * 18 / 74f + left
        val right = 1f * width - left
        val bottom = 1f * height - left
        innerRect.set(left, top, right, bottom)
        cornerRadius = (bottom - top) / 2f
        roundPath.addRoundRect(innerRect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    fun setFillColor(color: Int): CusRectRoundView {
        fillColor = color
        invalidate()
        return this
    }

    fun setBitmap(bitmap: Bitmap? = null): CusRectRoundView {
        bitmap?.let {
            // hasImage is never reset to false, but onDraw also checks bitmap, so passing null
            // still hides the image.
            hasImage = true
        }
        this.bitmap = bitmap
        invalidate()
        return this
    }

    fun setStrokeColor(color: Int): CusRectRoundView {
        strokeColor = color
        invalidate()
        return this
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 更新圆角矩形路径
        updateRoundPath()

        // 内部填充
        borderPaint.color = fillColor
        borderPaint.style = Paint.Style.FILL
        canvas.drawPath(roundPath, borderPaint)

        // 边框着色
        borderPaint.color = strokeColor
        borderPaint.style = Paint.Style.STROKE
        canvas.drawPath(roundPath, borderPaint)

        // 绘制裁剪后的 Bitmap
        if (hasImage && bitmap != null) {
            drawBitmapClipped(canvas)
        }

    }
}
