package com.vallaren.cloud.modules.carble.event

/**
 * Posted on the EventBus when a car's Bluetooth settings change: [operateType] 1 after the
 * phone paired or connected as the car's key, 2 after its launch (start) mode changed.
 */
data class BleConfigChangedEvent(val carSn: String?, val operateType: Int) {
    val sn: String?
        get() = carSn

    val type: Int
        get() = operateType
}
