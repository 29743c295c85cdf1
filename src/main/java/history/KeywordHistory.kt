/*
 * Gives SearchHistoryStore its storage key, its tag and a limit of ten entries; add and getAll
 * pass straight on to its methods.
 */
package history

import com.vallaren.cloud.store.SearchHistoryStore

/**
 * The community search keywords last used, newest first.
 */
object KeywordHistory : SearchHistoryStore() {

    override fun getStorageKey(): String = "keywords"

    override fun getMaxSize(): Int = 10

    override fun getTagName(): String = "community_keyword_history"

    fun add(keyword: String): List<String> = addSearchHistory(keyword)

    fun getAll(): List<String> = getHistory()
}
