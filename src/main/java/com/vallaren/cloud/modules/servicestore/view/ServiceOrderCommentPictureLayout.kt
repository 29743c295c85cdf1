/*
 * Shows up to nine comment picture entries in a four-column grid, all backed by one shared string
 * list that the inner adapter reads directly. An entry equal to "_add_pic_" marks an add cell,
 * which is drawn with an icon instead of a loaded image. addImages keeps one such entry at the
 * end, while getImages and getImagesCount leave it out. Picture taps and delete taps go to the
 * registered PictureClickListener with the cell's adapter position. A delete removes the entry
 * from the shared list before the listener runs.
 */
package com.vallaren.cloud.modules.servicestore.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeViewExt
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.image.ImageLoader
import com.vallaren.utils.DensityUtil
import com.view.decoration.CommonDecoration

/**
 * <p>Content: 评论图片，最多显示9张.</p>
 */
class ServiceOrderCommentPictureLayout : RecyclerView {

    /**
     * 图片数据集.
     */
    private val images: MutableList<String> = mutableListOf()

    /**
     * 是否可删除.
     */
    private var deletable = false

    /**
     * 图片组件.
     */
    private val pictureAdapter = ServiceOrderCommentAdapter()

    /**
     * 点击回调.
     */
    private var pictureClickListener: PictureClickListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        isNestedScrollingEnabled = false
        addItemDecoration(
            CommonDecoration(
                DensityUtil.dpToPx(context, 10f),
                DensityUtil.dpToPx(context, 6f),
                DensityUtil.dpToPx(context, 6f),
                0
            )
        )
        // Four columns, so nine cells fill two full rows and the first cell of a third.
        layoutManager = GridLayoutManager(context, 4)
        adapter = pictureAdapter
    }

    /**
     * 添加图片.
     */
    fun addImages(images: List<String>?) {
        // A null or empty list changes nothing, including the add cell. For example, [a] plus [b,
        // c] becomes [a, b, c, "_add_pic_"], because remove drops only the first match.
        if (!images.isNullOrEmpty()) {
            //删除默认的图片
            this.images.remove("_add_pic_")
            this.images.addAll(images)
            this.images.add("_add_pic_")
            pictureAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 设置图片显示.
     */
    fun setImages(images: List<String>?) {
        // Entries are stored exactly as given and no add cell is appended, so the grid offers an
        // add cell only after addImages.
        this.images.clear()
        if (!images.isNullOrEmpty()) {
            this.images.addAll(images)
            pictureAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 设置是否可删除.
     *
     * @param deletable 设置是否可删除
     */
    fun setDeletable(deletable: Boolean) {
        // Only onBindViewHolder reads this flag, so it affects cells bound after this call;
        // nothing is re-bound here.
        this.deletable = deletable
    }

    /**
     * Returns a new list, so callers can change it without touching the grid's data; every marker
     * entry is filtered out.
     */
    fun getImages(): MutableList<String> {
        val list: MutableList<String> = ArrayList()
        for (item in images) {
            if ("_add_pic_" != item) list.add(item)
        }
        return list
    }

    fun getImagesCount(): Int {
        // Subtracts at most one: [a, b, "_add_pic_"] gives 2.
        return if (images.contains("_add_pic_")) images.size - 1 else images.size
    }

    fun setOnImageClickListener(listener: PictureClickListener?) {
        pictureClickListener = listener
    }

    inner class ServiceOrderCommentAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            // Entries past the ninth stay in the list but get no cell, so with nine images plus
            // the marker, the add cell is not shown.
            return if (images.size >= 9) 9 else images.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.service_order_comment_pic_layout, parent, false)
            val pictureViewHolder = PictureViewHolder(view)
            // Listeners are set once per holder and read adapterPosition at tap time, so they
            // follow the holder when it is rebound. The live list is passed, and it may still
            // contain the marker.
            pictureViewHolder.picView.setOnClickListener {
                pictureClickListener?.onPictureClicked(pictureViewHolder.adapterPosition, images)
            }
            pictureViewHolder.clearView.setOnClickListener {
                val adapterPosition = pictureViewHolder.adapterPosition
                // The data is removed before notifying, and the listener gets the position the
                // image had before removal. An entry hidden past the 9th cell (the placeholder
                // after 9 images) then moves into the last cell.
                images.removeAt(adapterPosition)
                notifyItemRemoved(adapterPosition)
                // For example, with ten entries and a delete at 2, nine entries remain; cell 2 is
                // removed and cell 8 is inserted, so nine cells are still shown.
                if (images.size >= 9) notifyItemInserted(itemCount - 1)
                pictureClickListener?.onPictureDeleted(adapterPosition)
            }
            return pictureViewHolder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (holder is PictureViewHolder) {
                // Indexing is within bounds because getItemCount never exceeds images.size.
                val imagePath = images[position]
                // The add cell never shows a delete button.
                if ("_add_pic_" == imagePath) {
                    holder.clearView.visibility = View.GONE
                    // 添加图
                    holder.picView.setImageResource(R.mipmap.orders_add_pic)
                } else {
                    // Other entries show the delete button only when deletable. Paths starting
                    // with "http" are passed through limitImageWidthHeight with the cell's layout
                    // width and height, and other paths are loaded unchanged.
                    if (deletable) {
                        holder.clearView.visibility = View.VISIBLE
                    } else {
                        holder.clearView.visibility = View.GONE
                    }
                    // 已加载图片
                    ImageLoader.getInstance()
                        .loadViewSized(
                            holder.picView,
                            if (imagePath.startsWith("http")) ImageMediaUtils.limitImageWidthHeight(
                                imagePath,
                                holder.picView.layoutParams.width,
                                holder.picView.layoutParams.height
                            ) else imagePath,
                            R.mipmap.image_error,
                            0,
                            0
                        )
                }

            }
        }
    }

    private class PictureViewHolder(itemView: View) : ViewHolder(itemView) {
        val picView: SimpleDraweeViewExt = itemView.findViewById(R.id.picIv)
        val clearView: ImageView = itemView.findViewById(R.id.clearIv)
        val coverView: TextView

        init {
            coverView = itemView.findViewById(R.id.coverTv)
            // 封面View不可见，但还是需要保留操作空间
            coverView.visibility = View.INVISIBLE
        }
    }

    /**
     * 添加图片操作.
     */
    interface PictureClickListener {
        /**
         * 点击图片.
         */
        fun onPictureClicked(position: Int, pictures: List<String>)

        /**
         * 删除图片.
         */
        fun onPictureDeleted(position: Int)
    }
}
