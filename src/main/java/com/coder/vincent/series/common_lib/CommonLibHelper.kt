package com.coder.vincent.series.common_lib

import android.app.Application
import android.util.Log
import common.AppContextHolder

/**
 * The common library's entry: the registry through which its parts hear of the app's activities,
 * and its debug log.
 */
object CommonLibHelper {

    private const val TAG = "CommonLib"

    /** Registers activity lifecycle callbacks with the application. */
    class Registry internal constructor() {
        fun register(callback: Application.ActivityLifecycleCallbacks) {
            (AppContextHolder.context as Application).registerActivityLifecycleCallbacks(callback)
        }
    }

    private val registry = Registry()

    @JvmStatic
    fun registry(): Registry = registry

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
