/*
 * Runs paged keyword searches for questions and answers, and keeps a cached list of past search
 * terms for the screen. newSearch stores the keyword, resets page to 1 and searches. nextPage
 * raises page and searches again with the stored keyword. search wraps the repository flow in
 * SearchFlow, so each received list replaces results, logs any error, and collects in scope().
 * getHistory fills history lazily, and clearHistory, loadSuggestions and newSearch each overwrite
 * it.
 */
package com.vallaren.cloud.modules.community.qa.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bean.QAInfo
import com.vallaren.log.NiuLog as Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import repository.CommunityRepository

class QASearchViewModel(app: Application) : BaseViewModel(app) {
    private val tag = QASearchViewModel::class.java.simpleName

    /**
     * Null means not yet loaded. getHistory then reads SearchHistory once and returns the cached
     * list until another method replaces it.
     */
    private var history: List<String>? = null

    /**
     * newSearch resets this to 1 and nextPage raises it before searching, so the first nextPage
     * after a new search requests page 2.
     */
    private var page = 1

    private var keyword = ""

    val results = MutableLiveData<List<QAInfo>>()

    // Publishes every received page to [results] and signals Unit downstream
    private class SearchFlow(
        private val source: Flow<List<QAInfo>>,
        private val model: QASearchViewModel
    ) : Flow<Unit> {

        private class ResultCollector(
            private val downstream: FlowCollector<Unit>,
            private val model: QASearchViewModel
        ) : FlowCollector<List<QAInfo>> {

            override suspend fun emit(value: List<QAInfo>) {
                // LiveData.setValue must run on the main thread, so this collection has to happen
                // there.
                model.results.value = value
                downstream.emit(Unit)
            }
        }

        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(ResultCollector(collector, model))
        }
    }

    private fun search() {
        SearchFlow(CommunityRepository.searchQA(keyword, page), this)
            .catch {
                error ->
                Logger.e(tag, "qa search error --> $error")
            }
            .launchIn(scope())
    }

    fun clearHistory() {
        SearchHistory.clear()
        // An empty list is cached, so getHistory returns it without reading SearchHistory again.
        history = arrayListOf()
    }

    fun nextPage() {
        page++
        search()
    }

    fun getHistory(): List<String> {
        return history ?: run {
            SearchHistory.history().also {
                history = it
            }
        }
    }

    fun loadSuggestions(keyword: String) {
        history = SearchHistory.suggestions(keyword)
    }

    fun newSearch(keyword: String) {
        this.keyword = keyword
        history = SearchHistory.addSearchHistory(keyword)
        page = 1
        search()
    }
}
