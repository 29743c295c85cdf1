/*
 * Runs the lookups and bind requests for manual serial-number entry. Each one wraps a network call
 * in a loading dialog and reports through its own single-fire event, which observers read from the
 * getters. Most events pack a success flag or nullable result with the entered value and any error
 * message or code. Some failures only show a toast and fire no event, so observers must not wait
 * on one.
 */
package com.vallaren.cloud.modules.bind.model

import android.app.Application
import android.text.TextUtils

import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.BindDeviceResult
import com.vallaren.cloud.bean.CarSkuInfo
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi as TirePressureApi
import com.vallaren.cloud.modules.bind.bean.SupportBindDeviceBean
import com.vallaren.cloud.modules.hub.bind.bean.ExtDeviceBean
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean
import com.vallaren.cloud.utils.http.HttpCallback

import api.ApiResult
import toast.ToastUtils as ToastHelper
class ManualInputSnBindCarViewModel(mApplication: Application) :
    BaseViewModel(mApplication) {

    /**
     * Holds a success flag, then the error message on failure or the entered eid on success. The
     * third slot is null in every case here.
     */
    private val eidBindEvent = SingleLiveEvent<Triple<Boolean, String, String?>>()
    /**
     * Holds a success flag, then a triple of bmsId, the returned text or error message, and the
     * error code, which is 0 on success.
     */
    private val bmsBindEvent = SingleLiveEvent<Pair<Boolean, Triple<String, String?, Int>>>()
    /**
     * On success only the result is set. On failure the result is null, and the entered sn with
     * false and the message with its code are filled in.
     */
    private val deviceBindEvent =
        SingleLiveEvent<Triple<BindDeviceResult?, Pair<String, Boolean>?, Pair<String, Int>?>>()
    /**
     * Fired only with true. The sku data may be null, and the sn that was asked for is passed back
     * with it.
     */
    private val carSkuEvent = SingleLiveEvent<Triple<Boolean, CarSkuInfo?, String>>()
    private val supportDeviceListEvent = SingleLiveEvent<List<SupportBindDeviceBean>?>()
    private val tirePressureEvent = SingleLiveEvent<TirePressureBean>()


    fun bindByEid(eid: String) {
        showLoadingDialog()
        CarManager.checkNct(eid, object : HttpCallback<String?>() {
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                eidBindEvent.value = Triple(false, msg, null)

            }

            override fun onResult(result: ApiResult<String?>) {
                dismissLoading()
                // Any successful check counts as bound. The response data is ignored and the
                // entered eid is sent on.
                eidBindEvent.value = Triple(true, eid, null)
            }
        })
    }

    fun bindBySn(snValue: String) {
        showLoadingDialog()
        CarManager.bindDevice(snValue, false, object : HttpCallback<BindDeviceResult?>() {
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                deviceBindEvent.value = Triple(null, Pair(snValue, false), Pair(msg, code))
            }

            override fun onResult(result: ApiResult<BindDeviceResult?>) {
                dismissLoading()
                val bean = result.getData()
                // A missing body is routed into onError with code 100, so observers see the same
                // shape as a server failure. dismissLoading then runs a second time, in onError.
                if (bean == null) {
                    onError(getString(R.string.B44_Text_01), 100)
                    return
                }
                deviceBindEvent.value = Triple(bean, null, null)
            }
        })
    }


    fun bindByBmsId(bmsId: String) {
        showLoadingDialog()
        TirePressureApi.getBatteryBoundSku(bmsId, object : HttpCallback<String?>() {
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                bmsBindEvent.value = Pair(false, Triple(bmsId, msg, code))
            }

            override fun onResult(result: ApiResult<String?>) {
                dismissLoading()
                // A null or empty result string counts as failure with code 100. For example, ""
                // fires Pair(false, Triple(bmsId, message, 100)).
                if (TextUtils.isEmpty(result.getData())) {
                    onError(getString(R.string.B44_Text_01), 100)
                    return
                }
                bmsBindEvent.value = Pair(true, Triple(bmsId, result.getData(), 0))
            }
        })
    }

    fun getDeviceBindEvent() = deviceBindEvent
    fun getBmsBindEvent() = bmsBindEvent
    fun getEidBindEvent() = eidBindEvent
    fun getCarSkuEvent() = carSkuEvent
    fun getSupportDeviceListEvent() = supportDeviceListEvent
    fun getTirePressureEvent() = tirePressureEvent

    fun loadCarSku(sn: String) {
        showLoadingDialog()
        CarManager.getCarSkuInfo(
            sn,
            object : HttpCallback<CarSkuInfo?>() {
                override fun onError(msg: String, code: Int) {
                    dismissLoading()
                    // Failure only shows a toast, and carSkuEvent is not fired.
                    ToastHelper.show(msg)
                }

                override fun onResult(result: ApiResult<CarSkuInfo?>) {
                    dismissLoading()
                    carSkuEvent.value = Triple(true, result.getData(), sn)
                }
            }
        )
    }

    fun loadSupportDevices() {
        showLoadingDialog()
        CarManager.getSupportBindDevices(object :HttpCallback<List<SupportBindDeviceBean>?>(){
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                ToastHelper.show(msg)
                // Null is fired on failure, and a success with no data also delivers null, so
                // observers cannot tell the two apart.
                supportDeviceListEvent.value = null
            }

            override fun onResult(result: ApiResult<List<SupportBindDeviceBean>?>) {
               dismissLoading()
                supportDeviceListEvent.value = result.getData()
            }

        })
    }

    /**
     * Shows no loading dialog and fires no event. The caller's callback gets the result directly.
     */
    fun fetchExtDevice(value: String, type: String, callback: HttpCallback<ExtDeviceBean?>) {
        TirePressureApi.getExtDeviceBindStatus(value, type, callback)
    }

    fun queryTirePressure(value: String) {
        showLoadingDialog()
        TirePressureApi.getTirePressureBind(value, object : HttpCallback<TirePressureBean?>() {
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                ToastHelper.show(msg)
            }

            override fun onResult(result: ApiResult<TirePressureBean?>) {
                dismissLoading()
                // A null body becomes the code 100 error, which only shows a toast. So
                // tirePressureEvent fires only with a non-null bean.
                val bean = result.getData() ?: run {
                    onError(getString(R.string.B44_Text_01), 100)
                    return
                }
                tirePressureEvent.value = bean
            }


        })
    }
}
