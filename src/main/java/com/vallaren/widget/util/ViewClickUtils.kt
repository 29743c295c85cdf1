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
    fun setOnSingleClick(view: View?, interval: Long = CLICK_INTERVAL, clickListener: (View) -> Unit) {
        view?.singleClick(interval, clickListener)
    }

    @JvmStatic
    fun setViewClickListener(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)

    fun click(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun onClick(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun onSingleClick(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun singleClick(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun setOnClick(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun setClickListener(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun setDebouncedClick(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun setOnIntervalClick(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun setOnSingleClickListener(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun setOnThrottledClick(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun setOnThrottleClick(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun setSingleClickListener(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun setThrottleClickListener(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
    fun setThrottledClick(view: View?, clickListener: (View) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, clickListener)
}
