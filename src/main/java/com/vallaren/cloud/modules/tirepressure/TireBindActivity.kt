/*
 * Lets the user bind a tire pressure device, passed in through start's bundle, to one of their
 * vehicles at the front or rear position. onLoadData fetches the vehicle list and may auto-select
 * a vehicle. Selecting a vehicle fetches its current tire bindings, which decide which position
 * selectors are usable, and tapping a position enables the bind button. startBind sends the bind
 * request, then either succeeds at once or, where DeviceType.isNotTireGaugeV1 holds, polls the
 * bind result every two seconds for up to twenty seconds. Every network callback returns early
 * once the activity is finishing.
 */
package com.vallaren.cloud.modules.tirepressure

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.databinding.TireBindActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi as TirePressureApi
import com.vallaren.cloud.modules.carmanager.ChoseInstallDeviceActivity
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean.Device
import com.vallaren.cloud.modules.periphery.PeripheryMainActivity
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.image.ImageLoader
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtil
import config.ThemeManager
import app.common.DeviceType
import app.common.RuntimeHelper
import api.ApiResult
import toast.ToastUtils

/**
 ** description:绑定胎压设备
 */
class TireBindActivity : BaseActivityNew(), View.OnClickListener {

    companion object {
        /**
         ** description:启动Activity
         */
        fun start(context: Context, tirePressureBean: TirePressureBean) {
            // These five keys must match the ones readArguments reads and saveState writes, or the
            // device fields come back as empty strings.
            val bundle = Bundle().apply {
                putString("id", tirePressureBean.deviceid)
                putString("type", tirePressureBean.devicetype)
                putString("ver", tirePressureBean.devicetypevalue)
                putString("mac", tirePressureBean.mac)
                putString("img_url", tirePressureBean.deviceImg)
            }
            context.startActivity(IntentUtils.createIntent(context, TireBindActivity::class.java, bundle))
        }

        private const val REQUEST_CODE_CHOOSE_CAR = 100
        private const val POSITION_FRONT = "front"
        private const val POSITION_REAR = "rear"
        /**
         * Twenty seconds, compared in pollBindResult against the time since lastCheckTime was set
         * when the bind request returned.
         */
        private const val BIND_POLL_TIMEOUT_MS = 20 * 1000
    }

    /**
     * Reads darkMode when called, so the lazy primaryTextColor keeps whichever mode was in effect
     * at its first use.
     */
    private fun resolvePrimaryColor(): Int {
        return if (darkMode) CommonUtils.getColor(this, R.color.dark_text_color) else CommonUtils.getColor(this, R.color.l_black)
    }

    private fun resolveDisabledColor(): Int {
        return if (darkMode) CommonUtils.getColor(this, R.color.i_white_alpha40) else CommonUtils.getColor(this, R.color.light_text_color_40)
    }

    private fun inflateBinding(): TireBindActivityBinding {
        return TireBindActivityBinding.inflate(layoutInflater)
    }

    /**
     * Target of the two-second postDelayed loop in pollBindResult; once bindConfirmed is set, the
     * pending callback does nothing and the loop stops.
     */
    private fun retryPoll() {
        if (!bindConfirmed) pollBindResult()
    }

    /**
     * Position choice is shown only for a vehicle whose canBind is true; the return value tells
     * selectDevice whether the binding status is worth loading.
     */
    private fun updateBindVisibility(): Boolean {
        val shouldShow = selectedDevice?.canBind == true
        if (shouldShow) {
            binding.tvSelectPosition.visibility = View.VISIBLE
            binding.positionLayout.visibility = View.VISIBLE
        } else {
            binding.tvSelectPosition.visibility = View.GONE
            binding.positionLayout.visibility = View.GONE
        }
        return shouldShow
    }

