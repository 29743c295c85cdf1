/*
 * Turns a Glide bitmap into a circle cut from the centred square of the source, with an optional
 * stroked ring. Only the second constructor creates the border paint, so the first yields a plain
 * circle. The output side comes from the source size, not from outWidth/outHeight.
 */
package com.vallaren.lib.image

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader.TileMode.CLAMP
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 圆形
 */
class CircleCropTransformation: BitmapTransformation {
    private var borderWidth = 0f
    private var borderPaint: Paint? = null

    constructor(context: Context) : super()

    constructor(context: Context, borderWidthDp: Int, borderColor: Int) : super() {
        // Converts dp to px with the system density; 2 dp at density 3 gives 6 px.
        borderWidth = borderWidthDp * Resources.getSystem().displayMetrics.density
        borderPaint = Paint().apply {
            isDither = true
            isAntiAlias = true
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
        }
    }



    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return cropCircle(pool, toTransform)!!
    }

    private fun cropCircle(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null

        // Side length is the shorter edge minus half the border; a 400x300 source with a 6 px
        // border gives 297.
        val size = source.width.coerceAtMost(source.height).toFloat() - borderWidth / 2
        val radius = size.toInt()
        // Crops the centred square; for the 400x300 example the crop starts at x 51, y 1.
        val squared = Bitmap.createBitmap(
            source,
            (source.width - radius) / 2,
            (source.height - radius) / 2,
            radius,
            radius
        )

        val result: Bitmap = pool.get(radius, radius, ARGB_8888)
            ?: Bitmap.createBitmap(radius, radius, ARGB_8888)

        val canvas = Canvas(result)
        // The shader paints the square's pixels, so only the inscribed circle shows and the
        // corners stay as they were in the pooled or new bitmap.
        canvas.drawCircle(
            radius/2f,
            radius/2f,
            radius/2f,
            Paint().apply {
                shader = BitmapShader(squared, CLAMP, CLAMP)
                isAntiAlias = true
            }
        )

        borderPaint?.let {
            // The radius is inset by half the stroke so the ring stays inside the bitmap: 148.5 -
            // 3 = 145.5 for the example.
            canvas.drawCircle(
                radius/2f,
                radius/2f, radius/2f-borderWidth/2f, borderPaint!!
            )
        }
        return result
    }
}
