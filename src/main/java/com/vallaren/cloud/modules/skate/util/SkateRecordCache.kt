/*
 * Keeps record strings in the MMKV store named skate_record_cache under keys of the form
 * "sn||index", and reads them back grouped by sn. saveRecord writes one key, getAllRecords scans
 * every key and deletes empty values while reading, and deleteRecords removes every key for one
 * sn.
 */
package com.vallaren.cloud.modules.skate.util

import com.vallaren.utils.storage.MmkvManager
import com.vallaren.utils.storage.MmkvStore

/**
 *    desc   : 滑板车记录缓存
 */
object SkateRecordCache : MmkvStore() {

    override fun getName(): String = "skate_record_cache"

    fun getAllRecords(): Map<String, ArrayList<String>?>? {
        val mmkv = MmkvManager.getMmkv(getName()) ?: return null
        val ss = mmkv.allKeys()
        if (ss.isNullOrEmpty()) return null
        return hashMapOf<String, ArrayList<String>?>().apply {
            for (key in ss) {
                val recordJson = mmkv.getString(key, "") ?: ""
                if (recordJson.isEmpty()) {
                    mmkv.remove(key)
                    continue
                }
                // 键格式为 "sn||index"
                val sn = key.split("||")[0]
                // Entries that share an sn collect into one list in allKeys order, not sorted by
                // index.
                put(sn, (get(sn) ?: ArrayList()).apply { add(recordJson) })
            }
        }
    }

    fun saveRecord(sn: String, index: Int, record: String) {
        putString("$sn||$index", record)
    }

    fun deleteRecords(sn: String) {
        removeKey(sn)
        val mmkv = MmkvManager.getMmkv(getName()) ?: return
        mmkv.allKeys()?.filter { it.split("||")[0] == sn }?.forEach { mmkv.remove(it) }
    }
}
