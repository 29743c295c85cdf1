/*
 * Shows the management screen for a smart battery device: its name, serial, SKU, firmware
 * versions, GPS and GSM refresh times and warranty, plus actions to rename, copy the serial, open
 * the warranty page and unbind. initView fills the rows from the CarManageBean that CarManager
 * caches for the "sn" intent extra. loadData then requests missing device details, battery details
 * and the latest status, and each callback rewrites only its own rows. Unbinding starts from a
 * confirm dialog, and unbindCar also runs whenever verificationListener receives onCodeCleared
 * while it is registered between bindListeners and unbindListeners.
 */
package com.vallaren.cloud.modules.battery

import com.vallaren.cloud.utils.http.HttpCallback
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.verification.VerifyCodeManager
import com.vallaren.cloud.databinding.BatteryManagerMainSmartActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi as TirePressureApi
import com.vallaren.cloud.modules.battery.bean.BatteryDetails
import com.vallaren.cloud.modules.carmanager.UpdateDeviceNameActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ClipboardUtils
import config.AppEnvironment
import config.ThemeManager
import api.ApiResult
import toast.ToastUtils

class SmartBatteryManagerMainActivity : BaseActivityNew(), View.OnClickListener {
    companion object {
        private const val TAG = "SmartBatteryManagerMainActivityTag"
        /**
         * Matched in onActivityResult so that only the result of the rename screen updates the
         * name row.
         */
        private const val REQUEST_CODE_RENAME: Int = 1
    }

    /**
     * Lazy, so the views are inflated on first access, which createContentView makes after
     * beforeContentViewCreated. Every later access reuses the same views.
     */
    private val binding by lazy {
        BatteryManagerMainSmartActivityBinding.inflate(layoutInflater)
    }
    /**
     * Starts as an empty bean and is replaced in initView by the cached car, and later by the
     * detail response. When no car is found, the empty serial makes loadData skip its requests and
     * onClick ignore taps.
     */
    private var carInfo: CarManageBean = CarManageBean()
    /**
     * Stays null until getBatteryDetail succeeds. While it is null, refreshWarrantyInfo hides the
     * whole after-sale section.
     */
    private var batteryDetails: BatteryDetails? = null

    /**
     * Added to VerifyCodeManager in bindListeners and removed in unbindListeners. When the manager
     * reports the code cleared, it sends the unbind request, and unbindCar reports the outcome
     * back through notifyBusinessFinish.
     */
    private val verificationListener: VerifyCodeManager.VerifyCodeCallBack =
        object : VerifyCodeManager.VerifyCodeCallBack {
            override fun onCodeCleared() {
                unbindCar()
            }
        }

    /**
     * 检查是否有失窃剩余，并执行解绑操作
     */
    private fun checkLoseReportBeforeUnbind() {
        // Overseas builds skip the lose-report check and open the unbind page straight away.
        if (AppEnvironment.IS_OVERSEAS) {
            IntentUtils.openUnbindPage(applicationContext, "unbind")
            return
        }
        showLoadingDialog()
        // The callback returns a flag and a result code. The flag is acted on only when the code
        // is "SUCCESS"; any other code is shown to the user as a toast.
        AppNavigator2.getInstance().checkSn(carInfo.sn, object : BiCallback<Boolean, String> {
            override fun accept(hasLoseReport: Boolean, code: String) {
                // The activity may have closed while the request was in flight, so dialogs and
                // navigation are skipped in that case.
                if (isFinishing) {
                    return
                }
                NiuLog.debug(
                    TAG,
                    "checkUncompletedLoseReport, " + hasLoseReport + " , "
                            + code
                )
                dismissLoading()
                if ("SUCCESS" == code) {
                    if (hasLoseReport) {
                        showLoseReportDialog()
                    } else {
                        IntentUtils.openUnbindPage(
                            applicationContext,
                            "unbind"
                        )
                    }
                } else {
                    ToastUtils.show(code)
                }
            }
        })
    }

    /**
     * 执行解绑操作
     */
    private fun unbindCar() {
        // The role sent with the serial and user id is 2 for the master user and 1 for everyone
        // else.
        val role =
            if (carInfo.isMaster) 2 else 1
        CarManager.unbindSn(
            carInfo.sn,
            role,
            LoginStore.getInstance().uid,
            object : HttpCallback<String?>() {
                override fun onError(
                    errorMsg: String,
                    status: Int
                ) {
                    if (isFinishing) {
                        return
                    }
                    // Tells the verification flow that the unbind failed, then shows the server
                    // message. The screen stays open so the user can retry.
                    VerifyCodeManager.getInstance().notifyBusinessFinish(false)
                    ToastUtils.show(errorMsg)
                }

                override fun onResult(r: ApiResult<String?>) {
                    if (isFinishing) {
                        return
                    }
                    // A null SKU or serial is tracked as an empty string, so the event is always
                    // sent.
                    val skuValue = carInfo.skuName ?: ""
                    EventTracker.trackCarUnbind(skuValue, carInfo.sn ?: "")
                    VerifyCodeManager.getInstance().notifyBusinessFinish(true)
                    // 车辆已解绑, 需要通知CarManager
                    CarManager.getInstance().onDeviceOwnerChange(applicationContext,
                        carInfo,
                        11
                    )
                    // The screen closes only after a successful unbind and after CarManager has
                    // been told about the owner change.
                    finish()
                }
            })
    }

