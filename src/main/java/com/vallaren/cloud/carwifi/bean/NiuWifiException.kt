/*
 * Carries a short error code with a message, or with a cause kept in throwable instead of
 * Exception's own cause, which toString prints by its message only.
 */
package com.vallaren.cloud.carwifi.bean

class NiuWifiException(val code: Short, val msg: String) : Exception() {
    var throwable: Throwable? = null

    constructor(code: Short, cause: Throwable) : this(code, "") {
        this.throwable = cause
    }

    override fun toString(): String {
        return "code=${code} msg=${msg} throwable=${throwable?.message}"
    }
}
