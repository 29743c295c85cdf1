/*
 * Reads a color, dimension or string from a Context's resources by id. The ResourceUtils object
 * forwards to the top-level functions through @JvmStatic members, so Java code can call them as
 * static methods.
 */
package com.vallaren.cloud.utils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

fun getColor(@ColorRes id: Int, context: Context): Int {
    // ResourcesCompat is given a null theme, so the color is returned without applying any theme.
    return ResourcesCompat.getColor(context.resources, id, null)
}

fun getDimension2(@DimenRes id: Int, context: Context): Float {
    return context.resources.getDimension(id)
}

/**
 * Truncates the pixel value, so 1.6 px gives 1.
 */
fun getDimensionPixelOffset2(@DimenRes id: Int, context: Context): Int {
    return context.resources.getDimensionPixelOffset(id)
}

/**
 * Rounds the pixel value, so 1.6 px gives 2, and a nonzero dimension is never reported as 0.
 */
fun getDimensionPixelSize2(@DimenRes id: Int, context: Context): Int {
    return context.resources.getDimensionPixelSize(id)
}

fun getString3(@StringRes id: Int, context: Context): String {
    return context.resources.getString(id)
}

/**
 * The same look-ups under the name the screens call; without a context they read the
 * application's resources (ActivityStack's application).
 */
object ResourceUtils {
    @JvmStatic
    @JvmOverloads
    fun getColor(@ColorRes id: Int, context: Context = com.vallaren.utils.ActivityStack.getAppContext()): Int =
        com.vallaren.cloud.utils.getColor(id, context)

    @JvmStatic
    fun getDimension(@DimenRes id: Int, context: Context): Float = getDimension2(id, context)

    @JvmStatic
    fun getDimensionPixelSize(@DimenRes id: Int, context: Context): Int = getDimensionPixelSize2(id, context)

    @JvmStatic
    fun getString(@StringRes id: Int, context: Context): String = getString3(id, context)
}
