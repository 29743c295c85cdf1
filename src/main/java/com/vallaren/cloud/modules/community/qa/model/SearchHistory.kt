package com.vallaren.cloud.modules.community.qa.model

import com.vallaren.cloud.store.SearchHistoryStore

/**
 * Keywords searched in the Q&A search, newest first, at most 10, in a store of their own (clear()
 * empties it).
 */
object SearchHistory : SearchHistoryStore() {

    override fun getStorageKey() = "qa_search_history"

    override fun getMaxSize() = 10

    override fun getTagName() = "QASearchHistory"

    fun history(): List<String> = getHistory()

    /**
     * The stored keywords that contain the given text.
     */
    fun suggestions(keyword: String): List<String> = getHistory().filter { it.contains(keyword, true) }
}
