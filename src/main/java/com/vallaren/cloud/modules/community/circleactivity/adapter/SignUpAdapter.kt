/*
 * Lists sign-up users as ApplyItem rows with avatar, nickname, sign and a follow-status button,
 * and opens a user's home page when their row is tapped. The follow button is hidden on the row
 * whose user_id matches UserStore's current user id. Tapping the button never changes is_follow
 * here; it only reports the user id through UserSelectListener. When isConfirmStatus accepts the
 * current status, the report first goes through a FollowDialog, so the shown status changes only
 * if the receiver updates the data.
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
import com.vallaren.cloud.modules.community.dialog.FollowDialog
import com.vallaren.cloud.modules.community.view.UserFollowStatusView
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.view.CircleImageView
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.click

class SignUpAdapter : BaseQuickAdapter<ApplyItem, BaseViewHolder>(R.layout.bbs_signup_item_layout, null) {

    /**
     * While this is null, follow taps do nothing, even after going through the dialog.
     */
    var listener: UserSelectListener? = null

    override fun convert(holder: BaseViewHolder, item: ApplyItem) {
        val userHeadImg: CircleImageView = holder.getView(R.id.signup_img)
        ImageLoader2.loadImage(userHeadImg, ImageUrlUtils.getSizeUrl(item.avatar, userHeadImg.layoutParams.width), R.mipmap.ic_default_avatar)
        val userName: TextView = holder.getView(R.id.circle_tv_sign_title)
        userName.text = item.nick_name
        val sign: TextView = holder.getView(R.id.tv_sign_content)
        sign.text = item.sign

        val followType = holder.getView<UserFollowStatusView>(R.id.btn_user_follow_type)
        // Visibility is set in both branches because holders are reused between rows.
        if (item.user_id == UserStore.getInstance().getUserId()) {
            followType.visibility = View.GONE
        } else {
            followType.visibility = View.VISIBLE
        }
        followType.setFollowStatus(item.is_follow)

        followType.click {
            // 查看是否需要关注二次弹窗去确定
            if (isConfirmStatus(item.is_follow)) {
                val followDialog = FollowDialog(context) {
                    listener?.onUserSelected(item.user_id.toString())
                }
                followDialog.show()
            } else {
                listener?.onUserSelected(item.user_id.toString())
            }
        }

        holder.getView<RelativeLayout>(R.id.sign_of_page).click {
            IntentUtils.toUserHomePage(context, item.user_id)
        }
    }

    /**
     * 是否需要关注二次弹窗去确定
     */
    private fun isConfirmStatus(status: Int): Boolean {
        return status == 2 || status == 3
    }

    interface UserSelectListener {
        fun onUserSelected(userId: String)
    }
}
