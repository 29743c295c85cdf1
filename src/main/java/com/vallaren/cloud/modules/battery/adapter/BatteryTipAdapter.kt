/*
 * Shows each battery tip as one row of the battery_tip_item layout, with its title and description
 * in two text views.
 */
package com.vallaren.cloud.modules.battery.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.battery.bean.BatteryTipBean

class BatteryTipAdapter : BaseQuickAdapter<BatteryTipBean, BaseViewHolder>(R.layout.battery_tip_item, null) {

    override fun convert(holder: BaseViewHolder, item: BatteryTipBean) {
        // A null title or description is shown as empty text.
        holder.setText(R.id.tip_title, item.title ?: "")
        holder.setText(R.id.tip_desc, item.desc ?: "")
    }
}
