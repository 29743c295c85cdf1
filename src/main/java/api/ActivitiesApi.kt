/*
 * Wraps the community user-profile endpoints behind one shared instance. Callback methods go
 * through the private get and post helpers or straight to NiuHttpClient, while Flow methods go
 * through HttpClient. Each community path becomes a full URL through url(); profile update and
 * image upload use their own ApiEndpoints builders instead. The helpers copy the caller's
 * parameters into a fresh map and drop null values, so optional fields such as user_id are simply
 * left out. Each method pairs a path with a parser for its response type.
 */
package api

import app.url.ApiEndpoints
import com.vallaren.cloud.modules.community.bbs.bean.ActivitiesListBean
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.ArticleListBean
import com.vallaren.cloud.modules.community.bean.FollowUser
import com.vallaren.cloud.modules.community.bean.ReportReasonBean
import com.vallaren.cloud.modules.community.myself.bean.BlackUserBean
import com.vallaren.cloud.modules.community.myself.bean.BlockNewUserBean
import com.vallaren.cloud.modules.community.myself.bean.UserInfoBean
import com.vallaren.cloud.modules.community.myself.bean.UserPostsTabBean
import com.vallaren.cloud.modules.community.myself.bean.UserRelationBean
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.utils.http.ResponseParser
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser
import com.vallaren.cloud.utils.http.parser.FastJsonListParser
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import com.vallaren.cloud.utils.http.parser.SingletonStringParser
import kotlinx.coroutines.flow.Flow
import java.io.File

/**
 * 社区用户主页相关接口：关注、粉丝、屏蔽、举报、主页动态与活动
 */
class ActivitiesApi private constructor() {

    /**
     * 用户所在城市
     */
    class UserLocal {
        var adcode: String? = null
    }

    /**
     * 以 Flow 返回结果的接口
     */
    class Service internal constructor() {
        /**
         * Sends no parameters, because the empty LinkedHashMap is passed as the query, and parses
         * the reply into a single UserLocal.
         */
        fun getUserLocal(): Flow<UserLocal?> =
            HttpClient.getFlow(url("api/user/local"), LinkedHashMap(), FastJsonObjectParser(UserLocal::class.java))
    }

    companion object {
        /**
         * Created once with the companion, so every getter returns the same object; SERVICE is the
         * single Service behind getService.
         */
        private val INSTANCE = ActivitiesApi()
        private val SERVICE = Service()

        /**
         * Renamed for the JVM because the property getter would otherwise compile to getInstance,
         * the same signature as the JvmStatic function below. Kotlin callers read instance; Java
         * callers call getInstance or instanceOf.
         */
        @get:JvmName("instanceOf")
        val instance: ActivitiesApi
            get() = INSTANCE

        @JvmStatic
        fun getInstance(): ActivitiesApi = INSTANCE

        @JvmStatic
        fun getService(): Service = SERVICE

        private fun url(path: String) = ApiEndpoints.communityUrl(path)
    }

    /**
     * Null values are skipped while copying into a HashMap<String, Any>, so userHomePostsList(0,
     * null, 1) sends only last_id and type.
     */
    private fun <T> get(path: String, params: Map<String, Any?>, parser: ResponseParser<T>, callback: ResponseCallback<in T>) {
        NiuHttpClient.getInstance().getWithParamsResult(url(path), HashMap<String, Any>().apply {
            params.forEach { (k, v) -> if (v != null) put(k, v) }
        }, parser, callback)
    }

    /**
     * Uses the same null-dropping copy as get, but sends the map as a JSON body.
     */
    private fun post(path: String, params: Map<String, Any?>, parser: ResponseParser<*>, callback: ResponseCallback<*>) {
        NiuHttpClient.getInstance().postJsonMap(url(path), HashMap<String, Any>().apply {
            params.forEach { (k, v) -> if (v != null) put(k, v) }
        }, parser, callback)
    }

    /**
     * 关注 / 取消关注，结果为关注后的状态
     */
    fun followUser(uid: String): Flow<FollowUser> =
        HttpClient.postSingleFlow(url("api/user/follow"), "user_id", uid, FastJsonObjectParser(FollowUser::class.java))

    fun blockUser(userId: String, callback: ResponseCallback<in BlackUserBean>) =
        post("api/user/black", mapOf("user_id" to userId), FastJsonObjectParser(BlackUserBean::class.java), callback)

