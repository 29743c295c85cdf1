/*
 * Controls a vehicle's heated handlebar and heated cushion, identified by sn, over BLE when
 * CarBleController reports an active connection and over HTTP through CarManageApi otherwise. A
 * command either merges the requested option straight into currentBean, or polls the state once
 * per second through queryTempCtlState until it matches the request, with a 15 s limit.
 * currentBean is the shared state: BLE reads change it in place, and HTTP results replace it. A
 * status loop keeps reading and posting changes to the two LiveData fields until the state reports
 * no operation enabled. cushionJob and loopJob are cancelled before BLE commands and on clear, so
 * older polls cannot overwrite newer results.
 */
package com.vallaren.cloud.modules.tempCtl.model

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.lifecycle.viewModelScope
import api.ApiResult
import app.ble.field.SpeBleField
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.tempCtl.TempCtlHelper
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlBean
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import event.QuickDryingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

/**
 * Keeps the last known heating state in currentBean and two coroutine jobs. Every public setter
 * looks at the BLE connection at call time to pick its transport.
 */
class TempCtlMainViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * Job from queryOperationResult for the most recent HTTP set-and-poll. Cancelling it stops the
     * wait before responseFunc runs, because the poll suspends only in cancellable delays and
     * queries.
     */
    private var cushionJob: Job? = null
    /**
     * Status loop started by loopTempCtlState. It runs until it is cancelled, either from outside
     * or by its own callback once the fetched state reports no operation enabled.
     */
    private var loopJob: Job? = null
    /**
     * Null until the first successful fetch. While it is null, several methods
     * (syncHeatedCushionStatus, toggleQuickDryingByHttp, the BLE read) do nothing or report null.
     */
    var currentBean: TempCtlBean? = null

    /**
     * Set only in loopTempCtlState: on the first adopted bean, and afterwards whenever the polled
     * bean differs from currentBean or BLE is connected.
     */
    val beanLiveData = SingleLiveEvent<TempCtlBean>()
    /**
     * Set only in loopTempCtlState, when a polled evenmentTemperature differs from the stored one.
     */
    val eventTemperatureLiveData = SingleLiveEvent<Int>()

    /**
     * Called before each BLE command and from onCleared, so a pending confirmation poll or the
     * status loop cannot overwrite state produced by a newer command.
     */
    private fun cancelJobs() {
        cushionJob?.cancel()
        loopJob?.cancel()
    }

    /**
     * Copies only the fields that belong to the command type onto currentBean, and returns that
     * same instance. When currentBean is null, a fresh bean is filled and returned but not stored.
     * CMD_HEATED_BOTH and unknown types leave the bean unchanged, and status strings are set
     * locally, not read back from the device.
     */
    private fun mergeOptionBean(optionBean: TempCtlBean): TempCtlBean {
        val currentBean = currentBean ?: TempCtlBean()
        when (optionBean.cmdOptionType) {
            // The enable string is always copied. The gear is copied only when
            // optionBean.isHandleHeatingEnable is true, so switching off keeps the earlier gear.
            CMD_HEATED_HANDLEBAR -> {
                currentBean.heatedHandlebarEnable = optionBean.heatedHandlebarEnable
                if (optionBean.isHandleHeatingEnable) {
                    currentBean.heatedHandlebarGear = optionBean.heatedHandlebarGear
                    currentBean.heatedHandlebarStatus = "1"
                } else {
                    currentBean.heatedHandlebarStatus = "0"
                }
            }
            CMD_HEATED_CUSHION -> {
                val enable = optionBean.isCushionEnable
                currentBean.heatedCushionEnable = optionBean.heatedCushionEnable
                if (enable) {
                    currentBean.heatedCushionGear = optionBean.heatedCushionGear
                    currentBean.heatedCushionStatus = "1"
                } else {
                    currentBean.heatedCushionStatus = "0"
                }
            }
            // Here the flag on the stored bean picks the branch, not the one on optionBean.
            // toggleQuickDrying passes currentBean itself, so both are the same object. Entering
            // caches the cushion state and forces enable 1, gear 3, status 3. Leaving restores the
            // cache and derives status from isCushionEnable.
            CMD_QUICK_DRYING -> {
                if (currentBean.isQuickDryingStatus) {
                    currentBean.cacheCurCushionState()
                    currentBean.heatedCushionEnable = "1"
                    currentBean.heatedCushionGear = "3"
                    currentBean.heatedCushionStatus = "3"
                } else {
                    currentBean.restoreCushionCacheStatus()
                    if (currentBean.isCushionEnable) {
                        currentBean.heatedCushionStatus = "1"
                    } else {
                        currentBean.heatedCushionStatus = "0"
                    }
                }
            }
        }
        return currentBean
    }

    /**
     * Each heater's enable key is added only when both its enable and gear strings are non-empty,
     * and the gear key only when enable is exactly "1". Rapid drying is added whenever it is
     * non-empty. Example: handlebar enable "0" with gear "2", and an empty cushion enable, yields
     * only sn, db_cmd_type and heated_handlebar_enable=0.
     */
    @Suppress("SameParameterValue")
    private fun buildOptionParams(
        sn: String,
        syncOnly: Boolean,
        optionBean: TempCtlBean
    ): Map<String, Any> {
        val json = ArrayMap<String, Any>()
        json["sn"] = sn
        json["db_cmd_type"] = (if (syncOnly) "0" else "1")
        val gear = optionBean.heatedHandlebarGear
        val enable = optionBean.heatedHandlebarEnable
        if (!TextUtils.isEmpty(gear) && !TextUtils.isEmpty(enable)) {
            json["heated_handlebar_enable"] = enable
            if (enable == "1") {
                json["heated_handlebar_gear"] = gear
            }
        }
        val cushionEnable = optionBean.heatedCushionEnable
        val cushionGear = optionBean.heatedCushionGear
        if (!TextUtils.isEmpty(cushionGear) && !TextUtils.isEmpty(cushionEnable)) {
            json["heated_cushion_enable"] = cushionEnable
            if (cushionEnable == "1") {
                json["heated_cushion_gear"] = cushionGear
            }
        }
        val rapidDrying = optionBean.heatedCushionRapidDrying
        if (!TextUtils.isEmpty(rapidDrying)) {
            json["heated_cushion_rapid_drying"] = rapidDrying
        }
        return json
    }

    /**
     * Checked again at every call, so a connection change during polling switches later reads
     * between BLE and HTTP.
     */
    private fun isBleConnected(): Boolean {
        return CarBleController.getInstance().isConnectionActive
    }

    /**
     * Compares only the parts the command touched. CMD_HEATED_BOTH needs both heaters to match. An
     * unknown type never matches, so polling for it ends only through an error state or the
     * caller's timeout.
     */
    private fun isResultMeetExpectations(optionBean: TempCtlBean, bean: TempCtlBean): Boolean {
        val cmdOptionType = optionBean.cmdOptionType
        NiuLog.verbose(TAG, "isCtlResultMeetExpectations cmdOptionType=$cmdOptionType")
        return when (cmdOptionType) {
            CMD_HEATED_HANDLEBAR ->
                bean.isHandHeatingEqual(optionBean)

            CMD_HEATED_CUSHION ->
                bean.isSeatHeatingEqual(optionBean)

            CMD_QUICK_DRYING ->
                bean.isQuickDryingStatusEqual(optionBean)

            CMD_HEATED_BOTH ->
                bean.isSeatHeatingEqual(optionBean) && bean.isHandHeatingEqual(optionBean)

            else -> {
                NiuLog.warn(TAG, "error cmdOptionType $cmdOptionType")
                false
            }
        }
    }

    /**
     * Starts the loop only when none is running (null or cancelled). Reads begin 3 s after launch
     * and continue 1 s apart. The first bean is adopted whole when currentBean is null. After
     * that, temperature changes go to eventTemperatureLiveData, and the bean is replaced and
     * posted when it differs or while BLE is connected.
     */
    private fun loopTempCtlState(sn: String) {
        NiuLog.verbose(TAG, "loopTempCtlState")
        // A loop that ended without cancellation would also block a restart, but
        // loopQueryTempCtlState never returns on its own.
        if (loopJob != null && loopJob!!.isCancelled == false) {
            return
        }
        loopJob = viewModelScope.launch {
            delay(3000L)
            loopQueryTempCtlState(sn) {
                val cur = it.evenmentTemperature
                if (currentBean == null) {
                    currentBean = it
                    beanLiveData.value = it
                } else {
                    val old = currentBean!!.evenmentTemperature
                    if (old != cur) {
                        currentBean!!.evenmentTemperature = cur
                        eventTemperatureLiveData.value = cur
                    }
                    // A BLE read returns currentBean itself, so this is false on that path; the
                    // isBleConnected clause is what keeps beanLiveData updating there.
                    val isChanged = currentBean != it
                    if (isBleConnected() || isChanged) {
                        beanLiveData.value = it
                        currentBean = it
                    }
                    if (!it.isAnyOperationEnabled()) {
                        // Takes effect at the loop's next suspension (its delay or next query), so
                        // this callback still finishes. The branch above that adopts the first
                        // bean never stops the loop.
                        loopJob!!.cancel()
                    }
                }
            }
        }
        return
    }

    /**
     * The loading flag is passed inverted. closeAllOption(sn, true) sends a silent request with
     * db_cmd_type 0 and then only ensures the status loop runs. closeAllOption(sn, false) shows a
     * dialog, sends db_cmd_type 1 and polls until both heaters match.
     */
    private fun closeAllOption(sn: String, loading: Boolean, responseFunc: (TempCtlBean) -> Unit) {
        val optionBean = TempCtlBean()
        optionBean.heatedCushionEnable = "0"
        optionBean.heatedHandlebarEnable = "0"
        optionBean.cmdOptionType = CMD_HEATED_BOTH
        setTempCtlOptionByHttp(sn, optionBean, !loading, responseFunc)
    }

    /**
     * Has no end of its own. It returns the first non-null bean that is in an option error state
     * or meets the expectation, and retries failed reads (null) after 1 s. Callers must bound it,
     * as queryOperationResult does.
     */
    private suspend fun pollOptionState(sn: String, optionBean: TempCtlBean): TempCtlBean? {
        while (true) {
            NiuLog.verbose(TAG, "pollingQueryTempCtlOptionState")
            val resultBean = queryTempCtlState(sn)
            if (resultBean != null) {
                // An error state ends polling at once and is returned as a bean, not null, so
                // setOptionAndQuery reports it through responseFunc like a normal result.
                if (resultBean.isOptionErrorState) {
                    NiuLog.debug(TAG, "resultBean isOptionErrorState " + resultBean.isOptionErrorState)
                    return resultBean
                }
                val isSuccess = isResultMeetExpectations(optionBean, resultBean)
                NiuLog.debug(TAG, "isResultSuccess $isSuccess")
                if (isSuccess) {
                    return resultBean
                }
            }
            delay(1000L)
        }
    }

    /**
     * Stores the poll in cushionJob so cancelJobs can stop it. When polling ends, a bean is
     * reported and adopted; a timeout shows a toast and keeps the old currentBean. In both cases
     * the status loop is restarted if the current bean still has an operation enabled.
     */
    private fun setOptionAndQuery(sn: String, optionBean: TempCtlBean, responseFunc: (TempCtlBean) -> Unit) {
        cushionJob = queryOperationResult(viewModelScope, sn, optionBean) {
            dismissLoading()
            if (it != null) {
                responseFunc(it)
                currentBean = it
            } else {
                ToastUtils.showToast(getString(R.string.Text_1708_L))
            }
            if (currentBean != null && currentBean!!.isAnyOperationEnabled()) {
                loopTempCtlState(sn)
            }
        }
    }

    /**
     * Turns both callback APIs into one suspending read that resumes with null on any failure. No
     * cancellation handler is registered, so cancelling the waiting coroutine leaves the request
     * to finish on its own.
     */
    private suspend fun queryTempCtlState(sn: String): TempCtlBean? {
        return suspendCancellableCoroutine { continuation ->
            if (isBleConnected()) {
                // The BLE read resumes with currentBean itself, or null when there is none. With
                // BLE connected and no earlier fetch, every poll here yields null.
                getTempCtlInfoByBle { continuation.resume(it) }
            } else {
                CarManageApi.getRapidHeatingConfig(sn, object : HttpCallback<TempCtlBean?>() {
                    override fun onError(msg: String, code: Int) {
                        continuation.resume(null)
                    }

                    override fun onResult(result: ApiResult<TempCtlBean?>) {
                        continuation.resume(result.data)
                    }
                })
            }
        }
    }

    /**
     * 手把和坐垫统一由蓝牙设置
     */
    fun setTempCtlOptionByBle(optionBean: TempCtlBean, responseFunc: (TempCtlBean) -> Unit) {
        // Maps the type to a write command id, a response field and a state value that differs for
        // opening and closing. Any type other than cushion or handlebar is logged and ignored. No
        // loading dialog is shown, and on success the state is merged locally from optionBean
        // without reading the device back.
        NiuLog.verbose(TAG, "setTempCtlOptionByBle: optionBean=$optionBean")
        cancelJobs()
        val optionTypeFieldId: String
        val optionStateFieldValue: String
        val optionResponseFieldId: String
        val optionBeanCmdType = optionBean.cmdOptionType
        val isOpenState: Boolean
        when (optionBeanCmdType) {
            CMD_HEATED_CUSHION -> {
                optionTypeFieldId = "write.tempCtlCushionTargetTemp"
                optionResponseFieldId = "spe_smart_cushion_response_cmd1"
                isOpenState = optionBean.isCushionEnable
                optionStateFieldValue = if (isOpenState) "21" else "22"
                NiuLog.debug(TAG, "optionStateFieldValue $optionStateFieldValue")
            }
            CMD_HEATED_HANDLEBAR -> {
                optionTypeFieldId = "write.tempCtlHandlebarTargetTemp"
                optionResponseFieldId = "spe_heated_handlebar_response_cmd1"
                isOpenState = optionBean.isHandleHeatingEnable
                optionStateFieldValue = if (isOpenState) "10" else "11"
            }
            else -> {
                NiuLog.warn(TAG, "error cmd option type $optionBeanCmdType")
                return
            }

        }
        val stateField = SpeBleField.getFieldOrDefault(optionResponseFieldId, optionStateFieldValue)

        // Opening sends the state field and the target temperatures in one write; closing sends
        // only the state field.
        if (isOpenState) {
            val optionFieldList: MutableList<DataField>
            if (optionBeanCmdType == CMD_HEATED_CUSHION) { //坐垫
                optionFieldList = ArrayList(2)
                optionFieldList.add(stateField)

                // A gear that is not an integer falls back to level 0 before
                // TempCtlHelper.levelToTemperature converts it.
                var temperatureLevel = 0
                try {
                    temperatureLevel = optionBean.heatedCushionGear.toInt()
                } catch (e: NumberFormatException) {
                    NiuLog.printStackTrace(e)
                }
                val targetTemperature = TempCtlHelper.levelToTemperature(temperatureLevel)
                val temperatureField =
                    SpeBleField.getFieldOrDefault("spe_smart_cushion_target_temp", targetTemperature.toString())
                optionFieldList.add(temperatureField)

            } else {    //手把
                var handlebarLevel = 0
                try {
                    handlebarLevel = optionBean.heatedHandlebarGear.toInt()
                } catch (e: NumberFormatException) {
                    NiuLog.printStackTrace(e)
                }
                // Both handlebar sides always get the same target here.
                val leftTemperatureValue = TempCtlHelper.levelToTemperature(handlebarLevel).toString()
                val rightTemperatureValue = leftTemperatureValue

                optionFieldList = ArrayList(3)
                optionFieldList.add(stateField)

                val leftTemperatureField =
                    SpeBleField.getFieldOrDefault("spe_heated_handlebar_left_target_temp", leftTemperatureValue)
                optionFieldList.add(leftTemperatureField)

                val rightTemperatureField =
                    SpeBleField.getFieldOrDefault("spe_heated_handlebar_right_target_temp", rightTemperatureValue)
                optionFieldList.add(rightTemperatureField)
            }

            BleDeviceCommands.sendFieldListForMac(optionTypeFieldId, optionFieldList,
                object : CommandRequest.ResultCallback {
                    // Errors only show a toast: responseFunc is not called and currentBean stays
                    // as it was.
                    override fun onError(e: NiuBleException) {
                        ToastUtils.showToast(BleDeviceCommands.buildErrorMessage(e))
                    }

                    override fun onSuccess(responseData: String) {
                        NiuLog.verbose(TAG, "$optionTypeFieldId $responseData")
                        // When currentBean exists, this changes it in place, so the UI callback
                        // and later polls see the same object.
                        val tmpBean = mergeOptionBean(optionBean)
                        responseFunc(tmpBean)
                    }
                })

        } else {    //发送关闭指令

            BleDeviceCommands.sendSingleField(optionTypeFieldId, stateField,
                object : CommandRequest.ResultCallback {
                    override fun onError(e: NiuBleException) {
                        ToastUtils.showToast(BleDeviceCommands.buildErrorMessage(e))
                    }

                    override fun onSuccess(responseData: String) {
                        NiuLog.verbose(TAG, "$optionTypeFieldId $responseData")
                        if (!isOpenState) {
                            val tmpBean = mergeOptionBean(optionBean)
                            responseFunc(tmpBean)
                        }
                    }
                })
        }
    }

    /**
     * The loading flag does several jobs. true shows a dialog, sends db_cmd_type 1, and on success
     * stops the status loop and polls until the change is confirmed. false sends db_cmd_type 0,
     * ignores errors silently, and on success only ensures the status loop runs. responseFunc is
     * reached only on the true path.
     */
    fun setTempCtlOptionByHttp(
        sn: String,
        optionBean: TempCtlBean,
        loading: Boolean,
        responseFunc: (TempCtlBean) -> Unit
    ) {
        NiuLog.verbose(TAG, "setTempCtlOptionByHttp")
        if (loading) {
            showLoadingDialog()
        }
        CarManageApi.setRapidHeating(buildOptionParams(sn, !loading, optionBean), object : HttpCallback<String>() {
            override fun onError(msg: String, code: Int) {
                if (loading) {
                    dismissLoading()
                    ToastUtils.showToast(msg)
                }
            }

            override fun onResult(result: ApiResult<String>) {
                if (loading) {
                    // Stopping the loop keeps it from replacing currentBean while confirmation is
                    // pending; setOptionAndQuery restarts it afterwards when needed.
                    loopJob?.cancel()
                    setOptionAndQuery(sn, optionBean, responseFunc)
                } else {
                    loopTempCtlState(sn)
                }
            }
        })
    }

    /**
     * Posts a QuickDryingEvent with the current cushion status when it differs from the number
     * passed in. Example: originalState 1 with heatedCushionStatus "3" posts QuickDryingEvent(3).
     * A non-numeric status string would make toInt throw.
     */
    fun syncHeatedCushionStatus(originalState: Int) {
        NiuLog.verbose(TAG, "checkNeedSyncState")
        val currentBean = currentBean ?: return
        val curState = currentBean.heatedCushionStatus
        NiuLog.debug(TAG, "originalState $originalState -> curState $curState ")
        if (originalState.toString() != curState) {
            EventBus.getDefault().post(QuickDryingEvent(curState.toInt()))
        }
    }

    /**
     * Reads five fields in one BLE request. Each cushion flag is a single bit of
     * spe_smart_cushion_state1, tested with NumberUtils.hasLongFlag. The callback gets null on BLE
     * error, so a BLE read cannot create the first bean.
     */
    fun getTempCtlInfoByBle(responseFunc: (TempCtlBean?) -> Unit) {
        NiuLog.verbose(TAG, "getTempCtlInfoByBle")
        // 读取坐垫和手把的状态，以及当前温度，目标温度
        val needReadFieldList = ArrayList<DataField>(5)
        needReadFieldList.add(SpeBleField.getField("spe_smart_cushion_state1")) //坐垫Cmd
        needReadFieldList.add(SpeBleField.getField("spe_smart_cushion_current_temp")) //坐垫当前温度
        needReadFieldList.add(SpeBleField.getField("spe_smart_cushion_set_temp_value")) //坐垫目标温度
        needReadFieldList.add(SpeBleField.getField("spe_heated_handlebar_state1")) //手把Cmd
        needReadFieldList.add(SpeBleField.getField("spe_heated_handlebar_left_current_temp")) //手把当前温度
        BleDeviceCommands.readFieldList(
            "read.tempCtlState",
            needReadFieldList,
            object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    val errInfo = BleDeviceCommands.buildErrorMessage(e)
                    NiuLog.warn(TAG, "errorMsg $errInfo")
                    responseFunc(null)
                }

                override fun onSuccess(responseData: String) {
                    val dataJson = JsonParser2.parseJsonObject(responseData)
                    if (dataJson != null) {
                        //Cushion
                        val cushionState1 = dataJson.getLong("spe_smart_cushion_state1")
                        val isCushionOpen = NumberUtils.hasLongFlag(cushionState1, 2)
                        val isEnduranceMode = NumberUtils.hasLongFlag(cushionState1, 1024)
                        val isLed = NumberUtils.hasLongFlag(cushionState1, 128)
                        val isQuickDrying = NumberUtils.hasLongFlag(cushionState1, 256)
                        val isQuickRate = NumberUtils.hasLongFlag(cushionState1, 512)

                        val currentCushionTemperature =
                            dataJson.getIntValue("spe_smart_cushion_current_temp")
                        val setTemperature =
                            dataJson.getIntValue("spe_smart_cushion_set_temp_value")

                        // The cushion gear shown to the user comes from the set-point temperature,
                        // not from a stored gear.
                        val currentCushionTemperatureLevel = TempCtlHelper.getTemperatureLevel(setTemperature).toString()

                        //Handle
                        val hanState1 = dataJson.getLongValue("spe_heated_handlebar_state1")
                        val isHandleHeatingEnable = NumberUtils.hasLongFlag(hanState1, 2)
                        val currentHandleTemperature = dataJson.getIntValue("spe_heated_handlebar_left_current_temp") //既是左把手温度也是右，取1个就行

                        // Results are written into the existing currentBean and that same object
                        // is reported; with no currentBean or unparsable data the callback gets
                        // null.
                        val bean = currentBean
                        if (bean != null) {
                            //坐垫
                            if (isQuickDrying) {
                                // The same enable 1, gear 3, status 3 that mergeOptionBean uses
                                // when entering quick drying; the open flag is ignored in this
                                // case.
                                bean.heatedCushionEnable = "1"
                                bean.heatedCushionGear = "3"
                                bean.heatedCushionStatus = "3"
                            } else {
                                bean.heatedCushionEnable = if (isCushionOpen) "1" else "0"
                                bean.heatedCushionGear = currentCushionTemperatureLevel
                                if (isCushionOpen) {
                                    // When on, status is 5 once the current reading is more than
                                    // set point minus 20 in raw units, otherwise 1. Example: set
                                    // 450 and current 431 gives 431 > 430, so 5; current 430 gives
                                    // 1. When off, the quick-rate flag wins over endurance mode.
                                    if (currentCushionTemperature > setTemperature - 20) {
                                        bean.heatedCushionStatus = "5"
                                    } else {
                                        bean.heatedCushionStatus = "1"
                                    }
                                } else {
                                    if (isQuickRate) {
                                        bean.heatedCushionStatus = "4"
                                    } else if (isEnduranceMode) {
                                        bean.heatedCushionStatus = "2"
                                    } else {
                                        bean.heatedCushionStatus = "0"
                                    }
                                }
                            }
                            // Integer division: a raw 437 is stored as 43. The handlebar reading
                            // below is stored as read.
                            bean.setHeatedCushionTemperature(currentCushionTemperature / 10)
                            bean.setEnduranceMode(isLed)

                            //手把
                            bean.heatedHandlebarEnable = if (isHandleHeatingEnable) "1" else "0"
                            bean.setHeatedHandlebarTemperature(currentHandleTemperature)
                            if (NiuLog.isPrinterSet()) {
                                NiuLog.verbose(
                                    TAG,
                                    "isCushionHeatingEnable=$isCushionOpen," +
                                            "  heatGear=${currentCushionTemperatureLevel}, " +
                                            "curCushionTemperature=${currentCushionTemperature}，" +
                                            " isEnduranceOpen=$isLed, " +
                                            " curCushionSetTemperature=$setTemperature ," +
                                            "isQuickDrying=$isQuickDrying, " +
                                            "heatedCushionStatus=${bean.heatedCushionStatus}"
                                )
                            }
                            responseFunc(bean)
                        } else {
                            responseFunc(null)
                        }
                    } else {
                        responseFunc(null)
                    }
                }
            })
    }

    /**
     * First HTTP load with a dialog. Quick drying overrides enable and gear only, leaving status
     * as the server sent it. The bean replaces currentBean and is reported before the loop may
     * start. A success with null data only dismisses the dialog.
     */
    fun getTempCtlInfo(sn: String, responseFunc: (TempCtlBean) -> Unit) {
        NiuLog.verbose(TAG, "getTempCtlInfo")
        showLoadingDialog()
        CarManageApi.getRapidHeatingConfig(sn, object : HttpCallback<TempCtlBean>() {
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onResult(result: ApiResult<TempCtlBean>) {
                dismissLoading()
                val bean = result.data
                if (bean != null) {
                    if (bean.isQuickDryingStatus) {
                        bean.heatedCushionEnable = "1"
                        bean.heatedCushionGear = "3"
                    }
                    currentBean = bean
                    responseFunc(bean)
                    if (bean.isAnyOperationEnabled) {
                        loopTempCtlState(sn)
                    }
                }
            }
        })
    }

    /**
     * False while there is no currentBean.
     */
    val isQuickDrying: Boolean
        get() = currentBean?.isQuickDryingStatus ?: false

    override fun onCleared() {
        super.onCleared()
        cancelJobs()
    }

    /**
     * Passes on only non-null beans, once per second. It stops only when the calling coroutine is
     * cancelled, so a caller must run it in a scope that will be cancelled.
     */
    suspend fun loopQueryTempCtlState(sn: String, responseFunc: (TempCtlBean) -> Unit) {
        while (true) {
            NiuLog.verbose(TAG, "loopQueryTempCtlState")
            val bean = queryTempCtlState(sn)
            if (bean != null) {
                responseFunc(bean)
            }
            delay(1000L)
        }
    }

    /**
     * Unlike the single-heater setters, this does not call cancelJobs first. With BLE, one write
     * turns off both heaters; without BLE, the HTTP path does both the command and the
     * confirmation.
     */
    fun closeAllTempCtl(sn: String, responseFunc: (TempCtlBean) -> Unit) {
        NiuLog.verbose(TAG, "optionCloseAllTempCtl")
        if (isBleConnected()) {
            val fieldList = ArrayList<DataField>(2)
            fieldList.add(
                SpeBleField.getFieldOrDefault("spe_smart_cushion_response_cmd1", "22")
            )
            fieldList.add(
                SpeBleField.getFieldOrDefault("spe_heated_handlebar_response_cmd1", "11")
            )
            showLoadingDialog()
            BleDeviceCommands.sendFieldListForMac(
                "write.tempCtlCloseAll",
                fieldList,
                object : CommandRequest.ResultCallback {
                    override fun onError(e: NiuBleException) {
                        dismissLoading()
                        ToastUtils.showToast(BleDeviceCommands.buildErrorMessage(e))
                    }

                    override fun onSuccess(responseData: String) {
                        dismissLoading()
                        // 得到反馈后，再次查询一下状态，检查是否全部都关闭了
                        currentBean?.apply {
                            heatedCushionEnable = "0"
                            heatedHandlebarEnable = "0"
                            heatedHandlebarStatus = "0"
                            heatedCushionStatus = "0"

                            responseFunc(this)
                        }
                        // loading=true becomes a silent sync request with db_cmd_type 0, followed
                        // by the status loop.
                        closeAllOption(sn, true, responseFunc)
                    }
                })

        } else {
            closeAllOption(sn, false, responseFunc)
        }
    }

    /**
     * 速燥
     */
    fun toggleQuickDrying(sn: String, responseFunc: (TempCtlBean) -> Unit) {
        // The current flag comes from currentBean and counts as off when there is none. Over BLE,
        // one field is written with a value chosen by that flag, and on success the bean is
        // updated locally. Without BLE, the HTTP variant is used.
        NiuLog.verbose(TAG, "optionQuickDrying: isQuickDryingStatus=${currentBean?.isQuickDryingStatus}")
        cancelJobs()
        if (isBleConnected()) {
            showLoadingDialog()
            val isQuickDrying = currentBean?.isQuickDryingStatus ?: false
            val target = if (isQuickDrying) "30" else "29"
            val field =
                SpeBleField.getFieldOrDefault("spe_smart_cushion_response_cmd1", target)

            BleDeviceCommands.sendSingleField("write.tempCtlQuickDrying", field,
                object : CommandRequest.ResultCallback {
                    override fun onError(e: NiuBleException) {
                        dismissLoading()
                        ToastUtils.showToast(BleDeviceCommands.buildErrorMessage(e))
                    }

                    override fun onSuccess(responseData: String) {
                        dismissLoading()
                        currentBean?.let {
                            // 发送成功后，判断一下是否需要强制结束速燥
                            val isCancelQuickDrying = !isQuickDrying
                            // When leaving quick drying with both cache strings empty, the local
                            // merge is skipped, and setOptionAndQuery polls until the device's
                            // quick-drying state equals the one set here.
                            if (isQuickDrying) {    //关闭速燥
                                //没有缓存数据
                                if (it.heatedCushionCacheGear.isEmpty() && it.heatedCushionCacheEnable.isEmpty()) {
                                    NiuLog.verbose(TAG, "cancel quick drying and no cache")
                                    it.heatedCushionRapidDrying = "0"
                                    it.cmdOptionType = CMD_QUICK_DRYING
                                    it.isQuickDryingStatus = false
                                    setOptionAndQuery(sn, it, responseFunc)
                                    // let is inline, so this returns from onSuccess and skips the
                                    // merge and loop start below.
                                    return
                                }
                            }
                            it.cmdOptionType = CMD_QUICK_DRYING
                            // The new state is set before merging because mergeOptionBean branches
                            // on currentBean's own flag, and it is currentBean here.
                            it.isQuickDryingStatus = isCancelQuickDrying
                            val mergedBean = mergeOptionBean(it)
                            responseFunc(mergedBean)

                            if (mergedBean.isAnyOperationEnabled()) {
                                loopTempCtlState(sn)
                            }
                        }
                    }
                })

        } else {
            toggleQuickDryingByHttp(sn, responseFunc)
        }
    }

    /**
     * Sends only the rapid-drying key. Cushion enable and gear are blanked so buildOptionParams
     * skips them, then restored once the map is built. The changed heatedCushionRapidDrying stays
     * on the bean for the later expectation check. Does nothing when currentBean is null.
     */
    fun toggleQuickDryingByHttp(
        sn: String,
        responseFunc: (TempCtlBean) -> Unit
    ) {
        currentBean?.also {
            val isQuickDryingStatus = it.isQuickDryingStatus
            val savedCushionEnable = it.heatedCushionEnable
            val savedCushionGear = it.heatedCushionGear
            if (isQuickDryingStatus) {
                it.heatedCushionRapidDrying = "0"
                it.heatedCushionEnable = ""
                it.heatedCushionGear = ""
            } else {
                it.heatedCushionRapidDrying = "1"
                it.heatedCushionEnable = ""
                it.heatedCushionGear = ""
            }
            it.cmdOptionType = CMD_QUICK_DRYING
            val params = buildOptionParams(sn, false, it)
            it.heatedCushionEnable = savedCushionEnable
            it.heatedCushionGear = savedCushionGear

            showLoadingDialog()
            CarManageApi.setRapidHeating(params, object : HttpCallback<String?>() {
                override fun onError(msg: String, code: Int) {
                    dismissLoading()
                    ToastUtils.showToast(msg)
                }

                override fun onResult(result: ApiResult<String?>) {
                    // Leaving quick drying waits 4 s on the main looper before setOptionAndQuery
                    // starts its own 1 s delay and 15 s poll; entering polls right away. The
                    // dialog stays up until polling ends. This delayed post is not one of the jobs
                    // cancelJobs stops.
                    if (isQuickDryingStatus) {
                        // 如果成功，等待4秒再轮询
                        Handler(Looper.getMainLooper()).postDelayed({
                            setOptionAndQuery(sn, it, responseFunc)
                        }, 4000)
                    } else {
                        setOptionAndQuery(sn, it, responseFunc)
                    }
                }
            })
        }
    }

    /**
     * Confirmation takes at least 1 s and gives up about 16 s after the call, handing null to
     * responseFunc on timeout. The returned Job lets the caller cancel the whole wait.
     */
    fun queryOperationResult(
        scope: CoroutineScope, sn: String, optionBean: TempCtlBean,
        responseFunc: (TempCtlBean?) -> Unit
    ): Job {
        NiuLog.verbose(TAG, "queryOperationResult")
        return scope.launch {
            delay(1000L)
            val result = withTimeoutOrNull(15000L) { pollOptionState(sn, optionBean) }
            responseFunc(result)
        }
    }

    /**
     * Codes stored in TempCtlBean.cmdOptionType that pick branches in mergeOptionBean,
     * isResultMeetExpectations and setTempCtlOptionByBle.
     */
    companion object {
        private val TAG = TempCtlMainViewModel::class.java.simpleName

        const val CMD_HEATED_HANDLEBAR = 10        //手把加热

        const val CMD_HEATED_CUSHION = 11       //坐垫加热

        @Suppress("unused")
        const val CMD_RESERVED_12 = 12        //保留字

        //速燥
        const val CMD_QUICK_DRYING = 13

        /**
         * Used only by closeAllOption and the expectation check; mergeOptionBean and
         * setTempCtlOptionByBle have no branch for it.
         */
        const val CMD_HEATED_BOTH = 14        //手把加热 和 坐垫加热
    }

}
