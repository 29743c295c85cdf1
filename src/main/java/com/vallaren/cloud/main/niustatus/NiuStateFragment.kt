/*
 * Drives the vehicle status screen. It tracks the current CarManageBean and paints the header,
 * map, card list, pet, nav-tip and unread-message views for it, or swaps in a no-device layout
 * when the account has no cars. Car-list and car-switch notifications arrive through
 * onCarListChanged and onCurrentCarChanged, which queue delayed what-codes on messageHandler.
 * handleMessage turns each code into a presenter request, and the View2 overrides that receive
 * results drop any whose sn differs from the current car. EventBus subscribers feed app, network,
 * push and device-property changes into the same paths, while six ValueAnimator fields slide and
 * fade the panels and delayed runnables snap them back to rest.
 */
package com.vallaren.cloud.main.niustatus

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import androidx.core.widget.NestedScrollView
import anim.EaseInterpolator
import car.control.CarManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.base.BaseFragmentNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.CardAdsBean
import com.vallaren.cloud.bean.NavTipsBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.bean.pet.PetDataBean
import com.vallaren.cloud.bean.pet.PetHomeBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.ElePetHomeLayoutBinding
import com.vallaren.cloud.databinding.NiuStatesFragmentBinding
import com.vallaren.cloud.dialog.NotificationSettingDialog
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.BaseMainActivityNew
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.dialog.GuestAcceptDialog
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardAttachDeviceCardGroup
import com.vallaren.cloud.main.niustatus.presenter.NiuStatusContract
import com.vallaren.cloud.main.niustatus.presenter.ProxyNiuStatusPresenter
import com.vallaren.cloud.main.niustatus.view.MessageCardView
import com.vallaren.cloud.main.niustatus.view.NoDeviceContainer2
import com.vallaren.cloud.main.socket.StatesSocketApi
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.MessageApi
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.carmanager.CarVerifySensorActivity
import com.vallaren.cloud.modules.carmanager.setting.SoundSettings
import com.vallaren.cloud.modules.cycling.CyclingTrackManager
import com.vallaren.cloud.modules.message.bean.UnreadMessageBean
import com.vallaren.cloud.modules.pet.helper.PetHelper
import com.vallaren.cloud.modules.pet.helper.PetNotifyHelper
import com.vallaren.cloud.modules.pet.view.ElePetHomeLayout
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean
import com.vallaren.cloud.modules.user.RegisterActivity
import com.vallaren.cloud.provider.CarWidgetUpdater
import com.vallaren.cloud.push.PushCardMessageEvent
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.CarDataStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.DrawableTouchHelper
import com.vallaren.cloud.utils.DrawableTouchHelper.DrawableClickListener
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.view.NavTipsView
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.SoftHandler
import com.view.refresh.SwipeRefreshLayout
import app.common.DeviceType
import app.common.RuntimeHelper
import config.AppEnvironment
import config.ThemeManager
import event.AppBackgroundEvent
import event.BridgeAction
import event.CarControlResultEvent
import event.CarManageHolder
import event.ClearCacheEvent
import event.DataUnitChangedEvent
import event.SnMessage
import event.NetworkConnectStateEvent
import event.PetChangeEvent
import event.StatusResult
import event.WidgetOptEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtils

/**
 * 车辆状态页面
 */
