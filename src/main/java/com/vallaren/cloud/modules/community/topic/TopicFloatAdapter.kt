/*
 * Shows each TopicBean as a flow row whose title has its first character coloured red and a 10dp
 * gap on its right. A tap on the title text opens TopicDetailsActivity for that topic, and the
 * click is recorded in statistics only when the adapter was built with source 1.
 */
package com.vallaren.cloud.modules.community.topic

import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.ColorUtils as ResourceUtils
class TopicFloatAdapter(
    data: List<TopicBean>,
    val source: Int = 0
) : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.bbs_flow_item, data as MutableList<TopicBean>) {

    @RequiresApi(Build.VERSION_CODES.M)
    override fun convert(helper: BaseViewHolder, item: TopicBean) {
        val itemView = helper.itemView
        val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
        // The cast assumes the row's layout params are margin params; dp2px turns 10dp into pixels
        // for the device's density.
        params.rightMargin = DensityUtils.dp2px(itemView.context, 10f)
        itemView.layoutParams = params

        val builder = SpannableStringBuilder(item.title)
        val redSpan = ForegroundColorSpan(
            ResourceUtils.getColor(R.color.color_DF001F)
        )
        // Only the first character (range 0 to 1) gets the colour, so the title needs at least one
        // character or setSpan throws.
        builder.setSpan(
            redSpan, 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val textView = helper.getView<TextView>(R.id.flow_text)
        textView.text = builder
        // The listener sits on the text view, not on the whole row, so only taps on the text open
        // the topic.
        textView.setOnClickListener { v -> onItemClick(item, v) }
    }

    private fun onItemClick(item: TopicBean, view: View?) {
        TopicDetailsActivity.start(context, item.id, item.title)
        // The default source of 0 opens the screen without tracking; only source 1 sends
        // trackTopicClick with code 4.
        if (source == 1) {
            StatisticTracker.trackTopicClick(4)
        }
    }
}
