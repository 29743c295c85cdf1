/*
 * Shows each topic title through RecyclerAdapterUtils.formatTopicTitle, first stripping '#'
 * characters when the title begins with one.
 */
package com.vallaren.cloud.modules.community.recommend

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.TopicBean
import recycler.RecyclerAdapterUtils

class TopicItemAdapter : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.bbs_topic_add_flow_item) {
    override fun convert(helper: BaseViewHolder, item: TopicBean) {
        val title = item.title
        // For titles starting with '#', every '#' is removed, not just the leading one,
        // before formatting.
        if (title.startsWith("#")) {
            // For example, "#travel#tips" becomes "traveltips" before formatting.
            helper.setText(R.id.flow_text,
                    RecyclerAdapterUtils.formatTopicTitle(title.replace("#", "")))
        } else {
            // A title without a leading '#' keeps any inner '#' characters.
            helper.setText(R.id.flow_text, RecyclerAdapterUtils.formatTopicTitle(title))
        }

    }

}
