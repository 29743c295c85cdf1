/*
 * Binds question-and-answer entries into feed rows, with load-more support mixed in. Each row's
 * root view is cast to QAFeedView and filled from the item using the adapter-wide mode.
 */
package com.vallaren.cloud.modules.community.qa.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule as k_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.QAInfo
import com.vallaren.cloud.modules.community.view.QAFeedView

/**
 * @description: qa list adapter
 */
class QAListAdapter : BaseQuickAdapter<QAInfo, BaseViewHolder>(R.layout.qa_feed_item),
    k_2 {

    /**
     * Both settings apply to every row and are read at bind time.
     */
    var sourceEnabled = false //source显示状态

    var itemMode: Int = 0//item消息模式
    override fun convert(holder: BaseViewHolder, item: QAInfo) {
        (holder.itemView as QAFeedView).let {
            // When sourceEnabled is false, the view's source is left as it was.
            if (sourceEnabled) {
                it.source = 1
            }
            it.bindData(item,itemMode)
        }

    }
}
