package com.vallaren.cloud.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.MainActivityNew
import com.vallaren.cloud.main.carlocation.CarLocationActivity
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleConnectActivity
import com.vallaren.cloud.modules.carble.CarBlePairingActivity
import com.vallaren.cloud.modules.carlink.CarLinkBleCalibrateActivity
import com.vallaren.cloud.modules.carlink.CarLinkConnectActivity
import com.vallaren.cloud.modules.carlink.CarLinkRepairActivity
import com.vallaren.cloud.modules.carlinksettings.wificfg.CarWifiConfigActivity
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean
import com.vallaren.cloud.modules.carmanager.DeviceMsgNotificationSettingActivity
import com.vallaren.cloud.modules.community.album.AlbumListActivity
import com.vallaren.cloud.modules.community.article.ArticleEditActivity
import com.vallaren.cloud.modules.community.circle.activity.ManagerCircleActivity
import com.vallaren.cloud.modules.community.circle.activity.RecommendCircleActivity
import com.vallaren.cloud.modules.community.circleactivity.enrollment.HaveSignUpActivity
import com.vallaren.cloud.modules.community.detail.ActivititesDetailsActivity
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.cloud.modules.community.detail.CircleDetailActivity
import com.vallaren.cloud.modules.community.detail.MomentDetailActivity
import com.vallaren.cloud.modules.community.draft.DraftBoxActivity
import com.vallaren.cloud.modules.community.message.MsgFansActivity
import com.vallaren.cloud.modules.community.message.MsgLikeAndCommentActivity
import com.vallaren.cloud.modules.community.message.SystemMessageActivity
import com.vallaren.cloud.modules.community.myself.NiutronZoneMainActivity
import com.vallaren.cloud.modules.community.qa.QAMainActivity
import com.vallaren.cloud.modules.community.topic.TopicDetailsActivity
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.maintenance.bean.RepairBean
import com.vallaren.cloud.modules.recorder.DrivingRecorderConnectionActivity
import com.vallaren.cloud.modules.skate.binding.SkatePairingActivity
import com.vallaren.cloud.modules.zone.ZoneCreateArticleActivity
import com.vallaren.utils.ActivityStack
import app.url.ApiEndpoints
import place.StatusHolder

/**
 * The app's navigator: each method starts the screen its name says, with the extras that screen
 * reads. Where IntentUtils already has the start, the call goes through it, so both stay one path.
 * Methods are static for the Java callers.
 */
object AppNavigator {

    // ---------------------------------------------------------------- intents

    /** Adds FLAG_ACTIVITY_NEW_TASK when [context] is not an Activity; returns the same intent. */
    @JvmStatic
    fun prepareIntent(context: Context, intent: Intent): Intent = IntentUtils.ensureNewTask(context, intent)

    /** Same as [prepareIntent], for callers that start the intent themselves right after. */
    @JvmStatic
    fun launch(context: Context, intent: Intent) {
        // Nothing is started here. The only effect is ensureNewTask's change to intent, and its
        // return value is not used.
        IntentUtils.ensureNewTask(context, intent)
    }

    /**
     * Builds the same intent as IntentUtils.createIntent, with no extras.
     */
    @JvmStatic
    fun createIntent(context: Context, targetClass: Class<*>): Intent = IntentUtils.createIntent(context, targetClass)

    /** The bundle goes under the "bundle" extra, where the base activities read their arguments. */
    @JvmStatic
    fun createIntent(context: Context, targetClass: Class<*>, bundle: Bundle): Intent =
        IntentUtils.createIntentWithBundle(context, targetClass, bundle)

    /**
     * Same call as the bundle overload of createIntent, under another name.
     */
    @JvmStatic
    fun buildIntent(context: Context, targetClass: Class<*>, bundle: Bundle): Intent =
        IntentUtils.createIntentWithBundle(context, targetClass, bundle)

    /** Starts [intent] if something resolves it; false otherwise. */
    @JvmStatic
    fun startIntent(context: Context, intent: Intent): Boolean = IntentUtils.startResolvedIntent(context, intent)

    /**
     * The Boolean from IntentUtils.startIntentUri is returned as is, so the caller can choose a
     * fallback.
     */
    @JvmStatic
    fun openIntentUri(context: Context, intentUri: String): Boolean = IntentUtils.startIntentUri(context, intentUri)

    // ---------------------------------------------------------------- app state

    @JvmStatic
    fun hasMainActivity(): Boolean = ActivityStack.hasActivity(MainActivityNew::class.java)

    /**
     * Same check as hasMainActivity: both ask ActivityStack.hasActivity for MainActivityNew.
     */
    @JvmStatic
    fun isMainActivityRunning(): Boolean = ActivityStack.hasActivity(MainActivityNew::class.java)

    /** True while at least one activity of the app is started. */
    @JvmStatic
    fun isForeground(): Boolean = ActivityStack.getStartedCount() > 0

    /**
     * True while a screen that drives the Bluetooth connection itself is on top (pairing, car link
     * connect, calibration); the controller then leaves the reconnect to that screen.
     */
    @JvmStatic
    fun isOuterBusy(): Boolean {
        // With no top activity in ActivityStack the answer is false, so nothing holds back a
        // reconnect.
        val top = ActivityStack.getTopActivity() ?: return false
        // Two different CarLinkConnectActivity classes are checked: the imported carlink one and
        // the fully qualified carble one. Dropping either check would let that screen and the
        // controller drive the connection at once.
        return top is CarLinkConnectActivity
                || top is com.vallaren.cloud.modules.carble.CarLinkConnectActivity
                || top is CarBlePairingActivity
                || top is CarBleConnectActivity
                || top is CarLinkBleCalibrateActivity
                || top is SkatePairingActivity
    }

