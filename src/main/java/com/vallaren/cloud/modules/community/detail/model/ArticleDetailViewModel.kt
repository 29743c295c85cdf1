/*
 * Loads an article's detail, recommended articles and comments from ArticleDetailRepository as
 * flows and turns them into LiveData and one-shot events for the detail screen. loadArticle
 * combines the three sources into one mixed list of header strings, recommended items, comment
 * items and a footer item, and stores the article id that refreshList later reuses. loadComments
 * pages through further comments using commentPage, which loadArticle and refreshList set to 2
 * after fetching page 1. Each flow is collected in scope(), and failures go to errorEvent, a toast
 * or the log.
 */
package com.vallaren.cloud.modules.community.detail.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.bbs.bean.ArticleDetailBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.common.BaseCommentViewModel
import com.vallaren.cloud.modules.community.detail.adapter.CommentFooterItem
import com.vallaren.log.NiuLog as Logger
import repository.ArticleDetailRepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class ArticleDetailViewModel :  BaseCommentViewModel {

    private val tag = "ArticleDetailViewModel"
    private val detailEvent: SingleLiveEvent<ArticleDetailBean> = SingleLiveEvent()
    private val commentsEvent: SingleLiveEvent<List<Any>> = SingleLiveEvent()

    /**
     * Carries each further page of comments from loadComments, or an empty list when that load
     * fails.
     */
    private val recommendEvent: SingleLiveEvent<List<Any>> = SingleLiveEvent()

    /**
     * Updated by refreshList and fetchArticle; loadArticle reports the article through detailEvent
     * instead.
     */
    val articleLiveData : MutableLiveData<ArticleDetailBean?> = MutableLiveData<ArticleDetailBean?>()
    private val errorEvent: SingleLiveEvent<Pair<ArticleDetailBean?, String>> = SingleLiveEvent()
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * One lazily created footer item reused in every list, so refreshList can find and remove that
     * same instance with contains and remove.
     */
    private val adapter by lazy { CommentFooterItem() }
    /**
     * Next comment page for loadComments; starts at 1 and becomes 2 once page 1 has been shown.
     */
    private var commentPage = 1
    /**
     * Holds the article id from loadArticle, which refreshList uses as its source; it is 0 until
     * loadArticle runs.
     */
    private var page = 0 //帖子ID

    constructor(app: Application) : super(app)

    fun getDetailLiveData(): SingleLiveEvent<ArticleDetailBean> {
        return detailEvent
    }

    fun getCommentsLiveData(): SingleLiveEvent<List<Any>> {
        return commentsEvent
    }

    fun getRecommendLiveData(): SingleLiveEvent<List<Any>> {
        return recommendEvent
    }

    fun getErrorLiveData(): SingleLiveEvent<Pair<ArticleDetailBean?, String>> {
        return errorEvent
    }

    /**
     * 加载帖子的详情、热门推荐和全部评论
     *
     * @param silent 是否静默加载。默认 false 显示 loading；传 true 时不显示 loading。
     */
    fun loadArticle(articleId: Int, silent: Boolean = false) {
        // Stored first so that a later refreshList targets this article.
        this.page = articleId
        if (!silent) showLoading()

        val articleFlow = ArticleDetailRepository.getArticle(articleId)
        val recommendFlow = ArticleDetailRepository.getRecommendArticle(articleId)
        val commentFlow = ArticleDetailRepository.getComment(articleId, 1)

            // combine emits only after each of the three flows has emitted once, and again
            // whenever any of them emits. Example: 2 recommendations, no hot comments and 3
            // comments give the recommend header, 2 recommendations, the comment header and the
            // items for the 3 comments, with no footer.
            combine(articleFlow, recommendFlow, commentFlow) { article, recommendList, commentList ->
                val newList = ArrayList<Any>()
                if(article?.isValidArticle() == true) {
                    detailEvent.value = article
                    if (!recommendList.isNullOrEmpty()) {
                        newList.add(getString(R.string.Text_1965_L))
                        newList.addAll(recommendList)
                    }
                    newList.add(getString(R.string.B_161_C_20))
                    if (article.hotComment != null) {
                        newList.addAll(getCommentList(article.hotComment!!, true, commentList?.size ?: 0))
                    }
                    if (commentList != null && commentList.isNotEmpty()) {
                        newList.addAll(getCommentList(commentList))
                        // Page 1 was just loaded, so loadComments next asks for page 2.
                        commentPage = 2
                    }
                    // The footer is added only when there are neither hot comments nor regular
                    // comments.
                    if ((article.hotComment.isNullOrEmpty()) && commentList.isNullOrEmpty()) {
                        newList.add(adapter)
                    }
                } else {
                    // For an invalid or null article the list stays empty, so the map below still
                    // publishes an empty list and hides the loading.
                    errorEvent.postValue(Pair(article, getString(R.string.B44_Text_01)))
                }

                newList
            }.catch {

                // Loading is hidden here because map does not run after a failure; the message
                // falls back to the generic error string.
                hideLoading()
                Logger.d(tag, "article detail load data error --> $it")
                errorEvent.postValue(Pair(null, it.message ?: getString(R.string.B44_Text_01)))

            }.map {
                commentsEvent.value = it
                hideLoading()
            }.launchIn(scope())
    }

    /**
     * 加载更多评论数据
     */
    fun loadComments(articleId: Int) {
        // The page advances only when comments came back, so an empty page is requested again on
        // the next call.
        ArticleDetailRepository.getComment(articleId, commentPage).onEach {
            if (it != null) {
                recommendEvent.value = getCommentList(it)
            }
            if (it.isNullOrEmpty().not()) {
                commentPage++
            }
        }.catch {
            // On failure the message is shown and an empty list is published; commentPage stays
            // unchanged.
            ToastUtils.show(it.message)
            recommendEvent.value = arrayListOf()
        }.launchIn(scope())
    }

    /**
     * 刷新帖子详情和评论列表
     */
    override fun refreshList() {
        val articleFlow = ArticleDetailRepository.getArticle(page)
        val commentFlow = ArticleDetailRepository.getComment(page, 1)

        articleFlow.combine(commentFlow) { article, commentList ->
            if(article == null) return@combine null
            articleLiveData.postValue(article)
            // Drops the existing CommentBean entries so the fresh page-1 comments replace them,
            // keeping the other entries in their order.
            val newList = commentsEvent.value?.filter { it !is CommentBean}?.toMutableList() ?: mutableListOf()

            // With any comments the footer is removed; otherwise it is added once and the list is
            // returned without comments.
            if ((article.hotComment.isNullOrEmpty()).not() || commentList.isNullOrEmpty().not()) {
                newList.remove(adapter)
            } else {
                if (!newList.contains(adapter)) {
                    newList.add(adapter)
                }
                return@combine newList
            }
            if (article.hotComment != null) {
                newList.addAll(getCommentList(article.hotComment!!, true, commentList?.size ?: 0))
            }
            if (commentList != null) {
                newList.addAll(getCommentList(commentList))
            }
            // Page 1 was reloaded, so loadComments continues from page 2.
            commentPage = 2

            newList
        }.map {
            if (it == null) return@map
            commentsEvent.value = it
            loadingLiveData.postValue(true)
        }.catch {

            // Errors are only logged, so the list keeps its last value.
            Logger.print(tag, "comment refresh error --> $it")
        }.launchIn(scope())
    }

    fun reload(articleId: Int) {
        // Resets paging before loading again with the loading indicator shown.
        commentPage = 1
        loadArticle(articleId)
    }

    fun fetchArticle(articleId: Int) {
        // Posts only non-null articles; the comment list and events are left untouched.
        ArticleDetailRepository.getArticle(articleId).map {
            if(it != null) {
                articleLiveData.postValue(it)
            }
        }.launchIn(scope())
    }

}
