/*
 * Renders one ride-blog comment row (avatar, name, date, content, like count and up to three reply
 * previews) and forwards taps and menu choices to a CommentOperateListener. Child views are looked
 * up in onFinishInflate, so the row must come from layout inflation before bindComment, setLikeUi
 * or addReplyComment touch them. bindComment stores the bean that onClick, onLongClick and
 * addReplyComment later read. Until a bean is bound, those handlers do nothing. The like and reply
 * sections are drawn from a bean by setLikeUi and setReplyUI, so either can be redrawn without a
 * full rebind.
 */
package com.vallaren.cloud.modules.zone.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.common.DeleteCallback
import com.vallaren.cloud.config.Dimens
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.modules.rideblog.CommentMenuDialog
import com.vallaren.cloud.modules.rideblog.RideBlogConfirmDialog
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean
import com.vallaren.cloud.manager.UserManager
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.view.ViewUtils
import com.vallaren.utils.ClipboardUtils
import com.vallaren.image.ImageLoader
import java.text.MessageFormat

/**
 * Implements both listener interfaces itself, so one instance serves every clickable child, and
 * onClick tells them apart by view id.
 */
class CommentItemView : ConstraintLayout, View.OnClickListener, View.OnLongClickListener {
    private lateinit var likeTv: TextView
    /**
     * Set only by bindComment. While it is null, taps, long presses and addReplyComment are
     * ignored.
     */
    private var commentBean: RideBlogCommentBean? = null
    /**
     * Every forwarding call goes through ?., so with no listener set each event is dropped without
     * error.
     */
    private var operateListener: CommentOperateListener? = null

    private lateinit var ivAvatar: ImageView
    private lateinit var nameTv: TextView
    private lateinit var dateTv: TextView
    private lateinit var contentTv: TextView
    private lateinit var replyCommentLayout: LinearLayout
    private lateinit var replyCommentTv1: TextView
    private lateinit var replyCommentTv2: TextView
    private lateinit var replyCommentTv3: TextView
    private lateinit var seeAllReplyTv: TextView
    private lateinit var lineView: View

