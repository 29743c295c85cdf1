/*
 * Binds header nodes of the examination result list to the header layout and handles taps on them.
 * convert casts each node to SmartExamineResultHeadNode and routes it to one of two layouts. The
 * suggestion layout is titled by urgency, hides both icons and colors the text by state. The
 * system layout is titled by system name and shows the system icon plus an arrow that follows
 * expansion. Because view holders are reused, each path sets margin, text appearance and icon
 * visibility itself.
 */
package com.vallaren.cloud.modules.examination.bean

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.examination.ExamSystemHelper
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils

import java.text.MessageFormat

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * 车况检测结果（列表）子项视图构造器
 */
class SmartExamineResultHeadProvider(val isDark: Boolean) : BaseNodeProvider() {
    /**
     * View type 0 is the key that ties header nodes to this provider in the node adapter.
     */
    override fun getItemViewType(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.smart_examine_recycle_item_result_title
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The unchecked cast throws ClassCastException if another node type is bound with this
        // view type.
        val data = item as SmartExamineResultHeadNode

        if (data.isSuggestUi) {
            convertSuggestResultLayout(helper, data)

        } else {
            convertSystemResultLayout(helper, data)
        }
    }

    private fun convertSuggestResultLayout(helper: BaseViewHolder, data: SmartExamineResultHeadNode) {
        val isUrgency = data.isUrgency
        val tvSystemTitle = helper.getView<TextView>(R.id.examineHeadTitle)
        // Suggestion headers take their title from the urgency flag, not from data.title.
        tvSystemTitle.text = context.getString(
            if (isUrgency) R.string.Text_2866_L else {
                R.string.Text_2867_L
            }
        )
        val titleParams = (tvSystemTitle.layoutParams as ViewGroup.MarginLayoutParams)
        // Set explicitly because convertSystemResultLayout sets this margin to 0 on the same
        // reusable view.
        titleParams.marginStart = DensityUtils.dpToPx(context, 14f)
        tvSystemTitle.setTextAppearance(R.style.textTitle)
        // The typeface is applied after setTextAppearance so the style cannot override the bold
        // face.
        tvSystemTitle.setTypeface(Typeface.DEFAULT_BOLD)

        val tvSystemNum = helper.getView<TextView>(R.id.examineHeadNum)
        tvSystemNum.setTextAppearance(R.style.textTitle)
        tvSystemNum.setTypeface(Typeface.DEFAULT_BOLD)
        // MessageFormat fills the string's first argument with data.number, which excludes an
        // urgency group's shop entry.
        tvSystemNum.text =
            MessageFormat.format(context.getString(R.string.C_114_L_10), data.number)

        // Hidden here and made visible again in the system layout, so a reused row switches
        // correctly either way.
        helper.setGone(R.id.examineHeadIcon, true)
        helper.setGone(R.id.examineHeadExpendIcon, true)

        // One color, chosen by isUrgency, is applied to both title and count.
        val color = ColorUtils.instance.getColor(
            ExamSystemHelper.getStateColorRes(isUrgency)
        )
        tvSystemTitle.setTextColor(color)
        tvSystemNum.setTextColor(color)

    }

    private fun convertSystemResultLayout(helper: BaseViewHolder, data: SmartExamineResultHeadNode) {
        val tvSystemName = helper.getView<TextView>(R.id.examineHeadTitle)
        val nameRes = ExamSystemHelper.getSystemNameRes(data.title)
        // A result of 0 means no name resource matches the title; the title itself is then shown.
        if (nameRes != 0) {
            tvSystemName.text = context.getString(nameRes)
        } else {
            tvSystemName.text = data.title
        }
        tvSystemName.setTextAppearance(R.style.textBodyBold)
        (tvSystemName.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 0
        // Only dark mode sets a color here; otherwise the color is whatever setTextAppearance
        // leaves.
        if (isDark) {
            tvSystemName.setTextColor(ColorUtils.instance.getColor(R.color.i_white))
        }

        val tvSystemNum = helper.getView<TextView>(R.id.examineHeadNum)
        tvSystemNum.setTextAppearance(R.style.textBody2)
        tvSystemNum.text =
            MessageFormat.format(context.getString(R.string.C_114_L_10), data.number)
        val iconImageView = helper.getView<AppCompatImageView>(R.id.examineHeadIcon)
        CommonUtils.setVisibilityIfChanged(iconImageView, View.VISIBLE)
        // The icon is replaced only when the helper returns a resource for this title.
        ExamSystemHelper.getSystemIconRes(data.title)?.let {
            iconImageView.setImageResource(it)
        }

        val expendImageView = helper.getView<AppCompatImageView>(R.id.examineHeadExpendIcon)
        CommonUtils.setVisibilityIfChanged(expendImageView, View.VISIBLE)

        // The rotation is set from isExpanded on every bind, so the arrow points up while the
        // group is open.
        if (data.isExpanded) {
            expendImageView.rotation = 180f
        } else {
            expendImageView.rotation = 0f
        }
    }

    override fun onClick(
        helper: BaseViewHolder,
        view: View,
        data: BaseNode,
        position: Int
    ) {
        // True for any non-header node or for a header whose isSuggestUi is false; suggestion
        // headers therefore never expand or collapse on tap.
        val suggestUi = data !is SmartExamineResultHeadNode || !data.isSuggestUi
        if (suggestUi) {
            // adapter is nullable here, so the tap does nothing while the provider is not
            // attached.
            adapter?.expandOrCollapse(position)
        }
    }


}
