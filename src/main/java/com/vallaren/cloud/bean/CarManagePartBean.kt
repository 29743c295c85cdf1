/*
 * A Serializable data holder with a chosen subset of a vehicle's management fields: identity,
 * model, feature-support flags, online and master status, version and frame number. Every field
 * has a non-null default, so a new instance starts with empty strings and false flags. The
 * companion factory fills one from a CarManageBean by copying the fields one at a time.
 */
package com.vallaren.cloud.bean

import java.io.Serializable

class CarManagePartBean : Serializable {
    var sn:String = ""
    var carTypeCode:String = ""
    var isSupportAccSwitchByBt:Boolean = false
    var isSupportAccSwitchByIot:Boolean = false
    var isSupportAlarmSoundSwitchByBt:Boolean = false
    var isSupportAlarmSoundSwitchByIot:Boolean = false
    var isSupportCushionLockSwitchByBt:Boolean = false
    var isSupportCushionLockSwitchByIot:Boolean = false
    /**
     * Filled from the source's isSupportBleKey, the one copied field whose source name differs.
     */
    var isSupportBle:Boolean = false
    /**
     * The factory never copies this, so any instance it builds reports false until a caller sets
     * it.
     */
    var isOnline:Boolean= false
    var skuName:String = ""
    var productType:String = ""
    var isMaster:Boolean= false
    var scooterVersion:String= ""
    var name:String=""

    var frameNo:String=""

    companion object {
        /**
         * Copies field by field into a fresh instance; carTypeCode is the only value passed
         * through an elvis, so a null source type code becomes "" here.
         */
        fun createCarBleKeyBean(carManageBean: CarManageBean): CarManagePartBean{
            val carBleKeyBean = CarManagePartBean()
            carBleKeyBean.sn=carManageBean.sn
            carBleKeyBean.carTypeCode=carManageBean.carTypeCode?:""
            carBleKeyBean.isSupportAccSwitchByBt=carManageBean.isSupportAccSwitchByBt
            carBleKeyBean.isSupportAccSwitchByIot=carManageBean.isSupportAccSwitchByIot
            carBleKeyBean.isSupportAlarmSoundSwitchByBt=carManageBean.isSupportAlarmSoundSwitchByBt
            carBleKeyBean.isSupportAlarmSoundSwitchByIot=carManageBean.isSupportAlarmSoundSwitchByIot
            carBleKeyBean.isSupportCushionLockSwitchByBt=carManageBean.isSupportCushionLockSwitchByBt
            carBleKeyBean.isSupportCushionLockSwitchByIot=carManageBean.isSupportCushionLockSwitchByIot
            carBleKeyBean.isSupportBle=carManageBean.isSupportBleKey
            carBleKeyBean.skuName=carManageBean.skuName
            carBleKeyBean.productType=carManageBean.productType
            carBleKeyBean.isMaster=carManageBean.isMaster
            carBleKeyBean.name=carManageBean.name
            carBleKeyBean.scooterVersion=carManageBean.scooterVersion
            carBleKeyBean.frameNo=carManageBean.frameNo
            return carBleKeyBean
        }

    }
}
