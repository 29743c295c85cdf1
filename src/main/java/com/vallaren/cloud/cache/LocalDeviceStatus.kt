/*
 * Keeps a flat, serializable snapshot of one device's last known status, both as JSON in
 * DeviceLocalCache and as a single weakly referenced object in memory. saveStatus merges a
 * StatusUpdatedBean into the snapshot returned by loadStatus, stamps updateTime and calls flush to
 * store the JSON. toStatusBean goes the other way, rebuilding a StatusUpdatedBean from the loaded
 * snapshot. loadStatus prefers the in-memory object when its sn matches; otherwise it parses the
 * stored JSON and deletes entries older than 72 days. saveStatus, loadStatus, toStatusBean and
 * flush do nothing, or return null, while LoginStore reports isTokenExperienceMode.
 */
package com.vallaren.cloud.cache

import androidx.annotation.Keep
import com.vallaren.cloud.bean.LatLng
import com.vallaren.cloud.bean.StatusUpdatedBatteries
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.JsonUtils
import java.io.Serializable
import java.lang.ref.WeakReference

@Keep
class LocalDeviceStatus : Serializable {

    var sn: String = ""

    var isOnline: Boolean = false
    var isAccOn: Boolean = false
    var alarmSoundOn: Boolean = false
    var locked: Boolean = false
    var cushionLockOn: Boolean = false
    var battCompartmentOn: Boolean = false

    var isCharging: Boolean = false
    var leftTime: String = ""

    /**
     * Batteries 1, 2 and 3 map to compartments A, B and C in both directions: getBatteryA/B/C on
     * save and compartmentA/B/C on rebuild.
     */
    var battery1Level: Int = 0
    var battery1Connected: Boolean = false

    var battery2Level: Int = 0
    var battery2Connected: Boolean = false

    var battery3Level: Int = 0
    var battery3Connected: Boolean = false

    var ecuBatteryLevel: Int = 0

    var estimatedMileageRatio: Int = 0

    var estimatedMileage: String = ""
    var gsm: Int = 0
    var gps: Int = 0
    var gpsTimestamp: Long = 0
    /**
     * Holds the bean's infoTimestamp, and toStatusBean writes it back there.
     */
    var gsmTimestamp: Long = 0

    var lat: Double = 0.0
    var lng: Double = 0.0

    var smartServiceExpired: Boolean = false

    /**
     * Unix time in seconds, stamped by saveStatus; loadStatus deletes the stored entry once it is
     * more than 72 days older than now.
     */
    var updateTime: Long = 0

    var dataSource: Int = 0


    /**
     * Neither saveStatus nor toStatusBean sets or reads these tire fields, so they keep whatever
     * the loaded JSON held, or their defaults.
     */
    var frontTirePressureValue: Float = 0f
    var frontTirePressureConnect: Boolean = false
    var rearTirePressureValue: Float = 0f
    var rearTirePressureConnect: Boolean = false

    /**
     * Writes this object as JSON under the device_status key for sn; if JsonUtils returns null,
     * the old entry stays.
     */
    internal fun flush() {
        if (!LoginStore.getInstance().isTokenExperienceMode()) {
            val json = JsonUtils.toJsonString(this)
            json?.let {
                DeviceLocalCache.saveDeviceStatus(sn, json)
            }
        }
    }

