package com.vallaren.cloud.modules.community.qa.adapter

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.CategoryInfo
import com.vallaren.liveeventbus.LiveEventBus

/**
 * A pickable category row, ticked while it is in selectedMap; a tap flips its pick and posts it on
 * "qa_category_click", where the page keeps selectedMap in step.
 */
class CategoryItemProvider(private val selectedMap: Map<Int, CategoryInfo>) : BaseNodeProvider() {

    override val itemViewType = CategoryNodeTypes.CategoryNodeTypeIds.itemType()

    override val layoutId = R.layout.qa_category_list_third_item

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val info = (item as CategoryItemNode).info
        info.select = selectedMap.containsKey(info.id)
        helper.setText(R.id.tv_title_third, info.title)
        helper.getView<View>(R.id.iv_right).visibility = if (info.select) View.VISIBLE else View.INVISIBLE
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val info = (data as CategoryItemNode).info
        info.select = !info.select
        LiveEventBus.get<CategoryInfo>("qa_category_click").post(info)
        getAdapter()?.notifyItemChanged(position)
    }
}
