/*
 * Rounds chosen corners of a bitmap for Glide. The chosen corner types give each corner a radius
 * of either radius or 0. transform then paints the source through a shader into a
 * rounded-rectangle path on a bitmap from the pool. equals, hashCode and updateDiskCacheKey all
 * use the radius and the type set, so instances with the same radius and corners share cached
 * results. The output keeps the source's size; outWidth and outHeight are not used.
 */
package transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * A Glide transformation that rounds the chosen corners of an image by a radius in pixels.
 */
class CornerTransformation(
    @Suppress("UNUSED_PARAMETER") context: Context?,
    private val radius: Int,
    vararg cornerTypes: CornerType
) : BitmapTransformation() {

    enum class CornerType { ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT }

    /**
     * No types means all corners. As a Set, order and duplicates do not matter, so (TOP, TOP)
     * equals (TOP).
     */
    private val types: Set<CornerType> = if (cornerTypes.isEmpty()) setOf(CornerType.ALL) else cornerTypes.toSet()

    /**
     * A corner is rounded if ALL, the corner itself or either side that holds it was chosen; for
     * example, choosing TOP or LEFT also rounds TOP_LEFT.
     */
    private fun rounds(corner: CornerType, side1: CornerType, side2: CornerType) =
        CornerType.ALL in types || corner in types || side1 in types || side2 in types

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // Same size as the source, in ARGB_8888, so the cut-away corners can be transparent.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val r = radius.toFloat()
        val tl = if (rounds(CornerType.TOP_LEFT, CornerType.TOP, CornerType.LEFT)) r else 0f
        val tr = if (rounds(CornerType.TOP_RIGHT, CornerType.TOP, CornerType.RIGHT)) r else 0f
        val br = if (rounds(CornerType.BOTTOM_RIGHT, CornerType.BOTTOM, CornerType.RIGHT)) r else 0f
        val bl = if (rounds(CornerType.BOTTOM_LEFT, CornerType.BOTTOM, CornerType.LEFT)) r else 0f
        val path = Path().apply {
            // Eight values, an x and a y radius for each corner, clockwise from top-left; for
            // example, radius 12 with TOP gives 12,12,12,12,0,0,0,0.
            addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                floatArrayOf(tl, tl, tr, tr, br, br, bl, bl),
                Path.Direction.CW
            )
        }
        Canvas(result).drawPath(path, paint)
        return result
    }

    /**
     * Two instances built from differently ordered or repeated corner types are equal when they
     * round the same set of corners.
     */
    override fun equals(other: Any?): Boolean =
        other is CornerTransformation && other.radius == radius && other.types == types

    override fun hashCode(): Int = ID.hashCode() + radius * 31 + types.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Types are sorted by enum order, so the key does not depend on the order of the set;
        // radius 12 with TOP writes "transform.CornerTransformation12[TOP]".
        messageDigest.update((ID + radius + types.sorted()).toByteArray(CHARSET))
    }

    private companion object {
        /**
         * Part of both hashCode and the disk key, so changing it changes every cache key this
         * class produces.
         */
        const val ID = "transform.CornerTransformation"
    }
}
