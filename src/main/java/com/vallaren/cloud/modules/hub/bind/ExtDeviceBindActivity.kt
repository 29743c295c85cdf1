/*
 * Lets the user attach an external hub device, passed in as JSON, to one of their vehicles and
 * then submits that binding. The flow starts at launch, which serializes the device into the
 * intent; initViews parses it back, and loadData fetches the vehicles it can be installed on. A
 * vehicle is chosen automatically from that list or through a picker screen, and every path
 * funnels through selectDevice, which sets selectedDevice and enables the bind button. Binding
 * either hands off to a confirm screen for the HUB_RCU type or calls the server directly. On
 * server success it opens the success screen, posts a bind event and, for helmets, turns on
 * broadcast over BLE or HTTP.
 */
package com.vallaren.cloud.modules.hub.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import api.ApiResult
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.databinding.ExtDeviceBindActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.ChoseInstallDeviceActivity
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.hub.bind.bean.ExtDeviceBean
import com.vallaren.cloud.modules.periphery.PeripheryMainActivity
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtil
import event.CarManageEvent
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils
import java.util.HashMap

class ExtDeviceBindActivity : BaseActivityNew(), View.OnClickListener {

    /**
     * 绑定的设备
     */
    private var selectedDevice: InstallDeviceTypeBean.Device? = null

    // 是否暗黑模式
    private var darkMode: Boolean = false
    private val logTag = javaClass.simpleName
    /**
     * Replaced in initViews by the parsed intent payload; bindDevice writes the chosen car's name,
     * SKU and image onto it before it is passed to the next screen.
     */
    private var hubDeviceBean = ExtDeviceBean()
    /**
     * Request code for the picker; onActivityResult ignores results that carry any other code.
     */
    private val requestCode = 100

    /**
     * Holds the last non-empty vehicle list from the server and is passed to the picker; the
     * isSelected flags of its items are changed in place.
     */
    private val deviceList = mutableListOf<InstallDeviceTypeBean.Device>()

    private val binding by lazy { ExtDeviceBindActivityBinding.inflate(layoutInflater) }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initViews() {
        // Parsing must succeed before super.initViews runs: if it yields null, the screen shows an
        // error, finishes and returns, skipping all view setup.
        hubDeviceBean =
            JsonUtils2.parseObjectOf(intent.getStringExtra("data") ?: "", ExtDeviceBean::class.java)
                ?: run {
                    ToastUtils.showError(R.string.B44_Text_01)
                    finish()
                    return
                }
        super.initViews()
        NiuLog.debug(logTag, "initViews")
        setupTitleBar()
        applyDarkMode(darkMode)
        TextStyleUtils.setRoundOutline(binding.btnBindLayout, darkMode, DensityUtil.dpToPx(this, 10f))
        // Has no effect here, because setBindButtonEnabled returns early while selectedDevice is
        // still null.
        setBindButtonEnabled(false)
        showDeviceInfo()
    }

    private fun showDeviceInfo() {
        with(binding) {
            tvDeviceId.text = CommonUtils.emptyToDash(hubDeviceBean.deviceid)
            tvDeviceType.text = CommonUtils.emptyToDash(hubDeviceBean.deviceName)

            ImageLoader.getInstance().loadInto(this@ExtDeviceBindActivity, hubDeviceBean.deviceImg, extDeviceIv)
        }
    }

    /**
     * 显示被选择绑定的车辆信息
     */
    private fun showSelectedCar() {
        binding.carInfoGroup.visibility = View.VISIBLE
        selectedDevice?.let { car ->
            val carName = car.name.orEmpty()
            if (carName.isEmpty()) {
                binding.tvCarName.text = ""
                CommonUtils.setVisibilityIfChanged(binding.tvCarName, View.GONE)
            } else {
                binding.tvCarName.text = carName
                CommonUtils.setVisibilityIfChanged(binding.tvCarName, View.VISIBLE)
            }
            binding.tvCarDisplayName.text = CommonUtils.emptyToDash(car.deviceType.orEmpty())
            ImageLoader.getInstance().loadInto(
                this,
                car.getCarImage(darkMode),
                binding.carIv
            )
        }
        // Once a car is shown, the select label is switched to wrap its content instead of its
        // previous width.
        val layoutParams = binding.carSelectTv.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        binding.carSelectTv.layoutParams = layoutParams
    }

