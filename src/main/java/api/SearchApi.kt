/*
 * Flow-based community search calls that all go through search, which builds the query and reads a
 * list from the items key of the response. Hot keywords and hot topics send no parameters; the
 * other calls send keyword and page.
 */
package api

import app.url.ApiEndpoints
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.modules.community.bean.UserInfo
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.parser.FastJsonListParser
import kotlinx.coroutines.flow.Flow

/**
 * 社区搜索：热搜词、动态、圈子与话题联想、用户、话题
 */
object SearchApi {

    /**
     * A null keyword or page is left out, and LinkedHashMap keeps keyword before page:
     * searchUsers("a", 2) puts keyword then page.
     */
    private fun <T> search(path: String, keyword: String?, page: Int?, itemClass: Class<T>): Flow<List<T>> =
        HttpClient.getFlow(ApiEndpoints.communityUrl(path), linkedMapOf<String, Any?>().apply {
            if (keyword != null) put("keyword", keyword)
            if (page != null) put("page", page)
        }, FastJsonListParser(itemClass, "items"))

    fun loadHotSearchKeywords(): Flow<List<String>> = search("api/search/hot_keywords", null, null, String::class.java)

    fun searchArticles(keyword: String, page: Int): Flow<List<ArticleBean>> = search("api/search/posts", keyword, page, ArticleBean::class.java)

    /**
     * Circle suggestions are parsed as ArticleBean items, the same type as post results.
     */
    fun searchCircleSuggestions(keyword: String, page: Int): Flow<List<ArticleBean>> = search("api/search/suggest", keyword, page, ArticleBean::class.java)

    fun searchUsers(keyword: String, page: Int): Flow<List<UserInfo>> = search("api/search/user", keyword, page, UserInfo::class.java)

    fun searchTopics(keyword: String, page: Int): Flow<List<TopicBean>> = search("api/search/topic", keyword, page, TopicBean::class.java)

    /**
     * Reads the topic list path rather than the search topic path, with the same keyword and page.
     */
    fun searchTopicsByKeyword(keyword: String, page: Int): Flow<List<TopicBean>> = search("api/topic/list", keyword, page, TopicBean::class.java)

    fun loadHotTopics(): Flow<List<TopicBean>> = search("api/topic/hot", null, null, TopicBean::class.java)
}
