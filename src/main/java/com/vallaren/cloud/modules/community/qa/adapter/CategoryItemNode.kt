package com.vallaren.cloud.modules.community.qa.adapter

import com.chad.library.adapter.base.entity.node.BaseNode
import com.vallaren.cloud.modules.community.bean.CategoryInfo

/**
 * A third-level Q&A category, the one that is picked.
 */
class CategoryItemNode(val info: CategoryInfo) : BaseNode() {
    override val childNode: MutableList<BaseNode>? = null
}
