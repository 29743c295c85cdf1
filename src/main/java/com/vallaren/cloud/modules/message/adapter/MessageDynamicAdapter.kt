package com.vallaren.cloud.modules.message.adapter

import android.text.TextUtils
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate as a_2
import com.chad.library.adapter.base.module.LoadMoreModule as e_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.common.DeleteCallback
import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneBaseDynamicItem
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneDynamicActivityItem
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneDynamicArticleItem
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneDynamicCommentItem
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneDynamicNoLinkItem
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneDynamicRideBlogItem
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.view.SwipeMenuLayout

/**
 * Every view type uses the same row layout. The type only decides which dynamic item view goes
 * into the row's container.
 */
class MessageDynamicAdapter(isDark: Boolean) : BaseDelegateMultiAdapter<ZoneDynamicBean, BaseViewHolder>(), e_2 {

    private var deleteListener: DeleteCallback<ZoneDynamicBean>? = null

    private var darkMode = isDark

    /**
     * View-type constants. The selector below returns them and onItemViewHolderCreated matches them when creating rows.
     */
    private val RideBlogType = 0        // 骑行记录
    private val ArticleTypeOne = 1
    private val ArticleTypeTwo = 2
    private val CommentType = 3         // 评论
    private val ActivityType = 4        // 活动
    private val NoLinkType = 5          // 不可跳转

    private var source = ""             // 消息来源

    init {
        //初始化并保存adapter与item类型的关系
        setMultiTypeDelegate(object : a_2<ZoneDynamicBean>() {
            // Out-of-range positions and unknown articleType values fall back to NoLinkType. A
            // non-empty commentId wins over articleType, so a comment on an article is shown as a
            // comment.
            override fun getItemType(data: List<ZoneDynamicBean>, position: Int): Int {
                if (position < 0 || position >= data.size) {
                    return NoLinkType
                }
                val zoneDynamicBean = data[position]
                val articleType = zoneDynamicBean.articleType
                if (!TextUtils.isEmpty(zoneDynamicBean.commentId)) {
                    return CommentType
                }
                when (articleType) {
                    "1" -> return ArticleTypeOne
                    "2" -> return ArticleTypeTwo
                    "3" -> return ActivityType
                    "4" -> return RideBlogType
                    else -> {
                    }
                }
                return NoLinkType
            }
        })
        val a_ = getMultiTypeDelegate()
        //给不同类型绑定布局
        if (null != a_) {
            a_.addItemType(RideBlogType, R.layout.message_dynamic_item)
            a_.addItemType(ArticleTypeOne, R.layout.message_dynamic_item)
            a_.addItemType(ArticleTypeTwo, R.layout.message_dynamic_item)
            a_.addItemType(CommentType, R.layout.message_dynamic_item)
            a_.addItemType(ActivityType, R.layout.message_dynamic_item)
            a_.addItemType(NoLinkType, R.layout.message_dynamic_item)
        }
    }


    /**
     * Builds the item view once per holder and adds it to the container; U later rebinds that same
     * child. Dark mode only changes the row background here.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        val context = viewHolder.itemView.context
        if (darkMode) {
            viewHolder.itemView.setBackgroundColor(ViewUtils.getColor(context, R.color.app_bg_dark))
        }
        val it = when (viewType) {
            ArticleTypeTwo -> ZoneDynamicArticleItem(context)
            ArticleTypeOne -> ZoneDynamicArticleItem(context)
            CommentType -> ZoneDynamicCommentItem(context)
            RideBlogType -> ZoneDynamicRideBlogItem(context)
            ActivityType -> ZoneDynamicActivityItem(context)
            else -> ZoneDynamicNoLinkItem(context)
        }
        it.updateInUserZone(false)
        val container = viewHolder.getView<FrameLayout>(R.id.container)
        val delLayout = viewHolder.getView<FrameLayout>(R.id.delLayout)
        container.addView(it)
        delLayout.setOnClickListener { v ->
            SwipeMenuLayout.closeOpenedMenu()
            // adapterPosition is read at click time, so the callback receives the item the row
            // currently shows, not the one it was created for.
            deleteListener?.onResult(data[viewHolder.adapterPosition])
        }
    }

    override fun convert(holder: BaseViewHolder, item: ZoneDynamicBean) {
        val container = holder.getView<FrameLayout>(R.id.container)
        // A row whose container has no child, or whose child is not a ZoneBaseDynamicItem, is left
        // unbound.
        if (container.childCount == 0) {
            return
        }
        val childAt = container.getChildAt(0)
        val view = childAt as? ZoneBaseDynamicItem ?: return
        view.bindDynamic(item, darkMode)
        view.setComment(item.dynamicContent)
        view.setDate(item.pubDate)
        // For "system" messages no user avatar, name, description or identity is bound.
        if (source == "system") {
            view.bindSystemMessage()
            val itemViewType = holder.itemViewType
            // T0 creates ZoneDynamicArticleItem for both article types, so the cast holds for
            // them.
            if (itemViewType == ArticleTypeTwo|| itemViewType == ArticleTypeOne) {
                (view as ZoneDynamicArticleItem).setIsArticle(itemViewType == ArticleTypeTwo)
            }
        } else {
            view.setComment(item.dynamicContent)
            view.bindUser(item.opuserimg, item.opusername)
            val actionType = item.actionType
            val articleType = item.articleType
            val commentId = item.commentId
            view.setDescription(actionType, articleType, commentId)
            view.setIdInfo(item.opuseridentity)
            val itemViewType = holder.itemViewType
            if (itemViewType == ArticleTypeTwo || itemViewType == ArticleTypeOne) {
                (view as ZoneDynamicArticleItem).setIsArticle(itemViewType == ArticleTypeTwo)
            }
        }
        // Status 0 marks the item as unread.
        view.setUnreadVisible(item.status == 0)
    }

    fun setData(data: List<ZoneDynamicBean>) {
        setList(data)
    }

    fun addData(data: List<ZoneDynamicBean>) {
        super.addData(data)
    }

    fun setDeleteListener(l: DeleteCallback<ZoneDynamicBean>?) {
        deleteListener = l
    }

    fun setSource(source: String) {
        this.source = source
    }
}
