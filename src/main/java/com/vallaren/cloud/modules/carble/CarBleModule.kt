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
         * Tries the smart-key service start again a little later (a foreground-service start
         * throws while the app goes to the background; the controller starts it only when the
         * app is in the foreground again).
         */
        fun startServiceLater(context: Context) {
            Handler(Looper.getMainLooper()).postDelayed({
                val controller = CarBleController.getInstance()
                if (controller.shouldStartSmartKeyService()) {
                    controller.startSmartKeyService()
                }
            }, 5000L)
        }
    }
}
