/*
 * Renders the mixed rows of a detail list in one RecyclerView by registering an item binder per
 * data class. Each item's class selects the binder that creates and fills its row. Article
 * details, media, circle info, comment header and footer markers, plain text, comments and child
 * comments each get their own row type.
 */
package com.vallaren.cloud.modules.community.detail.adapter

import com.chad.library.adapter.base.BaseBinderAdapter
import com.vallaren.cloud.modules.community.bbs.bean.ArticleDetailBean
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.bbs.bean.ChildCommentBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean

/**
 * 动态详情
 */
class MomentDetailAdapter(
    list: MutableList<Any>? = null,
    hideCircle: Boolean = false
): BaseBinderAdapter(list) {

    init {
        addItemBinder(ArticleDetailBean::class.java, ArticleDetailBinder())
        addItemBinder(BaseArticleBean.Images::class.java, ImagesBinder())
        addItemBinder(BaseArticleBean.Videos::class.java, VideosBinder())
        // With hideCircle true, BaseCircleBean gets no binder, so lists passed to this adapter
        // should not contain such items.
        if (!hideCircle) {
            addItemBinder(BaseCircleBean::class.java, CircleBinder())
        }
        addItemBinder(CommentHeaderItem::class.java, CommentHeaderBinder())
        // Plain String items are drawn as text rows by TextBinder.
        addItemBinder(String::class.java, TextBinder())
        addItemBinder(CommentBean::class.java, CommentBinder())
        // Child comments have their own binder, separate from top-level CommentBean rows.
        addItemBinder(ChildCommentBean::class.java, ChildCommentBinder())
        addItemBinder(CommentFooterItem::class.java, CommentFooterBinder())
    }
}
