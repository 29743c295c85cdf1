/*
 * Keeps a most-recent-first list of search strings, stored as one JSON string under the key from
 * getStorageKey and capped by getMaxSize, both supplied by a subclass. Each add reads the whole
 * list, edits it in memory, writes it back and returns it; clearHistory removes the key.
 */
package com.vallaren.cloud.store

import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.utils.storage.MmkvStore

/**
 * 搜索历史
 */
abstract class SearchHistoryStore : MmkvStore() {
    /**
     * 获取存储key的名称
     */
    abstract fun getStorageKey(): String

    /**
     * 获取最大存储数量
     */
    abstract fun getMaxSize(): Int

    /**
     * 获取内部类名称
     */
    abstract fun getTagName(): String

    override fun getName(): String {
        return getTagName()
    }

    /**
     * 存储搜索结果到本地
     *
     * @param searchStr 搜索字符串
     */
    fun addSearchHistory(searchStr: String): List<String> {
        // Example with getMaxSize() 3 and stored [b, a, c]: adding a gives [a, b, c] with no
        // trimming; adding d drops c and gives [d, a, b].
        val list = getHistory()
        if (list.contains(searchStr)) {
            list.remove(searchStr)
            list.add(0, searchStr)
            saveList(list)
        } else {
            // 达到最大数量则移除最后一个
            if (list.size >= getMaxSize()) {
                list.removeAt(list.size - 1)
            }
            list.add(0, searchStr)
            saveList(list)
        }
        return list
    }

    /**
     * 清除搜索历史
     */
    fun clearHistory() {
        remove(getStorageKey())
    }

    /**
     * 获取本地的搜索历史记录
     */
    fun getHistory(): MutableList<String> {
        // A missing or empty stored value yields a new empty list.
        val json = getString(getStorageKey(), "")
        return if (!json.isNullOrEmpty()) {
            @Suppress("UNCHECKED_CAST")
            JsonUtils.fromJson(json, ArrayList::class.java) as MutableList<String>
        } else {
            mutableListOf()
        }
    }

    /**
     * 保存list数据
     */
    private fun saveList(list: List<String>) {
        putString(getStorageKey(), JsonUtils.toJsonString(list) ?: "")
    }
}
