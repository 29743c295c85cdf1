/*
 * Shows each city found by a search as one row of the default list layout, with its name set into
 * cp_list_item_name. The row layout is passed once to the BaseQuickAdapter constructor, so every
 * row uses the same view.
 */
package com.vallaren.cloud.modules.community.cityselect.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.cityselect.bean.Hot_List

/**
 * Cities found by a search, one name a row.
 */
class SearchAdapter : BaseQuickAdapter<Hot_List, BaseViewHolder>(R.layout.bbs_cp_list_item_default_layout) {

    override fun convert(holder: BaseViewHolder, item: Hot_List) {
        holder.setText(R.id.cp_list_item_name, item.name)
    }
}
