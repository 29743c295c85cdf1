/*
 * Plays a simulated checkup over a list of items grouped by system, one row at a time. setItemList
 * groups the items, loads the first group into the adapter and starts a message loop on a
 * SoftHandler. Each MSG_NEXT_ITEM marks the current row as checking, reports progress and scrolls.
 * After a random delay, MSG_RESET_PREVIOUS marks that row done, and the next MSG_NEXT_ITEM follows
 * 200ms later. When a group runs out, MSG_GROUP_DONE swaps in the next group; after the last row,
 * MSG_ITEM_DONE reports 100 and then completion. The counters and indexes are shared state changed
 * by these messages and by the public setup, reset, pause and resume methods.
 */
package com.vallaren.cloud.modules.examination.view

import android.content.Context
import android.graphics.PointF
import android.os.Message
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.examination.ExamSystemHelper
import com.vallaren.cloud.modules.examination.adapter.SmartExamExecutionAdapter
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultBean.Item
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.SoftHandler
import app.shape.ShapeDrawableFactory
import java.util.Random

/**
 * 执行体检控件
 */
class SmartExamineRecyclerView : RecyclerView, SoftHandler.MessageListener {

    companion object {
        private val TAG = SmartExamineRecyclerView::class.java.simpleName
        /**
         * 执行下个项目
         */
        private const val MSG_NEXT_ITEM = 10

        /**
         * 项目检测结束
         */
        private const val MSG_ITEM_DONE = 11

        /**
         * 组检测完成，需加载下组
         */
        private const val MSG_GROUP_DONE = 12

        /**
         * 清除上一个项目的正在检测状态
         */
        private const val MSG_RESET_PREVIOUS = 13
    }

    /**
     * 体检进度监听器
     */
    interface CheckingCallback {
        /**
         * 体检过程
         */
        fun onCheckingProgress(progress: Int, itemIndex: Int)

        /**
         * 系统改变
         */
        fun onCheckingSystemChanged(system: String)

        /**
         * 体检完成
         */
        fun onCheckingComplete()
    }

