/*
 * Draws each CheckItems entry of a condition dialog as its name plus an icon: create_check when
 * pass equals 1, and create_checked for every other value, including 0 or any unexpected code.
 */
package com.vallaren.cloud.modules.community.circleactivity.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.circleactivity.enrollment.bean.CheckItems

class DialogAdapter : BaseQuickAdapter<CheckItems, BaseViewHolder>(R.layout.bbs_cricle_condition_dialog_item, null) {

    override fun convert(holder: BaseViewHolder, item: CheckItems) {
        holder.setText(R.id.tv_cdn_title, item.name)
        if (item.pass == 1) {
            holder.setImageResource(R.id.img_cdn, R.mipmap.create_check)
        } else {
            holder.setImageResource(R.id.img_cdn, R.mipmap.create_checked)
        }
    }
}
