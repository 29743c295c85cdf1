/*
 * Listens for the hotspot-change broadcast, reads SSID, key and reason code from its extras,
 * records a tracking event with the key masked, and passes all three to the listener for every
 * broadcast, failures included. When either SSID or key is empty it also reports a connect failure
 * to CarWifiHelper, at most once per 3000 ms for this receiver instance.
 */
package com.vallaren.cloud.carwifi.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.log.NiuLog

class HotSpotBroadcastReceiver(private var listener: HotSpotListener?) : BroadcastReceiver() {
    companion object {
        private const val TAG = "HotSpotBroadcastReceiver"

        const val ACTION_HOT_SPOT_CHANGE = "HOT_SPOT_CHANGE" // 热点信息改变

        const val EXTRA_SSID = "data_ssid"
        const val EXTRA_PWD = "data_pwd"
        const val EXTRA_REASON = "data_reason"
        const val EXTRA_REASON_CODE = "data_reason_code"

    }

    interface HotSpotListener {
        fun onReceive(ssid: String?, pwd: String?, reasonCode: Int? = null)
    }

    /**
     * Time of the last failure report, shared across broadcasts; starting at 0 lets the first
     * failure through.
     */
    private var lastTriggerTime: Long = 0
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        NiuLog.i(TAG, "onReceive=${action}")
        when(action){
            ACTION_HOT_SPOT_CHANGE -> {
                val mSSID = intent?.getStringExtra(EXTRA_SSID)
                val mPreSharedKey = intent?.getStringExtra(EXTRA_PWD)
                // A missing extra and a null intent both give -1.
                val reasonCode = intent?.getIntExtra(EXTRA_REASON_CODE, -1)?: -1
                // 埋点
                EventTracker.trackHotspotReceive(mSSID ?:"", if (TextUtils.isEmpty(mPreSharedKey)) "" else "***",reasonCode.toString(), CarWifiHelper.screenTaskId)
                //通知更新状态
                listener?.onReceive(mSSID, mPreSharedKey, reasonCode)
                NiuLog.i(TAG, "ssid=${mSSID} preSharedKey=${if (TextUtils.isEmpty(mPreSharedKey)) mPreSharedKey else "***"}")
                if(TextUtils.isEmpty(mSSID) || TextUtils.isEmpty(mPreSharedKey)){
                    // 热点状态异常
                    val reason = intent?.getStringExtra(EXTRA_REASON) ?:""
                    // 上报数据
                    val cur = System.currentTimeMillis()
                    if (NiuLog.isDebugEnabled()) {
                        NiuLog.i(TAG, "cur=$cur last=$lastTriggerTime")
                    }
                    // Example: failures at 10000 and 12500 ms; the second is skipped because 2500
                    // < 3000, while one at 13000 is reported and restarts the window.
                    if(cur - lastTriggerTime >= 3000){
                        lastTriggerTime = cur
                        // 上报
                        CarWifiHelper.reportConnectFailure(reason, reasonCode)
                    }
                }
            }
        }
    }
}
