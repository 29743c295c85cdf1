/*
 * Shows each item as a single TextView built in code, with no layout file: onCreateViewHolder
 * makes a full-width padded view and onBindViewHolder writes the item's text. setData copies the
 * given list into the adapter's own list, so later changes to the caller's list do not show until
 * setData runs again.
 */
package com.vallaren.cloud.modules.niucare.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainReservationData
import com.vallaren.utils.DensityUtils

/**
 * The maintenance items of the booked care service, one line each (name, then its note).
 */
class MaintenanceItemAdapter : RecyclerView.Adapter<MaintenanceItemAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private val items = ArrayList<NiuCareMaintainReservationData.MaintenanceItem>()

    fun setData(list: List<NiuCareMaintainReservationData.MaintenanceItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val textView = TextView(parent.context)
        // 8 dp converted to pixels for the screen's density, used on all four sides.
        val padding = DensityUtils.dp2px(parent.context, 8f)
        textView.setPadding(padding, padding, padding, padding)
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(textView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // With an empty or null desc only the name shows; otherwise the desc goes on a second
        // line.
        holder.textView.text = if (TextUtils.isEmpty(item.desc)) item.name else "${item.name}\n${item.desc}"
    }
}
