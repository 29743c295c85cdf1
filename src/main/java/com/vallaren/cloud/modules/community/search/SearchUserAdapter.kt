/*
 * Binds each UserInfo to a row by casting the row layout's root view to UserListView and passing
 * it the item, so that layout's root must be a UserListView.
 */
package com.vallaren.cloud.modules.community.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.UserInfo
import com.vallaren.cloud.modules.community.view.UserListView

class SearchUserAdapter(dataList: MutableList<UserInfo>) : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.bbs_search_user_item, dataList) {
    override fun convert(holder: BaseViewHolder, item: UserInfo) {
        (holder.itemView as UserListView).setData(item)
    }
}