    private fun onBindSuccess() {
        // An empty string is used if no vehicle is selected, so tracking and the stored MAC still
        // get a non-null sn.
        val sn = selectedDevice?.sn.orEmpty()
        EventTracker.trackTireBind(sn, tirePressure.deviceid, true)
        // Copies the vehicle's name, type and theme-matched image into the bean before it is
        // handed to the success screen.
        selectedDevice?.let { device ->
            tirePressure.bindCarName = device.name
            tirePressure.bindCarSkuInfo = device.deviceType
            tirePressure.bindCarImg = device.getCarImage(darkMode)
        }
        TirePressureBindSuccessActivity.launch(this, sn, position, tirePressure)
        ActivityStack.instance.finishClass(PeripheryMainActivity::class.java)
        // finish only schedules the close, so the MAC write and manager call below still run in
        // this call.
        finish()

        // 保存的是 hex mac，而非原始 mac。
        val isFront = position == POSITION_FRONT
        // The hex MAC goes into only the chosen slot, the other being null. For example, position
        // "rear" gives (sn, type, null, hexMac).
        TirePressureUtils.writeTirePressureMac(sn, tirePressure.devicetypevalue,
            if (isFront) tirePressure.hexMac else null,
            if (isFront) null else tirePressure.hexMac)
        TirePressureManager.getInstance().bindDevice(sn, tirePressure.deviceid,
            position)
    }

    private fun selectDevice(device: Device?) {
        // Null results from the chooser and re-picking the vehicle already selected are ignored,
        // so bindings are not reloaded needlessly.
        device ?: return
        if (device.sn == selectedDevice?.sn) return
        // Clears the selected flag on the old vehicle's entry in devices before switching,
        // matching entries by sn.
        selectedDevice?.let { markSelected(it, false) }
        selectedDevice = device
        // Switching vehicles disables binding until a position is tapped again, since the earlier
        // position choice was made against another vehicle's bindings.
        setBindEnabled(false)
        if (updateBindVisibility()) {
            loadBindedInfo()
        }
        showSelectedDevice()
    }

    private fun showSelectedDevice() {
        binding.selectedCarLayout.visibility = View.VISIBLE
        selectedDevice?.let { device ->
            val name = device.name.orEmpty()
            // An empty name hides the name view instead of showing a blank line.
            if (name.isEmpty()) {
                binding.tvCarName.setText("")
                CommonUtils.setVisibilityIfChanged(binding.tvCarName, View.GONE)
            } else {
                binding.tvCarName.text = name
                CommonUtils.setVisibilityIfChanged(binding.tvCarName, View.VISIBLE)
            }
            binding.tvCarType.text = CommonUtils.emptyToDash(device.deviceType.orEmpty())
            ImageLoader.getInstance().loadInto(this, device.getCarImage(darkMode), binding.ivCarImage)
        }
        // Once a vehicle is shown, the change-vehicle control is resized to wrap its content.
        val layoutParams = binding.changeCarLayout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
        binding.changeCarLayout.layoutParams = layoutParams
    }

    private fun showTirePressureInfo() {
        binding.tvDeviceId.text = CommonUtils.emptyToDash(tirePressure.deviceid)
        binding.tvDeviceType.text = CommonUtils.emptyToDash(tirePressure.devicetype)
        ImageLoader.getInstance().loadInto(this, tirePressure.deviceImg, binding.ivTireDevice)
    }

