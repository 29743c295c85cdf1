/*
 * Shows a paged list of ride-blog comments, each row with avatar, name, date, text, up to three
 * reply previews and a like count. The public list methods edit the adapter's data in place and
 * notify only the rows they touch. convert then redraws a row from its bean through bindReplyList
 * and bindLikeState. Click handlers are attached once per view holder and look up the row's
 * current position and bean only when tapped, handing both to the listener set through
 * setClickListener.
 */
package com.vallaren.cloud.modules.rideblog.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.view.ViewUtils
import java.text.MessageFormat

/**
 * description：骑行日志评论列表适配器
 */
class RideBlogCommentListAdapter(context: Context) : BaseQuickAdapter<RideBlogCommentBean, BaseViewHolder>(R.layout.ride_blog_comment_list_item), LoadMoreModule {
    /**
     * Nullable; while it is unset, every handler still runs its position check but nothing is
     * called.
     */
    private var clickListener: AdapterClickListener? = null
    /**
     * Both drawables are loaded once at construction and shared by all rows; bindLikeState picks
     * one per row.
     */
    private val unlikeDrawable: Drawable? = ViewUtils.getDrawable(context, R.mipmap.icon_unlike)
    private val likeDrawable: Drawable? = ViewUtils.getDrawable(context, R.mipmap.icon_like)

    /**
     * Can be called at any time, even after rows exist, because handlers read this field at click
     * time rather than capturing it.
     */
    fun setClickListener(adapterClickListener: AdapterClickListener?) {
        clickListener = adapterClickListener
    }

    /**
     * 插入一条评论
     */
    fun addComment(commentBean: RideBlogCommentBean) {
        // Appends the comment after the last item.
        addData(commentBean)
    }

