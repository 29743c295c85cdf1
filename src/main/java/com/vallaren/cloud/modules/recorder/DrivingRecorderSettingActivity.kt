/*
 * Screen for a connected driving recorder's settings: it shows and changes the emergency-video
 * sensitivity, recording duration and ratio, toggles the locally stored mirror flag, resets or
 * formats the device, and finds and downloads firmware packages. Setup restores the recorder
 * through the view model, observes its LiveData events, then checks the connection. A live
 * connection asks the device for its status, which returns through dvrVideoStates to update the
 * labels and is cached per serial number. Without one, the controls are dimmed and the cached
 * labels are shown. Picker choices are turned into device values and sent through view-model
 * setters, and a mirror change makes back navigation report RESULT_OK.
 */
package com.vallaren.cloud.modules.recorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.DrivingRecorderSettingActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.ota.FotaUpdateActivity
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.modules.recorder.bean.DvrVideoStates
import com.vallaren.cloud.modules.recorder.model.DrivingRecorderViewModel
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.view.DvrOtaNewVersionDialog
import com.vallaren.cloud.modules.recorder.view.DvrSettingDialog
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.log.NiuLog
import com.vallaren.net.http.okhttp.callback.FileCallBack
import com.vallaren.utils.ActivityStack
import config.ThemeManager
import event.DvrStatusEvent
import java.io.File
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils as ToastHelper
/**
 * ClassName:DrivingRecorderSettingActivity
 * Description:
 *
 * 行车记录设置
 */
class DrivingRecorderSettingActivity : BaseMVVMActivity<DrivingRecorderSettingActivityBinding, DrivingRecorderViewModel>(), View.OnClickListener {

    /**
     * Read once when the activity is built, so a theme switch while it is open is not picked up;
     * its negation is passed to every dialog as the light-theme flag.
     */
    private val isDarkMode = ThemeManager.getInstance().isDark

    /**
     * Stays empty until initData reads the vehicle serial; saveMirrorSetting does nothing while it
     * is empty.
     */
    private var deviceSn = ""
    /**
     * The three picker dialogs are created on first use and then reused, but their select listener
     * is attached again on each show.
     */
    private var sensitivityDialog: DvrSettingDialog? = null
    private var durationDialog: DvrSettingDialog? = null
    private var ratioDialog: DvrSettingDialog? = null
    /**
     * Confirming this dialog calls queryRecorderStatus; the app is restarted only later, when the
     * view model emits formatEvent.
     */
    private val formatDialog by lazy {
        TwoButtonMsgDialog(this).apply {
            setTitle(getString(R.string.B_151_C_12))
            setLeftText(getString(R.string.BT_02))
            setRightText(getString(R.string.BT_01))
            setLeftTextColor(CommonUtils.getColor(this@DrivingRecorderSettingActivity, R.color.l_black))
            setRightTextColor(CommonUtils.getColor(this@DrivingRecorderSettingActivity, R.color.color_orange_red))
            setMessage(getString(R.string.Text_1645_L))
        }
    }
    /**
     * Confirming this dialog calls resetRecorder; cancelling only dismisses it.
     */
    private val resetDialog by lazy {
        TwoButtonMsgDialog(this).apply {
            setTitle(getString(R.string.B_151_C_12))
            setLeftText(getString(R.string.BT_02))
            setRightText(getString(R.string.BT_01))
            setLeftTextColor(CommonUtils.getColor(this@DrivingRecorderSettingActivity, R.color.l_black))
            setRightTextColor(CommonUtils.getColor(this@DrivingRecorderSettingActivity, R.color.color_orange_red))
            setMessage(getString(R.string.Text_1646_L))
        }
    }

    /**
     * Index order matters: showSensitivityPicker sends 3 - index to the device.
     */
    private val sensitivityOptions by lazy {
        arrayListOf<String>().apply {
            add(getString(R.string.Text_1635_L))
            add(getString(R.string.Text_1636_L))
            add(getString(R.string.Text_1637_L))
        }
    }
    /**
     * Indexes 0, 1 and 2 map to duration values 3, 5 and 10 in showDurationPicker.
     */
    private val durationOptions by lazy {
        arrayListOf<String>().apply {
            add(getString(R.string.Text_1638_L))
            add(getString(R.string.Text_1639_L))
            add(getString(R.string.Text_1640_L))
        }
    }
    /**
     * The selected index is passed unchanged to setParkingMode.
     */
    private val ratioOptions by lazy {
        arrayListOf<String>().apply {
            add(getString(R.string.Text_1080p))
            add(getString(R.string.Text_720p))
        }
    }
    /**
     * Last label shown for each setting, written both by device status updates and by picker
     * selections.
     */
    private var sensitivityStr = ""
    private var durationStr = ""
    private var ratioStr = ""

