package com.vallaren.cloud.modules.smartservice.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.databinding.ItemSmartServiceBuyBinding
import com.vallaren.cloud.base.BaseListAdapter
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceSKUBean

/**
 * The smart service packages to buy (name, price, the struck-through old price); the selected
 * one is highlighted.
 */
class SmartServiceBuyAdapter : BaseListAdapter<SmartServiceSKUBean.SmartServiceSKUItem>() {

    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int = selectedPosition

    /** The package the user picked, or null before one is picked. */
    fun getCurrentSku(): SmartServiceSKUBean.SmartServiceSKUItem? = getItem(selectedPosition)

    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = convertView?.let { ItemSmartServiceBuyBinding.bind(it) }
            ?: ItemSmartServiceBuyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val item = getItem(position)!!
        binding.textItemBuyType.text = item.skuName ?: ""
        binding.textItemCurrentPrice.text = item.currentPrice ?: ""
        binding.textItemOriginalPrice.text = item.originalPrice ?: ""
        binding.textItemOriginalPrice.visibility = if (TextUtils.isEmpty(item.originalPrice)) View.GONE else View.VISIBLE
        binding.textItemOriginalPrice.paintFlags = binding.textItemOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.rlItemBuy.isSelected = position == selectedPosition
        return binding.root
    }
}
