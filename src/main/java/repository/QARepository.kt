/*
 * Reads the question categories and a paged question list. The category list is parsed as one
 * object, and the questions as a list from the items field.
 */
package repository

import app.url.ApiEndpoints
import com.vallaren.cloud.modules.community.bean.CategoryListInfo
import com.vallaren.cloud.modules.community.bean.QAInfo
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.parser.FastJsonListParser
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import kotlinx.coroutines.flow.Flow

/**
 * 问答：分类与问题列表
 */
object QARepository {

    fun getCategoryList(): Flow<CategoryListInfo?> =
        HttpClient.getFlow(ApiEndpoints.communityUrl("api/qa/category"), linkedMapOf(), FastJsonObjectParser(CategoryListInfo::class.java))

    /**
     * The map keeps the order type, page_size, page; the size argument is sent under the name
     * page_size.
     */
    fun getQaList(type: Int, size: Int, page: Int): Flow<List<QAInfo>?> =
        HttpClient.getFlow(ApiEndpoints.communityUrl("api/qa/list"), linkedMapOf("type" to type, "page_size" to size, "page" to page), FastJsonListParser(QAInfo::class.java, "items"))
}
