/*
 * Shows two texts side by side in a RelativeLayout and moves the right text under the left one
 * when both no longer fit. Each text setter calls adjustLayoutForWidth, which measures both
 * strings with their own paints and adds or removes the BELOW and ALIGN_PARENT_START rules on the
 * right view. Color setters skip that step, since color does not change width. All setters return
 * this, so calls can be chained.
 */
package com.vallaren.cloud.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils

class TwoTextViewLayout : RelativeLayout {
    var leftTextView: TextView? = null
        private set
    private var rightTextView: TextView? = null

    constructor(context: Context?) : super(context) {
        initViews(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(attrs)
    }

    // 两段文字总宽度超过控件宽度的95%时，右侧文字换到左侧文字下方
    private fun adjustLayoutForWidth() {
        // Measures the raw string at the view's text size, ignoring padding and line breaks; a
        // missing view counts as 0.
        val leftWidth =
            leftTextView?.paint?.measureText(leftTextView?.text.toString())?.toInt() ?: 0
        val rightWidth =
            rightTextView?.paint?.measureText(rightTextView?.text.toString())?.toInt() ?: 0
        val viewWidth = width
        val rightLayoutParams = rightTextView?.layoutParams
        // Before the first layout the width is 0, so texts set then are not checked, and the rules
        // stay unchanged until a setter runs after layout.
        if (rightLayoutParams is LayoutParams && width > 0) {
            // For example, a width of 400 gives a limit of 380: texts of 200 and 190 px (390)
            // wrap, while 200 and 170 px (370) stay side by side.
            val layoutChanged = leftWidth + rightWidth > viewWidth * 0.95
            Log.i(
                "changeLayout",
                "$leftWidth,$rightWidth,$viewWidth,$layoutChanged"
            )
            if (layoutChanged) {
                rightLayoutParams.addRule(ALIGN_PARENT_START)
                rightLayoutParams.addRule(BELOW, leftTextView!!.id)
            } else {
                rightLayoutParams.removeRule(BELOW)
                rightLayoutParams.removeRule(ALIGN_PARENT_START)
            }
            // Reassigning the params requests a new layout, so the rule change is shown.
            rightTextView?.layoutParams = rightLayoutParams
        }
    }

    private fun initViews(attrs: AttributeSet?) {
        // attrs are not read; passing this as root attaches the children, so the ids are found in
        // this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.common_two_text_layout, this)
        leftTextView = view.findViewById(R.id.left_txt)
        rightTextView = view.findViewById(R.id.right_txt)
    }

    /**
     * Emphasis switches only the left color, between white and l_black; the right text is always
     * reset to l_gray.
     */
    fun setEmphasized(emphasized: Boolean) {
        if (emphasized) {
            leftTextView?.setTextColor(
                CommonUtils.getColor(getContext(), R.color.white)
            )
        } else {
            leftTextView?.setTextColor(
                CommonUtils.getColor(getContext(), R.color.l_black)
            )
        }
        rightTextView?.setTextColor(
            CommonUtils.getColor(getContext(), R.color.l_gray)
        )
    }

    fun setTexts(left: String, right: String): TwoTextViewLayout {
        this.leftTextView?.text = left
        this.rightTextView?.text = right
        adjustLayoutForWidth()
        return this
    }

    fun setLeftText(@StringRes res: Int): TwoTextViewLayout {
        this.leftTextView?.setText(res)
        adjustLayoutForWidth()
        return this
    }

    fun setLeftText(left: String): TwoTextViewLayout {
        this.leftTextView?.text = left
        adjustLayoutForWidth()
        return this
    }

    fun setLeftTextColor(@ColorInt color: Int): TwoTextViewLayout {
        this.leftTextView?.setTextColor(color)
        return this
    }

    fun setLeftTextColorRes(@ColorRes res: Int): TwoTextViewLayout {
        this.leftTextView?.setTextColor(CommonUtils.getColor(getContext(), res))
        return this
    }

    fun setRightText(@StringRes res: Int): TwoTextViewLayout {
        this.rightTextView?.setText(res)
        adjustLayoutForWidth()
        return this
    }

    fun setRightText(right: String): TwoTextViewLayout {
        this.rightTextView?.text = right
        adjustLayoutForWidth()
        return this
    }

    fun setRightTextColor(@ColorInt color: Int): TwoTextViewLayout {
        this.rightTextView?.setTextColor(color)
        return this
    }

    fun setRightTextColorRes(@ColorRes res: Int): TwoTextViewLayout {
        this.rightTextView?.setTextColor(CommonUtils.getColor(getContext(), res))
        return this
    }
}
