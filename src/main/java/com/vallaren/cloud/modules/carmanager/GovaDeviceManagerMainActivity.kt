/*
 * Shows and edits the management details of one vehicle, chosen by the "sn" intent extra.
 * initViews takes the car from the CarManager cache, fills the fixed rows and calls
 * refreshCarInfoUi. loadInitialData then fetches full details, status timestamps and smart-service
 * status in the background, and a details reply replaces carBean and runs refreshCarInfoUi again.
 * refreshCarInfoUi decides which rows appear from ownership (isMaster), product family and region,
 * and also starts the OTA check. Row clicks either act in place (copying, GPS toggle) or open
 * other screens, whose results return through onActivityResult by request code. The EventBus
 * subscription is registered in bindClickListeners and removed in unbindClickListeners.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarManagerGovaMainActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.SetTimezoneBean
import com.vallaren.cloud.modules.carmanager.dialog.CarInviteDialog
import com.vallaren.cloud.modules.ota.bean.OtaCheckHasNew
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceStatusBean
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ClipboardUtils
import com.vallaren.view.SwitchButton
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import common.LocaleHelper as LanguageManager
import event.CarManageHolder
import event.SnMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import api.ApiResult
import toast.ToastUtils as ToastEvents

/**
 * Acts as the single click listener for every row, so onClick dispatches by view id.
 */
class GovaDeviceManagerMainActivity : CarManagerBaseActivity(), View.OnClickListener {
    companion object {
        private const val LOG_TAG = "GovaDeviceManagerMainActivityTag"

        /**
         * Request codes checked in onActivityResult. REQUEST_CODE_PERMISSION is also passed to
         * openSharedDeviceList and checked in onPermissionGranted, so a RESULT_OK under this code
         * finishes this screen.
         */
        private const val REQUEST_CODE_RENAME = 1
        private const val REQUEST_CODE_PERMISSION = 4
        private const val REQUEST_CODE_TIMEZONE = 3
        /**
         * OtaUpgradeDialogListener passes the literal 6, which equals this value, so its result is
         * handled by the OTA branch of onActivityResult.
         */
        private const val REQUEST_CODE_OTA = 6
    }

    /**
     * Starts as an empty bean and is replaced in initViews (cache hit) and when fetched details
     * arrive. While its sn is empty, onClick ignores every click. OtaUpgradeDialogListener reads
     * it through the public getter.
     */
    var carBean: CarManageBean = CarManageBean()
        private set

    /**
     * The lazy wrapper inflates the ViewStub on first access only. A ViewStub can be inflated just
     * once, and both the QR code dialog and the invite dialog share the resulting view.
     */
    private val screenShootViewLazy = lazy { createScreenShootView(this) }
    private val screenShootView: View
        get() = screenShootViewLazy.value

    /**
     * Inflated on first access; getContentView hands binding.root to the base class.
     */
    private val bindingLazy = lazy { createBinding(this) }
    private val binding: CarManagerGovaMainActivityBinding
        get() = bindingLazy.value

    /**
     * Built on first access and bound to whichever carBean is current at that moment. Later
     * replacements of carBean are not passed to it.
     */
    private val bindUserDialogLazy = lazy { createBindUserDialog(this) }

    /**
     * Both stay null until refreshCarInfoUi inflates the GPS stub. A non-null gpsSwitch is also
     * what stops that stub from being inflated a second time.
     */
    private var gpsStatusText: TextView? = null
    private var gpsSwitch: SwitchButton? = null

    private var ridePositionSwitch: SwitchButton? = null
    private var ridePositionStatusText: TextView? = null

    /**
     * Created on the first showQrCodeDialog call and reused after that.
     */
    private var snQrCodeDialog: CarSnQrCodeDialog? = null

    private fun createBinding(activity: GovaDeviceManagerMainActivity): CarManagerGovaMainActivityBinding {
        return CarManagerGovaMainActivityBinding.inflate(activity.layoutInflater)
    }

    private fun createBindUserDialog(activity: GovaDeviceManagerMainActivity): CarInviteDialog {
        return CarInviteDialog(activity).apply {
            bindCar(activity.carBean)
            setShareView(activity.screenShootView)
        }
    }

    private val bindUserDialog: CarInviteDialog
        get() = bindUserDialogLazy.value

    /**
     * The inflated layout is left INVISIBLE, so it takes part in layout without being seen. The
     * method returns the inner view with id screentShootView, not the stub's root.
     */
    private fun createScreenShootView(activity: GovaDeviceManagerMainActivity): View {
        return activity.binding.snQrcodeScreenShootViewStub.inflate().apply {
            visibility = View.INVISIBLE
        }.findViewById(R.id.screentShootView)
    }

