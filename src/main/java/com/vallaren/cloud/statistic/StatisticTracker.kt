/*
 * Turns community, circle, topic, Q&A and device actions into analytics records. Each public
 * method fixes a page path and event name, pairs the caller's values with fixed keys, and hands
 * them to one of two private helpers. send goes through EventTracker.trackEvent and click goes
 * through EventTracker.trackClick, so the helper chosen decides the kind of record. Both read the
 * shared tracking flag first, so while a page has switched it off every call here is dropped.
 * Booleans become the text codes "1"/"2" or "1"/"0" before sending.
 */
package com.vallaren.cloud.statistic

import android.content.Context
import androidx.collection.ArrayMap

/**
 * 社区、圈子、问答等页面的埋点
 *
 * Every method records one event through EventTracker (so nothing is sent before the licence is
 * agreed): the page path, the event name and the caller's values. An id or type may be a number
 * or text, as the beans give it.
 */
object StatisticTracker {

    /**
     * Points back to the object itself, so Java callers reach the same methods and the same
     * tracking flag through StatisticTracker.tracker as through instance.
     */
    @JvmField
    val tracker: StatisticTracker = this

    @JvmField
    val instance: StatisticTracker = this

    /** Set to false by a page that tracks nothing while it is shown. */
    private var tracking = true

    /**
     * Only this method writes the flag, so a page that turns it off must turn it back on. Until
     * then every send and click returns early.
     */
    fun setTracking(enabled: Boolean) {
        tracking = enabled
    }

    /**
     * Builds a fresh map per call in the order the pairs are given. A key repeated in params keeps
     * its last value, and null values are kept in the map, not skipped.
     */
    private fun send(page: String, event: String, vararg params: Pair<String, Any?>) {
        if (!tracking) return
        val map = ArrayMap<String, Any?>()
        for ((k, v) in params) {
            map[k] = v
        }
        EventTracker.trackEvent(page, event, map)
    }

    /**
     * Same as send, but the record is a click through EventTracker.trackClick.
     */
    private fun click(page: String, event: String, vararg params: Pair<String, Any?>) {
        if (!tracking) return
        val map = ArrayMap<String, Any?>()
        for ((k, v) in params) {
            map[k] = v
        }
        EventTracker.trackClick(page, event, map)
    }

    // ==================== 内容 ====================

    fun trackEvent(event: String, target: Any?) = send("NiuBBS/article", event, "id" to target)

    /**
     * id and type go under "id" and "articletype", the pair most content events here share.
     */
    fun trackEvent(event: String, id: Any?, type: Any?) = send("NiuBBS/article", event, "id" to id, "articletype" to type)

    /**
     * Fixes the event name to "exitEdit"; the overload below lets the caller choose it.
     */
    fun trackArticleEvent(id: Any?, type: Any?) = send("NiuBBS/article", "exitEdit", "id" to id, "articletype" to type)

    fun trackArticleEvent(event: String, id: Any?, type: Any?) = send("NiuBBS/article", event, "id" to id, "articletype" to type)

    fun track(event: String, id: Any?, type: Any?) = send("NiuBBS/article", event, "id" to id, "articletype" to type)

    /**
     * value goes under "value", sent ahead of the id and type.
     */
    fun track(event: String, value: Any?, id: Any?, type: Any?) =
        send("NiuBBS/article", event, "value" to value, "id" to id, "articletype" to type)

    fun trackDuration(event: String, seconds: Any?, id: Any?, type: Any?) =
        send("NiuBBS/article", event, "duration" to seconds, "id" to id, "articletype" to type)

    /**
     * Records a click, while trackEvent with the same arguments records an event.
     */
    fun trackAction(event: String, id: Any?, type: Any?) = click("NiuBBS/article", event, "id" to id, "articletype" to type)

    fun trackInteraction(event: String, id: Any?, type: Any?) = click("NiuBBS/article", event, "id" to id, "articletype" to type)

    fun trackPostAction(event: String, id: Any?, type: Any?) = click("NiuBBS/article", event, "id" to id, "articletype" to type)

    fun trackContentAction(event: String, id: Any?, type: Any?) = click("NiuBBS/article", event, "id" to id, "articletype" to type)

    fun trackFromExternal(id: Any?) = send("NiuBBS/article", "fromExternal", "id" to id)

    /**
     * position is sent as an Int under "position", on the NiuBBS/main path rather than the article
     * path.
     */
    fun trackArticleExposure(id: Any?, position: Int) = send("NiuBBS/main", "articleExposure", "id" to id, "position" to position)

    fun trackActivityExposure(id: Any?, position: Int) = send("NiuBBS/main", "activityExposure", "id" to id, "position" to position)

    fun trackPublish(type: Int) = click("NiuBBS/article", "publish", "articletype" to type)