    /** Restarts the app from its launcher activity in a fresh task. */
    @JvmStatic
    fun restartApp() {
        // The Application is used because every activity is finished before the new start.
        val app = ActivityStack.getApplication()
        // When the package has no launch intent, the restart is skipped and the current activities
        // stay open.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return
        // NEW_TASK is required when starting from the Application. CLEAR_TASK removes anything
        // left of the old task, so the launcher activity is alone in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Finishing comes before the start, so the freshly started launcher activity is not among
        // those closed.
        ActivityStack.finishAll()
        app.startActivity(intent)
    }

    // ---------------------------------------------------------------- main page

    @JvmStatic
    fun startMainActivity(context: Context, index: Int) {
        // startMainActivity and openMainPage both pass the tab index to
        // IntentUtils.openMainWithIndex.
        IntentUtils.openMainWithIndex(context, index)
    }

    @JvmStatic
    fun openMainPage(context: Context, index: Int) {
        IntentUtils.openMainWithIndex(context, index)
    }

    /**
     * toMainActivity and toMainPage open the main page without a tab index, through
     * IntentUtils.openMain.
     */
    @JvmStatic
    fun toMainActivity(context: Context) {
        IntentUtils.openMain(context)
    }

    @JvmStatic
    fun toMainPage(context: Context) {
        IntentUtils.openMain(context)
    }

    /** After a flow's last screen closes: opens the main page when it is not running any more. */
    @JvmStatic
    fun afterFinish(context: Context) {
        // While a MainActivityNew is still in ActivityStack nothing is started.
        if (!hasMainActivity()) {
            // A plain intent with no extras, so no tab index is set here.
            val intent = Intent(context, MainActivityNew::class.java)
            // Without FLAG_ACTIVITY_NEW_TASK, Android rejects a start from the Application or a
            // service context.
            IntentUtils.ensureNewTask(context, intent)
            context.startActivity(intent)
        }
    }

    // ---------------------------------------------------------------- bind flow

    /** Closes the screens of the bind flow (scan, manual input, verify, success). */
    @JvmStatic
    fun finishAll() {
        // finishAll, finishFlow, reset, resetNavigation and onPageBack all make this one
        // IntentUtils.finishBindingActivities call.
        IntentUtils.finishBindingActivities()
    }

    @JvmStatic
    fun finishFlow() {
        IntentUtils.finishBindingActivities()
    }

    @JvmStatic
    fun reset() {
        IntentUtils.finishBindingActivities()
    }

    @JvmStatic
    fun resetNavigation() {
        IntentUtils.finishBindingActivities()
    }

    @JvmStatic
    fun onPageBack() {
        IntentUtils.finishBindingActivities()
    }

    /** A bind request was sent: the car list is fetched again. */
    @JvmStatic
    fun onBindSuccess() {
        // The current car is not changed here; setCurrentCarSn does that.
        CarManager.getInstance().refreshCarList()
    }

    /** Makes the car with [sn] the current car, when it is in the car list. */
    @JvmStatic
    fun setCurrentCarSn(context: Context, sn: String?) {
        // A null or empty sn leaves the current car as it is.
        if (sn.isNullOrEmpty()) return
        // An sn that getCarBySn cannot find also leaves the current car unchanged.
        val car = CarManager.getInstance().getCarBySn(sn) ?: return
        CacheManager.setCurrentCar(car)
    }

    @JvmStatic
    fun startScan(context: Context) {
        // startScan and openScanQrCode reach the same openScanAndBind. goToCarBind uses the
        // variant that waits for login and consent.
        IntentUtils.openScanAndBind(context)
    }

    @JvmStatic
    fun openScanQrCode(context: Context) {
        IntentUtils.openScanAndBind(context)
    }

    /** No car yet: the bind flow, after login and privacy consent. */
    @JvmStatic
    fun goToCarBind(context: Context) {
        IntentUtils.openScanAndBindAfterLogin(context)
    }

    @JvmStatic
    fun openGetCarPage(context: Context, type: String?) {
        // A null type becomes "", so the scan page always receives a string.
        IntentUtils.openScanAndBindWithType(context, type ?: "")
    }

    @JvmStatic
    fun startBindResult(context: Context, result: com.vallaren.cloud.bean.BindDeviceResult) {
        // The bind result is handed unchanged to the success page.
        IntentUtils.openDeviceBindingSuccess(context, result)
    }

    /** Unbinding as master goes through the verification code page with this action. */
    @JvmStatic
    fun openUnbindPage(context: Context, action: String) {
        IntentUtils.openSendVerifyCode(context, action)
    }

    /** After the unbind verification: the car list is fetched again and the main page shown. */
    @JvmStatic
    fun navigateAfterUnsubscribe(activity: Activity) {
        // The refresh is asked for first, then the main page is opened.
        CarManager.getInstance().refreshCarList()
        IntentUtils.openMain(activity)
    }

    @JvmStatic
    fun startUnbindCar(activity: Activity, car: CarManageBean?, deviceList: List<MyDeviceBean.Device?>?, requestCode: Int) {
        // Only forwards to openSharedDeviceList, so both names show
        // IntentUtils.openCarUnbindNotes.
        openSharedDeviceList(activity, car, deviceList, requestCode)
    }

    @JvmStatic
    fun openSharedDeviceList(activity: Activity, car: CarManageBean?, deviceList: List<MyDeviceBean.Device?>?, requestCode: Int) {
        // Without a car nothing opens, and no result comes back for requestCode.
        if (car == null) return
        // Null entries are dropped and the rest copied into a new ArrayList, while a null list
        // stays null. For example, [a, null, b] becomes [a, b].
        val list = deviceList?.let { ArrayList(it.filterNotNull()) }
        IntentUtils.openCarUnbindNotes(activity, car, list, requestCode)
    }

    // ---------------------------------------------------------------- web

    @JvmStatic
    @JvmOverloads
    fun openWebPage(context: Context, url: String?, title: String? = "") {
        // With @JvmOverloads, Java gets a two-argument form with title "", and a null title also
        // becomes "". The url goes through webUrlOf, so null gives "".
        IntentUtils.openWebUrlWithTitle(context, webUrlOf(url), title ?: "")
    }

