/*
 * Edit text that shifts its compound drawables when its size changes, so they line up with the
 * start, centre or end of the text instead of sitting in the middle. onSizeChanged passes each
 * present drawable with its side index to alignDrawable. That method sets offset bounds from the
 * line count or the view width and the current align type.
 */
package com.vallaren.cloud.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class DrawableEditText : AppCompatEditText {

    enum class AlignType {
        START(), CENTER(), END()
    }

    /**
     * Read only during onSizeChanged, so a new value from setDrawableAlignType shows after the
     * next size change.
     */
    private var alignType = AlignType.END

    private fun alignDrawable(drawable: Drawable, which: Int) {
        var offsetX = 0
        var offsetY = 0
        val width: Int = drawable.intrinsicWidth
        val height: Int = drawable.intrinsicHeight
        when (which) {
            0, 2 -> {
                // y trans for left and right drawable
                offsetY = when (alignType) {
                    // Left and right drawables are centred vertically, so moving by half the
                    // height of the extra lines reaches the first or last line. Example: 3 lines
                    // of 40px give -40 for START and +40 for END.
                    AlignType.START -> (-lineCount + 1) * lineHeight / 2
                    AlignType.CENTER -> 0
                    AlignType.END -> -(-lineCount + 1) * lineHeight / 2
                }
                drawable.setBounds(0, offsetY, width, height + offsetY)
            }
            1, 3 -> {
                // x trans for top and bottom drawables
                offsetX = when (alignType) {
                    // Top and bottom drawables are centred across the width. START gives width/2 -
                    // viewWidth/2, so a 24px drawable in a 300px view moves by -138, and END moves
                    // it by +138.
                    AlignType.START -> -(-width / 2 + getWidth() / 2)
                    AlignType.CENTER -> 0
                    AlignType.END -> -width / 2 + getWidth() / 2
                }
                drawable.setBounds(0 + offsetX, 0, width + offsetX, height)
            }
            else -> {
                // empty bounds
                drawable.setBounds(0, 0, 0, 0)
            }
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    )

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val leftDrawable = compoundDrawables[0]
        val rightDrawable = compoundDrawables[2]
        val topDrawable = compoundDrawables[1]
        val bottomDrawable = compoundDrawables[3]
        if (leftDrawable != null) {
            alignDrawable(leftDrawable, 0)
        }
        if (rightDrawable != null) {
            alignDrawable(rightDrawable, 2)
        }
        if (topDrawable != null) {
            alignDrawable(topDrawable, 1)
        }
        if (bottomDrawable != null) {
            alignDrawable(bottomDrawable, 3)
        }
        // Bounds are set before super runs, using the line count current at that moment.
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setDrawableAlignType(alignType: AlignType) {
        this.alignType = alignType
    }
}
