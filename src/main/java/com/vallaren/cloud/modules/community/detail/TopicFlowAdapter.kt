/*
 * FloatLayout adapter for the detail's topics. Each item shows the topic title with its first
 * character colored and opens that topic's detail page when tapped. Count and items are read live
 * from the activity's activitiesDetail, so they follow whatever detail it holds at that moment.
 */
package com.vallaren.cloud.modules.community.detail

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.topic.TopicDetailsActivity
import com.vallaren.cloud.utils.FloatLayout

class TopicFlowAdapter(private val activity: ActivititesDetailsActivity) : FloatLayout.FloatLayoutAdapter() {

    override fun getCount(): Int = activity.activitiesDetail.topic.size

    override fun getLayoutId(): Int = R.layout.bbs_flow_item

    override fun bindTopic(view: View, position: Int) {
        val spannableString = SpannableStringBuilder(activity.activitiesDetail.topic[position].title)
        // The span covers index 0 to 1, so an empty title makes setSpan throw.
        spannableString.setSpan(
            ForegroundColorSpan(
                activity.resources.getColor(
                    R.color.color_DF001F
                )
            ), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.findViewById<TextView>(R.id.flow_text).text = spannableString
        view.setOnClickListener {
            // Only the position is captured here. The topic's id and title are looked up again
            // when the item is clicked.
            openTopic(activity, position, it)
        }
    }

    companion object {
        private fun openTopic(activity: ActivititesDetailsActivity, position: Int, view: View) {
            val id = activity.activitiesDetail.topic[position].id
            val title: String = activity.activitiesDetail.topic[position].title
            TopicDetailsActivity.start(activity, id, title)
        }
    }
}
