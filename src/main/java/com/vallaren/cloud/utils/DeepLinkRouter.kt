package com.vallaren.cloud.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.maintenance.bean.RepairBean
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.system.AboutActivity
import com.vallaren.cloud.system.SettingsActivity
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.CommonUtils
import java.net.URISyntaxException
import app.common.DeviceType
import config.AppEnvironment
import config.ThemeManager

/**
 * 统一处理 `niuapp://` 协议及部分特殊链接的站内跳转，按 host→path 分发到对应页面。
 */
object DeepLinkRouter {

    /**
     * Log tag taken from the object's simple class name and shared by every log call here.
     */
    private val TAG = DeepLinkRouter::class.java.simpleName

    /**
     * Public link that, passed to openUrl, reaches the /scanqrcode branch of handleNativeUri.
     */
    const val SCAN_QR_CODE_URL = "niuapp://native/scanqrcode"

    /**
     * Compared with case-sensitive startsWith throughout, so a link whose scheme has upper-case
     * letters is not treated as an in-app link.
     */
    private const val SCHEME_PREFIX = "niuapp://"
    /**
     * Host values are matched exactly against Uri.host in openUrlWithOptions; any other host
     * leaves the when block and the call returns false.
     */
    private const val HOST_NATIVE = "native"
    private const val HOST_H5 = "h5"
    private const val HOST_WEB = "web"
    private const val HOST_SYSTEM = "system"
    private const val HOST_BBS = "bbs"

    /**
     * 带默认值的调用便捷封装，不强制 H5。
     */
    fun openUrl(context: Context, uriStr: String, jsonText: String? = ""): Boolean {
        // autoH5 is fixed to false, so a plain http link that is not special returns false here
        // instead of opening in the in-app web page.
        return openUrlWithOptions(context, uriStr, jsonText, autoH5 = false)
    }