    /**
     * 选择要绑定的设备
     */
    private fun chooseInstallDevice() {
        // Marks the current choice in deviceList so the picker can show it as selected;
        // selectDevice clears the flag when the choice changes.
        selectedDevice?.let {
            setDeviceSelected(it, true)
        }
        ChoseInstallDeviceActivity.start(
            this,
            hubDeviceBean.deviceid,
            hubDeviceBean.type,
            deviceList,
            requestCode
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this screen's request code that carries a Device under
        // "data" changes the selection; anything else is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
            val any = data.getSerializableExtra("data")
            if (any is InstallDeviceTypeBean.Device) {
                selectDevice(any)
            }
        }
    }

    /**
     * 车辆列表加载成功后处理初始选中设备的逻辑，如果只有一个设备且可绑定，则直接选中该设备并隐藏手动选择车辆入口；如果有多个设备，则根据 SN 匹配选中设备
     */
    private fun selectInitialDevice(list: List<InstallDeviceTypeBean.Device>) {
        val selectedDevice = when {
            // With exactly one vehicle, it is auto-selected only if canBind is true; the picker
            // entry is then made INVISIBLE, which keeps its layout space, and the row is disabled.
            // If that vehicle cannot be bound, the row stays enabled and nothing is selected.
            list.size == 1 -> {
                val device = list[0]
                // 如果只有一个设备，默认选中该设备，并隐藏手动选择车辆入口
                if (device.canBind) {
                    CommonUtils.setVisibilityIfChanged(binding.carSelectTv, View.INVISIBLE)
                    binding.rlUnSelectedCar.isEnabled = false
                    device
                } else {
                    binding.rlUnSelectedCar.isEnabled = true
                    null
                }
            }

            else -> {
                // With several vehicles, the one whose sn equals the current store sn is chosen,
                // but only when it can be bound; otherwise the user must pick.
                val currentSn = VehicleStore.getInstance().sn
                list.find { it.sn == currentSn }?.takeIf { it.canBind }
            }
        }
        selectedDevice?.let {
            selectDevice(it)
        }
    }

    private fun setDeviceSelected(device: InstallDeviceTypeBean.Device, selected: Boolean) {
        if (deviceList.isNotEmpty()) {
            // Matching is by sn, so a device object from the picker updates the list entry with
            // the same sn, even if it is a different instance.
            deviceList.find { it.sn == device.sn }?.isSelected = selected
        }
    }

    override fun loadData() {
        loadInstallDevices()
    }

