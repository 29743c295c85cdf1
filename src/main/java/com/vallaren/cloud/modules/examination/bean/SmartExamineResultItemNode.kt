/*
 * Describes one examination result row as a leaf node. Plain mutable fields carry the item's code,
 * titles, grading, fault and suggestion text, and the layout flags that providers read. code is a
 * public view of the protected examineCode, so subclasses can supply a fixed default by overriding
 * examineCode. clone first tries the platform shallow copy and, if that throws, builds a new node
 * and copies fields one by one.
 */
package com.vallaren.cloud.modules.examination.bean

import com.vallaren.log.NiuLog

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * 车况检测结果（列表）子项视图
 */
open class SmartExamineResultItemNode : BaseNode(), Cloneable {
    /**
     * 检测项code
     */
    protected open var examineCode: String = ""


    /**
     * 检测项标题
     */
    var title: String = ""

    /**
     * 检测结果（检测结果描述）
     */
    var statusDesc: String = ""

    /**
     * 评级
     */
    var graded: Int = 0

    /**
     * 故障描述
     */
    var faultDesc: String = ""

    /**
     * 所属系统分类归属key
     */
    var system: String = ""

    /**
     * 是否为故障项
     */
    var isFaults: Boolean = false

    /**
     * 功能key
     */
    var feature: String = ""

    /**
     * 所属系统分类归属名称
     */
    var systemStr: String = ""

    /**
     * 单位/维度
     */
    var resetValue: String? = null

    /**
     * 是否有绑定的额外参数
     */
    var hasExtraValue: Boolean = false

    /**
     * 可视化类型
     */
    var visibleType: Int = 0

    /**
     * UI状态
     */
    open var resultUiType: Int = 0

    /**
     * 是否为首项
     */
    open var isFirstItem: Boolean = false

    /**
     * 是否为尾项
     */
    open var isLastItem: Boolean = false

    /**
     * 是否为OTA升级功能项
     */
    fun otaUpgrade(): Boolean {
        // The match ignores case, so "ota" or "Ota" in feature also counts.
        return "OTA".equals(feature, true)
    }

    /**
     * 建议维修描述
     */
    var suggestDesc: Array<String>? = null


    /**
     * 基本检测项code（二级功能code）
     */
    var code: String
        get() {
            // Reads through the open property, so on a subclass that overrides examineCode this
            // returns that value, for example "STORE1".
            return examineCode
        }
        set(value) {
            examineCode = value
        }

    /**
     * 建议维修描述(附加)
     */
    var suggestDescAdditional: Array<String>? = null

    /**
     * 是否为故障(紧急维修)
     */
    var isUrgency: Boolean = false

    /**
     * Items are leaves, so the adapter finds no children beneath them.
     */
    override fun getChildNode(): MutableList<BaseNode>? {
        return null
    }

    public override fun clone(): SmartExamineResultItemNode {
        try {
            // super.clone copies field values only, so the suggestDesc arrays are shared between
            // the copy and the original.
            return super.clone() as SmartExamineResultItemNode
        } catch (e: Exception) {
            // The exception is logged only when a log printer is set; the field-by-field copy
            // below runs either way.
            if (NiuLog.isPrinterSet()) {
                NiuLog.printStackTrace(e)
            }
        }
        // 浅拷贝失败时逐字段复制
        val clone = SmartExamineResultItemNode()

        clone.examineCode = this@SmartExamineResultItemNode.examineCode
        clone.title = this@SmartExamineResultItemNode.title
        clone.statusDesc = this@SmartExamineResultItemNode.statusDesc
        clone.graded = this@SmartExamineResultItemNode.graded
        clone.faultDesc = this@SmartExamineResultItemNode.faultDesc
        clone.system = this@SmartExamineResultItemNode.system
        clone.isFaults = this@SmartExamineResultItemNode.isFaults
        clone.feature = this@SmartExamineResultItemNode.feature
        clone.systemStr = this@SmartExamineResultItemNode.systemStr
        clone.visibleType = this@SmartExamineResultItemNode.visibleType
        clone.resultUiType = this@SmartExamineResultItemNode.resultUiType
        // The arrays are assigned by reference, as in the shallow copy.
        clone.suggestDesc = this@SmartExamineResultItemNode.suggestDesc
        clone.suggestDescAdditional = this@SmartExamineResultItemNode.suggestDescAdditional
        clone.isUrgency = this@SmartExamineResultItemNode.isUrgency
        return clone
    }
}
