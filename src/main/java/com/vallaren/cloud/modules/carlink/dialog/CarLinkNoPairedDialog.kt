/*
 * Bottom dialog that leads the user to the pairing screen for the vehicle held in VehicleStore.
 * show picks the message and button text from whether the serial number is paired and the BLE
 * feature is on. It also records on the button's tag whether the unpair-first path applies. On a
 * button tap, onClick either opens the pairing page at once, or first removes the existing pair,
 * disconnects and waits. isCarTypeFlag selects the dark or light theme and is passed on to pairing
 * and to the car image lookup.
 */
package com.vallaren.cloud.modules.carlink.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import app.ble.state.BleStatus

import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.CarLinkNotpairdDialogBinding
import com.vallaren.cloud.dialog.BaseBottomDialogNew
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.skate.binding.SkatePairingActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.view.ViewUtils
import com.vallaren.image.ImageLoader
import com.vallaren.utils.ActivityStack

/**
 * 车联网：未配对时弹出的配对引导弹窗
 */
class CarLinkNoPairedDialog(
    context: Context,
    private val isCarTypeFlag: Boolean,
    private val skipConnectCheck: Boolean = false
) : BaseBottomDialogNew(context), View.OnClickListener {

    /**
     * Inflated without a parent, so init sets an explicit match-parent width and a fixed height
     * from car_link_guide_dialog_height before setContent.
     */
    private val binding = CarLinkNotpairdDialogBinding.inflate(LayoutInflater.from(getContext()))

    init {
        if (context is Activity) {
            setOwnerActivity(context)
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AppInfo.getDimenPixels(context, R.dimen.car_link_guide_dialog_height)
        )
        binding.root.layoutParams = params
        setContent(binding.root)
        applyTheme(isCarTypeFlag)

        binding.carlinkGuideCloseIv.setOnClickListener(this)
        binding.carlinkNotPairOperBtn.setOnClickListener(this)
    }

    private fun openPairingPage() {
        // Scooters and e-bikes go to SkatePairingActivity with the stored sn and product type;
        // every other type goes through AppNavigator. Both branches use the application context.
        if (app.common.DeviceType.isBleKickScooterOrEBike(VehicleStore.getInstance().productType)) {
            val sn = VehicleStore.getInstance().sn
            val productType = VehicleStore.getInstance().productType
            val context = getContext().applicationContext
            SkatePairingActivity.start(sn, productType, context)
        } else {
            AppNavigator.startPairingActivity(getContext().applicationContext, this.isCarTypeFlag)
        }
    }

    private fun applyTheme(isCarType: Boolean) {
        val textColorRes = if (isCarType) R.color.dark_text_color else R.color.light_text_color
        val textColor = context.getColor(textColorRes)
        binding.titleTv.setTextColor(textColor)
        binding.carlinkNotPairOperBtn.setTextColor(textColor)
        // In the dark theme the close icon keeps its own colours, since its filter is cleared; in
        // the light theme it is tinted to the text colour.
        if (isCarType) {
            contentContainer.setBackgroundResource(R.drawable.dialog_bottom_window_bg_dark)
            binding.carlinkGuideCloseIv.colorFilter = null
            binding.phoneTipsIv.setImageResource(R.mipmap.car_link_tips_phone_dark)
            binding.carlinkNotPairOperBtn.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            contentContainer.setBackgroundResource(R.drawable.dialog_bottom_window_bg)
            binding.carlinkGuideCloseIv.colorFilter = ViewUtils.createTintFilter(textColor)
            binding.phoneTipsIv.setImageResource(R.mipmap.car_link_tips_phone_light)
            binding.carlinkNotPairOperBtn.setBackgroundResource(R.drawable.rect_fff_r10)
        }
    }

    override fun onClick(v: View?) {
        // isTablet() is the app's fast-click check (FastClickUtil.isFastClick): a repeated tap is
        // ignored.
        if (AppInfo.isTablet()) {
            return
        }
        when (v?.id) {
            R.id.carlinkGuideCloseIv -> {
                dismiss()
            }

            R.id.carlinkNotPairOperBtn -> {
                // The tag is true only when show found the vehicle paired with the BLE feature on;
                // the connection and feature state are checked again at tap time.
                if (binding.carlinkNotPairOperBtn.tag == true && BleManager2.getInstance().isConnectionActive &&
                    BleManager2.getInstance().isBleFeatureOn
                ) {
                    // 已配对且蓝牙已连接：先移除配对，延时后再进入配对页
                    val bleManager2 = BleManager2.getInstance()
                    val delayMillis: Long
                    // HID-capable devices that are HID-paired or bonded wait 2000ms (1500 + 500),
                    // set the BleStatus waiting flag and get a loading dialog; all others wait
                    // 500ms with none.
                    if (bleManager2.isHidSupportedDevice && (bleManager2.isHidPaired || bleManager2.isBondedToBle)) {
                        delayMillis = 1500 + 500L
                        BleStatus.setWaiting(true)
                    } else {
                        delayMillis = 500L
                    }
                    val activity: Activity? = this.activity ?: ActivityStack.topActivity
                    if (activity is BaseActivityNew && delayMillis > 500L) {
                        activity.showLoadingDialog()
                    }
                    //移除配对
                    bleManager2.removeHidPair(
                        VehicleStore.getInstance().sn, VehicleStore.getInstance().isMaster()
                    )
                    //埋点
                    EventTracker.trackResetPair(
                        VehicleStore.getInstance().sn,
                        bleManager2.bleVersion,
                        bleManager2.isHidSupportedDevice
                    )
                    if (bleManager2.isHidSupportedDevice) {
                        // Only HID-capable devices are disconnected, 400ms after pair removal is
                        // requested, which is before either delay ends.
                        binding.carlinkNotPairOperBtn.postDelayed({ disconnectBle(bleManager2) }, 400)
                    }
                    binding.carlinkNotPairOperBtn.postDelayed(
                        {
                            // The loading dialog is dismissed even if this dialog was already
                            // closed; only the pairing page is skipped then.
                            if (activity is BaseActivityNew) {
                                activity.dismissLoading()
                            }
                            if (!isShowing) return@postDelayed
                            dismiss()
                            openPairingPage()
                        },
                        delayMillis
                    )
                    return
                }
                // Unpaired vehicles, and paired ones without an active BLE connection, skip
                // unpairing.
                dismiss()
                openPairingPage()
            }
        }
    }

    private fun disconnectBle(bleManager2: BleManager2) {
        // Auto-reconnect is switched off before disconnecting; both calls are skipped when
        // bleDeviceController is null.
        bleManager2.bleDeviceController?.setAutoReconnect(false)
        bleManager2.bleDeviceController?.disconnect()
    }

    override fun show() {
        super.show()
        // skipConnectCheck makes the dialog act as paired without reading AppSettings.
        val isPaired = skipConnectCheck || AppSettings.isSnPaired(
            VehicleStore.getInstance().sn
        )
        // Reset on each show so a tag left from an earlier show cannot trigger the unpair path.
        binding.carlinkNotPairOperBtn.tag = false
        if (!isPaired) {
            if (app.common.DeviceType.isBleKickScooterOrEBike(VehicleStore.getInstance().productType)) {
                binding.messageTv.setText(R.string.Text_3029_L)
            } else {
                binding.messageTv.setText(R.string.Text_2981_L)
            }
            binding.carlinkNotPairOperBtn.setText(R.string.Text_1549_L)
        } else {
            binding.messageTv.setText(R.string.Text_2982_L)
            if (BleManager2.getInstance().isBleFeatureOn) {
                binding.carlinkNotPairOperBtn.tag = true
                binding.carlinkNotPairOperBtn.setText(R.string.Text_1920_L)
            } else {
                binding.carlinkNotPairOperBtn.setText(R.string.Text_1549_L)
            }
        }

        val carBean = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().sn)
        var car = carBean?.getCarImage(isCarTypeFlag)
        // The car image is loaded only for an image URL, rebuilt with 100 and the ImageView's
        // layout width for both size arguments; otherwise the view keeps its current image.
        if (ImageMediaUtils.isImageUrl(car)) {
            val size = binding.carImageIv.layoutParams.width
            car = ImageMediaUtils.buildImageQualityUrl(car, 100, size, size)
            ImageLoader.getInstance().loadInto(context, car, binding.carImageIv)
        }
    }
}
