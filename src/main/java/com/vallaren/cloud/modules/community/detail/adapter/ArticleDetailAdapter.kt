/*
 * Maps each row class to its binder, so a mixed data list renders Strings as titles, comments and
 * replies through their binders, the footer when there are no comments, and ArticleBean items as
 * article cards through ArticleItemBinder.
 */
package com.vallaren.cloud.modules.community.detail.adapter

import com.chad.library.adapter.base.BaseBinderAdapter
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.ChildCommentBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.recommend.ArticleItemBinder

/**
 * 文章详情的评论列表：标题、评论、回复、无评论时的提示，以及其后推荐的文章
 */
class ArticleDetailAdapter : BaseBinderAdapter() {
    init {
        addItemBinder(String::class.java, TextBinder())
        addItemBinder(CommentBean::class.java, CommentBinder())
        addItemBinder(ChildCommentBean::class.java, ChildCommentBinder())
        addItemBinder(CommentFooterItem::class.java, CommentFooterBinder())
        addItemBinder(ArticleBean::class.java, ArticleItemBinder(0))
    }
}
