/*
 * Keeps a local copy of each car's data so car beans can be rebuilt without the server.
 * saveCarList and saveCarInfo copy fields from a CarManageBean into a LocalDeviceInfo, and flush
 * serializes that record to JSON and stores it in DeviceLocalCache keyed by sn; saveCarList also
 * stores a comma-joined sn list. getCarManageBeanList walks that list and turns each record back
 * into a bean through loadDeviceInfo and toCarManageBean. loadDeviceInfo keeps the last record it
 * returned in a weak reference and drops stored records older than 72 days. Every reader and
 * writer except clearCache and toCarManageBean does nothing in the token experience mode.
 */
package com.vallaren.cloud.cache

import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.ScooterDeviceFeatures
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.JsonUtils2
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Keep stops shrinking from removing or renaming these fields, whose names become the JSON keys
 * that flush writes and loadDeviceInfo reads back.
 */
@Keep
class LocalDeviceInfo : Serializable {

    /**
     * Storage key for this record; an empty sn makes loadDeviceInfo return null without touching
     * storage.
     */
    var sn: String = ""

    var skuName: String = ""

    var productType: String = ""

    var name: String = ""

    var frameNo: String = ""

    var indexScooterImg: String = ""

    var garageDeviceImg: String = ""

    var isMaster: Boolean = false

    var carTypeCode: String = ""

    var oppoCarTypeCode: String = ""

    var vivoNfcSupportMode: Int = 0

    var estMileage: String = ""

    var batteryLevel: String = ""

    var battery_nums: Int = 1

    var batteryNewUi: String = ""

    var isShowEcuBattery: Boolean = true

    var carLaunchMode: Short = 0

    var smartKeySensingType: String = ""

    var isHid: Boolean = false

    var gbStandard: Int = 0

    var smartExamineScore: Int = 0

    var smartServiceRemainingTime: Int = 0

    var smartServiceDeadline: String = ""

    var batteryConnect:Boolean = true

    var batteryRangeRule:String=""

    var frontTirePressureId:String=""
    var rearTirePressureId:String=""
    var tirePressureType:String=""

    var tirePressureUnit:String=""

    /**
     * Serialized CarManageBean with the listed keys removed. Only saveCarInfo with flush=false
     * rewrites it, so saves from saveCarList keep whatever value the loaded record already held.
     */
    var carDetailsJson:String=""

    var isSupportAccSwitch: Boolean = true

    var isSupportAlarmSoundSwitch: Boolean = true

    var isShowCushionLock:Boolean=true

    var isSupportCallCar:Boolean = true

    /**上一次更新数据的时间戳*/
    var updateTime: Long = 0

    /**
     * Writes the whole object as JSON under sn and skips storing if JsonUtils returns null. It
     * does not touch mCacheRef, but when the record came from loadDeviceInfo the cached instance
     * is this same object, so memory and storage agree.
     */
    fun flush() {
        if (LoginStore.getInstance().isTokenExperienceMode()) {
            return
        }
        val json = JsonUtils.toJsonString(this)
        if (json != null) {
            DeviceLocalCache.instance.saveDeviceInfo(sn, json)
        }
    }

