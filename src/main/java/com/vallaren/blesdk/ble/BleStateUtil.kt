package com.vallaren.blesdk.ble

/**
 * Reading connect states: a state between connecting and ready is an active one.
 */
object BleStateUtil {
    @JvmStatic
    fun isActiveState(state: Short): Boolean = BleConnectState.isConnecting(state) || state.toInt() == 8
}
