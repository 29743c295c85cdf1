/*
 * Shows and manages one non-smart battery, identified by the `bmsId` taken from the launching
 * intent. `loadData` fetches `BatteryDetails` from the server and `updateDetailsView` renders
 * them. `isMasterCar` comes from the car named by the intent's `belongSn` and decides whether the
 * id copy row, rename row and unbind row are enabled. Unbinding runs from the confirm dialog to
 * `requestUnbind`; it either calls `unbindBattery` directly with an empty code or goes through the
 * verify code screen, whose code comes back through `carListener`. Changing the owning car runs
 * from the picker to `changeBelongCar`, and renaming returns through `onActivityResult`.
 */
package com.vallaren.cloud.modules.battery

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.verification.VerifyCodeManager
import com.vallaren.cloud.databinding.BatteryManagerMainNormalActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.dialog.multiple.MultipleItemDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.battery.bean.BatteryDetails
import com.vallaren.cloud.modules.carmanager.UpdateDeviceNameActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ClipboardUtils
import config.AppEnvironment
import config.ThemeManager
import api.ApiResult
import toast.ToastUtils

/**
 * A single `onClick` handles every row that registers this activity as its listener, dispatching
 * on the view id.
 */
class NormalBatteryManagerMainActivity : BaseActivityNew(), View.OnClickListener {

    companion object {
        private const val TAG = "NormalBatteryManagerMainActivityTag"
        private const val REQUEST_EDIT_NAME = 1
    }

    /**
     * The binding is inflated on its first access through `getBinding`, and every later access
     * reuses the same instance.
     */
    private val bindingLazy = lazy {
        inflateBinding(this@NormalBatteryManagerMainActivity)
    }

    /**
     * This stays null until a `loadData` request succeeds with data. While it is null, `onClick`
     * ignores every tap.
     */
    private var batteryDetails: BatteryDetails? = null
    private var bmsId: String = ""
    /**
     * This is true only when `CarManager` knows the owning car and marks it as master. It is set
     * once in `initView`.
     */
    private var isMasterCar = false

    private val getBinding: BatteryManagerMainNormalActivityBinding by bindingLazy

    /**
     * Receives the code entered on the verification screen and starts the unbind request with it.
     * It is registered in `addListeners` and removed in `removeListeners`.
     */
    private var carListener = object : VerifyCodeManager.VerifyCodeCallBack {

        override fun onCodeInput(code: String) {
            unbindBattery(code)
        }
    }

    private fun inflateBinding(activity: NormalBatteryManagerMainActivity): BatteryManagerMainNormalActivityBinding {
        return BatteryManagerMainNormalActivityBinding.inflate(activity.layoutInflater)
    }

    /**
     * 修改车辆
     */
    fun changeBelongCar(belongSn: String, belongSku: String, belongName: String) {
        // The callbacks capture this local copy. A later reload that replaces `batteryDetails`
        // therefore does not receive these updates.
        val tempBatteryDetails = batteryDetails
        if (tempBatteryDetails != null) {
            showLoadingDialog(getString(R.string.C4_8_Text_01), true)
            // The label is updated before the request finishes: the name if it is non-empty,
            // otherwise the SKU. `onError` restores it from the old owner fields, which are
            // overwritten only in `onResult`.
            getBinding.belongToCarBtn.setRightText(if (TextUtils.isEmpty(belongName)) belongSku else belongName)
            // Sends the current nickname unchanged together with the new owner serial and the
            // action `"change"`.
            ServiceApi.updateBatteryBelong(tempBatteryDetails.bmsId,
                    belongSn,
                    tempBatteryDetails.nickName,
                    "change",
                    object : HttpCallback<String>() {
                        override fun onError(msg: String, status: Int) {
                            if (isFinishing) {
                                return
                            }
                            dismissLoading()
                            ToastUtils.showFailToast(getString(R.string.E_163_L))
                            getBinding.belongToCarBtn.setRightText(if (TextUtils.isEmpty(tempBatteryDetails.belongName)) tempBatteryDetails.belongSku else tempBatteryDetails.belongName)
                        }

                        override fun onResult(result: ApiResult<String>) {
                            if (isFinishing) {
                                return
                            }
                            dismissLoading()
                            ToastUtils.showSuccessToast(getString(R.string.E_162_L))
                            tempBatteryDetails.belongSn = belongSn
                            tempBatteryDetails.belongSku = belongSku
                            tempBatteryDetails.belongName = belongName
                            // Reports the change to `CarManager` with an empty `CarManageBean` and
                            // code 102. `unbindBattery` uses 101 with the serial filled in.
                            CarManager.getInstance().onDeviceOwnerChange(applicationContext, CarManageBean()
                                    , 102)
                        }
                    })
        }
    }

