/*
 * Drives an activity detail screen: it loads the activity and its comments from
 * ActivityRepository, builds a flat list of title, hot-comment, comment and footer items, and
 * publishes the results through the event and LiveData fields. loadActivity must run first,
 * because it stores activityId and resets commentPage, which refreshList and loadComments then
 * use. Each loader combines or wraps repository flows, sends failures through catch, and launches
 * in scope(). refreshActivity and refreshList hand their flows to ActivityDetailFlow and
 * ListRefreshFlow, which write back into detailLiveData, listEvent and loadingLiveData.
 */
package com.vallaren.cloud.modules.community.detail.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.bbs.bean.ActivitiesDetailsBean
import com.vallaren.cloud.modules.community.bbs.bean.ArticleDetailBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.common.BaseCommentViewModel
import com.vallaren.cloud.modules.community.detail.adapter.CommentFooterItem
import com.vallaren.log.NiuLog as Logger
import repository.ActivityRepository
import kotlinx.coroutines.flow.combine as D
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn as U0
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach as e1
import kotlinx.coroutines.flow.combine as g2

class ActivitiesDetailsViewModel(app: Application) : BaseCommentViewModel(app) {
    private val TAG = "ActivitiesDetailsViewModel"

    val loadErrorEvent = SingleLiveEvent<Pair<ArticleDetailBean?, String?>>() //详情加载错误；first 详情数据；second 错误信息描述
    val activityEvent = SingleLiveEvent<ActivitiesDetailsBean?>() //活动
    val listEvent = SingleLiveEvent<List<Any>?>() //活动详情列表数据事件
    val commentEvent = SingleLiveEvent<List<Any?>>() //详情下更多评论事件

    /**
     * One shared footer instance, so refreshList can find and remove it with contains and remove
     * across refreshes.
     */
    private val defaultAdapter by lazy {
        CommentFooterItem()
    }

    //活动bid
    private var activityId = 0

    /**
     * Set by every loadActivity result, including null or invalid activities.
     */
    var activitiesDetailsBean: ActivitiesDetailsBean? = null

    /**
     * Posted by refreshList and ActivityDetailCollector; loadActivity reports through
     * activityEvent instead.
     */
    val detailLiveData = MutableLiveData<ActivitiesDetailsBean?>()
    val loadingLiveData = MutableLiveData<Boolean>()

    //列表评论页码
    private var commentPage = 1


    fun loadActivity(activityId: Int) {
        this.activityId = activityId
        this.commentPage = 1
        val activityFlow = ActivityRepository.getActivityDetail(activityId)
        val commentFlow = ActivityRepository.getComments(activityId, commentPage)
        // combine runs this block once both flows have emitted, and again whenever either emits,
        // so each new repository value rebuilds the list.
        g2(activityFlow, commentFlow) { activity, comments ->

            activitiesDetailsBean = activity
            activity?.let {
                // An activity that fails isValidActivity() still goes out with the error, and a
                // null activity goes out as a load error as well.
                if (it.isValidActivity()) {
                    activityEvent.value = it
                    // A null comment list is treated as empty so the footer check still runs.
                    buildCommentList(it, comments ?: mutableListOf())
                } else {
                    showLoadError(it, getAppInstance().getString(R.string.B44_Text_01))
                }
            } ?: showLoadError(null, getAppInstance().getString(R.string.B44_Text_01))
        }.catch {
            // Exceptions from either repository flow arrive here and are shown as a load error
            // with the exception message.
            showLoadError(null, it.message)
        }.U0(scope())
    }

    /**
     * 获取评论列表
     */
    fun loadComments(bid: Int) {
        // Uses the bid argument with the shared commentPage, so paging continues from wherever
        // loadActivity or refreshList left the counter.
        val commentFlow = ActivityRepository.getComments(bid, commentPage)
        commentFlow.e1 {
            // A null result posts no event; an empty list still goes through getCommentList.
            it?.let { list -> commentEvent.value = getCommentList(list) }
            if (!it.isNullOrEmpty()) {
                // The page advances only when data came back, so an empty page is requested again
                // next time; after page 1 loads, commentPage is 2 and this call fetches page 2.
                commentPage ++
            }
        }.catch {
            ToastUtils.show(it.message)
            // An empty list is posted after the toast so observers still receive a result.
            commentEvent.value = mutableListOf()
        }.U0(scope())
    }

