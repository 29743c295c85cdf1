/*
 * Runs a bound foreground Android service. It tries to reconnect a vehicle over Bluetooth when the
 * phone is shaken or when a client asks, and it shows the connection state in an ongoing
 * notification. Clients send messages through a Messenger to a ServiceHandler on the main looper.
 * That handler holds the auto-connect flag, the retry count and the time of the last attempt.
 * Gravity readings are compared with a moving average, and a shake calls tryToConnect, which
 * throttles by a time-of-day interval and then starts a chain of LOOP_CONNECT rounds that ping the
 * stored client messenger. Bind, rebind, unbind and destroy all clear pending messages and reset
 * the handler state first.
 */
package com.vallaren.cloud.modules.carble

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.os.SystemClock

import androidx.core.app.NotificationCompat

import com.vallaren.cloud.R
import com.vallaren.cloud.main.MainActivityNew
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.BoundedList
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.Vector3
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DeviceSettingsHelper

import java.lang.ref.WeakReference
import java.util.Calendar

import kotlin.math.abs

/**
 * Sensor callbacks from registerListener without a handler, and all ServiceHandler messages,
 * arrive on the main thread, so the mutable fields below are shared without locking.
 */
class CarBleService : Service(), SensorEventListener {
    private val handler = ServiceHandler(this)
    /**
     * Its binder is what onBind returns, so every client message is dispatched to
     * handler.handleMessage.
     */
    private val messenger = Messenger(handler)
    /**
     * Set from the replyTo of message 10 and cleared on unbind and destroy; LOOP_CONNECT rounds
     * send message 20 to it when it is non-null.
     */
    private var clientMessenger: Messenger? = null

    /**
     * Overwritten in place by computeAverage on every accepted sensor sample.
     */
    private val averageValue = Vector3()

    // 最近10个采样点，用于计算平均值
    private val sampleWindow = BoundedList<Vector3>(10)

    //传感器
    private var sensor: Sensor? = null
    /**
     * Reused by computeCheckInterval, which resets it to the current wall-clock time on each call.
     */
    private var calendar = Calendar.getInstance()

    // 上次处理传感器数据的时间
    private var lastSensorTime = 0L

    //标记是否已启用监听
    private var monitoring = false

    override fun onBind(intent: Intent): IBinder? {
        NiuLog.info(TAG, "onBind")
        // Dropping pending messages here also cancels a stopSelf still queued by onUnbind.
        handler.removeCallbacksAndMessages(null)
        handler.reset()
        startForegroundNotification()
        // Returning the Messenger binder makes this a message-based IPC service.
        return messenger.binder
    }

    override fun onCreate() {
        super.onCreate()
        NiuLog.debug(TAG, "onCreate ${hashCode()}")
        startForegroundNotification()
        // Paired with CarBleModule.release in onDestroy.
        CarBleModule.initialize(applicationContext)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        handler.reset()
        clientMessenger = null
        NiuLog.debug(TAG, "onDestroy")
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(603)
        // Unregisters the gravity sensor and, if monitoring was on, calls CarBleModule.initialize
        // before the release on the next line.
        cancelMonitor()
        CarBleModule.release(applicationContext)
    }

    override fun onRebind(intent: Intent) {
        super.onRebind(intent)
        NiuLog.info(TAG, "onRebind")
        // A rebind within 300 ms of onUnbind removes the queued stopSelf, so the service keeps
        // running.
        handler.removeCallbacksAndMessages(null)
        handler.reset()
        startForegroundNotification()
    }

    override fun onUnbind(intent: Intent): Boolean {
        NiuLog.info(TAG, "unbinding so destroying self")
        handler.removeCallbacksAndMessages(null)
        handler.reset()
        clientMessenger = null

        try {
            // Any failure is only logged so that unbinding still continues to the delayed stop.
            stopForeground(STOP_FOREGROUND_REMOVE)
        } catch (e: Throwable) {
            NiuLog.printStackTrace(e)
        }

        // Posted after the queue was cleared, so only a later bind or rebind, which clears the
        // queue again, can cancel it.
        handler.postDelayed({ stopSelf() }, 300)
        // Returning true makes the system call onRebind, not onBind, for later clients.
        return true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NiuLog.debug(TAG, "onStartCommand")
        // START_STICKY lets the system recreate the service after killing it.
        return START_STICKY
    }

