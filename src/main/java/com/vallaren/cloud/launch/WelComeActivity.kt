/*
 * Splash screen that waits for licence consent and then either shows a launch ad or goes straight
 * to MainActivityNew. loadData checks consent, lets a logged-in launch intent be intercepted, and
 * skips ads when main already runs; otherwise it queues PrepareTask and starts token checks and ad
 * loading. A loaded ad starts a handler countdown of MSG_COUNTDOWN ticks that ends in MSG_SKIP,
 * and MSG_SKIP, the skip button and an ad click all lead to goMain. goMain builds a bundle from
 * extras, the data URI or clip data, then starts or reuses main and always finishes this activity.
 * It also clears adsEnabled and the pending messages, so a late image callback or queued tick
 * cannot navigate a second time.
 */
package com.vallaren.cloud.launch

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.WelcomeActivityBinding
import com.vallaren.cloud.main.MainActivityNew
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.main.niustatus.view.CarStateBgAnimView2
import com.vallaren.cloud.manager.CarManager as CarManagerApi
import com.vallaren.cloud.manager.LaunchAdsManager
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.push.JPushHelper
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DeepLinkRouter
import com.vallaren.image.ImageLoader
import com.vallaren.image.listener.DrawableListener
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.ThreadUtils
import app.shape.ShapeDrawableFactory
import config.AppEnvironment
import app.common.RuntimeHelper
import car.control.CarManager
import event.LicenceEvent
import toast.ToastUtils
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WelComeActivity : BaseActivityNew(), View.OnClickListener {

    companion object {
        private const val TAG = "WelComeActivityNew"

        private const val MSG_SKIP = 10
        private const val MSG_COUNTDOWN = 12

        /**
         * Queued through ThreadUtils.executeAsync from loadData. The car animation preload runs
         * even without consent; the service config and push calls run only after consent, behind
         * an extra 400 ms sleep.
         */
        class PrepareTask : Runnable {

            override fun run() {
                SystemClock.sleep(100) // 稍稍延迟再执行
                NiuLog.error(TAG, "Prepare start")
                val s = System.currentTimeMillis()
                val application = ActivityStack.instance.getApplication()
                // 车辆动画图, 可以提前初始化
                CarStateBgAnimView2.preload(application)

                NiuLog.error(TAG, "Prepare end time: " + (System.currentTimeMillis() - s))
                if (!AppSettingsStore.isLicenceAgreed()) {
                    return
                }
                SystemClock.sleep(400)
                ServiceApi.fetchServiceAppConfig()
                JPushHelper.resumePush(application)
                JPushHelper.updateRegistrationId(application)
            }
        }
    }

    /**
     * Reads the "formWidget" extra; missing extras give null, which counts as false. When true it
     * navigates at once with the extras as the initial bundle and returns true, so callers must
     * stop their own flow.
     */
    private fun isFromWidget(): Boolean {
        val fromWidget = intent.extras?.getBoolean("formWidget")
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "formWidget=$fromWidget")
        }
        if (fromWidget == true) {
            goMain(false, intent.extras)
            return true
        }
        return false
    }

    /**
     * Set only once the ad image URL passes validation; read by click handling, showAdsSuccess and
     * openAdLink.
     */
    private var adsBean: LaunchAdsBean? = null

    /**
     * Seconds still shown on the skip button; reset from the ad duration in showAdsSuccess and
     * lowered by one on each tick.
     */
    private var countdown: Int = 2
    private val useEventBus = true

    /**
     * Cleared by goMain so an image that finishes loading after navigation does not start the
     * countdown.
     */
    private var adsEnabled = true

    private fun showAds(launchAds: LaunchAdsBean) {
        val imageUrl = LaunchAdsManager.buildAdImageUrl(launchAds.adSrc)
        // A bad image URL skips right away without storing the bean, so a click on the ad view
        // later does nothing.
        if (!BitmapUtils.isValidImage(imageUrl)) {
            NiuLog.warn(TAG, "doShowAds 图片不完整")
            scheduleSkip()
            return
        }
        adsBean = launchAds
        adsEnabled = true
        NiuLog.debug(TAG, "to load ads img: $imageUrl")
        ImageLoader.getInstance().loadWithCallback(this, imageUrl, binding.adsImgView, object : DrawableListener {
            override fun onDrawableReady(drawable: Drawable) {
                // The countdown starts only while still on screen and before goMain has run.
                if (!isFinishing && adsEnabled) {
                    showAdsSuccess()
                }
            }

            override fun onLoadFailed(e: Exception?) {
                if (isFinishing) return
                NiuLog.warn(TAG, "loadImage error")
                scheduleSkip()
                EventTracker.trackWelcomeAdShowFail()
            }
        })
    }

    /**
     * 打开配置的广告链接
     */
    private fun openAdLink(activity: WelComeActivity) {
        // A missing href becomes empty. Routable links win; otherwise the openLink flag opens any
        // href, and without it only hrefs starting with http (any case) open, anything else being
        // ignored.
        val href = activity.adsBean?.adHref ?: ""
        if (DeepLinkRouter.isRoutableUrl(href)) {
            DeepLinkRouter.openUrl(activity.applicationContext, href, "")
            return
        }
        if (activity.adsBean?.openLink == true) {
            AppNavigator.openLink(activity.applicationContext, href)
        } else if (href.startsWith("http", true)) {
            AppNavigator.openWebUrl(activity.applicationContext, href)
        }
    }

    // 初始化启动页广告
    private fun loadLaunchAds() {
        // 跳转到widget后，不用再检测广告页
        if (isFromWidget()) {
            return
        }
        // Ads are fetched only when logged in with network; otherwise main opens at once. The
        // location array must hold longitude at index 0 and latitude at index 1.
        if (LoginStore.getInstance().isLoggedIn() && RuntimeHelper.getInstance().isNetworkAvailable()) {
            val lonlat = LocationStore.getInstance().getLocation()
            val lon = lonlat[0]
            val lat = lonlat[1]
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(TAG, "getLaunchAds: " + lon + " ," + lat)
            }
            LaunchAdsManager.loadLaunchAds(lon, lat, object : ValueCallback2<LaunchAdsBean> {

                override fun accept(launchAds: LaunchAdsBean) {
                    if (isFinishing) return

                    NiuLog.debug(TAG, "LaunchAdsCallback showAds")
                    // An ad with no image source is treated like no ad and skips immediately.
                    if (TextUtils.isEmpty(launchAds.adSrc)) {
                        NiuLog.warn(TAG, "LaunchAdsCallback showAds, launchAds is null or empty")
                        scheduleSkip()
                        return
                    }
                    showAds(launchAds)
                }

            })
        } else {
            goMain(false)
        }
    }

    /**
     * 前往主页
     *
     * @param adsClicked 广告页面是否被点击
     */
    private fun goMain(adsClicked: Boolean, initialBundle: Bundle? = null) {
        NiuLog.info(TAG, "goMain, adsClicked = $adsClicked")
        // Disabling ads and removing both message types keeps a queued tick or skip from calling
        // goMain again.
        adsEnabled = false
        handler.removeMessages(MSG_COUNTDOWN)
        handler.removeMessages(MSG_SKIP)

        val main = Intent(applicationContext, MainActivityNew::class.java)
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Bundle precedence: the "bundle" extra replaces initialBundle, and the URI and clip-data
        // steps below each replace it with a fresh Bundle, so the last matching source wins. A
        // "bundle" extra plus a plain data URI ends with only "deepLink".
        var bundle = initialBundle
        val bundle1 = intent.getBundleExtra("bundle")
        if (bundle1 != null) {
            bundle = bundle1
        }
        // The label lets return@uri leave just the URI block, so clip-data handling and navigation
        // still run.
        run uri@{
            val data = intent.data
            if (data != null) {
                // First matching branch wins; the first two apply only in the domestic
                // environment.
                when {
                    AppEnvironment.IS_DOMESTIC && data.toString().startsWith("") -> { // vivo
                        // Logged out, the user gets a toast and whatever bundle was built earlier
                        // is kept; logged in, "sn" falls back to empty when the query parameter is
                        // missing.
                        if (LoginStore.getInstance().isLoggedIn()) {
                            val sn = data.getQueryParameter("sn")
                            bundle = Bundle()
                            bundle!!.putBoolean("fromViVo", true)
                            bundle!!.putString("sn", sn ?: "")
                        } else {
                            ToastUtils.show(getString(R.string.Text_1825_L))
                            return@uri
                        }
                    }
                    AppEnvironment.IS_DOMESTIC && data.toString().startsWith("") -> {
                        // Logged out, the flag is cached and the earlier bundle is kept.
                        if (!LoginStore.getInstance().isLoggedIn()) {
                            CarManager.closeDoor("")
                            ToastUtils.show(getString(R.string.Text_1825_L))
                            RuntimeHelper.cacheDataWithKey("fromOppo", true)
                            return@uri
                        }
                        val type = data.getQueryParameter("type") ?: ""
                        val biz = data.getQueryParameter("biz") ?: ""
                        bundle = Bundle()
                        bundle!!.putBoolean("fromOppo", true)
                        bundle!!.putString("type", type)
                        bundle!!.putString("biz", biz)
                    }
                    else -> {
                        // A non-empty "uri" query parameter becomes the deep link; otherwise the
                        // whole data URI does, so a URI carrying ?uri=abc stores "abc".
                        val uri = data.getQueryParameter("uri") ?: ""
                        val uriStr = uri.ifEmpty { data.toString() }
                        bundle = Bundle()
                        bundle!!.putString("deepLink", uriStr)
                    }
                }
            }
        }
        // Clip data counts only when "from" is "third_map" and there is at least one item. The
        // first item's text must contain one of four host substrings to replace the bundle;
        // otherwise a toast is shown and the bundle stays.
        val clipData = intent.clipData
        if (null != clipData) {
            val from = intent.getStringExtra("from")
            if ("third_map" == from) {
                val itemCount = clipData.itemCount
                if (itemCount > 0) {
                    val item0 = clipData.getItemAt(0)
                    val clipText = item0.text
                    NiuLog.info(TAG, "clipText=$clipText")
                    if (clipText != null && (clipText.contains("map.baidu") || clipText.contains("qq.com") || clipText.contains("amap.com") || clipText.contains("huawei.com"))) {
                        bundle = Bundle()
                        bundle!!.putString("clipText", clipText.toString())
                        bundle!!.putBoolean("fromMap", true)
                    } else {
                        ToastUtils.show(getString(R.string.Text_2668_L))
                    }
                }
            }
        }
        // An empty bundle is not attached, but it is still non-null for the check below.
        if (bundle != null && !bundle!!.isEmpty) {
            NiuLog.info(TAG, "goMain, go MainActivityNew width push bundle or uri")
            main.putExtra("bundle", bundle)
        }
        // With main already running, any bundle, even an empty one, goes to the dialog manager
        // instead; this path never opens the ad link, even after a click.
        if (bundle != null && AppNavigator.isMainActivityRunning()) {
            NiuLog.info(TAG, "goMain, main已经存在，直接打开目标地址")
            NiuStatusDialogManager.handleDeepLink(this, bundle!!)
            finish()
            return
        }
        startActivity(main)
        finish()
        // The link opens 500 ms after main has been started, posted on the ad view and reading
        // this activity's adsBean.
        if (adsClicked) {
            binding.adsImgView.postDelayed({ openAdLink(this) }, 500)
        }
    }

    private fun startLoading() {
        NiuLog.debug(TAG, "loadAds")
        // Without a token, ads load directly and the car list is not prepared.
        if (LoginStore.getInstance().isTokenMissing()) {
            // token不在的情况，直接拉去启动页
            loadLaunchAds()
            return
        }
        if (LoginStore.getInstance().needsTokenRefresh()) {
            val refreshToken = LoginStore.getInstance().getRefreshToken()
            // The token needs refreshing but no refresh token exists, so the user is logged out
            // and sent to main with no ads.
            if (TextUtils.isEmpty(refreshToken)) {
                // token过期但refresh_token不存在，直接退出登录
                LoginFlowHelper.logout(this)
                goMain(false)
                return
            } else {
                NiuLog.warn(TAG, "to refresh token")
                // The flow carries on right after this call without using any result from it.
                UserApi.refreshToken(refreshToken, true)
            }
        }
        loadLaunchAds()
        // 准备车辆列表
        prepareCarList()
    }

    override fun loadData() {
        NiuLog.debug(TAG, "refresh")
        // Subscribing before showing the dialog lets the answer reach onAgreePrivacy; onDestroy
        // unregisters.
        if (!AppSettingsStore.isLicenceAgreed()) {
            if (useEventBus) {
                EventBus.getDefault().register(this)
                LoginFlowHelper.showPrivacyDialog(this)
            } else {
                goMain(false)
            }
            return
        }

        // False means the launch intent was intercepted and this activity is already finishing.
        if (!handleIntent(intent)) {
            return
        }

        // When main already runs there are no ads: a widget launch navigates inside isFromWidget,
        // anything else goes to main.
        val isOpened = AppNavigator.isMainActivityRunning()
        if (isOpened) {
            if (isFromWidget()) {
                return
            }
            goMain(false)
            return
        }

        // onAgreePrivacy re-enters here after consent, so everything below runs only once consent
        // is given.
        ThreadUtils.executeAsync(PrepareTask())
        LoginFlowHelper.requestSupportService()
        startLoading()
        EventTracker.trackWelcomeOpen()
    }

    override fun getRootView(): View {
        return binding.root
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Messages that arrive after finish() has started are dropped.
        if (isFinishing) {
            return
        }
        when (msg.what) {
            MSG_SKIP -> {
                // 跳转MainActivity
                goMain(false)
            }
            MSG_COUNTDOWN -> {
                // Trace for a duration of 3: shows 3 then 2 at one-second steps, then 1, and since
                // countdown is no longer above 1, MSG_SKIP follows after 900 ms, about 2.9 s after
                // the first tick.
                binding.skipAdsBtn.text = "$countdown " + resources.getString(R.string.BT_04)
                // Removing before re-sending keeps only one tick queued.
                handler.removeMessages(MSG_COUNTDOWN)
                if (countdown > 1) {
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000)
                } else {
                    handler.sendEmptyMessageDelayed(MSG_SKIP, 900)
                }
                countdown -= 1
            }
        }
    }

    /**
     * Created on first access from the layout inflater; getRootView hands it to the base class.
     */
    private val binding: WelcomeActivityBinding by lazy {
        createBinding(this)
    }

    override fun onNewIntent(intent: Intent) {
        NiuLog.debug(TAG, "onNewIntent")
        super.onNewIntent(intent)
        // Replacing the intent makes a later goMain read the new data and extras; interception
        // reruns only while consent is still missing.
        setIntent(intent)
        if (!AppSettingsStore.isLicenceAgreed()) {
            handleIntent(intent)
        }
    }

    private fun handleIntent(intent: Intent): Boolean {
        // Only logged-in launches can be intercepted; interception finishes this activity and
        // returns false.
        if (LoginStore.getInstance().isLoggedIn()) {
            if (AppNavigator2.getInstance().interceptLaunchIntent(this, intent)) {
                finish()
                return false
            }
        }
        return true
    }

    private fun prepareCarList() {
        // With main already running, any car-list loading is cancelled rather than started.
        if (AppNavigator.isMainActivityRunning()) {
            NiuLog.debug(TAG, "prepareCarList reset")
            CarManagerApi.getInstance().cancelInitCarList()
            return
        }

        NiuLog.info(TAG, "prepareCarList, go MainActivityNew, to startInitCarList")
        CarManagerApi.getInstance().startInitCarList()
    }

    private fun showAdsSuccess() {
        NiuLog.info(TAG, "shoAdsSuccess!!!")
        // A successful image cancels any skip already queued, so the countdown alone decides when
        // to leave.
        handler.removeMessages(MSG_SKIP)
        binding.versionNameTv.text = ""
        val statId = adsBean?.adNo ?: ""
        EventTracker.trackWelcomeAdShowSuccess(statId)
        // A missing duration means 3 ticks; zero or negative is raised to 1, giving one tick and
        // then a skip after 900 ms.
        countdown = adsBean?.duration ?: 3
        countdown = max(countdown, 1)
        binding.skipAdsBtn.visibility = View.VISIBLE
        handler.removeMessages(MSG_COUNTDOWN)
        handler.sendEmptyMessage(MSG_COUNTDOWN)
    }

    private fun scheduleSkip() {
        if (isFinishing) {
            return
        }
        handler.removeMessages(MSG_SKIP)
        // Removing first means only one skip is ever pending; it runs on the next handler pass.
        handler.sendEmptyMessage(MSG_SKIP)
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.adsImgView.setOnClickListener(this)
        binding.skipAdsBtn.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        // Mirrors bindListeners so both views drop their reference to this activity.
        binding.adsImgView.setOnClickListener(null)
        binding.skipAdsBtn.setOnClickListener(null)
    }

    override fun initViews() {
        super.initViews()
        NiuLog.debug(TAG, "initViews uri=" + intent.data)
        binding.versionNameTv.text = CommonUtils.getSdkVersion()
        binding.skipAdsBtn.background = ShapeDrawableFactory.instance
                .createStrokedDrawable(12 * AppEnvironment.screenDensity,
                        CommonUtils.getColor(this, R.color.black_20), CommonUtils.getColor(this, R.color.i_white_alpha20),
                        AppEnvironment.screenDensity)
        val layoutParams: ViewGroup.LayoutParams = binding.adsImgView.layoutParams
        // The ad image fills the screen width, with a height from LaunchAdsManager.
        layoutParams.width = DensityUtil.getScreenWidth(applicationContext)
        layoutParams.height = LaunchAdsManager.getScreenHeight(this)
        initWindowStyle()

        // The current vehicle is restored from cache only for logged-in, non-experience sessions
        // with no selected serial.
        if (LoginStore.getInstance().isLoggedIn() && !LoginStore.getInstance().isTokenExperienceMode()) {
            if (CacheManager.getSelectedSn().isEmpty()) {
                // 从缓存恢复当前车辆
                CacheManager.restoreCurrentDevice()
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.adsImgView -> {
                if (adsBean == null) {
                    return
                }
                val href = adsBean?.adHref ?: return
                if (href.startsWith("http://") || href.startsWith("https://") || DeepLinkRouter.isRoutableUrl(href)) {
                    // 统计 点击广告
                    val statId = adsBean?.adNo ?: ""
                    EventTracker.trackWelcomeAdClick(statId)
                    goMain(true)
                }
            }
            R.id.skipAdsBtn -> {
                // Disabling the button stops repeated taps, and clearing both message types leaves
                // exactly one skip queued.
                binding.skipAdsBtn.isEnabled = false
                handler.removeMessages(MSG_COUNTDOWN)
                handler.removeMessages(MSG_SKIP)
                handler.sendEmptyMessage(MSG_SKIP)
                // 统计 广告跳过
                val statId = adsBean?.adNo ?: ""
                EventTracker.trackWelcomeSkipClick(statId)
            }
        }
    }

    private fun createBinding(activity: WelComeActivity): WelcomeActivityBinding {
        return WelcomeActivityBinding.inflate(activity.layoutInflater)
    }

    override fun onDestroy() {
        // Unregisters only if still registered, since registration happens only while consent is
        // missing.
        if (useEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
        NiuLog.debug(TAG, "onDestroy")
    }

    /**
     * Delivered on the main thread. Consent restarts loadData, which now passes the licence check;
     * refusal goes to main without ads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgreePrivacy(bean: LicenceEvent) {
        NiuLog.debug(TAG, "onAgreePrivacy " + bean.isAgreed())
        val isAgreed = bean.isAgreed()
        if (isAgreed) {
            loadData()
        } else {
            goMain(false)
        }
    }
}
