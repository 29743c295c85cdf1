/*
 * Shows ArticleBean entries in a list with two row layouts. A private resolver picks each row's
 * view type from the item's type field, and the init block registers one layout per view type.
 * convert then fills the row, choosing between the event view and the article view by the item's
 * isActive flag.
 */
package com.vallaren.cloud.modules.community.topic

import android.view.View
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.circle.view.EventDetailActive
import com.vallaren.cloud.modules.community.view.ArticleView
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate as ItemTypeConfig

class TopicFeedAdapter(var topicId: Int) :
    BaseDelegateMultiAdapter<ArticleBean, BaseViewHolder>() {
    companion object {
        const val MOMENT_TYPE = 1
        const val ARTICLE_TYPE = 2
    }

    init {
        // The resolver has to be installed first, because getMultiTypeDelegate() returns it and
        // the apply block registers both layouts on it.
        setMultiTypeDelegate(ArticleTypeResolver())
        getMultiTypeDelegate()?.apply {
            addItemType(
                MOMENT_TYPE,
                R.layout.bbs_topic_feed_moment_item
            )
            addItemType(ARTICLE_TYPE, R.layout.bbs_recomment_article_item)
        }
    }


    override fun convert(helper: BaseViewHolder, item: ArticleBean) {
        // The branch goes by isActive, not by the view type the resolver chose, so the ids read
        // here must exist in whichever layout was inflated for this position.
        if (item.isActive) {
            val bbsView = helper.getView<ArticleView>(R.id.atc_view)
            bbsView.visibility = View.GONE
            val activeView = helper.getView<EventDetailActive>(R.id.active_item)
            activeView.visibility = View.VISIBLE
            activeView.bindArticle(item)
        } else {
            val bbsView = helper.getView<ArticleView>(R.id.atv_item_bbs)
            bbsView.bindCover(item)
        }
    }

    // Items of type 3 use the article layout, everything else the moment layout
    private class ArticleTypeResolver : ItemTypeConfig<ArticleBean>() {
        /**
         * For example, an item whose type is 3 yields ARTICLE_TYPE (2), while a type of 0, 1 or
         * any other value yields MOMENT_TYPE (1).
         */
        override fun getItemType(data: List<ArticleBean>, position: Int): Int {
            var type = MOMENT_TYPE
            val item = data[position]
            if (item.type == 3) {
                type = ARTICLE_TYPE
            }
            return type
        }

    }
}
