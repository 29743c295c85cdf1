/*
 * Reads a user's answers and questions page by page. Both send user_id and page and read items
 * from the reply; only the path and the element type differ.
 */
package repository

import app.url.ApiEndpoints
import com.vallaren.cloud.modules.community.bean.QAAnswerInfo
import com.vallaren.cloud.modules.community.bean.QAInfo
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.parser.FastJsonListParser
import kotlinx.coroutines.flow.Flow

/**
 * 用户主页的回答与提问
 */
object ZoneQARepository {

    /**
     * userId is a String here, while the other community ids are Ints.
     */
    fun getUserAnswers(userId: String, page: Int): Flow<List<QAAnswerInfo>?> =
        HttpClient.getFlow(ApiEndpoints.communityUrl("api/qa/user_answers"), linkedMapOf("user_id" to userId, "page" to page), FastJsonListParser(QAAnswerInfo::class.java, "items"))

    fun getUserQuestions(userId: String, page: Int): Flow<List<QAInfo>?> =
        HttpClient.getFlow(ApiEndpoints.communityUrl("api/qa/user_questions"), linkedMapOf("user_id" to userId, "page" to page), FastJsonListParser(QAInfo::class.java, "items"))
}
