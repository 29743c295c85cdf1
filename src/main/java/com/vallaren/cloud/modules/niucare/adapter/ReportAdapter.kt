/*
 * Renders a flat list of Item rows built by the caller, where type picks one of four layouts
 * through view bindings. Because getViewTypeCount is 4 and getItemViewType returns type, the list
 * hands getView only a recycled view of the same type, so binding it with that type's binding
 * class fits. A check row's status colour comes from its color text when that parses, else from
 * the colours the status view had on first use, remembered in defaultStatusColors.
 */
package com.vallaren.cloud.modules.niucare.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.vallaren.cloud.databinding.NiucareMaintainReportFeedbackImageItemBinding
import com.vallaren.cloud.databinding.NiucareMaintainReportFeedbackItemBinding
import com.vallaren.cloud.databinding.NiucareMaintainReportLabelItemBinding
import com.vallaren.cloud.databinding.NiucareMaintainReportMaintenanceItemBinding
import com.vallaren.image.ImageLoader

/**
 * The rows of a care report: group titles (type 0), checks with their result (1), the feedback
 * text (2) and the feedback photos (3); only photos can be tapped.
 */
class ReportAdapter : BaseAdapter() {

    /**
     * One row's data; which fields count depends on type: title for 0 and 1, result, color and
     * desc for 1, desc for 2, imageUrl for 3.
     */
    class Item {
        /**
         * Must be 0 to 3, since the list view needs each view type below getViewTypeCount; in
         * getView any value other than 0, 1 or 2 gets the photo layout.
         */
        var type = 0
        var title: String? = null
        var result: String? = null
        /**
         * Colour text with or without a leading #, e.g. "FF0000" or "#FF0000"; see parseColor.
         */
        var color: String? = null
        var desc: String? = null
        var imageUrl: String? = null
    }

    private val items = ArrayList<Item>()

    /**
     * Null until the first check row is bound, then holds that row's original status colours for
     * every later row.
     */
    private var defaultStatusColors: ColorStateList? = null

    fun setItems(list: List<Item>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Item = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 4

    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * Only photo rows are enabled, so only they give item clicks; the other rows are shown but
     * cannot be tapped.
     */
    override fun isEnabled(position: Int): Boolean = items[position].type == 3

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        val inflater = LayoutInflater.from(parent.context)
        return when (item.type) {
            0 -> {
                val binding = convertView?.let { NiucareMaintainReportLabelItemBinding.bind(it) }
                    ?: NiucareMaintainReportLabelItemBinding.inflate(inflater, parent, false)
                binding.maintainReportItemLabel.text = item.title
                binding.root
            }
            1 -> {
                val binding = convertView?.let { NiucareMaintainReportMaintenanceItemBinding.bind(it) }
                    ?: NiucareMaintainReportMaintenanceItemBinding.inflate(inflater, parent, false)
                binding.itemNameTv.text = item.title
                binding.itemStatusTv.text = item.result
                // The first check row bound here is always freshly inflated, since any recycled
                // check view went through this branch before, so the captured colours are the
                // layout's own.
                val defaultColors = defaultStatusColors ?: binding.itemStatusTv.textColors.also { defaultStatusColors = it }
                val statusColor = parseColor(item.color)
                // The default is set back explicitly; without it a recycled row would keep the
                // previous row's custom colour.
                if (statusColor != null) binding.itemStatusTv.setTextColor(statusColor) else binding.itemStatusTv.setTextColor(defaultColors)
                binding.itemDescTv.text = item.desc
                // An empty or null note hides its view, so the row has no blank line.
                binding.itemDescTv.visibility = if (TextUtils.isEmpty(item.desc)) View.GONE else View.VISIBLE
                binding.root
            }
            2 -> {
                val binding = convertView?.let { NiucareMaintainReportFeedbackItemBinding.bind(it) }
                    ?: NiucareMaintainReportFeedbackItemBinding.inflate(inflater, parent, false)
                binding.feedbackTv.text = item.desc
                binding.root
            }
            else -> {
                val binding = convertView?.let { NiucareMaintainReportFeedbackImageItemBinding.bind(it) }
                    ?: NiucareMaintainReportFeedbackImageItemBinding.inflate(inflater, parent, false)
                // Loads the photo again each time the row is bound, into the reused image view.
                ImageLoader.getInstance().loadImage(parent.context, item.imageUrl, binding.feedbackImg)
                binding.root
            }
        }
    }

    /**
     * Returns null for null, empty or unreadable text, and the caller then uses the default
     * colour.
     */
    private fun parseColor(color: String?): Int? {
        if (TextUtils.isEmpty(color)) return null
        return try {
            // A missing # is added first, e.g. "00AA00" becomes "#00AA00".
            Color.parseColor(if (color!!.startsWith("#")) color else "#$color")
        } catch (e: IllegalArgumentException) {
            // Color.parseColor throws IllegalArgumentException on text it cannot read; that turns
            // into null instead of stopping the list.
            null
        }
    }
}
