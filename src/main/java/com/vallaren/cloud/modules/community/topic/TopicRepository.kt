/*
 * Turns the community server's topic endpoints into flows of beans: recommended topics, topic
 * albums, one album, a topic's paged posts, topics by id, and following a topic. Each call builds
 * a single request through HttpClient from a path resolved by url, a parameter map and a parser
 * that turns the response into the returned type. The object keeps no state of its own, so calls
 * do not depend on one another and may come in any order.
 */
package com.vallaren.cloud.modules.community.topic

import app.url.ApiEndpoints
import com.vallaren.cloud.modules.community.bbs.bean.TopicAlbumBean
import com.vallaren.cloud.modules.community.bbs.bean.TopicAlubmListBean
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.modules.community.bean.TopicDetailsListBean
import com.vallaren.cloud.modules.community.bean.TopicListBean
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.parser.FastJsonListParser
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import com.vallaren.cloud.utils.http.parser.SingletonStringParser
import kotlinx.coroutines.flow.Flow

/**
 * 社区话题：推荐话题、话题专辑、话题详情与帖子、关注话题
 */
object TopicRepository {

    /**
     * Every path below goes through this helper, so all topic requests are resolved by
     * ApiEndpoints.communityUrl.
     */
    private fun url(path: String) = ApiEndpoints.communityUrl(path)

    /**
     * Exposes the nested Api object as a property, so callers reach the paged post list as
     * api.fetchTopics, apart from the top-level fetchTopics that takes ids.
     */
    val api = Api

    /**
     * Holds the paged post request, whose name clashes with the top-level fetchTopics(ids) but not
     * its parameters.
     */
    object Api {
        /**
         * One page of a topic's posts; type is the topic id, mode the sort (recommended or newest),
         * ver the list version the server handed out with the previous page.
         */
        fun fetchTopics(page: Int, pageSize: Int, type: Int, mode: Int, ver: String): Flow<TopicDetailsListBean> =
            HttpClient.getFlow(
                url("api/topic/posts"),
                linkedMapOf("page" to page, "page_size" to pageSize, "id" to type, "mode" to mode, "ver" to ver),
                FastJsonObjectParser(TopicDetailsListBean::class.java)
            )
    }

    /**
     * Sends the topic's id as "id" and parses the whole response into a TopicAlubmListBean.
     */
    fun getTopicAlbum(topicId: Int): Flow<TopicAlubmListBean?> =
        HttpClient.getFlow(url("api/topic/album"), linkedMapOf("id" to topicId), FastJsonObjectParser(TopicAlubmListBean::class.java))

    /**
     * Takes no parameters; the list parser is given the key "items", as are the other list
     * requests here.
     */
    fun getRecommendTopics(): Flow<List<TopicListBean>?> =
        HttpClient.getFlow(url("api/topic/recommend"), linkedMapOf(), FastJsonListParser(TopicListBean::class.java, "items"))

    /**
     * Same shape as getRecommendTopics, against the albums path and with TopicAlbumBean as the
     * element type.
     */
    fun getTopicAlbums(): Flow<List<TopicAlbumBean>?> =
        HttpClient.getFlow(url("api/topic/albums"), linkedMapOf(), FastJsonListParser(TopicAlbumBean::class.java, "items"))

    /**
     * The topics of the given ids (comma-separated) as they stand on the server.
     */
    fun fetchTopics(ids: String): Flow<MutableList<TopicBean>?> =
        HttpClient.getFlow(url("api/topic/list"), linkedMapOf("ids" to ids), FastJsonListParser(TopicBean::class.java, "items"))

    /**
     * Posts the topic id as a single "id" field and hands back the response as one string via
     * SingletonStringParser.
     */
    fun follow(topicId: Int): Flow<String?> =
        HttpClient.postSingleFlow(url("api/topic/follow"), "id", topicId, SingletonStringParser.INSTANCE)
}
