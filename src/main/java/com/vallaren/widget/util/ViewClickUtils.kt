package com.vallaren.widget.util

import android.view.View
import app.ui.setOnDebouncedClickListener

/**
 * Click listeners that let through one click per interval: a tap that follows the last one too
 * soon is dropped. All the names here hand on to app.ui's setOnDebouncedClickListener.
 */
const val CLICK_INTERVAL = 500L

fun View.singleClick(interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) =
    setOnDebouncedClickListener(interval) { clickListener(this) }

fun View.click(interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) = singleClick(interval, clickListener)

fun View.onClick(interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) = singleClick(interval, clickListener)

fun View.setOnClick(interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) = singleClick(interval, clickListener)

fun View.setClickListener(interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) = singleClick(interval, clickListener)

fun View.setOnSingleClick(interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) = singleClick(interval, clickListener)

fun View.setOnSingleClickListener(interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) = singleClick(interval, clickListener)

fun View.clickWithTrigger(interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) = singleClick(interval, clickListener)

fun View.throttleClick(interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) = singleClick(interval, clickListener)

fun View.onFastClick(interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) = singleClick(interval, clickListener)

fun View.clickWithInterval(interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) = singleClick(interval, clickListener)

fun View.clickWithDelay(interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) = singleClick(interval, clickListener)

object ViewClickUtils {

    @JvmStatic
    @JvmOverloads
    fun setOnSingleClick(view: View?, interval: Long = CLICK_INTERVAL, listener: (View) -> Unit) {
        view?.singleClick(interval, listener)
    }

    @JvmStatic
    fun setViewClickListener(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)

    fun click(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun onClick(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun onSingleClick(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun singleClick(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun setOnClick(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun setClickListener(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun setDebouncedClick(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun setOnIntervalClick(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun setOnSingleClickListener(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun setOnThrottledClick(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun setOnThrottleClick(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun setSingleClickListener(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun setThrottleClickListener(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
    fun setThrottledClick(view: View?, listener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, listener)
}
