/*
 * Fills the header row of a moment detail page from an ArticleDetailBean. The title view binds the
 * whole bean, and the content TextView shows the text.
 */
package com.vallaren.cloud.modules.community.detail.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.ArticleDetailBean
import com.vallaren.cloud.modules.community.view.ArticleTitleView

/**
 * The head of a moment: its author and its text.
 */
class ArticleDetailBinder : QuickItemBinder<ArticleDetailBean>() {

    override fun getLayoutId() = R.layout.bbs_moment_detail_header_item

    override fun convert(holder: BaseViewHolder, data: ArticleDetailBean) {
        holder.getView<ArticleTitleView>(R.id.atv_title).bind(data)
        holder.getView<TextView>(R.id.tv_content).apply {
            text = data.content
            // Hidden when content is null or empty, so a moment without text leaves no empty
            // block.
            visibility = if (data.content.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
