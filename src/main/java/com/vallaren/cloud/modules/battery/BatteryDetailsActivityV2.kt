/*
 * Opens for a vehicle serial read from the "sn" entry of a nested bundle, falling back to the
 * current vehicle's serial, and fills one page from two server requests that it waits on together.
 * initData registers the two charging observers and then calls loadBatteryInfo, which starts both
 * requests, waits on both channels, merges the answers and hands the result to a collector built
 * on this activity. updateBatteryInfo writes the views from one BatteryServiceInfoBean and shows
 * the low power and charging settings rows only when the vehicle's feature flags read "1". The top
 * info area and the charging panel are inflated from view stubs on first use, and their bindings
 * are cached after that.
 */
package com.vallaren.cloud.modules.battery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ble.field.BleFieldRegistry
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.databinding.BatteryDetailsActivityV2Binding
import com.vallaren.cloud.databinding.BatteryDetailsChargingLayoutBinding
import com.vallaren.cloud.databinding.BatteryDetailsTopInfoLayoutBinding
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.battery.bean.BatteryServiceInfoBean
import com.vallaren.cloud.modules.battery.model.BatteryChargingPowerViewModel
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.log.NiuLog
import api.ApiResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import toast.ToastUtils
import kotlin.jvm.internal.Ref

/**
 * 电池详情 (V2): the battery's charge and estimated range, its cycles, temperature, mileage and
 * energy use, the daily and per-kilometer consumption charts, the low power mode switch and the
 * charging panel of the vehicle [deviceSn]. The battery figures and the vehicle's feature list
 * are requested together; the low power mode is read over Bluetooth when the phone is connected.
 */
class BatteryDetailsActivityV2 : BaseActivityNew(), View.OnClickListener {

