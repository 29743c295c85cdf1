/*
 * Tracks a ride for the selected vehicle by merging three inputs into one live GoPoint: phone
 * location fixes, accelerometer samples, and car status from BLE data and status pushes. A
 * GoTrackPo records the active ride. Once a ride starts, a main-looper SoftHandler runs three
 * self-rescheduling loops: acceleration sampling every 300 ms, a real-time refresh every second,
 * and track saving every 3 or 4 seconds, which hands points in pairs to background writes.
 * prepareRiding starts location and, when allowed, startRiding; innerStop ends the ride, resets
 * shared state and then saves, uploads or deletes the track on a worker thread. A single shared
 * instance is reached through getInstance, and listeners receive the state and data callbacks.
 */
package com.vallaren.cloud.modules.riding.util

import android.content.Context
import android.graphics.PointF
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import ble.data.BleData
import bledata.BleDataListener
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.LatLng
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.common.ValueCallback2
import android.Manifest
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.map.BaseLocationService
import com.vallaren.cloud.map.GoogleLocationService
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.cycling.CyclingTrackManager
import com.vallaren.cloud.modules.riding.bean.GoPoint
import com.vallaren.cloud.modules.riding.bean.GoSegment
import com.vallaren.cloud.modules.riding.bean.GoTrackPo
import com.vallaren.cloud.modules.riding.dialog.RidingConfirmStopDialog
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.DefaultAppNavigator
import com.vallaren.cloud.utils.BoundedList
import com.vallaren.cloud.utils.Vector3
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.GeoUtil
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.SoftHandler
import com.vallaren.utils.ThreadUtils
import config.AppEnvironment
import app.common.DeviceType
import event.RideStateChangedEvent
import maplistener.LocationChangeListener
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Implements the handler, location, sensor, BLE data and BLE connection callbacks itself, so this
 * one instance is what gets registered with each source. Of the shared fields, only currentPoint
 * is held in an AtomicReference; all the other fields are plain vars.
 */
