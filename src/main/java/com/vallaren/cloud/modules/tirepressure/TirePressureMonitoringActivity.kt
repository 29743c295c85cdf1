/*
 * Shows one vehicle's tire-pressure readings in three pager tabs (real-time, day, week) and feeds
 * them either from a local Bluetooth pipeline or from the server, depending on the bound sensor
 * type. readArguments takes the vehicle serial. initViews resolves the car and builds the three
 * fragments. initData loads the binding status, then either registers for Bluetooth and starts
 * TirePressureRepository, or fetches real-time data from the server and may poll it every 3
 * seconds. Readings, disconnects, unbinds, unit changes and refresh timestamps all arrive here and
 * are fanned out to whichever of the three fragments exist. EventBus refresh events either read
 * sensor MACs over the car's BLE link or ask the server to sync.
 */
package com.vallaren.cloud.modules.tirepressure

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.ble.device.BleDeviceManager
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.DataField
import com.alibaba.fastjson.JSONObject
import com.vallaren.blesdk.ble.BluetoothStateListener
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.base.BaseFragmentNew
import com.vallaren.cloud.base.MFFragmentPagerAdapter
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.browser.X5WebViewActivity
import com.vallaren.cloud.databinding.TirePresstureMonitoringActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean
import com.vallaren.cloud.modules.tirepressure.bean.V2TirePressureData
import com.vallaren.cloud.modules.tirepressure.data.TirePressureData
import com.vallaren.cloud.modules.tirepressure.data.TirePressureDataListener
import com.vallaren.cloud.modules.tirepressure.data.TirePressureRepository
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils
import com.vallaren.cloud.modules.tirepressure.fragment.TireMonitorDayFragment
import com.vallaren.cloud.modules.tirepressure.fragment.TireMonitorOnTimeFragment
import com.vallaren.cloud.modules.tirepressure.fragment.TireMonitorWeekFragment
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import app.common.DeviceType
import app.url.ApiEndpoints
import app.location.Position
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import api.ApiResult
import toast.ToastUtils

/**
 * Implements the repository, manager and Bluetooth-state listener interfaces, so all incoming tire
 * events land in this one class before being forwarded to the fragments.
 */
