/*
 * Inflates the circle row through view binding and binds the BaseCircleBean to the layout's root
 * view. Every field is read from that bean on each rebind.
 */
package com.vallaren.cloud.modules.community.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.vallaren.cloud.databinding.BbsCircleDetailBottomItemBinding
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean

/**
 * The circle a moment was posted in.
 */
class CircleBinder : QuickViewBindingItemBinder<BaseCircleBean, BbsCircleDetailBottomItemBinding>() {

    /**
     * attachToParent is false because RecyclerView attaches the row.
     */
    override fun onCreateViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int) =
        BbsCircleDetailBottomItemBinding.inflate(layoutInflater, parent, false)

    override fun convert(holder: BinderVBHolder<BbsCircleDetailBottomItemBinding>, data: BaseCircleBean) {
        holder.viewBinding.root.bind(data)
    }
}
