/*
 * Lists notification settings as rows with a title, a description and a switch, using dark colors
 * when the global theme is dark. Switches are enabled and fully opaque only while
 * setEditable(true) is in effect. User toggles are reported to OnSwitchChangeListener, but the
 * bean's isOpen is not written here, so callers update it and call refreshItem to redraw that row.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import android.view.View
import android.widget.CompoundButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carmanager.bean.DeviceMsgNotificationSettingBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.view.SwitchButton
import config.ThemeManager

class DeviceMsgNotificationSettingAdapter : BaseQuickAdapter<DeviceMsgNotificationSettingBean, BaseViewHolder>(
    R.layout.device_msg_notification_setting_item
) {
    private var editable = false
    private var listener: OnSwitchChangeListener? = null

    interface OnSwitchChangeListener {
        fun onSwitchChanged(
            item: DeviceMsgNotificationSettingBean,
            isOpen: Boolean,
        )
    }

    override fun convert(
        holder: BaseViewHolder,
        item: DeviceMsgNotificationSettingBean,
    ) {
        if (ThemeManager.getInstance().isDark()) {
            // 适配暗黑
            val appBgColor = CommonUtils.getColor(context, R.color.app_bg_dark)
            val line: View = holder.getView(R.id.line)
            val deviceMsgItemLayout: View = holder.getView(R.id.deviceMsgItemLayout)
            line.setBackgroundColor(appBgColor)
            deviceMsgItemLayout.setBackgroundColor(CommonUtils.getColor(context, R.color.color_292929))
            holder.setTextColor(R.id.titleTv, CommonUtils.getColor(context, R.color.dark_text_color))
        }
        holder.setText(R.id.titleTv, item.titleTxt)
        holder.setText(R.id.descTv, item.desc)
        val statusBtn: SwitchButton = holder.getView(R.id.statusBtn)
        // While the list is not editable, the switch is disabled and drawn at 0.4 alpha.
        statusBtn.isEnabled = editable
        statusBtn.alpha = if (editable) 1f else 0.4f
        statusBtn.setCheckedImmediately(item.isOpen)
        statusBtn.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            if (listener != null) {
                // The bean is read by the holder's position at toggle time rather than taken from
                // the item captured at bind.
                listener!!.onSwitchChanged(data[holder.adapterPosition], isChecked)
            }
        }
        // Hides the divider under the last row: with 3 items, only position 2 loses it.
        holder.setVisible(R.id.line, holder.adapterPosition != data.size - 1)
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
        notifyDataSetChanged()
    }

    fun refreshItem(item: DeviceMsgNotificationSettingBean) {
        // indexOf matches by equals, so the passed bean must equal one in the list. A bean that is
        // not found makes the method return without redrawing.
        val index = data.indexOf(item)
        if (index == -1) {
            return
        }
        notifyItemChanged(index)
    }

    fun setListener(listener: OnSwitchChangeListener?) {
        this.listener = listener
    }

    fun getListener(): OnSwitchChangeListener? = listener
}
