/*
 * View model for a store-binding flow that binds a vehicle by serial number, binds a preferred
 * store, looks up a service store id and loads that store's branch list. Each request calls
 * showLoading before the API call, and its callbacks normally dismiss the loading state before
 * they publish to one of four live events read by the screen. Car binding goes through the nested
 * callback. That callback holds the activity so it can skip its work once the activity is
 * finishing, and it records analytics chosen by the source value. A failed store-id lookup opens a
 * common result screen instead of emitting an event.
 */
package com.vallaren.cloud.modules.pocket.model

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.BindDeviceResult
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.StoreIdBean
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.servicestore.bean.PreferredStore
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.log.NiuLog as Logger
import toast.ToastUtils
class PreferredStoreModel(mApplication: Application) :
    BaseViewModel(mApplication) {

    val branches = SingleLiveEvent<BranchesListBean>()
    val storeId = SingleLiveEvent<StoreIdBean>()

    val bindMessage = SingleLiveEvent<String>()

    val bindResult = SingleLiveEvent<BindDeviceResult>()

    /**
     * 绑定车辆
     */
    fun bindCar(activity: Activity, mSn: String?, source: Int) {
        showLoading()
        // The second argument is true only when source is 3, the same value that selects the card
        // tracking branch in BindCarCallback.
        CarManager.bindDevice(mSn, source == 3, BindCarCallback(activity, this, source))
    }

    /**
     * 绑定门店
     */
    fun bindStore(sn: String?, store: PreferredStore?) {
        // An empty or null sn returns before showLoading, so no request is made and no event
        // fires.
        if (TextUtils.isEmpty(sn)) {
            return
        }
        showLoading()
        CardApi.bindPreferredStore(sn, store, object : ResponseCallback<String>() {
            override fun onError(msg: String, status: Int) {
                dismissLoading()
                showError(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                dismissLoading()
                // The response data is emitted as is, even when it is null.
                bindMessage.setValue(result.data)
            }
        })
    }

    /**
     * 获取连锁服务网点列表
     */
    fun loadBranches(serviceStoreId: String?) {
        if (TextUtils.isEmpty(serviceStoreId)) {
            return
        }
        showLoading()
        CardApi.getBranchesList(serviceStoreId, object : ResponseCallback<BranchesListBean>() {
            override fun onError(msg: String, status: Int) {
                dismissLoading()
                showError(msg)
            }

            override fun onSuccess(result: ApiResult<BranchesListBean>) {
                dismissLoading()
                val bean = result.data
                if (null != bean) {
                    // Unlike storeId and bindMessage, a null bean is filtered out here.
                    branches.setValue(bean)
                }
            }
        })
    }

    /**
     * 查询门店中的servicestoreid
     */
    fun loadStoreId(sn: String?, storeType: String?, content: Context) {
        if (TextUtils.isEmpty(sn)) {
            return
        }
        showLoading()
        CardApi.getStoreId(sn, storeType, object : ResponseCallback<StoreIdBean>() {
            override fun onError(msg: String, status: Int) {
                dismissLoading()
                // On failure the screen receives no storeId event and is sent to the result page
                // with fixed localized texts.
                CommonRequestResultActivity.start(
                    content, content.getString(R.string.Text_1754_L), content.getString(
                        R.string.Text_1755_L
                    ), 0, content.getString(R.string.BT_17)
                )
                // The status is turned into a string, and a null sn or storeType is tracked as an
                // empty string.
                Analytics.trackStoreIdFail("$status", sn ?: "", storeType ?: "")
            }

            override fun onSuccess(result: ApiResult<StoreIdBean>) {
                dismissLoading()
                storeId.setValue(result.data)
            }
        })
    }

    /**
     * Binds the activity, model and source at construction, so a single instance serves one
     * bindCar request.
     */
    class BindCarCallback(
        private val activity: Activity,
        private val model: PreferredStoreModel,
        private val source: Int
    ) : ResponseCallback<BindDeviceResult?>() {
        override fun onError(msg: String, status: Int) {
            // Once the activity is finishing, this returns without a toast, without dismissing
            // loading and without logging.
            if (activity.isFinishing) {
                return
            }
            ToastUtils.showToast(msg)
            model.dismissLoading()
            Logger.e(
                PreferredStoreModel::class.java.simpleName,
                "bindCar fail $status $msg"
            )
        }

        override fun onSuccess(result: ApiResult<BindDeviceResult?>) {
            if (activity.isFinishing) {
                return
            }
            model.dismissLoading()
            // A result whose data or sn is null or empty is treated as a failure. It goes through
            // onError with status -1, which shows the localized message and logs it.
            if (null == result.data || null == result.data!!.sn || result.data!!.sn!!.isEmpty()) {
                val msg = activity.getString(R.string.N_247_L)
                onError(msg, -1)
                return
            }
            val r = result.data
            if (null != r) {
                model.bindResult.setValue(result.data)
                val isMaster = r.isMaster
                val isFirst = r.isFirstBind
                // A null or empty device type is normalised to an empty string before tracking.
                val deviceType = if (TextUtils.isEmpty(r.type)) "" else r.type
                // bindResult has already been emitted, so any source other than 1, 2 or 3 still
                // delivers the result but records no analytics.
                when (source) {
                    1 -> Analytics.trackBindCarFromAdd(
                        isMaster,
                        isFirst,
                        deviceType
                    )
                    2 -> Analytics.trackBindCarAlone(
                        isMaster,
                        isFirst,
                        deviceType
                    )
                    3 -> Analytics.trackBindCarFromCard(
                        isMaster,
                        isFirst,
                        deviceType
                    )
                }
            }
        }

    }
}
