package com.vallaren.cloud.modules.carble

import android.content.Context

class CarBleModule {
    /**
     * Companion functions, so callers use them without creating an instance.
     */
    companion object {
        fun initialize(context: Context) {
        }

        fun release(context: Context) {
        }
    }
}
