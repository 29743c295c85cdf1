/*
 * Launch-ad hooks that do no work: the placeholder is always null, notifyResult always reports
 * false twice, and reset does nothing.
 */
package com.vallaren.cloud.launch

import android.content.Context
import android.graphics.drawable.Drawable
import com.vallaren.cloud.common.BiCallback

object LaunchAdsHelper {

    fun getPlaceholderDrawable(context: Context, isNight: Boolean): Drawable? {
        return null
    }

    fun notifyResult(context: Context, callback: BiCallback<Boolean, Boolean>) {
        callback.accept(false, false)
    }

    fun reset() {
    }
}
