/*
 * RecyclerView smooth scroller that stops with the target item's top at the start edge.
 */
package com.vallaren.widget

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class LinearTopSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): kotlin.Float {
        // Milliseconds per pixel, e.g. 5 / 480 ≈ 0.0104 at 480 dpi; null metrics throw.
        return 5f / displayMetrics!!.densityDpi
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
