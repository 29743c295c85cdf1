package com.vallaren.cloud.util

import android.graphics.Bitmap
import android.view.View
import com.vallaren.cloud.utils.ScreenshotUtils

/** A view drawn into a bitmap, for sharing. */
object ViewCaptureUtils {

    /** null when there is no view, it has no size yet or the bitmap cannot be made. */
    @JvmStatic
    fun captureView(view: View?): Bitmap? = view?.let { ScreenshotUtils.captureView(it) }
}