class RidingDataHandler : SoftHandler.MessageListener, LocationChangeListener, SensorEventListener,
    BleDataListener, ConnectStateListener {
    /**
     * Bound to the main looper, so the three periodic messages and the posted refreshAfterStart
     * run on the main thread. removeCallbacksAndMessages(null) is how every loop is cancelled at
     * once.
     */
    private val handler = SoftHandler(this, Looper.getMainLooper())
    /**
     * Empty until init copies the selected car's SN. BLE data and connection callbacks, and
     * refreshCarInfo, ignore input whose SN differs from this value.
     */
    private var carSn = ""
    /**
     * A single mutable NavigationState, updated by refreshStatus, refreshCarInfo, the BLE
     * callbacks and setNavigation. The same object is handed to listeners, so they see later
     * changes as well.
     */
    private val carState = NavigationState()
    /**
     * Speed limit in m/s, judging by the km/h comments in updateMaxSpeed. It is replaced by
     * updateMaxSpeed, used as the threshold in isSpeedPlausible and as the cap for unreliable
     * fixes in onLocationChanged.
     */
    private var maxSpeed = 27.5f
    /**
     * The previous accepted fix. It is null at first and after resetCarPoint; the next fix then
     * only seeds it and does not move the point or add mileage.
     */
    private var lastLocation: Location? = null
    /**
     * The ride record. It is replaced by a fresh instance in startRiding, innerStop and init, and
     * isRiding reads its state.
     */
    var getTrackPo = GoTrackPo()
        private set
    /**
     * The live point that every input writes into. MSG_SAVE_TRACK and innerStop put a clone back
     * here, so the instance they save stops receiving later updates.
     */
    private val currentPoint = AtomicReference<GoPoint>(GoPoint())
    /**
     * Altitudes accepted after the first four fixes of a session, created with bound 8; its mean
     * becomes the point's elevation.
     */
    private val altitudeHistory = BoundedList<Float>(8)

    /**
     * Wall-clock time at which the previous fix was processed. When the position is unchanged it
     * gives the elapsed time for the distance estimate; 0 means 1 second is assumed.
     */
    private var lastLocationTime: Long = 0
    /**
     * Reference position. While useSimulatedPosition is true, fixes within 20 m of it are dropped.
     */
    private var simulatedLatLng = LatLng()


    /**
     * 卡尔曼滤波算法计算器
     */
    private val calculatorOf: KalmanLocationFilter by lazy { createCalculator() }

    /**
     * Acceleration size from 0 to 1, set by updateAccelFactor from speed changes. onSensorChanged
     * scales the sensor direction to this length, and 0 forces the point's acceleration to zero.
     */
    private var accelerationFactor = 0f

    /**
     * 加速度数据 结果返回
     */
    private val accelResult = PointF()

    /**
     * 加速度历史数据
     */
    private val accelHistory = BoundedList<Vector3>(4)

    /**
     * Non-null exactly while this instance is registered with the sensor manager; startRiding sets
     * it and stopSensorAndClear clears it.
     */
    private var accelerometerSensor: Sensor? = null
    /**
     * Main listener. Besides receiving callbacks, its presence decides whether innerStop leaves
     * location running.
     */
    private var ridingListener: RidingListener? = null
    /**
     * Receives every fix that reaches the end of onLocationChanged.
     */
    private var locationListener: LocationChangeListener? = null
    /**
     * Second listener that receives ride state changes and fixes alongside ridingListener.
     */
    private var stateListener: RidingListener? = null
    /**
     * Null whenever location is stopped; startLocation creates it and stopLocation releases it.
     */
    var locationClient: GoogleLocationService? = null
        private set


    /**
     * Counts the first fixes whose altitude is ignored, up to 4. It is reset by startLocation and
     * stopSensorAndClear, so each session skips four again.
     */
    private var skippedLocationCount = 0

    private var useSimulatedPosition = false


    /**
     * 滤波系数
     */
    private val filterFactor = 0.8f
    /**
     * Largest acceleration vector seen by MSG_ACCELERATION since the last saved point. It is
     * written into the saved point and then zeroed.
     */
    private var savedAccelX = 0f
    private var savedAccelY = 0f
    /**
     * Low-pass state for the raw axes: each processed sample contributes 20%, for example a
     * previous value of 0 and a raw 1.0 give 0.2.
     */
    private var filteredAccelX = 0f
    private var filteredAccelY = 0f
    /**
     * A saved point waiting for its partner. mergePendingPoint writes points two at a time, and
     * innerStop writes a leftover one on its own.
     */
    private var pendingPoint: GoPoint? = null
    /**
     * Uptime of the last processed sensor sample, used to ignore samples that arrive within 100
     * ms.
     */
    private var lastSensorTime: Long = 0


    /**
     * Callback contract for the ride screen and state observers. Only onLocationChanged has a
     * default body, so implementers may leave it out.
     */
    interface RidingListener {

        /**
         * 车状态变更回调
         * @param changed 有没有变化
         */
        fun onCarStateChanged(state: NavigationState, changed: Boolean = false, turnsChanged: Boolean = false)

        /**
         * 刷新车行驶信息
         */
        fun onRidingRealTimeDataChanged(point: GoPoint, trackPo: GoTrackPo)

        /**
         * Receives the live point's acceleration x and y on every MSG_ACCELERATION tick, that is
         * every 300 ms while riding.
         */
        fun onRidingRealTimeDataChanged(px: Float, py: Float)

        /**
         * 开始、暂停、恢复、保存、数据清除
         */
        fun onRidingStateChanged(stateRiding: Int, savePo: Boolean = false)

        /**
         * Called from onBleDataChanged when bit 30 of BleData.timestamp flips; selected is the new
         * value of that bit.
         */
        fun onBaudStateChange(carState: NavigationState, selected: Boolean)

        /**
         * 蓝牙连接状态变化
         */
        fun onBleConnectStateChanged(state: Short, errorState: Short, errorInfo: ConnectStateListener.ConnectStateInfo)

        /**
         * 蓝牙连接错误状态
         */
        fun onBleConnectErrorStateCallback(errorState: Short, e: NiuBleException?, errorInfo: ConnectStateListener.ConnectErrorInfo?)


        /**
         * Called from refreshStatus when the status carries a valid coordinate that differs from
         * the one stored in carState.
         */
        fun onCarLocationUpdate(latitude: Double, longitude: Double, gpsTimestamp:Long)

        /** The phone's filtered location. */
        fun onLocationChanged(isLocationByBaidu: Boolean, location: Location?) {}
    }


    /**
     * Backs the lazy calculatorOf, so the filter is created by the first sensor sample that
     * reaches smoothing.
     */
    private fun createCalculator(): KalmanLocationFilter = KalmanLocationFilter()

    /**
     * No-op when no client exists. The field is cleared before shutdown, so code running
     * afterwards already sees location as stopped.
     */
    private fun stopLocation() {
        if (Logger.isPrinterSet()) {
            Logger.debug(TAG, "stopLocation  $locationClient")
        }
        val client = locationClient
        client ?: return
        locationClient = null
        client.cancelNotification(ActivityStack.getApplication())
        client.stopLocation()
        client.release()
        client.setLocationListener(null)
    }

    /**
     * 骑行结束
     */
    private fun innerStop(stopBy: Int) {
        Logger.debug(TAG, "----innerStop--- stopBy=$stopBy")
        // Cancels all three loops and a pending refreshAfterStart before the track is swapped, so
        // none of them touches the finished track.
        handler.removeCallbacksAndMessages(null)
        val duration = getTrackPo.getDuration()
        val phoneBatConsume = getTrackPo.getBat_soc_consumption2()
        if (Logger.isPrinterSet()) {
            Logger.info(TAG, "duration=$duration phoneBatConsume=$phoneBatConsume")
        }
        EventTracker.trackLinkRidingStop(carSn, stopBy, duration, phoneBatConsume)
        // Location keeps running only while a ridingListener is attached; updateLocationInterval
        // at the end then reconfigures it from the state of the new track.
        if (!hasRidingListener()) {
            stopLocation()
        }
        stopSensorAndClear()
        // Reached with a client only when stopLocation did not run above.
        locationClient?.cancelNotification(ActivityStack.getApplication())
        // The track is swapped before any listener is notified, so isRiding() already reports the
        // new track's state in those callbacks. The old track is finished through the local
        // reference, and the pending point is taken so it cannot be paired again.
        val localRideTrack = getTrackPo
        getTrackPo = GoTrackPo()
        val unpairedPoint = pendingPoint
        pendingPoint = null
        // A stop without an active ride only resets the point and reports state 3; no track file
        // is written or deleted.
        if (!localRideTrack.isRiding()) {
            resetCarPoint()
            notifyRidingStateChanged(3)
            EventBus.getDefault().post(RideStateChangedEvent())
            return
        }

        var curPoint: GoPoint? = currentPoint.get()
        if (curPoint != null) {
            // Puts a clone in place as the live point. The original instance gets the peak
            // acceleration and becomes the final saved point.
            currentPoint.set(curPoint.clone())
            curPoint.setAcceler_x(savedAccelX)
            curPoint.setAcceler_y(savedAccelY)
            savedAccelX = 0f
            savedAccelY = 0f

            localRideTrack.refreshTrack(curPoint, true)
            // The final point is kept for saving only when both latitude and longitude are
            // nonzero.
            val hasEndPoint = curPoint.getLat() != 0.0 && curPoint.getLng() != 0.0
            if (!hasEndPoint) {
                curPoint = null
            }
        }
        resetCarPoint()
        localRideTrack.stop()
        // A track is kept only when it is valid and the login is not in experience mode; the same
        // flag reaches listeners as savePo and decides in finishTrackAsync between uploading and
        // deleting.
        val valid = localRideTrack.isValidTrack() && !LoginStore.getInstance().isTokenExperienceMode()
        notifyRidingStateChanged(localRideTrack.getRideState(), valid)
        EventBus.getDefault().post(RideStateChangedEvent())
        // On the worker thread, the leftover pending point is written first with finish=true,
        // which writes synchronously on that thread, so it lands in the file before the final
        // point that finishTrackAsync writes.
        ThreadUtils.executeAsync {
            if (valid && unpairedPoint != null) {
                saveTrackPoint(localRideTrack, unpairedPoint, true)
            }
            finishTrackAsync(valid, localRideTrack, curPoint, this)
        }
        updateLocationInterval()
    }

    private fun hasRidingListener(): Boolean {
        return ridingListener != null
    }

    /**
     * 重置车辆信息
     */
    private fun resetCarPoint() {
        // Keeps the existing point's position and elevation but zeroes mileage, the
        // distance-by-speed buffer, mark and segment index. bat_soc ends up as
        // carState.getTurnCount() and v as the pending request id, or 0 when there is none.
        val point: GoPoint = currentPoint.get() ?: GoPoint()
        point.setBat_soc(0)
        point.setMileage(0f)
        point.setDistanceBySpeed(0f)
        point.setMark(0)
        point.setSeg_index(-1)
        point.setBat_soc(carState.getTurnCount())
        point.setV(carState.getPendingRequestId()?.toFloat() ?: 0f)
        currentPoint.set(point)
        savedAccelX = 0f
        savedAccelY = 0f
        accelerationFactor = 0f
        // With lastLocation null, the next fix only seeds the previous-fix reference.
        lastLocation = null
    }

    /**
     * Each call adds one to the point count. A pending maximum acceleration is stamped onto this
     * point and its flag cleared, so it is applied once. With finish=true the point and the track
     * record are written on the caller's thread; otherwise both writes are queued on a worker.
     */
    private fun saveTrackPoint(riding: GoTrackPo, newPoint: GoPoint, finish: Boolean = false) {
        if (Logger.isPrinterSet()) {
            Logger.info(TAG, "saveBikeRideTrack, localRideTrack.rideState = " + riding.getRideState())
        }
        riding.setRidePointCount(riding.getRidePointCount() + 1)

        if (riding.isMaxAccelerChanged()) {
            riding.setMaxAccelerChanged(false)
            newPoint.setAcceler_x(riding.getMax_acceler_x())
            newPoint.setAcceler_y(riding.getMax_acceler_y())
        }

        if (finish) {
            RideTrackManager.saveTrackPoint(riding.getPointFilePath(), newPoint)
            RideTrackManager.saveTrackPo(ActivityStack.getApplication(), riding)
            return
        }

        ThreadUtils.executeAsync {
            savePointAsync(riding, newPoint)
        }
    }


    /**
     * 保存前一个点和当前点
     */
    private fun mergePendingPoint(riding: GoTrackPo, newPoint: GoPoint) {
        // The first call parks the point; the second writes both and clears the slot. For example,
        // save ticks at 1.5 s and 5.5 s produce one write at 5.5 s, and an odd point waits for the
        // next tick or for innerStop.
        val otherPoint = pendingPoint
        if (otherPoint == null) {
            pendingPoint = newPoint
        } else {
            //  保存两个点
            savePointsAsyncTwo(riding, mutableListOf(otherPoint, newPoint))

            pendingPoint = null
        }
    }

    private fun savePointsAsyncTwo(riding: GoTrackPo, newPoints: List<GoPoint>) {
        if (Logger.isPrinterSet()) {
            Logger.info(TAG, "saveBikeRideTrackTwo, localRideTrack.rideState = " + riding.getRideState())
        }
        // The count grows by the list size, and a pending maximum acceleration is stamped onto
        // every point in the pair.
        riding.setRidePointCount(riding.getRidePointCount() + newPoints.size)

        if (riding.isMaxAccelerChanged()) {
            riding.setMaxAccelerChanged(false)
            newPoints.forEach {
                it.setAcceler_x(riding.getMax_acceler_x())
                it.setAcceler_y(riding.getMax_acceler_y())
            }
        }

        ThreadUtils.executeAsync {
            savePointsAsync(riding, newPoints)
        }
    }

    private fun startRiding(context: Context) {
        Logger.verbose(TAG, "----start-----")
        // Makes sure a point exists before the first listener callback below reads it.
        ensurePoint()
        val newRiding = GoTrackPo(carSn)
        newRiding.start()
        getTrackPo = newRiding
        // Registers the accelerometer only once until stopSensorAndClear; SENSOR_DELAY_UI is
        // further thinned by the 100 ms check in onSensorChanged.
        if (accelerometerSensor == null) {
            val sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
            if (sensorManager != null) {
                accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                if (accelerometerSensor != null) {
                    sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_UI)
                } else {
                    Logger.warn(TAG, "----prepare-----不支持加速度传感器")
                }
            }
        }
        // Clears older copies so each loop runs once. First ticks: state notify at 200 ms,
        // acceleration at 500 ms, refresh at 1000 ms, save at 1500 ms.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(MSG_REFRESH_REALTIME, 1000)
        handler.sendEmptyMessageDelayed(MSG_SAVE_TRACK, 1500)
        // Reports the state of the track captured here, even if getTrackPo is replaced within the
        // 200 ms.
        handler.postDelayed({ refreshAfterStart(this, newRiding) }, 200)
        val listener = ridingListener
        if (listener != null) {
            val point = currentPoint.get()
            listener.onRidingRealTimeDataChanged(point, newRiding)
        }
        EventBus.getDefault().post(RideStateChangedEvent())
        handler.sendEmptyMessageDelayed(MSG_ACCELERATION, 500)
        // Runs after the new track is in place, so the location interval is chosen from its riding
        // state.
        updateLocationInterval()
    }

    /**
     * 启动采集位置
     */
    fun startLocation(context: Context, update: Boolean = false) {
        if (Logger.isPrinterSet()) {
            Logger.debug(TAG, "startLocation update=$update  $locationClient")
        }
        // Repeated calls without update leave the client alone. A client that was created without
        // permission also stays unstarted until a call with update=true.
        if (locationClient != null && !update) {
            // 没有更新时重复开启，直接忽略
            return
        }

        val option = createLocationOptions()
        if (locationClient == null) {
            locationClient = GoogleLocationService(context.applicationContext, option)
        } else if (update) {
            locationClient?.stopLocation()
            locationClient?.configure(option)
        }

        // Resetting the skip count makes the first four fixes after every start or reconfiguration
        // skip altitude again.
        skippedLocationCount = 0
        locationClient?.setLocationListener(this)
        locationClient?.let {
            // Location starts only with all location permissions granted and GPS enabled;
            // otherwise the listener is set but no fixes arrive.
            if (hasLocationPermission(context)) {
                it.startLocation()
            } else {
                Logger.warn(TAG, "startLocation no permission or gps off")
            }
        }
    }

    /**
     * 清空数据
     */
    private fun stopSensorAndClear() {
        // 停止传感器
        if (accelerometerSensor != null) {
            // Uses the application context, since no context is passed in on the stop paths.
            val sensorManager = ActivityStack.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager?
            if (sensorManager != null) {
                sensorManager.unregisterListener(this, accelerometerSensor)
            }
            accelerometerSensor = null
        }
        // Empties the altitude and acceleration histories so the next ride does not average over
        // old samples.
        altitudeHistory.clear()
        skippedLocationCount = 0
        accelHistory.clear()
    }

    /***
     * 回调当前状态
     */
    private fun notifyRidingStateChanged(state: Int, save: Boolean = false) {
        // Both listeners receive the same state and save flag, ridingListener first.
        ridingListener?.onRidingStateChanged(state, save)
        stateListener?.onRidingStateChanged(state, save)

    }

    /**
     * 根据状态改间隔
     */
    private fun updateLocationInterval(prepare: Boolean = false) {
        val client = locationClient ?: return
        // Reconfigures only a client that reports itself ready; the interval follows isRiding()
        // through createLocationOptions.
        if (client.isReady()) {
            val option = createLocationOptions()
            Logger.verbose(TAG, "-----updateLocationInterval----" + option.intervalMillis)
            locationClient!!.configure(option)
        }
    }

    private fun isSpeedPlausible(location: Location): Boolean {
        // Returns true when there is no previous fix, or when any of the four coordinates is
        // exactly 0.0.
        val previousLocation = lastLocation ?: return true
        val preLa = previousLocation.latitude
        val preLng = previousLocation.longitude
        val curLa = location.latitude
        val curLng = location.longitude
        if (preLa == 0.0 || preLng == 0.0 || curLa == 0.0 || curLng == 0.0) {
            return true
        }
        // 米
        val distance = GeoUtil.distanceMeters(curLa, curLng, preLa, preLng)
        val curTime = location.time
        val preTime = previousLocation.time

        val speed = location.getSpeed()

        // Average speed in m/s between the two fix timestamps; the fix's own reported speed is
        // only logged. Example: 30 m over 2 s gives 15 m/s, which fails against a limit of 13.8.
        val curSpeed = distance / ((curTime - preTime) / 1000f)
        if (Logger.isPrinterSet()) {
            Logger.info(TAG, "===distance=$distance,curTime=$curTime,preTime=$preTime,speedCal=$curSpeed,speed=$speed")
        }
        //小于最大速度,
        return curSpeed < maxSpeed

    }

    private fun updateMaxSpeed(carManageBean: CarManageBean) {
        val type = carManageBean.getProductType()
        // Branch order matters: a kick scooter gets 12.5 even when overseas or on the CAN
        // protocol, and carType "2" is checked only after those two cases.
        maxSpeed = if (DeviceType.isKickScooter(type)) {
            //  45 km/h
            12.5f
        } else if (AppEnvironment.IS_OVERSEAS || carManageBean.useCanProtocol()) {
            //  100 km/h  can协议和海外
            27.8f
        } else if (carManageBean.getCarType() == "2") {
            //  90 km/h
            25f
        } else {
            //  50 km/h
            13.8f

        }
    }

    private fun createLocationOptions(): BaseLocationService.LocationOption {
        val option = BaseLocationService.LocationOption()

        // Riding asks for a fix every 1500 ms, idle every 3500 ms.
        if (isRiding()) {
            option.intervalMillis = 1500
        } else {
            option.intervalMillis = 3500
        }
        // GPS first, continuous updates (the high-accuracy mode of the location request).
        option.useGps = true
        option.singleUpdate = false

        return option

    }

    private fun ensurePoint() {
        // Creates a point only when none exists; an existing point keeps its data.
        if (currentPoint.get() != null) {
            return
        }
        val newPoint = GoPoint()
        currentPoint.set(newPoint)
        newPoint.setBat_soc(carState.getTurnCount())
        newPoint.setV(carState.getPendingRequestId()?.toFloat() ?: 0f)
        // Seeds the position from the last stored phone location, index 0 as latitude and index 1
        // as longitude.
        val latLng: DoubleArray = LocationStore.getInstance().getLastLatLng(false)
        newPoint.setLat(latLng[0])
        newPoint.setLng(latLng[1])
    }

    private fun freshRidingData(navigation: Int, stopType: Int) {
        Logger.error(TAG, "freshRidingData, stopBy=$stopType")
        if (isRiding()) {
            if (Logger.isPrinterSet()) {
                Logger.error(TAG, "freshRidingData, mCarState.isAccOn=" + carState.isRerouting())
                Logger.error(TAG, "freshRidingData, mCarState.navigation=" + carState.isActive())
            }
            // While riding, && binds before ||: STOP_BY_CAR_OFF stops only while
            // carState.isRerouting() is false, STOP_BY_NAVIGATION_END always stops, and any other
            // stop type does nothing.
            if (stopType == STOP_BY_CAR_OFF && !carState.isRerouting() || stopType == STOP_BY_NAVIGATION_END) {
                innerStop(stopType)
            }
        } else {
            // When not riding, the navigation value is passed to prepareRiding as the start
            // reason; setNavigation(true) passes START_BY_BLE here.
            prepareRiding(ActivityStack.getApplication(), navigation)
        }
    }

    /**
     * 获取车端状态
     */
    fun getCarState(): NavigationState {
        return carState
    }

    /**
     * 当前位置点信息
     */
    fun getCurrentPoint(): GoPoint {
        // Creates the point on first access, so callers get a non-null GoPoint.
        if (currentPoint.get() == null) {
            ensurePoint()
        }
        return currentPoint.get()
    }

    /**
     * 当前骑行车的sn
     */
    fun getCarSn(): String {
        return carSn
    }

    fun init() {
        if (Logger.isPrinterSet()) {
            Logger.info(TAG, "init  $carSn  ${VehicleStore.getInstance().getSelectedCarSn()}")
        }
        // Switching cars resets the car state, the track and the point. Calling it again with the
        // same selected SN changes nothing.
        if (carSn == VehicleStore.getInstance().getSelectedCarSn()) {
            return
        }
        carSn = VehicleStore.getInstance().getSelectedCarSn()
        carState.reset()
        getTrackPo = GoTrackPo(carSn)
        getTrackPo.reset()
        resetCarPoint()
    }

    /**
     * 是否正在导航
     */
    fun isNavigating(): Boolean {
        return carState.isActive()
    }

    fun isCarBleConnected(): Boolean {
        return BleManager2.getInstance().isConnectionActive()
    }

    private fun canStartRiding(): Boolean {
        // Location permission and GPS come first; then an active carState is enough, and otherwise
        // isCarReady decides.
        if (!hasLocationPermission(ActivityStack.getApplication())) {
            return false
        }
        if (carState.isActive()) {
            return true
        }
        return isCarReady()
    }

    fun isCarReady(): Boolean {
        // Requires both isRerouting and isArrived; only then is isNavigating or an active BLE
        // connection enough.
        return if (!carState.isRerouting() || !carState.isArrived()) {
            false
        } else {
            carState.isNavigating() || BleManager2.getInstance().isConnectionActive()
        }
    }

    /**
     * 骑行中
     */
    fun isRiding(): Boolean {
        return getTrackPo.isRiding()
    }

    fun hasLocationPermission(context: Context): Boolean {
        return DeviceUtils.hasAllLocationPermissions(context) && DeviceUtils.isGpsEnabled(context)
    }

    fun isSupportBle(): Boolean {
        return carState.isVoiceEnabled()
    }

    fun onNaviLocationChanged(location: Location) {
        Logger.error(TAG, "onLocationChangedByNavi")
        // Fixes from navigation go through the same pipeline, with false as the first argument.
        onLocationChanged(false, location)

    }

    fun prepareRiding(context: Context, startBy: Int) {
        val isInRiding = isRiding()
        if (Logger.isPrinterSet()) {
            Logger.verbose(TAG, "----prepare-----startBy=$startBy  isInRiding=$isInRiding")
        }
        // Only START_BY_TEAM and START_BY_BLE set byTeam; START_BY_CAR and START_BY_APP lead to
        // neither branch below when no ride is active.
        val byTeam = startBy == START_BY_TEAM || startBy == START_BY_BLE
        if (isInRiding) {
            // While a ride is active, only location is (re)started, with update=true for team and
            // BLE starts.
            startLocation(context, byTeam)
            return
        }
        // A ride starts for START_BY_TEAM, or for START_BY_BLE when canStartRiding passes.
        // Example: START_BY_BLE without permission starts location and resets the track but no
        // ride.
        val start = (startBy == START_BY_TEAM || canStartRiding()) && byTeam
        if (Logger.isPrinterSet()) {
            Logger.verbose(TAG, "----prepare-----canStart=$start  startBy=$startBy")
        }
        if (byTeam || start) {
            handler.removeCallbacksAndMessages(null)
            ensurePoint()
            startLocation(context, false)
            if (!start) {
                getTrackPo.reset()
                return
            }
            startRiding(context)
            RidingStartHelper.onRidingStart()

            // A start reason of 0 is not reported to EventTracker.
            if (startBy != 0) {
                EventTracker.trackLinkRidingStart(carSn, startBy)
            }
        }
    }

    fun onRidingPageExit(context: Context) {
        val ridingTrack = isRiding()
        Logger.debug(TAG, "----ridingPageExit--- isInRiding=$ridingTrack")
        // Leaving the page during a ride keeps location, sensor and loops running; otherwise all
        // three are stopped.
        if (ridingTrack) {
            return
        }
        Logger.warn(TAG, "----ridingPageExit----stop location")
        handler.removeCallbacksAndMessages(null)
        stopLocation()
        stopSensorAndClear()
    }

    fun setSimulatedPosition(use: Boolean, latLng: LatLng) {
        useSimulatedPosition = use
        simulatedLatLng = latLng
    }

    override fun onBleDataChanged(old: BleData, data: BleData) {
        Logger.debug(TAG, "onBleDataChanged")
        // Data for a car other than carSn is ignored.
        if (carSn != BleManager2.getInstance().getCarSn()) {
            return
        }
        val newCurrentRequestId = data.flag
        val oldCurrentRequestId = old.flag
        // A change in flag becomes the pending request id and the point's v, and updateAccelFactor
        // compares the old and new v. Example: 0 to 20 gives a factor of 0.5.
        if (newCurrentRequestId != oldCurrentRequestId) {
            carState.setPendingRequestId(newCurrentRequestId)
            val speedBefore = currentPoint.get().getV()
            currentPoint.get().setV(newCurrentRequestId.toFloat())

            updateAccelFactor(speedBefore, newCurrentRequestId.toFloat())
        }
        val oldMaintenanceStatus = old.timestamp
        val newMaintenanceStatus = data.timestamp
        if (newMaintenanceStatus != oldMaintenanceStatus) {
            // Only a flip of bit 30 between the old and new timestamp values triggers
            // onBaudStateChange; other changes are ignored.
            val oldLight = NumberUtils.hasLongFlag(oldMaintenanceStatus, 1 shl 30)
            val newLight = NumberUtils.hasLongFlag(newMaintenanceStatus, 1 shl 30)
            if (oldLight != newLight) {
                ridingListener?.onBaudStateChange(carState, newLight)
            }
        }
    }

    fun setStateListener(listener: RidingListener?) {
        stateListener = listener
    }

    fun setLocationListener(listener: LocationChangeListener?) {
        locationListener = listener
    }

    fun setNavigation(context: Context, navigation: Boolean) {
        Logger.debug(TAG, "setNavigation " + carState.isActive() + " -> " + navigation)
        // Calls that repeat the current value do nothing. true may start a ride through
        // freshRidingData, and false stops an active ride with STOP_BY_NAVIGATION_END.
        if (carState.isActive() == navigation) {
            return
        }
        carState.setActive(navigation)
        if (navigation) {
            freshRidingData(START_BY_BLE, 0)
        } else {
            freshRidingData(0, STOP_BY_NAVIGATION_END)
        }
    }

    fun setRidingListener(listener: RidingListener?) {
        ridingListener = listener
    }

    /**
     * 开始组队扫街
     */
    fun startTeamRiding(teamId: Int = 0, mitaLinId: Int = 0) {
        // The point is reset before the start, so team ride data starts from zero.
        resetCarPoint()
        prepareRiding(ActivityStack.getApplication(), START_BY_TEAM)
        // Set after prepareRiding, so the IDs go onto the track startRiding just created, or onto
        // the existing one if a ride was already active. finishTrackAsync later checks both.
        getTrackPo.setTeamId(teamId)
        getTrackPo.setMitaLinId(mitaLinId)
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_ACCELERATION -> {
                val point = currentPoint.get()
                if (point != null) {
                    // Compares squared magnitudes and keeps the larger vector. Example: point
                    // (0.3, 0.4) gives 0.25 against saved (0.2, 0.2) at 0.08, so the saved vector
                    // becomes (0.3, 0.4).
                    val curSquared = (abs(point.getAcceler_x().let { it * it }) +
                            abs(point.getAcceler_y().let { it * it }))
                    val saveSquared = (abs(savedAccelX * savedAccelX) + abs(savedAccelY * savedAccelY))
                    if (curSquared > saveSquared) {
                        savedAccelX = point.getAcceler_x()
                        savedAccelY = point.getAcceler_y()
                    }
                    getTrackPo.refreshAcceler(point.getAcceler_x(), point.getAcceler_y())
                    ridingListener?.onRidingRealTimeDataChanged(point.getAcceler_x(), point.getAcceler_y())
                } else {
                    ensurePoint()
                }
                // Reschedules itself, so the loop continues until
                // removeCallbacksAndMessages(null).
                handler.sendEmptyMessageDelayed(MSG_ACCELERATION, 300)
            }

            MSG_REFRESH_REALTIME -> {
                val curPoint = currentPoint.get()
                if (curPoint != null) {
                    // Refreshes the track with false here, while the save path passes true.
                    getTrackPo.refreshTrack(curPoint, false)
                    ridingListener?.onRidingRealTimeDataChanged(curPoint, getTrackPo)
                } else {
                    ensurePoint()
                }
                handler.sendEmptyMessageDelayed(MSG_REFRESH_REALTIME, 1000)
            }

            MSG_SAVE_TRACK -> {
                // Removing the queued copy first means an immediate save from markPoint or
                // saveSegment restarts the 3–4 s timing instead of adding a second loop.
                handler.removeMessages(MSG_SAVE_TRACK)
                val curPoint = currentPoint.get()
                // The clone becomes the live point with its mark cleared, so a mark set by
                // markPoint ends up only on the point being saved.
                currentPoint.set(curPoint.clone())
                currentPoint.get().setMark(0)
                // The saved point carries the peak acceleration since the last save, not the
                // current value.
                curPoint.setAcceler_x(savedAccelX)
                curPoint.setAcceler_y(savedAccelY)
                savedAccelX = 0f
                savedAccelY = 0f

                getTrackPo.refreshTrack(curPoint, true)
                mergePendingPoint(getTrackPo, curPoint!!)
                // The next save comes after 3000 ms when v is above 1, otherwise after 4000 ms.
                handler.sendEmptyMessageDelayed(MSG_SAVE_TRACK, if (curPoint.getV() > 1f) 3000 else 4000)

            }

            else -> {}
        }
    }

    /**
     * 触发打点
     */
    fun markPoint() {
        Logger.info(TAG, "触发打点")
        val curPoint = currentPoint.get()
        // The mark is saved right away only while riding; otherwise it stays on the live point
        // until a save or a reset.
        curPoint?.setMark(1)
        if (isRiding()) {
            handler.sendEmptyMessage(MSG_SAVE_TRACK)
        }
    }

    /**
     * 触发分段
     * @param segmentIndex 分段序号
     * @param mileage      距离 百米
     * @param duration     时长 10秒
     */
    fun onSegmentTriggered(segmentIndex: Int, mileage: Long, duration: Long) {
        if (Logger.isPrinterSet()) {
            Logger.info(TAG, "触发分段：序号${segmentIndex} 距离${mileage * 100}m 时长${duration / 100}s")
        }
        // A negative index or a duration of 0 is ignored before anything changes.
        if (segmentIndex < 0 || duration == 0L){
            return
        }

        // The index is stored on the live point, so clones and later saved points carry it too.
        currentPoint.get()?.setSeg_index(segmentIndex)

        if (isRiding()) {
            ThreadUtils.executeAsync {
                saveSegment(this, segmentIndex, mileage, duration)
            }
        }
    }

    /**
     * 强制停止
     */
    fun forceStop() {
        // Always runs innerStop with 9, the STOP_BY_FORCE value; without an active ride innerStop
        // only resets and reports state 3.
        innerStop(9)
    }

    fun stopRidingInBackground(reason: Int) {
        // Unlike forceStop, this does nothing when no ride is active.
        if (!getTrackPo.isRiding()) {
            Logger.warn(TAG, "stopRidingTrackBackground, no riding track")
            return
        }
        innerStop(reason)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return
        }
        // Samples that arrive within 100 ms of the last processed one are dropped before any
        // filtering.
        if ((lastSensorTime + 100) > SystemClock.uptimeMillis()) return
        lastSensorTime = SystemClock.uptimeMillis()

        // Exponential low-pass on x and y with factor 0.8; z is not used.
        filteredAccelX =
            filterFactor * filteredAccelX + (1 - filterFactor) * event.values[0]
        filteredAccelY = filterFactor * filteredAccelY + (1 - filterFactor) * event.values[1]
        val prevalueX: Float
        val prevalueY: Float

        val newVector: Vector3
        // Once the history reports full, the oldest vector is reused as the container and its
        // filtered values become the baseline; before that, the baseline is the current filtered
        // value.
        if (accelHistory.isFull()) {
            newVector = accelHistory.removeFirst()
            prevalueX = newVector.getX()
            prevalueY = newVector.getY()
        } else {
            newVector = Vector3()
            prevalueX = filteredAccelX
            prevalueY = filteredAccelY
        }
        newVector.setX(filteredAccelX)
        newVector.setY(filteredAccelY)
        accelHistory.add(newVector)

        // With no speed change the point's acceleration is zeroed and the smoother is not fed.
        val accelerationFactor = accelerationFactor
        if (accelerationFactor == 0f) {
            currentPoint.get().setAcceler_x(0f)
            currentPoint.get().setAcceler_y(0f)
            return
        }

        // Differences between raw and baseline values: x is scaled by 29.4 and y by 9.8. Example:
        // raw y 12.0 against baseline 9.8 gives 0.224. A scaled value above 2 on either axis drops
        // the sample.
        val ax = (event.values[0] - prevalueX) / 29.4f
        val ay = (event.values[1] - prevalueY) / 9.8f
        if (abs(ax) > 2f || abs(ay) > 2f) {
            Logger.info(TAG, "---onSensorChanged---原始，差值大于2丢弃")
            return
        } else {
            // The smoother writes its result into accelResult, which is reused for every sample.
            calculatorOf.smooth(ax, ay, accelResult)
        }

        var curX = NumberUtils.roundHalfUpFloat(accelResult.x, 2)
        var curY = NumberUtils.roundHalfUpFloat(accelResult.y, 2)
        val curPoint = currentPoint.get()
        val currentSpeed = curPoint.getV()
        //这里计算的许多单位是：1g=9.8m/s^2，g为重力加速度

        // 小于阈值的值视为0
        if (Math.abs(curX) <= (if (currentSpeed > 0) 0.01 else 0.02)) {
            curX = 0f
        }
        if (Math.abs(curY) <= (if (currentSpeed > 0) 0.01 else 0.02)) {
            curY = 0f
        }

        val absX = abs(curX)
        val absY = abs(curY)
        // When one axis is more than 5 times the other, the smaller one is zeroed. Example: x 0.30
        // and y 0.05 give a ratio of 6, so y becomes 0.
        if (absX > 0 && absY > 0) {
            if (absX / absY > 5) {
                curY = 0f
            } else if (absY / absX > 5) {
                curX = 0f
            }
        }

        // Magnitude of the cleaned vector, rounded to two decimals; anything above 1 is dropped.
        val value = sqrt(abs(curX * curX).toDouble() + abs(curY * curY))

        val rounded = NumberUtils.roundHalfUp(value, 2).toFloat()
        if (rounded > 1) {
            // 矫正后大于1，直接丢弃
            Logger.info(TAG, "---onSensorChanged---矫正后结果，值大于1丢弃")
            return
        }

        if (accelerationFactor == 0f) {
            curPoint.setAcceler_x(0f)
            curPoint.setAcceler_y(0f)
            return
        }
        // A fully damped sample becomes (0, -factor), putting the whole change on the y axis.
        if (rounded == 0f) {
            curPoint.setAcceler_x(0f)
            curPoint.setAcceler_y(-accelerationFactor)
            return
        }
        // Rescales the direction to length accelerationFactor and negates y. Example: (0.03,
        // 0.04), magnitude 0.05, factor 0.5 gives ratio 10 and stores (0.3, -0.4).
        val ratio = accelerationFactor / rounded
        val accX = curX * ratio
        val accY = curY * ratio
        curPoint.setAcceler_x(NumberUtils.roundHalfUpFloat(accX, 2))
        curPoint.setAcceler_y(-NumberUtils.roundHalfUpFloat(accY, 2))
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    fun destroy() {
        Logger.debug(TAG, "----destroy---")
        // Clears only ridingListener; stateListener and locationListener stay set. It then stops
        // everything and unregisters from the BLE controller.
        ridingListener = null
        handler.removeCallbacksAndMessages(null)
        stopLocation()
        stopSensorAndClear()
        BleManager2.getInstance().removeConnectListener(this)
        BleManager2.getInstance().removeDataListener(this)
    }

    override fun onConnectStateChanged(mac: String, state: Short, errorState: Short, errorInfo: ConnectStateListener.ConnectStateInfo) {
        Logger.verbose(TAG, "--------onConnectStateChanged--------, $state")
        // Events for another car are ignored; errors in the callback below are forwarded without
        // this check.
        if (carSn != BleManager2.getInstance().getCarSn()) {
            return
        }
        ridingListener?.onBleConnectStateChanged(state, errorState, errorInfo)
        // State 6 clears a pending request id and notifies; without one, it notifies only when
        // errorState is 8.
        if (state.toInt() == 6) {

            if (carState.getPendingRequestId() != null) {
                carState.setPendingRequestId(null)
                ridingListener?.onCarStateChanged(carState)
            } else if (errorState.toInt() == 8) {
                ridingListener?.onCarStateChanged(carState)
            }
        }

        // State 8 with the BLE feature on recomputes showTraffic: native and native-lite models
        // and kick scooters get true, and Gova-family models too when the car supports accurate
        // battery.
        if (state.toInt() == 8 && BleManager2.getInstance().isBleFeatureOn()) {
            val carManageBean = CarManageApi.getInstance().getCarBySn(carSn)
            if (carManageBean != null) {
                val type = carManageBean.getProductType()
                var netOn = DeviceType.isNativeOrNativeLite(type, true) || DeviceType.isKickScooter(carManageBean.getProductType())
                if (!netOn && DeviceType.isGovaFamily(carManageBean.getProductType()) && carManageBean.isSupportAccurateBattery()) {
                    netOn = true
                }
                carState.setShowTraffic(netOn)
                ridingListener?.onCarStateChanged(carState)
            }
        }
    }

    /***
     * 蓝牙连接错误状态
     */
    override fun onConnectErrorStateCallback(mac: String, state: Short, e: NiuBleException?, errorInfo: ConnectStateListener.ConnectErrorInfo?) {
        Logger.warn(TAG, "onConnectErrorStateCallback, errorState=" + state.toInt())
        ridingListener?.onBleConnectErrorStateCallback(state, e, errorInfo)
    }

    /**
     * 定位
     */
    override fun onLocationChanged(isLocationByBaidu: Boolean, location: Location?) {
        if (location == null) {
            return
        }
        // Reliability is decided by DefaultAppNavigator, and much of the pipeline below treats
        // unreliable fixes differently.
        val validLocation = DefaultAppNavigator.isReliableLocation(location)
        // For an unreliable domestic fix moving faster than maxSpeed, its coordinates are replaced
        // with the previous fix's, which the code below then treats as an unchanged position.
        if (AppEnvironment.IS_DOMESTIC && !validLocation) {
            if (!isSpeedPlausible(location)) {
                location.latitude = if (lastLocation != null) (lastLocation?.latitude ?: 0.0) else 0.0
                location.longitude = if (lastLocation != null) (lastLocation?.longitude ?: 0.0) else 0.0
            }
        }
        var latitude = location.latitude
        var longitude = location.longitude

        if (useSimulatedPosition) {
            val distance: Float = GeoUtil.distanceMeters(latitude, longitude, simulatedLatLng.getLat(), simulatedLatLng.getLng()).toFloat()
            Logger.info(TAG, "useSimulatedPos distance=$distance")
            if (distance < 20) {
                // 两点间隔20m内不重新绘制点
                return
            }
        }

        var altitude = location.altitude.toFloat()
        val nowTime = System.currentTimeMillis()
        if (Logger.isPrinterSet()) {
            Logger.verbose(TAG, "onLocationChanged $latitude,$longitude , speed=${location.speed} , time=${location.time} currentTimeMillis=$nowTime, ${location.provider}-$validLocation , $altitude")
        }
        // Domestic fixes more than 2 s older than the wall clock are dropped before any state
        // changes, so the previous fix stays the reference.
        if (AppEnvironment.IS_DOMESTIC && nowTime - location.time > 2 * 1000) {
            return
        }

        if (altitude < 0) {
            altitude = 0f
        }
        // 前4个定位点不计入海拔
        val skipAltitude: Boolean
        // The first four fixes skip altitude. After that, a jump of 10 m or more from the last
        // stored value is averaged with the history mean. Example: mean 50, last 52, new 70 gives
        // a difference of 18, so 60 is stored.
        if (skippedLocationCount < 4) {
            skippedLocationCount++
            skipAltitude = true
        } else {
            skipAltitude = false
            if (altitudeHistory.size > 0 &&
                abs(altitudeHistory.getLast() - altitude) >= 10f
            ) {
                altitude = (altitude + averageAltitude(altitudeHistory)) / 2f
            }
            altitudeHistory.add(altitude)
        }

        val curPoint = currentPoint.get()
        val riding = getTrackPo

        var speed = location.speed

        val requestId = carState.getPendingRequestId()
        val lastLoc: Location? = lastLocation

        // For unreliable fixes, speeds up to 0.01 count as 0, and speeds above maxSpeed are capped
        // only while a pending request id exists.
        if (!validLocation) {
            if (speed <= 0.01) {
                speed = 0f
            } else if (speed > maxSpeed && requestId != null) {
                speed = maxSpeed
            }
        }
        // The point is updated only when a previous fix exists; the first fix after a reset only
        // becomes lastLocation.
        if (lastLoc != null) {
            val prevLat = lastLoc.latitude
            val prevLon = lastLoc.longitude

            var distanceDelta: Float
            // A fix or previous fix at 0,0 adds no distance.
            if ((prevLat == 0.0 && prevLon == 0.0) || (latitude == 0.0 && longitude == 0.0)) {
                if (Logger.isPrinterSet()) {
                    Logger.warn(TAG, "----无效点")
                }
                distanceDelta = 0f
            } else if (NumberUtils.isEqual(prevLat, latitude) && NumberUtils.isEqual(prevLon, longitude)) {
                //位置没变
                if (!validLocation && speed > 0 && lastLoc.time == location.time) {
                    speed = 0f
                    distanceDelta = 0f
                } else {
                    val elapsedTime = if (lastLocationTime > 0) {
                        ((System.currentTimeMillis() - lastLocationTime) / 1000f)
                    } else {
                        1f
                    }
                    // 公里
                    var distanceBySpeed = speed * elapsedTime / 1000
                    if (distanceBySpeed < 0.001) {
                        distanceBySpeed = 0f
                    }
                    distanceDelta = distanceBySpeed
                    curPoint.setDistanceBySpeed(curPoint.getDistanceBySpeed() + distanceBySpeed)
                }
                if (Logger.isPrinterSet()) {
                    Logger.error(TAG, "位置没变  speed=$speed  distance=$distanceDelta")
                }
            } else {
                //有间隔
                var locationDistance = DefaultAppNavigator.getDistanceMeters(prevLat, prevLon, latitude, longitude)
                val locationTimeSeconds = (location.time - lastLoc.time) / 1000f
                val locationSpeed = if (locationTimeSeconds > 0) {
                    locationDistance / locationTimeSeconds
                } else {
                    0f
                }
                if (Logger.isPrinterSet()) {
                    Logger.debug(TAG, "-----有间隔 speed2=$locationSpeed | distance2=$locationDistance  | time=$locationTimeSeconds   | distanceBySpeed=${curPoint.getDistanceBySpeed() * 1000}")
                }
                // A jump over 500 m returns before lastLocation is updated, so the next fix is
                // measured from the older one.
                if (locationDistance > 500) {
                    return
                }
                // For an unreliable fix, distance is capped at reported speed times elapsed time.
                // Example: 40 m in 2 s at a reported 10 m/s becomes 20 m.
                if (!validLocation && speed > 0 && locationSpeed > speed) {
                    locationDistance = speed * locationTimeSeconds
                }

                if (!validLocation || speed > 0) {
                    // Subtracts the distance already credited by speed while the position stood
                    // still. Example: 0.05 km moved minus 0.01 km buffered adds 0.04 km; the
                    // buffer is then cleared.
                    var locationDistanceBySpeed = locationDistance / 1000f - curPoint.getDistanceBySpeed()
                    if (locationDistanceBySpeed < 0.001) {
                        locationDistanceBySpeed = 0f
                    }
                    if (speed == 0f) {
                        // A zero speed borrows the previous fix's speed, capped at maxSpeed, so
                        // the mileage below is not blocked.
                        speed = min(maxSpeed, lastLoc.speed)
                    }
                    distanceDelta = locationDistanceBySpeed
                } else {
                    distanceDelta = 0f
                }
                curPoint.setDistanceBySpeed(0f)
            }
            // 里程
            var mileage = riding.getMileage()
            if (Logger.isPrinterSet()) {
                Logger.debug(TAG, "speed=$speed  mileage = $mileage , distance=$distanceDelta")
            }
            if (speed > 0f) {
                mileage += distanceDelta
            }
            curPoint.setMileage(if (mileage < 0.001) 0f else mileage)

            // 速度由米/秒转为公里/时
            val requestSpeed = curPoint.getV()//记录现在的speed 为老的speed，用于计算加速度
            if (requestId != null) {
                curPoint.setV(requestId.toFloat())
            } else {
                curPoint.setV(speed * 3.6f)
            }
            curPoint.setLat(latitude)
            curPoint.setLng(longitude)
            updateAccelFactor(requestSpeed, curPoint.getV())
            // Elevation follows the altitude history mean only once the first four fixes have been
            // skipped.
            if (!skipAltitude) {
                curPoint.setElevation(averageAltitude(altitudeHistory))
            }
        }

        // Reached by every fix not dropped above, including the first; listeners get the location
        // with any replaced coordinates.
        lastLocation = location
        lastLocationTime = System.currentTimeMillis()

        locationListener?.onLocationChanged(isLocationByBaidu, location)
        stateListener?.onLocationChanged(isLocationByBaidu, location)
    }

    /**
     * 状态更新
     */
    fun refreshStatus(status: StatusUpdatedBean) {
        Logger.error(TAG, "freshStatus  statusUpdatedBean")

        // Status is ignored without a token or in experience mode.
        if (LoginStore.getInstance().isTokenMissing() || LoginStore.getInstance().isTokenExperienceMode()) {
            return
        }
        ensurePoint()
        var accOnChanged = false
        // For BLE kick scooters and e-bikes, isRerouting follows "not locked"; for other cars it
        // follows accOn. A change sets accOnChanged.
        if (DeviceType.isBleKickScooterOrEBike(carState.getKeyword())) {
            val sameState = carState.isRerouting() == !status.isLocked()
            if (!sameState) {
                accOnChanged = true
                val sta = !status.isLocked()
                carState.setRerouting(sta)
            }
        } else {
            val accOn = status.isAccOn()
            val sameState = carState.isRerouting() == accOn
            if (!sameState) {
                accOnChanged = true
                carState.setRerouting(accOn)
            }
        }

        // stateChanged also covers the isNavigating and isArrived flags, and changed adds the
        // segment index and remaining distance on top.
        var stateChanged = accOnChanged
        if (carState.isNavigating() != status.isOnline()) {
            carState.setNavigating(status.isOnline())
            stateChanged = true
        }
        // Kick scooters always count as battery connected.
        val batteryConnected = DeviceType.isKickScooter(carState.getKeyword()) || status.isBatteryConnect()
        if (carState.isArrived() != batteryConnected) {
            carState.setArrived(batteryConnected)
            stateChanged = true
        }

        var changed = stateChanged
        if (carState.getSegmentIndex() != status.getGsm()) {
            carState.setSegmentIndex(status.getGsm())
            changed = true
        }
        if (carState.getRemainingDistance() != status.getGps()) {
            carState.setRemainingDistance(status.getGps())
            changed = true
        }

        val loopCount = status.getBatteryChargeValue(carState.getKeyword(), carState.getMode())
        val curPoint = currentPoint.get()
        // While connected, the charge value is copied to carState and the point. Example: a turn
        // count of 60 with a new value of 58 sets both to 58. While disconnected, both are zeroed
        // once.
        if (batteryConnected && (carState.getTurnCount() != loopCount || curPoint == null || curPoint.getBat_soc() != loopCount)) {
            changed = true
            carState.setTurnCount(loopCount)
            curPoint?.setBat_soc(loopCount)
        } else if (!batteryConnected && (carState.getTurnCount() > 0 || (curPoint?.getBat_soc() ?: 0) > 0)) {
            changed = true
            carState.setTurnCount(0)
            currentPoint.get().setBat_soc(0)
        }
        val lat = status.getPositionLat()
        val lng = status.getPositionLng()
        // Only a valid coordinate that differs from the stored one updates carState and calls
        // onCarLocationUpdate.
        if (GeoUtil.isValidCoordinate(lat, lng) && (!NumberUtils.isEqual(carState.getLatitude(), lat) || !NumberUtils.isEqual(
                carState.getLongitude(), lng
                ))
        ) {
            carState.setLatitude(lat)
            carState.setLongitude(lng)
            ridingListener?.onCarLocationUpdate(lat, lng, status.getGpsTimestamp())
        }

        if (Logger.isPrinterSet()) {
            Logger.debug(TAG, "freshStatus changed=$changed  isAccOn=${carState.isRerouting()}")
        }
        if (changed) {
            // Arguments are positional: accOnChanged goes into changed and stateChanged into
            // turnsChanged. After any change, the Wi-Fi client is stopped while isRerouting is
            // false.
            ridingListener?.onCarStateChanged(carState, accOnChanged, stateChanged)

            if (!carState.isRerouting()) {
                CarWifiManager.instance.stopClient()
            }
        }
    }

    /**
     * 车状态信息
     */
    fun refreshCarInfo(carManageBean: CarManageBean) {
        if (Logger.isPrinterSet()) {
            Logger.info(TAG, "freshStatus  carManageBean  $carSn  ${carManageBean.getSn()}")
        }
        // Beans for another SN are ignored, and so is everything without a token or in experience
        // mode.
        if (carSn != carManageBean.getSn() ||
            LoginStore.getInstance().isTokenMissing() || LoginStore.getInstance().isTokenExperienceMode()
        ) {
            return
        }
        val carType: String = carManageBean.getProductType()
        updateMaxSpeed(carManageBean)
        // Native and native-lite models and kick scooters get showTraffic without further checks.
        val isOldKey = DeviceType.isNativeOrNativeLite(carType, true) || DeviceType.isKickScooter(carType)
        val keyword = carType

        carState.setKeyword(keyword)
        carState.setVoiceEnabled(carManageBean.isSupportBle())
        carState.setMuted(AppEnvironment.IS_OVERSEAS && carManageBean.isGpsOff())
        carState.setAutoZoom(DeviceType.isPowered(carType))
        var netOn = isOldKey
        if (!netOn && DeviceType.isGovaFamily(carType) && carManageBean.isSupportAccurateBattery()) {
            // Among Gova-family cars with accurate battery support, a Gova itself asks the BLE
            // controller; other members get true.
            netOn = if (DeviceType.isGova(carType)) {
                BleManager2.getInstance().isAccurateBatterySupported()
            } else {
                true
            }
        }
        carState.setShowTraffic(netOn)
        carState.setMode(carManageBean.getBattery_nums())
        // The car's position comes from LocationStore, index 0 as latitude and index 1 as
        // longitude.
        val locationYd = LocationStore.getInstance().getCarLatLng()
        carState.setLatitude(locationYd[0])
        carState.setLongitude(locationYd[1])
        ensurePoint()


        if (Logger.isPrinterSet()) {
            Logger.error(
                TAG, "freshStatus isSupportBattery=${carState.isShowTraffic()} " +
                        "isSupportBle=${carState.isVoiceEnabled()} " +
                        "isSupportNet=${carState.isAutoZoom()} batteryNum=${carState.getMode()} " +
                        "productType=${carState.getKeyword()}"
            )
        }

        // BLE listeners are attached only while isVoiceEnabled, which comes from isSupportBle;
        // otherwise they are removed, and listeners are always notified afterwards.
        if (carState.isVoiceEnabled()) {
            BleManager2.getInstance().addConnectListener(this)
            BleManager2.getInstance().addDataListener(this)
        } else {
            BleManager2.getInstance().removeConnectListener(this)
            BleManager2.getInstance().removeDataListener(this)
        }
        ridingListener?.onCarStateChanged(carState)
    }

    companion object {


        private const val TAG = "LinkRidingDataHandler"

        /**
         * 刷新延迟
         */
        private const val REFRESH_DELAY_MS = 1000L

        /**
         * 【骑行】任务   1秒执行一次
         */
        private const val MSG_REFRESH_REALTIME = 2

        /**
         * 存储任务  3-4秒执行一次
         */
        private const val MSG_SAVE_TRACK = 3

        /**
         * 加速度任务  300毫秒执行一次
         */
        private const val MSG_ACCELERATION = 1

        const val DEBUG_SIMULATE = false

        /**
         * 普通骑行
         */
        const val MODE_NORMAL = 1

        /**
         * 组队骑行
         */
        const val MODE_TEAM = 2

        /**
         * 分享骑行
         */
        private const val MODE_SHARE = 3

        /**
         * 预留接口
         */
        private const val MODE_RESERVED = 4

        /**
         * 小U车陀螺仪上锁
         */
        private const val STOP_BY_CAR_LOCK = 5

        /**
         * 普通骑行停止
         */
        private const val STOP_BY_CAR_OFF = 6

        /**
         * 导航结束
         */
        private const val STOP_BY_NAVIGATION_END = 7

        /**
         * 断开连接
         */
        const val STOP_BY_BLE_DISCONNECT = 8

        /**
         * 强制结束
         */
        const val STOP_BY_FORCE = 9

        const val START_BY_CAR = 1

        /**
         * app
         */
        const val START_BY_APP = 2

        const val START_BY_BLE = 3

        /**
         * 组队
         */
        const val START_BY_TEAM = 4

        /**
         * Created eagerly with the companion object, so every caller shares this instance and its
         * state.
         */
        private val INSTANCE: RidingDataHandler = RidingDataHandler()


        @JvmStatic
        fun getInstance(): RidingDataHandler {

            return INSTANCE

        }

        /**
         * Before a step that needs the phone's location ([type] names the step, e.g. 3 for unbinding
         * the owner's car): false when location is already allowed (go on at once); true when the
         * permission is being asked for, and [callback] then gets whether it was granted.
         */
        @JvmStatic
        fun checkLocationPermission(activity: ComponentActivity, type: Int, callback: ValueCallback2<Boolean>): Boolean {
            if (DeviceUtils.hasAllLocationPermissions(activity)) {
                return false
            }
            Logger.info(TAG, "checkLocationPermission request, type=$type")
            var launcher: ActivityResultLauncher<Array<String>>? = null
            // The key contains the type, so different steps register under different keys. The
            // launcher unregisters itself in its result callback, so each request registers a
            // fresh one.
            launcher = activity.activityResultRegistry.register(
                "checkLocationPermission$type", ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()
                // Granted only when the result is non-empty and every permission is true. Example:
                // fine denied and coarse granted reports false.
                callback.accept(result.isNotEmpty() && result.values.all { it })
            }
            launcher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            return true
        }

        /**
         * 确认终止骑行
         */
        fun confirmStopRiding(context: Context, fromWhere: Int, listener: ValueCallback2<Boolean>? = null): Boolean {

            // The dialog appears only while riding; a null result from it reaches the listener as
            // false.
            return if (getInstance().isRiding()) {
                RidingConfirmStopDialog(context, fromWhere, listener?.let { l -> ValueCallback2<Boolean?> { l.accept(it == true) } }).show()
                true
            } else {
                false
            }
        }

        /**
         * Runs on a worker thread from innerStop. An invalid track has its files deleted and
         * nothing is uploaded.
         */
        private fun finishTrackAsync(isValidTrack: Boolean, trackPo: GoTrackPo, lastPoint: GoPoint?, ridingDataHandler: RidingDataHandler) {
            if (!isValidTrack) {
                RideTrackManager.deleteTrackFiles(ActivityStack.getApplication(), trackPo)
                return
            }

            if (lastPoint != null) {
                ridingDataHandler.saveTrackPoint(trackPo, lastPoint, true)
            }


            // A team ride with both IDs set uploads only when the last point's mileage is at least
            // 1, and skips the new-track query. Example: lastPoint null gives 0, so nothing is
            // uploaded.
            if (trackPo.getTeamId() > 0 && trackPo.getMitaLinId() > 0) {

                val trackMileage = lastPoint?.getMileage() ?: 0f
                Logger.info(TAG, "===========mileage=$trackMileage")
                if (trackMileage >= 1f) {
                    RideTrackManager.prepareAndUploadTrack(ActivityStack.getApplication(), trackPo)
                }
                return

            }

            RideTrackManager.prepareAndUploadTrack(ActivityStack.getApplication(), trackPo)
            CyclingTrackManager.scheduleNewTrackQuery(ridingDataHandler.carSn)
        }

        private fun savePointAsync(riding: GoTrackPo, newPoint: GoPoint) {
            // Appends the point to the point file, then writes the updated track record.
            RideTrackManager.saveTrackPoint(riding.getPointFilePath(), newPoint)
            RideTrackManager.saveTrackPo(ActivityStack.getApplication(), riding)
        }

        private fun savePointsAsync(riding: GoTrackPo, newPoints: List<GoPoint>) {
            RideTrackManager.saveTrackPoints(riding.getPointFilePath(), newPoints)
            RideTrackManager.saveTrackPo(ActivityStack.getApplication(), riding)
        }

        private fun refreshAfterStart(ridingDataHandler: RidingDataHandler, newRiding: GoTrackPo) {
            ridingDataHandler.notifyRidingStateChanged(newRiding.getRideState())
        }

        private fun saveSegment(ridingDataHandler: RidingDataHandler, segmentIndex: Int, mileage: Long, duration: Long) {
            // Queues an immediate MSG_SAVE_TRACK on the main-looper handler, so a point is saved
            // at the segment boundary. Mileage is divided by 10 and duration multiplied by 10; for
            // example 25 and 30 become 2.5 and 300.
            ridingDataHandler.handler.sendEmptyMessage(MSG_SAVE_TRACK)
            val segment = GoSegment()
            segment.setIndex(segmentIndex)
            segment.setMileage(mileage / 10f)
            segment.setDuration(duration * 10)
            RideTrackManager.saveTrackSegment(ridingDataHandler.getTrackPo.getPointFilePath(), segment)
        }

        private fun averageAltitude(history: BoundedList<Float>): Float {
            // An empty history gives 0.
            if (history.size == 0) {
                return 0f
            }
            var total = 0f
            for (value in history) {
                total += value
            }
            // The mean is truncated to two decimals. Example: 10, 11 and 12 give 11.0.
            return NumberUtils.truncateTo2DecimalsFloat(total / history.size)
        }

        private fun averageAccel(result: Vector3, history: BoundedList<Vector3>) {
            var sumX = 0f
            var sumY = 0f
            for (value in history) {
                sumX += value.getX()
                sumY += value.getY()
            }
            if (history.size == 1) {
                result.setX(sumX)
                result.setY(sumY)
                return
            }
            result.setX((sumX / history.size))
            result.setY(sumY / history.size)
        }
    }

    private fun updateAccelFactor(oldSpeed: Float, newSpeed: Float) {
        // An unchanged speed yields 0. A start from 0 to at least 18 yields 0.5 regardless of
        // size.
        if (newSpeed == oldSpeed) {
            accelerationFactor = 0f
            return
        }
        if (oldSpeed == 0f && newSpeed >= 18f) {
            //从0公里开始加速
            accelerationFactor = 0.5f
            return
        }
        // Example: 20 to 30 gives 10 / 35.28 = 0.283, stored as 0.28. Slowing down gives a
        // negative value, which falls under 0.005 and yields 0.
        val value = (newSpeed - oldSpeed) / 35.28f
        if (value < 0.005) {
            accelerationFactor = 0f
            return
        }
        if (value > 1) {
            accelerationFactor = 1f
            return
        }
        accelerationFactor = min(NumberUtils.roundHalfUpFloat(value, 2), 1f)
    }
}
