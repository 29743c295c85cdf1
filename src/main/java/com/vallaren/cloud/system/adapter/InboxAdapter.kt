/*
 * Binds each InBoxBean to a row with a title, a description and a switch whose checked state
 * follows the bean's status. The switch is registered as a child click target so its taps go to
 * the adapter's child-click listener. It is enabled, with the normal thumb, only while
 * notifications are enabled for the app.
 */
package com.vallaren.cloud.system.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.system.bean.InBoxBean
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DeviceUtils
import com.vallaren.view.SwitchButton
import config.ThemeManager

class InboxAdapter : BaseQuickAdapter<InBoxBean, BaseViewHolder>(R.layout.in_box_item_view) {

	/**
	 * Read once when the adapter is built, so every row this instance binds uses that one theme
	 * value.
	 */
	private val isDarkMode: Boolean = ThemeManager.getInstance().isDarkMode();
	override fun convert(holder: BaseViewHolder, item: InBoxBean) {
		holder.setText(R.id.in_box_title, item.title)
		holder.setText(R.id.in_box_desc, item.desc)
		val switch = holder.getView<SwitchButton>(R.id.in_box_switch)
		switch.isChecked = item.status

		addChildClickViewIds(R.id.in_box_switch)
		bindViewClickListener(holder, 0)

		val isNotificationEnabled = DeviceUtils.isNotificationEnabled(context)
		val resId =
			if (isNotificationEnabled) {
				R.drawable.switch_btn_thumb
			} else {
				R.drawable.switch_btn_thumb_disable
			}
		switch.isEnabled = isNotificationEnabled
		switch.setThumbDrawableRes(resId)
		// Only the dark theme sets colours here; in light mode the row keeps the layout's own
		// colours.
		if (isDarkMode) {
			holder.setTextColor(R.id.in_box_title, ColorUtils.getColor(R.color.i_white))
			holder.getView<ConstraintLayout>(R.id.inBoxLayout).setBackgroundResource(R.drawable.rect_303133_r10)
		}
	}
}
