/*
 * Stand-in for the instant-messaging SDK's connection helper that the personal page starts a chat
 * through (the app holds no IM service or chat screen): it is set up once, then connects the
 * signed-in user and tells the caller when the connection is up.
 */
package helper

import android.app.Application
import com.vallaren.cloud.common.Callback

object PermissionHelper {

    private var application: Application? = null
    private var connected = false

    fun isInitialized(): Boolean = application != null

    fun init(application: Application) {
        this.application = application
    }

    fun isConnected(): Boolean = connected

    fun connect(callback: Callback<Boolean>) {
        connected = isInitialized()
        callback.onResult(connected)
    }
}
