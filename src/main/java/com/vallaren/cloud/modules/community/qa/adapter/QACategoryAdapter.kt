package com.vallaren.cloud.modules.community.qa.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.vallaren.cloud.modules.community.bean.CategoryInfo

/**
 * @description: qa category adapter
 */
class QACategoryAdapter(selectedMap: Map<Int, CategoryInfo>) : BaseNodeAdapter() {

    init {
        o2(CategoryHeaderProvider())
        o2(CategoryGroupProvider())
        // Only the item provider receives selectedMap.
        o2(CategoryItemProvider(selectedMap))
    }

    /**
     * Header, group and item nodes map to their type ids; any other node falls through to -1.
     */
    override fun getItemType(data: List<g.b>, position: Int): Int {
        val node = data[position]
        return when (node) {
            is CategoryHeaderNode -> CategoryNodeTypes.CategoryNodeTypeIds.headerType()
            is CategoryGroupNode -> CategoryNodeTypes.CategoryNodeTypeIds.groupType()
            is CategoryItemNode -> CategoryNodeTypes.CategoryNodeTypeIds.itemType()
            else -> -1
        }
    }
}
