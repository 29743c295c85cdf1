/*
 * Opens a web page in an embedded browser screen and reports back to the caller. `start` passes
 * the url, a fixed title and `showClose=false`, then launches the screen for a result.
 * `finishPage` returns `RESULT_OK` to the caller's request code.
 */
package com.vallaren.cloud.modules.battery

import android.app.Activity
import android.content.Intent
import com.vallaren.cloud.R
import com.vallaren.cloud.common.browser.X5WebViewActivity
import com.vallaren.cloud.utils.IntentUtils

class BatteryRecognitionActivity : X5WebViewActivity() {

    override fun finishPage() {
        // The result is set before `finish()`, so the caller's `onActivityResult` sees
        // `RESULT_OK`.
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        fun start(activity: Activity, url: String, requestCode: Int) {
            val intent = Intent(activity, BatteryRecognitionActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", activity.getString(R.string.Text_2834_L))
            intent.putExtra("showClose", false)
            IntentUtils.prepareIntent(activity, intent)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
