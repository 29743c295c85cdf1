/*
 * Shows a bottom dialog that lists the given strings as tappable rows on a rounded panel, with
 * dividers between rows and a separate cancel row below. The constructor hides the base dialog's
 * title parts, then builds the container, the rows and the cancel row in that order before passing
 * the container to setContent. Each row's tag holds its string; onClick maps that tag back to its
 * position in selectItems, passes the position to selectListener and then dismisses. The darkTheme
 * flag only picks which colour and drawable resources are used.
 */
package com.vallaren.cloud.modules.tirepressure.view

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.BaseBottomDialog
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory

/**
 * 胎压页面轮胎单位设置
 */
class TireUnitSettingDialog(context: Context, private var darkTheme: Boolean, private var selectItems: List<String>) : BaseBottomDialog(context),
    View.OnClickListener {
    /**
     * Vertical container for all content, created in createContentLayout; that must run before the
     * rows and the cancel row are added, because they use ?.addView and would add nothing while it
     * is null.
     */
    private var contentLayout2: LinearLayout? = null


    /**
     * While this is null, every tap just dismisses the dialog.
     */
    private var selectListener: ValueCallback2<Int>? = null

    init {
        titleLayout.visibility = View.GONE
        subTitleView.visibility = View.GONE
        titleLine.visibility = View.GONE
        rootView.background = null
        createContentLayout()
        addItemViews(selectItems)
        addCancelButton()
        setContent(contentLayout2!!)
    }

    /**
     * 添加取消按钮
     */
    private fun addCancelButton() {
        val itemView = createItemTextView(true)
        itemView.setTypeface(Typeface.DEFAULT)
        itemView.text = context.getString(R.string.BT_02)
        itemView.background = CommonUtils.getDrawable(context, if (darkTheme) R.drawable.rect_fff_r10 else R.drawable.rect_303133_r10)
        // Tag "-1" marks the cancel row for onClick; option rows carry their own text as the tag
        // instead.
        itemView.tag = "-1"
        val params = itemView.layoutParams as LinearLayout.LayoutParams
        // An 8 dp gap separates the cancel row from the options panel.
        params.setMargins(0, DensityUtils.dpToPx(context, 8f), 0, 0)
        itemView.layoutParams = params
        itemView.setOnClickListener(this)
        contentLayout2?.addView(itemView)
    }

    /**
     * 添加选项
     */
    private fun addItemViews(unitList: List<String>) {
        val itemsLayout = LinearLayout(context)
        itemsLayout.orientation = LinearLayout.VERTICAL
        itemsLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val backColor = if (darkTheme) ColorUtils.instance.getColor(R.color.i_white) else ColorUtils.instance.getColor(R.color.niu_dark)
        val radius = DensityUtils.dpToPxFloat(context, 13f)
        itemsLayout.background = ShapeDrawableFactory.instance.createCornerDrawable(radius, radius, radius, radius, backColor)
        for (info in unitList) {
            val itemView = createItemTextView(false)
            itemView.text = info
            itemView.tag = info
            itemsLayout.addView(itemView)
            // Adds a divider after every row but the last, so n rows get n - 1 dividers.
            if (unitList.indexOf(info) != unitList.size - 1) {
                val divider = createDivider()
                itemsLayout.addView(divider)
            }
            itemView.setOnClickListener(this)
        }
        contentLayout2?.addView(itemsLayout)
    }

    /**
     * 添加分割线
     */
    private fun createDivider(): View {
        val divider: View = View(context)
        divider.setBackgroundColor(if (darkTheme) ColorUtils.instance.getColor(R.color.color_C6C6C8) else ColorUtils.instance.getColor(R.color.color_A6545458))
        // The divider is 1 raw pixel high, not 1 dp.
        divider.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        return divider
    }

    /**
     * 创建item
     */
    private fun createItemTextView(isLast: Boolean): TextView {
        // Rows are at least 64 dp tall, with centred 18 sp text.
        val minHeight: Int = DensityUtils.dpToPx(context, 64f)
        val itemView: TextView = AppCompatTextView(context)
        itemView.setMinHeight(minHeight)
        itemView.setGravity(Gravity.CENTER)
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        // isLast is true only for the cancel row, which gets grey regular text; option rows are
        // bold.
        if (isLast) {
            itemView.setTextColor(ColorUtils.instance.getColor(R.color.main_grey_txt_color))
        } else {
            itemView.setTextColor(if (darkTheme) ColorUtils.instance.getColor(R.color.light_text_color) else ColorUtils.instance.getColor(R.color.i_white))
            itemView.setTypeface(Typeface.DEFAULT_BOLD)
        }
        itemView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return itemView
    }

    /**
     * 创建根布局
     */
    private fun createContentLayout() {
        contentLayout2 = LinearLayout(context)
        contentLayout2!!.orientation = LinearLayout.VERTICAL
        val pandingH: Int = DensityUtils.dpToPx(context, 15f)
        contentLayout2!!.setPadding(pandingH, 0, pandingH, 0)
        val marginH: Int = DensityUtils.dpToPx(context, 8f)
        val marginB: Int = DensityUtils.dpToPx(context, 34f)
        val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // 8 dp side margins and a 34 dp bottom margin, on top of the 15 dp side padding.
        params.setMargins(marginH, 0, marginH, marginB)
        contentLayout2!!.layoutParams = params
    }

    override fun onClick(v: View?) {
        // On a tablet, per CommonUtils.isTablet, taps are ignored and the dialog stays open.
        if (CommonUtils.isTablet() || v === null) return
        if (selectListener == null) {
            dismiss()
            return
        }
        val itemTag = v.tag
        if (itemTag == null || itemTag == "-1") {//取消
            dismiss()
            return
        }
        // indexOf returns the first match, so duplicate strings all report the first one's
        // position; a tag that is not in the list only dismisses the dialog.
        val index = selectItems.indexOf(itemTag)
        if (index == -1) {
            dismiss()
            return
        }
        selectListener!!.accept(selectItems.indexOf(itemTag))
        dismiss()
    }

    fun setSelectListener(selectListener: ValueCallback2<Int>) {
        this.selectListener = selectListener
    }
}