    @JvmStatic
    fun openWebPageWithOptions(
        context: Context, url: String, showTitleBar: Boolean, title: String,
        showBack: Boolean, showTitle: Boolean, showClose: Boolean
    ) {
        // The url is unwrapped by webUrlOf, while the title and the five display flags pass
        // unchanged.
        IntentUtils.openWebUrlWithOptions(context, webUrlOf(url), showTitleBar, title, showBack, showTitle, showClose)
    }

    @JvmStatic
    fun openWebUrl(context: Context, url: String?) {
        // Opens with no title; the url is unwrapped the same way as in openWebPage.
        IntentUtils.openWebUrl(context, webUrlOf(url))
    }

    /**
     * showWebPage, toWebPage and startWebActivity are openWebPage under other names.
     */
    @JvmStatic
    fun showWebPage(context: Context, url: String?, title: String?) = openWebPage(context, url, title)

    @JvmStatic
    fun toWebPage(context: Context, url: String?, title: String?) = openWebPage(context, url, title)

    @JvmStatic
    fun startWebActivity(context: Context, url: String?, title: String?) = openWebPage(context, url, title)

    /** App links (niuapp://, special https links) go through DeepLinkRouter; others open in the web page. */
    @JvmStatic
    @JvmOverloads
    fun openUrl(context: Context, url: String?, title: String? = "") {
        // A null or empty url opens nothing, neither an app route nor a web page.
        if (url.isNullOrEmpty()) return
        // Both tests must pass to stop here. A routable link that DeepLinkRouter fails to open
        // falls through to the web page.
        if (DeepLinkRouter.isRoutableUrl(url) && DeepLinkRouter.openUrl(context, url, "")) return
        // Non-routable links, and routable ones that failed, open in the in-app web page with the
        // title.
        openWebPage(context, url, title)
    }

    @JvmStatic
    fun openWebRoute(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        // Passes true as the final flag and does not look at DeepLinkRouter's result, so unlike
        // openUrl there is no fallback.
        DeepLinkRouter.openUrlWithOptions(context, url, "", true)
    }

    /** An ad link marked to open outside the app: the system browser. */
    @JvmStatic
    fun openLink(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        if (!IntentUtils.openBrowser(context, url)) {
            openWebUrl(context, url)
        }
    }

    /**
     * Returns openBrowser's answer without any fallback.
     */
    @JvmStatic
    fun openExternalBrowser(context: Context, url: String): Boolean = IntentUtils.openBrowser(context, url)

    /**
     * openProduct, openRoadsideAssistance and openTreasureMap all open the url in the in-app web
     * page with no title.
     */
    @JvmStatic
    fun openProduct(context: Context, url: String?) = openWebUrl(context, url)

    @JvmStatic
    fun openRoadsideAssistance(context: Context, url: String?) = openWebUrl(context, url)

    @JvmStatic
    fun openTreasureMap(context: Context, url: String?) = openWebUrl(context, url)

    /**
     * The care and battery addresses are read from ApiEndpoints on each call.
     */
    @JvmStatic
    fun openNiuCover(context: Context) = openWebUrl(context, ApiEndpoints.careServiceUrl())

    @JvmStatic
    fun openBatteryCover(context: Context) = openWebUrl(context, ApiEndpoints.batterySafeUrl())

    /** A niuapp://h5?url=... link opens the page it carries. */
    private fun webUrlOf(url: String?): String {
        // Returns "" rather than null, so IntentUtils always receives a string.
        if (url.isNullOrEmpty()) return ""
        if (url.startsWith("niuapp://h5", ignoreCase = true)) {
            return Uri.parse(url).getQueryParameter("url") ?: url
        }
        return url
    }

    // ---------------------------------------------------------------- documents

    @JvmStatic
    fun openUserAgreement(context: Context) = IntentUtils.openUserAgreement(context)

    /**
     * openUserAgreement, openAgreement and openServiceAgreement all open the same page.
     */
    @JvmStatic
    fun openAgreement(context: Context) = IntentUtils.openUserAgreement(context)

    @JvmStatic
    fun openServiceAgreement(context: Context) = IntentUtils.openUserAgreement(context)

    /**
     * The policy goes through IntentUtils.openPrivacy, while the two lists below use their own
     * IntentUtils entries.
     */
    @JvmStatic
    fun openPrivacyPolicy(context: Context) = IntentUtils.openPrivacy(context)

    /** The list of personal information the app collects. */
    @JvmStatic
    fun openInfoCollection(context: Context) = IntentUtils.openPrivacyDocument(context)

    /** The list of third parties the app shares data with. */
    @JvmStatic
    fun openThirdPartShare(context: Context) = IntentUtils.openPrivacyAndroidList(context)

    // ---------------------------------------------------------------- system settings

    @JvmStatic
    fun openAppSettings(context: Context) = IntentUtils.openAppDetailsSettings(context)

    /**
     * Same page as openAppSettings.
     */
    @JvmStatic
    fun openAppPermissionSettings(context: Context) = IntentUtils.openAppDetailsSettings(context)

    /**
     * The caller chooses the package, so this can open another app's details page.
     */
    @JvmStatic
    fun openAppDetailSettings(context: Context, packageName: String) =
        IntentUtils.openAppDetailsSettingsForPackage(context, packageName)

    /**
     * openAppStore and openAppMarket make the same call.
     */
    @JvmStatic
    fun openAppStore(context: Context) = IntentUtils.openAppMarket(context)

    @JvmStatic
    fun openAppMarket(context: Context) = IntentUtils.openAppMarket(context)

    @JvmStatic
    fun openLocationSettings(context: Context) = IntentUtils.openLocationSettings(context)

    /**
     * Needs an Activity, unlike the Context-based settings pages.
     */
    @JvmStatic
    fun requestEnableBluetooth(activity: Activity) = IntentUtils.requestEnableBluetooth(activity)