    /**
     * 往评论中添加一条回复
     */
    fun addReplyToComment(commentId: String, commentBean: RideBlogCommentBean) {
        var parentComment: RideBlogCommentBean? = null
        var parentIndex = -1
        // The loop does not stop at the first match, so if two items share the id, the last one
        // gets the reply.
        for ((index, item) in data.withIndex()) {
            if (item.id == commentId) {
                parentComment = item
                parentIndex = index
            }
        }
        // With no matching id nothing changes and the reply is dropped.
        parentComment?.apply {
            // The new reply goes to index 0, so it shows in the first preview row; a null list is
            // replaced by a new one holding just this reply.
            replyCommentList?.add(0, commentBean) ?: let {
                replyCommentList = ArrayList()
                replyCommentList.add(commentBean)
            }
            // Redraws the parent so its previews and "see all" count pick up the new reply.
            notifyItemChanged(parentIndex)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Runs after the base binding so the bold setting lands on the view just bound; other view
        // types are left as they are.
        super.onBindViewHolder(holder, position)
        // 加载更多视图的标题加粗
        if (holder.itemViewType == 268436002) {
            holder.getView<TextView>(R.id.loadmoreTitle).paint.isFakeBoldText = true
        }
    }

    /**
     * Listeners are set here, once per holder, instead of in convert, so recycled holders do not
     * register them again.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)

        val avatarView = viewHolder.getView<ImageView>(R.id.ivAvatar)
        val nameTv = viewHolder.getView<TextView>(R.id.nameTv)
        val contentTv = viewHolder.getView<TextView>(R.id.contentTv)
        val replyCommentLayout = viewHolder.getView<LinearLayout>(R.id.replyCommentLayout)
        val likeTv = viewHolder.getView<TextView>(R.id.likeTv)

        contentTv.setOnLongClickListener {
            val adapterPosition = viewHolder.adapterPosition
            // NO_POSITION means the row is being removed or not yet laid out; the tap is ignored,
            // but true is still returned so the long press counts as consumed.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
            clickListener?.onContentLongClick(adapterPosition, data[adapterPosition])
            true
        }
        contentTv.setOnClickListener {
            val adapterPosition = viewHolder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListener?.onContentClick(adapterPosition, data[adapterPosition])
        }
        replyCommentLayout.setOnClickListener {
            val adapterPosition = viewHolder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListener?.onReplyLayoutClick(adapterPosition, data[adapterPosition])
        }

        // Taps on the name reuse the avatar's handler, so both reach onAvatarClick through one
        // path.
        nameTv.setOnClickListener {
            avatarView.performClick()
        }
        avatarView.setOnClickListener {
            val adapterPosition = viewHolder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListener?.onAvatarClick(adapterPosition, data[adapterPosition])
        }
        likeTv.setOnClickListener {
            val adapterPosition = viewHolder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListener?.onLikeClick(adapterPosition, data[adapterPosition])
        }
    }

    override fun convert(holder: BaseViewHolder, item: RideBlogCommentBean) {
        val avatarView = holder.getView<ImageView>(R.id.ivAvatar)
        // The avatar's layout width is passed for both size arguments of the resized URL, with the
        // default portrait as the fallback image.
        val avatarWidth = avatarView.layoutParams.width
        ImageLoader.getInstance().displayImage(avatarView.context, ImageUrlUtils.getResizedUrl(item.userimg, 100, avatarWidth, avatarWidth), avatarView, R.mipmap.user_head_portrait_default_image_light)
        holder.getView<TextView>(R.id.nameTv).text = item.name
        // Shown as month-day, then 24-hour time.
        holder.getView<TextView>(R.id.dateTv).text = DateUtils.formatDate(item.date, "MM-dd, HH:mm")
        holder.getView<TextView>(R.id.contentTv).text = item.content

        // Replies and like state are rebound on every call, because a recycled holder still
        // carries the previous row's visibilities and colours.
        bindReplyList(holder, item)
        bindLikeState(holder, item)
    }

    fun removeItem(position: Int) {
        // The position is an index into data.
        removeAt(position)
    }

    fun setComments(data: List<RideBlogCommentBean>) {
        // Replaces the whole list rather than appending to it.
        setList(data)
    }

    fun addComments(data: List<RideBlogCommentBean>) {
        addData(data)
    }

    /**
     * 更新评论，如果评论不可用，删除此评论
     */
    fun updateComment(commentBean: RideBlogCommentBean) {
        var targetComment: RideBlogCommentBean? = null
        var targetIndex = -1
        // As in addReplyToComment, the last item with a matching id is the one used.
        for ((index, item) in data.withIndex()) {
            if (item.id == commentBean.id) {
                targetComment = item
                targetIndex = index
            }
        }
        targetComment?.apply {
            // An unavailable comment is removed from the list; otherwise the new bean replaces the
            // old one at the same index, keeping the order.
            if (commentBean.isUnavailable) {
                data.remove(this)
                notifyItemRemoved(targetIndex)
            } else {
                data.remove(this)
                data.add(targetIndex, commentBean)
                notifyItemChanged(targetIndex)
            }
        }
    }

    /**
     * 绑定点赞状态
     */
    private fun bindLikeState(holder: BaseViewHolder, item: RideBlogCommentBean) {
        // The liked state sets both the icon and the text colour together, so the two never
        // disagree for a row.
        with(holder.getView<TextView>(R.id.likeTv)) {
            val likeCount = item.likeCount
            val isLiked = item.isLiked
            if (isLiked) {
                setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null)
                setTextColor(ViewUtils.getColor(context, R.color.color_ff2f23))
            } else {
                setCompoundDrawablesWithIntrinsicBounds(unlikeDrawable, null, null, null)
                setTextColor(ViewUtils.getColor(context, R.color.d_gray_100))
            }
            // A count of 0 shows only the icon with empty text; 12 shows "12".
            text = if (likeCount == 0) "" else "${likeCount}"
        }
    }

