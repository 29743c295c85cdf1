package common

import android.app.Application
import android.content.Context

/**
 * Holds the application context for library code that has no other way to reach it.
 */
object AppContextHolder {

    lateinit var context: Context
        private set

    @JvmStatic
    fun init(application: Application) {
        context = application.applicationContext
    }
}
