package com.vallaren.cloud.modules.niucare.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.databinding.ItemNiucareServiceProgressBinding
import com.vallaren.cloud.utils.DateUtils

/**
 * The steps of a service order (care, wash or repair), oldest first, each with its state and
 * time, as the progress requests answer them (status, time in ms); the line above the first step
 * and below the last one is hidden.
 */
class ServiceProgressAdapter(private val context: Context) : RecyclerView.Adapter<ServiceProgressAdapter.Holder>() {

    class Holder(val binding: ItemNiucareServiceProgressBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = ArrayList<Map<*, *>>()

    fun setItems(list: List<*>) {
        items.clear()
        list.filterIsInstance<Map<*, *>>().forEach { items.add(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemNiucareServiceProgressBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.statusTextView.text = (item["status"] ?: "").toString()
        val time = (item["time"] as? Number)?.toLong() ?: 0L
        holder.binding.timeTextView.text = if (time > 0) DateUtils.formatDate(time, "yyyy-MM-dd HH:mm") else ""
        holder.binding.topLineView.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        holder.binding.bottomLineView.visibility = if (position == items.size - 1) View.INVISIBLE else View.VISIBLE
    }
}