    /**
     * Loaded only when the mirror feature is active; while it is null, mirror toggles are not
     * saved and the P2P check on back press is false.
     */
    private var dvrInfo: DvrInfoBean? = null
    private val settingsStore by lazy { AppDataShare.getInstance() }
    private val otaDialog by lazy { DvrOtaNewVersionDialog(this, !isDarkMode) }

    /**
     * Set only by saveMirrorSetting; it decides whether handleBackPressed returns RESULT_OK.
     */
    private var settingsChanged = false

    companion object {
        const val TAG = "DrivingRecorderSettingActivity"
        const val ACTION_CHANGE_MODE = "action_change_mode"

        /**
         * changeMode tags the intent with ACTION_CHANGE_MODE, which handleBackPressed later
         * checks; a null requestCode uses plain startActivity, so the caller gets no result.
         */
        fun start(context: Activity, changeMode: Boolean, requestCode: Int? = null) {
            val intent = Intent(context, DrivingRecorderSettingActivity::class.java)
            if (changeMode) {
                intent.action = ACTION_CHANGE_MODE
            }
            if (requestCode != null) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun getViewModelClass(): Class<DrivingRecorderViewModel> {
        return DrivingRecorderViewModel::class.java
    }

    override fun getTitleText(): String {
        return getString(R.string.A_118_C_32)
    }

    /**
     * Before leaving, a device that supports P2P, or a screen opened in change mode, has sound
     * recording turned off, and any saved mirror change is reported as RESULT_OK.
     */
    override fun handleBackPressed(): Boolean {
        if (isLoadingDialogShowing) {
            dismissLoading()
        }

        if ((dvrInfo?.isSupP2P == true) || ((intent?.action != null) && (intent.action == ACTION_CHANGE_MODE))) {
            viewModel.setSoundRecording(false, null)
        }
        if (settingsChanged) {
            setResult(Activity.RESULT_OK)
        }

        return super.handleBackPressed()
    }

    /**
     * On tablets every click is ignored.
     */
    override fun onClick(v: View?) {
        if (v == null || CommonUtils.isTablet()) {
            return
        }
        when (v.id) {
            R.id.dvrUpgradeBtn -> {
                // On the bus the firmware flow goes to FotaUpdateActivity, otherwise to
                // DvrOtaActivity; both use request code 10.
                if (DvrWifiManager.isOnBus) {
                    FotaUpdateActivity.start(this, deviceSn, 10)
                } else {
                    DvrOtaActivity.start(this, deviceSn, 10)
                }
            }
            R.id.dvrUrgentVideoBtn -> {
                showSensitivityPicker()
            }
            R.id.dvrRecordingDurationBtn -> {
                showDurationPicker()
            }
            R.id.dvrRatioBtn -> {
                showRatioPicker()
            }
            R.id.dvrResetBtn -> {
                showResetDialog()
            }
            R.id.dvrFormatBtn -> {
                showFormatDialog()
            }
        }

    }

    override fun initData(bundle: Bundle?) {
        // the recorder is restored first: the base's data steps end in loadData, which asks it its status
        deviceSn = VehicleStore.getInstance().sn
        viewModel.restoreRecorderDriver(deviceSn)
        super.initData(bundle)
        // The device ID is read after the base setup, so it reflects the restored recorder.
        binding.dvrIdBtn.setRightText(viewModel.getDeviceId())
        if (DvrWifiManager.isMirrorActive()) {
            // The mirror row is shown whenever mirroring is active, even when the cached JSON
            // yields no object; in that case the switch keeps its default state and toggles are
            // dropped.
            dvrInfo = JsonUtils2.parseObjectOf(settingsStore.getDvrWifiInfo(deviceSn), DvrInfoBean::class.java)
            dvrInfo?.also {
                binding.dvrMirrorSwitchBtn.isChecked = it.mirror
            }
            CommonUtils.setVisibilityIfChanged(binding.dvrMirrorLayout, View.VISIBLE)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.dvrMirrorLayout, View.GONE)
        }
        // 状态发生变化 -- 更新设置项目的值
        viewModel.dvrVideoStates.observe(this) { states ->
            if (isFinishing) {
                return@observe
            }
            // Each status update refreshes the labels and caches them, so restoreVideoStates can
            // show them later when the device is unreachable.
            applyVideoStates(states!!)
            saveVideoStates(states)
        }

        viewModel.formatEvent.observe(this) {
            // 重启APP
            AppNavigator.restartApp()
        }

        // A true value leaves through the back dispatcher, the same route the toolbar arrow takes.
        viewModel.recordingEvent.observe(this) {
            if (it) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        viewModel.errorEvent.observe(this) {
            ToastHelper.showToast(it)
        }
        // A microphone event repeats the whole loadData pass: firmware check plus connection
        // check.
        viewModel.micEvent.observe(this) {
            loadData()
        }

        viewModel.cmdFailEvent.observe(this) {
            ToastHelper.showErrorToast(it)
        }
        viewModel.otaItemEvent.observe(this) {
            if (isFinishing) {
                return@observe
            }
            // The event's second element is cast to DeviceOtaBean.Item, so a value of any other
            // type throws; only items flagged as new are downloaded.
            val item = it.second as DeviceOtaBean.Item
            if (item.isHasnew) {
                downloadPackage(it.second as DeviceOtaBean.Item)
            }
        }
    }

    /**
     * On the bus the upgrade, format, emergency video, reset and ID rows are hidden, so only
     * duration, ratio and the mirror row stay visible.
     */
    override fun initView() {
        initStatusBar()
        initToolbar()
        setStatusBarDark(isDarkMode)
        if (isDarkMode) {
            binding.root.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            ViewColorHelper.applyTheme(binding.dvrInfoLayout)
            ViewColorHelper.applyTheme(binding.dvrSettingLayout)
            ViewColorHelper.applyTheme(binding.dvrPropLayout)
            val textColor = CommonUtils.getColor(this, R.color.dark_text_color)
            binding.dvrMirrorTv.setTextColor(textColor)
        }
        // 隐藏 升级
        if (DvrWifiManager.isOnBus) {
            binding.dvrUpgradeBtn.visibility = View.GONE
            // 格式化 ，恢复出厂设置 ， ID 在车机上隐藏
            binding.dvrFormatBtn.visibility = View.GONE
            binding.dvrUrgentVideoBtn.visibility = View.GONE
            binding.dvrResetBtn.visibility = View.GONE
            binding.dvrIdBtn.visibility = View.GONE
        }
    }

    override fun onLeftClick(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun loadData() {
        // 检查升级情况
        if (!DvrWifiManager.isOnBus) {
            // Off the bus, a non-empty local firmware version is reported to CarManager under
            // "adr_s_ver" before the online check.
            val local = viewModel.getLocalDvrVersion()
            if (!TextUtils.isEmpty(local)) {
                CarManager.setDeviceValue(VehicleStore.getInstance().sn, "adr_s_ver", local)
            }
            viewModel.checkOta()
        }
        // Connected: fresh values arrive later through dvrVideoStates. Not connected: every
        // control is disabled and the cached labels are shown.
        DvrWifiManager.checkValidDevice(this) { isConnected ->
            NiuLog.debug(TAG, "isConnectedTargetDvr isConnected=$isConnected")
            if (isConnected) {
                viewModel.getCurrentStatus()
            } else {
                binding.dvrSettingLayout.alpha = 0.5f
                binding.dvrUrgentVideoBtn.isEnabled = false
                binding.dvrRecordingDurationBtn.isEnabled = false
                binding.dvrRatioBtn.isEnabled = false
                binding.dvrFormatBtn.isEnabled = false
                binding.dvrResetBtn.isEnabled = false
                // Unlike disableControls, this branch also disables the mirror switch.
                binding.dvrMirrorSwitchBtn.isEnabled = false
                disableControls()
                restoreVideoStates()
            }
        }
    }

    override fun bindListeners() {
        binding.dvrUpgradeBtn.setOnClickListener(this)
        binding.dvrUrgentVideoBtn.setOnClickListener(this)
        binding.dvrRecordingDurationBtn.setOnClickListener(this)
        binding.dvrRatioBtn.setOnClickListener(this)
        binding.dvrResetBtn.setOnClickListener(this)
        binding.dvrFormatBtn.setOnClickListener(this)
        // Every change of the switch is saved at once through saveMirrorSetting.
        binding.dvrMirrorSwitchBtn.setOnCheckedChangeListener { buttonView, isChecked ->
            saveMirrorSetting(isChecked)
        }
    }

    override fun createViewBinding(): DrivingRecorderSettingActivityBinding {
        return DrivingRecorderSettingActivityBinding.inflate(layoutInflater)
    }

    /**
     * Removes exactly the listeners that bindListeners set.
     */
    override fun unbindListeners() {
        binding.dvrUpgradeBtn.setOnClickListener(null)
        binding.dvrUrgentVideoBtn.setOnClickListener(null)
        binding.dvrRecordingDurationBtn.setOnClickListener(null)
        binding.dvrRatioBtn.setOnClickListener(null)
        binding.dvrResetBtn.setOnClickListener(null)
        binding.dvrFormatBtn.setOnClickListener(null)
        binding.dvrMirrorSwitchBtn.setOnCheckedChangeListener(null)
    }

    /**
     * Leaves the mirror switch and the upgrade button enabled.
     */
    private fun disableControls() {
        binding.dvrSettingLayout.alpha = 0.5f
        binding.dvrUrgentVideoBtn.isEnabled = false
        binding.dvrRecordingDurationBtn.isEnabled = false
        binding.dvrRatioBtn.isEnabled = false
        binding.dvrFormatBtn.isEnabled = false
        binding.dvrResetBtn.isEnabled = false
    }

    private fun showDurationPicker() {
        if (durationDialog == null) {
            durationDialog = DvrSettingDialog(this, !isDarkMode, durationOptions)
        }
        durationDialog?.setOnSelectListener(object : ValueCallback2<Int> {
            override fun accept(pos: Int) {
                // The label is updated before the device confirms the change.
                val name = durationOptions[pos]
                binding.dvrRecordingDurationBtn.setRightText(name)
                NiuLog.info(TAG, "duration select $name")

                // 3，5，10
                var value = 5
                when (pos) {
                    0 -> {
                        value = 3
                    }
                    1 -> {
                        value = 5
                    }
                    2 -> {
                        value = 10
                    }
                    else -> {
                        NiuLog.warn(TAG, "durationPicker error value $pos")
                    }
                }
                NiuLog.info(TAG, "pos $pos value $value")
                viewModel.setRecordMode(value)

                durationStr = name
            }
        })
        durationDialog?.show()
    }

    private fun showFormatDialog() {
        // The listener is attached again on each show; confirming dismisses before the query is
        // sent.
        formatDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View?) {
                formatDialog.dismiss()
            }

            override fun onRightClick(v: View?) {
                formatDialog.dismiss()
                viewModel.queryRecorderStatus()
            }
        })
        formatDialog.show()
    }

