/*
 * Opens a web page in a plain browser screen built on X5WebViewActivity, passing its options as
 * intent extras and supplying this screen's layout.
 */
package com.vallaren.cloud.common.browser

import android.content.Context
import android.content.Intent
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.IntentUtils

/**
 * 内容简单的H5页面
 */
class LiteBrowserActivity : X5WebViewActivity() {

    companion object {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, LiteBrowserActivity::class.java)
            IntentUtils.prepareIntent(context, intent)
            intent.putExtra("url", url)
            intent.putExtra("no_cache", true)
            intent.putExtra("showClose", false)
            // With an empty title only showTitle=false is sent; otherwise only the title extra is
            // sent and showTitle is left out.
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
