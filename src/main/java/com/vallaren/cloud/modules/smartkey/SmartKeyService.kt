/*
 * Runs a foreground service that bound clients talk to through a Messenger, and that paces a
 * reconnect loop for them. Clients send codes to report a successful connection or a state change,
 * or to start or stop fast reconnection. The service answers by sending code 20 to the reply
 * Messenger it got with the success code, asking the client to check its connection. When a
 * gravity sensor exists, the loop sends two checks at 16-second intervals and then goes quiet
 * until a shake, detected from gravity readings, restarts it. The notification icon follows the
 * CarBleController connection and fortification state.
 */
package com.vallaren.cloud.modules.smartkey

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import androidx.core.app.NotificationCompat
import com.vallaren.blesdk.util.Log
import com.vallaren.cloud.R
import com.vallaren.cloud.main.MainActivityNew
import com.vallaren.cloud.modules.carble.CarBleController as SmartKeyServiceManager
import com.vallaren.cloud.utils.LimitSizeList
import com.vallaren.cloud.utils.XYZVector
import java.lang.ref.WeakReference
import kotlin.math.abs

class SmartKeyService : Service(), SensorEventListener {

    companion object {
        private const val TAG = "SmartKeyServiceTag"

        /**常规循环连接*/
        private const val MSG_LOOP_CONNECT = 1

        /**快速自动连接*/
        const val MSG_FAST_AUTO_CONNECT = 2

        /**停止自动连接*/
        const val MSG_STOP_AUTO_CONNECT = 3
    }

    /**
     * Taken from the replyTo of a connect-success message. The loop sends its check requests here.
     * It is dropped on unbind and on destroy.
     */
    private var replyMessenger: Messenger? = null

    /**
     * Non-null only while this service is registered for gravity events. isListeningGravity reads
     * it to decide whether the reconnect loop may stop.
     */
    private var gravitySensor: Sensor? = null

    private val serviceHandler = ServiceHandler(this)
    /**
     * Wraps serviceHandler, so every message a bound client sends is handled on the main looper.
     */
    private val messenger = Messenger(serviceHandler)

    override fun onBind(intent: Intent): IBinder? {
        Log.i(TAG, "onBind")
        // Drops any loop message left from an earlier binding, so a new client starts from its own
        // connect-success or fast-connect message.
        serviceHandler.removeCallbacksAndMessages(null)
        return messenger.binder
    }

    override fun onUnbind(intent: Intent): Boolean {
        Log.i(TAG, "unbinding so destroying self")
        serviceHandler.removeCallbacksAndMessages(null)
        replyMessenger = null
        // The service lives for one binding only: unbinding cancels the loop, forgets the reply
        // channel and leaves the foreground state before stopping itself.
        this.stopForeground(true)
        this.stopSelf()
        return super.onUnbind(intent)
    }

