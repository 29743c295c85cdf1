/*
 * Opens a web page of smart services for a vehicle, given either a ready URL or an SN from which
 * ApiEndpoints builds the URL. When no URL arrives in the intent, loadPage builds one before the
 * base page loads it.
 */
package com.vallaren.cloud.modules.smartservice

import android.content.Context
import android.content.Intent
import com.vallaren.cloud.common.browser.X5WebViewActivity
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import app.url.ApiEndpoints

class NiuSmartServiceActivity : X5WebViewActivity() {

    companion object {
        /**
         * 智能服务URL
         *
         * @param context 上下文
         * @param url 服务URL
         */
        fun launchWithUrl(context: Context, url: String) {
            val intent = Intent(context, NiuSmartServiceActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("showClose", false)
            AppNavigator.prepareIntent(context, intent)
            // Uses startActivity rather than startActivityForResult, so no result returns to the
            // caller.
            context.startActivity(intent)
        }

        /**
         * 智能服务SN
         *
         * @param context 上下文
         * @param sn SN
         * @param isDev 是否是研发环境
         */
        fun launchWithSn(context: Context, sn: String, isDev: Boolean) {
            val intent = Intent(context, NiuSmartServiceActivity::class.java)
            intent.putExtra("sn", sn)
            // isDev selects the environment only here; the fallback in loadPage always uses false.
            intent.putExtra("url", ApiEndpoints.servicesUrl(sn, isDev))
            intent.putExtra("showClose", false)
            AppNavigator.prepareIntent(context, intent)
            context.startActivity(intent)
        }
    }

    override fun loadPage() {
        // Runs before super.loadPage so the base class loads the built URL. An intent with neither
        // url nor sn falls back to the stored vehicle's SN.
        if (webParams.url.isNullOrEmpty()) {
            val sn = intent.getStringExtra("sn")
            val webSn = sn ?: VehicleStore.getInstance().sn
            webParams.url = ApiEndpoints.servicesUrl(webSn, false)
        }
        super.loadPage()
    }
}
