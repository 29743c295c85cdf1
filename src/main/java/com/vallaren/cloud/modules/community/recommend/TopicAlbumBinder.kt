/*
 * Binds TopicAlbumBean items of a multi-type feed adapter to their layout, handing each bean on to
 * that row's HotTopicView.
 */
package com.vallaren.cloud.modules.community.recommend

import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.TopicAlbumBean
import com.vallaren.cloud.modules.community.bbs.view.HotTopicView

/**
 * A group of hot topics placed among the recommended posts.
 */
class TopicAlbumBinder : QuickItemBinder<TopicAlbumBean>() {

    override fun getLayoutId() = R.layout.bbs_recommend_topic_album_item

    override fun convert(holder: BaseViewHolder, data: TopicAlbumBean) {
        // Drawing the topics is left to HotTopicView.setData; this binder only finds the view.
        holder.getView<HotTopicView>(R.id.item_topic_album_view).setData(data)
    }
}