    /**
     * openBleSettings and toBluetoothSettings both need an Activity, while the Context overload
     * below builds its own intent.
     */
    @JvmStatic
    fun openBleSettings(activity: Activity) = IntentUtils.openBluetoothSettings(activity)

    @JvmStatic
    fun toBluetoothSettings(activity: Activity) = IntentUtils.openBluetoothSettings(activity)

    /**
     * The system Bluetooth settings from any context (the caller passes the Application). The two
     * flags are the caller's pairing and theme state; the system page takes neither.
     */
    @JvmStatic
    fun openBluetoothSettings(context: Context, forPairing: Boolean, darkMode: Boolean) {
        // Built here rather than through IntentUtils so that it can start from the Application.
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        // Added whatever the context type, since a non-activity context cannot start it otherwise.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A device without this settings screen throws, which is caught here.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // The same intent object is reused with the general settings action, so it keeps the
            // NEW_TASK flag.
            intent.action = Settings.ACTION_SETTINGS
            // If general settings cannot start either, the failure is swallowed and nothing opens.
            try {
                context.startActivity(intent)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * openWifiSettings and showWifiSettings make the same call.
     */
    @JvmStatic
    fun openWifiSettings(context: Context) = IntentUtils.openWifiSettings(context)

    @JvmStatic
    fun showWifiSettings(context: Context) = IntentUtils.openWifiSettings(context)

    /**
     * Needs an Activity for the contact picker; the call goes to IntentUtils unchanged.
     */
    @JvmStatic
    fun pickContact(activity: Activity) = IntentUtils.pickContact(activity)

    /**
     * A null or empty number returns false without calling IntentUtils; otherwise dialNumber's
     * answer is returned.
     */
    @JvmStatic
    fun startCall(context: Context, phoneNumber: String?): Boolean =
        !phoneNumber.isNullOrEmpty() && IntentUtils.dialNumber(context, phoneNumber)

    /** The app's notification settings page; the app details page before Android 8. */
    @JvmStatic
    fun openNotificationSettings(context: Context) {
        val intent: Intent
        // The per-app notification settings action exists from API 26, Android 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            // EXTRA_APP_PACKAGE names this app to the notification page.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package: uri selects this app's details page.
            intent.data = Uri.fromParts("package", context.packageName, null)
        }
        // Either intent may be started from a non-activity context.
        IntentUtils.ensureNewTask(context, intent)
        // If the chosen page cannot start, IntentUtils opens the app details page instead.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            IntentUtils.openAppDetailsSettings(context)
        }
    }

    /**
     * Same as openNotificationSettings.
     */
    @JvmStatic
    fun toNotificationSettings(context: Context) = openNotificationSettings(context)

    // ---------------------------------------------------------------- account and user

    /** The login page when not logged in (with the privacy consent first when it is missing). */
    @JvmStatic
    fun openLogin(context: Context) = LoginFlowHelper.showLoginIfNeeded(context)

    /**
     * Opens the page through IntentUtils.openAccountSecurity with no arguments of its own.
     */
    @JvmStatic
    fun openAccountSecurity(context: Context) = IntentUtils.openAccountSecurity(context)

    @JvmStatic
    fun openMyProfile(context: Context) = IntentUtils.openUserInfo(context)

    /**
     * A null headView, or one that is not an ImageView, reaches IntentUtils as null.
     */
    @JvmStatic
    fun toUserZone(activity: Activity, headView: View?) =
        IntentUtils.openUserInfoInNewTask(activity, headView as? ImageView)

    /** Another user's community home page. */
    @JvmStatic
    fun openUserZone(context: Context, uid: String?) {
        // A null or empty uid opens nothing.
        if (uid.isNullOrEmpty()) return
        NiutronZoneMainActivity.start(context, uid)
    }

    @JvmStatic
    fun startUserPage(activity: Activity?, uid: String?) {
        // A null activity opens nothing; otherwise the same checks as openUserZone apply.
        if (activity == null) return
        openUserZone(activity, uid)
    }

    /**
     * Opens the same user zone page as openUserZone.
     */
    @JvmStatic
    fun openUserTreasure(context: Context, uid: String?) = openUserZone(context, uid)

    // ---------------------------------------------------------------- community

    @JvmStatic
    fun openArticleDetail(context: Context, id: String?) {
        // The id must parse as an Int. "42" opens article 42, while null, "", "a1" or
        // "3000000000", which is beyond Int, return without opening.
        val articleId = id?.toIntOrNull() ?: return
        ArticleDetailActivity.open(context, articleId)
    }

    @JvmStatic
    fun openActivityDetail(context: Context, id: String?) {
        // Same parsing as openArticleDetail: a non-numeric id opens nothing.
        val activityId = id?.toIntOrNull() ?: return
        ActivititesDetailsActivity.start(context, activityId)
    }

    @JvmStatic
    fun openMomentDetail(context: Context, id: String?) {
        // Same parsing: a non-numeric id opens nothing.
        val momentId = id?.toIntOrNull() ?: return
        MomentDetailActivity.start(context, momentId)
    }

    @JvmStatic
    fun openTopicDetail(context: Context, id: String?) {
        // The topic starts with an empty second argument.
        val topicId = id?.toIntOrNull() ?: return
        TopicDetailsActivity.start(context, topicId, "")
    }

    @JvmStatic
    fun openTopicCollection(context: Context, id: String?) {
        // openTopicCollection and openAlbum(context, id) both open AlbumListActivity with the
        // parsed id.
        val albumId = id?.toIntOrNull() ?: return
        AlbumListActivity.launch(context, albumId)
    }

    @JvmStatic
    fun openAlbum(context: Context, id: String?) {
        val albumId = id?.toIntOrNull() ?: return
        AlbumListActivity.launch(context, albumId)
    }

    /** The driving recorder album. */
    @JvmStatic
    fun openAlbum(activity: Activity) = IntentUtils.openDrivingRecorderAlbum(activity)

