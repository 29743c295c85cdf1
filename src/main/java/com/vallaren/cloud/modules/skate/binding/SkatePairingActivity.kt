/*
 * Walks a vehicle through pairing, optional naming, and then either a success screen or the novice
 * course, all driven by onNextStep. Each step's view is inflated lazily from a ViewStub.
 * getCurrentStep infers the step from which view is visible, and finish and back press use it to
 * decide whether to tear the connection down through cleanupDevice. Naming calls
 * viewModel.bindDevice; a true result triggers a BMS serial read and, after 500 ms, a car list
 * refresh and a move to step 3 or 2. The public sn is read by BmsSnCallback.
 */
package com.vallaren.cloud.modules.skate.binding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import app.ble.field.BleField
import com.airbnb.lottie.LottieAnimationView
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.databinding.SkatePairingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.skate.binding.model.SkatePairingViewModel
import com.vallaren.cloud.modules.skate.binding.utils.SkateColors
import com.vallaren.cloud.modules.skate.binding.widget.OnNextStepListener
import com.vallaren.cloud.modules.skate.binding.widget.SkateNameView
import com.vallaren.cloud.modules.skate.binding.widget.SkatePairingView
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import config.ThemeManager
import app.common.DeviceType

class SkatePairingActivity : BaseMVVMActivity<SkatePairingActivityBinding, SkatePairingViewModel>(),
    OnNextStepListener {

    /**
     * pairingView and nameView stay null until their stubs are inflated; getCurrentStep treats a
     * null view as not visible.
     */
    private var pairingView: SkatePairingView? = null
    private var nameView: SkateNameView? = null
    /**
     * From the "flag" extra: it decides whether step 1 shows the name view or finishes, and how
     * the title bar starts.
     */
    private var hasNameStep = false
    /**
     * Public so BmsSnCallback can store the BMS serial under this vehicle.
     */
    var sn = ""
    private var productType = ""
    private var carType = ""
    private var carImg = ""
    private var themeModeName = ""
    /**
     * Starts from ThemeManager's isDark and is overridden in readArguments when themeModeName is
     * given; it drives setDarkMode, the title theme and the success screen colors.
     */
    private var lightTheme = ThemeManager.getInstance().isDark

    companion object {


        /**
         * 执行跳转到配对界面
         *
         * @param sn          车辆SN
         * @param productType   车辆型号
         */
        fun start(
            sn: String,
            productType: String?,
            context: Context,
            themeModeName:String =""
        ) {
            // start always passes flag false, so there is no name step, and the type and image are
            // empty.
            startDetailed (false, sn, productType, "", "", context,themeModeName)
        }

        /**
         * 执行跳转到配对界面
         *
         * @param flag          是否需要昵称输入页
         * @param sn            车辆SN
         * @param productType   车辆型号
         * @param type          车辆类型
         * @param carImg        车辆图片
         */
        fun startDetailed(
            flag: Boolean,
            sn: String,
            productType: String?,
            type: String?,
            carImg: String,
            context: Context,
            themeModeName:String = ""
        ) {
            val b = Bundle()
            b.putBoolean("flag", flag)
            b.putString("sn", sn)
            b.putString("ProductType", productType)
            b.putString("type", type)
            b.putString("carImg", carImg)
            b.putString("themeModeName",themeModeName)

            val intent = Intent(context, SkatePairingActivity::class.java)
            intent.putExtra("bundle", b)

            AppNavigator.prepareIntent(context, intent)
            context.startActivity(intent)
        }
    }

    override fun readArguments(bundle: Bundle) {
        sn = bundle.getString("sn", "")
        productType = bundle.getString("ProductType", "")
        hasNameStep = bundle.getBoolean("flag")
        carType = bundle.getString("type", "")
        carImg = bundle.getString("carImg", "")
        themeModeName =bundle.getString("themeModeName","");
        if (!TextUtils.isEmpty(themeModeName)){
            // Example: "light" gives false, any other non-empty name gives true, and an empty name
            // keeps the ThemeManager value.
            lightTheme ="light" != themeModeName
        }
    }

    override fun getViewModelClass(): Class<SkatePairingViewModel> = SkatePairingViewModel::class.java

    override fun finish() {
        // On the name step, cleanup runs only if CarManager does not know the sn. On the pairing
        // step, it runs only if HID pairing is absent. Any other step finishes without cleanup.
        when (getCurrentStep()) {
            1 -> {
                if (CarManager.getInstance().getCarBySn(sn) == null) {
                    cleanupDevice()
                    NiuLog.error("SkatePairingActivity", "绑定页面；移除")
                }
            }
            0 -> {
                if (!BleManager2.getInstance().isHidPaired) {
                    cleanupDevice()
                    NiuLog.error("SkatePairingActivity", "配对确认页面；移除")
                }
            }
            else -> {}
        }
        super.finish()
    }

    private fun cleanupDevice() {
        // Disconnects this device and resets its stored pairing code to 0 before turning back to
        // the vehicle selected in VehicleStore.
        BleManager2.getInstance().disconnect(true)
        AppSettingsStore.setCarBlePairingCode(sn, 0)

        val vehicleStore = VehicleStore.getInstance()
        val currentSn = vehicleStore.sn
        // Reconnection is attempted only when a vehicle is selected and it is not the one the BLE
        // controller currently holds.
        if (currentSn.isNotEmpty()&&
            BleManager2.getInstance().carSn != currentSn) {
            val carBean = CarManager.getInstance().getCarBySn(currentSn)
            // If the selected vehicle is unknown or does not support BLE, BLE is stopped instead.
            if (carBean == null||!carBean.isSupportBle) {
                BleManager2.getInstance().stopBle()
                return
            }
            // While SkateNearByBleActivity is in the stack, the current device may still be set,
            // but connect is not called.
            val isNearByPage = ActivityStack.hasActivity(SkateNearByBleActivity::class.java)
            if (BleManager2.getInstance().isCurrentSn(currentSn)) {
                if (!isNearByPage) { BleManager2.getInstance().connect() }
            } else {
                // When no connect info exists for the selected sn, nothing more happens and the
                // BLE controller keeps its current device.
                val result = BleManager2.getInstance().getConnectInfo(currentSn)
                if (result != null) {
                    BleManager2.getInstance().setCurrentDeviceAuto(currentSn, vehicleStore.productType, result)
                    if (!isNearByPage) { BleManager2.getInstance().connect() }
                }
            }
        }
    }

    override fun getCurrentStep(): Int {
        return when {
            // The pairing view is checked first, so it wins if both views are visible. Once
            // showSuccessView hides both, or neither has been inflated, the result is 2.
            pairingView != null && pairingView!!.visibility == View.VISIBLE -> 0
            nameView != null && nameView!!.visibility == View.VISIBLE -> 1
            else -> 2
        }
    }

    override fun handleBackPressed(): Boolean {
        // After a successful pairing, back is consumed and nothing is cleaned up.
        if (pairingView != null && pairingView!!.isPairSuccess) {
            return true
        }
        // Otherwise cleanupDevice runs after the base handling, whatever that returns.
        val handled = super.handleBackPressed()
        cleanupDevice()
        return handled
    }

    override fun onDestroy() {
        super.onDestroy()
        BleManager2.getInstance().clearStatusListener()
    }

    override fun onNextStep(step: Int) {
        when (step) {
            0 -> {
                // A ViewStub can only be inflated once, so the inflated view is kept and reused
                // when step 0 is shown again.
                if (pairingView == null) {
                    pairingView = binding.pairingViewStub.inflate() as SkatePairingView
                }
                pairingView?.setCarDisPlay(productType)
                pairingView?.setOnNextStep(this)
                pairingView?.setColorEnabled(lightTheme)
                pairingView?.applyTheme()
                binding.titleView.setStepStatus(step)
                // Entering the pairing step clears any command response listener on the BLE
                // controller.
                BleManager2.getInstance().setCmdResponseListener(null)
            }
            1 -> {
                // For every type except Kqi1, the ECU BT version is read and passed on with the
                // sn; the error argument is ignored.
                if (!DeviceType.isKqi1(productType)) {
                    SkateBleHelper.readEcuBtVersion(productType, object : BiCallback<String, NiuBleException> {
                        override fun accept(value: String, error: NiuBleException?) {
                            SkateBleHelper.onBtVersion(sn, value)
                        }
                    })
                }

                if (hasNameStep) {
                    CommonUtils.setVisibilityIfChanged(pairingView, View.GONE)
                    if (nameView == null) {
                        nameView = binding.nameViewStub.inflate() as SkateNameView
                    }
                    nameView?.setSkuInfo(carType, carImg)
                    nameView?.setOnNextStep(this)
                    nameView?.applyTheme()
                    binding.titleView.setStepStatus(step)
                } else {
                    // Without a name step the pairing view is still visible here, so finish treats
                    // this as step 0 and cleans up only if HID pairing is absent.
                    finish()
                }
            }
            2 -> {
                // Any open course activity is closed before a new one starts with flag true, so
                // only one remains.
                ActivityStack.finishClass(SkateNoviceCourseActivity::class.java)
                SkateNoviceCourseActivity.start(true, sn, productType, this)
                // Hiding the name view before finish makes getCurrentStep return 2 when the
                // pairing view is already hidden, so no cleanup runs.
                CommonUtils.setVisibilityIfChanged(nameView, View.GONE)
                finish()
                AppNavigator.finishFlow()
            }
            3 -> {
                showSuccessView()
            }
        }
    }

    private fun showSuccessView() {
        // Hiding both step views makes getCurrentStep return 2, so a later finish skips cleanup.
        CommonUtils.setVisibilityIfChanged(pairingView, View.GONE)
        CommonUtils.setVisibilityIfChanged(nameView, View.GONE)

        val stub = findViewById<ViewStub>(R.id.binding_device_success_layout)
        // This stub is looked up by id and inflated here, so the success view is built only once.
        val inflatedView = stub.inflate()

        val tvSuccessTitle: TextView = inflatedView.findViewById(R.id.tvSuccessTitle)
        val ivSuccessImage: ImageView = inflatedView.findViewById(R.id.ivSuccessImage)
        val ivSuccessAnim: LottieAnimationView = inflatedView.findViewById(R.id.ivSuccessAnim)
        val tvSuccessCarType: TextView = inflatedView.findViewById(R.id.tvSuccessCarType)
        val tvSuccessCarName: TextView = inflatedView.findViewById(R.id.tvSuccessCarName)
        val btnSuccessComp: TextView = inflatedView.findViewById(R.id.btnSuccessComp)

        // 设置主题
        if (lightTheme) {
            // With lightTheme true, the success screen uses a color_222222 background, white texts
            // and the 303133 button background.
            val colorWhite = CommonUtils.getColor(this, R.color.i_white)
            val colorBlack = CommonUtils.getColor(this, R.color.color_222222)
            inflatedView.setBackgroundColor(colorBlack)
            tvSuccessTitle.setTextColor(colorWhite)
            tvSuccessCarName.setTextColor(colorWhite)
            btnSuccessComp.setTextColor(colorWhite)
            btnSuccessComp.setBackgroundResource(R.drawable.rect_303133_r5)
        }

        val carBean = CarManager.getInstance().getCarBySn(sn)
        // If CarManager has no car for sn, the name text is set to null.
        tvSuccessCarName.text = carBean?.getName()

        if (carImg.isNotEmpty()) {
            ImageLoader.getInstance().loadImage(this, carImg, ivSuccessImage)
        }

        if (!TextUtils.isEmpty(carType)) {
            tvSuccessCarType.text = carType
        }

        btnSuccessComp.setOnClickListener {
            // Completing closes any course activity, finishes this one, and then ends the
            // navigation flow.
            ActivityStack.finishClass(SkateNoviceCourseActivity::class.java)
            finish()
            AppNavigator.finishFlow()
            AppNavigator.afterFinish(this)
        }
    }

    override fun uploadName(carName: String) {
        // The bind result comes back through resultLiveData, which setupViews observes.
        viewModel.bindDevice(carName, sn)
    }

    override fun applyTheme() {
        if (lightTheme) {
            binding.titleView.setDarkTheme()
            binding.root.setBackgroundColor(SkateColors.getColor222222(this))
        }
    }

    override fun setupViews() {
        super.setupViews()

        // With an explicit theme name, dark mode and theme are applied again here, on top of what
        // createViewBinding set.
        if (!TextUtils.isEmpty(themeModeName)){
            setDarkMode(lightTheme)
            applyTheme()
        }

        binding.titleView.setDeviceType(productType)
        // With a name step the title shows step 0; without one the left button is hidden.
        if (hasNameStep) {
            binding.titleView.setStepStatus(0)
        } else {
            binding.titleView.hideLeftButton()
        }
        // The pairing view is always the first step shown.
        onNextStep(0)

        viewModel.resultLiveData.observe(this) { success ->
            if (success) {
                // A true bind result first requests the BMS serial, which BmsSnCallback stores; a
                // false result is ignored.
                SkateBleHelper.sendSingleCommand(
                    "read.bms_sn_id",
                    BleField.getField("bms_sn_id"),
                    BmsSnCallback(this)
                )
                // After 500 ms on the title view, the car list is refreshed; e-bike types then get
                // the success screen (step 3) and all others go to the course (step 2).
                binding.titleView.postDelayed({
                    CarManager.getInstance().refreshCarList()
                    if (DeviceType.isEBike(productType)) {
                        onNextStep(3)
                    } else {
                        onNextStep(2)
                    }
                }, 500)
            }
        }
    }

    override fun createViewBinding(): SkatePairingActivityBinding {
        // setDarkMode runs with the current lightTheme before the layout is inflated.
        setDarkMode(lightTheme)
        return SkatePairingActivityBinding.inflate(layoutInflater)
    }
}
