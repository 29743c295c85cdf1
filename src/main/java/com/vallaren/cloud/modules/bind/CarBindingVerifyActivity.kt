/*
 * Verifies a vehicle identified by its SN and then binds it to the account. initData reads the SN,
 * flow source and SKU info from the intent. startPollingIfNeeded relies on that SKU info already
 * being set. When the SKU reports status, it drives a poll loop through the shared handler: an
 * icon step, a poll every 3 s and a 2-minute timeout. A positive report swaps the status views for
 * the bind button, while a timeout or error shows a fail view whose retry restarts the loop. The
 * bind click either goes to store selection or calls bindDevice and routes on the result.
 */
package com.vallaren.cloud.modules.bind

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.BindDeviceResult
import com.vallaren.cloud.bean.CarSkuInfo
import com.vallaren.cloud.databinding.BindingDeviceVerifyActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApiManager
import com.vallaren.cloud.modules.servicestore.bean.PreferredStoreInfo
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.StatusBarHelper
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.RouterHelper
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.vallaren.lib.image.ImageLoaderFacade
import config.AppEnvironment
import config.ThemeManager
import app.shape.ShapeDrawableFactory
import api.ApiResult
import toast.ToastUtils

/**
 * 车辆绑定验证页面
 * 使用ViewBinding + ShapeDrawableFactory
 */
class CarBindingVerifyActivity : BaseActivityNew() {

    /**
     * EXR_SOURCE is the intent key for the flow source, and the three source values decide which
     * tracking event bindCar fires.
     */
    companion object {
        private const val TAG = "CarBindingVerifyActivity"
        const val EXR_SOURCE = "ext_source"
        /**
         * Posted together with whatTimeout when polling starts, and posted again on each retry.
         */
        private const val TIMEOUT_DELAY_MS = 120_000L // 2分钟超时

        // 流程来源
        const val EXR_SOURCE_SCAN = 1 // 扫码激活绑定
        const val EXR_SOURCE_INPUT = 2 // Input三码激活绑定
        const val EXR_SOURCE_ACTIVE = 3 // 激活列表绑定车辆
    }

    /**
     * Assigned in createContentView, so any use of binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: BindingDeviceVerifyActivityBinding

    // 用户输入的SN
    private var sn: String = ""

    /**
     * Stays null when the intent has no "data" extra. Then initData leaves the views as laid out,
     * no poll messages are posted, and a domestic bind click does nothing.
     */
    private var carSkuInfo: CarSkuInfo? = null

    /**
     * Any value other than 1, 2 or 3 still binds, but bindCar fires no tracking event for it.
     */
    private var extSource: Int = EXR_SOURCE_SCAN

    /**
     * Set on the first status response that has no report yet, so the online text and service
     * button are updated only once across repeated polls.
     */
    private var statusTextShown = false

    // Handler消息类型
    private val whatPoll = 1              // 轮询状态
    /**
     * If this fires before a positive report, pending polls are removed and the fail view is
     * shown.
     */
    private val whatTimeout = 2       // 超时
    /**
     * Sent 500 ms after a positive report; it replaces every status view and the service button
     * with the bind button.
     */
    private val whatShowButtons = 3             // 显示按钮
    /**
     * Sent 500 ms after polling starts to move the status icon to state 12.
     */
    private val whatSetIcon = 4             // 设置图标状态