    /** A new moment: the zone post editor. */
    @JvmStatic
    fun openCreateMoment(context: Context, id: String?) {
        context.startActivity(IntentUtils.createIntent(context, ZoneCreateArticleActivity::class.java))
    }

    @JvmStatic
    fun openCreateArticle(context: Context, id: String) {
        ArticleEditActivity.startNewArticle(context, 0)
    }

    @JvmStatic
    fun openCreateQuestion(context: Context) {
        ArticleEditActivity.startNewArticle(context, 0)
    }

    @JvmStatic
    fun openDrafts(context: Context) = DraftBoxActivity.start(context)

    @JvmStatic
    fun openGroupList(context: Context) = RecommendCircleActivity.start(context, 0)

    @JvmStatic
    fun openGroupDetail(context: Context, id: String?) {
        // A non-numeric circle id opens nothing.
        val circleId = id?.toIntOrNull() ?: return
        CircleDetailActivity.launch(context, circleId)
    }

    @JvmStatic
    fun openGroupFriends(context: Context, id: String?) {
        // Same circle id parsing, but it opens ManagerCircleActivity.
        val circleId = id?.toIntOrNull() ?: return
        ManagerCircleActivity.start(context, circleId)
    }

    @JvmStatic
    fun openActivitySignUpList(context: Context, id: String?) {
        // A non-numeric sign-up id opens nothing.
        val signUpId = id?.toIntOrNull() ?: return
        HaveSignUpActivity.start(context, signUpId)
    }

    /**
     * Likes and comments share MsgLikeAndCommentActivity through two start methods.
     */
    @JvmStatic
    fun openLikeMessages(context: Context) = MsgLikeAndCommentActivity.startLikes(context)

    @JvmStatic
    fun openCommentMessages(context: Context) = MsgLikeAndCommentActivity.startComments(context)

    @JvmStatic
    fun openFansMessages(context: Context) = MsgFansActivity.start(context)

    @JvmStatic
    fun openSystemMessages(context: Context) = SystemMessageActivity.start(context)

    /** The question list of a category; all categories when [id] is not a number. */
    @JvmStatic
    fun openQaPage(context: Context, name: String, id: String) {
        // For example, "12" opens category 12, while "" or "all" give null and open every category
        // under name.
        val categoryId = id.toIntOrNull()
        if (categoryId == null) {
            QAMainActivity.start(context, name)
        } else {
            QAMainActivity.start(context, name, categoryId)
        }
    }

    /**
     * A shared link to community content: 1 a moment, 2 an article, 3 an activity. False for
     * other types or an id that is not a number, so the caller falls back to the web page.
     */
    @JvmStatic
    fun openSharedContent(context: Context, id: String?, type: Int): Boolean {
        // A null or non-numeric id returns false before type is looked at.
        val contentId = id?.toIntOrNull() ?: return false
        // For example, ("7", 2) opens article 7 and returns true, while ("7", 4) opens nothing and
        // returns false.
        when (type) {
            1 -> MomentDetailActivity.start(context, contentId)
            2 -> ArticleDetailActivity.open(context, contentId)
            3 -> ActivititesDetailsActivity.start(context, contentId)
            else -> return false
        }
        // Reached only after one of the three starts.
        return true
    }

    // ---------------------------------------------------------------- messages

    @JvmStatic
    fun openMessageCenter(context: Context, index: Int) = IntentUtils.openMessageCenterWithIndex(context, index)

    /**
     * openCarMessage and openDeviceMessages make the same call, with a null sn becoming "".
     */
    @JvmStatic
    fun openCarMessage(context: Context, sn: String?) = IntentUtils.openCarMessage(context, sn ?: "")

    @JvmStatic
    fun openDeviceMessages(context: Context, sn: String?) = IntentUtils.openCarMessage(context, sn ?: "")

    /**
     * A null sn becomes "" before the settings page starts.
     */
    @JvmStatic
    fun toDeviceMessageSetting(context: Context, sn: String?) =
        DeviceMsgNotificationSettingActivity.start(context, sn ?: "")

    /** Customer support: the feedback page of the app navigator on the top activity. */
    @JvmStatic
    fun openSupport(context: Context) {
        // The top activity is used rather than context because showFeedback takes an Activity.
        // With none in ActivityStack, nothing opens.
        val top = ActivityStack.getTopActivity() ?: return
        AppNavigator2.getInstance().showFeedback(top)
    }

    // ---------------------------------------------------------------- car pages

    /** The manager page of the car with [sn] (the page matches the car's product type). */
    @JvmStatic
    fun openDeviceManager(context: Context, sn: String?) {
        // A null or empty sn opens nothing.
        if (sn.isNullOrEmpty()) return
        // The lookup decides which of the two manager routes is taken.
        val car = CarManager.getInstance().getCarBySn(sn)
        if (car == null) {
            // An sn that CarManager does not know goes to the generic manager page with only the
            // sn.
            IntentUtils.openCarManagerMain(context, sn)
            return
        }
        // A known car's bean lets AppNavigator2 choose the page.
        AppNavigator2.getInstance().openCarManager(context, car)
    }

    /**
     * openSnPage, openGpsSwitchPage and openCarDetail(context, sn) all go through
     * openDeviceManager.
     */
    @JvmStatic
    fun openSnPage(context: Context, sn: String?) = openDeviceManager(context, sn)

    @JvmStatic
    fun openGpsSwitchPage(context: Context, sn: String?) = openDeviceManager(context, sn)

    /** The garage, from the main page. */
    @JvmStatic
    fun openCarDetail(activity: Activity?) {
        // A null activity opens nothing.
        if (activity == null) return
        IntentUtils.openGarage(activity)
    }

    @JvmStatic
    fun openCarDetail(context: Context, sn: String?) = openDeviceManager(context, sn)

