/*
 * Binds community like and comment messages into a multi-layout list. ItemTypeProvider picks a
 * layout from each message's object_type, and convert switches on the same field to choose one of
 * three bind methods. Article and article-comment messages share one layout and binder, as do
 * dynamic and dynamic-comment messages, and every other value gets the comment layout. Each binder
 * fills in the avatar, nickname, time and a label from getTypeContent, then hides blocks whose
 * data is empty. The adapter also implements k_2, and refreshData and appendData replace or extend
 * the list.
 */
package com.vallaren.cloud.modules.community.message.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule as k_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.message.bean.CommunityMsgBean
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.HtmlTextUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ImageLoader2
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate as ItemTypeConfig

class MsgLikeAndCommentAdapter(dataList: MutableList<CommunityMsgBean>)
        : BaseDelegateMultiAdapter<CommunityMsgBean, BaseViewHolder>(dataList), k_2 {

    /**
     * These values are compared against object_type and also serve as view-type keys for
     * addItemType, so each constant both picks a binder and names a layout.
     */
    companion object {
        const val TYPE_ARTICLE = 1          // 帖子
        const val TYPE_DYNAMIC = 2          // 动弹
        const val TYPE_COMMENT = 3          // 评论
        const val TYPE_ARTICLE_COMMENT = 4  // 帖子评论
        const val TYPE_DYNAMIC_COMMENT = 5  // 动弹评论
    }

    init {
        // Registering these ids routes taps on the row, the avatar and the content block through
        // the adapter's child-click listener instead of the plain item click.
        addChildClickViewIds(R.id.itemView)
        addChildClickViewIds(R.id.user_profile_photo)
        addChildClickViewIds(R.id.ll_content_view)
        // The delegate must be set before getMultiTypeDelegate is called, because that call
        // returns null until a delegate exists, which would skip every addItemType below.
        setMultiTypeDelegate(ItemTypeProvider(dataList))
        getMultiTypeDelegate()?.apply {
            addItemType(TYPE_ARTICLE, R.layout.bbs_msg_article_layout_item)
            addItemType(TYPE_DYNAMIC, R.layout.bbs_msg_dynamic_layout_item)
            addItemType(TYPE_COMMENT, R.layout.bbs_msg_comment_layout_item)
            // The comment variants reuse the article and dynamic layouts, so the five types need
            // only three layout files.
            addItemType(TYPE_ARTICLE_COMMENT, R.layout.bbs_msg_article_layout_item)
            addItemType(TYPE_DYNAMIC_COMMENT, R.layout.bbs_msg_dynamic_layout_item)
        }
    }

    /**
     * ·获取类型内容
     **/
    private fun getTypeContent(type: Int, objectType: Int) = if (type == TYPE_ARTICLE) {
        // A type equal to TYPE_ARTICLE selects this set of labels, and any other type,
        // TYPE_COMMENT included, uses the else set; within each set object_type picks the string,
        // and any unmatched value falls back to a default.
        when (objectType) {
            TYPE_ARTICLE -> context.getString(R.string.Text_1047_L)
            TYPE_DYNAMIC -> context.getString(R.string.Text_1046_L)
            TYPE_ARTICLE_COMMENT -> context.getString(R.string.Text_1048_L)
            TYPE_DYNAMIC_COMMENT -> context.getString(R.string.Text_2947_L)
            else -> {
                context.getString(R.string.Text_1053_L)
            }
        }
    } else {
        // For example, type 2 with object_type 4 skips the first set and lands here on
        // Text_1040_L.
        when (objectType) {
            TYPE_ARTICLE -> context.getString(R.string.Text_1039_L)
            TYPE_DYNAMIC -> context.getString(R.string.Text_1038_L)
            TYPE_ARTICLE_COMMENT -> context.getString(R.string.Text_1040_L)
            TYPE_DYNAMIC_COMMENT -> context.getString(R.string.Text_2948_L)
            else -> context.getString(R.string.Text_1092_L)
        }
    }

    /**
     * ·数据绑定：帖子回复、点赞
     **/
    private fun bindArticle(holder: BaseViewHolder, item: CommunityMsgBean) {
        val userProfilePhoto: ImageView = holder.getView(R.id.user_profile_photo)
        // The avatar URL is sized from the ImageView's layout width, and the default avatar mipmap
        // is passed along with it.
        ImageLoader2.loadImage(
                userProfilePhoto,
                ImageUrlUtils.getAvatarUrl(item.user_profile_photo, userProfilePhoto.layoutParams.width),
                R.mipmap.ic_default_avatar
        )
        // The whole content block is hidden only when cover, content and title are all empty; any
        // one of them keeps it visible.
        holder.setGone(R.id.ll_content_view, item.article.cover_image.isEmpty() && item.article.content.isEmpty() && item.article.title.isEmpty())
        // An empty nickname is replaced by a fixed string resource.
        holder.setText(R.id.user_nick_name, item.user_nick_name.ifEmpty { context.getString(R.string.B26_Title_02_36) })
        holder.setText(R.id.tv_publish_time, DateUtils.formatPublishTime(item.date, context))
        holder.setText(R.id.tv_type_content, getTypeContent(item.type, item.object_type))

        // 封面图
        val coverImage: ImageView = holder.getView(R.id.iv_cover_image)
        coverImage.visibility = if (item.article.cover_image.isEmpty()) View.GONE else View.VISIBLE
        // Requests a square thumbnail, 88dp a side, converted to pixels for the current screen
        // density.
        val size = DensityUtils.dp2px(context, 88F)
        ImageLoader2.displayImage(
                coverImage,
                ImageUrlUtils.getThumbnailUrl(item.article.cover_image, 75, size, size, true),
        )
        /**封面图end*/

        // 评论
        holder.setText(R.id.tv_comment_content, item.comment_content)
        // The reply text line is hidden when the message carries no comment_content.
        holder.setGone(R.id.tv_comment_content, item.comment_content.isEmpty())
        // 帖子标题
        holder.setText(R.id.tv_article_title, item.article.title)

        // 帖子内容
        holder.setGone(R.id.tv_article_content, item.article.content.isEmpty())
        // Article content is run through HtmlTextUtils.fromHtml here, while bindDynamic sets its
        // content as raw text.
        holder.setText(R.id.tv_article_content, HtmlTextUtils.fromHtml(item.article.content))
    }

    /**
     * ·数据绑定： 评论回复、点赞
     **/
    private fun bindComment(holder: BaseViewHolder, item: CommunityMsgBean) {
        val userProfilePhoto: ImageView = holder.getView(R.id.user_profile_photo)
        ImageLoader2.loadImage(
                userProfilePhoto,
                ImageUrlUtils.getAvatarUrl(item.user_profile_photo, userProfilePhoto.layoutParams.width),
                R.mipmap.ic_default_avatar
        )
        holder.setText(R.id.user_nick_name, item.user_nick_name.ifEmpty { context.getString(R.string.B26_Title_02_36) })
        holder.setText(R.id.tv_publish_time, DateUtils.formatPublishTime(item.date, context))
        holder.setText(R.id.tv_type_content, getTypeContent(item.type, item.object_type))
        // 回复内容
        holder.setText(R.id.tv_comment_content, item.comment_content)
        // The block is keyed on the nested comment's content, not on the item-level
        // comment_content set just above.
        holder.setGone(R.id.ll_content_view, item.comment.content.isEmpty())

        // 我的回复
        holder.setText(R.id.tv_my_comment, item.comment.content)
    }

    /**
     * ·数据绑定:动弹回复、点赞
     **/
    private fun bindDynamic(holder: BaseViewHolder, item: CommunityMsgBean) {
        val userProfilePhoto: ImageView = holder.getView(R.id.user_profile_photo)
        ImageLoader2.loadImage(
                userProfilePhoto,
                ImageUrlUtils.getAvatarUrl(item.user_profile_photo, userProfilePhoto.layoutParams.width),
                R.mipmap.ic_default_avatar
        )
        holder.setText(R.id.user_nick_name, item.user_nick_name.ifEmpty { context.getString(R.string.B26_Title_02_36) })
        holder.setText(R.id.tv_publish_time, DateUtils.formatPublishTime(item.date, context))
        holder.setText(R.id.tv_type_content, getTypeContent(item.type, item.object_type))
        // The block stays visible if there is a cover, a non-zero images_count or any content.
        holder.setGone(R.id.ll_content_view, item.article.cover_image.isEmpty() && item.article.images_count == 0 && item.article.content.isEmpty())
        // 评论
        holder.setText(R.id.tv_comment_content, item.comment_content)
        holder.setGone(R.id.tv_comment_content, item.comment_content.isEmpty())
        // 显示图片的数量
        holder.setGone(R.id.tv_images_count, item.article.images_count == 0)
        // The count is inserted into the resource's format string, and the text is set even when
        // the view is hidden because the count is zero.
        holder.setText(R.id.tv_images_count, String.format(context.getString(R.string.Text_1976_L), item.article.images_count))
        val coverView: RelativeLayout = holder.getView(R.id.rl_cover_view)
        coverView.visibility = if (item.article.cover_image.isEmpty()) View.GONE else View.VISIBLE
        holder.setGone(R.id.rl_cover_view, item.article.cover_image.isEmpty())
        val coverImage: ImageView = holder.getView(R.id.iv_cover_image)
        // Dynamic thumbnails use 90dp a side, where article thumbnails use 88dp.
        val size = DensityUtils.dp2px(context, 90F)
        ImageLoader2.displayImage(
                coverImage,
                ImageUrlUtils.getThumbnailUrl(item.article.cover_image, 75, size, size, true),
        )
        // 视频显示播放按钮图标
        holder.setGone(R.id.iv_play_video, !item.article.is_video)
        holder.setGone(R.id.tv_article_content, item.article.content.isEmpty())
        // The content is set as plain text with no HTML conversion.
        holder.setText(R.id.tv_article_content, item.article.content)
    }

    override fun convert(holder: BaseViewHolder, item: CommunityMsgBean) {
        // This switch mirrors ItemTypeProvider; for an object_type outside the five constants no
        // binder runs, although the comment layout is still inflated.
        when (item.object_type) {
            TYPE_ARTICLE -> bindArticle(holder, item)
            TYPE_DYNAMIC -> bindDynamic(holder, item)
            TYPE_COMMENT -> bindComment(holder, item)
            TYPE_ARTICLE_COMMENT -> bindArticle(holder, item)
            TYPE_DYNAMIC_COMMENT -> bindDynamic(holder, item)
        }
    }

    /**
     * ·刷新数据
     **/
    fun refreshData(data: List<CommunityMsgBean>) {
        // Replaces the whole list, as used for a refresh.
        setList(data)
    }

    /**
     * ·加载更多
     **/
    fun appendData(data: List<CommunityMsgBean>) {
        // Adds the page to the end of the current list.
        addData(data)
    }

    private class ItemTypeProvider(val dataList: MutableList<CommunityMsgBean>) : ItemTypeConfig<CommunityMsgBean>() {
        override fun getItemType(data: List<CommunityMsgBean>, position: Int): Int {
            // The type is read from dataList, the list passed to the constructor, at this
            // position, not from the data argument.
            return when (dataList[position].object_type) {
                TYPE_ARTICLE -> TYPE_ARTICLE
                TYPE_DYNAMIC -> TYPE_DYNAMIC
                TYPE_ARTICLE_COMMENT -> TYPE_ARTICLE_COMMENT
                TYPE_DYNAMIC_COMMENT -> TYPE_DYNAMIC_COMMENT
                else -> TYPE_COMMENT
            };
        }
    }
}
