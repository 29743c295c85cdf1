/*
 * Binds each CityWideBean in a circle activity list to one row layout by handing the item, or
 * parts of it, to four custom views: a title, a time block fed from activity_info, a cover built
 * from coverImage plus activity_info, and a bottom bar that gets the whole item. The adapter keeps
 * no state of its own, and every view receives true as its last argument.
 */
package com.vallaren.cloud.modules.community.circleactivity.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.bbs.circle.view.ActiveBottomView
import com.vallaren.cloud.modules.community.bbs.circle.view.CoverView
import com.vallaren.cloud.modules.community.bbs.circle.view.TimeInfoCenter
import com.vallaren.cloud.modules.community.circleactivity.view.CircleActivitedTitle

/**
 * 圈子活动 adapter
 */
class CircleActivitedAdapter : BaseQuickAdapter<CityWideBean, BaseViewHolder>(R.layout.bbs_circle_activited_item_layout, null) {

    override fun convert(holder: BaseViewHolder, item: CityWideBean) {
        holder.getView<CircleActivitedTitle>(R.id.circle_activited_title).bind(item.title, item.title, item, true)
        holder.getView<TimeInfoCenter>(R.id.circle_activited_time).bindData(item.activity_info, true)
        holder.getView<CoverView>(R.id.circle_activited_show_ima).bindCover(item.coverImage, item.activity_info, true)
        holder.getView<ActiveBottomView>(R.id.active_bottom_view).bindData(item, true)
    }
}
