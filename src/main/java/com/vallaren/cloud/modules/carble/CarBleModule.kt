package com.vallaren.cloud.modules.carble

import android.content.Context
import android.os.Handler
import android.os.Looper

class CarBleModule {
    /**
     * Companion functions, so callers use them without creating an instance.
     */
    companion object {
        fun initialize(context: Context) {
        }

        fun release(context: Context) {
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
