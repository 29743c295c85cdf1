/*
 * Starts the app's screens from one stateless object whose methods are called statically from
 * Kotlin and Java alike. A call either forwards to IntentUtils, AppNavigator, ActivityStack or a
 * target activity's own start method, or builds an intent through the private helpers start and
 * startWithBundle, which create the intent, apply the caller's extras and launch it in a single
 * step. Many public methods are aliases that forward their arguments unchanged to another method
 * here, so they share its null checks and extras. Nullable string arguments are mostly turned into
 * empty strings before they are stored, and a few entry points return early on a null context or
 * an empty id. The methods that take a request code use startActivityForResult on the caller's
 * Activity, so the result comes back to that activity.
 */
package com.vallaren.cloud.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.modules.achievement.MedalDetailsActivity
import com.vallaren.cloud.modules.achievement.MyAchievementActivity
import com.vallaren.cloud.modules.carble.CarBleSensingKeySettingsActivity
import com.vallaren.cloud.modules.community.circle.activity.RecommendCircleActivity
import com.vallaren.cloud.modules.community.draft.DraftBoxActivity
import com.vallaren.cloud.modules.dashboard.DashboardMainActivity
import com.vallaren.cloud.modules.niucare.NiuCareAppointmentSuccessActivity
import com.vallaren.cloud.modules.niucare.NiuCareReservationFailActivity
import com.vallaren.cloud.modules.niucare.NiuCareServiceProgressActivity
import com.vallaren.cloud.modules.pocket.NiuCardDetailActivity
import com.vallaren.cloud.modules.pocket.NiuCardDetailMaintenanceActivity
import com.vallaren.cloud.modules.pocket.NiuCareCouponShopActivity
import com.vallaren.cloud.modules.pocket.PickNiuCouponActivity
import com.vallaren.cloud.modules.recorder.DrivingRecorderConnectionActivity
import com.vallaren.cloud.modules.rideblog.RideBlogBrowseActivity
import com.vallaren.cloud.modules.rideblog.RideBlogCommentDetailActivity
import com.vallaren.cloud.modules.rideblog.RideBlogCommentListActivity
import com.vallaren.cloud.modules.servicestore.ServiceStoreMainActivity
import com.vallaren.cloud.modules.washcar.WashCarBookingServiceActivity
import com.vallaren.cloud.modules.zone.ActivityBrowseActivity
import com.vallaren.cloud.modules.zone.ArticleBrowseActivity
import com.vallaren.cloud.modules.zone.MomentBrowseActivity
import com.vallaren.cloud.modules.zone.ZoneCreateArticleActivity
import com.vallaren.cloud.modules.zone.ZoneFollowActivity
import com.vallaren.cloud.modules.community.myself.NiutronZoneMainActivity
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import java.io.Serializable

/**
 * The navigator of the community zone, ride blog, NIU Care, wash car and pocket screens, and a
 * few main page cards. The screens shared with [AppNavigator] go through it.
 */
object Navigator {

    /**
     * Log tag for the two entry points that only log, openPoi and toSelectBookTimeForResult.
     */
    private const val TAG = "Navigator"

    // ---------------------------------------------------------------- intents

    @JvmStatic
    fun createIntent(context: Context, targetClass: Class<*>): Intent = IntentUtils.createIntent(context, targetClass)

    /**
     * Builds the intent from an existing Bundle through IntentUtils.createIntentWithBundle without
     * starting it.
     */
    @JvmStatic
    fun createIntent(context: Context, targetClass: Class<*>, bundle: Bundle): Intent =
        IntentUtils.createIntentWithBundle(context, targetClass, bundle)

    /**
     * Does the same as the Bundle overload of createIntent; both names call the same IntentUtils
     * method.
     */
    @JvmStatic
    fun buildIntent(context: Context, targetClass: Class<*>, bundle: Bundle): Intent =
        IntentUtils.createIntentWithBundle(context, targetClass, bundle)

    /**
     * The extras lambda runs with the new intent as its receiver, so callers write putExtra
     * directly. The default empty lambda gives a plain start with no extras.
     */
    private fun start(context: Context, targetClass: Class<*>, extras: Intent.() -> Unit = {}) {
        val intent = IntentUtils.createIntent(context, targetClass)
        // Extras have to be set before startActivity, because the started screen only receives
        // what the intent holds at the moment it is launched.
        intent.extras()
        context.startActivity(intent)
    }