    companion object {
        const val TAG = "BatteryDetailsActivityV2"

        @JvmStatic
        fun start(context: Context, sn: String) {
            val intent = Intent(context, BatteryDetailsActivityV2::class.java)
            // The serial travels inside a nested bundle under "bundle", keyed "sn", which is the
            // key that readArguments and saveArguments use too.
            val bundle = Bundle()
            bundle.putString("sn", sn)
            intent.putExtra("bundle", bundle)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in createContentView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BatteryDetailsActivityV2Binding
    /**
     * Stays empty until readArguments runs; initContent fills it from VehicleStore if the
     * arguments carried none.
     */
    var deviceSn: String = ""
    var carManageBean: CarManageBean? = null
    /**
     * updateBatteryInfo falls back to this bean when the server result carries no align bean of
     * its own.
     */
    var machineAlignBean: MachineAlignBean? = null
    /**
     * Follows the low power switch: it starts from the stored per-vehicle flag and changes on each
     * tap of the switch.
     */
    var lowPowerModeOn = false

    private var topInfoBinding: BatteryDetailsTopInfoLayoutBinding? = null
    /**
     * Null until chargingPanel inflates the panel. The ?. calls in the result observer and
     * switchCharging skip the loading indicator while it is null.
     */
    private var chargingBinding: BatteryDetailsChargingLayoutBinding? = null
    /**
     * Last known smart charger state. The info observer sets it to true only for status 1, the
     * result observer sets it from result.second, and switchCharging flips it on success and sends
     * its negation.
     */
    private var smartChargerOn = false
    /**
     * Renames the generated getter so that it does not clash on the JVM with the explicit
     * getChargingViewModel() below.
     */
    @get:JvmName("chargingViewModelProperty")
    private val chargingViewModel: BatteryChargingPowerViewModel by lazy {
        // ViewModelProvider(this) returns the same instance while this activity is alive,
        // including across configuration changes.
        ViewModelProvider(this).get(BatteryChargingPowerViewModel::class.java)
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        deviceSn = bundle.getString("sn", "")
    }

    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        // Writes the current serial, including the VehicleStore fallback, so a recreated activity
        // asks for the same vehicle.
        bundle.putString("sn", deviceSn)
    }

    override fun createContentView(): View {
        binding = BatteryDetailsActivityV2Binding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTitleText(): String = getString(R.string.B_3_C_32)

    override fun initContent() {
        super.initContent()
        if (deviceSn.isEmpty()) {
            // If VehicleStore has no serial either, deviceSn stays empty and every later request
            // uses the empty string.
            deviceSn = VehicleStore.getInstance().sn ?: ""
        }
        // Null when the serial matches no known car; callCar then returns without sending
        // anything.
        carManageBean = CarManager.getInstance().getCarBySn(deviceSn)
        lowPowerModeOn = AppDataShare.getInstance().isFlag128Set(deviceSn)
        binding.batteryLowPowerLabelSwitchBtn.isChecked = lowPowerModeOn
        // Both optional rows start hidden, and only updateBatteryInfo shows them, once the
        // vehicle's feature flags are known.
        binding.batteryLowPowerLayout.visibility = View.GONE
        binding.batteryChargingSettingsLayout.visibility = View.GONE
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Null values are ignored. The first non-null value inflates the charging panel through
        // chargingPanel, so the panel appears only once charging data has arrived.
        chargingViewModel.chargingInfoLiveData.observe(this, FunctionObserver { info ->
            info ?: return@FunctionObserver
            val panel = chargingPanel()
            panel.chargingPowerValue.setDataValue(info.power.toString())
            panel.chargingSpeedValue.setDataValue(info.speed.toString())
            panel.batteryTemperatureValue.setDataValue(info.temperature.toString())
            smartChargerOn = info.smartChargerStatus == 1
            panel.chargingSwitchBtn.visibility = if (info.isSmartCharger) View.VISIBLE else View.GONE
        })
        chargingViewModel.chargerResultLiveData.observe(this, FunctionObserver { result ->
            result ?: return@FunctionObserver
            // A result ends any loading that switchCharging started, and its second part becomes
            // the new smart charger state.
            chargingBinding?.chargingSwitchBtn?.stopLoading()
            smartChargerOn = result.second
        })
        loadBatteryInfo(true)
    }

    override fun bindListeners() {
        // The two charging panel buttons are not registered here. chargingPanel registers them
        // when it inflates the panel, and their ids still reach onClick.
        super.bindListeners()
        binding.batteryLowPowerLabelSwitchBtn.setOnClickListener(this)
        binding.batteryChargingSettingsLayout.setOnClickListener(this)
        binding.batteryManagerBtn.setOnClickListener(this)
        binding.batteryCycleTipsIv.setOnClickListener(this)
        binding.batteryBackupTipsIv.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.batteryLowPowerLabelSwitchBtn.setOnClickListener(null)
        binding.batteryChargingSettingsLayout.setOnClickListener(null)
        binding.batteryManagerBtn.setOnClickListener(null)
        binding.batteryCycleTipsIv.setOnClickListener(null)
        binding.batteryBackupTipsIv.setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.batteryLowPowerLabelSwitchBtn -> {
                // The switch's checked state at click time is taken as the new mode. It is stored
                // locally first and then posted to the cloud with fromBle set to false.
                val on = binding.batteryLowPowerLabelSwitchBtn.isChecked
                lowPowerModeOn = on
                saveLowPowerMode(on)
                postLowPowerMode(on, false)
            }
            R.id.batteryChargingSettingsLayout -> BatteryChargingSettingsActivity.start(this, deviceSn)
            R.id.batteryManagerBtn -> BatteryDetailManagerActivity.start(this, deviceSn)
            R.id.batteryCycleTipsIv, R.id.batteryBackupTipsIv -> BatteryTipActivity.startSelf(this)
            // Asks for confirmation in a dialog before the vehicle is sounded.
            R.id.chargingAlarmBtn -> confirm(R.string.Text_2292_L) { callCar() }
            R.id.chargingSwitchBtn -> switchCharging()
        }
    }

    /** The battery figures and the vehicle's features, requested together and shown at once. */
    private fun loadBatteryInfo(saveOnSuccess: Boolean) {
        // Runs in lifecycleScope, so the receives below stop waiting when the activity is
        // destroyed.
        lifecycleScope.launch {
            showLoadingSuspend()
            // A capacity of one lets each answer be held in the channel until the coroutine
            // reaches its receive.
            val infoChannel = Channel<ApiResult<BatteryServiceInfoBean>>(1)
            val alignChannel = Channel<MachineAlignBean?>(1)
            // Both requests are started before either receive, so they run side by side and the
            // wait lasts as long as the slower one.
            CarManager.queryBatteryServiceInfo(deviceSn, !AppSettings.isBit8Set(),
                BatteryInfoCallback(saveOnSuccess, deviceSn, infoChannel))
            CarManager.getMachineAlign(deviceSn, MachineAlignCallback(saveOnSuccess, deviceSn, alignChannel))
            try {
                // Receives the battery info first and then the align answer, which waits in its
                // channel if it came first. Any exception thrown here or while collecting ends in
                // loadErrorSuspend.
                val result = mergeAlignInfoSuspend(infoChannel.receive(), alignChannel.receive())
                flowOf(result).collect(BatteryInfoCollector(this@BatteryDetailsActivityV2))
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
                loadErrorSuspend()
            }
        }
    }

    /**
     * An explicit getter, so callers that cannot use the renamed property getter can still reach
     * the view model.
     */
    fun getChargingViewModel(): BatteryChargingPowerViewModel = chargingViewModel

    /** Bluetooth answers for this vehicle when the phone is connected to it. */
    fun isBleMode(): Boolean = CarBleController.getInstance().isConnectedTo(deviceSn)

    /**
     * Hides the details block before the empty state is shown, so the two are never visible
     * together.
     */
    public override fun showEmptyView(icon: Int, message: String) {
        binding.batteryDetailInfoLayout.visibility = View.GONE
        showEmptyState(icon, message)
    }

    fun updateBatteryInfo(info: BatteryServiceInfoBean) {
        hideStateView()
        binding.batteryDetailInfoLayout.visibility = View.VISIBLE
        val battery = info.batteryA
        val top = topInfo()
        // A missing battery shows 0 %.
        top.electricityTv.text = (battery?.batteryCharging ?: 0).toString()
        top.electricityUnitTv.text = "%"
        val dynamic = info.dynamicEstimatedMileage
        // The dynamic estimate wins whenever it is non-empty. For example, a dynamic value of ""
        // and a standard value of "42" show 42, with the standard check mark.
        top.estMileageTv.text = if (dynamic.isNullOrEmpty()) info.standardEstimatedMileage else dynamic
        top.mileageUnitTv.text = if (AppSettings.isBit8Set()) "mi" else "km"
        val useDynamic = !dynamic.isNullOrEmpty()
        // Exactly one of the two check marks is visible. INVISIBLE keeps the hidden one's space,
        // so the layout does not shift.
        binding.batteryEnduranceDynamicCheckedIv.visibility = if (useDynamic) View.VISIBLE else View.INVISIBLE
        binding.batteryEnduranceStandardCheckedIv.visibility = if (useDynamic) View.INVISIBLE else View.VISIBLE

        binding.batteryCycleTv.setDataValue((battery?.batteryCycle ?: 0).toString())
        // The value and its label are shown or hidden together, and the same holds for the three
        // temperature views below.
        setShown(binding.batteryCycleTv, info.isBatteryCycleShow)
        setShown(binding.batteryCycleLabel, info.isBatteryCycleShow)
        binding.batteryTemperatureTv.setDataValue((battery?.batteryTemperature ?: 0).toString())
        binding.batteryTemperatureLevel.text = battery?.temperatureDesc ?: ""
        setShown(binding.batteryTemperatureTv, info.isBatteryTemperatureShow)
        setShown(binding.batteryTemperatureLabel, info.isBatteryTemperatureShow)
        setShown(binding.batteryTemperatureLevel, info.isBatteryTemperatureShow)
        binding.batteryMileageUsageTv.setDataValue((battery?.batteryTotalMileage ?: 0L).toString())
        binding.batteryEnergyPercentTv.setDataValue(info.energyConsumptionPercent.toString())
        binding.batteryEnergyValueTv.setDataValue(info.energyConsumptionWh.toString())
        // A null server string shows as empty text.
        binding.batteryBackupValueTv.setDataValue(info.slaveBatteryCharging ?: "")
        binding.batteryDailyConsumeTv.setDataValue(info.lastChargeNum ?: "")
        // When a list is null, the chart keeps whatever data it already had.
        info.thirtyDaysChargingList?.let { binding.batteryDailyConsumeChart.setData(it) }
        info.hundredKilometersChargingList?.let { binding.batteryElectricityChart.setData(it) }

        val align = info.machineAlignBean ?: machineAlignBean
        // Flags are compared as the string "1", and a null align hides both rows. For example,
        // supChargePowerSet "0" with supPowerLimit "1" still shows the charging settings row.
        setShown(binding.batteryLowPowerLayout, align?.supLowPowerMode == "1")
        setShown(binding.batteryChargingSettingsLayout,
            align?.supChargePowerSet == "1" || align?.supPowerLimit == "1")
    }

    /**
     * Reads the low power flag from the vehicle: vcu_cfg2 when the connection reports the VCU's
     * status, db_cfg_status otherwise.
     */
    fun queryLowPowerModeByBle() {
        val useVcuConfig = CarBleController.getInstance().isBleEnabledStatus()
        // The field name depends on isBleEnabledStatus. The read's answer is handled by
        // LowPowerModeCallback, which is told which field was used.
        val field = BleFieldRegistry.requireByName(if (useVcuConfig) "vcu_cfg2" else "db_cfg_status")
        BleDeviceCommands.readField("read.low_power_mode", field, LowPowerModeCallback(useVcuConfig, this))
    }

    fun saveLowPowerMode(on: Boolean) {
        // Local per-vehicle store; initContent reads the same flag back.
        AppDataShare.getInstance().updateFlag128(deviceSn, on)
    }

    /**
     * Stores the low power mode with the vehicle's settings on the cloud, whether the user set it
     * ([fromBle] false) or it was read from the vehicle.
     */
    fun postLowPowerMode(on: Boolean, fromBle: Boolean) {
        NiuLog.info(TAG, "postLowPowerMode on=$on fromBle=$fromBle")
        // fromBle only reaches the log, so the request is identical either way. With a null
        // callback, the outcome is not reported back here.
        CarManager.setMachineParam("0", deviceSn, "low_power_mode_value", if (on) "1" else "0", null)
    }

    /** Sounds the vehicle so that its charger can be found. */
    fun callCar() {
        val car = carManageBean ?: return
        // A missing SKU or product type is sent as an empty string.
        chargingViewModel.sendChargingRequest(car.sn, car.skuName ?: "", car.productType ?: "",
            object : BiCallback<Boolean, String?> {
                override fun accept(success: Boolean, message: String?) {
                    // Success is silent; a failure shows a toast only when it carries a message.
                    if (!success && !message.isNullOrEmpty()) ToastUtils.showToast(message)
                }
            })
    }

    /** Turns the smart charger on when it is off, off when it is on. */
    fun switchCharging() {
        // The loading indicator starts before the request, and the callback stops it whether the
        // request succeeds or fails.
        chargingBinding?.chargingSwitchBtn?.startLoading()
        // Requests the opposite of the current state. For example, when smartChargerOn is false it
        // sends true, and on success the flag becomes true.
        chargingViewModel.setSmartCharger(deviceSn, !smartChargerOn, object : BiCallback<Boolean, String?> {
            override fun accept(success: Boolean, message: String?) {
                chargingBinding?.chargingSwitchBtn?.stopLoading()
                if (success) smartChargerOn = !smartChargerOn
                else if (!message.isNullOrEmpty()) ToastUtils.showToast(message)
            }
        })
    }

    private fun confirm(message: Int, action: () -> Unit) {
        val ref = Ref.ObjectRef<(() -> Unit)?>()
        ref.element = action
        val dialog = TwoButtonMsgDialog(this)
        dialog.setMessageText(message)
        dialog.setOnButtonClickListener(ConfirmDialogListener(ref))
        dialog.show()
    }

    private fun topInfo(): BatteryDetailsTopInfoLayoutBinding {
        // Returns the cached binding, because a view stub can be inflated only once and a second
        // inflate() throws.
        topInfoBinding?.let { return it }
        // The layout resource must be set before inflate() is called.
        binding.batteryTopInfoLayout.layoutResource = R.layout.battery_details_top_info_layout
        return BatteryDetailsTopInfoLayoutBinding.bind(binding.batteryTopInfoLayout.inflate()).also { topInfoBinding = it }
    }

    private fun chargingPanel(): BatteryDetailsChargingLayoutBinding {
        chargingBinding?.let { return it }
        binding.batteryPowerChargingLayout.layoutResource = R.layout.battery_details_charging_layout
        val panel = BatteryDetailsChargingLayoutBinding.bind(binding.batteryPowerChargingLayout.inflate())
        // The panel's buttons send their clicks to this activity's onClick, where their ids are
        // handled.
        panel.chargingAlarmBtn.setOnClickListener(this)
        panel.chargingSwitchBtn.setOnClickListener(this)
        chargingBinding = panel
        return panel
    }

    private fun setShown(view: View, shown: Boolean) {
        // GONE also removes the view from layout, so the rows around it close up.
        view.visibility = if (shown) View.VISIBLE else View.GONE
    }
}
