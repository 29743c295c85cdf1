package com.vallaren.cloud.modules.rideblog.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * The ride blog page's picture when it is small enough to decode at once (larger ones go to
 * [RideBlogBrowseRegionImageView]). It sits in the page's scroll view and is as wide as it is
 * allowed to be, its height following the picture's aspect ratio, so a long picture scrolls.
 */
class RideBlogBrowseImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null

    init {
        scaleType = ScaleType.FIT_XY
        adjustViewBounds = true
    }

    /** Shows [bmp] (and this view), replacing the previous picture. */
    fun setBitmap(bmp: Bitmap) {
        bitmap = bmp
        setImageBitmap(bmp)
        visibility = View.VISIBLE
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val bmp = bitmap
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (bmp == null || bmp.width <= 0 || width <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // e.g. a 1080 x 5400 picture on a 720 px wide page is 3600 px high.
        val height = (width.toLong() * bmp.height / bmp.width).toInt()
        setMeasuredDimension(width, height)
    }
}
