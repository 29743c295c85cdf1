/*
 * Picks, for each vehicle, one of two tire pressure sources and fans their readings out to
 * registered listeners. switchCurrentCar uses the tire type to choose TirePressureManager when
 * isTireGaugeV1 is true, otherwise TirePressureDataManager. Most other calls are routed to the
 * chosen source, while stop, reset and clearDeviceId act on both. In start the repository makes
 * itself the listener of the chosen source. Each reading is copied into the current car's bound
 * sensor data and then passed to every listener, with the list guarded by synchronizing on itself.
 */
package com.vallaren.cloud.modules.tirepressure.data

import android.content.Context
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean
import com.vallaren.cloud.store.VehicleStore
import app.common.DeviceType

/**
 * 胎压数据
 */
class TirePressureRepository : TirePressureDataListener {

    companion object {
        private const val useFullyCharging = true

        /**
         * Renames the property getter for Java so it does not clash with the explicit static
         * getInstance function.
         */
        @get:JvmName("instanceValue")
        val instance: TirePressureRepository by lazy {
            TirePressureRepository()
        }

        @JvmStatic
        fun getInstance(): TirePressureRepository = instance
    }

    /**
     * Listener list; addListener rejects entries already present by equality.
     */
    private val listeners = ArrayList<TirePressureDataListener>(4)

    /**
     * Stays false until switchCurrentCar runs, so start called before any switch wires up
     * TirePressureDataManager.
     */
    private var currentIsFullyCharging = false

    /**
     * 清除胎压传感器的设备id
     */
    fun clearDeviceId(deviceId: String?) {
        // Removes the sensor from both sources whichever one is active.
        TirePressureManager.getInstance().removeSensor(deviceId)
        TirePressureDataManager.instance.clearDeviceIdIfMatches(deviceId)
    }

    /**
     * 清除指定车辆的胎压传感器
     */
    fun clearSn(sn: String?) {
        if (sn.isNullOrEmpty()) {
            return
        }
        // Only the active source is cleared for this vehicle.
        if (currentIsFullyCharging) {
            TirePressureManager.getInstance().removeSensorsBySn(sn)
        } else {
            TirePressureDataManager.instance.clearSnIfMatches(sn)
        }
    }

    /**
     * Drops every listener, then tears down both sources.
     */
    fun reset(context: Context) {
        synchronized(listeners) {
            listeners.clear()
        }
        TirePressureManager.getInstance().destroy(context)
        TirePressureDataManager.instance.reset()
    }

    /**
     * 手动刷新胎压数据
     */
    fun peekTirePressureData(sn: String, frontDeviceId: String?, rearDeviceId: String?) {
        // A manual refresh reconnects sensors for TirePressureManager, but issues an HTTP request
        // for TirePressureDataManager.
        if (currentIsFullyCharging) {
            TirePressureManager.getInstance().refreshSensorConnection(sn, frontDeviceId, rearDeviceId)
        } else {
            TirePressureDataManager.instance.peekTirePressureData(sn, frontDeviceId, rearDeviceId)
        }
    }

    fun addListener(listener: TirePressureDataListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun start(context: Context) {
        // Only the active source is given this repository as its listener; if a later switch
        // changes the source, the new one is not wired until start is called again.
        if (currentIsFullyCharging) {
            TirePressureManager.getInstance().setTirePressureDataListener(this)
            TirePressureManager.getInstance().start(context)
        } else {
            TirePressureDataManager.instance.setListener(this)
            TirePressureDataManager.instance.start(context)
        }
    }

    /**
     * Detaches and stops both sources, since either may have been started.
     */
    fun stop(context: Context) {
        TirePressureManager.getInstance().setTirePressureDataListener(null)
        TirePressureManager.getInstance().stop(context)
        TirePressureDataManager.instance.setListener(null)
        TirePressureDataManager.instance.stop(context)
    }

    /**
     * 切换当前车辆
     */
    fun switchCurrentCar(sn: String, tireType: String, frontDeviceId: String, rearDeviceId: String) {
        // The source is decided here on every switch, before any sensor ids are passed on.
        currentIsFullyCharging = DeviceType.isTireGaugeV1(tireType)
        // With an empty sn both sources are switched so that each clears its vehicle and sensor
        // ids.
        if (sn.isEmpty()) {
            // 这里不管开不开启新的胎压源，都切换一次确保设备和 sn 被清空
            TirePressureDataManager.instance.switchCurrentCar(sn, frontDeviceId, rearDeviceId)
            TirePressureManager.getInstance().switchCurrentCar(sn, frontDeviceId, rearDeviceId)
            return
        }
        if (currentIsFullyCharging) {
            TirePressureManager.getInstance().switchCurrentCar(sn, frontDeviceId, rearDeviceId)
        } else {
            TirePressureDataManager.instance.switchCurrentCar(sn, frontDeviceId, rearDeviceId)
        }
    }

    fun removeListener(listener: TirePressureDataListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    override fun onTirePressureDataChanged(tirePressureData: TirePressureData) {
        // With no listeners the reading is dropped entirely, including the local data sync below;
        // this check is made without the lock.
        if (listeners.isEmpty()) {
            // 未注册
            return
        }

        // 把前后胎的数据同步到当前车辆的本地数据中
        val car = CarManager.instance.getCarBySn(VehicleStore.instance.sn)
        // The car is looked up by the currently selected sn in VehicleStore, not by the reading's
        // sn.
        val extra = car?.bindedTirePressureBean
        if (extra is BindedTirePressureBean) {
            // The reading is matched to a wheel by device id, front first; if neither id matches,
            // no local data changes but listeners are still notified.
            if (extra.front?.deviceid == tirePressureData.deviceId) {
                extra.front?.recentData?.apply {
                    this.tire_pressure = tirePressureData.pressure
                    this.tire_temp = tirePressureData.temperature
                    this.time_stamps = tirePressureData.timestamp
                    // The stored connection flag is the reading's validity, not just its
                    // isConnected value.
                    this.isTire_connect = tirePressureData.isValid
                }
            } else if (extra.rear?.deviceid == tirePressureData.deviceId) {
                extra.rear?.recentData?.apply {
                    this.tire_pressure = tirePressureData.pressure
                    this.tire_temp = tirePressureData.temperature
                    this.time_stamps = tirePressureData.timestamp
                    this.isTire_connect = tirePressureData.isValid
                }
            }
        }
        // Listeners are called while the lock is held, so addListener and removeListener wait
        // until delivery finishes.
        synchronized(listeners) {
            for (listener in listeners) {
                listener.onTirePressureDataChanged(tirePressureData)
            }
        }
    }

    /**
     * Disconnects are forwarded as they are, with no local data update and no empty-list check.
     */
    override fun onTireSensorDisconnect(deviceId: String) {
        synchronized(listeners) {
            for (listener in listeners) {
                listener.onTireSensorDisconnect(deviceId)
            }
        }
    }
}