    private fun startForegroundNotification() {
        NiuLog.info(TAG, "callStartForeground")
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        val pkgName = packageName
        // The channel id is the package name, the same id buildNotification passes to the builder,
        // so the notification lands in this channel.
        notificationManager?.createNotificationChannel(NotificationChannel(pkgName, "NiuBleService", NotificationManager.IMPORTANCE_DEFAULT))
        notificationManager?.cancel(603)
        NiuLog.debug(TAG, "onCreate startForeground")
        try {
            // The same id 603 is used by cancel, notify and onDestroy, so all of them act on one
            // notification. A failure to enter the foreground is logged and the service keeps
            // running as a plain service.
            startForeground(603, buildNotification())
        } catch (th: Throwable) {
            NiuLog.printStackTrace(th)
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor.type != Sensor.TYPE_GRAVITY) {
            return
        }
        // Samples are ignored unless auto-connect was enabled by ENABLE_AUTO_CONNECT, TRY_FAST or
        // an earlier reset.
        if (!handler.enableAutoConnect) {
            return
        }
        val current = SystemClock.uptimeMillis()
        // Accepts at most one sample every 500 ms of uptime, whatever rate the sensor delivers.
        if (lastSensorTime + 500 > current) {
            return
        }
        lastSensorTime = SystemClock.uptimeMillis()

        val values = event.values
        val x: Float = values[0]
        val y: Float = values[1]
        val sensorValue: Vector3
        // Once the window is full, the oldest Vector3 is taken out and reused for the new reading,
        // so no allocation happens after warm-up; z stays 0.
        if (sampleWindow.size >= sampleWindow.limit) {
            val first = sampleWindow.removeFirst()
            first.x = x
            first.y = y
            sensorValue = first
        } else {
            sensorValue = Vector3(x, y, 0f)
        }

        sampleWindow.add(sensorValue)
        // The average includes the new sample. For example, nine x values of 0 and a new x of 3
        // give an average of 0.3, a difference of 2.7 above 2, and a connect attempt.
        computeAverage(averageValue, sampleWindow)
        val averageValue = averageValue
        // 摇晃阈值是2
        if (abs(x - averageValue.x) > 2 || abs(y - averageValue.y) > 2) {
            NiuLog.error(TAG, "---onSensorChanged----\u6643\u52a8")
            handler.tryToConnect()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    /**
     * Undoes startMonitor; each half is guarded so repeated calls are harmless.
     */
    private fun cancelMonitor() {
        NiuLog.warn(TAG, "----cancelMonitor")
        if (monitoring) {
            monitoring = false

            CarBleModule.initialize(applicationContext)
        }

        if (sensor != null) {
            val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager?
            sensorManager?.unregisterListener(this, sensor)
            sensor = null
        }
    }

    private fun startMonitor() {
        NiuLog.warn(TAG, "----startMonitor")
        // 连接成功以后不再搜索蓝牙
        val ble = CarBleController.getInstance()
        // Nothing is monitored while a connection is active. Message 11 also calls cancelMonitor
        // in that case.
        if (ble.isConnectionActive) {
            NiuLog.error(TAG, "----startMonitor \u84dd\u7259\u5df2\u7ecf\u8fde\u63a5\u6210\u529f\uff0c\u4e0d\u542f\u7528\u76d1\u542c")
            return
        }
        if (!ble.shouldStartSmartKeyService()) {
            NiuLog.error(TAG, "----startMonitor \u4e0d\u542f\u7528\u76d1\u542c")
            return
        }
        // The monitoring flag keeps CarBleModule.release and the initialize in cancelMonitor
        // strictly paired.
        if (!monitoring) {
            monitoring = true

            CarBleModule.release(applicationContext)
        }
        if (sensor == null) {
            val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager?
            sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GRAVITY)
            // Without a gravity sensor, monitoring stays true but no shake will ever trigger
            // tryToConnect.
            if (sensor == null) {
                NiuLog.warn(TAG, "----startMonitor-----\u4e0d\u652f\u6301\u91cd\u529b\u4f20\u611f\u5668")
                return
            }
            sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    private fun updateNotification() {
        NiuLog.debug(TAG, "updateNotification")
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.notify(603, buildNotification())
    }

    private fun buildNotification(): Notification {
        val gotoMain = Intent(applicationContext, MainActivityNew::class.java)
        gotoMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val mainActivity = PendingIntent.getActivity(applicationContext, 0, gotoMain, DeviceSettingsHelper.withFlagMask(PendingIntent.FLAG_UPDATE_CURRENT))

        // The title falls back from device name to vehicle type to serial number, taking the first
        // non-empty one.
        var deviceName = VehicleStore.getInstance().deviceName
        if (deviceName.isEmpty()) {
            deviceName = VehicleStore.getInstance().vehicleType
        }
        if (deviceName.isEmpty()) {
            deviceName = VehicleStore.getInstance().sn
        }

        // The state text is chosen only from isConnectionActive, so a connection in progress shows
        // the same text as no connection.
        val state = if (CarBleController.getInstance().isConnectionActive) {
            resources.getString(R.string.A_123_C_24)
        } else {
            resources.getString(R.string.N_38_C)
        }

        val buildMode = NotificationCompat.Builder(this, getPackageName())
                .setSmallIcon(CommonUtils.getLogoIcon())
                .setContentIntent(mainActivity)
                .setContentTitle(deviceName + " " + state)
        return buildMode.build()
    }

    /**
     * Sums x and y over the window and divides by its current size. It is only called right after
     * an add, so the size is never zero.
     */
    private fun computeAverage(average: Vector3, source: BoundedList<Vector3>) {
        var totalX = 0f
        var totalY = 0f

        val iterator = source.iterator()
        val size = source.size

        while (iterator.hasNext()) {
            val n = iterator.next()
            totalX += n.x
            totalY += n.y
        }

        average.x = totalX / size
        average.y = totalY / size
    }

    /**
     * Returns the minimum gap between connect attempts by local hour and minute. 8:15 gives 70 s,
     * 9:31 gives 120 s, 6:40 and 22:10 give 10 minutes, and 23:10 or 3:00 give 30 minutes. The
     * ranges 7:00–9:30, 11:30–13:59 and 17:30–21:30 include their end minutes.
     */
    private fun computeCheckInterval(): Long {
        calendar.timeInMillis = System.currentTimeMillis()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // 7:00 ~ 9:30、11:30 ~ 14:00、17:30 ~ 21:30 间隔70秒
        // 6点、22点 间隔10分钟
        // 其余 7:00 ~ 22:00 间隔120秒
        // 23:00 ~ 6:00 间隔30分钟

        return if (hour >= 7 && (hour < 9 || hour == 9 && minute <= 30)
                || (hour > 11 || hour == 11 && minute >= 30) && hour < 14
                || (hour > 17 || hour == 17 && minute >= 30) && (hour < 21 || hour == 21 && minute <= 30)) {
            70 * 1000L
        } else if (hour == 6 || hour == 22) {
            10 * 60 * 1000L
        } else if (hour > 5 && hour <= 22) {
            120 * 1000L
        } else {
            30 * 60 * 1000L
        }
    }

    /**
     * Holds the service only weakly, and each message is dropped once the service has been
     * collected.
     */
    private class ServiceHandler(service: CarBleService) : Handler(Looper.getMainLooper()) {
        private val mRef: WeakReference<CarBleService>
        private val mMaxRetryCount = 3
        /**
         * Counts LOOP_CONNECT rounds from 1. Rounds continue while it is at most mMaxRetryCount,
         * and a new round is scheduled only while it is below that.
         */
        private var mRetryCount = 1
        /**
         * Uptime of the last started attempt. At 0, the gates in tryToConnect pass as soon as
         * uptime exceeds the interval.
         */
        private var lastConnectTime = 0L

        var enableAutoConnect = false

        init {
            mRef = WeakReference(service)
        }

        /**
         * Called on bind, rebind, unbind and destroy, together with clearing the queue.
         */
        fun reset() {
            mRetryCount = 1
            enableAutoConnect = false
            lastConnectTime = 0L
        }

        /**
         * retryCount sets how many LOOP_CONNECT rounds follow: 1 gives rounds at counts 1, 2 and
         * 3, and 2 gives two rounds.
         */
        fun tryToConnect(retryCount: Int = 1) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "----tryToConnect -- enableAutoConnect = $enableAutoConnect")
            }
            if (!enableAutoConnect) {
                return
            }
            val ble = CarBleController.getInstance()
            if (ble.isConnectionActive || ble.isConnecting) {
                NiuLog.warn(TAG, "----tryToConnect, connected or in connecting")
                return
            }
            // Uses uptime, so time spent in deep sleep does not count toward either gate.
            val now = SystemClock.uptimeMillis()
            // 60秒以内不重复连接
            if (lastConnectTime + 60 * 1000 > now) {
                return
            }

            val service = mRef.get() ?: return

            // This second gate is checked after the 60 s one, so the gap between attempts is
            // whichever of the two is larger.
            val computeCheckInterval = service.computeCheckInterval()

            // 没到点，不执行
            if (lastConnectTime + computeCheckInterval > now) {
                return
            }

            if (NiuLog.isPrinterSet()) {
                NiuLog.verbose(TAG, "----tryToConnect ---->>>>>>>>>>>>>>--------TO CONNECT")
            }
            lastConnectTime = SystemClock.uptimeMillis()

            mRetryCount = retryCount
            // Removing the pending loop first keeps at most one LOOP_CONNECT chain running.
            removeMessages(LOOP_CONNECT)
            sendEmptyMessageDelayed(LOOP_CONNECT, 1000L)
        }

        override fun handleMessage(msg: Message) {
            val service = mRef.get() ?: return
            when (msg.what) {
                ENABLE_AUTO_CONNECT -> {
                    NiuLog.info(TAG, "----handleMessage---ENABLE_AUTO_CONNECT")
                    enableAutoConnect = true
                    // Starts the count at 2, so a LOOP_CONNECT already queued runs two more
                    // rounds; this case sends no LOOP_CONNECT itself.
                    mRetryCount = mMaxRetryCount - 1
                    service.startMonitor()
                }

                TRY_FAST -> {
                    NiuLog.info(TAG, "----handleMessage---TRY_FAST , enableAutoConnect=$enableAutoConnect")
                    enableAutoConnect = true
                    mRetryCount = 1
                    removeMessages(LOOP_CONNECT)

                    // While a connection is in progress, the first fast round waits 15 s instead
                    // of 2 s.
                    val connecting = CarBleController.getInstance().isConnecting
                    if (connecting) {
                        sendMessageDelayed(obtainMessage(LOOP_CONNECT, "fast"), 15 * 1000L)
                    } else {
                        sendMessageDelayed(obtainMessage(LOOP_CONNECT, "fast"), 2 * 1000L)
                    }
                    service.startMonitor()
                }

                TRY_LOOP -> {
                    NiuLog.info(TAG, "----handleMessage---TRY_LOOP")
                    // tryToConnect(2) still goes through all its throttling gates and may do
                    // nothing.
                    tryToConnect(2)
                    val ble = CarBleController.getInstance()
                    if (!ble.isConnectionActive) {
                        service.startMonitor()
                    }
                }

                STOP_AUTO_CONNECT -> {
                    NiuLog.info(TAG, "----handleMessage---STOP_AUTO_CONNECT")
                    removeMessages(LOOP_CONNECT)
                    mRetryCount = 1
                    // With the flag cleared, any LOOP_CONNECT still in flight returns at its first
                    // check.
                    enableAutoConnect = false
                    service.cancelMonitor()
                }

                LOOP_CONNECT -> {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.verbose(TAG, "----handleMessage---LOOP_CONNECT  mRetryCount = $mRetryCount enableAutoConnect = $enableAutoConnect")
                    }
                    if (!enableAutoConnect) {
                        return
                    }

                    // The limit is checked before rescheduling, so a chain stops at the round
                    // after the count passes mMaxRetryCount.
                    if (mRetryCount > mMaxRetryCount) {
                        return
                    }

                    // The check uses ==, which on a String compares content. A "fast" tag is
                    // carried on to later rounds, and an activity being started also selects the
                    // 20 s delay.
                    if (mRetryCount < mMaxRetryCount) {
                        //第一次被唤起用较短时间，后面都是30秒唤起一次
                        //而当有业务界面启动的时候,优先用TRY_FAST的消息逻辑
                        if (msg.obj == "fast" || ActivityStack.getInstance().startedCount > 0) {
                            NiuLog.warn(TAG, "----handleMessage---LOOP_CONNECT WITH FAST")
                            //如果是首次用快速回连逻辑，就缩短消息延迟, 保证快速搜到
                            sendMessageDelayed(obtainMessage(LOOP_CONNECT, "fast"), 20 * 1000L)
                        } else {
                            sendEmptyMessageDelayed(LOOP_CONNECT, 30 * 1000L)
                        }
                    }
                    // The count is raised before the connection check, so rounds that find a live
                    // or pending connection still use up retries.
                    mRetryCount++
                    val ble = CarBleController.getInstance()
                    if (ble.isConnectionActive || ble.isConnecting) {
                        NiuLog.warn(TAG, "----handleMessage---LOOP_CONNECT connected or in connecting")
                        return
                    }

                    // The service only asks the client; the actual connect is left to the client
                    // that stored its replyTo via message 10.
                    val messenger = service.clientMessenger
                    messenger?.let {
                        // 通知客户端查询连接状态
                        val newMessage = Message.obtain(null, 20)
                        try {
                            it.send(newMessage)
                        } catch (e: RemoteException) {
                            NiuLog.printStackTrace(e)
                        }
                    }

                }

                // TO_SERVER_CONNECT_STATE_CHANGED
                11 -> {
                    // Message 11 refreshes the notification text, then stops the loop and
                    // monitoring once connected, or restarts monitoring if auto-connect is on.
                    NiuLog.debug(TAG, "----handleMessage---TO_SERVER_CONNECT_STATE_CHANGED, enableAutoConnect=$enableAutoConnect")
                    service.updateNotification()
                    val ble = CarBleController.getInstance()
                    if (ble.isConnectionActive) {
                        removeMessages(LOOP_CONNECT)
                        service.cancelMonitor()
                    } else if (enableAutoConnect) {
                        service.startMonitor()
                    }
                }

                // TO_SERVER_NOTICE_CONNECT_SUCCESS
                10 -> {
                    NiuLog.info(TAG, "----handleMessage---TO_SERVER_NOTICE_CONNECT_SUCCESS")
                    // Only the most recent sender's replyTo is kept; it may be null if that
                    // message had no replyTo.
                    service.clientMessenger = msg.replyTo
                }
            }
        }
    }

    /**
     * LOOP_CONNECT is private because only the handler schedules it; clients send the public codes
     * here plus the literal codes 10 and 11.
     */
    companion object {
        private const val TAG = "CarBleServiceTag"

        //循环连接
        private const val LOOP_CONNECT = 1

        //启用自动连接功能
        const val ENABLE_AUTO_CONNECT = 2

        //停止自动连接功能
        const val STOP_AUTO_CONNECT = 3

        //快速回连
        const val TRY_FAST = 4

        // 尝试一次连接
        const val TRY_LOOP = 5
    }
}
