/*
 * Groups result item nodes under one expandable header: the children live in itemNodeList,
 * getChildNode hands them to the node adapter, and number gives the count shown beside the title.
 * The urgency and suggestion flags travel with the node so the header provider can choose its
 * layout.
 */
package com.vallaren.cloud.modules.examination.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class SmartExamineResultHeadNode() : BaseExpandNode() {

    var title: String = ""

    /**
     * Null until assigned, for example through the secondary constructor; getChildNode then
     * returns null and number returns 0.
     */
    var itemNodeList: MutableList<BaseNode>? = null

    var isUrgency: Boolean = false

    var isSuggestUi: Boolean = false

    constructor(
        title: String,
        itemNodeList: MutableList<BaseNode>,
        isUrgency: Boolean,
        isSuggestUi: Boolean,
    ) : this() {
        this.title = title
        this.itemNodeList = itemNodeList
        this.isUrgency = isUrgency
        this.isSuggestUi = isSuggestUi
    }

    override fun getChildNode(): MutableList<BaseNode>? {
        return itemNodeList
    }

    /**
     * 子项数量；紧急维修分组中的门店信息项不计入
     */
    val number: Int
        get() {
            if (itemNodeList.isNullOrEmpty()) return 0
            if (isUrgency) {
                itemNodeList!!.forEach {
                    if (it is SmartExamineResultItemShopNode) {
                        // Stops at the first shop entry and subtracts one: an urgency group of
                        // four children, one of them a shop node, reports 3.
                        return itemNodeList!!.size - 1
                    }
                }
            }
            return itemNodeList!!.size
        }
}
