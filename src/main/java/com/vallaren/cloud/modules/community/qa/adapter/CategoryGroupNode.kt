package com.vallaren.cloud.modules.community.qa.adapter

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.vallaren.cloud.modules.community.bean.CategoryInfo

/**
 * A second-level Q&A category; its own sub-categories unfold under it as items.
 */
class CategoryGroupNode(val info: CategoryInfo) : BaseExpandNode() {

    override val childNode: MutableList<BaseNode> = info.children.orEmpty().map { CategoryItemNode(it) }.toMutableList()

    init {
        isExpanded = false
    }
}
