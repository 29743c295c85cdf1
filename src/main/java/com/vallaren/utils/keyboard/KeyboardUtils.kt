package com.vallaren.utils.keyboard

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Tells a listener when the soft keyboard opens or closes over an activity, with its height:
 * hands on to [KeyboardStateObserver]. The listener's methods carry the names that the app's
 * screens use; each one hands on to the next, so a listener overrides whichever it knows.
 */
object KeyboardUtils {

    interface OnKeyboardChangeListener {
        fun onKeyboardShown(height: Int) = onKeyboardShow(height)
        fun onKeyboardShow(height: Int) = keyboardShown(height)
        fun keyboardShown(height: Int) {}
        fun onKeyboardHidden(height: Int) = onKeyboardHide(height)
        fun onKeyboardHide(height: Int) = keyboardHidden(height)
        fun keyboardHidden(height: Int) {}
    }

    /** The listener under its other name. */
    interface KeyboardListener : OnKeyboardChangeListener

    private fun activityOf(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    @JvmStatic
    fun addKeyboardListener(context: Context?, listener: OnKeyboardChangeListener) {
        val activity = activityOf(context) ?: return
        KeyboardStateObserver.attach(activity, object : KeyboardStateObserver.KeyboardListener {
            override fun onKeyboardShown(keyboardHeight: Int) = listener.onKeyboardShown(keyboardHeight)
            override fun onKeyboardHidden(keyboardHeight: Int) = listener.onKeyboardHidden(keyboardHeight)
        })
    }

    @JvmStatic
    fun addOnKeyboardChangeListener(context: Context?, listener: OnKeyboardChangeListener) = addKeyboardListener(context, listener)

    @JvmStatic
    fun setKeyboardListener(context: Context?, listener: OnKeyboardChangeListener) = addKeyboardListener(context, listener)

    @JvmStatic
    fun setOnKeyboardChangeListener(context: Context?, listener: OnKeyboardChangeListener) = addKeyboardListener(context, listener)

    @JvmStatic
    fun register(context: Context?, listener: OnKeyboardChangeListener) = addKeyboardListener(context, listener)

    @JvmStatic
    fun addListener(context: Context?, listener: OnKeyboardChangeListener) = addKeyboardListener(context, listener)
}
