/*
 * A short state code with an optional reason, printed together by toString.
 */
package com.vallaren.cloud.carwifi.bean

class NiuWifiStateChange(val state: Short, val reason: String? = null) {
    override fun toString(): String {
        return "state=${state} reason=${reason}"
    }
}