    private fun showRatioPicker() {
        if (ratioDialog == null) {
            ratioDialog = DvrSettingDialog(this, !isDarkMode, ratioOptions)
        }
        ratioDialog?.setOnSelectListener(object : ValueCallback2<Int> {
            override fun accept(pos: Int) {
                val name = ratioOptions[pos]
                binding.dvrRatioBtn.setRightText(name)
                NiuLog.info(TAG, "ratio select $name")
                // Example: picking the first option (1080p) sends setParkingMode(0), the second
                // sends 1.
                viewModel.setParkingMode(pos)

                ratioStr = name
            }
        })
        ratioDialog?.show()
    }

    private fun showResetDialog() {
        resetDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View?) {
                resetDialog.dismiss()
            }

            override fun onRightClick(v: View?) {
                resetDialog.dismiss()
                viewModel.resetRecorder()
            }
        })
        resetDialog.show()
    }

    private fun showSensitivityPicker() {
        if (sensitivityDialog == null) {
            sensitivityDialog = DvrSettingDialog(this, !isDarkMode, sensitivityOptions)
        }
        sensitivityDialog?.setOnSelectListener(object : ValueCallback2<Int> {
            override fun accept(pos: Int) {
                val name = sensitivityOptions[pos]
                binding.dvrUrgentVideoBtn.setRightText(name)
                // the options are listed in reverse order of the device's values
                val setPos = 3 - pos
                NiuLog.info(TAG, "pos $pos setPos $setPos")
                viewModel.setCyclicRecord(setPos)

                sensitivityStr = name
            }
        })
        sensitivityDialog?.show()
    }

    /**
     * Needs both a serial and loaded dvrInfo; it changes the mirror flag in place and writes the
     * whole object back as JSON under the serial.
     */
    private fun saveMirrorSetting(mirror: Boolean) {
        NiuLog.debug(TAG, "saveDvrMirrorSetting")
        if (TextUtils.isEmpty(deviceSn)) {
            return
        }
        if (dvrInfo == null) {
            return
        }
        dvrInfo?.mirror = mirror
        settingsStore.setDvrWifiInfo(deviceSn, JsonUtils2.toJsonString(dvrInfo))
        settingsChanged = true
    }

    /**
     * Label text comes from DvrVideoStates; the three cached strings are refreshed together with
     * the views.
     */
    private fun applyVideoStates(states: DvrVideoStates) {
        sensitivityStr = states.getSensitivityStr(this)
        binding.dvrUrgentVideoBtn.setRightText(sensitivityStr)
        ratioStr = states.getRatioStr(this)
        binding.dvrRatioBtn.setRightText(ratioStr)
        durationStr = states.getDurationStr(this)
        binding.dvrRecordingDurationBtn.setRightText(durationStr)
    }

    /**
     * Only URLs starting with "http" and items with a size of at least 1 are handled. The local
     * name is the URL's last segment, including its slash.
     */
    private fun downloadPackage(item: DeviceOtaBean.Item) {
        NiuLog.debug(TAG, "downloadPackage: ${item.url}")
        if (item.url.startsWith("http")) {
            if (item.size < 1) {
                return
            }
            val fileName = item.url.substring(item.url.lastIndexOf("/"))
            val direction = ImageMediaUtils.getRecordDirectory()
            val file = File(direction, fileName)
            if (file.exists()) {
                // A file of exactly the expected size is reused without downloading; a file of any
                // other size is deleted before the download starts.
                if (file.length() == item.size) {
                    NiuLog.debug(TAG, "ota File is exist")
                    onPackageReady()
                    return
                }
                file.delete()
            }

            // The callback keeps a strong reference to this activity until the download ends.
            NiuHttpClient.getInstance().download(item.url, PackageDownloadCallback(fileName, item, this, direction))
        }
    }

    /** Shows the last video settings cached for this device, stored as "ratio|duration|sensitivity". */
    private fun restoreVideoStates() {
        // The cached value is asserted non-null. An empty value does nothing, fewer than three
        // parts is ignored, and extra parts are dropped: "a|b|c|d" uses a, b and c.
        val states = AppDataShare.getInstance().getDvrVideoStates(deviceSn)!!
        if (states.isNotEmpty()) {
            val out = states.split("|")
            if(out.size>=3){
                val states = DvrVideoStates(out[0], out[1], out[2])
                applyVideoStates(states)
            }
        }
    }

    private fun saveVideoStates(states: DvrVideoStates) {
        // Only valid states are cached, in the ratio, duration, sensitivity order that
        // restoreVideoStates reads back.
        if (states.isStatesValid()) {
            AppDataShare.getInstance().setDvrVideoStates(deviceSn, states.ratio + "|" + states.duration + "|" + states.sensitivity)
        }
    }

    private fun onPackageReady() {
        // If a DvrOtaActivity is already on the stack, it is told through EventBus instead of
        // opening a second prompt here.
        if (ActivityStack.hasActivity(DvrOtaActivity::class.java)) {
            EventBus.getDefault().post(DvrStatusEvent(5))
        } else {
            showOtaDialog()
        }
    }

    private fun showOtaDialog() {
        // The dialog's action opens DvrOtaActivity with request code 10, then closes the dialog.
        otaDialog.showNewVersion(deviceSn, getString(R.string.Text_1607_L), object : Action {
            override fun run() {
                DvrOtaActivity.start(this@DrivingRecorderSettingActivity, deviceSn, 10)
                otaDialog.dismiss()
            }
        })
        otaDialog.show()
    }

    /**
     * A nested class, not an inner one, so it reaches the activity only through the reference it
     * is given; it writes to fileName inside absolutePath.
     */
    private class PackageDownloadCallback(fileName: String, private val item: DeviceOtaBean.Item, private val activity: DrivingRecorderSettingActivity,
        absolutePath: String) : FileCallBack(absolutePath, fileName) {
        /**
         * Only a file whose length equals the expected size triggers onPackageReady; a missing
         * file or a size mismatch is just logged and the file is left in place.
         */
        override fun onResponse(file: File?, id: Int, statusCode: Int) {
            if (file == null || !file.exists()) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.warn(TAG, "downloadPackage: onResponse downloadFile is not exist")
                }
                return
            }
            if (file.length() == item.size) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(TAG, "downloadPackage: onResponse success ${item.localFilePath}")
                }
                activity.onPackageReady()
            } else {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.warn(TAG, "downloadPackage: onResponse downloadFile, pac file length not eq. " +
                            "${file.length()} -- ${item.size}")
                }
                return
            }
        }

        /**
         * Progress is only logged, and only when a log printer is set; nothing is shown to the
         * user.
         */
        override fun inProgress(progress: Float, total: Long, id: Int) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.verbose(TAG, "downloadPackage: inProgress ${(progress * 1000).toInt()}")
            }
        }

        /**
         * Failures are logged only: no retry and no user message, so the prompt never appears for
         * this package.
         */
        override fun onError(e: Exception, id: Int) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(TAG, "downloadPackage: onError $id $e")
            }
        }

    }
}
