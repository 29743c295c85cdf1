/*
 * Base PreferenceStore that keeps its values in the MMKV store whose id getName returns,
 * forwarding each typed read and write to the matching id-taking MmkvManager method. It therefore
 * shares the manager's store cache, its fallback to defaults on failure and its silent skipping of
 * writes when no store opens. Subclasses override getName to pick their own store; without an
 * override, calls reach the manager's default store because getMmkv treats an empty id as the
 * default. The prefix-based removals work on the store directly by walking its full key list.
 */
package com.vallaren.utils.storage

import com.tencent.mmkv.MMKV

open class MmkvStore : PreferenceStore {

    /**
     * Evaluated on every access, but getMmkv returns the cached instance after the first
     * successful open.
     */
    protected val protectedMmkv: MMKV? get() = MmkvManager.getMmkv(getName())

    /** The store's MMKV (protectedMmkv), as Java subclasses ask for it. */
    protected fun getMmkv(): MMKV? = protectedMmkv


    /** The store's MMKV id; subclasses name their own store. */
    override fun getName(): String = ""


    override fun putBoolean(key: String, value: Boolean): MmkvStore {
        MmkvManager.putBooleanWithId(getName(), key, value)
        return this
    }


    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return MmkvManager.getBooleanWithId(getName(), key, defaultValue)
    }

    override fun putFloat(key: String, value: Float): MmkvStore {
        MmkvManager.putFloatWithId(getName(), key, value)
        return this
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return MmkvManager.getFloatWithId(getName(), key, defaultValue)
    }

    override fun putInt(key: String, value: Int): MmkvStore {
        MmkvManager.putIntWithId(getName(), key, value)
        return this
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return MmkvManager.getIntWithId(getName(), key, defaultValue)
    }


    override fun putLong(key: String, value: Long): MmkvStore {
        MmkvManager.putLongWithId(getName(), key, value)
        return this
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return MmkvManager.getLongWithId(getName(), key, defaultValue)
    }

    /**
     * Returns this typed as PreferenceStore, so chained calls after it only see the interface
     * methods.
     */
    override fun putDouble(key: String, value: Double): PreferenceStore {
        MmkvManager.putDoubleWithId(getName(), key, value)
        return this
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        return MmkvManager.getDoubleWithId(getName(), key, defaultValue)
    }


    override fun putString(key: String, value: String): MmkvStore {
        MmkvManager.putStringWithId(getName(), key, value)
        return this
    }

    override fun getString(key: String, defaultString: String): String {
        return MmkvManager.getStringWithId(getName(), key, defaultString)
    }

    override fun putStringSet(key: String, value: Set<String>): MmkvStore {
        MmkvManager.putStringSetWithId(getName(), key, value)
        return this
    }

    /**
     * Passes defaultSet through unchanged; the result is null when no store opens, even if
     * defaultSet is not null.
     */
    override fun getStringSet(key: String, defaultSet: Set<String>?): Set<String>? {
        return MmkvManager.getStringSetWithId(getName(), key, defaultSet)
    }


    /**
     * Returns null when the store cannot be opened or listing its keys fails.
     */
    override fun getKeys(): Array<String>? {
        return MmkvManager.getAllKeysWithId(getName())
    }


    // Removes every key that contains the given text anywhere
    override fun removeKey(keyPrefix: String) {
        // Matching is by substring: text "user" removes "user_id" and also "lastuser".
        val mmkv = protectedMmkv
        if (mmkv != null) {
            // An exception partway through the loop stops it, leaving keys already removed gone
            // and the rest in place.
            try {
                val allKeys = mmkv.allKeys()
                if (allKeys != null && allKeys.isNotEmpty()) {
                    for (aKey in allKeys) {
                        if (aKey.contains(keyPrefix)) {
                            mmkv.removeValueForKey(aKey)
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    override fun remove(key: String) {
        MmkvManager.removeWithId(getName(), key)
    }


    // Removes every key that starts with the given prefix
    override fun removeEntry(keyPrefix: String) {
        // Matching is by prefix: "user" removes "user_id" but keeps "lastuser", unlike removeKey.
        val mmkv = protectedMmkv
        if (mmkv != null) {
            try {
                val allKeys = mmkv.allKeys()
                if (allKeys != null && allKeys.size > 0) {
                    for (aKey in allKeys) {
                        if (aKey.startsWith(keyPrefix)) {
                            mmkv.removeValueForKey(aKey)
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    override fun removeKeys(keys: Array<String>) {
        MmkvManager.removeKeysWithId(getName(), keys)
    }



    /**
     * Failures while clearing are swallowed inside MmkvManager, so this never throws for a bad
     * store.
     */
    override fun clear() {
        MmkvManager.clearAllWithId(getName())
    }


}
