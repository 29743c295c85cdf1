/*
 * Shows a feed of ZoneDynamicBean items, with load-more support, in a multi-type adapter built on
 * BaseDelegateMultiAdapter. The delegate set up in init picks a view type from each bean's comment
 * id, action type and article type. onCreateDefViewHolder turns that type into a
 * ZoneBaseDynamicItem subclass wrapped in ZoneDynamicViewHolder, and convert binds the bean's
 * fields into it. The operate callback reaches an item view only when that view is created, so
 * setOperateCallback has to be called before the list creates views.
 */
package com.vallaren.cloud.modules.zone.adapter

import android.text.TextUtils
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneBaseDynamicItem
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneDynamicActivityItem
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneDynamicArticleItem
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneDynamicCommentItem
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneDynamicNoLinkItem
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneDynamicRideBlogItem

class ZoneDynamicAdapter(isDark: Boolean, isMaster: Boolean)
    : BaseDelegateMultiAdapter<ZoneDynamicBean, BaseViewHolder>(), LoadMoreModule {

    //骑行日记
    private var rideBlogViewType = 0
    //文章
    private val articleViewType = 1
    private val textArticleViewType = 2
    //评论
    private val commentViewType = 3
    //活动
    private val activityViewType = 4
    //无链接
    private val noLinkViewType = 5
    /**
     * Fixed at construction and passed to every bindDynamic call.
     */
    private var isDark = isDark
    private var operateCallback: ZoneBaseDynamicItem.OperateCallback? = null
    /**
     * The default true is replaced in init by the constructor argument.
     */
    private var isMaster: Boolean = true

    init {
        this.isMaster = isMaster
        // Checks run in priority order: a non-empty commentId wins, then actionType 3, then the
        // articleType string. Example: a null commentId, actionType 3 and articleType "1" gives
        // commentViewType, not articleViewType.
        setMultiTypeDelegate(object : com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate<ZoneDynamicBean>() {
            override fun getItemType(data: List<ZoneDynamicBean>, position: Int): Int {
                // A position outside the data falls back to the no-link type instead of throwing.
                if (position in data.indices) {
                    val item = data[position]
                    val actionType = item.actionType
                    val articleType = item.articleType
                    if (!TextUtils.isEmpty(item.commentId)) {
                        //评论
                        return commentViewType
                    }
                    if (actionType == 3) {
                       //评论
                       return commentViewType
                    }
                    // Any articleType other than "1" to "4", including null, gets the no-link
                    // view.
                    when (articleType) {
                        "1" -> return articleViewType
                        "2"-> return textArticleViewType
                        "3" -> return activityViewType
                        "4" -> return rideBlogViewType
                        else -> {
                            //无链接
                            return noLinkViewType
                        }
                    }
                } else {
                    //无链接
                    return noLinkViewType
                }
            }
        })
    }

    /**
     * Both article types share ZoneDynamicArticleItem and are told apart later in convert; unknown
     * types get the no-link item.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var itemView: ZoneBaseDynamicItem
        if (viewType == textArticleViewType) {
            itemView = ZoneDynamicArticleItem(parent.context)
        } else if (viewType == articleViewType) {
            itemView = ZoneDynamicArticleItem(parent.context)
        } else if (viewType == commentViewType) {
            itemView = ZoneDynamicCommentItem(parent.context)
        } else if (viewType == rideBlogViewType) {
            itemView = ZoneDynamicRideBlogItem(parent.context)
        } else if (viewType == activityViewType) {
            itemView = ZoneDynamicActivityItem(parent.context)
        } else {
            itemView = ZoneDynamicNoLinkItem(parent.context)
        }
        // The callback is captured here, so replacing it later does not reach views that already
        // exist.
        itemView.setOperateCallBack(operateCallback)
        return ZoneDynamicViewHolder(itemView)
    }

    override fun convert(holder: BaseViewHolder, item: ZoneDynamicBean) {
        if (holder is ZoneDynamicViewHolder) {
            holder.item.bindDynamic(item, isDark)
            holder.item.setComment(item.dynamicContent)
            holder.item.setDate(item.pubDate)
            //用户信息
            holder.item.bindUser(item.userImg, item.userName)
            // Long-click on user info is enabled only in master mode; isMaster never changes after
            // construction.
            if (isMaster) {
                holder.item.enableUserInfoLongClick()
            }
            //未读提示
            holder.item.setUnreadVisible(false)
            val viewType = holder.itemViewType
            // The cast holds because onCreateDefViewHolder builds a ZoneDynamicArticleItem for exactly these two view
            // types.
            if (viewType == textArticleViewType || viewType == articleViewType) {
                (holder.item as ZoneDynamicArticleItem).setIsArticle(viewType == textArticleViewType)
            }
            // The description is built from the action type, article type, article author name and
            // comment id.
            holder.item.bindDescription(item.actionType, item.articleType, item.articleUserName, item.commentId)
        }
    }

    /**
     * setList swaps out the whole list, while addData below appends to the end of it.
     */
    fun replaceData(data: List<ZoneDynamicBean>) {
        setList(data)
    }

    fun addData(data: List<ZoneDynamicBean>) {
        super.addData(data)
    }

    fun setOperateCallback(operateDialogCallback: ZoneBaseDynamicItem.OperateCallback?) {
        this.operateCallback = operateDialogCallback
    }

    //dynamic ViewHolder
    private class ZoneDynamicViewHolder(itemView: ZoneBaseDynamicItem) : BaseViewHolder(itemView) {
        val item: ZoneBaseDynamicItem = itemView
    }
}
