/*
 * Dashboard screen that connects to the last Bluetooth device, listens for dashboard data and BLE
 * changes from DashboardDataProvider, and passes the launch intent to DashboardPresenter. An init
 * panel covers the screen while a bracket connects; onBracketConnect starts it, and onInitFinished
 * either shows a toast and closes the screen after two seconds or removes the panel and reveals
 * the five dashboard panels. Data callbacks and BLE state changes are forwarded to those panels.
 * Lifecycle calls are forwarded to the map in naviSwitchPanel and to naviView, and onDestroy
 * releases the provider and presenter and turns auto-reconnect back on.
 */
package com.vallaren.cloud.modules.dashboard

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.vallaren.blesdk.ble.BleConnectListener
import com.vallaren.blesdk.ble.BleConnectionManager
import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import config.ThemeManager
import com.vallaren.cloud.databinding.DashboardMainActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.manager.UserManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager
import com.vallaren.cloud.modules.dashboard.bean.DashboardWeatherMileageBean
import com.vallaren.cloud.modules.dashboard.data.DashboardData
import com.vallaren.cloud.modules.dashboard.data.DashboardDataListener
import com.vallaren.cloud.modules.dashboard.data.DashboardDataProvider
import com.vallaren.cloud.modules.dashboard.init.DashboardInitPanel
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import toast.ToastUtils
import com.vallaren.log.NiuLog as Logger
/**
 * 首页
 */
