package com.vallaren.cloud.utils

import android.content.Context
import android.content.Intent
import com.vallaren.cloud.modules.smartkey.SmartKeyService

/** The smart key background service (phone near the car): stopping it. */
class SmartServiceManager private constructor() {

    fun stop(context: Context) {
        context.stopService(Intent(context, SmartKeyService::class.java))
    }

    companion object {
        private val instance = SmartServiceManager()

        @JvmStatic
        fun getInstance(): SmartServiceManager = instance
    }
}