    /**
     * Fills a fresh Bundle through the lambda and hands it to createIntentWithBundle, so the keys
     * travel in that bundle instead of being put on the intent one by one.
     */
    private fun startWithBundle(context: Context, targetClass: Class<*>, fill: Bundle.() -> Unit) {
        val bundle = Bundle()
        bundle.fill()
        context.startActivity(IntentUtils.createIntentWithBundle(context, targetClass, bundle))
    }

    // ---------------------------------------------------------------- app

    @JvmStatic
    fun toMainPage(context: Context) = IntentUtils.openMain(context)

    /**
     * LoginFlowHelper decides whether a login screen actually appears.
     */
    @JvmStatic
    fun gotoLogin(context: Context) = LoginFlowHelper.showLoginIfNeeded(context)

    /** A guide screen closed: the main page opens when it is not running any more. */
    @JvmStatic
    fun onActivityFinished(activity: Activity) = AppNavigator.afterFinish(activity)

    /**
     * The third argument to openOtaUpdate is fixed at 0 for every call made from here.
     */
    @JvmStatic
    fun startOtaUpdate(context: Context, car: CarManageBean) = IntentUtils.openOtaUpdate(context, car, 0)

    /**
     * The serial number is passed on as given, including null.
     */
    @JvmStatic
    fun openCarDetail(context: Context, sn: String?) = AppNavigator.openDeviceManager(context, sn)

    /**
     * A null sn is sent as an empty string, so the ranking page always receives a non-null value.
     */
    @JvmStatic
    fun openRankingList(context: Context, sn: String?) = IntentUtils.openCyclingRanking(context, sn ?: "")

    /** The service with an end date (the smart service) of the car. */
    @JvmStatic
    fun openDeadlinePage(context: Context, sn: String?, fromCard: Boolean) = AppNavigator.openSmartService(context, sn)

    /**
     * A null sn becomes "" under "sn", and darkMode travels as "extra_mode"; productType is not
     * put into the intent.
     */
    @JvmStatic
    fun openSmartKeyPage(context: Context, sn: String?, productType: String?, darkMode: Boolean) =
        start(context, CarBleSensingKeySettingsActivity::class.java) {
            putExtra("sn", sn ?: "")
            putExtra("extra_mode", darkMode)
        }

    /**
     * Only sn goes into the intent, under "sn", and it may be null.
     */
    @JvmStatic
    fun openBleDashboard(context: Context, sn: String?, name: String?, fromCard: Boolean) =
        start(context, DashboardMainActivity::class.java) { putExtra("sn", sn) }

    /** Leaves the dashboard. */
    @JvmStatic
    fun openDetail(context: Context) = ActivityStack.finishClass(DashboardMainActivity::class.java)

    /**
     * Has the same effect as openDetail: no screen starts, and ActivityStack finishes the
     * dashboard activity class.
     */
    @JvmStatic
    fun exitNavigation(context: Context) = ActivityStack.finishClass(DashboardMainActivity::class.java)

    @JvmStatic
    fun toDrivingRecorderHome(context: Context) = IntentUtils.openDvrMain(context)

    /**
     * A plain start with no extras.
     */
    @JvmStatic
    fun toDrivingRecorderConnect(context: Context) = start(context, DrivingRecorderConnectionActivity::class.java)

    // ---------------------------------------------------------------- web

    @JvmStatic
    @JvmOverloads
    fun openWebPage(context: Context, url: String?, title: String? = "") = AppNavigator.openWebPage(context, url, title)

    /**
     * Same target as openWebPage, but Java callers must always pass a title because there is no
     * overload.
     */
    @JvmStatic
    fun openWebView(context: Context, url: String?, title: String?) = AppNavigator.openWebPage(context, url, title)

    @JvmStatic
    @JvmOverloads
    fun toWebPage(context: Context, url: String?, title: String? = "") = AppNavigator.openWebPage(context, url, title)

    /**
     * Unlike openWebPage, no title is passed; openUrl and openWebLink both end in
     * AppNavigator.openUrl.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String?) = AppNavigator.openUrl(context, url)

    @JvmStatic
    fun openWebLink(context: Context, url: String?) = AppNavigator.openUrl(context, url)

    /** The usage description of a smart service coupon, a web page. */
    @JvmStatic
    fun toUseDescPage(context: Context, url: String?) = AppNavigator.openWebPage(context, url, "")

