/*
 * Text field that shows a clear icon at its end while it has focus and holds text, and clears the
 * text when that icon is tapped. Focus changes and text changes both go through
 * setClearIconVisible, which puts the icon in the end compound drawable slot or removes it. Touch
 * handling then checks whether that slot is filled to decide if a touch can hit the icon. Optional
 * trimmed-length checks use the min and max given to setLengthRange, which also caps how much can
 * be typed.
 */
package com.vallaren.cloud.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.vallaren.cloud.R
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil

class ClearBtnEditText : AppCompatEditText {
    private val iconSize = DensityUtil.dpToPx(context, 16f)
    private var clearIcon: Drawable? = null
    private var clearIconSize = 0
    private var minLength = 0
    private var maxLength = 0

    constructor(context: Context) : super(context) {
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_input_clear)
        clearIconSize = iconSize
        // Bounds are set here because setCompoundDrawablesRelative uses a drawable's existing
        // bounds, so an unsized icon would not draw.
        clearIcon?.setBounds(0, 0, clearIconSize, clearIconSize)
        compoundDrawablePadding = clearIconSize
        // Only the end padding is replaced, by one icon size, and the drawable padding matches it,
        // leaving room around the icon at the end edge.
        setPaddingRelative(paddingStart, paddingTop, clearIconSize, paddingBottom)
        setBackgroundColor(Color.TRANSPARENT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_input_clear)
        clearIconSize = iconSize
        clearIcon?.setBounds(0, 0, clearIconSize, clearIconSize)
        compoundDrawablePadding = clearIconSize
        setPaddingRelative(paddingStart, paddingTop, clearIconSize, paddingBottom)
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Consumes every event that lands in the icon zone, so down and move events there never reach
     * the field's own cursor handling. Only ACTION_UP clears the text, and clearing also fires
     * onTextChanged, which hides the icon too.
     */
    private fun handleClearTouch(event: MotionEvent): Boolean {
        if (!isTouchOnClearIcon(event.x)) return false
        when (event.action) {
            MotionEvent.ACTION_UP ->{
                setText("")
                setClearIconVisible(false)
            }
        }
        return true
    }

    private val isClearIconShown: Boolean
        get() = compoundDrawablesRelative[2] != null

    private fun isTouchOnClearIcon(x: Float): Boolean {
        if (compoundDrawablesRelative[2] == null) return false
        // The zone is two icon widths plus the end padding, measured from the end edge. Example:
        // width 900, paddingEnd 48 and icon 48 give x >= 756 in LTR.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) return x <= paddingEnd + clearIconSize * 2
        return x >= right - left - paddingEnd - clearIconSize * 2
    }

    private fun setMaxLength(length: Int) {
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }

    /**
     * Only swaps and sizes the stored drawable; the new style shows the next time
     * setClearIconVisible(true) runs.
     */
    fun setClearIconStyle(isDark: Boolean) {
        clearIcon = if (isDark)
            ContextCompat.getDrawable(context, R.drawable.ic_input_clear_dark)
        else
            ContextCompat.getDrawable(context, R.drawable.ic_input_clear)
        clearIcon?.setBounds(0, 0, clearIconSize, clearIconSize)
    }

    fun isLengthInRange(): Boolean {
        // Counts the trimmed text, so leading and trailing spaces do not count toward the range.
        val length = if (TextUtils.isEmpty(text)) 0 else text!!.trim().length
        // A range applies only when max exceeds min; otherwise, including the default 0 and 0, any
        // non-blank text passes. Example: range 2..6 with " ab " gives length 2, so true.
        return if (maxLength > minLength) length in minLength..maxLength else length > 0
    }

    fun isLengthAboveMin(): Boolean {
        val length = if (TextUtils.isEmpty(text)) 0 else text!!.trim().length
        return if (maxLength > minLength) length >= minLength else length > 0
    }

    fun setLengthRange(lengthMin: Int, lengthMax: Int) {
        minLength = lengthMin
        maxLength = lengthMax
        // Replaces every existing input filter with one length cap; the cap counts untrimmed
        // characters while the checks above count trimmed ones.
        setMaxLength(lengthMax)
    }

    fun setClearIconVisible(visible: Boolean) {
        if (visible) setCompoundDrawablesRelative(null, null, clearIcon, null) else setCompoundDrawablesRelative(
            null,
            null,
            null,
            null
        )
        invalidate()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused) {
            if (text == null || text!!.isEmpty()) setClearIconVisible(false) else setClearIconVisible(true)
        } else setClearIconVisible(false)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (text != null) {
            if (text.isNotEmpty() && hasFocus()) {
                // Checking the shown state first avoids resetting the compound drawables on every
                // keystroke.
                if (!isClearIconShown) setClearIconVisible(true)
            } else setClearIconVisible(false)
        } else setClearIconVisible(false)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event==null){
            return super.onTouchEvent(event)
        }
        if (handleClearTouch(event)) return true
        // A first touch on an unfocused, touch-focusable field also goes through performClick, and
        // the event still reaches the normal handling that gives focus.
        if (event.action == MotionEvent.ACTION_DOWN && !isFocused && isFocusableInTouchMode)  performClick()
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        NiuLog.i(TAG, "handler performClick warning")
        return super.performClick()
    }

    companion object {
        private var TAG = ClearBtnEditText::class.java.simpleName
    }
}
