/*
 * Periodic JobScheduler job that calls keepAlive on the CarBleController instance each time it
 * runs. scheduleJob registers the job and cancelJob removes it, both by the same fixed JOB_ID. The
 * job is persisted across reboots and needs any network and a battery that is not low. Failures in
 * scheduling or cancelling are logged and swallowed.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.vallaren.log.NiuLog as Logger
class KeepService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        Logger.debug(TAG, "onStartJob")
        CarBleManager.getInstance().keepAlive()
        // Returning false marks the job as finished as soon as keepAlive returns.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {

        Logger.warn(TAG, "onStopJob")
        // false asks for no reschedule when the system stops the job early.
        return false
    }

    companion object {
        private const val TAG = "KeepService"
        private const val JOB_ID = 2083529
        fun scheduleJob(ctx: Context) {
            Logger.debug(TAG, "startJobScheduler")
            try {
                // Scheduling again with the same JOB_ID replaces the existing job instead of
                // adding a second one.
                val builder = JobInfo.Builder(JOB_ID, ComponentName(ctx, KeepService::class.java))
                // 2 * 60 * 1000 = 120000 ms, a two-minute period, though the system raises periods
                // below its minimum (15 minutes on newer Android).
                builder.setPeriodic(2 * 60 * 1000.toLong())
                builder.setPersisted(true)
                // 1 is JobInfo.NETWORK_TYPE_ANY, so any connected network satisfies the job.
                builder.setRequiredNetworkType(1)
                builder.setBackoffCriteria(
                    90000L,
                    JobInfo.BACKOFF_POLICY_LINEAR
                )
                builder.setRequiresCharging(false)
                builder.setRequiresBatteryNotLow(true)
                val jobScheduler = ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                jobScheduler.schedule(builder.build())
            } catch (e: Throwable) {
                Logger.error(e)
            }
        }

        fun cancelJob(ctx: Context) {
            Logger.debug(TAG, "cancelJobScheduler")
            try {
                val jobScheduler = ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                jobScheduler.cancel(JOB_ID)
            } catch (e: Throwable) {
                Logger.error(e)
            }
        }
    }
}
