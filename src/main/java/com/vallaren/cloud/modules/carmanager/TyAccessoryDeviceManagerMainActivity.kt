/*
 * Shows and manages one accessory device, chosen by the "belongSn" intent extra, as rows of
 * labelled values with actions for smart service, OTA upgrade, sensor check, serial copy, QR code
 * and unbinding. initViews resolves carManageBean from the cached car list and draws it.
 * loadInitialData then asks for fresh detail, status timestamps, an OTA check and, when
 * AppEnvironment.IS_LOG_ENABLED is set, smart-service status, and each callback repaints only its
 * own rows. Results from the launched screens return through onActivityResult. Smart-service
 * updates arrive both from its own request and over EventBus, which is registered in
 * setEventListener and unregistered in removeEventListener.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.databinding.CarManagerAccessoryTyMainActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi as TirePressureApi
import com.vallaren.cloud.modules.ota.bean.OtaCheckHasNew
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceStatusBean
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ClipboardUtils
import config.AppEnvironment
import config.ThemeManager
import event.CarManageHolder
import api.ApiResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 配件设备管理界面
 */
class TyAccessoryDeviceManagerMainActivity : CarManagerBaseActivity(), View.OnClickListener {
    /**
     * Inflated on first access, so getContentView and any binding use before it share one view
     * tree.
     */
    private val binding by lazy { CarManagerAccessoryTyMainActivityBinding.inflate(layoutInflater) }
    /**
     * Built lazily on the first QR request and then reused for the life of the screen.
     */
    private var qrCodeDialog: CarSnQrCodeDialog? = null
    /**
     * Starts as an empty bean and is replaced in initViews when the serial is found in the cache,
     * and again when the detail request returns. Every request and view refresh reads whatever
     * instance is current.
     */
    private var carManageBean: CarManageBean = CarManageBean()

    /* 获取设备基本信息 */
    override fun loadInitialData() {
        super.loadInitialData()
        if (isFinishing) return
        // With no serial, no request is made and the views keep what initViews drew. The status,
        // OTA and smart-service requests below start at once with the bean from initViews, not the
        // detailed one, so isMaster here is the cached value.
        if (carManageBean.getSn().isNotEmpty()) {
            CarManager.requestCarDetail(carManageBean.getSn(), true, object : ResponseCallback<CarManageBean>() {
                override fun onResult(result: ApiResult<CarManageBean>) {
                    if (isFinishing) return
                    NiuLog.info(TAG, "requestScooterDeviceDetails success")
                    result.data?.let { car ->
                        carManageBean = car
                        // Repaints every info row from the new bean, including the two timestamps
                        // that requestCarStatus may also have set.
                        refreshCarInfoViews()
                    }
                }

                override fun onError(msg: String, status: Int) {
                    NiuLog.warn(TAG, "requestScooterDeviceDetails onError=$msg, status=$status")
                }
            })
            if (AppEnvironment.IS_LOG_ENABLED) {
                requestSmartServiceStatus()
            }
            if (carManageBean.isMaster) {
                requestFirmwareVersion()
            }
            requestCarStatus()
        }
    }

    private fun requestCarStatus() {
        // Only the GPS and info refresh-time rows are written, and a null data payload leaves them
        // unchanged.
        CarManager.refreshCarStatus(carManageBean, object : ResponseCallback<StatusUpdatedBean>() {
            override fun onResult(result: ApiResult<StatusUpdatedBean>) {
                result.data?.let { statusUpdatedBean ->
                    binding.gpsRefreshTimeValueBtn.setRightText(
                        DateUtils.formatDateOrDash(
                            statusUpdatedBean.getGpsTimestamp(),
                            "yyyy-MM-dd, HH:mm:ss"
                        )
                    )
                    binding.gsmRefreshTimeValueBtn.setRightText(
                        DateUtils.formatDateOrDash(
                            statusUpdatedBean.getInfoTimestamp(),
                            "yyyy-MM-dd, HH:mm:ss"
                        )
                    )
                }
            }

            override fun onError(msg: String, status: Int) {
                NiuLog.warn(TAG, "getCarStatusData, fail, msg=$msg")
            }
        })
    }

    private fun requestFirmwareVersion() {
        CarManager.checkOtaUpdate(carManageBean,null, object : ResponseCallback<OtaCheckHasNew>() {
            override fun onError(msg: String, status: Int) {
                NiuLog.warn(TAG, "getFirmwareVersion onError=$msg, status=$status")
            }

            override fun onResult(otaCheckHasNew: ApiResult<OtaCheckHasNew>) {
                if (isFinishing) return
                NiuLog.info(TAG, "getFirmwareVersion success")
                // hasNew is true only when data is present and its list is non-empty. A null
                // payload, a null list or an empty list all give false and hide the dot.
                val hasNew = otaCheckHasNew.data?.let { it.getHasNewList()?.isNotEmpty() == true } ?: false
                updateOtaRedDot(hasNew)
            }
        })
    }

