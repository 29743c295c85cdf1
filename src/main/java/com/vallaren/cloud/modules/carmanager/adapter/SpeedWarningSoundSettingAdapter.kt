/*
 * Shows a list of SpeedWarningSoundBean rows, each with a name, a check mark on the selected
 * sound, a divider under all but the last row, and its own play button. A tap on the play icon
 * goes to onPlayClick and a tap elsewhere on the row goes to onItemClick; both pass the adapter
 * position to the single listener set with setOnItemClickListener. setItems replaces the whole
 * list and redraws it. isDark is fixed at construction and applies dark row colours.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SpeedWarningSoundSettingItemBinding
import com.vallaren.cloud.modules.carmanager.bean.SpeedWarningSoundBean
import com.vallaren.view.ViewUtils
class SpeedWarningSoundSettingAdapter(private val isDark: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called, so taps made before then, on the row or on the
     * play icon, are dropped.
     */
    private var listener: OnSoundItemClickListener? = null

    val items = mutableListOf<SpeedWarningSoundBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: SpeedWarningSoundSettingItemBinding = SpeedWarningSoundSettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Both handlers read adapterPosition when tapped, not at creation, so a recycled holder
        // reports its current row. Because playIv has its own click listener, a tap on it reaches
        // only onPlayClick and is not also counted as a row tap.
        var warningVideoViewHolder = SoundViewHolder(binding)
        warningVideoViewHolder.binding.playIv.setOnClickListener {
            listener?.onPlayClick(warningVideoViewHolder.adapterPosition)
        }
        warningVideoViewHolder.itemView.setOnClickListener {
            listener?.onItemClick(warningVideoViewHolder.adapterPosition)
        }
        return warningVideoViewHolder
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is SoundViewHolder) return

        val status = items[position]
        holder.binding.apply {
            nameTv.text = status.name
            checkIv.visibility = if (status.isSelected) View.VISIBLE else View.INVISIBLE
            // The last row has no divider
            bottomLine.visibility = if (position == items.size - 1) View.INVISIBLE else View.VISIBLE

            // Dark colours are only set here and never reset, which is possible because isDark
            // cannot change after construction.
            if (isDark) {
                holder.itemView.setBackgroundColor(ViewUtils.getColor(holder.itemView.context, R.color.color_292929))
                nameTv.setTextColor(ViewUtils.getColor(holder.itemView.context, R.color.dark_text_color))
                bottomLine.setBackgroundColor(ViewUtils.getColor(holder.itemView.context, R.color.line_dark))
            }
        }
    }

    /**
     * Copies the entries into items rather than keeping the caller's list.
     */
    fun setItems(list: List<SpeedWarningSoundBean>) {
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(callBack: OnSoundItemClickListener?) {
        this.listener = callBack
    }

    interface OnSoundItemClickListener {
        fun onPlayClick(position: Int)

        fun onItemClick(position: Int)
    }

    /**
     * Holds only the binding; onBindViewHolder fills its views directly.
     */
    private class SoundViewHolder(viewBinding: SpeedWarningSoundSettingItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        val binding = viewBinding
        fun bind(speedWarningSoundBean: SpeedWarningSoundBean) {

        }

    }
}
