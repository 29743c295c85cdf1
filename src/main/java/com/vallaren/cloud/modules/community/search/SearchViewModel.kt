/*
 * Holds the state of the community search screens: each public method starts a history operation
 * or a remote request and publishes the outcome on one of the LiveData fields the UI observes.
 * Keyword and topic histories are read and written through KeywordHistory and TopicHistory, and
 * the returned list is pushed into searchHistory or topicSuggestions. Remote work comes in two
 * styles: SearchApi flows collected in getScope(), where map sets the result field and catch logs
 * and posts an error message or a false flag; and HttpCallback requests through CircleApi and
 * BbsRequests. Page numbers come from the caller.
 */
package com.vallaren.cloud.modules.community.search

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.bbs.bean.CircleListBean
import com.vallaren.cloud.modules.community.bbs.circle.bean.RecommendCircleBean
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.modules.community.bean.UserInfo
import com.vallaren.cloud.modules.community.topic.TopicRepository
import com.vallaren.cloud.store.EcuVersionStore
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import api.ActivityApi as BbsRequests
import toast.ToastUtils
import http.HttpResult
import api.CircleApi
import api.SearchApi
import history.KeywordHistory
import history.TopicHistory
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import network.NetworkManager

class SearchViewModel(app: Application) : BaseViewModel(app) {

    private val tag: String = "SearchViewModel"

    val keywordSuggestions = MutableLiveData<List<String>>()

    val searchHistory = MutableLiveData<List<String>?>()

    //搜索圈子数据
    val hotArticles = MutableLiveData<List<ArticleBean>>()

    //搜索文章数据
    val searchArticles = MutableLiveData<List<ArticleBean>?>()

    //搜索用户数据
    val userResults = MutableLiveData<List<UserInfo>>()

    /**
     * Error channels carry the failure message. circleSearchError is shared by searchCircleList
     * and searchCircleSuggestions, so an observer cannot tell which of the two failed.
     */
    val circleSearchError = MutableLiveData<String>()
    val userSearchError = MutableLiveData<String>()
    val articleSearchError = MutableLiveData<String>()

    //话题
    val topicSuggestions = MutableLiveData<List<TopicBean>>()

    //搜索圈子数据
    val circleResults = MutableLiveData<List<BaseCircleBean>>()

    //搜索话题数据
    val topicSearchResults = MutableLiveData<List<TopicBean>>()

    //搜索话题错误提示
    val topicSearchError = MutableLiveData<String>()

    //搜索话题-关键词或者话题id
    val hotTopics = MutableLiveData<List<TopicBean>>()

    //搜索话题-关键词或者话题id-接口状态
    val topicSearchSuccess = MutableLiveData<Boolean>()

    //搜索话题-热点话题
    val relatedTopics = MutableLiveData<List<TopicBean>>()

    //搜索话题-热点话题-接口状态
    val hotTopicsSuccess = MutableLiveData<Boolean>()

    //推荐圈子
    val recommendedCircles = MutableLiveData<List<BaseCircleBean>>()

    fun addSearchHistory(searchStr: String) {
        // When history is disabled the keyword is dropped and searchHistory keeps its current
        // value.
        if (!EcuVersionStore.isHistoryEnabled()) {
            return
        }
        // The list returned by KeywordHistory.add replaces the observed value, so the UI shows
        // whatever the store now holds rather than appending locally.
        searchHistory.value = KeywordHistory.add(searchStr)
    }

    //话题-添加搜索历史
    fun loadTopicSuggestions(topic: TopicBean) {
        topicSuggestions.value = TopicHistory.add(topic)
    }

    /**
     * Returns a fresh LiveData for each call; the caller must observe it, since the online result
     * arrives later through postValue.
     */
    fun followTopic(topic: TopicBean): MutableLiveData<Pair<Boolean, TopicBean>> {
        val isFollowed = MutableLiveData<Pair<Boolean, TopicBean>>()
        if (!NetworkManager.getInstance().isConnected()) {
            // Offline, the pair is (true, topic) and is set at once, together with a toast,
            // without any request.
            isFollowed.value = Pair(true, topic)
            ToastUtils.show(R.string.B80_Text_02)
            return isFollowed
        }
        launchFlow(TopicRepository.follow(topic.id).transform {
            hideLoading()
            // A non-null response counts as a successful follow; a null one yields (false, topic).
            isFollowed.postValue(Pair(it != null, topic))
            // Emitting Unit keeps the transformed flow producing a value for each response it
            // receives.
            emit(Unit)
        }.catch {
            // Any thrown error is reported as (false, topic); the error itself is not logged here.
            isFollowed.postValue(Pair(false, topic))
        })
        return isFollowed
    }

    //清除搜索历史
    fun clearSearchHistory() {
        KeywordHistory.clear()
        // An empty list is set instead of null so observers render an empty history.
        searchHistory.value = ArrayList()
    }

    //话题-清除搜索历史
    fun clearTopicHistory() {
        TopicHistory.clear()
        topicSuggestions.value = ArrayList()
    }