    /**
     * 核心调度方法：
     * 1. 命中特殊规则视为站内路由；
     * 2. 根据 host 分发到 h5/web/native/bbs 等处理器；
     * 3. `autoH5` 为 true 时，非 niuapp 的 http 链接使用 H5 打开。
     */
    fun openUrlWithOptions(context: Context, uriStr: String, jsonText: String? = "", autoH5: Boolean = false): Boolean {
        // Special links are tested before the scheme check because most of them are https or
        // other-app URLs that the niuapp test below would reject outright.
        if (isSpecialHttpsUrl(uriStr)) {
            return dispatchUrl(context, uriStr)
        }
        if (!uriStr.startsWith(SCHEME_PREFIX)) {
            // The prefix test ignores case and also matches https, so with autoH5 any http or
            // https link not caught above opens in the in-app web page and counts as handled.
            if (autoH5 && uriStr.startsWith("http", ignoreCase = true)) {
                AppNavigator.openWebPage(context, uriStr)
                return true
            }
            return false
        }
        val uri = Uri.parse(uriStr)
        // The parsed parts are logged only when NiuLog has a printer set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(TAG, "scheme=${uri.scheme}")
            NiuLog.error(TAG, "authority=${uri.authority}")
            NiuLog.error(TAG, "host=${uri.host}")
            NiuLog.error(TAG, "port=${uri.port}")
            NiuLog.error(TAG, "path=${uri.path}")
            NiuLog.error(TAG, "pathSegments = ${uri.pathSegments}")
            NiuLog.error(TAG, "query = ${uri.query}")
            NiuLog.error(TAG, "id = ${uri.getQueryParameter("id")}")
        }
        when (uri.host) {
            HOST_H5 -> {
                // The target page comes from the url query parameter; a missing or empty value
                // makes the whole link unhandled.
                val webLink = uri.getQueryParameter("url") ?: ""
                if (TextUtils.isEmpty(webLink)) {
                    return false
                }
                //此处再次验证是否为需要特殊处理的链接
                if (!URLUtil.isHttpsUrl(webLink) && isSpecialHttpsUrl(webLink)) {
                    return dispatchUrl(context, webLink)
                }
                // Without JSON options the whole niuapp string, not the extracted url, is what
                // openWebPage receives.
                if (jsonText == null || jsonText.isEmpty()) {
                    AppNavigator.openWebPage(context, uriStr)
                } else {
                    val ja = JsonUtils2.parseJsonObject(jsonText)
                    if (ja != null && !ja.isEmpty()) {
                        // Each flag missing from the JSON defaults to true and the title to empty;
                        // e.g. a JSON with only title A and showBack false shows the title bar,
                        // title and close button but hides back.
                        val showTitleBar = ja.getBoolean("showTitleBar") ?: true
                        val title = ja.getString("title") ?: ""
                        val showBack = ja.getBoolean("showBack") ?: true
                        val showTitle = ja.getBoolean("showTitle") ?: true
                        val showClose = ja.getBoolean("showClose") ?: true
                        AppNavigator.openWebPageWithOptions(context, webLink, showTitleBar, title, showBack, showTitle, showClose)
                    } else {
                        // A JSON that fails to parse or has no keys falls back to openWebPage with
                        // the full link.
                        AppNavigator.openWebPage(context, uriStr)
                    }
                }
                // The h5 host reports handled whenever a non-empty url was present, whichever
                // page-opening call ran.
                return true
            }
            HOST_WEB -> {
                val webLink = uri.getQueryParameter("url") ?: ""
                if (TextUtils.isEmpty(webLink)) {
                    return false
                }
                //此处再次验证是否为需要特殊处理的链接
                if (!URLUtil.isHttpsUrl(webLink) && isSpecialHttpsUrl(webLink)) {
                    return dispatchUrl(context, webLink)
                }
                // Unlike h5, the result here is whatever openExternalBrowser returns.
                return AppNavigator.openExternalBrowser(context, webLink)
            }
            HOST_SYSTEM -> {
                val path = uri.path ?: ""
                // Only paths starting with /settings/app are handled; any other system path leaves
                // the when block and ends in false.
                if (path.startsWith("/settings/app")) {
                    // 应用权限设置
                    AppNavigator.openAppPermissionSettings(context)
                    return true
                }
            }
            // Both delegated handlers return their own result directly.
            HOST_BBS -> return handleBbsUri(context, uri)
            HOST_NATIVE -> return handleNativeUri(context, uri)
        }
        return false
    }

    fun isRoutableUrl(uri: String): Boolean {
        // Decides whether a link can be routed: any niuapp link or any special URL. In overseas
        // builds niuapp bbs links are excluded. isSpecialHttpsUrl also calls this to validate a
        // nativeurl target.
        return if (AppEnvironment.IS_OVERSEAS) {
            (uri.startsWith(SCHEME_PREFIX) && !uri.startsWith("niuapp://bbs")) || isSpecialHttpsUrl(uri)
        } else {
            uri.startsWith(SCHEME_PREFIX) || isSpecialHttpsUrl(uri)
        }

    }

    /**
     * 处理社区相关跳转（bbs host），返回 true 表示已处理。
     */
    private fun handleBbsUri(context: Context, uri: Uri): Boolean {
        // Community links are handled only in domestic builds; in any other build every bbs link
        // is unhandled.
        if (!AppEnvironment.IS_DOMESTIC) {
            return false
        }
        val path = uri.path ?: ""
        // Tests run in order and the first match returns, so a specific path must come before any
        // prefix test it would also satisfy.
        if (path == "/main") {
            AppNavigator.openMainPage(context, 2)
            return true
        }
        // The create path is excluded because it has its own region and login checks further down;
        // without the exclusion /article/create would open an article detail.
        if (path.startsWith("/article") && !path.startsWith("/article/create")) {
            // The id is passed on as read, null when the query lacks it.
            val id = uri.getQueryParameter("id")
            AppNavigator.openArticleDetail(context, id)
            return true
        }
        // Exact match, so /activity/sigUpList reaches its own prefix branch below.
        if (path == "/activity") {
            val id = uri.getQueryParameter("id")
            AppNavigator.openActivityDetail(context, id)
            return true
        }

        if (path == "/topic") {//话题详情
            val id = uri.getQueryParameter("id")
            AppNavigator.openTopicDetail(context, id)
            return true
        }

        if (path == "/topic/collections") {
            val id = uri.getQueryParameter("id")
            AppNavigator.openTopicCollection(context, id)
            return true
        }

        if (path == "/moment") {
            val id = uri.getQueryParameter("id")
            AppNavigator.openMomentDetail(context, id)
            return true
        }

        if (path == "/createmoment") {
            // checkLoginOrPrivacy returning true leaves the link unhandled; the same guard appears
            // on each branch that needs a signed-in user.
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            val id = uri.getQueryParameter("id")
            AppNavigator.openCreateMoment(context, id)
            return true
        }

        if (path.startsWith("/article/create")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            val id = uri.getQueryParameter("id")
            // A missing id becomes an empty string here, whereas most other branches pass null
            // through.
            AppNavigator.openCreateArticle(context, id ?: "")
            return true
        }

        if (path == "/darft") {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openDrafts(context)
            return true
        }

        if (path.startsWith("/group/list")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openGroupList(context)
            return true
        }

        // Exact match; /group/list is caught by its prefix test above and /group/friends by the
        // one below.
        if (path == "/group") {
            val id = uri.getQueryParameter("id")
            AppNavigator.openGroupDetail(context, id)
            return true
        }

        if (path.startsWith("/group/friends")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            val id = uri.getQueryParameter("id")
            AppNavigator.openGroupFriends(context, id)
            return true
        }

        if (path.startsWith("/activity/sigUpList")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            val id = uri.getQueryParameter("id")
            AppNavigator.openActivitySignUpList(context, id)
            return true
        }

        if (path == "/album") {
            val uid = uri.getQueryParameter("id")
            AppNavigator.openAlbum(context, uid)
            return true
        }

        /// 我收到得点赞
        if (path.startsWith("/messagecenter/likeList")) {
            // Like the other message center prefixes, this one is guarded by checkLoginOrPrivacy.
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openLikeMessages(context)
            return true
        }

        //我收到的评论
        if (path.startsWith("/messagecenter/commentList")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openCommentMessages(context)
            return true
        }

        //我得关注
        if (path.startsWith("/messagecenter/fansList")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openFansMessages(context)
            return true
        }

        //系统消息
        if (path.startsWith("/messagecenter/system")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openSystemMessages(context)
            return true
        }

        // 创建问答
        if (path.startsWith("/qa/create")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openCreateQuestion(context)
            return true
        }
        // 问答详情
        if (path.startsWith("/qa/details")) {
            // The details path opens the same moment detail screen as /moment.
            val id = uri.getQueryParameter("id")
            AppNavigator.openMomentDetail(context, id)
            return true
        }
        // Catch-all for the remaining /qa paths, which is why the create and details prefixes are
        // tested first; a missing id or name becomes an empty string.
        if (path.startsWith("/qa")) {
            val id = uri.getQueryParameter("id") ?: ""
            val name = uri.getQueryParameter("name") ?: ""
            AppNavigator.openQaPage(context, name, id)
            return true
        }

        // No community path matched.
        return false
    }

    /**
     * 处理 App 自身 host（native），需要登录的页面在分支内通过 `LoginFlowHelper.checkLoginOrPrivacy` 拦截。
     * 返回 true 表示已处理。
     */
    private fun handleNativeUri(context: Context, uri: Uri): Boolean {
        // The sn query parameter is read once for all branches and is empty when absent; many
        // branches fall back to the current vehicle's sn from VehicleStore through ifEmpty.
        val path = uri.path ?: ""
        val sn = uri.getQueryParameter("sn") ?: ""

        //登录成功后跳转到对应的界面
        if (path.startsWith("/login")) {
            // /login runs no login check and always reports true.
            LoginFlowHelper.showLoginIfNeeded(context)
            return true
        }

        /// 客态主页
        if (path.startsWith("/user/zone")) {
            // The region gate runs before the login check, so overseas builds never call
            // LoginFlowHelper for this link.
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            val uid = uri.getQueryParameter("id")
            AppNavigator.openUserZone(context, uid ?: "")
            return true
        }

        /// 主态主页
        if (path.startsWith("/user/info")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openMyProfile(context)
            return true
        }

        /// 账号安全
        if (path.startsWith("/user/accountsecurity")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openAccountSecurity(context)
            return true
        }

        /// 牛豆商城
        if (path.startsWith("/integralmall")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator2.getInstance().openDeviceBinding(context)
            return true
        }

        /// 钱包
        if (path.startsWith("/pocket")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator2.getInstance().openWelcome(context)
            return true
        }

        /// 成就
        if (path.startsWith("/achievement")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator2.getInstance().openProfile(context)
            return true
        }


        if (path.startsWith("/article/create")) {
            // The id is rewrapped as a bbs article-create link and handed to handleBbsUri, so the
            // community rules decide: not handled outside domestic builds or in overseas builds,
            // and subject to the login check there. This native branch has no check of its own;
            // e.g. id 5 yields the bbs create link with id=5.
            val type = uri.getQueryParameter("id")
            val deetpLink = "niuapp://bbs/article/create?id=${type ?: ""}"
            val bbsUri = Uri.parse(deetpLink)
            return handleBbsUri(context, bbsUri)
        }

        //消息中心
        if (path.startsWith("/messagecenter")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            val type = uri.getQueryParameter("type") ?: ""
            // type selects the message center tab: "2" gives 1, "3" gives 2, and "4", any other
            // value or a missing type give 0.
            var msgType = 0
            when (type) {
                "2" -> {
                    msgType = 1
                }
                "3" -> {
                    msgType = 2
                }
                "4" -> {
                    msgType = 0
                }
            }
            AppNavigator.openMessageCenter(context, msgType)
            return true
        }

        //聊天
        if (path.startsWith("/im/chat")) {
            // Three gates in order: not overseas, login check passed, and IS_DEFAULT_DOMESTIC set;
            // failing any of them leaves the link unhandled.
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            if (!AppEnvironment.IS_DEFAULT_DOMESTIC) {
                return false
            }
            val userId = uri.getQueryParameter("uid") ?: ""
            AppNavigator2.getInstance().openChat(context, userId)
            return true
        }

        //消息详情列表
        if (path.startsWith("/devicemessage")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            // Uses the raw sn with no fallback, so a link without sn passes an empty string.
            AppNavigator.openDeviceMessages(context, sn)
            return true
        }

        /// 里程统计
        if (path.startsWith("/cycling/statistics")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openCyclingStatistics(context, sn)
            return true
        }

        /// 轨迹列表
        if (path.startsWith("/cycling/tracklist")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator2.getInstance().openCarDetail(context, sn, DeviceType.NATIVE.typeKey)
            return true
        }

        //车辆设置
        if (path.startsWith("/device/manager")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            // The elvis operator falls back to the current vehicle only when sn is missing; an
            // empty sn= value passes an empty string, whereas the branches using sn.ifEmpty would
            // substitute the current vehicle.
            AppNavigator.openDeviceManager(context, uri.getQueryParameter("sn") ?: VehicleStore.getInstance().getSn())
            return true
        }

        //车辆固件升级
        if (path.startsWith("/device/ota")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openOtaUpgrade(context, sn)
            return true
        }

        //电池管理
        if (path.startsWith("/device/batterymanager")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            // The battery manager reads blongsn and bmsid instead of sn; both default to empty.
            val blong = uri.getQueryParameter("blongsn") ?: ""
            val bms: String = uri.getQueryParameter("bmsid") ?: ""
            AppNavigator.openBatteryManager(context, bms, blong, "")
            return true
        }

        //电池数据
        if (path == "/device/battery") {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openBatteryInfo(context, sn.ifEmpty { VehicleStore.getInstance().getSn() })
            return true
        }

        //电池列表
        if (path == "/device/battery/list") {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openBatteryList(context, sn.ifEmpty { VehicleStore.getInstance().getSn() })
            return true
        }

        //充电设置
        if (path == "/device/battery/chargingsettings") {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openChargingSettings(context, sn.ifEmpty { VehicleStore.getInstance().getSn() })
            return true
        }

        //CarPlay&AndroidAuto链接页
        if (path.startsWith("/device/carlinkconnect")) {
            // This branch must stay before the /device/carlink prefix test, which would also match
            // this path.
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            // The current dark-theme state from ThemeManager is passed instead of an sn.
            AppNavigator.openCarLinkConnect(context, ThemeManager.getInstance().isDark())
            return true
        }

        //车机连接
        if (path.startsWith("/device/carlink")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openCarLink(context, sn.ifEmpty { VehicleStore.getInstance().getSn() })
            return true
        }

// 车辆管理-运动设置：
        if (path.startsWith("/device/carSettings")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openVehicleSettings(context, sn.ifEmpty { VehicleStore.getInstance().getSn() })
            return true
        }

//      车辆管理-车辆调校：
        if (path.startsWith("/device/tuning")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openTuning(context, sn.ifEmpty { VehicleStore.getInstance().getSn() })
            return true
        }

//      车辆/车管-车辆调校：设置动力模式和防侧翻测试
        if (path.startsWith("/device/betatuning")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openBetaTuning(context, sn.ifEmpty { VehicleStore.getInstance().getSn() })
            return true
        }

        //  车辆/车管-外观设置：设置：
        if (path.startsWith("/device/dbappearance")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openAppearanceSettings(context, sn.ifEmpty { VehicleStore.getInstance().getSn() })
            return true
        }

        // 车辆/车管-安全中心设置
        if (path.startsWith("/device/security")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openSecurityCenter(context, sn.ifEmpty { VehicleStore.getInstance().getSn() })
            return true
        }

        // 车辆/车管-启动音效
        if (path.startsWith("/device/soundeffects")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openStartupSound(context, sn.ifEmpty { VehicleStore.getInstance().getSn() })
            return true
        }

        if (path.startsWith("/device/location")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openDeviceLocation(context, sn)
            return true
        }

        if (path.startsWith("/family")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            var mySn = sn
            var isMaster = false
            // isMaster comes from VehicleStore when sn is absent or equals the current vehicle's;
            // for any other sn it comes from CarManager's car list, and stays false when that sn
            // is not found there.
            if (sn.isEmpty()) {
                mySn = VehicleStore.getInstance().getSn()
                isMaster = VehicleStore.getInstance().isMaster()
            }else if(mySn == VehicleStore.getInstance().getSn()){
                isMaster = VehicleStore.getInstance().isMaster()
            }else {
                val myCarInfo = CarManageApi.getInstance().getCarBySn(mySn)
                if (null != myCarInfo){
                    isMaster = myCarInfo.isMaster
                }
            }
            AppNavigator.openFamilyMembers(context, mySn, isMaster)
            return true
        }

        if (path.startsWith("/key/nfclist")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openNfcKeys(context, sn)
            return true
        }

        if (path.startsWith("/key/pwdlist")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openPasswordKeys(context, sn)
            return true
        }

        if (path.startsWith("/key/walletguide")) {
            // This path is always reported unhandled.
            return false
        }

        if (path.startsWith("/ranklist")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openRankList(context, uri.getQueryParameter("sn") ?: VehicleStore.getInstance().getSn())
            return true
        }

        if (path.startsWith("/smartservice")) {
            // Gated on IS_LOG_ENABLED rather than on a region flag.
            if (!AppEnvironment.IS_LOG_ENABLED) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openSmartService(context, sn)
            return true
        }

        if (path.startsWith("/servicestore")) {
            // Only redirectToPrivacyIfNeeded is consulted here, not checkLoginOrPrivacy.
            if (LoginFlowHelper.redirectToPrivacyIfNeeded(context)) {
                return false
            }
            val id = uri.getQueryParameter("id")
            // Without an id parameter the store list opens; any id present, even an empty one,
            // goes through CommonUtils.parseInt to the store detail.
            if (id == null) {
                AppNavigator.openStoreList(context)
            } else {
                AppNavigator.openStoreDetail(context, CommonUtils.parseInt(id), "", false)
            }
            return true
        }

        if (path.startsWith("/repair/online")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            val mySN = sn
            var repairBean: RepairBean? = null
            // A RepairBean is built only when sn is present and CarManager knows that car;
            // otherwise null reaches openOnlineRepair.
            if (mySN.isNotEmpty()) {
                val carInfo = CarManageApi.getInstance().getCarBySn(mySN)
                if (null != carInfo) {
                    repairBean = RepairBean().apply {
                        nickname = carInfo.name
                        this.sn = mySN
                        this.version = carInfo.skuName
                    }
                }
            }
            AppNavigator.openOnlineRepair(context, repairBean, "")
            return true
        }

        if (path.startsWith("/niucare")) {
            return false
        }

        if (path.startsWith("/losereport")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            // No login check on this branch.
            AppNavigator2.getInstance().openCarSettings(context, "")
            return true
        }

        if (path.startsWith("/service/history")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator2.getInstance().openTeamList(context)
            return true
        }

        if (path.startsWith("/service/order")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            // The order number comes from the no parameter and may be null.
            val orderNo = uri.getQueryParameter("no")
            AppNavigator2.getInstance().openRepairsDetail(context, orderNo)
            return true
        }

        if (path.startsWith("/scanqrcode")) {
            val topActivity = ActivityStack.getInstance().topActivity
            // When a top activity exists and interceptScanQrCode returns true, the scan is taken
            // over there; otherwise the scanner opens. The result is true either way.
            if (topActivity != null && AppNavigator2.getInstance().interceptScanQrCode(topActivity, false)) {
                return true
            }
            AppNavigator.openScanQrCode(context)
            return true
        }

        if (path.startsWith("/knowledge/list")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            AppNavigator2.getInstance().openOrderList(context)
            return true
        }

        if (path.startsWith("/tutorial")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            AppNavigator2.getInstance().openOrderList(context)
            return true
        }

        if (path.startsWith("/onlineservice")) {
            // With no activity on the stack the feedback cannot be shown and the link is
            // unhandled.
            val topActivity = ActivityStack.getInstance().topActivity ?: return false
            AppNavigator2.getInstance().showFeedback(topActivity)
            return true
        }

        if (path.startsWith("/smartexamine")) {
            AppNavigator.openSmartExamine(context, sn)
            return true
        }

        if (path.startsWith("/appsettings")) {
            val intent = Intent(context, SettingsActivity::class.java)
            // NEW_TASK is needed because context may not be an Activity, and Android requires this
            // flag to start an activity from such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return true
        }

        if (path.startsWith("/niulicence")) {
            AppNavigator.openUserAgreement(context)
            return true
        }

        if (path.startsWith("/privacylicence")) {
            AppNavigator.openPrivacyPolicy(context)
            return true
        }

        if (path.startsWith("/appabout")) {
            val intent = AppNavigator.createIntent(context, AboutActivity::class.java)
            context.startActivity(intent)
            return true
        }

        if (path.startsWith("/niuteam/groupchat")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            var teamId = 0
            try {
                // A missing id gives 0 through the elvis operator, and a non-numeric id gives 0
                // after the NumberFormatException is logged; e.g. id=12 gives 12, id=ab gives 0.
                teamId = uri.getQueryParameter("id")?.toInt() ?: 0
            } catch (e: NumberFormatException) {
                NiuLog.printStackTrace(e)
            }
            AppNavigator2.getInstance().openTeamMembers(context, teamId)
            return true
        }

        if (path.startsWith("/go_navigation")) {
            if (AppEnvironment.IS_OVERSEAS) {
                return false
            }
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            // Coordinates go through CommonUtils.parseDouble; the names, address and from are
            // copied as nullable strings into the bundle under the same keys they had in the
            // query.
            val dlat = CommonUtils.parseDouble(uri.getQueryParameter("dlat")) // 终点纬度
            val dlon = CommonUtils.parseDouble(uri.getQueryParameter("dlon")) // 终点经度
            val dname = uri.getQueryParameter("dname") // 终点名字
            val daddress = uri.getQueryParameter("daddress") // 终点地址
            val slat = CommonUtils.parseDouble(uri.getQueryParameter("slat")) // 起点纬度
            val slon = CommonUtils.parseDouble(uri.getQueryParameter("slon")) // 起点经度
            val sname = uri.getQueryParameter("sname") // 起点名字
            val from = uri.getQueryParameter("from")
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "d:$dlat,$dlon,$dname,$daddress,s:$slat,$slon,$sname,$from")
            }
            val bundle = Bundle()
            bundle.putDouble("dlat", dlat) // 终点纬度
            bundle.putDouble("dlon", dlon) // 终点经度
            bundle.putString("dname", dname) // 终点名字
            bundle.putString("daddress", daddress) // 终点地址
            bundle.putDouble("slat", slat) // 起点纬度
            bundle.putDouble("slon", slon) // 起点经度
            bundle.putString("sname", sname) // 起点名字
            bundle.putString("from", from)
            AppNavigator2.getInstance().interceptBundle(context, bundle)
            return true
        }

        if (path.startsWith("/pet/niu_zoo")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            var mMySN = sn
            // With no sn the current vehicle is used, which also makes the localNotification check
            // below always pass.
            if (mMySN.isEmpty()) {
                mMySN = VehicleStore.getInstance().getSn()
            }
            val petId: Int = CommonUtils.parseInt(uri.getQueryParameter("petId"))
            val petBgId: Int = CommonUtils.parseInt(uri.getQueryParameter("petBgId"))
            // from defaults to empty so the equality test below compares a non-null value; only
            // from=localNotification with an sn other than the current vehicle's is refused.
            var from = uri.getQueryParameter("from") ?: ""
            // 如果是重置的本地推送，则判断是否是当前车辆，否则不进入养宠界面
            if ("localNotification" == from
                && mMySN != VehicleStore.getInstance().getSn()
            ) {
                return false
            }
            AppNavigator.openPetZoo(context, mMySN, petId, petBgId, from)
            return true
        }

        if (path.startsWith("/pet/pet_draw")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            // Always uses the current vehicle's sn and ignores any sn in the link.
            AppNavigator.openPetDraw(context, VehicleStore.getInstance().getSn())
            return true
        }

        // 车辆/车管-加热温控
        if (path.startsWith("/device/tempCtlCare")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openTempControlCare(context, sn)
            return true
        }
        // The /device/tempCtlCare branch above must stay first, since this prefix test also
        // matches it.
        if (path.startsWith("/device/tempCtl")) {
            if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return false
            }
            AppNavigator.openTempControl(context, sn)
            return true
        }

        // No native path matched.
        return false
    }

    //==========Deeplink start

    private fun isSpecialHttpsUrl(url: String): Boolean {
        // Predicate side of dispatchUrl: each https rule here is tested again there with the same
        // URL pattern to pick the screen, and most rules apply only in domestic builds.
        if (url.startsWith("https://")) {
            if (AppEnvironment.IS_DOMESTIC && (url.equals("https://app.scooter.example", true) || url.equals("https://app.scooter.example/", true))) {
                return true
            }
            if (AppEnvironment.IS_DOMESTIC && (url.startsWith("https://app.scooter.example?nativeurl=") || url.startsWith("https://app.scooter.example/?nativeurl="))) {
                // A nativeurl link counts only when its nativeurl value is non-empty and itself
                // routable; isRoutableUrl can call back into this method, so a nested nativeurl is
                // checked recursively.
                val toUrl = Uri.parse(url).getQueryParameter("nativeurl")
                NiuLog.debug(TAG, "supportSpecialUrl toUrl=$toUrl")
                if (toUrl != null && toUrl.isNotEmpty() && isRoutableUrl(toUrl)) {
                    return true
                }
                return false
            }
            if (AppEnvironment.IS_DOMESTIC && url.contains("/niuyou/share/")) {
                // Share links count only with a non-empty type query parameter.
                val type = Uri.parse(url).getQueryParameter("type")
                return type != null && type.isNotEmpty()
            }
            if (AppEnvironment.IS_DOMESTIC && url.contains("club/pages/article/index")) {
                // Club page links count only with a non-empty id query parameter.
                val id = Uri.parse(url).getQueryParameter("id")
                return id != null && id.isNotEmpty()
            }
            if (AppEnvironment.IS_DOMESTIC && url.contains("club/pages/activity/index")) {
                val id = Uri.parse(url).getQueryParameter("id")
                return id != null && id.isNotEmpty()
            }
            if (AppEnvironment.IS_DOMESTIC && url.contains("club/pages/topic/index")) {
                val id = Uri.parse(url).getQueryParameter("id")
                return id != null && id.isNotEmpty()
            }
            if (AppEnvironment.IS_DOMESTIC && url.contains("club/pages/group/index")) {
                val id = Uri.parse(url).getQueryParameter("id")
                return id != null && id.isNotEmpty()
            }
            if (AppEnvironment.IS_DOMESTIC && url.startsWith("https://www.scooter.example/find-store", true)) {
                val uri = Uri.parse(url)
                // The prefix test ignores case, but only the exact /find-store path, with or
                // without a trailing slash, is accepted; e.g. /find-store?id=3 counts,
                // /find-store/list does not.
                if ("/find-store".equals(uri.path, ignoreCase = true) || "/find-store/".equals(uri.path, ignoreCase = true)) {
                    return true
                }
            }
            if (AppEnvironment.IS_DOMESTIC && url.startsWith("https://www.scooter.example/service/expstore")) {
                return true
            }
            if (AppEnvironment.IS_OVERSEAS && url.startsWith("https://www.scooter.example/en/find-store", true)) {
                val uri = Uri.parse(url)
                if ("/en/find-store".equals(uri.path, ignoreCase = true) || "/en/find-store/".equals(uri.path, ignoreCase = true)) {
                    return true
                }
            }
            if (AppEnvironment.IS_DOMESTIC && (url.startsWith("https://scooter.example/download-app?niu_community_user_qrcode=") || url.startsWith("https://www.scooter.example/download-app?niu_community_user_qrcode="))) {
                val id = Uri.parse(url).getQueryParameter("niu_community_user_qrcode")
                return id != null && id.isNotEmpty()
            }
            // Accepted in every build, with no region flag.
            if (url.startsWith("https://app.scooter.example/activity/batteryCupboard")) {
                return true
            }
            return false
        } else {
            return !(url.startsWith(SCHEME_PREFIX) || ImageMediaUtils.isNetworkUrl(url)) && (url.startsWith("intent:#Intent")
                    || url.startsWith("intent://")
                    || (url.contains("://") && Regex(".+://.+").matches(url)))
        }
    }

    /**
     * Opens a URL accepted by isSpecialHttpsUrl. Scheme-based links (intent, app store, wallet,
     * other apps) are launched first; niuapp and network URLs skip those branches and go on to the
     * https rules, and anything matching no rule returns false.
     */
    private fun dispatchUrl(context: Context, url: String): Boolean {
        if (url.startsWith(SCHEME_PREFIX) || ImageMediaUtils.isNetworkUrl(url)) {
            // niuapp协议或者http协议
        } else if (url.startsWith("intent:#Intent") || url.startsWith("intent://")) {
            // intent links are reduced to a browsable implicit intent first; a parse failure
            // yields null and the link is unhandled.
            val browsableUri = toBrowsableIntentUri(url) ?: return false
            return AppNavigator.openIntentUri(context, browsableUri)
        } else if (url.startsWith("itms-apps://apps.apple.com") || url.startsWith("store://appgallery.huawei.com") || url.startsWith("market://details")) {
            try {
                // Any of the three store prefixes leads to the same openAppMarket call; an
                // exception from it is reported as unhandled instead of propagating.
                AppNavigator.openAppMarket(context)
                return true
            } catch (e: java.lang.Exception) {
                return false
            }
        } else if (url.startsWith("wallet://com.huawei.hmos.wallet")) {
            // The incoming wallet link is not forwarded; a fixed wallet URI is opened instead.
            val uri = Uri.parse("wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.intent.action.ACCESSLIST&passGroup=key_bike")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return AppNavigator.startIntent(context, intent)
        } else if (url.contains("://") && Regex(".+://.+").matches(url)) {
            // 调用其他app
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // NEW_TASK lets the view intent start from a non-Activity context, and startIntent's
            // result becomes the return value.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return AppNavigator.startIntent(context, intent)
        }

        if (url.startsWith("https://")) {
            if (AppEnvironment.IS_DOMESTIC && (url.equals("https://app.scooter.example", true) || url.equals("https://app.scooter.example/", true))) {
                // The bare root URL opens the main page with the same index that the bbs /main
                // path uses.
                AppNavigator.openMainPage(context, 2)
                return true
            }
            if (AppEnvironment.IS_DOMESTIC && (url.startsWith("https://app.scooter.example?nativeurl=") || url.startsWith("https://app.scooter.example/?nativeurl="))) {
                val toUrl = Uri.parse(url).getQueryParameter("nativeurl")
                NiuLog.debug(TAG, "nativeSpecialUrl toUrl=$toUrl")
                if (toUrl != null && toUrl.isNotEmpty()) {
                    // A non-empty nativeurl goes back through openUrl without autoH5, so the
                    // result depends on that inner link being routable; an empty or missing one
                    // opens the main page.
                    return openUrl(context, toUrl)
                } else {
                    AppNavigator.openMainPage(context, 2)
                    return true
                }
            }
            if (AppEnvironment.IS_DOMESTIC && url.contains("/niuyou/share/")) {
                val shareUrl = Uri.parse(url)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(TAG, shareUrl.scheme)
                    NiuLog.debug(TAG, shareUrl.authority)
                    NiuLog.debug(TAG, shareUrl.host)
                    NiuLog.debug(TAG, "" + shareUrl.port)
                    NiuLog.debug(TAG, shareUrl.path)
                    NiuLog.debug(TAG, "pathSegments = ${shareUrl.pathSegments}")
                    NiuLog.debug(TAG, "query = ${shareUrl.query}")
                    NiuLog.debug(TAG, "type = ${shareUrl.getQueryParameter("type")}")
                }
                // url contained the share segment, but possibly only in its query, so the path is
                // checked again and the web page is the fallback.
                val path = shareUrl.path
                if (path == null || path.isEmpty()) {
                    AppNavigator.openWebPage(context, url)
                } else {
                    val shareIndex = path.indexOf("share/")
                    if (shareIndex == -1) {
                        AppNavigator.openWebPage(context, url)
                        return true
                    }
                    // Everything after share/ is the id; e.g. path /niuyou/share/123 has share/ at
                    // index 8, so the substring starts at 14 and the id is 123.
                    val id = path.substring(shareIndex + "share/".length, path.length)
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.warn(TAG, "nativeSpecialUrl   $id")
                    }
                    val type = CommonUtils.parseInt(shareUrl.getQueryParameter("type"))
                    // If openSharedContent does not take the id and type, the share page loads as
                    // a web page; the branch reports true in every case.
                    if (!AppNavigator.openSharedContent(context, id, type)) {
                        AppNavigator.openWebPage(context, url)
                    }
                }
                return true
            }
            if (AppEnvironment.IS_DOMESTIC && url.contains("club/pages/article/index")) {
                val shareUrl = Uri.parse(url)
                val id = shareUrl.getQueryParameter("id")
                val type = CommonUtils.parseInt(shareUrl.getQueryParameter("type"))
                // Order: openSharedContent first, then for type 0 the native article detail,
                // otherwise the web page; without an id the web page opens directly.
                if (id != null && id.isNotEmpty()) {
                    if (!AppNavigator.openSharedContent(context, id, type)) {
                        if (type == 0) {
                            AppNavigator.openArticleDetail(context, id)
                            return true
                        }
                        AppNavigator.openWebPage(context, url)
                    }
                } else {
                    AppNavigator.openWebPage(context, url)
                }
                return true
            }

            if (AppEnvironment.IS_DOMESTIC && url.contains("club/pages/activity/index")) {
                val id = Uri.parse(url).getQueryParameter("id")
                if (id != null && id.isNotEmpty()) {
                    AppNavigator.openActivityDetail(context, id)
                } else {
                    AppNavigator.openWebPage(context, url)
                }
                return true
            }
            if (AppEnvironment.IS_DOMESTIC && url.contains("club/pages/topic/index")) {
                val id = Uri.parse(url).getQueryParameter("id")
                if (id != null && id.isNotEmpty()) {
                    AppNavigator.openTopicDetail(context, id)
                } else {
                    AppNavigator.openWebPage(context, url)
                }
                return true
            }
            if (AppEnvironment.IS_DOMESTIC && url.contains("club/pages/group/index")) {
                val id = Uri.parse(url).getQueryParameter("id")
                if (id != null && id.isNotEmpty()) {
                    AppNavigator.openGroupDetail(context, id)
                } else {
                    AppNavigator.openWebPage(context, url)
                }
                return true
            }
            if (AppEnvironment.IS_DOMESTIC && url.startsWith("https://www.scooter.example/find-store", true)) {
                // 查找门店
                val uri = Uri.parse(url)
                if ("/find-store".equals(uri.path, ignoreCase = true) || "/find-store/".equals(uri.path, ignoreCase = true)) {
                    val id = uri.getQueryParameter("id")
                    // An id selects the store detail through CommonUtils.parseInt; otherwise the
                    // store list opens.
                    if (id != null && id.isNotEmpty()) {
                        AppNavigator.openStoreDetail(context, CommonUtils.parseInt(id), "", false)
                    } else {
                        AppNavigator.openStoreList(context)
                    }
                    return true
                }
            }
            if (AppEnvironment.IS_DOMESTIC && url.startsWith("https://www.scooter.example/service/expstore")) {
                // 体验门店
                AppNavigator.openStoreList(context)
                return true
            }
            // Overseas counterpart of the store rule above, keyed on the /en/find-store path.
            if (AppEnvironment.IS_OVERSEAS && url.startsWith("https://www.scooter.example/en/find-store", true)) {
                // 查找门店
                val uri = Uri.parse(url)
                if ("/en/find-store".equals(uri.path, ignoreCase = true) || "/en/find-store/".equals(uri.path, ignoreCase = true)) {
                    val id = uri.getQueryParameter("id")
                    if (id != null && id.isNotEmpty()) {
                        AppNavigator.openStoreDetail(context, CommonUtils.parseInt(id), "", false)
                    } else {
                        AppNavigator.openStoreList(context)
                    }
                    return true
                }
            }
            if (AppEnvironment.IS_DOMESTIC && (url.startsWith("https://scooter.example/download-app?niu_community_user_qrcode=")
                        || url.startsWith("https://www.scooter.example/download-app?niu_community_user_qrcode="))
            ) {
                val id = Uri.parse(url).getQueryParameter("niu_community_user_qrcode")
                // The niu_community_user_qrcode value is passed to openUserZone as the user id.
                AppNavigator.openUserZone(context, id)
                return true
            }
            if (url.startsWith("https://app.scooter.example/activity/batteryCupboard")) {
                // Opens only when checkLoginOrPrivacy returns false; otherwise execution reaches
                // the final false.
                if (!LoginFlowHelper.checkLoginOrPrivacy(context)) {
                    AppNavigator.openWebPage(context, url)
                    return true
                }
            }
        }
        return false
    }

    /**
     * 将 intent 链接限定为可由浏览场景打开的隐式 Intent：去掉显式组件、selector 及 URI 授权标记。
     */
    private fun toBrowsableIntentUri(url: String): String? {
        // Parses with URI_INTENT_SCHEME; any URISyntaxException is logged and turned into a null
        // result.
        return try {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            // Clearing component and selector leaves only action, data and categories for Android
            // to resolve, so no specific component named in the link is targeted.
            intent.component = null
            intent.selector = null
            // ANDing with the inverted mask drops the four URI-permission grant flags and keeps
            // every other flag; e.g. NEW_TASK plus GRANT_READ becomes NEW_TASK alone.
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            // BROWSABLE limits resolution to activities that declare that category.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Serialised back with the same scheme so openIntentUri receives a string.
            intent.toUri(Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            NiuLog.printStackTrace(e)
            null
        }
    }

    //========deeplink end
}
