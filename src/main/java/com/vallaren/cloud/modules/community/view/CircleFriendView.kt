/*
 * Renders one circle member row with avatar, nickname, signature, a user-type tag, identity badges
 * and a status button. Either constructor inflates the binding and captures the tag's layout
 * background. When bindUser is called again on the same view, it can then undo the background swap
 * made for type 4 users. bindUser takes the user together with the circle's details, and those
 * details feed only the status button.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsCircleFriendListItemviewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.CircleDetailsBean
import com.vallaren.cloud.modules.community.circle.bean.CircleUserBean
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.image.ImageLoader
import com.vallaren.widget.util.throttleClick

class CircleFriendView : ConstraintLayout {
    private lateinit var binding: BbsCircleFriendListItemviewBinding
    /**
     * Background the layout gives tvUserType. Types 1 and 2 reapply it so a view last bound to a
     * type 4 user loses that user's background.
     */
    private var defaultUserTypeBackground: Drawable? = null

    constructor(context: Context) : super(context) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateBinding()
    }

    private fun inflateBinding() {
        binding = BbsCircleFriendListItemviewBinding.inflate(LayoutInflater.from(context), this)
        defaultUserTypeBackground = binding.tvUserType.background
    }

    fun bindUser(circleuser: CircleUserBean, circleDetail: CircleDetailsBean) {
        // Users flagged isApplyOnwer get a fixed drawable instead of a loaded avatar. Other users
        // have their avatar fetched at the image view's layout height, with ic_default_avatar
        // passed to the loader as the default image.
        if (circleuser.isApplyOnwer) {
            binding.ivAvatar.setImageResource(R.drawable.rect_bg_light2_r4)
        } else {
            ImageLoader.getInstance().load(
                context,
                ImageUrlUtils.sizedUrl(circleuser.avatar, binding.ivAvatar.layoutParams.height),
                binding.ivAvatar,
                R.mipmap.ic_default_avatar
            )
        }
        binding.tvNickName.text = circleuser.nick_name
        binding.tvSign.text = circleuser.sign
        // Types 1 and 4 show the same label text, but type 4 swaps in rect_7c828c_r14 as the
        // background. Any other type, for example 0 or 3, hides the tag.
        if (circleuser.type == 1) {
            binding.tvUserType.visibility = View.VISIBLE
            binding.tvUserType.text = context.getString(R.string.Text_2150_L)
            binding.tvUserType.background = defaultUserTypeBackground
        } else if (circleuser.type == 2) {
            binding.tvUserType.visibility = View.VISIBLE
            binding.tvUserType.text = context.getString(R.string.Text_2173_L)
            binding.tvUserType.background = defaultUserTypeBackground
        } else if (circleuser.type == 4) {
            binding.tvUserType.visibility = View.VISIBLE
            binding.tvUserType.text = context.getString(R.string.Text_2150_L)
            binding.tvUserType.setBackgroundResource(R.drawable.rect_7c828c_r14)
        } else {
            binding.tvUserType.visibility = View.GONE
        }
        val betweenFlag = circleuser.identity
        // A null or empty identity hides the badge row, so setBadges is called only with a
        // non-empty value.
        if (betweenFlag.isNullOrEmpty()) {
            binding.badgeView.visibility = View.GONE
        } else {
            binding.badgeView.visibility = View.VISIBLE
            binding.badgeView.setBadges(betweenFlag)
        }
        // The info area and the avatar share the same rule: clicking either opens the user's page,
        // except for type 4 users, whose clicks do nothing.
        binding.llUserInfo.throttleClick {
            if (circleuser.type != 4) {
                IntentUtils.openUserPage(context, circleuser.user_id)
            }
        }
        binding.ivAvatar.throttleClick {
            if (circleuser.type != 4) {
                IntentUtils.openUserPage(context, circleuser.user_id)
            }
        }
        // When base_info is null, 0 is passed as the circle id.
        binding.btnStatus.bindCircleUser(
            circleDetail.current_user_type, circleDetail.is_join, circleuser, circleDetail.base_info?.id ?: 0
        )

    }
}
