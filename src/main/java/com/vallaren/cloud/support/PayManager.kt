package com.vallaren.cloud.support

import android.content.Context
import com.vallaren.cloud.utils.AppNavigator2

/** The service order of a repair report; the order page of the app navigator. */
class PayManager private constructor() {

    fun openOrder(context: Context, orderNo: String?) = AppNavigator2.getInstance().openOrderDetail(context, orderNo ?: "")

    companion object {
        private val instance = PayManager()

        @JvmStatic
        fun getInstance(): PayManager = instance
    }
}
