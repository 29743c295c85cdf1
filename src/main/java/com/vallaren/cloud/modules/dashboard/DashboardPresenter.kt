package com.vallaren.cloud.modules.dashboard

import android.content.Context
import android.content.Intent
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.WeatherBean
import com.vallaren.cloud.manager.CurrentCarManager
import com.vallaren.cloud.manager.LocationManager
import com.vallaren.cloud.manager.WeatherManager
import com.vallaren.cloud.modules.dashboard.bean.DashboardWeatherMileageBean
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog as Logger

/**
 * The dashboard's steps: which bracket (vehicle sn) the page is for, the init (BLE checks, then
 * the panel loads the BLE info and connects), and the weather at the vehicle.
 */
class DashboardPresenter(private val callback: Callback) {

    interface Callback {
        /** The page learnt its bracket; success false carries the reason. */
        fun onBracketConnect(success: Boolean, bracketId: String, message: String?)

        fun onInitFinished(success: Boolean, message: String? = null)

        /** Metres per battery percent. */
        fun refreshEstimatedMileage(estimateMileage: Float)

        fun updateWeatherMileage(bean: DashboardWeatherMileageBean)

        /** Checks Bluetooth, permissions and location; the page loads the BLE info once they hold. */
        fun checkLocationAndBleAndGPS()
    }

    companion object {
        private const val TAG = "DashboardPresenter"
        const val EXTRA_SN = "sn"
    }

    private var bracketId = ""
    private var initialized = false

    fun initCallback(): Callback = callback

    /**
     * The bracket is the sn the intent names, or else the current vehicle. A new intent for the
     * bracket that is already set up changes nothing.
     */
    fun handleIntent(context: Context, intent: Intent, isNewIntent: Boolean) {
        val sn = intent.getStringExtra(EXTRA_SN).takeUnless { it.isNullOrEmpty() }
            ?: CurrentCarManager.getInstance().carSn.orEmpty()
        if (isNewIntent && initialized && sn == bracketId) return
        if (sn.isEmpty()) {
            callback.onBracketConnect(false, sn, context.getString(R.string.Text_1398_L))
            return
        }
        bracketId = sn
        initialized = false
        callback.onBracketConnect(true, sn, null)
    }

    fun requestInit() {
        callback.checkLocationAndBleAndGPS()
    }

    fun onInitSuccess() {
        initialized = true
    }

    /** Asks for the weather where the phone is, for the dock. */
    fun requestWeather(bracketId: String) {
        val location = LocationManager.getInstance()
        WeatherManager.getWeather(location.lat, location.lng, object : ResponseCallback<WeatherBean>() {
            override fun onError(msg: String, status: Int) {
                Logger.w(TAG, "weather of $bracketId: $msg ($status)")
            }
        })
    }

    fun release() {
        bracketId = ""
        initialized = false
    }
}