    fun trackActivityPublish() = click("NiuBBS/activity", "publish")

    /**
     * Sends the event "signUp" with an id; trackSignup below sends "signup" with a type, so the
     * two land as separate events.
     */
    fun trackActivitySignUp(id: Any?) = click("NiuBBS/activity", "signUp", "id" to id)

    fun trackSignup(type: Any?) = click("NiuBBS/activity", "signup", "type" to type)

    /**
     * Draft events use the NiuBBS/draft path, with source sent as an Int.
     */
    fun trackDraftPublish(id: Any?, type: Any?, source: Int) =
        click("NiuBBS/draft", "publish", "id" to id, "articletype" to type, "source" to source)

    fun trackDraftDelete(id: Any?, type: Any?, source: Int) =
        click("NiuBBS/draft", "delete", "id" to id, "articletype" to type, "source" to source)

    fun reportDraftDeleted(id: Any?, type: Any?, source: Int) = trackDraftDelete(id, type, source)

    fun trackReport(context: Context?, id: Any?, type: Any?, reason: Any?) =
        click("NiuBBS/social", "report", "id" to id, "articletype" to type, "reason" to reason)

    /**
     * Uses the event name "reportUser" with userId, which keeps user reports apart from the
     * content "report" event.
     */
    fun trackReport(userId: Any?, reason: Any?) = click("NiuBBS/social", "reportUser", "userId" to userId, "reason" to reason)

    /** result is "1" on success and "2" on failure, like EventTracker's share results. */
    fun trackShare(id: Any?, type: Any?, success: Boolean, platform: String?) =
        click("NiuBBS/social", "shareResult", "id" to id, "articletype" to type, "result" to if (success) "1" else "2", "platform" to platform)

    fun trackShareResult(id: Any?, type: Any?, success: Boolean, platform: String?) = trackShare(id, type, success, platform)

    // ==================== 用户 ====================

    fun trackUserEvent(event: String, userId: Any?) = click("NiuBBS/social", event, "userId" to userId)

    /**
     * As in trackUserEvent, the caller names the event and only userId is sent. trackBlackList,
     * trackFollow and trackFollowEvent below record the same shape.
     */
    fun trackUserAction(event: String, userId: Any?) = click("NiuBBS/social", event, "userId" to userId)

    fun trackBlackList(event: String, userId: Any?) = click("NiuBBS/social", event, "userId" to userId)

    fun trackFollow(event: String, userId: Any?) = click("NiuBBS/social", event, "userId" to userId)

    fun trackFollowEvent(event: String, userId: Any?) = click("NiuBBS/social", event, "userId" to userId)

    fun recommendUserClick(userId: Any?) = click("NiuBBS/main", "recommendUser", "userId" to userId)

    fun trackUserAvatarClick(source: Int) = click("NiuBBS/social", "avatarClick", "source" to source)

    fun trackPersonalCardShare() = click("NiuBBS/social", "personalCardShare")

    // ==================== 圈子 ====================

    fun trackCircleEvent(event: String, circleId: Any?) = click("NiuBBS/circle", event, "id" to circleId)

    fun trackCircleAction(event: String, circleId: Any?) = click("NiuBBS/circle", event, "id" to circleId)

    fun trackGroupAction(event: String, circleId: Any?) = click("NiuBBS/circle", event, "id" to circleId)

    /**
     * add picks the event name: true gives "addManager", false gives "removeManager".
     */
    fun trackCircleManager(userId: Any?, circleId: Any?, add: Boolean) =
        click("NiuBBS/circle", if (add) "addManager" else "removeManager", "userId" to userId, "id" to circleId)

    /**
     * pass true sends result "1" and false sends "2"; postId goes under "id".
     */
    fun trackApplyReview(userId: Any?, postId: Any?, pass: Boolean) =
        click("NiuBBS/circle", "applyReview", "userId" to userId, "id" to postId, "result" to if (pass) "1" else "2")

    /**
     * flag is passed through under "result" exactly as given, whereas trackShare turns a Boolean
     * into "1" or "2".
     */
    fun trackCircleShare(circleId: Any?, flag: Any?, platform: String?) =
        click("NiuBBS/circle", "share", "id" to circleId, "result" to flag, "platform" to platform)

    fun trackCircleEntry(source: Int) = click("NiuBBS/circle", "entry", "source" to source)

    fun reportCircleClick(source: Int) = click("NiuBBS/circle", "click", "source" to source)

    fun trackJoinClick(source: Int) = click("NiuBBS/circle", "joinClick", "source" to source)

    fun trackSubmit() = click("NiuBBS/circle", "submitCreate")

    fun trackCircleTabClick() = click("NiuBBS/main", "circleTab")

    fun trackCityHotTabClick() = click("NiuBBS/main", "cityHotTab")

