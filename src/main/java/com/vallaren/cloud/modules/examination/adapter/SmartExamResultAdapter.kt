/*
 * Shows detection results as head nodes, each holding a list of item nodes, and chooses each child
 * row's view type from its head's suggestion flag and the item's own UI type. The queries scan the
 * flat data list for items whose code is E1 (fault) or E9/E10 (warning), and treat both groups as
 * abnormal. The mutating methods edit the head nodes' child lists and then notify the affected
 * rows. refreshSuggestNodes narrows the data to suggestion heads and strips the shop node that
 * attachShopNode puts under the urgency head. updateSaveAlbumState pushes one flag into three of
 * the providers built at construction.
 */
package com.vallaren.cloud.modules.examination.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultHeadNode
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultHeadProvider
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultItemNode
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultItemProvider
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultItemShopNode

import java.util.ArrayList

/**
 * 智能检测结果页Adapter
 */
class SmartExamResultAdapter(
    private val expertMode: Boolean,
    saveAlbumState: Boolean,
    callback: BiCallback<String?, String?>?
) : BaseNodeAdapter() {

    /**
     * saveAlbumState and callback reach only the SUGGEST, URGENT, ALBUM and ACTION providers; NOTE
     * gets the state with a null callback, and BASIC and SIMPLE get neither. updateSaveAlbumState
     * later fetches the ALBUM, URGENT and NOTE providers by type and casts them, so it relies on
     * them being created here.
     */
    init {
        l2(SmartExamineResultHeadProvider(expertMode))//详细检测结果-小标题
        m2(SmartExamineResultItemProvider(expertMode, TYPE_ITEM_BASIC))//详细检测结果-各条目基础类型
        m2(SmartExamineResultItemProvider(expertMode, TYPE_ITEM_SUGGEST, saveAlbumState, callback))//智能建议页-车辆建议项目
        m2(SmartExamineResultItemProvider(expertMode, TYPE_ITEM_URGENT, saveAlbumState, callback))//智能建议页-紧急故障项目
        m2(SmartExamineResultItemProvider(expertMode, TYPE_ITEM_ALBUM, saveAlbumState, callback))//智能建议页-关联相册图片按钮
        m2(SmartExamineResultItemProvider(expertMode, TYPE_ITEM_SIMPLE))//智能检测分享分割线
        m2(SmartExamineResultItemProvider(expertMode, TYPE_ITEM_ACTION, saveAlbumState, callback))//智能检测分享-各项目处理建议
        m2(SmartExamineResultItemProvider(expertMode, TYPE_ITEM_NOTE, saveAlbumState, null))//智能检测分享-备注按钮

    }

    /**
     * 判断是否为故障条目
     */
    private fun isFaultItem(baseNode: BaseNode?): Boolean {
        // Only E1 counts as a fault, while E1, E9 and E10 count as abnormal, so hasAbnormalItem
        // equals hasFaultItem or hasWarningItem. Codes are compared exactly.
        return baseNode is SmartExamineResultItemNode && baseNode.code == "E1"
    }

    /**
     * 判断是否为异常条目
     */
    private fun isAbnormalItem(baseNode: BaseNode?): Boolean {
        if (baseNode is SmartExamineResultItemNode) {
            val code = baseNode.code
            return code == "E1" ||
                    code == "E9" ||
                    code == "E10"
        }
        return false
    }

    /**
     * 判断是否为警告条目
     */
    private fun isWarningItem(baseNode: BaseNode?): Boolean {
        if (baseNode is SmartExamineResultItemNode) {
            val code = baseNode.code
            return code == "E9" ||
                    code == "E10"
        }
        return false
    }

    /**
     * 返回一个不含店铺信息条目的头部node副本
     * 如果头部node没有子条目 则返回自身
     */
    private fun copyWithoutShopItems(headNode: SmartExamineResultHeadNode): SmartExamineResultHeadNode {
        // A head with a null or empty child list is returned as is. Otherwise, filter builds a new
        // list, so the head that stays in data keeps its shop nodes and only the copy loses them.
        val itemNodes = headNode.itemNodeList
        if (itemNodes == null || itemNodes.isEmpty()) {
            return headNode
        }
        val copy = SmartExamineResultHeadNode()
        copy.setUrgency(headNode.isUrgency)
        copy.setSuggestUi(headNode.isSuggestUi)
        copy.setTitle(headNode.title)
        val newItemsList = itemNodes.filter {
            it !is SmartExamineResultItemShopNode
        }.toMutableList()
        copy.setItemNodeList(newItemsList)
        return copy
    }

    /**
     * 刷新智能建议页内容
     * 只保留智能建议页的头部node，紧急故障头部去掉附带的店铺信息
     */
    fun refreshSuggestNodes() {
        // Only head nodes in data are considered; suggestion-UI heads are kept and all others are
        // dropped. For example, [urgent suggestion head with children [i1, shop], i1, shop, plain
        // head] becomes [copy of that head with children [i1]].
        val newNodes = ArrayList<BaseNode>()
        for (baseEntityNode in data) {
            if (baseEntityNode !is SmartExamineResultHeadNode) {
                continue
            }
            if (!baseEntityNode.isSuggestUi) {
                continue
            }
            if (baseEntityNode.isUrgency) {
                newNodes.add(copyWithoutShopItems(baseEntityNode))
            } else {
                newNodes.add(baseEntityNode)
            }
        }
        //默认可保存图片到相册
        updateSaveAlbumState(true)
        // The album state is reset to true before newNodes is passed to F1.
        F1(newNodes)
    }

    /**
     * A position with no parent (findParentNode gives -1) is a head row and gets TYPE_DEFAULT. A
     * child under a suggestion head uses its own nonzero resultUiType (3 gives TYPE_ITEM_URGENT)
     * or else TYPE_ITEM_SUGGEST. A child under any other head is always TYPE_ITEM_BASIC.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val headIndex = findParentNode(position)
        if (headIndex == -1) {
            return TYPE_DEFAULT
        }
        val node = getItem(position) as SmartExamineResultItemNode
        val headNode = data[headIndex] as SmartExamineResultHeadNode
        if (headNode.isSuggestUi) {//智能建议页ui
            return if (node.getResultUiType() != 0) node.getResultUiType() else TYPE_ITEM_SUGGEST
        }
        return TYPE_ITEM_BASIC
    }

    /**
     * 附加店铺信息
     */
    fun attachShopNode(shopNode: SmartExamineResultItemShopNode) {
        // Only the first urgency head in data gets the shop node; if there is none, nothing is
        // attached.
        if (data.size == 0) {
            return
        }
        for (baseNode in data) {
            if (baseNode is SmartExamineResultHeadNode) {
                if (baseNode.isUrgency) {
                    nodeAddData(baseNode, shopNode)
                    break
                }
            }
        }
    }

    /**
     * 清除所有检测条目的resetValue
     */
    fun clearResetValues() {
        // Only item nodes that are currently in the flat data list are cleared.
        if (data.isEmpty()) {
            return
        }
        for (baseNode in data) {
            if (baseNode is SmartExamineResultItemNode) {
                baseNode.setResetValue(null)
            }
        }
    }

    /**
     * 仅判断是否包含有故障项
     */
    fun hasFaultItem(): Boolean {
        for (baseNode in data) {
            if (isFaultItem(baseNode)) {
                return true
            }
        }
        return false
    }

    /**
     * 是否包含有异常项
     */
    fun hasAbnormalItem(): Boolean {
        for (baseNode in data) {
            if (isAbnormalItem(baseNode)) {
                return true
            }
        }
        return false
    }

    /**
     * 是否包含有警告项
     */
    fun hasWarningItem(): Boolean {
        for (baseNode in data) {
            if (isWarningItem(baseNode)) {
                return true
            }
        }
        return false
    }

    /**
     * 用于判断是否为专家模式
     */
    fun isExpertMode(): Boolean {
        return expertMode
    }

    /**
     * 刷新故障项目
     */
    fun refreshFaultItem() {
        // Only the first E1 node found is refreshed, and only when it still has an adapter
        // position.
        val findNode = data.firstOrNull {
            isFaultItem(it)
        }
        if (findNode != null) {
            val pos = getItemPosition(findNode)
            if (pos != -1) {
                notifyItemChanged(pos)
            }
        }
    }

    /**
     * 按条目code移除条目
     */
    fun removeItemByCode(itemCode: String) {
        // Only the first head that has a child with this code is changed, and only that child's
        // first match is removed from the head's list.
        for (baseNode in data) {
            if (baseNode !is SmartExamineResultHeadNode) {
                continue
            }
            val headNode = baseNode
            val items = headNode.itemNodeList
            val findItemsList = items?.filter { (it as SmartExamineResultItemNode).code == itemCode }
            if (findItemsList == null || findItemsList.isEmpty()) {
                continue
            }
            val itemState = findItemsList.first() as SmartExamineResultItemNode
            val remain = headNode.itemNodeList
            if (remain != null) {
                if (!remain.isEmpty()) {
                    remain.remove(itemState)
                }
                if (!remain.isEmpty()) {
                    // Children [a(first), b, c(last)] with a removed leave [b, c]; b is marked
                    // first and its row is rebound. If the removed child was the only one, the
                    // list is empty and no flag changes.
                    if (itemState.isFirstItem) {
                        //第一项删除时 新的第一项标记为第一项
                        val first: BaseNode? = remain.first()
                        val firstNode = first as SmartExamineResultItemNode
                        firstNode.setFirstItem(true)
                        val index = getItemPosition(first)
                        if (index != -1) notifyItemChanged(index)
                    } else if (itemState.isLastItem) {
                        //最后一项删除时 新的最后一项标记为最后一项
                        val last = remain.last()
                        val lastNode = last as SmartExamineResultItemNode
                        lastNode.setLastItem(true)
                        val lastIndex = getItemPosition(last)
                        if (lastIndex != -1) {
                            notifyItemChanged(lastIndex)
                        }
                    }
                }
            }
            nodeRemoveData(headNode, itemState)
            val headItems = headNode.itemNodeList!!
            // A head left with no children is removed entirely; otherwise its row is rebound so it
            // can reflect the shorter list.
            if (headItems.isEmpty()) {
                remove(headNode)
                return
            } else {
                val index = getItemPosition(headNode)
                if (index != -1) notifyItemChanged(index)
            }
            break
        }
    }

    /**
     * 局部刷新指定项目
     */
    fun refreshItemByCode(code: String) {
        // The loop keeps searching past a matching node that has no position, and stops after the
        // first one it refreshes.
        for (baseNode in data) {
            if (baseNode !is SmartExamineResultItemNode) {
                continue
            }
            if (baseNode.code == code) {
                val index = getItemPosition(baseNode)
                if (index != -1) {
                    notifyItemChanged(index)
                    break
                }
            }
        }
    }

    /**
     * 设置是否可保存图片到相册
     */
    fun updateSaveAlbumState(isSaveAlbumState: Boolean) {
        // SUGGEST and ACTION also received saveAlbumState at construction, but this method does
        // not update them.
        val getProvider = getItemProvider(TYPE_ITEM_ALBUM) as SmartExamineResultItemProvider
        getProvider.setSaveAlbumState(isSaveAlbumState)
        val urgentProvider = getItemProvider(TYPE_ITEM_URGENT) as SmartExamineResultItemProvider
        urgentProvider.setSaveAlbumState(isSaveAlbumState)
        val noteProvider = getItemProvider(TYPE_ITEM_NOTE) as SmartExamineResultItemProvider
        noteProvider.setSaveAlbumState(isSaveAlbumState)
    }

    /**
     * getItemType returns these values, and a nonzero resultUiType on an item is returned
     * unchanged, so it has to be one of them for a provider to handle the row.
     */
    companion object {
        /** 默认类型  */
        const val TYPE_DEFAULT = 0

        /** 详细检测结果-各条目基础类型  */
        const val TYPE_ITEM_BASIC = 1

        /** 智能建议页-车辆建议项目  */
        const val TYPE_ITEM_SUGGEST = 2

        /** 智能建议页-紧急故障项目  */
        const val TYPE_ITEM_URGENT = 3

        /** 智能建议页-关联相册图片按钮  */
        const val TYPE_ITEM_ALBUM = 4

        /** 智能检测分享分割线  */
        const val TYPE_ITEM_SIMPLE = 5

        /** 智能检测分享-各项目处理建议  */
        const val TYPE_ITEM_ACTION = 6

        /** 智能建议页-备注按钮  */
        const val TYPE_ITEM_NOTE = 7
    }
}
