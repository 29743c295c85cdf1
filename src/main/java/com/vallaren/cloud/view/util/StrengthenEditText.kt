/*
 * Extends the AppCompat edit text with a clear icon at the end edge, a length limit, and password
 * masking with larger dots. Both constructors run the same setup after the superclass has applied
 * its attributes; onTextChanged shows the icon whenever text changes, and onTouchEvent clears the
 * text and hides the icon when an up lands on it. Whether the icon is shown is read from the end
 * compound drawable slot, which setClearIconVisible fills or empties.
 */
package com.vallaren.cloud.view.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.content.ContextCompat

import com.vallaren.cloud.R
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil

class StrengthenEditText : androidx.appcompat.widget.AppCompatEditText {
    private val iconSize: Int
    private val iconPadding: Int
    private val textStartPadding: Int
    private var clearIcon: Drawable?

    constructor(context: Context) : super(context) {
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_input_clear)
        iconSize = DensityUtil.dpToPx(context, 16f)
        iconPadding = DensityUtil.dpToPx(context, 8f)
        textStartPadding = DensityUtil.dpToPx(context, 6f)
        // Bounds must be set here because setCompoundDrawablesRelative draws with the drawable's
        // existing bounds, not its intrinsic size.
        clearIcon?.setBounds(0, 0, iconSize, iconSize)
        compoundDrawablePadding = iconPadding
        // Start padding becomes the left padding plus 6dp, and top, end and bottom padding are set
        // to 0.
        setPaddingRelative(paddingLeft + textStartPadding, 0, 0, 0)
        var maxLength = getMaxLength()
        // Matches only the exact textPassword combination of class and variation; any extra flag
        // keeps normal behaviour.
        if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
            importantForAutofill = IMPORTANT_FOR_AUTOFILL_NO
            transformationMethod = PasswordDotTransformation()
            setClearIconVisible(false)
            // Passwords are capped at 16 characters whatever length was declared.
            maxLength = 16
        }
        NiuLog.debug(TAG, "maxLength---${maxLength}")
        // 未设置最大长度时不限制输入
        if (maxLength > 0) {
            // Replaces the whole filter array, so any other filters set before this point are
            // dropped.
            filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
        setBackgroundColor(0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextCursorDrawable(R.drawable.shape_text_cursor_iblue)
        }
    }

    /**
     * Same setup as the one-argument constructor; here the XML maxLength and inputType have
     * already been applied by super, so the checks below can see them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_input_clear)
        iconSize = DensityUtil.dpToPx(context, 16f)
        iconPadding = DensityUtil.dpToPx(context, 8f)
        textStartPadding = DensityUtil.dpToPx(context, 6f)
        clearIcon?.setBounds(0, 0, iconSize, iconSize)
        compoundDrawablePadding = iconPadding
        setPaddingRelative(paddingLeft + textStartPadding, 0, 0, 0)
        var maxLength = getMaxLength()
        if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
            importantForAutofill = IMPORTANT_FOR_AUTOFILL_NO
            transformationMethod = PasswordDotTransformation()
            setClearIconVisible(false)
            maxLength = 16
        }
        NiuLog.debug(TAG, "maxLength---${maxLength}")
        // 未设置最大长度时不限制输入
        if (maxLength > 0) {
            filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
        setBackgroundColor(0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextCursorDrawable(R.drawable.shape_text_cursor_iblue)
        }
    }


    private fun hasClearIcon(): Boolean {
        // Slot 2 of the relative drawables is the end position.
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

    /**
     * 最大长度
     */
    private fun getMaxLength(): Int {
        // Reads the private mMax of the platform LengthFilter by reflection; the last LengthFilter
        // found wins, and 0 is returned when none exists or the read throws, which the
        // constructors treat as no limit.
        var max = 0
        try {
            filters.forEach { filter ->
                val filterClass: Class<out InputFilter> = filter.javaClass
                if (filterClass.name == "android.text.InputFilter\$LengthFilter") {
                    val maxFiled = filterClass.declaredFields
                    maxFiled.forEach {
                        if (it.name == "mMax") {
                            it.isAccessible = true
                            max = it.get(filter) as Int
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return max
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Every change, including the one made by setText("") on an icon tap, turns the icon on,
        // which is why the touch handler hides it only after clearing.
        if (!hasClearIcon()) {
            setClearIconVisible(true)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // The click for a normal tap is delivered by the default handling on up.
            }
            MotionEvent.ACTION_UP -> {
                if (compoundDrawablesRelative[2] != null){
                    // Taps within the icon width plus twice the padding of the end edge count as a
                    // hit. For example, width 1000, icon 48 and padding 24 make the hit zone start
                    // at 904.
                    val hitWidth = compoundDrawablesRelative[2]!!.bounds.width() + iconPadding*2
                    // In right-to-left layouts the end icon sits at the left edge, so the hit zone
                    // runs from 0 to hitWidth.
                    val hit = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                        event!!.x <= hitWidth
                    } else {
                        event!!.x >= width - hitWidth
                    }
                    if (hit) {
                        setText("")
                        setClearIconVisible(false)
                        // The up is consumed here, so the click is delivered directly.
                        performClick()
                        return true
                    }

                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Logs each click before the default handling.
     */
    override fun performClick(): Boolean {
        NiuLog.info(TAG, "handler performClick warning")
        return super.performClick()
    }

    companion object {
        private const val TAG = "StrengthenEditText"
    }
}
