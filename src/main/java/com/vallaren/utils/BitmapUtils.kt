/*
 * Loads images from files and resources, optionally sampled and scaled down, and reads their
 * bounds without decoding. It checks whether a path holds an image and writes bitmaps or base64
 * images to files. It also crops, scales, rounds and stacks bitmaps and renders views into them.
 * Decoding methods return null and checks return false on a null or empty path, while the save
 * methods log failures and return false instead of throwing.
 */
package com.vallaren.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.Base64
import android.view.View
import com.vallaren.log.NiuLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min

/**
 * Decodes, crops, scales, merges and saves bitmaps.
 */
object BitmapUtils {

    private const val TAG = "BitmapUtils"

    @JvmStatic
    fun decodeFile(path: String?): Bitmap? = if (path.isNullOrEmpty()) null else BitmapFactory.decodeFile(path)

    @JvmStatic
    fun decodeBitmap(path: String?, config: Bitmap.Config?): Bitmap? {
        if (path.isNullOrEmpty()) return null
        val options = BitmapFactory.Options()
        // A null config leaves BitmapFactory's default.
        if (config != null) options.inPreferredConfig = config
        return BitmapFactory.decodeFile(path, options)
    }

    /** Decoded at the largest power-of-two reduction that still covers the size asked for. */
    @JvmStatic
    fun decodeFileSampled(path: String?, reqWidth: Int, reqHeight: Int): Bitmap? {
        if (path.isNullOrEmpty()) return null
        val size = getImageSize(path)
        val options = BitmapFactory.Options()
        var sample = 1
        // Doubles the sample while one more halving still covers both requested sides. Example:
        // for 4000x3000 with 1000x700 asked, 2 passes, 4 passes (1000x750) and 8 fails (500<1000),
        // so inSampleSize is 4. An unreadable image has size 0x0 and keeps sample 1 for any
        // positive request.
        while (size[0] / (sample * 2) >= reqWidth && size[1] / (sample * 2) >= reqHeight) {
            sample *= 2
        }
        options.inSampleSize = sample
        return BitmapFactory.decodeFile(path, options)
    }

    @JvmStatic
    fun decodeBitmap(path: String?, maxWidth: Int, maxHeight: Int): Bitmap? = decodeFileScaled(path, maxWidth, maxHeight)

