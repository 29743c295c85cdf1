/*
 * Registers one binder per row class, so the adapter picks each row's layout from the runtime
 * class of its data item: String titles, comments, replies and the empty-comment footer.
 */
package com.vallaren.cloud.modules.community.detail.adapter

import com.chad.library.adapter.base.BaseBinderAdapter
import com.vallaren.cloud.modules.community.bbs.bean.ChildCommentBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean

/**
 * 活动详情的评论列表：标题、评论、回复与无评论时的提示
 */
class ActivitiesDetailAdapter : BaseBinderAdapter() {
    init {
        addItemBinder(String::class.java, TextBinder())
        addItemBinder(CommentBean::class.java, CommentBinder())
        addItemBinder(ChildCommentBean::class.java, ChildCommentBinder())
        addItemBinder(CommentFooterItem::class.java, CommentFooterBinder())
    }
}
