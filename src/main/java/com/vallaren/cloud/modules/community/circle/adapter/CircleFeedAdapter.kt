package com.vallaren.cloud.modules.community.circle.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.bbs.circle.view.EventDetailActive
import com.vallaren.cloud.modules.community.bbs.circle.view.EventDetailView

/**
 * Posts of one circle (circleId): activities (item type 3) in EventDetailActive, articles and
 * moments in EventDetailView, the circle header of each row being the circle itself.
 */
class CircleFeedAdapter(val circleId: Int) : BaseMultiItemQuickAdapter<CityWideBean, BaseViewHolder>() {

    init {
        addItemType(1, R.layout.bbs_city_hot_article_layout)
        addItemType(2, R.layout.bbs_city_hot_article_layout)
        addItemType(3, R.layout.bbs_city_hot_activites_layout)
    }

    override fun convert(holder: BaseViewHolder, item: CityWideBean) {
        if (item.itemType == 3) {
            holder.getView<EventDetailActive>(R.id.active_item).bindCityWide(item)
        } else {
            holder.getView<EventDetailView>(R.id.article_item).bindData(item)
        }
    }
}