    /**
     * On success, overwrites the GPS and info timestamp rows that refreshCarInfoUi first filled
     * from carBean. A null body or an error only logs, so the earlier text stays.
     */
    private fun requestCarStatusData() {
        CarManager.refreshCarStatus(carBean, object : ResponseCallback<StatusUpdatedBean>() {
            override fun onResult(result: ApiResult<StatusUpdatedBean?>) {
                result.data?.let {
                    binding.gpsRefreshTimeValueBtn.setRightText(
                        DateTimeUtils.formatDateOrDash(it.gpsTimestamp, "yyyy-MM-dd, HH:mm:ss"))
                    binding.gsmRefreshTimeValueBtn.setRightText(
                        DateTimeUtils.formatDateOrDash(it.infoTimestamp, "yyyy-MM-dd, HH:mm:ss"))
                }
            }

            override fun onError(msg: String, code: Int) {
                NiuLog.warn(LOG_TAG, "getCarStatusData, fail, msg=$msg")
            }
        })
    }

    /**
     * Both the environment flag and the product-family check must be true. The same gate decides
     * whether the row is shown and whether its status is requested.
     */
    private fun isSmartServiceSupported(): Boolean {
        return AppEnvironment.IS_LOG_ENABLED && DeviceType.isNctGovaFamily(carBean.productType)
    }

    /**
     * Does nothing once the activity is finishing. Details are fetched only for a known sn whose
     * bean lacks them. The status request is sent at the same time, based on the product type of
     * the cached bean, without waiting for the details reply.
     */
    override fun loadInitialData() {
        super.loadInitialData()
        if (isFinishing) {
            return
        }
        if (isSmartServiceSupported()) {
            // 请求车辆智能服务状态
            requestSmartServiceStatus()
        }
        if (carBean.sn.isNotEmpty()) {
            if (!carBean.hasDetails()) {
                CarManager.requestCarDetail(carBean.sn, true, object : ResponseCallback<CarManageBean>() {
                    override fun onResult(result: ApiResult<CarManageBean?>) {
                        if (isFinishing) {
                            return
                        }
                        NiuLog.info(LOG_TAG, "requestScooterDeviceDetails success")
                        result.data?.let {
                            // The fetched bean replaces the cached one, and the UI is rebuilt from
                            // it. Dialogs created earlier keep the bean they were given.
                            carBean = it
                            refreshCarInfoUi()
                            if (AppEnvironment.IS_OVERSEAS && isTimezoneSwitchSupported()) {
                                requestTimezone(carBean.sn)
                            }
                        }
                    }

                    override fun onError(msg: String, code: Int) {
                        NiuLog.warn(LOG_TAG, "requestScooterDeviceDetails onError=$msg, status=$code")
                    }
                })
            }
            if (DeviceType.isNctGovaFamily(carBean.productType)) {
                requestCarStatusData()
            }
        }
    }

    /**
     * Registers this screen with EventBus so onSmartServiceStatusRefreshEvent receives events. It
     * must be paired with the unregister in unbindClickListeners, because EventBus rejects a
     * second register of the same subscriber. carNameBtn gets its listener in initViews, and only
     * for masters.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()
        EventBus.getDefault().register(this)
        binding.bindManagerBtn.setOnClickListener(this)
        binding.carIdBtn.setOnClickListener(this)
        binding.addBindUserBtn.setOnClickListener(this)
        binding.snValueBtn.setOnClickListener(this)
        binding.motorNumberValueBtn.setOnClickListener(this)
        binding.carFrameValueBtn.setOnClickListener(this)
        binding.collectorResetBtn.setOnClickListener(this)
        binding.resetSettingBtn.setOnClickListener(this)
        binding.unbindBtn.setOnClickListener(this)
        binding.otaUpgradeBtn.setOnClickListener(this)
        binding.smartServiceBtn.setOnClickListener(this)
        binding.timeZoneBtn.setOnClickListener(this)
        binding.wifiConfigBtn.setOnClickListener(this)
    }

    /**
     * For REQUEST_CODE_PERMISSION, retries the save on each dialog that is showing. Reading
     * bindUserDialog.isShowing creates the invite dialog, and with it the inflated share view, if
     * neither existed yet.
     */
    override fun onPermissionGranted(requestCode: Int) {
        NiuLog.debug(LOG_TAG, "---onRequestPermissionSuccess---reqCode=$requestCode")
        super.onPermissionGranted(requestCode)
        when (requestCode) {
            REQUEST_CODE_PERMISSION -> {
                snQrCodeDialog?.takeIf { it.isShowing }?.saveQrCode()
                if (bindUserDialog.isShowing) {
                    bindUserDialog.saveOrRequestPermission()
                }
            }
        }
    }

