/*
 * Keeps the selected vehicle in memory (serial, bean, live status, smart-service state, mileage
 * ratio, battery count) and routes reads and writes of per-device saved info and status through
 * LocalDeviceInfo and LocalDeviceStatus. setCurrentCar is the hub. restoreCurrentDevice and
 * loadCarBean hand it a car bean, and it rebuilds the current status from the saved status or from
 * the bean, then merges in bean details and the stored mileage ratio. Status changes reach storage
 * through flushStatus, a delayed coroutine write on the IO dispatcher that cancels any pending
 * write, so only the last request within its 1 s or 3 s delay is saved. Tire-pressure and
 * launch-mode setters load the device record, change only differing fields and flush only when
 * something changed.
 */
package com.vallaren.cloud.cache

import android.text.TextUtils
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.log.NiuLog
import com.vallaren.utils.CommonUtils
import config.AppEnvironment
import app.common.DeviceType
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CacheManager {

    /**
     * Exposes the object to Java as a static field, so CacheManager.instance and the Kotlin object
     * are the same singleton.
     */
    @JvmField
    val instance: CacheManager = this

    private val TAG = CacheManager::class.java.simpleName

    /**
     * Serial of the selected vehicle; an empty string means none is selected, which loadCarBean
     * tests before adopting a loaded car.
     */
    private var currentSn = ""
    /**
     * Bean of the selected vehicle, set together with currentSn by setCurrentCar; loadCarBean may
     * swap in a bean with features for the same serial.
     */
    private var currentCar: CarManageBean? = null

    /**
     * 当前最新状态
     */
    /** The selected vehicle's status; written only here (Java and getCurrentStatus() read it too). */
    @get:JvmName("currentStatusValue")
    var currentStatus: StatusUpdatedBean? = null
        private set

    /** 预估里程比例 */
    private var estimatedMileageRatio = 0

    /** 当前车辆智能服务状态 */
    private var smartServiceActive = false

    /** 当前车辆智能服务到期时间 */
    private var smartServiceDeadline = ""

    /**
     * Set by setCurrentCar from the device-reported mileage ratio store for e-bikes and to 0 for
     * other product types; setBatteryNum overwrites it freely.
     */
    private var batteryNum = 0

    /** 是否有智能服务 **/
    val isSmartServiceAvailable: Boolean
        get() {
            if (AppEnvironment.IS_LOG_ENABLED) return smartServiceActive
            return false
        }

    /**
     * 获取当前选中的车辆Sn
     */
    fun getSelectedSn(): String {
        return currentSn
    }

    /**
     * True only when the saved info has carLaunchMode 2. It returns false early when the target is
     * VehicleStore's vehicle and its product type is outside the native/Gova family, or when no
     * info is saved.
     */
    fun isSmartKeyLaunchMode(targetSn: String): Boolean {
        if (targetSn == VehicleStore.instance.sn && !DeviceType.isNativeOrGovaFamily(VehicleStore.instance.productType)) {
            return false
        }
        val localInfo = LocalDeviceInfo.loadDeviceInfo(targetSn) ?: return false
        return localInfo.carLaunchMode == 2.toShort()
    }

    /**
     * 当前选择设备切换时触发
     */
    fun setCurrentCar(carBean: CarManageBean?) {
        if (NiuLog.isPrinterSet)
            NiuLog.debug(TAG, "onCurrentDeviceChanged, currentCarChanged sn = ${carBean?.sn}")

        // A null bean clears the selection, service state and status, but leaves batteryNum and
        // estimatedMileageRatio as they were.
        if (carBean == null) {
            currentSn = ""
            currentCar = null
            smartServiceActive = false
            smartServiceDeadline = ""
            currentStatus = null
            return
        }
        val cacheSn = carBean.sn
        currentSn = cacheSn
        currentCar = carBean
        val smartServiceRemainingTime = carBean.smartServiceRemainingTime
        val smartServiceDeadline = carBean.smartServiceDeadline
        // A remaining time of -1 or less plus a non-empty deadline means active. For example, -1
        // with a deadline keeps that deadline, while 30 gives inactive and an empty deadline.
        if (smartServiceRemainingTime <= -1 && !smartServiceDeadline.isNullOrEmpty()) {
            smartServiceActive = true
            this.smartServiceDeadline = smartServiceDeadline
        } else {
            smartServiceActive = false
            this.smartServiceDeadline = ""
        }
        // The saved status for this serial is preferred and one built from the bean is the
        // fallback; either is marked by setByCache before becoming current.
        val statusBean = LocalDeviceStatus.toStatusBean(cacheSn) ?: buildStatusFromCar(carBean)
        statusBean.setByCache()
        currentStatus = statusBean
        // The unsupported flag can only be cleared here: when the status says unsupported, the
        // bean's value replaces it.
        if (statusBean.isNotSupportAlarmSound) {
            statusBean.isNotSupportAlarmSound = carBean.isNotSupportAlarmSound
        }

        // updateStatusFromCar needs currentSn and currentStatus already set to this car, which the
        // lines above ensure; without details only the battery layout is checked.
        if (carBean.hasDetails()) {
            updateStatusFromCar(carBean)
        } else {
            statusBean.checkBatteries(carBean.productType)
        }
        // A positive stored ratio wins and is pushed into the status; otherwise a positive status
        // ratio is used. Stored 0 and status 85 gives 85. Stored 0 and status 0 gives 0, which
        // setEstimatedMileageRatio rejects, so the previous car's ratio remains.
        var ratio: Int = AppDataShare.instance.getEstimatedMileageRatio(cacheSn)
        if (ratio > 0) {
            statusBean.estimatedMileageRatio = ratio
        } else if (statusBean.estimatedMileageRatio > 0) {
            ratio = statusBean.estimatedMileageRatio
        }
        setEstimatedMileageRatio(ratio)

        batteryNum = if (DeviceType.isEBike(carBean.productType)) {
            AppDataShare.instance.getFromDeviceMileageRatio(currentSn)
        } else {
            0
        }

        // Only powered product types record the status position in LocationStore.
        if (DeviceType.isPowered(carBean.productType))
            LocationStore.instance.saveSocketLocation(statusBean.positionLat, statusBean.positionLng)

    }

    /**
     * Nulls become empty strings before comparing, so null for an already-empty field causes no
     * write; nothing happens when no info is saved for sn.
     */
    fun updateTirePressureIds(
        sn: String, frontId: String?, rearId: String?,
        pressureType: String?, pressureUnit: String?
    ) {
        LocalDeviceInfo.loadDeviceInfo(sn)?.apply {
            var change = false
            if (!Objects.equals(frontTirePressureId, frontId ?: "")) {
                frontTirePressureId = frontId ?: ""
                change = true
            }
            if (!Objects.equals(rearTirePressureId, rearId ?: "")) {
                rearTirePressureId = rearId ?: ""
                change = true
            }
            if (!Objects.equals(tirePressureType, pressureType ?: "")) {
                tirePressureType = pressureType ?: ""
                change = true
            }
            if (!Objects.equals(tirePressureUnit, pressureUnit ?: "")) {
                tirePressureUnit = pressureUnit ?: ""
                change = true
            }
            if (change) {
                flush()
            }
        }
    }

    /**
     * Works on the saved status for sn, not on currentStatus. Kotlin Float.equals treats NaN as
     * equal to NaN, so a repeated NaN reading does not trigger a flush.
     */
    fun updateTirePressure(
        sn: String,
        flPressure: Float,
        flstatus: Boolean,
        frPressure: Float,
        frStatus: Boolean
    ) {
        LocalDeviceStatus.loadStatus(sn)?.apply {
            var change = false
            if (!frontTirePressureValue.equals(flPressure)) {
                change = true
                frontTirePressureValue = flPressure
            }
            if (!frontTirePressureConnect.equals(flstatus)) {
                change = true
                frontTirePressureConnect = flstatus
            }
            if (!rearTirePressureValue.equals(frPressure)) {
                change = true
                rearTirePressureValue = frPressure
            }
            if (!rearTirePressureConnect.equals(frStatus)) {
                change = true
                rearTirePressureConnect = frStatus
            }

            if (change) {
                flush()
            }
        }
    }

    fun getEstimatedMileageRatio() = estimatedMileageRatio

    /**
     * Non-positive and unchanged values return false; on true the in-memory status follows. With
     * syncLocal the status write is queued with the 3 s delay and the ratio is persisted under
     * currentSn.
     */
    fun setEstimatedMileageRatio(h: Int, syncLocal: Boolean = false): Boolean {
        if (h <= 0) return false
        if (estimatedMileageRatio == h) return false
        estimatedMileageRatio = h
        currentStatus?.apply {
            estimatedMileageRatio = h
        }
        if (syncLocal) {
            flushStatus(false)
            AppDataShare.instance.setEstimatedMileageRatio(currentSn, h)
        }
        return true
    }

    /**
     * 获取指定设备信息
     */
    fun getDeviceInfo(sn: String): LocalDeviceInfo? = LocalDeviceInfo.loadDeviceInfo(sn)


    /**
     * 获取指定设备状态
     */
    fun getDeviceStatus(sn: String): LocalDeviceStatus? = LocalDeviceStatus.loadStatus(sn)

    fun getBatteryNum(): Int = batteryNum

    fun setBatteryNum(batteryNum: Int) {
        this.batteryNum = batteryNum
    }

    fun getSmartServiceDeadline(): String {
        return smartServiceDeadline
    }

    /**
     * Without a login token nothing is written; otherwise a write is queued only when the active
     * flag flips, so a deadline-only change stays in memory until a later flush.
     */
    fun setSmartServiceState(active: Boolean, deadLine: String) {
        val oldValue = smartServiceActive
        smartServiceActive = active
        smartServiceDeadline = deadLine

        if (LoginStore.instance.isTokenMissing) return
        if (oldValue != active) flushStatus(false)
    }

    /**
     * 获取指定车辆缓存信息
     * @return 无则返回null
     */
    fun loadCarBean(sn: String, requestRemote: Boolean = false): CarManageBean? {

        var getBean: CarManageBean? = null

        var cacheCar = currentCar
        // The current car is returned at once when a remote load is requested or when it already
        // has features, so LocalDeviceInfo is not consulted.
        if (cacheCar != null && sn == cacheCar.sn) {
            if (requestRemote) return cacheCar
            // 本地数据已包含多设备数据
            if (cacheCar.features != null && cacheCar.features.isNotEmpty()) return cacheCar
        }

        val loadBean = LocalDeviceInfo.getCarManageBean(sn, requestRemote)
        // If nothing loads, the current car is still returned for a matching serial, otherwise
        // null.
        if (loadBean == null) {
            getBean = null
            if (cacheCar != null && sn == cacheCar.sn) {
                getBean = cacheCar
            }
        } else {
            // When nothing is selected yet and sn is VehicleStore's vehicle, the loaded bean is
            // selected through setCurrentCar, which also rebuilds the status.
            if (currentSn.isEmpty() && sn == VehicleStore.instance.sn) {
                setCurrentCar(loadBean).also { getBean = loadBean }
            } else {
                getBean = loadBean
                // For the selected serial the bean replaces currentCar only when it carries
                // features; currentStatus is not rebuilt here.
                if (cacheCar != null && sn == cacheCar.sn) {
                    if (loadBean.features != null && loadBean.features.isNotEmpty()) {
                        currentCar = loadBean
                    }
                }
            }
        }
        return getBean
    }

    /**
     * Clears the three per-device caches; the in-memory selection and status are left as they are.
     */
    fun clearAll() {
        DeviceLocalCache.clear()
        LocalDeviceInfo.clearCache()
        LocalDeviceStatus.clearCache()
    }

    /**
     * Same as clearAll but for one serial; the in-memory selection is untouched even when sn is
     * the current one.
     */
    fun clearDevice(sn: String) {
        DeviceLocalCache.clearDevice(sn)
        LocalDeviceInfo.clearCache(sn)
        LocalDeviceStatus.clearCache(sn)
    }

    /**
     * Builds a status from list data: battery A charge parsed from the compatible charge,
     * unlocked, ACC off, alarm on and online. Gova/Native Lite types take the info time from
     * lastUpdateTime; the rest copy both info and GPS timestamps.
     */
    fun buildStatusFromCar(carManageBean: CarManageBean): StatusUpdatedBean {
        val productType = carManageBean.productType
        val statusUpdatedBean = StatusUpdatedBean()
        statusUpdatedBean.checkBatteries(productType)
        statusUpdatedBean.setBatteryAChargeValue(CommonUtils.parseInt(carManageBean.compatibleBatteryCharge))
        statusUpdatedBean.estimatedMileage = carManageBean.compatibleEstMileage
        statusUpdatedBean.isAlarmSoundOn = true
        statusUpdatedBean.setIsLockStatus(false)
        statusUpdatedBean.setIsAccOn(false)
        statusUpdatedBean.isOnline = true
        if (DeviceType.isGovaOrNativeLite(productType)) {
            statusUpdatedBean.infoTimestamp = carManageBean.lastUpdateTime
        } else {
            statusUpdatedBean.infoTimestamp = carManageBean.infoTimestamp
            statusUpdatedBean.gpsTimestamp = carManageBean.gpsTimestamp
        }
        return statusUpdatedBean
    }

    fun updateCarInfo(carManageBean: CarManageBean, sync: Boolean = true) {
        LocalDeviceInfo.saveCarInfo(carManageBean, sync)
    }

    // 更新定位与轮胎数据，无当前状态时直接缓存
    fun updateStatus(statusSyncBean: StatusUpdatedBean) {
        // Without a current status the incoming one is adopted whole and saved after 1 s;
        // otherwise only timestamps, position and wheel fields are copied and nothing is flushed
        // here.
        val currentStatus = currentStatus ?: return cacheStatus(statusSyncBean)
        currentStatus.gpsTimestamp = statusSyncBean.gpsTimestamp
        currentStatus.infoTimestamp = statusSyncBean.infoTimestamp
        currentStatus.postion = statusSyncBean.postion
        currentStatus.frontWheelId = statusSyncBean.frontWheelId
        currentStatus.frontWheelStatus = statusSyncBean.frontWheelStatus
        currentStatus.frontWheelPressure = statusSyncBean.frontWheelPressure
        currentStatus.frontWheelUpdateTimestamp = statusSyncBean.frontWheelUpdateTimestamp
        currentStatus.frontWheelTemperature = statusSyncBean.frontWheelTemperature
        currentStatus.backWheelId = statusSyncBean.backWheelId
        currentStatus.backWheelStatus = statusSyncBean.backWheelStatus
        currentStatus.backWheelPressure = statusSyncBean.backWheelPressure
        currentStatus.backWheelUpdateTimestamp = statusSyncBean.backWheelUpdateTimestamp
        currentStatus.backWheelTemperature = statusSyncBean.backWheelTemperature
    }

    fun updateStatusFromCar(carManageBean: CarManageBean) {
        // Beans for any serial other than the selected one are ignored.
        if (!TextUtils.equals(currentSn, carManageBean.sn)) return

        val currentStatus = currentStatus ?: return
        if (currentStatus.isNotSupportAlarmSound) {
            currentStatus.isNotSupportAlarmSound = carManageBean.isNotSupportAlarmSound
        }
        val productType = carManageBean.productType
        currentStatus.checkBatteries(productType)
        // Bean values only fill gaps: charge when the computed charge is 0, mileage when it is
        // empty or "0".
        if (currentStatus.getBatteryChargeValue(productType, carManageBean.battery_nums) == 0) {
            currentStatus.setBatteryAChargeValue(CommonUtils.parseInt(carManageBean.compatibleBatteryCharge))
        }
        if (currentStatus.estimatedMileage.isEmpty() || "0" == currentStatus.estimatedMileage) {
            currentStatus.estimatedMileage = carManageBean.compatibleEstMileage
        }

        // Product types that are neither Gova/Native Lite nor powered keep their existing
        // timestamps.
        if (DeviceType.isGovaOrNativeLite(productType)) {
            currentStatus.infoTimestamp = carManageBean.lastUpdateTime
        } else if (DeviceType.isPowered(productType)) {
            currentStatus.infoTimestamp = carManageBean.infoTimestamp
            currentStatus.gpsTimestamp = carManageBean.gpsTimestamp
        }
    }

    /**
     * A write happens only when the mode differs from the saved one.
     */
    fun setCarLaunchMode(sn: String, mode: Short) {
        LocalDeviceInfo.loadDeviceInfo(sn)?.apply {
            if (carLaunchMode != mode) {
                carLaunchMode = mode
                flush()
            }
        }
    }

    /**
     * Both fields are written together when either differs, so one flush covers the pair.
     */
    fun setSmartKeySensingType(sn: String, mode: Short, type: String) {
        LocalDeviceInfo.loadDeviceInfo(sn)?.apply {
            if (carLaunchMode != mode || smartKeySensingType != type) {
                carLaunchMode = mode
                smartKeySensingType = type
                flush()
            }
        }
    }

    /**
     * 缓存状态
     * @param statusSyncBean 需缓存的状态数据
     */
    fun cacheStatus(statusSyncBean: StatusUpdatedBean) {
        // The bean becomes the current status and is saved under currentSn after the short 1 s
        // delay.
        currentStatus = statusSyncBean
        flushStatus(true)   //  推送状态立即更新
    }


    /**
     * 延迟写入状态缓存：force 时 1s 后写入，否则 3s 后写入，新的请求会取消尚未执行的上一次
     */
    private fun flushStatus(force: Boolean = false) {
        NiuLog.error(TAG, "doFlushStatus call start")
        // Experience mode and a missing status both return before the cancel below, so an already
        // pending write still runs.
        if (LoginStore.instance.isTokenExperienceMode) return  // 体验模式下不缓存
        val targetStatus = currentStatus ?: return

        // Debounced: a pending write is cancelled, so only the last request within the delay
        // reaches storage. The status object, currentSn and smartServiceActive are captured now.
        if (flushJob != null) flushJob?.cancel()
        // The force flag only shortens the delay: 1 s for pushed status, 3 s for local edits.
        val delayMillis = if (force) 1000L else 3000L
        // Serial and service flag are captured now, so a car switch during the delay still saves
        // under the serial that was current when requested.
        val targetSn = currentSn
        val targetActive = smartServiceActive
        flushJob = CoroutineScope(Dispatchers.IO).launch {
            delay(delayMillis)
            LocalDeviceStatus.saveStatus(targetSn,
                targetStatus, targetActive)
            // A cancelled job never reaches this line, so the handle is cleared only by a write
            // that completes.
            flushJob = null
            NiuLog.info(TAG, "doFlushStatus executed")
        }
    }


    /**
     * Selects the vehicle saved in VehicleStore; if no bean loads, setCurrentCar(null) empties
     * currentSn again.
     */
    fun restoreCurrentDevice() {
        if (LoginStore.instance.isTokenMissing) return
        val selectedSn = VehicleStore.instance.sn
        if (selectedSn.isEmpty()) return
        currentSn = selectedSn
        val carBean = LocalDeviceInfo.getCarManageBean(selectedSn, true)
        setCurrentCar(carBean)
    }


    /**
     * Handle of the pending delayed write, null when none is queued or the last one finished.
     */
    private var flushJob: Job? = null

    fun getCurrentStatus(): StatusUpdatedBean? = currentStatus

    /** The status of the current car; same as [currentStatus]. */
    fun getStatusUpdatedBean(): StatusUpdatedBean? = currentStatus

    /** The car with [sn] from the cache (the current car, or the saved device info). */
    fun getCarManageBean(sn: String): CarManageBean? = loadCarBean(sn)

    /** The mileage ratio the e-bike reports itself for the current car; 0 when it has none. */
    fun getEBikeMileageRatio(): Int = AppDataShare.instance.getFromDeviceMileageRatio(getSelectedSn())
}