    private fun requestSmartServiceStatus() {
        TirePressureApi.getSmartServiceStatus(
            carManageBean.getSn(),
            carManageBean.productType,
            object : ResponseCallback<SmartServiceStatusBean>() {
                override fun onError(msg: String, status: Int) {
                    NiuLog.warn(TAG, "requestCarSmartServiceStatus onError=$msg, status=$status")
                }

                override fun onResult(responseBody: ApiResult<SmartServiceStatusBean>) {
                    if (isFinishing) return
                    NiuLog.info(TAG, "requestCarSmartServiceStatus success")
                    val statusBean: SmartServiceStatusBean? = responseBody.data
                    // A success without a body is logged and ignored, so the smart-service row
                    // keeps its previous text.
                    if (statusBean == null) {
                        NiuLog.warn(TAG, "requestCarSmartServiceStatus success, statusBean is null!!!")
                        return
                    }
                    carManageBean.setSmartServiceDeadlineAndReamingTime(statusBean.getDeadline(),statusBean.getRemainingTime())
                    // Calls the EventBus handler directly with a holder wrapping this same bean.
                    // The serial check there therefore always matches, and the values just stored
                    // are copied onto themselves before the row is drawn.
                    onSmartServiceStatusRefreshEvent(CarManageHolder(carManageBean))
                }
            })
    }

    private fun refreshCarInfoViews() {
        binding.carNameBtn.setRightText(CommonUtils.emptyToDash(carManageBean.getNctNickName()))
        // Builds "<sku name or dash> <label>: <name>", where only the SKU part goes through
        // emptyToDash.
        val display = CommonUtils.emptyToDash(carManageBean.getNctSkuName()) + " " + resources.getString(R.string.Text_1180_L) + ": " + carManageBean.getName()
        binding.carTypeBtn.setRightText(display)
        binding.snValueBtn.setRightText(CommonUtils.emptyToDash(carManageBean.getEid()))
        CommonUtils.setVisible(binding.otaUpgradeBtn, carManageBean.isMaster)
        if (carManageBean.isMaster) {
            // The sensor button is only ever made visible here, never hidden, so its hidden state
            // comes from the layout.
            CommonUtils.setVisibilityIfChanged(binding.verifySensorBtn, View.VISIBLE)
        }
        if(!AppEnvironment.IS_LOG_ENABLED){
            // The smart-service row is hidden only while the flag is off, which matches the gating
            // of its request and click.
            CommonUtils.setVisibilityIfChanged(binding.smartServiceBtn, View.GONE)
        }
        // Joins the two versions with ", " only when both exist. For example, "A" and "B" give "A,
        // B", only "B" gives "B", and neither gives an empty string that emptyToDash replaces.
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(carManageBean.device_version)) {
            sb.append(carManageBean.device_version)
        }
        if (!TextUtils.isEmpty(carManageBean.soft_version)) {
            if (sb.isNotEmpty()) {
                sb.append(", ")
            }
            sb.append(carManageBean.soft_version)
        }
        binding.ecuVersionValueBtn.setRightText(CommonUtils.emptyToDash(sb.toString()))