    fun trackRecommendCircleClicked(id: Any?, name: String?) = click("NiuBBS/circle", "recommendClick", "id" to id, "name" to name)

    fun trackSearchCircleSelected(id: Any?, name: String?) = click("NiuBBS/circle", "searchSelect", "id" to id, "name" to name)

    fun trackRecommendCircleMoreClick() = click("NiuBBS/circle", "recommendMore")

    // ==================== 话题 / 专辑 / 首页 ====================

    fun topicEvent(event: String, topicId: Any?, title: String?) = click("NiuBBS/topic", event, "id" to topicId, "content" to title)

    /**
     * success true gives result "1" and false gives "2"; the title goes under "content".
     */
    fun topicShareEvent(topicId: Any?, title: String?, success: Boolean, platform: String?) =
        click("NiuBBS/topic", "shareResult", "id" to topicId, "content" to title, "result" to if (success) "1" else "2", "platform" to platform)

    fun trackTopicClick(source: Int) = click("NiuBBS/topic", "click", "source" to source)

    fun trackHotTopicClick(id: Any?, title: String?) = click("NiuBBS/topic", "hotClick", "id" to id, "content" to title)

    fun trackAlbumList(fromType: Any?, albumId: Any?, title: String?) =
        send("NiuBBS/album", "list", "source" to fromType, "id" to albumId, "title" to title)

    fun trackAlbumArticleClick(id: Any?, title: String?) = click("NiuBBS/album", "articleClick", "id" to id, "title" to title)

    fun trackAlbumMoreClick(title: String?) = click("NiuBBS/album", "more", "title" to title)

    fun trackBannerClick(id: Any?, link: String?) = click("NiuBBS/main", "banner", "id" to id, "link" to link)

    fun shortcutClick(title: String?, link: String?) = click("NiuBBS/main", "shortcut", "title" to title, "link" to link)

    fun onSearchResultTabSelected(title: String?) = click("NiuBBS/search", "resultTab", "title" to title)

    fun trackSearchClick() = click("NiuBBS/qa", "search")

    // ==================== 问答 ====================

    fun onQaFeedShow(qaId: Any?) = send("NiuBBS/qa", "feedShow", "id" to qaId)

    /**
     * The shown events are sent as events, while the Q&A taps below are clicks.
     */
    fun onQaAnswerShow(qaId: Any?) = send("NiuBBS/qa", "answerShow", "id" to qaId)

    fun onQaSearch(content: String?) = click("NiuBBS/qa", "searchContent", "content" to content)

    fun trackQaMainShow() = send("NiuBBS/qa", "show")

    fun trackQaCategoryClick(title: String?) = click("NiuBBS/qa", "categoryClick", "title" to title)

    fun trackCategoryClick() = click("NiuBBS/qa", "category")

    fun trackAskButtonClick() = click("NiuBBS/qa", "ask")

    fun trackPopupAskClick() = click("NiuBBS/qa", "popupAsk")

    fun trackPopupServiceClick() = click("NiuBBS/qa", "popupService")

    /**
     * The tab events carry no values; the tab is told only by the event name tab1, tab2 or tab3.
     */
    fun trackFirstTabClick() = click("NiuBBS/qa", "tab1")

    fun trackSecondTabClick() = click("NiuBBS/qa", "tab2")

    fun trackThirdTabClick() = click("NiuBBS/qa", "tab3")

    /**
     * seconds goes under "duration", here with a category in place of an id.
     */
    fun trackStayTime(seconds: Any?, category: String?) = send("NiuBBS/qa", "stayTime", "duration" to seconds, "category" to category)

    // ==================== 设备 ====================

    fun trackBindFailed(code: String, msg: String) = send("Bind", "bindResult", "result" to "2", "msgCode" to code, "msg" to msg)

    /**
     * Shares the event name bindResult with trackBindFailed, which sends result "2". Here result
     * is "1", and each Boolean becomes "1" or "0". For example, isMaster true and isFirstBind
     * false send isMaster "1" and isFirst "0", plus the type text.
     */
    fun trackBindSucceeded(isMaster: Boolean, isFirstBind: Boolean, type: String) =
        send("Bind", "bindResult", "result" to "1", "isMaster" to if (isMaster) "1" else "0", "isFirst" to if (isFirstBind) "1" else "0", "type" to type)

    /**
     * The dialog's showing is an event, while confirm and cancel below are clicks. Each of the
     * three sends sn under the key "sn".
     */
    fun trackOtaNewVersionDialogShow(sn: String?) = send("OTA", "newVersionDialogShow", "sn" to sn)

    fun trackOtaNewVersionDialogConfirm(sn: String?) = click("OTA", "newVersionDialogConfirm", "sn" to sn)

    fun trackOtaNewVersionDialogCancel(sn: String?) = click("OTA", "newVersionDialogCancel", "sn" to sn)
}
