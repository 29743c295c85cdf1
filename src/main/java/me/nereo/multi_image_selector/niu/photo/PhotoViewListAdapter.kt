/*
 * Binds the thumbnail strip of selected images for the preview screen. Each item gets margins by
 * its position, a highlight overlay when it equals the selected image, and its picture from its
 * url or, failing that, its file path. setSelectedImage moves the highlight and redraws every
 * item.
 */
package me.nereo.multi_image_selector.niu.photo

import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.FileUtils

import java.io.File

import me.nereo.multi_image_selector.R
import me.nereo.multi_image_selector.bean.Image
import app.ui.loadUri
import app.ui.loadUrl
class PhotoViewListAdapter(private val dataList: MutableList<Image>) : BaseQuickAdapter<Image, BaseViewHolder>(
    R.layout.item_photo_view_list, dataList) {

    private var selectedImage: Image? = null

    override fun convert(holder: BaseViewHolder, item: Image) {
        val rootView: ViewGroup = holder.getView<ConstraintLayout>(R.id.cs_item_photo_root)
        val layoutParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
        // The first item gets 18dp on the left; the last gets 18dp on the right and 6dp on the
        // left; the others get 6dp on the left. With one item, position 0 takes the first branch,
        // so it has no right margin.
        when(holder.getAdapterPosition()) {
            0 -> {
                layoutParams.leftMargin = DensityUtils.dp2px(context, 18f)
                layoutParams.rightMargin = 0
            }
            dataList.size - 1 -> {
                layoutParams.rightMargin = DensityUtils.dp2px(context, 18f)
                layoutParams.leftMargin = DensityUtils.dp2px(context, 6f)
            }
            else -> {
                layoutParams.rightMargin = 0
                layoutParams.leftMargin = DensityUtils.dp2px(context, 6f)
            }
        }
        rootView.layoutParams = layoutParams
        // setGone(id, false) shows the overlay, so only the item equal to selectedImage has it.
        if (item == selectedImage) {
            holder.setGone(R.id.view_item_photo_list, false)
        } else {
            holder.setGone(R.id.view_item_photo_list, true)
        }
        val view = holder.getView<ImageView>(R.id.iv_item_photo_list)
        // The url is used over the path; when both are empty per ClipboardUtils.isEmpty, nothing
        // is loaded.
        if (!ClipboardUtils.isEmpty(item.url)) {
            view.loadUrl(item.url)
        } else {
            if (!ClipboardUtils.isEmpty(item.path)) {
                val uri = FileUtils.getUriForFile(context, File(item.path))
                view.loadUri(uri)
            }
        }
    }

    fun getDataList(): List<Image> {
        return dataList
    }

    fun setSelectedImage(image: Image) {
        selectedImage = image
        // A full redraw, since both the old and the new highlighted items must change.
        notifyDataSetChanged()
    }
}
