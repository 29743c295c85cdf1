package com.vallaren.cloud.modules.community.recommend

import android.view.View
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.circle.view.EventDetailActive
import com.vallaren.cloud.modules.community.view.ArticleView

/**
 * A feed row: an activity is drawn by EventDetailActive, any other post by ArticleView. position is
 * the feed the row belongs to (1 recommended, 2 followed), which the views report with exposures.
 */
class ArticleItemBinder(private val position: Int) : QuickItemBinder<ArticleBean>() {

    override fun getLayoutId() = R.layout.bbs_recommend_article_item

    override fun convert(holder: BaseViewHolder, data: ArticleBean) {
        val articleView = holder.getView<ArticleView>(R.id.atc_view)
        val activeView = holder.getView<EventDetailActive>(R.id.active_item)
        if (data.isActive) {
            articleView.visibility = View.GONE
            activeView.visibility = View.VISIBLE
            activeView.bindArticle(data, position)
        } else {
            activeView.visibility = View.GONE
            articleView.visibility = View.VISIBLE
            articleView.bind(data, true, position)
        }
    }
}
