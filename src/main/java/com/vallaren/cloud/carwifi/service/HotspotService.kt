/*
 * Runs a foreground service that opens a local-only Wi-Fi hotspot when the stored "userStartHots"
 * flag is true, and reports the hotspot's name and password to the app by a broadcast. onCreate
 * and onBind post the foreground notification, and onStartCommand starts the hotspot on a new
 * thread. shouldRun gates every entry point: when the flag is false it releases the reservation
 * and stops the service. The hotspot callback fills the ssid, bssid and password fields, saves the
 * name and password through CarWifiHelper, and broadcasts "HOT_SPOT_CHANGE". A stop or a failure
 * clears that state and calls CarWifiHelper.killHotspotService.
 */
package com.vallaren.cloud.carwifi.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiManager.LocalOnlyHotspotCallback
import android.net.wifi.WifiManager.LocalOnlyHotspotReservation
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.vallaren.cloud.R
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.log.NiuLog as CarWifiLogger
import com.vallaren.cloud.modules.riding.LinkRidingActivity
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DeviceSettingsHelper

class HotspotService : Service() {
    /**
     * Kept so that resetHotspot and shouldRun can close it, which releases the hotspot.
     */
    private var reservation: LocalOnlyHotspotReservation? = null

    /**
     * These three are filled in onStarted, or ssid and password from CarWifiHelper.wifiInfo when
     * the hotspot is already active, and resetHotspot clears all three.
     */
    private var ssid = ""
    private var bssid = ""
    private var password = ""

    /**
     * Binding is not supported because it returns null, but a bind still puts the service in the
     * foreground when the flag is set.
     */
    override fun onBind(intent: Intent?): IBinder? {
        if (shouldRun()) {
            startForegroundNotification()
        }
        return null
    }

    override fun onCreate() {
        super.onCreate()
        if (shouldRun()) {
            startForegroundNotification()
        }
    }