    override fun loadData() {
        super.loadData()
        if (isFinishing) {
            return
        }
        val tempBmsId = bmsId
        // With an empty `bmsId` no request is made and no loading dialog is shown, so
        // `batteryDetails` stays null. `bmsId` is filled from the intent in `initView`.
        if (tempBmsId.isNotEmpty()) {
            showLoadingDialog()
            ServiceApi.getBatteryDetail(tempBmsId, object :
                    HttpCallback<BatteryDetails?>() {
                // The server message is shown as a toast, and any previously loaded details are
                // kept.
                override fun onError(msg: String, status: Int) {
                    NiuLog.warn(TAG, "getBatteryDetails onError=$msg, status=$status")
                    dismissLoading()
                    ToastUtils.showToast(msg)
                }

                override fun onResult(result: ApiResult<BatteryDetails?>) {
                    NiuLog.info(TAG, "getBatteryDetails success")
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    // A successful response with null data leaves both the old details and the
                    // view unchanged.
                    if (result.getData() != null) {
                        batteryDetails = result.getData()
                        updateDetailsView()
                    }
                }
            })
        }
    }

    /**
     * `mobileCode` is empty on the overseas path. Either outcome is reported through
     * `notifyBusinessFinish`, so the verification flow learns whether the unbind succeeded.
     */
    private fun unbindBattery(mobileCode: String) {
        ServiceApi.unbindBattery(bmsId, mobileCode, object :
                HttpCallback<String?>() {
            override fun onError(msg: String, status: Int) {
                NiuLog.warn(TAG, "requestUnbindNormalBattery, fail")
                if (isFinishing) {
                    return
                }
                VerifyCodeManager.getInstance().notifyBusinessFinish(false)
                ToastUtils.showToast(msg)
            }

            override fun onResult(result: ApiResult<String?>) {
                NiuLog.info(TAG, "requestUnbindNormalBattery, success")
                if (isFinishing) {
                    return
                }
                val skuType = batteryDetails?.bmsSku ?: ""
                val sn = batteryDetails?.bmsId ?: ""
                EventTracker.trackCarUnbind(skuType, sn)
                VerifyCodeManager.getInstance().notifyBusinessFinish(true)
                val carManageBean = CarManageBean()
                carManageBean.sn = bmsId
                CarManager.getInstance().onDeviceOwnerChange(applicationContext, carManageBean, 101)
                // After a successful unbind the battery no longer belongs to the user, so the
                // screen closes.
                finish()
            }
        })
    }

