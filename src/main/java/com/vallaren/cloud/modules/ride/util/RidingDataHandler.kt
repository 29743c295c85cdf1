/*
 * Collects live ride data from location fixes, the gravity sensor and the barometer into one
 * current LocalRidePoint, and feeds it into the active LocalRideTrackPo. A main-looper handler
 * drives two loops. A refresh loop every 1200 ms computes slope, rise and decline and pushes data
 * to the callbacks. A save loop every 3000 ms writes the point and the track through
 * LocalRideTrackHelper. prepare must run first to start location and register sensors; startTrack
 * then begins recording. stopTrack or stopRecording ends it, and destroy releases location,
 * sensors and smoothing windows.
 */
package com.vallaren.cloud.modules.ride.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.map.BaseLocationService
import com.vallaren.cloud.map.GoogleLocationService
import com.vallaren.cloud.modules.ride.bean.LocalRidePoint
import com.vallaren.cloud.modules.ride.bean.LocalRideTrackPo
import com.vallaren.cloud.modules.riding.bean.GoSegment
import com.vallaren.cloud.modules.riding.util.RidingListener
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.utils.BoundedList
import com.vallaren.cloud.utils.DefaultAppNavigator
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.Vector3
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.SoftHandler
import com.vallaren.utils.ThreadUtils
import config.AppEnvironment
import app.common.DeviceType
import event.RideStateChangedEvent
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.min
import kotlin.math.pow
import org.greenrobot.eventbus.EventBus
import maplistener.LocationChangeListener as LocationListener
import maplistener.MapListener

/**
 * Single shared instance. Handler messages are handled on the main looper. Location and sensor
 * callbacks write into the same currentPoint that the refresh and save loops read.
 */
class RidingDataHandler : SoftHandler.MessageListener, LocationListener, SensorEventListener {

    companion object {
        private const val TAG = "RidingDataHandler"

        /**
         * The two handler message codes. Each one re-posts itself, so each forms its own repeating
         * loop until removeMessages or removeCallbacksAndMessages cancels it.
         */
        private const val MSG_REFRESH_POINT = 1
        private const val MSG_SAVE_TRACK = 2

        // 数据采集刷新频率
        private const val REFRESH_INTERVAL = 1200L

        /**
         * Sentinel meaning that pressureElevation or baseElevation holds no reading yet. It is
         * compared by exact equality, so it must only ever be assigned directly and never
         * computed.
         */
        private const val INVALID_VALUE = 10000f

        /**
         * Number of gravity samples averaged into the baseline vector. After calibration the
         * gravity window is reduced to 3 samples for the moving average.
         */
        private const val SENSOR_WINDOW_SIZE = 20

        /**
         * Created eagerly when the class loads, and returned by getInstance; there is no other
         * constructor path in use here.
         */
        private val INSTANCE = RidingDataHandler()


        @JvmStatic
        fun getInstance(): RidingDataHandler {
            return INSTANCE
        }


    }

    /**
     * Receiver for live data. Track updates go to onRidingRealTimeDataChanged while a track
     * exists, and point-only updates go to onOnlyRefreshRealTimeData when none does.
     */
    interface RidingCallback {

        /**
         * 骑行状态改变
         */
        fun onRidingStateChanged(ridingState: Int)

        /**
         * 骑行状态-实时数据
         */
        fun onRidingRealTimeDataChanged(point: LocalRidePoint, track: LocalRideTrackPo)

        /**
         * 仅状态-实时数据（无骑行轨迹时）
         */
        fun onOnlyRefreshRealTimeData(point: LocalRidePoint)
    }


    /**
     * Bound to the main looper, so handleMessage and all postDelayed blocks run on the main
     * thread, even when a message is sent from the background thread in markSegment.
     */
    private val handler = SoftHandler(this, Looper.getMainLooper())
    // 定位服务
    private var locationClient: GoogleLocationService? = null
    // 骑行监听器
    private var ridingListener: RidingListener? = null
    // 数据接收器
    private var ridingCallback: RidingCallback? = null
    /**
     * Downstream receiver that onLocationChanged forwards every non-null fix to, after this class
     * has processed it.
     */
    private var locationListener: LocationListener? = null
    /**
     * Told after startLocation whether permissions and GPS allowed updates to start.
     */
    private var activateListener: MapListener? = null
    // 当前轨迹
    private var currentTrack: LocalRideTrackPo? = null
    // 当前位置信息
    private val currentPoint: AtomicReference<LocalRidePoint> = AtomicReference()
    // 最新海拔序列
    private val altitudeWindow: BoundedList<Float> = BoundedList(8)


    // 气压传感器
    private var pressureSensor: Sensor? = null
    // 气压海拔序列
    private val pressureWindow = BoundedList<Float>(20)
    // 当前海拔（10000 表示无效）
    private var pressureElevation = INVALID_VALUE
    // 基准海拔（10000 表示无效）
    private var baseElevation = INVALID_VALUE
    // 重力传感器
    private var gravitySensor: Sensor? = null
    // 基准向量
    private var baseVector: Vector3? = null
    // 当前平均重力向量
    private val dipVector = Vector3()
    // 重力数据序列
    private val gravityWindow = BoundedList<Vector3>(SENSOR_WINDOW_SIZE)
    // 大气温度（℃）
    private var temperature = MetricUtils.getMonthlyDayFactor()
    // 最大限速值
    private var maxSpeed = 27.5f
    // 最新5个点（用于计算坡度）
    private val recentPoints = BoundedList<LocalRidePoint>(5)
    private var sensorManager: SensorManager? = null
    // 定位数据 预热次数
    private var warmupCount = 0
    // 上次定位点
    private var lastLocation: Location? = null
    // 上次定位的时间点
    private var lastLocationTime = 0L
    // 上次重力感应时间
    private var lastGravityTime = 0L
    // 上次气压计时间
    private var lastPressureTime = 0L
    // 定时刷新里程计数器
    private var refreshCounter = 0

    // 骑行类型
    private var ridingType = 0


    /**
     * Always false when AppEnvironment.IS_DOMESTIC is set, whatever the loaded track says. The
     * same gate applies to isRidingBySn, rideState and updateBatteryStatus.
     */
    val isRiding: Boolean
        get() = if (AppEnvironment.IS_DOMESTIC) {
            false
        } else currentTrack?.isRiding ?: false

