package com.vallaren.lib.danmaku

import android.content.Context
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * Runs danmaku over one container: [attach] it, set the [config] (row height, duration, display
 * mode), then [addDanmaku]; each item gets a free track from [DanmakuTrackAllocator] and crosses
 * the container in the configured time. [release] stops everything and lets go of the container.
 */
object DanmakuManager {

    /** Row height, time on screen and display mode; the allocator reads textSize and maxTracks. */
    class Config {
        /** Text size in px; a track is textSize * 1.35 high. */
        var textSize: Int = 32
        /** Most tracks per kind; 0 lets scroll tracks grow while they fit the container. */
        var maxTracks: Int = 0
        var itemHeight: Int = 0
            private set
        var duration: Int = 8000
            private set
        /** 0 every kind; 1 scroll only; 2 scroll only, a row at a time (no overlap of rows). */
        var displayMode: Int = 0
            private set

        /** Sets the row height; the text size follows so that a track is one row high. */
        fun setItemHeight(height: Int): Config {
            itemHeight = height
            textSize = Math.round(height / 1.35f).coerceAtLeast(1)
            return this
        }

        fun setDuration(millis: Int): Config {
            duration = millis
            return this
        }

        fun setDisplayMode(mode: Int): Config {
            displayMode = mode
            return this
        }

        fun setMaxTracks(tracks: Int): Config {
            maxTracks = tracks
            return this
        }
    }

    /** The settings, read as `config` or through getConfig(). */
    @get:JvmName("currentConfig")
    val config = Config()

    @JvmStatic
    fun getConfig(): Config = config

    var containerRef: WeakReference<ViewGroup>? = null
        private set

    /** Whether the container fills the page (true) or sits in a dialog (false). */
    var isFullPage: Boolean = false
        private set

    private var allocator: DanmakuTrackAllocator? = null
    private val running = ArrayList<DanmakuView>()

    /** Time in ms an item takes to cross the container. */
    fun getSpeed(danmaku: Danmaku?): Int = config.duration.coerceAtLeast(1)

    fun attach(context: Context, container: ViewGroup, fullPage: Boolean) {
        release()
        ScreenSizeUtil.updateScreenSize(context)
        containerRef = WeakReference(container)
        isFullPage = fullPage
        allocator = DanmakuTrackAllocator(this)
    }

    /**
     * Shows [danmaku] on a free track. Returns false when no container is attached or no track is
     * free (the item is then dropped).
     */
    fun addDanmaku(danmaku: Danmaku): Boolean {
        val container = containerRef?.get() ?: return false
        val allocator = allocator ?: return false
        val item = if (config.displayMode != 0 && danmaku.type != Danmaku.DanmakuType.scroll) {
            danmaku.copy(type = Danmaku.DanmakuType.scroll)
        } else danmaku
        val view = DanmakuViewFactory.inflateView(container.context, container)
        view.setDanmaku(item)
        val top = allocator.assignTrack(view)
        val trackHeight = (config.textSize * 1.35f).toInt()
        if (top < 0 || (container.height > 0 && top + trackHeight > container.height)) {
            return false
        }
        running.add(view)
        view.onRecycled = { running.remove(it) }
        view.show(container, top, getSpeed(item))
        return true
    }

    /** Items on screen now. */
    fun count(): Int = running.size

    /** Stops every item, clears the tracks and lets go of the container. */
    fun release() {
        ArrayList(running).forEach { it.recycle() }
        running.clear()
        allocator?.clear()
        allocator = null
        containerRef = null
    }
}
