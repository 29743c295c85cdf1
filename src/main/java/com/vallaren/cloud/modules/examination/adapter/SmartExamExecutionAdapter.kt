/*
 * Binds each detection item row to one of four display states taken from the item's checking
 * state, and switches between a state text and a state icon while coloring the title and the text.
 * A finished item that has faults is shown as a fault row, and its text color depends on whether
 * its type is "urgency". The darkMode flag changes only the title color of skipped rows.
 * refreshItem asks the list to rebind a single row, which runs convert again for it.
 */
package com.vallaren.cloud.modules.examination.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.examination.ExamSystemHelper
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultBean
import com.vallaren.cloud.modules.examination.view.SmartExamineExecutingView
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.ColorUtils

/**
 * 智能检测执行项列表Adapter
 */
class SmartExamExecutionAdapter(
    private val darkMode: Boolean
) : BaseQuickAdapter<SmartExamineResultBean.Item, BaseViewHolder>(R.layout.smart_examine_recycle_item_execute) {

    override fun convert(holder: BaseViewHolder, item: SmartExamineResultBean.Item) {
        holder.setText(R.id.examineExecuteItemTitle, item.title)
        val stateText = holder.getView<TextView>(R.id.examineExecuteItemState)
        val stateIconView = holder.getView<SmartExamineExecutingView>(R.id.examineExecuteItemStateIc)
        // A done item with faults is treated as STATE_FAULT: checkingState 2 with isFaults true
        // gives 3. Pending and skipped items keep their state whatever isFaults says.
        val state = if (item.checkingState == STATE_DONE && item.isFaults) STATE_FAULT else item.checkingState
        // Every branch sets both views' visibility and the title color, because a reused holder
        // still shows the row bound before it; a checkingState outside 0 to 3 matches no branch.
        when (state) {
            STATE_DONE -> {//检测完成
                CommonUtils.setVisibilityIfChanged(stateText, View.GONE)
                CommonUtils.setVisibilityIfChanged(stateIconView, View.VISIBLE)
                holder.setTextColor(R.id.examineExecuteItemTitle, ColorUtils.getColor(R.color.main_grey_txt_color))
                stateIconView.setImageResource(R.drawable.ic_checked_green)
            }
            STATE_PENDING -> {//待检测
                CommonUtils.setVisibilityIfChanged(stateText, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(stateIconView, View.GONE)
                val greyTextColor = ColorUtils.getColor(R.color.main_grey_txt_color)
                holder.setTextColor(R.id.examineExecuteItemTitle, greyTextColor)
                stateText.setTextColor(greyTextColor)
                stateIconView.setImageResource(R.drawable.ic_checked_green)
                stateText.text = context.getString(R.string.Text_2861_L)
            }
            STATE_FAULT -> {//检测完成，有问题的
                CommonUtils.setVisibilityIfChanged(stateText, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(stateIconView, View.GONE)
                holder.setVisible(R.id.examineExecuteItemState, true)
                val colorUtils = ColorUtils
                holder.setTextColor(R.id.examineExecuteItemTitle, colorUtils.getColor(R.color.main_grey_txt_color))
                stateIconView.setImageResource(R.drawable.ic_checked_green)
                stateText.text = item.statusDesc
                // An item of type "urgency" takes color_DF001F and any other type takes
                // color_ff9500, both chosen through ExamSystemHelper.
                stateText.setTextColor(colorUtils.getColor(ExamSystemHelper.getStateColorRes(ExamSystemHelper.isUrgencyType(item.type))))
            }
            // This is the only branch that reads darkMode; the icon stays visible, but its image
            // is cleared with resource 0.
            STATE_SKIPPED -> {//跳过检测
                CommonUtils.setVisibilityIfChanged(stateText, View.GONE)
                CommonUtils.setVisibilityIfChanged(stateIconView, View.VISIBLE)
                val mainTextColor = ColorUtils.getColor(if (darkMode) R.color.i_white else R.color.light_text_color)
                holder.setTextColor(R.id.examineExecuteItemTitle, mainTextColor)
                stateIconView.setImageResource(0)
            }
        }
    }

    /**
     * 是否为黑暗模式
     */
    fun isDarkMode(): Boolean = darkMode

    /**
     * 刷新指定条目
     */
    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }


    /**
     * These are the values of checkingState; convert also produces STATE_FAULT from STATE_DONE
     * combined with isFaults.
     */
    companion object {
        /** 待检测  */
        const val STATE_PENDING = 0

        /** 跳过检测  */
        const val STATE_SKIPPED = 1

        /** 检测完成  */
        const val STATE_DONE = 2

        /** 检测完成，有问题的  */
        const val STATE_FAULT = 3
    }
}
