package com.vallaren.cloud.modules.carble

import android.content.Context
import android.os.Handler
import android.os.Looper

class CarBleModule {
    /**
     * Companion functions, so callers use them without creating an instance.
     */
    companion object {
        /** Schedules the keep-alive job (KeepService), which keeps the link to the vehicle up. */
        fun initialize(context: Context) {
            KeepService.scheduleJob(context)
        }

        fun release(context: Context) {
            KeepService.cancelJob(context)
        }

        /**
         * Tries the car BLE service again a little later, after a start from the background failed.
         */
        fun startServiceLater(context: Context) {
            Handler(Looper.getMainLooper()).postDelayed({
                val controller = CarBleController.getInstance()
                if (controller.shouldStartSmartKeyService()) controller.startSmartKeyService()
            }, 3000)
        }
    }
}