    fun isRidingBySn(sn: String): Boolean {
        if (AppEnvironment.IS_DOMESTIC) {
            return false
        }
        return getTrackBySn(sn)?.isRiding ?: false
    }

    val rideState: Int
        // 获取骑行状态
        get() = if (AppEnvironment.IS_DOMESTIC) {
            0
        } else currentTrack?.rideState ?: 0

    fun isLocationReady(context: Context): Boolean {
        return DeviceUtils.hasAllLocationPermissions(context) && DeviceUtils.isGpsEnabled(context)
    }

    val isRidingType2: Boolean
        get() = ridingType == 2

    /**
     * Used to decide whether a stopped track is kept. Callers must read it before stopTrack or
     * stopRecording, because those set currentTrack to null and this would then return false.
     */
    val isValidTrack: Boolean
        get() {
            val localRideTrack: LocalRideTrackPo = currentTrack?: return false
            if (NiuLog.isPrinterSet()) {
                NiuLog.verbose(TAG, "isValidTrack--" + localRideTrack.ridePointCount + "   " + localRideTrack.mileage)
            }
            // Needs at least two saved points and positive mileage. For example, a track with 5
            // points and 0 km of mileage is invalid.
            return localRideTrack.ridePointCount >= 2 && localRideTrack.mileage > 0
        }

    /**
     * Resets both handler loops and starts a fresh current point before location and sensors
     * start, so the first refresh 500 ms later has a point to publish. Calling it again
     * re-registers this listener with the SensorManager.
     */
    fun prepare(context: Context) {
        NiuLog.verbose(TAG, "----prepare-----")
        handler.removeMessages(MSG_REFRESH_POINT)
        handler.removeMessages(MSG_SAVE_TRACK)
        carryOverPoint()

        startLocation(context)
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val mSensorManager = sensorManager
        if (null != mSensorManager) {
            gravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)
            pressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)
            // 重力传感器
            gravitySensor?.also {
                mSensorManager.registerListener(
                    this,
                    it,
                    SensorManager.SENSOR_DELAY_UI
                )
            } ?: kotlin.run {
                NiuLog.warn(TAG, "----prepare-----不支持或不使用重力传感器")
            }

