package com.vallaren.cloud.modules.community.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.liveeventbus.LiveEventBus

/**
 * Past community search keywords; a tap posts the keyword on "key_search_history", which searches
 * it again.
 */
class SearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.qa_search_history_item) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_history_item, item)
        holder.itemView.setOnClickListener {
            LiveEventBus.get<String>("key_search_history").post(item)
        }
    }
}
