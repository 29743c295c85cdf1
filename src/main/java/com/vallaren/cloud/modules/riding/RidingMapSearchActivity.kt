/*
 * Runs the riding-map destination search screen. A debounced text box queries GeoPlaces for points
 * of interest. The home view below it shows search history, up to four favorite places and up to
 * four collected service stores, and each of these opens RidingMapRouteActivity. Typing schedules
 * a handler message, handleMessage turns it into doSearch, and the search callback drops any
 * result whose keyword no longer matches currentKeyword. Meanwhile the screen tries to bring up
 * the car's BLE link and then its Wi-Fi socket, and refreshRidingHint redraws the hint bar
 * whenever a listener reports a change; bindListeners registers EventBus and those listeners, and
 * unbindListeners removes them again.
 */
package com.vallaren.cloud.modules.riding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.socket.SocketStateListener
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.FavoriteLocationBean
import com.vallaren.cloud.bean.GeoCodeInfo
import com.vallaren.cloud.bean.NiuPoi
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.carwifi.bean.NiuWifiException
import com.vallaren.cloud.carwifi.bean.NiuWifiStateChange
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.RidingMapSearchActivityBinding
import com.vallaren.cloud.databinding.RidingMapSearchHistoryLayoutBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.GeoPlaces
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.riding.adapter.RidingMapSearchHistoryAdapter
import com.vallaren.cloud.modules.riding.adapter.RidingMapSearchPoiAdapter
import com.vallaren.cloud.modules.riding.bean.RidingPoiSearchHistoryBean
import com.vallaren.cloud.modules.riding.bean.RidingRouterLocationBean
import com.vallaren.cloud.modules.riding.util.RidingSearchPoiUtil
import com.vallaren.cloud.modules.riding.view.MapRouteDivider
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.StatusBarHelper
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.view.recyclerview.DividerDecoration
import com.vallaren.cloud.wxapi.WxUtil
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.DeviceUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.RuntimeHelper
import message.ColorModeEvent
import message.Event
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import listener.WifiStateListener
import app.shape.ShapeDrawableFactory
import geo.GeoCodeCallback
import api.ApiResult
import java.net.SocketAddress

/**
 * Implements both the BLE listeners and the Wi-Fi state listener; the two onConnectStateChanged
 * and onConnectErrorStateCallback pairs are overloads told apart by their parameter types.
 */
