/*
 * Defines the common shape of a location source. Subclasses supply readiness, start, stop, release
 * and notification display. This base holds the single listener that receives fixes and builds the
 * notification. setLocationChangeListener, setLocationListener and setOnLocationListener all
 * replace that one listener. detach, unbind and unregister clear it, but only when the caller
 * passes the listener currently set. buildNotification fetches the NotificationManager on first
 * use and creates the channel once per instance, as tracked by channelCreated. LocationOption
 * carries request settings into configure.
 */
package com.vallaren.cloud.map

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import com.vallaren.cloud.R
import maplistener.LocationChangeListener

/**
 * 本地 GPS定位服务
 *
 */
abstract class BaseLocationService {
    protected val tag = "LocationService"

    abstract fun isReady(): Boolean

    /**
     * Exposed as a plain Java field, so Java subclasses read and write it directly without going
     * through the setters.
     */
    @JvmField
    protected var locationListener: LocationChangeListener? = null

    fun setLocationChangeListener(locationListener: LocationChangeListener?) {
        this.locationListener = locationListener
    }

    fun setLocationListener(locationListener: LocationChangeListener?) {
        setLocationChangeListener(locationListener)
    }

    fun setOnLocationListener(locationListener: LocationChangeListener?) {
        setLocationChangeListener(locationListener)
    }

    /** Stops sending fixes to [owner] when it is the listener set. */
    fun detach(owner: Any?) {
        // Compares by identity (===), so only the exact object currently set is cleared; an equal
        // but different object, or a stale owner, leaves a newer listener in place.
        if (locationListener === owner) locationListener = null
    }

    fun unbind(owner: Any?) = detach(owner)

    fun unregister(owner: Any?) = detach(owner)

    fun destroy() = release()

    abstract fun release()

    abstract fun showNotification(
        context: Context,
        title: String,
        contentText: String,
        pendingIntent: PendingIntent?
    )

    abstract fun cancelNotification(context: Context)
    abstract fun startLocation()
    abstract fun stopLocation()
    open fun configure(locationOption: LocationOption) {}
    /**
     * Filled only inside buildNotification, so it stays null until the first notification has been
     * built.
     */
    protected var notificationManager: NotificationManager? = null
        private set
    /**
     * Writable from outside: setting it back to false makes the next buildNotification create the
     * channel again.
     */
    var channelCreated: Boolean = false

    /**
     * Requires API level 26 or higher, where NotificationChannel and the channel-id Builder exist;
     * no version check is made here.
     */
    @SuppressLint("NewApi")
    protected fun buildNotification(
        context: Context,
        title: String,
        contentText: String,
        pendingIntent: PendingIntent?
    ): Notification {
        if (notificationManager == null) {
            notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
        }
        // The package name serves as the channel id, so every instance that builds notifications
        // shares one channel.
        val channelId = context.packageName
        if (!this.channelCreated) {
            val notificationChannel = NotificationChannel(
                channelId,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.setShowBadge(true)
            notificationManager!!.createNotificationChannel(notificationChannel)
            this.channelCreated = true
        }
        val builder = Notification.Builder(context, channelId)
        builder.setSmallIcon(R.mipmap.prior_site_user_location)
            .setContentTitle(title)
            .setContentText(contentText)
            .setWhen(System.currentTimeMillis())
        val notification = builder.build()
        // The intent is attached to the already built notification; a null intent leaves tapping
        // the notification without an action.
        if (pendingIntent != null) {
            notification.contentIntent = pendingIntent
        }
        return notification
    }

    /**
     * 定位功能参数配置
     */
    open class LocationOption {
        var priority: Int = 0

        /**
         * 间隔时长（单位毫秒）
         * 默认10秒
         */
        var intervalMillis: Long = 10000

        /**
         * 是否只取1次
         */
        var singleUpdate: Boolean = true

        /**
         * 间隔时长（单位毫秒）
         * 默认2秒
         */
        var minUpdateIntervalMillis: Long = 2000

        /**
         * 是否保持后台运行，即锁屏后继续运行
         */
        var keepAlive: Boolean = false

        /**
         * 是否允许后台定位
         */
        var allowBackground: Boolean = false

        /**
         * true：使用GPS定位；
         * false：使用手机基站（以及导航卫星等）定位
         */
        var useGps: Boolean = false
    }

    companion object {
        const val NOTIFICATION_ID: Int = 602
        const val CHANNEL_NAME: String = "NiuScooterRidingLocation" //通知栏渠道名称

        const val STATE_1: Int = 1
        const val STATE_2: Int = 2
        const val STATE_3: Int = 3
    }
}