    /**
     * Refreshes only the GPS and GSM time rows from the latest status. On failure it only logs, so
     * the rows keep the values written by initView or by the detail response.
     */
    private fun loadCarStatus() {
        CarManager.refreshCarStatus(carInfo, object : ResponseCallback<StatusUpdatedBean?>() {
            override fun onError(errorMsg: String, status: Int) {
                NiuLog.warn(TAG, "getCarStatusData, fail, msg=" + errorMsg)
            }

            override fun onResult(r: ApiResult<StatusUpdatedBean?>) {
                val carStatus = r.data
                if (carStatus != null) {
                    binding.gpsRefreshTimeValueBtn.setRightText(
                        DateTimeUtils.formatDateOrDash(
                            carStatus.gpsTimestamp,
                            "yyyy-MM-dd, HH:mm:ss"
                        )
                    )
                    binding.gsmRefreshTimeValueBtn.setRightText(
                        DateTimeUtils.formatDateOrDash(
                            carStatus.infoTimestamp,
                            "yyyy-MM-dd, HH:mm:ss"
                        )
                    )
                }
            }
        })
    }

    /**
     * 确认解绑对话框
     */
    private fun showUnbindConfirmDialog() {
        // The left button confirms the unbind. The right button has no action here.
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitle(R.string.E2_2_Title_01_24)
        dialog.setMessageText(R.string.E_109_L)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View) {
                // A master user goes through the lose-report check (or, overseas, straight to the
                // unbind page). Any other user sends the unbind request immediately.
                if (carInfo.isMaster) {
                    checkLoseReportBeforeUnbind()
                } else {
                    unbindCar()
                }
                EventTracker.trackUnbindDialogChooseUnbind()
            }

