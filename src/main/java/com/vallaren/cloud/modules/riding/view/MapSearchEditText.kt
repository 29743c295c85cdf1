/*
 * A borderless search box that shows a clear icon at its end while it holds text, and empties
 * itself when that icon's area is tapped. onTextChanged adds or removes the end compound drawable.
 * onTouchEvent reads that same drawable slot to decide whether a release should clear the text.
 * The icon bounds and end padding are set once in init.
 */
package com.vallaren.cloud.modules.riding.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.vallaren.cloud.R
import com.vallaren.log.NiuLog as LogUtil
import com.vallaren.utils.DensityUtil

class MapSearchEditText : androidx.appcompat.widget.AppCompatEditText {
    companion object {
        private const val LOG_TAG = "MapSearchEditTextTag"
    }

    /**
     * Bounds are given in init because setCompoundDrawablesRelative, unlike its
     * WithIntrinsicBounds variant, uses the drawable's existing bounds.
     */
    private var clearIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_input_clear)
    private val iconSize = DensityUtil.dpToPx(context, 16f)
    private val iconPadding = DensityUtil.dpToPx(context, 16f)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        clearIcon?.setBounds(0, 0, iconSize, iconSize)
        compoundDrawablePadding = iconPadding
        setPaddingRelative(0, 0, iconPadding, 0)
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun performClick(): Boolean {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
        LogUtil.info(LOG_TAG, "handler performClick warning")
        return super.performClick()
    }

    private fun hasClearIcon(): Boolean {
        // Slot 2 of the relative drawables is the end one, the only slot this view fills.
        return compoundDrawablesRelative[2] != null
    }

    private fun setClearIconVisible(visible: Boolean) {
        if (visible) {
            setCompoundDrawablesRelative(null, null, clearIcon, null)
        } else {
            setCompoundDrawablesRelative(null, null, null, null)
        }
        invalidate()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (text != null) {
            if (text.isNotEmpty()) {
                // Skipping when the icon is already shown avoids resetting the drawable and
                // invalidating on every typed character.
                if (!hasClearIcon()) {
                    setClearIconVisible(true)
                }
            } else {
                setClearIconVisible(false)
            }
        } else {
            setClearIconVisible(false)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                // Tap on the clear icon area clears the input
                if (compoundDrawablesRelative[2] != null &&
                        event!!.x >= (width - compoundDrawablesRelative[2]!!.bounds.width() - iconPadding * 2)) {
                    setText("")
                    setClearIconVisible(false)
                    // Returning true keeps this release from super, so no click fires for the
                    // clearing tap.
                    return true
                }
            }
            MotionEvent.ACTION_DOWN -> {
                // The press falls through to super, which fires the click on release.
            }
        }
        return super.onTouchEvent(event)
    }
}
