/*
 * Reports the smart service purchase page opening through Analytics.click.
 */
package com.vallaren.cloud.analytics

import android.content.Context

/**
 * 智能服务购买页的埋点
 */
object EventTracker {

    fun trackSmartServiceBuy(context: Context) = Analytics.click("SmartService/Buy", "open")
}
