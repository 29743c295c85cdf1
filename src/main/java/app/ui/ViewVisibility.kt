/*
 * Null-tolerant visibility setters, plus a lookup that finds the Activity hosting a view.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

fun View?.hide() {
    if (this == null)  return
    visibility = View.GONE
}
fun View?.invisible() {
    if (this == null) return
    visibility = View.INVISIBLE
}
fun View?.show() {
    if (this == null) return
    visibility = View.VISIBLE
}

fun View.findActivity(): Activity? {
    var context: Context = this.context
    // Unwraps ContextWrapper layers until an Activity appears. It returns null once a context is
    // reached that is not a wrapper.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.getBaseContext()
    }
    return null
}
