/*
 * Binds TopicListBean items of a multi-type feed adapter to their layout, handing each bean on to
 * that row's RecommendTopicView.
 */
package com.vallaren.cloud.modules.community.recommend

import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.TopicListBean
import com.vallaren.cloud.modules.community.view.RecommendTopicView

/**
 * A recommended topic placed among the recommended posts.
 */
class TopicListBinder : QuickItemBinder<TopicListBean>() {

    override fun getLayoutId() = R.layout.bbs_recommend_topic_item

    override fun convert(holder: BaseViewHolder, data: TopicListBean) {
        // Drawing the topic is left to RecommendTopicView.bindTopic; this binder only finds the
        // view.
        holder.getView<RecommendTopicView>(R.id.topic_view).bindTopic(data)
    }
}
