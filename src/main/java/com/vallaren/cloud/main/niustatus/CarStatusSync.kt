/*
 * Keeps one cached vehicle state in step with BLE data and sends each change to the server, the
 * local status cache and one listener. Values arrive two ways. BleData snapshots come in through
 * onBleDataChanged. JSON comes back from explicit field reads sent by requestCurStatus,
 * readKCurStatus or the poll loop, and the two callback classes turn it into BleData or state
 * fields. Each path clones cachedState, lets one of three decoders overwrite the fields that
 * changed, then calls checkAndPost, which merges the differences into cachedState and uploads
 * them; publishStatus runs only when something changed. start must run first to set productType,
 * batteryNums and the listener, which choose the fields, decoders and battery slots; stop clears
 * them.
 */
package com.vallaren.cloud.main.niustatus

import android.os.Handler
import android.os.Looper
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import ble.data.BleData
import bledata.BleDataListener
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.CarStateFromBle
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.skate.util.BleRecordSyncer
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.NumberUtils
import app.common.DeviceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min

/**
 * 车辆状态同步器。
 *
 * 管理 BLE 数据变化后的状态解析与持久化。
 *
 * 核心流程：
 * 1. BLE 数据变化 -> [BleDataListener.onBleDataChanged]
 * 2. [checkAndPost] 比较缓存值，发现变化则上报
 * 3. [publishStatus] 发布完整状态并持久化缓存
 *
 * 使用方式：
 * ```kotlin
 * // 启动同步
 * CarStatusSync.start(carBean, currentStatus, stateListener)
 *
 * // 停止同步
 * CarStatusSync.stop()
 * ```
 *
 * @see CarStateFromBle 车辆状态数据模型
 */
object CarStatusSync : BleDataListener {
    private val TAG: String? = CarStatusSync::class.simpleName

    /**
     * Baseline of the last known values. Every update starts as a clone of it, and checkAndPost
     * writes changed non-null fields back into it, so a field an update leaves alone keeps its
     * last value. start also seeds its battery fields.
     */
    private val cachedState: CarStateFromBle = CarStateFromBle()
    /**
     * Receives the merged state after each published change. start replaces it only when given a
     * non-null listener, so passing null keeps the previous one. Only stop clears it.
     */
    private var stateListener: ValueCallback2<CarStateFromBle>? = null

    /**
     * Set by start from the car bean. It picks the scooter/e-bike path in start, the V2 or older K
     * field set, the e-bike mileage ratio and the isGovaFamily exemption for GPS/GSM decoding.
     */
    private var productType: String = ""
    /**
     * Number of battery slots, default 1. It gates which soc fields are requested, which BleData
     * fields are decoded and which compartments publishStatus writes. With 2, bat2 is added; with
     * 3, bat3 is added on the CAN set.
     */
    private var batteryNums = 1
    /**
     * Clears the baseline and the poll mode, but leaves stateListener and pollJob alone; stop
     * handles those itself.
     */
    private fun reset() {
        cachedState.reset()
        fastPoll = false
        productType = ""
        batteryNums = 1
    }

