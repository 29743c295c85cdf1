package com.vallaren.cloud.modules.smartservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.vallaren.cloud.databinding.SmartServiceChoseDeviceItemBinding
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean

/**
 * The user's vehicles that support the smart service, to pick the one a service coupon is
 * exchanged for: name, sku and the service's end date; a tap selects the vehicle.
 */
class SmartServiceChoseDeviceAdapter : BaseAdapter() {

    interface ItemSelectedListener {
        fun onItemSelected(position: Int, deviceBean: MyDeviceBean)
    }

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

    override fun getCount(): Int = devices.size

    override fun getItem(position: Int): MyDeviceBean = devices[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = convertView?.let { SmartServiceChoseDeviceItemBinding.bind(it) }
            ?: SmartServiceChoseDeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val device = devices[position]
        binding.carNameText.text = device.displayName ?: ""
        binding.carSkuText.text = device.skuName ?: ""
        binding.endDateText.text = device.smartServiceDeadline ?: ""
        binding.selectedBgView.visibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
        binding.root.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            listener?.onItemSelected(position, device)
        }
        return binding.root
    }
}
