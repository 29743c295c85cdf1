/*
 * Gathers what an article detail page loads. The article and its comments come from
 * ActivityRepository, so both screens use the same request. Only the related articles are
 * requested here, and they are read from the items field.
 */
package repository

import app.url.ApiEndpoints
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.ArticleDetailBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.parser.FastJsonListParser
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import kotlinx.coroutines.flow.Flow

/**
 * 文章详情：正文、相关推荐与评论
 */
object ArticleDetailRepository {

    private fun url(path: String) = ApiEndpoints.communityUrl(path)

    /**
     * Hands on to ActivityRepository, so any change to the detail request there changes this page
     * as well.
     */
    fun getArticle(articleId: Int): Flow<ArticleDetailBean?> = ActivityRepository.getArticleDetail(articleId)

    fun getRecommendArticle(articleId: Int): Flow<List<ArticleBean>?> =
        HttpClient.getFlow(url("api/posts/related"), linkedMapOf("id" to articleId), FastJsonListParser(ArticleBean::class.java, "items"))

    /**
     * The page number goes through unchanged and is sent with the article id.
     */
    fun getComment(articleId: Int, page: Int): Flow<List<CommentBean>?> = ActivityRepository.getComments(articleId, page)
}
