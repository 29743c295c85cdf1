package com.vallaren.cloud.main.niustatus.cardview

import android.view.View
import android.view.ViewConfiguration
import java.util.WeakHashMap

/**
 * The pressed look of the status cards (slightly shrunk), shown only once a press has lasted a
 * tap's time, so a finger that starts a scroll on a card does not flash it.
 */
object PressDelayHelper {

    private const val PRESSED_SCALE = 0.96f
    private const val RELEASE_DURATION = 150L

    private val pending = WeakHashMap<View, Runnable>()

    /** A finger went down on view: it looks pressed after the tap timeout. */
    @JvmStatic
    fun onPress(view: View) {
        removeRunnable(view)
        val press = Runnable {
            pending.remove(view)
            view.animate().cancel()
            view.scaleX = PRESSED_SCALE
            view.scaleY = PRESSED_SCALE
        }
        pending[view] = press
        view.postDelayed(press, ViewConfiguration.getTapTimeout().toLong())
    }

    /** The finger went up (or the touch was cancelled): view goes back to its size. */
    @JvmStatic
    fun onRelease(view: View) {
        removeRunnable(view)
        if (view.scaleX != 1f || view.scaleY != 1f) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(RELEASE_DURATION).start()
        }
    }

    /** Drops a pending pressed look (the view is going). */
    @JvmStatic
    fun removeRunnable(view: View) {
        pending.remove(view)?.let { view.removeCallbacks(it) }
    }
}
