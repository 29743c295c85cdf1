/*
 * Thumbnail list adapter that marks one selected Image with an overlay and gives the first and
 * last items wider outer margins. setSelectedImage stores the selection and rebinds every row.
 * convert then compares each item with it by equality to decide whether the overlay shows.
 */
package me.nereo.multi_image_selector.photo

import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.ImageLoader
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.MediaFileUtils
import java.io.File
import me.nereo.multi_image_selector.R
import me.nereo.multi_image_selector.bean.Image

class PhotoViewListAdapter(dataList: MutableList<Image>) : BaseQuickAdapter<Image, BaseViewHolder>(
    R.layout.item_photo_view_list, dataList
) {

    /**
     * The same list reference that is passed to the base adapter; it is read here only to find the
     * last position.
     */
    val dataList: MutableList<Image> = dataList

    private var selectedImage: Image? = null

    override fun convert(holder: BaseViewHolder, item: Image) {
        var constraintLayout = holder.getView<ConstraintLayout>(R.id.cs_item_photo_root)
        var params = constraintLayout.layoutParams as ViewGroup.MarginLayoutParams
        val adapterPosition = holder.adapterPosition
        // First item gets 18dp left and 0 right, the last gets 6dp left and 18dp right, and all
        // others get 6dp left and 0 right. With a single item the first branch wins, so it has no
        // right margin. The margins are set on every bind because holders are reused.
        if (adapterPosition == 0) {
            params.leftMargin = DensityUtils.dpToPx(context, 18F)
            params.rightMargin = 0
        } else if (adapterPosition == dataList.size - 1) {
            params.rightMargin = DensityUtils.dpToPx(context, 18F)
            params.leftMargin = DensityUtils.dpToPx(context, 6F)
        } else {
            params.rightMargin = 0
            params.leftMargin = DensityUtils.dpToPx(context, 6F)
        }
        constraintLayout.layoutParams = params
        // setGone(false) shows the overlay. Only the item equal to selectedImage gets it, and no
        // item does while nothing is selected.
        if (item == selectedImage) {
            holder.setGone(R.id.view_item_photo_list, false)
        } else {
            holder.setGone(R.id.view_item_photo_list, true)
        }
        val imageView = holder.getView<ImageView>(R.id.iv_item_photo_list)
        if (!CommonUtils.isEmpty(item.url)) {
            ImageLoader.loadImage(imageView, item.url)
        } else if (!CommonUtils.isEmpty(item.path)) {
            val fileUri = MediaFileUtils.getFileUri(
                context, File(item.path)
            )
            ImageLoader.loadUri(imageView, fileUri)

            Glide.with(imageView.context)
                .asBitmap()
                .load(fileUri)
                .placeholder(R.drawable.ic_img_place_holder)
                .error(R.drawable.ic_img_place_holder)
                .into(imageView)
        }
    }

    fun setSelectedImage(image: Image) {
        this.selectedImage = image
        // A full refresh, so the row that was selected before also loses its overlay.
        notifyDataSetChanged()
    }
}
