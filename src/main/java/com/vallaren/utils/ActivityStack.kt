/*
 * Tracks the app's activities through ActivityLifecycleCallbacks registered by init, which must
 * run first because application is lateinit. Each created activity is appended to a list and
 * removed when destroyed. The last resumed one is held through a soft reference. A started counter
 * raises foreground and background changes on the listener. The lookup and finish methods walk a
 * snapshot copy of the list and match activities by exact class. Several aliases return the object
 * itself or delegate to getTopActivity and hasActivity.
 */
package com.vallaren.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.SoftReference
import java.util.LinkedList

/**
 * <pre>
 *     desc   : Activity 任务栈管理类
 * </pre>
 */
object ActivityStack: Application.ActivityLifecycleCallbacks {
    /**
     * application
     */
    @get:JvmName("applicationValue")
    lateinit var application: Application
        /**
         * Only init assigns it.
         */
        private set
    /**
     * Activity 队列, 使用LinkedList可删除任意位置的元素
     */
    private val activities: LinkedList<Activity> = LinkedList()

    /**
     * 应用在后台监听
     */
    private var backgroundListener: BackgroundModeListener? = null

    /**
     * 当前已启动的 Activity 数量
     */
    @get:JvmName("startedCountValue")
    var startedCount = 0
        /**
         * Started minus stopped activities, never below 0 because onActivityStopped floors it.
         */
        private set

    /**
     * Soft, so the activity can still be collected; it is also cleared when that same activity is
     * destroyed.
     */
    private var resumedActivity: SoftReference<Activity>? = null