    private fun formatCommentSpan(context: Context, name: String, content: String): SpannableString {
        // The name and content are joined by a full-width colon.
        val string = SpannableString("$name：$content")
        val color = ViewUtils.getColor(context, R.color.i_blue)
        // The span runs from 0 to name.length + 1, so it colours the name and the colon: for name
        // "Ana", 0 to 4 covers "Ana：".
        string.setSpan(ForegroundColorSpan(color), 0, name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string
    }

    /**
     * 绑定评论回复信息
     */
    private fun bindReplyList(holder: BaseViewHolder, item: RideBlogCommentBean) {
        val commentTv1 = holder.getView<TextView>(R.id.replyCommentTv1)
        val commentTv2 = holder.getView<TextView>(R.id.replyCommentTv2)
        val commentTv3 = holder.getView<TextView>(R.id.replyCommentTv3)
        val seeAllReplyCountTv = holder.getView<TextView>(R.id.seeAllReplyTv)
        val replyCommentLayout = holder.getView<LinearLayout>(R.id.replyCommentLayout)

        val replyList = item.replyCommentList
        // Zero to three replies are shown in full; four or more show the first three plus a "see
        // all" line.
        when (replyList.size) {
            // Only the container is hidden here; its children keep their old state, and every
            // other branch sets all of them again.
            0 -> replyCommentLayout.visibility = View.GONE
            1 -> {
                replyCommentLayout.visibility = View.VISIBLE
                commentTv1.visibility = View.VISIBLE
                commentTv2.visibility = View.GONE
                commentTv3.visibility = View.GONE
                seeAllReplyCountTv.visibility = View.GONE
                val replyComment0 = replyList[0]
                commentTv1.text = formatCommentSpan(commentTv1.context, replyComment0.name, replyComment0.content)
            }
            2 -> {
                replyCommentLayout.visibility = View.VISIBLE
                commentTv1.visibility = View.VISIBLE
                commentTv2.visibility = View.VISIBLE
                commentTv3.visibility = View.GONE
                seeAllReplyCountTv.visibility = View.GONE
                val replyComment0 = replyList[0]
                commentTv1.text = formatCommentSpan(commentTv1.context, replyComment0.name, replyComment0.content)
                val replyComment1 = replyList[1]
                commentTv2.text = formatCommentSpan(commentTv2.context, replyComment1.name, replyComment1.content)
            }
            3 -> {
                replyCommentLayout.visibility = View.VISIBLE
                commentTv1.visibility = View.VISIBLE
                commentTv2.visibility = View.VISIBLE
                commentTv3.visibility = View.VISIBLE
                seeAllReplyCountTv.visibility = View.GONE
                val replyComment0 = replyList[0]
                commentTv1.text = formatCommentSpan(commentTv1.context, replyComment0.name, replyComment0.content)
                val replyComment1 = replyList[1]
                commentTv2.text = formatCommentSpan(commentTv2.context, replyComment1.name, replyComment1.content)
                val replyComment2 = replyList[2]
                commentTv3.text = formatCommentSpan(commentTv3.context, replyComment2.name, replyComment2.content)
            }
            else -> {
                replyCommentLayout.visibility = View.VISIBLE
                commentTv1.visibility = View.VISIBLE
                commentTv2.visibility = View.VISIBLE
                commentTv3.visibility = View.VISIBLE
                seeAllReplyCountTv.visibility = View.VISIBLE
                val replyComment0 = replyList[0]
                commentTv1.text = formatCommentSpan(commentTv1.context, replyComment0.name, replyComment0.content)
                val replyComment1 = replyList[1]
                commentTv2.text = formatCommentSpan(commentTv2.context, replyComment1.name, replyComment1.content)
                val replyComment2 = replyList[2]
                commentTv3.text = formatCommentSpan(commentTv3.context, replyComment2.name, replyComment2.content)

                // The count is the full list size, not the number of replies left hidden, and
                // formatCount turns it into text before MessageFormat puts it into the string
                // resource.
                seeAllReplyCountTv.text = MessageFormat.format(seeAllReplyCountTv.context.getString(R.string.B_171_C_32), RideBlogManager.formatCount(seeAllReplyCountTv.context, replyList.size))
            }
        }
    }

    /**
     * 适配器点击事件回调
     */
    interface AdapterClickListener {
        /**
         * Each callback gets the adapter position at tap time and the bean at that index in data.
         */
        fun onLikeClick(position: Int, commentBean: RideBlogCommentBean)
        fun onAvatarClick(position: Int, commentBean: RideBlogCommentBean)
        fun onContentClick(position: Int, comment: RideBlogCommentBean)
        fun onContentLongClick(position: Int, comment: RideBlogCommentBean)
        fun onReplyLayoutClick(position: Int, comment: RideBlogCommentBean)
    }
}
