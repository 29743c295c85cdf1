/*
 * Runs the community question search, paged by page number, and reads the hits as QAInfo from the
 * items field of the reply.
 */
package repository

import app.url.ApiEndpoints
import com.vallaren.cloud.modules.community.bean.QAInfo
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.parser.FastJsonListParser
import kotlinx.coroutines.flow.Flow

/**
 * 社区搜索
 */
object CommunityRepository {

    fun searchQA(keyword: String, page: Int): Flow<List<QAInfo>> =
        HttpClient.getFlow(ApiEndpoints.communityUrl("api/search/qa"), linkedMapOf("keyword" to keyword, "page" to page), FastJsonListParser(QAInfo::class.java, "items"))
}
