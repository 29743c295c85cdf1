/*
 * A text span that applies a given Typeface object to the paint, both when drawing and when
 * measuring, instead of naming a font family. With a null typeface, both overrides leave the
 * paint's typeface unchanged.
 */
package com.vallaren.utils.style

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan : TypefaceSpan {

    private var typeface: Typeface?

    constructor(typeface: Typeface?) : super("") {
        this.typeface = typeface
    }

    override fun getTypeface(): Typeface? {
        return typeface
    }

    override fun updateDrawState(ds: TextPaint) {
        typeface?.run {
            ds.typeface = this
        }
    }

    override fun updateMeasureState(paint: TextPaint) {
        typeface?.run {
            paint.typeface = this
        }
    }
}
