/*
 * Extension functions on Activity that hide the soft keyboard when a touch-down lands outside the
 * focused EditText, and that relaunch the activity with its own intent.
 * hideKeyboardIfTouchedOutside asks isTouchOutside whether the touch missed the focused view. Only
 * if it did, the function clears the EditText's focus and asks the InputMethodManager to hide the
 * keyboard.
 */
package com.vallaren.cloud.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 键盘相关工具
 */

/**
 * 简述：触摸非View关闭键盘，返回键盘是否已收起
 */
fun Activity.hideKeyboardIfTouchedOutside(
    et: EditText,
    ev: MotionEvent,
    extraPadding: Int = 0  // 可选：给 EditText 右侧额外扩大触摸区域（px）
): Boolean {
    // Only a touch-down is tested, so move and up events of a gesture return false without hiding
    // anything.
    if (ev.action != MotionEvent.ACTION_DOWN) return false

    // The bounds come from currentFocus, not from et. If nothing has focus, or the focused view is
    // not an EditText, isTouchOutside returns false and the keyboard stays open.
    return isTouchOutside(currentFocus, ev, extraPadding).let { isOutside ->
        if (isOutside) {
            et.clearFocus() // 只在需要时清除焦点

            val imm = et.context.applicationContext
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

            imm?.let {
                val hidden = imm.hideSoftInputFromWindow(
                    et.windowToken,
                    16
                )
                //如果上面的方法收起键盘失败，则使用下面的方法收起键盘
                if (!hidden) {
                    try {
                        //过时的方式
                        imm.hideSoftInputFromInputMethod(et.windowToken, 16)
                    } catch (e: Exception) {
                    }
                }
                // The result is that of the first hide call. The fallback call never changes it.
                return hidden
            }
        }
        // Reached when the touch is inside the view, or when no InputMethodManager is available.
        false
    }
}

/**
 * 简述：判断触摸点是否在 EditText 的范围以外
 */
fun Activity.isTouchOutside(view: View?, event: MotionEvent, extraPadding: Int = 0): Boolean {
    if (view == null || view !is EditText) {
        return false
    }
        val loc = intArrayOf(0, 0)
        view.getLocationInWindow(loc)
        val left = loc[0]
        val top = loc[1]
        val right = left + view.width + extraPadding
        val bottom = top + view.height

        // The comparisons are strict, so a touch exactly on an edge counts as outside. Example: a
        // view at window x 100, width 200, with extraPadding 20, treats x strictly between 100 and
        // 320 as inside.
        return !(event.x > left && event.x < right &&
                event.y > top && event.y < bottom)
}

/**
 * 简述：重启当前Activity
 */
fun Activity.restartActivity(){
    val intent=this.intent
    // The activity's current intent is reused, with only these flags added, so any extras it
    // carries are sent again.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
            or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    startActivity(intent)
}
