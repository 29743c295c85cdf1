/*
 * A single-layout list adapter whose items are the keywords themselves, each written as the text
 * of one history row.
 */
package com.vallaren.cloud.modules.community.qa.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R

/**
 * Past Q&A search keywords, one a row.
 */
class QASearchHisAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.qa_search_history_item) {

    /**
     * An empty keyword gives a row with empty text; nothing is filtered out here.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_history_item, item)
    }
}
