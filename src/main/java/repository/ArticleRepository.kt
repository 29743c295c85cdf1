/*
 * Sends the community's post actions and its album, index and post-list reads. Collect, share,
 * like, unlike, dislike and comment like share action(), which posts a single id field and parses
 * the reply as a PostStatus. Deleting and reporting read the reply as a plain string instead.
 * Reads use getFlow with a parser that names their result type.
 */
package repository

import app.url.ApiEndpoints
import com.vallaren.cloud.modules.community.bbs.bean.AlbumBean
import com.vallaren.cloud.modules.community.bbs.bean.AlbumListBean
import com.vallaren.cloud.modules.community.bbs.bean.ArticleListBean
import com.vallaren.cloud.modules.community.bean.PostStatus
import com.vallaren.cloud.modules.community.recommend.bean.RecommendTitleBean
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import com.vallaren.cloud.utils.http.parser.SingletonStringParser
import kotlinx.coroutines.flow.Flow

/**
 * 社区动态：推荐、专辑，以及收藏、点赞、分享、删除与举报
 */
object ArticleRepository {

    private fun url(path: String) = ApiEndpoints.communityUrl(path)

    /**
     * postSingleFlow sends just one field, here named id, so every action built on this helper
     * carries only the target's id.
     */
    private fun action(path: String, id: Int): Flow<PostStatus> =
        HttpClient.postSingleFlow(url(path), "id", id, FastJsonObjectParser(PostStatus::class.java))

    fun collectArticle(articleId: Int): Flow<PostStatus> = action("api/posts/collect", articleId)

    fun shareArticle(articleId: Int): Flow<PostStatus> = action("api/posts/share", articleId)

    fun likeArticle(articleId: Int): Flow<PostStatus> = action("api/posts/like", articleId)

    fun unlikeArticle(articleId: Int): Flow<PostStatus> = action("api/posts/unlike", articleId)

    fun dislikeArticle(articleId: Int): Flow<PostStatus> = action("api/posts/dislike", articleId)

    /**
     * A comment like goes through the same helper as post actions, so its reply is a PostStatus as
     * well.
     */
    fun likeComment(commentId: Int): Flow<PostStatus> = action("api/comment/like", commentId)

    fun deleteComment(commentId: Int): Flow<String> =
        HttpClient.postSingleFlow(url("api/comment/delete"), "id", commentId, SingletonStringParser.INSTANCE)

    fun removeContent(articleId: Int): Flow<String> =
        HttpClient.postSingleFlow(url("api/posts/delete"), "id", articleId, SingletonStringParser.INSTANCE)

    /**
     * content and reason are sent as the integers given; nothing here checks their range.
     */
    fun reportContent(articleId: Int, content: Int, reason: Int): Flow<String> =
        HttpClient.postMapFlow(url("api/report/create"), mapOf("id" to articleId, "content" to content, "reason" to reason), SingletonStringParser.INSTANCE)

    fun getAlbum(albumId: Int): Flow<AlbumBean?> =
        HttpClient.getFlow(url("api/album/detail"), linkedMapOf("id" to albumId), FastJsonObjectParser(AlbumBean::class.java))

    /**
     * Reads with no parameters pass an empty map.
     */
    fun getAlbums(): Flow<AlbumListBean?> =
        HttpClient.getFlow(url("api/album/list"), linkedMapOf(), FastJsonObjectParser(AlbumListBean::class.java))

    fun getRecommendTitle(): Flow<RecommendTitleBean?> =
        HttpClient.getFlow(url("api/index"), linkedMapOf(), FastJsonObjectParser(RecommendTitleBean::class.java))

    /**
     * version may be null and is put in the map even then; what is sent for a null value is up to
     * HttpClient.
     */
    fun getArticles(page: Int, pageSize: Int, version: String?): Flow<ArticleListBean?> =
        HttpClient.getFlow(url("api/posts/list"), linkedMapOf("page" to page, "page_size" to pageSize, "version" to version), FastJsonObjectParser(ArticleListBean::class.java))
}
