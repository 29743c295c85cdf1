/*
 * Keeps per-vehicle setting snapshots as JSON in DeviceLocalCache, checks whether the Bluetooth
 * link to a vehicle is ready to take settings, and converts between raw slider values and
 * percentages. saveCarSettingInfo picks a type tag from the bean's class and stores the JSON under
 * the serial number and that tag. The get*Info readers decode the same tag back, and
 * updateCarSettingInfo reads the cached bean, compares it, merges it and writes the result back
 * through saveCarSettingInfo. The range helpers parse a comma-separated string: parseRange,
 * toPercent and fromPercent use its first and third values, while getDefaultRange, valueToPercent
 * and percentToValue use them in reverse and fall back to defaults chosen by product. The
 * bleSyncing and carSyncing flags are shared process-wide through plain setters and getters with
 * no locking, and the block at the end forwards older names to the main checks.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.text.TextUtils
import android.view.View
import com.vallaren.blesdk.ble.lib.BleManager2
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.cache.DeviceLocalCache
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carlink.bean.BleSensingConfig
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.bean.SafetyBean
import com.vallaren.cloud.modules.carmanager.bean.SkinBean
import com.vallaren.cloud.modules.carmanager.bean.SoundListBean
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean
import com.vallaren.cloud.modules.hubrcu.bean.RcuSettingsBean
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.log.NiuLog
import app.common.DeviceType
import kotlin.math.abs

object CarLinkSettingUtil {

    private const val TAG = "CarLinkSettingUtil"
    /**
     * Process-wide flags with no synchronisation; screens write them through the setters and their
     * aliases and read them through isBleSyncing and isCarSyncing.
     */
    private var bleSyncing = false
    private var carSyncing = false
    /**
     * Type tags passed to DeviceLocalCache. Each getter must use the same tag its writer used, so
     * renaming a tag leaves JSON cached under the old tag out of reach of its getter.
     */
    private const val TYPE_MACHINE = "machine"
    private const val TYPE_SENSING_CONFIG = "sensing_config"
    private const val TYPE_SAFETY = "safety"
    private const val TYPE_APPEARANCE = "appearance"
    private const val TYPE_SOUND = "sound"
    private const val TYPE_RADAR = "radar"
    private const val TYPE_VEHICLE_LINK = "vehicle_link"


    // Parses a comma-separated range of at least three values; every value must lie in -130..-40.
    private fun parseValidRange(validRange: String?): List<Int>? {
        // A null or empty range returns null, so getDefaultRange falls back to its product
        // defaults.
        if (validRange.isNullOrEmpty()) return null

        return try {
            val parts = validRange.split(",")
            // Fewer than three parts is rejected because getDefaultRange reads index 2. For
            // example, "-90,-75,-60" gives [-90,-75,-60], while "-90,-30,-60" gives null because
            // -30 is above -40.
            if (parts.size < 3) {
                return null
            }
            val list = mutableListOf<Int>()
            for (part in parts) {
                // toInt throws on non-numeric or space-padded parts such as " -75". The catch
                // below then returns null for the whole range.
                val value = part.toInt()
                if (value < -130 || value > -40) return null
                list.add(value)
            }
            list
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same split and three-part minimum as parseValidRange, but with no bounds check. For example,
     * "10,30,50" gives [10,30,50] and "10,30" gives null.
     */
    private fun parseRawRange(validRange: String?): List<Int>? {
        if (validRange.isNullOrEmpty()) return null
        return try {
            val parts = validRange.split(",")
            if (parts.size < 3) return null
            parts.map { it.toInt() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds a range that starts at 1 and ends at max - 1, but not below 1. For example, max 10
     * gives [1,9] and max 1 gives [1,1].
     */
    private fun buildRangeFromMax(max: Int): IntArray =
        intArrayOf(1, (max - 1).coerceAtLeast(1))

    fun isSupportedByBle(): Boolean {
        return CarBleController.getInstance().isBleEnabledStatus()
    }

    /**
     * True only when the controller reports a connection to this serial. With requireSensing it
     * also needs isBleConnectedForCar.
     */
    fun isSensingEnabledFor(
        sn: String,
        requireSensing: Boolean = true
    ): Boolean {
        val currentSn = CarBleController.getInstance().isConnectedTo(sn)
        if (requireSensing) {
            return currentSn && isBleConnectedForCar()
        }
        return currentSn
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null sn matches when the controller also
     * reports no serial.
     */
    fun isCurrentDevice(sn: String?): Boolean {
        val currentSn = CarBleController.getInstance().getCarSn()
        return TextUtils.equals(currentSn, sn)
    }

    fun isBleSupported(): Boolean {
        return CarBleController.getInstance().isBleV1()
    }

    fun isBleConnectedForCar(): Boolean {
        return CarBleController.getInstance().isBleFeatureOn()
    }

    /**
     * canSubmitSettings and its aliases return the negation of this check.
     */
    fun isSpecialProduct(bean: CarManageBean?): Boolean {
        val productType = bean?.productType
        return DeviceType.isNctGovaFamily(productType) || DeviceType.isNative(productType)
    }

    fun supportsShutdownTime(bean: CarManageBean?): Boolean {
        return bean?.isSupportSetShutdownTime == true
    }

    /**
     * The product type is checked first, and it may be null when bean is null; the null guard only
     * protects the isSupportBleKey read.
     */
    fun supportsBleKey(bean: CarManageBean?): Boolean {
        return DeviceType.isNativeOrNativeLite(bean?.productType, true)
                && bean != null
                && bean.isSupportBleKey
    }

    /**
     * With ignoreControl, a Gova variant flagged isHid is excluded, and any other Gova,
     * native-lite or Gova-family type qualifies. Without ignoreControl, only isGovaOrNativeLite
     * decides.
     */
    fun isHidSupported(bean: CarManageBean?, ignoreControl: Boolean = false): Boolean {
        if (ignoreControl) {
            if (DeviceType.isGovaVariant(bean?.productType, true) == true && bean?.isHid == true) {
                return false
            }
            return DeviceType.isGovaOrNativeLite(bean?.productType)
                    || DeviceType.isGovaFamily(bean?.productType)
        }
        return DeviceType.isGovaOrNativeLite(bean?.productType)
    }

    fun saveCarSettingInfo(sn: String, bean: Any) {
        // If serialisation yields null, nothing is logged or stored.
        val json = JsonUtils.toJsonString(bean) ?: return
        // The tag is chosen by the runtime class of bean. A class not listed gets "", which is
        // logged but not stored.
        val type = when (bean) {
            is MachineAlignBean -> TYPE_MACHINE
            is BleSensingConfig -> TYPE_SENSING_CONFIG
            is SafetyBean -> TYPE_SAFETY
            is SkinBean -> TYPE_APPEARANCE
            is SoundListBean -> TYPE_SOUND
            is RcuSettingsBean -> {
                // Radar settings are stored per device of the car.
                DeviceLocalCache.saveAlignInfo("$sn-${bean.deviceId}", json, TYPE_RADAR)
                return
            }
            is VehicleLinkBean -> TYPE_VEHICLE_LINK
            else -> ""
        }
        // The log line embeds the full JSON, so it is only built when a printer is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "saveCarSettingInfo type=${type} info=${json}")
        }
        // Skips storing bean classes that resolved to an empty tag.
        if (type.isNotEmpty()) {
            DeviceLocalCache.saveAlignInfo(sn, json, type)
        }
    }

    /**
     * Written by screens, and by setBleSyncing's alias syncBleSetting; read back through
     * isBleSyncing.
     */
    fun setBleSyncing(syncing: Boolean) {
        bleSyncing = syncing
    }

    /**
     * Written directly and through setSettingChanged, markSettingChanged and setChanged; read back
     * through isCarSyncing.
     */
    fun setCarSyncing(syncing: Boolean) {
        carSyncing = syncing
    }

    fun isSwitchEventKey(eventKey: String): Boolean {
        // Exact, case-sensitive match against a fixed list of keys.
        return eventKey == "niu_link_unlock" ||
                eventKey == "foc_temple" ||
                eventKey == "foc_ebs" ||
                eventKey == "safe_speed_limit" ||
                eventKey == "tcs" ||
                eventKey == "power_cart" ||
                eventKey == "abs" ||
                eventKey == "foc_gear_memory" ||
                eventKey == "driving_mode" ||
                eventKey == "auto_cruise_ctrl" ||
                eventKey == "auto_parking" ||
                eventKey == "boost" ||
                eventKey == "crash_func" ||
                eventKey == "ele_tap_lock" ||
                eventKey == "acceleration_mode" ||
                eventKey == "auto_headlights" ||
                eventKey == "foc_temple_start" ||
                eventKey == "tactile_activation" ||
                eventKey == "braking_no_power" ||
                eventKey == "safety_lanyard" ||
                eventKey == "hdc_value" ||
                eventKey == "side_stand_start_value" ||
                eventKey == "cushion_induction_start_value" ||
                eventKey == "riding_detection_switch" ||
                eventKey == "ready_value" ||
                eventKey == "auto_close_type_value"
    }

    fun disableClickBriefly(switchBtn: View) {
        // Ignores taps for 300 ms. The re-enable runs from the view's own message queue, so it
        // happens on the UI thread.
        switchBtn.isClickable = false
        switchBtn.postDelayed({
            switchBtn.isClickable = true
        }, 300)
    }

    // Maps a switch event to the command name and value; unknown keys keep the given ones.
    fun mapEventToCommand(isMove: Boolean, isChecked: Boolean, name: String, value: String, eventKey: String): Pair<String, String> {
        // Starting from the caller's pair means an unknown key, or isMove false, returns name and
        // value unchanged.
        var resultCmdName = name
        var resultCmdValue = value
        if (isMove) {
            // Each key maps the checked and unchecked states to a pair of vcu_cmd values. For
            // example, "ready_value" with isChecked true gives ("vcu_cmd", "106").
            when (eventKey) {
                "tactile_activation" -> {
                    resultCmdName = "vcu_cmd"
                    resultCmdValue = if (isChecked) "92" else "93"
                }
                "side_stand_stop_value", "foc_temple" -> {
                    resultCmdName = "vcu_cmd"
                    resultCmdValue = if (isChecked) "69" else "70"
                }
                "side_stand_start_value" -> {
                    resultCmdName = "vcu_cmd"
                    resultCmdValue = if (isChecked) "98" else "99"
                }
                "riding_detection_switch" -> {
                    resultCmdName = "vcu_cmd"
                    resultCmdValue = if (isChecked) "102" else "103"
                }
                "foc_temple_start" -> {
                    resultCmdName = "vcu_cmd"
                    resultCmdValue = if (isChecked) "65" else "66"
                }
                "cushion_induction_start_value" -> {
                    resultCmdName = "vcu_cmd"
                    resultCmdValue = if (isChecked) "100" else "101"
                }
                "niu_link_unlock" -> {
                    resultCmdName = "vcu_cmd"
                    resultCmdValue = if (isChecked) "41" else "42"
                }
                "ready_value" -> {
                    resultCmdName = "vcu_cmd"
                    resultCmdValue = if (isChecked) "106" else "107"
                }
                "auto_close_type_value" -> resultCmdName = "vcu_vehicle_auto_off_type_set"
            }
        }
        return Pair(resultCmdName, resultCmdValue)
    }

    // Merges the given bean into the cached one and saves it when something changed.
    fun updateCarSettingInfo(sn: String, bean: Any) {
        // Every branch follows the same steps: read the cached bean, log it, and save a merged
        // copy only if a cached bean exists and differs. With no cached entry, nothing is written,
        // so the first snapshot must come from saveCarSettingInfo. Bean classes not listed are
        // ignored.
        when (bean) {
            is MachineAlignBean -> {
                val machineInfo = getMachineAlignInfo(sn)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "updateCarSettingInfo newBean=${machineInfo} bean=${bean}")
                }
                if (machineInfo != null && machineInfo.isChanged(bean)) {
                    // copyBean takes the incoming bean first and the cached bean second. The `!!`
                    // throws NullPointerException if copyBean returns null.
                    val newBean = MachineAlignBean.copyBean(bean, machineInfo)
                    saveCarSettingInfo(sn, newBean!!)
                }
            }

            is BleSensingConfig -> {
                val sensingInfo = getSensingConfigInfo(sn)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "updateCarSettingInfo newBean=${sensingInfo} bean=${bean}")
                }
                if (sensingInfo != null && sensingInfo.isChanged(bean)) {
                    val newBean = BleSensingConfig.copyBean(bean, sensingInfo)
                    saveCarSettingInfo(sn, newBean!!)
                }
            }

            is SafetyBean -> {
                val safetyInfo = getSafetyInfo(sn)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "updateCarSettingInfo newBean=${safetyInfo} bean=${bean}")
                }
                if (safetyInfo != null && safetyInfo.isChanged(bean)) {
                    val newBean = SafetyBean.copyBean(bean, safetyInfo)
                    saveCarSettingInfo(sn, newBean!!)
                }
            }

            is SkinBean -> {
                val appearanceInfo = getSkinInfo(sn)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "updateCarSettingInfo newBean=${appearanceInfo} bean=${bean}")
                }
                // SkinBean's comparison method is isChange rather than isChanged.
                if (appearanceInfo != null && appearanceInfo.isChange(bean)) {
                    val newBean = SkinBean.copyBean(bean, appearanceInfo)
                    saveCarSettingInfo(sn, newBean!!)
                }
            }

            is SoundListBean -> {
                val soundInfo = getSoundInfo(sn)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "updateCarSettingInfo newBean=${soundInfo} bean=${bean}")
                }
                if (soundInfo != null && soundInfo.isChanged(bean)) {
                    val newBean = SoundListBean.copyBean(bean, soundInfo)
                    saveCarSettingInfo(sn, newBean!!)
                }
            }

            is RcuSettingsBean -> {
                // Reads from the same "sn-deviceId" key that saveCarSettingInfo writes radar
                // entries to.
                val radarInfo = getRadarSettingInfo(sn, bean.deviceId)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "updateCarSettingInfo newBean=${radarInfo} bean=${bean}")
                }
                if (radarInfo != null && radarInfo.isChange(bean)) {
                    // The merged RcuSettingsBean is passed back to saveCarSettingInfo, which
                    // rebuilds the key from its deviceId.
                    val newBean = RcuSettingsBean.copyBean(bean, radarInfo)
                    saveCarSettingInfo(sn, newBean!!)
                }
            }

            is VehicleLinkBean -> {
                val vehicleLinkInfo = getVehicleLinkInfo(sn)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "updateCarSettingInfo newBean=${vehicleLinkInfo} bean=${bean}")
                }
                if (vehicleLinkInfo != null && vehicleLinkInfo.isChanged(bean)) {
                    val newBean = VehicleLinkBean.copyBean(bean, vehicleLinkInfo)
                    saveCarSettingInfo(sn, newBean!!)
                }
            }
        }
    }

    /**
     * A missing or empty cache string returns null; otherwise the JSON is decoded with JsonUtils.
     * The other get*Info readers work the same way with their own tags.
     */
    fun getSkinInfo(sn: String): SkinBean? {
        val appearanceInfo = DeviceLocalCache.getAlignInfo(sn, TYPE_APPEARANCE)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getAppearanceInfo info=${appearanceInfo}")
        }
        return if (TextUtils.isEmpty(appearanceInfo)) {
            null
        } else {
            JsonUtils.fromJsonString(appearanceInfo, SkinBean::class.java)
        }
    }

    // Returns the first and third value of the range, or 10..50 when it can't be parsed.
    fun parseRange(validRange: String? = null): IntArray {
        val parts = parseRawRange(validRange)
        // For example, "5,20,80" gives [5,80]; the middle value is ignored.
        return parts?.let { intArrayOf(it[0], it[2]) } ?: intArrayOf(10, 50)
    }

    /**
     * With ignoreControl, the range becomes [1, first - 1]. For example, "10,30,50" gives [1,9],
     * and an unparsable string also gives [1,9] through the 10 default.
     */
    fun getAdjustedRange(validRange: String? = null, ignoreControl: Boolean): IntArray {
        val range = parseRange(validRange)
        return if (ignoreControl) {
            buildRangeFromMax(range[0])
        } else {
            range
        }
    }

    /**
     * Read first by updateCarSettingInfo for MachineAlignBean; null here means no merge and no
     * save.
     */
    fun getMachineAlignInfo(sn: String): MachineAlignBean? {
        val machineInfo = DeviceLocalCache.getAlignInfo(sn, TYPE_MACHINE)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getMachineAlignInfo machineInfo=${machineInfo}")
        }
        return if (TextUtils.isEmpty(machineInfo)) {
            null
        } else {
            JsonUtils.fromJsonString(machineInfo, MachineAlignBean::class.java)
        }
    }

    fun isBleSyncing(): Boolean {
        return bleSyncing
    }

    /**
     * The key must be built exactly as in saveCarSettingInfo's radar branch, or the entry is not
     * found.
     */
    fun getRadarSettingInfo(sn: String, deviceId: String): RcuSettingsBean? {
        val radarInfo = DeviceLocalCache.getAlignInfo("$sn-$deviceId", TYPE_RADAR)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getRadarSettingInfo info=${radarInfo}")
        }
        return if (TextUtils.isEmpty(radarInfo)) {
            null
        } else {
            JsonUtils.fromJsonString(radarInfo, RcuSettingsBean::class.java)
        }
    }

    fun isCarSyncing(): Boolean {
        return carSyncing
    }

    /**
     * Returns the parsed third and first values, in that order. For example, "-90,-75,-60" gives
     * [-60,-90].
     */
    fun getDefaultRange(bean: CarManageBean?, validRange: String?): IntArray {
        val parsed = parseValidRange(validRange)
        if (parsed != null) return intArrayOf(parsed[2], parsed[0])

        return when {
            // The product check runs before the SKU check, so a kick scooter whose SKU starts with
            // NXT still gets [-80,-55]. The SKU match ignores case.
            DeviceType.isKickScooterAny(bean?.productType) -> intArrayOf(-80, -55)
            bean?.skuName?.startsWith("NXT", true) == true -> intArrayOf(-90, -75)
            else -> intArrayOf(-80, -55)
        }
    }

    /**
     * Read by updateCarSettingInfo before merging a SafetyBean; an empty cache yields null.
     */
    fun getSafetyInfo(sn: String): SafetyBean? {
        val safetyInfo = DeviceLocalCache.getAlignInfo(sn, TYPE_SAFETY)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getSafetyInfo safetyInfo=${safetyInfo}")
        }
        return if (TextUtils.isEmpty(safetyInfo)) {
            null
        } else {
            JsonUtils.fromJsonString(safetyInfo, SafetyBean::class.java)
        }
    }

    /**
     * Read by updateCarSettingInfo before merging a BleSensingConfig; an empty cache yields null.
     */
    fun getSensingConfigInfo(sn: String): BleSensingConfig? {
        val sensingInfo = DeviceLocalCache.getAlignInfo(sn, TYPE_SENSING_CONFIG)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getSensingConfigInfo sensingInfo=${sensingInfo}")
        }
        return if (TextUtils.isEmpty(sensingInfo)) {
            null
        } else {
            JsonUtils.fromJsonString(sensingInfo, BleSensingConfig::class.java)
        }
    }

    /**
     * Percent is (value - min) / (max - min) * 100, truncated. For example, with "10,30,50" the
     * value 30 gives 20 / 40 -> 50. Values below min return 0, and values above max are not
     * clamped, so 60 gives 125.
     */
    fun toPercent(value: Int, validRange: String?, ignoreControl: Boolean = false): Int {
        var range = parseRange(validRange)
        var min = range[0]
        var max = range[1]
        // With ignoreControl the range becomes [1, min - 1]. For example, min 10 gives [1,9], so
        // value 5 gives 4 / 8 -> 50.
        if (ignoreControl) {
            range = buildRangeFromMax(min)
            min = range[0]
            max = range[1]
        }
        val span = max - min
        val relative = (value - min).toFloat()
        if (relative < 0) return 0
        return (abs(relative / span) * 100).toInt()
    }

    /**
     * Inverse of toPercent. For example, 50 percent with "10,30,50" gives 40 * 50 / 100 + 10 = 30.
     * toInt truncates toward zero.
     */
    fun fromPercent(value: Int, validRange: String? = null, ignoreControl: Boolean = false): Int {
        var range = parseRange(validRange)
        var min = range[0]
        var max = range[1]
        if (ignoreControl) {
            range = buildRangeFromMax(min)
            min = range[0]
            max = range[1]
        }
        val span = max - min
        // There is no clamping, so percent values outside 0..100 map outside the range.
        return (span * value / 100.0f + min).toInt()
    }

    fun getSoundInfo(sn: String): SoundListBean? {
        val info = DeviceLocalCache.getAlignInfo(sn, TYPE_SOUND)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getSoundInfo info=${info}")
        }
        return if (TextUtils.isEmpty(info)) {
            null
        } else {
            JsonUtils.fromJsonString(info, SoundListBean::class.java)
        }
    }

    /**
     * Measures the distance from the second element, scaled by the span, with the sign dropped by
     * abs. With the fallback [-80,-55], the value -55 gives 0 and -80 gives 100. With [-60,-90],
     * the value -75 gives abs(15 / -30) -> 50.
     */
    fun valueToPercent(value: Int, bean: CarManageBean?, validRange: String?): Int {
        val defaultRange = getDefaultRange(bean, validRange)
        val min = defaultRange[0]
        val max = defaultRange[1]
        val denominator = max - min
        return (abs((value - max) / denominator.toFloat()) * 100).toInt()
    }

    /**
     * Inverse of valueToPercent. For example, 50 with [-80,-55] gives (-25 * 50) / 100 - 55 =
     * -67.5, which toInt truncates to -67.
     */
    fun percentToValue(value: Int, bean: CarManageBean?, validRange: String?): Int {
        val defaultRange = getDefaultRange(bean, validRange)
        val min = defaultRange[0]
        val max = defaultRange[1]
        return (((min - max).toFloat() * value) / 100f + max).toInt()
    }

    /**
     * Read by updateCarSettingInfo before merging a VehicleLinkBean; an empty cache yields null.
     */
    fun getVehicleLinkInfo(sn: String): VehicleLinkBean? {
        val info = DeviceLocalCache.getAlignInfo(sn, TYPE_VEHICLE_LINK)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getVehicleLinkInfo info=${info}")
        }
        return if (TextUtils.isEmpty(info)) {
            null
        } else {
            JsonUtils.fromJsonString(info, VehicleLinkBean::class.java)
        }
    }

    fun isBleBusy(): Boolean {
        if (NiuLog.isPrinterSet()) {
            // This logs under a fixed "CarLinkSettingActivity" tag rather than TAG.
            NiuLog.info("CarLinkSettingActivity", "Ble connecting ${CarBleController.getInstance().isConnecting()}," +
                " scanning ${BleManager2.getInstance().isScanning()}")
        }
        // Busy means the controller is connecting or the BLE manager is scanning.
        return CarBleController.getInstance().isConnecting() || BleManager2.getInstance().isScanning()
    }

    fun canSyncSetting(mSn: String, bean: CarManageBean?, ignoreControl: Boolean = false): Boolean {
        if (ignoreControl) {
            // For Gova-family products with ignoreControl, only the current serial and a
            // connection to it are needed; isBleConnectedForCar is not required.
            if (DeviceType.isGovaFamily(bean?.productType)) {
                return isCurrentDevice(mSn) && isSensingEnabledFor(mSn, false)
            }
        }
        // isSensingEnabledFor with its default checks isBleConnectedForCar again, so this path
        // requires that feature flag, the matching serial and the connection.
        return isCurrentDevice(mSn) && isBleConnectedForCar() && isSensingEnabledFor(mSn)
    }

    fun isBusProtocolSupported(bean: CarManageBean?): Boolean {
        // The check is delegated to BleDeviceCommands.isIntegerOne on the product's bus protocol
        // type, which may be null.
        return BleDeviceCommands.isIntegerOne(bean?.busProtocolType)
    }

    // The names other screens (and other versions of them) call these checks and flags by.

    /** Another setting screen changed the vehicle's settings: the status page reloads them. */
    fun setSettingChanged(changed: Boolean) = setCarSyncing(changed)
    /**
     * Like setSettingChanged above, this only sets the carSyncing flag.
     */
    fun markSettingChanged(changed: Boolean) = setCarSyncing(changed)
    fun setChanged(changed: Boolean) = setCarSyncing(changed)
    /**
     * Alias that only sets bleSyncing; it sends nothing itself.
     */
    fun syncBleSetting(syncing: Boolean) = setBleSyncing(syncing)

    /**
     * Each of these four aliases blocks taps for the same 300 ms.
     */
    fun handleClick(view: View) = disableClickBriefly(view)
    fun handleSwitchClick(view: View) = disableClickBriefly(view)
    fun onSwitchClicked(view: View) = disableClickBriefly(view)
    fun markSwitchButton(view: View) = disableClickBriefly(view)

    /**
     * Both aliases report the controller's BLE feature flag, not a connection to a particular
     * serial.
     */
    fun isBleConnect(): Boolean = isBleConnectedForCar()
    fun isBleConnected(): Boolean = isBleConnectedForCar()
    fun isConnectedBleCar(sn: String?): Boolean = isCurrentDevice(sn)
    fun isCarSupported(sn: String?): Boolean = isCurrentDevice(sn)
    /**
     * Both aliases keep requireSensing defaulting to true, as isSensingEnabledFor does.
     */
    fun isSupportSend(sn: String, requireSensing: Boolean = true): Boolean = isSensingEnabledFor(sn, requireSensing)
    fun isLinkAvailable(sn: String, requireSensing: Boolean = true): Boolean = isSensingEnabledFor(sn, requireSensing)
    /**
     * Both aliases carry ignoreControl through unchanged, so Gova-family products follow the same
     * looser rule.
     */
    fun isLinkReady(sn: String, bean: CarManageBean?, ignoreControl: Boolean = false): Boolean =
        canSyncSetting(sn, bean, ignoreControl)
    fun isSetByBle(sn: String, bean: CarManageBean?, ignoreControl: Boolean = false): Boolean =
        canSyncSetting(sn, bean, ignoreControl)
    /**
     * These three aliases return the same Gova and native-lite product check as isHidSupported.
     */
    fun isSensingSend(bean: CarManageBean?, ignoreControl: Boolean = false): Boolean = isHidSupported(bean, ignoreControl)
    fun needShowLinkState(bean: CarManageBean?, ignoreControl: Boolean = false): Boolean = isHidSupported(bean, ignoreControl)
    fun isBleRequired(bean: CarManageBean?, ignoreControl: Boolean = false): Boolean = isHidSupported(bean, ignoreControl)
    /**
     * Both aliases read the same bus protocol field.
     */
    fun isSendBus(bean: CarManageBean?): Boolean = isBusProtocolSupported(bean)
    fun isVcuCar(bean: CarManageBean?): Boolean = isBusProtocolSupported(bean)
    /**
     * Both aliases use the same fixed key list.
     */
    fun isIssuedEvent(eventKey: String): Boolean = isSwitchEventKey(eventKey)
    fun supportsBleSetting(eventKey: String): Boolean = isSwitchEventKey(eventKey)

    /** Settings of GOVA and native vehicles are changed on the vehicle (Bluetooth) only. */
    fun canSubmitSettings(bean: CarManageBean?): Boolean = !isSpecialProduct(bean)
    /**
     * Same negation of isSpecialProduct as canSubmitSettings, despite the different names.
     */
    fun isSupportCar(bean: CarManageBean?): Boolean = !isSpecialProduct(bean)
    fun isOnline(bean: CarManageBean?): Boolean = !isSpecialProduct(bean)

    /**
     * Reads the cache under the safety tag only.
     */
    fun getSafetyCache(sn: String): SafetyBean? = getSafetyInfo(sn)
    /**
     * Every save alias goes through saveCarSettingInfo, so the tag comes from the bean's class,
     * not from the alias name. saveBatteryServiceInfo, for example, stores under whichever tag
     * matches the bean it is given.
     */
    fun saveSafetyCache(sn: String, bean: Any) = saveCarSettingInfo(sn, bean)
    fun saveMachineAlign(sn: String, bean: Any) = saveCarSettingInfo(sn, bean)
    fun saveMachineAlignInfo(sn: String, bean: Any) = saveCarSettingInfo(sn, bean)
    fun saveBatteryServiceInfo(sn: String, bean: Any) = saveCarSettingInfo(sn, bean)
}
