/*
 * Every member forwards to another helper or to Resources and keeps no state, so callers may use
 * any of the duplicate names: setVisibility, setViewVisibility and setVisible run one call, as do
 * each keyboard pair and formatCount with formatNumber.
 */
package com.vallaren.cloud.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.view.View
import com.vallaren.view.ViewUtils

/**
 * The community screens' helper name: hands on to [ViewUtils] for views, colours and clicks and to
 * [CommonUtils] for counts and highlighted keywords.
 */
object ColorUtils {

    @JvmStatic
    fun getColor(context: Context?, colorRes: Int): Int = ViewUtils.getColor(context, colorRes)

    @JvmStatic
    fun getDrawable(context: Context?, drawableRes: Int): Drawable? = ViewUtils.getDrawable(context, drawableRes)

    /**
     * Unlike the other lookups this one needs a non-null Context and reads Resources itself,
     * giving the dimension already converted to pixels as a Float.
     */
    @JvmStatic
    fun getDimension(context: Context, dimenRes: Int): Float = context.resources.getDimension(dimenRes)

    @JvmStatic
    fun isFastClick(): Boolean = ViewUtils.isFastClick()

    @JvmStatic
    fun setVisibility(view: View?, visibility: Int) = ViewUtils.setViewVisibility(view, visibility)

    @JvmStatic
    fun setViewVisibility(view: View?, visibility: Int) = ViewUtils.setViewVisibility(view, visibility)

    @JvmStatic
    fun setVisible(view: View?, visibility: Int) = ViewUtils.setViewVisibility(view, visibility)

    @JvmStatic
    fun hideKeyboard(view: View?): Boolean = ViewUtils.hideKeyboard(view)

    @JvmStatic
    fun hideSoftInput(view: View?): Boolean = ViewUtils.hideKeyboard(view)

    @JvmStatic
    fun showKeyboard(view: View?): Boolean = ViewUtils.showSoftInput(view)

    @JvmStatic
    fun showSoftInput(view: View?): Boolean = ViewUtils.showSoftInput(view)

    @JvmStatic
    fun formatCount(count: Int, context: Context): String = CommonUtils.formatCount(count, context)

    @JvmStatic
    fun formatNumber(count: Int, context: Context): String = CommonUtils.formatCount(count, context)

    /**
     * A null origin is swapped for an empty string before CommonUtils sees it, so only keyword has
     * to be non-null from the caller.
     */
    @JvmStatic
    fun highlightKeyword(color: Int, origin: String?, keyword: String): SpannableString =
        CommonUtils.highlightKeyword(color, origin ?: "", keyword)
}