    override fun onRebind(intent: Intent) {
        super.onRebind(intent)
        Log.i(TAG, "onRebind")
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name, which is the same id createNotification passes
            // to the builder. The two must match for the notification to post on O and later.
            val channelId = this.packageName
            val notificationChannel = NotificationChannel(channelId,
                    "NiuSmartBluetoothKeyService", NotificationManager.IMPORTANCE_DEFAULT)
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
        // updateNotification and onDestroy use this same notification id, so updates replace this
        // notification and cancel removes it.
        this.startForeground(603, createNotification())
        listenGravitySensor()
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceHandler.removeCallbacksAndMessages(null)
        replyMessenger = null
        Log.d(TAG, "onDestroy")
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager?.cancel(603)
        cancelListenGravitySensor()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    /**
     * A sliding window of the last 20 gravity samples. aveVector holds their average and is
     * refilled on every event.
     */
    private val gravityList = LimitSizeList<XYZVector>(20)
    private val aveVector = XYZVector()

    /**
     * 检测手机晃动
     */
    override fun onSensorChanged(event: SensorEvent) {
        val sensor = event.sensor
        if (sensor.type == Sensor.TYPE_GRAVITY) {
            // While auto-connect is off, samples are not recorded, so the window may hold old
            // readings when auto-connect is turned back on.
            if (!serviceHandler.isEnableAutoConnect()) {
                return
            }
            val values = event.values
            val x = values[0]
            val y = values[1]
            val z = values[2]

            //将三个轴的加速度分别保存起来,一共是20条数据
            val xyzVector: XYZVector
            // When the window is full, the oldest vector is removed and reused for the new sample
            // instead of allocating a new one per event.
            if (this.gravityList.size >= this.gravityList.maxSize) {
                xyzVector = this.gravityList.removeFirst()
                xyzVector.x = x
                xyzVector.y = y
                xyzVector.z = z
            } else {
                xyzVector = XYZVector(x, y, z)
            }

            this.gravityList.add(xyzVector)

            //求出三个轴的加速度平均值
            calculateAveVector(this.aveVector, this.gravityList)

            // The average includes the current sample, which weakens a jump. With 19 readings of z
            // = 9.8 and a new z = 10.8, the average is 9.85 and deltaZ is 0.95, so it counts as a
            // shake. A jump of exactly 0.8 gives 0.76, which does not.
            val deltaX = abs(x - this.aveVector.x)//当前值与平均值之间的变化量
            val deltaY = abs(y - this.aveVector.y)
            val deltaZ = abs(z - this.aveVector.z)

            //当有一个方向的变化大于0.8,就说明手机被晃动了,尝试快速连接
            if (deltaX > 0.8f || deltaY > 0.8f || deltaZ > 0.8f) {
                Log.e(TAG, "---onSensorChanged----晃动")
                // After a reset the count is 1, so further shakes return early in tryFastConnect
                // until the loop has stalled again.
                serviceHandler.tryFastConnect()
            }
        }
    }

    //把列表中的数据加起来求出X,Y,Z三个轴的加速度的平均数
    private fun calculateAveVector(vector: XYZVector, list: LimitSizeList<XYZVector>) {
        // Called only after a sample was added, so list.size is at least 1 and the division is
        // never by zero.
        var xSum = 0f
        var ySum = 0f
        var zSum = 0f
        for (xyzVector in list) {
            xSum += xyzVector.x
            ySum += xyzVector.y
            zSum += xyzVector.z
        }
        vector.x = xSum / list.size
        vector.y = ySum / list.size
        vector.z = zSum / list.size
    }

    private fun listenGravitySensor() {
        Log.w(TAG, "----listenGravitySensor")
        val manager = this.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        if (manager != null) {
            // Without a gravity sensor, gravitySensor stays null and isListeningGravity stays
            // false, so the reconnect loop never stops by itself.
            this.gravitySensor = manager.getDefaultSensor(Sensor.TYPE_GRAVITY)
            if (this.gravitySensor != null) {
                manager.registerListener(this, this.gravitySensor, SensorManager.SENSOR_DELAY_NORMAL)
            } else {
                Log.w(TAG, "----listenGravitySensor-----不支持重力传感器")
            }
        }
    }

    private val isListeningGravity: Boolean
        get() {
            return this.gravitySensor != null
        }

    private fun cancelListenGravitySensor() {
        Log.w(TAG, "----cancelListenGravitySensor")
        if (this.gravitySensor != null) {
            val manager = this.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            manager?.unregisterListener(this, this.gravitySensor)
            this.gravitySensor = null
        }
    }

    /**
     * 更新notification
     */
    private fun updateNotification() {
        Log.d(TAG, "updateNotification")
        val manager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (manager != null) {
            // Rebuilds the notification so its icon follows the current connection state. Message
            // 11 triggers this.
            manager.notify(603, this.createNotification())
        }
    }


    /**
     * 创建前台服务通知
     */
    private fun createNotification(): Notification {
        val intent = Intent(applicationContext, MainActivityNew::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pIntent = PendingIntent.getActivity(applicationContext, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK)

        var iconId: Int
        // The fortification-on icon appears only when connected and isFortificationOff() is false.
        // While disconnected, the off icon is always shown.
        iconId = if (SmartKeyServiceManager.getInstance().isConnected()) {
            if (!SmartKeyServiceManager.getInstance().isFortificationOff()) {
                R.mipmap.ic_ty_fortification_on_master
            } else {
                R.mipmap.ic_ty_fortification_off_master
            }
        } else {
            R.mipmap.ic_ty_fortification_off_master
        }
        val builder = NotificationCompat.Builder(this, this.packageName)
                .setSmallIcon(iconId)
                .setContentIntent(pIntent)
                .setContentTitle(this.resources.getString(R.string.PN_149))
        return builder.build()
    }

    private class ServiceHandler(service: SmartKeyService) : Handler(Looper.getMainLooper()) {

        /**
         * Counts loop ticks since the last reset. Values 1 and 2 keep the loop going; above 2 it
         * stops if a gravity sensor is listening.
         */
        private var mRetryCount = 1

        /**
         * While false, loop ticks and shakes are ignored. Message 3 clears it; messages 2 and 10
         * set it.
         */
        private var enableAutoConnect = true

        /**
         * A weak reference, so delayed messages do not keep a destroyed service alive. Messages
         * that arrive after the service is gone are ignored.
         */
        private val mService: WeakReference<SmartKeyService> = WeakReference(service)

        fun isEnableAutoConnect(): Boolean {
            return enableAutoConnect
        }

        fun setEnableAutoConnect(enableAutoConnect: Boolean) {
            this.enableAutoConnect = enableAutoConnect
        }

        fun tryFastConnect() {
            if (Log.DEBUG)
                Log.i(TAG, "----tryFast--- tryFastConnect=$mRetryCount enableAutoConnect = $enableAutoConnect")
            if (!enableAutoConnect)
                return
            // A shake matters only once the loop has stalled (count above 2). While the loop is
            // still ticking, the existing schedule is kept.
            if (mRetryCount <= 2)
                return
            removeMessages(MSG_LOOP_CONNECT)
            mRetryCount = 1
            // Restarts the loop after 10 seconds. Starting from count 1, it sends two more checks
            // before stalling again.
            sendEmptyMessageDelayed(MSG_LOOP_CONNECT, 10000)
        }

        override fun handleMessage(msg: Message) {
            val service = mService.get()
            if (service != null) {
                when (msg.what) {
                    MSG_LOOP_CONNECT -> {//重连
                        if (Log.DEBUG)
                            Log.v(TAG, "----handleMessage---LOOP_CONNECT  mRetryCount = $mRetryCount enableAutoConnect = $enableAutoConnect")
                        if (!enableAutoConnect) {
                            return
                        }
                        // Trace after message 10: at 16 s, count 1 becomes 2 and a check is sent.
                        // At 32 s, count 2 becomes 3 and a check is sent. At 48 s, count 3 with a
                        // sensor listening ends the loop without sending.
                        if (mRetryCount <= 2 || !service.isListeningGravity) {
                            // The next tick is scheduled before the reply is sent, so the loop
                            // continues even if sending fails.
                            sendEmptyMessageDelayed(MSG_LOOP_CONNECT, 16000)
                            mRetryCount++

                            val replyMessenger = service.replyMessenger
                            if (replyMessenger != null) {
                                // 通知客户端检查连接
                                val reply = Message.obtain(null, 20)
                                try {
                                    replyMessenger.send(reply)
                                } catch (e: RemoteException) {
                                    Log.printStackTrace(e)
                                }

                            }
                        }
                    }
                    11 -> {
                        Log.d(TAG, "----handleMessage---TO_SERVER_CONNECT_STATE_CHANGED")
                        //更新通知
                        service.updateNotification()
                    }
                    10 -> {
                        Log.i(TAG, "----handleMessage---TO_SERVER_NOTICE_CONNECT_SUCCESS")
                        // This is the only place replyMessenger is set, so checks reach a client
                        // only after it sends this code with a replyTo.
                        service.replyMessenger = msg.replyTo

                        enableAutoConnect = true
                        mRetryCount = 1
                        removeMessages(MSG_LOOP_CONNECT)
                        // Restarts the loop from count 1 with the regular 16-second delay.
                        sendEmptyMessageDelayed(MSG_LOOP_CONNECT, 16000)
                    }
                    MSG_FAST_AUTO_CONNECT -> {
                        Log.i(TAG, "----handleMessage---FAST_AUTO_CONNECT")
                        enableAutoConnect = true
                        removeMessages(MSG_LOOP_CONNECT)
                        mRetryCount = 1
                        // The same reset as a connect success, but the first tick comes after 2
                        // seconds.
                        sendEmptyMessageDelayed(MSG_LOOP_CONNECT, 2000)
                    }
                    MSG_STOP_AUTO_CONNECT -> {
                        Log.i(TAG, "----handleMessage---STOP_AUTO_CONNECT")
                        // Cancels the pending tick. With enableAutoConnect false, shakes and
                        // samples are ignored until message 2 or 10 arrives.
                        removeMessages(MSG_LOOP_CONNECT)
                        mRetryCount = 1
                        enableAutoConnect = false
                    }
                }
            }
        }

    }
}
