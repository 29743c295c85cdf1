/*
 * Drives a vehicle main screen keyed by serial number. Each public method starts one server
 * request or Bluetooth command and reports the outcome through a SingleLiveEvent that the screen
 * observes. showLoadingDialog and dismissLoading bracket the calls that block the UI. Car details
 * come from CarManager's cache when it already holds detail data, and are otherwise fetched with
 * the cached bean as a fallback. The OTA check posts only whether any returned upgrade matches the
 * product type.
 */
package com.vallaren.cloud.modules.skate.model

import android.app.Application
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.setting.SoundSettings
import com.vallaren.cloud.modules.ota.bean.OtaCheckHasNew
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.utils.http.HttpCallback
import api.ApiResult
import toast.ToastUtils

/**
 * 极控板主界面的模型类
 *
 * @Description:  极控板主界面的模型类
 */
class SkateCarManagerMainViewModel(application: Application) : BaseViewModel(application) {

    // 车辆详情实时刷新事件
    val carDetailEvent: SingleLiveEvent<CarManageBean?> = SingleLiveEvent()

    // 是否有新版本可升级事件
    val hasNewEvent = SingleLiveEvent<Boolean>()
    // 恢复出厂设置结果事件
    val resetEvent = SingleLiveEvent<Boolean>()

    /**
     * Posted only with a non-null profile; a missing payload is routed to onError instead, which
     * shows a toast and posts nothing.
     */
    var machineAlignEvent : SingleLiveEvent<MachineAlignBean> = SingleLiveEvent()

    /** 加载配置档 */
    fun loadMachineAlign(sn: String) = CarManager.getMachineAlign(sn, object : HttpCallback<MachineAlignBean>() {
        override fun onError(msg: String, code: Int) {
            ToastUtils.show(msg)
        }

        override fun onResult(result: ApiResult<MachineAlignBean>) {
            result.data?.let {
                machineAlignEvent.value = it
            } ?: onError(getAppInstance().getString(R.string.N_247_L), 0)
        }
    })

    /** 检测更新固件 */
    fun checkOtaUpdate(sn: String, verMap: Map<String, String>, productType: String) {
        // The upgrade check and the config upload start back to back with no ordering between
        // them. The version map is copied into a HashMap<String, Any> to fit updateDeviceConfig's
        // parameter type.
        CarManager.checkHasOtaUpgrade(sn, SkateBleHelper.buildOtaDeviceList(verMap), "2", OtaCheckCallback(productType,this@SkateCarManagerMainViewModel))
        CarManager.updateDeviceConfig(sn, HashMap<String, Any>(verMap))
    }

    /**
     * A nested, not inner, class, so it needs the view model passed in explicitly to reach
     * hasNewEvent.
     */
    class OtaCheckCallback(private val deviceFlag: String, private val model: SkateCarManagerMainViewModel) : HttpCallback<OtaCheckHasNew>() {
        /**
         * Left empty, so a failed check posts nothing to hasNewEvent.
         */
        override fun onError(msg: String, code: Int) {

        }

        override fun onResult(result: ApiResult<OtaCheckHasNew>) {
            // If data or hasNewList is null, nothing is posted. Otherwise the loop stops at the
            // first supported entry: with three entries where only the second matches deviceFlag,
            // hasNew becomes true after two checks.
            result.data?.hasNewList?.also { arrayList ->
                var hasNew = false
                for (item in arrayList) {
                    if (SkateBleHelper.isOtaDeviceSupported(item!!, deviceFlag)) {
                        hasNew = true
                        break
                    }
                }
                model.hasNewEvent.value = hasNew
            }
        }
    }

    /** 加载车辆详情 */
    fun loadCarDetail(sn: String) {
        val carManageBean = CarManager.getInstance().getCarBySn(sn)
        // A cached bean with detail data is posted at once, with no dialog and no request.
        if (carManageBean?.hasDetailsData() == true) {
            carDetailEvent.value = carManageBean
            return
        }
        showLoadingDialog()
        CarManager.requestCarDetail(sn, true, object : HttpCallback<CarManageBean>() {
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                ToastUtils.show(msg)

                // The cached bean may exist without details; it is still posted so the screen has
                // something. When there is no cached bean, nothing is posted.
                carManageBean?.let { carDetailEvent.value = it }
            }

            override fun onResult(result: ApiResult<CarManageBean>) {
                dismissLoading()
                result.data?.let {
                    carDetailEvent.value = it
                } ?: carManageBean?.let { carDetailEvent.value = it }
            }
        })
    }

    /** 恢复出厂设置 */
    fun resetFactory() {
        showLoadingDialog()
        // The command value is read from ProtocolConfig, and the literal is used when that entry
        // is missing.
        SkateBleHelper.sendSingleCommandNow("write:resetFactory", ProtocolConfig.getEntryOrDefault("db_k_cmd","100"), object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                resetEvent.value = false
                dismissLoading()
            }

            override fun onSuccess(responseData: String) {
                dismissLoading()
                // Flagged before resetEvent is posted, so observers reacting to true already see
                // the flag set.
                SoundSettings.setBleSyncing(true)
                resetEvent.value = true
            }
        })
    }

    /** 重置车辆状态 */
    fun resetCarState(sn: String) {
        // The null callback means the outcome of this request is never observed.
        CarManager.resetFactoryAlign(sn, "0",null)
    }

    /** 设置速度单位  */
    fun setSpeedUnit(sn: String, imperial: Boolean) {
        // Only records the unit on the server. No Bluetooth command is sent here; sendSpeedUnit
        // does that.
        SkateSpeedUnitModel.saveSpeedUnit(sn, imperial)
    }
}
