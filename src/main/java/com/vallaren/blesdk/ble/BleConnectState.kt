package com.vallaren.blesdk.ble

/**
 * The connect states of BleConnection: 3 connecting, 4 setting up, 5 key check, 6 off, 8 ready.
 */
object BleConnectState {
    @JvmStatic
    fun isConnecting(state: Short): Boolean = state.toInt() == 3 || state.toInt() == 4 || state.toInt() == 5
}
