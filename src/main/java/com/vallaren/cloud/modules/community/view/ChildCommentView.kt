/*
 * Renders one reply under a top-level comment: the avatar, nickname, a line joining content, time,
 * city and reply target, the base class's like control, and a "show more" button on the thread's
 * last reply. Clicks on the avatar or name open the author's homepage. A click on the comment text
 * or the show-more button posts an event on LiveEventBus. A long press on the comment text opens
 * the base class menu, because the text view is also the more view.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CommunityCommentListChildBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.ResourceUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewClickUtils

class ChildCommentView : BaseCommentView<CommunityCommentListChildBinding> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initView() {

    }

    override fun createBinding(): CommunityCommentListChildBinding {
        // Inflates into this view; it runs from the base constructor, so it may use only context
        // and this.
        return CommunityCommentListChildBinding.inflate(LayoutInflater.from(context), this)
    }

    override fun getLikeView(): TextView {
        return binding.tvLike
    }

    override fun getMoreView(): View {
        // The comment text doubles as the long-press target for the comment menu.
        return binding.tvComment
    }

    override fun setData(data: CommentBean) {
        super.setData(data)
        val binding = this.binding
        binding.apply {
            //头像
            if (ImageUrlUtils.isValidUrl(data.userAvatar)) {
                ImageLoader2.loadImage(
                    ivChildHeader, ImageUrlUtils.resizeUrl(
                        data.userAvatar,
                        ivChildHeader.layoutParams.height
                    ), R.mipmap.ic_default_avatar
                )
            } else {
                ivChildHeader.setImageResource(R.mipmap.ic_default_avatar)
            }
            tvNickName.text = data.getUserNickName(context)

            // The trailing space separates the content from the time text, the time joins the
            // formatted publish time and the city with a space, and a missing reply target becomes
            // an empty string.
            val content = data.content + " "
            val time = DateUtils.formatTime(data.publishTime, context) + " " + data.ipCity
            val replayTo = data.objectUserName ?: ""
            tvComment.setCommentText(content, time, replayTo)
            ViewClickUtils.setThrottledClick(ivChildHeader) {
                //点击头像
                IntentUtils.openUserHomepage(context, data.userId)

            }
            ViewClickUtils.setThrottledClick(tvNickName) {
                IntentUtils.openUserHomepage(context, data.userId)

            }

            // Posts the reply paired with true on key_comment_click.
            tvComment.setOnClickListener {
                onCommentClick(data, it)
            }

            ViewClickUtils.setThrottledClick(btnShowMore) {
                // Posts the parent comment rather than this reply, and posts nothing for a reply
                // without a parent.
                data.parent?.apply {
                    LiveEventBus.get<CommentBean>("COMMENT_LOAD_MORE_CLICK")
                        .post(this)
                }
            }

            val parent = data.parent
            val totalChild = parent?.childCount ?: 0
            val actualChild = parent?.child?.size ?: 0
            // Example: a parent with childCount 5 and 2 loaded shows the button on the last loaded
            // reply with Text_2941_L and the count 3; with 3 or more loaded the text is
            // Text_2940_L with no count. With no parent, both counts are 0, so the button stays
            // hidden.
            btnShowMore.visibility = if (data.isLast && totalChild > actualChild) View.VISIBLE else View.GONE
            btnShowMore.text = if (actualChild > 2) ResourceUtils.getString(R.string.Text_2940_L, btnShowMore.context)
            else btnShowMore.resources.getString(R.string.Text_2941_L, totalChild - actualChild)
            //区分最后一个二级评论
            viewDivider.visibility = if ((parent?.isLast == true).not() && data.isLast) View.VISIBLE else View.GONE

        }


    }

    private fun onCommentClick(data: CommentBean, view: View) {
        LiveEventBus.get<Pair<CommentBean, Boolean>>("key_comment_click").post(Pair(data, true))
    }
}
