/*
 * Fills each row with an OwnerPactBean's title, subtitle and content, copied as text into three
 * views of the problem item layout, with no other logic.
 */
package com.vallaren.cloud.modules.community.circle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.circle.bean.OwnerPactBean

class OwnerPactAdapter : BaseQuickAdapter<OwnerPactBean, BaseViewHolder>(R.layout.bbs_circle_problem_item) {

    override fun convert(holder: BaseViewHolder, item: OwnerPactBean) {
        holder.setText(R.id.problem_title,item.title)
        holder.setText(R.id.answer_title,item.subtitle)
        holder.setText(R.id.answer_content,item.content)
    }

}