    /**
     * Delegates with null attrs. The lateinit views are still assigned only in onFinishInflate,
     * which Android calls after inflation from XML, not after plain construction.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Joins the two parts with a full-width colon and colours only the name plus that colon.
     * Example: "Ann" and "hi" give "Ann：hi" with the span over 0..4, which is "Ann：". An empty
     * name uses the same fallback string that bindComment shows in the header.
     */
    private fun buildNameContentSpan(context: Context, name: String, content: String): SpannableString {
        val replyName = if (TextUtils.isEmpty(name)) resources.getString(R.string.B26_Title_02_36) else name
        val span = SpannableString("$replyName：${content}")
        val color = ViewUtils.getColor(context, R.color.i_blue)
        span.setSpan(ForegroundColorSpan(color), 0, replyName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * Uses three fixed preview rows, hiding the unused ones, and hides the whole reply layout when
     * the list is empty.
     */
    private fun setReplyUI(comment: RideBlogCommentBean) {
        val replyList = comment.replyCommentList
        val replyCount = replyList.size
        when (replyCount) {
            0 -> {
                replyCommentLayout.visibility = GONE
            }
            1 -> {
                replyCommentLayout.visibility = VISIBLE
                replyCommentTv1.visibility = VISIBLE
                replyCommentTv2.visibility = GONE
                replyCommentTv3.visibility = GONE
                seeAllReplyTv.visibility = GONE
                val reply = replyList[0]
                replyCommentTv1.text = buildNameContentSpan(replyCommentTv1.context, reply.name, reply.content)
            }
            2 -> {
                replyCommentLayout.visibility = VISIBLE
                replyCommentTv1.visibility = VISIBLE
                replyCommentTv2.visibility = VISIBLE
                replyCommentTv3.visibility = GONE
                seeAllReplyTv.visibility = GONE
                var reply = replyList[0]
                replyCommentTv1.text = buildNameContentSpan(replyCommentTv1.context, reply.name, reply.content)
                reply = replyList[1]
                replyCommentTv2.text = buildNameContentSpan(replyCommentTv2.context, reply.name, reply.content)
            }
            3 -> {
                replyCommentLayout.visibility = VISIBLE
                replyCommentTv1.visibility = VISIBLE
                replyCommentTv2.visibility = VISIBLE
                replyCommentTv3.visibility = VISIBLE
                seeAllReplyTv.visibility = GONE
                var reply = replyList[0]
                replyCommentTv1.text = buildNameContentSpan(replyCommentTv1.context, reply.name, reply.content)
                reply = replyList[1]
                replyCommentTv2.text = buildNameContentSpan(replyCommentTv2.context, reply.name, reply.content)
                reply = replyList[2]
                replyCommentTv3.text = buildNameContentSpan(replyCommentTv3.context, reply.name, reply.content)
            }
            else -> {
                replyCommentLayout.visibility = VISIBLE
                replyCommentTv1.visibility = VISIBLE
                replyCommentTv2.visibility = VISIBLE
                replyCommentTv3.visibility = VISIBLE
                seeAllReplyTv.visibility = VISIBLE
                var reply = replyList[0]
                replyCommentTv1.text = buildNameContentSpan(replyCommentTv1.context, reply.name, reply.content)
                reply = replyList[1]
                replyCommentTv2.text = buildNameContentSpan(replyCommentTv2.context, reply.name, reply.content)
                reply = replyList[2]
                replyCommentTv3.text = buildNameContentSpan(replyCommentTv3.context, reply.name, reply.content)
                seeAllReplyTv.text = MessageFormat.format(seeAllReplyTv.context.getString(R.string.B_171_C_32), RideBlogManager.formatReplyCount(seeAllReplyTv.context, replyList.size))
            }
        }
    }

    /**
     * Puts a new reply at the front of the bound comment's list and redraws the previews. It
     * returns at once if no comment is bound.
     */
    fun addReplyComment(replyCommentBean: RideBlogCommentBean) {
        val comment = commentBean?:return
        val replyCommentList = comment.replyCommentList
        if (replyCommentList == null) {
            ArrayList<RideBlogCommentBean>()
        } else {
            // Index 0 makes the new reply the first preview. The list belongs to the bean, so a
            // later bindComment with the same bean shows it too.
            replyCommentList.add(0, replyCommentBean)
        }
        // setReplyUI reads the count again, so a third reply becoming a fourth brings up the
        // see-all row.
        setReplyUI(comment)
    }

    /**
     * Stores the bean, then fills every child view from it. Colours change only when isDark is
     * true; this method sets no colour when it is false.
     */
    fun bindComment(comment: RideBlogCommentBean, isDark:Boolean) {
        commentBean = comment
        if (isDark){
            //设置深色
            val whiteColor = ViewUtils.getColor(context,R.color.i_white)
            nameTv.setTextColor(whiteColor)
            contentTv.setTextColor(whiteColor)
            lineView.setBackgroundColor(ViewUtils.getColor(context,R.color.line_dark))
            replyCommentTv1.setTextColor(whiteColor)
            replyCommentTv2.setTextColor(whiteColor)
            replyCommentTv3.setTextColor(whiteColor)
        }

        // A 40 dp avatar in pixels; density 3.0 gives 120, used as both the width and the height
        // in the resized image URL.
        val headSize = (40 * Dimens.density).toInt()
        ImageLoader.getInstance().display(context, ImageUrlUtils.getResizedUrl(comment.userimg, 100, headSize, headSize), ivAvatar, R.mipmap.user_head_portrait_default_image_light)
        // Falls back to the same string resource as buildNameContentSpan when the name is empty.
        nameTv.text = if (TextUtils.isEmpty(comment.name)) resources.getString(R.string.B26_Title_02_36) else comment.name
        // The pattern gives month-day, a comma, then the 24-hour hour and minute.
        dateTv.text = DateUtils.formatDate(comment.date, "MM-dd, HH:mm")
        contentTv.text = comment.content

        setLikeUi(comment)
        setReplyUI(comment)
    }

    /**
     * Drops rapid repeat taps reported by ViewUtils.isFastClick, and taps made before a comment is
     * bound. It then routes by the tapped view's id. Avatar and name both report the author's
     * userid, and like and content also pass this row.
     */
    override fun onClick(v: View?) {
        val comment = commentBean
        if (ViewUtils.isFastClick() || v == null || comment == null) {
            return
        }
        when (v.id) {
            R.id.ivAvatar, R.id.nameTv -> operateListener?.onCommentUserClick(comment.userid)
            R.id.likeTv -> operateListener?.onCommentLikeClick(comment, this)
            R.id.replyCommentLayout -> operateListener?.onCommentReplyLayoutClick(comment)
            R.id.contentTv -> operateListener?.onCommentContentClick(comment, this)
            else -> { }}
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Must run before any bind. The reply rows and the see-all text are looked up inside
        // replyCommentLayout, not across the whole row.
        likeTv = findViewById(R.id.likeTv)
        ivAvatar = findViewById(R.id.ivAvatar)
        nameTv = findViewById(R.id.nameTv)
        dateTv = findViewById(R.id.dateTv)
        contentTv = findViewById(R.id.contentTv)
        replyCommentLayout = findViewById(R.id.replyCommentLayout)
        seeAllReplyTv = replyCommentLayout.findViewById(R.id.seeAllReplyTv)
        replyCommentTv3 = replyCommentLayout.findViewById(R.id.replyCommentTv3)
        replyCommentTv2 = replyCommentLayout.findViewById(R.id.replyCommentTv2)
        replyCommentTv1 = replyCommentLayout.findViewById(R.id.replyCommentTv1)
        lineView = findViewById(R.id.lineView)

        // Only these five views report to onClick; dateTv and lineView get no listener.
        replyCommentLayout.setOnClickListener(this)
        nameTv.setOnClickListener(this)
        ivAvatar.setOnClickListener(this)
        likeTv.setOnClickListener(this)
        // A tap on the content text answers the comment; a long click opens the comment menu.
        contentTv.setOnClickListener(this)
        contentTv.setOnLongClickListener(this)
    }

    /**
     * Opens the menu for the bound comment and marks the user as owner when its userid matches
     * UserManager's id. Returning true consumes the long press, so no click follows on release.
     */
    override fun onLongClick(v: View?): Boolean {
        val comment = commentBean?:return false
        val commentMenuDialog = CommentMenuDialog(context)
        commentMenuDialog.setOwner(comment.userid == UserManager.getInstance().userId)
        commentMenuDialog.setCallback(object : CommentMenuDialog.CommentMenuCallback{
            override fun onReport() {
                // A report goes through a second confirm dialog, and only its result string
                // reaches the listener as the reason.
                val reportDialog = RideBlogConfirmDialog(context)
                reportDialog.setDeleteCallback(object : DeleteCallback<String> {
                    override fun onResult(reasonData: String) {
                        // Reads commentBean when the dialog answers rather than the captured
                        // comment, so a row rebound in the meantime reports its current bean.
                        operateListener?.onCommentReport(commentBean!!, reasonData)
                    }
                })
                reportDialog.show()
            }

            override fun onCopy() {
                    // Copies only the comment body, without the author name.
                    ClipboardUtils.copy(commentBean!!.content,context)
            }

            override fun onDelete() {
                // The row removes nothing itself. It passes itself so the receiver can act on this
                // row.
                operateListener?.onCommentDeleted(commentBean!!, this@CommentItemView)
            }
        })
        commentMenuDialog.show()
        return true
    }

    fun setCommentOperateListener(listener: CommentOperateListener?) {
        operateListener = listener
    }

    /**
     * Icon and text colour follow isLiked. A count of zero shows empty text, leaving just the
     * icon, while 12 shows "12".
     */
    fun setLikeUi(comment: RideBlogCommentBean) {
        val count: Int = comment.getLikeCount()
        val isLiked: Boolean = comment.isLiked()
        if (isLiked) {
            likeTv.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(context, R.mipmap.icon_like),null, null, null)
            likeTv.setTextColor(ViewUtils.getColor(context, R.color.color_ff2f23))
        } else {
            likeTv.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(context, R.mipmap.icon_unlike),null, null, null)
            likeTv.setTextColor(ViewUtils.getColor(context, R.color.d_gray_100))
        }
        likeTv.text = if (count == 0) "" else count.toString()
    }


    /**
     * Several callbacks pass this row, so the receiver can refresh it through setLikeUi or
     * addReplyComment.
     */
    interface CommentOperateListener {
        fun onCommentUserClick(userId: String)
        fun onCommentReplyLayoutClick(comment: RideBlogCommentBean)
        fun onCommentReport(comment: RideBlogCommentBean, reason: String)
        fun onCommentLikeClick(comment: RideBlogCommentBean?, commentItemView: CommentItemView?)
        fun onCommentDeleted(comment: RideBlogCommentBean, commentItemView: CommentItemView)
        fun onCommentContentClick(comment: RideBlogCommentBean, commentItemView: CommentItemView)
    }
}
