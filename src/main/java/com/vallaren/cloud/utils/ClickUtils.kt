package com.vallaren.cloud.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.vallaren.utils.FastClickUtil

/**
 * Click and view helpers of the hub and community screens. A click listener set here drops a
 * second click that comes right after the first.
 */
object ClickUtils {

    @JvmStatic
    fun isFastClick(): Boolean = FastClickUtil.isFastClick()

    @JvmStatic
    fun setClickListener(view: View?, action: (View) -> Unit) {
        view?.setOnClickListener { v -> if (!FastClickUtil.isFastClick()) action(v) }
    }

    @JvmStatic
    fun setOnClick(view: View?, action: (View) -> Unit) = setClickListener(view, action)

    @JvmStatic
    fun getColor(context: Context, @ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    @JvmStatic
    fun setViewVisibility(view: View?, visibility: Int) {
        if (view != null && view.visibility != visibility) {
            view.visibility = visibility
        }
    }
}

/** A click listener that drops a second click right after the first. */
fun View.onViewClick(action: (View) -> Unit) = ClickUtils.setClickListener(this, action)

/** On click: [action], then [after] (as closing the popup the item is in). */
fun View.setOnClickThen(action: () -> Unit, after: () -> Unit) {
    setOnClickListener {
        if (!FastClickUtil.isFastClick()) {
            action()
            after()
        }
    }
}

fun Context.getColorCompat(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)

fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)
