package com.vallaren.cloud.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** A click listener that drops a second click right after the first (as [ClickUtils.setClickListener]). */
fun View.onViewClick(action: (View) -> Unit) = ClickUtils.setClickListener(this, action)

/** On click: [action], then [after] (as closing the popup the item is in). */
fun View.setOnClickThen(action: () -> Unit, after: () -> Unit) = ClickUtils.setClickListener(this) {
    action()
    after()
}

fun Context.getColorCompat(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)

fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)
