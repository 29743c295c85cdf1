/*
 * A view model that binds a device by serial number, saves a preferred warranty store, fetches
 * store details and finds nearby branches from the device's location. Each network call opens the
 * loading dialog first and closes it in both callbacks, and most results reach the screen through
 * the SingleLiveEvent fields. For location, a cached last fix is used straight away. Otherwise a
 * GoogleLocationService is started, only its first fix is used, and then it is released. A bind
 * that fails with code 1325 is sent once more as type 3.
 */
package com.vallaren.cloud.modules.bind.model

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.BindDeviceResult
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.map.BaseLocationService
import com.vallaren.cloud.map.GoogleLocationService
import com.vallaren.cloud.map.LocationHelper
import com.vallaren.cloud.modules.servicestore.bean.PreferredStore
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import toast.ToastUtils
import api.ApiResult

class PreferredStoreModel(mApplication: Application) : BaseViewModel(mApplication) {

    private val branchEvent = SingleLiveEvent<BranchesListBean>()
    private val callResultEvent = SingleLiveEvent<String>()
    private val branchListEvent = SingleLiveEvent<List<BranchesListBean>>()
    private val saveResultEvent = SingleLiveEvent<String>()
    private val bindResultEvent = SingleLiveEvent<BindDeviceResult>()
    /**
     * Created on demand in requestLocation and set back to null by releaseLocation, so each later
     * request builds a new service.
     */
    private var locationHelper: GoogleLocationService? = null

    /**
     * Stops updates, frees the service and detaches its listener before the reference is dropped.
     * With no service, it only resets the field.
     */
    private fun releaseLocation() {
        locationHelper?.apply {
            this.stopLocation()
            this.release()
            this.setLocationListener(null)
        }
        locationHelper = null
    }


    /**
     * Keeps the original bind parameters so onError can send the request again. The retry passes
     * allowRetry as false, so a device is tried at most twice.
     */
    inner class BindResultCallback(private val activity: Activity, private val model: PreferredStoreModel, private val bindType: Int, private val allowRetry: Boolean, private val isThirdType: Boolean, private val carSn: String?) : HttpCallback<BindDeviceResult>() {

        override fun onError(msg: String, code: Int) {
            if (activity.isFinishing) {
                return
            }
            // on error code 1325 retry once with bind type 3
            if (allowRetry && !isThirdType && code == 1325) {
                // The dialog stays open because bindCar shows it again. For example, a type 2 bind
                // failing with 1325 becomes bindCar(sn, 3, false). If that call also fails with
                // 1325, isThirdType is true and the error toast is shown.
                model.bindCar(activity, carSn, 3, false)
                return
            }
            ToastUtils.showMessage(msg)
            dismissLoading()
            NiuLog.error(
                PreferredStoreModel::class.java.simpleName,
                "bindCar fail $code $msg"
            )
        }

        override fun onResult(result: ApiResult<BindDeviceResult>) {
            if (activity.isFinishing) {
                return
            }
            dismissLoading()
            // With no data, a generic message is shown and no event is posted.
            if (null == result.getData()) {
                ToastUtils.showMessageRes(R.string.N_247_L)
                return
            }
            // The event is posted before the sn check, so observers get the result even when
            // tracking is skipped for an empty sn.
            model.getBindResultEvent().value = result.getData()
            val bindDeviceResult = result.getData()
            if (bindDeviceResult != null) {
                val bindType = bindType
                if (TextUtils.isEmpty(bindDeviceResult.sn)) {
                    return
                }
                val isMaster = bindDeviceResult.isMaster
                val isFirstTime = bindDeviceResult.isFirstBind
                // A null or empty type is sent to tracking as "".
                val type = if (TextUtils.isEmpty(bindDeviceResult.type)) "" else bindDeviceResult.type
                // Types 1, 2 and 3 each go to their own tracker call, and any other value tracks
                // nothing. A successful retry reports as type 3, not as the type first requested.
                when (bindType) {
                    1 -> EventTracker.trackInputBindSuccess(
                        isMaster,
                        isFirstTime,
                        type
                    )
                    2 -> EventTracker.trackScanBindSuccess(
                        isMaster,
                        isFirstTime,
                        type
                    )
                    3 -> EventTracker.trackBindActiveSuccess(
                        isMaster,
                        isFirstTime,
                        type
                    )
                }
            }
        }
    }

    /**
     * Type 3 is passed to CarManager as a flag. Every other type is sent with the flag false and
     * differs only in how it is tracked.
     */
    fun bindCar(activity: Activity, sn: String?, bindType: Int, allowRetry: Boolean = true) {
        showLoadingDialog()
        val isThirdType = 3 == bindType
        CarManager.bindDevice(
            sn,
            isThirdType,
            BindResultCallback(
                activity,
                this,
                bindType,
                allowRetry,
                isThirdType,
                sn
            )
        )
    }

