/*
 * Crops a bitmap to its largest centred circle: a clamped shader draws the source, shifted so that
 * its middle lands in a square output, through an anti-aliased circle on a transparent background.
 */
package bitmap

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

/**
 * Reshapes a bitmap.
 */
class BitmapTransformer(private val source: Bitmap) {

    /** The largest centred circle of the bitmap, on a transparent square. */
    fun circle(): Bitmap {
        val size = minOf(source.width, source.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val matrix = android.graphics.Matrix()
        // Shifts by half the surplus on each axis; a 300x200 source gives size 200 and offsets of
        // -50 on x and 0 on y.
        matrix.setTranslate(-(source.width - size) / 2f, -(source.height - size) / 2f)
        shader.setLocalMatrix(matrix)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = shader
        val r = size / 2f
        Canvas(output).drawCircle(r, r, r, paint)
        return output
    }
}