    private fun refreshFrontSelector() {
        // Clears tvAfter's check mark. When called from the tvBefore click, this leaves only
        // tvBefore marked.
        binding.tvAfter.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            null,
            null)
        // tvAfter is greyed, made unclickable and given its unavailable tip when
        // isBuiltInFor(false) says the rear slot is taken by a device that is not built-in.
        if (!isBuiltInFor(false)) {
            binding.tvAfter.setTextColor(disabledTextColor)
            binding.tvAfter.isClickable = false
            binding.tvAfter.alpha = 0.5f
            CommonUtils.setVisibilityIfChanged(binding.afterUnavailableTip, View.VISIBLE)
        } else {
            binding.tvAfter.setTextColor(primaryTextColor)
            binding.tvAfter.isClickable = true
            binding.tvAfter.alpha = 1f
            CommonUtils.setVisibilityIfChanged(binding.afterUnavailableTip, View.GONE)
        }
    }

    private fun refreshRearSelector() {
        // Mirror of refreshFrontSelector: clears tvBefore's mark and gates it on
        // isBuiltInFor(true), the front slot.
        binding.tvBefore.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            null,
            null)
        if (!isBuiltInFor(true)) {
            binding.tvBefore.setTextColor(disabledTextColor)
            binding.tvBefore.isClickable = false
            binding.tvBefore.alpha = 0.5f
            CommonUtils.setVisibilityIfChanged(binding.beforeUnavailableTip, View.VISIBLE)
        } else {
            binding.tvBefore.setTextColor(primaryTextColor)
            binding.tvBefore.isClickable = true
            binding.tvBefore.alpha = 1f
            CommonUtils.setVisibilityIfChanged(binding.beforeUnavailableTip, View.GONE)
        }
    }

    private fun openDeviceChooser() {
        // Marks the current vehicle as selected in devices before the list goes to the chooser.
        selectedDevice?.let { markSelected(it, true) }
        ChoseInstallDeviceActivity.start(this, tirePressure.deviceid, tirePressure.devicetype, devices, REQUEST_CODE_CHOOSE_CAR)
    }

    private fun autoSelectDevice(list: List<Device>) {
        val device: Device?
        if (list.size == 1) {
            val first = list[0]
            if (first.canBind) {
                CommonUtils.setVisibilityIfChanged(binding.changeCarLayout, View.INVISIBLE)
                binding.rlUnSelectedCar.isEnabled = false
                device = first
            } else {
                binding.rlUnSelectedCar.isEnabled = true
                device = null
            }
        } else {
            // With several vehicles, only the one whose sn equals the cached VehicleStore sn is
            // picked, and only if it can bind; otherwise nothing is selected.
            val cacheSn = VehicleStore.getInstance().sn
            device = list.find { it.sn == cacheSn }?.takeIf { it.canBind == true }
        }
        device?.let { selectDevice(it) }
    }

    private fun setBindEnabled(enabled: Boolean) {
        // Does nothing while no vehicle is selected. Disabled shows at 0.4 alpha.
        selectedDevice ?: return
        binding.btnBind.isEnabled = enabled
        if (enabled) {
            binding.btnBind.alpha = 1f
        } else {
            binding.btnBind.alpha = 0.4f
        }
    }

    private fun markSelected(device: Device, selected: Boolean) {
        // Works on the devices list, not on the passed object, so it affects only an entry with
        // the same sn.
        if (devices.isEmpty()) return
        devices.find { it.sn == device.sn }?.setSelected(selected)
    }

    private fun startBind() {
        selectedDevice ?: return
        // When offline, a dialog offers a retry. The left button calls startBind again, which
        // shows the dialog again if the network is still down; the right button only closes it.
        if (!RuntimeHelper.getInstance().isNetworkAvailable) {
            val twoButtonDialog = TwoButtonMsgDialog(this)
            twoButtonDialog.setTitleVisibility(View.GONE)
            twoButtonDialog.setMessageText(R.string.A2_1_Title_09_20)
            twoButtonDialog.setLeftText(R.string.BT_07)
            twoButtonDialog.setRightText(R.string.BT_02)
            twoButtonDialog.setDarkMode(ThemeManager.getInstance().isDarkMode)
            twoButtonDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(view: View?) {
                    startBind()
                }

                override fun onRightClick(view: View?) {
                }
            })
            twoButtonDialog.show()
            return
        }
        showLoadingDialog()
        // Sends the selected vehicle's sn, this device's id and the chosen position. The other
        // arguments are passed exactly as written here.
        TirePressureApi.bindTirePressureDevice(selectedDevice?.sn, tirePressure.deviceid, false, position, 1, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                // Where this check holds, the server confirms asynchronously, so the result is
                // polled; for other types the request's return counts as success.
                if (DeviceType.isNotTireGaugeV1(tirePressure.devicetypevalue)) {
                    // Starts the twenty-second polling window from the moment the bind request
                    // returned.
                    lastCheckTime = System.currentTimeMillis()
                    pollBindResult()
                } else {
                    dismissLoading()
                    onBindSuccess()
                }
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                showBindError(msg)
            }
        })
    }

    private fun showBindError(msg: String) {
        // Shows the failure on a separate result screen, then records a failed bind for tracking.
        CommonRequestResultActivity.start(this, getString(R.string.A_39_C_20), msg, 0, getString(R.string.BT_17))
        EventTracker.trackTireBind(selectedDevice?.sn.orEmpty(), tirePressure.deviceid, false)
    }

    private fun pollBindResult() {
        if (isFinishing) {
            return
        }
        // Shows the loading dialog only if it is not already up, since each two-second retry
        // re-enters here.
        if (!isLoadingDialogShowing) {
            showLoadingDialog("", false)
        }
        // Once more than 20000 ms have passed since lastCheckTime, polling stops with the timeout
        // error, before the next retry is scheduled. With requests every 2000 ms, that allows
        // about ten checks.
        if (System.currentTimeMillis() - lastCheckTime > BIND_POLL_TIMEOUT_MS) {
            dismissLoading()
            val msg = getString(R.string.E5_1_Text_01)
            showBindError(msg)
            return
        }
        val activity = this
        // Schedules the next check before sending this one, so a slow or failed request does not
        // stall the loop.
        binding.btnBind.postDelayed({ activity.retryPoll() }, 2000)
        TirePressureApi.bindTirePressureResult(selectedDevice?.sn, position, tirePressure.deviceid, true, object : HttpCallback<Boolean>() {
            override fun onResult(result: ApiResult<Boolean>) {
                if (isFinishing) {
                    return
                }
                // Only an explicit true ends polling. False, null or an error lets the already
                // scheduled retry run.
                if (result.data != null && result.data == true) {
                    bindConfirmed = true
                    dismissLoading()
                    onBindSuccess()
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
     ** description:获取绑定信息
     */
    private fun loadBindedInfo() {
        showLoadingDialog()
        // Requires selectedDevice to be set; it is called only from selectDevice after assignment.
        TirePressureApi.getTirePressureBindStatus(selectedDevice!!.sn, object : HttpCallback<BindedTirePressureBean>() {

            override fun onResult(result: ApiResult<BindedTirePressureBean>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // On success both selectors are restyled from the new bindings. A null payload
                // leaves the previous bindings and styles in place.
                if (result.data != null) {
                    bindedTirePressure = result.data
                    refreshRearSelector()
                    refreshFrontSelector()
                }
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showToast(msg)
            }

        })
    }

    /**
     ** description:获取车辆列表
     */
    private fun loadDeviceList() {
        showLoadingDialog()
        CarManager.getTireGaugeScooterList(tirePressure.deviceid, object : HttpCallback<List<Device>>() {
            override fun onResult(result: ApiResult<List<Device>>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val list = result.data
                // Auto-selection runs before devices is refilled. A null or empty list leaves
                // devices and the selection unchanged.
                if (list != null && !list.isEmpty()) {
                    autoSelectDevice(list)
                    devices.clear()
                    devices.addAll(list)
                }
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showToast(msg)
            }
        })
    }

    /**
     * Inflated on first access, so any method touching views can run before or during initViews.
     */
    private val binding:TireBindActivityBinding by lazy { inflateBinding() }

    //胎压设备信息
    private var tirePressure = TirePressureBean()

    //选中的车辆信息
    private var selectedDevice: Device? = null

    //车辆已绑定的胎压设备
    private var bindedTirePressure: BindedTirePressureBean? = null

    //安装位置：front / rear
    private var position = POSITION_FRONT

    /**
     * Vehicles from the last non-empty list load. The chooser receives this list, and markSelected
     * updates it.
     */
    private val devices = mutableListOf<Device>()

    /**
     * Set when the bind request returns and used as the start of the polling timeout.
     */
    private var lastCheckTime = 0L

    /**
     * Set only by a true poll result; it stops retryPoll from starting further polls.
     */
    private var bindConfirmed = false

    //暗黑模式
    private var darkMode: Boolean = false

    /**
     * Both colors are resolved once, at first use, from darkMode at that moment.
     */
    private val primaryTextColor by lazy { resolvePrimaryColor() }

    private val disabledTextColor by lazy { resolveDisabledColor() }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        tirePressure.apply {
            // Missing keys fall back to empty strings rather than null.
            deviceid = bundle.getString("id", "")
            devicetype = bundle.getString("type", "")
            devicetypevalue = bundle.getString("ver", "")
            mac = bundle.getString("mac", "")
            deviceImg = bundle.getString("img_url", "")
        }
    }

    override fun onLoadData() {
        loadDeviceList()
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.btnBind.setOnClickListener(this)
        binding.rlUnSelectedCar.setOnClickListener(this)
        binding.tvBefore.setOnClickListener(this)
        binding.tvAfter.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.btnBind.setOnClickListener(null)
        binding.rlUnSelectedCar.setOnClickListener(null)
        binding.tvBefore.setOnClickListener(null)
        binding.tvAfter.setOnClickListener(null)
    }

    override fun getContentRootView(): View {
        return binding.root
    }

    /**
     * Writes the same keys that readArguments reads, so a recreated activity keeps its device
     * details.
     */
    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("id", tirePressure.deviceid)
        bundle.putString("type", tirePressure.devicetype)
        bundle.putString("ver", tirePressure.devicetypevalue)
        bundle.putString("mac", tirePressure.mac)
        bundle.putString("img_url", tirePressure.deviceImg)
    }

    /**
     * Returns true when no bindings are known or the slot has no device id. If the slot is taken,
     * it returns true only when that slot's bean exists and isBuiltIn. For example, a rear id with
     * a null rear bean gives false.
     */
    private fun isBuiltInFor(isFront: Boolean): Boolean {
        bindedTirePressure?.let {
            val hasBinded = !TextUtils.isEmpty(if (isFront) it.frontDeviceId else it.rearDeviceId)
            if (hasBinded) {
                val tirePressureBean = if (isFront) it.front else it.rear
                return tirePressureBean != null && tirePressureBean.isBuiltIn
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_CAR && data != null) {
                // Only a Device under the "data" extra is used; anything else is ignored.
                val device = data.getSerializableExtra("data")
                if (device != null && device is Device) {
                    selectDevice(device)
                }
            }
        }
    }

    /**
     ** description:点击事件
     */
    override fun onClick(v: View?) {
        val id = v?.id ?: return
        when (id) {
            R.id.btnBind -> {
                startBind()
            }

            R.id.rlUnSelectedCar -> { //  跳转选择车辆
                openDeviceChooser()
            }

            // Sets the front position, then refreshFrontSelector clears tvAfter's mark before
            // tvBefore gets its check mark.
            R.id.tvBefore -> {
                // 选择前置设备
                position = POSITION_FRONT
                refreshFrontSelector()
                val rightPostDrawable: Drawable? = CommonUtils.getDrawable(this, R.drawable.ic_checked2)
                binding.tvBefore.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    rightPostDrawable,
                    null)
                // Picking a position is what finally enables the bind button for the current
                // vehicle.
                setBindEnabled(true)
            }

            // Mirror of the tvBefore branch for the rear position.
            R.id.tvAfter -> {
                // 选择后置设备
                position = POSITION_REAR
                refreshRearSelector()
                val rightPostDrawable: Drawable? = CommonUtils.getDrawable(this, R.drawable.ic_checked2)
                binding.tvAfter.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    rightPostDrawable,
                    null)
                setBindEnabled(true)
            }
        }
    }

    /**
     ** description:暗黑模式
     */
    override fun applyTheme() {
        // Sets darkMode whenever this runs. Later color and image choices read it, so it must be
        // set before those first uses.
        darkMode = true
        val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
        binding.contentLayout.setBackgroundColor(bgColor)
        val titleColor = CommonUtils.getColor(this, R.color.i_white)
        binding.tvTitle.setTextColor(titleColor)
        // 设备类型
        binding.tvDeviceType.setTextColor(titleColor)
        // 车辆名称
        binding.tvCarName.setTextColor(titleColor)
        // 前置选择
        binding.tvBefore.setTextColor(titleColor)
        // 后置选择
        binding.tvAfter.setTextColor(titleColor)
        // 选择车辆
        binding.rlUnSelectedCar.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
        binding.positionLayout.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
        binding.divider.setBackgroundColor(CommonUtils.getColor(this, R.color.line_dark))
        binding.btnBind.setTextColor(titleColor)
        binding.btnBind.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
        binding.btnBindLayout.setBackgroundColor(bgColor)
    }

    /**
     ** description:初始化信息
     */
    override fun initViews() {
        super.initViews()
        initTitleBar()
        setDarkStatusBar(darkMode)
        // Rounded outline radius of 10 dp converted to pixels, styled for the current darkMode.
        TextStyleUtils.setRoundOutline(binding.btnBindLayout, darkMode, DensityUtil.dpToPx(this, 10f))
        setBindEnabled(false)
        // Device id, type and image come from the bundle, so they are shown before any network
        // call returns.
        showTirePressureInfo()
    }


}
