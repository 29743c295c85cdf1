/*
 * Shows one external device of type HUB_RCU: its name, id and SKU, a firmware-upgrade entry and an
 * unbind action. initViewData resolves the device and asks the view model for its status. The
 * status map comes back through rcuStatusLiveData and goes to submitSettings, which triggers a
 * firmware check and, when the map has entries, a settings save. The firmware result comes back
 * through hasNewLiveData and drives the red dot on the OTA row. Unbinding goes through a confirm
 * dialog, then an HTTP call that, on success, broadcasts a CarManageEvent and closes the screen.
 */
package com.vallaren.cloud.modules.hubrcu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.ExtDeviceInfo
import com.vallaren.cloud.databinding.RadarManagerMainActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.hub.BleConnectManager
import com.vallaren.cloud.modules.hub.ota.ExtOtaDevice
import com.vallaren.cloud.modules.hubrcu.model.RadarManagerViewModel
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.CommonUtils as RouterHelper
import config.ThemeManager
import event.CarManageEvent
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils
import api.ApiResult

/**
 * 防撞器配置和控制管理页面
 */
class RadarManagerMainActivity :
    BaseMVVMActivity<RadarManagerMainActivityBinding, RadarManagerViewModel>(),
    View.OnClickListener {
    /**
     * Holds the log tag, the launcher and the request code for the OTA screen.
     */
    companion object {
        private const val TAG = "RadarManager"

        /**
         * The serial is stored under the "sn" key, which initViewData reads back; the two key
         * strings must stay identical.
         */
        fun start(context: Context, sn: String) {
            val intent = Intent(context, RadarManagerMainActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }

        /**
         * Matched in onActivityResult to recognise the return from the OTA screen.
         */
        private const val REQUEST_OTA = 1
    }

    /**
     * Looked up by device type in initViewData, not by sn; if it is null there, the activity
     * finishes before anything else uses it.
     */
    private var deviceInfo: ExtDeviceInfo? = null
    /**
     * Stays empty when the launching intent has no "sn" extra, and unbindDevice then does nothing.
     */
    private var sn: String = ""
    /**
     * Built only on the first unbind click; the dialog keeps a reference to this activity through
     * its listener.
     */
    private val unbindDialog: TwoButtonDialog by lazy { createUnbindDialog(this) }

    /**
     * Falls back to a new bean carrying only the sn, so subscribers always receive a non-null bean
     * with the serial set.
     */
    private fun postCarManageEvent() {
        var carManageBean: CarManageBean? = CarManager.getInstance().getCarBySn(sn)
        if (carManageBean == null) {
            carManageBean = CarManageBean()
            carManageBean.sn = sn
        }
        EventBus.getDefault().post(CarManageEvent(110, carManageBean))
    }

    /**
     * Puts round_red on the right side of the OTA row's text, or clears it when show is false;
     * called from hasNewLiveData and from the OTA screen's result.
     */
    private fun updateRedDot(show: Boolean) {
        val drawable = CommonUtils.getDrawable(
            application,
            R.drawable.round_red
        )
        binding.otaUpgradeBtn.rightTextView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if (show) drawable else null,
            null
        )
    }

    /**
     * Only the right (confirm) button acts; the left button has an empty handler.
     */
    internal class UnbindDialogListener(private val activity: RadarManagerMainActivity) : TwoButtonDialog.OnButtonClickListener {
        override fun onLeftClick(view: View?) {

        }

        override fun onRightClick(view: View?) {
            activity.unbindDevice()
        }
    }

    /**
     * Runs only when sn is non-empty and deviceInfo has a deviceId; otherwise it returns silently
     * without showing a loading dialog.
     */
    internal fun unbindDevice(){
        if (!TextUtils.isEmpty(sn) && null != deviceInfo && null != deviceInfo!!.deviceId) {
            showLoadingDialog()
            CarManager.unbindHubDevice(
                sn, deviceInfo!!.deviceId,
                object : HttpCallback<String>() {
                    override fun onError(msg: String, code: Int) {
                        // The response can arrive after the screen is closing, so UI work is
                        // skipped then.
                        if (isFinishing) {
                            return
                        }
                        dismissLoading()
                        ToastUtils.showError(msg)
                    }

                    override fun onResult(result: ApiResult<String>) {
                        if (isFinishing) {
                            return
                        }
                        dismissLoading()
                        // On success: toast, then notify other screens through the event, then
                        // close this one.
                        ToastUtils.showSuccess(R.string.A_142_L)
                        postCarManageEvent()
                        finish()
                    }
                })
        }
    }

    override fun createViewBinding(): RadarManagerMainActivityBinding {
        return RadarManagerMainActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<RadarManagerViewModel>{
        return RadarManagerViewModel::class.java
    }

    override fun initViewData(bundle: Bundle?) {
        super.initViewData(bundle)
        // A missing extra or a null intent leaves sn as the empty string.
        sn = intent?.getStringExtra("sn") ?: ""
        deviceInfo = CarManager.getInstance().getExtDeviceByType("HUB_RCU")
        if (deviceInfo == null) {
            ToastUtils.showWarning(getString(R.string.Text_2993_L))
            finish()
            return
        }
        // Gives the name row a fallback label by writing it onto deviceInfo.
        if (TextUtils.isEmpty(deviceInfo!!.nickName)) {
            deviceInfo!!.nickName = getString(R.string.Text_2773_L)
        }
        binding.deviceNameBtn.setRightText(deviceInfo!!.nickName)
        binding.snValueBtn.setRightText(deviceInfo!!.deviceId)
        binding.deviceNumBtn.setRightText(deviceInfo!!.skuName)
        // A null mac is sent as "" and a null bus flag as false; the answer arrives later through
        // rcuStatusLiveData.
        viewModel.queryRcuStatus(deviceInfo!!.mac ?: "", deviceInfo?.isSupSwitchOnBus ?: false)
    }

    override fun getTitleText(): String {
        return getString(R.string.A_118_C_32)
    }

    override fun initViews() {
        initWindow()
        initTitleBar()
        super.initViews()
        // Pushes the content down by the status bar height so it starts below the status bar.
        binding.rootContainer.setPadding(0, statusBarHeight, 0, 0)
        trans()
    }

    /**
     * The firmware check runs for every map, including an empty one; the save runs only when the
     * map has entries. With an empty map, only checkFirmwareUpdate is called.
     */
    private fun submitSettings(map: Map<String, String>) {
        // Skips building the log string unless a log printer is installed.
        if (NiuLog.isPrinterSet()) {
            NiuLog.i(TAG, "map=$map")
        }
        viewModel.checkFirmwareUpdate(sn, deviceInfo?.isSupSwitchOnBus?:false, map)
        if (map.isNotEmpty()) {
            viewModel.saveRcuSettings(sn, deviceInfo?.deviceId?:"", map)
        }
    }

    private fun createUnbindDialog(activity: RadarManagerMainActivity): TwoButtonMsgDialog {
        val dialog: TwoButtonMsgDialog = TwoButtonMsgDialog(activity)
        dialog.setTitle(R.string.E_102_C_38)
        dialog.setMessageText(R.string.Text_2965_L)
        dialog.setLeftText(R.string.BT_02)
        dialog.setRightText(R.string.BT_01)
        dialog.setRightTextColor(ColorUtils.instance.getColor(R.color.niu_red))
        dialog.setDarkMode(ThemeManager.getInstance().isDark)
        dialog.messageView.setTextColor(CommonUtils.getColor(activity, R.color.main_grey_txt_color))
        dialog.setOnButtonClickListener(UnbindDialogListener(activity))
        return dialog
    }

    /**
     * Applies the current theme to the views. The dark branch restyles the cards, label, rows and
     * arrow; the light branch sets only the root, title bar and divider colours and leaves the
     * rest unchanged.
     */
    private fun trans(){
        if (ThemeManager.getInstance().isDark) {
            setDarkMode(true)
            val bgDarkColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            binding.rootContainer.setBackgroundColor(bgDarkColor)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleBar.baseTitleTxtView.setTextColor(CommonUtils.getColor(this, R.color.i_white))

            binding.radarDeviceInfoLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.radarConfigInfoLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.radarConfigInfoLabel.setTextColor(CommonUtils.getColor(this, R.color.i_white))
            binding.deviceNameBtn.setLightMode(false)
            binding.otaUpgradeBtn.setLightMode(false)
            binding.snValueBtn.setLightMode(false)
            binding.deviceNumBtn.setLightMode(false)
            val arrowDrawable = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)
            binding.otaUpgradeBtn.setRightIcon(arrowDrawable)
            binding.deviceNameBottomLine.setBackgroundColor(bgDarkColor)
            binding.separateLine.setBackgroundColor(bgDarkColor)
        } else {
            setDarkMode(false)
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            binding.rootContainer.setBackgroundColor(bgColor)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleBar.baseTitleTxtView.setTextColor(CommonUtils.getColor(this, R.color.l_black))
            val bottomColor = CommonUtils.getColor(this, R.color.color_FFF3F3F3)
            binding.deviceNameBottomLine.setBackgroundColor(bottomColor)
            binding.separateLine.setBackgroundColor(bottomColor)
        }
    }

    override fun addListeners() {
        super.addListeners()
        binding.snValueBtn.setOnClickListener(this)
        binding.otaUpgradeBtn.setOnClickListener(this)
        binding.radarUnbindBtn.setOnClickListener(this)
        // Every status map emitted is passed on to submitSettings, so each status result can lead
        // to a firmware check and a save.
        viewModel.rcuStatusLiveData.observe(this, Observer { map ->
            submitSettings(map!!)
        })
        // A new-firmware flag from the view model shows or hides the red dot.
        viewModel.hasNewLiveData.observe(this, Observer {
            updateRedDot(it!!)
            })
    }

    /**
     * Only the click listeners are cleared here; the LiveData observers are tied to this
     * activity's lifecycle.
     */
    override fun removeListeners() {
        super.removeListeners()
        binding.snValueBtn.setOnClickListener(null)
        binding.otaUpgradeBtn.setOnClickListener(null)
        binding.radarUnbindBtn.setOnClickListener(null)
    }

    override fun onTitleBarLeftClick(v: View?) {
        finish()
    }

    override fun onClick(v: View?) {
        val vid = v?.id
        // Copies the id currently shown in the row, not the value in deviceInfo.
        if (vid == R.id.snValueBtn) {
            RouterHelper.copyToClipboard(binding.snValueBtn.rightTextView.text.toString(), this)
            showNotifyMessage(getString(R.string.E2_1_Text_01))
        }else if (vid == R.id.otaUpgradeBtn) {
            // Upgrade is allowed if the device supports switching on the bus or BLE is connected
            // to its mac. For example, with the bus flag null and no BLE link, the user only gets
            // a warning.
            if (deviceInfo?.isSupSwitchOnBus != true && !BleConnectManager.isConnected(deviceInfo?.mac?:"")) {
                ToastUtils.showWarning(getString(R.string.Text_1301_L))
                return
            }
            val ota = ExtOtaDevice.fromExtDeviceInfo(deviceInfo)
            IntentUtils.startOtaActivity(this, ota, REQUEST_OTA)
        } else if (vid == R.id.radarUnbindBtn) {
            unbindDialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the OTA screen is handled. A missing "needUpdate" extra or null
        // data gives false, which clears the dot.
        if (resultCode == RESULT_OK && requestCode == REQUEST_OTA) {
            val hasOta = data?.getBooleanExtra("needUpdate", false)
            updateRedDot(hasOta == true)
        }
    }
}
