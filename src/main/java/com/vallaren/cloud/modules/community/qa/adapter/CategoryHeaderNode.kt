package com.vallaren.cloud.modules.community.qa.adapter

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.vallaren.cloud.modules.community.bean.CategoryInfo

/**
 * A top-level Q&A category; its sub-categories unfold under it as groups.
 */
class CategoryHeaderNode(val info: CategoryInfo) : BaseExpandNode() {

    override val childNode: MutableList<BaseNode> = info.children.orEmpty().map { CategoryGroupNode(it) }.toMutableList()

    init {
        isExpanded = false
    }
}
