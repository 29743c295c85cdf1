/*
 * Shows search results as one list mixing two row layouts, chosen per item by its isArticle flag.
 * The delegate maps each position to a type number, each number maps to a layout, and convert
 * fills whichever row view that layout produced.
 */
package com.vallaren.cloud.modules.community.search

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.search.view.SearchArticleItemView
import com.vallaren.cloud.modules.community.search.view.SearchMomentItemView
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate as a_2

class SearchArticleAdapter(itemList: MutableList<ArticleBean>) :
    BaseDelegateMultiAdapter<ArticleBean, BaseViewHolder>(itemList) {
    /**
     * The type numbers only need to be distinct; each is paired with exactly one layout in init.
     */
    private val momentItemType = 1
    private val articleItemType = 2

    init {
        setMultiTypeDelegate(object : a_2<ArticleBean>() {
            override fun getItemType(data: List<ArticleBean>, position: Int): Int {
                return if (data[position].isArticle) {
                    articleItemType
                } else {
                    momentItemType
                }
            }
        })
        // The delegate must be installed first, or this block finds none and registers no layouts.
        getMultiTypeDelegate()?.apply {
            this.addItemType(momentItemType, R.layout.bbs_search_moment_item)
            this.addItemType(articleItemType, R.layout.bbs_search_article_item)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ArticleBean) {
        // Each cast needs the layout's root view to be the matching item view class; a mismatch
        // throws ClassCastException while binding.
        if (item.isArticle) {
              (holder.itemView as SearchArticleItemView).setData(item)
        } else {
            (holder.itemView as SearchMomentItemView).setData(item)
        }
    }
}
