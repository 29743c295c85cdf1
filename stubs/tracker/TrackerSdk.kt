// Stand-in for the behaviour-tracking (analytics) SDK that the app reports page and event data
// to. That service can't be had; this keeps the app context and the configuration the app hands
// it, and sends nothing.
package tracker

import android.content.Context

object TrackerSdk {

    var context: Context? = null
        private set

    var config: Any? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun setConfig(config: Any?) {
        this.config = config
    }
}
