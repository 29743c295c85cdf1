package carkey

import android.content.Context
import android.content.pm.PackageManager
import com.vallaren.blesdk.ble.AppContextHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * The phone as the car's key. The Bluetooth key records the car it opens (its address, the
 * key service and the car type) so that the app's key service can reach the car without the
 * rider; the vendor key (on Oppo phones) is only switched on or off per car. Both states are
 * kept in the app's preferences, and screens registered here hear every change.
 */
object PhoneKeyManager {
    private const val PREFS = "phone_key"
    private val memory = ConcurrentHashMap<String, String>()
    private val stateListeners = ConcurrentHashMap<Any, KeyStateListener>()

    private fun context(): Context? = AppContextHolder.getInstance().context

    private fun get(key: String): String? =
        context()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString(key, null) ?: memory[key]

    private fun put(key: String, value: String?) {
        val prefs = context()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (value == null) {
            memory.remove(key)
            prefs?.edit()?.remove(key)?.apply()
        } else {
            memory[key] = value
            prefs?.edit()?.putString(key, value)?.apply()
        }
    }

    /** Whether this phone can act as a Bluetooth LE key ([brand] empty: any vendor). */
    fun isSupport(brand: String): Boolean {
        val ctx = context() ?: return false
        if (!ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) return false
        return brand.isEmpty() || android.os.Build.MANUFACTURER.equals(brand, ignoreCase = true)
    }

    // ------------------------------------------------------------------ Bluetooth key

    /**
     * Called before each open. Opening here writes the record at once, so no half-opened key is
     * left to forget.
     */
    fun resetBleKey() {
    }

    /**
     * Makes the phone the key of car [sn] at [mac]: the key service [serviceUuid] and the car
     * type [carTypeCode] are what the key service needs to find the car again.
     */
    fun openBleKey(mac: String?, serviceUuid: String?, sn: String, carTypeCode: String, listener: KeyStateListener?) {
        if (mac.isNullOrEmpty() || sn.isEmpty()) {
            listener?.onStateChanged(false)
            return
        }
        put("ble.$sn", listOf(mac, serviceUuid ?: "", carTypeCode).joinToString("|"))
        listener?.onStateChanged(true)
        notifyListeners(true)
    }

    fun closeBleKey(sn: String, carTypeCode: String) {
        val record = get("ble.$sn")
        if (record != null && (carTypeCode.isEmpty() || record.substringAfterLast('|') == carTypeCode)) {
            put("ble.$sn", null)
        }
        notifyListeners(isBleKeyOpened(sn))
    }

    fun isBleKeyOpened(sn: String): Boolean = get("ble.$sn") != null

    /** The address of the car the key of [sn] opens, or null. */
    fun getBleKeyMac(sn: String): String? = get("ble.$sn")?.substringBefore('|')

    fun queryBleKeyState(sn: String, carTypeCode: String, listener: KeyStateListener) {
        val record = get("ble.$sn")
        listener.onStateChanged(record != null && (carTypeCode.isEmpty() || record.substringAfterLast('|') == carTypeCode))
    }

    fun registerStateListener(owner: Any, listener: KeyStateListener) {
        stateListeners[owner] = listener
    }

    fun unregisterStateListener(owner: Any) {
        stateListeners.remove(owner)
    }

    private fun notifyListeners(opened: Boolean) {
        stateListeners.values.forEach { it.onStateChanged(opened) }
    }

    // ------------------------------------------------------------------ vendor key

    fun openOppoKey(sn: String) {
        put("oppo.$sn", "1")
    }

    fun resetOppoKey(sn: String) {
        put("oppo.$sn", null)
    }

    fun isOppoKeyOpened(sn: String): Boolean = get("oppo.$sn") == "1"
}