    // ---------------------------------------------------------------- images

    @JvmStatic
    fun openImagePreview(context: Context, imageUrl: String?, waterMark: Boolean) =
        IntentUtils.previewImage(context, imageUrl ?: "", waterMark)

    /**
     * A null list becomes an empty one, copied into an ArrayList for IntentUtils; the index is not
     * checked against the size, so null images with index 0 give an empty list at index 0.
     */
    @JvmStatic
    fun openImagePreview(context: Context, images: List<String>?, index: Int, waterMark: Boolean) =
        IntentUtils.showImagesWithWaterMark(context, ArrayList(images ?: emptyList()), index, waterMark)

    /**
     * The result comes back to activity with requestCode; a null imageUrl is sent as "".
     */
    @JvmStatic
    fun openImagePreview(
        activity: Activity, imageUrl: String?, showEdit: Boolean, showSave: Boolean, needCrop: Boolean,
        cropWidth: Int, cropHeight: Int, waterMark: Boolean, requestCode: Int
    ) = IntentUtils.previewImageForResult(
        activity, imageUrl ?: "", showEdit, showSave, needCrop, cropWidth, cropHeight, waterMark, requestCode
    )

    /** Preview of a drawable (a default head image) that can be replaced by an edited one. */
    @JvmStatic
    fun openImagePicker(
        activity: Activity, drawableRes: Int, showEdit: Boolean, needCrop: Boolean,
        cropWidth: Int, cropHeight: Int, requestCode: Int
    ) = IntentUtils.previewResourceImage(activity, drawableRes, showEdit, needCrop, cropWidth, cropHeight, requestCode)

    /**
     * Same as toImagePreview; neither passes a watermark flag, unlike the showImagesWithWaterMark
     * overload.
     */
    @JvmStatic
    fun openImageGallery(context: Context, images: List<String>?, index: Int) =
        IntentUtils.showImages(context, ArrayList(images ?: emptyList()), index)

    @JvmStatic
    fun toImagePreview(context: Context, images: List<String>?, index: Int) =
        IntentUtils.showImages(context, ArrayList(images ?: emptyList()), index)

    /**
     * The safe cast passes null when headView is null or is any View that is not an ImageView.
     */
    @JvmStatic
    fun openAvatarEdit(activity: Activity, headView: View?) =
        IntentUtils.openUserInfoInNewTask(activity, headView as? ImageView)

    // ---------------------------------------------------------------- zone: users

    /** A user's zone home page ("id" is the user id). */
    @JvmStatic
    fun openUserZone(context: Context, uid: String?) {
        // A null or empty uid starts nothing, so tapping a user with no id is silently ignored.
        if (uid.isNullOrEmpty()) return
        NiutronZoneMainActivity.start(context, uid)
    }

    /**
     * toUserZone, toUserHomePage and openUserPage all go through openUserZone and share its
     * empty-uid check.
     */
    @JvmStatic
    fun toUserZone(context: Context, uid: String?) = openUserZone(context, uid)

    @JvmStatic
    fun toUserHomePage(context: Context, uid: String?) = openUserZone(context, uid)

    @JvmStatic
    fun openUserPage(context: Context, uid: String?) = openUserZone(context, uid)

    /** Follow list of a user; [from] 1 for one's own zone, 2 for another user's. */
    @JvmStatic
    fun openFollowList(context: Context, uid: String?, from: Int) =
        startWithBundle(context, ZoneFollowActivity::class.java) {
            // Unlike openUserZone, a null uid does not stop the start; it is stored as "".
            putString("id", uid ?: "")
            putInt("from", from)
        }

    @JvmStatic
    fun openAchievement(context: Context) = start(context, MyAchievementActivity::class.java)

    @JvmStatic
    fun openMedalDetail(context: Context, medal: Any?, isMaster: Boolean) =
        startWithBundle(context, MedalDetailsActivity::class.java) {
            // A medal that is null or not Serializable is stored as a null value under
            // "extra_serializable".
            putSerializable("extra_serializable", medal as? Serializable)
            putBoolean("isMaster", isMaster)
        }

    // ---------------------------------------------------------------- zone: posts

