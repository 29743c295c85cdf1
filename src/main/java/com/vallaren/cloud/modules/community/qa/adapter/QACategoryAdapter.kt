/*
 * Builds the adapter for a three-level category tree. It registers header, group and item
 * providers once at construction and picks each row's view type from its node class. Only the item
 * provider receives the caller's selection map.
 */
package com.vallaren.cloud.modules.community.qa.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.vallaren.cloud.modules.community.bean.CategoryInfo

/**
 * @description: qa category adapter
 */
class QACategoryAdapter(selectedMap: Map<Int, CategoryInfo>) : BaseNodeAdapter() {

    init {
        addNodeProvider(CategoryHeaderProvider())
        addNodeProvider(CategoryGroupProvider())
        addNodeProvider(CategoryItemProvider(selectedMap))
    }

    /**
     * Any node that is not a header, group or item node gets type -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val node = data[position]
        return when (node) {
            is CategoryHeaderNode -> CategoryNodeTypes.CategoryNodeTypeIds.headerType()
            is CategoryGroupNode -> CategoryNodeTypes.CategoryNodeTypeIds.groupType()
            is CategoryItemNode -> CategoryNodeTypes.CategoryNodeTypeIds.itemType()
            else -> -1
        }
    }
}
