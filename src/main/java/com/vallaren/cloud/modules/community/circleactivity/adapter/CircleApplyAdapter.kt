/*
 * Lists applicants as ApplyItem rows showing avatar, nickname and sign, and opens the user's home
 * page when a row is tapped. Each row also has pass and reject buttons, which report through
 * ApplyActionListener with an action code, the applicant's user_id and the applyType fixed at
 * construction. The adapter changes no data itself, so the list only updates if the receiver
 * refreshes it. showStatus, also fixed at construction, decides whether the two buttons appear at
 * all.
 */
package com.vallaren.cloud.modules.community.circleactivity.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.circleactivity.enrollment.bean.ApplyItem
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.view.CircleImageView
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.click

class CircleApplyAdapter(private val showStatus: Boolean, private val applyType: Int) :
    BaseQuickAdapter<ApplyItem, BaseViewHolder>(R.layout.bbs_circle_apply_item_layout,
        null
    ) {

    /**
     * Null until assigned directly or through setOnActionListener; while it is null, pass and
     * reject taps do nothing.
     */
    var listener: ApplyActionListener? = null

    override fun convert(holder: BaseViewHolder, item: ApplyItem) {
        val userHeadImg: CircleImageView = holder.getView(R.id.circle_img_recommend)
        // The avatar URL is requested from ImageUrlUtils.getSizeUrl using the avatar view's layout
        // width, with the default avatar shown as the fallback.
        ImageLoader2.loadImage(userHeadImg, ImageUrlUtils.getSizeUrl(item.avatar, userHeadImg.layoutParams.width), R.mipmap.ic_default_avatar)
        val userName: TextView = holder.getView(R.id.circle_tv_recommend_title)
        userName.text = item.nick_name
        val sign: TextView = holder.getView(R.id.tv_recommend_content)
        sign.text = item.sign

        holder.getView<RelativeLayout>(R.id.apply_of_user).click {
            IntentUtils.toUserHomePage(context, item.user_id)
        }

        val btnPass: TextView = holder.getView(R.id.circle_through)
        val btnReject: TextView = holder.getView(R.id.circle_no_through)
        // Both visibilities are assigned in each branch so a recycled holder never keeps an
        // earlier row's button state.
        if (showStatus) {
            btnPass.visibility = View.VISIBLE
            btnReject.visibility = View.VISIBLE
        } else {
            btnPass.visibility = View.GONE
            btnReject.visibility = View.GONE
        }

        // 通过
        btnPass.setOnClickListener { onPassClick(item, it) }

        // 拒绝
        btnReject.setOnClickListener { onRejectClick(item, it) }
    }

    private fun onPassClick(item: ApplyItem, view: View) {
        // Pass reports action code 3 and reject reports code 2, each with the same applyType and
        // the applicant's user_id.
        listener?.onApplyAction(3, item.user_id, applyType)
    }

    private fun onRejectClick(item: ApplyItem, view: View) {
        listener?.onApplyAction(2, item.user_id, applyType)
    }

    fun setOnActionListener(listener: ApplyActionListener?) {
        this.listener = listener
    }

    interface ApplyActionListener {
        fun onApplyAction(type: Int, userId: String, applyType: Int)
    }
}
