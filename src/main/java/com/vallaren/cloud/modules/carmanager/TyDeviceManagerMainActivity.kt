/*
 * Shows the management screen for one car, named by the "sn" intent extra, and routes the user to
 * its rename, OTA, parameter, sensor, smart-service and unbind screens. initViews takes the car
 * from CarManager's cache and draws it. refreshData then loads details, smart-service status, OTA
 * availability and status timestamps, and each reply redraws its own rows. All of these share the
 * mutable carManage field, which the detail reply can replace outright. Child screens report back
 * through onActivityResult, keyed by the companion request codes. Smart-service changes arrive as
 * EventBus events, which are accepted only for the matching sn.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.View.OnClickListener
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.databinding.CarManagerTyMainActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi as TirePressureApi
import com.vallaren.cloud.modules.ota.bean.OtaCheckHasNew
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceStatusBean
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.RouterHelper
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ClipboardUtils
import config.AppEnvironment
import config.ThemeManager
import event.CarManageHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtils as ToastEvents

class TyDeviceManagerMainActivity : CarManagerBaseActivity(), OnClickListener {

    /**
     * Starts as an empty bean, so sn is empty until initViews finds the car in the cache. While sn
     * is empty, refreshData fetches nothing and onClick ignores taps.
     */
    private var carManage: CarManageBean = CarManageBean()

    private var qrCodeDialog: CarSnQrCodeDialog? = null

    /**
     * The delegate is kept as its own field, so the layout is inflated on first access, such as
     * the call to getContentView, rather than at construction.
     */
    private val bindingLazy = lazy { CarManagerTyMainActivityBinding.inflate(layoutInflater) }

    private val binding: CarManagerTyMainActivityBinding by bindingLazy

    /**
     * 获取用户设备列表，打开解绑说明页面
     */
    private fun openUnbindNotes() {
        // The loading dialog stays up until either callback runs.
        showLoadingDialog()
        CarManager.getUserDevices(object : HttpCallback<List<MyDeviceBean>>() {
            override fun onResult(result: ApiResult<List<MyDeviceBean>>) {
                // Replies can arrive after the screen is closing, so they are dropped before they
                // touch dialogs or views.
                if (isFinishing) return

                dismissLoading()

                val deviceList = result.data
                if (deviceList == null) {
                    ToastEvents.showToast(R.string.N_247_L)
                    return
                }

                // The full device list is searched for the entry whose snId equals this car's sn.
                // If no entry matches, loading is dismissed and nothing opens. A matching entry's
                // devicesArray is copied into a list, which is empty when the array is null.
                for (device in deviceList) {
                    if (device.snId == carManage.sn) {
                        val deviceArray = device.devicesArray
                        val devices = arrayListOf<MyDeviceBean.Device>()
                        if (deviceArray != null) {
                            devices.addAll(deviceArray)
                        }

                        TyUnbindNotesActivity.startHostUnbindForResult(
                            this@TyDeviceManagerMainActivity,
                            carManage.isMaster,
                            carManage.sn, carManage.eid,
                            devices,
                            carManage.skuName ?: "",
                            REQUEST_CODE_UNBIND
                        )
                    }
                }
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) return

                dismissLoading()

                ToastEvents.showError(msg)
            }
        })
    }

    /**
     * Gate in front of the master-car unbind flow: an uncompleted loss report blocks unbinding
     * with a dialog, otherwise the unbind notes open. Overseas builds skip the check and go
     * straight to the notes.
     */
    private fun checkLoseReportBeforeUnbind() {
        if (AppEnvironment.IS_OVERSEAS) {
            openUnbindNotes()
            return;
        }

        showLoadingDialog()
        RouterHelper.getInstance().checkSn(carManage.sn, object : BiCallback<Boolean, String> {
            override fun accept(hasUncompletedLoseReport: Boolean, resultCode: String) {

                if (isFinishing) return

                NiuLog.debug(TAG, "checkUncompletedLoseReport, $hasUncompletedLoseReport , $resultCode")

                dismissLoading()

                // Only the literal "SUCCESS" code counts as a completed request. Any other code is
                // shown to the user as the error text, and the boolean is ignored.
                if ("SUCCESS" == resultCode) { // 真正接口请求成功
                    if (hasUncompletedLoseReport) {
                        dismissLoading()
                        showLoseReportDialog()
                    } else {
                        openUnbindNotes()
                    }
                } else {
                    ToastEvents.showError(resultCode)
                }
            }
        })
    }

    /**
     * Updates only the two timestamp rows from the server. A null payload leaves the cached values
     * that refreshCarInfo already drew.
     */
    private fun refreshCarStatus() {

        CarManager.refreshCarStatus(carManage, object : HttpCallback<StatusUpdatedBean?>() {
            override fun onResult(result: ApiResult<StatusUpdatedBean?>) {
                val statusUpdatedBean = result.data ?: return

                binding.gpsTimeBtn.setRightText(
                    DateUtils.formatDateOrDash(
                        statusUpdatedBean.gpsTimestamp,
                        "yyyy-MM-dd, HH:mm:ss"
                    )
                )

                binding.infoTimeBtn.setRightText(
                    DateUtils.formatDateOrDash(
                        statusUpdatedBean.infoTimestamp,
                        "yyyy-MM-dd, HH:mm:ss"
                    )
                )
            }

            override fun onError(msg: String, code: Int) {
                NiuLog.warn(TAG, "getCarStatusData, fail, msg=$msg")
            }
        })
    }

    private fun requestFirmwareVersion() {
        CarManager.checkOtaUpdate(
            carManage,
            null,
            object : HttpCallback<OtaCheckHasNew?>() {
                override fun onResult(result: ApiResult<OtaCheckHasNew?>) {
                    if (isFinishing) {
                        return
                    }

                    NiuLog.info(TAG, "getFirmwareVersion success")

                    val data = result.data
                    // The red dot shows only when hasNewList is non-null and non-empty. A null
                    // payload or an empty list hides it.
                    updateOtaRedDot(data?.hasNewList?.isNotEmpty() == true)
                }

                override fun onError(msg: String, code: Int) {
                    NiuLog.warn(TAG, "getFirmwareVersion onError=$msg, status=$code")
                }
            })
    }

    /**
     * 请求智能服务到期时间及剩余时间
     */
    private fun requestSmartServiceStatus() {
        TirePressureApi.getSmartServiceStatus(
            carManage.sn,
            carManage.productType,
            object : HttpCallback<SmartServiceStatusBean>() {
                override fun onResult(result: ApiResult<SmartServiceStatusBean>) {
                    if (isFinishing) return

                    NiuLog.info(TAG, "requestCarSmartServiceStatus success")

                    val statusBean = result.data
                    if (statusBean == null) {
                        NiuLog.warn(
                            TAG,
                            "requestCarSmartServiceStatus success, statusBean is null!!!"
                        )
                        return
                    }

                    carManage.setSmartServiceDeadlineAndReamingTime(
                        statusBean.deadline,
                        statusBean.remainingTime
                    )

                    onSmartServiceStatusRefreshEvent(CarManageHolder(carManage))
                }

                override fun onError(msg: String, code: Int) {
                    NiuLog.warn(TAG, "requestCarSmartServiceStatus onError=$msg, status=$code")
                }
            })
    }

    /**
     * Redraws every info row from carManage, using a dash wherever a value is empty. It runs from
     * initViews and again after the detail request replaces the bean.
     */
    private fun refreshCarInfo() {
        binding.skuNameBtn.setRightText(CommonUtils.emptyToDash(carManage.skuName))

        binding.snValueBtn.setRightText(CommonUtils.emptyToDash(carManage.eid))

        // The smart-service row is hidden unless logging is enabled, matching the gating in
        // refreshData and onClick.
        if (!AppEnvironment.IS_LOG_ENABLED) {
            CommonUtils.setVisibilityIfChanged(binding.smartServiceBtn, View.GONE)
        }

        // Joins the hardware and software versions with ", " only when both exist. For example,
        // "H1" and "S2" give "H1, S2", "S2" alone gives "S2", and two empty values give an empty
        // string, which emptyToDash turns into a dash.
        val versionBuilder = StringBuilder()
        if (!TextUtils.isEmpty(carManage.device_version)) {
            versionBuilder.append(carManage.device_version)
        }
        if (!TextUtils.isEmpty(carManage.soft_version)) {
            if (versionBuilder.isNotEmpty()) {
                versionBuilder.append(", ")
            }
            versionBuilder.append(carManage.soft_version)
        }
        // 软硬件版本
        binding.versionBtn.setRightText(CommonUtils.emptyToDash(versionBuilder.toString()))

        binding.gpsTimeBtn.setRightText(
            DateUtils.formatDateOrDash(
                carManage.gpsTimestamp,
                "yyyy-MM-dd, HH:mm:ss"
            )
        )

        binding.infoTimeBtn.setRightText(
            DateUtils.formatDateOrDash(
                carManage.infoTimestamp,
                "yyyy-MM-dd, HH:mm:ss"
            )
        )
    }

    /**
     * Hides the OTA row's right text when there is no update. Otherwise it shows that text with
     * the round red drawable at its end.
     */
    private fun updateOtaRedDot(hasNew: Boolean) {
        if (!hasNew) {
            CommonUtils.setVisibilityIfChanged(binding.otaUpgradeBtn.getRightTextView(), View.GONE)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.otaUpgradeBtn.getRightTextView(), View.VISIBLE)
            val drawable = CommonUtils.getDrawable(
                application,
                R.drawable.round_red
            )
            binding.otaUpgradeBtn.getRightTextView()
                .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
    }

    /**
     * The dialog is built once and then reused. Building it also inflates the screenshot ViewStub,
     * which can be inflated only once, so that step must stay inside the null check.
     */
    private fun showQrCodeDialog() {
        if (qrCodeDialog == null) {
            val qrcodeTitle =
                resources.getString(R.string.Text_1182_L) + " " + carManage.skuName
            qrCodeDialog = CarSnQrCodeDialog(
                this,
                carManage.eid,
                qrcodeTitle,
                carManage.productType
            )
            // 截屏区域
            val screentShootStub = binding.screenshotStub
            val screentShootLayout = screentShootStub.inflate()
            // INVISIBLE keeps the capture layout measured and laid out without showing it, and
            // that layout is handed to the dialog as its QR code view.
            screentShootLayout.visibility = View.INVISIBLE
            qrCodeDialog!!.setQrCodeView(screentShootLayout.findViewById(R.id.screentShootView))
        }
        if (!qrCodeDialog!!.isShowing) {
            // This activity is registered as the dialog's storage-permission callback, and
            // onPermissionGranted later triggers saveQrCode.
            qrCodeDialog!!.setStoragePermissionCallback(this)
            qrCodeDialog!!.show()
        }
    }

    /**
     * Shown when the car has an unfinished loss report. The left button opens the shop, and the
     * right listener does nothing beyond whatever the dialog itself does on click.
     */
    private fun showLoseReportDialog() {
        val loseReportDialog = TwoButtonMsgDialog(this)
        loseReportDialog.setTitleVisibility(View.GONE)
        loseReportDialog.setMessageText(R.string.C_224_L)
        loseReportDialog.setLeftText(R.string.E_268_C_12)
        loseReportDialog.setRightText(R.string.BT_02)
        loseReportDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {

            override fun onLeftClick(clickType: View) {
                RouterHelper.getInstance().openShop(applicationContext)
            }

            override fun onRightClick(clickType: View) {

            }
        })
        loseReportDialog.show()
    }

    /**
     * Each step is skipped when the screen is finishing or sn is empty. The later requests are
     * sent with the bean as it stands at call time, even if the detail reply replaces it
     * afterwards.
     */
    override fun refreshData() {
        super.refreshData()
        if (isFinishing) {
            return
        }

        if (carManage.sn.isNotEmpty()) {
            // 1.从接口请求一次车辆详情,以确保数据正确
            if (!carManage.hasDetails()) {
                // Runs only when the cached bean lacks details. On success the whole bean is
                // swapped for the server copy and the rows are redrawn, while a failure just logs
                // and keeps the cached data.
                CarManager.requestCarDetail(carManage.sn, true, object : HttpCallback<CarManageBean>() {
                    override fun onResult(result: ApiResult<CarManageBean>) {
                        if (isFinishing) return
                        NiuLog.info(TAG, "requestScooterDeviceDetails success")
                        if (result.data != null) {
                            carManage = result.data!!
                            refreshCarInfo()
                        }
                    }

                    override fun onError(msg: String, code: Int) {
                        NiuLog.warn(TAG, "requestScooterDeviceDetails onError=$msg, status=$code")
                    }
                })
            }

            if (AppEnvironment.IS_LOG_ENABLED) {
                requestSmartServiceStatus()
            }

            // 2.仅主车显示OTA升级入口
            CommonUtils.setVisible(binding.otaUpgradeBtn, carManage.isMaster)
            if (carManage.isMaster) { // 主车，才请求OTA数据，以更新红点
                requestFirmwareVersion()
            }

            // 3.车状态
            refreshCarStatus()
        }

    }

    /**
     * Click listeners for carNameBtn and snValueBtn are not set here. initViews sets them only for
     * a master car that has an sn, yet unregisterListeners clears both regardless.
     */
    override fun registerListeners() {
        super.registerListeners()
        EventBus.getDefault().register(this)
        binding.smartServiceBtn.setOnClickListener(this)
        binding.tyCarParamsBtn.setOnClickListener(this)
        binding.otaUpgradeBtn.setOnClickListener(this)
        binding.verifySensorBtn.setOnClickListener(this)
        binding.unbindBtn.setOnClickListener(this)
    }



    /**
     * Saving needs an existing QR dialog that is still on screen, so a grant that arrives after
     * the dialog has closed does nothing.
     */
    override fun onPermissionGranted(requestCode: Int) {
        NiuLog.debug(TAG, "---onRequestPermissionSuccess---reqCode=$requestCode")
        super.onPermissionGranted(requestCode)
        if (requestCode == REQUEST_CODE_UNBIND) {
            if (qrCodeDialog != null) {
                if (qrCodeDialog!!.isShowing) {
                    qrCodeDialog!!.saveQrCode()
                }
            }
        }
    }

    /**
     * Mirrors registerListeners and also releases this activity from EventBus, so no smart-service
     * events reach it after this point.
     */
    override fun unregisterListeners() {
        super.unregisterListeners()
        EventBus.getDefault().unregister(this)
        binding.smartServiceBtn.setOnClickListener(null)
        binding.carNameBtn.setOnClickListener(null)
        binding.tyCarParamsBtn.setOnClickListener(null)
        binding.otaUpgradeBtn.setOnClickListener(null)
        binding.verifySensorBtn.setOnClickListener(null)
        binding.snValueBtn.setOnClickListener(null)
        binding.unbindBtn.setOnClickListener(null)
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun getTitleText(): String {
        return this.getString(R.string.A_118_C_32)
    }

    /**
     * Results other than RESULT_OK are ignored for every request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_UNBIND -> {// 解绑成功
                    // Once the unbind succeeds this car no longer belongs to the user, so the
                    // screen closes.
                    finish()
                }

                REQUEST_CODE_NAME -> if (data != null) {
                    val name = data.getStringExtra("name") ?: ""
                    // An empty or missing "name" extra leaves the current name on screen.
                    if (name.isNotEmpty()) {
                        binding.carNameBtn.setRightText(name)
                    }
                }

                REQUEST_CODE_OTA -> if (data != null) { // 整车OTA升级
                    // setStatus returns true, which writes the bean back through CacheManager. A
                    // null autoOtaUpdate skips the cache step, but the red dot is still updated
                    // from the "hasNew" extra.
                    val autoOtaUpdate = carManage.autoOtaUpdate
                    if (autoOtaUpdate != null) {
                        if (autoOtaUpdate.setStatus(
                                data.getBooleanExtra(
                                    "isAutoOtaOpen", false
                                )
                            )
                        ) {
                            CacheManager.updateCarInfo(carManage, false)
                        }
                    }

                    // 是否存在可更新的固件
                    val updateFound = data.getBooleanExtra(
                        "hasNew", false
                    )
                    updateOtaRedDot(updateFound)
                }
            }
        }
    }

    /**
     * Taps are ignored on tablets and while sn is empty. The cases with an early return stop
     * there, and the rest fall out of the when.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }

        if (CommonUtils.isTablet()) {
            return
        }

        if (carManage.sn.isEmpty()) {
            return
        }

        val viewId = view.id
        when (viewId) {
            R.id.otaUpgradeBtn -> {// OTA升级
                EventTracker.trackOtaUpdateClick()
                IntentUtils.openOtaUpdate(this, carManage, REQUEST_CODE_OTA)
                return
            }

            R.id.carNameBtn -> {// 车辆昵称
                UpdateDeviceNameActivity.startRenameForResult(
                    this,
                    carManage.sn,
                    carManage.name,
                    REQUEST_CODE_NAME
                )
            }

            R.id.unbindBtn -> {// 解绑
                // Master cars go through the loss-report check on domestic builds and the
                // device-list lookup elsewhere. Other cars open the unbind notes directly with a
                // null device list.
                val isMaster = carManage.isMaster
                if (isMaster) {
                    if (AppEnvironment.IS_DOMESTIC) {
                        checkLoseReportBeforeUnbind()
                    } else {
                        openUnbindNotes()
                    }
                } else {
                    TyUnbindNotesActivity.startHostUnbindForResult(
                        this@TyDeviceManagerMainActivity,
                        carManage.isMaster,
                        carManage.sn,
                        carManage.eid,
                        null,
                        carManage.skuName ?: "",
                        REQUEST_CODE_UNBIND
                    )
                }
                EventTracker.trackUnbindClick()
                return
            }

            R.id.smartServiceBtn -> {// 智能服务
                // When logging is disabled the tap falls through and does nothing.
                if (AppEnvironment.IS_LOG_ENABLED) {
                    IntentUtils.openSmartService(applicationContext, carManage.sn)
                    return
                }
            }

            R.id.snValueBtn -> {
                // Copies the eid, not the sn, and confirms with a notification message.
                ClipboardUtils.copyToClipboard(carManage.eid, applicationContext)
                showNotifyMessage(getString(R.string.E2_1_Text_01))
                return
            }

            R.id.tyCarParamsBtn -> {// 车辆参数设置，主车与非主车传入不同类型
                // The third argument is 2 for a master car and 1 for any other car.
                if (carManage.isMaster) {
                    TySetCarParamActivity.launch(applicationContext, carManage.sn, 2)
                    return
                }
                TySetCarParamActivity.launch(applicationContext, carManage.sn, 1)
                return
            }

            R.id.verifySensorBtn -> { // 测试传感器认证页面
                CarVerifySensorActivity.start(this@TyDeviceManagerMainActivity, carManage.eid, carManage.sn, false)

                return
            }
        }
    }

    /**
     * Receives events from EventBus on the main thread and also direct calls from
     * requestSmartServiceStatus. Events for another sn are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmartServiceStatusRefreshEvent(event: CarManageHolder) {
        if (isFinishing) return

        NiuLog.info(TAG, "onSmartServiceStatusRefreshEvent, event.sn = ${event.carManageBean.sn}")

        // 当前实例对应的车辆，更新服务到期时间及剩余时间
        if (event.carManageBean.sn == carManage.sn) {
            carManage.setSmartServiceDeadlineAndReamingTime(
                event.carManageBean.smartServiceDeadline,
                event.carManageBean.smartServiceRemainingTime
            )

            val deadLine = carManage.smartServiceDeadline
            // A formatted deadline is shown when the deadline is empty or the remaining time is
            // above -1. For example, a non-empty deadline with a remaining time of -1 shows the
            // PN_93 text in red instead.
            if (deadLine!!.isEmpty() || carManage.smartServiceRemainingTime > -1) {
                binding.smartServiceBtn.setValueText(
                    String.format(
                        getString(
                            R.string.Text_1698_L
                        ), CommonUtils.formatDeadLine(deadLine)
                    )
                )
            } else {
                binding.smartServiceBtn.setValueText(getString(R.string.PN_93))
                binding.smartServiceBtn.rightTextView.setTextColor(CommonUtils.getColor(this, R.color.color_ff2f23))
            }
        }
    }

    /**
     * When a translucent status bar is in use, content is padded by the status bar height so it
     * does not sit under the bar.
     */
    override fun initViews() {
        super.initViews()
        val contentView = getContentRootView()
        contentView?.background = null
        if (isStatusTranslucent) {
            binding.contentLayout.setPadding(0, statusBarHeight, 0, 0)
        }
        val sn = intent.getStringExtra("sn") ?: ""
        var carManage: CarManageBean? = null
        // A missing or empty "sn" extra, or an sn that is not in the cache, leaves the empty
        // default bean in place.
        if (!TextUtils.isEmpty(sn)) {
            carManage = CarManager.getInstance().getCarBySn(sn)
        }

        if (carManage != null) {
            this.carManage = carManage
        }
        binding.carNameBtn.setRightText(this.carManage.deviceVisibleName)

        // 只有主车，才有二维码分享功能
        if (this.carManage.isMaster && this.carManage.sn.isNotEmpty()) {
            setTitleBarRightIcon(com.vallaren.cloud.R.mipmap.qr_code_on_dark)
            binding.carNameBtn.setOnClickListener(this)
            binding.snValueBtn.setOnClickListener(this)// 点击复制eid
        } else {
            setTitleBarRightIconVisibility(View.INVISIBLE)
        }

        refreshCarInfo()

        trans()

        EventTracker.trackDeviceManagerShow()
    }

    /**
     * Only the dark theme is handled here: the backgrounds, the unbind button drawable and the
     * three grouped layouts are recoloured. The light theme keeps the layout's own colours.
     */
    fun trans(){
        if(ThemeManager.getInstance().isDark) {

            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            binding.contentLayout.setBackgroundColor(bgColor)
            binding.containerLayout.setBackgroundColor(bgColor)

            binding.unbindBtn.setBackgroundResource(R.drawable.rect_303133_r10)

            ViewColorHelper.applyTheme(binding.carInfoLayout)
            ViewColorHelper.applyTheme(binding.carSettingsLayout)
            ViewColorHelper.applyTheme(binding.carPropLayout)

        }
    }

    /**
     * Back navigation goes through the dispatcher, so any registered back callbacks run first.
     */
    override fun onLeftButtonClick(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Tablets never show the dialog, and neither does a master car whose sn is empty.
     */
    override fun onRightButtonClick(view: View?) {
        super.onRightButtonClick(view)
        if (CommonUtils.isTablet()) {
            return
        }
        if (carManage.isMaster && carManage.sn.isEmpty()) {
            return
        }
        showQrCodeDialog()
        EventTracker.trackQrCodeClick()
    }

    /**
     * The request codes tell apart the results of the unbind notes, rename and OTA screens in
     * onActivityResult.
     */
    companion object {
        private const val TAG = "TyDeviceManagerMainActivityTag"

        private const val REQUEST_CODE_NAME = 1
        private const val REQUEST_CODE_UNBIND = 4

        private const val REQUEST_CODE_OTA = 6
    }
}
