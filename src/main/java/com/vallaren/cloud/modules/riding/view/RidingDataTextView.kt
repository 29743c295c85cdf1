/*
 * Shows a value followed by a unit drawn at a fraction of the text size. It uses the view's tag as
 * a cache key, so repeated identical calls skip rebuilding the text.
 */
package com.vallaren.cloud.modules.riding.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import com.vallaren.utils.DensityUtil

class RidingDataTextView : androidx.appcompat.widget.AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var sizeRatio = 0.3f
    private var unit = ""
    fun setValueAndUnit(value: String, unit: String) {
        if (this.tag == value + unit) return
        this.tag = value + unit

        val sb = SpannableString("$value$unit")
        // Example: value 12.5 and unit km put a 0.3 size span on indices 4 to 6, drawing km at 30%
        // size.
        sb.setSpan(RelativeSizeSpan(sizeRatio), value.length, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        text = sb
    }

    fun setValueAndUnitWithRatio(value: String, unit: String, ratio: Float) {
        if (sizeRatio != ratio) this.tag = null
        sizeRatio = ratio
        setValueAndUnit(value, unit)
    }

    fun setUnitAndTextSize(unit: String, textSize: Float) {
        this.unit = unit
        // Example: a text size of 60px and 12dp at density 2 give 24 / 60 = 0.4; clearing the tag
        // makes the next setDataValue redraw.
        sizeRatio = DensityUtil.dpToPxFloat(context, textSize) / this.textSize
        this.tag = null
    }

    fun setDataValue(value: String) {
        if (this.tag == value) return
        this.tag = value
        val sb = SpannableString("$value$unit")
        sb.setSpan(RelativeSizeSpan(sizeRatio), value.length, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        text = sb
    }
}