    private fun showUnbindConfirm() {
        val dialog = TwoButtonMsgDialog(this@NormalBatteryManagerMainActivity).apply {
            setTitle(R.string.E2_2_Title_01_24)
            this.setMessageRes(R.string.E_109_L)
        }
        // Only the left button starts the unbind; the right button callback does nothing.
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(leftBtn: View) {
                EventTracker.trackUnbindDialogChooseUnbind()
                requestUnbind()
            }

            override fun onRightClick(rightBtn: View) {}

        })
        dialog.show()
    }

    /**
     * Rendering follows these rules. A `warrantyStartTime` of 0 hides the whole after-sale block.
     * Otherwise the start date is shown as `yyyy-MM-dd`. A non-zero `extendWarrantyDeadline` shows
     * its date in the cover row. Without one, the cover row shows purchase texts if
     * `isCanBuyExtendWarranty` is true and is hidden if not.
     */
    private fun updateDetailsView() {
        val tempBatteryDetails = batteryDetails
        if (tempBatteryDetails == null) {
            CommonUtils.setVisibilityIfChanged(getBinding.afterSaleLayout, View.GONE)
            return
        }
        // The rename row becomes clickable only for a master car whose `presentedWarrantyDeadline`
        // is 0 or negative.
        if (isMasterCar) {
            if (tempBatteryDetails.presentedWarrantyDeadline <= 0) {
                getBinding.carNameBtn.setOnClickListener(this)
            }
        }
        // 昵称
        getBinding.carNameBtn.setRightText(if (TextUtils.isEmpty(tempBatteryDetails.nickName)) tempBatteryDetails.bmsId else tempBatteryDetails.nickName)
        getBinding.carTypeBtn.setRightText(CommonUtils.emptyToDash(tempBatteryDetails.bmsSku))
        if (tempBatteryDetails.warrantyStartTime == 0L) {
            CommonUtils.setVisibilityIfChanged(getBinding.afterSaleLayout, View.GONE)
        } else {
            CommonUtils.setVisibilityIfChanged(getBinding.afterSaleLayout, View.VISIBLE)
            getBinding.warrantyDeadLineValueBtn.setRightText(DateUtils.formatTime(tempBatteryDetails.warrantyStartTime, "yyyy-MM-dd"))
            if (tempBatteryDetails.extendWarrantyDeadline != 0L) {
                CommonUtils.setVisibilityIfChanged(getBinding.warrantyCoverBtn, View.VISIBLE)
                getBinding.warrantyDeadLineValueBtn.setLeftText(R.string.Text_1753_L)
                getBinding.warrantyCoverBtn.setLeftText(R.string.E_282_C_20)
                getBinding.warrantyCoverBtn.setRightText(DateUtils.formatTime(tempBatteryDetails.extendWarrantyDeadline, "yyyy-MM-dd"))
            } else {
                if (tempBatteryDetails.isCanBuyExtendWarranty) {
                    CommonUtils.setVisibilityIfChanged(getBinding.warrantyCoverBtn, View.VISIBLE)
                    getBinding.warrantyDeadLineValueBtn.setLeftText(R.string.Text_1753_L)
                    getBinding.warrantyCoverBtn.setLeftText(R.string.PN_147)
                    getBinding.warrantyCoverBtn.setRightText(R.string.BT_35)
                } else {
                    getBinding.warrantyDeadLineValueBtn.setLeftText(R.string.Text_1753_L)
                    CommonUtils.setVisibilityIfChanged(getBinding.warrantyCoverBtn, View.GONE)
                }
            }
            // Any positive presented deadline hides the unbind row and shows the presented date.
            // Nothing here shows unbind again or hides that row.
            if (tempBatteryDetails.presentedWarrantyDeadline > 0) {
                CommonUtils.setVisibilityIfChanged(getBinding.unbindBtn, View.GONE)
                CommonUtils.setVisibilityIfChanged(getBinding.presentedWarrantyDeadlineValueBtn, View.VISIBLE)
                getBinding.presentedWarrantyDeadlineValueBtn.setRightText(DateUtils.formatTime(tempBatteryDetails.presentedWarrantyDeadline, "yyyy-MM-dd"))
            }
        }
        getBinding.belongToCarBtn.setRightText(if (TextUtils.isEmpty(tempBatteryDetails.belongName)) tempBatteryDetails.belongSku else tempBatteryDetails.belongName)
    }

    private fun requestUnbind() {
        // Overseas builds skip verification and unbind with an empty code. Other builds open the
        // verify code screen, and its result arrives through `carListener`.
        if (AppEnvironment.IS_OVERSEAS) {
            unbindBattery("")
        } else {
            IntentUtils.startVerifyCode(this@NormalBatteryManagerMainActivity, "unbind")
        }
    }

    private fun showBelongCarPicker() {
        val cars = CarManager.getInstance().getOnlyMasterCarBeanList(false)
        // With no master cars there is nothing to choose from, so only a toast is shown.
        if (cars.isEmpty()) {
            ToastUtils.showToastRes(R.string.C8_3_Text_01)
            return
        }
        val tempBatteryDetails = batteryDetails
        val curSn = tempBatteryDetails?.belongSn ?: ""
        // This is the index of the car whose serial matches the current owner. For serials A, B, C
        // with a current owner of B it is 1. If no car matches, it stays 0, and with duplicate
        // matches the last one wins.
        var checkIndex = 0
        if (curSn.isNotEmpty()) {
            cars.forEachIndexed { index, carManageBean ->
                if (carManageBean.sn == curSn) {
                    checkIndex = index
                }
            }
        }
        BatteryDialogHelper.showCarDialog(cars, this@NormalBatteryManagerMainActivity, checkIndex, object : MultipleItemDialog.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val sn: String = cars[position].sn
                // Picking the car that already owns the battery sends no request.
                if (sn != curSn) {
                    changeBelongCar(sn, cars[position].skuName, cars[position].name)
                }
            }
        }, false)
    }

    /**
     * `carNameBtn` and `bmsIdValueBtn` are not registered here. They get their listener
     * conditionally in `updateDetailsView` and `initView`.
     */
    override fun addListeners() {
        super.addListeners()
        getBinding.warrantyCoverBtn.setOnClickListener(this)
        getBinding.belongToCarBtn.setOnClickListener(this)
        getBinding.carIdBtn.setOnClickListener(this)
        getBinding.unbindBtn.setOnClickListener(this)
        VerifyCodeManager.getInstance().addCallBack(carListener)
    }

    override fun removeListeners() {
        super.removeListeners()
        // Clears all six rows, including the two that may never have been given a listener.
        getBinding.carNameBtn.setOnClickListener(null)
        getBinding.warrantyCoverBtn.setOnClickListener(null)
        getBinding.belongToCarBtn.setOnClickListener(null)
        getBinding.carIdBtn.setOnClickListener(null)
        getBinding.bmsIdValueBtn.setOnClickListener(null)
        getBinding.unbindBtn.setOnClickListener(null)
        VerifyCodeManager.getInstance().removeCallBack(carListener)
    }

    override fun createContentView(): View? {
        // `prepareContentView` runs before the root is returned; reading the root is what inflates
        // the binding.
        prepareContentView()
        return getBinding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.E_98_C_24)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an `RESULT_OK` result with an intent counts. For `REQUEST_EDIT_NAME`, the new name
        // arrives in the `"name"` extra.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_EDIT_NAME) {
                // A missing or empty name keeps the current label; otherwise batteryDetails.nickName
                // is updated as well.
                val name = data.getStringExtra("name") ?: ""
                if (name.isNotEmpty()) {
                    getBinding.carNameBtn.setRightText(name)
                    batteryDetails?.nickName = name
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // On tablets every click here is ignored.
        if (view == null || CommonUtils.isTablet()) {
            return
        }
        // Every action waits for loaded details, including copying the id, which uses only
        // `bmsId`.
        val tempBatteryDetails = batteryDetails ?: return
        when (view.id) {
            R.id.bmsIdValueBtn -> {
                ClipboardUtils.copyToClipboard(bmsId, applicationContext)
                ToastUtils.showSuccessToast(getString(R.string.E2_1_Text_01))
            }
            R.id.carIdBtn -> IntentUtils.startCarIdActivity(this@NormalBatteryManagerMainActivity, tempBatteryDetails)
            R.id.carNameBtn -> {
                // A null owner serial or nickname is passed to the rename screen as an empty
                // string.
                val belongSn = tempBatteryDetails.belongSn ?: ""
                val presetName = tempBatteryDetails.nickName ?: ""
                UpdateDeviceNameActivity.startRenameWithBelongForResult(
                    this@NormalBatteryManagerMainActivity,
                    belongSn,
                    presetName,
                    bmsId,
                    "non_smart_battery",
                    REQUEST_EDIT_NAME
                )
            }  // 车辆名称
            // `warrantyCoverBtn` opens the warranty screen whether it shows an extended deadline
            // or a purchase prompt.
            R.id.warrantyCoverBtn -> IntentUtils.startWarrantyActivity(applicationContext)
            R.id.unbindBtn -> {
                // 弹框二次确认是否解绑
                showUnbindConfirm()
                EventTracker.trackUnbindClick()
            }
            R.id.belongToCarBtn -> showBelongCarPicker()
        }
    }

    override fun initView() {
        super.initView()
        getBaseRootView()?.background = null
        if (isStatusTranslucent()) {
            getBinding.rootContentView.setPadding(0, getStatusBarHeight(), 0, 0)
        }
        // `bmsId` drives loading, copying, renaming and unbinding. The `belongSn` extra is used
        // only to look up master rights.
        bmsId = intent.getStringExtra("bmsId") ?: ""
        val belongSn = (intent.getStringExtra("belongSn") ?: "")
        intent.getStringExtra("imgUrl")

        // 所属车辆对应的管理者是否有操作权限
        val carRightsManagerInfo = CarManager.getInstance().getCarBySn(belongSn)
        // If the owning car is unknown to `CarManager`, the user is treated as not master.
        isMasterCar = carRightsManagerInfo != null && carRightsManagerInfo.isMaster

        getBinding.bmsIdValueBtn.setRightText(CommonUtils.emptyToDash(bmsId))
        getBinding.carNameBtn.rightTextView.maxLines = 1

        // For a master car the battery id row can be tapped to copy `bmsId`. Otherwise the
        // permission block and unbind row are hidden.
        if (isMasterCar) {
            getBinding.bmsIdValueBtn.setOnClickListener(this)
        } else {
            CommonUtils.setVisibilityIfChanged(getBinding.permissionLayout, View.GONE)
            CommonUtils.setVisibilityIfChanged(getBinding.unbindBtn, View.GONE)
        }
        // If details have not loaded yet, this hides the after-sale block. A successful `loadData`
        // result calls it again with data.
        updateDetailsView()
        // Dark colors are applied once here, based on the theme at creation time.
        if (ThemeManager.getInstance().isDark()) {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            getBinding.rootContentView.setBackgroundColor(bgColor)
            getBinding.carManagerBg.setBackgroundColor(bgColor)
            getBinding.unbindBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            ViewColorHelper.applyTheme(getBinding.carInfoLayout)
            ViewColorHelper.applyTheme(getBinding.afterSaleLayout)
            ViewColorHelper.applyTheme(getBinding.permissionLayout)
            ViewColorHelper.applyTheme(getBinding.carPropLayout)
        }
        EventTracker.trackDeviceManagerShow()
    }

    override fun onLeftClick(view: View) {
        // The title bar back button takes the same route as the system back action.
        onBackPressedDispatcher.onBackPressed()
    }
}
