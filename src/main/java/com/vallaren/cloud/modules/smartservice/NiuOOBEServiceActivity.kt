/*
 * Hosts a web page whose back and close handling is decided by the page itself. The back key, the
 * title-bar left button and goBackOrFinish all go through handleBackAction, which asks the page's
 * isInterceptBackPress script and also schedules a delayed MSG_FINISH. If the script does not
 * answer in time, handleMessage finishes the activity. Every exit goes through finishWithOk, so a
 * caller of launch always sees RESULT_OK. When the current URL carries noback=1, the back button
 * is hidden. This is checked when each page starts and again 500 after a result returns.
 */
package com.vallaren.cloud.modules.smartservice

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageButton
import com.vallaren.cloud.R
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import com.vallaren.cloud.common.browser.SchemeWebViewClient
import com.vallaren.cloud.common.browser.X5WebViewActivity
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.JsonParser2
import config.ThemeManager

class NiuOOBEServiceActivity : X5WebViewActivity() {
    /**
     * Read once when the activity object is constructed, so a theme change while the page is open
     * is not picked up.
     */
    private val darkModeEnabled: Boolean = ThemeManager.getInstance().isDark

    companion object {
        private const val MSG_FINISH = 1

        fun launch(
            activity: Activity,
            url: String,
            requestCode: Int,
            showTitleBar: Boolean = true
        ) {
            val intent = Intent(activity, NiuOOBEServiceActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("showClose", false)
            intent.putExtra("showTitleBar", showTitleBar)
            AppNavigator.prepareIntent(activity, intent)
            // Started for a result because finishWithOk reports RESULT_OK to the caller through
            // requestCode.
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun parseIntentParams(savedInstanceState: Bundle?) {
        super.parseIntentParams(savedInstanceState)

        // 设置WebViewClient
        webView.setWebViewClient(object : SchemeWebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (darkModeEnabled && webView != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Force-dark is turned on in initViews but switched off once a page
                        // finishes loading, so only content shown before the first load finishes
                        // is force-darkened.
                        webView.settings.setForceDark(WebSettings.FORCE_DARK_OFF)
                    }
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (url != null && isNoBackUrl(url)) {
                    // The button is only ever hidden here, never shown again, so it stays
                    // invisible after leaving a noback page.
                    backButton?.visibility = View.INVISIBLE
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()
        if (darkModeEnabled && webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Runs only on API 29 (Q) and later, where WebSettings.setForceDark exists.
                webView.settings.setForceDark(WebSettings.FORCE_DARK_ON)
            }
        }
    }

    override fun finishPage() {
        finishWithOk()
    }

    override fun goBackOrFinish() {
        handleBackAction("back")
    }

    override fun onTitleBarLeftClick(view: View?) {
        handleBackAction("back")
    }

    override fun onBackPressedWeb(): Boolean {
        handleBackAction("back")
        return true
    }

    /**
     * 处理返回/关闭：先调 JS isInterceptBackPress，拦截则不做默认行为，否则按 type="back" 回退或 "close" 关闭。
     */
    private fun handleBackAction(type: String) {
        if (webView != null) {
            // Sends a JSON object with a single field "type" set to "back" or "close", which the
            // page's isInterceptBackPress receives as its argument.
            val paramsJson = JsonParser2.toSingleJson("type", type)
            evaluateJs(
                "isInterceptBackPress",
                paramsJson,
                object : ValueCallback<String?> {
                    override fun onReceiveValue(value: String?) {
                        // The match is case-insensitive, so "TRUE" also intercepts; null or any
                        // other answer falls through to the default handling.
                        if (value != null && value.equals("true", true)) {
                            // 需要拦截，不执行关闭/返回
                            handler.removeMessages(MSG_FINISH)
                        } else {
                            // 不拦截，执行关闭或返回：type=close 时强制关闭，否则优先网页内回退
                            handler.removeMessages(MSG_FINISH)
                            if (type == "close") {
                                finishWithOk()
                                return
                            }
                            // With no web history left, back closes the activity instead of doing
                            // nothing.
                            if (!webView.canGoBack()) {
                                finishWithOk()
                            } else {
                                webView.goBack()
                            }
                        }
                    }
                })
            // This is a fallback if the page never calls back. If no answer arrives before the
            // delay of 200 ends, handleMessage closes the activity.
            handler.sendDelayedMessage(MSG_FINISH, 200)
        } else {
            finishWithOk()
        }
    }

    /** The title bar's back button (the browser page keeps its own reference private). */
    private val backButton: ImageButton?
        get() = findViewById(R.id.ibtnBack)

    private fun finishWithOk() {
        setResult(RESULT_OK)
        finish()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == MSG_FINISH) {
            finishWithOk()
        }
    }

    /**
     * 当返回按钮需要由Url页面指定控制的时候，通过OnActivityResult的延时来实现：
     * 判断URL(如返回URL后面带noback=1)，隐藏左上角的返回按钮
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (webView != null) {
            // The delay gives the page time to change URL after returning from another screen
            // before the noback check reads webView.url.
            handler.postDelayed(this::hideViewIfNoBack, 500)
        }
    }

    private fun hideViewIfNoBack() {
        val url = webView.url
        // A null URL counts as "not noback".
        if (url?.let { isNoBackUrl(it) } == true) {
            backButton?.visibility = View.INVISIBLE
        }
    }

    // 当链接带有noback=1的时候
    private fun isNoBackUrl(urlString: String): Boolean {
        if (urlString.isBlank()) {
            return false
        }
        val uri = Uri.parse(urlString)
        // queryParameterNames holds each key once, and getQueryParameter returns the first value.
        // For "...?noback=1" the result is true; for "?noback=0" or "?noback=true" it is false.
        for (key in uri.queryParameterNames) {
            if (key == "noback") {
                return uri.getQueryParameter(key) == "1"
            }
        }
        return false
    }
}
