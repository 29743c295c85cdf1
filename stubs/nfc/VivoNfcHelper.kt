// Stand-in for the phone maker's NFC car-key service (a wallet app on that maker's phones, reached
// through its SDK). That service can't be had: here it is never supported or available, so the
// app never offers the NFC key, and starting it does nothing.
package nfc

import android.app.Activity
import android.content.Context

object VivoNfcHelper {

    @JvmStatic
    fun isSupported(context: Context): Boolean = false

    @JvmStatic
    fun isAvailable(context: Context): Boolean = false

    @JvmStatic
    fun start(activity: Activity, sn: String) {
    }
}
