/*
 * Renders a comment entry: the comment text plus a quoted line from the article it belongs to,
 * each with its own click target. A content click opens the comment detail, while a tap on the
 * quoted article line opens that article's detail screen, chosen by its type. initContent must run
 * before binding so both text views exist.
 */
package com.vallaren.cloud.modules.zone.view.dynamic

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
/**
 * 我的动态 ->评论
 *
 */
class ZoneDynamicCommentItem : ZoneBaseDynamicItem {
    private lateinit var commentReplyTv: TextView
    private lateinit var articleContentTv: TextView

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun initContent() {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.zone_dynamic_comment_item, contentLinkLayout, false)
        commentReplyTv = layout.findViewById(R.id.commentReplyTv)
        articleContentTv = layout.findViewById(R.id.articleContentTv)
        // Registers this item as the listener so that taps on the quoted article reach onClick
        // below.
        articleContentTv.setOnClickListener(this)
        contentLinkLayout.addView(layout)
    }

    override fun onContentClick(dynamicBean: ZoneDynamicBean) {
        super.onContentClick(dynamicBean)
        val activity = context
        // Navigation here needs an Activity context; with any other context type the click does
        // nothing.
        if (activity is Activity) {
            Navigator.toCommentDetail(activity, dynamicBean.articleId, dynamicBean.commentId, 0)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Only the quoted article view is handled here; every other click is left to the base
        // implementation called above.
        if (v?.id == R.id.articleContentTv) {
            val dynamicBean = this.dynamicBean
            val isMine = dynamicBean?.articleUserId == UserManager.getInstance().getUserId()
            // Type codes map to the post, article, activity and picture detail screens; any other
            // value, including null, opens nothing.
            val type = dynamicBean?.articleType
            // 按文章类型打开对应详情页
            when (type) {
                "1" -> {
                    Navigator.toPostDetail(
                        context,
                        dynamicBean?.articleId,
                        inUserZone && isMine
                    )
                }

                "2" -> {
                    Navigator.toArticleDetail(
                        context,
                        dynamicBean?.articleId,
                        inUserZone && isMine
                    )
                }

                "3" -> {
                    Navigator.toActivityDetail(
                        context,
                        dynamicBean?.articleId,
                        inUserZone && isMine
                    )
                }

                "4" -> {
                    Navigator.toPictureDetail(
                        context,
                        dynamicBean?.articleId,
                        inUserZone && isMine
                    )
                }
            }
        }
    }

    override fun bindDynamic(dynamicBean: ZoneDynamicBean, isDark: Boolean) {
        super.bindDynamic(dynamicBean, isDark)
        applyDarkStyle(isDark)
        commentReplyTv.text = dynamicBean.commentContent
        // A null or empty article content becomes an empty string, so the view is cleared instead
        // of showing null text.
        articleContentTv.text = if (!TextUtils.isEmpty(dynamicBean.articleContent)) {
            dynamicBean.articleContent
        } else ""
    }

    private fun applyDarkStyle(isDark: Boolean) {
        if (isDark) {
            // Dark mode switches both texts to white and gives the quoted article a dark
            // background; with isDark false nothing changes.
            val foreColor = ViewUtils.getColor(context, R.color.i_white)
            commentReplyTv.setTextColor(foreColor)
            articleContentTv.setTextColor(foreColor)
            articleContentTv.setBackgroundColor(
                ViewUtils.getColor(
                    context,
                    R.color.color_222222
                )
            )
        }
    }
}