            // 气压表
            pressureSensor?.also {
                mSensorManager.registerListener(
                    this,
                    it,
                    SensorManager.SENSOR_DELAY_UI
                )
            } ?: kotlin.run {
                NiuLog.warn(TAG, "----prepare-----不支持或不使用气压传感器")
            }
        }

        // 获取大气温度
        val temperature = AppSettingsStore.getTemperature()
        // A stored temperature of exactly 100.0 is treated as unset and replaced by
        // MetricUtils.getMonthlyDayFactor(). The value feeds the barometric altitude formula in
        // onSensorChanged.
        this.temperature =
            if (temperature == 100.0f) MetricUtils.getMonthlyDayFactor() else temperature

        handler.sendEmptyMessageDelayed(MSG_REFRESH_POINT, 500L)
    }

    fun setRidingListener(ridingListener: RidingListener?) {
        this.ridingListener = ridingListener
    }

    fun setLocationListener(locationListener: LocationListener?) {
        this.locationListener = locationListener
    }

    fun setRidingType(ridingType: Int) {
        this.ridingType = ridingType
    }

    fun setActivateListener(activateListener: MapListener?) {
        this.activateListener = activateListener
    }

    fun setRidingCallback(ridingCallback: RidingCallback?) {
        this.ridingCallback = ridingCallback
    }

    fun setTemperature(temperature: Float) {
        this.temperature = temperature
    }

    // 开始骑行
    fun startTrack(sn: String): LocalRideTrackPo {
        NiuLog.verbose(TAG, "----start-----")
        // Reuses a track already loaded by init for resumption; otherwise a new one is created.
        // The sn is overwritten in both cases.
        val localRideTrack = currentTrack ?: LocalRideTrackPo()
        localRideTrack.sn = sn

        currentTrack = localRideTrack
        if (null == currentPoint.get()) {
            carryOverPoint()
        }

        // Starting needs a non-null current point, which the carryOverPoint call above guarantees.
        // Its speed v, in km/h, is handed to the track.
        localRideTrack.start(sn, currentPoint.get().v)

        handler.removeMessages(MSG_REFRESH_POINT)
        handler.removeMessages(MSG_SAVE_TRACK)
        // The save loop is offset 300 ms after the refresh loop, so the first save sees a point
        // that has already been through one refresh.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_POINT, REFRESH_INTERVAL)
        handler.sendEmptyMessageDelayed(MSG_SAVE_TRACK, REFRESH_INTERVAL + 300)

        // The state notification is delayed by 200 ms and reports isValid as true. The real-time
        // callback and the RideStateChangedEvent below go out immediately.
        handler.postDelayed({ notifyRidingState(localRideTrack.rideState, true) }, 200)
        ridingCallback?.onRidingRealTimeDataChanged(currentPoint.get(), localRideTrack)
        EventBus.getDefault().post(RideStateChangedEvent())
        return localRideTrack
    }

    // 停止骑行
    fun stopTrack(): LocalRideTrackPo? {

        NiuLog.debug(TAG, "----stop---")
        // Cancels both loops and any pending posted notification. The elevations reset to the
        // sentinel so the next ride recalibrates its rise and decline baseline.
        handler.removeCallbacksAndMessages(null)
        pressureElevation = INVALID_VALUE
        baseElevation = INVALID_VALUE
        refreshCounter = 0

        locationClient?.cancelNotification(ActivityStack.instance.application)

        // With no track, it only rolls the current point, reports state 3 and restarts the
        // point-only refresh if a callback is attached. It returns null so callers know nothing
        // was stopped.
        if (null == currentTrack) {
            carryOverPoint(true)
            notifyRidingState(3)
            if (null != ridingCallback) {
                handler.sendEmptyMessageDelayed(MSG_REFRESH_POINT, 500)
            }
            EventBus.getDefault().post(RideStateChangedEvent())
            return null
        }
        val localRideTrack = currentTrack

        // The track is detached before carryOverPoint(true), so the new point does not copy its
        // mileage or elevation. The old point cPoint is kept to finish the track.
        currentTrack = null
        val cPoint = currentPoint.get()
        carryOverPoint(true)

        var point: LocalRidePoint? = null
        if (null != cPoint) {
            // The final point is force-refreshed into the track. It is saved only if it has
            // non-zero coordinates, because saveTrack returns without writing anything when point
            // is null.
            localRideTrack!!.refreshTrack(cPoint, true)
            if (cPoint.latitude != 0.0 && cPoint.longitude != 0.0) {
                point = cPoint
            }
        }
        // stop() is called before saving, so the persisted rideState is the stopped one.
        // stopRecording skips this call and saves the track in its current state.
        localRideTrack!!.stop()

        saveTrack(localRideTrack, point)

        notifyRidingState(localRideTrack.rideState)
        if (null != ridingCallback) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH_POINT, 500)
        }
        EventBus.getDefault().post(RideStateChangedEvent())
        return localRideTrack
    }

    // 仅停止位置
    private fun stopLocation() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "stopLocation  $locationClient")
        }
        val localRideTrackPo = locationClient
        if (null != localRideTrackPo) {
            localRideTrackPo.cancelNotification(ActivityStack.instance.application)
            localRideTrackPo.stopLocation()
            localRideTrackPo.release()
            localRideTrackPo.setLocationListener(null)
        }
        locationClient = null
    }

    // 停止骑行轨迹
    fun stopBackgroundTrack(context: Context, sn: String, isSkipSave: Boolean) {

        val localRideTrack = currentTrack
        if (localRideTrack != null && localRideTrack.isRiding) {
            // An empty sn matches any car. A non-empty sn that belongs to a different car leaves
            // the current ride untouched.
            if (sn.isNotEmpty() && sn != currentTrack?.sn) {
                return
            }

            // Captured before stopTrack, which clears currentTrack and would make isValidTrack
            // return false.
            val isValid = isValidTrack

            val deletePo = stopTrack()
            // 清空数据
            destroy()
            NiuLog.error(TAG, "stopLocalRideTrackBackgroundIfExists, isValidTrack=$isValid")
            // Normally the helper decides what to do from validity. With isSkipSave the stopped
            // track is deleted outright, and nothing is deleted if stopTrack returned null.
            if (!isSkipSave) {
                LocalRideTrackHelper.handleTrackAfterStop(context, isValid, deletePo)
            } else {
                deletePo?.let { LocalRideTrackHelper.deleteTrack(context, it) }
            }
            return
        }
        NiuLog.warn(TAG, "stopLocalRideTrackBackgroundIfExists, no riding track")
    }

    // 停止记录数据
    fun stopRecording(): LocalRideTrackPo? {
        NiuLog.debug(TAG, "----stopRecordData---")
        handler.removeCallbacksAndMessages(null)
        pressureElevation = INVALID_VALUE
        baseElevation = INVALID_VALUE
        refreshCounter = 0
        locationClient?.cancelNotification(ActivityStack.instance.application)
        if (null == currentTrack) {
            carryOverPoint(true)
            notifyRidingState(2, false)
            if (null != ridingCallback) {
                handler.sendEmptyMessageDelayed(MSG_REFRESH_POINT, 500)
            }
            EventBus.getDefault().post(RideStateChangedEvent())
            return null
        }
        // Validity is taken before currentTrack is cleared. Unlike stopTrack, this path passes it
        // to notifyRidingState and does not call the track's stop().
        val isValid = isValidTrack

        val localRideTrack = currentTrack
        currentTrack = null
        val cPoint = currentPoint.get()
        carryOverPoint(true)
        var point: LocalRidePoint? = null
        if (null != cPoint) {
            localRideTrack!!.refreshTrack(cPoint, true)
            if (cPoint.latitude != 0.0 && cPoint.longitude != 0.0) {
                point = cPoint
            }
        }

        // The track is saved without stop(), keeping its current rideState. If that state is 2,
        // saveTrack writes only the track record and no point.
        saveTrack(localRideTrack!!, point)

        notifyRidingState(localRideTrack.rideState, isValid)
        if (null != ridingCallback) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH_POINT, 500)
        }
        EventBus.getDefault().post(RideStateChangedEvent())
        return localRideTrack
    }

    // 加载已有路径中尚未结束的轨迹
    fun init(context: Context, sn: String) {
        NiuLog.info(TAG, "init sn = $sn")
        // An empty sn drops any current track without stopping or saving it.
        if (sn.isEmpty()) {
            NiuLog.warn(TAG, "init sn is null!")
            currentTrack = null
            return
        }
        // Repeated init for the same car keeps the in-memory track rather than reloading it from
        // storage.
        if (null != currentTrack && sn == currentTrack?.sn) {
            NiuLog.debug(TAG, "init: same car!")
            return
        }
        // 加载轨迹
        currentTrack = LocalRideTrackHelper.findLatestTrackBySn(context, sn)
        // Only a stored track that is still riding is resumed. A finished one is discarded so
        // startTrack creates a new track.
        if (null != currentTrack) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(TAG, "init: mLocalRideTrackPo = " + JsonUtils2.toJsonString(currentTrack))
            }
            if (currentTrack!!.isRiding) {
                NiuLog.error(TAG, "init: mLocalRideTrackPo is riding!")
                // A resumed track left in state 2 for more than 30 minutes is stopped here.
                // Pending handler work is then cleared, because checkAutoStop may have scheduled a
                // refresh.
                if (checkAutoStop(currentTrack!!)) {
                    NiuLog.error(TAG, "init: mLocalRideTrackPo 自动结束!")
                    // 超过时间自动结束,退出所有任务
                    handler.removeCallbacksAndMessages(null)
                }

            } else {
                NiuLog.error(TAG, "init: mLocalRideTrackPo is stop!")
                currentTrack = null
            }
        } else {
            NiuLog.debug(TAG, "init: mLocalRideTrackPo is null!")
        }
        EventBus.getDefault().post(RideStateChangedEvent())
    }

    // 刷新最大速度
    fun updateMaxSpeed(carManageBean: CarManageBean) {
        // These caps are compared against Location.speed in metres per second inside
        // onLocationChanged. For example, 12.5 becomes 45 km/h once multiplied by 3.6 for the
        // point's v.
        if (DeviceType.isKickScooter(carManageBean.productType)) {
            maxSpeed = 16.7f
        } else if (carManageBean.useCanProtocol()) {
            maxSpeed = 27.8f
        } else {
            val modelName = carManageBean.skuName
            if (DeviceType.isNgt(modelName)) {
                maxSpeed = 22.2f
            } else if (DeviceType.startsWithN(modelName)) {
                maxSpeed = 13.8f
            } else {
                maxSpeed = 12.5f
            }
        }
    }

    // 标记打点
    fun markPoint() {
        NiuLog.info(TAG, "触发打点")
        currentPoint.get()?.let {
            // The mark stays on the current point until the next save. MSG_SAVE_TRACK then writes
            // this point and replaces it with a clone whose mark is 0.
            it.mark = 1
        }
        // Sending MSG_SAVE_TRACK saves right away. The save handler removes the queued save and
        // restarts the 3000 ms cycle from now.
        if (isRiding) {
            handler.sendEmptyMessage(MSG_SAVE_TRACK)
        }
    }

    // 触发分段
    fun markSegment(index: Int, distance: Long, duration: Long) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "触发分段：序号" + index + " 距离" + distance * 100 + "m 时长" + duration / 100 + "s")
        }
        // A negative index or a zero duration is ignored entirely. Otherwise the segment index is
        // stamped on the current point so the next saved point carries it.
        if (index >= 0 && duration != 0L) {
            currentPoint.get()?.let {
                it.seg_index = index
            }
            val localRideTrack = currentTrack
            if (localRideTrack != null && localRideTrack.isRiding) {
                // The save message is posted from a background thread but handled on the main
                // looper. The segment file write stays on the background thread and uses a track
                // captured before the call.
                ThreadUtils.executeAsync {
                    handler.sendEmptyMessage(MSG_SAVE_TRACK)
                    val segment = GoSegment()
                    segment.index = index
                    // The stored segment uses different scalings from the log line above: mileage
                    // is distance divided by 10, and duration is multiplied by 10.
                    segment.mileage = distance / 10f
                    segment.duration = duration * 10
                    LocalRideTrackHelper.saveTrackSegment(localRideTrack.pointFilePath, segment)
                }
            }
        }
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // The refresh loop publishes the current point every REFRESH_INTERVAL. When no point
            // exists, it creates one, and that new point is published on the next tick.
            MSG_REFRESH_POINT -> {
                val point = currentPoint.get()
                if (null != point) {
                    // 计算坡度
                    if (recentPoints.size < 5) {
                        point.slope = 0
                    } else {
                        // With 5 stored points this is index 1, the fourth-latest earlier point.
                        // Slope is measured over that span, not between neighbouring points.
                        val prevPoint = recentPoints[recentPoints.size - 4]
                        val diffMileage = point.mileage - prevPoint.mileage
                        val diffElev = abs(point.elevation - prevPoint.elevation)
                        // Small climbs are ignored. An elevation change of 0.85 m or less, or no
                        // gain in mileage, gives a slope of 0.
                        if (diffMileage > 0f && diffElev > 0.85f) {
                            // 里程单位为km，海拔单位为m
                            var sinV = diffElev.toDouble() / (1000 * diffMileage)
                            if (sinV < -0.5) {
                                sinV = -0.5
                            } else if (sinV > 0.5) {
                                sinV = 0.5
                            }
                            // Because of the clamp to ±0.5, the largest reported slope is
                            // asin(0.5) = 30°.
                            point.slope = (abs(asin(sinV)) / Math.PI * 180).toInt()
                        } else {
                            point.slope = 0
                        }
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.debug(TAG, "diffMileage=$diffMileage diffElev=$diffElev  slope=${point.slope}")
                        }
                    }
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.warn(TAG, "REFRESH_TRACK:" + JsonUtils2.toJsonString(point))
                    }
                    // 与上一个点海拔相差过大时修正上一个点
                    if (recentPoints.size > 0) {
                        val lastPoint = recentPoints[recentPoints.size - 1]
                        if (abs(point.elevation - lastPoint.elevation) >= 10f) {
                            lastPoint.elevation = point.elevation
                        }
                    }
                    // The point is added by reference, so later sensor and location writes to this
                    // same object also show in recentPoints until the save loop swaps in a clone.
                    recentPoints.add(point)
                    val track = currentTrack
                    if (null != track) {
                        // Mileage and speed reach the track every tick. Rise and decline are
                        // applied only every 4th tick, which is about every 4.8 s.
                        refreshCounter++
                        track.refreshTrack(point, false)
                        if (refreshCounter >= 4) {
                            refreshCounter = 0
                            if (baseElevation != INVALID_VALUE) {
                                // The difference between the current barometric (or GPS-fallback)
                                // elevation and the elevation captured four ticks earlier. It is
                                // applied only once a baseline exists.
                                track.refreshRisingAndDecline(pressureElevation - baseElevation)
                            }
                            baseElevation = pressureElevation
                        }
                        ridingCallback?.onRidingRealTimeDataChanged(point, track)
                        // When auto-stop fires, the loop is not re-posted here. checkAutoStop has
                        // already scheduled a refresh or destroyed the handler state.
                        if (checkAutoStop(track)) {
                            return
                        }
                    } else {
                        ridingCallback?.onOnlyRefreshRealTimeData(point)
                    }
                } else {
                    carryOverPoint()
                }
                // Runs in both branches except the auto-stop return, so the loop keeps going
                // whether or not a track exists.
                handler.sendEmptyMessageDelayed(MSG_REFRESH_POINT, REFRESH_INTERVAL)
            }
            MSG_SAVE_TRACK -> {
                // Removes any queued duplicate, for example one sent by markPoint or markSegment,
                // so exactly one 3000 ms cycle remains.
                handler.removeMessages(MSG_SAVE_TRACK)
                val point = currentPoint.get()
                if (null != point) {
                    // A clone with mark cleared becomes the live point. The original, which may
                    // still carry mark = 1, is the one refreshed and saved below.
                    currentPoint.set(point.clone().also { it.mark = 0 })
                    val track = currentTrack
                    if (null != track) {
                        // Each save refreshes the track with the point first, using the true flag.
                        // stopTrack uses the same flag for the final point.
                        track.refreshTrack(point, true)
                        saveTrack(track, point)
                    }
                }
                // Re-armed even when there is no point or track, so saving resumes on its own once
                // a track appears.
                handler.sendEmptyMessageDelayed(MSG_SAVE_TRACK, 3000L)
            }
        }
    }


    override fun onSensorChanged(event: SensorEvent?) {

        if (event == null) {
            return
        }

        // Gravity samples are throttled to one every 170 ms of uptime. Pressure samples below are
        // throttled to one every 400 ms.
        if (event.sensor.type == Sensor.TYPE_GRAVITY) {

            // 至少间隔170ms
            if (lastGravityTime + 170 > SystemClock.uptimeMillis()) {
                return
            }
            lastGravityTime = SystemClock.uptimeMillis()

            val valueX = event.values[0]
            val valueY = event.values[1]
            val valueZ = event.values[2]

            // Calibration phase: the first 20 samples are collected, and their average becomes
            // baseVector, the upright reference that all later tilt is measured from.
            if (null == baseVector) {
                if (gravityWindow.limit != SENSOR_WINDOW_SIZE) {
                    gravityWindow.limit = SENSOR_WINDOW_SIZE
                }
                if (gravityWindow.size < gravityWindow.limit) {
                    // 未满
                    gravityWindow.add(Vector3(valueX, valueY, valueZ))
                }
                if (gravityWindow.size == gravityWindow.limit) {
                    // 已满
                    baseVector = Vector3()
                    averageVector(baseVector!!, gravityWindow)
                    // 限制窗口为3
                    gravityWindow.limit = 3
                    // From here on the window keeps a 3-sample moving average. destroy clears
                    // baseVector, so the next session calibrates again.
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.error(
                            TAG,
                            "---onSensorChanged----mBaseVector=" + JsonUtils2.toJsonString(baseVector)
                        )
                    }
                }

            } else {

                // 将最新的数据放入到计算窗口里
                val addV: Vector3 = if (gravityWindow.size >= gravityWindow.limit) {
                    // When the window is full, the oldest vector object is reused for the new
                    // reading instead of allocating a new one.
                    val v = gravityWindow.removeFirst()
                    v.x = valueX
                    v.y = valueY
                    v.z = valueZ
                    v
                } else {
                    Vector3(valueX, valueY, valueZ)
                }
                gravityWindow.add(addV)

                // Tilt is written only onto an existing current point. Without one, the sample
                // still enters the window but nothing is computed.
                currentPoint.get()?.let { point ->
                    // 计算平均值
                    averageVector(dipVector, gravityWindow)
                    // 最新加速度平均
                    val newV = dipVector
                    // 基准向量
                    val touchV = baseVector!!

                    // The reset to 0 means the tilt from a previous sample does not persist when
                    // no axis differs from baseline by more than 0.8.
                    point.dipAngle = 0
                    // Each raw axis is compared with the baseline. Tilt is computed only if at
                    // least one axis moved by more than 0.8 m/s².
                    val xChanged = abs(valueX - touchV.x) > 0.8f
                    val yChanged = abs(valueY - touchV.y) > 0.8f
                    val zChanged = abs(valueZ - touchV.z) > 0.8f
                    // 只要任何一个以上有变化就要计算
                    if (xChanged || yChanged || zChanged) {
                        // 获取余弦值
                        var cosV =
                            (touchV.x * newV.x + touchV.y * newV.y + touchV.z * newV.z).toDouble() / (touchV.length() * newV.length())
                        // cos 输入只允许[-1,1]
                        if (cosV < -1.0) {
                            // The cosine is clamped because float rounding can push it just
                            // outside acos's domain, which would yield NaN.
                            cosV = -1.0
                        } else if (cosV > 1.0) {
                            cosV = 1.0
                        }
                        // The angle is between baselineVector and the 3-sample average dipVector.
                        // Example: baseline (0, 9.8, 0) against an average of (4.9, 8.49, 0) gives
                        // about 30°.
                        var dip = abs(Math.toDegrees(acos(cosV)))

                        // 不大于90°倾斜角
                        if (dip > 90) {
                            // Folds angles above 90° back by subtracting 90. For example, 120°
                            // becomes 30°.
                            dip -= 90
                        }

                        // Returning here leaves dipAngle at 0, so tilts under 5° are reported as
                        // level.
                        if (dip < 5.0) {
                            // 倾斜角小于5°视为无倾斜
                            point.dipAngle = 0
                            return
                        }

                        if (yChanged && xChanged) {
                            // 左右或前后倾斜
                            if (abs(valueX) - abs(valueY) > 0) {
                                // When the x magnitude dominates, the full angle is used.
                                // Otherwise the angle is scaled by the share of (x² + z²) in the
                                // total.
                                point.dipAngle = dip.toInt()
                            } else {
                                // Example: x = 4.9, y = 8.49, z = 0 gives 24.01 / 96.1 × 30° ≈
                                // 7.5, stored as 7.
                                point.dipAngle =
                                    (dip * (valueX * valueX + valueZ * valueZ) / (valueX * valueX + valueY * valueY + valueZ * valueZ)).toInt() // 左右偏移分量
                            }
                            // The sign follows the raw x reading: negative x gives a negative
                            // dipAngle. A change on y alone produces no tilt at all.
                            if (valueX < 0) {
                                point.dipAngle = -point.dipAngle
                            }
                        } else if (!yChanged && xChanged) {
                            // 只左右倾斜
                            point.dipAngle = dip.toInt()
                            if (valueX < 0) {
                                point.dipAngle = -point.dipAngle
                            }
                        }
                    }

                }


            }
        } else if (event.sensor.type == Sensor.TYPE_PRESSURE) {
            // Pressure samples are ignored until a current point exists, so pressureWindow does
            // not fill before the ride data starts.
            if (lastPressureTime + 400 > SystemClock.uptimeMillis()) {
                return
            }
            lastPressureTime = SystemClock.uptimeMillis()
            if (null == currentPoint.get()) {
                return
            }
            // 压力值
            val altitude = event.values[0]
            // 公式：H = ((1013.25/p)^(1/5.275) - 1) * (t+273.15) / 0.0065
            // H是海拔，单位是米；p是大气压强，单位是百帕；t是气温，单位是摄氏度。
            val tempAltitude =
                (((1013.25 / altitude).pow(0.1895734597156398) - 1) * (temperature + 273.15)).toFloat() / 0.0065f

            // 与上一个值相差过大时取平均
            val calcAltitude =
                if (pressureWindow.size > 0 && abs(pressureWindow.last() - tempAltitude) >= 10f) {
                    // 取两次平均
                    (tempAltitude + averageElevation(pressureWindow)) / 2f
                } else {
                    // Example: at 1000 hPa and 15 °C the formula gives (1.0025 − 1) × 288.15 /
                    // 0.0065 ≈ 110.8 m. The exponent is the formula's 1/5.275.
                    tempAltitude
                }
            // A reading at least 10 m away from the last entry is first averaged with the window
            // mean. For example, mean 100 and new 120 store 110.
            pressureWindow.add(calcAltitude)


            val avgAltitude = averageElevation(pressureWindow)
            // The baseline is only set after 16 or more samples, which takes at least about 6.4 s
            // given the 400 ms throttle. It stays set until a stop resets it.
            if (baseElevation == INVALID_VALUE && pressureWindow.size > 15) {
                baseElevation = avgAltitude
            }
            // The window average becomes the elevation read by the refresh loop and by
            // carryOverPoint.
            pressureElevation = avgAltitude
        }
    }

    /**
     * Accuracy changes are not used.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    // 定位更新
    override fun onLocationChanged(isAmap: Boolean, location: Location?) {
        if (null == location) {
            return
        }

        val latitude = location.latitude
        val longitude = location.longitude
        // 定位海拔
        val elevation = location.altitude.toFloat()

        // 准确性
        val available = DefaultAppNavigator.isReliableLocation(location)

        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                TAG, "onLocationChanged--" + latitude + "," + longitude
                        + " , speed=" + location.speed
                        + " , time=" + location.time
                        + " , " + location.provider + "-" + available
            )
        }

        // 前5次定位不计入海拔
        val isWarmup = warmupCount < 5
        // The first 5 fixes after startLocation or destroy add nothing to altitudeWindow and do
        // not set point elevation, but they still update position, speed and mileage.
        if (isWarmup) {
            warmupCount += 1
        } else {
            // Same outlier rule as the barometer: a jump of 10 m or more from the last entry is
            // averaged with the current window mean before being stored.
            val needCalcElevation =
                altitudeWindow.size > 0 && abs(altitudeWindow.last() - elevation) >= 10f
            // 取两次平均
            val calcElevation = if (needCalcElevation) {
                // 修复高度
                (elevation + averageElevation(altitudeWindow)) / 2f
            } else {
                elevation
            }
            altitudeWindow.add(calcElevation)
        }
        val currentPoint = currentPoint.get()
        // Without a current point the fix is only remembered and forwarded. Nothing is accumulated
        // until a point exists.
        if (null != currentPoint) {
            val currentTrack = currentTrack

            var speed = location.speed // m/s
            var distance = 0f

            // 获取上一个定位点
            val lastPoint = lastLocation

            // 根据精度调整有效性
            if (!available) {
                // 信号弱，速度不大于0.01m/s视为静止
                speed = if (speed > 0.01) {
                    // 采用最高速
                    if (speed > maxSpeed) {
                        // For a fix that is not reliable, speeds above 0.01 m/s are capped at
                        // maxSpeed, and anything lower counts as standing still.
                        maxSpeed
                    } else {
                        speed
                    }
                } else {
                    0f
                }
            }

            // The first fix only seeds lastLocation. A zero coordinate on either fix discards the
            // distance for this step.
            if (null == lastPoint) {
                // 第一个点 第二个点后才能计算距离
                distance = 0f
            } else if (lastPoint.latitude == 0.0 && lastPoint.longitude == 0.0
                || (latitude == 0.0 && longitude == 0.0)
            ) {
                // 上一个点或本次为0 则舍弃
                distance = 0f
                if (NiuLog.isPrinterSet()) {
                    NiuLog.warn(TAG, "----无效点")
                }
            } else {

                // When the coordinates are equal, distance is estimated from speed and elapsed
                // wall-clock time. Example: 5 m/s for 1 s adds 0.005 km to speedDistance.
                if (NumberUtils.isEqual(
                        lastPoint.latitude,
                        latitude
                    ) && NumberUtils.isEqual(lastPoint.longitude, longitude)
                ) {
                    // 信号弱且定位时间相同时不计距离
                    if (!available && speed > 0f && lastPoint.time == location.time) {
                        // An unreliable fix that repeats the previous fix's timestamp is treated
                        // as a duplicate, and both speed and distance become 0.
                        distance = 0f
                        speed = 0f
                    } else {
                        val upTime = if (lastLocationTime > 0) {
                            (System.currentTimeMillis() - lastLocationTime) / 1000f
                        } else {
                            1f
                        }
                        // 按速度估算距离
                        distance = speed * upTime / 1000f
                        if (distance < 0.001) {
                            distance = 0f
                        }
                        // The estimate is parked in speedDistance, in km, so the next real
                        // movement can subtract it instead of counting the same ground twice.
                        currentPoint.speedDistance += distance
                    }
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.error(TAG, "位置没变  speed=$speed  distance=$distance")
                    }
                } else {
                    // Measured great-circle distance in metres. The measured speed below is 0 when
                    // the fix times are equal or go backwards.
                    distance = DefaultAppNavigator.getDistanceMeters(
                        lastPoint.latitude,
                        lastPoint.longitude,
                        latitude,
                        longitude
                    )
                    // 时间差不大于0时不计算速度
                    val time = (location.time - lastPoint.time) / 1000f
                    // 两次距离（m） 除以 时间（s）
                    val measuredSpeed = if (time > 0) distance / time else 0f

                    if (NiuLog.isPrinterSet()) {
                        NiuLog.debug(
                            TAG,
                            "-----有间隔 speed2=$measuredSpeed | distance2=$distance  | time=$time   | speedDistance=" + currentPoint.speedDistance * 1000
                        )
                    }
                    // 信号无效时按速度限制距离
                    if (!available && speed > 0f && measuredSpeed > speed) {
                        // For an unreliable fix that moved faster than the capped speed, the
                        // distance is limited to speed × time, in metres.
                        distance = speed * time
                    }

                    // Metres are converted to km, minus what was already estimated. Example: 30 m
                    // after 0.01 km of estimates adds 0.02 km. A reliable fix with zero speed
                    // contributes no distance.
                    if (!available || speed > 0f) {
                        // 减去位置未变时已累计的距离
                        distance = distance / 1000 - currentPoint.speedDistance
                        if (distance < 0.001) {
                            distance = 0f
                        }
                        if (speed == 0f) {
                            // An unreliable fix with zero speed that still moved borrows the
                            // previous fix's speed, capped at maxSpeed.
                            speed = min(maxSpeed, lastPoint.speed)
                        }
                    } else {
                        distance = 0f
                    }

                    // Each real movement clears the parked estimate, whether or not it was used.
                    currentPoint.speedDistance = 0f
                }
            }
            if (null != currentTrack) {
                val oriMileage = currentTrack.mileage
                var mileage = oriMileage
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(TAG, "speed=$speed  mileage = $mileage , distance=$distance")
                }
                // 有速度时才累计里程
                if (speed > 0f) {
                    // Distance is added to the track's mileage only while speed is positive.
                    // Totals under 0.001 km are floored to 0. The track itself is updated by the
                    // refresh loop.
                    mileage += distance
                }
                if (mileage < 0.001) {
                    mileage = 0f
                }
                currentPoint.mileage = mileage
            }
            // Stored speed is converted from m/s to km/h.
            currentPoint.v = speed * 3.6f
            currentPoint.latitude = latitude
            currentPoint.longitude = longitude
            if (!isWarmup) {
                // Point elevation is the mean of the GPS window, truncated to two decimals.
                currentPoint.elevation = averageElevation(altitudeWindow)
                // Without a barometer, GPS elevation drives rise and decline instead. Its baseline
                // is set once the 8-entry window is full.
                if (pressureSensor == null) {
                    // 无气压传感器时以定位海拔为准
                    if (baseElevation == INVALID_VALUE && altitudeWindow.isFull) {
                        baseElevation = currentPoint.elevation
                    }
                    pressureElevation = currentPoint.elevation
                }
            }
        }
        // Recorded for every fix, including those that arrive before a point exists. The next fix
        // measures distance and elapsed time from here.
        lastLocation = location
        lastLocationTime = System.currentTimeMillis()
        locationListener?.onLocationChanged(isAmap, location)
        ridingListener?.onLocationChanged(isAmap, location)
    }

    // 计算向量平均值
    private fun averageVector(target: Vector3, vectorList: BoundedList<Vector3>) {
        // Plain arithmetic mean written into target. Both callers call it only with a non-empty
        // window.
        var x = 0f
        var y = 0f
        var z = 0f
        for (v in vectorList) {
            x += v.x
            y += v.y
            z += v.z
        }
        target.x = x / vectorList.size
        target.y = y / vectorList.size
        target.z = z / vectorList.size

    }

    // 计算序列平均值
    private fun averageElevation(vectorList: BoundedList<Float>): Float {
        // An empty window yields 0; otherwise the mean is truncated to two decimals.
        if (vectorList.size == 0) {
            return 0f
        }
        var sum = 0f
        // 求和
        for (f in vectorList) {
            sum += f
        }
        sum /= vectorList.size
        return NumberUtils.truncateTo2DecimalsFloat(sum)
    }

    /**
     * A null point saves nothing, not even the track record, so stops with no usable coordinates
     * leave storage untouched.
     */
    private fun saveTrack(localRideTrack: LocalRideTrackPo, point: LocalRidePoint? = null) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "saveBikeRideTrack, localRideTrack.rideState = ${localRideTrack.rideState}")
        }

        if (null == point) {
            // 无有效点
            return
        }

        // In state 2 no point is appended and ridePointCount stays the same; only the track record
        // is rewritten. The point file write runs asynchronously.
        if (localRideTrack.rideState != 2) {
            ++localRideTrack.ridePointCount
            ThreadUtils.executeAsync {
                LocalRideTrackHelper.saveTrackPoint(localRideTrack.pointFilePath!!, point)
            }
        }
        LocalRideTrackHelper.saveTrackPo(ActivityStack.instance.application, localRideTrack)
    }

    // 通知骑行状态
    private fun notifyRidingState(ridingState: Int, isValid: Boolean = false) {
        // The callback receives only the state, while the listener also receives the validity
        // flag.
        ridingCallback?.onRidingStateChanged(ridingState)
        ridingListener?.onRidingStateChanged(ridingState, isValid)
    }

    // 自动停止骑行(暂停超过30分钟自动结束骑行)
    private fun checkAutoStop(localRideTrack: LocalRideTrackPo): Boolean {
        NiuLog.warn(TAG, "checkAutoStop")
        // Fires only in state 2 with a recorded pauseTimestamp more than 30 × 60 × 1000 =
        // 1,800,000 ms in the past.
        if (localRideTrack.rideState == 2 && localRideTrack.pauseTimestamp > 0 && localRideTrack.pauseTimestamp + 30 * 60 * 1000 < System.currentTimeMillis()) {
            val isValid = isValidTrack
            // Validity is read before stopTrack clears the track. stopTrack already notifies state
            // and posts an event; state 0 is then reported after it.
            stopTrack()
            NiuLog.error(TAG, "checkAutoStop, isValidTrack=$isValid")
            LocalRideTrackHelper.handleTrackAfterStop(ActivityStack.instance.application, isValid, localRideTrack)
            notifyRidingState(0, isValid)
            // With a live callback the point-only refresh keeps running. Without one, location and
            // sensors are shut down completely.
            if (null != ridingCallback) {
                handler.sendEmptyMessageDelayed(MSG_REFRESH_POINT, 500)
            } else {
                destroy()
            }

            return true
        }
        return false
    }

    /**
     * The interval is fixed when the options are built, so a ridingCallback set later takes effect
     * only after startLocation(context, true).
     */
    private fun buildLocationOptions(): BaseLocationService.LocationOption {
        val options = BaseLocationService.LocationOption()
        // 有实时数据接收器时1s更新一次，否则2.5s
        options.intervalMillis = if (null != ridingCallback) 1000L else 2500L
        // GPS first, no cached fix, continuous updates (the high-accuracy mode of the request).
        options.useGps = true
        // Continuous updates: the location service is not asked for a single fix.
        options.singleUpdate = false
        return options
    }


    /**
     * Releases location, sensors and smoothing state. currentTrack, currentPoint, recentPoints and
     * the elevation values are kept.
     */
    fun destroy() {
        NiuLog.debug(TAG, "----destroy---")
        warmupCount = 0
        // Clearing the callback also makes a later startLocation use the 2500 ms interval, and
        // makes checkAutoStop destroy rather than keep refreshing.
        ridingCallback = null
        handler.removeCallbacksAndMessages(null)
        stopLocation()
        altitudeWindow.clear()
        sensorManager?.also {
            if (null != gravitySensor) {
                it.unregisterListener(this, gravitySensor)
            }
            if (null != pressureSensor) {
                it.unregisterListener(this, pressureSensor)
            }
        }
        gravityWindow.clear()
        pressureWindow.clear()
        // Forces a new 20-sample gravity calibration once sensors are registered again.
        baseVector = null
    }

    /**
     * Replaces the live point with a fresh one before copying values into it, so concurrent
     * readers never see a half-reset point.
     */
    private fun carryOverPoint(force: Boolean = false) {
        val oriPoint: LocalRidePoint? = currentPoint.get()
        val nextPoint = LocalRidePoint()
        currentPoint.set(nextPoint)

        // 沿用上一点的位置和电量
        if (null != oriPoint) {
            // Position, battery and estimated range carry over. Speed, tilt, slope, mark and
            // segment index start at their defaults.
            nextPoint.latitude = oriPoint.latitude
            nextPoint.longitude = oriPoint.longitude
            nextPoint.bat_soc = oriPoint.bat_soc
            nextPoint.estimated_mileage = oriPoint.estimated_mileage
        } else {
            // 使用上次保存的位置
            val location = LocationStore.getInstance().getLocationChecked(false)
            // With no previous point, the last stored location is used, element 0 as latitude and
            // element 1 as longitude.
            nextPoint.latitude = location[0]
            nextPoint.longitude = location[1]
        }

        // Only while a track is attached. The force flag skips copying mileage, so a point rolled
        // at stop time does not inherit the finished ride's distance.
        currentTrack?.let { point ->
            if (!force) {
                nextPoint.mileage = point.mileage
            }
            // The track's last elevation is preferred. Only when it is exactly 0 does a valid
            // barometric elevation replace it.
            var elevation = point.lastElevation
            if (elevation == 0f) {
                if (pressureElevation != INVALID_VALUE) {
                    elevation = pressureElevation
                }
            }
            nextPoint.elevation = elevation
        }
    }

    fun updateBatteryStatus(
        statusUpdatedBean: StatusUpdatedBean,
        bean: CarManageBean?
    ) {

        // Battery data is ignored entirely when IS_DOMESTIC is set.
        if (AppEnvironment.IS_DOMESTIC) {
            return
        }
        currentPoint.get()?.let { point ->
            // 电池数量默认为1
            val bat_soc = if (statusUpdatedBean.isBatteryConnect) {
                // Battery charge is 0 while disconnected. When the bean or its battery count is
                // missing, one battery is assumed.
                statusUpdatedBean.getBatteryChargeValue(bean?.productType, bean?.battery_nums ?: 1)
            } else {
                0
            }
            val estimatedMileage = CommonUtils.parseFloat(statusUpdatedBean.estimatedMileage)
            // An update that changes neither charge nor estimated range sends no callback.
            if (point.bat_soc == bat_soc && point.estimated_mileage == estimatedMileage) {
                return
            }
            point.bat_soc = bat_soc
            point.estimated_mileage = estimatedMileage

            // Routed to the track callback while riding, otherwise to the point-only callback,
            // matching the refresh loop.
            currentTrack?.let { track ->
                ridingCallback?.onRidingRealTimeDataChanged(point, track)
            } ?: kotlin.run {
                ridingCallback?.onOnlyRefreshRealTimeData(point)
            }
        }
    }

    // 根据车辆sn获取轨迹
    fun getTrackBySn(sn: String): LocalRideTrackPo? {
        // An empty sn never matches, even if the current track's sn is empty.
        return if (null != currentTrack && sn.isNotEmpty() && sn == currentTrack?.sn) {
            currentTrack
        } else {
            null
        }
    }

    // 获取当前定位点
    fun getCurrentPoint(): LocalRidePoint? {
        // Returns the live object that sensors and location keep mutating, not a copy.
        return currentPoint.get()
    }

    fun getTrack(): LocalRideTrackPo? {
        return currentTrack
    }

    fun getCurrentSn(): String? {
        return currentTrack?.sn
    }


    /**
     * Null until startLocation creates it and again after destroy.
     */
    fun getLocationClient(): GoogleLocationService? {
        return locationClient
    }

    fun getLastLocation(): Location? {
        return lastLocation
    }

    // 开始定位
    fun startLocation(context: Context, isRemember: Boolean = false) {

        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "startLocation update=$isRemember  ${locationClient}")
        }
        // 需要更新时重置定位配置
        if (locationClient == null || isRemember) {
            // When a client already exists and isRemember is false, the call does nothing.
            if (null == locationClient) {
                locationClient = GoogleLocationService(context, buildLocationOptions())
            } else if (isRemember) {
                locationClient!!.configure(buildLocationOptions())
                locationClient?.stopLocation()
            }

            // Each start resets the five-fix warm-up, so GPS elevation is ignored again for the
            // first five fixes.
            warmupCount = 0
            locationClient?.setLocationListener(this)

            // Updates start only with every location permission granted and GPS enabled. Otherwise
            // the listener is attached but no updates are requested.
            val isFullLocation = isLocationReady(context)
            if (isFullLocation) {
                locationClient?.startLocation()
            } else {
                NiuLog.warn(TAG, "startLocation no permission or gps off")
            }
            // 地图激活
            if (null != activateListener) {
                // The activation listener is told the readiness result 100 ms later on the main
                // thread. It is read again when the post runs, so a listener cleared in the
                // meantime gets nothing.
                handler.postDelayed({
                    activateListener?.onLocationActivate(isFullLocation)
                }, 100)
            }

        }
    }


}