    // 控制体检滚动的速度
    private class FixedSpeedSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Milliseconds per pixel: at 400 dpi a pixel takes 0.5ms, so a 200px scroll lasts about
         * 100ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 200f / displayMetrics.densityDpi
        }

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
            // Always points down the list, so the smooth scroll only moves forward.
            return PointF(0.0f, 1.0f)
        }
    }

    private var smoothScroller: FixedSpeedSmoothScroller? = null

    private var adapter: SmartExamExecutionAdapter? = null

    private var checkingCallback: CheckingCallback? = null

    /**
     * Total items across all groups; checkedCount counts rows started so far, and the two give the
     * percentage.
     */
    private var totalCount = 0

    private var checkedCount = 0

    private var currentItem: Item? = null

    /**
     * Items keyed by system in first-appearance order. groupIndex is the next key to load, not the
     * one shown.
     */
    private var groupedItems: Map<String, List<Item>>? = null

    private var groupIndex = 0

    /**
     * Row index inside the currently loaded group, not across all items.
     */
    private var itemIndex = 0

    private var groupKeys: ArrayList<String>? = null

    /**
     * -1 means no system has been reported yet for this run.
     */
    private var currentSystem: Int = -1

    private var random: Random? = null

    private var darkMode = false

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Set on pause while a run is pending; 0 means no pause is recorded.
     */
    private var pauseTimeMillis = 0L

    /**
     * 顺延控制器
     */
    private val handlerLazy = lazy { SoftHandler(this) }

    /**
     * The handler is built with this view as its listener and is created on first use; the loop's
     * messages are handled in handleMessage.
     */
    private val mHandler
        get() = handlerLazy.value

    /**
     * 模拟每个项目执行时间
     */
    private var baseDelayMillis = 648

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun toSystemCode(system: String): Int {
        return ExamSystemHelper.getSystemIndex(system)
    }

    /**
     * Returns a delay from baseDelayMillis up to just under twice it, that is 648 to 1295ms.
     * random is created in initViews, so setItemList must have run first.
     */
    private fun getExamineDelayTime(): Long {
        // 模拟下体检
        return baseDelayMillis + random!!.nextInt(baseDelayMillis).toLong()
    }

    private fun initViews() {
        if (adapter == null) {
            smoothScroller = FixedSpeedSmoothScroller(context)
            layoutManager = LinearLayoutManager(context)
            setLayoutManager(layoutManager)

            adapter = SmartExamExecutionAdapter(darkMode)
            setAdapter(adapter)
        }


        if (random == null) {
            random = Random()
        }
    }

    /**
     * 判断恢复显示时 体检进度是否已完成或超时
     */
    private fun isResumeTimeout(): Boolean {
        // The run counts as over once the pause lasts twice the base time per item: 10 items give
        // 10 × 648 × 2 = 12960ms.
        return System.currentTimeMillis() - pauseTimeMillis >= totalCount * baseDelayMillis * 2
    }

    private fun hasPendingExamine(): Boolean {
        return totalCount != 0 && groupedItems != null && checkedCount < totalCount
    }

    private fun notifyProgress() {
        checkingCallback?.run {
            if (totalCount > 0) {
                // Integer percentage of rows started, so 3 of 8 gives 37. It is called before
                // checkedCount is incremented, so the first row reports 0.
                val progress = checkedCount * 100 / totalCount
                onCheckingProgress(progress, itemIndex)
            }
        }
    }


    /**
     * 触发项目滚动显示效果
     */
    private fun scrollToItem(newItemIndex: Int) {
        adapter?.run {
            if (newItemIndex < data.size) {
                val lastVisibleItem = (getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
                // Scrolls only when the target is at or past the last visible row; rows already on
                // screen cause no scroll.
                if (newItemIndex >= lastVisibleItem) {
                    layoutManager?.run {
                        smoothScroller?.run {
                            targetPosition = newItemIndex
                            startSmoothScroll(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新当前项目为体检中状态
     */
    private fun checkCurrentItem(): Item? {
        adapter?.run {
            if (itemIndex >= 0 && itemIndex < data.size) {
                val item = getItem(itemIndex) as Item
                // State 1 means checking. State 2, set in resetPreviousItem and MSG_ITEM_DONE,
                // means done, and setItemList resets states to 0 on later lists.
                item.checkingState = 1

                // 刷新当前项
                refreshItem(itemIndex)

                // 初始化系统显示
                if (currentSystem == -1) {
                    currentSystem = toSystemCode(item.system)
                    checkingCallback?.onCheckingSystemChanged(item.system)
                }

                // Later rows report a change only when their system code is known (not -1) and
                // differs from the current one.
                val systemCode = toSystemCode(item.system)
                if (systemCode != -1 && currentSystem != systemCode) {
                    currentSystem = systemCode
                    checkingCallback?.onCheckingSystemChanged(item.system)
                }

                return item
            }
        }

        return null
    }

    /**
     * 更新上一项目为体检完成
     */
    private fun resetPreviousItem() {
        val adapter = adapter
        val firstPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastPosition = layoutManager?.findLastVisibleItemPosition() ?: 0

        adapter?.run {
            // 更新上一个
            currentItem?.run {
                // currentItem is the row checked before itemIndex was advanced, so its position is
                // itemIndex - 1. Its state changes even when it is off screen, but only a visible
                // row is refreshed.
                checkingState = 2

                val previousPosition = itemIndex - 1
                if (previousPosition >= 0) {
                    // 需要更新的项目是否在可视范围内
                    if (previousPosition in firstPosition..lastPosition) {
                        refreshItem(previousPosition)
                    }
                }
            }
        }

    }

    private fun loadNextGroup() {
        groupKeys?.run keys@{
            groupedItems?.run {
                // An out-of-range groupIndex loads nothing, leaving the adapter on the last group.
                if (groupIndex >= 0 && groupIndex <= this@keys.size - 1) {
                    get(this@keys[groupIndex])?.apply {
                        adapter!!.setList(this)
                        background = ShapeDrawableFactory.createSolidDrawable(DensityUtils.dpToPxFloat(context, 10f), ColorUtils.getColor(if (darkMode) R.color.app_bg_dark_on_darkbg else R.color.i_white))

                        // Advanced after loading, so after the final group groupIndex equals the
                        // group count, which MSG_NEXT_ITEM uses to detect the last group.
                        groupIndex++
                    }
                }
            }
        }
    }

    /**
     * 开始执行自检
     */
    private fun startExamine() {
        checkedCount = 0
        itemIndex = 0

        // An empty list completes at once without posting any messages.
        if (totalCount == 0) {
            checkingCallback?.onCheckingComplete()
        } else {
            currentItem = null
            currentSystem = -1

            mHandler.sendEmptyMessageDelayed(MSG_NEXT_ITEM, 100L)
        }
    }

    /**
     * 重置状态
     */
    fun reset() {
        currentItem = null
        currentSystem = -1

        // Drops every pending step, which stops the loop; with totalCount at 0, hasPendingExamine
        // stays false until setItemList runs again.
        mHandler.removeCallbacksAndMessages(null)

        totalCount = 0
        checkedCount = 0
        pauseTimeMillis = 0L
    }

    /**
     * 拦截一切触屏事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Consumes every touch without passing it on, so the user cannot scroll or tap the list.
        return true
    }


    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_RESET_PREVIOUS -> {// 清除上一个项目正在执行状态
                resetPreviousItem()
            }
            // For example, with groups of 3 and 2 rows: after row 2 of the first group, itemIndex
            // becomes 3, past the list with groupIndex 1 of 2, so MSG_GROUP_DONE follows. After
            // row 1 of the second group, itemIndex becomes 2 and groupIndex is 2, so it steps back
            // to 1 and MSG_ITEM_DONE finishes that row.
            MSG_NEXT_ITEM -> {
                adapter?.run {
                    // 延时后，获取当前项
                    currentItem = checkCurrentItem()

                    // 体检进度
                    notifyProgress()

                    // 触发滚动显示效果
                    scrollToItem(itemIndex)

                    // 当前组检测项目+1
                    checkedCount++
                    itemIndex++

                    // 最后一组的项目已全部检测
                    if (!(itemIndex in 0 until data.size) && groupIndex >= groupedItems!!.size) {
                        // 更新上一个到完成,当前项目检测完成
                        if (itemIndex > 0) {
                            // Points back at the row just started, which MSG_ITEM_DONE then marks
                            // done.
                            itemIndex--
                        }

                        mHandler.sendEmptyMessageDelayed(MSG_ITEM_DONE, getExamineDelayTime())
                        return
                    }

                    // 当前组检测完成
                    if (itemIndex >= data.size) {
                        mHandler.sendEmptyMessageDelayed(MSG_GROUP_DONE, getExamineDelayTime())
                        return
                    }

                    // 检测完成最后项
                    if (itemIndex >= totalCount) {
                        itemIndex = totalCount - 1
                        mHandler.sendEmptyMessageDelayed(MSG_ITEM_DONE, getExamineDelayTime())
                        return
                    }

                    val delayTime = getExamineDelayTime()
                    mHandler.sendEmptyMessageDelayed(MSG_RESET_PREVIOUS, delayTime)
                    // The next row starts 200ms after the previous one is marked done, so two rows
                    // never show as checking together.
                    mHandler.sendEmptyMessageDelayed(MSG_NEXT_ITEM, delayTime + 200)
                }
            }
            MSG_ITEM_DONE -> {
                adapter?.run {

                    // The final row is marked done and 100 is reported, with completion 500ms
                    // later; an index outside the list completes at once.
                    if (itemIndex in 0 until data.size) {
                        val item = getItem(itemIndex) as Item
                        item.checkingState = 2

                        val lastPosition = itemIndex

                        // 刷新当前项
                        refreshItem(lastPosition)
                        checkingCallback?.run {
                            onCheckingProgress(100, itemIndex)

                            (mHandler.postDelayed({ checkingCallback!!.onCheckingComplete() }, 500L))
                        }
                    } else {
                        checkingCallback?.onCheckingComplete()
                    }
                }
            }
            // The row that ended the group is marked done and is already counted: 3 of 5 rows
            // gives 60.
            MSG_GROUP_DONE -> {
                // 更新上一个状态
                resetPreviousItem()

                // 通知进度
                notifyProgress()

                (mHandler.postDelayed({
                    // After 500ms the next group replaces the list, and the loop restarts at its
                    // first row with no extra delay.
                    loadNextGroup()

                    itemIndex = 0
                    scrollToPosition(itemIndex)
                    mHandler.sendEmptyMessage(MSG_NEXT_ITEM)
                }, 500L))
            }
        }
    }

    /**
     * app退至后台
     */
    fun onActivityPause() {

        NiuLog.debug(TAG, "onActivityPause")
        // Only a run still in progress records the pause time.
        if (hasPendingExamine()) {
            // 挂后台 记录挂起时间
            pauseTimeMillis = System.currentTimeMillis()
        }
    }

    /**
     * 从应用后台恢复显示
     */
    fun onActivityResume() {

        NiuLog.debug(TAG, "onActivityResume")
        // Does nothing unless a pause was recorded; if too little time has passed, the pending
        // messages simply carry on.
        if (pauseTimeMillis != 0L) {
            //  处理中断重启情况
            // 挂后台超时, 认为正在执行的状态 已经被回收。直接显示完成结果
            if (hasPendingExamine() && isResumeTimeout()) {
                NiuLog.debug(TAG, "positive stop examing")
                // Completion is reported before reset, which also clears pauseTimeMillis.
                checkingCallback?.onCheckingComplete()

                // 清理 状态
                reset()
            }
        }
    }

    fun cancelExamine() {
        // Stops the loop but keeps counters and lists, so scheduleNextItem can continue from the
        // current itemIndex.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 外部调用继续执行下个项目
     */
    fun scheduleNextItem() {
        // Runs MSG_NEXT_ITEM for the current itemIndex after 100ms.
        mHandler.sendEmptyMessageDelayed(MSG_NEXT_ITEM, 100L)
    }


    /**
     * 设置暗黑模式
     */
    fun setDarkMode(darkMode: Boolean) {
        // darkMode reaches the adapter only when the adapter is first created in setItemList, but
        // group backgrounds read it on every group load.
        this.darkMode = darkMode
    }

    /**
     * 初始化项目体检列表
     */
    fun setItemList(itemList: List<Item>) {
        if (getAdapter() == null) {
            // The first call builds the adapter and random; only later calls clear the old list
            // and reset item states to 0.
            initViews()
        } else {
            adapter!!.setList(null)
            scrollToPosition(0)
            itemList.forEach {
                it.checkingState = 0
            }
        }

        // Removes the old run's messages so they cannot drive the new list.
        mHandler.removeCallbacksAndMessages(null)

        totalCount = itemList.size
        checkedCount = 0

        // groupBy keeps keys in first-appearance order: systems A, B, A give group A with two
        // rows, then B, so rows may play in a different order than the input.
        groupedItems = itemList.groupBy {
            it.system
        }
        groupKeys = ArrayList(groupedItems!!.keys)
        groupIndex = 0

        loadNextGroup()

        startExamine()
    }

    fun setSmartExamineCheckingCallback(callback: CheckingCallback?) {
        checkingCallback = callback
    }


}
