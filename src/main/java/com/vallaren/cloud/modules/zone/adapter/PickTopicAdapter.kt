/*
 * Lists TopicBean items, where the ids -1 and -2 mark title rows and every other id marks an
 * ordinary topic row, each with its own background colour. setDarkMode fixes the title colour, and
 * in dark mode onItemViewHolderCreated sets the topic colour and paints each new holder. convert
 * repaints a row only when its view tag shows a change of kind, so setDarkMode has to run before
 * holders are created. Colours changed later do not reach rows that are already tagged.
 */
package com.vallaren.cloud.modules.zone.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.view.ViewUtils
class PickTopicAdapter : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.zone_pick_topic_item, null) {
    /**
     * 是否需要与暗黑主题进行适配
     */
    private var mIsDark = false
    /**
     * 话题标题项的背景颜色
     */
    @ColorInt
    private var title_item_bg = Color.WHITE

    /**
     * 普通话题项的背景颜色
     */
    @ColorInt
    private var normal_item_bg = Color.WHITE


    override fun convert(holder: BaseViewHolder, item: TopicBean) {
        val topicLabelTv = holder.getView<TextView>(R.id.topicLabelTv)
        val topicOtherView = holder.getView<View>(R.id.line)
        topicLabelTv.text = item.title
        // An id of -1 or -2 is drawn as a title row with title_item_bg; every other topic
        // uses normal_item_bg.
        if (item.id == -1 || item.id == -2) {
            // The tag records which background the recycled view already has, so
            // setBackgroundColor runs only when a row changes between title and topic. In light
            // mode a new view has no tag and is painted on its first bind.
            if (holder.itemView.tag != "title") {
                holder.itemView.tag = "title"
                holder.itemView.setBackgroundColor(title_item_bg)
            }
        } else {
            if (holder.itemView.tag != "topic") {
                holder.itemView.tag = "topic"
                holder.itemView.setBackgroundColor(normal_item_bg)
            }
        }

        // The divider is hidden only on the last item, and INVISIBLE keeps the row height the
        // same.
        if (holder.adapterPosition == data.size - 1) {
            ViewUtils.setVisibility(topicOtherView, View.INVISIBLE)
        } else {
            ViewUtils.setVisibility(topicOtherView, View.VISIBLE)
        }
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        if (mIsDark) {
            viewHolder.getView<TextView>(R.id.topicLabelTv).setTextColor(ViewUtils.getColor(viewHolder.itemView.context, R.color.i_white))
            viewHolder.getView<View>(R.id.line).setBackgroundColor(ViewUtils.getColor(viewHolder.itemView.context, R.color.black_20))
            // This shared field is set again for every holder created in dark mode, always with
            // the same colour. It stays white until the first dark holder exists.
            normal_item_bg = ViewUtils.getColor(viewHolder.itemView.context, R.color.color_292929)
            // Presetting the tag to "topic" makes convert skip repainting topic rows, which
            // already carry this colour.
            viewHolder.itemView.tag = "topic"
            viewHolder.itemView.setBackgroundColor(normal_item_bg)
        }
    }

    fun setTopics(data: List<TopicBean>?) {
        setList(data)
    }

    /**
     * Returns null for any index outside the list instead of throwing.
     */
    fun getTopicAt(position: Int): TopicBean? {
        if (position < 0 || position >= data.size) {
            return null
        }
        return data[position]
    }

    /**
     * A Context is needed to resolve the title colour: black when dark, the light app background
     * otherwise.
     */
    fun setDarkMode(context: Context, isDark: Boolean) {
        mIsDark = isDark
        title_item_bg = ViewUtils.getColor(
                context,
                if (isDark) R.color.black else R.color.app_bg_light
        )
    }

}
