/*
 * Debounces clicks by keeping the last click time and the minimum interval as Long tags on the
 * view itself. A wrapped listener runs the block only when enough time has passed. No shared state
 * is held outside the view, so each view is throttled on its own. The tags must hold Long values,
 * or the casts will throw.
 */
package app.ui

import android.view.View
import com.vallaren.cloud.R

/**
 * Desc: 防快速点击
 */


private fun <T: View>isClickAllowed(view: T): Boolean {
    val lastClickTime = System.currentTimeMillis()
    val isAllowClick = (lastClickTime - getLastClickTime(view)) >= getMultiClickInterval(view)
    // The time is stored even when the click is rejected. For example, with interval 200, taps at
    // 0, 150 and 300 ms run the block only for the first tap, because 300 − 150 is less than 200.
    setLastClickTime(view, lastClickTime)
    return isAllowClick
}

private fun <T: View> getLastClickTime(view: T): Long {
    return if (view.getTag(R.id.click_last_time_key) != null) {
        view.getTag(R.id.click_last_time_key) as Long
    } else {
        // With no click stored yet, the gap from zero is huge, so the first click always passes.
        0
    }
}

private fun <T: View> getMultiClickInterval(view: T): Long {
    return if (view.getTag(R.id.multi_click_key) != null) {
        view.getTag(R.id.multi_click_key) as Long
    } else {
        -1
    }
}

private fun <T: View> setMultiClickInterval(view: T, value: Long) {
    view.setTag(R.id.multi_click_key, value)
}

private fun <T: View> setLastClickTime(view: T, value: Long) {
    view.setTag(R.id.click_last_time_key, value)
}

fun <T: View> T.setOnDebouncedClickListener(interval: Long = 200L,block: T.() -> Unit) {
    setMultiClickInterval(this, interval)
    setOnClickListener {
        if (isClickAllowed(this)){
            block()
        }
    }
}
