package com.vallaren.cloud.modules.community.detail

import android.content.Context

/**
 * What the more-menu of an article or moment detail page can do to the post shown.
 */
interface ArticleActionHandler {
    fun share()
    fun edit()
    fun remove()
    fun follow()
    fun block(isBlock: Int)
    fun report(reasonId: Int)
    fun recomment(isRecommend: Int)

    companion object {
        /**
         * Asks before a post is deleted; onDelete runs on confirmation.
         */
        fun confirmDelete(context: Context, isArticle: Boolean, onDelete: () -> Unit) =
            CommentMenuHelper.showDeleteDialog(context, isArticle, onDelete)
    }
}
