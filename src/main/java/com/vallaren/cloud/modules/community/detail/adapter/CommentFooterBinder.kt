package com.vallaren.cloud.modules.community.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CommunityListNoDataItemBinding
import com.vallaren.liveeventbus.LiveEventBus

/**
 * The no-comment row: a tap on it posts the item on "key_detail_empty_btn_click", which opens
 * the comment input of the page.
 */
class CommentFooterBinder : QuickViewBindingItemBinder<CommentFooterItem, CommunityListNoDataItemBinding>() {

    override fun onCreateViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int) =
        CommunityListNoDataItemBinding.inflate(layoutInflater, parent, false)

    override fun convert(holder: BinderVBHolder<CommunityListNoDataItemBinding>, data: CommentFooterItem) {
        holder.viewBinding.footer.setText(R.string.B_168_C)
        holder.itemView.setOnClickListener {
            LiveEventBus.get<CommentFooterItem>("key_detail_empty_btn_click").post(data)
        }
    }
}
