/*
 * Shows a titled bottom sheet with one centered text row per Item and reports the chosen Item's
 * extra to the listener. The rows are built once in init and each is tagged with its extra. The
 * LinearLayout draws dividers only between rows. A tap dismisses the dialog first, then calls
 * onItemSelected with the tag.
 */
package com.vallaren.cloud.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

/**
 * 选择项
 */
class SelectItemDialog(context: Context, private val title: CharSequence, private val itemList: List<Item>, private val mListener: ItemClickListener) : BaseBottomDialog(context), View.OnClickListener {
    private val itemContainer: LinearLayout

    /**
     * 选项点击回调
     */
    interface ItemClickListener {
        fun onItemSelected(extra: Any)
    }

    /**
     * extra is a non-null Any, so every row gets a non-null tag.
     */
    class Item(val extra: Any, val itemName: CharSequence)

    init {
        setTitle(title)
        subTitleView.isVisible = false
        itemContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            val padding: Int = DensityUtil.dpToPx(context, 15f)
            setPadding(padding, 0, padding, 0)
            dividerDrawable = ColorDrawable(CommonUtils.getColor(context, R.color.line_color))
        }
        addItemViews()
        setContentWithParams(itemContainer, LinearLayout.LayoutParams(-1, -2))
    }

    private fun addItemViews() {
        val height: Int = DensityUtil.dpToPx(getContext(), 50f)
        val txtColor: Int = CommonUtils.getColor(getContext(), R.color.color_292929)
        for (item in itemList) {
            val textView = AppCompatTextView(getContext()).apply {
                minHeight = height
                gravity = Gravity.CENTER
                setTextColor(txtColor)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                text = item.itemName
            }
            val lp = LinearLayout.LayoutParams(-1, -2)
            textView.layoutParams = lp
            itemContainer.addView(textView, lp)
            textView.tag = item.extra
            textView.setOnClickListener(this)
        }
    }

    fun getTitle(): CharSequence {
        return title
    }

    /**
     * The rows are added only in init, so showing this instance again after dismiss displays an
     * empty list.
     */
    override fun dismiss() {
        super.dismiss()
        itemContainer.removeAllViewsInLayout()
    }

    override fun onClick(v: View?) {
        // On tablets taps are ignored and the dialog stays open.
        if (CommonUtils.isTablet() || v == null) {
            return
        }
        if (v.tag != null) {
            dismiss()
            mListener.onItemSelected(v.tag)
        }
    }

}
