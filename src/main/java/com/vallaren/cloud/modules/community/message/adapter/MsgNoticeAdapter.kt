/*
 * Binds system notice messages into a single-layout list. Each row shows a time, an optional
 * title, the content, an optional cover image and an optional link label that opens the notice URL
 * when tapped. refreshData replaces the list and appendData extends it.
 */
package com.vallaren.cloud.modules.community.message.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.message.bean.SystemMsgBean
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.LinkNavigator
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ImageLoader2

class MsgNoticeAdapter : BaseQuickAdapter<SystemMsgBean, BaseViewHolder>(R.layout.bbs_msg_notice_layout_item) {
    override fun convert(holder: BaseViewHolder, item: SystemMsgBean) {
        // The date is a string that must parse as a Long; if it does not, the stack trace is
        // printed and the time text is not set for this bind.
        try {
            holder.setText(R.id.tv_publish_time, DateUtils.formatPublishTime(item.date.toLong(), context))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val tvMsgTitle = holder.getView<TextView>(R.id.tv_msg_title)
        // The title view is hidden when the title is null or empty, and visible otherwise.
        if (TextUtils.isEmpty(item.title)) {
            tvMsgTitle.visibility = View.GONE
        } else {
            tvMsgTitle.visibility = View.VISIBLE
        }
        holder.setText(R.id.tv_msg_title, item.title)
        holder.setText(R.id.tv_msg_content, item.content)
        val ivCoverImg = holder.getView<ImageView>(R.id.iv_cover_img)
        if (item.cover_img.isNullOrEmpty()) {
            ivCoverImg.visibility = View.GONE
        } else {
            ivCoverImg.visibility = View.VISIBLE
            // The cover is fetched through a URL scaled to 140dp in pixels, and only when
            // cover_img is non-empty.
            val newSize = DensityUtils.dp2px(context, 140f)
            ImageLoader2.displayImage(ivCoverImg, ImageUrlUtils.getScaledUrl(item.cover_img, newSize),)
        }
        val tvHasUrl = holder.getView<TextView>(R.id.tv_has_url)
        if (item.url.isNullOrEmpty()) {
            tvHasUrl.visibility = View.GONE
        } else {
            // A URL containing "drive_id" gets the Text_2186_L label and any other URL gets
            // Text_2187_L, each followed by " >".
            if (item.url.contains("drive_id")) {
                tvHasUrl.text = context.getString(R.string.Text_2186_L)+" >"
            } else {
                tvHasUrl.text = context.getString(R.string.Text_2187_L)+" >"
            }
            tvHasUrl.visibility = View.VISIBLE
            // The listener is attached on every bind that has a URL, and it passes the URL to
            // LinkNavigator together with an empty string and true.
            tvHasUrl.setOnClickListener {
                LinkNavigator.openUrl(context, item.url, "", true)
            }
        }
    }

    /**
     * ·刷新数据
     **/
    fun refreshData(data: List<SystemMsgBean>) {
        setList(data)
    }

    /**
     * ·加载更多
     **/
    fun appendData(data: List<SystemMsgBean>) {
        addData(data)
    }
}
