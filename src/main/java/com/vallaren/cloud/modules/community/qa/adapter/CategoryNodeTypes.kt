package com.vallaren.cloud.modules.community.qa.adapter

/**
 * The item types of the three levels of the Q&A category list.
 */
object CategoryNodeTypes {
    object CategoryNodeTypeIds {
        fun headerType() = 1
        fun groupType() = 2
        fun itemType() = 3
    }
}
