/*
 * Shows a mixed question-and-answer feed with load-more support. Questions (QAInfo) and answers
 * (QAAnswerInfo) both use one QAFeedView row. Items of any other class are only logged and are not
 * bound.
 */
package com.vallaren.cloud.modules.community.myself.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule as k_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.QAAnswerInfo
import com.vallaren.cloud.modules.community.bean.QAInfo
import com.vallaren.cloud.modules.community.view.QAFeedView
import com.vallaren.log.NiuLog as Logger
class ZoneQAAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.qa_feed_item),
    k_2 {

    /**
     * When true, each bind sets the feed view's source to 2.
     */
    var showSource: Boolean = false

    override fun convert(holder: BaseViewHolder, item: Any) {
        // The root of qa_feed_item must itself be a QAFeedView, or this cast throws.
        val feedView = holder.itemView as QAFeedView
        // When showSource is false the source is not touched, so the view keeps whatever value it
        // already had.
        if (showSource) {
            feedView.source = 2
        }
        if (item is QAInfo) {
            feedView.bindData(item)
        } else if (item is QAAnswerInfo) {
            feedView.setAnswerData(item)
        } else {
            Logger.d("ZONE-QA", "unknown type -> ${item}")
        }
    }
}
