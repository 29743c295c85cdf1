/*
 * Shows skin preview images from a list of URL strings. Each image loads at the size set through
 * setPreviewSize. Empty entries and failed loads fall back to a gray placeholder.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.DbSkinPreviewItemBinding
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.image.ImageLoader
import com.vallaren.utils.DensityUtil

class DbSkinPreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val imageUrls = ArrayList<String?>()
    /**
     * Both start at 0 and are passed to the URL builder as they are. setPreviewSize does not
     * redraw, so a new size only reaches rows bound afterwards.
     */
    private var previewWidth = 0
    private var previewHeight = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DbSkinPreviewItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PreviewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is PreviewViewHolder) {
            return
        }
        // Null and empty entries both count as missing here. The placeholder is shown with no
        // network load, and the early return skips the loader.
        if (TextUtils.isEmpty(imageUrls[position])) {
            holder.binding.skinPreviewImage.setImageResource(com.vallaren.cloud.R.drawable.d_gray100_img)
            return
        }
        // The fixed 100 and the stored width and height go into the requested URL.
        val url = ImageMediaUtils.buildImageQualityUrl(imageUrls[position], 100, previewWidth, previewHeight)
        ImageLoader.getInstance().loadWithErrorRes(
            holder.itemView.context,
            url,
            holder.binding.skinPreviewImage,
            com.vallaren.cloud.R.drawable.d_gray100_img,
            com.vallaren.cloud.R.drawable.d_gray100_img,
            DensityUtil.dpToPx(holder.itemView.context, 4f)
        )
    }

    override fun getItemCount(): Int = imageUrls.size

    fun setImageUrls(urls: List<String?>?) {
        imageUrls.clear()
        // A null list leaves the adapter empty rather than failing.
        if (urls != null) {
            imageUrls.addAll(urls)
        }
        notifyDataSetChanged()
    }

    fun setPreviewSize(width: Int, height: Int) {
        previewWidth = width
        previewHeight = height
    }

    private class PreviewViewHolder(val binding: DbSkinPreviewItemBinding) : RecyclerView.ViewHolder(binding.root)
}