    fun loadKeywordHistory() {
        // Replaces the observed keyword history with the full stored list, for example on screen
        // entry.
        searchHistory.value = KeywordHistory.getAll()
    }

    //话题-加载搜索历史
    fun loadTopicHistory() {
        topicSuggestions.value = TopicHistory.getAll()
    }

    //搜索圈子列表
    fun searchCircleList(searchStr: String, page: Int) {
        val map = HashMap<String, Any>()
        map["page"] = page
        // Page size is fixed at 20, and the user's city code scopes the search.
        map["page_size"] = 20
        map["key"] = searchStr
        map["city_code"] = UserStore.getInstance().getCityCode()
        CircleApi.searchCircleList(map, object : HttpCallback<CircleListBean>() {
            // Failures are logged and posted to circleSearchError, so the page can end its
            // loading states; the UI keeps the last results.
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                Logger.error(tag, "request$msg")
                circleSearchError.postValue(msg)
            }

            override fun onSuccess(result: HttpResult<CircleListBean>) {
                dismissLoading()
                // Results are posted only when items is non-null, so an empty response body leaves
                // the previous circleResults in place.
                if (result.getData()?.items != null) {
                    circleResults.postValue(result.getData()!!.items)
                }
            }
        })
    }

    //加载热门搜索
    fun loadHotSearchKeywords() {
        SearchApi.loadHotSearchKeywords().map {
            // Errors here are only logged; keywordSuggestions keeps its last value.
            keywordSuggestions.value = it
        }.catch {
            Logger.d(tag, "load hot search error ---> ${it.message}")
        }.launchIn(getScope())
    }

    //搜索文章
    fun searchArticles(searchStr: String, page: Int) {
        SearchApi.searchArticles(searchStr, page).map {
            // Each emission replaces the whole article list rather than merging with earlier
            // pages.
            searchArticles.value = it
        }.catch {
            Logger.d(tag, "search collect error  --> ${it.message}")
            articleSearchError.postValue(it.message)
        }.launchIn(getScope())
    }

    //搜索圈子 话题 联想词
    fun searchCircleSuggestions(searchStr: String, page: Int) {
        SearchApi.searchCircleSuggestions(searchStr, page).map {
            // Despite the field name, the circle suggestion results are stored in hotArticles.
            hotArticles.value = it
        }.catch {
            Logger.d(tag, "search collect error  --> ${it.message}")
            circleSearchError.postValue(it.message)
        }.launchIn(getScope())
    }

    //搜索用户
    fun searchUsers(searchStr: String, page: Int) {
        SearchApi.searchUsers(searchStr, page).map {
            userResults.value = it
        }.catch {
            Logger.d(tag, "search collect error  --> ${it.message}")
            userSearchError.postValue(it.message)
        }.launchIn(getScope())
    }

    //搜索话题 - 话题/关键词联想
    fun searchTopics(keyword: String, page: Int) {
        SearchApi.searchTopics(keyword, page).map {
            // Each emission replaces topicSearchResults; failures post the throwable's message to
            // topicSearchError.
            topicSearchResults.value = it
        }.catch {
            Logger.d(tag, "search collect error  --> ${it.message}")
            topicSearchError.postValue(it.message)
        }.launchIn(getScope())
    }

    //搜索话题- 根据关键词或者话题id查询
    fun searchTopicsByKeyword(keyword: String, page: Int) {
        SearchApi.searchTopicsByKeyword(keyword, page).map {
            hotTopics.value = it
        }.catch {
            Logger.d(tag, "search collect error  --> ${it.message}")
            // Failure is signalled only by posting false; a success does not set this flag.
            topicSearchSuccess.postValue(false)
        }.launchIn(getScope())
    }

    //搜索话题 - 热点话题
    fun loadHotTopics() {
        SearchApi.loadHotTopics().map {
            // Hot topics are written into relatedTopics, and failure is signalled through
            // hotTopicsSuccess.
            relatedTopics.value = it
        }.catch {
            Logger.d(tag, "search collect error  --> ${it.message}")
            hotTopicsSuccess.postValue(false)
        }.launchIn(getScope())
    }

    /**
     * Loads the recommended circles for the user's city code and posts them to recommendedCircles.
     */
    fun loadRecommendedCircles() {
        //获取城市id
        var cityId = UserStore.getInstance().getCityCode()

        //城市id
        val params = HashMap<String, Any>()
        params["city_code"] = cityId
        BbsRequests.getRecommendCircles(params, object : HttpCallback<RecommendCircleBean>() {
            override fun onError(msg: String, code: Int) {
                // Errors are only logged with message and code; recommendedCircles is left
                // unchanged.
                Logger.d(tag, "onError: ${msg}错误码：$code")
            }

            override fun onSuccess(result: HttpResult<RecommendCircleBean>) {
                // Posts only when items is non-null, so a missing list never clears the current
                // recommendations.
                if (result.getData()?.items != null) {
                    recommendedCircles.postValue(result.getData()?.items ?: ArrayList())
                }
            }

        })
    }

}
