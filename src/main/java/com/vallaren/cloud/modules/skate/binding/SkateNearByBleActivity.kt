/*
 * Scans for nearby Bluetooth devices, lists the kick scooters among them and connects to the one
 * the user taps, then hands a connected device on to the pairing screen. A scan started in onStart
 * sends raw results to the view model, whose nearByListLiveData drives showNearbyDevices. A tap
 * sets selectedPosition and asks the view model to connect, and its connectResultLiveData drives
 * handleConnectResult. That method registers this activity as a connect-state listener and records
 * connectingMac, which the state callbacks use to filter events. When a scan stops with an empty
 * list, a stub-inflated empty view replaces the scanning layout until retry or back.
 */
package com.vallaren.cloud.modules.skate.binding

import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.ble.lib.BleManager2
import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice
import com.vallaren.blesdk.ble.lib.scanner.ScanConfig
import com.vallaren.blesdk.ble.lib.scanner.ScanListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.SkateNearbyBleActivityBinding
import com.vallaren.cloud.databinding.SkateNearbyNoDeviceViewBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.skate.binding.adapter.SkateNearByAdapter
import com.vallaren.cloud.modules.skate.binding.bean.SkateNearByBean
import com.vallaren.cloud.modules.skate.binding.model.SkateNearByBleViewModel
import com.vallaren.cloud.modules.skate.binding.utils.SkateColors
import com.vallaren.cloud.modules.skate.binding.utils.SkateDialogs
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.Pair2
import com.vallaren.cloud.view.recyclerview.SpaceItemDecoration
import com.vallaren.log.NiuLog as Logger2
import com.vallaren.utils.DensityUtils
import app.common.DeviceType
import app.common.LanguageManager
import config.AppEnvironment
import config.ThemeManager
import toast.ToastUtils

/**
 * 发现蓝牙设备
 */
