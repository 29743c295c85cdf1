/*
 * Shows bitmaps as list items, sizing each image so the items split a given total width equally at
 * a fixed height. setDataWithSize supplies both sizes together with the list, because convert
 * reads the stored sizes on every bind.
 */
package me.nereo.video_cover

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import me.nereo.multi_image_selector.R

/**
 * 封面展示 Adapter
 */
class VideoCoverAdapter(context: Context, list: List<Bitmap>?) : BaseQuickAdapter<Bitmap?, BaseViewHolder>(R.layout.item_video_cover_layout, list as MutableList<Bitmap?>?) {

    private var totalWidth = 0
    private var itemHeight = 0

    override fun convert(holder: BaseViewHolder, item: Bitmap?) {
        NiuLog.debug("getGlobalLayout", "convert---$totalWidth" + "   itemHeight---" + itemHeight)

        val imageView = holder.getView<ImageView>(R.id.iv_video_cover)
        val layoutParams = imageView.layoutParams
        // Width is totalWidth / data.size in dp before conversion to pixels, using integer
        // division: 300 over 8 items gives 37. Both sizes stay 0 until setDataWithSize runs.
        layoutParams.width = DensityUtil.dpToPx(context, totalWidth / data.size)
        layoutParams.height = DensityUtil.dpToPx(context, itemHeight)
        imageView.layoutParams = layoutParams
        imageView.setImageBitmap(item)
    }

    fun setDataWithSize(data: List<Bitmap>, totalWidth: Int, itemHeight: Int) {
        // The sizes are stored before setList so that convert reads the new values.
        this.totalWidth = totalWidth
        this.itemHeight = itemHeight
        setList(data)
    }

}
