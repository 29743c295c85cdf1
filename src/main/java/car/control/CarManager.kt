/*
 * Offers a singleton facade for car control covering scanning, connecting, lock and door commands,
 * levels, modes, state callbacks and release, keyed by serial number, car id or MAC. Every query
 * returns false whatever its arguments, so callers always see Bluetooth off, channels invalid and
 * cars offline and disconnected.
 */
package car.control

import android.content.Context
import car.state.CarStates

/**
 * Car control entry point; every operation here is a no-op.
 */
object CarManager {
    const val EMPTY_TEXT_B = ""
    const val EMPTY_TEXT_C = ""
    const val EMPTY_TEXT_D = ""
    const val EMPTY_TEXT_E = ""
    fun setChannel(context: Context, channel: String) {}
    fun init(context: Context) {}
    /**
     * Calls isBluetoothEnabled and discards the result, which is always false, so the serial
     * number and car type code have no effect.
     */
    fun startScan(sn: String, carTypeCode: String) {
        isBluetoothEnabled()
    }

    fun stop(context: Context) {}
    fun isBluetoothEnabled(): Boolean {
        return false
    }

    fun isChannelValid(channel: String): Boolean {
        return false
    }

    fun sendCommand(context: Context, sn: String) {}
    fun lock(sn: String) {}
    fun unlock(sn: String) {}
    fun setLevel(sn: String, level: Int, value: Int) {}
    fun openDoor(carId: String) {}
    fun closeDoor(carId: String) {}
    /**
     * Returns false whatever show is passed.
     */
    fun isCarOnline(carId: String, show: Boolean = false): Boolean {
        return false
    }

    fun updateCarStates(sn:String, carStates: CarStates){}
    /**
     * Keeps no reference to stateCallBack, so it is never invoked and unregisterStateCallback has
     * nothing to remove.
     */
    fun registerStateCallback(context: Context, stateCallBack: CarCallback) {}
    fun unregisterStateCallback(context: Context) {}
    fun unregister(context: Context, sn: String) {}
    fun isConnected(sn: String): Boolean {
        return false
    }

    fun queryStatus(sn: String, carTypeCode: String, callBack: CarCallback) {}
    /**
     * Never invokes callback, so a caller waiting on it for a result never resumes.
     */
    fun connect(mac: String, serviceUUID: String, sn: String, carTypeCode: String, callback: CarCallback) {}
    fun unbind(sn: String) {}
    fun release() {}

    fun setMode(mode:Int,enable:Boolean){}

    fun setFlags(flag1:Boolean,flag2:Boolean){}
}
