/*
 * Holds one snapshot of what the app widget shows: login and page-state flags, the car's name and
 * image, battery and mileage display, a map image with its update time, and vehicle-control
 * support and states. Most fields are nullable with a null default, so an unset value stays
 * distinct from false.
 */
package com.vallaren.appwidget

import android.graphics.Bitmap

/**
 * As a data class, equals, hashCode and copy cover every constructor parameter. The var fields can
 * also be changed after construction, while the val fields change only through copy.
 */
data class WidgetBean (
    // 页面状态
    var isLoginIn:Boolean = false,  // true ，已登陆页面，false 未登陆页面
    var isNoCar:Boolean? = false,
    var isExpire:Boolean? = false,
    var isNoConn:Boolean? = false,
    var nickName: String? = null,
    var hintName: String? = null,
    var carBitmap: Bitmap? = null,
    // 电池信息
    val batteryType: Int? = null,
    var showBatteryPercent:Boolean? = null,
    var showBatteryIcon:Boolean? = null,
    var showBatteryLevel:Boolean? = null,
    val batteryPercent:Int? = null,
    val batteryImg1:Bitmap? = null,
    val batteryImg2:Bitmap? = null,
    val showMileage:Boolean? = null,
    val mileage:String? = null,
    val mileageUnit:String? = null,
    val showBottomHint:Boolean? = null,
    val bottomHint:String? = null,
    // 地图信息
    var mapBitmap:Bitmap? = null,
    var updateTime:String? = null,
    // 车辆控制区
    val supportPower:Boolean? = null,
    val supportAlarm:Boolean? = null,
    val supportCushion:Boolean? = null,
    val supportCall:Boolean? = null,
    val isPowerOpen:Boolean? = null,
    val isAlarmOpen:Boolean? = null,
    val isSK:Boolean? = null,
    val isLock:Boolean? = null,
    val isCushionLockOn:Boolean? = null,

    val isKAir:Boolean? = null,
    val isKAirOpen:Boolean? = true
) {
    /**
     * Replaces the generated toString. The three battery show flags print after a single label,
     * and isKAirOpen does not appear in the output.
     */
    override fun toString(): String {
        return "WidgetBean(isLoginIn=$isLoginIn, isNoCar=$isNoCar, isExpire=$isExpire, isNoConn=$isNoConn, " +
                "nickName=$nickName, hintName=$hintName, carBitmap=$carBitmap, batteryType=$batteryType, " +
                "showBatteryPercent=$showBatteryPercent $showBatteryIcon $showBatteryLevel, " +
                "batteryPercent=$batteryPercent, batteryImg1=$batteryImg1, batteryImg2=$batteryImg2, " +
                "showMileage=$showMileage, mileage=$mileage, mileageUnit=$mileageUnit, " +
                "showBottomHint=$showBottomHint, bottomHint=$bottomHint, mapBitmap=$mapBitmap, " +
                "updateTime=$updateTime, supportPower=$supportPower, supportAlarm=$supportAlarm, " +
                "supportCushion=$supportCushion,supportCall=$supportCall,isPowerOpen=$isPowerOpen, " +
                "isAlarmOpen=$isAlarmOpen, isSK=$isSK, isLock=$isLock isCushionLockOn=$isCushionLockOn " +
                "isKAir=$isKAir)"
    }
}