    private fun startForegroundNotification() {
        CarWifiLogger.log(TAG, "callStartForeground")
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        val currentVersionCode = Build.VERSION.SDK_INT
        if (notificationManager != null) {
            // The channel id is the package name, which is the same channel id buildNotification
            // passes to its builder.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    packageName,
                    "NiuWifiService",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        if (notificationManager != null) {
            // Cancels any notification already showing with id 901 before startForeground posts
            // the new one under that id.
            notificationManager.cancel(901)
        }
        CarWifiLogger.log(TAG, "onCreate startForeground")
        try {
            // On Q and above the location foreground-service type is passed. Any Throwable is only
            // printed, so a refused foreground start does not end the service.
            if (currentVersionCode >= Build.VERSION_CODES.Q) {
                startForeground(
                    901, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else {
                startForeground(901, buildNotification())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun buildNotification(): Notification {
        val intent =
            Intent(applicationContext, LinkRidingActivity::class.java)
        // NEW_TASK is needed to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            intent,
            DeviceSettingsHelper.withFlagMask(PendingIntent.FLAG_UPDATE_CURRENT)
        )

        // Tapping the notification opens LinkRidingActivity through the pending intent above.
        return NotificationCompat.Builder(this, packageName)
            .setSmallIcon(CommonUtils.getLogoIcon())
            .setContentIntent(pendingIntent)
            .setContentTitle(applicationContext.getString(R.string.Text_3644_L))
            .build()
    }

    @SuppressLint("MissingPermission")
    private fun startLocalHotspot() {
        try {
            val wifiManager =
                (application?.getSystemService(WIFI_SERVICE) as WifiManager)
            // A null handler means the callbacks run on the main thread, not on the worker thread
            // that made this call.
            wifiManager.startLocalOnlyHotspot(object : LocalOnlyHotspotCallback() {
                override fun onStarted(reservation: LocalOnlyHotspotReservation) {
                    this@HotspotService.reservation = reservation
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        val softApConfiguration =
                            reservation.softApConfiguration
                        // On Tiramisu and above the SSID bytes are decoded as UTF-8. A null BSSID
                        // becomes the text "null" through string interpolation.
                        ssid = if (softApConfiguration.wifiSsid?.bytes != null) String(
                            softApConfiguration.wifiSsid?.bytes!!, Charsets.UTF_8
                        ) else ""
                        bssid = "${softApConfiguration.bssid}"
                        password = softApConfiguration.passphrase ?: ""
                    } else {
                        val wifiConfig =
                            reservation.wifiConfiguration
                        // On older versions wifiConfiguration may be null, so each field falls
                        // back to "".
                        ssid = wifiConfig?.SSID ?: ""
                        bssid = wifiConfig?.BSSID ?: ""
                        password = wifiConfig?.preSharedKey ?: ""
                    }
                    CarWifiLogger.log(TAG, "ssid=$ssid preSharedKey=*** bssid=$bssid")
                    CarWifiHelper.saveWifiInfo(ssid, password)
                    // An error code of -1 marks success, so the broadcast carries no
                    // data_reason_code.
                    broadcastState(ssid, password, -1)
                }

                override fun onStopped() {
                    super.onStopped()
                    NiuLog.info(TAG, "startLocalOnlyHotspot stop")
                    // A stop is reported as code 0 with empty credentials, then the service tears
                    // itself down.
                    broadcastState("", "", 0)
                    resetHotspot()
                }

                override fun onFailed(reason: Int) {
                    CarWifiLogger.log(TAG, "startLocalOnlyHotspot failed $reason")
                    broadcastState("", "", reason)
                    resetHotspot()
                }
            }, null)
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
            // This case is detected only by the exception message containing both "already" and
            // "active". It reuses the name and password saved earlier: index 0 is the ssid and
            // index 1 is the password.
            val alreadyActive =
                e.message?.contains("already") == true && e.message?.contains("active") == true
            if (alreadyActive) {
                val wifiInfo = CarWifiHelper.wifiInfo
                if (wifiInfo.size >= 2) {
                    ssid = wifiInfo[0]
                    password = wifiInfo[1]
                }
            }
            // Both values must be non-empty to be reported as success. Otherwise the error message
            // is broadcast with code -1 and the service resets.
            if (alreadyActive && !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(password)) {
                broadcastState(ssid, password, -1)
            } else {
                broadcastState("", "", -1, e.message)
                resetHotspot()
            }

        }
    }

    private fun resetHotspot() {
        // Clears the saved Wi-Fi info as well as the fields, so a later "already active" path
        // finds nothing to reuse.
        reservation?.close()
        ssid = ""
        bssid = ""
        password = ""
        CarWifiHelper.saveWifiInfo("", "")
        CarWifiHelper.killHotspotService(this)
    }

    private fun broadcastState(
        ssid: String,
        password: String,
        errorCode: Int,
        errorMessage: String? = null
    ) {
        val intent = Intent("HOT_SPOT_CHANGE")
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(packageName)
        intent.putExtra("data_ssid", ssid)
        intent.putExtra("data_pwd", password)
        // data_reason holds the message when one is given, or else the code as text. For example,
        // onFailed(2) sends data_reason_code 2 and data_reason "2", and success sends only
        // data_reason "-1".
        if (errorCode != -1) {
            intent.putExtra("data_reason_code", errorCode)
        }
        intent.putExtra(
            "data_reason",
            if (TextUtils.isEmpty(errorMessage)) "$errorCode" else errorMessage
        )
        application?.sendBroadcast(intent)
    }

    /**
     * Each start command while the flag is set starts a new worker thread and calls
     * startLocalOnlyHotspot again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (shouldRun()) {
            startHotspotThread()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startHotspotThread() {
        // Runs startLocalHotspot off the caller's thread. The thread is marked as a daemon.
        Thread { startLocalHotspot() }
            .apply { isDaemon = true }.start()
    }

    private fun shouldRun(): Boolean {
        // Defaults to false when nothing is stored. The flag is read again on every onCreate,
        // onBind and onStartCommand.
        val userEnableWifi = AppDataShare.getInstance()
            .getBoolean("userStartHots", false)
        CarWifiLogger.log(TAG, "callStartForeground $userEnableWifi")
        if (!userEnableWifi) {
            reservation?.close()
            reservation = null
            // Stopping here also makes the caller skip its work, because false is returned.
            stopSelf()
        }
        return userEnableWifi
    }

    companion object {
        private val TAG = HotspotService::class.java.simpleName
    }
}