    /**
     * 加载可安装的设备列表，请求成功后处理初始选中设备逻辑
     */
    private fun loadInstallDevices() {
        showLoadingDialog()
        CarManager.getHubScooterList(hubDeviceBean.deviceid, object : ResponseCallback<List<InstallDeviceTypeBean.Device>>() {
            override fun onResult(result: ApiResult<List<InstallDeviceTypeBean.Device>>) {
                // Callbacks may arrive after the screen is closing; returning early avoids
                // touching dismissed dialogs and views.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // An empty or missing list leaves both the selection and deviceList unchanged.
                // selectInitialDevice runs before the list is replaced, so any flag it clears
                // applies to the previous contents.
                result.data?.takeIf { it.isNotEmpty() }?.let { list ->
                    selectInitialDevice(list)
                    with(deviceList) {
                        clear()
                        addAll(list)
                    }
                }
            }

            override fun onError(errMsg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showMessage(errMsg)
            }
        })
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.btnBind.setOnClickListener(this)
        binding.rlUnSelectedCar.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.btnBind.setOnClickListener(null)
        binding.rlUnSelectedCar.setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnBind -> {
                bindDevice()
            }

            R.id.rlUnSelectedCar -> {
                chooseInstallDevice()
            }
        }
    }

    /**
     * 绑定设备, 请求成功后更新当前界面状态，并跳转到绑定成功界面
     */
    private fun bindDevice() {
        // Nothing happens until a vehicle is chosen. The bind button only becomes enabled after a
        // selection, so this mainly guards direct calls.
        if (selectedDevice == null) {
            return
        }
        val sn = selectedDevice?.sn
        // Stops with a toast when the hub id, the MAC or a non-null sn is empty.
        if (hubDeviceBean.deviceid.isEmpty() || hubDeviceBean.mac.isEmpty() || sn?.isEmpty() == true) {
            ToastUtils.showShort(R.string.E1_2_Text_03)
            return
        }
        // Copied onto the hub bean so the confirm and success screens can show the bound car
        // without looking it up again.
        hubDeviceBean.bindCarName = selectedDevice?.name
        hubDeviceBean.bindCarSkuInfo = selectedDevice?.deviceType
        hubDeviceBean.bindCarImg = selectedDevice?.getCarImage(darkMode)

        // The HUB_RCU type skips the direct server call here and continues on the confirm screen.
        if (redirectToConfirmIfNeeded()) {
            return
        }
        showLoadingDialog()
        CarManager.bindHubDeviceToSn(
            sn ?: "",
            hubDeviceBean.deviceid,
            hubDeviceBean.mac,
            object : ResponseCallback<String>() {
                override fun onError(msg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    showBindFailure(msg)
                }

                override fun onResult(result: ApiResult<String>) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    // Success does not inspect the result payload; reaching onResult is treated as
                    // a completed binding.
                    onBindSuccess()
                }
            })
    }

    private fun showBindFailure(msg: String) {
        CommonRequestResultActivity.start(
            this,
            getString(R.string.A_39_C_20),
            msg,
            0,
            getString(R.string.BT_17)
        )
    }

    /**
     * Returns true only when the selected sn is non-empty and the hub type is HUB_RCU; in that
     * case it starts the confirm screen and finishes this one.
     */
    private fun redirectToConfirmIfNeeded(): Boolean {
        val sn = selectedDevice?.sn.orEmpty()
        if (sn.isNullOrEmpty()) {
            return false
        }
        if (hubDeviceBean.type == "HUB_RCU") {
            ExtDeviceBindConfirmActivity.start(this, sn, hubDeviceBean)
            finish()
            return true
        }
        return false
    }

    /**
     * 绑定设备成功
     */
    private fun onBindSuccess() {
        NiuLog.verbose(logTag, "onBindHubDeviceSuccess")
        val sn = selectedDevice?.sn.orEmpty()
        // The success screen is started before this screen and the periphery main screen are
        // finished, so the user lands on it. The bind event is posted afterwards, still using the
        // captured sn.
        ExtDeviceBindSuccessActivity.start(this, sn, hubDeviceBean)
        //关闭外设主界面
        ActivityStack.finishClass(PeripheryMainActivity::class.java)
        finish()
        postBindEvent(sn)
    }

    private fun selectDevice(device: InstallDeviceTypeBean.Device?) {
        device ?: return
        val sn = device.sn
        val oldSN = selectedDevice?.sn
        // Picking the vehicle that is already selected is a no-op. For example, if A is selected
        // and B is picked, A's list flag is cleared, B is stored, the button is enabled and B is
        // rendered.
        if (sn != oldSN) {
            selectedDevice?.let { setDeviceSelected(it, false) }
            selectedDevice = device
            setBindButtonEnabled(true)
            showSelectedCar()
        }
    }

    private fun postBindEvent(sn: String) {
        // Lazy, so the car is only looked up when the hub type matches one of the two branches
        // below.
        val carBean by lazy { loadCarBean(sn) }
        //头盔需要判断连接的车是否支持总线
        if (hubDeviceBean.type == "HUB_HM") {
            EventBus.getDefault()
                .post(CarManageEvent(107, carBean))
            updateBroadcastStatus(
                sn,
                CarLinkSettingUtil.isBusProtocolSupported(carBean)
            )
        } else if (hubDeviceBean.type == "HUB_RCU") {
            EventBus.getDefault()
                .post(CarManageEvent(109, carBean))
        }
    }

    private fun loadCarBean(sn: String): CarManageBean {
        // Falls back to a new bean that carries only the sn when the car manager has no car with
        // that sn, so the event and the protocol check always receive a non-null bean.
        return CarManager.getInstance().getCarBySn(sn)
            ?: run {
                val carManageBean = CarManageBean()
                carManageBean.sn = sn
                carManageBean
            }
    }

    private fun setBindButtonEnabled(enabled: Boolean) {
        // While no vehicle is selected, the button is left as it is, whatever value is passed in.
        if (selectedDevice == null) {
            return
        }
        binding.btnBind.isEnabled = enabled
        if (enabled) {
            // Enabled is shown at full opacity and disabled at 0.4, as the visual cue for the
            // state.
            binding.btnBind.alpha = 1.0f
        } else {
            binding.btnBind.alpha = 0.4f
        }
    }

    override fun applyDarkMode() {
        // Marks dark mode for later image and outline choices, then recolors the background,
        // texts, selection row and bind button.
        darkMode = true
        val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
        binding.contentRootView.setBackgroundColor(bgColor)
        val textColor = CommonUtils.getColor(this, R.color.i_white)
        binding.extBindSubtitle.setTextColor(textColor)
        binding.tvDeviceType.setTextColor(textColor)
        binding.tvCarName.setTextColor(textColor)
        binding.rlUnSelectedCar.background =
            CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
        binding.btnBind.setTextColor(textColor)
        binding.btnBind.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
        binding.btnBindLayout.setBackgroundColor(bgColor)
    }


    /**
     * 更新头盔的广播状态
     */
    private fun updateBroadcastStatus(deviceSn: String, isSupportECU: Boolean) {
        // Without a vehicle sn, neither the BLE path nor the HTTP path can address the car, so
        // nothing is sent.
        if (TextUtils.isEmpty(deviceSn)) {
            return
        }
        //如果蓝牙已经链接,通过蓝牙协议设置状态,否则通过http
        if (CarBleController.getInstance().isConnectedTo(deviceSn)) {
            setHelmetBroadcastStatusByBle(isSupportECU)
        } else {
            openBroadcastStatusByHttp(deviceSn, hubDeviceBean.deviceid)
        }
    }

    /**
     * 通过http 打开头盔广播连接的状态
     */
    private fun openBroadcastStatusByHttp(sn: String, deviceSn: String?) {
        NiuLog.debug(logTag, "closeHelmetBroadcastStatusByHttp")
        // Both the vehicle sn and the hub device id must be non-empty, or no request is made; both
        // settings are sent with the value "1".
        if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(deviceSn)) {
            val map = HashMap<String, Any>()
            map["db_cmd_type"] = "1"
            map["bt_bc_status"] = "1"
            // The outcome is only logged; a failure is not shown to the user and not retried.
            CarManager.setRcuSettings(sn ?: "", deviceSn ?: "", map, object : ResponseCallback<String>() {
                override fun onError(msg: String, code: Int) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.warn(
                            logTag,
                            "openHubDeviceBroadcastStatusByHttp fail $code $msg"
                        )
                    }
                }

                override fun onResult(result: ApiResult<String>) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.debug(logTag, "openHubDeviceBroadcastStatusByHttp success")
                    }
                }
            })
        }
    }

    /**
     * 通过蓝牙协议设置头盔的广播状态
     */
    private fun setHelmetBroadcastStatusByBle(isSupportECU: Boolean) {
        NiuLog.info(logTag, "setHelmetBroadcastStatusByBle $isSupportECU")
        // When the bus protocol is supported, the field is taken from the registry by name
        // "ble_cmd"; otherwise it is taken from BleField as "ecu_bt_cmd". Both use the same
        // default value.
        val blFeidBle = if (isSupportECU) {
            BleFieldRegistry.requireByNameWithDefault("ble_cmd", 53.toString())
        } else {
            //通过ECU协议设置
            BleField.getFieldOrDefault("ecu_bt_cmd", "53")
        }

        // The command tag is built from the resolved field's name, so it changes with the branch
        // taken above.
        val headTag = "write.${blFeidBle.name}"
        BleDeviceCommands.sendField(
            headTag,
            blFeidBle,
            object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.warn(
                            logTag,
                            BleDeviceCommands.buildBleErrorMessage(this@ExtDeviceBindActivity, e)
                        )
                    }
                }

                override fun onSuccess(response: String) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(
                            logTag,
                            "setHelmetBroadcastStateByBle response=$response"
                        )
                    }
                }
            }
        )
    }

    companion object {
        /**
         * The device is serialized to JSON under "data", the same key that initViews parses.
         */
        fun launch(context: Context, hubDeviceBean: ExtDeviceBean) {
            val intent = AppNavigator.createIntent(context, ExtDeviceBindActivity::class.java)
            intent.putExtra("data", JsonUtils2.toJsonString(hubDeviceBean))
            context.startActivity(intent)
        }
    }

}
