/*
 * Inflates the bar layout as an ordinary list row and passes the ArticleDetailBean held by the
 * CommentHeaderItem to the root view's bind, so the bar scrolls with the comments.
 */
package com.vallaren.cloud.modules.community.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.vallaren.cloud.databinding.BbsArticleDetailBottomBarBinding

/**
 * The moment's like, comment and share bar above its comments.
 */
class CommentHeaderBinder : QuickViewBindingItemBinder<CommentHeaderItem, BbsArticleDetailBottomBarBinding>() {

    override fun onCreateViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int) =
        BbsArticleDetailBottomBarBinding.inflate(layoutInflater, parent, false)

    override fun convert(holder: BinderVBHolder<BbsArticleDetailBottomBarBinding>, data: CommentHeaderItem) {
        holder.viewBinding.root.bind(data.detail)
    }
}