    /**
     * Stores productType and batteryNums, which every later read depends on. BLE kick scooters and
     * e-bikes take an early path: it marks battery 1 present, drops the BleData listener and
     * relies on polling alone, and polling starts only when a listener is supplied. Other models
     * seed the compartments, subscribe to BleData changes, stop any poll and schedule one full
     * read on the main looper.
     */
    fun start(
        carInfo: CarManageBean,
        initialStatus: StatusUpdatedBean?,
        listener: ValueCallback2<CarStateFromBle>?
    ) {
        NiuLog.debug(TAG, "start")
        productType = carInfo.productType
        batteryNums = carInfo.battery_nums

        if (listener != null) {
            this.stateListener = listener
        }

        if (DeviceType.isBleKickScooterOrEBike(productType)) {
            cachedState.battery1Connect = true
            CarBleController.getInstance().removeDataListener(this)
            if (listener != null) {
                startPolling()
            }
            return
        }

        // Seeds the baseline from the last known status, so the first BLE read posts only real
        // differences. A null status or compartment leaves that field null.
        cachedState.battery1Level = initialStatus?.batteries?.compartmentA?.batteryCharging
        cachedState.battery1Connect = initialStatus?.batteries?.compartmentA?.isConnected
        cachedState.battery2Level = initialStatus?.batteries?.compartmentB?.batteryCharging
        cachedState.battery2Connect = initialStatus?.batteries?.compartmentB?.isConnected
        cachedState.battery3Level = initialStatus?.batteries?.compartmentC?.batteryCharging
        cachedState.battery3Connect = initialStatus?.batteries?.compartmentC?.isConnected

        // Registered before the delayed read, so pushed snapshots are handled even before the
        // first explicit read finishes.
        CarBleController.getInstance().addDataListener(this)

        cancelPolling()

        var isCanSupportOrDelayRead = false
        if (CarBleController.getInstance().isCarSupportBle()) {
            val deviceController = CarBleController.getInstance().getBleDeviceController()
            // With BLE support and a retryCount of at most 23 the delay is 400 ms, otherwise 200
            // ms. A missing controller counts as retryCount 0.
            if ((deviceController?.retryCount ?: 0) <= 23) {
                isCanSupportOrDelayRead = true
            }
        }
        // Posted rather than run inline, so the read happens after start has returned and on the
        // main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            readCurStatusDelayed()
        }, (if (isCanSupportOrDelayRead) 200 * 2 else 200).toLong())
    }

    /**
     * Undoes start in full. It clears the baseline and the poll mode, drops the listener,
     * unsubscribes from BleData changes and cancels polling, which also triggers
     * SkateBleHelper.readCurrentStatus.
     */
    fun stop() {
        NiuLog.debug(TAG, "stop")

        reset()
        stateListener = null
        CarBleController.getInstance().removeDataListener(this)

        cancelPolling()
    }

    /**
     * When true the poll loop waits 8 s between reads, otherwise 40 s. The value is read again on
     * each pass, so setFastPoll takes effect once the current wait ends.
     */
    private var fastPoll: Boolean = false
    /**
     * At most one poll coroutine is kept: startPolling cancels the previous job before launching a
     * new one in its own Default-dispatcher scope.
     */
    private var pollJob: Job? = null

    fun setFastPoll(fast: Boolean) {
        this.fastPoll = fast
    }

    private fun startPolling() {
        // The SN is captured once at launch, so the loop keeps checking the connection to that
        // vehicle even if the stored SN changes later.
        val sn = VehicleStore.getInstance().getSn()

        pollJob?.cancel()
        pollJob = CoroutineScope(Dispatchers.Default).launch {
            // repeat(Int.MAX_VALUE) serves as an endless loop that ends when pollJob is cancelled.
            // The first read happens immediately, before any delay.
            repeat(Int.MAX_VALUE) {
                if (CarBleController.getInstance().isConnectedTo(sn)) {
                    // A read is skipped, not queued, while a record sync runs or BleManager2 is
                    // busy. The read is sent on Main and its result arrives through
                    // ReadKCurStatusCallback.
                    if (!BleRecordSyncer.instance.isSyncing && !BleManager2.getInstance().isBusy) {
                        withContext(Dispatchers.Main) {
                            readKCurStatus()
                        }
                    }
                    // 轮询间隔每次按当前模式重新取值
                    val poll_millis = if (fastPoll) 8000L else 40000L
                    delay(poll_millis)
                }
            }
        }
    }

    /**
     * Besides stopping the loop, every cancel also asks SkateBleHelper for a current-status read,
     * so both the non-scooter start path and stop issue that read.
     */
    private fun cancelPolling() {
        pollJob?.cancel()
        pollJob = null

        SkateBleHelper.readCurrentStatus()
    }

    private fun readCurStatusDelayed() {
        requestCurStatus()
    }

    /**
     * Public entry for a one-off full read. Kick scooters go through readKCurStatus. Everything
     * else sends one batched field read, whose field set depends on isBleEnabledStatus, and
     * ReadCurStatusCallback(isCan) decodes the result.
     */
    fun requestCurStatus() {
        if (DeviceType.isKickScooter(productType)) {
            readKCurStatus()
        } else {
            val isCan = CarBleController.getInstance().isBleEnabledStatus()
            // Capacity 8 covers the largest set: six base CAN fields plus bat2 and bat3.
            val fields = ArrayList<DataField>(8)
            if (isCan) {
                fields.add(BleFieldRegistry.requireByName("vcu_db_status"))
                fields.add(BleFieldRegistry.requireByName("vcu_car_state"))
                fields.add(BleFieldRegistry.requireByName("vcu_cfg"))
                fields.add(BleFieldRegistry.requireByName("vcu_lock_sta"))
                fields.add(BleFieldRegistry.requireByName("vcu_db_bat_soc"))
                fields.add(BleFieldRegistry.requireByName("vcu_db_full_c_t"))
                if (batteryNums >= 2) {
                    fields.add(BleFieldRegistry.requireByName("vcu_db_bat2_soc"))
                }
                if (batteryNums >= 3) {
                    fields.add(BleFieldRegistry.requireByName("vcu_db_bat3_soc"))
                }
            } else {
                // The 485 set always reads db_status2 and reads db_bat2_soc only with two or more
                // batteries. It has no third-battery field, so this path never reads a third slot.
                fields.add(BleField.getField("ecu_state"))
                fields.add(BleField.getField("ecu_cfg2"))
                fields.add(BleField.getField("emcu_exdevice_state"))
                fields.add(BleField.getField("db_status"))
                fields.add(BleField.getField("db_bat_soc"))
                fields.add(BleField.getField("db_full_c_t"))
                if (batteryNums >= 2) {
                    fields.add(BleField.getField("db_bat2_soc"))
                }
                fields.add(BleField.getField("db_status2"))
            }
            // The request name ends in CAN or 485, e.g. readCurStatusByBle.CAN. The callback keeps
            // isCan so it maps the JSON keys back with the matching layout.
            BleDeviceCommands.sendFieldListAsync(
                "readCurStatusByBle" + "." + (if (isCan) "CAN" else "485"),
                fields, ReadCurStatusCallback(isCan)
            )
        }
    }

    /**
     * Push path. After the SN guard, the new snapshot is decoded against the old one, so only
     * fields whose raw words differ are touched. State-two data goes to the K decoder, state-one
     * data to the extended decoder and anything else to the generic one.
     */
    override fun onBleDataChanged(old: BleData, new: BleData) {
        NiuLog.debug(TAG, "onBleDataChanged")

        val sn = VehicleStore.getInstance().getSn()
        if (sn != CarBleController.getInstance().getCarSn()) {
            // 手机存储的sn与当前蓝牙连接的sn不一致，直接返回
            return
        }

        // Decoders write into a clone so that checkAndPost can still compare against the untouched
        // cachedState.
        val update = cachedState.clone()
        update.isK = new.isStateTwo

        if (new.isStateTwo) {
            applyKBleData(update, new, old)
        } else if (new.isStateOne) {
            applyExtendedBleData(update, new, old)
        } else {
            applyGenericBleData(update, new, old)
        }

        // checkAndPost both uploads and merges the change into cachedState; publishStatus then
        // runs only if at least one field differed.
        if (checkAndPost(update)) {
            publishStatus(update)
        }
    }

    /**
     * Decodes K-type BleData. accStatus and isCharging come from flags in rate, alarmOn is the
     * inverse of a flag in total, sequence gives the battery percentage and counter the remaining
     * charge time. A null old, as passed by ReadKCurStatusCallback, forces every field to be
     * decoded.
     */
    private fun applyKBleData(state: CarStateFromBle, new: BleData, old: BleData?) {
        state.isK = true
        state.battery1Connect = true

        if (old == null || new.rate != old.rate) {
            state.accStatus = NumberUtils.hasLongFlag(new.rate, 1)
            state.isCharging = NumberUtils.hasLongFlag(new.rate, 128)
        }

        if (old == null || new.total != old.total) {
            state.alarmOn = !NumberUtils.hasLongFlag(new.total, 2)
        }

        // Mileage falls back to the cached level, or 0, when sequence is unchanged or invalid, so
        // an estimate is made on every call. For example, sequence 130 passes isValidValue and is
        // capped to 100.
        val batteryStatus = cachedState.battery1Level ?: 0
        var batteryLevel = batteryStatus
        if (old == null || new.sequence != old.sequence) {
            if (new.sequence > 0 && isValidValue(new.sequence)) {
                batteryLevel = min(new.sequence, 100)
                state.battery1Level = batteryLevel
            }
        }

        if (old == null || new.counter != old.counter) {
            state.leftTime = formatLeftTime(new.counter)
        }

        // 里程
        val ratio = CacheManager.getEstimatedMileageRatio().toFloat()

        // A zero or negative estimate leaves estimatedMileage as it was cloned from the cache.
        val mileage = estimateMileage(ratio, batteryLevel)
        if (mileage > 0) state.estimatedMileage = mileage.toString()
    }

    /**
     * Rejects zero, negatives and the all-ones values 0xFF and 0xFFFF. For example, 255 fails and
     * 254 passes.
     */
    private fun isValidValue(value: Int): Boolean {
        return value > 0 && value != 0xFF && value != 0xFFFF
    }

    /**
     * Decodes the K field read. Older models take flags straight from the JSON. V2 models repack
     * the JSON into a state-two BleData, record it in the data store and reuse applyKBleData with
     * a null old. Either way, the result is then checked and published like the push path.
     */
    class ReadKCurStatusCallback : CommandRequest.ResultCallback {
        override fun onSuccess(result: String) {
            val json = JsonUtils2.parseJsonObject(result) ?: return

            val update = cachedState.clone()
            update.isK = true
            update.battery1Connect = true
            if (!DeviceType.isBleKickScooterV2(productType)) {
                val functionStatus = json.getLongValue("foc_k_function_status1")
                val realtimeStatus = json.getLongValue("foc_k_realtime_status1")
                // Two zero status words on a model that is not an e-bike drop the whole result, so
                // neither cachedState nor the server is updated.
                if (functionStatus == 0L && realtimeStatus == 0L && !DeviceType.isEBike(productType)) return

                update.accStatus = NumberUtils.hasLongFlag(realtimeStatus, 1)
                // lock is set only on this branch; applyKBleData never touches it, so V2 reads
                // leave lock as cached.
                update.lock = NumberUtils.hasLongFlag(functionStatus, 4096)

                update.alarmOn = !NumberUtils.hasLongFlag(json.getLongValue("db_k_function_status"), 2)
                // Unlike the other flags here, charging is tested on an Int with hasFlag rather
                // than on a Long with hasLongFlag.
                update.isCharging = NumberUtils.hasFlag(JsonUtils2.getInt(json, "bms_bat_sta_rt"), 2)

                update.leftTime = formatLeftTime(JsonUtils2.getInt(json, "bms_dc_fl_t_rt"))

                // 里程
                val batteryLevel = JsonUtils2.getInt(json, "bms_soc_rt")
                // The level is stored as read, without the isValidValue check or the 100 cap used
                // on the BleData paths.
                update.battery1Level = batteryLevel

                // E-bikes use their own ratio when it is positive, otherwise the shared
                // estimated-mileage ratio. For example, an e-bike ratio of 0 falls back to the
                // shared one.
                val ratio = if (DeviceType.isEBike(productType)) {
                    val eBikeRatio = CacheManager.getEBikeMileageRatio()
                    if (eBikeRatio > 0) eBikeRatio else CacheManager.getEstimatedMileageRatio()
                } else CacheManager.getEstimatedMileageRatio()
                val mileage = estimateMileage(ratio.toFloat(), batteryLevel)
                if (mileage > 0) update.estimatedMileage = mileage.toString()
            } else {
                val data = BleData()
                data.setStateTwo()
                data.rate = json.getLongValue("db_k_realtime_status")
                data.total = json.getLongValue("db_k_function_status")
                data.sequence = json.getIntValue("bms_soc_rt")
                data.counter = json.getIntValue("bms_dc_fl_t_rt")
                CarBleController.getInstance().getDataStore().record(data)
                applyKBleData(update, data, null)
            }

            // The summary string is built only when a log printer is set.
            if (NiuLog.isPrinterSet()) {
                NiuLog.error(
                    TAG,
                    ("doReadKCurStatus: " +
                            ("accOn:" + update.accStatus + ", ") +
                            ("isAlarmSoundOn:" + update.alarmOn + ", ") +
                            ("lock:" + update.lock + ", ") +
                            ("isCharging:" + update.isCharging + ", ") +
                            ("A.batteryLevel:" + update.battery1Level + ", ") +
                            ("leftTime:" + update.leftTime))
                )
            }

            if (checkAndPost(update)) {
                publishStatus(update)
            }
        }

        override fun onError(error: NiuBleException) {
            NiuLog.printStackTrace(error)
        }
    }

    /**
     * Sends the K field read through sendCommandsWithDelay. V2 models need four fields and older
     * ones six, matching the keys each branch of ReadKCurStatusCallback reads; capacity 6 fits the
     * larger set.
     */
    private fun readKCurStatus() {
        NiuLog.debug(TAG, "doReadKCurStatus")

        val fields = ArrayList<DataField>(6)
        if (DeviceType.isBleKickScooterV2(productType)) {
            fields.add(ProtocolConfig.getEntry("db_k_realtime_status"))
            fields.add(ProtocolConfig.getEntry("db_k_function_status"))
            fields.add(BleField.getField("bms_soc_rt"))
            fields.add(BleField.getField("bms_dc_fl_t_rt"))
        } else {
            fields.add(BleField.getField("bms_bat_sta_rt"))
            fields.add(BleField.getField("bms_dc_fl_t_rt"))
            fields.add(BleField.getField("bms_soc_rt"))
            fields.add(ProtocolConfig.getEntry("db_k_function_status"))
            fields.add(ProtocolConfig.getEntry("foc_k_realtime_status1"))
            fields.add(ProtocolConfig.getEntry("foc_k_function_status1"))
        }
        SkateBleHelper.sendCommandsWithDelay(
            "readCurStatusByBle", fields, ReadKCurStatusCallback()
        )
    }

    /**
     * The counter is in tenths, so 35 becomes 3.5f before formatting. 0xFF and 0xFFFF become the
     * string -1, while 0 has no special case and passes through as 0.0f.
     */
    private fun formatLeftTime(value: Int): String {
        if (value == 0xFF || value == 0xFFFF) {
            return "-1"
        }
        return CommonUtils.float2Str(value / 10.0f)
    }

    /**
     * For each field, a non-null update value that differs from the cache is copied into
     * cachedState and added to updateMap under its server key; null update values never overwrite
     * the cache. Booleans map to 1 or 0, except is_lock, which is inverted so that lock true sends
     * 0. The map is uploaded for the stored SN, and the return value tells the caller whether to
     * publish.
     */
    private fun checkAndPost(update: CarStateFromBle): Boolean {
        var hasChanged = false
        val updateMap: MutableMap<String?, Any?> = HashMap<String?, Any?>()

        if (cachedState.accStatus != update.accStatus && update.accStatus != null) {
            hasChanged = true
            cachedState.accStatus = update.accStatus
            updateMap["acc_status"] = if (update.accStatus == true) "1" else "0"
        }

        if (cachedState.alarmOn != update.alarmOn && update.alarmOn != null) {
            hasChanged = true
            cachedState.alarmOn = update.alarmOn
            updateMap["silent_fortification_status"] = if (update.alarmOn == true) "1" else "0"
        }

        if (cachedState.lock != update.lock && update.lock != null) {
            hasChanged = true
            cachedState.lock = update.lock
            updateMap["is_lock"] = if (update.lock == true) "0" else "1"
        }

        if (cachedState.cushionLock != update.cushionLock && update.cushionLock != null) {
            hasChanged = true
            cachedState.cushionLock = update.cushionLock
            updateMap["electronic_cushion_status"] = if (update.cushionLock == true) "1" else "0"
        }

        if (cachedState.gps != update.gps && update.gps != null) {
            hasChanged = true
            cachedState.gps = update.gps
            updateMap["gpsSignal"] = update.gps.toString()
        }

        if (cachedState.gsm != update.gsm && update.gsm != null) {
            hasChanged = true
            cachedState.gsm = update.gsm
            updateMap["csq"] = update.gsm.toString()
        }

        if (cachedState.isCharging != update.isCharging && update.isCharging != null) {
            hasChanged = true
            cachedState.isCharging = update.isCharging
            updateMap["machineStatus"] = if (update.isCharging == true) "1" else "0"
        }

        if (cachedState.leftTime != update.leftTime && update.leftTime != null) {
            hasChanged = true
            cachedState.leftTime = update.leftTime
            updateMap["chargeTimeRemain"] = update.leftTime
        }

        if (cachedState.battery1Connect != update.battery1Connect && update.battery1Connect != null) {
            hasChanged = true
            cachedState.battery1Connect = update.battery1Connect
            updateMap["ss_bms_islink"] = if (update.battery1Connect == true) "1" else "0"
        }

        if (cachedState.battery1Level != update.battery1Level && update.battery1Level != null) {
            hasChanged = true

            cachedState.battery1Level = update.battery1Level
            updateMap["battery"] = update.battery1Level.toString()
        }

        if (cachedState.battery2Connect != update.battery2Connect && update.battery2Connect != null) {
            hasChanged = true

            cachedState.battery2Connect = update.battery2Connect
            updateMap["ss_bms2_islink"] = if (update.battery2Connect == true) "1" else "0"
        }

        if (cachedState.battery2Level != update.battery2Level && update.battery2Level != null) {
            hasChanged = true
            cachedState.battery2Level = update.battery2Level
            updateMap["bms2_soc_rt"] = update.battery2Level.toString()
        }

        if (cachedState.battery3Connect != update.battery3Connect && update.battery3Connect != null) {
            hasChanged = true
            cachedState.battery3Connect = update.battery3Connect
            updateMap["ss_bms3_islink"] = if (update.battery3Connect == true) "1" else "0"
        }

        if (cachedState.battery3Level != update.battery3Level && update.battery3Level != null) {
            hasChanged = true

            cachedState.battery3Level = update.battery3Level
            updateMap["bms3_soc_rt"] = update.battery3Level.toString()
        }

        if (cachedState.estimatedMileage != update.estimatedMileage && update.estimatedMileage != null) {
            hasChanged = true
            cachedState.estimatedMileage = update.estimatedMileage

            // estimated_mileage goes up as the value parsed by CommonUtils.parseInt, while the
            // other entries are strings. The !! rests on the null check in the condition above.
            updateMap["estimated_mileage"] = CommonUtils.parseInt(
                update.estimatedMileage!!
            )
        }

        NiuLog.error(TAG, "checkAndPost: changed = $hasChanged")
        // hasChanged implies a non-empty map, since every branch that sets it also adds an entry.
        if (hasChanged && !updateMap.isEmpty()) {
            CarManageApi.updateDeviceConfig(VehicleStore.getInstance().getSn(), updateMap)
        }

        return hasChanged
    }

    /**
     * Decodes the batched read from requestCurStatus. isCan picks how JSON keys are packed into
     * BleData: CAN values go into the state-one fields that applyExtendedBleData reads, and 485
     * values into the fields applyGenericBleData reads. The snapshot is recorded in the data store
     * and decoded with a null old, so every read value is applied.
     */
    class ReadCurStatusCallback(private val isCan: Boolean) : CommandRequest.ResultCallback {
        override fun onSuccess(result: String) {
            val json = JsonUtils2.parseJsonObject(result)
            if (json == null) return

            val update = cachedState.clone()

            var needPost = false

            val data = BleData()
            if (isCan) {
                data.setStateOne()

                data.cycles = json.getLongValue("vcu_db_status")
                data.minValue = json.getLongValue("vcu_car_state")

                data.remaining = json.getLongValue("vcu_cfg")
                data.maxValue = json.getLongValue("vcu_lock_sta")

                data.sequence = json.getIntValue("vcu_db_bat_soc")
                // The second and third soc are read only when batteryNums is high enough, and the
                // decoders skip offset and length under the same conditions.
                if (batteryNums >= 2) {
                    data.offset = json.getIntValue("vcu_db_bat2_soc")
                }
                if (batteryNums >= 3) {
                    data.length = json.getIntValue("vcu_db_bat3_soc")
                }

                data.counter = json.getIntValue("vcu_db_full_c_t")
                CarBleController.getInstance().getDataStore().record(data)
                applyExtendedBleData(update, data, null)
            } else {
                data.timestamp = json.getLongValue("ecu_state")
                data.elapsedTime = json.getLongValue("ecu_cfg2")
                data.interval = json.getLongValue("emcu_exdevice_state")
                data.energy = json.getLongValue("db_status")
                data.current = json.getLongValue("db_status2")
                data.sequence = json.getIntValue("db_bat_soc")
                if (batteryNums >= 2) {
                    data.offset = json.getIntValue("db_bat2_soc")
                }
                data.counter = json.getIntValue("db_full_c_t")
                CarBleController.getInstance().getDataStore().record(data)
                applyGenericBleData(update, data, null)
            }

            if (NiuLog.isPrinterSet()) {
                NiuLog.error(
                    TAG,
                    ("trySyncStatusOnce: " +
                            ("accOn:" + update.accStatus + ", ") +
                            ("isAlarmSoundOn:" + update.alarmOn + ", ") +
                            ("isCushionLockOn:" + update.cushionLock + ", ") +
                            ("isCharging:" + update.isCharging + ", ") +
                            ("A.isConnected:" + update.battery1Connect + ", ") +
                            ("B.isConnected:" + update.battery2Connect + ", ") +
                            ("C.isConnected:" + update.battery3Connect + ", ") +
                            ("A.batteryLevel:" + update.battery1Level + ", ") +
                            ("B.batteryLevel:" + update.battery2Level + ", ") +
                            ("C.batteryLevel:" + update.battery3Level + ", ") +
                            ("gps:" + update.gps + ", ") +
                            ("gsm:" + update.gsm + ", "))
                )
            }

            // The result also decides whether the cache copy and publish below happen; with no
            // difference nothing is published.
            needPost = checkAndPost(update)

            if (needPost) {
                cachedState.copy(update)
                publishStatus(update)
            }
        }

        override fun onError(error: NiuBleException) {
            NiuLog.printStackTrace(error)
        }
    }

    /**
     * Decodes state-one data by reusing BleData fields as carriers. remaining holds the alarm
     * word, maxValue the cushion lock, minValue ACC and battery presence, and cycles charging plus
     * GPS/GSM. sequence, offset and length hold the three levels, and counter the charge time.
     * Words guarded with > 0 are ignored when zero, so an unread word cannot clear a flag;
     * maxValue has no such guard.
     */
    private fun applyExtendedBleData(state: CarStateFromBle, new: BleData, old: BleData?) {
        // 报警开关
        if (new.remaining > 0 && (old == null || new.remaining != old.remaining)) {
            state.alarmOn = !NumberUtils.hasLongFlag(new.remaining, 268435456)
        }

        // 坐包锁
        if (old == null || new.maxValue != old.maxValue) {
            state.cushionLock = NumberUtils.hasLongFlag(new.maxValue, 1024)
        }

        // ACC
        if (new.minValue > 0 && (old == null || new.minValue != old.minValue)) {
            state.accStatus = NumberUtils.hasLongFlag(new.minValue, 1073741824)
        }

        if (new.cycles > 0 && (old == null || new.cycles != old.cycles)) {
            state.isCharging = NumberUtils.hasLongFlag(new.cycles, 1)
            // GPS
            val gpsB = NumberUtils.hasLongFlag(new.cycles, 8192)
            val gpsA = NumberUtils.hasLongFlag(new.cycles, 4096)
            // Two flags give a four-step value: only A gives 3, only B gives 2, both give 1 and
            // neither gives 0. The value is then passed to MetricUtils.getRank.
            val gps = if ((!gpsB && gpsA)) 3 else if ((gpsB && !gpsA)) 2 else if ((gpsB && gpsA)) 1 else 0
            state.gps = MetricUtils.getRank(gps)

            // GSM
            val gsmB = NumberUtils.hasLongFlag(new.cycles, 360448)
            val gsmA = NumberUtils.hasLongFlag(new.cycles, 16384)
            val gsm = if ((!gsmB && gsmA)) 3 else if ((gsmB && !gsmA)) 2 else if ((gsmB && gsmA)) 1 else 0
            state.gsm = MetricUtils.getStage(gsm)
        }

        // 剩余充电时间
        if (old == null || new.counter != old.counter) {
            state.leftTime = formatLeftTime(new.counter)
        }

        // The locals start from the cache, so mileage still counts batteries whose values did not
        // change in this snapshot. Slots beyond batteryNums stay null and are left out.
        var battery1Connect = cachedState.battery1Connect
        var battery2Connect: Boolean? = if (batteryNums >= 2) cachedState.battery2Connect else null
        var battery3Connect: Boolean? = if (batteryNums >= 3) cachedState.battery3Connect else null

        var battery1Level = cachedState.battery1Level
        var battery2Level = cachedState.battery2Level
        var battery3Level = cachedState.battery3Level
        // 电池连接状态
        if ((new.minValue > 0) && (old == null || new.minValue != old.minValue)) {
            state.battery1Connect = NumberUtils.hasLongFlag(new.minValue, 2)
            battery1Connect = state.battery1Connect
            if (batteryNums >= 2) {
                state.battery2Connect = NumberUtils.hasLongFlag(new.minValue, 134217728)
                battery2Connect = state.battery2Connect
            }

            if (batteryNums >= 3) {
                state.battery3Connect = NumberUtils.hasLongFlag(new.minValue, 16)
                battery3Connect = state.battery3Connect
            }
        }

        // 电池A电量
        if (old == null || new.sequence != old.sequence) {
            if (new.sequence > 0 && isValidValue(new.sequence)) {
                state.battery1Level = min(new.sequence, 100).also {
                    battery1Level = it
                }
            }
        }

        // 电池B电量
        if (batteryNums >= 2) {
            if (old == null || new.offset != old.offset) {
                if (new.offset > 0 && isValidValue(new.offset)) {
                    state.battery2Level = min(new.offset, 100).also {
                        battery2Level = it
                    }
                }
            }
        }

        // 电池C电量
        if (batteryNums >= 3) {
            if (old == null || new.length != old.length) {
                if (new.length > 0 && isValidValue(new.length)) {
                    state.battery3Level = min(new.length, 100).also {
                        battery3Level = it
                    }
                }
            }
        }

        // 估算里程
        val ratio = CacheManager.getEstimatedMileageRatio().toFloat()

        // Mileage uses the summed levels of connected batteries only. For example, A connected at
        // 60 and B connected at 40 give 100, while a B that is not connected adds nothing.
        var totalBatteryLevel = 0
        if (battery1Connect == true && battery1Level != null) totalBatteryLevel += battery1Level
        if (battery2Connect == true && battery2Level != null) totalBatteryLevel += battery2Level
        if (battery3Connect == true && battery3Level != null) totalBatteryLevel += battery3Level
        val mileage = estimateMileage(ratio, totalBatteryLevel)
        if (mileage > 0) {
            state.estimatedMileage = mileage.toString()
        }
    }

    /**
     * Decodes the remaining BleData layout. elapsedTime carries the alarm flag, interval the
     * cushion lock, and timestamp ACC, charging and single-battery presence. energy carries
     * GPS/GSM, current and capacity carry battery presence, and sequence and offset the levels.
     * The > 0 guards keep zero words from clearing flags.
     */
    private fun applyGenericBleData(state: CarStateFromBle, new: BleData, old: BleData?) {
        if (new.elapsedTime > 0 && (old == null || new.elapsedTime != old.elapsedTime)) {
            state.alarmOn = !NumberUtils.hasLongFlag(
                new.elapsedTime, 2097152
            )
        }

        if (new.interval > 0 && (old == null || new.interval != old.interval)) {
            state.cushionLock = NumberUtils.hasLongFlag(new.interval, 4)
        }

        if (new.timestamp > 0 && (old == null || new.timestamp != old.timestamp)) {
            state.accStatus = NumberUtils.hasLongFlag(new.timestamp, 4096)
            state.isCharging = NumberUtils.hasLongFlag(new.timestamp, 16777216)
        }

        // 剩余充电时间
        if (old == null || new.counter != old.counter) {
            state.leftTime = formatLeftTime(new.counter)
        }

        // GPS / GSM 信号
        if (new.energy > 0 && (old == null || new.energy != old.energy)) {
            // 狗哇系列不使用该字段

            if (!DeviceType.isGovaFamily(productType)) {
                // GPS
                val gpsB: Boolean = NumberUtils.hasLongFlag(new.energy, 8192)
                val gpsA: Boolean = NumberUtils.hasLongFlag(new.energy, 4096)
                val gps =
                    if ((!gpsB && gpsA)) 3 else if ((gpsB && !gpsA)) 2 else if ((gpsB && gpsA)) 1 else 0
                state.gps = MetricUtils.getRank(gps)

                // GSM
                val gsmB: Boolean = NumberUtils.hasLongFlag(new.energy, 32768)
                val gsmA: Boolean = NumberUtils.hasLongFlag(new.energy, 16384)
                val gsm =
                    if ((!gsmB && gsmA)) 3 else if ((gsmB && !gsmA)) 2 else if ((gsmB && gsmA)) 1 else 0
                state.gsm = MetricUtils.getStage(gsm)
            }
        }

        // Presence starts from the cache and is overwritten from current when that word changed.
        // If a slot is still not confirmed true, it is filled in from timestamp for one-battery
        // models or from capacity for multi-battery models.
        var battery1Connect: Boolean? = cachedState.battery1Connect
        var battery2Connect: Boolean? = if (batteryNums >= 2) cachedState.battery2Connect else null
        var battery1Level = cachedState.battery1Level
        var battery2Level = cachedState.battery2Level

        // 电池连接状态
        if (new.current > 0 && (old == null || new.current != old.current)) {
            battery1Connect = NumberUtils.hasLongFlag(new.current, 1)
            state.battery1Connect = battery1Connect
            if (batteryNums >= 2) {
                battery2Connect = NumberUtils.hasLongFlag(new.current, 2)
                state.battery2Connect = battery2Connect
            }
        }

        // 单电池车型：补充电池是否在位
        if (battery1Connect != true) {
            if (new.timestamp > 0) {
                if (batteryNums == 1) {
                    battery1Connect = NumberUtils.hasLongFlag(new.timestamp, 16384)
                    state.battery1Connect = battery1Connect
                }
            }
        }

        // 多电池车型：补充电池是否在位
        if (batteryNums >= 2) {
            // Each compartment is taken from capacity only if the earlier sources did not report
            // it connected. For example, current reporting A as false lets capacity flag 1 set A
            // true.
            if (new.capacity > 0) {
                if (battery1Connect != true) {
                    battery1Connect = NumberUtils.hasLongFlag(new.capacity, 1)
                    state.battery1Connect = battery1Connect
                }

                if (battery2Connect != true) {
                    battery2Connect = NumberUtils.hasLongFlag(new.capacity, 4)
                    state.battery2Connect = battery2Connect
                }
            }
        }

        // Here a level only needs isValidValue, which already requires a value above zero, and is
        // then capped at 100.
        if (old == null || new.sequence != old.sequence) {
            if (isValidValue(new.sequence)) {
                state.battery1Level = min(new.sequence, 100).also {
                    battery1Level = it
                }
            }
        }
        if (batteryNums >= 2) {
            if (old == null || new.offset != old.offset) {
                if (isValidValue(new.offset)) {
                    state.battery2Level = min(new.offset, 100).also {
                        battery2Level = it
                    }
                }
            }
        }

        // 估算里程
        val ratio = CacheManager.getEstimatedMileageRatio().toFloat()
        var totalBatteryLevel = 0
        // The total starts at 0, so A connected at 70 with B not connected gives 70.
        if (battery1Connect == true && battery1Level != null) totalBatteryLevel = battery1Level
        if (battery2Connect == true && battery2Level != null) totalBatteryLevel += battery2Level
        val mileage = estimateMileage(ratio, totalBatteryLevel)
        if (mileage > 0) {
            state.estimatedMileage = mileage.toString()
        }
    }

    /**
     * The ratio is divided by 1000 before scaling; for example, a cached ratio of 1500 becomes
     * 1.5f. MetricUtils.scaleToInt then combines it with the battery level into the integer that
     * callers keep only when it is positive.
     */
    private fun estimateMileage(ratio: Float, batteryLevel: Int): Int {
        val baseKm = ratio / 1000f
        return MetricUtils.scaleToInt(baseKm, batteryLevel)
    }

    /**
     * Merges a change into the cached StatusUpdatedBean, or a fresh one if none is cached, marks
     * it as coming from BLE and stamps infoTimestampByBle. Only non-null state fields are written,
     * and compartments B and C only for cars with enough batteries. After caching, the matching
     * car gets its compatible mileage and total charge strings refreshed, then the listener is
     * called.
     */
    private fun publishStatus(state: CarStateFromBle) {
        val current = CacheManager.getCurrentStatus() ?: StatusUpdatedBean()

        current.setByBle()

        current.checkBatteries(productType)

        if (state.accStatus != null) current.setIsAccOn(state.accStatus!!)

        if (state.alarmOn != null) current.setAlarmSoundOn(state.alarmOn!!)
        if (state.lock != null) current.setIsLockStatus(state.lock!!)
        if (state.cushionLock != null) current.setCushionLockOn(state.cushionLock!!)

        if (state.isCharging != null) current.setIsCharging(if (state.isCharging == true) 1 else 0)

        if (state.battery1Connect != null) current.batteries.compartmentA.isConnected = state.battery1Connect!!
        if (state.battery1Level != null) current.setBatteryAChargeValue(
            state.battery1Level!!
        )

        if (batteryNums >= 2) {
            if (state.battery2Connect != null) {
                current.batteries.compartmentB.isConnected = state.battery2Connect!!
            }
            if (state.battery2Level != null) {
                current.batteries.compartmentB.batteryCharging = state.battery2Level!!
            }
        }

        if (batteryNums >= 3) {
            if (state.battery3Connect != null) {
                current.batteries.compartmentC.isConnected = state.battery3Connect!!
            }
            if (state.battery3Level != null) {
                current.batteries.compartmentC.batteryCharging = state.battery3Level!!
            }
        }

        if (state.estimatedMileage != null) current.setEstimatedMileage(state.estimatedMileage!!)

        if (state.gsm != null) current.setGsm(state.gsm!!)
        if (state.gps != null) current.setGps(state.gps!!)
        if (state.leftTime != null) current.setLeftTime(state.leftTime!!)

        current.infoTimestampByBle = System.currentTimeMillis()
        CacheManager.cacheStatus(current)

        // The car is looked up by the SN of the current BLE connection, not the stored SN. A miss
        // skips the compatibility update but still notifies the listener.
        val car =
            CarManageApi.getInstance().getCarBySn(CarBleController.getInstance().getCarSn())
        if (car != null) {
            val compatible_est_mileage: String? = car.compatibleEstMileage
            val compatible_battery_charge: String? = car.compatibleBatteryCharge
            val new_esc_mileage: String? = current.estimatedMileage
            // The total charge is computed from the merged bean with the car's own productType and
            // battery count, so it includes compartments this update did not touch.
            val new_all_battery_left: String =
                current.getBatteryChargeValue(car.productType, car.battery_nums).toString()

            if (compatible_est_mileage != new_esc_mileage) {
                car.compatibleEstMileage = new_esc_mileage
            }
            if (compatible_battery_charge != new_all_battery_left) {
                car.compatibleBatteryCharge = new_all_battery_left
            }
        }

        // The listener gets the state passed in, not the cached bean; fields this read left unset
        // carry whatever the clone took from cachedState.
        stateListener?.accept(state)
    }
}
