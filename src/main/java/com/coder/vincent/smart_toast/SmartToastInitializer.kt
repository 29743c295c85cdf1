/*
 * An androidx.startup initializer that registers a ToastCallback with the CommonLibHelper registry
 * when the app starts up.
 */
package com.coder.vincent.smart_toast

import android.content.Context
import androidx.startup.Initializer
import com.coder.vincent.series.common_lib.CommonLibHelper
import com.coder.vincent.series.common_lib.CommonLibInitializer
import com.coder.vincent.smart_toast.callback.ToastCallback

class SmartToastInitializer : Initializer<Unit> {
    override fun create(context: Context) { initialize(context) }

    /**
     * Declaring CommonLibInitializer here makes the startup library run it first, so the registry
     * exists before initialize uses it.
     */
    override fun dependencies() : MutableList<Class<out Initializer<*>>> =
        mutableListOf(CommonLibInitializer::class.java)

    fun initialize(context: Context) {
        CommonLibHelper.registry().let {
            it.register(ToastCallback())
        }
    }
}
