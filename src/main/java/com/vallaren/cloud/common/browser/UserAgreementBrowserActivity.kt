/*
 * Opens a URL in the X5WebViewActivity screen with the no-cache flag set and the close button
 * hidden, using a simple webview layout.
 */
package com.vallaren.cloud.common.browser

import android.content.Context
import android.content.Intent
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.IntentUtils

class UserAgreementBrowserActivity : X5WebViewActivity() {
    companion object {

        fun start(
            context: Context,
            url: String,
            title: String
        ) {
            val intent = Intent(context, UserAgreementBrowserActivity::class.java)
            IntentUtils.prepare(context, intent)

            intent.putExtra("url", url)
            intent.putExtra("no_cache", true)

            intent.putExtra("showClose", false)
            // An empty title sets showTitle to false and passes no title, while a non-empty title
            // is passed and showTitle is left unset.
            if (title.isEmpty()) {
                intent.putExtra("showTitle", false)
            } else {
                intent.putExtra("title", title)
            }

            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_simple_webview_activity
    }
}
