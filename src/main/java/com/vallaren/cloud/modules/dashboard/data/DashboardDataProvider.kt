package com.vallaren.cloud.modules.dashboard.data

import android.os.Handler
import android.os.Looper
import ble.data.BleData
import bledata.BleDataListener
import com.vallaren.blesdk.ble.BleConnectListener
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the dashboard's data: the bracket (vehicle sn) it links to with that vehicle's BLE
 * connect info, and the values the vehicle reports over BLE (speed db_speed, battery db_bat_soc,
 * status bits db_status and db_status2, as CarBleController stores them in its BleData). Each
 * change makes a new snapshot, and the dashboard's listeners hear the old and the new one on the
 * main thread.
 */
object DashboardDataProvider : BleDataListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val dbListeners = CopyOnWriteArrayList<DashboardDataListener>()
    private val bleListeners = CopyOnWriteArrayList<BleConnectListener>()

    private var data = DashboardData()
    private var bleConnectInfo: BleConnectInfo? = null
    private var mileagePerPercent = 0f

    @JvmStatic
    fun provider(): DashboardDataProvider = this

    fun addDbListener(listener: DashboardDataListener): DashboardDataProvider {
        if (!dbListeners.contains(listener)) dbListeners.add(listener)
        CarBleController.getInstance().addDataListener(this)
        return this
    }

    fun addBleListener(listener: BleConnectListener): DashboardDataProvider {
        if (!bleListeners.contains(listener)) bleListeners.add(listener)
        CarBleController.getInstance().addListener(listener)
        return this
    }

    @JvmStatic
    fun currentData(): DashboardData = data

    /** km per battery percent, for the estimated mileage; 0 until known. */
    @JvmStatic
    fun getMileagePerPercent(): Float = mileagePerPercent

    @JvmStatic
    fun setMileagePerPercent(kmPerPercent: Float) {
        mileagePerPercent = kmPerPercent
    }

    @JvmStatic
    fun isConnected(): Boolean = data.bracketId.isNotEmpty() && CarBleController.getInstance().isConnectedTo(data.bracketId)

    /** Connects again to the bracket set by startConnect. */
    @JvmStatic
    fun connect(): Boolean = CarBleController.getInstance().connect()

    @JvmStatic
    fun setBleConnectInfo(bracketId: String, info: BleConnectInfo) {
        bleConnectInfo = info
        update(data.copy(bracketId = bracketId))
    }

    /** Makes the bracket the BLE controller's device and connects to it. */
    @JvmStatic
    fun startConnect(): Boolean {
        val info = bleConnectInfo ?: return false
        val controller = CarBleController.getInstance()
        controller.setCurrentCarDevice(data.bracketId, info)
        return controller.startConnect()
    }

    /** Drops the listeners and the data of the dashboard that is closing. */
    @JvmStatic
    fun release() {
        val controller = CarBleController.getInstance()
        controller.removeDataListener(this)
        bleListeners.forEach { controller.removeListener(it) }
        bleListeners.clear()
        dbListeners.clear()
        mainHandler.removeCallbacksAndMessages(null)
        bleConnectInfo = null
        data = DashboardData()
    }

    override fun onBleDataChanged(old: BleData?, data: BleData?) {
        val bleData = data ?: return
        mainHandler.post {
            val current = this.data
            update(current.copy(speed = bleData.flag, battery = bleData.sequence,
                statusFlags = bleData.energy.toInt(), driveFlags = bleData.current.toInt()))
        }
    }

    private fun update(newData: DashboardData) {
        val oldData = data
        if (oldData == newData) return
        data = newData
        dbListeners.forEach { it.onDbDataChanged(oldData, newData) }
    }
}
