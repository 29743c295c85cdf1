/*
 * Function code, timestamp and flag, with protocolVersion fixed at "01" for every instance.
 */
package com.vallaren.blesdk.ble.sendfile

class FuncRequest(var funcCode: String, val timestamp: Long, val flag: Short) {
    val protocolVersion = "01"
}
