/*
 * Measures how long the user stays on screens marked StatisSink by counting started activities and
 * fragments, and runs a background timer while either count is above zero. The object is
 * registered as an activity lifecycle callback. For activities that are both StatisHook and
 * FragmentActivity, it also registers on their fragment manager, so start and stop events from
 * both sources update the two counters. Every counter change goes through updateVisitTimer, which
 * starts the two-second ticking job, refreshes the stored visit time, or, once both counters reach
 * zero, cancels the job and reports the collected duration through uploadVisitDuration.
 */
package com.vallaren.cloud.statistic

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.vallaren.log.NiuLog as Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AppLifecycleStatistic : FragmentManager.FragmentLifecycleCallbacks(), Application.ActivityLifecycleCallbacks {
    private const val TAG = "AppLifecycleStatistic"

    /**
     * Counts started StatisSink activities plus the StatisFilter activities that were counted on
     * start; every decrement is clamped so it never drops below zero.
     */
    private var startedActivityCount = 0
    private var startedFragmentCount = 0
    /**
     * Holds the StatisFilter activities that were counted on start, and only these decrement the
     * count on stop, so a filter started while nothing was counted is ignored at both ends.
     */
    private val countedFilters = HashSet<Activity>()

    /**
     * Non-null while the ticking job runs; the object lock keeps a cancel from overlapping a tick
     * that is adding time.
     */
    private var visitTimerJob: Job? = null
    private fun updateVisitTimer() {
        // With more than one counted activity and a timer already running, a start or stop changes
        // nothing, so the stored visit time is not even refreshed.
        if(startedActivityCount > 1 && visitTimerJob != null) {
            Logger.info(TAG, "bbsDuration， 无需处理")
            return
        }

        // No job means a fresh visit: if the stored visit time is more than 10 minutes (600000 ms)
        // old, the duration left from the earlier visit is reported before the new one starts
        // counting.
        if(visitTimerJob == null) {
            Logger.debug(TAG, "bbsDuration， 首次进入")
            // 首次进入，如果超过10分钟未刷新过，先把数据上传
            val pre = AppStatisStorage.INSTANCE.getBbsVisitTime()
            if(System.currentTimeMillis() - pre > 10 * 60 * 1000) {
                uploadVisitDuration()

                AppStatisStorage.INSTANCE.addBbsVisitDuration(0, true)
            }
        }

        if(Logger.isPrinterSet()) {
            Logger.debug(TAG, "bbsDuration， $startedActivityCount  $startedFragmentCount")
        }

        // Both counters at zero ends the visit: the job is stopped and the duration reported,
        // unless the stored visit time is 0, which is treated as no valid data.
        if(startedActivityCount == 0 && startedFragmentCount == 0) {
            // Cancelling under the same lock the tick takes means a tick that gets the lock
            // afterwards sees isActive as false and adds nothing.
            synchronized(this) { visitTimerJob?.cancel() }
            visitTimerJob = null
            if(AppStatisStorage.INSTANCE.getBbsVisitTime() == 0L) {
                Logger.warn(TAG, "bbsDuration， 无效数据")
                return
            }

            uploadVisitDuration()

            AppStatisStorage.INSTANCE.addBbsVisitDuration(0, true)
        } else {
            AppStatisStorage.INSTANCE.updateBbsVisitTime()

            // A running job keeps ticking, so only the visit time refresh above is needed.
            if(visitTimerJob != null) return

            // Adds 2000 ms to the stored duration every two seconds; the loop ends in practice
            // only when cancel makes delay throw.
            visitTimerJob = CoroutineScope(Dispatchers.IO).launch {
                for(i in 0 until Int.MAX_VALUE) {
                    delay(2000L)
                    synchronized(this@AppLifecycleStatistic) {
                        if(isActive) AppStatisStorage.INSTANCE.addBbsVisitDuration(2000L)
                    }
                }
            }
        }
    }

    private fun uploadVisitDuration() {
        val duration = AppStatisStorage.INSTANCE.getBbsVisitDuration()

        if(Logger.isPrinterSet()) {
            Logger.debug(TAG,"uploadBbsVisitDuration， duration=$duration")
        }

        // 单位，毫秒
        if(duration >= 1000L) {
            // The duration is in milliseconds and is reported in whole seconds, truncated: 2999 ms
            // becomes 2, and anything under 1000 ms is not reported.
            EventTracker.trackBbsDuration((duration / 1000).toInt())
        }
    }

    /**
     * Also serves the fragment callbacks; stopped=true decrements without going below zero, false
     * increments, and either way the timer state is recomputed.
     */
    fun updateFragmentCount(stopped: Boolean) {
        if(stopped) {
            if(startedFragmentCount == 0) return
            startedFragmentCount -= 1
            if(startedFragmentCount < 0) {
                startedFragmentCount = 0
            }
        } else {
            startedFragmentCount += 1
        }

        updateVisitTimer()
    }

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun unregister(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only StatisHook FragmentActivity instances have their fragments watched, and the true
        // flag includes nested child fragments.
        if(activity is StatisHook && activity is FragmentActivity) {
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(this, true)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if(activity is StatisSink) {
            startedActivityCount += 1

            updateVisitTimer()
        } else if(activity is StatisFilter) {
            // A StatisFilter can only extend a visit already in progress; it cannot start one.
            if(startedActivityCount <= 0) return

            startedActivityCount += 1
            countedFilters.add(activity)
            updateVisitTimer()
        }
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // remove returns true only for a filter that was counted on start, so each counted filter
        // decrements exactly once.
        if(activity is StatisSink || countedFilters.remove(activity)) {
            if(startedActivityCount == 0) return

            startedActivityCount -= 1
            if(startedActivityCount < 0) {
                startedActivityCount = 0
            }
            updateVisitTimer()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if(activity is StatisHook && activity is FragmentActivity) {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
        }
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        super.onFragmentStarted(fm, f)

        if(f is StatisSink) {
           updateFragmentCount(false)
        }
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        super.onFragmentStopped(fm, f)

        if(f is StatisSink) {
            updateFragmentCount(true)
        }
    }
}
