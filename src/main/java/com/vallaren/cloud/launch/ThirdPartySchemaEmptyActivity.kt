/*
 * Acts as a pass-through target for an external link. It picks a translucent theme when
 * MainActivityNew is in the activity stack and the welcome theme otherwise. It then forwards the
 * incoming data URI to WelComeActivity and finishes.
 */
package com.vallaren.cloud.launch

import android.content.Intent
import android.os.Bundle
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.main.MainActivityNew
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack

/**
 * 第三方跳转正常流程关闭页面Activity
 */
class ThirdPartySchemaEmptyActivity : BaseActivityNew() {
    companion object {
        private const val TAG = "ThirdPartySchemaEmptyActivity"
    }

    /**
     * 判断一个activity是否在任务栈中
     *
     * @param activity
     * @return
     */
    private fun isActivityAlive(activity: Class<*>): Boolean {
        return ActivityStack.hasActivity(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to this activity's window.
        if (isActivityAlive(MainActivityNew::class.java)) {
            setTheme(R.style.Translucent)
        } else {
            setTheme(R.style.welcomeAppTheme)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.third_party_schema_empty_activity)

        handleSchemaIntent(intent)
    }

    private fun handleSchemaIntent(intent:Intent) {
        NiuLog.i(TAG, "intent=" + intent.data)

        val startIntent = Intent(this@ThirdPartySchemaEmptyActivity, WelComeActivity::class.java)
        startIntent.data = intent.data
        startActivity(startIntent)

        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent on the newest link; only the data URI is forwarded, not the
        // extras.
        setIntent(intent)
        handleSchemaIntent(intent = intent)
    }
}