class TirePressureMonitoringActivity : BaseBlePermissionActivity(), View.OnClickListener, BluetoothStateListener,
    TirePressureDataListener, TirePressureManager.TirePressureListener {

    /**
     * Holds the selected tab and is also used directly as the ViewPager page index, so
     * TAB_ON_TIME, TAB_DAY and TAB_WEEK (0, 1, 2) must match the order in which initViews adds the
     * fragments.
     */
    private var currentTab = TAB_ON_TIME
    /**
     * Assigned only in initViews. When no car matches the serial, the activity finishes without
     * assigning it, and later reads such as dispatchBindedBean rely on it being set.
     */
    private lateinit var carBean: CarManageBean
    private var pagerAdapter: MFFragmentPagerAdapter? = null
    private var onTimeFragment: TireMonitorOnTimeFragment? = null
    private var dayFragment: TireMonitorDayFragment? = null
    private var weekFragment: TireMonitorWeekFragment? = null
    /**
     * Stays null until the binding-status response arrives or when that response has no data.
     * Data, disconnect and settings handlers do nothing while it is null.
     */
    private var bindedBean: BindedTirePressureBean? = null
    private val logTag = "TirePressureMonitoringActivity"

    /**
     * Read from the "sn" argument with "" as the default, and written back under the same key in
     * saveArguments so it survives recreation.
     */
    private var carSn = ""
    /**
     * Pager pages in tab order: on-time, day, week.
     */
    private val fragments = ArrayList<BaseFragmentNew>()

    /**
     * Types that DeviceType.isNotTireGaugeV1 accepts start the repository at once, with no further
     * checks. Other types need a front or rear device id and a passing checkBleCondition. Several
     * permission and Bluetooth callbacks call this method again, so it can run more than once per
     * screen.
     */
    private fun startBleService() {
        if (DeviceType.isNotTireGaugeV1(bindedBean?.getDeviceTypeValue())) {
            TirePressureRepository.getInstance().start(applicationContext)
            return
        }
        if (bindedBean != null && (!TextUtils.isEmpty(bindedBean!!.getFrontDeviceId()) || !TextUtils.isEmpty(
                bindedBean!!.getRearDeviceId()
            ))
        ) {
            // When the condition fails, nothing starts here. The later permission-granted,
            // Bluetooth-enabled or location-enabled callbacks retry through this same method.
            if (checkBleCondition()) {
                TirePressureRepository.getInstance().start(applicationContext)
            }
        }
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        carSn = bundle.getString("sn", "")
    }

    override fun initData() {
        super.initData()
        showLoadingDialog()
        // Loads the binding status for carSn. The result callback reads carBean, so it depends on
        // initViews having already assigned it.
        ServiceApi.getTirePressureBindStatus(carSn, object : HttpCallback<BindedTirePressureBean>() {
            override fun onError(msg: String, code: Int) {
                // The callback can arrive after the user has left, so it skips the dialog and
                // toast once the activity is finishing.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showText(msg)
            }

            override fun onResult(result: ApiResult<BindedTirePressureBean>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // With no data, bindedBean stays null, and every later reading or disconnect is
                // ignored by the handlers below.
                if (result.data == null) {
                    ToastUtils.showRes(R.string.N_247_L)
                    return
                }
                bindedBean = result.data
                // The flag is true exactly when DeviceType.isTireGaugeV1 accepts the bound type.
                // It selects the Bluetooth path over the server path.
                val isV1V2 = DeviceType.isTireGaugeV1(bindedBean!!.getDeviceTypeValue())
                // Fills the car's binding only when it has none; an existing value on carBean is
                // left untouched.
                if (carBean.getBindedTirePressureBean() == null) {
                    carBean.setBindedTirePressureBean(bindedBean)
                }
                dispatchBindedBean(bindedBean!!)
                // Bluetooth branch: the listener is added before startBleService, so a later
                // Bluetooth state change can retry the start. The manager is told about the
                // binding first.
                if (isV1V2) {
                    BleDeviceManager.getInstance().addBluetoothListener(this@TirePressureMonitoringActivity)
                    TirePressureManager.getInstance().notifyCarBindingChanged(carBean, bindedBean)
                    startBleService()
                } else {
                    // Server branch: one immediate fetch. The repeating 3-second poll is started
                    // only under the condition below.
                    fetchRealtimeData()
                    // 如果当前选中车与绑定胎压车不相同，需要在这里启动查询
                    if (carSn != VehicleStore.getInstance().getSn()) {
                        startQueryTask()
                    }
                }
                // No toast and an empty position. The call returns early unless the type is V3 and
                // this car's BLE link is ready.
                syncBleTireMac(false, "")
            }
        })
    }

    /**
     * Runs one server request and converts the front and rear entries into TirePressureData
     * objects that go through the same path as Bluetooth readings. Errors are silently ignored.
     * The device id comes from the response itself, unlike startQueryTask, which uses the bound
     * ids.
     */
    private fun fetchRealtimeData() {
        NiuLog.debug(logTag, "getConnectState, call getV2TirePressureRealtimeData")
        ServiceApi.getTirePressureRealtime(carSn, object : HttpCallback<V2TirePressureData>() {
            override fun onError(msg: String, code: Int) {
            }

            override fun onResult(result: ApiResult<V2TirePressureData>) {
                if (isFinishing || result.data == null) {
                    return
                }
                val tirePressureData = result.data
                val frontTirePressureData = tirePressureData!!.getFront()
                if (frontTirePressureData != null) {
                    val data = TirePressureData()
                    data.setSn(carSn)
                    data.setDeviceId(frontTirePressureData.getId())
                    data.setPressure(frontTirePressureData.getPressure())
                    data.setTimestamp(DateTimeUtils.toMillis(frontTirePressureData.getLastupdate()))
                    data.setTemperature(frontTirePressureData.getTemperature())
                    // A missing status object turns connected, paired and powerLow all into false
                    // instead of failing.
                    data.setConnected(frontTirePressureData.getStatus() != null && frontTirePressureData.getStatus()
                        .isConnected())
                    data.setPaired(frontTirePressureData.getStatus() != null && frontTirePressureData.getStatus()
                        .isPaired())
                    data.setPowerLow(frontTirePressureData.getStatus() != null && frontTirePressureData.getStatus()
                        .isPower_low())
                    // Goes through the shared filter, so it is dropped if bindedBean is still null
                    // or the entry is empty.
                    onTirePressureDataChanged(data)
                }
                val rearTirePressureData = tirePressureData.getRear()
                if (rearTirePressureData != null) {
                    val data = TirePressureData()
                    data.setSn(carSn)
                    data.setDeviceId(rearTirePressureData.getId())
                    data.setPressure(rearTirePressureData.getPressure())
                    data.setTimestamp(DateTimeUtils.toMillis(rearTirePressureData.getLastupdate()))
                    data.setTemperature(rearTirePressureData.getTemperature())
                    data.setConnected(rearTirePressureData.getStatus() != null && rearTirePressureData.getStatus()
                        .isConnected())
                    data.setPaired(rearTirePressureData.getStatus() != null && rearTirePressureData.getStatus()
                        .isPaired())
                    data.setPowerLow(rearTirePressureData.getStatus() != null && rearTirePressureData.getStatus()
                        .isPower_low())
                    onTirePressureDataChanged(data)
                }
            }
        })
    }

    /**
     * Inflated on first access. createContentView and the listener setup share this single
     * instance.
     */
    private val binding by lazy { createBinding(this) }

    override fun setEventListener() {
        super.setEventListener()
        binding.ibtnBack.setOnClickListener(this)
        binding.ibtnSetting.setOnClickListener(this)
        binding.ibtnInfo.setOnClickListener(this)
        binding.tvOnTime.setOnClickListener(this)
        binding.tvDay.setOnClickListener(this)
        binding.tvWeek.setOnClickListener(this)
        TirePressureRepository.getInstance().addListener(this)
        TirePressureManager.getInstance().addListener(this)
        EventBus.getDefault().register(this)
    }

    override fun removeEventListener() {
        super.removeEventListener()
        binding.ibtnBack.setOnClickListener(null)
        binding.ibtnSetting.setOnClickListener(null)
        binding.ibtnInfo.setOnClickListener(null)
        binding.tvOnTime.setOnClickListener(null)
        binding.tvDay.setOnClickListener(null)
        binding.tvWeek.setOnClickListener(null)
        // Removed here unconditionally, although it is added only in the Bluetooth branch of
        // initData.
        BleDeviceManager.getInstance().removeBluetoothListener(this)
        TirePressureRepository.getInstance().removeListener(this)
        TirePressureManager.getInstance().removeListener(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each of the four permission and enablement callbacks retries startBleService after the base
     * class has handled the event.
     */
    override fun onBlePermissionGranted() {
        super.onBlePermissionGranted()
        startBleService()
    }

    override fun onBluetoothEnabled() {
        super.onBluetoothEnabled()
        startBleService()
    }

    override fun onLocationEnabled() {
        super.onLocationEnabled()
        startBleService()
    }

    override fun onBlePermissionRequestGranted() {
        super.onBlePermissionRequestGranted()
        startBleService()
    }

    override fun createContentView(): View {
        return binding.getRoot()
    }

    override fun getStatusBarColor(): Int {
        return Color.parseColor("#202326")
    }

    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        bundle.putString("sn", carSn)
    }

    /**
     * Acts only when Bluetooth is on. A state change that turns Bluetooth off triggers nothing
     * here.
     */
    override fun onBluetoothStateChanged() {
        if (!isFinishing() && BleSdkUtils.isBlueEnable()) {
            // 打开了蓝牙，尝试拉起服务
            startBleService()
        }
    }

    /**
     * On tablets every click is ignored, including back. Tab clicks switch the pager only when the
     * tab actually changes, but their tracking event fires on every click.
     */
    override fun onClick(view: View?) {
        if (CommonUtils.isTablet()) {
            return
        }
        val id = view?.id
        if (id == R.id.ibtnBack) {
            finish()
        } else if (id == R.id.ibtnSetting) {
            // The settings screen opens only after the binding has loaded.
            if (bindedBean != null) {
                TireUnitSettingActivity.start(this, carSn)
            }
        } else if (id == R.id.ibtnInfo) {
            val tipUrl: String = ApiEndpoints.contractPageUrl("TireGaugeTip")
            X5WebViewActivity.startLicenceUrl(this, tipUrl, true)
        } else if (id == R.id.tvOnTime) {
            if (currentTab != TAB_ON_TIME) {
                currentTab = TAB_ON_TIME
                updateTabUi()
            }
            EventTracker.trackTirePressureOnTimeClick()
            return
        } else if (id == R.id.tvDay) {
            if (currentTab != TAB_DAY) {
                currentTab = TAB_DAY
                updateTabUi()
            }
            EventTracker.trackTirePressureDayClick()
            return
        } else if (id == R.id.tvWeek) {
            if (currentTab != TAB_WEEK) {
                currentTab = TAB_WEEK
                updateTabUi()
            }
            EventTracker.trackTirePressureWeekClick()
        }
    }

    /**
     * Common sink for Bluetooth readings and both server conversions. It forwards to each existing
     * fragment after two filters.
     */
    override fun onTirePressureDataChanged(tirePressureData: TirePressureData) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(
                logTag,
                "onTirePressureDataChanged  deviceId=" + tirePressureData.getDeviceId() + "  pressure=" + tirePressureData.getPressure() + "  temperature=" + tirePressureData.getTemperature() + "  timestamp=" + tirePressureData.getTimestamp()
            )
        }
        if (bindedBean == null) {
            NiuLog.warn(logTag, "onTirePressureDataChanged bindedTirePressureBean is null")
            return
        }
        // A reading with both timestamp 0 and pressure 0 is treated as empty and dropped. For
        // example, timestamp 0 with pressure 2.3 still passes, and so does pressure 0 with a
        // non-zero timestamp.
        if (tirePressureData.getTimestamp() == 0L && tirePressureData.getPressure() == 0f) {
            return
        }
        if (dayFragment != null) {
            dayFragment!!.onTirePressureDataChanged(tirePressureData)
        }
        if (onTimeFragment != null) {
            onTimeFragment!!.onTirePressureDataChanged(tirePressureData)
        }
        if (weekFragment != null) {
            weekFragment!!.onTirePressureDataChanged(tirePressureData)
        }
    }

    /**
     * Forwarded only once a binding is known, to match the data handler.
     */
    override fun onTireSensorDisconnect(deviceId: String) {
        if (bindedBean == null) {
            return
        }
        if (dayFragment != null) {
            dayFragment!!.onTireSensorDisconnect(deviceId)
        }
        if (onTimeFragment != null) {
            onTimeFragment!!.onTireSensorDisconnect(deviceId)
        }
        if (weekFragment != null) {
            weekFragment!!.onTireSensorDisconnect(deviceId)
        }
    }

    /**
     * Clears whichever side's sensor matches the unbound deviceId. Missing sides compare against
     * "", so nothing is cleared by a non-empty id that matches neither side.
     */
    override fun onUnBindSuccess(carSn: String, deviceId: String, extra: String?) {
        if (isFinishing) {
            return
        }
        val frontDeviceId = bindedBean?.getFront()?.getDeviceid() ?: ""
        val rearDeviceId = bindedBean?.getRear()?.getDeviceid() ?: ""
        // If the front and rear ids are equal, only the front is cleared, because the else branch
        // is skipped.
        if ((deviceId == frontDeviceId)) {
            bindedBean?.setFront(null)
        } else if ((deviceId == rearDeviceId)) {
            bindedBean?.setRear(null)
        }
        // 两传感器都已解绑
        if (bindedBean?.getRear() == null && bindedBean?.getFront() == null) {
            // This also finishes when bindedBean itself is null, because both safe-call checks
            // then yield null.
            finish()
            return
        }
        // One sensor remains, so the reduced binding is pushed to the fragments again.
        dispatchBindedBean(bindedBean!!)
    }

    /**
     * Writes the new units into both sensor entries of the binding, so a later dispatchBindedBean
     * carries them too. Then it forwards the change to each fragment.
     */
    override fun onUnitChanged(carSn: String, pressureUnit: String?, temperatureUnit: String?) {
        if (isFinishing) {
            return
        }
        bindedBean?.getFront()?.setTemperature_unit(temperatureUnit)
        bindedBean?.getFront()?.setPressure_unit(pressureUnit)
        bindedBean?.getRear()?.setTemperature_unit(temperatureUnit)
        bindedBean?.getRear()?.setPressure_unit(pressureUnit)
        if (dayFragment != null) {
            dayFragment!!.onUnitChanged(carSn, pressureUnit, temperatureUnit)
        }
        if (onTimeFragment != null) {
            onTimeFragment!!.onUnitChanged(carSn, pressureUnit, temperatureUnit)
        }
        if (weekFragment != null) {
            weekFragment!!.onUnitChanged(carSn, pressureUnit, temperatureUnit)
        }
    }

    /**
     * Public entry that pushes a last-refresh timestamp for one position into each fragment. Each
     * fragment type uses its own method name for this.
     */
    fun refreshLatestFreshDate(ts: Long, position: String) {
        if (isFinishing) {
            return
        }
        if (dayFragment != null) {
            dayFragment!!.updateTimeText(ts, position)
        }
        if (onTimeFragment != null) {
            onTimeFragment!!.updateLatestTime(ts, position)
        }
        if (weekFragment != null) {
            weekFragment!!.updateTimeText(ts, position)
        }
    }

    /**
     * 将绑定数据分发给各个页面
     */
    private fun dispatchBindedBean(bindedBean: BindedTirePressureBean) {
        // Each fragment type receives the binding and the car through its own method. carBean must
        // already be assigned.
        if (dayFragment != null) {
            dayFragment!!.updateBindData(bindedBean, carBean)
        }
        if (onTimeFragment != null) {
            onTimeFragment!!.bindCar(bindedBean, carBean)
        }
        if (weekFragment != null) {
            weekFragment!!.setData(bindedBean, carBean)
        }
    }

    /**
     * Looks up the car before building any UI. When the lookup fails, it shows a message and
     * finishes before any fragment is created, so later fan-outs find null fragments.
     */
    override fun initViews() {
        super.initViews()
        val carManageBean = CarManager.getInstance().getCarBySn(carSn)
        if (carManageBean == null) {
            ToastUtils.showRes(R.string.N_247_L)
            finish()
            return
        } else {
            carBean = carManageBean
        }
        onTimeFragment = TireMonitorOnTimeFragment.newInstance()
        dayFragment = TireMonitorDayFragment.newInstance()
        weekFragment = TireMonitorWeekFragment.newInstance()
        // The insertion order fixes the page indexes: on-time 0, day 1, week 2.
        fragments.add(onTimeFragment as TireMonitorOnTimeFragment)
        fragments.add(dayFragment as TireMonitorDayFragment)
        fragments.add(weekFragment as TireMonitorWeekFragment)
        pagerAdapter = MFFragmentPagerAdapter(supportFragmentManager, fragments, null)
        binding.viewPager.setAdapter(pagerAdapter)
        // The offscreen limit equals the page count, 3.
        binding.viewPager.setOffscreenPageLimit(fragments.size)
        binding.viewPager.setCurrentItem(0)
        // Swiping is disabled, so pages change only through the tab clicks handled by updateTabUi.
        binding.viewPager.setScrollable(false)
        // The settings button is shown only when carBean.isMaster is true.
        if (carBean.isMaster) {
            binding.ibtnSetting.setVisibility(View.VISIBLE)
        } else {
            binding.ibtnSetting.setVisibility(View.GONE)
        }
    }

    /**
     * Called after a sync attempt finishes, whether it succeeded or failed, so each fragment can
     * end its refresh state for that position.
     */
    private fun updateFragmentsPosition(position: String) {
        if (dayFragment != null) {
            dayFragment!!.refreshItems(position)
        }
        if (onTimeFragment != null) {
            onTimeFragment!!.refreshTireView(position)
        }
        if (weekFragment != null) {
            weekFragment!!.finishRefresh(position)
        }
    }

    /**
     * Delivered on the main thread. If the BLE controller is bound to this same car and ready, the
     * MACs are read over BLE with a toast. Otherwise the server is asked to sync that position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTirePressureRefresh(event: Position) {
        if (CarBleController.getInstance()
                .getCarSn() == carSn && CarBleController.getInstance().isBleReady()
        ) {
            //同步ble轮胎地址
            syncBleTireMac(true, event.position)
        } else {
            sendTireCommand(event.position)
        }
    }

    /**
     * Reads the front and rear sensor MACs that the vehicle currently holds over BLE and compares
     * them with the bound ones. Sides that differ are passed to
     * TirePressureUtils.writeTirePressureMac. The toast flag also controls whether the fragments
     * are told the refresh finished.
     */
    private fun syncBleTireMac(toast: Boolean, position: String) {
        val deviceType: String? = bindedBean?.deviceTypeValue
        if (!DeviceType.isTireGaugeV3(deviceType)) {
            return
        }
        if (CarBleController.getInstance().getCarSn() != carSn || !CarBleController.getInstance().isBleReady()) { //蓝牙未同步或蓝牙未连接
            return
        }
        val car = CarManager.getInstance().getCarBySn(carSn)
        // A car missing from CarManager, or one without Bluetooth tire-gauge support, skips the
        // sync.
        if (car == null || !car.isSupportBtTireGauge) {
            return
        }
        NiuLog.info(logTag, "syncBleTireMac")
        // This flag selects both the field names and where they are looked up:
        // BleFieldRegistry.requireByName when true, BleField.getField when false. The response is
        // later read back with the same names.
        val bleEnabled: Boolean = CarBleController.getInstance().isBleEnabledStatus
        val frMac: String
        val rearMac: String
        val frField: String
        val rearField: String
        frMac = bindedBean?.getFront()?.hexMac ?: ""
        rearMac = bindedBean?.getRear()?.hexMac ?: ""
        if (bleEnabled) {
            frField = "vcu_ble_front_wheel_mac"
            rearField = "vcu_ble_back_wheel_mac"
        } else {
            frField = "ecu_bt_slave_mac_1"
            rearField = "ecu_bt_slave_mac_2"
        }
        // Capacity 2, one field per side. A side is requested only when its bound MAC is
        // non-empty.
        val fields = ArrayList<DataField>(2)
        if (frMac.isNotEmpty()) {
            fields.add(if (bleEnabled) BleFieldRegistry.requireByName(frField) else BleField.getField(frField))
        }
        if (rearMac.isNotEmpty()) {
            fields.add(if (bleEnabled) BleFieldRegistry.requireByName(rearField) else BleField.getField(rearField))
        }
        if (fields.isEmpty()) { //为空不处进行同步
            return
        }
        // The same command name is used for both field naming schemes; only the field list
        // differs.
        BleDeviceCommands.sendReadCommand(
            "read.ecu_bt_slave_mac",
            fields,
            object : CommandRequest.ResultCallback {
                override fun onSuccess(responseData: String) {
                    NiuLog.debug(logTag, "read mac by ble success")
                    // A response that cannot be parsed returns silently, before the toast and
                    // before the fragments are refreshed.
                    val data: JSONObject = JsonParser2.parseJsonObject(responseData) ?: return
                    if (toast) {
                        updateFragmentsPosition(position)
                        ToastUtils.showRes(R.string.Text_3134_L)
                    }
                    val deviceMacFr: String? = data.getString(frField)
                    val deviceMacRear: String? = data.getString(rearField)
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.debug(
                            logTag,
                            """比较mac地址 $frMac -- $deviceMacFr
$rearMac -- $deviceMacRear"""
                        )
                    }
                    // A side is uploaded only when its bound MAC is known and differs from the
                    // vehicle's value, ignoring case. For example, bound "A1B2" against device
                    // "a1b2" gives null, while bound "A1B2" against a missing device value gives
                    // "A1B2".
                    val needUploadMacFR: String? =
                        if (frMac.isNotEmpty() && !frMac.equals(deviceMacFr, ignoreCase = true)) frMac else null
                    val needUploadMacRear: String? =
                        if (rearMac.isNotEmpty() && !rearMac.equals(deviceMacRear, ignoreCase = true)) rearMac else null
                    // Called even when both sides are null.
                    TirePressureUtils.writeTirePressureMac(carSn, deviceType, needUploadMacFR, needUploadMacRear)
                }

                // The failure is logged before the finishing check. The fragment refresh and error
                // toast happen only for toast-initiated syncs.
                override fun onError(e: NiuBleException) {
                    NiuLog.warn(logTag, "read mac by ble fail. " + BleDeviceCommands.getErrorMessage(applicationContext, e))
                    if (isFinishing) {
                        return
                    }
                    if (toast) {
                        updateFragmentsPosition(position)
                        ToastUtils.showRes(R.string.Text_3135_L)
                    }
                }
            })
    }

    //发送轮胎指令
    private fun sendTireCommand(position: String) {
        // Server-side sync for one position, used when the car's BLE link is not available. Both
        // outcomes close the loading dialog and end the fragments' refresh state.
        showLoadingDialog()
        ServiceApi.syncTirePressure(carSn, position, object : HttpCallback<String>() {
            public override fun onResult(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // The success toast reuses the same string as a successful BLE read.
                updateFragmentsPosition(position)
                ToastUtils.showRes(R.string.Text_3134_L)
            }

            public override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                updateFragmentsPosition(position)
                ToastUtils.showText(msg)
            }
        })
    }

    /**
     * Restyles all three tabs for currentTab, then moves the pager to the page with the same
     * index. The outer tabs use corner drawables when selected. The day tab switches between a
     * blue and a transparent background color.
     */
    private fun updateTabUi() {
        when (currentTab) {
            TAB_ON_TIME -> {
                binding.tvOnTime.setBackgroundResource(R.drawable.rect_tire_tab_left_corner)
                binding.tvDay.setBackgroundColor(CommonUtils.getColor(applicationContext, R.color.transparent))
                // Resource 0 clears the background drawable of the unselected outer tab.
                binding.tvWeek.setBackgroundResource(0)
                binding.tvOnTime.setTextColor(CommonUtils.getColor(applicationContext, R.color.i_white))
                binding.tvDay.setTextColor(CommonUtils.getColor(applicationContext, R.color.i_white_alpha40))
                binding.tvWeek.setTextColor(CommonUtils.getColor(applicationContext, R.color.i_white_alpha40))
            }

            TAB_DAY -> {
                binding.tvOnTime.setBackgroundResource(0)
                binding.tvDay.setBackgroundColor(CommonUtils.getColor(applicationContext, R.color.i_blue))
                binding.tvWeek.setBackgroundResource(0)
                binding.tvOnTime.setTextColor(CommonUtils.getColor(applicationContext, R.color.i_white_alpha40))
                binding.tvDay.setTextColor(CommonUtils.getColor(applicationContext, R.color.i_white))
                binding.tvWeek.setTextColor(CommonUtils.getColor(applicationContext, R.color.i_white_alpha40))
            }

            TAB_WEEK -> {
                binding.tvOnTime.setBackgroundResource(0)
                binding.tvDay.setBackgroundColor(CommonUtils.getColor(applicationContext, R.color.transparent))
                binding.tvWeek.setBackgroundResource(R.drawable.rect_tire_tab_right_corner)
                binding.tvOnTime.setTextColor(CommonUtils.getColor(applicationContext, R.color.i_white_alpha40))
                binding.tvDay.setTextColor(CommonUtils.getColor(applicationContext, R.color.i_white_alpha40))
                binding.tvWeek.setTextColor(CommonUtils.getColor(applicationContext, R.color.i_white))
            }
        }
        // Works because the tab constants equal the page indexes from initViews.
        binding.viewPager.setCurrentItem(currentTab)
    }

    /**
     * Schedules the next run before issuing this request, so the 3-second chain continues whether
     * the request succeeds or fails. The chain stops only at the finishing check at the top. Each
     * call starts its own chain.
     */
    private fun startQueryTask() {
        if (isFinishing) {
            return
        }
        // 每3秒重复查询一次实时数据，直到页面结束
        binding.viewPager.postDelayed(Runnable { TirePressureMonitoringActivity.Companion.runQueryTask(this) }, 3000)
        NiuLog.debug(logTag, "startQueryTask, call getV2TirePressureRealtimeData")
        ServiceApi.getTirePressureRealtime(carSn, object : HttpCallback<V2TirePressureData>() {
            override fun onError(msg: String, code: Int) {
            }

            override fun onResult(result: ApiResult<V2TirePressureData>) {
                // Unlike fetchRealtimeData, the device ids come from the bound sensors. If
                // bindedBean is null they become null, and onTirePressureDataChanged drops the
                // reading anyway.
                if (result.data == null) {
                    return
                }
                val tirePressureData = result.data
                val frontTirePressureData = tirePressureData!!.getFront()
                if (frontTirePressureData != null) {
                    val data = TirePressureData()
                    data.setSn(carSn)
                    data.setDeviceId(if (bindedBean != null) bindedBean!!.getFrontDeviceId() else null)
                    data.setPressure(frontTirePressureData.getPressure())
                    data.setTimestamp(DateTimeUtils.toMillis(frontTirePressureData.getLastupdate()))
                    data.setTemperature(frontTirePressureData.getTemperature())
                    data.setConnected(frontTirePressureData.getStatus() != null && frontTirePressureData.getStatus()
                        .isConnected())
                    data.setPaired(frontTirePressureData.getStatus() != null && frontTirePressureData.getStatus()
                        .isPaired())
                    data.setPowerLow(frontTirePressureData.getStatus() != null && frontTirePressureData.getStatus()
                        .isPower_low())
                    onTirePressureDataChanged(data)
                }
                val rearTirePressureData = tirePressureData.getRear()
                if (rearTirePressureData != null) {
                    val data = TirePressureData()
                    data.setSn(carSn)
                    data.setDeviceId(if (bindedBean != null) bindedBean!!.getRearDeviceId() else null)
                    data.setPressure(rearTirePressureData.getPressure())
                    data.setTimestamp(DateTimeUtils.toMillis(rearTirePressureData.getLastupdate()))
                    data.setTemperature(rearTirePressureData.getTemperature())
                    data.setConnected(rearTirePressureData.getStatus() != null && rearTirePressureData.getStatus()
                        .isConnected())
                    data.setPaired(rearTirePressureData.getStatus() != null && rearTirePressureData.getStatus()
                        .isPaired())
                    data.setPowerLow(rearTirePressureData.getStatus() != null && rearTirePressureData.getStatus()
                        .isPower_low())
                    onTirePressureDataChanged(data)
                }
            }
        })
    }

    /**
     * The tab constants double as the pager page indexes. The helpers let the lazy binding and the
     * delayed runnable reach the activity instance.
     */
    companion object {
        private const val TAB_ON_TIME = 0
        private const val TAB_DAY = 1
        private const val TAB_WEEK = 2

        private fun createBinding(activity: TirePressureMonitoringActivity): TirePresstureMonitoringActivityBinding {
            return TirePresstureMonitoringActivityBinding.inflate(activity.layoutInflater)
        }

        /**
         * The delayed runnable enters here and simply re-runs startQueryTask on the same activity.
         */
        private fun runQueryTask(activity: TirePressureMonitoringActivity) {
            activity.startQueryTask()
        }
    }
}