    /** The zone article page ("from" true when opened from a zone home page). */
    @JvmStatic
    @JvmOverloads
    fun openArticleDetail(context: Context?, id: String?, fromZone: Boolean = false) {
        // Returns silently on a null context or a null or empty id; for example,
        // openArticleDetail(ctx, "") starts nothing.
        if (context == null || id.isNullOrEmpty()) return
        start(context, ArticleBrowseActivity::class.java) {
            putExtra("id", id)
            putExtra("from", fromZone)
        }
    }

    /**
     * Uses the default fromZone of false.
     */
    @JvmStatic
    fun openArticlePage(context: Context, id: String?) = openArticleDetail(context, id)

    @JvmStatic
    fun openArticle(context: Context, id: String?, fromZone: Boolean) = openArticleDetail(context, id, fromZone)

    /**
     * The video article goes to the same ArticleBrowseActivity as a text article.
     */
    @JvmStatic
    fun openVideoArticleDetail(context: Context?, id: String?, fromZone: Boolean) =
        openArticleDetail(context, id, fromZone)

    @JvmStatic
    fun toArticleDetail(context: Context, id: String?, fromZone: Boolean) = openArticleDetail(context, id, fromZone)

    @JvmStatic
    fun toPostDetail(context: Context, id: String?, fromZone: Boolean) {
        // Same guard as the article page except the context check, because context is non-null
        // here; moments open in MomentBrowseActivity.
        if (id.isNullOrEmpty()) return
        start(context, MomentBrowseActivity::class.java) {
            putExtra("id", id)
            putExtra("from", fromZone)
        }
    }

    /**
     * Pictures open as moments, through toPostDetail and its empty-id check.
     */
    @JvmStatic
    fun toPictureDetail(context: Context, id: String?, fromZone: Boolean) = toPostDetail(context, id, fromZone)

    @JvmStatic
    fun toActivityDetail(context: Context, id: String?, fromZone: Boolean) {
        // An empty id starts nothing; otherwise the event opens in ActivityBrowseActivity with the
        // same "id" and "from" keys as posts.
        if (id.isNullOrEmpty()) return
        start(context, ActivityBrowseActivity::class.java) {
            putExtra("id", id)
            putExtra("from", fromZone)
        }
    }

    @JvmStatic
    fun openRideBlogDetail(context: Context, id: String?, fromZone: Boolean) {
        // An empty id starts nothing; ride blogs use the same "id" and "from" keys as the zone
        // posts.
        if (id.isNullOrEmpty()) return
        start(context, RideBlogBrowseActivity::class.java) {
            putExtra("id", id)
            putExtra("from", fromZone)
        }
    }

    /** The post editor; with an article id it edits that article. */
    @JvmStatic
    fun openArticleEditor(context: Context?, id: String?) {
        // Only a null context stops the start; a missing id still opens the editor.
        if (context == null) return
        start(context, ZoneCreateArticleActivity::class.java) {
            // With no id the "id" key is absent rather than empty, so the editor receives no
            // article to edit.
            if (!id.isNullOrEmpty()) putExtra("id", id)
        }
    }

    /**
     * Videos use the same editor and id rule as articles.
     */
    @JvmStatic
    fun openVideoEditor(context: Context?, id: String?) = openArticleEditor(context, id)

    @JvmStatic
    fun writeArticle(context: Context, topicName: String?) =
        start(context, ZoneCreateArticleActivity::class.java) {
            // The topic is added only when non-empty, so a null topic opens a blank editor.
            if (!topicName.isNullOrEmpty()) putExtra("topicName", topicName)
        }

    /** A new post carrying a link. */
    @JvmStatic
    fun shareToMoment(context: Context, url: String?) =
        start(context, ZoneCreateArticleActivity::class.java) {
            // The link is added only when non-empty; with a null url the call behaves like
            // writeArticle with no topic.
            if (!url.isNullOrEmpty()) putExtra("url", url)
        }

    @JvmStatic
    fun openDrafts(context: Context) = DraftBoxActivity.start(context)

    /** A #topic# in a post: a new post under that topic. */
    @JvmStatic
    fun openTopic(context: Context, topicName: String?) = writeArticle(context, topicName)

