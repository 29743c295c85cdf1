/*
 * Shows the chosen topics as rows, each with a delete icon. Tapping the icon removes that bean
 * from the adapter and posts it on the "delete_topic" event so other screens can react.
 * replaceTopics swaps in a new list of topics.
 */
package com.vallaren.cloud.modules.community.bbs.send

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.widget.util.ViewVisibilityUtils
import recycler.RecyclerAdapterUtils

class AddTopicAdapter(data: List<TopicBean>) : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.bbs_article_add_topic_item, data as MutableList<TopicBean>) {
    override fun convert(holder: BaseViewHolder, bean: TopicBean) {
        val addTopic = holder.getView<TextView>(R.id.add_topic)
        val topicDeletionImg = holder.getView<ImageView>(R.id.topic_deletion_img)
        // An empty title clears the text and hides the delete icon. A non-empty title without "#"
        // still shows the icon, even though its text is cleared.
        if (!TextUtils.isEmpty(bean.title)) {
            // Only titles starting with "#" set the text, and every "#" in the title is stripped
            // before formatting; other titles clear it.
            if (bean.title.startsWith("#")) {
                // For example, "#a#b" becomes "ab" before formatTopic is applied.
                addTopic.text = RecyclerAdapterUtils.formatTopic(bean.title.replace("#", ""))
            } else {
                addTopic.text = ""
            }
            ViewVisibilityUtils.show(topicDeletionImg)
        } else {
            addTopic.text = ""
            ViewVisibilityUtils.hide(topicDeletionImg)
        }

        // The listener is set again on every bind, so it always holds the bean of the current row;
        // it removes the bean first and then announces it.
        topicDeletionImg.setOnClickListener { v: View? ->
            remove(bean)
            LiveEventBus.get("delete_topic").post(bean)
        }
    }

    fun replaceTopics(data: List<TopicBean>) {
        this.setList(data)
    }
}