    /** Decoded with sampling, then scaled to fit inside the size asked for, keeping its ratio. */
    @JvmStatic
    fun decodeFileScaled(path: String?, maxWidth: Int, maxHeight: Int): Bitmap? {
        val bitmap = decodeFileSampled(path, maxWidth, maxHeight) ?: return null
        // The smaller ratio keeps both sides in bounds: a 1000x750 bitmap fitted into 800x800
        // gives min(0.8, 1.07) = 0.8, so 800x600.
        val scale = min(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        // Never enlarges: an image already inside the box is returned as decoded.
        if (scale >= 1f) return bitmap
        // max(1, …) keeps a very thin image from collapsing to a zero side, which
        // createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, max(1, (bitmap.width * scale).toInt()), max(1, (bitmap.height * scale).toInt()), true)
    }

    /** The image's width and height, read without decoding it; 0 and 0 when it is no image. */
    @JvmStatic
    fun getImageSize(path: String?): IntArray {
        if (path.isNullOrEmpty()) return intArrayOf(0, 0)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // outWidth and outHeight are -1 when reading the header fails, hence the clamp to 0.
        return intArrayOf(max(options.outWidth, 0), max(options.outHeight, 0))
    }

    /** The resource image's bounds, read without decoding it. */
    @JvmStatic
    fun getBitmapOptions(res: Resources, resId: Int): BitmapFactory.Options {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds set, the call returns no bitmap and only fills the options' out
        // fields. The returned options still have that flag set, so decoding with them yields no
        // bitmap until it is cleared.
        BitmapFactory.decodeResource(res, resId, options)
        return options
    }

    @JvmStatic
    fun getResourceOptions(res: Resources, resId: Int): BitmapFactory.Options = getBitmapOptions(res, resId)

    /**
     * True for any existing regular file whatever its content; isValidImage also requires positive
     * bounds.
     */
    @JvmStatic
    fun isImageExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile

    @JvmStatic
    fun isValidImage(path: String?): Boolean {
        if (!isImageExists(path)) return false
        val size = getImageSize(path)
        return size[0] > 0 && size[1] > 0
    }

    @JvmStatic
    fun isValidBitmap(path: String?): Boolean = isValidImage(path)

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, format: Bitmap.CompressFormat, path: String?): Boolean {
        if (bitmap == null || path.isNullOrEmpty()) return false
        return try {
            File(path).parentFile?.mkdirs()
            // Quality is 100 for PNG and 90 for other formats. The result is what compress
            // returns, and use closes the stream either way.
            FileOutputStream(path).use { bitmap.compress(format, if (format == Bitmap.CompressFormat.PNG) 100 else 90, it) }
        } catch (e: Exception) {
            NiuLog.error(TAG, "saveBitmap $path", e)
            false
        }
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String?): Boolean = saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, path)

    @JvmStatic
    fun saveJpeg(bitmap: Bitmap?, path: String?): Boolean = saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, path)

    /** Writes the image that a base64 text (with or without a "data:image/...;base64," head) holds. */
    @JvmStatic
    fun saveBase64Image(base64: String?, path: String?): Boolean {
        if (base64.isNullOrEmpty() || path.isNullOrEmpty()) return false
        return try {
            // substringAfter returns the whole text when "base64," is absent, so plain base64
            // decodes as is. Invalid base64 throws and ends in the catch.
            val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
            File(path).parentFile?.mkdirs()
            FileOutputStream(path).use { it.write(bytes) }
            // The file is already written when this runs, so bytes that are not an image still
            // leave a file but give false.
            isValidImage(path)
        } catch (e: Exception) {
            NiuLog.error(TAG, "saveBase64Image $path", e)
            false
        }
    }

    @JvmStatic
    fun bitmapToBytes(bitmap: Bitmap, quality: Int): ByteArray {
        val out = ByteArrayOutputStream()
        // JPEG holds no alpha, so transparent pixels are not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        return out.toByteArray()
    }

    @JvmStatic
    fun cropBitmap(bitmap: Bitmap, left: Int, top: Int, right: Int, bottom: Int): Bitmap {
        // Left and top are clamped into the bitmap, right and bottom to its edges, and each size
        // to at least 1. On 100x80, (-10, 20, 150, 60) gives x 0, y 20, 100 by 40, and a right at
        // or before left gives width 1.
        val l = left.coerceIn(0, bitmap.width - 1)
        val t = top.coerceIn(0, bitmap.height - 1)
        return Bitmap.createBitmap(bitmap, l, t, (right.coerceAtMost(bitmap.width) - l).coerceAtLeast(1), (bottom.coerceAtMost(bitmap.height) - t).coerceAtLeast(1))
    }

    /**
     * Stretches to exactly the given size without keeping the ratio; sizes below 1 become 1.
     */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, max(width, 1), max(height, 1), true)

    /** The centre square of the bitmap, its corners rounded by radius pixels (0 gives a circle). */
    @JvmStatic
    fun cropToRoundedSquare(bitmap: Bitmap, radius: Int): Bitmap {
        val size = min(bitmap.width, bitmap.height)
        // The square is cut from the centre: a 300x200 bitmap gives a 200-pixel square starting at
        // x 50, y 0.
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - size) / 2, (bitmap.height - size) / 2, size, size)
        val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // The shader paints the square's pixels into the rounded shape, and the ARGB_8888 output
        // stays transparent outside it.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        // A radius of half the side turns the rounded square into a circle, and a negative radius
        // does the same as 0.
        val r = if (radius <= 0) size / 2f else radius.toFloat()
        Canvas(out).drawRoundRect(RectF(0f, 0f, size.toFloat(), size.toFloat()), r, r, paint)
        return out
    }

    @JvmStatic
    fun toRoundedSquare(bitmap: Bitmap): Bitmap = cropToRoundedSquare(bitmap, 0)

    /** A round avatar made of the bitmap. */
    @JvmStatic
    fun convert(bitmap: Bitmap): Bitmap = cropToRoundedSquare(bitmap, 0)

    /** The view as drawn now, at its laid-out size; null before layout. */
    @JvmStatic
    fun viewToBitmap(view: View?): Bitmap? {
        if (view == null || view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    @JvmStatic
    fun getViewBitmap(view: View?): Bitmap? = viewToBitmap(view)

    /** The second bitmap drawn below the first, on a canvas as wide as the wider one. */
    @JvmStatic
    fun mergeBitmap(top: Bitmap?, bottom: Bitmap?): Bitmap? {
        // When one bitmap is missing the other is returned itself, not a copy, and both missing
        // gives null.
        if (top == null) return bottom
        if (bottom == null) return top
        // Example: 100x50 on top of 80x30 gives 100x80, with the lower bitmap at y 50,
        // left-aligned, and the 20 pixels to its right left transparent.
        val out = Bitmap.createBitmap(max(top.width, bottom.width), top.height + bottom.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        canvas.drawBitmap(top, 0f, 0f, null)
        canvas.drawBitmap(bottom, 0f, top.height.toFloat(), null)
        return out
    }

    @JvmStatic
    fun mergeBitmaps(top: Bitmap?, bottom: Bitmap?): Bitmap? = mergeBitmap(top, bottom)
}
