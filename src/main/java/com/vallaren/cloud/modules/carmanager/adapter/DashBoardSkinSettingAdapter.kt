/*
 * Shows a list of DashBoardSkinBean rows, each with its name, a check mark only on the selected
 * entry, and a divider under every row but the last. Callers fill it through setItems, which
 * replaces the whole list and redraws every row. Taps come back as adapter positions through the
 * listener set with setOnItemClickListener. The isDark flag is fixed at construction and switches
 * the row background, text and divider colours to the dark palette.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.DashBoardSkinSettingItemBinding
import com.vallaren.cloud.modules.carmanager.bean.DashBoardSkinBean
import com.vallaren.view.ViewUtils
class DashBoardSkinSettingAdapter(private val isDark: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called, so taps made before then are dropped.
     */
    private var listener: OnItemClickListener? = null

    val items = mutableListOf<DashBoardSkinBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: DashBoardSkinSettingItemBinding = DashBoardSkinSettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        var skinViewHolder= DashBoardSkinSettingViewHolder(binding)
        // The handler is attached once per holder and reads adapterPosition at tap time, so a
        // recycled holder reports the row it shows now; during a full redraw this can be
        // RecyclerView.NO_POSITION (-1).
        skinViewHolder.itemView.setOnClickListener {
            listener?.onItemClick(skinViewHolder.adapterPosition)
        }
        return skinViewHolder
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is DashBoardSkinSettingViewHolder) return

        val status = items[position]
        holder.binding.apply {
            nameTv.text = status.name
            checkIv.visibility = if (status.isSelected) View.VISIBLE else View.INVISIBLE
            // The last row has no divider
            bottomLine.visibility = if (position == items.size - 1) View.INVISIBLE else View.VISIBLE

            // Dark colours are only ever set, never reset, so light adapters keep the layout's own
            // colours.
            if (isDark) {
                holder.itemView.setBackgroundColor(ViewUtils.getColor(holder.itemView.context, R.color.color_292929))
                nameTv.setTextColor(ViewUtils.getColor(holder.itemView.context, R.color.dark_text_color))
                bottomLine.setBackgroundColor(ViewUtils.getColor(holder.itemView.context, R.color.line_dark))
            }
        }
    }

    /**
     * Copies the entries into items instead of keeping the caller's list, so later changes to list
     * do not reach the adapter until setItems is called again.
     */
    fun setItems(list: List<DashBoardSkinBean>) {
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(callBack: OnItemClickListener?) {
        this.listener = callBack
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class DashBoardSkinSettingViewHolder(viewBinding: DashBoardSkinSettingItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        val binding = viewBinding
    }
}