    /** The trip list of a car. */
    @JvmStatic
    fun startCarDetail(context: Context, sn: String?, selectMode: Boolean) =
        IntentUtils.openHistoryTrackRecord(context, sn ?: "", selectMode)

    /**
     * Like startCarDetail, but it also passes from to the trip list.
     */
    @JvmStatic
    fun openTrackHistory(context: Context, sn: String?, selectMode: Boolean, from: String) =
        IntentUtils.openHistoryTrackRecordFrom(context, sn ?: "", selectMode, from)

    /**
     * The track and ridingIdle pass unchanged, and a null sn becomes "".
     */
    @JvmStatic
    fun shareTrack(context: Context, sn: String?, track: CarTrackDetailsBean?, ridingIdle: Boolean) =
        IntentUtils.shareTrack(context, sn ?: "", track, ridingIdle)

    @JvmStatic
    fun openCyclingStatistics(context: Context, sn: String?) = IntentUtils.openCyclingStatistics(context, sn ?: "")

    @JvmStatic
    fun openRankList(context: Context, sn: String?) = IntentUtils.openCyclingRanking(context, sn ?: "")

    @JvmStatic
    fun openDeviceLocation(context: Context, sn: String?) {
        val intent = IntentUtils.createIntent(context, CarLocationActivity::class.java)
        // CarLocationActivity gets the sn as an "sn" extra, "" when it is null.
        intent.putExtra("sn", sn ?: "")
        context.startActivity(intent)
    }

    @JvmStatic
    fun openSmartExamine(context: Context, sn: String?) = IntentUtils.openSmartExamine(context, sn ?: "")

    @JvmStatic
    @JvmOverloads
    fun openSmartService(context: Context, sn: String?, isFamily: Boolean = false) =
        IntentUtils.openSmartServiceFrom(context, sn ?: "", isFamily)

    @JvmStatic
    fun openSnSetting(context: Context, sn: String?) = openSmartService(context, sn)

    @JvmStatic
    fun openServicePage(context: Context, sn: String?) = openSmartService(context, sn)

    /** The update page of the car with [sn]: FOTA, auto update or "no update" as the car supports. */
    @JvmStatic
    fun openOtaUpgrade(context: Context, sn: String?) {
        // A null or empty sn opens nothing.
        if (sn.isNullOrEmpty()) return
        val car = CarManager.getInstance().getCarBySn(sn)
        // An sn missing from CarManager falls back to openFotaUpdate with just the sn.
        if (car == null) {
            IntentUtils.openFotaUpdate(context, sn)
            return
        }
        // Uses request code 0, while the Activity overload below lets the caller choose one.
        IntentUtils.openOtaUpdate(context, car, 0)
    }

    @JvmStatic
    fun openOtaUpgrade(activity: Activity, car: CarManageBean?, requestCode: Int) {
        // A null car opens nothing.
        if (car == null) return
        IntentUtils.openOtaUpdate(activity, car, requestCode)
    }

    @JvmStatic
    fun startOtaUpgrade(context: Context, sn: String?) = openOtaUpgrade(context, sn)

    @JvmStatic
    fun startTirePressureActivity(context: Context, sn: String?) = IntentUtils.openTirePressure(context, sn)

    @JvmStatic
    fun openTempControl(context: Context, sn: String?) = IntentUtils.openTempCtl(context, sn ?: "")

    @JvmStatic
    fun openTempControlCare(context: Context, sn: String?) = IntentUtils.openTempCtlCareSetting(context, sn ?: "")

    /**
     * The state is passed unchanged along with the sn.
     */
    @JvmStatic
    fun startTempCtlActivity(context: Context, sn: String?, state: Int) =
        IntentUtils.openTempCtlWithState(context, sn ?: "", state)

    /**
     * openFamilyMembers and openManagerBinding make the same call.
     */
    @JvmStatic
    fun openFamilyMembers(context: Context, sn: String?, isMaster: Boolean) =
        IntentUtils.openFamily(context, sn ?: "", isMaster)

    @JvmStatic
    fun openManagerBinding(context: Context, sn: String?, isMaster: Boolean) =
        IntentUtils.openFamily(context, sn ?: "", isMaster)

    /**
     * openNfcKeys and startNfcKeyActivity are the same call, as are the two password key methods
     * below.
     */
    @JvmStatic
    fun openNfcKeys(context: Context, sn: String?) = IntentUtils.openFamilyNfcList(context, sn ?: "")

    @JvmStatic
    fun startNfcKeyActivity(context: Context, sn: String?) = IntentUtils.openFamilyNfcList(context, sn ?: "")

    @JvmStatic
    fun openPasswordKeys(context: Context, sn: String?) = IntentUtils.openFamilyPwdList(context, sn ?: "")

    @JvmStatic
    fun startPasswordKeyActivity(context: Context, sn: String?) = IntentUtils.openFamilyPwdList(context, sn ?: "")

    // battery

    @JvmStatic
    fun openBatteryDetail(context: Context, sn: String?) = IntentUtils.openBatteryDetails(context, sn ?: "")

    /**
     * Same page as openBatteryDetail.
     */
    @JvmStatic
    fun openBatteryInfo(context: Context, sn: String?) = IntentUtils.openBatteryDetails(context, sn ?: "")

    /**
     * The list entry opens IntentUtils.openBatteryDetailManager.
     */
    @JvmStatic
    fun openBatteryList(context: Context, sn: String?) = IntentUtils.openBatteryDetailManager(context, sn ?: "")

    @JvmStatic
    fun openChargingSettings(context: Context, sn: String?) = IntentUtils.openBatteryChargingSettings(context, sn ?: "")

    /**
     * All three values pass unchanged and cannot be null.
     */
    @JvmStatic
    fun openBatteryManager(context: Context, bmsId: String, belongSn: String, imgUrl: String) =
        IntentUtils.openNormalBatteryManager(context, bmsId, belongSn, imgUrl)

    // car link settings (the card names of the main page)

