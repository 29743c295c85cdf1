/*
 * Displays one comment row: setData fills in the badge, avatar, nickname, identity tags, content
 * with time and IP city, and divider, then wires up the click handlers. CommentView builds on
 * BaseCommentView and supplies its binding, its like view and its "more" view. A click on the
 * comment text posts the comment to the "key_comment_click" event channel, and taps on the avatar
 * or nickname open that user's home page.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsCommentViewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.myself.bean.Identity
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils

class CommentView : BaseCommentView<BbsCommentViewBinding> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initView() {

    }

    override fun createBinding(): BbsCommentViewBinding {
        // Passing this as the parent attaches the inflated layout directly inside this view.
        return BbsCommentViewBinding.inflate(LayoutInflater.from(context), this)
    }

    override fun getLikeView(): TextView {
        return binding.tvLike
    }

    override fun getMoreView(): View {
        // The comment text view itself serves as the "more" view.
        return binding.tvComment
    }

    fun addIdentityTags(userIdentityList: List<Identity>) {
        // Old tags are cleared first, so binding new data to a reused view does not pile tags from
        // the previous comment on top of the new ones.
        binding.userTagLayout.removeAllViews()
        for (identity in userIdentityList) {
            // An identity whose icon is not an image URL gets no tag view at all.
            if (!ImageUrlUtils.isImageUrl(identity.icon_image)) {
                continue
            }
            val parent = LayoutInflater.from(context).inflate(
                R.layout.zone_main_tag_item,
                null,
                false
            )
            val image = parent.findViewById<ImageView>(R.id.tagIv)
            ImageLoader2.loadImage(
                image,
                ImageUrlUtils.resizeUrl(identity.icon_image, image.layoutParams.height)
            )
            binding.userTagLayout.addView(parent)
        }
    }

    public override fun setData(data: CommentBean) {
        // The base class handles its part of the binding before the row-specific fields below.
        super.setData(data)
        // The high-quality badge wins when both flags are set; hot comments only get their icon
        // when not high quality.
        if (data.isHighQuality) {
            binding.ivHotComment.setImageResource(R.mipmap.ic_hot_comment_high_quality)
            ViewVisibilityUtils.show(binding.ivHotComment)
        } else if (data.isHotComment) {
            binding.ivHotComment.setImageResource(R.mipmap.ic_hot_comment)
            ViewVisibilityUtils.show(binding.ivHotComment)
        } else {
            ViewVisibilityUtils.hide(binding.ivHotComment)
        }
        // 用户头像
        if (!TextUtils.isEmpty(data.userAvatar)) {
            // The default avatar serves as the placeholder while the resized image loads.
            ImageLoader2.loadImageWithPlaceholder(
                binding.ivHeader,
                ImageUrlUtils.resizeUrl(data.userAvatar, binding.ivHeader.layoutParams.height),
                R.mipmap.ic_default_avatar
            )
        } else {
            // An empty avatar URL skips loading and shows the default avatar directly.
            binding.ivHeader.setImageResource(R.mipmap.ic_default_avatar)
        }
        // 用户昵称
        binding.tvNickName.text = data.getUserNickName(context)
        val identities: List<Identity>? = data.identity
        // The layout is shown for any non-empty list, so it can still end up empty if every icon
        // fails the image-URL check.
        if (!identities.isNullOrEmpty()) {
            ViewVisibilityUtils.show(binding.userTagLayout)
            addIdentityTags(identities)
        } else {
            ViewVisibilityUtils.hide(binding.userTagLayout)
        }

        // 发布时间和IP属地
        val timeText =
            DateUtils.formatPublishTime(data.publishTime, context) + " " + data.ipCity

        // A space is appended to the content so it does not run straight into the time text.
        binding.tvComment.setCommentText(data.content + " ", timeText)

        binding.tvComment.setOnClickListener { v: View? ->
            postCommentClick(data, v)
        }
        // 头像点击
        ViewClickUtils.setOnSingleClick(binding.ivHeader) { v: View? -> IntentUtils.toUserHomePage(context, data.userId) }
        // 昵称点击
        ViewClickUtils.setOnSingleClick(binding.tvNickName) { v: View? -> IntentUtils.toUserHomePage(context, data.userId) }
        // The divider is hidden for the last comment or for one with child replies, and shown
        // otherwise. For example, childCount 2 hides it, and childCount 0 with isLast false shows
        // it.
        binding.viewDivider.visibility = if (data.isLast || data.childCount != 0) GONE else VISIBLE
    }

    /**
     * setData resets divider visibility, so this has to be called after setData to take effect.
     */
    fun hideDivider() {
        ViewVisibilityUtils.hide(binding.viewDivider)
    }

    /**
     * 发送评论点击事件
     */
    private fun postCommentClick(data: CommentBean, v: View?) {
        // The comment is sent together with false as a Pair.
        LiveEventBus.get<Pair<CommentBean, Boolean>>("key_comment_click")
            .post(Pair(data, false))
    }
}