class DashboardMainActivity : BaseBlePermissionActivity(), DashboardPresenter.Callback,
    BleConnectListener, DashboardDataListener {

    companion object {
        private const val TAG = "DashboardMainActivityTag"
    }

    private lateinit var binding: DashboardMainActivityBinding

    /**
     * Starts as the layout's panel. It is set to null after a successful init, which turns the
     * loadBleInfo calls into no-ops, and onBracketConnect builds a new one when it is null.
     */
    private var initPanel: DashboardInitPanel? = null

    /**
     * app退出 提示框
     */
    private val exitDialog: ConfirmDialog by lazy {
        // Built on first access. The left button dismisses the dialog, opens login and closes this
        // screen; the right button dismisses it and makes the header action and the navigation
        // exit button visible again.
        ConfirmDialog(this@DashboardMainActivity).apply {
            setType(8)
            setTitleText(R.string.Text_1512_L)
            setLeftText(R.string.BT_01)
            setRightText(R.string.BT_02)
            setCanceledOnTouchOutside(false)
            setButtonListener(object : BaseDialog2.DialogButtonListener {
                override fun onLeftClick(leftBtn: View?) {
                    this@apply.dismiss()
                    Navigator.gotoLogin(this@DashboardMainActivity)
                    finish()
                }

                override fun onRightClick(rightBtn: View?) {
                    this@apply.dismiss()
                    binding.headerPanel.setActionVisibility(View.VISIBLE)
                    binding.naviView.setExitButtonVisibility(View.VISIBLE)
                }
            })
        }
    }

    /**
     * The activity passes itself as the presenter's callback, so presenter results come back
     * through the override methods below.
     */
    private val presenter: DashboardPresenter = DashboardPresenter(this)

    override fun createContentView(): View {
        // Every other method reads binding, so it must be assigned here before any of them runs.
        ThemeManager.instance().reset()
        binding = DashboardMainActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onPermissionDenied(reqCode: Int) {
        // A denied permission takes the same failure path as a failed init: a toast, then the
        // screen closes two seconds later.
        onInitFinished(false, getString(R.string.A5_4_Title_01_24))
    }

    override fun onPermissionGranted(reqCode: Int) {
        // A single grant is not enough; bracket info loads only once isPermissionReady reports
        // that everything needed is in place.
        if (isPermissionReady()) {
            initPanel?.loadBleInfo(presenter)
        }
    }

    override fun onGpsDisabled() {
        checkLocationAndBleAndGPS()
    }

    override fun onBleDisabled() {
        checkLocationAndBleAndGPS()
    }

    override fun initViews() {
        super.initViews()
        Logger.d(TAG, "initViews")
        initBleManager()
        // Auto-reconnect stays off while the dashboard is alive, and onDestroy sets it back to
        // true.
        BleManager.getInstance().autoReconnect = false
        BleManager.getInstance().connectLastDevice()
        //数据管理
        DashboardDataProvider.provider().addDbListener(this).addBleListener(this)

        initPanel = binding.initPanel
        val intent: Intent = intent
        // false marks the launch intent; onNewIntent passes true for later intents.
        presenter.handleIntent(this, intent, false)

        // post sets the window background later, after the init panel's queued message runs, not
        // during initViews.
        initPanel?.post {
            window.setBackgroundDrawable(
                ColorDrawable(ViewUtils.getColor(this, R.color.color_020105))
            )
        }

        // Closes the other screens; the dashboard itself stays.
        ActivityStack.finishAllExcept(DashboardMainActivity::class.java)
    }

    private fun initBleManager() {
        BleConnectionManager.getInstance().init(applicationContext)
    }

    public override fun checkLocationAndBleAndGPS() {
        if (isPermissionReady()) {
            initPanel?.loadBleInfo(presenter)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // The map button on the switch panel and the one on the header both just reveal naviView.
        binding.naviSwitchPanel.setOnMapClickListener {
            binding.naviView.visibility = View.VISIBLE
        }
        binding.naviView.setStartNavigationListener {
            // Starting navigation hands its value to the switch panel; stopping returns that panel
            // to the map.
            binding.naviSwitchPanel.showNavigation(it)
        }
        binding.naviView.setStopNavigationListener {
            binding.naviSwitchPanel.showMap()
        }
        binding.headerPanel.setMapClickListener {
            binding.naviView.visibility = View.VISIBLE
        }
    }

    override fun onBracketConnect(success: Boolean, bracketId: String, message: String?) {
        // Without a logged-in user, any bracket connection ends in failure: the init animation
        // stops and the screen closes after the error toast.
        if (!UserManager.instance().isLogin) {
            initPanel?.stopAnim()
            onInitFinished(
                false,
                getString(R.string.E_222_C_24)
            )
            return
        }

        // After a successful init the panel was removed, so a later connection builds a
        // full-screen panel again and adds it on top of the root.
        if (initPanel == null) {
            initPanel = DashboardInitPanel(this)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            initPanel?.layoutParams = params
            binding.root.addView(initPanel, params)
        }

        if (!success) {
            onInitFinished(false, message)
            return
        }

        // The five dashboard panels are hidden while init runs, and onInitFinished(true) shows
        // them again.
        initPanel?.startInit(bracketId, presenter)
        ViewUtils.setVisibility(binding.batteryPanel, View.INVISIBLE)
        ViewUtils.setVisibility(binding.naviSwitchPanel, View.INVISIBLE)
        ViewUtils.setVisibility(binding.carStatusPanel, View.INVISIBLE)
        ViewUtils.setVisibility(binding.headerPanel, View.INVISIBLE)
        ViewUtils.setVisibility(binding.dockPanel, View.INVISIBLE)
    }

    override fun onConnectErrorStateCallback(mac: String, errorState: Short) {
        Logger.e(TAG, "onConnectErrorStateCallback, errorState=$errorState")
        // Any connect error puts the status panel into the same state as a connect state of 6.
        binding.carStatusPanel.applyState(6)
    }

    override fun onConnectStateChanged(mac: String, state: Short, oldState: Short, reason: Short) {
        Logger.i(
            TAG,
            "--------onConnectStateChanged--------, oldState=$oldState ,state = $state ,reason = $reason , mac$mac"
        )
        // State 6 sets the status panel and header only. State 8 also rebinds every panel from
        // DashboardDataProvider.currentData(), passing the same object as both old and new data to
        // the header. Any other state, for example 3 or 7, applies state 3.
        if (state.toInt() == 6) {
            binding.carStatusPanel.applyState(6)
            binding.headerPanel.updateBleState(state)
        } else if (state.toInt() == 8) {
            binding.carStatusPanel.applyState(8)
            val dbData = DashboardDataProvider.currentData()
            binding.carStatusPanel.bindData(dbData)
            binding.batteryPanel.resetData(dbData)
            binding.naviSwitchPanel.setData(dbData)
            binding.headerPanel.updateDbData(dbData, dbData, true)
            binding.dockPanel.forceRefresh(dbData)
            binding.headerPanel.updateBleState(state)
        } else {
            binding.carStatusPanel.applyState(3)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must already be inflated by super.onCreate, and the saved bundle, which may be
        // null, is handed to both map views.
        binding.naviSwitchPanel.initialize(savedInstanceState)
        binding.naviView.onCreate(savedInstanceState)
    }

    /**
     * 数据回调, 包括bracketId 的变化
     */
    override fun onDbDataChanged(oldDbData: DashboardData, dbData: DashboardData) {
        // Each panel gets both the old and the new data so it can update from the difference.
        binding.carStatusPanel.applyDataDiff(oldDbData, dbData)
        binding.batteryPanel.updateData(oldDbData, dbData)
        binding.naviSwitchPanel.refreshData(oldDbData, dbData)
        binding.headerPanel.updateDbData(oldDbData, dbData)
        binding.dockPanel.updateDbData(oldDbData, dbData)

        // Weather is requested only for a new non-empty id. For example, "" to "A1" requests it,
        // while "A1" to "A1" and "A1" to "" do not.
        if (dbData.bracketId.isNotEmpty() && oldDbData.bracketId != dbData.bracketId) {
            presenter.requestWeather(dbData.bracketId)
        }
    }

    override fun refreshEstimatedMileage(estimateMileage: Float) {
        // The panel gets the value divided by 1000, so 12500 becomes 12.5.
        binding.batteryPanel.updateEstimatedMileage(estimateMileage / 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the provider here ends the data and BLE callbacks that initViews registered.
        DashboardDataProvider.release()
        BleManager.getInstance().autoReconnect = true
        presenter.release()
        initPanel?.release()
        binding.naviSwitchPanel.destroyMap()
        binding.naviView.onDestroy()
    }

    override fun onInitFinished(success: Boolean, message: String?) {
        if (!success) {
            ToastUtils.show(message)
            // The two-second delay leaves time to read the toast. isFinishing stops a second
            // finish if the screen is already closing, and if handler is null nothing is posted.
            handler?.postDelayed({
                if (!isFinishing) {
                    finish()
                }
            }, 2000)
            return
        }

        presenter.onInitSuccess()

        // A local copy lets the nullable var be used without repeated null checks while it is
        // released and removed.
        val initPanel = initPanel
        if (initPanel != null) {
            initPanel.release()
            binding.root.removeView(initPanel)
        }
        // With the field cleared, loadBleInfo calls are skipped and the next onBracketConnect
        // creates a new panel.
        this.initPanel = null

        ViewUtils.setVisibility(binding.batteryPanel, View.VISIBLE)
        ViewUtils.setVisibility(binding.naviSwitchPanel, View.VISIBLE)
        ViewUtils.setVisibility(binding.carStatusPanel, View.VISIBLE)
        ViewUtils.setVisibility(binding.headerPanel, View.VISIBLE)
        ViewUtils.setVisibility(binding.dockPanel, View.VISIBLE)

        // The map and the navigation listeners start only after a successful init.
        binding.naviSwitchPanel.startMap()
        binding.naviView.setupListeners()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this one and not the launch intent.
        setIntent(intent)
        Logger.d(TAG, "onNewIntent")
        intent?.let { presenter.handleIntent(this, it, true) }
    }

    override fun onPause() {
        super.onPause()
        // The screen is kept on only while the activity is resumed; onResume adds the flag back.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.naviSwitchPanel.pauseMap()
        binding.naviView.onPause()
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.naviSwitchPanel.resumeMap()
        binding.naviView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both map views write their state into the same bundle that onCreate later gives back to
        // them.
        binding.naviSwitchPanel.saveMapState(outState)
        binding.naviView.onSaveInstanceState(outState)
    }

    override fun updateWeatherMileage(bean: DashboardWeatherMileageBean) {
        binding.dockPanel.updateWeather(bean)
    }
}