    companion object {

        /**
         * Holds at most one record, the last one loadDeviceInfo returned. Because it is weak, the
         * record can be collected at any time, and the next load then reads storage again.
         */
        private var mCacheRef: WeakReference<LocalDeviceInfo>? = null

        /**
         * A null sn always drops the reference; a given sn drops it only when it equals the cached
         * record's sn. If the record was already collected, no non-null sn matches and the empty
         * reference stays until loadDeviceInfo replaces it.
         */
        fun clearCache(sn: String? = null) {
            if (mCacheRef != null) {
                if (sn != null && sn != mCacheRef?.get()?.sn) {
                    return
                }
                mCacheRef = null
            }
        }

        /**
         * Builds the list with a trailing comma, so cars A and B give "A,B,". Null entries are
         * neither saved nor listed, and each car is saved with flush=true, so its carDetailsJson
         * is not rebuilt.
         */
        fun saveCarList(list: List<CarManageBean?>) {
            if (LoginStore.getInstance().isTokenExperienceMode()) {
                return
            }
            val snBuilder = StringBuilder()
            for (carInfo in list) {
                if (carInfo == null) {
                    continue
                }
                snBuilder.append(carInfo.getSn())
                snBuilder.append(",")
                saveCarInfo(carInfo, true)
            }
            DeviceLocalCache.instance.saveDeviceSnList(snBuilder.toString())
        }

        /**
         * Starts from the stored record, so fields not copied here, such as carDetailsJson on the
         * flush path, keep their earlier values.
         */
        fun saveCarInfo(carManageBean: CarManageBean, flush: Boolean = false) {
            if (LoginStore.getInstance().isTokenExperienceMode()) {
                return
            }
            val sn = carManageBean.getSn()
            val localDeviceInfo: LocalDeviceInfo = loadDeviceInfo(sn) ?: LocalDeviceInfo()
            localDeviceInfo.sn = sn
            localDeviceInfo.skuName = carManageBean.getSkuName()
            localDeviceInfo.productType = carManageBean.getProductType()
            localDeviceInfo.name = carManageBean.getName()
            localDeviceInfo.frameNo = carManageBean.getFrameNo()
            localDeviceInfo.indexScooterImg = carManageBean.getIndexScooterImg()
            localDeviceInfo.garageDeviceImg = carManageBean.getGarageDeviceImg()
            localDeviceInfo.isMaster = carManageBean.isMaster()
            localDeviceInfo.carTypeCode = carManageBean.getCarTypeCode()
            localDeviceInfo.oppoCarTypeCode = carManageBean.getOppoCarTypeCode()
            localDeviceInfo.vivoNfcSupportMode = carManageBean.getVivoNfcSupportMode()
            localDeviceInfo.estMileage = carManageBean.getCompatibleEstMileage()
            localDeviceInfo.batteryLevel = carManageBean.getCompatibleBatteryCharge()
            localDeviceInfo.battery_nums = carManageBean.getBattery_nums()
            localDeviceInfo.batteryNewUi = carManageBean.getBatteryNewUi()
            localDeviceInfo.isShowEcuBattery = carManageBean.isShowEcuBattery()
            localDeviceInfo.carLaunchMode = carManageBean.getCarLaunchMode()
            val smartKey: ScooterDeviceFeatures? = carManageBean.getSmartKeyFeature()
            localDeviceInfo.smartKeySensingType = smartKey?.getBleKeyType() ?: ""
            localDeviceInfo.isHid = carManageBean.isHid()
            localDeviceInfo.gbStandard = carManageBean.getGbStandard()
            localDeviceInfo.smartServiceRemainingTime = carManageBean.getSmartServiceRemainingTime()
            localDeviceInfo.smartServiceDeadline = carManageBean.getSmartServiceDeadline()
            localDeviceInfo.batteryConnect = carManageBean.batteryConnect
            localDeviceInfo.batteryRangeRule = carManageBean.getBatteryRangeRule()
            // Whole seconds since the epoch, matching the seconds-based expiry check in
            // loadDeviceInfo.
            localDeviceInfo.updateTime = System.currentTimeMillis() / 1000
            localDeviceInfo.isSupportAccSwitch = carManageBean.isSupportAccSwitch()
            localDeviceInfo.isSupportAlarmSoundSwitch = carManageBean.isSupportAlarmSoundSwitch()
            localDeviceInfo.isShowCushionLock = carManageBean.isShowCushionLock()
            localDeviceInfo.isSupportCallCar = carManageBean.isSupportCallCar()
            // 过滤掉动态数据
            if(flush){
                // Stores the copied fields and returns before the full bean is serialized.
                localDeviceInfo.flush()
                return
            }
            // If the conversion returns null, carDetailsJson keeps its previous value and the
            // record is still flushed.
            val jsonObject: JSONObject? = JsonUtils2.toJsonObject(carManageBean)
            if(jsonObject!=null){
                jsonObject.remove("dark_theme");
                jsonObject.remove("light_theme");
                jsonObject.remove("BMS_firmware_ver");
                jsonObject.remove("scooterColor");
                jsonObject.remove("overspeed_ring_name");
                jsonObject.remove("dashboard_skin_name");
                jsonObject.remove("cycling_model");
                jsonObject.remove("is_battery_li");
                jsonObject.remove("g_sensor_status");
                jsonObject.remove("nct_name");
                jsonObject.remove("smart_phone_holder_id");
                localDeviceInfo.carDetailsJson = jsonObject.toJSONString()
            }
            // 落地存储
            localDeviceInfo.flush()
        }

        /**
         * With quick set, the bean is built from the copied fields alone, without parsing
         * carDetailsJson.
         */
        fun getCarManageBean(sn: String, quick:Boolean=false): CarManageBean? {
            if (LoginStore.getInstance().isTokenExperienceMode()) {
                return null
            }
            val localDeviceInfo = loadDeviceInfo(sn)
            return if (localDeviceInfo == null) {
                null
            } else toCarManageBean(
                localDeviceInfo, quick
            )
        }

        /**
         * Returns the cars in list order and skips any sn whose record is missing, unparsable or
         * expired.
         */
        fun getCarManageBeanList(quick:Boolean=false): List<CarManageBean?>? {
            if (LoginStore.getInstance().isTokenExperienceMode()) {
                return null
            }
            val snSstr = DeviceLocalCache.instance.getDeviceSnList()
            // "A,B," splits to A, B and an empty string; the empty sn gives null from
            // loadDeviceInfo and is skipped. An empty stored list splits to one empty string and
            // yields an empty result list.
            val sns = snSstr.split(",")
            if (sns.isEmpty()) {
                return null
            }
            val result: MutableList<CarManageBean?> = ArrayList<CarManageBean?>()
            for (sn in sns) {
                val carInfo = getCarManageBean(sn,quick)
                if (carInfo != null) {
                    result.add(carInfo)
                }
            }
            return result
        }

        /** The cached cars in their saved order; null in the experience mode. */
        fun loadCachedCars(quick: Boolean): List<CarManageBean?>? = getCarManageBeanList(quick)

        /** The cached car [sn]; null when it is not cached or in the experience mode. */
        fun loadCarManageBean(sn: String, quick: Boolean): CarManageBean? = getCarManageBean(sn, quick)

        /**
         * Order matters: the memory cache is checked first, then storage, and only a fresh stored
         * record becomes the new cached one.
         */
        fun loadDeviceInfo(sn: String): LocalDeviceInfo? {
            if(sn.isEmpty()){
                return null
            }
            if (LoginStore.getInstance().isTokenExperienceMode()) {
                return null
            }
            val dataInCache: com.vallaren.cloud.cache.LocalDeviceInfo? = mCacheRef?.get()

            if (dataInCache!=null&&dataInCache.sn == sn) {
                return dataInCache
            }
            // Clears a reference to a different car so it cannot be returned for this sn later.
            mCacheRef = null
            // 内存里没有就从本地存储读取
            val json = DeviceLocalCache.instance.getDeviceInfo(sn)
            val result: com.vallaren.cloud.cache.LocalDeviceInfo = JsonUtils.fromJsonString<LocalDeviceInfo>(
                json, LocalDeviceInfo::class.java
            ) ?: return null
            // 超过72天视为失效，再去服务器拉取
            if (result.updateTime+ 72 * 24 * 60 * 60 < System.currentTimeMillis() / 1000 ) {
                DeviceLocalCache.instance.saveDeviceInfo(
                    sn,
                    ""
                )
                return null
            }
            // Only a record that passed the expiry check gets cached.
            mCacheRef = WeakReference<LocalDeviceInfo>(result)
            return result
        }

        /**
         * Uses the parsed carDetailsJson as a base and then overlays the separately cached fields,
         * which take precedence over the same values in the JSON. If quick is set or parsing
         * returns null, an empty bean is the base.
         */
        private fun toCarManageBean(info: LocalDeviceInfo, quick:Boolean=false): CarManageBean {
            var result = if(!quick){
                JsonUtils2.parseObjectOf(info.carDetailsJson, com.vallaren.cloud.bean.CarManageBean::class.java)
            }else{
                null
            }
            if (result == null) {
                result = com.vallaren.cloud.bean.CarManageBean()
            }
            result.setSn(info.sn)
            result.setSkuName(info.skuName)
            result.setProductType(info.productType)
            result.setName(info.name)
            result.setFrameNo(info.frameNo)
            result.setIndexScooterImg(info.indexScooterImg)
            result.setGarageDeviceImg(info.garageDeviceImg)
            result.setMaster(info.isMaster)
            result.setCarTypeCode(info.carTypeCode)
            result.setOppoCarTypeCode(info.oppoCarTypeCode)
            result.setCompatibleEstMileage(info.estMileage)
            result.setCompatibleBatteryCharge(info.batteryLevel)
            result.setBattery_nums(info.battery_nums)
            result.setBatteryNewUi(info.batteryNewUi)
            result.setShowEcuBattery(info.isShowEcuBattery)
            result.setCarLaunchMode(info.carLaunchMode)
            // 判断智能解锁类型
            val smartKey: ScooterDeviceFeatures? = result.getSmartKeyFeature()
            if (smartKey != null) {
                smartKey.setBleKeyType(info.smartKeySensingType)
            }
            result.setHid(info.isHid)
            result.setGbStandard(info.gbStandard)
            result.setSmartServiceDeadlineAndReamingTime(info.smartServiceDeadline, info.smartServiceRemainingTime, false)
            result.setBatteryRangeRule(info.batteryRangeRule)
            result.batteryConnect = info.batteryConnect
            return result
        }
    }
}
