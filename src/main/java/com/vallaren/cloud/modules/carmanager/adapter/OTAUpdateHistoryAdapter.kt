/*
 * Binds each OTA upgrade history record to one list row: the device type name with the upgraded
 * software version in parentheses, the description (blank when null), and the timestamp formatted
 * as a year-month-day date.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.k_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carmanager.bean.OTAUpdateHistoryBean
import com.vallaren.cloud.utils.DateUtils

/**
 * 历史升级版本记录
 *
 */
class OTAUpdateHistoryAdapter(val highlighted: Boolean) :
    BaseQuickAdapter<OTAUpdateHistoryBean, BaseViewHolder>(R.layout.fota_update_history_item_view, null),
    k_2 {

    override fun convert(holder: BaseViewHolder, item: OTAUpdateHistoryBean) {
        // The flag is fixed per adapter instance, so every row either gets the dark background and
        // text color or keeps the layout's defaults.
        if(highlighted){
            holder.itemView.setBackgroundResource(R.drawable.rect_303133_r10)
            holder.setTextColorRes(R.id.versionTv,R.color.dark_text_color)
        }
        holder.setText(R.id.versionTv, "${item.deviceTypeName} (${item.updateSoftVersion})")
        holder.setText(R.id.versionDescTv, item.descLabel ?: "")
        holder.setText(R.id.timeTv, DateUtils.formatDate(item.timestamp, "yyyy-MM-dd"))
    }
}