    /* ====================== 生命周期 ====================== */
    override fun createContentView(): View {
        // Must run before bindListeners and initData, which both dereference binding.
        binding = BindingDeviceVerifyActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun bindListeners() {
        binding.bindingVerifyBack.setOnClickListener { onCloseClicked(it) }
        binding.bindingVerifyBtn.setOnClickListener { onBindClicked(it) }
        binding.bindingVerifyService.setOnClickListener { onServiceClicked(it) }
    }

    override fun unbindListeners() {
        // Drops every pending poll, timeout, icon and button message, so none runs after the
        // listeners are removed.
        handler?.removeCallbacksAndMessages(null)
        binding.bindingVerifyBtn.setOnClickListener(null)
        binding.bindingVerifyService.setOnClickListener(null)
    }

    override fun initData() {
        super.initData()

        // 初始化主题色
        applyThemeColors()

        // 从Intent获取数据
        sn = intent.getStringExtra("sn") ?: ""
        // Defaults to the scan flow when the extra is missing.
        extSource = intent.getIntExtra(EXR_SOURCE, EXR_SOURCE_SCAN)
        // Yields null when the extra is absent; an extra of another type makes this cast throw
        // ClassCastException.
        carSkuInfo = intent.getSerializableExtra("data") as CarSkuInfo?

        // 绑定数据到UI
        binding.bindingVerifySn.text = sn
        carSkuInfo?.let { sku ->
            binding.bindingVerifyName.text = sku.skuName ?: ""
            sku.indexScooterImg?.let { ImageLoaderFacade.loadImageSimple(this, it, binding.bindingVerifyImg) }
        }

        // 初始化按钮和状态视图
        carSkuInfo?.let { sku ->
            if (!sku.isMaster && sku.supportStatus) {
                // A non-master SKU that supports status reporting starts in verification mode,
                // with the button hidden and the status views shown. Every other SKU shows the
                // button at once.
                binding.bindingVerifyTitle.text = getText(R.string.Text_1730_L)
                binding.bindingVerifyBtn.visibility = View.GONE
                binding.bindingVerifyStateLabel.visibility = View.VISIBLE
                binding.bindingVerifyStateIcon.visibility = View.VISIBLE
                binding.bindingVerifyOnlineState.visibility = View.VISIBLE
                binding.bindingVerifyStateIcon.iconType = 2.toShort()
                // The icon's color mode follows the light-theme flag.
                binding.bindingVerifyStateIcon.setColorMode(ThemeManager.getInstance().isLight())
            } else {
                binding.bindingVerifyBtn.visibility = View.VISIBLE
                binding.bindingVerifyStateLabel.visibility = View.GONE
                binding.bindingVerifyStateIcon.visibility = View.GONE
                binding.bindingVerifyOnlineState.visibility = View.GONE
            }
        }
    }

    /**
     * showLoading runs for every SKU, but messages are posted only in verification mode, using the
     * carSkuInfo set by initData.
     */
    override fun startPollingIfNeeded(savedInstanceState: Bundle?) {
        super.startPollingIfNeeded(savedInstanceState)

        showLoading()

        // 启动轮询
        carSkuInfo?.let { sku ->
            if (!sku.isMaster && sku.supportStatus) {
                // Timeline from this point: icon change at 0.5 s, first poll at 3 s, timeout at
                // 120 s.
                handler.sendEmptyMessageDelayed(whatSetIcon, 500)
                handler?.sendEmptyMessageDelayed(whatPoll, 3000)
                handler?.sendEmptyMessageDelayed(whatTimeout, TIMEOUT_DELAY_MS)
            }
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Once the activity is finishing, no message has any effect.
        if (isFinishing) return

        when (msg.what) {
            whatPoll -> { // 轮询车辆状态
                getCarStatus()
            }

            whatTimeout -> { // 轮询超时
                // Removing whatPoll cancels the next scheduled poll, so the loop ends here until a
                // retry.
                handler?.removeMessages(whatPoll)
                dismissLoading()
                showFailLayout()
            }

            whatShowButtons -> { // 显示按钮区域
                binding.bindingVerifyBtn.visibility = View.VISIBLE
                binding.bindingVerifyStateLabel.visibility = View.GONE
                binding.bindingVerifyStateIcon.visibility = View.GONE
                binding.bindingVerifyService.visibility = View.GONE
                binding.bindingVerifyOnlineState.visibility = View.GONE
                // The title switches to the bind prompt together with the button.
                binding.bindingVerifyTitle.text = getString(R.string.B_109_C_24)
            }
            whatSetIcon -> { // 设置图标状态
                binding.bindingVerifyStateIcon.changeState(12.toShort())
            }
        }
    }

    /* ====================== 事件处理 ====================== */
    /**
     * 关闭按钮点击
     */
    private fun onCloseClicked(view: View) {
        finish()
    }

    /**
     * 绑定按钮点击
     */
    private fun onBindClicked(view: View) {
        // Domestic builds send first binds to store selection and bind repeat owners directly.
        // Other builds always bind directly.
        if (AppEnvironment.IS_DOMESTIC) {
            carSkuInfo?.let { sku ->
                if (sku.isFirstBind) {
                    navigateToPreferredStore()
                } else {
                    bindCar()
                }
            }
        } else {
            bindCar()
        }
    }

    /**
     * 联系客服点击
     */
    private fun onServiceClicked(view: View) {
        RouterHelper.getInstance().openCustomerService(this)
    }

    /* ====================== 核心逻辑 ====================== */
    /**
     * 开始轮询车辆上报状态
     */
    private fun getCarStatus() {
        // Makes one request per poll. A report stops the timeout and schedules the button swap, no
        // report schedules the next poll, and null data ends the loop, leaving only the timeout to
        // fire.
        CarManager.getCarSkuInfo(sn, object : HttpCallback<CarSkuInfo>() {
            override fun onResult(result: ApiResult<CarSkuInfo>) {
                if (isFinishing) return
                result.data?.let { info ->
                    if (info.isStatus) {
                        // 上报数据成功
                        handler?.removeMessages(whatTimeout)
                        binding.bindingVerifyStateIcon.changeState(2.toShort())
                        handler.sendEmptyMessageDelayed(whatShowButtons, 500)
                    } else {
                        // Later polls without a report skip this block, so the online text
                        // reflects only the first response.
                        if (!statusTextShown) {
                            statusTextShown = true
                            setOnlineStatusText(info.isOnline)
                            AppInfo.setVisibilityIfChanged(binding.bindingVerifyService, View.VISIBLE)
                        }

                        // For example, a vehicle that first reports on the fourth poll is seen
                        // about 12 s after polling starts.
                        handler?.sendEmptyMessageDelayed(whatPoll, 3000)
                    }
                }
            }

            // Logs even while finishing. No poll is re-posted, so polling stops until the user
            // taps retry.
            override fun onError(message: String, code: Int) {
                NiuLog.error(TAG, "status $code, msg $message")
                if (isFinishing) return
                showFailLayout()
            }
        })
    }

    /**
     * 设置在线文案
     */
    private fun setOnlineStatusText(isOnline: Boolean) {
        if (isOnline) {
            binding.bindingVerifyOnlineState.text = getString(R.string.Text_2542_L)
        } else {
            binding.bindingVerifyOnlineState.text = getString(R.string.Text_2543_L)
        }
    }

    /**
     * 显示失败布局
     */
    private fun showFailLayout() {
        // 检查是否已经inflate过
        if (binding.bindingVerifyFailStub.parent != null) {
            // 首次inflate
            val stub = binding.bindingVerifyFailStub.inflate()

            // A ViewStub has a parent only until it is inflated, because inflate() removes it from
            // the hierarchy. This branch therefore runs once and sets up the fail view's text and
            // retry button.
            stub.findViewById<View>(R.id.statusBar).visibility = View.INVISIBLE

            val titleView = stub.findViewById<TextView>(R.id.layout_fail_subtitle)
            val descView = stub.findViewById<TextView>(R.id.layout_fail_desc)
            titleView.text = getString(R.string.Text_1665_L)
            descView.text = getString(R.string.Text_1666_L)

            val btnRetry = stub.findViewById<TextView>(R.id.layout_fail_back_btn)
            btnRetry.setOnClickListener { onRetryClicked(it) }

            // 应用深色主题
            if (ThemeManager.getInstance().isDark()) {
                // Dark theme recolors the inflated view's background, text and retry button to
                // match the main screen.
                stub.findViewById<View>(R.id.parent_root).setBackgroundColor(
                    AppInfo.getColor(
                        this,
                        R.color.color_222222
                    )
                )
                val textWhite = AppInfo.getColor(this, R.color.i_white)
                titleView.setTextColor(textWhite)
                descView.setTextColor(textWhite)
                btnRetry.background = ShapeDrawableFactory.createSolidDrawable(
                    DensityUtils.dpToPxFloat(this, 10f),
                    AppInfo.getColor(this, R.color.color_303133)
                )
                btnRetry.setTextColor(textWhite)
            }
        } else {
            // On later failures the existing view is only shown again; a ViewStub's visibility
            // change after inflation applies to the inflated view.
            binding.bindingVerifyFailStub.visibility = View.VISIBLE
        }
    }

    /**
     * 重试按钮点击
     */
    private fun onRetryClicked(view: View) {
        // Schedules the next poll in 3 s and hides the fail view. The old timeout is cleared
        // before a new 2-minute one is posted, so only one timeout is ever pending.
        // statusTextShown stays true, so the online text is not refreshed.
        handler?.sendEmptyMessageDelayed(whatPoll, 3000)
        binding.bindingVerifyFailStub.visibility = View.GONE
        handler?.removeMessages(whatTimeout)
        handler?.sendEmptyMessageDelayed(whatTimeout, TIMEOUT_DELAY_MS)
    }

    /**
     * 绑定车辆
     */
    private fun bindCar() {
        // Both callbacks dismiss this dialog unless the activity is finishing.
        showLoadingDialog()
        CarManager.bindDevice(sn, false, object : HttpCallback<BindDeviceResult>() {
            override fun onResult(result: ApiResult<BindDeviceResult>) {
                if (isFinishing) return
                dismissLoading()
                result.data?.let { data ->
                    val master = data.isMaster
                    val firstBind = data.isFirstBind
                    // Turns both a null type and an empty type into "", so the trackers never
                    // receive null.
                    val type = if (TextUtils.isEmpty(data.type)) "" else data.type!!
                    // 按流程来源上报绑定结果
                    when (extSource) {
                        EXR_SOURCE_SCAN -> EventTracker.trackScanBindResult(master, firstBind, type)
                        EXR_SOURCE_INPUT -> EventTracker.trackInputBindResult(master, firstBind, type)
                        EXR_SOURCE_ACTIVE -> EventTracker.trackActiveBindResult(master, firstBind, type)
                    }
                    // When data is null, the dialog is dismissed and the page stays as it is.
                    RouterHelper.getInstance().openBindResult(this@CarBindingVerifyActivity, data)
                }
            }

            override fun onError(message: String, errorCode: Int) {
                if (isFinishing) return
                dismissLoading()
                NiuLog.error(TAG, "bindCar fail $errorCode $message")

                // Error code 1327 opens BindingRequestSendActivity, and 1325 opens
                // BindingActiveActivity with true. Any other code shows the server message. Both
                // screens are started with the application context.
                if (1327 == errorCode) {
                    BindingRequestSendActivity.start(applicationContext, sn)
                } else if (1325 == errorCode) {
                    BindingActiveActivity.start(applicationContext, sn, true)
                } else {
                    ToastUtils.show(message)
                }
            }
        })
    }

    /**
     * 国内首绑跳转到服务门店选择页面
     */
    private fun navigateToPreferredStore() {
        // Store selection replaces bindCar for a domestic first bind.
        showLoadingDialog()
        ServiceApiManager.fetchPreferredStore(sn, object : HttpCallback<PreferredStoreInfo>() {
            override fun onError(message: String, code: Int) {
                if (isFinishing) return
                // On failure the user stays on this page and can tap bind again.
                ToastUtils.show(message)
                dismissLoading()
            }

            override fun onResult(result: ApiResult<PreferredStoreInfo>) {
                if (isFinishing) return
                dismissLoading()
                result.data?.let { info ->
                    if (info.isOnlineStore) {
                        // An online store opens mode 2 with an empty store id.
                        PreferredStoreActivity.open(
                            this@CarBindingVerifyActivity,
                            sn,
                            2,
                            "",
                            extSource
                        )
                    } else {
                        // For example, a stockStoreId of 42 opens mode 7 with id "42", while 0
                        // opens mode 6 with id "0".
                        val storeMode = if (info.stockStoreId != 0) 7 else 6
                        PreferredStoreActivity.open(
                            this@CarBindingVerifyActivity,
                            sn,
                            storeMode,
                            info.stockStoreId.toString(),
                            extSource
                        )
                    }
                }
            }
        })
    }

    /**
     * 应用切换主题色
     */
    private fun applyThemeColors() {
        // Status bar 自适应
        StatusBarHelper.applyStatusBarStyle(this, binding.bindingVerifyStatusBar)

        // Dark theme recolors the background, texts, back icon and button. Light theme only
        // changes the system UI flags.
        if (ThemeManager.getInstance().isDark()) {
            // 深色主题
            binding.root.setBackgroundColor(AppInfo.getColor(this, R.color.color_222222))
            val textLight = AppInfo.getColor(this, R.color.i_white)
            binding.bindingVerifyBack.setImageResource(R.mipmap.icon_back_white)
            binding.bindingVerifyTitle.setTextColor(textLight)
            binding.bindingVerifyName.setTextColor(textLight)  // 车辆型号名称
            binding.bindingVerifyStateLabel.setTextColor(textLight)  // 状态标签
            binding.bindingVerifyBtn.setTextColor(textLight)

            // 绑定按钮背景
            val buttonBg = ShapeDrawableFactory.createSolidDrawable(
                DensityUtils.dpToPxFloat(this, 10f),
                AppInfo.getColor(this, R.color.color_303133)
            )
            binding.bindingVerifyBtn.background = buttonBg
        } else {
            // 浅色主题 - 状态栏深色图标
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        // Makes the layout extend under the status bar and switches the status bar
                        // to dark icons; the dark branch leaves these flags untouched.
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