class SkateNearByBleActivity : BaseMVVMActivity<SkateNearbyBleActivityBinding, SkateNearByBleViewModel>(), ConnectStateListener {
    companion object {
        const val TAG: String = "SkateNearByBleActivity"

        /**
         * Opens the screen with no extras; everything it lists comes from a fresh scan.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SkateNearByBleActivity::class.java))
        }
    }

    /**
     * 滑板车列表适配器
     */
    private lateinit var adapter: SkateNearByAdapter

    /**
     * 没有设备搜索到的View， viewstub来创建
     */
    private var noDeviceBinding: SkateNearbyNoDeviceViewBinding? = null

    /**
     * 当前选中的设备，要连接的设备
     */
    private var selectedPosition = -1

    /**
     * 连接中的设备mac
     */
    private var connectingMac: String = ""

    /**
     * 蓝牙连接弹窗
     */
    private var connectDialog: Dialog? = null

    /**
     * Clears the connecting mark on the tapped row and redraws it. It is called after each failed
     * connect attempt and after the pairing hand-off, so the row stops showing progress.
     */
    private fun resetConnectingState() {
        if (selectedPosition >= 0) {
            adapter.data[selectedPosition].isConnect = false
        }
        adapter.notifyItemChanged(selectedPosition)
    }

    /**
     * Merges one batch from the view model into the list. Only beans whose productType
     * DeviceType.isKickScooter accepts, and that the adapter does not already hold by equals, are
     * appended, so repeated scan reports add no duplicate rows. The count text is rewritten only
     * when something was added; for example, 3 rows plus a batch of 2 new and 1 known bean gives
     * 5.
     */
    private fun showNearbyDevices(activity: SkateNearByBleActivity, result: List<SkateNearByBean>) {
        val newDevices = ArrayList<SkateNearByBean>()
        for (bean in result) {
            if (DeviceType.isKickScooter(bean.productType)) {
                if (!activity.adapter.data.contains(bean)) {
                    newDevices.add(bean)
                    // Checked first so the message string is only built when a log printer is set.
                    if (Logger2.isPrinterSet()) {
                        Logger2.debug(TAG, "searched: ${bean.sn} ${bean.skuName} ${bean.bleMac}")
                    }
                }
            }
        }

        if (newDevices.isNotEmpty()) {
            activity.adapter.addData(newDevices)
            activity.binding.tvDeviceCount.text = String.format(activity.getString(R.string.Text_1293_L), activity.adapter.data.size.toString())
        }
    }

    /**
     * Acts on the view model's answer to a connect request. Both halves must be present, the
     * connect info must pass verify() and the bean must pass validate(). Any failure shows a
     * message where one exists and clears the row's connecting mark. On success the scan stops,
     * the target MAC is recorded, and CarBleController receives the sn, product type and connect
     * info before connectDevice is called.
     */
    private fun handleConnectResult(activity: SkateNearByBleActivity, result: Pair2<SkateNearByBean?, BleConnectInfo?>) {
        if (result.first == null || result.second == null) {
            activity.resetConnectingState()
            return
        }

        // Already known to be non-null from the check above; the elvis only narrows the type.
        val connectInfo = result.second ?: return
        if (!connectInfo.verify()) {
            ToastUtils.showMessage(BleDeviceCommands.buildConnectMessage(activity.applicationContext, connectInfo))
            activity.resetConnectingState()
            return
        }

        val connectedBean = result.first ?: return
        if (!connectedBean.validate()) {
            ToastUtils.showToast(R.string.Text_1398_L)
            activity.resetConnectingState()
            return
        }

        // The listener is added before connectDevice so the first state change for this device
        // reaches the activity. It is removed again in onConnectStateChanged on state 8, or in
        // onRelease.
        CarBleController.getInstance().addConnectStateListener(activity)
        BleManager2.getInstance().stopScan()
        // Must be set before connecting, because both connect callbacks ignore any deviceId that
        // does not match it, compared case-insensitively.
        activity.connectingMac = connectedBean.getBleMac()

        var device: BluetoothDevice? = null
        if (connectedBean.device != null) {
            device = connectedBean.device?.device
        }

        // Falls back to building the device from the MAC when the scan result carried no
        // BluetoothDevice. If that also yields null, connectDevice is not called.
        if (device == null) {
            device = BleSdkUtils.getRemoteDevice(activity.connectingMac)
        }

        if (device != null) {
            CarBleController.getInstance().setConnectInfo(
                    connectedBean.sn,
                    connectedBean.productType,
                    connectInfo
            )
            // The scanned RSSI is passed along, or 0 when the bean has no scan device.
            CarBleController.getInstance().connectDevice(device, connectedBean.device?.rssi ?: 0)
        }
    }

    /**
     * Restores the link to the user's current vehicle when leaving this screen, and only if a
     * current sn exists that differs from the one CarBleController is connected to. The old link
     * is dropped first. A BLE-capable car then reuses existing connect info or installs cached
     * info, while a car without BLE support, or one unknown to CarManager, clears the connect
     * info. startConnect runs only when autoScanBle is true, and the caller here leaves it false.
     */
    private fun connectCurrentCar(autoScanBle: Boolean = false) {
        val carSn = VehicleStore.getInstance().getCurrentSn()
        if (carSn.isNotEmpty() && CarBleController.getInstance().getConnectedSn() != carSn) {
            CarBleController.getInstance().disconnect(true)
            val car: CarManageBean? = CarManager.getInstance().getCarBySn(carSn)
            if (car?.isSupportBle == true) {
                if (CarBleController.getInstance().hasConnectInfo(carSn)) {
                    if (autoScanBle) {
                        CarBleController.getInstance().startConnect()
                    }
                } else {
                    val result: BleConnectInfo? = CarBleController.getInstance().getCachedConnectInfo(carSn)
                    if (result != null) {
                        CarBleController.getInstance().setConnectInfo(carSn, VehicleStore.getInstance().getCurrentProductType(), result)
                        if (autoScanBle) {
                            CarBleController.getInstance().startConnect()
                        }
                    }
                }
            } else {
                CarBleController.getInstance().resetConnectInfo()
            }
        }
    }

    /**
     * Bound to the empty view's retry button. The view model's scan cache is cleared before the
     * new scan feeds it, then the screen returns to the scanning layout and title with the help
     * link hidden.
     */
    private fun retryScan(activity: SkateNearByBleActivity, view: View) {
        activity.viewModel.clearScanCache()
        activity.startScan()
        AppInfo.setVisibilityIfChanged(activity.noDeviceBinding?.root, View.GONE)
        AppInfo.setVisibilityIfChanged(activity.binding.scanningLayout, View.VISIBLE)
        activity.binding.tvTitle.text = activity.getString(R.string.Text_1667_L)
        AppInfo.setVisibilityIfChanged(activity.binding.titleBar.rightText, View.GONE)
    }

    /**
     * Bound to the not-found link: ends the scan early and switches to the empty view, however
     * many rows are listed.
     */
    private fun stopScanAndShowEmpty(activity: SkateNearByBleActivity, view: View) {
        BleManager2.getInstance().stopScan()
        activity.showNoDeviceView()
    }

    /**
     * Handles a row tap after the Bluetooth requirements pass. A bean that cannot be bound opens a
     * dialog whose message depends on isSelfBind and, if not self-bound, on
     * AppEnvironment.IS_OVERSEAS. If the controller is already connected to this sn, only a toast
     * is shown and the row is marked. Otherwise the current link is dropped, the position is
     * remembered for the state callbacks, and the view model is asked to connect.
     */
    private fun onDeviceItemClick(
        activity: SkateNearByBleActivity,
        adapter2: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (!activity.checkBleRequirements()) {
            return
        }

        val bean = activity.adapter.data[position]
        if (!bean.isCanBind()) {
            val errorMessage: String
            if (bean.isSelfBind()) {
                errorMessage = activity.getString(R.string.Text_1327_L)
            } else {
                if (AppEnvironment.IS_OVERSEAS) {
                    errorMessage = activity.getString(R.string.Text_1919_L)
                } else {
                    errorMessage = activity.getString(R.string.Text_1326_L)
                }
            }
            // The last argument is true only for devices not bound by this user.
            SkateDialogs.showSerialNumberDialog(activity, errorMessage, bean.sn, bean.productType, !bean.isSelfBind)
            return
        }

        if (CarBleController.getInstance().getConnectedSn() == bean.getSn()
            && CarBleController.getInstance().isConnected()) {
            ToastUtils.showToast(R.string.Text_1507_L)
            if (!bean.isConnect) {
                bean.isConnect = true
                adapter2.notifyItemChanged(position)
            }
            return
        }

        CarBleController.getInstance().disconnect(true)
        activity.selectedPosition = position
        // An sn unknown to CarManager gets its flag stored as 0 in AppSettingsStore before
        // connecting; known cars keep theirs.
        if (bean.getSn().isNotEmpty()) {
            val car: CarManageBean? = CarManager.getInstance().getCarBySn(bean.getSn())
            if (car == null) {
                AppSettingsStore.saveSnFlag(bean.getSn(), 0)
            }
        }
        bean.setConnect(true)
        adapter2.notifyItemChanged(position)
        activity.viewModel.connectDevice(bean)
    }

    /**
     * Inflates the ViewStub only on the first call, since a stub can be inflated once; later calls
     * just make the existing root visible. Dark-theme colours are applied only at inflate time. In
     * both cases the title changes, the scanning layout hides, and the title bar's right text
     * becomes a visible help link.
     */
    private fun showNoDeviceView() {
        if (noDeviceBinding == null) {
            noDeviceBinding = SkateNearbyNoDeviceViewBinding.bind(binding.noDeviceStub.inflate())
            noDeviceBinding?.btnRetry?.setOnClickListener { retryScan(this, it) }
            if (ThemeManager.getInstance().isDark() && noDeviceBinding != null) {
                val txtColor = SkateColors.getDarkTextColor(this)
                noDeviceBinding?.tvTips?.setTextColor(txtColor)
                noDeviceBinding?.tvTips?.background = AppInfo.getDrawable(this, R.drawable.rect_303133_r10)
                noDeviceBinding?.btnRetry?.setTextColor(txtColor)
                noDeviceBinding?.btnRetry?.background = AppInfo.getDrawable(this, R.drawable.rect_303133_r10)
            }
        } else {
            AppInfo.setVisibilityIfChanged(noDeviceBinding?.root, View.VISIBLE)
        }
        binding.tvTitle.text = getString(R.string.A_188_L)
        AppInfo.setVisibilityIfChanged(binding.scanningLayout, View.GONE)
        binding.titleBar.rightText.text = getString(R.string.PN_89)
        AppInfo.setVisibilityIfChanged(binding.titleBar.rightText, View.VISIBLE)
    }

    private fun showOneButtonDialogOnHelp(activity: SkateNearByBleActivity, view: View) {
        val title = activity.getString(R.string.Text_1332_L)
        SkateDialogs.showMessageDialog(activity, title)
    }

    override fun bindClickListeners() {
        binding.titleBar.rightText.setOnClickListener { showOneButtonDialogOnHelp(this, it) }
    }

    /**
     * Turns auto-connect back on after startScan turned it off, and detaches this listener so
     * CarBleController stops calling into the released screen.
     */
    override fun onRelease() {
        super.onRelease()
        CarBleController.getInstance().setAutoConnectEnable(true)
        CarBleController.getInstance().removeConnectStateListener(this)
        binding.titleBar.rightText.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<SkateNearByBleViewModel> = SkateNearByBleViewModel::class.java

    /**
     * 拦截返回事件，如果是无设备搜索到的界面则拦截，否则放行
     */
    override fun handleBackPressed(): Boolean {
        // Back from the empty view returns to the scanning layout without leaving the screen; it
        // does not restart the scan.
        if (noDeviceBinding?.root?.visibility == View.VISIBLE) {
            AppInfo.setVisibilityIfChanged(noDeviceBinding?.root, View.GONE)
            AppInfo.setVisibilityIfChanged(binding.scanningLayout, View.VISIBLE)
            binding.tvTitle.text = getString(R.string.Text_1667_L)
            AppInfo.setVisibilityIfChanged(binding.titleBar.rightText, View.GONE)
            return true
        }
        // The base result is taken first, so connectCurrentCar runs whatever the base class
        // returns.
        val onBackPressed = super.handleBackPressed()
        connectCurrentCar()
        return onBackPressed
    }

    override fun onConnectErrorStateCallback(
        deviceId: String,
        errorType: Short,
        ex: NiuBleException?,
        connectInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
        // Errors from any device other than the one being connected are ignored.
        if (!connectingMac.equals(deviceId, true)) {
            return
        }
        // 连接失败
        ToastUtils.showMessage(BleDeviceCommands.buildErrorMessage(this, errorType, ex))
    }

    override fun onConnectStateChanged(deviceId: String, currentState: Short, lastState: Short, stateInfo: ConnectStateListener.ConnectStateInfo) {
        // The emptiness check guards the row read below, which still assumes selectedPosition
        // points at a row.
        if (!connectingMac.equals(deviceId, true) || adapter.data.isEmpty()) {
            return
        }
        Logger2.debug(TAG, "蓝牙连接状态" + currentState.toInt())
        // On state 8 the tapped row's details open the pairing screen. The listener is removed at
        // once, so later state changes for this device no longer reach this activity, and the
        // row's connecting mark is cleared.
        if (8 == currentState.toInt()) {
            //已连接
            val bean = adapter.data[selectedPosition]
            Logger2.error(TAG, "==============去配对==============")
            SkatePairingActivity.startDetailed(true, bean.sn, bean.productType, bean.skuName, bean.scooterImg, this)
            CarBleController.getInstance().removeConnectStateListener(this)
            resetConnectingState()
        } else if (6 == currentState.toInt()) {
            if (!stateInfo.disconnecting) {
                if (connectDialog == null || !connectDialog!!.isShowing) {
                    connectDialog = SkateDialogs.showOneButtonDialog(this, false)
                }
            }

            resetConnectingState()
        } else if (6 == currentState.toInt()) {
            //隐藏蓝牙弹窗
            connectDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清除关联数据
        viewModel.clearScanCache()
        // Stops any scan still running, so the scan listener, which captures this activity,
        // receives no more callbacks.
        BleManager2.getInstance().stopScan()
    }

    /**
     * A scan starts on every onStart, and the count text is reset to 0 while existing rows stay.
     * onStop ends the scan when the screen leaves view.
     */
    override fun onStart() {
        super.onStart()
        startScan()

        binding.tvDeviceCount.text = String.format(getString(R.string.Text_1293_L), "0")
    }

    override fun onStop() {
        super.onStop()
        if (BleManager2.getInstance().isScanning()) {
            BleManager2.getInstance().stopScan()
        }
    }

    override fun applyTheme() {
        val bgColor = SkateColors.getColor222222(this)
        val themeColor = SkateColors.getDarkTextColor(this)
        binding.root.setBackgroundColor(bgColor)
        binding.tvDeviceCount.setTextColor(themeColor)
        binding.titleBar.updateTheme()
        adapter.enableTheme()
        // Redraws every existing row after enableTheme, so all rows pick up the new colours.
        adapter.notifyDataSetChanged()
    }

    override fun createViewBinding(): SkateNearbyBleActivityBinding {
        val isDark = ThemeManager.getInstance().isDark()
        setStatusBarDark(isDark)
        return SkateNearbyBleActivityBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        val isDark = ThemeManager.getInstance().isDark()
        setStatusBarDark(isDark)

        if (isDark) {
            binding.tvTitle.setTextColor(AppInfo.getColor(this, R.color.i_white))
        }

        // Created before super.initViews, so the lateinit adapter is already assigned if anything
        // in that call reads it.
        adapter = SkateNearByAdapter()
        super.initViews()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.tvDeviceCount.text = String.format(getString(R.string.Text_1293_L), "0")
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                DensityUtils.dp2px(this, 23f), 0
            )
        )
        adapter.setOnItemClickListener { adapter2, view, position ->
            onDeviceItemClick(this, adapter2, view, position)
        }
    }

    /**
     * Non-CJK languages get a 20sp count line capped at the screen width minus 70dp. For example,
     * on a 1080px screen at density 3 the cap is 1080 − 210 = 870px.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (!LanguageManager.isCjkLanguage()) {
            binding.tvDeviceCount.maxWidth = DensityUtils.getScreenWidth(applicationContext) - DensityUtils.dp2px(applicationContext, 70f)
            binding.tvDeviceCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
        // Both observers are bound to this activity's lifecycle, so results reach the UI only
        // while it is at least started.
        viewModel.nearByListLiveData.observe(this) { result -> showNearbyDevices(this, result) }
        viewModel.connectResultLiveData.observe(this) { result -> handleConnectResult(this, result) }
        // A scan left running is stopped here because startScan returns early while any scan runs.
        // Stopping it lets onStart install this screen's own listener.
        if (BleManager2.getInstance().isScanning()) {
            BleManager2.getInstance().stopScan()
        }
        binding.tvNotFound.setOnClickListener { stopScanAndShowEmpty(this, it) }
    }

    /**
     * Does nothing while a scan is running. Otherwise it switches auto-connect off and drops any
     * current link, so the controller does not reconnect during discovery. The scan then has a
     * 15000 ms timeout and reports found devices in batches every 1500 ms, which gives about ten
     * batches per full scan.
     */
    private fun startScan() {
        if (BleManager2.getInstance().isScanning()) {
            return
        }
        CarBleController.getInstance().setAutoConnectEnable(false)
        BleManager2.getInstance().stopScan()
        CarBleController.getInstance().disconnect(true)
        val config = ScanConfig()
        // 给【发现设备】的时间间隔
        config.reportDelayMillis = 1500L
        config.timeoutMillis = 15000L
        config.serviceUuids = BleDeviceCommands.getEmptyString()
        BleManager2.getInstance().startScan(config,
            object : ScanListener() {
                override fun onDevicesFound(scanResult: MutableList<BleDevice>) {
                    Logger2.debug(TAG, "扫描到设备 ${scanResult.size}")
                    // Empty batches are dropped; non-empty ones go to the view model for
                    // conversion into list beans.
                    if (scanResult.isEmpty()) {
                        return
                    }
                    viewModel.loadNearByBeans(scanResult)
                }

                override fun onScanStopped(result: Boolean) {
                    Logger2.debug(TAG, "扫描结束")
                    // The empty view appears only if no row was ever added, and not while the
                    // activity is finishing.
                    if (adapter.data.isEmpty() && !isFinishing) {
                        showNoDeviceView()
                    }
                }

                override fun onDeviceFound(bleDevice: BleDevice) {
                }

                override fun onScanStarted(success: Boolean) {
                }
            }
        )
    }


}
