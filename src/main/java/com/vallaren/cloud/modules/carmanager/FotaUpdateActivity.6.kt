package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.vallaren.blesdk.ble.BleCallback
import com.vallaren.blesdk.ble.BleConnectListener
import com.vallaren.blesdk.ble.BleConnection
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.Callback
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.modules.carmanager.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.carmanager.bean.DeviceOtaBean
import com.vallaren.cloud.modules.carmanager.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.carmanager.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.carmanager.dialog.OTAUpdateSuccessDialog
import com.vallaren.cloud.modules.carmanager.util.OtaUtil
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import config.AppConfig
import http.HttpResult
import toast.ToastUtils

/**
 * 固件更新提示页面
 */
class FotaUpdateActivity : BaseBlePermissionActivity(), OtaUtil.OtaCallback, BleCallback.BleEventListener,
    BleConnectListener, View.OnClickListener {
    private val darkMode: Boolean = AppConfig.getInstance().isDarkMode()

    private val ecuItem = DeviceOtaBean.Item()
    private val secondaryItem = DeviceOtaBean.Item()
    private var bleKeyOtaInfo: BleKeyOtaInfo? = null
    private var bluetoothVersion = ""
    private val otaItems = ArrayList<DeviceOtaBean.Item>()
    private lateinit var binding: FotaUpdateSettingActivityBinding
    private var vin: String = ""
    private var carMac: String = ""

    // 当前正在蓝牙ota的item
    private var currentItem: DeviceOtaBean.Item? = null

    // 蓝牙ota是否已执行过
    private var bleOnlyMode = false

    // 是否处于蓝牙ota状态
    private var bleOtaInProgress = false

    // 是否有升级
    private var hasNew = false

    // iot ota是否已执行过
    private var hasFailure = false

    private var hasMainItem = false

    // 是否正在ota升级中
    private var networkUpgrading = false

    // 延迟蓝牙ota
    private var bleOtaDelayMillis = 0L
    private var delayedBleOtaTask: Runnable? = null

    // 失败信息，用于弹出失败提示
    private val statusList: MutableList<OTAUpdateStatusBean> = ArrayList()
    private val errorInfoList: MutableList<OTAUpdateFailDialog.BleFailDevice> = ArrayList()

    // OTA更新失败dialog
    private var failDialog: OTAUpdateFailDialog? = null
    private var abortDialog: TwoButtonMsgDialog? = null

    private var carManageBean: CarManageBean? = null
    private var updateId: String = ""

    private var autoStart: Boolean = false


    companion object {
        private const val logTag = "FotaUpdateActivityTag"

        @JvmStatic
        fun start(activity: Activity, sn: String?, type: Int) {
            val intent = Intent(activity, FotaUpdateActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

    /**
     * 显示OTA更新失败弹框
     */
    private fun showOtaFailDialog() {
        Logger.debug(logTag, "showOtaFailDialog")
        // Pending tasks are reset even when there is nothing to show, because the early return
        // below still leaves the page idle.
        resetPendingTask()
        abortDialog?.dismiss()
        if (errorInfoList.isEmpty() && statusList.isEmpty()) {
            Logger.info(logTag, "showOtaFailDialog no error info")
            return
        }
        var showFailDialog = false
        // A dialog that is already showing is reused. showFailures refreshes its content, and
        // show() is called only for a newly created dialog.
        if (failDialog == null || failDialog?.isShowing != true) {
            showFailDialog = true
            failDialog = OTAUpdateFailDialog(this).apply {
                setOutsideCancelable(false)
                if (darkMode) {
                    setDarkMode(true)
                }
            }
        }
        failDialog?.showFailures(vin, errorInfoList, statusList)
        // Showing a dialog on a finishing activity is avoided.
        if (showFailDialog && !isFinishing) {
            failDialog?.show()
        }
    }

    /**
     * 检测iot和蓝牙ota是否执行完成
     * @param formBle true:蓝牙   false:iot
     */
    private fun checkOtaComplete(formBle: Boolean, bleOnly: Boolean = true) {
        Logger.info(
            logTag,
            "checkOtaComplete hasNew=$hasNew  mIotTaskExecuted=$hasFailure  mBleTaskExecuted=$bleOnlyMode formBle=$formBle"
        )
        if (hasNew) {
            // The BLE connection is re-checked only when called from BLE without bleOnly. In every
            // other case BLE is assumed available.
            val hasBle = if (formBle && !bleOnly) CarBleManager.getInstance().isConnected() else true
            val nextItem = if (hasBle) findPendingItem() else null
            if (formBle && hasBle && nextItem != null) {
                //蓝牙连接了就执行蓝牙OTA，自动升级
                startBleOta(nextItem, false)
            } else if (bleOnlyMode && !hasFailure && hasPendingItem()) {
                prepareOtaStart(false, false)
            } else if (!bleOnlyMode && hasFailure && nextItem != null) {
                // A failure outside BLE-only mode with a pending item restarts preparation with
                // formBle set.
                prepareOtaStart(bleOnlyMode = false, formBle = true)
            } else {
                // 显示失败弹窗
                showOtaFailDialog()
                // 重置有更新且未完成设备的状态
                otaItems.forEach {
                    if (it.isHasnew && it.state != 6) {
                        it.state = 1
                    }
                }
            }
        } else {
            showNoUpgradeState()
            // 显示成功弹窗
            showOtaSuccessDialog()
        }
    }

    // 切换加载动画显示
    private fun setLoadingState(loading: Boolean) {
        if (loading) {
            binding.loadingView.visibility = View.VISIBLE
            binding.loadingView.startLoading()
            binding.checkResultView.visibility = View.GONE
            binding.statusText.visibility = View.VISIBLE
            binding.statusText.setText(R.string.B1_Text_01)
        } else {
            binding.loadingView.visibility = View.GONE
            binding.loadingView.stopLoading()
            binding.checkResultView.visibility = View.VISIBLE
            binding.statusText.visibility = View.GONE
            binding.statusText.setText(R.string.Text_1860_L)
        }
    }

    /**
     * 显示ota成功的提示框
     */
    private fun showOtaSuccessDialog() {
        // 隐藏二次确认弹出框
        abortDialog?.dismiss()
        val car = carManageBean
        // Without car info no success dialog is shown, although the abort dialog has already been
        // dismissed.
        if (car == null) {
            return
        }
        val dialog = OTAUpdateSuccessDialog(this)
        dialog.setDeviceInfo(car.getDeviceVisibleName(), car.getSn(), car.getProductType())
        dialog.show()
        dialog.setCallback(object : Callback<Int> {
            override fun onResult(index: Int) {
                // Only index 0 leaves the page. Other indices keep it open.
                if (index == 0) {
                    onBackClick(null)
                }
            }
        })
    }

    private fun applyDarkTheme() {
        // In light mode the layout keeps its default styling.
        if (darkMode.not()) {
            return
        }
        val backgroundColor: Int = ColorUtils.getColor(this, R.color.app_bg_dark)
        val textColor: Int = ColorUtils.getColor(this, R.color.dark_text_color)

        binding.rootLayout.setBackgroundColor(backgroundColor)

        binding.statusCardLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.statusTitleText.setTextColor(textColor)
        binding.statusText.setTextColor(textColor)
        binding.otaProgressBar.progressDrawable = ContextCompat.getDrawable(this, R.drawable.ota_progressbar_dark)
        binding.otaProgressBar.indeterminateDrawable =
            ContextCompat.getDrawable(this, R.drawable.ota_progressbar_indeterminate)
        binding.descriptionText.setTextColor(textColor)
        binding.upgradeButton.setTextColor(ColorUtils.getColor(this, R.color.i_white))
        binding.upgradeButton.setBackgroundResource(R.drawable.rect_45484d_r10)

        binding.otaTipText.setTextColor(textColor)
        binding.noticeText.setTextColor(textColor)
        binding.tipCardLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.deviceCardLayout.setBackgroundResource(R.drawable.rect_303133_r10)
    }

    /**
     * 显示蓝牙ota进度
     */
    private fun showBleOtaProgress() {
        // Showing BLE progress also marks the page as upgrading and as having new firmware, and
        // checkOtaComplete later reads hasNew.
        networkUpgrading = true
        hasNew = true
        binding.statusText.visibility = View.GONE
        binding.upgradeActionLayout.visibility = View.GONE
        binding.otaProgressLayout.visibility = View.VISIBLE
    }

    /**
     * 请求升级，成功后开始OTA
     */
    private fun submitOtaRecord() {
        CarManager.requestOtaUpdate(vin, updateId, object : HttpCallback<String>() {
            override fun onError(message: String, statusCode: Int) {
                // HTTP callbacks can arrive after the page starts finishing, so both paths drop
                // the result in that case.
                if (isFinishing) return
                ToastUtils.show(message)
            }

            override fun onSuccess(response: HttpResult<String>) {
                if (isFinishing) return
                // OTA starts only after the update request has succeeded. An error only shows a
                // toast.
                prepareOtaStart(true)
            }
        })
    }

    /**
     * 蓝牙升级
     *
     */
    private fun startBleOta(item: DeviceOtaBean.Item, byClick: Boolean) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(
                logTag,
                "startBleOta ${item.devicetype} mBleOtaDelayMillis=$bleOtaDelayMillis byClick=$byClick"
            )
        }

        currentItem = item
        bleOtaInProgress = true
        val bleConnection: BleConnection? = CarBleManager.getInstance().getConnection()
        // Auto-connect is turned off before any connection step. The only connect in this method
        // is the explicit one at the end.
        bleConnection?.setAutoConnect(false)

        val bleVin = CarBleManager.getInstance().getCurrentSn()
        // An empty current SN means no vehicle is bound over BLE, so no switch is needed. Only a
        // different, non-empty SN forces a disconnect.
        if (bleVin.isNotEmpty() && bleVin != vin) {
            //current vin and connected vin is not the same
            if (CarBleManager.getInstance().isConnected() || CarBleManager.getInstance().isConnecting()) {
                CarBleManager.getInstance().disconnect(true)
            }
            // The switch notice is posted at 100 ms and the resume at 1000 ms, so the target
            // device is switched before resumeBleOta runs. startBleOta returns here without
            // touching the progress UI.
            mHandler?.postDelayed({ notifySwitchTargetDevice(this@FotaUpdateActivity) }, 100)
            showLoadingDialog()
            mHandler?.postDelayed({ resumeBleOta(this@FotaUpdateActivity, item, byClick) }, 1000)
            return
        }

        if (!byClick) {
            if (!checkBleCondition(showTip = false)) {
                // With no recorded failures there is nothing for checkOtaComplete to report, so a
                // one-button dialog is shown and pending work is reset. Otherwise bleOnlyMode is
                // set and checkOtaComplete decides the next step.
                if (statusList.isEmpty() && errorInfoList.isEmpty()) {
                    // 非点击场景，无法更新
                    val erDialog = OneButtonMsgDialog(this).apply {
                        setTitle(getString(R.string.Text_2907_L))
                        setMessage(getString(R.string.Text_1301_L))
                        if (darkMode) {
                            setDarkMode(darkMode)
                        }
                    }
                    erDialog.show()
                    resetPendingTask()
                } else {
                    bleOnlyMode = true
                    checkOtaComplete(formBle = false, bleOnly = true)
                }
                return
            }
        } else {
            //如果是手动升级，则需要检测蓝牙状态
            if (!checkBleCondition()) {
                // A manual start that fails the BLE check clears the upgrading flag, so the page
                // is not left in the upgrading state.
                networkUpgrading = false
                onBleConditionFailed()
                return
            }
        }
        // bleOnlyMode is set before any progress is shown, because the checkOtaComplete branches
        // read it to choose the next step.
        bleOnlyMode = true
        showBleOtaProgress()
        binding.otaTipText.text = getString(R.string.Text_2020_L) + "\n" + getString(R.string.Text_1868_L)
        val dType: String = item.devicetype

        var upTime = getBleOtaPacketCount(dType, item.size)
        // The value from getBleOtaPacketCount is divided by 60 and rounded half up, with a floor
        // of 1. For example, 95 gives 1 + 1 = 2, and 20 gives 0, which is raised to 1.
        upTime = Math.max(upTime / 60 + if ((upTime % 60 >= 30)) 1 else 0, 1)
        binding.remainingTimeText.text =
            String.format(resources.getString(R.string.Text_1869_L), upTime.toString())
        binding.remainingTimeText.tag = ""
        binding.otaProgressBar.progress = 0
        // The bar stays indeterminate at 0 and the tag is cleared until real progress arrives.
        binding.otaProgressBar.isIndeterminate = true

        // 蓝牙ota延迟处理
        if (bleOtaDelayMillis > 0) {
            delayedBleOtaTask = Runnable {
                onStartBleOtaDelayed(this@FotaUpdateActivity, item, byClick)
            }
            mHandler?.postDelayed(delayedBleOtaTask!!, bleOtaDelayMillis)
            // The delay is used once. It is cleared here, so the next startBleOta call goes
            // straight on to connecting or running the OTA.
            bleOtaDelayMillis = 0
            return
        }
        if (carMac.isEmpty()) {
            carMac = CarBleManager.getInstance().getCurrentMac()
        }
        if (CarBleManager.getInstance().isConnecting()) {
            Logger.warn(logTag, "startBleOta \u84dd\u7259\u8fde\u63a5\u4e2d")
        } else if (!CarBleManager.getInstance().isConnected()) {
            Logger.warn(logTag, "startBleOta \u53bb\u8fde\u63a5\u84dd\u7259")
            CarBleManager.getInstance().connect()
        } else {
            doBleOta(item)
        }
    }
}