    /**
     * openTopic, openTopicDetail and openTopicPage all end in writeArticle, so a topic tap opens
     * the editor prefilled with that topic.
     */
    @JvmStatic
    fun openTopicDetail(context: Context, topicName: String?) = writeArticle(context, topicName)

    @JvmStatic
    fun openTopicPage(context: Context, topicName: String?) = writeArticle(context, topicName)

    /** The given code has no screen for a place; the tap is only logged. */
    @JvmStatic
    fun openPoi(context: Context, poiId: String?, poi: String?) {
        // Nothing starts; both values are only written to the log.
        NiuLog.info(TAG, "openPoi $poiId $poi: no place screen")
    }

    /**
     * The 0 passed to RecommendCircleActivity.start is fixed for every call.
     */
    @JvmStatic
    fun openCityClub(context: Context) = RecommendCircleActivity.start(context, 0)

    // ---------------------------------------------------------------- comments

    @JvmStatic
    fun openCommentList(context: Context, articleId: String?) = toRideBlogComments(context, articleId)

    /**
     * openCommentList also lands here, so an article id is stored under the "blogId" key; a null
     * id becomes "".
     */
    @JvmStatic
    fun toRideBlogComments(context: Context, blogId: String?) =
        startWithBundle(context, RideBlogCommentListActivity::class.java) { putString("blogId", blogId ?: "") }

    @JvmStatic
    fun openCommentDetail(activity: Activity, articleId: String?, commentId: String?, requestCode: Int) {
        // The bundle is built by hand instead of through startWithBundle, because this page needs
        // startActivityForResult on the activity, not startActivity.
        val bundle = Bundle()
        bundle.putString("articleId", articleId ?: "")
        bundle.putString("commentId", commentId ?: "")
        activity.startActivityForResult(
            IntentUtils.createIntentWithBundle(activity, RideBlogCommentDetailActivity::class.java, bundle), requestCode
        )
    }

    /**
     * toCommentDetail, toCommentReplies and toCommentReplyPage all forward to openCommentDetail
     * with unchanged arguments.
     */
    @JvmStatic
    fun toCommentDetail(activity: Activity, articleId: String?, commentId: String?, requestCode: Int) =
        openCommentDetail(activity, articleId, commentId, requestCode)

    @JvmStatic
    fun toCommentReplies(activity: Activity, articleId: String?, commentId: String?, requestCode: Int) =
        openCommentDetail(activity, articleId, commentId, requestCode)

    @JvmStatic
    fun toCommentReplyPage(activity: Activity, articleId: String?, commentId: String?, requestCode: Int) =
        openCommentDetail(activity, articleId, commentId, requestCode)

    // ---------------------------------------------------------------- service stores, NIU Care, wash car

    @JvmStatic
    fun toStoreDetail(context: Context, id: Int, mode: String?) = IntentUtils.openServiceStoreDetail(context, id, mode)

    /**
     * The isPickMode overload calls a different IntentUtils method from the overload with only the
     * mode.
     */
    @JvmStatic
    fun toStoreDetail(context: Context, id: Int, mode: String?, isPickMode: Boolean) =
        IntentUtils.openServiceStoreDetailForPick(context, id, mode, isPickMode)

    @JvmStatic
    fun toServiceStoreList(context: Context, isPickMode: Boolean, orderType: Int, storeType: String?) =
        startWithBundle(context, ServiceStoreMainActivity::class.java) {
            putBoolean("isPickMode", isPickMode)
            putInt("orderType", orderType)
            // A null storeType defaults to "all"; a null from the caller never reaches the list
            // screen.
            putString("storeType", storeType ?: "all")
        }

    /** Service order progress ("from" 0 NIU Care, 1 wash car). */
    @JvmStatic
    fun startServiceProgress(context: Context, orderId: String?, from: Int) =
        start(context, NiuCareServiceProgressActivity::class.java) {
            // A null orderId is sent as ""; "from" selects NIU Care or wash car as described
            // above.
            putExtra("id", orderId ?: "")
            putExtra("from", from)
        }

    /**
     * An alias with the same arguments and extras.
     */
    @JvmStatic
    fun toServiceOrderProgress(context: Context, orderId: String?, from: Int) = startServiceProgress(context, orderId, from)

