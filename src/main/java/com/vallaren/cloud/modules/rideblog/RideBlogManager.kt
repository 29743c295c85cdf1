/*
 * Builds every request on two private helpers: post sends a form and get sends query parameters,
 * both to paths under community/api/v4 on the current app host, and both leave out parameters
 * whose value is null. Each public function picks a path, its parameters and a parser: the shared
 * string parser for answers the pages parse themselves, or a FastJson parser for typed beans and
 * lists. Many public functions are other names that forward to one request, so pages using
 * different names reach the same endpoint. Recently used topic names are kept in SharedPreferences
 * as a JSON array of strings.
 */
package com.vallaren.cloud.modules.rideblog

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.modules.rideblog.bean.RideBlogBean
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCreateBean
import com.vallaren.cloud.modules.rideblog.bean.RideBlogTrackInfo
import com.vallaren.cloud.modules.zone.bean.ArticleDetailsBean
import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.utils.http.ResponseParser
import com.vallaren.cloud.utils.http.parser.FastJsonArrayParser
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import com.vallaren.cloud.utils.http.parser.SingletonStringParser
import app.url.ApiEndpoints

/**
 * Requests of the ride blogs and articles of the community zone (list, detail, like, comment,
 * report, share, topics), the ride blog editor's requests ([ArticleApi]) and the count texts of
 * their pages. The answers of list requests are handed on as the raw data JSON, which the pages
 * parse themselves.
 */
object RideBlogManager {

    /**
     * Preference file and key that hold the recent topics; renaming either one leaves the list
     * stored earlier unread.
     */
    private const val PREFS = "ride_blog"
    private const val KEY_TOPICS = "used_topics"
    /**
     * recordTopicUse trims the stored list from its end while it holds more than this many names.
     */
    private const val MAX_LOCAL_TOPICS = 10

