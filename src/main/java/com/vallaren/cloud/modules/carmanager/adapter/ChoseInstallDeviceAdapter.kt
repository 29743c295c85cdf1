/*
 * Shows installable devices in a RecyclerView backed by its own list, which setData fills. Each
 * row shows the name, the type, a theme-specific car image and a check mark for selected devices.
 * Devices that cannot be bound also show a reason text, and their row is faded. Taps are wired
 * once per view holder and forwarded to the OnItemClickListener only for bindable devices; the
 * adapter never changes selection itself.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean.Device
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.image.ImageLoader

class ChoseInstallDeviceAdapter(private val darkMode: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(
            device: Device,
            position: Int,
        )
    }

    private val devices = ArrayList<Device>()
    private var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.chose_install_device_item, parent, false)
        val holder = DeviceViewHolder(view)
        // The listener is attached when the holder is created, not on every bind. It therefore
        // looks up the device by the holder's current position at click time instead of capturing
        // one.
        holder.itemView.setOnClickListener(
            View.OnClickListener { v: View? ->
                val position = holder.getAdapterPosition()
                // NO_POSITION means the holder is no longer tied to an item, for example one
                // removed while a tap is pending, so the tap is dropped.
                if (position == RecyclerView.NO_POSITION) return@OnClickListener
                val device: Device = devices[position]
                // Taps on devices that cannot be bound are ignored even when a listener is set.
                if (device.getCanBind()) {
                    if (listener != null) {
                        listener!!.onItemClick(device, holder.getAdapterPosition())
                    }
                }
            },
        )
        return holder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (holder !is DeviceViewHolder) {
            return
        }
        val device: Device = devices[position]

        holder.nameView.text = device.getName()
        holder.typeView.text = device.getDeviceType()
        if (darkMode) {
            holder.nameView.setTextColor(
                CommonUtils.getColor(
                    holder.nameView.context, R.color.dark_text_color,
                ),
            )
            holder.reasonView.setTextColor(
                CommonUtils.getColor(
                    holder.reasonView.context, R.color.dark_text_color,
                ),
            )
            holder.itemView.setBackground(
                CommonUtils.getDrawable(
                    holder.itemView.context, R.drawable.rect_fff_r10,
                ),
            )
        } else {
            holder.itemView.setBackground(
                CommonUtils.getDrawable(
                    holder.itemView.context, R.drawable.rect_303133_r10,
                ),
            )
        }

        ImageLoader
            .getInstance()
            .loadInto(holder.carImageView.context, device.getCarImage(darkMode), holder.carImageView)

        // A selected device hides the reason text here. The canBind check below can still show the
        // reason and hide the check mark again.
        if (device.isSelected()) {
            CommonUtils.setVisibilityIfChanged(holder.selectView, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(holder.reasonView, View.INVISIBLE)
        } else {
            CommonUtils.setVisibilityIfChanged(holder.selectView, View.GONE)
        }

        // Runs after the theme block above, so this choice is the background each row ends up
        // with.
        if (darkMode) {
            holder.itemView.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.rect_fff_r10)
        }
        // Bindable rows hide the reason and draw at full opacity. Other rows lose the check mark
        // even if selected, show the reason and draw at half opacity. Both branches set alpha, so
        // recycled rows do not keep the faded look.
        if (device.getCanBind()) {
            holder.reasonView.visibility = View.INVISIBLE
            holder.itemView.alpha = 1f
        } else {
            CommonUtils.setVisibilityIfChanged(holder.selectView, View.GONE)

            holder.reasonView.visibility = View.VISIBLE
            holder.reasonView.text = device.getReason()
            holder.itemView.alpha = 0.5f
        }
    }

    override fun getItemCount(): Int = devices.size

    fun setData(data: List<Device>) {
        devices.clear()
        devices.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns the same list the adapter binds from, not a copy.
     */
    fun getDevices(): ArrayList<Device> = devices

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    private class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.deviceNameTv)
        val typeView: TextView = itemView.findViewById(R.id.deviceTypeTv)
        val carImageView: AppCompatImageView = itemView.findViewById(R.id.deviceImg)
        val reasonView: TextView = itemView.findViewById(R.id.reasonTv)
        val selectView: AppCompatImageView = itemView.findViewById(R.id.selectIv)
    }
}
