/*
 * Builds the community requests for post and activity details and for comments. Each request is a
 * Flow from HttpClient. Reads use getFlow with a parser that names the result type. The three
 * comment writes share postComment and differ only in the type field they send. Query maps are
 * LinkedHashMaps, so parameters keep the order in which they are written.
 */
package repository

import app.url.ApiEndpoints
import com.vallaren.cloud.modules.community.bbs.bean.ActivitiesDetailsBean
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.ArticleDetailBean
import com.vallaren.cloud.modules.community.bbs.bean.ChildCommentBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.bbs.bean.TotalCommentBean
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.parser.FastJsonListParser
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import com.vallaren.cloud.utils.http.parser.SingletonStringParser
import kotlinx.coroutines.flow.Flow

/**
 * 社区动态、活动的详情与评论
 */
object ActivityRepository {

    /**
     * Every path of this object goes through this one helper, so the community address is decided
     * in one place for all requests below.
     */
    private fun url(path: String) = ApiEndpoints.communityUrl(path)

    /**
     * Paged queries send the target id and the page number under the names id and page, in that
     * order; for example, id 42 and page 2 give the map {id=42, page=2}.
     */
    private fun page(id: Int, page: Int): MutableMap<String, Any?> = linkedMapOf("id" to id, "page" to page)

    /**
     * 全部评论（含总数）
     */
    fun oneId(articleId: Int, page: Int): Flow<TotalCommentBean?> =
        HttpClient.getFlow(url("api/comment/total"), page(articleId, page), FastJsonObjectParser(TotalCommentBean::class.java))

    /**
     * Preview and full detail send the same single id field and differ only in path and result
     * type.
     */
    fun detailPreview(articleId: Int): Flow<BaseArticleBean?> =
        HttpClient.getFlow(url("api/posts/preview"), linkedMapOf("id" to articleId), FastJsonObjectParser(BaseArticleBean::class.java))

    fun getArticleDetail(articleId: Int): Flow<ArticleDetailBean?> =
        HttpClient.getFlow(url("api/posts/detail"), linkedMapOf("id" to articleId), FastJsonObjectParser(ArticleDetailBean::class.java))

    fun getActivityDetail(activityId: Int): Flow<ActivitiesDetailsBean?> =
        HttpClient.getFlow(url("api/activity/detail"), linkedMapOf("id" to activityId), FastJsonObjectParser(ActivitiesDetailsBean::class.java))

    /**
     * Comment lists are read from the items field of the reply. Top-level comments and child
     * comments use the same paging map; for child comments, the id is the parent comment's.
     */
    fun getComments(id: Int, page: Int): Flow<List<CommentBean>?> =
        HttpClient.getFlow(url("api/comment/list"), page(id, page), FastJsonListParser(CommentBean::class.java, "items"))

    fun getChildComments(parentId: Int, page: Int): Flow<List<ChildCommentBean>?> =
        HttpClient.getFlow(url("api/comment/child_list"), page(parentId, page), FastJsonListParser(ChildCommentBean::class.java, "items"))

    /**
     * addComment, addReply and addQuote differ only in the type sent: comment goes with a post or
     * activity id, while reply and quote go with a comment id.
     */
    fun addComment(comment: String, id: Int): Flow<String> = postComment("comment", comment, id)

    fun addReply(comment: String, commentId: Int): Flow<String> = postComment("reply", comment, commentId)

    fun addQuote(comment: String, commentId: Int): Flow<String> = postComment("quote", comment, commentId)

    /**
     * The body carries type, content and id, and the reply is read as a single string.
     */
    private fun postComment(type: String, content: String, id: Int): Flow<String> =
        HttpClient.postMapFlow(url("api/comment/create"), mapOf("type" to type, "content" to content, "id" to id), SingletonStringParser.INSTANCE)
}
