package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The GO button's background: its own size normally, stretched to the given rectangle (around
 * the centre) while the GO state shows.
 */
class GoButtonBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var showGo = false
    private var rectWidth = 0
    private var rectHeight = 0

    fun setBgSize(showGo: Boolean, rectWidth: Int, rectHeight: Int) {
        this.showGo = showGo
        this.rectWidth = rectWidth
        this.rectHeight = rectHeight
        applySize()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applySize()
    }

    private fun applySize() {
        if (showGo && width > 0 && height > 0 && rectWidth > 0 && rectHeight > 0) {
            scaleX = rectWidth.toFloat() / width
            scaleY = rectHeight.toFloat() / height
        } else {
            scaleX = 1f
            scaleY = 1f
        }
    }
}