    /**
     * Clears every listener that bindClickListeners or initViews may have set, including
     * carNameBtn, and removes the EventBus subscription.
     */
    override fun unbindClickListeners() {
        super.unbindClickListeners()
        EventBus.getDefault().unregister(this)
        binding.carNameBtn.setOnClickListener(null)
        binding.bindManagerBtn.setOnClickListener(null)
        binding.carIdBtn.setOnClickListener(null)
        binding.snValueBtn.setOnClickListener(null)
        binding.motorNumberValueBtn.setOnClickListener(null)
        binding.carFrameValueBtn.setOnClickListener(null)
        binding.collectorResetBtn.setOnClickListener(null)
        binding.resetSettingBtn.setOnClickListener(null)
        binding.wifiConfigBtn.setOnClickListener(null)
        binding.unbindBtn.setOnClickListener(null)
        binding.addBindUserBtn.setOnClickListener(null)
        binding.smartServiceBtn.setOnClickListener(null)
        binding.timeZoneBtn.setOnClickListener(null)
        binding.otaUpgradeBtn.setOnClickListener(null)
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.E2_1_Header_01_32)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancel, are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_PERMISSION -> {
                    this.finish()
                }

                REQUEST_CODE_RENAME -> {
                    // A missing or empty "name" extra leaves the current name row unchanged.
                    val name = data?.getStringExtra("name") ?: ""
                    if (name.isNotEmpty()) {
                        binding.carNameBtn.setRightText(name)
                    }
                }

                REQUEST_CODE_TIMEZONE -> {
                    // A missing "data" extra shows the dash form of an empty string.
                    binding.timeZoneBtn.setRightText(CommonUtils.emptyToDash(data?.getStringExtra("data") ?: ""))
                }

