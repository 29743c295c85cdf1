/*
 * Binds each relation item by passing it to the row's root view, which must be a UserRelationView,
 * so that view does all the drawing.
 */
package com.vallaren.cloud.modules.community.myself.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.myself.bean.UserRelationBean
import com.vallaren.cloud.modules.community.view.UserRelationView

class UserRelationAdapter(dataList: MutableList<UserRelationBean.Items>) :
    BaseQuickAdapter<UserRelationBean.Items, BaseViewHolder>(R.layout.bbs_user_relation_item, dataList) {

    override fun convert(holder: BaseViewHolder, item: UserRelationBean.Items) {
        // The cast fails at runtime if the item layout's root is not a UserRelationView.
        val userRelationView = holder.itemView as UserRelationView
        userRelationView.setData(item)
    }
}
