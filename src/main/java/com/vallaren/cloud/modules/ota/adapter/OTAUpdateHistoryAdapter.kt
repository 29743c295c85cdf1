/*
 * Binds each upgrade-history record to a list row showing the device type name with its software
 * version, a description and a date formatted as year-month-day by DateUtils.formatDateOrDash. The
 * isUpgrade flag gives rows a different background and version text colour, and LoadMoreModule
 * lets the list page in more records.
 */
package com.vallaren.cloud.modules.ota.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.ota.bean.OTAUpdateHistoryBean
import com.vallaren.cloud.utils.DateUtils

/**
 * 远程升级历史
 */
class OTAUpdateHistoryAdapter(val isUpgrade: Boolean) : BaseQuickAdapter<OTAUpdateHistoryBean, BaseViewHolder>(R.layout.fota_update_history_item_view), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: OTAUpdateHistoryBean) {
        // Only the true case sets the background and colour, so with isUpgrade false the rows keep
        // the layout's defaults.
        if (isUpgrade) {
            holder.itemView.setBackgroundResource(R.drawable.rect_303133_r10)
            holder.setTextColorRes(R.id.versionTv, R.color.dark_text_color)
        }

        // For example, a name of "Meter" with version "v1.1" shows as "Meter (v1.1)".
        holder.setText(R.id.versionTv, "${item.deviceTypeName} (${item.updateSoftVersion})")
        // A null description shows as empty text rather than "null".
        holder.setText(R.id.versionDescTv, item.descLabel ?: "")
        holder.setText(R.id.timeTv, DateUtils.formatDateOrDash(item.timestamp, "yyyy-MM-dd"))
    }

}
