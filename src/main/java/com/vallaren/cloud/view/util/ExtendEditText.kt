/*
 * Builds a horizontal row holding an optional view inflated from a styleable layout reference,
 * followed by a StrengthenEditText that takes the remaining width, and forwards text watchers to
 * that edit text.
 */
package com.vallaren.cloud.view.util

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.vallaren.cloud.R

class ExtendEditText : LinearLayout {
    private var firstLayoutId: Int?
    private var secondLayoutId: Int?
    private val editText: StrengthenEditText

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        this.editText = StrengthenEditText(context)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ExtendEditText)
        // Styleable index 1 selects the leading layout; -1 means the attribute is absent and
        // nothing is inflated.
        firstLayoutId = ta.getResourceId(1, -1)
        secondLayoutId = ta.getResourceId(0, -1)
        setHorizontalGravity(Gravity.NO_GRAVITY)
        setGravity(Gravity.CENTER)
        if (firstLayoutId != -1) {
            val firstView = View.inflate(context, firstLayoutId!!, null)
            addView(firstView)
        }

        // Zero width with weight 1 lets the edit text fill whatever width the leading view leaves.
        val params = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        editText.layoutParams = params
        addView(editText)
        ta.recycle()
    }

    fun setTextChangedWatch(textWatcher: TextWatcher) {
        editText.addTextChangedListener(textWatcher)
    }

    companion object {
        const val TAG = "ExtendEditText"
    }
}
