/*
 * Binds timeout option tags into rows that show the tag name and a check icon for the checked tag.
 * Text color and background depend on the isDarkMode flag fixed at construction.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carmanager.bean.AutoCloseSettingSafetyBean
import com.vallaren.cloud.utils.CommonUtils

class CarLinkSettingTimeoutSDAdapter(val isDarkMode: Boolean) : BaseQuickAdapter<AutoCloseSettingSafetyBean.TimeTagBean, BaseViewHolder>(
    R.layout.car_link_setting_timeout_sd_view
) {

    override fun convert(
        holder: BaseViewHolder,
        item: AutoCloseSettingSafetyBean.TimeTagBean,
    ) {
        val itemTimeoutLL = holder.getView<LinearLayoutCompat>(R.id.itemTimeoutLL)
        val itemTimeoutTv = holder.getView<TextView>(R.id.itemTimeoutTv)
        val itemTimeoutIv = holder.getView<ImageView>(R.id.itemTimeoutIv)

        itemTimeoutTv.text = item.getTagName()
        // GONE rather than INVISIBLE, so unchecked rows collapse the icon's space. The check state
        // comes from the bean and is not changed here.
        itemTimeoutIv.visibility = if (item.isCheck()) View.VISIBLE else View.GONE

        // Both branches set the color and the background, so recycled rows never keep the other
        // theme's styling.
        if (isDarkMode) {
            itemTimeoutTv.setTextColor(
                CommonUtils.getColor(context, R.color.i_white)
            )
            itemTimeoutLL.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            itemTimeoutTv.setTextColor(
                CommonUtils.getColor(context, R.color.l_black)
            )
            itemTimeoutLL.setBackgroundResource(R.drawable.rect_fff_r10)
        }
    }
}