    companion object StatusCache {

        /**
         * One-entry cache for whichever sn was last saved or loaded. Because the reference is
         * weak, the collector may empty it, and loadStatus then rereads the JSON.
         */
        private var mCacheRef: WeakReference<LocalDeviceStatus>? = null

        /**
         * With no sn, always drops the reference. With an sn, drops it only when the cached
         * snapshot still exists and has that sn, so an already collected snapshot leaves the empty
         * reference in place.
         */
        fun clearCache(sn: String? = null) {
            if (mCacheRef != null) {
                if (sn != null) {
                    val cached = if (mCacheRef?.get() != null) mCacheRef?.get()?.sn else null
                    if (sn != cached) {
                        return
                    }
                }
                mCacheRef = null
            }
        }

        fun saveStatus(
            sn: String,
            statusUpdatedBean: StatusUpdatedBean,
            smartServiceExpired: Boolean
        ) {
            if (sn.isEmpty()) {
                return
            }

            if (LoginStore.getInstance().isTokenExperienceMode()) {
                return
            }

            // Merging into the loaded snapshot keeps fields the bean does not carry; a missing or
            // expired entry starts from defaults.
            var deviceStatus = loadStatus(sn)
            if (deviceStatus == null) {
                deviceStatus = LocalDeviceStatus()
            }

            deviceStatus.apply {

                this.sn = sn
                isOnline = statusUpdatedBean.isOnline
                isAccOn = statusUpdatedBean.isAccOn()
                alarmSoundOn = statusUpdatedBean.isAlarmSoundOn
                locked = statusUpdatedBean.isLocked
                cushionLockOn = statusUpdatedBean.isCushionLockOn
                battCompartmentOn = statusUpdatedBean.isBattCompartmentOn

                isCharging = statusUpdatedBean.isCharging()
                leftTime = statusUpdatedBean.leftTime

                // A missing battery is stored as level 0 and not connected.
                battery1Level = statusUpdatedBean.getBatteryA()?.getBatteryCharging() ?: 0
                battery1Connected = statusUpdatedBean.getBatteryA()?.isConnected ?: false

                battery2Level = statusUpdatedBean.getBatteryB()?.getBatteryCharging() ?: 0
                battery2Connected = statusUpdatedBean.getBatteryB()?.isConnected ?: false

                battery3Level = statusUpdatedBean.getBatteryC()?.getBatteryCharging() ?: 0
                battery3Connected = statusUpdatedBean.getBatteryC()?.isConnected ?: false

                ecuBatteryLevel = statusUpdatedBean.centreCtrlBattery

                estimatedMileageRatio = statusUpdatedBean.estimatedMileageRatio

                estimatedMileage = statusUpdatedBean.estimatedMileage
                gsm = statusUpdatedBean.gsm
                gps = statusUpdatedBean.gps
                gpsTimestamp = statusUpdatedBean.gpsTimestamp
                gsmTimestamp = statusUpdatedBean.infoTimestamp

                lat = statusUpdatedBean.positionLat
                lng = statusUpdatedBean.positionLng

                this.smartServiceExpired = smartServiceExpired

                dataSource = statusUpdatedBean.source

            }

            // Pointing the cache at this object lets the next loadStatus for sn return it without
            // parsing JSON.
            mCacheRef = WeakReference(deviceStatus)

            deviceStatus.apply {
                // Converts milliseconds to seconds; for example, 1,700,000,000,500 ms becomes
                // 1,700,000,000, the unit the 72-day check compares against.
                updateTime = System.currentTimeMillis() / 1000
                flush()
            }

        }

        fun toStatusBean(sn: String): StatusUpdatedBean? {
            if (LoginStore.getInstance().isTokenExperienceMode()) {
                return null
            }
            val deviceStatus = loadStatus(sn) ?: return null

            val statusUpdatedBean = StatusUpdatedBean()
            // Online is written back as the strings '1' or '0', and charging as 1 or 0.
            statusUpdatedBean.ss_online_sta = if (deviceStatus.isOnline) "1" else "0"
            statusUpdatedBean.setIsAccOn(deviceStatus.isAccOn)
            statusUpdatedBean.isAlarmSoundOn = deviceStatus.alarmSoundOn
            statusUpdatedBean.setIsLockStatus(deviceStatus.locked)
            statusUpdatedBean.isCushionLockOn = deviceStatus.cushionLockOn
            statusUpdatedBean.isBattCompartmentOn = deviceStatus.battCompartmentOn
            statusUpdatedBean.setIsCharging(if (deviceStatus.isCharging) 1 else 0)
            statusUpdatedBean.leftTime = deviceStatus.leftTime

            // Each compartment gets a new Battery, so the rebuilt bean has all three, even where
            // the saved battery was missing (it comes back as level 0 and disconnected).
            val batteries = StatusUpdatedBatteries.createBatteries()

            StatusUpdatedBatteries.Battery().apply {
                batteryCharging = deviceStatus.battery1Level
                setConnected(deviceStatus.battery1Connected)
            }.also {
                batteries.compartmentA = it
            }

            StatusUpdatedBatteries.Battery().apply {
                batteryCharging = deviceStatus.battery2Level
                setConnected(deviceStatus.battery2Connected)
            }.also {
                batteries.compartmentB = it
            }


            StatusUpdatedBatteries.Battery().apply {
                batteryCharging = deviceStatus.battery3Level
                setConnected(deviceStatus.battery3Connected)
            }.also {
                batteries.compartmentC = it
            }


            statusUpdatedBean.batteries = batteries

            statusUpdatedBean.centreCtrlBattery = deviceStatus.ecuBatteryLevel

            statusUpdatedBean.estimatedMileageRatio = deviceStatus.estimatedMileageRatio

            statusUpdatedBean.estimatedMileage = deviceStatus.estimatedMileage

            statusUpdatedBean.gsm = deviceStatus.gsm
            statusUpdatedBean.gps = deviceStatus.gps
            statusUpdatedBean.gpsTimestamp = deviceStatus.gpsTimestamp
            statusUpdatedBean.infoTimestamp = deviceStatus.gsmTimestamp


            val latLng = LatLng(deviceStatus.lat, deviceStatus.lng)
            statusUpdatedBean.postion = latLng

            statusUpdatedBean.source = deviceStatus.dataSource

            return statusUpdatedBean
        }

        fun loadStatus(sn: String): LocalDeviceStatus? {
            if (sn.isEmpty()) {
                return null
            }
            if (LoginStore.getInstance().isTokenExperienceMode()) {
                return null
            }
            var deviceStatus: LocalDeviceStatus? = null
            val ref = mCacheRef
            if (ref != null) {
                deviceStatus = ref.get()
            }

            // A live copy is reused only for the same sn. Otherwise the cache is cleared before
            // reading storage, so a failed or expired read leaves it empty.
            if (deviceStatus == null || deviceStatus.sn != sn) {
                clearCache()
                val share = DeviceLocalCache
                val json = share.getDeviceStatus(sn)
                deviceStatus = JsonUtils.fromJsonString(json, LocalDeviceStatus::class.java)
                // 72 days is 6,220,800 seconds, so an entry with updateTime 1,000,000 is deleted
                // and null is returned once now passes 7,220,800. Only stored JSON is checked; a
                // copy served from mCacheRef is returned whatever its age.
                deviceStatus?.let {
                    // cached status expires after 72 days
                    if (it.updateTime + 72 * 24 * 60 * 60 < System.currentTimeMillis() / 1000) {
                        share.saveDeviceStatus(sn, "")
                        return null
                    }
                    val weakRef = WeakReference(it)
                    mCacheRef = weakRef
                }
            }

            return deviceStatus

        }

    }

}
