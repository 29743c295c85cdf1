/*
 * Binds notification device rows and has a placeholder form for beans whose emptyMsg flag is set.
 * The placeholder hides the title, arrow and image, clears the row background and shows a fixed
 * message at 13sp. Rows are recycled, so the first time a desc view becomes a placeholder its
 * original text size and parent background are stored in view tags. A normal bind restores them
 * before it fills in the name, SKU name and image.
 */
package com.vallaren.cloud.system.adapter

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.system.bean.NotifyDeviceBean
import com.vallaren.lib.image.ImageLoaderFacade
import config.ThemeManager

class NotifyDeviceAdapter : BaseQuickAdapter<NotifyDeviceBean, BaseViewHolder>(R.layout.new_message_nofity_item_view) {

	private val isDarkMode: Boolean = ThemeManager.getInstance().isDarkMode();
	override fun convert(holder: BaseViewHolder, item: NotifyDeviceBean) {
		if (item.emptyMsg) {
			holder.setGone(R.id.new_notify_item_title, true)
			holder.setGone(R.id.new_notify_item_arrow, true)
			holder.setGone(R.id.newNotifyItemImg, true)
			val emptyMsg = holder.getView<TextView>(R.id.new_notify_item_desc)
			val emptyLayout: ViewGroup? = emptyMsg.getParent() as ViewGroup?
			if (null == emptyMsg.getTag(R.id.new_notify_item_desc)) {
				emptyMsg.setTag(R.id.new_notify_item_desc, emptyMsg.textSize)
				emptyMsg.setTag(R.id.newNotifyItemLayout, emptyLayout?.background)
			}
			if (null != emptyLayout) {
				emptyLayout.setBackgroundColor(0)
			}
			emptyMsg.textSize = 13f
			emptyMsg.setText(R.string.Text_1608_L)
			return
		}
		holder.setGone(R.id.new_notify_item_title, false)
		holder.setGone(R.id.new_notify_item_arrow, false)
		holder.setGone(R.id.newNotifyItemImg, false)
		val descView = holder.getView<TextView>(R.id.new_notify_item_desc)
		val savedSize = descView.getTag(R.id.new_notify_item_desc) as Float?
		if (null != savedSize) {
			// textSize reports pixels, so the saved value is restored with COMPLEX_UNIT_PX;
			// restoring it as sp would scale it a second time.
			descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, savedSize)
			(descView.getParent() as ViewGroup?)?.background = descView.getTag(R.id.newNotifyItemLayout) as Drawable?
		}
		holder.setText(R.id.new_notify_item_title, item.name)
		holder.setText(R.id.new_notify_item_desc, item.skuName)
		ImageLoaderFacade.loadImageSimple(context, item.getListScooterImg(), holder.getView(R.id.newNotifyItemImg))

		if (isDarkMode) {
			holder.setBackgroundResource(R.id.newNotifyItemLayout, R.drawable.rect_303133_r10)
			holder.setBackgroundResource(R.id.new_notify_item_arrow, R.drawable.ic_arrow_right_dark)
		}
	}
}