                REQUEST_CODE_OTA -> {
                    // A missing "isAutoOtaOpen" counts as false. The cache is rewritten only when
                    // setStatus returns true, and nothing happens when the bean has no
                    // autoOtaUpdate.
                    carBean.autoOtaUpdate?.let { status ->
                        if (status.setStatus(data?.getBooleanExtra("isAutoOtaOpen", false) ?: false)) {
                            CacheManager.updateCarInfo(carBean, false)
                        }
                    }
                    val hasNew = data?.getBooleanExtra("hasNew", false) ?: false
                    showOtaRedDot(hasNew)
                }
            }
        }
    }

    /**
     * Clicks are dropped on tablets and for a car with no sn, before any row-specific handling
     * runs.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if (CommonUtils.isTablet()) {
            return
        }
        if (carBean.sn.isEmpty()) {
            // 车辆不存在
            return
        }
        when (v.id) {
            R.id.carNameBtn -> {
                UpdateDeviceNameActivity.startRenameForResult(
                    this,
                    carBean.sn,
                    carBean.name,
                    REQUEST_CODE_RENAME
                )
            }

            R.id.motorNumberValueBtn -> {
                ClipboardUtils.copyToClipboard(carBean.engineNo, applicationContext)
                showNotifyMessage(getString(R.string.E2_1_Text_01))
            }

            R.id.carFrameValueBtn -> {
                ClipboardUtils.copyToClipboard(carBean.frameNo, applicationContext)
                showNotifyMessage(getString(R.string.E2_1_Text_01))
            }

            R.id.bindManagerBtn -> {
                // Only the master can open these screens; for other users the tap does nothing.
                if (carBean.isMaster) {
                    AppNavigator.openManagerBinding(this, carBean.sn, carBean.isMaster)
                }
            }

            R.id.carIdBtn -> {
                if (carBean.isMaster) {
                    val intent = Intent(applicationContext, VehicleIdInfoActivity::class.java)
                    intent.putExtra("sn", carBean.sn)
                    startActivity(intent)
                }
            }

            R.id.snValueBtn -> {
                ClipboardUtils.copyToClipboard(carBean.sn, applicationContext)
                showNotifyMessage(getString(R.string.E2_1_Text_01))
            }

            R.id.wifiConfigBtn -> {
                AppNavigator.openWifiConfig(this, carBean.sn)
            }

            R.id.addBindUserBtn -> {
                bindUserDialog.setPermissionRequester(this)
                bindUserDialog.show()
            }

            R.id.collectorResetBtn -> {
                // carOptConfirm comes from the base class and is given the action key as a string.
                carOptConfirm(carBean, "restart_ecu")
            }

            R.id.resetSettingBtn -> {
                carOptConfirm(carBean, "reset_factory_setting")
            }

            // The unbind click is tracked for every user. For a master, checkLocationPermission
            // returning true means it has taken over the flow, and its callback starts the unbind
            // only when it reports true. Returning false falls through to start the unbind at
            // once.
            R.id.unbindBtn -> {
                EventTracker.trackUnbindClick()
                if (carBean.isMaster) {
                    if (RidingDataHandler.checkLocationPermission(this, 3,
                            object : ValueCallback2<Boolean> {
                                override fun accept(value: Boolean) {
                                    if (value) {
                                        startUnbindFlow()
                                    }
                                }
                            })
                    ) {
                        return
                    }
                }
                startUnbindFlow()
            }

            R.id.otaUpgradeBtn -> {
                EventTracker.trackOtaUpdateClick()
                AppNavigator.openOtaUpgrade(this, carBean, REQUEST_CODE_OTA)
            }

            R.id.smartServiceBtn -> {
                if (AppEnvironment.IS_LOG_ENABLED) {
                    AppNavigator.openSmartService(this.applicationContext, carBean.sn)
                }
            }

            R.id.timeZoneBtn -> {
                // The sn travels inside a nested Bundle under the "bundle" extra, not as a
                // top-level extra. The chosen city comes back via REQUEST_CODE_TIMEZONE.
                val intent = Intent(this.applicationContext, TimezoneSettingActivity::class.java)
                val bundle = Bundle().apply {
                    putString("sn", carBean.sn)
                }
                intent.putExtra("bundle", bundle)
                startActivityForResult(intent, REQUEST_CODE_TIMEZONE)
            }

            R.id.verifySensorBtn -> {
                CarVerifySensorActivity.start(applicationContext, carBean.eid, carBean.sn, false)
            }

            R.id.gpsMenuSwitchBtn -> {
                // Passes the switch's current checked state as the wanted state. A null switch
                // sends false. On failure, requestGpsSwitch sets the switch back to the opposite
                // value.
                requestGpsSwitch(gpsSwitch?.isChecked == true)
            }

            R.id.ridePositionMenuSwitchBtn -> {
                requestRidePositionSwitch(ridePositionSwitch!!.isChecked)
            }

            else -> {}
        }
    }

    /**
     * The dialog is built from the sn and skuName current at the first call. Later calls only
     * attach the permission callback again and show it if it is not already showing.
     */
    private fun showQrCodeDialog() {
        if (snQrCodeDialog == null) {
            snQrCodeDialog = CarSnQrCodeDialog(this, carBean.sn, carBean.skuName)
            snQrCodeDialog?.setQrCodeView(screenShootView)
        }
        if (!snQrCodeDialog!!.isShowing) {
            snQrCodeDialog!!.setStoragePermissionCallback(this)
            snQrCodeDialog!!.show()
        }
    }

    /**
     * Three paths: a domestic master first checks for an open loss report, an overseas master
     * loads the device list, and a non-master goes straight to the shared device list with no
     * device list.
     */
    private fun startUnbindFlow() {
        if (carBean.isMaster) {
            if (AppEnvironment.IS_DOMESTIC) {
                checkLoseReportThenLoad()
            } else {
                requestDeviceList()
            }
        } else {
            AppNavigator.openSharedDeviceList(this, carBean, null, REQUEST_CODE_PERMISSION)
        }
    }

    /**
     * The overseas check repeats the branch in startUnbindFlow, so a direct call also skips the
     * loss-report lookup. Any status other than "SUCCESS" is shown as an error toast. With
     * "SUCCESS", true shows the loss-report dialog and false continues to the device list.
     */
    private fun checkLoseReportThenLoad() {
        if (AppEnvironment.IS_OVERSEAS) {
            requestDeviceList()
            return
        }
        showLoadingDialog()
        AppNavigator2.getInstance().checkSn(carBean.sn, object : BiCallback<Boolean, String> {
            override fun accept(enabled: Boolean, status: String?) {
                if (isFinishing) {
                    return
                }
                NiuLog.debug(LOG_TAG, "checkUncompletedLoseReport, $enabled , $status")
                dismissLoading()
                if ("SUCCESS" == status) {
                    if (enabled) {
                        dismissLoading()
                        showLoseReportDialog()
                    } else {
                        requestDeviceList()
                    }
                } else {
                    ToastEvents.showError(status)
                }
            }
        })
    }

    /**
     * The left button opens the shop, and no action is attached to the right button.
     */
    private fun showLoseReportDialog() {
        TwoButtonMsgDialog(this).apply {
            setTitleVisibility(View.GONE)
            setMessageText(R.string.C_224_L)
            setLeftText(R.string.E_268_C_12)
            setRightText(R.string.BT_02)
            setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(leftBtn: View) {
                    AppNavigator2.getInstance().openShop(applicationContext)
                }

                override fun onRightClick(rightBtn: View) {
                }

            })
        }.show()
    }

    /**
     * On success, updates the bean's GPS feature status and writes the cache only if setStatus
     * reports a change. It also updates the car stored in CarManager for this sn and posts an
     * SnMessage for this sn. On error, it sets the switch back to the opposite value.
     */
    private fun requestGpsSwitch(isOpen: Boolean) {
        EventTracker.trackGpsState(isOpen)
        showLoadingDialog()
        CarManageApi.setGpsSwitch(carBean.sn, isOpen, object : ResponseCallback<String>() {
            override fun onResult(result: ApiResult<String?>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                carBean.gpsSwitchFeatures?.let {
                    if (it.setStatus(isOpen)) {
                        CacheManager.updateCarInfo(carBean, false)
                    }
                    // Uses the same text mapping as the first setup in refreshCarInfoUi: open
                    // shows E2_1_Text_05 and closed shows E2_1_Text_04. It runs only when the bean
                    // has gpsSwitchFeatures.
                    gpsStatusText?.setText(if (isOpen) R.string.E2_1_Text_05 else R.string.E2_1_Text_04)
                }
                val storedCar = CarManager.getInstance().getCarBySn(carBean.sn)
                storedCar?.gpsSwitchFeatures?.setStatus(isOpen)
                val eventBus = EventBus.getDefault()
                eventBus.post(SnMessage(carBean.sn, 10))
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing || isFinishing) {
                    return
                }
                dismissLoading()
                gpsSwitch?.setCheckedImmediately(!isOpen)
                // Error code 1330 opens a dialog with the server's message whose right button
                // opens the OTA upgrade screen. Any other code only shows a toast.
                if (code == 1330) {
                    TwoButtonMsgDialog(this@GovaDeviceManagerMainActivity).apply {
                        setTitle(R.string.PN_110)
                        setMessage(msg)
                        setLeftText(R.string.BT_02)
                        setRightText(R.string.BT_01)
                        selectButton(false)
                        setOnButtonClickListener(OtaUpgradeDialogListener(this@GovaDeviceManagerMainActivity))
                    }.show()
                } else {
                    ToastEvents.showError(msg)
                }
            }
        })
    }

    /**
     * On success, the status text is hidden when opening and shown when closing, and a separate
     * tracking event is sent for each case. On error, the switch is set back to the opposite
     * value.
     */
    private fun requestRidePositionSwitch(isOpen: Boolean) {
        showLoadingDialog()
        CarManager.setMeetPermission(carBean.sn, isOpen, object : ResponseCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ridePositionStatusText?.visibility = if (isOpen) View.GONE else View.VISIBLE
                if (isOpen) {
                    EventTracker.trackAuthOpen()
                } else {
                    EventTracker.trackAuthClose()
                }
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastEvents.showError(msg)
                ridePositionSwitch?.setCheckedImmediately(!isOpen)
            }
        })
    }

    /**
     * Takes the first entry whose snId matches this car and copies its devicesArray. For example,
     * entries A(sn1,[d1,d2]) and B(sn2,[d3]) with sn1 give [d1,d2]. When nothing matches, or
     * devicesArray is null, an empty list is passed rather than null.
     */
    private fun requestDeviceList() {
        showLoadingDialog()
        CarManager.getUserDevices(object : ResponseCallback<List<MyDeviceBean?>>() {
            override fun onResult(result: ApiResult<List<MyDeviceBean?>>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val linkDeviceArray: MutableList<MyDeviceBean.Device?> = ArrayList()
                for (item in result.data ?: emptyList()) {
                    if (item?.snId == carBean.sn) {
                        item.devicesArray?.let {
                            linkDeviceArray.addAll(it)
                        }
                        break
                    }
                }
                AppNavigator.openSharedDeviceList(
                    this@GovaDeviceManagerMainActivity,
                    carBean,
                    linkDeviceArray,
                    REQUEST_CODE_PERMISSION
                )
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastEvents.showError(msg)
            }
        })
    }

    /**
     * Non-empty info is first copied into a new map and sent as device config. The OTA check
     * always runs, with null info when none was given. The red dot is shown only for a non-empty
     * hasNewList. A null body hides it, and an error leaves it as it was.
     */
    private fun requestOtaCheck(info: Map<String, String>?) {
        if (!info.isNullOrEmpty()) {
            val params = HashMap<String, Any>()
            params.putAll(info)
            CarManager.updateDeviceConfig(carBean.sn, params)
        }
        CarManager.checkOtaUpdate(carBean, info, object : ResponseCallback<OtaCheckHasNew>() {
            override fun onResult(result: ApiResult<OtaCheckHasNew?>) {
                if (isFinishing) {
                    return
                }
                showOtaRedDot(result.data?.hasNewList?.isNotEmpty() ?: false)
            }

            override fun onError(msg: String, code: Int) {}
        })
    }

    /**
     * On success, stores deadline and remaining time on carBean, then calls the subscriber
     * directly with a holder wrapping carBean itself. The sn therefore always matches, and the row
     * text is refreshed without an EventBus post.
     */
    private fun requestSmartServiceStatus() {
        ServiceApi.getSmartServiceStatus(carBean.sn, carBean.productType, object : ResponseCallback<SmartServiceStatusBean>() {
            override fun onResult(result: ApiResult<SmartServiceStatusBean>) {
                if (isFinishing) {
                    return
                }
                NiuLog.info(LOG_TAG, "requestCarSmartServiceStatus success")
                result.data?.let {
                    carBean.setSmartServiceDeadlineAndReamingTime(it.deadline, it.remainingTime)
                    onSmartServiceStatusRefreshEvent(CarManageHolder(carBean))
                }?:let {
                    NiuLog.warn(LOG_TAG, "requestCarSmartServiceStatus success, statusBean is null!!!")
                }
            }

            override fun onError(msg: String, code: Int) {
                NiuLog.warn(LOG_TAG, "requestCarSmartServiceStatus onError=$msg, status=$code")
            }
        })
    }

    /**
     * Only the timezoneCity field is shown, as a dash when empty. Errors leave the "-" that
     * refreshCarInfoUi put there.
     */
    private fun requestTimezone(sn: String) {
        CarManager.getTimezone(sn, object : ResponseCallback<SetTimezoneBean>() {
            override fun onResult(result: ApiResult<SetTimezoneBean?>) {
                if (isFinishing) {
                    return
                }
                result.data?.let {
                    binding.timeZoneBtn.setRightText(CommonUtils.emptyToDash(it.timezoneCity))
                }
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
            }
        })
    }

    /**
     * Requires an overseas build, master ownership and the car's own support flag, all three
     * together.
     */
    private fun isTimezoneSwitchSupported(): Boolean {
        return AppEnvironment.IS_OVERSEAS && carBean.isMaster && carBean.isSupportTimezoneSwitch
    }

    /**
     * Reuses the OTA row's right text view as the indicator. Showing it sets the round_red
     * drawable in its right position, and hiding only changes visibility.
     */
    private fun showOtaRedDot(isShow: Boolean) {
        if (!isShow) {
            CommonUtils.setVisibilityIfChanged(binding.otaUpgradeBtn.rightTextView, View.GONE)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.otaUpgradeBtn.rightTextView, View.VISIBLE)
            binding.otaUpgradeBtn.rightTextView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                CommonUtils.getDrawable(
                    application,
                    R.drawable.round_red
                ),
                null
            )
        }
    }

    /**
     * Runs on the main thread and ignores events for any other sn. The deadline is read with !!,
     * so it must be non-null after the copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmartServiceStatusRefreshEvent(event: CarManageHolder) {
        if (isFinishing) {
            return
        }
        NiuLog.info(LOG_TAG, "onSmartServiceStatusRefreshEvent, event.sn = ${event.carManageBean.sn}")
        if (event.carManageBean.sn == carBean.sn) {
            carBean.setSmartServiceDeadlineAndReamingTime(
                event.carManageBean.smartServiceDeadline,
                event.carManageBean.smartServiceRemainingTime
            )
            val deadline = carBean.smartServiceDeadline!!
            // An empty deadline, or a remaining time above -1, shows the formatted deadline text.
            // For example, deadline "d" with remaining time -1 falls to the else branch, which
            // shows PN_93 in red.
            if (deadline.isEmpty() || carBean.smartServiceRemainingTime > -1) {
                binding.smartServiceBtn.setRightText(String.format(
                    getString(R.string.Text_1698_L).toString(), CommonUtils.formatDeadLine(deadline)
                ))
            } else {
                binding.smartServiceBtn.setRightText(R.string.PN_93)
                binding.smartServiceBtn.setRightTextColorRes(R.color.color_ff2f23)
            }
        }
    }

    /**
     * carBean must be set from the cache before any row reads it. If there is no sn or no cached
     * car, the empty bean stays, the rows show dashes and clicks are ignored.
     */
    override fun initViews() {
        super.initViews()
        titleBarView?.background = null
        if (isStatusTranslucent()) {
            binding.rootContentView.setPadding(0, statusBarHeight, 0, 0)
        }
        val sn = intent.getStringExtra("sn") ?: ""
        val carManageBean = if (TextUtils.isEmpty(sn)) null else CarManager.getInstance().getCarBySn(sn)
        if (carManageBean != null) {
            carBean = carManageBean
        }
        binding.carNameBtn.rightTextView.maxLines = 1
        binding.carNameBtn.setRightText(carBean.deviceVisibleName)
        if (isSmartServiceSupported()) {
            binding.smartServiceBtn.visibility = View.VISIBLE
        }
        if (isTimezoneSwitchSupported()) {
            requestTimezone(carBean.sn)
        }
        // Only a master of a known car gets the title-bar QR icon and the rename click. Everyone
        // else has the name row's icon, the title icon and the QR stub hidden.
        if (carBean.isMaster && carBean.sn.isNotEmpty()) {
            setRightIcon(if (ThemeManager.getInstance().isLight) R.mipmap.qr_code_on_light else R.mipmap.qr_code_on_dark)
            binding.carNameBtn.setOnClickListener(this)
        } else {
            binding.carNameBtn.setRightIconVisible(false)
            setTitleBarRightIconVisibility(View.INVISIBLE)
            CommonUtils.setVisibilityIfChanged(binding.snQrcodeScreenShootViewStub, View.GONE)
        }
        binding.snValueBtn.setRightText(CommonUtils.emptyToDash(carBean.sn))
        binding.carFrameValueBtn.setRightText(CommonUtils.emptyToDash(carBean.frameNo))
        // Shared with the details callback, so everything that depends on ownership, product
        // family or region is built in refreshCarInfoUi, not here.
        refreshCarInfoUi()
        val isDark = ThemeManager.getInstance().isDark
        setDarkTheme(isDark)
        if (isDark) {
            val darkBgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            binding.rootContentView.setBackgroundColor(darkBgColor)
            binding.collectorResetBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.resetSettingBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.unbindBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            ViewColorHelper.applyTheme(binding.carInfoLayout)
            ViewColorHelper.applyTheme(binding.carPropLayout)
            ViewColorHelper.applyTheme(binding.carSettingsLayout)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(CommonUtils.getColor(this, R.color.i_white))
        } else {
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(CommonUtils.getColor(this, R.color.l_black))
        }
        EventTracker.trackDeviceManagerShow()
    }

    /**
     * Runs once from initViews and again when details arrive, so every step here must tolerate a
     * second pass. The GPS stub is guarded by gpsSwitch, and the OTA check and BLE reads simply
     * run again.
     */
    private fun refreshCarInfoUi() {
        binding.carTypeBtn.setRightText(carBean.skuName ?: "")
        binding.wifiConfigBtn.run {
            // Shown for Wi-Fi navigation without P2P, or whenever network configuration is
            // supported. For example, wifiNavi true with P2P true and confNetwork false hides the
            // row.
            val visible = (carBean.isSupportWifiNavi && !carBean.isSupP2PNavi) || carBean.isSupConfNetwork
            CommonUtils.setVisible(this, visible)
        }
        CommonUtils.setVisible(binding.otaUpgradeBtn, carBean.isMaster && DeviceType.isNctGovaFamily(carBean.productType))
        if (carBean.isMaster && carBean.sn.isNotEmpty()) {
            // How much device information goes into the OTA check depends on the BLE link. A
            // connection with the feature on sends the full info map. A V1 connection sends only
            // "ecu_bt_ver", or null if the read is empty. Anything else sends null.
            if (carBean.isSupportFota || DeviceType.isNctGovaFamily(carBean.productType)) {
                val isConnected = CarBleController.getInstance().isConnectedTo(carBean.sn)
                if (isConnected && CarBleController.getInstance().isBleFeatureOn) {
                    BleDeviceCommands.requestDeviceInfo(object: BiCallback<Map<String, String>, NiuBleException> {
                        override fun accept(info: Map<String, String>, error: NiuBleException?) {
                            requestOtaCheck(info)
                        }
                    }, carBean.productType)
                } else if (isConnected && CarBleController.getInstance().isBleV1) {
                    BleDeviceCommands.readEcuBtVersion(object : BiCallback<String, NiuBleException?> {
                        override fun accept(info: String, error: NiuBleException?) {
                            if (info.isNotEmpty()) {
                                val params = HashMap<String, String>()
                                params["ecu_bt_ver"] = info
                                requestOtaCheck(params)
                            } else {
                                requestOtaCheck(null)
                            }
                        }
                    })
                } else {
                    requestOtaCheck(null)
                }
            }
            binding.bindManagerBtn.setRightText(carBean.bindNum.toString())
        }
        // The GPS and timezone rows exist only for an overseas master. The settings block is made
        // visible when either row is visible.
        if (carBean.isMaster && AppEnvironment.IS_OVERSEAS) {
            val gpsFeatures = carBean.gpsSwitchFeatures
            NiuLog.info(LOG_TAG, "gpsFeature=$gpsFeatures")
            if (gpsFeatures != null && gpsFeatures.isSupport) {
                CommonUtils.setVisibilityIfChanged(binding.carSettingsLayout, View.VISIBLE)
                if (gpsSwitch == null) {
                    val menuView = binding.gpsSettingsViewStub.inflate()
                    val gpsMenuStatusTxt = menuView.findViewById<TextView>(R.id.gpsMenuStatusTxt)
                    val gpsMenuSwitchBtn = menuView.findViewById<SwitchButton>(R.id.gpsMenuSwitchBtn)
                    val gpsMenuDescTxt = menuView.findViewById<TextView>(R.id.gpsMenuDesc)
                    if (AppEnvironment.IS_OVERSEAS) {
                        val language = LanguageManager.getAppDefaultLanguage()
                        // Any app language whose code starts with "es" gets a 15sp description
                        // text.
                        if (language.startsWith("es")) {
                            gpsMenuDescTxt.textSize = 15f
                        }
                    }
                    if (ThemeManager.getInstance().isDark) {
                        val textColor = CommonUtils.getColor(this, R.color.dark_text_color)
                        val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
                        menuView.setBackgroundResource(R.drawable.rect_303133_r10)
                        gpsMenuDescTxt.setTextColor(textColor)
                        binding.gpsLine.setBackgroundColor(bgColor)
                    }
                    gpsMenuSwitchBtn.setOnClickListener(this)
                    binding.gpsSettingsBtnLayout.visibility = View.VISIBLE
                    // An off status starts the switch unchecked with E2_1_Text_04. Any other
                    // status starts it checked with E2_1_Text_05.
                    if (gpsFeatures.isStatusOff) {
                        gpsMenuSwitchBtn.setCheckedImmediately(false)
                        gpsMenuStatusTxt.setText(R.string.E2_1_Text_04)
                    } else {
                        gpsMenuSwitchBtn.setCheckedImmediately(true)
                        gpsMenuStatusTxt.setText(R.string.E2_1_Text_05)
                    }
                    gpsStatusText = gpsMenuStatusTxt
                    gpsSwitch = gpsMenuSwitchBtn
                }
            }
            if (isTimezoneSwitchSupported()) {
                CommonUtils.setVisibilityIfChanged(binding.timeZoneBtn, View.VISIBLE)
                // Reset to "-" on every pass. A later requestTimezone reply writes the city over
                // it.
                binding.timeZoneBtn.setRightText("-")
            }
            if (binding.timeZoneBtn.visibility == View.VISIBLE || binding.gpsSettingsBtnLayout.visibility == View.VISIBLE) {
                CommonUtils.setVisibilityIfChanged(binding.carSettingsLayout, View.VISIBLE)
            }
        }
        binding.motorNumberValueBtn.setRightText(CommonUtils.emptyToDash(carBean.engineNo))
        if(DeviceType.isNctGovaFamily(carBean.productType)) {
            binding.ecuVersionValueBtn.visibility = View.VISIBLE
            binding.gpsRefreshTimeValueBtn.visibility = View.VISIBLE
            binding.gsmRefreshTimeValueBtn.visibility = View.VISIBLE
            binding.gpsRefreshTimeValueBtn.setRightText(DateTimeUtils.formatDateOrDash(carBean.gpsTimestamp, "yyyy-MM-dd, HH:mm:ss"))
            binding.gsmRefreshTimeValueBtn.setRightText(DateTimeUtils.formatDateOrDash(carBean.infoTimestamp, "yyyy-MM-dd, HH:mm:ss"))
            // Joins the two versions with ", ", skipping empty parts. For example, "A" and "B"
            // give "A, B", only "B" gives "B", and neither gives the dash form of an empty string.
            val builder = java.lang.StringBuilder()
            if (!TextUtils.isEmpty(carBean.device_version)) {
                builder.append(carBean.device_version)
            }
            if (!TextUtils.isEmpty(carBean.soft_version)) {
                if (builder.isNotEmpty()) {
                    builder.append(", ")
                }
                builder.append(carBean.soft_version)
            }
            binding.ecuVersionValueBtn.setRightText(CommonUtils.emptyToDash(builder.toString()))
        } else {
            binding.ecuVersionValueBtn.visibility = View.GONE
            binding.gpsRefreshTimeValueBtn.visibility = View.GONE
            binding.gsmRefreshTimeValueBtn.visibility = View.GONE
        }
        binding.batterySpecValueBtn.setRightText(CommonUtils.emptyToDash(carBean.batteryInfo))
        // The battery row is hidden when there is no battery info, so its dash text is not seen.
        binding.batterySpecValueBtn.visibility = if (TextUtils.isEmpty(carBean.batteryInfo)) View.GONE else View.VISIBLE
        // ECU restart needs master ownership or the remote-start permission, plus device support.
        // Factory reset needs master ownership and device support.
        val show = carBean.isMaster || carBean.permission?.isRemoteStart == true
        binding.collectorResetBtn.visibility = if (show && carBean.isSupportRestartEcu) View.VISIBLE else View.GONE
        binding.resetSettingBtn.visibility = if (carBean.isMaster && carBean.isSupportResetFactorySetting) View.VISIBLE else View.GONE
    }

    /**
     * Sends the back action through the dispatcher, so registered back callbacks and the default
     * finish apply.
     */
    override fun onBackButtonClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Ignored on tablets and for a master car with no sn. In every other case, the QR dialog is
     * shown and the click is tracked.
     */
    override fun onRightActionClick(v: View?) {
        super.onRightActionClick(v)
        if (CommonUtils.isTablet()) {
            return
        }
        if (carBean.isMaster && carBean.sn.isEmpty()) {
            return
        }
        showQrCodeDialog()
        EventTracker.trackQrCodeClick()
    }
}
