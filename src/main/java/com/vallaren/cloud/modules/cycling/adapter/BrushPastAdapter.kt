/*
 * Turns a list of CarTrackBrushPastBean into rows that each show only an avatar image, and reports
 * row clicks along with the position and bean. setData replaces the whole list and refreshes every
 * row. The listener is read when a click happens, so it can be set before or after data arrives.
 */
package com.vallaren.cloud.modules.cycling.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeViewExt
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.cycling.bean.CarTrackBrushPastBean
import com.vallaren.image.ImageLoader

class BrushPastAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<CarTrackBrushPastBean>()
    private var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.car_track_detail_brush_past_item, parent, false)

        // The click handler is attached once, when the holder is created, and is not re-attached
        // on each bind. The position is therefore looked up at click time rather than captured
        // here.
        return ItemViewHolder(view).apply {
            itemView.setOnClickListener {
                handleItemClick(this, it)
            }
        }
    }

    private fun handleItemClick(holder: ItemViewHolder, v: View) {
        val position = holder.adapterPosition
        // adapterPosition is NO_POSITION while the row is being removed or its layout is still
        // pending; skipping the click keeps items[position] from being indexed with -1.
        if (position == RecyclerView.NO_POSITION) return
        listener?.onItemClick(position, items[position])
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ItemViewHolder) {
            return
        }
        val itemBean = items[position]
        ImageLoader.getInstance().loadWithPlaceholder(
            holder.avatarView,
            ImageMediaUtils.limitImageSize(itemBean.image, holder.avatarView.layoutParams.width),
            R.mipmap.user_head_portrait_default_image_dark
        )
    }

    fun setData(data: List<CarTrackBrushPastBean>) {
        items.clear()
        items.addAll(data)
        // A full refresh rebinds every row, even when only some items changed.
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so callers that change it must notify the adapter
     * themselves.
     */
    fun getData() = items

    private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView = itemView.findViewById<SimpleDraweeViewExt>(R.id.userHeadIv)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, bean: CarTrackBrushPastBean)
    }
}