    /**
     * Every path gets the community/api/v4/ prefix, so "rideblog/list" becomes
     * community/api/v4/rideblog/list. The host is read on each call, so a host change applies from
     * the next request on.
     */
    private fun url(path: String): String =
        ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "community/api/v4/$path")

    private fun <T> post(path: String, params: Map<String, String?>, parser: ResponseParser<T>, callback: ResponseCallback<T>?) {
        // Null values are left out of the form rather than sent as empty text; for example,
        // sendComment with a null replyId posts only id and content.
        val form = HashMap<String, String>()
        for ((key, value) in params) {
            if (value != null) form[key] = value
        }
        NiuHttpClient.getInstance().postFormWithResult(url(path), form, parser, callback)
    }

    /**
     * Values are kept as Any, so numbers such as pagesize pass through unconverted. Nulls are
     * dropped as in post: getRideBlogList with a null lastId sends only userid and pagesize=20.
     */
    private fun <T> get(path: String, params: Map<String, Any?>, parser: ResponseParser<T>, callback: ResponseCallback<T>?) {
        val query = HashMap<String, Any>()
        for ((key, value) in params) {
            if (value != null) query[key] = value
        }
        NiuHttpClient.getInstance().getWithParamsResult(url(path), query, parser, callback)
    }

    /**
     * One shared parser instance for every answer that is handed on as raw text.
     */
    private val STRING: ResponseParser<String> = SingletonStringParser.INSTANCE

    // ---------------------------------------------------------------- count texts

    /**
     * The count as the pages show it (10000 and more shortened, see CommonUtils.formatCount).
     * With showZero false a count of 0 gives "", so the icon stands alone.
     */
    @JvmStatic
    @JvmOverloads
    fun formatCount(context: Context, count: Int, showZero: Boolean = true): String {
        // A negative count is treated like 0: with showZero false, both -1 and 0 give "". With
        // showZero true, both go on to CommonUtils.formatCount.
        if (count <= 0 && !showZero) return ""
        return CommonUtils.formatCount(count, context)
    }

    /**
     * Always passes showZero true, so a reply count of 0 is still shown.
     */
    @JvmStatic
    fun formatReplyCount(context: Context, count: Int): String = formatCount(context, count, true)

    // ---------------------------------------------------------------- share links

    @JvmStatic
    fun getShareUrl(articleId: String?): String =
        ApiEndpoints.appBase() + "activity/h5page/rideBlog?id=" + (articleId ?: "")

    /**
     * Same link as getShareUrl, as is getArticleUrl below; a null id gives a link that ends in
     * "id=" with nothing after it.
     */
    @JvmStatic
    fun buildShareUrl(articleId: String?): String = getShareUrl(articleId)

    @JvmStatic
    fun getArticleUrl(articleId: String?): String = getShareUrl(articleId)

    // ---------------------------------------------------------------- ride blogs

    @JvmStatic
    fun getRideBlogList(userId: String?, lastId: String?, callback: ResponseCallback<String>) =
        get("rideblog/list", mapOf("userid" to userId, "lastid" to lastId, "pagesize" to 20), STRING, callback)

    /**
     * Unlike the blog list, the answer is parsed into a RideBlogBean; getRideBlog below is another
     * name for this request.
     */
    @JvmStatic
    fun getRideBlogDetail(id: String?, callback: ResponseCallback<RideBlogBean>) =
        get("rideblog/detail", mapOf("id" to id), FastJsonObjectParser(RideBlogBean::class.java), callback)

    @JvmStatic
    fun getRideBlog(id: String?, callback: ResponseCallback<RideBlogBean>) = getRideBlogDetail(id, callback)

    /**
     * Posts to article/praise, the same endpoint likeArticle uses, so blogs and articles share one
     * like request.
     */
    @JvmStatic
    fun praiseRideBlog(id: String?, callback: ResponseCallback<String>) =
        post("article/praise", mapOf("id" to id), STRING, callback)

    @JvmStatic
    fun praise(id: String?, callback: ResponseCallback<String>) = praiseRideBlog(id, callback)

    /**
     * Forwards to deleteArticle, so a blog is deleted through article/delete; reportRideBlog
     * likewise goes through article/report.
     */
    @JvmStatic
    fun deleteRideBlog(id: String?, callback: ResponseCallback<String>) = deleteArticle(id, callback)

    @JvmStatic
    fun reportRideBlog(id: String?, reason: String?, callback: ResponseCallback<String>) = reportArticle(id, reason, callback)

    /** Whether the next share of this blog opens the treasure box. */
    @JvmStatic
    fun getShareCount(id: String?, callback: ResponseCallback<Boolean>) =
        get("rideblog/share_count", mapOf("id" to id), FastJsonObjectParser(Boolean::class.javaObjectType), callback)

    /** Counts a share; the answer is the treasure boxes still closed. */
    @JvmStatic
    fun addShareCount(id: String?, platform: SharePlatform?, callback: ResponseCallback<Int>?) =
        post("rideblog/share", mapOf("id" to id, "platform" to platform?.name), FastJsonObjectParser(Int::class.javaObjectType), callback)

    /** The score the last publication earned. */
    @JvmStatic
    fun getAwardScore(callback: ResponseCallback<Int>) =
        get("rideblog/award_score", emptyMap(), FastJsonObjectParser(Int::class.javaObjectType), callback)

    /** Opens the ride blog editor at its first step, the choice of tracks. */
    @JvmStatic
    fun openEditor(context: Context) {
        val intent = IntentUtils.createIntent(context, CyclingChoseTrackStep1Activity::class.java)
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity starts it in its own task without the flag.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Another name for openEditor.
     */
    @JvmStatic
    fun startPublish(context: Context) = openEditor(context)

    // ---------------------------------------------------------------- articles

    @JvmStatic
    fun getArticleList(uid: String?, lastId: String?, pageSize: Int, contentType: String?, callback: ResponseCallback<String>) =
        get("article/list", mapOf("userid" to uid, "lastid" to lastId, "pagesize" to pageSize, "type" to contentType), STRING, callback)

    /**
     * Forwards to ArticleApi.getArticleDetails, so the request goes to article/detail.
     */
    @JvmStatic
    fun requestArticleDetails(id: String?, callback: ResponseCallback<ArticleDetailsBean>) = ArticleApi.getArticleDetails(id, callback)

    /**
     * Forwards to praiseRideBlog and so posts to article/praise.
     */
    @JvmStatic
    fun likeArticle(id: String?, callback: ResponseCallback<String>) = praiseRideBlog(id, callback)

    /**
     * Both deleteRideBlog and this function reach article/delete.
     */
    @JvmStatic
    fun deleteArticle(id: String?, callback: ResponseCallback<String>) =
        post("article/delete", mapOf("id" to id), STRING, callback)

    /**
     * A null reason is left out of the form by post, so only the id is sent.
     */
    @JvmStatic
    fun reportArticle(id: String?, reason: String?, callback: ResponseCallback<String>) =
        post("article/report", mapOf("id" to id, "reason" to reason), STRING, callback)

    /**
     * The answer is handed on as raw text.
     */
    @JvmStatic
    fun fetchRecommendArticle(contentId: String?, callback: ResponseCallback<String>) =
        get("article/recommend_text", mapOf("id" to contentId), STRING, callback)

    /**
     * recordShare and shareArticle below both forward to addShareCount, which posts to
     * rideblog/share with the platform's enum name, or without a platform when it is null.
     */
    @JvmStatic
    fun recordShare(id: String?, platform: SharePlatform?, callback: ResponseCallback<Int>?) = addShareCount(id, platform, callback)

    @JvmStatic
    fun shareArticle(id: String?, platform: SharePlatform?, callback: ResponseCallback<Int>?) = addShareCount(id, platform, callback)

    /**
     * Unlike the blog and article lists, this list is parsed into ZoneDynamicBean items by
     * FastJsonArrayParser.
     */
    @JvmStatic
    fun getDynamicList(uid: String?, lastId: String?, pageSize: Int, callback: ResponseCallback<List<ZoneDynamicBean>>) =
        get("dynamic/list", mapOf("userid" to uid, "lastid" to lastId, "pagesize" to pageSize), FastJsonArrayParser(ZoneDynamicBean::class.java), callback)

    /**
     * Posts the id to dynamic/delete; the answer stays raw text.
     */
    @JvmStatic
    fun deleteDynamic(id: String?, callback: ResponseCallback<String>) =
        post("dynamic/delete", mapOf("id" to id), STRING, callback)

    /**
     * Sends the user's id under "userid", not "id" as the content reports do.
     */
    @JvmStatic
    fun reportUser(userId: String?, reason: String?, callback: ResponseCallback<String>) =
        post("user/report", mapOf("userid" to userId, "reason" to reason), STRING, callback)

    // ---------------------------------------------------------------- comments

    /** A page of comments: the data is {"items": [...], "total": n}. */
    @JvmStatic
    fun getComments(articleId: String?, lastId: String?, pageSize: Int, callback: ResponseCallback<String?>) =
        get("comment/list", mapOf("id" to articleId, "lastid" to lastId, "pagesize" to pageSize), STRING, callback as ResponseCallback<String>)

    /**
     * Sends both the article id and the comment id; either one is dropped when it is null.
     */
    @JvmStatic
    fun getCommentDetail(articleId: String?, commentId: String?, callback: ResponseCallback<RideBlogCommentBean>) =
        get("comment/detail", mapOf("id" to articleId, "commentid" to commentId), FastJsonObjectParser(RideBlogCommentBean::class.java), callback)

    /** Posts a comment, or a reply when replyId is given; the answer is the new comment's id. */
    @JvmStatic
    fun sendComment(articleId: String?, content: String?, replyId: String?, callback: ResponseCallback<String>) =
        post("comment/add", mapOf("id" to articleId, "content" to content, "replyid" to replyId), STRING, callback)

    /**
     * Another name for sendComment.
     */
    @JvmStatic
    fun postComment(articleId: String?, content: String?, replyId: String?, callback: ResponseCallback<String>) =
        sendComment(articleId, content, replyId, callback)

    /**
     * The callback typed with out String? is cast to ResponseCallback<String>; because of generic
     * erasure, the cast only relabels the same object and checks nothing at run time.
     */
    @JvmStatic
    fun publishComment(articleId: String?, content: String?, replyId: String?, callback: ResponseCallback<out String?>) =
        sendComment(articleId, content, replyId, callback as ResponseCallback<String>)

    /** Deletes a comment; the answer is the article's comment count after it. */
    @JvmStatic
    fun deleteComment(commentId: String?, callback: ResponseCallback<out Int?>) =
        post("comment/delete", mapOf("commentid" to commentId), FastJsonObjectParser(Int::class.javaObjectType), callback as ResponseCallback<Int>)

    /**
     * Posts the comment's id under "commentid" to comment/praise; praiseComment and
     * toggleCommentLike below forward here.
     */
    @JvmStatic
    fun likeComment(commentId: String?, callback: ResponseCallback<out String?>) =
        post("comment/praise", mapOf("commentid" to commentId), STRING, callback as ResponseCallback<String>)

    /**
     * Another name for likeComment.
     */
    @JvmStatic
    fun praiseComment(commentId: String?, callback: ResponseCallback<String>) = likeComment(commentId, callback)

    /**
     * Another name for likeComment.
     */
    @JvmStatic
    fun toggleCommentLike(commentId: String?, callback: ResponseCallback<String>) = likeComment(commentId, callback)

    /** Reports a comment (type "2") or another content type for a reason. */
    @JvmStatic
    fun reportComment(id: String?, reason: String?, type: String?, callback: ResponseCallback<out String?>) =
        post("comment/report", mapOf("id" to id, "reason" to reason, "type" to type), STRING, callback as ResponseCallback<String>)

    /**
     * report and reportContent both forward to reportComment, so every content type goes to
     * comment/report.
     */
    @JvmStatic
    fun report(id: String?, reason: String?, type: String?, callback: ResponseCallback<out String?>) = reportComment(id, reason, type, callback)

    @JvmStatic
    fun reportContent(id: String?, reason: String?, type: String?, callback: ResponseCallback<String>) = reportComment(id, reason, type, callback)

    // ---------------------------------------------------------------- topics

    private fun prefs() = ActivityStack.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The topics this user chose lately, newest first. */
    @JvmStatic
    fun getLocalTopics(): List<String> {
        // No stored value gives a new empty list, and a null result from parseArray does too.
        val json = prefs().getString(KEY_TOPICS, null) ?: return ArrayList()
        return JSON.parseArray(json, String::class.java) ?: ArrayList()
    }

    @JvmStatic
    fun recordTopicUse(name: String?) {
        // A null or empty name returns at once, and nothing is written.
        if (name.isNullOrEmpty()) return
        // Copied into a new ArrayList because the list is then changed in place.
        val topics = ArrayList(getLocalTopics())
        // Removing the name and then inserting it at index 0 moves a reused topic to the front
        // without a duplicate: stored [a, b, c], using b gives [a, c] and then [b, a, c].
        topics.remove(name)
        topics.add(0, name)
        // With 10 names already stored, a new name makes 11, so the last, least recently used name
        // is dropped.
        while (topics.size > MAX_LOCAL_TOPICS) topics.removeAt(topics.size - 1)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getLocalTopics call right after already sees the new order.
        prefs().edit().putString(KEY_TOPICS, JSON.toJSONString(topics)).apply()
    }

    /**
     * Parsed into TopicBean items, as is searchTopics below.
     */
    @JvmStatic
    fun fetchServerTopics(callback: ResponseCallback<List<TopicBean>>) =
        get("topic/list", emptyMap(), FastJsonArrayParser(TopicBean::class.java), callback)

    @JvmStatic
    fun searchTopics(keyWord: String?, callback: ResponseCallback<List<TopicBean>>) =
        get("topic/search", mapOf("keyword" to keyWord), FastJsonArrayParser(TopicBean::class.java), callback)

    /**
     * The ride blog editor's requests: draft, text check, the chosen tracks' figures and points,
     * publication, and an article's details.
     */
    object ArticleApi {

        // The one article/detail request; requestArticleDetails reaches it too.
        @JvmStatic
        fun getArticleDetails(id: String?, callback: ResponseCallback<ArticleDetailsBean>) =
            get("article/detail", mapOf("id" to id), FastJsonObjectParser(ArticleDetailsBean::class.java), callback)

        // The draft is parsed into a RideBlogCreateBean, the same type that publish sends.
        @JvmStatic
        fun getDraftDetail(draftId: String?, callback: ResponseCallback<RideBlogCreateBean>) =
            get("rideblog/draft", mapOf("id" to draftId), FastJsonObjectParser(RideBlogCreateBean::class.java), callback)

        /** Checks a text for words that may not be published; an error carries the reason. */
        @JvmStatic
        fun checkText(text: String?, callback: ResponseCallback<String>) =
            post("text/check", mapOf("text" to text), STRING, callback)

        // The track ids are joined with commas, so ["12", "15"] becomes "12,15". A null list
        // leaves tracks out, while an empty list sends "".
        @JvmStatic
        fun getTrackInfo(sn: String?, trackIds: List<String>?, callback: ResponseCallback<RideBlogTrackInfo>) =
            get("rideblog/track_info", mapOf("sn" to sn, "tracks" to trackIds?.joinToString(",")),
                FastJsonObjectParser(RideBlogTrackInfo::class.java), callback)

        /** The points of each chosen track: an array of arrays of points. */
        @JvmStatic
        fun getTrackList(sn: String?, trackIds: List<String>?, callback: ResponseCallback<String>) =
            get("rideblog/track_list", mapOf("sn" to sn, "tracks" to trackIds?.joinToString(",")), STRING, callback)

        /** Publishes a ride blog; the pictures must already be uploaded (URLs). */
        @JvmStatic
        fun publish(blog: RideBlogCreateBean, callback: ResponseCallback<String>) {
            // Keeps only entries that start with "http": of one uploaded URL and one local file
            // path, only the URL is sent, and the local path is dropped without an error.
            val pictures = blog.pics.filter { it.startsWith("http") }
            // imgs goes as a JSON array text, tracks as comma-joined ids, each coordinate as
            // "lat,lng" text and each date through toString(); a null value such as a missing id
            // is left out by post.
            post(
                "rideblog/publish", mapOf(
                    "id" to blog.id,
                    "title" to blog.title,
                    "content" to blog.content,
                    "imgs" to JSON.toJSONString(pictures),
                    "sn" to blog.carSn,
                    "tracks" to blog.selectedTracks.joinToString(","),
                    "startlocation" to blog.startlocation,
                    "endlocation" to blog.endlocation,
                    "startcoordinate" to "${blog.startLat},${blog.startLng}",
                    "endcoordinate" to "${blog.endLat},${blog.endLng}",
                    "startdate" to blog.startdate.toString(),
                    "enddate" to blog.enddate.toString()
                ), STRING, callback
            )
        }
    }
}
