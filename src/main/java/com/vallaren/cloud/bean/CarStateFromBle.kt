/*
 * Holds car state read over BLE, where a null field means the value is not known yet. copy
 * overwrites this object's fields from another instance, reset clears them, and clone returns a
 * new instance with everything cleared.
 */
package com.vallaren.cloud.bean

class CarStateFromBle : Cloneable {
    var isK = false
    var accStatus: Boolean? = null
    var alarmOn: Boolean? = null //防盗开关
    var lock: Boolean? = null
    var cushionLock: Boolean? = null
    var gsm: Int? = null
    var gps: Int? = null
    var battery1Connect: Boolean? = null
    var battery1Level: Int? = null
    var battery2Connect: Boolean? = null
    var battery2Level: Int? = null
    var battery3Connect: Boolean? = null
    var battery3Level: Int? = null
    var isCharging: Boolean? = null
    var leftTime: String? = null
    var estimatedMileage: String? = null

    /**
     * Copies every field except isK, which keeps its current value.
     */
    fun copy(carStateFromBle: CarStateFromBle) {
        accStatus = carStateFromBle.accStatus
        alarmOn = carStateFromBle.alarmOn
        lock = carStateFromBle.lock
        cushionLock = carStateFromBle.cushionLock
        gsm = carStateFromBle.gsm
        gps = carStateFromBle.gps
        battery1Connect = carStateFromBle.battery1Connect
        battery1Level = carStateFromBle.battery1Level
        battery2Connect = carStateFromBle.battery2Connect
        battery2Level = carStateFromBle.battery2Level
        battery3Connect = carStateFromBle.battery3Connect
        battery3Level = carStateFromBle.battery3Level
        isCharging = carStateFromBle.isCharging
        leftTime = carStateFromBle.leftTime
        estimatedMileage = carStateFromBle.estimatedMileage
    }

    /**
     * Returns the object to its initial state: isK is false and every other field is null, the
     * same as a newly built instance.
     */
    fun reset() {
        isK = false
        accStatus = null
        alarmOn = null
        lock = null
        cushionLock = null
        gsm = null
        gps = null
        battery1Connect = null
        battery1Level = null
        battery2Connect = null
        battery2Level = null
        battery3Connect = null
        battery3Level = null
        isCharging = null
        leftTime = null
        estimatedMileage = null
    }

    /**
     * If super.clone fails, the exception is swallowed and a fresh instance is built. In both
     * cases reset runs, so the result keeps no state from this object, isK included.
     */
    public override fun clone(): CarStateFromBle {
        var carStateFromBle: CarStateFromBle? = null
        try {
            carStateFromBle = super.clone() as CarStateFromBle
        } catch (ignore: Throwable) {

        }
        if (carStateFromBle == null) {
            carStateFromBle = CarStateFromBle()
        }
        carStateFromBle.reset()
        return carStateFromBle
    }
}
