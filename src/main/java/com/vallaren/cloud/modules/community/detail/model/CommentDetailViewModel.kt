/*
 * Loads pages of child comments from ActivityRepository for an id and posts each page to a
 * SingleLiveEvent. loadComments remembers the id so refreshList can reload it from page 1.
 * loadChildComments posts to its own event but reads and advances the same page counter as
 * loadComments.
 */
package com.vallaren.cloud.modules.community.detail.model

import android.app.Application

import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.bbs.bean.ChildCommentBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.common.BaseCommentViewModel

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import repository.ActivityRepository

class CommentDetailViewModel(app: Application) : BaseCommentViewModel(app) {
    val commentListLiveData = SingleLiveEvent<List<CommentBean>>()
    val childCommentListLiveData = SingleLiveEvent<List<CommentBean>>()
    /**
     * Id from the last loadComments call, which refreshList reuses; it is 0 until loadComments has
     * run.
     */
    private var pageNumber = 0
    /**
     * Next page to request, starting at 1; both load methods share it.
     */
    private var page = 1

    override fun refreshList() {
        loadComments(pageNumber, true)
    }

    fun loadComments(id: Int, refresh: Boolean = false) {
        pageNumber = id
        if (refresh) {
            page = 1
        }
        ActivityRepository.getChildComments(id, page).onEach {
            // A null result is posted as an empty list, so observers get a list either way.
            commentListLiveData.value = (it ?: ArrayList<ChildCommentBean>()) as MutableList<CommentBean>
            // Only move to the next page when this one returned items
            if (it.isNullOrEmpty().not()) {
                // After page 1 returns items, page becomes 2; an empty reply leaves it at 1, so
                // the same page is requested next time.
                page += 1
            }
        }
            .launchIn(launchScope())
    }

    fun loadChildComments(parentId: Int) {
        ActivityRepository.getChildComments(parentId, page).onEach {
            // Same paging as loadComments, but parentId is not stored, so refreshList never
            // reloads this list.
            childCommentListLiveData.value = (it ?: ArrayList<ChildCommentBean>()) as MutableList<CommentBean>
            if (it.isNullOrEmpty().not()) {
                page += 1
            }
        }
            .launchIn(launchScope())
    }
}
