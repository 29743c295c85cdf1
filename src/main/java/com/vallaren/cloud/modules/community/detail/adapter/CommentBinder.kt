/*
 * Inflates a comment row through view binding and passes the whole CommentBean to the row's
 * commentView. Display is left to that view's setData.
 */
package com.vallaren.cloud.modules.community.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.vallaren.cloud.databinding.CommunityCommentListItemBinding
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean

/**
 * A comment row.
 */
class CommentBinder : QuickViewBindingItemBinder<CommentBean, CommunityCommentListItemBinding>() {

    /**
     * attachToParent is false because RecyclerView attaches the row.
     */
    override fun onCreateViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int) =
        CommunityCommentListItemBinding.inflate(layoutInflater, parent, false)

    override fun convert(holder: BinderVBHolder<CommunityCommentListItemBinding>, data: CommentBean) {
        holder.viewBinding.commentView.setData(data)
    }
}