    @JvmStatic
    fun openCarLink(context: Context, sn: String?) = IntentUtils.openCarLinkStart(context, sn ?: "")

    /**
     * Same start as openCarLink(context, sn).
     */
    @JvmStatic
    fun toLinkStartPage(context: Context, sn: String?) = IntentUtils.openCarLinkStart(context, sn ?: "")

    /**
     * openSoundEffects and openStartupSound open the same sound page, and each pair below likewise
     * shares one call.
     */
    @JvmStatic
    fun openSoundEffects(context: Context, sn: String?) = IntentUtils.openCarLinkSound(context, sn ?: "")

    @JvmStatic
    fun openStartupSound(context: Context, sn: String?) = IntentUtils.openCarLinkSound(context, sn ?: "")

    @JvmStatic
    fun openDashboard(context: Context, sn: String?) = IntentUtils.openCarLinkAppearance(context, sn ?: "")

    @JvmStatic
    fun openAppearanceSettings(context: Context, sn: String?) = IntentUtils.openCarLinkAppearance(context, sn ?: "")

    @JvmStatic
    fun openCalibration(context: Context, sn: String?) = IntentUtils.openCarLinkRevise(context, sn ?: "")

    @JvmStatic
    fun openTuning(context: Context, sn: String?) = IntentUtils.openCarLinkRevise(context, sn ?: "")

    @JvmStatic
    fun openSecurity(context: Context, sn: String?) = IntentUtils.openCarLinkSafety(context, sn ?: "")

    @JvmStatic
    fun openSecurityCenter(context: Context, sn: String?) = IntentUtils.openCarLinkSafety(context, sn ?: "")

    @JvmStatic
    fun openTestArea(context: Context, sn: String?) = IntentUtils.openCarLinkBeta(context, sn ?: "")

    @JvmStatic
    fun openBetaTuning(context: Context, sn: String?) = IntentUtils.openCarLinkBeta(context, sn ?: "")

    @JvmStatic
    fun openLightEffects(context: Context, sn: String?) = IntentUtils.openLampEffect(context, sn ?: "")

    @JvmStatic
    fun openVehicleSettings(context: Context, sn: String?) = IntentUtils.openCarSetting(context, sn ?: "")

    // car link connection and Bluetooth pairing

    @JvmStatic
    fun openCarLinkConnect(context: Context, darkMode: Boolean) = IntentUtils.openCarLinkConnect(context, darkMode)

    /** After a pairing reset: the car link connect page, connecting at once when still connected. */
    @JvmStatic
    fun openCarLink(context: Context, isConnected: Boolean) =
        CarLinkConnectActivity.launch(context, autoStartConnect = isConnected)

    /**
     * Only the named argument is set, and every other launch option keeps its default.
     */
    @JvmStatic
    fun startPairGuide(context: Context, darkMode: Boolean) =
        CarLinkConnectActivity.launch(context, isDarkMode = darkMode)

    @JvmStatic
    fun startPairingActivity(context: Context, fromOutside: Boolean) =
        CarLinkConnectActivity.launch(context, fromOutside = fromOutside)

    @JvmStatic
    fun openMediaPair(activity: Activity?) {
        if (activity == null) return
        // Opens the car link connect page aimed at media Bluetooth.
        CarLinkConnectActivity.launch(activity, targetMediaBt = true)
    }

    /**
     * startBlePairing, openPairingPage and openBluetoothPage are one start.
     */
    @JvmStatic
    fun startBlePairing(context: Context, darkMode: Boolean) = CarBlePairingActivity.start(context, darkMode)

    @JvmStatic
    fun openPairingPage(context: Context, darkMode: Boolean) = CarBlePairingActivity.start(context, darkMode)

    @JvmStatic
    fun openBluetoothPage(context: Context, darkMode: Boolean) = CarBlePairingActivity.start(context, darkMode)

    /** The Bluetooth status on the riding page: connected and authorised, the connection page. */
    @JvmStatic
    fun toggleLightMode(context: Context, darkMode: Boolean) = CarBleConnectActivity.start(context, darkMode)

    /** The Bluetooth status on the riding page: connected but not authorised, the pairing page. */
    @JvmStatic
    fun toggleLightModeByBle(context: Context, darkMode: Boolean) = CarBlePairingActivity.start(context, darkMode)

    @JvmStatic
    fun openUnpairPage(context: Context, darkMode: Boolean) = CarLinkRepairActivity.start(context)

    @JvmStatic
    fun openCarHelp(context: Context, sn: String?) = IntentUtils.openConnectionGuide(context, false, false)

    /**
     * casting is always false here, while bottomIn comes from the caller.
     */
    @JvmStatic
    fun startBleHelp(context: Context, bottomIn: Boolean) = IntentUtils.openConnectionGuide(context, bottomIn, false)

    /**
     * startCarLinkHelp and the three-argument openQaPage make the same call.
     */
    @JvmStatic
    fun startCarLinkHelp(context: Context, bottomIn: Boolean, casting: Boolean) =
        IntentUtils.openConnectionGuide(context, bottomIn, casting)

    @JvmStatic
    fun openQaPage(context: Context, bottomIn: Boolean, casting: Boolean) =
        IntentUtils.openConnectionGuide(context, bottomIn, casting)

    /**
     * Opens the guide with casting true and bottomIn false.
     */
    @JvmStatic
    fun toLocalNaviHelp(context: Context) = IntentUtils.openConnectionGuide(context, false, true)

    // car Wi-Fi

    @JvmStatic
    fun openWifiConfig(context: Context, sn: String?) = IntentUtils.openCarWifiConfig(context, sn ?: "")

    /** Back to the car Wi-Fi page after a successful configuration. */
    @JvmStatic
    fun navigateBackWithSn(context: Context, sn: String?) = IntentUtils.openCarWifiConfig(context, sn ?: "")

