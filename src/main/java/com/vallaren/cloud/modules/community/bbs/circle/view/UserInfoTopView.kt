/*
 * A custom ConstraintLayout inflates its own binding when constructed and fills it from a
 * BaseCircleBean through bind. bind loads the avatar at a size taken from the image view's layout
 * height, or falls back to a default. It fills the text counts and name, and shows or hides tags
 * from is_official. It then either hides the follow area or hands the bean and source to
 * followView. Tapping the circle-detail area opens CircleDetailActivity for the bean's id.
 */
package com.vallaren.cloud.modules.community.bbs.circle.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsCricleUserInfoTopViewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.detail.CircleDetailActivity
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.singleClick

class UserInfoTopView : ConstraintLayout {

    /**
     * Both constructors assign this through initBinding, so bind can use it on any instance built
     * through them.
     */
    private lateinit var userInfoTopViewBinding: BbsCricleUserInfoTopViewBinding

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    private fun initBinding() {
        // Passing this as the parent attaches the inflated views directly under this layout.
        userInfoTopViewBinding = BbsCricleUserInfoTopViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * @param hiddenFocus   true 时隐藏 followView 和 followGroup，并使 infoContainer 垂直居中
     * @param source        为 1 时点击圈子会上报统计
     */
    fun bind(groupInfo: BaseCircleBean, hiddenFocus: Boolean = false, source: Int = 0) {
        // TextUtils.isEmpty treats null and "" alike, so either one shows the default avatar
        // without a load.
        if (!TextUtils.isEmpty(groupInfo.avatar)) {
            // The sized URL depends on the height in the image's layout params, so a wrap or match
            // value there changes the size requested. The default avatar is also passed to the
            // loader.
            ImageLoader2.loadImage(
                userInfoTopViewBinding.userImage,
                ImageUrlUtils.getSizedUrl(groupInfo.avatar, userInfoTopViewBinding.userImage.layoutParams.height),
                R.mipmap.ic_default_avatar
            )
        } else {
            userInfoTopViewBinding.userImage.setImageResource(R.mipmap.ic_default_avatar)
        }
        userInfoTopViewBinding.tvCityName.text = groupInfo.city_name
        userInfoTopViewBinding.tvArticlesNum.text = "${groupInfo.articles_num}"
        userInfoTopViewBinding.tvActivitiesNum.text = groupInfo.activitys_num.toString()
        userInfoTopViewBinding.tvUsersNum.text = "${groupInfo.users_num}"
        userInfoTopViewBinding.tvCircleName.text = groupInfo.name
        // Only is_official 1 hides the tag; every other value, including 0, shows it.
        if (groupInfo.is_official == 1) {
            userInfoTopViewBinding.circleTag.visibility = View.GONE
        } else {
            userInfoTopViewBinding.circleTag.visibility = View.VISIBLE
        }
        // Only is_official 3 hides the friends-count row.
        userInfoTopViewBinding.llFriendsCount.isVisible = if (groupInfo.is_official == 3) false else true
        if (hiddenFocus) {
            userInfoTopViewBinding.followView.visibility = View.GONE
            userInfoTopViewBinding.followGroup.visibility = View.GONE
            // The cast needs infoContainer's parent to be a RelativeLayout.
            userInfoTopViewBinding.infoContainer.updateLayoutParams<RelativeLayout.LayoutParams> {
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
        } else {
            userInfoTopViewBinding.followView.visibility = View.VISIBLE
            userInfoTopViewBinding.followView.bindCircle(groupInfo, source)
        }
        // Each bind replaces the listener, so a tap always uses the most recently bound groupInfo
        // and source.
        userInfoTopViewBinding.llCircleDetail.singleClick {
            if (source == 1) StatisticTracker.reportCircleClick(2)
            CircleDetailActivity.launch(context, groupInfo.id)
        }
    }
}
