/*
 * Binds a RecommendUserList item to a horizontal list of users. The inner RecyclerView gets its
 * adapter once and keeps it across rebinds, and each bind swaps in the new users.
 */
package com.vallaren.cloud.modules.community.recommend

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.RecommendUserList

/**
 * The row of recommended users at the top of the followed feed.
 */
class RecommendUserBinder : QuickItemBinder<RecommendUserList>() {

    override fun getLayoutId() = R.layout.bbs_recommend_user_layout

    override fun convert(holder: BaseViewHolder, data: RecommendUserList) {
        val list = holder.getView<RecyclerView>(R.id.rv_recommend_user)
        // A recycled row already holds a RecommentUserAdapter, so the horizontal layout manager
        // and a new adapter are set only the first time this list is bound.
        val adapter = list.adapter as? RecommentUserAdapter ?: RecommentUserAdapter().also {
            list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = it
        }
        // setList replaces every user shown with this bean's items on each bind.
        adapter.setList(data.items)
    }
}
