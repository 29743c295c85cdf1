/*
 * Shows each CreateCheckBean as a row with its name and an icon chosen by its pass value.
 */
package com.vallaren.cloud.modules.community.circle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.CreateCheckBean

class DialogConditionAdapter : BaseQuickAdapter<CreateCheckBean, BaseViewHolder>(R.layout.bbs_cricle_condition_dialog_item) {

    override fun convert(holder: BaseViewHolder, item: CreateCheckBean) {
        holder.setText(R.id.tv_cdn_title, item.name)
        // Only a pass value of 1 shows create_check. A value of 0, or any other value, shows
        // create_checked.
        if (item.pass == 1) {
            holder.setImageResource(R.id.img_cdn, R.mipmap.create_check)
        } else {
            holder.setImageResource(R.id.img_cdn, R.mipmap.create_checked)
        }
    }
}
