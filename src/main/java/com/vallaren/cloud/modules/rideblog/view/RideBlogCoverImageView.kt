/*
 * Shows bitmaps cropped from their centre toward the shape of the view before passing them to the
 * ImageView, with the crop size capped by a target size taken from the layout; a null bitmap is
 * passed through unchanged.
 */
package com.vallaren.cloud.modules.rideblog.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.log.NiuLog as Logger
import kotlin.math.max
import kotlin.math.min

/**
 * 骑行博客-封面图显示控件，处理封面图比控件大的时候居中裁剪图片
 */
class RideBlogCoverImageView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setImageBitmap(bm: Bitmap?) {
        if (bm == null) {
            super.setImageBitmap(bm)
        } else {
            // The target is 1.25x the layout size, e.g. 400x200 gives 500x250, ratio 2. A size not
            // fixed in the layout (match, wrap or 0) takes the size the view is laid out to.
            val width = ((if (layoutParams.width > 0) layoutParams.width else this.width) * 1.25f).toInt()
            val height = ((if (layoutParams.height > 0) layoutParams.height else this.height) * 1.25f).toInt()
            // Target width over height, compared with the image's own ratio to decide which side
            // limits the crop.
            val aspectRatio = width / height.toFloat()
            val imageAspectRatio = bm.width / bm.height.toFloat()
            val destBitmap: Bitmap
            // A wider image keeps up to the target height and the image's own ratio: 1000x400
            // against a 500x250 target gives a 625x250 crop taken from (187, 75).
            if (imageAspectRatio > aspectRatio) {
                val minHeight = min(bm.height, height)
                val minWidth = min(bm.width, (minHeight * imageAspectRatio).toInt())
                destBitmap = Bitmap.createBitmap(
                    bm,
                    max((bm.width - minWidth) / 2, 0),
                    max((bm.height - minHeight) / 2, 0),
                    minWidth,
                    minHeight
                )
            } else {
                // A taller or equal-ratio image keeps up to the target width and the view's ratio:
                // 800x1000 against a 500x250 target gives a 500x250 crop taken from (150, 375).
                val minWidth = min(bm.width, width)
                val minHeight = min(bm.height, (minWidth / aspectRatio).toInt())
                destBitmap = Bitmap.createBitmap(
                    bm,
                    max((bm.width - minWidth) / 2, 0),
                    max((bm.height - minHeight) / 2, 0),
                    minWidth,
                    minHeight
                )
            }
            // Logs the final crop size.
            Logger.d("RieBlogCoverImageView", "setImageBitmap ${destBitmap.width}  ${destBitmap.height}")
            super.setImageBitmap(destBitmap)
        }
    }

}
