/*
 * Runs a repair screen that re-pairs the phone with the vehicle over Bluetooth and watches the
 * shared BLE controller while it does. Tapping the repair button registers a command-result
 * callback on the controller. Success, or an error while a bond already exists, starts a 30-second
 * countdown that disables the button; other bond errors may open a dialog offering to remove the
 * old bond. Connection-state and paired-state callbacks end the countdown early or reset the
 * button. Auto-reconnect is switched off in bindListeners and switched back on in onDestroy unless
 * the connect screen is still on the stack.
 */
package com.vallaren.cloud.modules.carlink

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.ble.bond.BondManager
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.CarLinkRepairActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.view.LeftDotTextView
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import config.ThemeManager
import api.ApiResult
import toast.ToastUtils

import java.text.MessageFormat

/**
 * Registers itself with the BLE controller as both connection and paired-state listener, so those
 * callbacks can drive the repair button from outside the click flow.
 */
class CarLinkRepairActivity : BaseActivityNew(),
    ConnectStateListener, BlePairedStateListener,
    View.OnClickListener {
    private val tag: String = "CarLinkRepairActivity"

    companion object {
        fun start(context: Context) {
            context.startActivity(
                IntentUtils.intentTo(
                    context,
                    CarLinkRepairActivity::class.java
                )
            )
        }
    }

    /**
     * Lazy, so the binding is inflated on first access, which createContentView triggers; every
     * later access returns the same instance.
     */
    private val bindingLazy by lazy { inflateBinding(this) }
    private val binding: CarLinkRepairActivityBinding
        get() = bindingLazy
    /**
     * Read once when the activity is constructed, so a theme change while the screen is open does
     * not restyle it.
     */
    private val darkMode: Boolean = ThemeManager.getInstance().isDark()
    /**
     * Kept so finish and onDestroy can dismiss it and onConnectStateChanged can tell whether it is
     * showing; the dismiss listener sets it back to null.
     */
    private var removeBondDialog: TwoButtonMsgDialog? = null

    /**
     * Seconds left on the repair countdown; startCountdown resets it to 30 and the paired-state
     * callback forces it to 0 to end early.
     */
    private var countdownSeconds = 30
    /**
     * One runnable that reposts itself through the handler each second; removing it from the
     * handler stops the countdown.
     */
    private var countdownTask: Runnable? = null

    /**
     * Returns false and opens the BLE pairing screen when no connection is active, so callers
     * abort instead of acting on the vehicle.
     */
    private fun ensureBleReady(): Boolean {
        if (!CarBleController.getInstance().isConnectionActive) {
            IntentUtils.openBlePairing(application, darkMode)
            return false
        }
        return true
    }

    /**
     * A disabled button serves as the countdown-running flag, because only startCountdown disables
     * it.
     */
    private fun isRepairButtonDisabled(): Boolean {
        return !binding.repairConnectBtn.isEnabled
    }

    /**
     * Cancels any pending tick and restores the idle look; clearing tag matters because onClick
     * treats tag "1" as a request to close the screen.
     */
    private fun resetRepairButton() {
        countdownTask?.let {
            handler?.removeCallbacks(it)
        }
        binding.repairConnectBtn.apply {
            alpha = 1f
            isEnabled = true
            tag = ""
            setText(R.string.Text_3775_L)
            setTextColor(TextStyleUtils.instance.primaryColor)
        }

    }


    /**
     * Returns true only when the dialog was shown; with no bonded device for the controller's MAC
     * it returns false so callers can fall back to a toast or the pairing screen.
     */
    private fun showRemoveBondDialog(): Boolean {
        val b: String = CarBleController.getInstance().getMac()
        val isBonded: Boolean = BondManager.getInstance().findBondedDevice(b) != null
        NiuLog.debug("CarLinkConnectPairKeyHidLayout", "showRemoveBound isBonded=$isBonded")
        // 之前没有绑定过蓝牙，则不需要移除绑定
        if (!isBonded) {
            return false
        }
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitle(R.string.Text1_3370_L)
        dialog.setMessageText(R.string.Text1_3374_L)
        dialog.setLeftText(resources.getString(R.string.BT_02))
        dialog.setRightText(resources.getString(R.string.Text_2468_L))
        dialog.selectButton(false)
        dialog.setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {

            // Removes the bond only while a connection is active; otherwise it opens the pairing
            // screen and leaves the bond in place.
            override fun onRightClick(view: View?) {
                super.onRightClick(view)
                if (!ensureBleReady()) {
                    return
                }
                BondManager.getInstance().unbond(b)
            }
        })
        // Fires on every dismissal path, so the field never points at a closed dialog.
        dialog.setOnDismissListener { di -> clearRemoveBondDialog(di) }

        dialog.show()
        removeBondDialog = dialog
        return true
    }

    private fun clearRemoveBondDialog(di: DialogInterface?) {
        removeBondDialog = null
    }

    /**
     * Cancels any earlier tick first so two runnables never count down at once. Trace: the first
     * tick shows 30 and drops to 29; ticks continue each second until one shows 1 and drops to 0.
     * The next tick, about 30 seconds after start, enters the done branch, re-enables the button
     * and does not repost.
     */
    private fun startCountdown() {
        // 30秒倒计时后恢复按钮可点击
        countdownTask?.let { handler?.removeCallbacks(it) }
        binding.repairConnectBtn.apply {
            alpha = 0.4f
            isEnabled = false
            setTextColor(
                if (darkMode) TextStyleUtils.instance.getWhiteColor() else TextStyleUtils.instance.getDarkTextColor()
            )
        }
        countdownSeconds = 30
        countdownTask = Runnable {
            binding.repairConnectBtn.apply {
                if (countdownSeconds <= 0) {
                    // Marks the button so the next tap finishes the activity instead of starting
                    // another repair.
                    tag = "1"
                    setText(R.string.BT_03)
                    alpha = 1f
                    isEnabled = true
                    setTextColor(
                        if (darkMode) TextStyleUtils.instance.getWhiteColor() else TextStyleUtils.instance.getDarkTextColor()
                    )
                } else {
                    text = resources.getString(R.string.Text_3775_L) + " " +
                            MessageFormat.format(
                                resources.getString(R.string.PN_141), countdownSeconds
                            )
                    // Decremented before reposting, so the value shown on a tick is one higher
                    // than the value the next tick sees.
                    countdownSeconds--
                    countdownTask?.let { handler?.postDelayed(it, 1000) }
                    // Checks for a bond twice, when the counter reaches 20 and 15, roughly 10 and
                    // 15 seconds after start; a found bond makes the controller remove its stored
                    // BLE info.
                    if (countdownSeconds == 20 || countdownSeconds == 15) {
                        val isBound: Boolean =
                            BondManager.getInstance().findBondedDevice(CarBleController.getInstance().getMac()) != null
                        NiuLog.debug(this@CarLinkRepairActivity.tag, "check maybe bond success. isBonded=$isBound")
                        if (isBound) {
                            CarBleController.getInstance().removeBleInfo()
                        }
                    }
                }
            }
        }
        // The first tick runs at once on the calling thread, so the label shows the count without
        // waiting a second.
        countdownTask!!.run()
    }

    private fun inflateBinding(activity: CarLinkRepairActivity): CarLinkRepairActivityBinding {
        return CarLinkRepairActivityBinding.inflate(activity.layoutInflater)
    }

    /**
     * Auto-reconnect stays off for the life of this screen, so a dropped link is reported through
     * onConnectStateChanged rather than restored by the controller.
     */
    override fun bindListeners() {
        super.bindListeners()
        CarBleController.getInstance().addConnectListener(this)
        CarBleController.getInstance().addPairedStateListener(this)
        binding.carLinkConnectGuideBtn.setOnClickListener(this)
        binding.carLinkLaunchBtn.setOnClickListener(this)
        binding.repairConnectBtn.setOnClickListener(this)

        // 设置为不自动重连
        CarBleController.getInstance().getBleDeviceController()?.setAutoReconnect(false)
    }


    /**
     * removeCallbacksAndMessages(null) also drops any queued countdown tick, so no tick touches
     * the binding after release.
     */
    override fun onRelease() {
        super.onRelease()
        CarBleController.getInstance().removeConnectListener(this)
        CarBleController.getInstance().removePairedStateListener(this)
        handler?.removeCallbacksAndMessages(null)
        binding.carLinkConnectGuideBtn.setOnClickListener(null)
        binding.carLinkLaunchBtn.setOnClickListener(null)
        binding.repairConnectBtn.setOnClickListener(null)
    }

    override fun createContentView(): View {
        return binding.getRoot()
    }


    /**
     * The dialog is dismissed before the activity finishes so it is not left attached to a closing
     * window.
     */
    override fun finish() {
        removeBondDialog?.dismiss()
        removeBondDialog = null
        super.finish()
        NiuLog.debug(tag, "finish")
    }

    /**
     * Backing out during a running countdown while connected does the same bond check as the 20
     * and 15 second ticks, then falls through to default back handling.
     */
    override fun handleBackPressed(): Boolean {
        if (isRepairButtonDisabled() && CarBleController.getInstance().isConnectionActive) {
            val isBound: Boolean =
                BondManager.getInstance().findBondedDevice(CarBleController.getInstance().getMac()) != null
            NiuLog.debug(tag, "onBackPressed. check maybe bond success. isBonded=$isBound")
            if (isBound) {
                CarBleController.getInstance().removeBleInfo()
            }
        }
        return super.handleBackPressed()
    }


    /**
     * Only a non-initial HID pairing report ends the countdown: the counter is set to 0, the
     * pending tick is cancelled and one tick runs, which takes the done branch at once. When the
     * button is already enabled this does nothing.
     */
    override fun onCarBlePairedStateCallback(byInitState: Boolean, hid: Boolean) {
        NiuLog.debug(
            tag,
            "--------onCarBlePairedStateCallback--------byInitState=" + byInitState + " hid=" + hid
        )
        if (!byInitState && hid) {
            if (isRepairButtonDisabled()) {
                countdownSeconds = 0
                countdownTask?.let { handler?.removeCallbacks(it) }
                countdownTask?.run()
            }
        }
    }


    /**
     * On tablets every click on this screen is ignored.
     */
    override fun onClick(view: View?) {
        if (CommonUtils.isTablet()) {
            return
        }
        val id = view?.id
        // 连接指南
        if (id == R.id.carLinkConnectGuideBtn) {
            IntentUtils.openConnectGuide(application, true)
            return
        }

        // 车辆启动
        if (id == R.id.carLinkLaunchBtn) {
            IntentUtils.openCarLaunch(application, VehicleStore.getInstance().getSn())
            return
        }

        if (id == R.id.repairConnectBtn) {
            // Tag "1" is set only when the countdown finishes, so a second tap then closes the
            // screen.
            if (binding.repairConnectBtn.tag == "1") {
                finish()
                return
            }
            if (!ensureBleReady()) {
                return
            }
            // Replaces the controller's command-response listener; both callbacks ignore results
            // once the activity is finishing.
            CarBleController.getInstance().setCmdResponseListener(object: CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    if(isFinishing){
                        return
                    }
                    // 手机已与车辆配对时直接开始倒计时
                    if (e.code == "1300" && BondManager.getInstance()
                            .findBondedDevice(CarBleController.getInstance().getMac()) != null
                    ) {
                        startCountdown()
                        return
                    }
                    // Code "1300" without a bond or code "1301" first tries the remove-bond
                    // dialog; the toast shows only if that returns false. Any other code always
                    // shows the toast and also opens pairing when the error reports a BLE
                    // disconnect. Example: "1301" with a bond shows the dialog and no toast.
                    if ((e.code != "1300" && e.code != "1301") || !showRemoveBondDialog()) {
                        ToastUtils.showToast(BleDeviceCommands.buildErrorMessage(e))
                        if (e.isBleDisconnect) {
                            IntentUtils.openBlePairing(
                                application,
                                darkMode
                            )
                        }
                    }
                }

                override fun onSuccess(responseData: String) {
                    if(isFinishing){
                        return
                    }

                    startCountdown()
                }

            })
            // 主车时缓存蓝牙信息
            if (VehicleStore.getInstance().isMaster()) {
                CarBleController.getInstance().saveBleInfo()
            }

        }
    }

    override fun onConnectErrorStateCallback(
        mac: String,
        errorState: Short,
        reason: NiuBleException?,
        info: ConnectStateListener.ConnectErrorInfo?
    ) {
        // Only logs; errors do not change the button or open any screen here.
        if (!isFinishing && NiuLog.isPrinterSet()) {
            NiuLog.warn(tag, "--------onConnectErrorStateCallback---------errorState=$errorState mac=$mac")
        }
    }


    override fun onConnectStateChanged(
        mac: String,
        state: Short,
        oldState: Short,
        stateInfo: ConnectStateListener.ConnectStateInfo
    ) {
        if (isFinishing) {
            return
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                tag,
                "--------onConnectStateChanged-------- oldState=$oldState state=$state reason=${stateInfo.code}"
            )
        }
        // State 6 always resets the button, so the disabled flag is captured first to know whether
        // a countdown was interrupted.
        if (state.toInt() == 6) {
            val wasDisabled = isRepairButtonDisabled()
            resetRepairButton()
            // The remove-bond dialog is offered only when the previous state was 8, the info code
            // is 0 and the protocol treats the previous state as a bond error; once shown, no
            // navigation follows.
            if (oldState.toInt() == 8 && stateInfo.code.toInt() == 0 && BleProtocol.instance.isBondError(
                    stateInfo.previousState
                )
            ) {
                if (showRemoveBondDialog()) {
                    return
                }
            }
            // 页面可见且弹窗未显示时，倒计时中断开则跳转配对页
            if (isPageVisible()) {
                // An open remove-bond dialog takes precedence over jumping to the pairing screen.
                val dialog = removeBondDialog
                if (dialog != null && dialog.isShowing) {
                    return
                }
                // The pairing screen opens only when the drop interrupted a running countdown, not
                // when the button was idle.
                if (wasDisabled) {
                    IntentUtils.openBlePairing(application, darkMode)
                }
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        removeBondDialog?.dismiss()
        // The countdown is cancelled here as well as in onRelease, so a tick cannot fire after
        // destruction.
        countdownTask?.let { handler?.removeCallbacks(it) }
        NiuLog.debug(tag, "onDestroy")
        // 只有在车辆连接界面没打开的情况下才取消状态监听
        if (!ActivityStack.instance.hasActivity(CarLinkConnectActivity::class.java)) {
            CarBleController.getInstance().clearStatusListener()
            // Restores the auto-reconnect that bindListeners turned off, but only when the connect
            // screen is not on the stack.
            CarBleController.getInstance().getBleDeviceController()?.setAutoReconnect(true)
        }
    }

    override fun onStart() {
        super.onStart()
        NiuLog.debug(tag, "onStart")
    }

    override fun onStop() {
        super.onStop()
        NiuLog.debug(tag, "onStop")
    }

    override fun onInitData(intent: Bundle?) {
        super.onInitData(intent)
    }

    override fun initViews() {
        super.initViews()
        initTitleBar()
        findViewById<View>(R.id.titleBarLine)?.setVisibility(View.INVISIBLE)
        initStatusBar()
        setStatusBarDark(darkMode)
        if (darkMode) {
            binding.contentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            setTitleBarLeftIcon(R.mipmap.icon_back_white)
            binding.repairConnectBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.ivPhone.setImageResource(R.mipmap.car_link_connect_phone_dark)
        } else {
            setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        }
        applyNavBarColor()

        // Non-master vehicles hide the master-only title and content.
        if (!VehicleStore.getInstance().isMaster()) {
            binding.masterOnlyTitle.visibility = View.GONE
            binding.masterOnlyContent.visibility = View.GONE
        }
        binding.carLinkConnectGuideBtn.text = resources.getString(R.string.Text_2578_L) + " >"
        binding.carLinkLaunchBtn.text = resources.getString(R.string.Text_3700_L) + " >"
        // Each non-empty line of the tips string becomes its own bulleted row; blank lines are
        // skipped.
        val list = getString(R.string.Text_3774_L).split("\n")
        for (item in list) {
            if(item.isNotEmpty()) {
                val view = LeftDotTextView(this)
                view.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                view.setText(item)
                view.setTextColor(Color.parseColor("#FF7C828C"))
                view.setTextSize(14f)
                binding.tipsContainer.addView(view)
            }
        }

        loadCarImage(binding.ivCarImg,darkMode)
    }

    /**
     * Uses the car cached for the current serial number; if its image is a URL it is loaded at
     * quality 100 sized to the view's layout params. Otherwise the car detail is requested from
     * the server and the image from the response is loaded the same way; request errors are only
     * logged.
     */
    private fun loadCarImage(imageView: ImageView,isDarkMode:Boolean){
        val sn = VehicleStore.getInstance().getSn()
        val carBySn = CarManageApi.getInstance().getCarBySn(sn)
        val carImage = carBySn?.getCarImage(darkMode)
        if(NiuLog.isPrinterSet()){
            NiuLog.info(tag,"downloadCarImageView imgUrl=$carImage")
        }
        if(ImageMediaUtils.isImageUrl(carImage)){
            val imageUrl = ImageMediaUtils.buildImageQualityUrl(
                carImage,
                100,
                imageView.layoutParams.width,
                imageView.layoutParams.height
            )
            ImageLoader.getInstance()
                .loadInto(imageView.context, imageUrl, imageView)
        }else{
            CarManageApi.requestCarDetail(sn,true,object: ResponseCallback<CarManageBean>(){
                override fun onError(msg: String, code: Int) {
                    NiuLog.warn(tag,"requestScooterDeviceDetails onError")
                }

                override fun onResult(result: ApiResult<CarManageBean>) {
                    NiuLog.info(tag,"requestScooterDeviceDetails success")
                    val carImage = result.data?.getCarImage(isDarkMode)
                    if(NiuLog.isPrinterSet()){
                        NiuLog.info(tag,"downloadCarImageView imgUrl2=$carImage")
                    }
                    if(ImageMediaUtils.isImageUrl(carImage)){
                        val imageUrl = ImageMediaUtils.buildImageQualityUrl(
                            carImage,
                            100,
                            imageView.layoutParams.width,
                            imageView.layoutParams.height
                        )
                        ImageLoader.getInstance()
                            .loadInto(imageView.context, imageUrl, imageView)
                    }
                }
            })
        }
    }
}
