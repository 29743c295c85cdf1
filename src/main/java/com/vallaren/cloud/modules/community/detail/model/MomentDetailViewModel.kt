/*
 * Loads a post and its comments from ActivityRepository and flattens them into one mixed list of
 * adapter rows, published through itemsLiveData. loadMoment, or reloadMoment after resetting
 * paging, builds the whole list. refreshList later rebuilds only the comment rows and keeps the
 * other rows. loadComments fetches further pages into commentsLiveData. pageNumber is paging state
 * shared by these methods, and articleId, set by loadMoment, is read by refreshList, loadComments
 * and observeDetail, so loadMoment must run first.
 */
package com.vallaren.cloud.modules.community.detail.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.bbs.bean.ArticleDetailBean
import com.vallaren.cloud.modules.community.bbs.bean.ChildCommentBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.common.BaseCommentViewModel
import com.vallaren.cloud.modules.community.detail.adapter.CommentFooterItem
import com.vallaren.cloud.modules.community.detail.adapter.CommentHeaderItem
import com.vallaren.log.NiuLog as Logger
import repository.ActivityRepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MomentDetailViewModel : BaseCommentViewModel {
    var detailBean: ArticleDetailBean? = null
    var articleId: Int = 0
    val logTag = "MomentDetailViewModel"
    val itemsLiveData = SingleLiveEvent<List<Any>>()
    val commentsLiveData = SingleLiveEvent<List<Any>>()
    val errorLiveData = SingleLiveEvent<Pair<ArticleDetailBean?, String?>>()
    val detailLiveData = MutableLiveData<ArticleDetailBean>()
    val momentLiveData = SingleLiveEvent<ArticleDetailBean>()

    val refreshCompleteLiveData = MutableLiveData<Boolean>()    // 下拉刷新成功

    /**
     * Next comment page to request; it starts at 1 and moves forward only when a page brings rows.
     */
    var pageNumber: Int = 1

    constructor(application: Application) : super(application)

    // 加一层缓存，防止没有评论时不断新增
    private val noCommentItem by lazy { CommentFooterItem() }


    /**
     * Combines the post and comment page 1; a null post makes the lambda return null, which onEach
     * skips, so the visible list stays as it was.
     */
    override fun refreshList() {
        combine(
            ActivityRepository.getArticleDetail(articleId),
            ActivityRepository.getComments(articleId, 1)
        ) { detailBean, commentJson ->
            if (detailBean == null) {
                Logger.print(logTag, "refreshDetailAndComment detailBean is null")
                return@combine null
            }
            detailLiveData.postValue(detailBean)
            // Keeps the post, media, group and header rows and drops old comment rows; the cached
            // footer is not a comment type, so it survives this filter and is checked before it is
            // added or removed.
            val currentList = itemsLiveData.value?.filter { it !is CommentBean && it !is ChildCommentBean }
                ?.toMutableList() ?: mutableListOf()
            val hotCommentList = detailBean.hotComment
            val freshCommentList = commentJson
            if (hotCommentList.isNullOrEmpty() && freshCommentList.isNullOrEmpty()) {
                if (!currentList.contains(noCommentItem)) {
                    currentList.add(noCommentItem)
                }
                return@combine currentList
            } else {
                if (currentList.contains(noCommentItem)) {
                    currentList.remove(noCommentItem)
                }

                detailBean.hotComment?.let {
                    currentList.addAll(getCommentList(it, true, freshCommentList?.size ?: 0))
                }
                if (freshCommentList != null) {
                    currentList.addAll(getCommentList(freshCommentList))
                }
                // Page 1 has just been fetched, so the next loadComments call asks for page 2.
                pageNumber = 2
                return@combine currentList
            }
        }
            .onEach {
                if (it == null) return@onEach
                itemsLiveData.value = it
                refreshCompleteLiveData.postValue(true)
            }
            .catch {
                Logger.print(logTag, "comment refresh error --> $it")
            }
            .launchIn(viewModelScope)
    }

    /**
     * 渲染最新的帖子
     */
    private fun renderDetail(detailBean: ArticleDetailBean, commentJson: List<CommentBean>, hideGroupInfo: Boolean) {
        // Row order: post, each image, each video, group info unless hidden, comment header, a
        // string row, hot comments, fresh comments, then the empty footer only when both comment
        // lists are empty.
        val data = mutableListOf<Any>()
        data.add(detailBean)
        detailBean.images?.forEach {
            // A null element in images or videos throws here.
            data.add(it!!)
        }
        detailBean.videos?.forEach {
            data.add(it!!)
        }
        if (!hideGroupInfo && detailBean.group_info != null) {
            data.add(detailBean.group_info!!)
        }
        data.add(CommentHeaderItem(detailBean))
        data.add(getString(R.string.B_161_C_20))
        detailBean.hotComment?.let {
            data.addAll(getCommentList(it, true, commentJson.size))
        }
        if (commentJson.isNotEmpty()) {
            data.addAll(getCommentList(commentJson))
            // With pageNumber reset to 1 by reloadMoment, a non-empty first page leaves it at 2;
            // an empty page keeps it at 1.
            pageNumber++
        }
        if ((detailBean.hotComment.isNullOrEmpty() && commentJson.isEmpty())) {

            data.add(noCommentItem)
        }
        itemsLiveData.value = data
        hideLoading()
    }

    /**
     * Hides the loading indicator before reporting, so a failed load does not leave it showing.
     */
    private fun reportLoadError(detailJson: ArticleDetailBean?, message: String?) {
        hideLoading()
        errorLiveData.postValue(Pair(detailJson, message))
        Logger.d(logTag, "onLoadError --> $message")
    }

    /**
     * 加载帖子详情，包括评论等
     */
    fun loadMoment(momentId: Int, isLoadLatest: Boolean = false, hideGroupInfo: Boolean = false) {
        // Reloads pass isLoadLatest as true and skip the loading indicator; both renderDetail and
        // reportLoadError hide it.
        if (!isLoadLatest) showLoading()
        this.articleId = momentId
        combine(
            ActivityRepository.getArticleDetail(momentId),
            ActivityRepository.getComments(articleId, pageNumber)
        ) { detailBean, commentJson ->
            if (detailBean != null && detailBean.isValidMoment()) {
                this.detailBean = detailBean
                momentLiveData.value = detailBean
                renderDetail(detailBean, commentJson ?: mutableListOf(), hideGroupInfo)

            } else {
                reportLoadError(detailBean, null)
            }
        }
            .catch {
                reportLoadError(null, it.message)
            }
            .launchIn(viewModelScope)
    }


    /**
     * Posts a non-null result even when it is empty, so the list can see that there are no more
     * comments. An empty page does not advance pageNumber, so the same page is requested again
     * next time. On failure a toast shows and an empty list is posted.
     */
    fun loadComments() {
        ActivityRepository.getComments(articleId, pageNumber)
            .onEach { result ->
                if (result != null) {
                    commentsLiveData.value = getCommentList(result)
                }
                if (!result.isNullOrEmpty()) {
                    pageNumber++
                }
            }
            .catch {
                ToastUtils.show(it.message)
                commentsLiveData.value = mutableListOf()
            }
            .launchIn(viewModelScope)
    }

    /**
     * Resets paging so that loadMoment fetches comments from page 1 again.
     */
    fun reloadMoment(momentId: Int, hideGroupInfo: Boolean = false) {
        this.pageNumber = 1
        loadMoment(momentId, true, hideGroupInfo)
    }

    /**
     * Only updates detailLiveData; a null post is ignored and no rows are rebuilt.
     */
    fun observeDetail() {

        ActivityRepository.getArticleDetail(articleId).onEach {
            if (it != null) {
                detailLiveData.postValue(it)
            }
        }.launchIn(viewModelScope)

    }
}
