/*
 * Shows the picked images in a draggable grid. Each cell takes its image from the first source it
 * has: a content uri, then a url, then a path. A cell with none of these is the add slot, which
 * shows a placeholder and posts "key_select_pic" when tapped. Image cells get a delete button,
 * tap-to-preview and, when enableLongPress is set, drag on long press. The GIF badge comes from
 * the mime type or, failing that, from the file extension.
 */
package com.vallaren.cloud.modules.community.bbs.send

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.view.drag_adapter.DragQuickAdapter
import com.vallaren.cloud.modules.community.view.drag_adapter.DragViewHolder
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.PermissionUtils
import app.ui.ImageLoader
import com.vallaren.widget.util.ViewVisibilityUtils
import com.vallaren.widget.util.click
import me.nereo.multi_image_selector.bean.Image

class ImageGridAdapter(
    data: MutableList<Image>,
    private val enableLongPress: Boolean = false
) : DragQuickAdapter<Image>(R.layout.community_grid_imge_item, data) {
    companion object {
        /**
         * View types come from getDefItemViewType: items with an empty path get TYPE_URL and all
         * others get TYPE_PATH.
         */
        const val TYPE_URL = 17
        const val TYPE_PATH = 18
    }

    /**
     * Case-insensitive, so "A.GIF" counts as a gif.
     */
    private fun String.isGif() = endsWith(".gif", true)

    private fun bindActions(deleteImage: ImageView, ivGrid: ImageView, selectImage: Image, holder: DragViewHolder) {
        ViewVisibilityUtils.show(deleteImage)
        deleteImage.setOnClickListener { View ->
            onDeleteClick(selectImage, View)
        }
        ivGrid.click {
            val list = ArrayList<String>().apply {
                // Items with a content uri preview by path and all others by url, or by path when
                // they have no url.
                add(if (selectImage.getmUri() != null || selectImage.url.isNullOrEmpty()) selectImage.path else selectImage.url)
            }
            // Previews a one-image list starting at index 0.
            IntentUtils.previewImages(context, list, 0)
        }
        // When long press is off, no long-click listener is set here.
        if (enableLongPress) ivGrid.setOnLongClickListener { view -> onLongClick(holder, view) }
    }

    private fun onDeleteClick(image: Image, v: View?) {
        // Posts the item's current position instead of removing it here.
        LiveEventBus.get("key_delete_select_pic").post(getItemPosition(image))
    }

    /**
     * Asks for storage permission and starts the drag at once, without waiting for the result. The
     * drag does nothing if dragListener is null.
     */
    private fun onLongClick(holder: DragViewHolder?, v: View?): Boolean {
        PermissionUtils.requestStoragePermission(context)
        dragListener?.onDragStart(holder!!)
        return true
    }

    override fun convert(holder: DragViewHolder, item: Image) {
        val tvGif = holder.getView<TextView>(R.id.tv_gif_flag)
        val ivGrid = holder.getView<ImageView>(R.id.iv_grid)
        val deleteImage = holder.getView<ImageView>(R.id.iv_del_image)
        if (item.getmUri() != null) {
            // With no mime type, the uri is resolved to a file path and its extension is checked;
            // if no path can be resolved, no badge is shown.
            if (item.mimeType.isNullOrEmpty()) {
                val selectImagePath = UriPathUtils.getRealPath(context, item.getmUri())
                if (selectImagePath.isNullOrEmpty()) ViewVisibilityUtils.hide(tvGif)
                else if (selectImagePath.isGif()) ViewVisibilityUtils.show(tvGif)
                else ViewVisibilityUtils.hide(tvGif)
            } else if (item.mimeType.endsWith("gif")) ViewVisibilityUtils.show(tvGif)
            else ViewVisibilityUtils.hide(tvGif)
            ImageLoader.loadUri(ivGrid, item.getmUri())
            bindActions(deleteImage, ivGrid, item, holder)
        }
        else if (!item.url.isNullOrEmpty()) {
            if (item.url.isGif()) ViewVisibilityUtils.show(tvGif)
            else ViewVisibilityUtils.hide(tvGif)
            ImageLoader.loadUrl(ivGrid, item.url)
            bindActions(deleteImage, ivGrid, item, holder)
        }
        else if (!item.path.isNullOrEmpty()) {
            if (item.path.isGif()) ViewVisibilityUtils.show(tvGif)
            else ViewVisibilityUtils.hide(tvGif)
            // Local paths go through the same url loader.
            ImageLoader.loadUrl(ivGrid, item.path)
            bindActions(deleteImage, ivGrid, item, holder)
        } else {
            // Placeholder cell: the delete icon is hidden and only the select-picture action is
            // bound.
            ViewVisibilityUtils.hide(tvGif)
            ViewVisibilityUtils.hide(deleteImage)
            ivGrid.setImageResource(R.mipmap.bbs_select_pic)
            ivGrid.click {
                LiveEventBus.get("key_select_pic").post("")
            }
        }
    }

    override fun getDefItemViewType(position: Int): Int = if (getItem(position).path.isNullOrEmpty()) TYPE_URL else TYPE_PATH

}
