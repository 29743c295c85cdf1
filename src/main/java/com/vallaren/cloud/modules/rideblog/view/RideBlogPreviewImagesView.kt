package com.vallaren.cloud.modules.rideblog.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.vallaren.image.ImageLoader
import com.vallaren.utils.DensityUtils

/**
 * The pictures of a ride blog preview, one under the other at the view's width. The editor's
 * "add picture" tile is not a picture and is skipped.
 */
class RideBlogPreviewImagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setImages(pictures: List<String>?) {
        removeAllViews()
        val gap = DensityUtils.dpToPx(context, 8f)
        pictures?.filter { it.isNotEmpty() && it != ADD_PICTURE }?.forEachIndexed { index, path ->
            val imageView = ImageView(context)
            imageView.adjustViewBounds = true
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (index > 0) params.topMargin = gap
            addView(imageView, params)
            ImageLoader.getInstance().displayImage(context, path, imageView)
        }
    }

    companion object {
        /** The placeholder the editor keeps in its picture list for its "add" tile. */
        const val ADD_PICTURE = "add_picture_constans"
    }
}
