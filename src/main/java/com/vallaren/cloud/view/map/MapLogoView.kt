/*
 * Defines a view that starts hidden and, whatever size its parent offers, measures itself as
 * exactly 1 by 1 pixel.
 */
package com.vallaren.cloud.view.map

import android.content.Context
import android.util.AttributeSet
import android.view.View

class MapLogoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context,attrs) {

    init {
        visibility = GONE // gone
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        // The incoming specs are replaced, so layout_width and layout_height have no effect.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY)
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
