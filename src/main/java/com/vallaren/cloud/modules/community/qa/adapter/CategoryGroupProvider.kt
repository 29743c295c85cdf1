/*
 * Draws CategoryGroupNode rows in the node adapter. Its view type ties it to the group level,
 * convert shows the title and the arrow from the node's expanded flag, and a tap passes the row's
 * position back to the adapter so the group unfolds or folds.
 */
package com.vallaren.cloud.modules.community.qa.adapter

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R

/**
 * A second-level category row: a tap unfolds or folds its items, and the arrow follows.
 */
class CategoryGroupProvider : BaseNodeProvider() {

    override val itemViewType = CategoryNodeTypes.CategoryNodeTypeIds.groupType()

    override val layoutId = R.layout.qa_category_list_second_item

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast holds only while this provider is handed group nodes; any other node type here
        // would throw.
        val node = item as CategoryGroupNode
        helper.setText(R.id.tv_title_second, node.info.title)
        // The arrow is turned 90 degrees while the group is open and left at 0 while it is closed.
        helper.getView<View>(R.id.iv_arrow).rotation = if (node.isExpanded) 90f else 0f
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // getAdapter() can be null when the provider is not attached to an adapter; the tap is
        // then ignored.
        getAdapter()?.expandOrCollapse(position)
    }
}
