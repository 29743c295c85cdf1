package com.vallaren.appwidget

/**
 * The result of a vehicle command sent from a widget button.
 */
interface WidgetCallback {
    fun onSuccess(msg: String?)

    fun onError(errorCode: String, errorMsg: String? = null)
}