    /**
     * 初始化
     */
    fun init(application: Application) {
        ActivityStack.application = application
        // Unregistering first keeps a repeated init from registering twice, which would double
        // every lifecycle event and startedCount.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * 获取栈顶 Activity
     */
    fun getTopActivity(): Activity? {
        // Prefers the last resumed activity while it is alive and not finishing; otherwise it
        // falls back to the most recently created activity still listed, which may be finishing or
        // never resumed.
        val top = resumedActivity?.get()
        if (top != null && !top.isFinishing) {
            return top
        }
        return try {
            if (activities.isEmpty()) {
                return null
            }
            activities.lastOrNull()
        } catch (e: Exception) {
            null
        }
    }

    fun getApplication(): Application {
        return application
    }

    /** For callers that write ActivityStack.instance, .Companion or .getInstance(). */
    @JvmField
    val instance: ActivityStack = this

    @JvmField
    val Companion: ActivityStack = this

    fun getInstance(): ActivityStack = this

    fun getAppContext(): Context = application

    fun latestApplication(): Application = application

    /**
     * The getter is renamed on the JVM because its default name, getTopActivity, would clash with
     * the function above.
     */
    val topActivity: Activity?
        @JvmName("topActivityValue") get() = getTopActivity()

    fun topActivity(): Activity? = getTopActivity()

    fun isActivityExist(clz: Class<*>): Boolean = hasActivity(clz)

    /**
     * 是否存在该类且未结束的 Activity
     */
    fun <T> hasActivity(clz: Class<out T>): Boolean {
        if (activities.isEmpty()) {
            return false
        }
        var existing: Activity? = null
        // The copy keeps the loop stable if the list changes while it runs.
        val copy = ArrayList(activities)
        var i = 0
        var len = copy.size
        while (i < len && i < copy.size) {
            val activity = copy[i]
            // Exact class comparison, so a subclass of clz does not count.
            if (activity.javaClass == clz && !activity.isFinishing) {
                existing = activity
                break
            }
            i++
        }
        copy.clear()
        return existing != null
    }

    /**
     * 使用Activity的类名关闭Activity
     *
     * @param clz Activity的Class
     */
    fun finishActivity(clz: Class<*>) = finishClass(clz)

    /** Closes every open instance of [clz]. */
    fun <T> finishClass(clz: Class<out T>) {
        if (activities.isEmpty()) {
            return
        }
        val copy = ArrayList(activities)
        val waitTofinished: MutableList<Activity> = ArrayList()
        for (activity in copy) {
            // Finishing instances are collected too, and the check below then skips them.
            if (activity.javaClass == clz) {
                waitTofinished.add(activity)
            }
        }
        if (waitTofinished.isNotEmpty()) {
            for (i in waitTofinished.indices) {
                val activity = waitTofinished[i]
                if (activity != null && !activity.isFinishing) {
                    activity.finish()
                }
            }
            waitTofinished.clear()
        }
        copy.clear()
    }

    /**
     * 关闭该类中第一个不是 [activity] 的实例
     */
    fun finishOtherInstance(clz: Class<*>, activity: Activity) {
        if (activities.isEmpty()) {
            return
        }
        val copy = ArrayList(activities)
        for (a in copy) {
            if (a.javaClass == clz) {
                // Only the first other instance is finished. If activity is the only instance,
                // nothing happens.
                if (a != activity) {
                    a.finish()
                    break
                }
            }
        }
        copy.clear()
    }

    /**
     * 保留某个类的 Activity，其他全部关掉
     */
    fun finishAllExcept(clz: Class<*>) {
        if (activities.isEmpty()) {
            return
        }
        val copy = ArrayList(activities)
        val waitTofinished: MutableList<Activity> = ArrayList()
        for (activity in copy) {
            // Everything whose exact class differs is closed, including subclasses of clz.
            if (activity.javaClass != clz && !activity.isFinishing) {
                waitTofinished.add(activity)
            }
        }
        if (waitTofinished.isNotEmpty()) {
            for (i in waitTofinished.indices) {
                val activity = waitTofinished[i]
                if (activity != null && !activity.isFinishing) {
                    activity.finish()
                }
            }
            waitTofinished.clear()
        }
        copy.clear()
    }

    /**
     * 结束多个类的 Activity
     */
    fun finishClasses(vararg clzs: Class<*>) {
        if (activities.isEmpty()) {
            return
        }
        val copy = ArrayList(activities)
        val waitTofinished: MutableList<Activity> = ArrayList()
        for (activity in copy) {
            if (listOf(*clzs).contains(activity.javaClass)) {
                waitTofinished.add(activity)
            }
        }
        if (waitTofinished.isNotEmpty()) {
            for (i in waitTofinished.indices) {
                val activity = waitTofinished[i]
                activity?.finish()
            }
            waitTofinished.clear()
        }
        copy.clear()
    }

    /**
     * 获得 Activity 对象
     */
    fun <T> getActivityOf(clz: Class<out T>): Activity? {
        if (activities.isEmpty()) {
            return null
        }
        val copy = ArrayList(activities)
        var existing: Activity? = null
        for (activity in copy) {
            // Returns the oldest matching instance, since the list is in creation order.
            if (activity.javaClass == clz && !activity.isFinishing) {
                existing = activity
                break
            }
        }
        return existing
    }

    /**
     * 关闭所有 Activity, 保持 ActivityStack 为空
     */
    fun finishAll() {
        if (activities.isNotEmpty()) {
            val activitySize = activities.size
            for (i in 0 until activitySize) {
                // Popping empties the list at once. For example, with 3 activities all are popped
                // and finished, and the later onActivityDestroyed removals find nothing.
                activities.pop()?.let {
                    it.finish()
                }
            }
        }
    }

    interface BackgroundModeListener {
        fun onBackgroundModeChanged(isBg: Boolean)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        if (resumedActivity?.get() === activity) {
            resumedActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = SoftReference(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Going from 0 to 1 started activities means the app came to the foreground.
        if (startedCount == 0) {
            backgroundListener?.onBackgroundModeChanged(false)
        }
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        val previousCount = startedCount
        // The floor covers stops without a matching start, for example when init ran while an
        // activity was already started. Then 0 goes to -1 and back to 0, and because previousCount
        // was 0, no background change is reported.
        if (--startedCount < 0) {
            startedCount = 0
        }
        if (previousCount > 0 && startedCount == 0) {
            backgroundListener?.onBackgroundModeChanged(true)
        }
    }

    /**
     * 设置应用在后台监听
     */
    fun setBackgroundListener(backgroundListener: BackgroundModeListener?) {
        // Holds a single listener: a new one replaces the old, and null removes it.
        this.backgroundListener = backgroundListener
    }

    /**
     * 获取当前活动的 Activity 数量
     */
    fun getStartedCount(): Int {
        return startedCount
    }
}
