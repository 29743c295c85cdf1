/*
 * Fills each row of a list of activity items from a CityWideBean. The adapter itself only routes
 * fields: the title view gets content, title and the whole bean, the time view and cover view get
 * activity_info, and the bottom view gets the bean. How each part is drawn is left to those custom
 * views.
 */
package com.vallaren.cloud.modules.community.myself.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule as k_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.bbs.circle.view.ActiveBottomView
import com.vallaren.cloud.modules.community.bbs.circle.view.CoverView
import com.vallaren.cloud.modules.community.bbs.circle.view.TimeInfoCenter
import com.vallaren.cloud.modules.community.circleactivity.view.CircleActivitedTitle

class ActivitiesAdapter(dataList: MutableList<CityWideBean>) :
    BaseQuickAdapter<CityWideBean, BaseViewHolder>(R.layout.bbs_circle_activited_item_layout, dataList), k_2 {

    /**
     * Each field goes to the child view that draws it.
     */
    override fun convert(holder: BaseViewHolder, item: CityWideBean) {
        val titleView = holder.getView<CircleActivitedTitle>(R.id.circle_activited_title)
        titleView.bind(item.content, item.title, item)
        holder.getView<TimeInfoCenter>(R.id.circle_activited_time).bindData(item.activity_info)
        holder.getView<CoverView>(R.id.circle_activited_show_ima).bindCover(item.coverImage, item.activity_info)
        holder.getView<ActiveBottomView>(R.id.active_bottom_view).bindData(item)
    }
}