class NiuStateFragment : BaseFragmentNew(),
    SoftHandler.IMessageListener, NiuStatusContract.View2,
    SwipeRefreshLayout.OnRefreshListener, MessageCardView.OnHideListener, View.OnClickListener {

    /**
     * Inflated from noCarLayoutStub the first time refreshNoCarLayout(true) runs, then kept.
     * Lifecycle callbacks pause, resume or destroy it only when it is non-null, so every use
     * checks for null first.
     */
    private var noDeviceContainer: NoDeviceContainer2? = null
    /**
     * Inflated lazily by ensureMessageCardView when an unread card message has to be shown. This
     * fragment is set as its event listener, so onHide receives its visibility changes;
     * releaseListeners clears that listener again.
     */
    private var messageCardView: MessageCardView? = null
    /**
     * Inflated from ephLayout by refreshPetHome the first time a pet qualifies for display;
     * afterwards it is only shown or set to GONE.
     */
    private var petHomeLayout: ElePetHomeLayout? = null
    /**
     * Inflated from ntvTipsVs by showNavTips the first time a non-empty tip list arrives for the
     * current car. It stays null until then, so the animation and color code touch it only through
     * safe calls.
     */
    internal var navTipsView: NavTipsView? = null

    /**
     * The car the screen currently shows; null means no car. Almost every callback compares an
     * incoming sn against this bean's sn and ignores results for any other car.
     * onCurrentCarChanged and onRequestScooterDeviceDetailsCallback are the only places that
     * replace it with a non-null bean.
     */
    private var carManageBean: CarManageBean? = null
    /**
     * fadeOutAnimator and slideInAnimator are started by stopPanelAnimations, fadeInAnimator and
     * slideOutAnimator by restorePanels, and the two panel animators by animatePanelTransition.
     * Each starter cancels its own pair before creating new ones. onDestroyView removes listeners
     * and cancels all six, so no update callback writes to views after teardown.
     */
    private var fadeOutAnimator: ValueAnimator? = null
    private var slideInAnimator: ValueAnimator? = null
    private var fadeInAnimator: ValueAnimator? = null
    private var slideOutAnimator: ValueAnimator? = null
    private var fadeOutPanelAnimator: ValueAnimator? = null
    private var slideOutPanelAnimator: ValueAnimator? = null
    /**
     * Time the last data load started. onSwipeRefresh ignores pulls within 3000 ms of it, and
     * onCarListChanged uses it to keep the refresh spinner up for at least 500 ms.
     */
    private var lastRefreshTime: Long = 0L
    /**
     * Unread message held while the fragment is not resumed. onStart and onHiddenChanged(false)
     * flush it, and onCurrentCarChanged drops it whenever the car changes.
     */
    private var pendingUnreadMessage: UnreadMessageBean? = null

    /**
     * Delivers what-codes back to handleMessage through IMessageListener. All delayed work in this
     * class is keyed by the MSG_ constants or by a shared Runnable, so it can be cancelled by code
     * or by instance.
     */
    private val messageHandler = SoftHandler(this)
    /**
     * The presenter receives this fragment as its view. It is started in initDataDelayed, follows
     * the lifecycle callbacks below and is released in onDestroy.
     */
    private val presenter = ProxyNiuStatusPresenter(this)
    /**
     * Read from the host intent's "bundle" extra in onCarListChanged. refreshPetHome inspects it
     * once and then resets it to empty, so a deep link affects only the next pet refresh.
     */
    private var deepLink: String = ""

    /**
     * Inflated on first access. createContentView hands back its root, and getLayoutId returns 0
     * because the view comes from this binding rather than from a layout id.
     */
    private val binding: NiuStatesFragmentBinding by lazy {
        NiuStatesFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Null when the host is not a BaseMainActivityNew. It is used for the shared go button and for
     * moving mainFunctionView during panel animations.
     */
    private val mainActivity: BaseMainActivityNew?
        get() = mActivity as? BaseMainActivityNew

    /**
     * True only when the current car's productType passes DeviceType.isKqi1, and false when there
     * is no car. It gates map location updates and smart-service handling.
     */
    private val isScooterType: Boolean
        get() = DeviceType.isKqi1(carManageBean?.productType)

    override fun getLayoutId(): Int {
        return 0
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    /**
     * 初始化View
     *
     * @param contentView
     * @param savedInstanceState
     */
    override fun onContentViewCreated(contentView: View, savedInstanceState: Bundle?) {
        NiuLog.debug(TAG, "initViews")
        super.onContentViewCreated(contentView, savedInstanceState)
        // The presenter is attached here and again 1000 ms later by registerStatusListener;
        // onDestroy detaches it.
        NiuStatusDialogManager.getInstance().attachPresenter(presenter)
        //避免状态残留
        NiuStatusDialogManager.getInstance().updateSmartServiceExpiry(false, "")

        // 顶部状态栏
        binding.niuStateTitleBarLayout.initLayout()

        // The card container starts invisible. It becomes visible through animateNavTipsIn for a
        // logged-in user, or through the else branch below otherwise.
        AppInfo.setVisibilityIfChanged(binding.cardContainerParentLayout, View.INVISIBLE)

        //详情视图
        binding.carInfoAndStateLayout.initView(binding.niuStateTitleBarLayout.bleStateView)
        // The top background takes the same height as the car info layout so it sits exactly
        // behind it.
        binding.niuStateBgTopView.layoutParams.height =
            binding.carInfoAndStateLayout.layoutParams.height

        //保持与地图的顶部距离
        val mapParams = binding.niuStateMapLayout.layoutParams as ViewGroup.MarginLayoutParams
        mapParams.topMargin += AppEnvironment.statusBarHeight
        val cardParams = binding.cardContainerParentLayout.layoutParams as ViewGroup.MarginLayoutParams
        // The map is first pushed down by the status bar height, then the card container is placed
        // below the map. Example: map topMargin 20 + status bar 60 = 80, map height 400 and card
        // topMargin 16 give 80 + 400 + 16 = 496.
        cardParams.topMargin = mapParams.height + mapParams.topMargin + cardParams.topMargin
        //车辆视图顶部，增加statusBar高度
        (binding.niuStateCarImageView.layoutParams as ViewGroup.MarginLayoutParams).run {
            topMargin += AppEnvironment.statusBarHeight
        }

        //车辆图片
        binding.carInfoAndStateLayout.setCarImage(binding.niuStateCarImageView)
        // With a dark theme, refreshStatusBarColor(false) builds the dark backgrounds and sets the
        // child color modes. With a light theme, the light backgrounds are built inline here
        // instead.
        if (ThemeManager.getInstance().isDark) {
            refreshStatusBarColor(false)
        } else {
            applyStatusBar()
            binding.niuStateBgTopView.background =
                binding.carInfoAndStateLayout.createBackground(true)
            binding.niuStateBgMiddleView.background = createTopGradient(true)
            binding.niuStateContentBgView.setBackgroundColor(
                ColorUtils.getInstance()
                    .getColor(R.color.color_F2F4F7)
            )
        }
        // Bound with null until onCurrentCarChanged supplies a car.
        binding.carInfoAndStateLayout.bindCar(null)
        // 地图
        binding.niuStateMapLayout.post { attachMapPresenter(savedInstanceState) }
        // Staggered start-up: the card slide-in runs at 100 ms, the data load at 150 ms, and the
        // notification check and presenter reattach at 1000 ms.
        if (LoginStore.getInstance().isLoggedIn) {
            messageHandler.postDelayed({ animateNavTipsIn() }, 100L)
        } else {
            binding.cardContainerParentLayout.visibility = View.VISIBLE
        }
        messageHandler.postDelayed({ initDataDelayed() }, 150L)

        // The notification check is queued only after the licence is agreed, and handleMessage
        // checks the agreement again before acting.
        if (AppSettingsStore.isLicenceAgreed()) {
            //处理通知权限
            messageHandler.sendEmptyMessageDelayed(MSG_CHECK_NOTIFICATION, 1000L)
        }
        messageHandler.postDelayed({ registerStatusListener() }, 1000L)
    }

    /**
     * 初始化Listener
     */
    override fun initListeners() {
        super.initListeners()
        // Title bar clicks are routed to onClick, which dispatches on the view id.
        binding.niuStateTitleBarLayout.setOnClickListener(this)

        //车辆视图点击，打开车辆详情
        binding.niuStateCarImageView.setOnClickListener {
            // On tablets, tapping the car image does nothing.
            if (!AppInfo.isTablet()) {
                openCarDetail()
            }
        }

        binding.swipeRefreshLayout.setOnRefreshListener(this)
        // Pull distance reported by the refresh header decides whether the middle background
        // shows; see updateHeaderScroll.
        binding.swipeRefreshLayout.setIHeaderScroll { updateHeaderScroll(it) }
        mainActivity?.setGoButtonImageView(binding.niuStateGoBtn)
        // Tapping the right compound drawable of carNameTextView acts like a title click.
        // Left-drawable taps are ignored.
        DrawableTouchHelper(
            binding.carNameTextView,
            object : DrawableClickListener {
                override fun onRightDrawableClick(target: View, drawable: Drawable) {
                    onTitleClicked()
                }

                override fun onLeftDrawableClick(target: View, drawable: Drawable) {}
            }
        )
        // Registered here and unregistered in releaseListeners, so the @Subscribe handlers below
        // only run between those two calls.
        EventBus.getDefault().register(this)
        binding.niuStateContentScrollContainer.setOnScrollChangeListener(
            object : NestedScrollView.OnScrollChangeListener {
                // Scroll distance after which the top background is hidden: dp2px(80) minus 10
                // pixels. At density 3 that is 240 - 10 = 230 px.
                private val threshold: Float = (DensityUtil.dp2px(applicationContext, 80f) - 10).toFloat()
                override fun onScrollChange(
                    v: NestedScrollView, scrollX: Int,
                    scrollY: Int, oldScrollX: Int, oldScrollY: Int
                ) {
                    binding.niuStateTitleBarLayout.setEffect(scrollY)
                    // The info layout background is fully opaque as soon as the content has
                    // scrolled at all, and fully transparent at the top. No partial alpha is used.
                    if (scrollY > 0) {
                        //透明度0~255
                        binding.carInfoAndStateLayout.background?.alpha = 255
                    } else {
                        binding.carInfoAndStateLayout.background?.alpha = 0
                    }
                    // The top background is hidden once scrolling passes the threshold and shown
                    // again below it. refreshStatusBarColor keeps this alpha when it swaps the
                    // drawable.
                    if (scrollY > threshold) {
                        binding.niuStateBgTopView.background?.alpha = 0
                    } else {
                        binding.niuStateBgTopView.background?.alpha = 255
                    }
                }
            })

        // The info layout background starts transparent, matching the unscrolled position.
        binding.carInfoAndStateLayout.background?.alpha = 0
    }

    override fun releaseListeners() {
        super.releaseListeners()
        // Mirrors the registration in initListeners. Listeners are dropped so views do not call
        // back into a fragment whose listeners were released.
        EventBus.getDefault().unregister(this)
        binding.niuStateTitleBarLayout.setOnClickListener(null)
        messageCardView?.setEventListener(null)
        binding.niuStateCarImageView.setOnClickListener(null)
        binding.swipeRefreshLayout.setOnRefreshListener(null)
    }

    /**
     * 体验模式下退出体验，否则打开车辆详情
     */
    private fun onTitleClicked() {
        // Leaving experience mode clears the car list and stored car data, asks the bridge to show
        // the navigation bar, and resets the screen to the no-car state and empty cards. It
        // returns without opening car detail.
        if (LoginStore.getInstance().isTokenExperienceMode) {
            LoginStore.getInstance().setTokenExperienceMode(false)
            CarManageApi.getInstance().clearCarList()
            CarDataStore.getInstance().clear()
            EventBus.getDefault().post(BridgeAction("navigationBarShow"))
            carManageBean = null
            onCurrentCarChanged(null, false, false)
            refreshNoCarLayout(true)
            binding.niuStateCardContainerLayout.clearCards()
            return
        }
        // Outside experience mode, car detail opens only when the account has at least one car.
        if (CarManageApi.getInstance().hasCars()) {
            openCarDetail()
        }
    }

    fun refreshStatusBarColor(isLightMode: Boolean) {
        // Can be called from outside (it is public), so it does nothing until the fragment is
        // added and the binding views are usable.
        if (!isAdded) {
            return
        }
        applyStatusBar()
        // The current top-background alpha is saved and reapplied to the new drawable, so the
        // scroll-driven transparency survives the swap. Null means there was no background to copy
        // from.
        val topAlpha: Int? = binding.niuStateBgTopView.background?.alpha
        if (isLightMode) {
            binding.niuStateBgTopView.background =
                binding.carInfoAndStateLayout.createBackground(true)
            binding.niuStateContentBgView.setBackgroundColor(
                ColorUtils.getInstance()
                    .getColor(R.color.color_F2F4F7)
            )
        } else {
            binding.niuStateBgTopView.background =
                binding.carInfoAndStateLayout.createBackground(false)
            binding.niuStateContentBgView.setBackgroundColor(Color.parseColor("#FF191E28"))
        }
        if (topAlpha != null) {
            binding.niuStateBgTopView.background?.alpha = topAlpha
        }
        binding.niuStateBgMiddleView.background = createTopGradient(isLightMode)
        binding.niuStateMapLayout.setColorMode(isLightMode)
        binding.niuStateCardContainerLayout.setColorMode(isLightMode)
        binding.niuStateTitleBarLayout.setColorMode(isLightMode)
        binding.niuStateTitleBarLayout.updateForProductType(
            carManageBean?.productType ?: ""
        )
        // The nav tips and pet views receive the inverse flag because their setColorMode takes a
        // dark flag, as the calls in showNavTips and refreshPetHome pass ThemeManager's isDark.
        navTipsView?.setColorMode(!isLightMode)
        petHomeLayout?.setColorMode(!isLightMode)
    }

    private fun attachMapPresenter(savedInstanceState: Bundle?) {
        // Uses the map sub-presenter owned by the proxy presenter; savedInstanceState may be null
        // on a fresh start.
        binding.niuStateMapLayout.attachPresenter(presenter.niuStatesMapViewPresenter, savedInstanceState)
    }

    private fun animateNavTipsIn() {
        binding.cardContainerParentLayout.visibility = View.VISIBLE
        // Relative to the view's own height: it starts one full height below its resting place and
        // slides up to 0. It runs 400 ms after a 100 ms start offset.
        val anim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        anim.duration = 400L
        anim.startOffset = 100L
        binding.cardContainerParentLayout.startAnimation(anim)
    }

    private fun initDataDelayed() {
        // lastRefreshTime is set before the presenter starts, so a pull-to-refresh within 3000 ms
        // of start-up is ignored. The logged delay measures only presenter.start().
        showLoading("", false)
        val now = System.currentTimeMillis()
        lastRefreshTime = now
        presenter.start()
        val delay = System.currentTimeMillis() - now
        NiuLog.info(TAG, "initView, delay time = $delay")
    }

    private fun registerStatusListener() {
        // Attaches the presenter a second time, 1000 ms after view creation; the first attach
        // happened in onContentViewCreated.
        NiuStatusDialogManager.getInstance().attachPresenter(presenter)
    }

    private fun isDomesticNativeType(): Boolean {
        return AppEnvironment.IS_DOMESTIC && DeviceType.isNative(carManageBean?.productType)
    }

    private fun isScooterFamilyType(): Boolean {
        return DeviceType.isScooterFamily(carManageBean?.productType)
    }

    override fun onDestroy() {
        NiuLog.debug(TAG, "onDestroy")
        super.onDestroy()
        // All queued what-codes and runnables on messageHandler are dropped first, so none reaches
        // the presenter after release. The Handler posted in onCarListChanged is separate and is
        // not covered by this.
        messageHandler.removeCallbacksAndMessages(null)
        presenter.release()
        // Car state is cleared only when there is no token or the session is in experience mode.
        if (LoginStore.getInstance().isTokenMissing
            || LoginStore.getInstance().isTokenExperienceMode
        ) {
            presenter.clearCarState()
        }
        presenter.onDestroy()
        if (noDeviceContainer != null) {
            noDeviceContainer!!.destroy()
            noDeviceContainer!!.setOnClickListener(null)
        }
        NiuStatusDialogManager.getInstance().detachPresenter(presenter)
    }

    override fun onDestroyView() {
        NiuLog.debug(TAG, "onDestroyView")
        super.onDestroyView()
        // Each animator has its listeners removed before cancel, so the update listeners do not
        // write to views during or after teardown.
        binding.niuStateCardContainerLayout.resetAllCards()
        if (fadeOutAnimator != null) {
            fadeOutAnimator!!.removeAllListeners()
            fadeOutAnimator!!.cancel()
        }
        if (slideInAnimator != null) {
            slideInAnimator!!.removeAllListeners()
            slideInAnimator!!.cancel()
        }
        if (fadeInAnimator != null) {
            fadeInAnimator!!.removeAllListeners()
            fadeInAnimator!!.cancel()
        }
        if (slideOutAnimator != null) {
            slideOutAnimator!!.removeAllListeners()
            slideOutAnimator!!.cancel()
        }
        if (fadeOutPanelAnimator != null) {
            fadeOutPanelAnimator!!.removeAllListeners()
            fadeOutPanelAnimator!!.cancel()
        }
        if (slideOutPanelAnimator != null) {
            slideOutPanelAnimator!!.removeAllListeners()
            slideOutPanelAnimator!!.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        NiuLog.debug(TAG, "onResume")
        presenter.onResume()
        if (noDeviceContainer != null) {
            noDeviceContainer!!.resume()
        }
        // 面板仍处于滑出位置时恢复
        val screenHeight =
            DensityUtil.getScreenHeight(applicationContext).toFloat() - binding.cardContainerParentLayout.top
        val cardTranslationY: Float? = mainActivity?.mainFunctionView?.translationY
        // Exact float equality works because both sides are computed by the same expression, and
        // the slide animator ends at fraction 1.
        if (cardTranslationY == screenHeight) {
            messageHandler.postDelayed(restoreLayoutRunnable, 100L)
        }
    }

    override fun onPause() {
        super.onPause()
        NiuLog.debug(TAG, "onPause")
        // The no-device container is paused only if it was ever inflated.
        presenter.onPause()
        if (noDeviceContainer != null) {
            noDeviceContainer!!.pause()
        }
    }

    override fun onStart() {
        NiuLog.debug(TAG, "onStart")
        super.onStart()
        presenter.onStart()
        // Power-state refresh runs while the fragment is started; onStop and onHiddenChanged(true)
        // turn it off.
        binding.carInfoAndStateLayout.refreshPowerState(true)
        binding.niuStateMapLayout.setMapVisible()
        // updateRidingDataState receives the hidden flag, as in onHiddenChanged: false here, true
        // in onStop.
        binding.niuStateCardContainerLayout.updateRidingDataState(false)

        // The BLE sync flag is consumed (reset to false) on every start. The card status refresh
        // is queued only when logged in with a current car.
        if (SoundSettings.isBleSyncing()) {
            SoundSettings.setBleSyncing(false)
            if (LoginStore.getInstance().isLoggedIn && carManageBean != null) {
                scheduleStatusRefresh()
            }
        }

        // The car sync flag is consumed the same way and leads to a new BLE connect info request,
        // but only for isKqi1 or isGova products.
        if (SoundSettings.isCarSyncing()) {
            SoundSettings.setCarSyncing(false)
            if (LoginStore.getInstance().isLoggedIn && carManageBean != null) {
                val productType = carManageBean?.productType
                val isScooter = DeviceType.isKqi1(productType)
                if (isScooter || DeviceType.isGova(productType)) {
                    presenter.requestBleConnectInfo(carManageBean!!, isScooter)
                }
            }
        }

        // Shows any unread message that arrived while the fragment was not resumed.
        flushPendingUnreadMessage()
    }

    override fun onStop() {
        NiuLog.debug(TAG, "onStop")
        super.onStop()
        binding.carInfoAndStateLayout.refreshPowerState(false)
        presenter.onStop()
        // Passes true as the hidden flag because the screen is no longer visible.
        binding.niuStateCardContainerLayout.updateRidingDataState(true)
    }

    override fun onSwipeRefresh() {
        // Pull-to-refresh is throttled against lastRefreshTime. Example: a pull 1200 ms after the
        // last load is under 3000, so the spinner stops 300 ms later and nothing reloads.
        val dur = System.currentTimeMillis() - lastRefreshTime
        NiuLog.info(TAG, "onSwipeRefresh previousCallRefreshDur=$dur")
        if (dur < 3000L) {
            scheduleRefreshEnd(300L)
            return
        }
        // When offline, only a BLE-based refresh of the info layout is tried, and the spinner
        // stops after 300 ms.
        if (!RuntimeHelper.getInstance().isNetworkAvailable()) {
            NiuLog.warn(TAG, "网络不可用")
            binding.carInfoAndStateLayout.tryRefreshByBle()
            scheduleRefreshEnd(300L)
            return
        }
        // Queued state requests are dropped before the car list is reloaded. The spinner is
        // stopped later from onCarListChanged when refresh is true.
        removeAllStateMessages()
        lastRefreshTime = System.currentTimeMillis()
        CarManageApi.getInstance().refreshCarList()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Waits 100 ms so the title bar width used by updateMessageCardWidth reflects the new
        // configuration. Nothing happens if the card was never inflated.
        if (messageCardView != null) {
            messageCardView!!.postDelayed({ refreshCardWidth() }, 100L)
        }
    }

    private fun refreshCardWidth() {
        updateMessageCardWidth()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        NiuLog.debug(TAG, "onHiddenChanged hidden = $hidden")
        // Hiding stops power-state refresh and pauses the no-device container. Showing again
        // resumes both, makes the map visible, reapplies the status bar and flushes any held
        // unread message.
        if (hidden) {
            binding.carInfoAndStateLayout.refreshPowerState(false)
            if (noDeviceContainer != null) {
                noDeviceContainer!!.pause()
            }
        } else {
            binding.carInfoAndStateLayout.refreshPowerState(true)
            if (noDeviceContainer != null) {
                noDeviceContainer!!.resume()
            }
            binding.niuStateMapLayout.setMapVisible()
            applyStatusBar()
            flushPendingUnreadMessage()
        }
        //通知卡片是否可见
        binding.niuStateCardContainerLayout.updateRidingDataState(hidden)
    }

    override fun onClick(v: View?) {
        // On tablets every click handled here is ignored.
        if (v == null || AppInfo.isTablet()) {
            return
        }
        when (v.id) {
            R.id.carMessageCountIv -> {
                // Without a current car the badge is left unchanged and nothing opens.
                if (carManageBean == null) {
                    return
                }
                // The badge count is cleared before the car message center opens.
                binding.carMessageCountIv.updateCount(false, 0)
                // 车辆通知中心
                AppNavigator.openCarMessage(
                    applicationContext,
                    carManageBean!!.sn
                )
                // Empty strings are tracked when the skuName or sn is null.
                EventTracker.trackCarMessageCountClick(
                    if (carManageBean?.skuName != null) carManageBean!!.skuName else "",
                    if (carManageBean?.sn != null) carManageBean!!.sn else ""
                )
            }

            R.id.carNameTextView -> {
                onTitleClicked()
            }

            R.id.deviceManagerIcon -> {
                val hostActivity = mActivity
                if (carManageBean == null || hostActivity == null) {
                    return
                }

                AppNavigator2.getInstance()
                    .openCarManager(hostActivity, carManageBean!!)
                EventTracker.trackDeviceManagerClick(
                    if (carManageBean?.skuName != null) carManageBean!!.skuName else "",
                    if (carManageBean?.sn != null) carManageBean!!.sn else ""
                )
            }

            R.id.niuStateExperienceBtn -> {
                // Outside the domestic build, the experience entry is blocked while a login flow
                // is running.
                if (!AppEnvironment.IS_DOMESTIC) {
                    if (LoginFlowHelper.isInLoginFlow(mActivity)) {
                        return
                    }
                }
                if (!RuntimeHelper.getInstance().isNetworkAvailable()) {
                    ToastUtils.show(R.string.A2_1_Title_09_20)
                    return
                }
                // Experience mode is set before requesting the car list. The loading shown here is
                // dismissed by onCarListChanged.
                LoginStore.getInstance()
                    .setTokenExperienceMode(true)
                showLoading("", false)
                CarManageApi.getInstance().requestCarList(false)
                EventTracker.trackExperienceClick()
            }

            R.id.niuStateLoginBtn -> {
                // A logged-in user opens the login screen directly. Otherwise a new login flow
                // starts only if one is not already running.
                if (LoginStore.getInstance().isLoggedIn) {
                    AppNavigator.openLogin(applicationContext)
                    return
                }
                if (!LoginFlowHelper.isInLoginFlow(mActivity)) {
                    LoginFlowHelper.startLoginFlow(applicationContext)
                }
            }

            R.id.niuStateRegisterBtn -> {
                if (LoginFlowHelper.isInLoginFlow(mActivity)) {
                    return
                }
                val intent = Intent(applicationContext, RegisterActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                applicationContext.startActivity(intent)
            }

            else -> {}
        }
    }

    override fun handleMessage(msg: Message) {
        NiuLog.debug(TAG, "--------handleMessage-------msg.what=" + msg.what)
        // Messages that arrive after the fragment is detached are dropped.
        if (!isAdded) {
            return
        }
        // The notification check is handled before the car check because it does not need a
        // current car.
        if (msg.what == MSG_CHECK_NOTIFICATION) {
            // 必须在用户同意隐私协议之后
            val hostActivity = mActivity
            if (AppSettingsStore.isLicenceAgreed() && hostActivity != null) {
                try {
                    // Runs at most once per day: the prompt happens only when notifications are
                    // off and the stored time falls on another day. The time is recorded before
                    // prompting.
                    if (!DeviceUtils.isNotificationEnabled(applicationContext)
                        && DateTimeUtils.isNotSameDay(
                            AppSettingsStore.getNotificationTime(),
                            System.currentTimeMillis()
                        )
                    ) {
                        AppSettingsStore.setNotificationTime(System.currentTimeMillis())
                        // When no runtime permission request is needed, the settings dialog is
                        // shown. Otherwise a BaseMainActivityNew host requests the permission
                        // itself.
                        if (!DeviceUtils.needRequestNotificationPermission()) {
                            NotificationSettingDialog(hostActivity).show()
                            return
                        }
                        if (hostActivity is BaseMainActivityNew) {
                            hostActivity.checkNotificationsPermission()
                            return
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while checking or prompting is only logged, so a bad state
                    // cannot break message handling.
                    NiuLog.printStackTrace(e)
                }
            }
            return
        }
        // Every remaining code needs a current car; with none, the message is dropped.
        val currentCar = carManageBean ?: return
        when (msg.what) {
            MSG_CAR_REFRESH -> {
                if (LoginStore.getInstance().isLoggedIn &&
                    !LoginStore.getInstance().isTokenExperienceMode
                ) {
                    // obj is the carChanged Boolean that onCurrentCarChanged attached. Any other
                    // value counts as false.
                    presenter.requestCarStatus(msg.obj == true)
                }
            }

            MSG_REQUEST_DETAILS -> {
                // obj carries REFRESH_EXTRA, GUEST_EXPIRE_EXTRA or empty. Messages sent without
                // obj, such as the one from onPetChangeEvent, become an empty extra.
                presenter.requestDeviceDetails(
                    currentCar,
                    msg.obj?.toString() ?: ""
                )
            }

            MSG_STATUS_REFRESH -> {
                // obj is the Boolean passed as requestSmartService or the byRefresh flag. Messages
                // without a Boolean, such as those from sendDelayedMessage, request with false.
                presenter.requestCardList(
                    currentCar.sn, currentCar.productType,
                    if (msg.obj is Boolean) msg.obj as Boolean else false
                )
            }

            MSG_REFRESH_DEVICE_DATA -> presenter.requestCarUnreadMessage(currentCar.sn)
            MSG_REFRESH_CAR_STATE -> presenter.requestCarState(currentCar.sn)
            MSG_REFRESH_SCOOTER_INFO -> presenter.requestOtaInfo(currentCar)
            MSG_VERIFY_SENSOR -> {
                // The sensor verification screen opens only after the licence has been agreed. A
                // null eid is passed as empty.
                if (AppSettingsStore.isLicenceAgreed()) {
                    CarVerifySensorActivity.start(
                        applicationContext,
                        currentCar.eid ?: "",
                        currentCar.sn,
                        true
                    )
                }
            }

            MSG_NET_CHANGE_REFRESH -> {
                // 更新状态栏的蓝牙、wifi、移动数据图标
                binding.niuStateTitleBarLayout.updateForProductType(
                    carManageBean?.productType ?: ""
                )
                NiuLog.info(TAG, "====NET_CHANGE_REFRESH")
            }

            MSG_REFRESH_SMART_SERVICE -> presenter.requestSmartServiceStatus(currentCar)
            MSG_RELOAD_TIRE_PRESSURE -> presenter.requestTirePressure(currentCar)
            MSG_REFRESH_CARD_LIST -> presenter.requestAttachDevices(currentCar)
            MSG_REFRESH_SUBSCRIPTION -> presenter.requestSubscription(currentCar.sn)
            MSG_REFRESH_ACTIVITY_ITEMS -> presenter.requestActivityItems(currentCar.sn)
            else -> {}
        }
    }

    /**
     * Cancels every car-data request code. MSG_REQUEST_DETAILS, MSG_VERIFY_SENSOR,
     * MSG_CHECK_NOTIFICATION and MSG_NET_CHANGE_REFRESH are left alone; onCurrentCarChanged
     * removes the first two itself.
     */
    private fun removeAllStateMessages() {
        messageHandler.removeMessages(MSG_CAR_REFRESH)
        messageHandler.removeMessages(MSG_STATUS_REFRESH)
        messageHandler.removeMessages(MSG_REFRESH_DEVICE_DATA)
        messageHandler.removeMessages(MSG_REFRESH_CAR_STATE)
        messageHandler.removeMessages(MSG_REFRESH_SCOOTER_INFO)
        messageHandler.removeMessages(MSG_REFRESH_SMART_SERVICE)
        messageHandler.removeMessages(MSG_RELOAD_TIRE_PRESSURE)
        messageHandler.removeMessages(MSG_REFRESH_SUBSCRIPTION)
        messageHandler.removeMessages(MSG_REFRESH_ACTIVITY_ITEMS)
        messageHandler.removeMessages(MSG_REFRESH_CARD_LIST)
    }

    /**
     * 车辆切换
     */
    override fun onCurrentCarChanged(
        currentCarBean: CarManageBean?,
        addedNewDevice: Boolean,
        refresh: Boolean
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(
                TAG, "onCurrentCarChanged addedNewDevice=" +
                        addedNewDevice + " , byRefresh=" + refresh
            )
        }

        // These three codes are always dropped, whichever branch runs below, so requests queued
        // for the previous car cannot fire.
        messageHandler.removeMessages(MSG_VERIFY_SENSOR)
        messageHandler.removeMessages(MSG_REQUEST_DETAILS)
        messageHandler.removeMessages(MSG_CAR_REFRESH)

        // A null car resets the screen fully: badge, held message, queued requests, message card,
        // cache, info layout, cards, cycling track, nav tips and presenter state. No request is
        // queued.
        if (currentCarBean == null) {
            carManageBean = null
            binding.carMessageCountIv.setShowCount(false)
            pendingUnreadMessage = null
            removeAllStateMessages()
            messageCardView?.hide()
            CacheManager.setCurrentCar(null)
            binding.carInfoAndStateLayout.bindCar(null)
            // 清空车辆相关卡片
            binding.niuStateCardContainerLayout.clearCards()
            CyclingTrackManager.clearCurrentTrack()
            navTipsView?.visibility = View.GONE
            presenter.clearCarState()
            return
        }
        val previousCarBean: CarManageBean? = carManageBean
        val oldSn = previousCarBean?.sn ?: ""
        // sameCar compares the new sn with the old one. With no previous car, oldSn is empty, so
        // the two match only if the new sn is empty too.
        val sameCar: Boolean = (currentCarBean.sn == oldSn)
        val carChanged: Boolean = !sameCar
        NiuLog.debug(
            TAG, "onCurrentCarChanged carChanged = $carChanged" +
                    ", hasDetails=" + currentCarBean.hasDetails()
        )
        val productType = currentCarBean.productType
        val scooterFlag = DeviceType.isKqi1(productType)
        // refresh = false gives true; refresh = true for a different car gives true; refresh =
        // true for the same car gives false, and in that case queued state requests survive.
        val requestStatus: Boolean = !refresh || carChanged
        if (requestStatus) {
            removeAllStateMessages() // 清空所有状态消息
        }
        carManageBean = currentCarBean
        CacheManager.setCurrentCar(currentCarBean)

        NiuLog.error(TAG, "onCurrentCarChanged, productType = $productType")
        // 切换状态栏UI
        binding.niuStateTitleBarLayout.updateForProductType(productType)

        if (addedNewDevice) {
            refreshNoCarLayout(false)
        }
        if (!LoginStore.getInstance().isTokenExperienceMode) {
            binding.niuStateTitleBarLayout.setDeviceName(currentCarBean.deviceVisibleName)
        }
        AppInfo.setVisibilityIfChanged(binding.swipeRefreshLayout, View.VISIBLE)
        // A refresh of the same car only updates device details, and only for isNative types. Any
        // other case rebinds the info layout completely.
        if (refresh && sameCar) {
            if (DeviceType.isNative(productType)) {
                binding.carInfoAndStateLayout.refreshScooterDeviceDetails(currentCarBean)
            }
        } else {
            binding.carInfoAndStateLayout.bindCar(currentCarBean)
        }

        // On a real car switch, the cards and map are rebound, the car Wi-Fi client and P2P are
        // stopped, the go button is refreshed, and the pet data is reset and redrawn.
        if (carChanged) {
            // 刷新卡片数据
            binding.niuStateCardContainerLayout.bindCarInfo(currentCarBean)
            binding.niuStateMapLayout.bindCarManageBean(currentCarBean)
            navTipsView?.visibility = View.GONE

            val carWifiManager: CarWifiManager = CarWifiManager.instance
            carWifiManager.stopClient()
            carWifiManager.stopP2p()

            refreshGoButton()
            refreshPetHome(true) // 切换车辆刷新一次萌宠数据
        }
        // For non-Kqi1 types, message support follows DeviceType.isSqi, and the message card and
        // presenter car state are cleared. For Kqi1, messages are always supported, and the card
        // stays only if its msgSn matches the new car.
        if (!scooterFlag) {
            binding.niuStateTitleBarLayout.setSupportMessage(DeviceType.isSqi(productType))
            messageCardView?.hide()
            presenter.clearCarState()
        } else {
            binding.niuStateTitleBarLayout.setSupportMessage(true)
            if (requestStatus) {
                if (currentCarBean.sn != messageCardView?.msgSn) {
                    messageCardView?.hide()
                }
                if (!sameCar) {
                    presenter.clearCarState()
                }
                // When the status socket is not connected for a logged-in, non-experience user, a
                // fallback car refresh fires after 5000 ms, carrying carChanged as its obj.
                if (!StatesSocketApi.getInstance().isConnected()
                    && LoginStore.getInstance().isLoggedIn
                    && !LoginStore.getInstance().isTokenExperienceMode
                ) {
                    val msg = messageHandler.obtainMessage(MSG_CAR_REFRESH, carChanged)
                    messageHandler.removeMessages(MSG_CAR_REFRESH)
                    messageHandler.sendMessageDelayed(msg, 5000L)
                }
            }
        }
        // 显示未读消息数
        if (!sameCar && binding.carMessageCountIv.visibility == View.VISIBLE) {
            binding.carMessageCountIv.updateCount(
                true,
                AppDataShare.getCarMessageCount(currentCarBean.sn)
            )
        }
        // A car without details gets a details request after 20 ms, tagged REFRESH_EXTRA on
        // refresh. A guest car that has details and a positive guestExpireTime gets one after 100
        // ms, tagged GUEST_EXPIRE_EXTRA.
        if (!currentCarBean.hasDetails()) {
            messageHandler.removeMessages(MSG_REQUEST_DETAILS)
            val msg = messageHandler.obtainMessage(
                MSG_REQUEST_DETAILS,
                if (refresh) REFRESH_EXTRA else ""
            )
            messageHandler.sendMessageDelayed(msg, 20L)
        } else if (!currentCarBean.isMaster && currentCarBean.guestExpireTime > 0L) {
            messageHandler.removeMessages(MSG_REQUEST_DETAILS)
            val msg = messageHandler.obtainMessage(
                MSG_REQUEST_DETAILS, GUEST_EXPIRE_EXTRA
            )
            messageHandler.sendMessageDelayed(msg, 100L)
        }
        // Example: switching to a Kqi1 car without details while logged in queues details at 20
        // ms, the card list at 30 ms, car state at 500 ms and unread messages at 600 ms. A
        // same-car refresh instead re-requests cards after 300 ms for Nct or Sqi types.
        if (requestStatus) {
            messageHandler.removeMessages(MSG_STATUS_REFRESH)
            val msg = messageHandler.obtainMessage(MSG_STATUS_REFRESH, false)
            messageHandler.sendMessageDelayed(msg, 30L)
        } else if (refresh) {
            if (DeviceType.isNctFamily(productType) || DeviceType.isSqi(productType)) {
                messageHandler.removeMessages(MSG_STATUS_REFRESH)
                val msg = messageHandler.obtainMessage(MSG_STATUS_REFRESH, true)
                messageHandler.sendMessageDelayed(msg, 300L)
            } else if (AppEnvironment.IS_LOG_ENABLED && scooterFlag) {
                messageHandler.sendDelayedMessage(MSG_REFRESH_SMART_SERVICE, 400L)
            }
        }
        if (LoginStore.getInstance().isLoggedIn &&
            !LoginStore.getInstance().isTokenExperienceMode
        ) {
            // Unread message data is requested only for Kqi1 or Sqi products, and only when the
            // status was re-requested.
            if (requestStatus && (scooterFlag || DeviceType.isSqi(productType))) {
                messageHandler.sendDelayedMessage(MSG_REFRESH_DEVICE_DATA, 600L)
            }
            // The OTA check is queued only for the master of the car, and only when
            // NiuStatusDialogManager says a firmware update prompt applies.
            if (currentCarBean.isMaster && NiuStatusDialogManager.shouldShowFotaUpdate(
                    currentCarBean
                )
            ) {
                messageHandler.sendDelayedMessage(MSG_REFRESH_SCOOTER_INFO, 4000L)
            }
        }
        // Car state is scheduled here only for non-refresh calls.
        // onRequestScooterDeviceDetailsCallback schedules it again once details arrive.
        if (!refresh) {
            scheduleDetailsRequest(currentCarBean)
        }
        if (!sameCar) {
            EventBus.getDefault().post(BridgeAction("eventDeviceSwitched"))
        }
        if (scooterFlag || DeviceType.isGova(productType)) {
            presenter.requestBleConnectInfo(currentCarBean, scooterFlag)
        }
        //骑行数据
        if (!refresh) {
            val ridingDataHandler = RidingDataHandler.getInstance()
            ridingDataHandler.init()
            if (currentCarBean.hasDetailsData()) {
                ridingDataHandler.refreshCarInfo(currentCarBean)
            }
            presenter.startStatusService()
        }
        if (requestStatus
            && LoginStore.getInstance().isLoggedIn
        ) {
            if (AppDataShare.shouldShowOtaNewVersionTip(currentCarBean.sn)) {
                messageHandler.sendDelayedMessage(MSG_REFRESH_SUBSCRIPTION, 1200L)
            }
            // Subscription info is queued at 1200 ms when an OTA tip is due, and activity items at
            // 1500 ms when the shared flag is set.
            if (AppDataShare.isFlag4Set()) {
                messageHandler.sendDelayedMessage(MSG_REFRESH_ACTIVITY_ITEMS, 1500L)
            }
        }

        // 清空未读消息标识
        pendingUnreadMessage = null
    }

    override fun setSnState(sn: String, canRemoteUpdate: Boolean, wifiUpgrade: Boolean) {
        NiuLog.debug(TAG, "onRequestOtaHasNewByCarCallback")
        if (!isAdded) {
            return
        }
        // A dialog is shown only for the current car and only when a remote update is possible.
        // Results for other cars are only logged.
        if (carManageBean != null
            && TextUtils.equals(carManageBean!!.sn, sn)
        ) {
            if (canRemoteUpdate) {
                NiuStatusDialogManager.getInstance().showOtaNewVersionDialog(sn, wifiUpgrade, null)
            }
        } else {
            NiuLog.warn(TAG, "onRequestOtaHasNewByCarCallback , 不同车辆")
        }
    }

    override fun showTirePressure(
        bean: BindedTirePressureBean?,
        checkHasCard: Boolean,
        byUnbind: Boolean
    ) {
        if (!isAdded) {
            return
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(
                TAG, "----refreshTirePressureCard-------checkHasCard="
                        + checkHasCard + " byUnbind=" + byUnbind + " " + JsonUtils.toJson(bean)
            )
        }
        // There is no data when the bean is null or both its front and rear readings are null.
        val noData: Boolean = bean == null || (bean.front == null && bean.rear == null)
        var reloadBind = false
        // The card group with id "card_003" is the one that receives tire pressure updates.
        val tpCardGroup = binding.niuStateCardContainerLayout.findChildCardGroup("card_003")
        if (tpCardGroup is NiuStateCardAttachDeviceCardGroup) {
            // 胎压计解绑，提示刷新状态
            if (noData && byUnbind) {
                scheduleStatusRefresh(false)
                return
            }
            NiuLog.info(TAG, "----refreshTirePressureCard------胎压计")
            tpCardGroup.updateTirePressure(
                carManageBean?.sn ?: "",
                bean
            )
            reloadBind = noData
        } else if (checkHasCard) {
            scheduleStatusRefresh(false)
            return
        }
        // 已有胎压卡片但没有胎压数据，重新获取
        if (reloadBind && checkHasCard) {
            NiuLog.warn(
                TAG,
                "refreshTirePressureCard, to reload tire pressure"
            )
            if (!messageHandler.hasMessages(MSG_RELOAD_TIRE_PRESSURE)) {
                val msg: Message = messageHandler.obtainMessage(
                    MSG_RELOAD_TIRE_PRESSURE, true
                )
                messageHandler.sendMessage(msg)
            }
        }
    }

    override fun showStatusUpdate(statusUpdatedBean: StatusUpdatedBean) {
        // Status pushes are ignored when detached or when there is no current car.
        if (activity == null || !isAdded) return
        val carManageBean =
            carManageBean ?: return
        NiuLog.debug(TAG, "handleStatusDataUpdated")
        val skuProduct = DeviceType.isNative(carManageBean.productType)
        // isNative products skip socket status updates completely; only other types refresh the
        // info layout.
        if (!skuProduct) {
            binding.carInfoAndStateLayout.refreshCarStatus(carManageBean.sn, statusUpdatedBean)

            if (isScooterType) {
                val lat = statusUpdatedBean.positionLat
                val lng = statusUpdatedBean.positionLng
                binding.niuStateMapLayout.refreshCarLocation(lat, lng)
            }

            // The flag is reset on the shared bean before the BLE refresh, so the same update
            // triggers the BLE refresh only once.
            if (statusUpdatedBean.estimatedMileageRatioChanged) {
                statusUpdatedBean.estimatedMileageRatioChanged = false
                binding.carInfoAndStateLayout.tryRefreshByBle()
            }
        }
    }

    override fun showGuestUserTipsExpired(carManageBean: CarManageBean, expired: Boolean) {
        NiuLog.debug(TAG, "showGuestUserTipsExpired")
        if (!isAdded) {
            return
        }
        // The dialog is opened 100 ms later on messageHandler, so onDestroy cancels it if the
        // fragment goes away first.
        messageHandler.postDelayed(
            { showGuestAcceptDialog(expired, carManageBean) },
            100L
        )
    }

    override fun showStateCards(
        snToRequest: String,
        resultList: List<NiuStateCardBean2>, byRefresh: Boolean
    ) {
        NiuLog.debug(
            TAG, "onRequestNiuStateCardListCallback" + " sn=" +
                    snToRequest + " , byRefresh=" + byRefresh
        )
        if (!isAdded) {
            return
        }
        // Lists for any sn other than the current car are discarded.
        if (carManageBean == null || snToRequest != carManageBean!!.sn) {
            return
        }
        val originalSn: CharSequence = binding.niuStateCardContainerLayout.getCurrentSn()
        // Empty result with no cached cards: a refresh only re-requests the smart service (Kqi1
        // and IS_LOG_ENABLED), while a first load schedules another card-list request. Empty
        // result with cached cards for the same sn: the cached cards are kept.
        if (resultList.isEmpty()) {
            if (binding.niuStateCardContainerLayout.niuStateCardBeanList.isEmpty()) {
                if (byRefresh) {
                    NiuLog.warn(TAG, "onRequestNiuStateCardListCallback, refresh smart service")
                    if (AppEnvironment.IS_LOG_ENABLED
                        && DeviceType.isKqi1(carManageBean?.productType)
                    ) {
                        messageHandler.sendDelayedMessage(MSG_REFRESH_SMART_SERVICE, 100L)
                    }
                    return
                } else {
                    NiuLog.warn(TAG, "onRequestNiuStateCardListCallback, reload card list")
                    scheduleStatusRefresh()
                    return
                }
            } else {
                if (snToRequest == originalSn) {
                    return
                }
            }
        }
        var changed = true
        val cachedList = binding.niuStateCardContainerLayout.niuStateCardBeanList
        // snChanged is true only when the container already showed a different, non-empty sn.
        val snChanged = originalSn.isNotEmpty() && snToRequest != originalSn
        // A same-car refresh with equal sizes is compared element by element. Example: cached [A,
        // B, C] against result [A, B, C] leaves changed false and nothing is rebound; [A, X, C]
        // stops at index 1 and rebuilds.
        if (!snChanged && byRefresh && cachedList.isNotEmpty() && cachedList.size == resultList.size) {
            changed = false
            val len: Int = cachedList.size
            var i = 0
            while (i < len) {
                if (cachedList[i] != resultList[i]) {
                    changed = true
                    break
                }
                i++
            }
        }
        NiuLog.verbose(
            TAG, "onRequestNiuStateCardListCallback visibleCardList"
                    + " changed=" + changed
        )
        // Before rebuilding, requests derived from the old card set (smart service, tire pressure,
        // attached devices) are cancelled, so they are re-queued only for the new cards.
        if (changed) {
            messageHandler.removeMessages(MSG_REFRESH_SMART_SERVICE)
            messageHandler.removeMessages(MSG_RELOAD_TIRE_PRESSURE)
            messageHandler.removeMessages(MSG_REFRESH_CARD_LIST)
            handleNiuStateCards(carManageBean!!, resultList, byRefresh)
        }
    }

    private fun handleNiuStateCards(
        carManageBean: CarManageBean,
        visibleCardList: List<NiuStateCardBean2>,
        byRefresh: Boolean
    ) {
        NiuLog.info(
            TAG, "----handleNiuStateItemCard------" +
                    "byRefresh=" + byRefresh
        )
        val productType = carManageBean.productType
        //更新卡片item数据
        binding.niuStateCardContainerLayout.setCardBeans(
            visibleCardList, carManageBean.sn,
            productType
        )
        // In IS_LOG_ENABLED builds, Kqi1 cars re-request the smart-service status 100 ms after the
        // cards are set.
        if (AppEnvironment.IS_LOG_ENABLED && DeviceType.isKqi1(productType)) {
            messageHandler.sendDelayedMessage(MSG_REFRESH_SMART_SERVICE, 100L)
        }
        if (byRefresh) {
            return
        }
        // 处理胎压计
        val cardBean: NiuStateCardBean2? =
            findCardById(visibleCardList, "card_003")
        // If a tire card is present, it is filled from the car's bound gauge bean when that is a
        // BindedTirePressureBean, or from null otherwise. checkHasCard = true lets
        // showTirePressure reload or refresh when data is missing.
        if (cardBean != null) {
            val tirePressureBean: BindedTirePressureBean? =
                if (carManageBean.bindedTirePressureBean is BindedTirePressureBean) {
                    carManageBean.bindedTirePressureBean as BindedTirePressureBean
                } else null

            showTirePressure(tirePressureBean, true, false)
        }

        var openSeatCardBean: NiuStateCardBean2? = null
        // Any of these four card ids is enough: the loop stops at the first match and queues one
        // attached-device request after 200 ms.
        for (itemCardBean in visibleCardList) {
            if (itemCardBean.cardId == "card_013" || itemCardBean.cardId == "card_014"
                || itemCardBean.cardId == "card_016" || itemCardBean.cardId == "card_011"
            ) {
                openSeatCardBean = itemCardBean
                break
            }
        }
        if (openSeatCardBean != null) {
            messageHandler.sendDelayedMessage(MSG_REFRESH_CARD_LIST, 200L)
        }
    }

    private fun findCardById(list: List<NiuStateCardBean2>, cardId: String): NiuStateCardBean2? {
        // Returns the first card whose cardId matches, or null when none does or the list is
        // empty.
        for (bean in list) {
            if (cardId == bean.cardId) {
                return bean
            }
        }
        return null
    }

    /**
     * 显示无车布局
     *
     * @param noCar 是否无车辆
     */
    private fun refreshNoCarLayout(noCar: Boolean) {
        if (!isAdded) {
            return
        }
        NiuLog.debug(TAG, "----refreshNoCarLayout------noCar=$noCar")
        binding.niuStateTitleBarLayout.run {
            updateForProductType(
                carManageBean?.productType ?: ""
            )
        }
        // With a car present: if the no-device container exists, it is paused, destroyed only for
        // a logged-in non-experience user, and hidden. The car content is shown, and the map is
        // made visible again after 100 ms.
        if (!noCar) {
            if (noDeviceContainer != null) {
                noDeviceContainer!!.pause()
                if (LoginStore.getInstance().isLoggedIn &&
                    !LoginStore.getInstance().isTokenExperienceMode
                ) {
                    noDeviceContainer!!.destroy()
                    noDeviceContainer!!.setOnClickListener(null)
                }
                AppInfo.setVisibilityIfChanged(
                    noDeviceContainer,
                    View.GONE
                )
            }
            AppInfo.setVisibilityIfChanged(
                binding.swipeRefreshLayout,
                View.VISIBLE
            )
            messageHandler.postDelayed({ resumeMapView() }, 100L)
            return
        }

        // The stub is inflated only once; later calls reuse the same container.
        if (noDeviceContainer == null) {
            val stub: View = binding.noCarLayoutStub.inflate()
            noDeviceContainer = stub as NoDeviceContainer2
        }
        // The click listener is set only once; clicks on it go to onClick.
        if (!noDeviceContainer!!.hasOnClickListeners()) {
            noDeviceContainer!!.setOnClickListener(this)
        }
        noDeviceContainer!!.refreshLoginState()
        AppInfo.setVisibilityIfChanged(
            noDeviceContainer,
            View.VISIBLE
        )
        AppInfo.setVisibilityIfChanged(
            binding.swipeRefreshLayout,
            View.INVISIBLE
        )
        // Scrolled to the top so the no-device view starts at its beginning.
        binding.niuStateContentScrollContainer.scrollTo(0, 0)
        noDeviceContainer!!.start()
        val ctn: NoDeviceContainer2 = noDeviceContainer!!
        // The enter animation plays after 100 ms. After 200 ms the container is paused again
        // unless the host activity is in front.
        ctn.postDelayed({ showNoDeviceContainer(ctn) }, 100L)
        ctn.postDelayed({ hideNoDeviceIfInactive(this, ctn) }, 200L)
        // 退出体验积分模式
        if (LoginStore.getInstance().isTokenExperienceMode) {
            LoginStore.getInstance().setTokenExperienceMode(false)
        }
    }

    private fun resumeMapView() {
        binding.niuStateMapLayout.setMapVisible()
    }

    private fun showNoDeviceContainer(ad: NoDeviceContainer2) {
        ad.playEnterAnimation()
    }

    private fun hideNoDeviceIfInactive(fragment: NiuStateFragment, ad: NoDeviceContainer2) {
        val activity: Activity? = fragment.activity
        // The container keeps running only while the host is a BaseActivityNew in front; in any
        // other case it is paused.
        if (activity is BaseActivityNew && activity.isFront()) {
            return
        }
        ad.pause()
    }

    override fun isViewFinished(): Boolean {
        // The view counts as finished whenever the fragment is not added.
        return !isAdded
    }

    /**
     * 车辆列表获取完成
     */
    override fun onCarListChanged(
        success: Boolean,
        refresh: Boolean
    ) {
        NiuLog.debug(
            TAG, "------onCarListRequestFinish--------" +
                    "success=" + success + " ,byRefresh = " + refresh
        )
        dismissLoading()
        if (refresh) {
            // Keeps the spinner up for at least 500 ms from the refresh start. Example: the list
            // arrives 200 ms after the pull, so the spinner stops 300 ms later; at 800 ms,
            // max(-300, 0) stops it immediately.
            val delayTime = maxOf(500 - (System.currentTimeMillis() - lastRefreshTime), 0L)
            scheduleRefreshEnd(delayTime)
        } else {
            val hostActivity: Activity? = activity
            // On the first load, a push bundle on the host intent supplies the deep link for
            // refreshPetHome.
            val pushBundle = hostActivity?.intent?.getBundleExtra("bundle")
            deepLink = pushBundle?.getString("deepLink") ?: ""
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "onCarListRequestFinish, pushBundle=$pushBundle")
            }
            if (pushBundle != null && !pushBundle.isEmpty) {
                // The extra is removed before handling, so a later load does not handle the same
                // push bundle again.
                hostActivity?.intent?.removeExtra("bundle")
                NiuStatusDialogManager.handleDeepLink(hostActivity, pushBundle)
            }
        }

        // With no cars, experience mode ends, the cached car is cleared, the no-car layout is
        // shown and all widgets are refreshed. Nothing else runs.
        if (!CarManageApi.getInstance().hasCars()) {
            LoginStore.getInstance().setTokenExperienceMode(false)
            CacheManager.setCurrentCar(null)
            // 显示无车布局
            refreshNoCarLayout(true)
            presenter.clearCarState()
            CarWidgetUpdater.refreshAllWidgets(true)
            return
        }

        refreshNoCarLayout(false)
        if (LoginStore.getInstance().isTokenExperienceMode) {
            EventBus.getDefault().post(BridgeAction("navigationBarHide"))
        }

        // After a pull-to-refresh, the last cycling track is re-queried 500 ms later, but only
        // when tracking is available and the user is logged in with cars outside experience mode.
        if (refresh) {
            if (CyclingTrackManager.isAvailable()) {
                if (LoginStore.getInstance().isLoggedIn
                    && CarManageApi.getInstance().hasCars()
                    && !LoginStore.getInstance().isTokenExperienceMode
                ) {
                    messageHandler.postDelayed({ requeryLastTrack() }, 500L)
                }
            }
        }
        // Posted on a plain main-looper Handler rather than messageHandler, so onDestroy's
        // removeCallbacksAndMessages does not cancel it.
        Handler(Looper.getMainLooper()).postDelayed({ handleOppoCarLink() }, 1000L)
    }

    override fun onRequestCarSmartServiceStatusCallback(
        sn: String?, deadLine: String?, remainingTime: Int
    ) {
        // Ignored unless the fragment is added and IS_LOG_ENABLED is set.
        if (!isAdded || !AppEnvironment.IS_LOG_ENABLED) {
            return
        }
        NiuLog.info(
            TAG, "onRequestCarSmartServiceStatusCallback" +
                    " , sn = " + sn + " , deadLine = " + deadLine + " , remainingTime = " + remainingTime
        )
        if (carManageBean == null || carManageBean!!.sn != sn) {
            NiuLog.warn(TAG, "onRequestCarSmartServiceStatusCallback , 不同车辆")
            return
        }
        // For non-Kqi1 cars, the shared smart-service expiry is reset to not-expired with an empty
        // deadline.
        if (!isScooterType) {
            NiuLog.warn(TAG, "onRequestCarSmartServiceStatusCallback,  aero/gova/k")
            NiuStatusDialogManager.getInstance().updateSmartServiceExpiry(false, "")
            return
        }

        // Expired only when remainingTime is -1 or less and a deadline is present. Example: -1
        // with a deadline means expired; -1 with a null deadline, or any value from 0 up, means
        // not expired.
        val notExpired = !(remainingTime <= -1 && !deadLine.isNullOrEmpty())
        // oldFlag is the negation of isInForeground, read before the expiry update below. A
        // difference from notExpired marks a state change.
        val oldFlag = !NiuStatusDialogManager.getInstance().isInForeground()
        NiuStatusDialogManager.getInstance().updateSmartServiceExpiry(
            !notExpired,
            deadLine ?: ""
        )
        // A deadline within 30 remaining that has not yet expired calls notifyResume on the dialog
        // manager.
        if (notExpired && remainingTime <= 30 && !deadLine.isNullOrEmpty()) {
            NiuStatusDialogManager.getInstance().notifyResume()
        }
        // The info layout and map redraw only on a change, or whenever the service is expired.
        if (oldFlag != notExpired || !notExpired) {
            binding.carInfoAndStateLayout.updateSmartService()
            binding.niuStateMapLayout.refreshSmartServiceState()
        }
        // The last argument tells the card container whether the state changed.
        binding.niuStateCardContainerLayout.updateExpireState(
            !notExpired,
            deadLine ?: "", remainingTime, oldFlag != notExpired
        )
    }

    /**
     * 获取设备详情回调
     */
    override fun onRequestScooterDeviceDetailsCallback(
        carManageBean: CarManageBean?,
        extra: String
    ) {
        if (!isAdded) {
            return
        }
        NiuLog.debug(TAG, "onRequestScooterDeviceDetailsCallback, callBackExtra = $extra")
        // 车辆已经被切换
        if (this.carManageBean == null
            || carManageBean == null || carManageBean.sn != this.carManageBean!!.sn
        ) {
            return
        }
        // The fresh bean replaces the current one, so later reads use the new details.
        this.carManageBean = carManageBean
        val guestTipsExpired = (GUEST_EXPIRE_EXTRA == extra)
        binding.carInfoAndStateLayout.refreshScooterDeviceDetails(carManageBean)
        presenter.niuStatesMapViewPresenter.bindCarManageBean(carManageBean)

        // Guest-expiry and experience requests stop after updating the header and map; the cards,
        // riding data and title stay unchanged.
        if (guestTipsExpired ||
            LoginStore.getInstance().isTokenExperienceMode
        ) {
            return
        }
        val fromRefresh: Boolean = (REFRESH_EXTRA == extra)
        binding.niuStateCardContainerLayout.updateCardsForCar(carManageBean)
        RidingDataHandler.getInstance().refreshCarInfo(carManageBean)
        if (binding.niuStateTitleBarLayout.hasCarName()) {
            binding.niuStateTitleBarLayout.setDeviceName(carManageBean.deviceVisibleName)
        }
        val productType = carManageBean.productType

        messageHandler.removeMessages(MSG_VERIFY_SENSOR)
        //检查是否需要校准
        if (!fromRefresh) {
            if (carManageBean.isMaster && (DeviceType.isSmartWatchAllowed(productType, false) || DeviceType.isTireGauge(
                    productType
                ))
            ) {
                if (carManageBean.nctSensorNotCalibrated()) {
                    if (!TextUtils.isEmpty(carManageBean.eid)) {
                        messageHandler.sendDelayedMessage(MSG_VERIFY_SENSOR, 400L)
                    }
                }
            }
        }
        scheduleDetailsRequest(carManageBean)
        //胎压卡片的刷新
        if (fromRefresh && binding.niuStateCardContainerLayout.findChildCardGroup("card_003") != null) {
            val bindedTirePressureBean =
                carManageBean.bindedTirePressureBean
            if (bindedTirePressureBean is BindedTirePressureBean
                && DeviceType.isPowered(bindedTirePressureBean.deviceTypeValue)
            ) {
                NiuLog.info(
                    TAG,
                    "----onRequestScooterDeviceDetailsCallback------刷新二/三代胎压计卡片"
                )
                bindedTirePressureBean.setRefresh(true)
            }
            messageHandler.sendDelayedMessage(MSG_RELOAD_TIRE_PRESSURE, 300L)
        }
        // On a non-refresh load, the OTA info request is queued after 3000 ms when a firmware
        // update prompt applies.
        if (!fromRefresh && NiuStatusDialogManager.shouldShowFotaUpdate(carManageBean)) {
            messageHandler.sendDelayedMessage(MSG_REFRESH_SCOOTER_INFO, 3000L)
        }
        refreshGoButton()
        refreshPetHome()
    }

    override fun showPetData(bean: PetDataBean?) {
        NiuLog.debug(TAG, "onRequestPetDataCallback")
        if (!isAdded) {
            return
        }
    }

    private fun refreshPetHome(refreshData: Boolean = false) {
        // 是否由萌宠本地通知进入
        val isFromLocalNotification = deepLink.startsWith("niuapp://native/pet/niu_zoo")
                && deepLink.contains("localNotification")
        if (NiuLog.isPrinterSet()) {
            val detail = "isFromLocalNotification=" + isFromLocalNotification + ",deepLink=" + deepLink +
                    ",mCarManageBean=" + carManageBean + "," + ShareSwitchStore.getInstance().isBit67108864
            NiuLog.info(
                TAG,
                "refreshPet refreshData=$refreshData,$detail}"
            )
        }
        // Cleared after one read, so only the first refresh after a car-list load sees the deep
        // link.
        deepLink = ""
        // A refresh with data resets the stored pet state, except when entering from the local
        // notification, and always zeroes the pause count.
        if (refreshData) {
            if (!isFromLocalNotification) {
                PetHelper.resetPetState(requireContext())
            }
            PetNotifyHelper.setPauseUpCount(0)
        }
        val petHomeBean: PetHomeBean? = carManageBean?.pet
        // Shown only when there is no car or the user is its master, a pet with positive petId
        // exists, the car supports pets (or there is no car), and share switch bit 67108864 is
        // off. In every other case the layout is set to GONE.
        if ((carManageBean == null || carManageBean!!.isMaster) && petHomeBean != null && petHomeBean.petId > 0) {
            if ((carManageBean == null || carManageBean!!.isSupPet) && !ShareSwitchStore.getInstance().isBit67108864) {
                if (petHomeLayout == null) {
                    // Inflated once from the stub; later calls only make it visible again.
                    petHomeLayout = ElePetHomeLayoutBinding.bind(binding.ephLayout.inflate()).root
                } else {
                    petHomeLayout?.visibility = View.VISIBLE
                }
                petHomeLayout?.setColorMode(ThemeManager.getInstance().isDark)
                petHomeLayout?.bindPetData(petHomeBean)
                // Tapping the pet opens its detail, except on tablets. A null pet bean is passed
                // as petId 0.
                petHomeLayout?.setCallBack(ValueCallback2<PetHomeBean> { petBean ->
                    if (!AppInfo.isTablet()) {
                        AppNavigator.openPetDetail(
                            context, carManageBean?.sn,
                            petBean?.petId ?: 0
                        )
                    }
                })
                return
            }
        }
        petHomeLayout?.visibility = View.GONE
    }

    override fun showAds(listData: List<CardAdsBean>?) {
        NiuLog.debug(TAG, "onRequestAdsCardListCallback")
        if (!isAdded) {
            return
        }
        // A null list is passed through to the card container unchanged; clearAdsData uses null
        // the same way.
        binding.niuStateCardContainerLayout.setAdsData(listData)
    }

    fun clearAdsData() {
        if (!isAdded) {
            return
        }
        binding.niuStateCardContainerLayout.setAdsData(null)
    }

    override fun showNavTips(sn: String, tipsList: List<NavTipsBean>?) {
        // Tips for any sn other than the current car are ignored.
        if (sn == carManageBean?.sn) {
            if (!tipsList.isNullOrEmpty()) {
                if (navTipsView == null) {
                    // Inflated on first use only.
                    val stub = binding.ntvTipsVs.inflate()
                    navTipsView = stub?.findViewById<NavTipsView>(R.id.ntvTips)
                }
                EventTracker.trackNavTipsShow(sn)
                navTipsView?.setColorMode(ThemeManager.getInstance().isDark)
                navTipsView?.showTips(tipsList, NiuStateFragmentNavTipsListener(sn, this))
            } else {
                navTipsView?.visibility = View.GONE
            }
        }
    }

    /**
     * @param snToRequest       车辆sn
     * @param carUnReadMessage 未读消息
     */
    override fun onRequestCarUnReadMessageCallback(
        snToRequest: String,
        carUnReadMessage: UnreadMessageBean?
    ) {
        if (!isAdded) {
            return
        }
        NiuLog.debug(TAG, "------onRequestCarUnReadMessageCallback-----")
        // Results for any other car are only logged.
        if (carManageBean == null || !TextUtils.equals(carManageBean!!.sn, snToRequest)) {
            NiuLog.warn(TAG, "onRequestCarUnReadMessageCallback , 不同车辆")
            return
        }
        val count = carUnReadMessage?.unReadCount ?: 0
        // A card needs a positive count and non-empty cardMsgInfo. Example: count 3 with card info
        // shows the card and passes false to updateCount; count 3 without card info shows the
        // badge with 3.
        val showCard: Boolean = (count > 0 && carUnReadMessage != null
                && !TextUtils.isEmpty(carUnReadMessage.cardMsgInfo))
        binding.carMessageCountIv.updateCount(!showCard, count)
        // The count is stored per sn, so the badge can be restored when switching back to this
        // car.
        AppDataShare.setCarMessageCount(snToRequest, count)
        if (showCard) {
            // Only a message that passed the checks above reaches handleUnreadMessage.
            handleUnreadMessage(carUnReadMessage!!)
        }
    }

    override fun onExtDeviceListCallback(sn: String) {
        NiuLog.debug(TAG, "onExtDeviceListCallback")
        if (!isAdded) {
            return
        }
        // Only the current car's attached-device list is refreshed.
        if (carManageBean != null && TextUtils.equals(carManageBean!!.sn, sn)) {
            binding.niuStateCardContainerLayout.refreshExtDevices()
            return
        }
        NiuLog.warn(TAG, "onExtDeviceListCallback , 不同车辆")
    }

    override fun onMapReady() {
        if (!isAdded) {
            return
        }
        NiuLog.debug(TAG, "------onMapReady-----")
    }

    private fun showGuestAcceptDialog(stateFlag: Boolean, carManageBean: CarManageBean) {
        if (LoginStore.getInstance().isTokenMissing
            || LoginStore.getInstance().isTokenExperienceMode
        ) {
            return
        }
        // The top activity is preferred when it is a BaseActivityNew; otherwise the host activity
        // is used. No dialog is shown if neither qualifies.
        var activity: Activity? = ActivityStack.getInstance().topActivity
        if (activity !is BaseActivityNew) {
            activity = mActivity
        }

        if (activity is BaseActivityNew) {
            // A false flag also marks the guest's first access as done on the bean.
            if (!stateFlag) {
                carManageBean.isGuestFirstAccess = false
            }
            GuestAcceptDialog(
                activity, carManageBean.sn,
                carManageBean.getCarImage(ThemeManager.getInstance().isDark), stateFlag
            ).show()
        }
    }

    private fun refreshGoButton() {
        // Without a car, both Wi-Fi and BLE support are false; connection state is read for the
        // current sn, which may be null.
        val hasWifi: Boolean = carManageBean != null
                && carManageBean!!.isSupportWifiNavi()
        val hasBluetooth: Boolean = carManageBean != null
                && carManageBean!!.isSupportBleImgNavi()
        binding.niuStateGoBtn
            .updateState(
                hasWifi, hasBluetooth,
                CarManageApi.isCarConnected(carManageBean?.sn)
            )
    }

    /**
     * 未读消息卡片显示状态变化
     */
    override fun onHide(isHidden: Boolean) {
        NiuLog.debug(TAG, "onMessageCardVisibleChanged")
        if (messageCardView == null) return
        // While the card is showing, the badge is hidden and nothing is marked read.
        if (messageCardView!!.isShowing()) {
            binding.carMessageCountIv.setShowCount(false)
            return
        }
        val sn = carManageBean?.sn
        // Nothing happens without a current sn.
        if (TextUtils.isEmpty(sn)) return
        // When the card has just been hidden the badge stays hidden; otherwise the badge shows the
        // stored per-car count. Either way, the car's messages are then marked read.
        if (isHidden) {
            binding.carMessageCountIv.setShowCount(false)
        } else {
            binding.carMessageCountIv.updateCount(
                true, AppDataShare.getCarMessageCount(
                    sn!!
                )
            )
        }
        MessageApi.markCarMessageRead(sn, null)
    }

    /**
     * 处理未读消息，页面未恢复时暂存
     */
    private fun handleUnreadMessage(msgBean: UnreadMessageBean) {
        // While not resumed, only the latest message is kept; an earlier held one is overwritten.
        if (!isResumed) {
            pendingUnreadMessage = msgBean
            return
        }
        showUnreadMessage(msgBean.sn, msgBean)
    }

    private fun flushPendingUnreadMessage() {
        // The field is cleared before showing so the message is shown once even if this runs
        // again.
        val msgBean = pendingUnreadMessage ?: return
        pendingUnreadMessage = null
        showUnreadMessage(msgBean.sn, msgBean)
    }

    private fun showUnreadMessage(sn: String?, msg: UnreadMessageBean) {
        // Ignored when the message has no sn or belongs to another car.
        if (sn == null || sn != carManageBean?.sn) return
        ensureMessageCardView()
        messageCardView?.bind(msg, carManageBean)
    }

    private fun ensureMessageCardView() {
        // Inflated once; the listener is attached at the same time so onHide works from the first
        // show.
        if (messageCardView == null) {
            val stub: View = binding.messageCardViewStub.inflate()
            messageCardView = stub as MessageCardView
            messageCardView?.setEventListener(this)
        }
    }

    private fun updateMessageCardWidth() {
        val layoutParams: ViewGroup.MarginLayoutParams =
            messageCardView!!.layoutParams as ViewGroup.MarginLayoutParams
        // Width equals the title bar width minus both margins. Example: 1080 - 32 - 32 = 1016.
        // messageCardView must be non-null, which the only caller checks.
        layoutParams.width = binding.niuStateTitleBarLayout.width - layoutParams.leftMargin -
                layoutParams.rightMargin
    }

    override fun onRequestBleConnectInfoCallback(serialNumber: String, bleConnectInfo: BleConnectInfo?) {
        NiuLog.debug(TAG, "onRequestBleConnectInfoCallback")
        if (!isAdded) {
            return
        }
        // BLE info goes to both the info layout and the go button; a null info is forwarded as is.
        binding.carInfoAndStateLayout.setBleConnectInfo(serialNumber, bleConnectInfo)
        binding.niuStateGoBtn.setBleConnectInfo(bleConnectInfo)
    }

    /**
     * A single shared instance, so removeCallbacks(restoreLayoutRunnable) can cancel any pending
     * restore.
     */
    private val restoreLayoutRunnable = Runnable {
        resetPanelsInstant()
    }

    /**
     * 面板动画完成，初始位置展示
     */
    private fun resetPanelsInstant() {
        // Resets the offsets used by stopPanelAnimations and restorePanels. The card container is
        // forced visible only for a logged-in user.
        if (binding.cardContainerParentLayout.visibility != View.VISIBLE
            && LoginStore.getInstance().isLoggedIn
        ) {
            binding.cardContainerParentLayout.visibility = View.VISIBLE
        }
        binding.run {
            carInfoAndStateLayout.alpha = 1f
            cardContainerParentLayout.alpha = 1f
            niuStateTitleBarLayout.alpha = 1f
            navTipsView?.alpha = 1f
            cardContainerParentLayout.translationY = 0f
            niuStateCarImageView.translationX = 0f
            carInfoAndStateLayout.loopView.translationX = 0f
            carInfoAndStateLayout.loopView.translationY = 0f
            mainActivity?.mainFunctionView?.translationY = 0f
        }
    }

    /**
     * 面板动画完成，初始位置展示
     */
    private fun resetPanelsLayout() {
        // Resets the vertical offsets and alphas used by animatePanelTransition, including the
        // message card offset.
        if (binding.cardContainerParentLayout.visibility != View.VISIBLE
            && LoginStore.getInstance().isLoggedIn
        ) {
            binding.cardContainerParentLayout.visibility = View.VISIBLE
        }
        binding.run {
            carInfoAndStateLayout.alpha = 1f
            niuStateTitleBarLayout.alpha = 1f
            cardContainerParentLayout.alpha = 1f
            navTipsView?.alpha = 1f
            niuStateTitleBarLayout.translationY = 0f
            carInfoAndStateLayout.translationY = 0f
            messageCardView?.translationY = 0f
            cardContainerParentLayout.translationY = 0f
            mainActivity?.mainFunctionView?.translationY = 0f
        }
    }

    /**
     * Shared instances, so rescheduling replaces a pending stop or reset instead of adding
     * another.
     */
    private val stopRefreshRunnable = Runnable {
        stopRefreshing()
    }
    private val resetPanelsRunnable = Runnable { resetPanelsLayout() }

    private fun scheduleStatusRefresh(requestSmartService: Boolean = true) {
        // Does nothing when a card-list request is already queued, so a burst of calls makes one
        // request and the first caller's flag wins.
        if (!messageHandler.hasMessages(MSG_STATUS_REFRESH)) {
            val msg = messageHandler.obtainMessage(MSG_STATUS_REFRESH, requestSmartService)
            messageHandler.sendMessageDelayed(msg, 300L)
        }
    }

    private fun scheduleDetailsRequest(carManageBean: CarManageBean) {
        // Any pending car state request is always cancelled. A new one is queued only when the
        // info layout asks for it: after 100 ms with details, 500 ms without.
        messageHandler.removeMessages(MSG_REFRESH_CAR_STATE)
        if (binding.carInfoAndStateLayout.shouldRequestCarState(carManageBean)) {
            messageHandler.sendDelayedMessage(
                MSG_REFRESH_CAR_STATE,
                if (carManageBean.hasDetails()) 100L else 500L
            )
        }
    }

    private fun scheduleRefreshEnd(delay: Long) {
        messageHandler.run {
            // Removing first means the latest delay wins; the spinner stops once.
            removeCallbacks(stopRefreshRunnable)
            postDelayed(stopRefreshRunnable, delay)
        }
    }

    private fun stopRefreshing() {
        binding.swipeRefreshLayout.stopRefreshing()
    }

    override fun onDataReady() {
        // Called when data is ready: the panels fade out and slide away; see
        // animatePanelTransition.
        animatePanelTransition(true)
    }

    override fun onDataCleared() {
        animatePanelTransition(false)
    }

    /**
     * 面板切换动画，带数据渐变效果
     *
     * @param hasData 是否有数据
     */
    private fun animatePanelTransition(hasData: Boolean) {
        if (fadeOutPanelAnimator != null) {
            fadeOutPanelAnimator!!.removeAllListeners()
            fadeOutPanelAnimator!!.cancel()
        }
        if (slideOutPanelAnimator != null) {
            slideOutPanelAnimator!!.removeAllListeners()
            slideOutPanelAnimator!!.cancel()
        }
        messageHandler.removeCallbacks(resetPanelsRunnable)
        var fromScale = 1f
        var toScale = 0f
        val fromAlpha: Float
        val toAlpha: Float
        // hasData: alpha 1 to 0 and slide 0 to 1. No data: alpha 0 to 1 and slide 1 to 0.
        if (hasData) {
            fromAlpha = 1f
            toAlpha = 0f
        } else {
            fromAlpha = 0f
            toAlpha = 1f
        }

        val animator =
            ValueAnimator.ofFloat(fromAlpha, toAlpha)
        fadeOutPanelAnimator = animator
        animator.interpolator = LinearInterpolator()
        animator.duration = 300
        animator.addUpdateListener { animation: ValueAnimator ->
            updateFadeInAnimation(animation)
        }
        animator.start()

        // 从当前位置滑动到屏幕底部
        val fromTranslateY =
            DensityUtil.getScreenHeight(applicationContext).toFloat() - binding.cardContainerParentLayout.top
        val carInfoBottom: Int = binding.carInfoAndStateLayout.bottom
        if (hasData) {
            fromScale = 0f
            toScale = 1f
        }

        val translateAnimator =
            ValueAnimator.ofFloat(fromScale, toScale)
        slideOutPanelAnimator = translateAnimator
        translateAnimator.duration = 300
        translateAnimator.interpolator = EaseInterpolator()
        translateAnimator.addUpdateListener { animation: ValueAnimator ->
            updateSlideInAnimation(fromTranslateY, carInfoBottom, animation)
        }
        translateAnimator.start()
        // 600 ms after start, which is longer than both 300 ms animations, resetPanelsLayout puts
        // every panel back at rest with full alpha.
        messageHandler.postDelayed(resetPanelsRunnable, 600L)
    }

    override fun restorePanels() {
        if (fadeInAnimator != null) {
            fadeInAnimator!!.removeAllListeners()
            fadeInAnimator!!.cancel()
        }
        if (slideOutAnimator != null) {
            slideOutAnimator!!.removeAllListeners()
            slideOutAnimator!!.cancel()
        }
        // A pending snap-back is cancelled so it does not cut this animation short; a new one is
        // posted at the end.
        messageHandler.removeCallbacks(restoreLayoutRunnable)

        // 淡入
        val animator = ValueAnimator.ofFloat(0f, 1f)
        fadeInAnimator = animator
        animator.interpolator = LinearInterpolator()
        animator.duration = 300
        animator.addUpdateListener { animation: ValueAnimator ->
            updateFadeOutAnimation(animation)
        }
        animator.start()

        val translatePanelY =
            DensityUtil.getScreenHeight(applicationContext).toFloat() - binding.cardContainerParentLayout.top
        val translateCarX = DensityUtil.dp2px(applicationContext, 48f).toFloat()
        // The loop view moves twice as far vertically as horizontally. At density 3, 48 dp is 144
        // px, so Y is 288 px.
        val translateCarY = 2 * translateCarX
        val slideAnimator = ValueAnimator.ofFloat(1f, 0f)
        slideOutAnimator = slideAnimator
        slideAnimator.duration = 500
        slideAnimator.interpolator = EaseInterpolator()
        slideAnimator.addUpdateListener { animation: ValueAnimator ->
            updateSlideOutPanel(translatePanelY, translateCarX, translateCarY, animation)
        }
        slideAnimator.start()
        // 600 ms after start, which is past the 500 ms slide, restoreLayoutRunnable snaps
        // everything to rest.
        messageHandler.postDelayed(restoreLayoutRunnable, 600L)
    }

    private fun openCarDetail() {
        // Panels start sliding out before car detail opens; onResume restores them if they are
        // still out.
        stopPanelAnimations()
        AppNavigator.openCarDetail(activity)
        EventTracker.trackGoClickToGarage()
    }

    private fun stopPanelAnimations() {
        if (fadeOutAnimator != null) {
            fadeOutAnimator!!.removeAllListeners()
            fadeOutAnimator!!.cancel()
        }
        if (slideInAnimator != null) {
            slideInAnimator!!.removeAllListeners()
            slideInAnimator!!.cancel()
        }
        messageHandler.removeCallbacks(restoreLayoutRunnable)

        // 淡出
        val animator =
            ValueAnimator.ofFloat(1f, 0f)
        fadeOutAnimator = animator
        animator.interpolator = LinearInterpolator()
        animator.duration = 300
        animator.addUpdateListener { animation: ValueAnimator ->
            updateFadeOutAnimation(animation)
        }
        animator.start()

        // 从当前位置滑动到屏幕底部
        val translatePanelY =
            DensityUtil.getScreenHeight(applicationContext).toFloat() - binding.cardContainerParentLayout.top
        val translateCarX = DensityUtil.dp2px(
            applicationContext,
            48f
        ).toFloat()

        // 位移距离 y
        val translateCarY = 2 * translateCarX

        val slideAnimator =
            ValueAnimator.ofFloat(0f, 1f)
        slideInAnimator = slideAnimator
        slideAnimator.duration = 500
        slideAnimator.interpolator = EaseInterpolator()
        slideAnimator.addUpdateListener { animation: ValueAnimator ->
            updateSlideOutPanel(translatePanelY, translateCarX, translateCarY, animation)
        }
        slideAnimator.start()
        // The snap-back is queued even while car detail opens, so the panels return to rest 600 ms
        // later.
        messageHandler.postDelayed(restoreLayoutRunnable, 600L)
    }

    private fun createTopGradient(lightMode: Boolean): Drawable {
        // Two-color top-to-bottom gradient, light or dark depending on the flag.
        return if (lightMode) GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                Color.parseColor("#FFD9E7FA"),
                Color.parseColor("#FFF2F4F7")
            )
        ) else GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                Color.parseColor("#FF0F141C"),
                Color.parseColor("#FF191E28")
            )
        )
    }

    companion object {
        private const val TAG = "NiuStateFragment"
        /**
         * What-codes for messageHandler. Each must be unique, because removeMessages and
         * hasMessages match by code alone.
         */
        private const val MSG_CAR_REFRESH: Int = 1
        private const val MSG_REQUEST_DETAILS: Int = 2
        private const val MSG_STATUS_REFRESH: Int = 3
        private const val MSG_REFRESH_DEVICE_DATA: Int = 4
        private const val MSG_REFRESH_CAR_STATE: Int = 6
        private const val MSG_REFRESH_SCOOTER_INFO: Int = 7
        private const val MSG_CHECK_NOTIFICATION: Int = 10
        private const val MSG_VERIFY_SENSOR: Int = 11
        private const val MSG_NET_CHANGE_REFRESH: Int = 12
        private const val MSG_REFRESH_SMART_SERVICE: Int = 21
        private const val MSG_RELOAD_TIRE_PRESSURE: Int = 22
        private const val MSG_REFRESH_CARD_LIST: Int = 23
        private const val MSG_REFRESH_SUBSCRIPTION: Int = 24
        private const val MSG_REFRESH_ACTIVITY_ITEMS: Int = 25

        /**
         * Extras carried in obj for MSG_REQUEST_DETAILS and compared with == in
         * onRequestScooterDeviceDetailsCallback.
         */
        private const val REFRESH_EXTRA = "REF" // 车辆刷新
        private const val GUEST_EXPIRE_EXTRA = "GuestExpTime" // 访客过期时间
    }

    private fun requeryLastTrack() {
        NiuLog.debug(TAG, "reQueryLastTrack")
        // Uses an empty sn when there is no current car.
        binding.niuStateMapLayout.requeryLastTrack(
            carManageBean?.sn ?: ""
        )
    }

    private fun handleOppoCarLink() {
        // The cached flag is reset to false before acting, so this runs at most once per flag set.
        // The door opens only for a car that supports the link setting and has a non-empty type
        // code.
        if (LoginStore.getInstance().isLoggedIn
            && carManageBean != null
            && RuntimeHelper.takeCached<Boolean>("fromOppo") == true
        ) {
            RuntimeHelper.cacheDataWithKey("fromOppo", false)
            if (carManageBean?.isSupportCarLinkSetting() == true && !TextUtils.isEmpty(
                    carManageBean?.oppoCarTypeCode
                )
            ) {
                CarManager.openDoor(carManageBean?.sn ?: "")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppBackgroundChangedEvent(event: AppBackgroundEvent) {
        NiuLog.error(TAG, "onAppBackgroundChangedEvent " + event.isBackground)
        // Returning to the foreground retries BLE 200 ms later for a BLE-capable car when a token
        // exists and the session is not in experience mode.
        if (!event.isBackground) {
            if (carManageBean != null && carManageBean!!.isSupportBle
                && !LoginStore.getInstance().isTokenMissing
                && !LoginStore.getInstance().isTokenExperienceMode
            ) {
                messageHandler.postDelayed({ refreshBleStatus() }, 200L)
            }
        }
    }

    private fun refreshBleStatus() {
        // Reconnects only when at least one activity is started and the main page is showing.
        if (ActivityStack.getInstance().startedCount > 0
            && NiuStatusDialogManager.getInstance().isOnMainPage()
        ) {
            // 尝试重连车辆蓝牙
            binding.carInfoAndStateLayout.tryConnectBle()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainActionPermissionResultEvent(event: StatusResult) {
        if (!isAdded) {
            return
        }
        NiuLog.debug(
            TAG,
            "onMainActionPermissionResultEvent, " + event.code + " , " + event.data
        )
        // Only event code 5 is acted on; the status service restarts only if the permission is now
        // granted.
        if (5 == event.code) {
            if (DeviceUtils.isPermissionGranted(applicationContext)) {
                presenter.startStatusService()
            }
        }
    }

    /**
     * 网络切换
     *
     * @param event NetworkConnectStateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectStateEvent(event: NetworkConnectStateEvent) {
        NiuLog.debug(
            TAG, "onNetworkConnectStateEvent, available = " +
                    event.isAvailable
        )
        if (!isAdded) {
            return
        }
        // Without Wi-Fi navi, the title bar refreshes at once, and a reconnection with cars
        // re-runs onCurrentCarChanged(current, false, false), which reissues all requests.
        if (carManageBean == null || !carManageBean!!.isSupportWifiNavi) {
            binding.niuStateTitleBarLayout.updateForProductType(
                carManageBean?.productType ?: ""
            )
            if (event.isAvailable && CarManageApi.getInstance().hasCars()) {
                if (carManageBean != null) {
                    onCurrentCarChanged(carManageBean, false, false)
                }
            }
            return
        }
        // Wi-Fi navi cars coalesce network changes into one title-bar refresh 1000 ms later.
        if (!messageHandler.hasMessages(MSG_NET_CHANGE_REFRESH)) {
            messageHandler.sendEmptyMessageDelayed(
                MSG_NET_CHANGE_REFRESH,
                1000L
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmartServiceStatusRefreshEvent(event: CarManageHolder) {
        NiuLog.info(
            TAG,
            "onSmartServiceStatusRefreshEvent , sn = " + event.carManageBean.sn
        )
        if (!isAdded) {
            return
        }
        if (carManageBean == null || carManageBean!!.sn != event.carManageBean.sn) {
            NiuLog.warn(TAG, "onSmartServiceStatusRefreshEvent , 不同车辆")
            return
        }

        // Re-running with refresh = false makes requestStatus true, so all status requests for the
        // same car are queued again.
        onCurrentCarChanged(carManageBean, false, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarControlResultEvent(event: CarControlResultEvent) {
        // Only results for the current car update the control buttons.
        if (event.sn == carManageBean?.sn) {
            binding.carInfoAndStateLayout
                .refreshCarControlBtn(event.sn, event.cmdId)
        }
    }

    /**
     * 清除缓存后重新加载车辆图片
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearCacheEvent(event: ClearCacheEvent) {
        if (!isAdded) {
            return
        }
        // Reloads the flank image for the current theme; with no car, an empty sn and an empty URL
        // are passed.
        val imgUrl =
            carManageBean?.getCarImageOfFlank(ThemeManager.getInstance().isDark) ?: ""
        binding.carInfoAndStateLayout.setCarImage2(
            carManageBean?.sn ?: "",
            imgUrl, true
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevicePropChangedEvent(devicePropChangedEvent: SnMessage) {
        if (!isAdded) {
            return
        }
        NiuLog.debug(TAG, "onDevicePropChangedEvent, updateType = " + devicePropChangedEvent.updateType)
        val currentCar = carManageBean ?: return
        NiuLog.debug(TAG, "onDevicePropChanged, updateType = " + devicePropChangedEvent.updateType)
        if (!TextUtils.equals(currentCar.sn, devicePropChangedEvent.sn)) {
            return
        }
        // Code 1 updates the name and code 2 reloads the image and returns. Code 10 redraws
        // details only when ENABLE_CAR_PROP_REFRESH is set, and code 14 refreshes the battery.
        // Other codes change nothing.
        if (devicePropChangedEvent.updateType == 1) {
            binding.niuStateTitleBarLayout.setDeviceName(currentCar.deviceVisibleName)
        }
        if (devicePropChangedEvent.updateType == 2) {
            binding.carInfoAndStateLayout.setCarImage2(
                currentCar.sn,
                currentCar.getCarImageOfFlank(ThemeManager.getInstance().isDark), true
            )
            return
        }
        if (devicePropChangedEvent.updateType == 10) {
            if (AppEnvironment.ENABLE_CAR_PROP_REFRESH) {
                binding.carInfoAndStateLayout.refreshScooterDeviceDetails(currentCar)
            }
        } else if (devicePropChangedEvent.updateType == 14) {
            binding.carInfoAndStateLayout.refreshBatteryState(currentCar.sn)
        }
    }

    /**
     * 单位设置变更
     *
     * @param event DataUnitChangedEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleDataUnitChangedEvent(event: DataUnitChangedEvent) {
        // Only event type 1 with a current car redraws the mileage and the card groups.
        if (carManageBean != null
            && event.type == 1
        ) {
            binding.carInfoAndStateLayout.refreshMileage()
            binding.niuStateCardContainerLayout.refreshCardGroups()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPetChangeEvent(event: PetChangeEvent) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onPetChangeEvent event=$event")
        }
        if (!isAdded) {
            return
        }
        // Type 1 redraws the pet view. Group-B events request device details after 10 ms with no
        // extra, so a full details load follows.
        if (event.type == 1) {
            refreshPetHome()
        } else if (event.isInGroupB()) {
            messageHandler.sendDelayedMessage(MSG_REQUEST_DETAILS, 10L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushCardMessageEvent(event: PushCardMessageEvent) {
        if (!isAdded) {
            return
        }
        if (event.carMessageBean == null || carManageBean == null ||
            LoginStore.getInstance().isTokenMissing ||
            LoginStore.getInstance().isTokenExperienceMode
        ) {
            return
        }

        val carMessageBean = event.carMessageBean
        val sn = carMessageBean.sn
        // Pushes with an empty sn are ignored.
        if (sn.length == 0) {
            return
        }
        // These two message numbers show the smart-service expiry dialog for any of the user's
        // cars, not just the current one.
        if (carMessageBean.msgNo == "NC086" || carMessageBean.msgNo == "NC138") {
            NiuStatusDialogManager.getInstance().showSmartServiceExpireDialog(sn)
        }
        // The stored count goes up for any car, so switching to it later shows the new badge.
        AppDataShare.setCarMessageCount(sn, AppDataShare.getCarMessageCount(sn) + 1)
        if (!TextUtils.equals(
                sn,
                carManageBean?.sn
            )
        ) {
            return
        }
        // 当前车辆，刷新未读消息
        val productType = carManageBean?.productType
        // An empty productType stops here; a null one continues to the type checks.
        if (productType != null && productType.isEmpty()) {
            return
        }
        // Only Kqi1 and Sqi cars re-request unread messages, 400 ms later.
        if (DeviceType.isKqi1(productType) || DeviceType.isSqi(productType)) {
            messageHandler.sendDelayedMessage(MSG_REFRESH_DEVICE_DATA, 400L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetOpt(event: WidgetOptEvent) {
        NiuLog.warn(TAG, "onWidgetOpt=" + event.opt)
        // Widget operations are forwarded as is, without a car check.
        binding.carInfoAndStateLayout.handleWidgetOpt(event.opt)
    }

    /**
     * 下拉距离超过顶部背景高度时显示中间背景
     *
     * @param scrollY 滑动距离
     */
    private fun updateHeaderScroll(scrollY: Float) {
        binding.run {
            // The middle background shows once the pull passes its height minus 5 px. Example:
            // height 200 shows it after 195 px.
            if (scrollY > (niuStateBgMiddleView.layoutParams.height - 5)) {
                niuStateBgMiddleView.visibility = View.VISIBLE
            } else {
                niuStateBgMiddleView.visibility = View.GONE
            }
        }
    }

    /**
     * 动画渐变效果
     */
    private fun updateFadeOutAnimation(animation: ValueAnimator) {
        // Applies the animated value as alpha to the info, card, title and nav tips views. The
        // message card is not touched here.
        binding.run {
            carInfoAndStateLayout.alpha = animation.animatedValue as Float
            cardContainerParentLayout.alpha = animation.animatedValue as Float
            niuStateTitleBarLayout.alpha = animation.animatedValue as Float
            navTipsView?.alpha = animation.animatedValue as Float
        }
    }

    /**
     * 滑动动画位移效果
     */
    private fun updateSlideOutPanel(
        translatePanelY: Float,
        translateCarX: Float,
        translateCarY: Float,
        slideAnimator: ValueAnimator
    ) {
        val fraction =
            slideAnimator.animatedValue as Float
        // Example with screen offset 1500 and 48 dp = 144 px: at fraction 0.5, the cards and
        // mainFunctionView move down 750, the car image and loop view move right 72, and the loop
        // view moves up 144.
        val translatePanelAnimY = translatePanelY * fraction
        val translateCarAnimX = translateCarX * fraction
        binding.run {
            cardContainerParentLayout.translationY = translatePanelAnimY
            niuStateCarImageView.translationX = translateCarAnimX
            carInfoAndStateLayout.loopView.translationX = translateCarAnimX
            carInfoAndStateLayout.loopView.translationY = (-translateCarY * fraction)
            mainActivity?.mainFunctionView?.translationY = translatePanelAnimY
            // The nav tips end their own height short of the panel offset, scaled by the same
            // fraction.
            navTipsView?.let { it.translationY = (translatePanelY - it.height) * fraction }
        }
    }

    /**
     * 动画渐变效果
     */
    private fun updateFadeInAnimation(animation: ValueAnimator) {
        // Same as updateFadeOutAnimation, but it also fades the message card.
        binding.run {
            carInfoAndStateLayout.alpha = animation.animatedValue as Float
            cardContainerParentLayout.alpha = animation.animatedValue as Float
            niuStateTitleBarLayout.alpha = animation.animatedValue as Float
            messageCardView?.alpha = animation.animatedValue as Float
            navTipsView?.alpha = animation.animatedValue as Float
        }
    }

    /**
     * 滑动动画位移效果
     */
    private fun updateSlideInAnimation(
        fromTranslateY: Float, carInfoBottom: Int,
        animator: ValueAnimator
    ) {
        val fraction =
            animator.animatedValue as Float
        // Example with offset 1500 and carInfoBottom 600: at fraction 1, the cards move down 1500
        // while the info layout, title bar and message card move up 600.
        val translateAnimY = fromTranslateY * fraction
        binding.run {
            cardContainerParentLayout.translationY = translateAnimY
            mainActivity?.mainFunctionView?.translationY = translateAnimY
            carInfoAndStateLayout.translationY = (-carInfoBottom * fraction)
            niuStateTitleBarLayout.translationY = -carInfoBottom * fraction
            messageCardView?.translationY = -carInfoBottom * fraction
            navTipsView?.let { it.translationY = (fromTranslateY - it.height) * fraction }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter adds its state to the same bundle that attachMapPresenter later receives
        // as savedInstanceState.
        presenter.onSaveInstanceState(outState)
    }
}