class RidingMapSearchActivity : BaseBlePermissionActivity(), ConnectStateListener,
    SocketStateListener, WifiStateListener {

    /**
     * Search origin, seeded from LocationStore in initData and replaced when loadCurrentCity's
     * callback arrives, so searches started before that use the stored location.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private lateinit var binding: RidingMapSearchActivityBinding

    /**
     * Car looked up by the current vehicle sn; when it is null every navi-support flag below reads
     * false, so no hint is shown and no connection is attempted.
     */
    private var carBean: CarManageBean? = null
    private var poiAdapter: RidingMapSearchPoiAdapter? = null

    /**
     * Current color mode, read later when new views are built (suggestion labels, history list
     * background, retry button) so they match the last applyColorMode call.
     */
    private var darkMode: Boolean = !ThemeManager.getInstance().isAutoDarkActive()

    /**
     * Window y of suspendTv, measured on first read and then cached for the life of the screen;
     * updateHintVisibility compares against it on every scroll.
     */
    @get:JvmName("searchBarTopProperty")
    private val searchBarTop: Int by lazy { computeSearchBarTop() }

    /**
     * Keyword of the latest debounced search; doSearch callbacks discard results for any other
     * keyword, and emptying the box resets it.
     */
    private var currentKeyword = ""
    /**
     * City passed to GeoPlaces.searchPlaces; starts from LocationStore and is overwritten by
     * loadCurrentCity.
     */
    private var currentCity = LocationStore.getInstance().locationCity

    /**
     * Both come from intent extras: a non-empty sourceTeam skips loading favorites, a non-empty
     * teamId disables WeChat location sharing, and both are forwarded to every
     * RidingMapRouteActivity launch.
     */
    private var sourceTeam = ""
    private var teamId = ""

    /**
     * Set only once the history ViewStub is inflated, so it stays null until stored records exist
     * and callers reach it through safe calls.
     */
    var historyBinding: RidingMapSearchHistoryLayoutBinding? = null
    var historyAdapter: RidingMapSearchHistoryAdapter? = null

    companion object {

        const val TAG = "RidingMapSearchActivityTag"

        // Hint modes shown in the riding map hint
        private const val MODE_PERMISSION = "1"
        private const val MODE_BLE = "2"
        private const val MODE_BLE_IMAGE = "3"
        private const val MODE_WIFI = "4"

        /**
         * Passes keyword, sourceTeam and teamId under the keys initData reads, starts the screen
         * with request code 10 and suppresses the transition animation.
         */
        fun start(context: Activity, sourceScreen: String = "", keyword: String = "", sourceTeam: String = "", teamId: String = "") {
            val intent = Intent(context, RidingMapSearchActivity::class.java)
            intent.putExtra("data", sourceScreen)
            intent.putExtra("keyword", keyword)
            intent.putExtra("sourceTeam", sourceTeam)
            intent.putExtra("teamId", teamId)
            AppNavigator.launch(context, intent)
            context.startActivityForResult(intent, 10)
            context.overridePendingTransition(0, 0)
        }
    }

    override fun createContentView(): View {
        binding = RidingMapSearchActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
        initStatusBar()
        binding.inputRv.layoutManager = LinearLayoutManager(this)
        // Runs before any adapter or history binding exists, so the adapter and history steps
        // inside applyColorMode do nothing on this first pass.
        applyColorMode(darkMode)

        // Focus is requested 500 ms after the views are set up rather than immediately.
        binding.searchEditText.postDelayed({
            binding.searchEditText.requestFocus()

            CommonUtils.isFocusableView(binding.searchEditText)

        }, 500)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // The state layout must exist before anything calls showNetworkError, which dereferences
        // stateViewHelper.getStateView() with !!.
        initStateLayout()
        val locationStore = LocationStore.getInstance()
        // getLocationChecked returns latitude at index 0 and longitude at index 1, as the
        // assignments below read it.
        val location = locationStore.getLocationChecked(false)
        latitude = location[0]
        longitude = location[1]
        carBean = CarManageApi.getInstance().getCarBySn(VehicleStore.getInstance().sn)

        // The hint is drawn with location treated as ready, then connectCar(true) starts BLE and
        // Wi-Fi quietly, without permission or Wi-Fi prompts.
        refreshRidingHint(true)
        connectCar(true)

        var keyword = intent.getStringExtra("keyword")
        val isEmpty = TextUtils.isEmpty(keyword)
        if (!isEmpty) {
            // Setting the text fires the TextWatcher, which schedules the debounced search; the
            // cursor is then moved to the end.
            binding.searchEditText.setText(keyword)
            binding.searchEditText.setSelection(binding.searchEditText.text?.length ?: 0)
        }
        sourceTeam = intent.getStringExtra("sourceTeam") ?: ""
        teamId = intent.getStringExtra("teamId") ?: ""
        // The WeChat share entry is only ever made visible here, never hidden, so its layout
        // default applies when sharing is not allowed.
        if (canShareLocation()) {
            CommonUtils.setVisible(binding.weChatPosTv, true)
        }
        loadCurrentCity()
        loadHistory()
    }

    /**
     * Returns to the home view, then either re-runs the current keyword's search with the loading
     * dialog or reloads history and favorites.
     */
    override fun onLoadData() {
        super.onLoadData()
        showHomePage()
        if (currentKeyword.isNotEmpty()) {
            doSearch(currentKeyword, true)
        } else {
            loadHistory()
        }
    }

    /**
     * Bluetooth counts as ready when the device supports BLE, Bluetooth is on and the Bluetooth
     * permission is held. With isLocationReady true on Android 13 or later, NEARBY_WIFI_DEVICES is
     * also required; connectCarWifi passes true and refreshRidingHint passes false.
     */
    private fun isBleReady(isLocationReady: Boolean): Boolean {
        val blueReady = BleSdkUtils.isSupportBle(this) &&
                BleSdkUtils.isBlueEnable() &&
                DeviceUtils.hasBluetoothPermission(this)

        if (isLocationReady && DeviceUtils.isAndroid13OrLater()) {
            return blueReady && DeviceUtils.checkPermission(
                this,
                "android.permission.NEARBY_WIFI_DEVICES"
            )
        }
        return blueReady
    }

    override fun getStateTargetView(): View {
        return binding.emptyRoot
    }

    override fun bindListeners() {
        // Must be paired with the unregister in unbindListeners, otherwise the @Subscribe methods
        // below keep receiving events.
        EventBus.getDefault().register(this)
        binding.backBtn.setOnClickListener { finish() }
        binding.posBtn.setOnClickListener {
            RidingMapRouteActivity.launchWithoutPoi(
                this,
                sourceTeam,
                teamId
            )
        }
        // Ignored on tablets and when sharing is not allowed; if WeChat is not installed the
        // cached tip dialog is shown instead of opening the send screen.
        binding.weChatPosTv.setOnClickListener {
            if (CommonUtils.isTablet()) {
                return@setOnClickListener
            }
            if (!canShareLocation()) {
                return@setOnClickListener
            }
            if (!WxUtil.isWXAppInstalled(this)) {
                getTipDialog().show()
                return@setOnClickListener
            }
            val sn = VehicleStore.getInstance().sn
            RidingWechatSendPositionActivity.start(this, sn)
        }
        binding.collectBtn.setOnClickListener {
            RidingFavoritesActivity.start(this)
        }
        // Every scroll re-checks whether the sticky history header should show.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            updateHintVisibility()
        })

        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Debounces input: any pending what=1 message is removed and a non-empty key is posted
            // again after 300 ms, so only a pause in typing reaches handleMessage. Typing a, ab
            // and abc within 300 ms yields one search for abc. An empty key clears the results at
            // once and returns to the home view.
            override fun afterTextChanged(s: Editable) {
                val key = s.toString()
                NiuLog.info(TAG, "input key $key")
                val handler = getHandler()
                if (handler != null) {
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1)
                    }
                }
                if (key.isNotEmpty()) {
                    val msg = Message()
                    msg.what = 1
                    msg.obj = key
                    if (handler != null) {
                        handler.sendMessageDelayed(msg, 300)
                    }
                } else {
                    poiAdapter?.clearData()
                    toggleResultVisibility(false)
                    currentKeyword = ""
                }
            }
        })

        // Search key or Enter only records the trimmed keyword in history; the search itself comes
        // from the TextWatcher. Returning false lets the default editor action still run, while on
        // tablets the event is consumed.
        binding.searchEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                if (CommonUtils.isTablet()) {
                    return@setOnEditorActionListener true
                }
                CommonUtils.checkViewFlag(v, 0)
                val keyword = v.text.toString().trim()
                if (!TextUtils.isEmpty(keyword)) {
                    RidingSearchPoiUtil.saveSearchKeyword(keyword)
                }
            }
            false
        }

        // An empty listener makes the hint bar take clicks without acting on them.
        binding.hintTv.setOnClickListener { }
        CarBleController.getInstance().addConnectListener(this)
        CarWifiManager.instance.addSocketListener(this)

        CarWifiManager.instance.addStateListener(this)
    }

    /**
     * Mirrors bindListeners so the BLE controller, Wi-Fi manager and EventBus stop calling back
     * into this activity.
     */
    override fun unbindListeners() {
        EventBus.getDefault().unregister(this)
        binding.ridingMapSearchTopBg.setOnClickListener(null)
        binding.backBtn.setOnClickListener(null)
        binding.posBtn.setOnClickListener(null)
        binding.collectBtn.setOnClickListener(null)
        binding.scrollView.setOnClickListener(null)
        historyBinding?.clearBtn?.setOnEditorActionListener(null)
        binding.hintTv.setOnClickListener(null)
        CarBleController.getInstance().removeConnectListener(this)
        CarWifiManager.instance.removeSocketListener(this)
        CarWifiManager.instance.removeStateListener(this)
    }

    /**
     * Focus is cleared and the status bar hidden first, then the real finish runs 100 ms later
     * with no exit animation.
     */
    override fun finish() {
        binding.searchEditText.clearFocus()
        CommonUtils.hideStatusBar(this)
        getHandler().postDelayed({
            super.finish()
            overridePendingTransition(0, 0)
        }, 100)
    }

    /**
     * Message what=1 carries the debounced keyword; it becomes currentKeyword before the search
     * starts so the callback's stale check compares against it.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            currentKeyword = msg.obj.toString()
            doSearch(currentKeyword, false)
        }
    }

    /**
     * Offline, the loading dialog is closed and the network error view replaces both home and
     * results. Otherwise GeoPlaces searches around the current city and coordinates; isLoading
     * only controls whether the loading dialog is shown.
     */
    private fun doSearch(keyword: String, isLoading: Boolean) {
        if (isLoading)
            showLoadingDialog()
        if (!RuntimeHelper.getInstance().isNetworkAvailable) {
            dismissLoading()
            showNetworkError()
            return
        }
        NiuLog.info(TAG, "current city $currentCity")

        GeoPlaces.searchPlaces(
            this,
            keyword,
            currentCity,
            latitude,
            longitude,
            object : ValueCallback2<ArrayList<NiuPoi>?> {

                override fun accept(list: ArrayList<NiuPoi>?) {
                    // Results arriving after the screen started finishing are ignored.
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    // Stale response: if a search for ab returns after currentKeyword has become
                    // abc, it is dropped.
                    if (currentKeyword != keyword) {
                        NiuLog.warn(TAG, "doSearch: different key")
                        return
                    }
                    // An empty or null result leaves whatever list is showing untouched; only a
                    // warning is logged.
                    if (!list.isNullOrEmpty()) {
                        showPoiResults(list, keyword)
                    } else {
                        NiuLog.warn(TAG, "doSearch: tips is null")
                    }
                }
            })
    }

    /**
     * Switches to the results list, creating the adapter on first use and otherwise scrolling back
     * to the top, then replaces the adapter's data and keyword. The item listener is attached
     * again on each call.
     */
    private fun showPoiResults(poiList: MutableList<NiuPoi>, keyword: String) {
        if (!poiList.isNullOrEmpty()) {
            toggleResultVisibility(true)
            var adapter = poiAdapter
            if (adapter == null) {
                poiAdapter = RidingMapSearchPoiAdapter()
                binding.inputRv.adapter = poiAdapter
            } else {
                binding.inputRv.scrollToPosition(0)
            }

            poiAdapter?.apply {
                clearData()
                setKeyword(keyword)
                addData(poiList)
                // A tap opens the route screen for that POI, then stores it as a history entry
                // with its id, name, address and coordinates; taps on tablets are ignored.
                setOnItemClickListener { adapter, view, position ->
                    if (CommonUtils.isTablet()) {
                        return@setOnItemClickListener
                    }
                    val poi = adapter.data[position] as NiuPoi
                    RidingMapRouteActivity.launchFromPoi(
                        this@RidingMapSearchActivity,
                        poi,
                        sourceTeam = sourceTeam,
                        teamId = teamId
                    )
                    val bean = RidingPoiSearchHistoryBean()
                    bean.poiId = poi.id
                    bean.name = poi.name
                    bean.address = poi.address
                    bean.lat = poi.lat
                    bean.lng = poi.lng
                    RidingSearchPoiUtil.saveSearchPoi(bean)
                }
            }
        }
    }

    /**
     * Event types 1, 4 and 5 reload favorites; type 2 reloads only when its extra is a String, and
     * all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteLocationStateChangedEvent(favoriteLocationChangedEvent: Event) {
        if (isFinishing) {
            return
        }
        NiuLog.info(
            TAG,
            "onFavoriteLocationStateChangedEvent, eventType = " + favoriteLocationChangedEvent.type
        )
        when (favoriteLocationChangedEvent.type) {
            1 -> {
                loadFavorites()
            }

            2 -> {
                if (favoriteLocationChangedEvent.extra is String) {
                    loadFavorites()
                }
            }

            4 -> {
                loadFavorites()
            }

            5 -> {
                loadFavorites()
            }
        }
    }

    /**
     * Any RESULT_OK from a screen started here is passed back to this screen's caller with the
     * same data, and this screen then closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    /**
     * Events that arrive while finishing are dropped; otherwise the whole screen is restyled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onColorModeChange(event: ColorModeEvent) {
        NiuLog.info(TAG, "onColorModeChange event=${event.dark}")
        if (isFinishing) {
            return
        }
        applyColorMode(event.dark)
    }

    /**
     * Starts from the light colors and drawables and overrides them when mode is true; the status
     * bar view, WeChat entry and position label are recolored only in that dark branch. The search
     * bar background uses 25 dp corners and the lists use 10 dp.
     */
    private fun applyColorMode(mode: Boolean) {
        darkMode = mode
        StatusBarHelper.applyStatusBarStyleByFlag(this, binding.statusBarView, mode)

        val corner10px = DensityUtils.dpToPxFloat(this, 10f)
        val corner25px = DensityUtils.dpToPxFloat(this, 25f)
        var bgWhiteColor = CommonUtils.getColor(this, R.color.i_white)
        var backIconDrawable = CommonUtils.getDrawable(this, R.drawable.ic_arrow_left)
        var filterDrawable = CommonUtils.getDrawable(this, R.drawable.ic_riding_voice)
        var bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
        var textColor = CommonUtils.getColor(this, R.color.light_text_color)
        var textColorGray = CommonUtils.getColor(this, R.color.l_gray2)
        var rectR10 = CommonUtils.getDrawable(this, R.drawable.rect_fff_r10)
        var itemDividerColor = CommonUtils.getColor(this, R.color.color_363c3c4c)
        if (mode) {
            bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            textColor = CommonUtils.getColor(this, R.color.dark_text_color)
            textColorGray = CommonUtils.getColor(this, R.color.i_white)
            rectR10 = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
            bgWhiteColor = CommonUtils.getColor(this, R.color.color_303133)
            itemDividerColor = CommonUtils.getColor(this, R.color.color_38383a)

            binding.statusBarView.setBackgroundColor(bgColor)
            binding.weChatPosTv.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.weChatPosTv.setTextColor(textColorGray)
            binding.posTv.setTextColor(textColorGray)
        }

        binding.root.setBackgroundColor(bgColor)

        val drawableSize = DensityUtils.dpToPx(this, 24f)
        val wxDrawable = CommonUtils.getDrawable(this, R.mipmap.niu_wechat)
        if (wxDrawable != null) {
            wxDrawable.setBounds(0, 0, drawableSize, drawableSize)
            binding.weChatPosTv.setCompoundDrawablesRelative(wxDrawable, null, null, null)
        }
        binding.posBtn.background = rectR10
        backIconDrawable?.setTint(textColorGray)
        filterDrawable?.setTint(textColorGray)
        binding.searchEditText.setTextColor(textColorGray)
        binding.collectLayout.background = rectR10
        binding.shopCollectLayout.background = rectR10

        binding.backIcon.background = backIconDrawable
        binding.voiceBtn.background = filterDrawable

        binding.ridingMapSearchTopBg.background = ShapeDrawableFactory
            .createSolidDrawable(corner25px, bgWhiteColor)
        binding.inputRv.background = ShapeDrawableFactory
            .createSolidDrawable(corner10px, bgWhiteColor)

        // Labels already in the favorite and store rows are recolored here; labels created later
        // take darkMode in createSuggestionView.
        binding.collectLayout.children.forEach {
            if (it is TextView) {
                it.setTextColor(textColor)
            }
        }
        binding.shopCollectLayout.children.forEach {
            if (it is TextView) {
                it.setTextColor(textColor)
            }
        }

        historyBinding?.historyRv?.let { rv ->
            rv.background = ShapeDrawableFactory
                .createSolidDrawable(corner10px, bgWhiteColor)
        }
        poiAdapter?.setNightMode(mode)
        historyAdapter?.setNightMode(mode)

        // Walks the indexes downward so removing one decoration does not shift the ones still to
        // be checked; afterwards exactly one DividerDecoration with the current color remains.
        for (i in binding.inputRv.itemDecorationCount - 1 downTo 0) {
            if (binding.inputRv.getItemDecorationAt(i) is DividerDecoration) {
                binding.inputRv.removeItemDecorationAt(i)
            }
        }
        binding.inputRv.addItemDecoration(DividerDecoration(this, 0, 1, itemDividerColor))
    }

    /**
     * Empties and hides the favorites row. The whole collect group is hidden only when the store
     * row also has no children; that row is filled by a separate request, so the check reads it as
     * it stands at that moment.
     */
    private fun hideFavoriteCollects() {
        binding.collectLayout.removeAllViews()
        CommonUtils.setVisibilityIfChanged(binding.collectLayout, View.GONE)
        if (binding.shopCollectLayout.childCount == 0) {
            CommonUtils.setVisibilityIfChanged(binding.collectGroup, View.GONE)
        }
    }

    /**
     * Counterpart of hideFavoriteCollects for the store row, checking the favorites row before
     * hiding the group.
     */
    private fun hideShopCollects() {
        binding.shopCollectLayout.removeAllViews()
        CommonUtils.setVisibilityIfChanged(binding.shopCollectLayout, View.GONE)
        if (binding.collectLayout.childCount == 0) {
            CommonUtils.setVisibilityIfChanged(binding.collectGroup, View.GONE)
        }
    }

    /**
     * The state view's message and retry button are restyled only when the button text equals
     * R.string.BT_07. The no-network error is then shown with its description hidden, the home
     * scroll view and results list are hidden, and the results are cleared.
     */
    override fun showNetworkError() {
        val errTipStr = getString(R.string.Text_1845_L)
        val moreErrInfoStr = getString(R.string.Text_1473_L)

        val errorMsg = stateViewHelper.getStateView()!!.findViewById<TextView>(R.id.stateEmptyMsg)
        val errorDesc = stateViewHelper.getStateView()!!.findViewById<TextView>(R.id.stateEmptyDesc)
        val actionBtn = stateViewHelper.getStateView()!!.findViewById<TextView>(R.id.stateRetryBtn)

        if (actionBtn.text == getString(R.string.BT_07)) {
            val textColor = CommonUtils.getColor(this, R.color.l_gray2)
            errorMsg.setTextColor(textColor)
            (errorMsg.layoutParams as LinearLayout.LayoutParams).apply {
                val margin20px = DensityUtils.dpToPx(this@RidingMapSearchActivity, 20f)
                setMargins(margin20px, margin20px, margin20px, 0)
                errorMsg.layoutParams = this
            }
            (actionBtn.layoutParams as LinearLayout.LayoutParams).apply {
                width = LinearLayout.LayoutParams.MATCH_PARENT
                setMargins(
                    DensityUtils.dpToPx(this@RidingMapSearchActivity, 52f),
                    DensityUtils.dpToPx(this@RidingMapSearchActivity, 20f),
                    DensityUtils.dpToPx(this@RidingMapSearchActivity, 52f),
                    0
                )
                actionBtn.layoutParams = this
            }
            actionBtn.minHeight = DensityUtils.dpToPx(this@RidingMapSearchActivity, 50f)
            actionBtn.setTextColor(textColor)
            actionBtn.background = ShapeDrawableFactory.createSolidDrawable(
                DensityUtils.dpToPxFloat(this, 16f),
                CommonUtils.getColor(this, if (darkMode) R.color.color_303133 else R.color.white)
            )
        }
        showErrorView(R.drawable.ic_no_network, errTipStr, null, moreErrInfoStr)
        errorDesc.visibility = View.GONE
        CommonUtils.setVisibilityIfChanged(binding.scrollView, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.inputRv, View.GONE)
        poiAdapter?.clearData()
    }

    /**
     * BLE goes first. When BLE is not yet active the Wi-Fi step does nothing, and
     * onConnectStateChanged calls it again when the BLE state reaches 8.
     */
    private fun connectCar(autoConnect: Boolean) {
        NiuLog.info(TAG, "connectCar auto=$autoConnect")
        connectCarBle(autoConnect)
        connectCarWifi(autoConnect)
    }

    /**
     * Skipped unless the car supports some navi mode. With autoConnect, checkBleCondition is told
     * not to show prompts; a connect starts only when BLE is neither connected nor connecting, and
     * the hint is refreshed just before it.
     */
    private fun connectCarBle(autoConnect: Boolean) {
        val supportBleNavi = carBean?.isSupportBleNavi == true
        val supportBleImgNavi = carBean?.isSupportBleImgNavi == true
        val supportWifiNavi = carBean?.isSupportWifiNavi == true
        if (supportBleNavi || supportBleImgNavi || supportWifiNavi) {
            if (prepareLocationAndBle(!autoConnect)) {
                val isConnected = CarBleController.getInstance().isConnectionActive
                val isConnecting = CarBleController.getInstance().isConnecting
                NiuLog.info(TAG, "connectCarBle bleReady=$isConnected isConnecting=$isConnecting")
                if (!isConnected && !isConnecting) {
                    refreshRidingHint(true)
                    CarBleController.getInstance().connect()
                }
            }
        }
    }

    /**
     * Needs Wi-Fi navi support and an active BLE link. The checks run in order. Wi-Fi switched off
     * is checked only on manual attempts, because && short-circuits when autoConnect is true.
     * Missing permissions prompt only on manual attempts. Last, the socket is connected if none is
     * open. carBean is non-null here because supWifiNavi == true required it.
     */
    private fun connectCarWifi(autoConnect: Boolean) {
        val isConnected = CarBleController.getInstance().isConnectionActive
        val socketConnected = CarWifiManager.instance.isConnected
        val supWifiNavi = carBean?.isSupportWifiNavi
        NiuLog.info(
            TAG,
            "connectCarWifi bleReady=$isConnected tcpReady=$socketConnected supWifiNavi=${supWifiNavi} auto=$autoConnect"
        )
        if (supWifiNavi == true && isConnected) {
            if (!autoConnect && CarWifiHelper.checkWifiNotOpen(this, darkMode)) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "wlan not enable")
                }
            } else if (!isBleReady(true)) {
                if (!autoConnect) {
                    showPermissionRequest(createNearbyWifiParams())
                }
            } else if (!socketConnected) {
                CarWifiHelper.connectCarWifi(this, carBean!!)
            }
        }

    }

    /**
     * Delegates to the base class check with the current color mode; showDialog decides whether
     * prompts may appear.
     */
    private fun prepareLocationAndBle(showDialog: Boolean): Boolean {
        NiuLog.info(
            TAG,
            "prepareLocationAndBle showTips=${showDialog}"
        )
        return checkBleCondition(showDialog, darkMode)
    }

    /**
     * Location becoming enabled re-runs the check with prompts allowed, so the next missing
     * condition can be asked for.
     */
    override fun onLocationEnabled() {
        super.onLocationEnabled()
        prepareLocationAndBle(true)
    }

    /**
     * Request code 6 re-checks conditions, 8 retries the Wi-Fi socket quietly, and 5 re-checks and
     * then retries BLE quietly; other codes are left to the base class.
     */
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        when (requestCode) {
            6 -> {
                prepareLocationAndBle(true)
            }

            8 -> {
                connectCarWifi(true)
            }

            5 -> {
                prepareLocationAndBle(true)
                connectCarBle(true)
            }
        }
    }

    /**
     * Bluetooth becoming enabled re-runs the check with prompts allowed.
     */
    override fun onBluetoothEnabled() {
        super.onBluetoothEnabled()
        prepareLocationAndBle(true)
    }

    /**
     * Shows the hint bar only for cars that support some navi mode. The mode is picked in priority
     * order: an open Wi-Fi socket, then BLE image mode, then plain BLE, then MODE_PERMISSION when
     * Bluetooth and location are ready but nothing is connected, else an empty mode with the gray
     * icon. Example: socket closed, BLE connected and image navi supported gives MODE_BLE_IMAGE.
     */
    private fun refreshRidingHint(isLocationReady: Boolean) {
        val supportBleNavi = carBean?.isSupportBleNavi == true
        val supportBleImgNavi = carBean?.isSupportBleImgNavi == true
        val supportWifiNavi = carBean?.isSupportWifiNavi == true
        val isConnected = CarBleController.getInstance().isConnectionActive
        val tcpReady = CarWifiManager.instance.isConnected
        val isRiding =
            (supportBleNavi || supportBleImgNavi || supportWifiNavi)
        binding.hintTv.visibility = if (isRiding) View.VISIBLE else View.GONE
        if (!isRiding) return

        val isBleReady = isBleReady(false)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG,
                "refreshRidingMapHint $supportBleNavi,$supportBleImgNavi,$supportWifiNavi,$isConnected,$tcpReady,$isBleReady"
            )
        }

        hintMode = when {
            tcpReady -> MODE_WIFI
            supportBleImgNavi && isConnected -> MODE_BLE_IMAGE
            isConnected -> MODE_BLE
            isBleReady && isLocationReady -> MODE_PERMISSION
            else -> ""
        }
        val hintText = getModeText(hintMode)
        val iconResId = getModeIcon(hintMode)
        // MODE_PERMISSION's icon is -1. That value shows the progress bar instead of an icon and
        // widens the left padding from 16 dp to 40 dp to make room for it. Listener callbacks pass
        // isLocationReady false, so only initData's call can reach this mode.
        val isLoading = iconResId == -1

        binding.hintTv.text = hintText
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE

        val leftPadding = if (isLoading) DensityUtils.dpToPx(this, 40f) else DensityUtils.dpToPx(this, 16f)
        binding.hintTv.setPadding(
            leftPadding,
            binding.hintTv.paddingTop,
            binding.hintTv.paddingRight,
            binding.hintTv.paddingBottom
        )
        val icon = if (isLoading) {
            null
        } else {
            CommonUtils.getDrawable(this, iconResId)
        }
        // setCompoundDrawables needs explicit bounds, taken from the icon's minimum size; a null
        // icon clears the left drawable.
        icon?.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight())
        binding.hintTv.setCompoundDrawables(icon, null, null, null)
    }

    /**
     * Maps a mode to its hint text; an unknown or empty mode falls to the default string.
     */
    private fun getModeText(mode: String?): String {
        return when (mode) {
            MODE_PERMISSION -> getString(R.string.Text_3765_L)
            MODE_BLE -> getString(R.string.Text_3766_L)
            MODE_BLE_IMAGE -> getString(R.string.Text_3301_L)
            MODE_WIFI -> getString(R.string.Text_3114_L)
            else -> getString(R.string.Text_3111_L)
        }
    }

    /**
     * -1 is not a resource id; refreshRidingHint treats it as the loading marker.
     */
    private fun getModeIcon(mode: String?): Int {
        return when (mode) {
            MODE_PERMISSION -> -1
            MODE_BLE,
            MODE_BLE_IMAGE -> R.mipmap.icon_screen_ble

            MODE_WIFI -> R.mipmap.icon_screen_wifi
            else -> R.mipmap.icon_screen_mode_gray
        }
    }

    /**
     * BLE changes into or out of state 8 redraw the hint; entering state 8 also tries the Wi-Fi
     * socket with prompts allowed (autoConnect false).
     */
    override fun onConnectStateChanged(
        mac: String,
        state: Short,
        oldState: Short,
        extra: ConnectStateListener.ConnectStateInfo
    ) {
        if (NiuLog.isPrinterSet())
            NiuLog.info(
                TAG,
                "onConnectStateChanged mac=$mac state=$state oldState=$oldState extra=$extra"
            )
        if (state.toInt() == 8 ||
            oldState.toInt() == 8
        ) {
            refreshRidingHint(false)
        }
        if (state.toInt() == 8) {
            connectCarWifi(false)
        }
    }

    /**
     * Any BLE connection error only redraws the hint.
     */
    override fun onConnectErrorStateCallback(
        mac: String,
        errorState: Short,
        e: NiuBleException?,
        extra: ConnectStateListener.ConnectErrorInfo?
    ) {
        if (NiuLog.isPrinterSet())
            NiuLog.info(
                TAG,
                "onConnectErrorStateCallback mac=$mac errorState=$errorState e=$e extra=$extra"
            )
        refreshRidingHint(false)
    }

    /**
     * Socket changes into or out of state 3 redraw the hint; other transitions are only logged.
     */
    override fun onSocketConnectStateChange(
        isConnected: Boolean,
        state: Short,
        oldState: Short,
        e: NiuBleException?,
        extra: SocketStateListener.SocketStateListenerTypes?
    ) {
        if (NiuLog.isPrinterSet())
            NiuLog.info(
                TAG,
                "onTcpConnectStateChange state=$state oldState=$oldState e=$e extra=$extra"
            )
        if (state.toInt() == 3 || oldState.toInt() == 3) {
            refreshRidingHint(false)
        }
    }


    /**
     * Built on first access and reused for later taps.
     */
    @get:JvmName("tipDialogProperty")
    private val tipDialog by lazy { createDialog(this) }

    private fun getTipDialog(): OneButtonMsgDialog {
        return tipDialog
    }

    /**
     * Last mode chosen by refreshRidingHint: one of the MODE_ constants, or empty.
     */
    private var hintMode = ""

    @Suppress("SameParameterValue")
    private fun createDialog(context: Context): OneButtonMsgDialog {
        return OneButtonMsgDialog(context).apply {
            setTitle(R.string.Text_3787_L)
            setMessageText(R.string.Text_3788_L)
        }
    }

    /**
     * Shows the content instead of the state view and brings back the home scroll view.
     */
    private fun showHomePage() {
        showContentView()
        CommonUtils.setVisibilityIfChanged(binding.scrollView, View.VISIBLE)
    }

    /**
     * Swaps between the results list and the home view; the sticky header views are hidden while
     * results show and shown again on return, with each visibility set only when it differs.
     */
    private fun toggleResultVisibility(isSearching: Boolean) {
        if (isSearching) {
            CommonUtils.setVisibilityIfChanged(binding.inputRv, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(binding.scrollView, View.GONE)
            if (binding.suspendTv.visibility == View.VISIBLE) {
                binding.suspendTv.visibility = View.GONE
            }
            if (binding.suspendView.visibility == View.VISIBLE) {
                binding.suspendView.visibility = View.GONE
            }
        } else {
            CommonUtils.setVisibilityIfChanged(binding.inputRv, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.scrollView, View.VISIBLE)
            if (binding.suspendTv.visibility == View.GONE) {
                binding.suspendTv.visibility = View.VISIBLE
            }
            if (binding.suspendView.visibility == View.GONE) {
                binding.suspendView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sends the favorites and collected-stores requests together under one loading dialog, and
     * each callback dismisses it. Offline, the network error view is shown and neither request is
     * sent.
     */
    private fun loadFavorites() {
        showLoadingDialog()
        if (!RuntimeHelper.getInstance().isNetworkAvailable) {
            dismissLoading()
            showNetworkError()
            return
        }
        ServiceApi.getFavoriteLocations(object : ResponseCallback<List<FavoriteLocationBean>>() {
            override fun onError(msg: String, errorCode: Int) {
                NiuLog.warn(TAG, "queryFavoriteLocation fail, msg = $msg")
                if (isFinishing) {
                    return
                }
                dismissLoading()
            }

            override fun onResult(result: ApiResult<List<FavoriteLocationBean>>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val data = result.data
                val list = data as List<FavoriteLocationBean>?
                if (list.isNullOrEmpty()) {
                    hideFavoriteCollects()
                    return
                }
                val targetList: MutableList<FavoriteLocationBean> = ArrayList()
                for (bean in list) {
                    // Keeps only favorites whose coordinates MetricUtils.isChinaCoordinate
                    // accepts; if none pass, the favorites row is left as it was rather than
                    // hidden.
                    if (bean.lat.let {
                            bean.lng.let { lng ->
                                MetricUtils.isChinaCoordinate(
                                    it,
                                    lng
                                )
                            }
                        }) {
                        targetList.add(bean)
                    }
                }
                if (!targetList.isNullOrEmpty()) {
                    showFavoriteLocations(targetList)
                }
            }
        })
        // Stores are requested around the stored location, first page with at most 50 entries,
        // with the coordinates sent as strings.
        val params: MutableMap<String, Any> = HashMap()
        val locations: DoubleArray = LocationStore.getInstance().location
        params["lat"] = "" + locations[0]
        params["lng"] = "" + locations[1]
        params["page"] = 1
        params["page_size"] = 50
        ServiceApi.getCollectedBranches(params, object : ResponseCallback<List<BranchesListBean>>() {
            override fun onError(msg: String, errorCode: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
            }

            override fun onResult(result: ApiResult<List<BranchesListBean>>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val data = result.data

                val list = data as List<BranchesListBean?>?
                if (list.isNullOrEmpty()) {
                    hideShopCollects()
                    return
                }
                showBranches(list)
            }
        })
    }

    /**
     * Rebuilds the favorites row with up to four labels. Each shows its type icon, placeholder
     * text until geocoding replies, and a click that opens the route from that favorite. Each
     * label starts its own reverse-geocode request.
     */
    private fun showFavoriteLocations(collectList: MutableList<FavoriteLocationBean>) {
        CommonUtils.setVisibilityIfChanged(binding.collectGroup, View.VISIBLE)
        binding.collectLayout.removeAllViews()
        CommonUtils.setVisibilityIfChanged(binding.collectLayout, View.VISIBLE)
        var index = 0
        for (item in collectList) {
            if (index == 4) {
                break
            }
            val textView = createSuggestionView(index++)
            val drawable = CommonUtils.getDrawable(
                this,
                RidingSearchPoiUtil.getIconResId(item.locationType)
            )
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
            binding.collectLayout.addView(textView)

            textView.text = resources.getString(R.string.PN_146)

            textView.setOnClickListener {
                RidingMapRouteActivity.launchFromFavorite(this@RidingMapSearchActivity, item, sourceTeam, teamId)
            }
            val callback = PoiAddressCallback(item, textView, this)
            GeoPlaces.geocodeWithOptions(
                GeoPlaces.GeoOptions(
                    item.lat,
                    item.lng
                ).setCallNative(true),
                callback
            )
        }
    }

    /**
     * Holds one label and its favorite. On reply the label shows the geocoded AOI or POI name; if
     * that is missing or empty it shows the favorite's own name, or R.string.Text_1847_L when that
     * name is empty too.
     */
    class PoiAddressCallback(
        private val item: FavoriteLocationBean,
        private val textView: TextView,
        private val activity: RidingMapSearchActivity
    ) : GeoCodeCallback {

        override fun onAddressResolved(geoCodeInfo: GeoCodeInfo?) {
            val name = item.name
            NiuLog.debug(TAG, "onAddress, geoCodeInfo=$geoCodeInfo, pos.name $name")
            textView.text =
                if (geoCodeInfo == null || TextUtils.isEmpty(geoCodeInfo.aoiOrPoiName)) {
                    TextUtils.isEmpty(name).let { item.name }
                        .ifEmpty { activity.getString(R.string.Text_1847_L) }
                } else {
                    geoCodeInfo.getAoiOrPoiName()
                }
        }
    }

    /**
     * Rebuilds the store row with up to four labels showing the store icon and name. index also
     * grows for null entries, so a null still uses one of the four slots and one of the positions
     * used for margins.
     */
    private fun showBranches(list: List<BranchesListBean?>) {
        CommonUtils.setVisibilityIfChanged(binding.collectGroup, View.VISIBLE)
        binding.shopCollectLayout.removeAllViews()
        CommonUtils.setVisibilityIfChanged(binding.shopCollectLayout, View.VISIBLE)
        var index = 0
        for (item in list) {
            if (index == 4) {
                break
            }
            if (item != null) {
                val textView = createSuggestionView(index)
                val drawable = CommonUtils.getDrawable(
                    this,
                    R.mipmap.riding_marker_service_store
                )
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
                textView.text = item.name
                textView.setOnClickListener {
                    RidingMapRouteActivity.launchFromStore(this@RidingMapSearchActivity, item, sourceTeam, teamId)
                }
                binding.shopCollectLayout.addView(textView)
            }
            index++
        }
    }

    /**
     * Builds one single-line, centered, ellipsized label whose width is a quarter of the screen
     * width minus 47 dp. Example: 1080 px wide at density 3 gives (1080 - 141) / 4 = 234 px.
     * Position 0 gets a 6 dp start margin and position 3 a 6 dp end margin; the other sides get
     * 1.5 dp.
     */
    private fun createSuggestionView(index: Int): TextView {
        val textView = TextView(this)
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.isSingleLine = true
        textView.compoundDrawablePadding = DensityUtils.dpToPx(this, 4.7f)
        textView.textSize = 12f
        textView.gravity = Gravity.CENTER

        textView.setTextColor(
            CommonUtils.getColor(
                this,
                if (darkMode) R.color.dark_text_color else R.color.light_text_color
            )
        )

        val screenWidth = DensityUtils.getScreenWidth(this)
        val maxWidth = ((screenWidth - DensityUtils.dpToPxFloat(this, 47f)) / 4).toInt()
        val params = LinearLayout.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.marginStart = DensityUtils.dpToPx(this, if (index == 0) 6f else 1.5f)
        params.marginEnd = DensityUtils.dpToPx(this, if (index == 3) 6f else 1.5f)
        textView.layoutParams = params
        return textView
    }

    /**
     * Reads the y coordinate in the window; because searchBarTop is lazy, the value from the first
     * call stays in use.
     */
    private fun computeSearchBarTop(): Int {
        val location = IntArray(2)
        binding.suspendTv.getLocationInWindow(location)
        return location[1]
    }

    /**
     * Only runs once history is inflated. When the history anchor scrolls above the cached search
     * bar top, the sticky header shows; otherwise it becomes invisible but keeps its space.
     * Example: with searchBarTop 300, an anchor at 250 shows it and one at 350 hides it. Dark
     * backgrounds are set only when showing in dark mode.
     */
    private fun updateHintVisibility() {
        historyBinding?.let { historyBinding ->
            val loc = IntArray(2)
            historyBinding.anchorView.getLocationInWindow(loc)
            val anchorTop = loc[1]
            val state = anchorTop < getSearchBarTop()
            binding.suspendTv.visibility = if (state) View.VISIBLE else View.INVISIBLE
            binding.suspendView.visibility = if (state) View.VISIBLE else View.INVISIBLE
            if (darkMode && state) {
                binding.suspendTv.setBackgroundColor(CommonUtils.getColor(this, R.color.color_222222))
                binding.suspendView.setBackgroundColor(CommonUtils.getColor(this, R.color.color_38383a))
            }
        }
    }

    /**
     * Sharing is allowed only outside team mode (empty teamId), for the master of the current car,
     * in the domestic environment.
     */
    private fun canShareLocation(): Boolean {
        if (TextUtils.isEmpty(teamId)) {
            val carBean = carBean

            if (carBean != null && carBean.isMaster && AppEnvironment.IS_DOMESTIC) {
                return true
            }
        }
        return false
    }

    private fun getSearchBarTop(): Int {
        return searchBarTop
    }

    /**
     * Asks RidingRouterLocator for the rider's location; the callback updates city and coordinates
     * for later searches but does not re-run one already made.
     */
    private fun loadCurrentCity() {
        RidingRouterLocator().requestRouterLocation(applicationContext, object : ValueCallback2<RidingRouterLocationBean> {
            override fun accept(ridingRouterLocationBean: RidingRouterLocationBean) {
                currentCity = ridingRouterLocationBean.city
                latitude = ridingRouterLocationBean.lat
                longitude = ridingRouterLocationBean.lng
            }
        })
    }


    /**
     * Favorites load only when the screen was not opened from a team. Stored records are sorted by
     * the bean's natural ordering into a new list before display.
     */
    private fun loadHistory() {
        if (TextUtils.isEmpty(sourceTeam)) {
            loadFavorites()
        }
        RidingSearchPoiUtil.getSearchRecords()?.let { searchRecords ->
            val records = ArrayList(searchRecords.sorted())
            showHistory(records)
        }
    }

    /**
     * Empty records hide the history section. The first non-empty call inflates the ViewStub,
     * after which its parent is null, and builds the list, adapter, click handling and clear
     * button. Later calls only make the section visible again.
     */
    private fun showHistory(records: ArrayList<RidingPoiSearchHistoryBean>) {
        if (records.isEmpty()) {
            binding.historyViewStub.visibility = View.GONE
            return
        }
        if (binding.historyViewStub.parent != null) {
            historyBinding = RidingMapSearchHistoryLayoutBinding.bind(binding.historyViewStub.inflate())
            historyBinding?.apply {
                historyRv.apply {
                    background = ShapeDrawableFactory
                        .createSolidDrawable(
                            DensityUtils.dpToPxFloat(this@RidingMapSearchActivity, 10f),
                            CommonUtils.getColor(
                                this@RidingMapSearchActivity,
                                if (darkMode) R.color.color_303133 else R.color.i_white
                            )
                        )
                    layoutManager = LinearLayoutManager(this@RidingMapSearchActivity)
                    addItemDecoration(MapRouteDivider(this@RidingMapSearchActivity))
                }
                historyAdapter = RidingMapSearchHistoryAdapter()
                historyBinding?.historyRv?.adapter = historyAdapter
                historyAdapter?.apply {
                    setList(records)
                    setOnItemClickListener { adapter, _, position ->
                        if (CommonUtils.isTablet()) {
                            return@setOnItemClickListener
                        }
                        val bean = adapter.data[position] as RidingPoiSearchHistoryBean?
                        bean?.let {
                            // type "1" is a searched keyword, "2" a picked poi
                            if (it.type == "1") {
                                // The loading dialog opened here is closed by doSearch's callback
                                // once the debounced search started by the TextWatcher returns.
                                showLoadingDialog()
                                binding.searchEditText.setText(it.keyWord)
                            } else if (it.type == "2") {
                                navigateToHistoryPoi(it)
                            }
                        }
                    }
                }

                // Clearing empties the adapter, hides the section and deletes the stored records,
                // so the next loadHistory finds nothing to show.
                clearBtn.setOnClickListener {
                    historyAdapter?.clearData()
                    binding.historyViewStub.visibility = View.GONE
                    RidingSearchPoiUtil.clearSearchRecords()
                }
            }
            return
        }
        binding.historyViewStub.visibility = View.VISIBLE
    }

    /**
     * Rebuilds a NiuPoi from the stored fields so the route screen gets the same input as a tap on
     * a fresh search result.
     */
    private fun navigateToHistoryPoi(bean: RidingPoiSearchHistoryBean) {
        val poi = NiuPoi()
        poi.lng = bean.lng
        poi.lat = bean.lat
        poi.id = bean.poiId
        poi.name = bean.name
        poi.address = bean.address
        RidingMapRouteActivity.launchFromPoi(this, poi, sourceTeam = sourceTeam, teamId = teamId)
    }

    /**
     * Wi-Fi state callbacks move to the UI thread before refreshRidingHint touches views.
     */
    override fun onConnectStateChanged(
        niuWifiStateChange: NiuWifiStateChange,
        address: SocketAddress?
    ) {
        if (NiuLog.isPrinterSet())
            NiuLog.info(TAG, "onConnectStateChanged niuWifiStateChange=$niuWifiStateChange ")
        runOnUiThread {
            refreshRidingHint(false)
        }
    }


    /**
     * Wi-Fi errors also only redraw the hint, on the UI thread.
     */
    override fun onConnectErrorStateCallback(
        niuWifiException: NiuWifiException,
        address: SocketAddress?
    ) {
        if (NiuLog.isPrinterSet())
            NiuLog.info(TAG, "onConnectErrorStateCallback niuWifiException=$niuWifiException ")
        runOnUiThread {
            refreshRidingHint(false)
        }
    }
}
