/*
 * Bottom dialog offering a single choice. It shows a rounded block of text rows with dividers,
 * then a separate cancel button below. Each row's tag holds its text. onClick maps the tag back to
 * its index in selectItems, passes that index to the listener and dismisses. Everything is built
 * in init, so the rows are fixed at construction. A click with no listener, on cancel, or with an
 * unknown tag only dismisses.
 */
package com.vallaren.cloud.modules.recorder.view

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.BaseBottomDialog
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import app.shape.ShapeDrawableFactory

/**
 * 单选列表弹窗
 */
class DvrSettingDialog(context: Context, private var darkMode: Boolean, private var selectItems: List<String>) : BaseBottomDialog(context), View.OnClickListener {

    private var container: LinearLayout? = null

    private var selectListener: ValueCallback2<Int>? = null // 注意这里代表的是索引

    init {
        titleLayout.visibility = View.GONE
        subTitleView.visibility = View.GONE
        titleLine.visibility = View.GONE
        rootView.background = null
        initContainer()
        addSelectItems(selectItems)
        addCancelButton()
        // The container is non-null here because initContainer ran first.
        setContent(container!!)
    }

    private fun addCancelButton() {

        val itemView = createItemView(true)

        itemView.typeface = Typeface.DEFAULT
        itemView.text = context.getString(R.string.BT_02)
        itemView.background = AppInfo.getDrawable(context, if (darkMode) R.drawable.rect_fff_r10 else R.drawable.rect_303133_r10)
        // The "-1" sentinel marks cancel for onClick.
        itemView.tag = "-1"

        val params = itemView.layoutParams as LinearLayout.LayoutParams
        // Leaves an 8dp gap between the item block and the cancel button.
        params.setMargins(0, DensityUtil.dpToPx(context, 8f), 0, 0)
        itemView.layoutParams = params

        itemView.setOnClickListener(this)

        container?.addView(itemView)
    }

    private fun addSelectItems(items: List<String>) {

        val itemsContainer = LinearLayout(context)
        itemsContainer.orientation = LinearLayout.VERTICAL
        itemsContainer.layoutParams = LinearLayout.LayoutParams(-1, -2)
        // The colors are inverted: white in dark mode, dark otherwise. createItemView inverts the
        // text color to match.
        var bgColor = ColorUtils.instance.getColor(if (darkMode) R.color.i_white else R.color.niu_dark)
        val dp13 = DensityUtil.dpToPxFloat(context, 13f)
        itemsContainer.background = ShapeDrawableFactory.instance.createCornerDrawable(dp13, dp13, dp13, dp13, bgColor)

        for (item in items) {
            val itemView = createItemView(false)

            itemView.text = item
            // onClick looks this text up in selectItems to get the index.
            itemView.tag = item

            itemsContainer.addView(itemView)
            // Adds a divider unless this is the last item. Because indexOf finds the first match,
            // in ["A","B","A"] the final "A" compares 0 with 2 and still gets a divider.
            if (items.indexOf(item) != items.size - 1) {
                itemsContainer.addView(createDivider())
            }

            itemView.setOnClickListener(this)
        }

        container?.addView(itemsContainer)
    }

    private fun createDivider(): View {
        val divider = View(context)
        divider.setBackgroundColor(ColorUtils.instance.getColor(if (darkMode) R.color.color_C6C6C8 else R.color.color_A6545458))
        // The divider is full width and 1px tall.
        val params = LinearLayout.LayoutParams(-1, 1)
        divider.layoutParams = params
        return divider
    }

    private fun createItemView(isCancelButton: Boolean): TextView {
        val minHeight = DensityUtil.dpToPx(context, 64f)
        val itemView = AppCompatTextView(context)
        itemView.minHeight = minHeight
        itemView.gravity = Gravity.CENTER
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        if (isCancelButton) {
            itemView.setTextColor(ColorUtils.instance.getColor(R.color.main_grey_txt_color))
        } else {
            itemView.setTextColor(ColorUtils.instance.getColor(if (darkMode) R.color.light_text_color else R.color.i_white))
            itemView.typeface = Typeface.DEFAULT_BOLD
        }
        val params = LinearLayout.LayoutParams(-1, -2)
        itemView.layoutParams = params
        return itemView
    }

    private fun initContainer() {
        container = LinearLayout(context)
        container!!.orientation = LinearLayout.VERTICAL
        val dp15 = DensityUtil.dpToPx(context, 15f)
        container!!.setPadding(dp15, 0, dp15, 0)

        val dp8 = DensityUtil.dpToPx(context, 8f)
        val dp34 = DensityUtil.dpToPx(context, 34f)

        val params = LinearLayout.LayoutParams(-1, -2)
        // The container gets 8dp side margins and a 34dp bottom margin, on top of its own 15dp
        // side padding.
        params.setMargins(dp8, 0, dp8, dp34)
        container!!.layoutParams = params
    }

    fun setOnSelectListener(listener: ValueCallback2<Int>) {
        selectListener = listener
    }

    override fun onClick(v: View?) {
        // On tablets every click is ignored and the dialog stays open.
        if (AppInfo.isTablet()) return

        v ?: return
        if (selectListener == null) {
            dismiss()
            return
        }
        val selectValue = v.tag
        // An item whose text is "-1" counts as cancel as well.
        if (selectValue == null || selectValue == "-1") { // 点击取消按钮不回调
            dismiss()
            return
        }
        if (selectItems.indexOf(selectValue) == -1) {
            dismiss()
            return
        }
        // With duplicate texts the first index is sent: tapping the third row of ["A","B","A"]
        // gives 0.
        selectListener!!.accept(selectItems.indexOf(selectValue))
        dismiss()
    }


}