    /**
     * 刷新详情
     */
    fun refreshActivity(activityId: Int) {
        val logFlow = ActivityRepository.getActivityDetail(activityId)
        // ActivityDetailFlow posts each non-null detail to detailLiveData; the comment list is
        // left untouched.
        ActivityDetailFlow(logFlow, this).catch {
            showLoadError(null, it.message)
        }.U0(scope())
    }

    /**
     * 渲染详情页
     */
    private fun buildCommentList(activity: ActivitiesDetailsBean, comments: List<CommentBean>) {
        val list = mutableListOf<Any>()
        // The title item always comes first, even when there are no comments.
        list.add(createTitleItem(R.string.B_161_C_20))

        activity.hotComment?.let {
            // Hot comments go before normal ones, and the normal comment count is passed along
            // with the true flag.
            list.addAll(getCommentList(it, true, comments.size))
        }
        if (comments.isNotEmpty()) {
            list.addAll(getCommentList(comments))
            // Page 1 is now loaded, so the next loadComments fetches page 2.
            commentPage ++
        }

        if (activity.hotComment.isNullOrEmpty() && comments.isNullOrEmpty()) {
            // The footer is added only when both hot and normal comments are null or empty.
            list.add(defaultAdapter)
        }

        listEvent.value = list

        hideLoading()
    }

    /**
     * Hides loading, then posts the detail (possibly null) with the message, which is null when a
     * caught exception has no message.
     */
    private fun showLoadError(detailBean: ArticleDetailBean?, error: String?) {
        hideLoading()
        loadErrorEvent.postValue(Pair(detailBean, error))

        Logger.d(TAG, "onLoadError --> $error")
    }

    /**
     * Reloads the detail and comment page 1 on the existing list; activityId stays 0 unless
     * loadActivity ran earlier.
     */
    override fun refreshList() {
        val detailFlow: Flow<ActivitiesDetailsBean?> =
            ActivityRepository.getActivityDetail(activityId)
        val commentFlow:  Flow<List<CommentBean>?> = ActivityRepository.getComments(activityId, 1)
        val doubleFlow = D(detailFlow, commentFlow) { activity, comments ->
            if (activity == null) {
                // A null detail yields an empty list, which ListRefreshCollector writes into
                // listEvent.
                return@D  mutableListOf<Any>()
            }
            //更新数据，展示评论
            detailLiveData.postValue(activity)
            // Keeps the existing non-comment items, such as the title and footer, and drops old
            // comments so page 1 replaces them.
            val newList = listEvent.value?.filter { it !is CommentBean }?.toMutableList() ?: mutableListOf()
            //没有精华评论，也没有普通评论，显示默认item
            if (activity.hotComment.isNullOrEmpty() && comments.isNullOrEmpty()) {
                // The contains check keeps repeated refreshes from adding the footer twice.
                if (!newList.contains(defaultAdapter)) {
                    newList.add(defaultAdapter)
                }
                return@D newList
            }
            if (newList.contains(defaultAdapter)) {
                newList.remove(defaultAdapter)
            }
            activity.hotComment?.let {
                newList.addAll(getCommentList(it, true,  comments?.size ?: 0))
            }
            comments?.let {
                newList.addAll(getCommentList(it))
            }
            // Page 1 was just reloaded, so paging resumes at 2; when both lists are empty the
            // block returns earlier and commentPage is left unchanged.
            commentPage = 2

            newList
        }
        val refreshFlow =  ListRefreshFlow(doubleFlow, this)
        refreshFlow.catch {
            // Refresh failures are only logged; no error event is posted.
            Logger.error(TAG, "comment refresh error --> $it")
        }.U0(scope())
    }

}
