package com.vallaren.cloud.modules.cycling.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.cycling.bean.RankingItemBean

/**
 * Binds RankingItemBean rows through BaseQuickAdapter with a single item layout, and hands each
 * row to RankingItemView together with the originalSn given at construction. replaceItems swaps
 * the whole list, and appendItems adds a page at the end for LoadMoreModule paging.
 */
class RankingAdapter(originalSn: String) : BaseQuickAdapter<RankingItemBean, BaseViewHolder>(
    R.layout
        .cycling_ranking_list_item2
), LoadMoreModule {

    private val originalSn = originalSn

    override fun convert(holder: BaseViewHolder, item: RankingItemBean) {
        val holdView = holder.itemView
        // A row whose root view is not a RankingItemView is left unbound.
        if (holdView is RankingItemView) {
            holdView.bindData(item, originalSn)
        }
    }

    fun replaceItems(items: List<RankingItemBean>) {
        setList(items)
    }

    fun appendItems(items: List<RankingItemBean>) {
        addData(items)
    }
}
