package com.vallaren.cloud.modules.smartservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.databinding.SmartServiceChoseDeviceItemBinding
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean

/**
 * The user's vehicles that support the smart service, to pick the one a service coupon is
 * exchanged for: name, sku and the service's end date; a tap selects the vehicle.
 */
class SmartServiceChoseDeviceAdapter : RecyclerView.Adapter<SmartServiceChoseDeviceAdapter.Holder>() {

    interface ItemSelectedListener {
        fun onItemSelected(position: Int, deviceBean: MyDeviceBean)
    }

    class Holder(val binding: SmartServiceChoseDeviceItemBinding) : RecyclerView.ViewHolder(binding.root)

    private val devices = ArrayList<MyDeviceBean>()
    private var selectedPosition = -1
    private var listener: ItemSelectedListener? = null

    fun setItemSelectedListener(listener: ItemSelectedListener?) {
        this.listener = listener
    }

    fun freshData(list: List<MyDeviceBean>) {
        devices.clear()
        devices.addAll(list)
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun getSelectedCar(): MyDeviceBean? = devices.getOrNull(selectedPosition)

    fun onDestroy() {
        listener = null
        devices.clear()
    }

    override fun getItemCount(): Int = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(SmartServiceChoseDeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val device = devices[position]
        holder.binding.carNameText.text = device.displayName ?: ""
        holder.binding.carSkuText.text = device.skuName ?: ""
        holder.binding.endDateText.text = device.smartServiceDeadline ?: ""
        holder.binding.selectedBgView.visibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
        holder.binding.root.setOnClickListener {
            val clicked = holder.bindingAdapterPosition
            if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
            selectedPosition = clicked
            notifyDataSetChanged()
            listener?.onItemSelected(clicked, devices[clicked])
        }
    }
}