    /** The car Wi-Fi edit form filled with [config] (its origin in [WifiConfigInfoBean.getFrom]). */
    @JvmStatic
    fun navigateBackWithConfig(context: Context, sn: String?, config: WifiConfigInfoBean) {
        // A null ssid, pwd or from becomes "". The fourth argument inverts isPhoneHotSport, so a
        // phone hotspot config passes false.
        CarWifiConfigActivity.startEdit(
            context, sn ?: "", config.ssid ?: "", config.pwd ?: "", !config.isPhoneHotSport, config.from ?: ""
        )
    }

    /**
     * Same as navigateBackWithConfig.
     */
    @JvmStatic
    fun startAddWifiActivity(context: Context, sn: String?, config: WifiConfigInfoBean) =
        navigateBackWithConfig(context, sn, config)

    // driving recorder

    @JvmStatic
    fun startDvrPage(context: Context) = IntentUtils.openDvrMain(context)

    /**
     * Same page as startDvrPage.
     */
    @JvmStatic
    fun startDvrTipsActivity(context: Context) = IntentUtils.openDvrMain(context)

    @JvmStatic
    fun startDvrConnectionActivity(context: Context) {
        // Started directly with no extras.
        context.startActivity(IntentUtils.createIntent(context, DrivingRecorderConnectionActivity::class.java))
    }

    @JvmStatic
    fun openHelp(context: Context) = IntentUtils.openDrivingRecorderDesc(context)

    /**
     * Same as openHelp.
     */
    @JvmStatic
    fun startHelpActivity(context: Context) = IntentUtils.openDrivingRecorderDesc(context)

    /** The recorder's hotspot is joined in the system Wi-Fi settings. */
    @JvmStatic
    fun openJumpPage(context: Context) = IntentUtils.openWifiSettings(context)

    /**
     * Closes the recorder screens through IntentUtils.
     */
    @JvmStatic
    fun finishDvrActivities() = IntentUtils.finishDvrActivities()

    // pets

    @JvmStatic
    fun openPetZoo(context: Context, sn: String?, petId: Int, bgId: Int, from: String) =
        IntentUtils.openPetZooWithBackground(context, sn ?: "", petId, bgId, from)

    @JvmStatic
    fun openPetDetail(context: Context?, sn: String?, petId: Int) {
        // A null context opens nothing. Otherwise it uses background 0 and an empty from.
        if (context == null) return
        IntentUtils.openPetZooWithBackground(context, sn ?: "", petId, 0, "")
    }

    /**
     * Uses background 0, with from kept.
     */
    @JvmStatic
    fun openPetLearnPage(context: Context, sn: String?, petId: Int, from: String) =
        IntentUtils.openPetZooWithBackground(context, sn ?: "", petId, 0, from)

    @JvmStatic
    fun openPetDraw(context: Context, sn: String?) = IntentUtils.openPetBlind(context, sn ?: "")

    // riding

    @JvmStatic
    fun toLinkRiding(context: Context, sn: String?) = IntentUtils.openLinkRiding(context, sn ?: "")

    /** Riding navigation to a service store ([storeJson] is the store as JSON). */
    @JvmStatic
    fun navigate(activity: Activity?, latitude: Double, longitude: Double, storeJson: String?) {
        // A null activity opens nothing, and a null storeJson becomes "".
        if (activity == null) return
        IntentUtils.navigateToServiceStore(activity, latitude, longitude, storeJson ?: "")
    }

    // service stores and repair

    @JvmStatic
    fun openServiceStore(context: Context, holder: StatusHolder) = IntentUtils.openServiceStoreWithParam(context, holder)

    /**
     * openStore, openStoreList, openMoreStoreList and openPlacePage all pass the holder to the
     * same call as openServiceStore.
     */
    @JvmStatic
    fun openStore(context: Context, holder: StatusHolder) = IntentUtils.openServiceStoreWithParam(context, holder)

    @JvmStatic
    fun openStoreList(context: Context, holder: StatusHolder) = IntentUtils.openServiceStoreWithParam(context, holder)

    @JvmStatic
    fun openMoreStoreList(context: Context, holder: StatusHolder) = IntentUtils.openServiceStoreWithParam(context, holder)

    @JvmStatic
    fun openPlacePage(context: Context, holder: StatusHolder) = IntentUtils.openServiceStoreWithParam(context, holder)

    /**
     * openStoreList, openServiceStoreList and openService open the store page with no holder.
     */
    @JvmStatic
    fun openStoreList(context: Context) = IntentUtils.openServiceStore(context)

    @JvmStatic
    fun openServiceStoreList(context: Context) = IntentUtils.openServiceStore(context)

    @JvmStatic
    fun openService(context: Context) = IntentUtils.openServiceStore(context)

    @JvmStatic
    fun openStoreDetail(context: Context, id: Int, mode: String?, isPickMode: Boolean) =
        IntentUtils.openServiceStoreDetailForPick(context, id, mode, isPickMode)

    /**
     * Same call as openStoreDetail and startServiceStoreDetail.
     */
    @JvmStatic
    fun openServiceStoreDetail(context: Context, id: Int, mode: String?, isPickMode: Boolean) =
        IntentUtils.openServiceStoreDetailForPick(context, id, mode, isPickMode)

    @JvmStatic
    fun startServiceStoreDetail(context: Context, id: Int, mode: String?, isPickMode: Boolean) =
        IntentUtils.openServiceStoreDetailForPick(context, id, mode, isPickMode)

    @JvmStatic
    fun openOnlineRepair(context: Context) = IntentUtils.openRepairBooking(context)

    /**
     * With a repair and description it uses openRepairBookingForRepair, and startRepairApply is
     * the same call.
     */
    @JvmStatic
    fun openOnlineRepair(context: Context, repair: RepairBean?, desc: String) =
        IntentUtils.openRepairBookingForRepair(context, repair, desc)

    @JvmStatic
    fun startRepairApply(context: Context, repair: RepairBean?, desc: String) =
        IntentUtils.openRepairBookingForRepair(context, repair, desc)
}
