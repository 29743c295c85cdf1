/*
 * Receives a widget launch, closes itself at once, and passes the launch intent's extras to the
 * widget service that ARouter resolves. Until the licence is agreed, it opens WelComeActivity
 * instead. When the service lookup returns null, one retry runs 3000 ms later through
 * dispatchIntent and handleIntent, and if the service is still missing then, the welcome screen is
 * opened.
 */
package com.vallaren.cloud.modules.widget

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.vallaren.appwidget.impl.WidgetServiceImpl
import com.vallaren.cloud.R
import com.vallaren.cloud.launch.WelComeActivity
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.log.NiuLog

class AppWidgetEmptyActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "AppWidgetEmptyActivity"

        /**
         * Lets the delayed callback reach the private handleIntent, using the intent this activity
         * was started with.
         */
        private fun dispatchIntent(activity: AppWidgetEmptyActivity) {
            val intent = activity.intent
            activity.handleIntent(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_widget_empty_activity)
        NiuLog.info(TAG, "进入AppWidgetEmptyActivity")
        // finish() only schedules the close, so the branches below still run, and this screen does
        // not stay on the back stack.
        finish()

        if (!AppSettingsStore.isLicenceAgreed()) {
            val intent = Intent(this, WelComeActivity::class.java)
            startActivity(intent)
        } else {
            val widgetService = findWidgetService()
            if (widgetService != null) {
                widgetService.handleIntent(intent.extras)
            } else {
                // The widget service may not be ready yet; retry once after a delay
                Handler(Looper.myLooper()!!).postDelayed(
                    { dispatchIntent(this) },
                    3000L,
                )
            }
        }


    }

    /**
     * Returns null instead of throwing when ARouter cannot resolve or cast the provider, and logs
     * the exception.
     */
    private fun findWidgetService(): WidgetServiceImpl? {
        return try {
            ARouter.getInstance().navigation(WidgetServiceImpl::class.java)
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
            null
        }

    }

    private fun handleIntent(intent: Intent) {
        val widgetService = findWidgetService()
        if (widgetService != null) {
            widgetService.handleIntent(intent.extras)
        } else {
            startActivity(Intent(this, WelComeActivity::class.java))
        }
    }
}
