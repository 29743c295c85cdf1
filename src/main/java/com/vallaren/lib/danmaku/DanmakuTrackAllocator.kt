/*
 * Gives each danmaku view a vertical pixel offset according to its type. Scrolling views reuse a
 * track once the track's last view has moved far enough onto screen and will leave before the
 * newcomer catches up. Top and bottom views take the first free slot in fixed boolean arrays, and
 * the view's recycle listener frees that slot again. `views` keeps only the latest scroll view per
 * track and grows up to maxTracks, where 0 means no cap. The container size falls back to
 * 1920x1080 when the container is gone or not yet measured.
 */
package com.vallaren.lib.danmaku

/**
 * 轨道分配器
 */
class DanmakuTrackAllocator(private val danmakuManager: DanmakuManager) {

    private val views = ArrayList<DanmakuView>()
    private val topTracks: BooleanArray
    private val bottomTracks: BooleanArray

    init {
        // 初始化轨道
        topTracks = BooleanArray(danmakuManager.config.maxTracks)
        bottomTracks = BooleanArray(danmakuManager.config.maxTracks)
    }

    /**
     * 计算弹幕速度
     */
    private fun calcSpeed(view: DanmakuView): Float {
        // Divides the full travel distance (text length plus view width) by
        // danmakuManager.getSpeed, so a larger value there means a slower rate; e.g. (200 + 1920)
        // / 4240 = 0.5 px per unit.
        return (view.textLength + getViewWidth()) / (danmakuManager.getSpeed(view.danmaku).toFloat())
    }

    /**
     * 计算弹幕进入总时间
     */
    private fun calcEnterTime(view: DanmakuView): Int {
        // 计算弹幕速度
        val speed = calcSpeed(view)
        // Time the new view needs to cross the whole view width; at 0.5 px per unit over 1920 px
        // this gives 3840.
        return (getViewWidth() / speed).toInt()
    }

    /**
     * 获取弹幕剩余时间
     */
    private fun calcRemainingTime(view: DanmakuView?): Int {
        // A null cached view counts as already gone, so any newcomer fits behind it.
        if (view == null) {
            return 0
        }
        // 计算弹幕速度
        val speed = calcSpeed(view)
        // 获取每条弹幕的滚动距离
        val scrollX = view.scrollX
        // Time until the cached view's unscrolled remainder (textLength minus scrollX) has passed,
        // at that view's own rate.
        return ((view.textLength - scrollX) / speed).toInt()
    }

    /**
     * 为底部弹幕分配轨道
     *
     * @param view 要分配轨道的弹幕View
     * @return 轨道位置，如果返回-1表示没有可用的轨道
     */
    private fun allocBottomTrack(view: DanmakuView): Int {
        for (i in bottomTracks.indices) {
            if (!bottomTracks[i]) {
                bottomTracks[i] = true
                // The listener captures index i, so recycling this view frees exactly the slot it
                // took.
                view.setRecycleListener(object : DanmakuView.DanmakuRecycleListener {
                    override fun onRecycle(view: DanmakuView?) {
                        bottomTracks[i] = false
                    }
                })
                // Bottom slots stack upward from the container's bottom edge; e.g. a height of
                // 1080 with a track height of 54 puts slot 0 at 1026 and slot 1 at 972.
                return (getViewHeight() - (i + 1) * getTrackHeight())
            }
        }
        return -1
    }

    /**
     * 轨道高度
     */
    private fun getTrackHeight(): Int {
        // Track height is the text size plus 35%, truncated; a text size of 40 gives 54.
        return (danmakuManager.config.textSize * 1.35f).toInt()
    }

    private fun getViewHeight(): Int {
        // `!!` throws if containerRef itself is null; only a cleared reference or a zero height
        // falls back to 1080.
        val container  = danmakuManager.containerRef!!.get() ?: run { return 1080 }
        return if (container.height == 0) 1080 else container.height
    }

    private fun getViewWidth(): Int {
        val container  = danmakuManager.containerRef!!.get() ?: run { return 1920 }
        return if (container.width == 0) 1920 else container.width
    }

    /**
     * 为滚动弹幕分配轨道
     */
    private fun allocScrollTrack(view: DanmakuView): Int {
        // 还没有轨道时,直接放入第0条
        if (views.size == 0) {
            views.add(view)
            return 0
        }
        // Scans tracks from the top and takes the first one that is both clear and whose view will
        // finish in time; the enter time is the same on every pass.
        for (i in views.indices) {
            val cached: DanmakuView? = views.get(i)
            // 剩余时间
            val remainingTime = calcRemainingTime(cached)
            // 进入时间
            val enterTime = calcEnterTime(view)
            // 轨道上的弹幕是否已完全进入屏幕
            val clear = isAreaClear(cached)
            // 如果剩余时间小于 插入时间 才能插入
            if (remainingTime <= enterTime && clear) {
                // The newcomer becomes the track's last view, e.g. remaining 3000 ≤ enter 3840
                // with the area clear.
                views.set(i, view)
                return viewHeight(i)
            }
        }
        // 获取最大轨道数
        val maxTracks: Int = danmakuManager.config.maxTracks
        // No reusable track and the cap is reached, so the view gets no position.
        if (maxTracks != 0 && views.size >= maxTracks) {
            return -1
        }
        views.add(view)
        return viewHeight(views.size - 1)
    }

    private fun viewHeight(index: Int): Int {
        return index * getTrackHeight()
    }

    /**
     * 为顶部悬浮弹幕分配轨道
     *
     * @param view 要分配轨道的弹幕View
     * @return 轨道位置，如果返回-1表示没有可用的轨道
     */
    private fun allocTopTrack(view: DanmakuView): Int {
        for (i in topTracks.indices) {
            if (!topTracks[i]) {
                topTracks[i] = true
                view.setRecycleListener(object : DanmakuView.DanmakuRecycleListener {
                    override fun onRecycle(view: DanmakuView?) {
                        topTracks[i] = false
                    }
                })
                return viewHeight(i)
            }
        }
        return -1
    }

    /**
     * 判断是否适合插入弹幕
     */
    private fun isAreaClear(v: DanmakuView?): Boolean {
        // 如果v 为空那只能插入
        if (null == v) {
            return true
        }
        // 获取轨道上每条弹幕的滚动距离
        val xOffset: Int = v.scrollX
        // Part of the view's text not yet scrolled; the track is clear only while this is under
        // the view width.
        val enterScreen = v.textLength - xOffset
        // 未进入屏幕的部分小于屏幕宽度时才能插入
        return (enterScreen < getViewWidth())
    }

    /**
     * 分配轨道
     * 根据弹幕类型委派到对应的分配器
     */
    fun assignTrack(view: DanmakuView): Int {
        // A view without a danmaku gets -1, the same result as having no free track.
        val danmaku = view.danmaku ?: return -1
        
        return when (danmaku.type) {
            Danmaku.DanmakuType.scroll -> allocScrollTrack(view)
            Danmaku.DanmakuType.top -> allocTopTrack(view)
            Danmaku.DanmakuType.bottom -> allocBottomTrack(view)
            else -> -1
        }
    }

    /**
     * 清理滚动轨道
     */
    fun clear() {
        // Only the scroll tracks are reset; top and bottom slots stay taken until their views are
        // recycled.
        views.clear()
    }
}
