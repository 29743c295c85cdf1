package com.vallaren.cloud.main.niustatus.cardview

import java.util.Collections
import java.util.WeakHashMap

/**
 * Holds an ads banner's auto-play while a finger is on it and lets it go on when the finger lifts.
 */
object AutoPlayController {

    private val paused: MutableSet<AdsContainerLayout> = Collections.newSetFromMap(WeakHashMap())

    /** A finger went down on the banner: no page turns until it lifts. */
    @JvmStatic
    fun pause(layout: AdsContainerLayout) {
        paused.add(layout)
        layout.pauseAutoPlay()
    }

    /** The finger lifted: auto-play goes on (if the banner still plays). */
    @JvmStatic
    fun resume(layout: AdsContainerLayout) {
        if (paused.remove(layout)) {
            layout.resumeAutoPlay()
        }
    }

    /** The banner is gone. */
    @JvmStatic
    fun unbind(layout: AdsContainerLayout) {
        paused.remove(layout)
    }
}
