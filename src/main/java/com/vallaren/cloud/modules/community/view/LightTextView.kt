package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view in the light weight of the system sans-serif font, for counts and dates.
 */
class LightTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
    }
}
