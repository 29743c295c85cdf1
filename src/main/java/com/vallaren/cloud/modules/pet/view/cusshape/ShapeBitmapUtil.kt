/*
 * Decodes resource images at reduced size, recolors bitmaps through 4x5 color matrices and traces
 * opaque pixels into a path. ResourceShape decodes and traces its mask here. ShapeRenderer
 * recolors the view's image here before using it as a shader.
 */
package com.vallaren.cloud.modules.pet.view.cusshape

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import kotlin.math.max

/**
 * 形状处理工具类
 */
object ShapeBitmapUtil {
    private val IDENTITY_MATRIX = floatArrayOf(
        1f, 0f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f, 0f,
        0f, 0f, 1f, 0f, 0f,
        0f, 0f, 0f, 1f, 0f
    )

    private val SEPIA_MATRIX = floatArrayOf(
        0.393f, 0.769f, 0.189f, 0f, 0f,
        0.349f, 0.686f, 0.168f, 0f, 0f,
        0.272f, 0.534f, 0.131f, 0f, 0f,
        0f, 0f, 0f, 1f, 0f
    )

    private val GRAYSCALE_MATRIX = floatArrayOf(
        0.33f, 0.59f, 0.11f, 0f, 0f,
        0.33f, 0.59f, 0.11f, 0f, 0f,
        0.33f, 0.59f, 0.11f, 0f, 0f,
        0f, 0f, 0f, 1f, 0f
    )

    private val WARM_MATRIX = floatArrayOf(
        1.438f, -0.122f, -0.016f, 0f, -0.03f,
        -0.062f, 1.378f, -0.016f, 0f, 0.05f,
        -0.062f, -0.122f, 1.483f, 0f, -0.02f,
        0f, 0f, 0f, 1f, 0f
    )

    /**
     * Modes 1 to 3 each pick a matrix; any other value, including 0, leaves colors unchanged.
     */
    private fun getFilterMatrix(filterMode: Int): FloatArray {
        return when (filterMode) {
            1 -> SEPIA_MATRIX
            2 -> GRAYSCALE_MATRIX
            3 -> WARM_MATRIX
            else -> IDENTITY_MATRIX
        }
    }

    /**
     * 按目标尺寸取样解码资源图片
     */
    fun decodeSampledBitmap(
        resources: Resources, resId: Int, reqWidth: Int, reqHeight: Int
    ): Bitmap {

        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }

        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight.
        BitmapFactory.decodeResource(resources, resId, options)

        // Each ratio is truncated before the larger one is taken, e.g. a 1000x800 image for a
        // 300x300 target gives max(3, 2) = 3. An image smaller than the target gives 0, which the
        // decoder treats as no subsampling.
        val inSampleSize = max(
            (options.outWidth * 1.0f / reqWidth).toInt().toDouble(),
            (options.outHeight * 1.0f / reqHeight).toInt().toDouble()
        )

        options.inSampleSize = inSampleSize.toInt()
        options.inJustDecodeBounds = false

        return BitmapFactory.decodeResource(resources, resId, options)
    }


    /**
     * 按滤镜模式对图片进行颜色变换
     */
    fun applyColorFilter(bitmap: Bitmap, filterMode: Int): Bitmap {
        // Draws into a new bitmap, so the input is left unchanged and each call allocates a
        // full-size copy.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val colorMatrix = ColorMatrix()
        colorMatrix.set(getFilterMatrix(filterMode))
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return output
    }

    /**
     * 根据像素透明度逐行生成轮廓路径
     */
    fun bitmapToPath(bitmap: Bitmap): Path {
        val path = Path()
        val pixels = IntArray(bitmap.width)

        for (i in 0 until bitmap.height) {
            bitmap.getPixels(pixels, 0, bitmap.width, 0, i, bitmap.width, 1)
            // Reset for each row so that a run never continues from the previous row's last pixel.
            var lastColor = 0

            for (j in 0 until bitmap.width) {
                val color = Color.alpha(pixels[j])

                // Any nonzero alpha counts as inside. A run opens with moveTo at its first opaque
                // pixel and closes with lineTo at its last one, or at the final column; e.g.
                // alphas 0,255,255,0 on row 4 give moveTo(1,4) and lineTo(2,4).
                if (color != 0 && lastColor == 0) {
                    path.moveTo(j.toFloat(), i.toFloat())
                } else if (color == 0 && lastColor != 0) {
                    path.lineTo((j - 1).toFloat(), i.toFloat())
                } else if (color != 0 && j == bitmap.width - 1) {
                    path.lineTo(j.toFloat(), i.toFloat())
                }
                lastColor = color
            }
        }

        return path
    }
}