    /** The booking result page with the store id and the booked order. */
    @JvmStatic
    fun toReservationResultPage(context: Context, serviceStoreId: String?, order: Any?, from: Int) =
        start(context, NiuCareAppointmentSuccessActivity::class.java) {
            putExtra("serviceStore", serviceStoreId ?: "")
            // An order that is null or not Serializable is stored as null under "niuCareOrder".
            putExtra("niuCareOrder", order as? Serializable)
            putExtra("from", from)
        }

    /**
     * An alias of toReservationResultPage.
     */
    @JvmStatic
    fun toBookingSuccessResult(context: Context, serviceStoreId: String?, order: Any?, from: Int) =
        toReservationResultPage(context, serviceStoreId, order, from)

    /** The booking failure page; it can book again with the same car, store and coupon. */
    @JvmStatic
    fun toReservationFailedPage(
        context: Context, sn: String?, serviceStoreId: String?, serviceStoreName: String?, couponId: String?, from: Int
    ) = start(context, NiuCareReservationFailActivity::class.java) {
        // Every nullable string is stored as "" when null, so the failure page never receives null
        // text for these keys.
        putExtra("sn", sn ?: "")
        putExtra("serviceStoreId", serviceStoreId ?: "")
        putExtra("serviceStoreName", serviceStoreName ?: "")
        putExtra("couponId", couponId ?: "")
        putExtra("from", from)
    }

    /**
     * An alias of toReservationFailedPage.
     */
    @JvmStatic
    fun toBookingFailResult(
        context: Context, sn: String?, serviceStoreId: String?, serviceStoreName: String?, couponId: String?, from: Int
    ) = toReservationFailedPage(context, sn, serviceStoreId, serviceStoreName, couponId, from)

    /** The wash car booking page in modify mode for an existing booking. */
    @JvmStatic
    fun toChangeWashCarAppointment(
        context: Context, bookingId: String?, sn: String?, couponSkuId: String?, serviceId: String?
    ) = startWithBundle(context, WashCarBookingServiceActivity::class.java) {
        // The type is fixed at 1 for this entry, which the doc above describes as modify mode.
        putInt("type", 1)
        putString("booking_id", bookingId ?: "")
        putString("sn", sn ?: "")
        putString("couponSkuId", couponSkuId ?: "")
        putString("serviceId", serviceId ?: "")
    }

    /** Coupon choice for a booking; the page returns the coupon id under "data". */
    @JvmStatic
    fun toSelectCouponForResult(activity: Activity, record: Any?, couponSkuId: String?, from: Int, requestCode: Int) {
        // The intent is built directly instead of through start because the result must come back
        // to activity; only from and couponSkuId are sent.
        val intent = IntentUtils.createIntent(activity, PickNiuCouponActivity::class.java)
        intent.putExtra("from", from)
        intent.putExtra("id", couponSkuId ?: "")
        // The chosen coupon returns in the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Booking time choice. The given code has no time picker screen (the booking pages read
     * "bookTimeId" and "bookTimeLabel" from its result); the request is only logged.
     */
    @JvmStatic
    fun toSelectBookTimeForResult(activity: Activity, serviceStoreId: String?, type: Int, requestCode: Int) {
        // No activity starts, so no onActivityResult arrives for requestCode from this call.
        NiuLog.warn(TAG, "toSelectBookTimeForResult $serviceStoreId: no time picker screen")
    }

    /**
     * An alias with the same arguments, so it also only logs.
     */
    @JvmStatic
    fun toPickReservationTime(activity: Activity, serviceStoreId: String?, type: Int, requestCode: Int) =
        toSelectBookTimeForResult(activity, serviceStoreId, type, requestCode)

    // ---------------------------------------------------------------- pocket

    @JvmStatic
    fun toNiuCardDetail(context: Context, view: View?, level: Int) =
        start(context, NiuCardDetailActivity::class.java) { putExtra("CardLevel", level) }

    /**
     * A null sn or productType is sent as "".
     */
    @JvmStatic
    fun toWarrantyCardDetail(context: Context, view: View?, sn: String?, productType: String?) =
        start(context, NiuCardDetailMaintenanceActivity::class.java) {
            putExtra("sn", sn ?: "")
            putExtra("productType", productType ?: "")
        }

    /**
     * Opens the coupon shop with no extras.
     */
    @JvmStatic
    fun toClaimMorePage(context: Context, sn: String?) = start(context, NiuCareCouponShopActivity::class.java)
}
