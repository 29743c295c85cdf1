/*
 * Bottom panel of the car-link screen that shows or hides four controls: reset pairing, background
 * permission, media pairing and a key-authorisation row. It reads connection and pairing state
 * from CarBleController and CarManager. setCarBean, setConnected and refresh all run refreshUi,
 * which recomputes every row, while setVehicleLink recomputes only the key row. Taps open a
 * confirm dialog, a permission screen or the media-pair screen. Confirmed actions either reset
 * pairing and then navigate after a delay, or start or stop the car link.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ble.state.BleStatus
import car.control.CarCallback
import car.control.CarManager
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.CarLinkStartBottomBinding
import com.vallaren.cloud.dialog.DialogActionCallback
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.dialog.VerticalTwoBtnMsgDialog2
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.system.BackgroundPermissionActivity
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.ActivityStack
import app.common.DeviceType
import toast.ToastUtils

class CarLinkStartBottomView : ConstraintLayout, View.OnClickListener {
    private lateinit var binding: CarLinkStartBottomBinding
    /**
     * Empty until setCarBean runs, and also empty when the bean or its sn is null; every
     * CarManager and CarBleController lookup here is keyed by it.
     */
    private var serialNumber: String = ""
    private var carBean: CarManageBean? = null
    private var isConnected: Boolean = false
    private var linkBean: VehicleLinkBean? = null
    /**
     * Set through setCarBean; may be null, in which case reset pairing runs without a loading
     * dialog.
     */
    private var loadingCallback: LoadingCallback? = null
    /**
     * Built once and reused, so later taps only replace its title, texts, button background and
     * listener.
     */
    private var confirmDialog: VerticalTwoBtnMsgDialog2? = null

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        binding = CarLinkStartBottomBinding.inflate(LayoutInflater.from(context), this, true)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.let { b ->
            b.resetPairText.setOnClickListener(this)
            b.permissionSwitch.setOnClickListener(this)
            // This listener is separate from onClick, so the tablet check there does not block it;
            // it reads the live connection state on every tap.
            val rightClick = OnClickListener {
                showConfirmDialog(CarManager.isConnected(serialNumber))
            }
            b.oppoKeyButton.rightTextView.setOnClickListener(rightClick)
            b.oppoKeyButton.rightIcon.setOnClickListener(rightClick)
            b.mediaPairButton.setOnClickListener(this)
        }
    }

    fun setCarBean(bean: CarManageBean? = null, callback: LoadingCallback? = null) {
        carBean = bean
        serialNumber = bean?.sn ?: ""
        loadingCallback = callback
        refreshUi()
    }

    fun setVehicleLink(link: VehicleLinkBean) {
        linkBean = link
        updateOppoCarKey()
    }

    /**
     * Dark styling is applied only when true; passing false leaves the current backgrounds as they
     * are.
     */
    fun setConnected(connected: Boolean) {
        isConnected = connected
        if (connected) {
            binding.let {
                it.permissionSwitch.setDarkTheme(true)
                it.mediaPairButton.setLightMode(false)
                it.mediaPairButton.setBackgroundResource(R.drawable.rect_303133_r10)
                it.oppoKeyButton.setLightMode(false)
                it.oppoKeyButton.setBackgroundResource(R.drawable.rect_303133_r10)
            }
        }
        refreshUi()
    }

    fun refresh() = refreshUi()

    private fun refreshUi() {
        updateOppoCarKey()
        updateMediaPair()
        val isGova = DeviceType.isNativeOrGovaFamily(carBean?.productType)
        // The permission switch appears only for products in the native or Gova family whose
        // stored value from getBleVersion, with 0x14 as the second argument, equals 10.
        if (isGova && AppSettingsStore.getBleVersion(serialNumber, 0x14) == 10.toShort()) {
            binding.permissionSwitch.setTitleTypeface(Typeface.DEFAULT)
            binding.permissionSwitch.visibility = VISIBLE
        } else {
            binding.permissionSwitch.visibility = GONE
        }
        updateResetPairVisibility()
    }

    /**
     * Pairing is always read fresh from the controller singleton instead of from isConnected.
     */
    fun updateMediaPair() {
        val controller = CarBleController.getInstance()
        val connected = controller.isConnectionActive
        val hidPaired = controller.isHidPaired
        val btPaired =  controller.hasBtPaired()
        val isHidVmSupport = controller.isHidSupportedDevice
        // 支持HID的车主账号还需已完成蓝牙配对
        val isMasterNeedHide = isHidVmSupport && carBean != null && carBean!!.isMaster
        val shouldShow = if (isMasterNeedHide) {
            connected && hidPaired && btPaired
        } else {
            connected && hidPaired
        }

        if (shouldShow) {
            binding.apply {
                mediaPairButton.visibility = VISIBLE
                mediaPairHint.visibility = VISIBLE
                mediaPairButton.setLeftText(R.string.Text_1609_L)
                // The hint text fills the controller's current BLE name into the format string.
                mediaPairHint.text = String.format(context.getString(R.string.Text_3353_L), controller.bleName)
            }
        } else {
            binding.apply {
                mediaPairButton.visibility = GONE
                mediaPairHint.visibility = GONE
            }
        }
    }

    /**
     * The row is hidden unless the channel check passes and the link bean's flag is exactly "1". A
     * null linkBean or a null flag keeps it hidden.
     */
    fun updateOppoCarKey() {
        var visible = false
        if (CarManager.isChannelValid("")) {
            val cloud = linkBean?.supNiuLinkUnLock
            if ("1" == cloud) visible = true
        }
        binding.let { b ->
            b.oppoKeyButton.visibility = if (visible) VISIBLE else GONE
            // The visibility set just above is what decides whether the texts and icon get
            // refreshed.
            if (b.oppoKeyButton.visibility == VISIBLE) {
                var rightDrawable: Drawable? = null
                var buttonText = ""
                // When connected, no right icon is shown, so the 0.3 alpha matters only once the
                // icon becomes visible again.
                if (CarManager.isConnected(serialNumber)) {
                    buttonText = context.getString(R.string.Text_1813_L)
                    b.oppoKeyButton.rightIcon.alpha = 0.3f
                } else {
                    rightDrawable = CommonUtils.getDrawable(context, R.mipmap.icon_carlink_oppo_not_authed)
                    buttonText = context.getString(R.string.Text_1812_L)
                    b.oppoKeyButton.rightIcon.alpha = 1f
                }
                b.oppoKeyButton.setLeftText(buttonText)
                if (rightDrawable != null) {
                    b.oppoKeyButton.setRightIconVisible(true)
                    b.oppoKeyButton.setRightIcon(rightDrawable)
                } else {
                    b.oppoKeyButton.setRightIconVisible(false)
                }
            }
        }
    }

    fun updateResetPairVisibility() {
        val carSupport = CarLinkSettingUtil.isCarSupported(serialNumber)

        // Shown only when the car is supported and either the BLE feature state is active or the
        // serial has the new command version.
        val shouldShow =
            carSupport && (CarBleController.getInstance().featureState.isActive() || BleDeviceCommands.isNewVersion(serialNumber))

        binding.resetPairText.visibility = if (shouldShow) VISIBLE else GONE
    }

    private fun onResetConfirmed() {
        val controller = CarBleController.getInstance()
        // HID pairing counts only on HID-capable devices, and there either an HID pair or a BLE
        // bond is enough.
        val hidPaired = if (controller.isHidSupportedDevice) controller.isHidPaired || controller.isBondedToBle else false
        // HID已配对时延长等待时间并标记等待状态
        var resetPairDelayTime = 500L
        // Example: with HID pairing the delay becomes 500 + 1500 = 2000 ms, the waiting flag is
        // set and a loading dialog is shown. Without it the delay stays at 500 ms and no loading
        // dialog appears.
        if (hidPaired) {
            resetPairDelayTime += 1500
            BleStatus.setWaiting(true)
        }

        if (resetPairDelayTime > 500) {
            loadingCallback?.showLoadingDialog()
        }
        // The master flag is false when carBean is null.
        controller.removeHidPair(serialNumber, carBean != null && carBean!!.isMaster)
        EventTracker.trackResetPair(serialNumber, controller.getBleVersion(), controller.isHidSupportedDevice)

        // 支持HID的设备：延迟关闭自动重连并断开连接
        if (controller.isHidSupportedDevice) {
            // At 400 ms this disconnect runs before the navigation below, which fires at 500 or
            // 2000 ms.
            postDelayed({
                controller.bleDeviceController?.setAutoReconnect(false)
                controller.bleDeviceController?.disconnect()
            }, 400)
        }
        // 延迟后关闭加载框并跳转
        postDelayed(object : Runnable {
            override fun run() {
                loadingCallback?.dismissLoading()
                AppNavigator.openCarLink(context, isConnected)
            }
        }, resetPairDelayTime)
    }

    private fun showResetDialog() {
        // If BLE is not ready, only a toast is shown and no dialog opens.
        if (!CarBleController.getInstance().isBleReady) {
            ToastUtils.show(context.getString(R.string.Text_1922_L))
            return
        }
        val dialog = TwoButtonMsgDialog(context)
        dialog.setTitle(context.getString(R.string.Text_1920_L))
        dialog.setMessage(context.getString(R.string.Text_1923_L))
        dialog.setLeftText(context.getString(R.string.Text_1324_C))
        dialog.setLeftTextColor(CommonUtils.getColor(context, R.color.i_blue))
        dialog.setRightText(context.getString(R.string.BT_02))
        dialog.setRightTextColor(CommonUtils.getColor(context, R.color.i_blue))
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            // The left button confirms the reset; the right button only closes the dialog.
            override fun onLeftClick(view: View?) {
                super.onLeftClick(view)
                onResetConfirmed()
            }

            override fun onRightClick(view: View?) {
                super.onRightClick(view)
            }
        })
        dialog.show()
    }

    /**
     * The flag picks each text and the button colour in pairs, and it is passed unchanged to
     * applyConnection when the user confirms.
     */
    private fun showConfirmDialog(show: Boolean) {
        val confirmTitle = context.getString(if (show) R.string.Text_1808_L else R.string.Text_1806_L)
        val confirmText = context.getString(if (show) R.string.Text_1809_L else R.string.Text_1807_L)
        val okText = context.getString(if (show) R.string.Text_1811_L else R.string.Text_1810_L)
        val okTextBgRes = if (show) R.drawable.rect_df001f_r10 else R.drawable.rect_iblue_r10
        if (confirmDialog == null) {
            confirmDialog = VerticalTwoBtnMsgDialog2(context)
            // The bottom text is set only when the dialog is first created.
            confirmDialog?.setOptBottomText(context.getString(R.string.BT_02))
        }

        confirmDialog?.apply {
            setTitle(confirmTitle)
            setContentText(confirmText)
            setOptTopText(okText)
            optTopText?.setBackgroundResource(okTextBgRes)
            setClickListener(object : DialogActionCallback {
                override fun onConfirm() {
                    super.onConfirm()
                    applyConnection(show)
                }

            });
            show()
        }
    }

    /**
     * When true, a scan is started for this serial. When false, the link is released and then
     * reconnected using a MAC address.
     */
    private fun applyConnection(connect: Boolean) {
        if (connect) {
            CarManager.startScan(serialNumber, "")
            updateOppoCarKey()
        } else {
            CarManager.release()
            var mac = CarBleController.getInstance().getMac();
            // The MAC comes first from the controller and then from stored data. If both are
            // empty, BLE info is requested for the serial and no connection is attempted.
            if (TextUtils.isEmpty(mac)) {
               mac = AppDataShare.getRawStringByKeyAlt(serialNumber)
               if (TextUtils.isEmpty(mac)) {
                   CarManageApi.fetchBleInfo(serialNumber, null)
                   return
               }
            }
            val carType = CarBleController.getDefaultCarTypeCode()
            // The result goes to ConnectResultListener, whose callback does nothing.
            CarManager.connect(mac, carType, serialNumber, "", ConnectResultListener())
        }
    }

    override fun onClick(v: View?) {
        // On tablets every click routed here is ignored.
        if (CommonUtils.isTablet()) {
            return
        }
        val id = v?.id
        if (id ==  R.id.tvResetPair) {
            showResetDialog()
        } else if (id ==  R.id.cslPermission) {
            BackgroundPermissionActivity.start(context)
        } else if (id ==  R.id.blMediaPair) {
            val activityStack = ActivityStack.instance
            // The media-pair screen opens only when there is a top activity.
            if (activityStack.getTopActivity() != null) {
                AppNavigator.openMediaPair(activityStack.getTopActivity())
            }
        }
    }

    class ConnectResultListener: CarCallback {
        override fun onConnectResult(result: Boolean) {
        }

    }

     /**
      * The host provides this to show and dismiss a blocking loader around the pairing-reset
      * delay.
      */
     interface LoadingCallback {
        fun showLoadingDialog()
        fun dismissLoading()
    }
}