            override fun onRightClick(view: View) {
            }
        })
        dialog.show()
    }

    /**
     * 刷新质保信息
     */
    private fun refreshWarrantyInfo() {
        // A local copy lets the null check smart-cast the mutable field.
        val details = batteryDetails
        if (details == null) {
            CommonUtils.setVisibilityIfChanged(binding.afterSaleLayout, View.GONE)
            return
        }
        // Once battery details exist, the SKU row shows bmsSku instead of the skuName written
        // earlier.
        binding.carTypeBtn.setRightText(CommonUtils.emptyToDash(details.bmsSku))
        if (details.warrantyStartTime == 0L) {
            // 没有出库信息, 不显示质保信息
            CommonUtils.setVisibilityIfChanged(binding.afterSaleLayout, View.GONE)
            return
        }
        // From here the warranty branches are checked in order. A non-zero extendWarrantyDeadline
        // wins even when isCanBuyExtendWarranty is also true: the cover row then shows that
        // deadline, not the purchase prompt.
        CommonUtils.setVisibilityIfChanged(binding.afterSaleLayout, View.VISIBLE)

        binding.warrantyDeadLineValueBtn.setRightText(
            DateTimeUtils.formatTime(
                details.warrantyStartTime,
                "yyyy-MM-dd"
            )
        )
        if (details.extendWarrantyDeadline != 0L) {
            // 已购买延保
            CommonUtils.setVisibilityIfChanged(binding.warrantyCoverBtn, View.VISIBLE)
            binding.warrantyDeadLineValueBtn.setRightText(R.string.Text_1753_L)
            binding.warrantyCoverBtn.setLeftText(R.string.E_282_C_20)
            binding.warrantyCoverBtn.setRightText(
                DateTimeUtils.formatTime(
                    details.extendWarrantyDeadline, "yyyy-MM-dd"
                )
            )
        } else if (details.isCanBuyExtendWarranty) {
            // 可以购买延保
            CommonUtils.setVisibilityIfChanged(binding.warrantyCoverBtn, View.VISIBLE)
            binding.warrantyDeadLineValueBtn.setRightText(R.string.Text_1753_L)
            // In this branch the cover row becomes a purchase prompt, and tapping it opens the
            // warranty page through onClick.
            binding.warrantyCoverBtn.setRightText(R.string.PN_147)
            binding.warrantyCoverBtn.setLeftText(R.string.BT_35)
        } else {
            // 无延保信息
            binding.warrantyDeadLineValueBtn.setRightText(R.string.Text_1753_L)
            // With no extended warranty and no option to buy one, the cover row is hidden.
            CommonUtils.setVisibilityIfChanged(binding.warrantyCoverBtn, View.GONE)
        }
    }

    /**
     * 失窃模式剩余数量大于0时要显示具体的弹窗
     */
    private fun showLoseReportDialog() {
        // Shown when checkSn reports an existing lose report. The left button opens the shop and
        // the right button has no action.
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitleVisibility(View.GONE)
        dialog.setMessageText(R.string.C_224_L)
        dialog.setLeftText(R.string.E_268_C_12)
        dialog.setRightText(R.string.BT_02)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View) {
                AppNavigator2.getInstance().openShop(applicationContext)
            }

            override fun onRightClick(view: View) {
            }
        })
        dialog.show()
    }

    /**
     * Does nothing when the serial is empty. Otherwise the detail request runs only if the cached
     * bean lacks details, while battery details and status are requested every time. All three run
     * at once, and their callbacks may finish in any order.
     */
    override fun loadData() {
        super.loadData()
        if (isFinishing) {
            return
        }
        if (carInfo.sn.isNotEmpty()) {
            if (!carInfo.hasDetails()) {
                showLoadingDialog()
                CarManager.requestCarDetail(
                    carInfo.sn,
                    true,
                    object : ResponseCallback<CarManageBean?>() {
                        override fun onResult(r: ApiResult<CarManageBean?>) {
                            if (isFinishing) {
                                return
                            }
                            dismissLoading()
                            NiuLog.info(TAG, "requestScooterDeviceDetails success")
                            // A null body leaves carInfo and the rows unchanged; the loader has
                            // already been dismissed.
                            val data = r.data ?: return
                            // Replacing carInfo means rename, copy and unbind all use the fresh
                            // bean from here on.
                            carInfo = data;
                            // Both this callback and refreshWarrantyInfo write the SKU row. If the
                            // battery details arrive first, this line replaces bmsSku with
                            // skuName, so the value shown depends on which response arrives last.
                            binding.carTypeBtn.setRightText(
                                CommonUtils.emptyToDash(carInfo.skuName)
                            )
                            binding.gpsRefreshTimeValueBtn.setRightText(
                                DateTimeUtils.formatDateOrDash(
                                    carInfo.gpsTimestamp,
                                    "yyyy-MM-dd, HH:mm:ss"
                                )
                            )
                            binding.gsmRefreshTimeValueBtn.setRightText(
                                DateTimeUtils.formatDateOrDash(
                                    carInfo.infoTimestamp,
                                    "yyyy-MM-dd, HH:mm:ss"
                                )
                            )
                            binding.bccuVersionValueBtn.setRightText(
                                CommonUtils.emptyToDash(carInfo.soft_version)
                            )
                            binding.bmsVerisonValueBtn.setRightText(
                                CommonUtils.emptyToDash(carInfo.getBMS_firmware_ver())
                            )
                        }

                        // On failure the loader is closed and the message shown. The rows keep the
                        // cached values written in initView.
                        override fun onError(errorMsg: String, status: Int) {
                            NiuLog.warn(
                                TAG,
                                "requestScooterDeviceDetails onError=$errorMsg, status=$status"
                            )
                            dismissLoading()
                            ToastUtils.show(errorMsg)
                        }
                    })
            }
            TirePressureApi.getBatteryDetail(
                carInfo.sn,
                object : ResponseCallback<BatteryDetails?>() {
                    override fun onError(
                        errorMsg: String,
                        status: Int
                    ) {
                        NiuLog.warn(
                            TAG,
                            "getBatteryDetails onError=" + errorMsg + ", status=" + status,
                        )
                    }

                    // Only a non-null body replaces the stored details. On error the warranty
                    // section keeps its last state.
                    override fun onResult(r: ApiResult<BatteryDetails?>) {
                        NiuLog.info(TAG, "getBatteryDetails success")
                        if (isFinishing) {
                            return
                        }
                        val data = r.data ?: return
                        batteryDetails = data
                        refreshWarrantyInfo()
                    }
                })

            loadCarStatus()
        }
    }

    /**
     * The name row's listener is set in initView rather than here. The VerifyCodeManager callback
     * added here is paired with removeCallBack in unbindListeners.
     */
    override fun bindListeners() {
        super.bindListeners()
        binding.warrantyCoverBtn.setOnClickListener(this)
        binding.carIdBtn.setOnClickListener(this)
        binding.bmsIdValueBtn.setOnClickListener(this)
        binding.unbindBtn.setOnClickListener(this)
        VerifyCodeManager.getInstance().addCallBack(verificationListener)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.carNameBtn.setOnClickListener(null)
        binding.warrantyCoverBtn.setOnClickListener(null)
        binding.carIdBtn.setOnClickListener(null)
        binding.unbindBtn.setOnClickListener(null)
        VerifyCodeManager.getInstance().removeCallBack(verificationListener)
    }

    override fun createContentView(): View {
        // Must run before binding.root is read, because that read triggers the lazy inflation.
        beforeContentViewCreated()
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.E_98_C_24)
    }

    /**
     * Acts only on a RESULT_OK rename result that carries an intent. A missing or empty "name"
     * extra leaves the row unchanged.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK && intent != null) {
            if (requestCode == REQUEST_CODE_RENAME) {
                val newValue = intent.getStringExtra("name") ?: ""
                if (newValue.isNotEmpty()) {
                    binding.carNameBtn.setRightText(newValue)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // Taps are ignored on tablets and when no serial is known, for example when initView found
        // no cached car for the "sn" extra.
        if (view == null || CommonUtils.isTablet() || carInfo.sn.isEmpty()) {
            return
        }
        when (view.getId()) {
            R.id.carIdBtn -> {
                IntentUtils.openCarIdDetail(this, carInfo)
                return
            }

            R.id.carNameBtn -> {
                UpdateDeviceNameActivity.startRenameForResult(
                    this,
                    carInfo.sn,
                    carInfo.name,
                    REQUEST_CODE_RENAME
                )
                return
            }

            R.id.unbindBtn -> {
                showUnbindConfirmDialog()
                EventTracker.trackUnbindClick()
                return
            }

            R.id.warrantyCoverBtn -> {
                IntentUtils.openWarrantyPage(applicationContext)
                return
            }

            R.id.bmsIdValueBtn -> {
                // Copies the serial, which is the same value the ID row displays.
                ClipboardUtils.copyToClipboard(
                    carInfo.sn,
                    applicationContext
                )
                ToastUtils.show(R.string.E2_1_Text_01)
            }
        }
    }

    override fun initView() {
        super.initView()
        // Clears the base content background and, with a translucent status bar, pads the root
        // below it.
        getContentBackgroundView()?.setBackground(null)
        if (isStatusTranslucent()) {
            binding.rootContentView.setPadding(0, getStatusBarHeight(), 0, 0)
        }
        // A missing or empty extra skips the lookup and keeps the empty default bean. A serial
        // unknown to CarManager does the same.
        val sn = intent.getStringExtra("sn") ?: ""
        val bean: CarManageBean? =
            if (!TextUtils.isEmpty(sn)) CarManager.getInstance().getCarBySn(sn) else null
        if (bean != null) {
            carInfo = bean
        }
        // Limits the name to one line so long names do not grow the row.
        binding.carNameBtn.getRightTextView().maxLines = 1
        binding.carNameBtn.setRightText(carInfo.deviceVisibleName)
        binding.carNameBtn.setOnClickListener(this)
        binding.bmsIdValueBtn.setRightText(CommonUtils.emptyToDash(carInfo.sn))
        binding.carTypeBtn.setRightText(CommonUtils.emptyToDash(carInfo.skuName))

        binding.gpsRefreshTimeValueBtn.setRightText(
            DateTimeUtils.formatDateOrDash(carInfo.gpsTimestamp, "yyyy-MM-dd, HH:mm:ss")
        )
        binding.gsmRefreshTimeValueBtn.setRightText(
            DateTimeUtils.formatDateOrDash(carInfo.infoTimestamp, "yyyy-MM-dd, HH:mm:ss")
        )
        binding.bccuVersionValueBtn.setRightText(
            CommonUtils.emptyToDash(carInfo.soft_version)
        )
        binding.bmsVerisonValueBtn.setRightText(
            CommonUtils.emptyToDash(carInfo.getBMS_firmware_ver())
        )

        // Unless getBatteryDetail has already succeeded, batteryDetails is null here, so the
        // after-sale section starts hidden.
        refreshWarrantyInfo()
        // 更新夜间模式视图
        if (ThemeManager.getInstance().isDark()) {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            binding.rootContentView.setBackgroundColor(bgColor)
            // background
            binding.carManagerBg.setBackgroundColor(bgColor)
            // unbind button
            binding.unbindBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            ViewColorHelper.applyTheme(binding.carInfoLayout)
            ViewColorHelper.applyTheme(binding.afterSaleLayout)
            ViewColorHelper.applyTheme(binding.permissionLayout)
            ViewColorHelper.applyTheme(binding.carPropLayout)
        }
        EventTracker.trackDeviceManagerShow()
    }

    override fun onBackClick(v: View) {
        // Routes the toolbar back click through the dispatcher, so registered back callbacks
        // handle it like the system back button.
        onBackPressedDispatcher.onBackPressed()
    }
}
