/*
 * Fetches an article preview from ActivityRepository.detailPreview and publishes either the
 * article or an error text through live events. loadArticle shows the loading state unless silent
 * is set. A catch before collectFile handles repository failures. collectFile handles values that
 * arrive, and on success or failure the loading state is hidden.
 */
package com.vallaren.cloud.modules.community.detail.model

import android.app.Application
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.log.NiuLog as Logger
import repository.ActivityRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn

class ArticleDetailPreviewViewModel(app: Application) : BaseViewModel(app) {
    private val tag = "ArticleDetailViewModel"

    private var page = 1

    val articleData = SingleLiveEvent<BaseArticleBean>()
    val errorData = SingleLiveEvent<String>()

    fun loadArticle(articleId: Int, silent:Boolean = false) {
        // A silent load shows no spinner, but hideLoading is still called afterwards.
        if (!silent) showLoading()
        // This catch is placed before collectFile, so it covers failures from the repository flow.
        // If the exception has no message, the string resource is posted instead.
        val articleFlow = ActivityRepository.detailPreview(articleId).catch {
            hideLoading()
            Logger.d(tag,"article detail load data error --> $it")
            errorData.postValue(it.message ?: getAppInstance().getString(R.string.B44_Text_01))
        }
        articleFlow.collectFile().launchIn(scope())
    }

    /**
     * Loading is always shown here because silent keeps its default of false.
     */
    fun refresh(articleId: Int) {
        page = 1
        loadArticle(articleId)
    }

    // Posts the loaded article, or an error text when none came back, then emits Unit downstream.
    private fun Flow<BaseArticleBean?>.collectFile() = object : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            this@collectFile.collect(FlowEmitter(collector))
        }

        inner class FlowEmitter(private val collector: FlowCollector<Unit>): FlowCollector<BaseArticleBean?> {
            override suspend fun emit(value: BaseArticleBean?) {
                value?.let {
                    // The article is set directly with value, while error texts are posted.
                    articleData.value = it
                } ?: errorData.postValue(getAppInstance().getString(R.string.B44_Text_01))
                // Runs after both an article and a null value, so the loading state ends either
                // way.
                hideLoading()
                collector.emit(Unit)
            }
        }
    }
}
