/*
 * Singleton wrapper over MMKV key-value storage: its init block sets up MMKV once, with native
 * libraries loaded through ReLinker and MMKV's own logs forwarded to NiuLog, and then opens the
 * default store. Each read and write takes a store id and resolves it through getMmkv, which opens
 * a store in multi-process mode on first use and caches it in mmkvInstances, and then encodes or
 * decodes one value. The methods without an id pass DEFAULT_ID. Writes do nothing when no store
 * can be opened and return the manager for chaining; reads catch exceptions and fall back to the
 * caller's default.
 */
package com.vallaren.utils.storage

import android.app.Application
import android.content.SharedPreferences
import com.getkeepsafe.relinker.ReLinker
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVHandler
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object MmkvManager {

    private const val DEFAULT_ID = ""

    /**
     * Cache of opened stores keyed by id, filled by getMmkv and init, so each id is opened through
     * MMKV only once in the usual case.
     */
    private val mmkvInstances = ConcurrentHashMap<String, MMKV>()

    /**
     * Runs on first access to the object, so ActivityStack must already hold the application by
     * then; MMKV.initialize must come before any mmkvWithID call, which is why the default store
     * is opened only at the end of this block.
     */
    init {
        val application = ActivityStack.getInstance().application
        // MMKV keeps its files under this directory inside the app's private files folder.
        val rootDir = application.filesDir.absolutePath + File.separator + DEFAULT_ID

        // Native logging is verbose only when a NiuLog printer is set at this moment; later
        // printer changes do not change this level.
        MMKV.initialize(
            application,
            rootDir,
            { libName -> loadLibrary(application, libName) },
            if (NiuLog.isPrinterSet()) MMKVLogLevel.LevelDebug else MMKVLogLevel.LevelNone,
            object : MMKVHandler {
                // Returning true makes MMKV send its log lines to mmkvLog below instead of
                // printing them itself.
                override fun wantLogRedirecting(): Boolean {
                    return true
                }

                override fun getNativeLogHandler() = 0L

                // Builds a line such as "a.cpp:12::load> text" and passes it to NiuLog only while
                // a printer is set.
                override fun mmkvLog(level: MMKVLogLevel?, file: String, line: Int, function: String, message: String) {
                    if (NiuLog.isPrinterSet()) {
                        val content = file + ":" + line + "::" + function + "> " + message
                        // A null level or one not listed here is dropped without logging.
                        when (level) {
                            MMKVLogLevel.LevelDebug -> NiuLog.debug(DEFAULT_ID, content)
                            MMKVLogLevel.LevelInfo -> NiuLog.info(DEFAULT_ID, content)
                            MMKVLogLevel.LevelWarning -> NiuLog.warn(DEFAULT_ID, content)
                            MMKVLogLevel.LevelError -> NiuLog.error(DEFAULT_ID, content)
                            else -> {}
                        }
                    }
                }

                // A store file that fails its checksum has its contents discarded rather than
                // recovered, so its values read back as missing.
                override fun onMMKVCRCCheckFail(fileName: String?): MMKVRecoverStrategic {
                    return MMKVRecoverStrategic.OnErrorDiscard
                }

                // Same choice for a store file whose recorded length does not match: the data is
                // dropped instead of read.
                override fun onMMKVFileLengthError(fileName: String?): MMKVRecoverStrategic {
                    return MMKVRecoverStrategic.OnErrorDiscard
                }

            }
        )

        // The default store is opened eagerly here, so later calls with DEFAULT_ID normally find
        // it already cached.
        if (mmkvInstances[DEFAULT_ID] == null) {
            createMmkv(DEFAULT_ID)?.let { mmkvInstances[DEFAULT_ID] = it }
        }
    }


    private fun loadLibrary(application: Application, libName: String) {
        ReLinker.loadLibrary(application, libName)
    }


    /**
     * Opens or creates the store for id in multi-process mode, so other processes of the app can
     * use the same file.
     */
    private fun createMmkv(id: String): MMKV? {
        return MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE, "")
    }


    fun putInt(key: String, value: Int): MmkvManager {
        return putIntWithId(DEFAULT_ID, key, value)
    }

    /**
     * If the store cannot be opened the value is silently not written; returning this allows
     * chains such as putInt("a", 1).putLong("b", 2L). Unlike the getters, exceptions from encode
     * are not caught here.
     */
    fun putIntWithId(id: String, key: String, value: Int): MmkvManager {
        val mmkv = getMmkv(id)
        if (mmkv != null) {
            mmkv.encode(key, value)
        }
        return this
    }

    fun putLong(key: String, value: Long): MmkvManager {
        return putLongWithId(DEFAULT_ID, key, value)
    }

    fun putLongWithId(id: String, key: String, value: Long): MmkvManager {
        val mmkv = getMmkv(id)
        if (mmkv != null) {
            mmkv.encode(key, value)
        }
        return this
    }

    fun putFloat(key: String, value: Float): MmkvManager {
        return putFloatWithId(DEFAULT_ID, key, value)
    }

    fun putFloatWithId(id: String, key: String, value: Float): MmkvManager {
        val mmkv = getMmkv(id)
        if (mmkv != null) {
            mmkv.encode(key, value)
        }
        return this
    }

    fun putString(key: String, value: String): MmkvManager {
        return putStringWithId(DEFAULT_ID, key, value)
    }

    fun putStringWithId(id: String, key: String, value: String): MmkvManager {
        val mmkv = getMmkv(id)
        if (mmkv != null) {
            mmkv.encode(key, value)
        }
        return this
    }

    fun putStringSet(key: String, value: Set<String>): MmkvManager {
        return putStringSetWithId(DEFAULT_ID, key, value)
    }

    fun putStringSetWithId(id: String, key: String, value: Set<String>): MmkvManager {
        val mmkv = getMmkv(id)
        if (mmkv != null) {
            mmkv.encode(key, value)
        }
        return this
    }

    fun putBoolean(key: String, value: Boolean): MmkvManager {
        return putBooleanWithId(DEFAULT_ID, key, value)
    }

    fun putBooleanWithId(id: String, key: String, value: Boolean): MmkvManager {
        val mmkv = getMmkv(id)
        if (mmkv != null) {
            mmkv.encode(key, value)
        }
        return this
    }

    fun remove(key: String) {
        removeWithId(DEFAULT_ID, key)
    }

    fun removeWithId(id: String, key: String) {
        val mmkv = getMmkv(id)
        if (mmkv != null) {
            mmkv.removeValueForKey(key)
        }
    }

    /**
     * Removes all listed keys in one call on the chosen store; nothing happens when the store
     * cannot be opened.
     */
    fun removeKeysWithId(id: String, keys: Array<String>) {
        val mmkv = getMmkv(id)
        if (mmkv != null) {
            mmkv.removeValuesForKeys(keys)
        }
    }

    fun importFromSharedPreferences(sp: SharedPreferences) {
        importFromSharedPreferencesWithId(DEFAULT_ID, sp)
    }

    /**
     * Copies every SharedPreferences entry into the store and clears the source only after a
     * complete copy.
     */
    fun importFromSharedPreferencesWithId(id: String, sp: SharedPreferences) {
        val mmkv = getMmkv(id)
        val size = sp.all.size
        NiuLog.debug(DEFAULT_ID, "$size")
        // An empty SharedPreferences returns early, so nothing is imported or cleared.
        if (size <= 0) {
            NiuLog.debug(DEFAULT_ID, "$size")
            return
        }

        val result = mmkv?.importFromSharedPreferences(sp)
        NiuLog.debug(DEFAULT_ID, "$result")

        // The source is cleared only when the imported count equals the entry count: with 5
        // entries and a result of 5 it is cleared, with a result of 4, or null when no store
        // opened, it is kept.
        if (result != null && result == size) {
            // apply writes the cleared SharedPreferences asynchronously, so the file may still
            // hold the old entries for a short time.
            sp.edit().clear().apply()
            NiuLog.debug(DEFAULT_ID, "")
        }
    }

    /** For Java callers that write MmkvManager.Companion. */
    @JvmField
    val Companion: MmkvManager = this

    /** Signing out: clears the default store, where the signed-in user's values are kept. */
    fun clearUserData() {
        clearAll()
    }

    fun clearAll() {
        clearAllWithId(DEFAULT_ID)
    }

    /**
     * Any exception while clearing is swallowed, so callers cannot tell whether the store was
     * emptied.
     */
    fun clearAllWithId(id: String) {
        try {
            getMmkv(id)?.clearAll()
        } catch (e: Exception) {
        }
    }

    /**
     * Returns null both when the store cannot be opened and when reading fails, so null does not
     * tell the two apart.
     */
    fun getAllWithId(id: String): Map<String, Any>? {
        try {
            val mmkv = getMmkv(id)
            if (mmkv != null) {
                return mmkv.all as Map<String, Any>?
            }
        } catch (_: Exception) {
        }
        return null
    }

    fun getAllKeysWithId(id: String): Array<String>? {
        try {
            val mmkv = getMmkv(id)
            if (mmkv != null) {
                return mmkv.allKeys()
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getBooleanWithId(DEFAULT_ID, key, defaultValue)
    }

    /**
     * Every typed getter follows this pattern: the stored value if present, otherwise
     * defaultValue, and also defaultValue when no store opens or decoding throws.
     */
    fun getBooleanWithId(id: String, key: String, defaultValue: Boolean): Boolean {
        try {
             val mmkv = getMmkv(id)
            if (mmkv != null) {
                return mmkv.decodeBool(key, defaultValue)
            }
        } catch (_: Exception) {
        }
        return defaultValue
    }

    fun getDoubleWithId(id: String, key: String, defaultValue: Double): Double {
        try {
            val mmkv = getMmkv(id)
            if (mmkv != null) {
                return mmkv.decodeDouble(key, defaultValue)
            }
        } catch (_: Exception) {
        }
        return defaultValue
    }

    fun getFloat(key: String, defaultValue: Float): Float {
        return getFloatWithId(DEFAULT_ID, key, defaultValue)
    }

    fun getFloatWithId(id: String, key: String, defaultValue: Float): Float {
        try {
            val mmkv = getMmkv(id)
            if (mmkv != null) {
                return mmkv.decodeFloat(key, defaultValue)
            }
        } catch (_: Exception) {
        }
        return defaultValue
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return getIntWithId(DEFAULT_ID, key, defaultValue)
    }

    fun getIntWithId(id: String, key: String, defaultValue: Int): Int {
        try {
            val mmkv = getMmkv(id)
            if (mmkv != null) {
                return mmkv.decodeInt(key, defaultValue)
            }
        } catch (_: Exception) {
        }
        return defaultValue
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return getLongWithId(DEFAULT_ID, key, defaultValue)
    }

    fun getLongWithId(id: String, key: String, defaultValue: Long): Long {
        try {
            val kv = getMmkv(id)
            if (kv != null) {
                return kv.decodeLong(key, defaultValue)
            }
        } catch (_: Exception) {

        }
        return defaultValue
    }


    /**
     * Looks up the cache first and opens the store only on a miss; a store that fails to open is
     * not cached, so the next call tries again.
     */
    fun getMmkv(id: String?): MMKV? {
        // A null or empty id is treated as the default store, so getMmkv(null) and
        // getMmkv(DEFAULT_ID) return the same instance.
        val mid = if (id.isNullOrEmpty()) DEFAULT_ID else id
        var mmkv: MMKV? = mmkvInstances[mid]
        if (mmkv == null) {
            mmkv = createMmkv(mid)
            if (mmkv != null) {
                mmkvInstances[mid] = mmkv
            }
        }
        return mmkv
    }

    fun getString(key: String, defaultString: String): String {
        return getStringWithId(DEFAULT_ID, key, defaultString)
    }

    /**
     * decodeString can return null, so this falls back to defaultString in that case as well as on
     * failure or when no store opens.
     */
    fun getStringWithId(id: String, key: String, defaultString: String): String {
        try {
            val mmkv = getMmkv(id)
            if (mmkv != null) {
                val value = mmkv.decodeString(key, defaultString)
                if (value != null) {
                    return value
                }
            }
        } catch (_: java.lang.Exception) {
        }
        return defaultString
    }

    /**
     * Passes a non-null default, but the result can still be null when no store opens.
     */
    fun getStringSet(key: String, defaultSet: Set<String>): Set<String>? {
        return getStringSetWithId(DEFAULT_ID, key, defaultSet)
    }

    // Returns null when no store is available, the default only when reading fails
    fun getStringSetWithId(id: String, key: String, defaultSet: Set<String>?): Set<String>? {
        try {
            val mmkv = getMmkv(id)
            if (mmkv != null) {
                return mmkv.decodeStringSet(key, defaultSet)
            }
            return null
        } catch (_: java.lang.Exception) {
            return defaultSet
        }
    }

    /**
     * Writes a Double under key in the store for id, skipping the write when no store opens, like
     * the other put methods.
     */
    fun putDoubleWithId(id: String, key: String, value: Double): MmkvManager {
        val mmkv = getMmkv(id)
        if (mmkv != null) {
            mmkv.encode(key, value)
        }
        return this
    }

}
