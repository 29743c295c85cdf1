package com.vallaren.cloud.base.mvvm.bean

/**
 * The loading dialog that a view model asks its page to show or hide.
 */
data class DialogBean(var show: Boolean, var msg: String, var msg2: String, var cancelable: Boolean)