        // 设备刷新
        binding.gpsRefreshTimeValueBtn.setRightText(
            DateUtils.formatDateOrDash(
                carManageBean.getGpsTimestamp(), "yyyy-MM-dd, HH:mm:ss"
            )
        )
        // 通讯模块刷新
        binding.gsmRefreshTimeValueBtn.setRightText(
            DateUtils.formatDateOrDash(
                carManageBean.getInfoTimestamp(),
                "yyyy-MM-dd, HH:mm:ss"
            )
        )
    }

    override fun setEventListener() {
        super.setEventListener()
        // Registration must pair with the unregister in removeEventListener. Otherwise the bus
        // keeps a reference to a finished activity and keeps calling
        // onSmartServiceStatusRefreshEvent.
        EventBus.getDefault().register(this)
        binding.smartServiceBtn.setOnClickListener(this)
        binding.otaUpgradeBtn.setOnClickListener(this)
        binding.verifySensorBtn.setOnClickListener(this)
        // The serial row's listener is attached in initViews and only for master devices.
        binding.unbindBtn.setOnClickListener(this)
    }

    override fun removeEventListener() {
        super.removeEventListener()
        EventBus.getDefault().unregister(this)
        binding.smartServiceBtn.setOnClickListener(null)
        // The name and serial rows are cleared even though this method never sets them. Setting
        // null on a view with no listener is harmless.
        binding.carNameBtn.setOnClickListener(null)
        binding.otaUpgradeBtn.setOnClickListener(null)
        binding.verifySensorBtn.setOnClickListener(null)
        binding.snValueBtn.setOnClickListener(null)
        binding.unbindBtn.setOnClickListener(null)
    }

    override fun getContentView(): View? {
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.A_118_C_32)
    }

    override fun onPermissionGranted(requestCode: Int) {
        NiuLog.debug(TAG, "---onRequestPermissionSuccess---reqCode=$requestCode")
        super.onPermissionGranted(requestCode)
        // When this grant arrives while the QR dialog is open, the pending QR image save carries
        // on.
        if (requestCode == REQUEST_UNBIND) {
            qrCodeDialog?.run {
                if (isShowing) {
                    saveQrCode()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK)
            return

        if (REQUEST_UNBIND == requestCode) {
            // A successful unbind closes this screen before the null-data check, so that result
            // needs no extras.
            finish()
            return
        }
        if (data == null) return
        when (requestCode) {
            REQUEST_NAME -> data.getStringExtra("name")?.let {
                // An empty returned name leaves the current text in place.
                if (it.isNotEmpty()) {
                    binding.carNameBtn.setRightText(it)
                }
            }

            REQUEST_OTA -> {
                //更新自动升级开关状态
                val autoOtaUpdate = carManageBean.autoOtaUpdate
                autoOtaUpdate?.let {
                    // The bean is written back to the cache only when setStatus reports a change.
                    // Nothing happens when the bean has no autoOtaUpdate object.
                    if (it.setStatus(data.getBooleanExtra("isAutoOtaOpen", false))) {
                        CacheManager.updateCarInfo(carManageBean, false)
                    }
                }
                // A missing "hasNew" extra counts as false and hides the dot.
                updateOtaRedDot(data.getBooleanExtra("hasNew", false))
            }
        }
    }

    override fun initViews() {
        super.initViews()
        getTitleBarView()?.let { it.background = null }
        if (isStatusTranslucent()) {
            // With a translucent status bar, top padding equal to its height keeps the content
            // below it.
            binding.rootContentView.setPadding(0, getStatusBarHeight(), 0, 0)
        }
        val sn = intent.getStringExtra("belongSn") ?: ""
        NiuLog.debug(TAG, "initViews  sn=$sn")
        var car: CarManageBean? = null
        // An empty or missing extra skips the lookup. A lookup that finds nothing also keeps the
        // empty default bean.
        if (!TextUtils.isEmpty(sn)) {
            car = CarManager.getInstance().getCarBySn(sn)
        }
        if (car != null) {
            carManageBean = car
        }
        if (carManageBean.isMaster) {
            setTitleBarRightIcon(R.mipmap.qr_code_on_dark)
            binding.snValueBtn.setOnClickListener(this)
        } else {
            // INVISIBLE keeps the icon's space in the title bar, while the unbind button is fully
            // removed with GONE for non-master devices.
            setTitleBarRightIconVisibility(View.INVISIBLE)
            CommonUtils.setVisibilityIfChanged(binding.unbindBtn, View.GONE)
        }
        refreshCarInfoViews()

        // Dark styling is applied once at creation, so a theme change while the screen is open is
        // not picked up here.
        if (ThemeManager.getInstance().isDark) {
            val darkBg = CommonUtils.getColor(this, R.color.app_bg_dark)
            binding.rootContentView.setBackgroundColor(darkBg)
            binding.carManagerBg.setBackgroundColor(darkBg)
            binding.unbindBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            ViewColorHelper.applyTheme(binding.carInfoLayout)
            ViewColorHelper.applyTheme(binding.carSettingsLayout)
            ViewColorHelper.applyTheme(binding.carPropLayout)
        }
        EventTracker.trackDeviceManagerShow()
    }

    override fun onBackClick(view: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onRightIconClick(view: View?) {
        super.onRightIconClick(view)
        if (CommonUtils.isTablet()) return
        // Only master devices need a serial before the QR dialog opens. Non-master devices reach
        // showQrCodeDialog whatever their serial, although their icon is invisible.
        if (carManageBean.isMaster) {
            if (carManageBean.getSn().isEmpty()) return
        }
        showQrCodeDialog()
        EventTracker.trackQrCodeClick()
    }

    private fun showQrCodeDialog() {
        // The ViewStub can be inflated only once, and a second inflate throws. Creating the dialog
        // and the screenshot view together under this null check keeps that to one inflate. The
        // dialog keeps the EID, SKU text and product type from the moment it is first built.
        if (qrCodeDialog == null) {
            val sb = StringBuilder()
            sb.append(resources.getString(R.string.Text_1182_L)).append(" ")
                .append(carManageBean.getNctSkuName())
            qrCodeDialog = CarSnQrCodeDialog(
                this, carManageBean.getEid(), sb.toString(),
                carManageBean.getNctProductType()
            )
            // 截图使用的view
            val snQrcodeScreenShootView = binding.snQrcodeScreenShootViewStub.inflate()
                .apply { visibility = View.INVISIBLE }
            val screentShootView = snQrcodeScreenShootView.findViewById<View>(R.id.screentShootView)
            qrCodeDialog!!.setQrCodeView(screentShootView)
        }
        // A second tap while the dialog is open does nothing.
        if (qrCodeDialog!!.isShowing) return
        qrCodeDialog!!.setStoragePermissionCallback(this)
        qrCodeDialog!!.show()
    }

    override fun onClick(v: View?) {
        // Tablets and beans without a serial ignore every click below, including copy and unbind.
        if (v == null || CommonUtils.isTablet()) return
        if (carManageBean.getSn().isEmpty()) return
        when (v.id) {
            R.id.smartServiceBtn -> {
                if (AppEnvironment.IS_LOG_ENABLED) {
                    AppNavigator.openSmartService(applicationContext, carManageBean.getSn())
                }
            }

            R.id.otaUpgradeBtn -> {
                EventTracker.trackOtaUpdateClick()
                // The OTA screen's result comes back under REQUEST_OTA and updates the
                // auto-upgrade flag and the red dot.
                AppNavigator.openOtaUpgrade(this, carManageBean, REQUEST_OTA)
            }

            R.id.verifySensorBtn -> {
                CarVerifySensorActivity.start(
                    applicationContext,
                    carManageBean.getEid(),
                    carManageBean.getSn(),
                    false
                )
            }

            R.id.snValueBtn -> {
                ClipboardUtils.copyToClipboard(carManageBean.getEid(), applicationContext)
                showNotifyMessage(getString(R.string.E2_1_Text_01))
            }

            R.id.unbindBtn -> {
                EventTracker.trackUnbindClick()
                // Launched for a result, so a successful unbind closes this screen in
                // onActivityResult.
                TyUnbindNotesActivity.startUnbindForResult(
                    this,
                    carManageBean.isMaster,
                    carManageBean.getSn(),
                    carManageBean.getEid(),
                    carManageBean.getSkuName() ?: "",
                    REQUEST_UNBIND
                )
            }
        }
    }

    private fun updateOtaRedDot(hasNew: Boolean) {
        if (!hasNew) {
            // With no update, the whole right text view is hidden rather than just its drawable.
            CommonUtils.setVisibilityIfChanged(binding.otaUpgradeBtn.getRightTextView(), View.GONE)
        } else {
            // 显示右上角圆点
            CommonUtils.setVisibilityIfChanged(binding.otaUpgradeBtn.getRightTextView(), View.VISIBLE)
            // The red dot is drawn as the end compound drawable of the right text view.
            binding.otaUpgradeBtn.getRightTextView()
                .setCompoundDrawablesWithIntrinsicBounds(
                    null, null, CommonUtils.getDrawable(application, R.drawable.round_red), null
                )
        }
    }

    /**
     * smartService的状态回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmartServiceStatusRefreshEvent(event: CarManageHolder) {
        // Events for other devices are ignored because of the serial comparison below.
        if (isFinishing) return
        NiuLog.info(TAG, "onSmartServiceStatusRefreshEvent, event.sn = " + event.carManageBean.getSn())
        if (event.carManageBean.getSn() == carManageBean.getSn()) {
            carManageBean.setSmartServiceDeadlineAndReamingTime(event.carManageBean.getSmartServiceDeadline(),event.carManageBean.getSmartServiceRemainingTime())
            val dateStr = carManageBean.getSmartServiceDeadline()
            // The deadline text is shown when there is no deadline or the remaining time is above
            // -1. For example, remaining 0 shows the deadline, while remaining -1 with a non-empty
            // deadline takes the red branch. The red text colour is never reset in the first
            // branch.
            if (dateStr.isEmpty() || carManageBean.getSmartServiceRemainingTime() > -1) {
                binding.smartServiceBtn.setRightText(
                    String.format(
                        getString(R.string.Text_1698_L),
                        CommonUtils.formatDeadLine(dateStr)
                    )
                )
            } else {
                binding.smartServiceBtn.setRightText(R.string.PN_93)
                binding.smartServiceBtn.setRightTextColorRes(R.color.color_ff2f23)
            }
        }
    }

    /**
     * The request codes tell apart the results coming back in onActivityResult. REQUEST_UNBIND is
     * also the permission code that triggers the QR image save.
     */
    companion object {
        private const val TAG = "TyAccessoryDeviceManagerMainActivityTag"
        private const val REQUEST_NAME = 1
        private const val REQUEST_UNBIND = 4
        private const val REQUEST_OTA = 6
    }
}
