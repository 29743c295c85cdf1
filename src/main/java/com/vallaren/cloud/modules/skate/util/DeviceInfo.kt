/*
 * Mutable holder for one device's fields, all writable; strings start empty, and timestamp and
 * status start at zero.
 */
package com.vallaren.cloud.modules.skate.util

/**
 *    desc   : 设备实体信息
 */
class DeviceInfo {

    var model: String = ""

    var address: String = ""

    var sn: String = ""

    var hwVersion: String = ""

    var swVersion: String = ""

    var timestamp: Long = 0

    var token: String = ""

    var mac: String = ""

    var status: Int = 0

}
