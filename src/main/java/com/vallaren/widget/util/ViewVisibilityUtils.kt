package com.vallaren.widget.util

import android.app.Activity
import android.view.View
import app.ui.findActivity
import app.ui.hide
import app.ui.invisible
import app.ui.show

/**
 * Shows and hides views and finds their activity: hands on to app.ui's view extensions.
 */
object ViewVisibilityUtils {

    fun show(view: View?) = view.show()
    fun visible(view: View?) = view.show()
    fun hide(view: View?) = view.hide()
    fun gone(view: View?) = view.hide()
    fun hideGone(view: View?) = view.hide()
    fun invisible(view: View?) = view.invisible()
    fun findActivity(view: View?): Activity? = view?.findActivity()
    fun getActivity(view: View?): Activity? = view?.findActivity()
}
