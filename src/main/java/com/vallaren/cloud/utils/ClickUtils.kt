/*
 * Forwards every call unchanged to ViewUtils or ViewClickUtils and holds no state, so null
 * handling and click timing come from those helpers.
 */
package com.vallaren.cloud.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.vallaren.view.ViewUtils
import com.vallaren.widget.util.ViewClickUtils

/** Another helper name: hands on to [ViewUtils] and [ViewClickUtils]. */
object ClickUtils {

    @JvmStatic
    fun isFastClick(): Boolean = ViewUtils.isFastClick()

    @JvmStatic
    fun getColor(context: Context?, colorRes: Int): Int = ViewUtils.getColor(context, colorRes)

    @JvmStatic
    fun getDrawable(context: Context?, drawableRes: Int): Drawable? = ViewUtils.getDrawable(context, drawableRes)

    @JvmStatic
    fun setViewVisibility(view: View?, visibility: Int) = ViewUtils.setViewVisibility(view, visibility)

    fun setClickListener(view: View?, clickListener: (View) -> Unit) = ViewClickUtils.setOnSingleClick(view, listener = clickListener)

    /**
     * Same call as setClickListener under another name.
     */
    fun setOnClick(view: View?, clickListener: (View) -> Unit) = ViewClickUtils.setOnSingleClick(view, listener = clickListener)
}