    /**
     * Calls blockUser with the same arguments, so both names send the same request.
     */
    fun blackUser(userId: String, callback: ResponseCallback<in BlackUserBean>) = blockUser(userId, callback)

    fun getBlockUserList(page: Int, pageSize: Int, callback: ResponseCallback<in BlockNewUserBean>) =
        get("api/user/black_list", mapOf("page" to page, "page_size" to pageSize), FastJsonObjectParser(BlockNewUserBean::class.java), callback)

    /**
     * 用户主页的动态，type 为动态类别
     */
    fun userHomePostsList(lastId: Int, userId: String?, type: Int, callback: ResponseCallback<in ArticleListBean>) =
        get("api/user/posts", mapOf("last_id" to lastId, "user_id" to userId, "type" to type), FastJsonObjectParser(ArticleListBean::class.java), callback)

    /**
     * Unlike userHomePostsList, this returns a Flow and reads the list under the items key.
     * user_id is added only when given, after last_id and type.
     */
    fun getZonePosts(lastId: Int, userId: String?, type: Int): Flow<List<ArticleBean>?> =
        HttpClient.getFlow(url("api/user/posts"), LinkedHashMap<String, Any?>().apply {
            put("last_id", lastId)
            put("type", type)
            if (userId != null) put("user_id", userId)
        }, FastJsonListParser(ArticleBean::class.java, "items"))

    /**
     * The caller's map is sent as query parameters after null values are dropped; follows and fans
     * share the UserRelationBean result type.
     */
    fun fetchFollows(params: Map<String, Any?>, callback: ResponseCallback<in UserRelationBean>) =
        get("api/user/follows", params, FastJsonObjectParser(UserRelationBean::class.java), callback)

    fun fetchFans(params: Map<String, Any?>, callback: ResponseCallback<in UserRelationBean>) =
        get("api/user/fans", params, FastJsonObjectParser(UserRelationBean::class.java), callback)

    fun getReportReasons(callback: ResponseCallback<in List<ReportReasonBean>>) =
        get("api/report/reasons", emptyMap<String, Any?>(), FastJsonListParser(ReportReasonBean::class.java), callback)

    /**
     * The json string is handed to postJsonWithResult as is, bypassing the map helpers, so null
     * fields inside it are not filtered.
     */
    fun sendReport(json: String, callback: ResponseCallback<in String>) {
        NiuHttpClient.getInstance().postJsonWithResult(url("api/report/create"), json, SingletonStringParser.INSTANCE, callback)
    }

    /**
     * 能否与该用户私信
     */
    fun checkChat(userId: String, callback: ResponseCallback<in Any>) =
        get("api/im/check", mapOf("user_id" to userId), SingletonStringParser.INSTANCE, callback)

    fun getUsersInfo(userId: String, callback: ResponseCallback<in UserInfoBean>) =
        get("api/user/profile", mapOf("user_id" to userId), FastJsonObjectParser(UserInfoBean::class.java), callback)

    /**
     * 修改自己的资料（如主页背景 background）
     */
    fun updateUserInfo(params: Map<String, Any?>, callback: ResponseCallback<in String>) {
        // Goes to the auth URL built from the v3 path rather than the community base, with the
        // same null-dropping copy of params.
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildAuthUrl("v3/api/auth/user/update"), HashMap<String, Any>().apply {
            params.forEach { (k, v) -> if (v != null) put(k, v) }
        }, SingletonStringParser.INSTANCE, callback)
    }

    /**
     * 上传本地图片，结果为图片的 url
     */
    fun uploadImage(filePath: String, callback: ResponseCallback<in String>) {
        // The parser reads the url key of the response as a String, so the callback receives only
        // the uploaded image's address.
        NiuHttpClient.getInstance().uploadFile(ApiEndpoints.uploadOssImgUrl(), File(filePath), FastJsonKeyObjectParser("url", String::class.java), callback)
    }

    fun getUserPostsTabs(userId: String, callback: ResponseCallback<in List<UserPostsTabBean>>) =
        get("api/user/posts_tabs", mapOf("user_id" to userId), FastJsonListParser(UserPostsTabBean::class.java), callback)

    /**
     * page is always sent; user_id is dropped when null.
     */
    fun getUserActivities(page: Int, userId: String?, callback: ResponseCallback<in ActivitiesListBean>) =
        get("api/user/activities", mapOf("page" to page, "user_id" to userId), FastJsonObjectParser(ActivitiesListBean::class.java), callback)
}
