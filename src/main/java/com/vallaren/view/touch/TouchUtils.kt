package com.vallaren.view.touch

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.vallaren.view.ViewUtils

/**
 * Touch checks for screens: whether a screen point is on a view, and closing the keyboard when a
 * touch lands outside the field being typed in.
 */
object TouchUtils {

    /** Whether the screen point (rawX, rawY) lies on [view]. */
    @JvmStatic
    fun isPointInView(view: View?, rawX: Int, rawY: Int): Boolean = ViewUtils.isPointInside(view, rawX, rawY)

    /**
     * On a touch-down outside [editText] (its right edge widened by [extraRight] px, e.g. for a
     * clear button beside it), closes the keyboard and takes the focus from the field.
     */
    @JvmStatic
    fun hideSoftInputOnTouchOutside(activity: Activity, editText: EditText?, ev: MotionEvent, extraRight: Int = 0) {
        if (ev.action != MotionEvent.ACTION_DOWN || editText == null) return
        val location = IntArray(2)
        editText.getLocationOnScreen(location)
        val bounds = Rect(location[0], location[1], location[0] + editText.width + extraRight, location[1] + editText.height)
        if (!bounds.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
            ViewUtils.hideKeyboard(activity)
            editText.clearFocus()
        }
    }
}
