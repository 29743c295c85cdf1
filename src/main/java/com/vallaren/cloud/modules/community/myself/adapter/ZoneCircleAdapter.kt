/*
 * Lists circles, binding each bean to a CircleItemView together with the type string given to the
 * constructor, so every row of one adapter uses the same type.
 */
package com.vallaren.cloud.modules.community.myself.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.view.CircleItemView

class ZoneCircleAdapter(type: String, dataList: MutableList<BaseCircleBean>) :
    BaseQuickAdapter<BaseCircleBean, BaseViewHolder>(R.layout.bbs_recomment_circle_item, dataList) {


    /**
     * Must stay non-null: convert passes it with !!, so setting it to null makes the next bind
     * throw.
     */
    var type: String? = null

    init {
        this.type = type
    }

    override fun convert(
        holder: BaseViewHolder,
        item: BaseCircleBean
    ) {
        holder.getView<CircleItemView>(R.id.CircleItemView).bindData(item, type!!)
    }
}
