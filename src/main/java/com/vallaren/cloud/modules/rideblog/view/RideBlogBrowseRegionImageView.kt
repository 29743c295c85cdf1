package com.vallaren.cloud.modules.rideblog.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import java.io.IOException

/**
 * Shows a ride blog picture too large to decode at once: the file is cut into horizontal strips,
 * each decoded on its own with BitmapRegionDecoder at the sample size that fits the view's width,
 * and the strips are stacked in a vertical scroller.
 */
class RideBlogBrowseRegionImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    private val strips = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val bitmaps = ArrayList<Bitmap>()

    init {
        addView(strips, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Decodes the local picture at [path] ([imgWidth] x [imgHeight] pixels) strip by strip.
     * @throws IOException when the file cannot be read as an image
     */
    @Suppress("DEPRECATION")
    fun loadImage(path: String, imgWidth: Int, imgHeight: Int) {
        release()
        if (imgWidth <= 0 || imgHeight <= 0) return
        val decoder = BitmapRegionDecoder.newInstance(path, false)
            ?: throw IOException("cannot decode $path")
        try {
            val viewWidth = if (width > 0) width else resources.displayMetrics.widthPixels
            var sample = 1
            while (imgWidth / (sample * 2) >= viewWidth) sample *= 2
            val options = BitmapFactory.Options().apply {
                inSampleSize = sample
                inPreferredConfig = Bitmap.Config.RGB_565
            }
            var top = 0
            while (top < imgHeight) {
                val bottom = minOf(imgHeight, top + STRIP_HEIGHT)
                val bitmap = decoder.decodeRegion(Rect(0, top, imgWidth, bottom), options) ?: break
                bitmaps.add(bitmap)
                val stripView = ImageView(context)
                stripView.adjustViewBounds = true
                stripView.scaleType = ImageView.ScaleType.FIT_XY
                stripView.setImageBitmap(bitmap)
                strips.addView(stripView, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                top = bottom
            }
        } finally {
            decoder.recycle()
        }
    }

    /** Drops the strips and frees their bitmaps. */
    fun release() {
        strips.removeAllViews()
        for (bitmap in bitmaps) {
            bitmap.recycle()
        }
        bitmaps.clear()
    }

    companion object {
        private const val STRIP_HEIGHT = 1024
    }
}
