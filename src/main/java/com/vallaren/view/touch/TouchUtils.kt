package com.vallaren.view.touch

import android.view.View
import com.vallaren.view.ViewUtils

/**
 * Touch checks for screens: whether a screen point is on a view. (Closing the keyboard on a touch
 * outside a field is com.vallaren.cloud.utils.TouchUtils.)
 */
object TouchUtils {

    /** Whether the screen point (rawX, rawY) lies on [view]. */
    @JvmStatic
    fun isPointInView(view: View?, rawX: Int, rawY: Int): Boolean = ViewUtils.isPointInside(view, rawX, rawY)
}
