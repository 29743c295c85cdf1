/*
 * Passes the application context to AppContextHolder at startup through androidx.startup, and
 * declares no initializers that must run first.
 */
package com.coder.vincent.series.common_lib

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import common.AppContextHolder

class CommonLibInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        AppContextHolder.init(context as Application)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
