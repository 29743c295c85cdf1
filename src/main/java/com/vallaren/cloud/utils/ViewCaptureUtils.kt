package com.vallaren.cloud.utils

import android.graphics.Bitmap
import android.view.View
import android.widget.ListView

/** Screenshots of views for sharing; the captures of [ScreenshotUtils]. */
object ViewCaptureUtils {

    @JvmStatic
    fun captureView(view: View): Bitmap? = ScreenshotUtils.captureView(view)

    @JvmStatic
    fun captureListView(listView: ListView): Bitmap? = ScreenshotUtils.captureListView(listView)

    /** [top] above [bottom] in one picture; either alone when the other is null. */
    @JvmStatic
    fun mergeBitmaps(top: Bitmap?, bottom: Bitmap?): Bitmap? = when {
        top == null -> bottom
        bottom == null -> top
        else -> ScreenshotUtils.concatBitmapsVertically(top, bottom)
    }
}

/** A view drawn into a bitmap; same as [ScreenshotUtils.captureView]. */
object ViewBitmapUtils {
    @JvmStatic
    fun getViewBitmap(view: View): Bitmap? = ScreenshotUtils.captureView(view)
}