    fun saveStore(sn: String?, store: PreferredStore?) {
        // A null or empty sn returns before the dialog opens or a request is made.
        if (TextUtils.isEmpty(sn)) {
            return
        }
        showLoadingDialog()
        ServiceApi.saveWarrantyStore(sn, store, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                dismissLoading()
                // A response with no data closes the dialog but posts nothing.
                result.getData()?.let {
                    saveResultEvent.value = it
                }
            }

            override fun onError(msg: String, code: Int) {
                dismissLoading()
                showMessage(msg)
            }
        })
    }

    fun getBindResultEvent(): SingleLiveEvent<BindDeviceResult> {
        return bindResultEvent
    }

    fun getSaveResultEvent(): SingleLiveEvent<String> {
        return saveResultEvent
    }

    fun getBranchEvent(): SingleLiveEvent<BranchesListBean> {
        return branchEvent
    }

    fun requestLocation() {
        // A cached fix skips the location service and the isChinaCoordinate check.
        val lastKnownLocation = LocationHelper.getLastLocation(appInstance)
        if (lastKnownLocation != null) {
            val latitude = lastKnownLocation.latitude
            val longitude = lastKnownLocation.longitude
            loadNearbyBranches(latitude, longitude)
            return
        }
        if (locationHelper == null) {
            val option = BaseLocationService.LocationOption()
            option.priority = 1
            locationHelper = GoogleLocationService(
                appInstance,
                option
            )
        }
        // only the first location fix is handled
        var isLoad = false
        locationHelper?.setLocationListener { network, location ->
            if (!isLoad) {
                isLoad = true
                // The service is released before branches load, so no further updates arrive.
                releaseLocation()
                val latitude = location.latitude
                val longitude = location.longitude
                // A fix that fails this check loads nothing, and branchListEvent keeps its old
                // value.
                if (SpeedUnitUtils.isChinaCoordinate(latitude, longitude)) {
                    loadNearbyBranches(latitude, longitude)
                }
            }
        }
        locationHelper?.startLocation()
    }

    /**
     * Makes the same request as loadBranchDetail, but hands the store to the caller's lambda
     * instead of branchEvent. The lambda is not called on an error or when there is no data.
     */
    fun loadBranch(bCode: String?, callback: (BranchesListBean) -> Unit) {
        if (TextUtils.isEmpty(bCode)) {
            return
        }
        showLoadingDialog()
        ServiceApi.getStoreDetail(bCode, object : HttpCallback<BranchesListBean>() {
            override fun onResult(result: ApiResult<BranchesListBean>) {
                dismissLoading()
                result.getData()?.let {
                    callback.invoke(it)
                }
            }

            override fun onError(msg: String, code: Int) {
                dismissLoading()
                showMessage(msg)
            }
        })
    }

    fun loadBranchDetail(bCode: String?) {
        if (TextUtils.isEmpty(bCode)) {
            return
        }
        showLoadingDialog()
        ServiceApi.getStoreDetail(bCode, object : HttpCallback<BranchesListBean>() {
            override fun onResult(result: ApiResult<BranchesListBean>) {
                dismissLoading()
                result.getData()?.let {
                    branchEvent.value = it
                }
            }

            override fun onError(msg: String, code: Int) {
                dismissLoading()
                showMessage(msg)
            }
        })
    }

    /**
     * Asks for the warranty store id of sn and code. On success the result goes to
     * callResultEvent. On failure a result screen opens and an invalid QR code is tracked.
     */
    fun unbindDevice(sn: String?, code: String?, content: Context) {
        if (TextUtils.isEmpty(sn)) {
            return
        }
        showLoadingDialog()
        ServiceApi.getWarrantyStoreId(sn, code, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                dismissLoading()
                // This posts even a null value, unlike saveStore and loadBranchDetail.
                callResultEvent.value = result.getData()
            }

            override fun onError(msg: String, errorCode: Int) {
                dismissLoading()
                CommonRequestResultActivity.start(
                    content,
                    content.getString(R.string.Text_1754_L),
                    content.getString(R.string.Text_1755_L),
                    0,
                    content.getString(R.string.BT_17)
                )

                // A null sn or code is tracked as "".
                EventTracker.trackInvalidQrCode(errorCode.toString(), sn ?: "", code ?: "")
            }
        })
    }

    fun getCallResultEvent(): SingleLiveEvent<String> {
        return callResultEvent
    }

    fun getBranchListEvent(): SingleLiveEvent<List<BranchesListBean>> {
        return branchListEvent
    }

    /**
     * The coordinates are sent as their default string form, for example 31.2 becomes "31.2".
     */
    fun loadNearbyBranches(latitude: Double, longitude: Double) {
        showLoadingDialog()
        ServiceApi.getNearestBranches(
            latitude.toString(),
            longitude.toString(),
            object : HttpCallback<List<BranchesListBean>>() {

                override fun onResult(result: ApiResult<List<BranchesListBean>>) {
                    dismissLoading()
                    branchListEvent.value = result.getData()
                }

                override fun onError(msg: String, code: Int) {
                    dismissLoading()
                    showMessage(msg)
                    // Null is posted on failure so observers learn that the lookup ended without a
                    // list.
                    branchListEvent.value = null
                }
            }
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Releasing here keeps a pending location listener from outliving the view model.
        releaseLocation()
        super.onDestroy(owner)
    }
}
