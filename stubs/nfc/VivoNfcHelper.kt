// Stands in for a phone maker's NFC car-key service (its SDK is not served by any registry). The
// service is never present here: no phone offers it, so the card and the family page hide the NFC
// key entry, and a start finds nothing to open.
package nfc

import android.content.Context
import android.util.Log

object VivoNfcHelper {

    private const val TAG = "VivoNfcHelper"

    /** Whether this phone has the maker's NFC car-key service. */
    @JvmStatic
    fun isSupported(context: Context): Boolean = false

    @JvmStatic
    fun isAvailable(context: Context): Boolean = isSupported(context)

    /** Opens the maker's key set-up for the vehicle [sn]; without the service there is none. */
    @JvmStatic
    fun start(context: Context, sn: String) {
        Log.w(TAG, "NFC car-key service not available, sn=$sn")
    }
}
