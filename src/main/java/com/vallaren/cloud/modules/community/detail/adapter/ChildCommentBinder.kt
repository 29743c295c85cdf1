/*
 * Inflates a reply row through view binding and passes the whole ChildCommentBean to the row's
 * childComment view. All display is left to that view's setData.
 */
package com.vallaren.cloud.modules.community.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.vallaren.cloud.databinding.CommunityCommentChildListItemBinding
import com.vallaren.cloud.modules.community.bbs.bean.ChildCommentBean

/**
 * A reply row, under the comment it answers.
 */
class ChildCommentBinder : QuickViewBindingItemBinder<ChildCommentBean, CommunityCommentChildListItemBinding>() {

    /**
     * attachToParent is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int) =
        CommunityCommentChildListItemBinding.inflate(layoutInflater, parent, false)

    override fun convert(holder: BinderVBHolder<CommunityCommentChildListItemBinding>, data: ChildCommentBean) {
        holder.viewBinding.childComment.setData(data)
    }
}
