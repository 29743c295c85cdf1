/*
 * Lists circle members in rows of CircleFriendView, binding each user together with one
 * CircleDetailsBean that the adapter holds and shares across rows.
 */
package com.vallaren.cloud.modules.community.circle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.CircleDetailsBean
import com.vallaren.cloud.modules.community.circle.bean.CircleUserBean
import com.vallaren.cloud.modules.community.view.CircleFriendView

class CircleFriendAdapter(circleDetail: CircleDetailsBean): BaseQuickAdapter<CircleUserBean, BaseViewHolder>(R.layout.bbs_circle_friend_list_item) {

    /**
     * Starts as an empty bean and is replaced in init by the constructor argument. Each row is
     * bound with whatever value is held at bind time.
     */
    private var circleDetail = CircleDetailsBean()

    init {
        this.circleDetail = circleDetail
    }
    override fun convert(holder: BaseViewHolder, item: CircleUserBean) {
        holder.getView<CircleFriendView>(R.id.circleFriendView).bindUser(item, circleDetail)
    }

    /** Rows already on screen are bound again with the new detail. */
    fun setCircleDetail(circleDetail: CircleDetailsBean){
        this.circleDetail = circleDetail
        notifyDataSetChanged()
    }
}
