/*
 * Shows the store web page in the shared web-view screen and sends the HTTP client's token headers
 * with each URL it loads. It slides up from the bottom when launched through start and slides back
 * down on finish. The screen is locked to portrait on every SDK level except 26.
 */
package com.vallaren.cloud.modules.mall

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import app.url.ApiEndpoints
import com.vallaren.cloud.R
import com.vallaren.cloud.common.browser.X5WebViewActivity
import com.vallaren.cloud.utils.http.NiuHttpClient

class NiuStoreMainActivity : X5WebViewActivity() {
    /**
     * html加载地址
     */
    override fun loadUrl(url: String) {
        // Passing tokenHeaders makes the page request carry the same token headers as the app's
        // other HTTP calls.
        webView.loadUrl(url, NiuHttpClient.getInstance().tokenHeaders)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the slide-down replaces the default exit transition. It
        // mirrors the slide-in set in start.
        overridePendingTransition(0, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is set before super.onCreate. On SDK 26 it is left unset.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun start(context: Activity) {
            var intent = Intent(context, NiuStoreMainActivity::class.java)
            intent.putExtra("url", ApiEndpoints.storeUrl(true))
            intent.putExtra("title", context.resources.getString(R.string.Text_2245_L))
            intent.putExtra("onlyDefaultTitle", true)
            intent.putExtra("zoomControlEnable", false)
            context.startActivity(intent)
            // A zero exit animation keeps the calling screen still while this one slides up.
            context.overridePendingTransition(R.anim.slide_in_from_bottom, 0)
        }
    }
}
