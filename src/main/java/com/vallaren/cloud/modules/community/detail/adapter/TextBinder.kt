/*
 * Inflates the title row through view binding and puts the String item itself into its text view.
 * Any String in an adapter that registers this binder is drawn this way.
 */
package com.vallaren.cloud.modules.community.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.vallaren.cloud.databinding.CommunityCommentListItemTitleBinding

/**
 * A title row of a detail page, such as the one heading its comments.
 */
class TextBinder : QuickViewBindingItemBinder<String, CommunityCommentListItemTitleBinding>() {

    /**
     * attachToParent is false because RecyclerView attaches the row.
     */
    override fun onCreateViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int) =
        CommunityCommentListItemTitleBinding.inflate(layoutInflater, parent, false)

    override fun convert(holder: BinderVBHolder<CommunityCommentListItemTitleBinding>, data: String) {
        holder.viewBinding.tvCommentTitle.text = data
    }
}
