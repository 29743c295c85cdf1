/*
 * Runs the riding screen's scooter and map requests and forwards each result to a RidingView that
 * is attached and later detached by its owner. Power on and off go through a CarCmdExecutor,
 * Bluetooth or not, and announce success on the EventBus. Status, favorite location and track
 * queries go through CarManager or the service API. Their callbacks first check isViewDestroyed so
 * that nothing reaches a finished or detached view. MapSiteQueryTask runs separately and can be
 * invalidated so that a stale branch search is dropped.
 */
package com.vallaren.cloud.modules.riding

import api.ApiResult
import com.vallaren.cloud.base.ViewFinishable
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.FavoriteLocationBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.main.niustatus.view.CarCmdExecutor
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi as TirePressureApi
import com.vallaren.cloud.map.bean.MapCameraPosition
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import event.CarControlResultEvent
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

class RidingPresenter {

    /**
     * Null before attachView and after detachView, and every view-bound callback checks it through
     * isViewDestroyed.
     */
    private var view: RidingView? = null
    /**
     * Holds only the latest power command executor, so a new power command releases the previous
     * one first.
     */
    private var statusDialog: CarCmdExecutor? = null

    fun attachView(view: RidingView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    /**
     * Returns true when no view is attached or when isViewFinished is anything but false, so a
     * null flag also counts as destroyed.
     */
    fun isViewDestroyed(): Boolean {
        return view?.isViewFinished != false
    }

    /**
     * The success event is posted even when the view is gone, but the failure toast is shown only
     * while the view is alive.
     */
    fun powerOn(sn: String, skuName: String, productType: String) {
        if (statusDialog != null) {
            statusDialog!!.release()
        }
        // Bluetooth is used only when it is both enabled and connected at the moment of the call;
        // the value is not rechecked while the command runs.
        val isBleConnect =
            BleManager2.getInstance().isEnableConnectBle && BleManager2.getInstance().isConnectionActive
        val handler = object : ValueCallback2<Triple<Int, String, String>> {
            override fun accept(result: Triple<Int, String, String>) {
                NiuLog.debug(TAG, "powerOn result = $result")
                // A first element of 0 means success; otherwise the third element is shown to the
                // user as the message.
                if (result.first == 0) {
                    EventBus.getDefault().post(CarControlResultEvent(sn, "acc_on"))
                } else if (!isViewDestroyed()) {
                    ToastUtils.show(result.third)
                }
            }
        }
        // The executor is stored before the reply arrives, so a later power call can release it
        // while it is still pending.
        statusDialog = CarCmdExecutor(
            sn,
            skuName,
            "acc_on",
            isBleConnect,
            handler,
            productType
        ).also { it.execute() }
    }

    /**
     * Mirrors powerOn, sending "acc_off" and posting the matching result event.
     */
    fun powerOff(sn: String, skuName: String, productType: String) {
        NiuLog.debug(TAG, "powerOff")
        if (statusDialog != null) {
            statusDialog!!.release()
        }
        val isBleConnect =
            BleManager2.getInstance().isEnableConnectBle && BleManager2.getInstance().isConnectionActive
        val handler = object : ValueCallback2<Triple<Int, String, String>> {
            override fun accept(result: Triple<Int, String, String>) {
                NiuLog.debug(TAG, "powerOff result = $result")
                if (result.first == 0) {
                    EventBus.getDefault().post(CarControlResultEvent(sn, "acc_off"))
                } else if (!isViewDestroyed()) {
                    ToastUtils.show(result.third)
                }
            }
        }
        statusDialog = CarCmdExecutor(
            sn,
            skuName,
            "acc_off",
            isBleConnect,
            handler,
            productType
        ).also { it.execute() }
    }

    /**
     * Reports to the caller with a message string: empty after success, the server message after
     * failure, and nothing at all once the view is destroyed.
     */
    fun syncGps(sn: String, callback: ValueCallback2<String>) {
        CarManager.createCommand(
            sn, "sync_gps",
            object : HttpCallback<String>() {
                override fun onResult(result: ApiResult<String>) {
                    if (isViewDestroyed()) {
                        return
                    }
                    NiuLog.debug(TAG, "setCmdCommandV5 sync_gps success")
                    callback.accept("")
                }

                override fun onError(msg: String, code: Int) {
                    NiuLog.warn(TAG, "setCmdCommandV5 sync_gps fail, msg=$msg")
                    if (isViewDestroyed()) {
                        return
                    }
                    callback.accept(msg)
                }
            }
        )
    }

    /**
     * Sends no request when the serial number equals the fixed literal below or when the login
     * token is missing, and the view then gets no callback.
     */
    fun refreshCarStatus(carManageBean: CarManageBean, isLoop: Boolean) {
        val sn = carManageBean.sn
        if ("NNNNNNNNNNNNNNNN" != sn && !LoginStore.getInstance().isTokenMissing) {
            CarManager.refreshCarStatus(
                carManageBean,
                object : HttpCallback<StatusUpdatedBean?>() {
                    override fun onError(msg: String, code: Int) {
                        NiuLog.warn(TAG, "getCarStatusData, fail, msg=$msg")
                        if (!isViewDestroyed()) {
                            // A failure still reaches the view, with a null bean, so a polling
                            // loop driven by isLoop can go on.
                            view?.onCarStatusDataCallback(sn, null, isLoop)
                        }
                    }

                    override fun onResult(result: ApiResult<StatusUpdatedBean?>) {
                        if (!isViewDestroyed()) {
                            NiuLog.debug(TAG, "getCarStatusData success")
                            view?.onCarStatusDataCallback(sn, result.data, isLoop)
                        }
                    }
                })
        }
    }

    /**
     * Errors are only logged, so the view keeps whatever favorites it showed before.
     */
    fun queryFavoriteLocations() {
        if (LoginStore.getInstance().isTokenMissing) {
            return
        }
        TirePressureApi.getFavoriteLocations(object : HttpCallback<List<FavoriteLocationBean>?>() {
            override fun onResult(result: ApiResult<List<FavoriteLocationBean>?>) {
                if (!isViewDestroyed()) {
                    NiuLog.debug(TAG, "queryFavoriteLocation success")
                    // Keeps at most two favorites, and only those whose coordinates pass the China
                    // check, in server order; a null list gives the view an empty list.
                    val list: MutableList<FavoriteLocationBean> = ArrayList(2)
                    val locations = result.data
                    locations?.forEach { location ->
                        if (list.size < 2 && SpeedUnitUtils.isChinaCoordinate(location.lat, location.lng)) {
                            list.add(location)
                        }
                        if (list.size == 2) {
                            return@forEach
                        }
                    }
                    view?.onQueryFavoriteLocationCallback(list)
                }
            }

            override fun onError(msg: String, code: Int) {
                NiuLog.warn(TAG, "queryFavoriteLocation fali, msg = $msg")
            }
        })
    }

    /**
     * Calls back only when the server returns non-null data, and it does not check the view, so
     * the callback can run after detachView.
     */
    fun requestScooterDeviceDetails(sn: String, callback: ValueCallback2<CarManageBean>) {
        NiuLog.debug(TAG, "requestScooterDeviceDetails")
        CarManager.requestCarDetail(sn, true, object : HttpCallback<CarManageBean?>() {
            override fun onError(msg: String, code: Int) {
                // errors are ignored
            }

            override fun onResult(result: ApiResult<CarManageBean?>) {
                result.data?.let {
                    callback.accept(it)
                }
            }
        })
    }

    /**
     * eventValue is sent as a string; on success the returned bean is stamped with the requested
     * trackId and date before it goes to the view.
     */
    fun queryTrackDetails(sn: String, trackId: String, eventValue: Int, trackDate: String) {
        CarManager.getCarTrackDetails(
            trackId,
            trackDate,
            sn,
            eventValue.toString(),
            object : HttpCallback<CarTrackDetailsBean?>() {
                override fun onResult(result: ApiResult<CarTrackDetailsBean?>) {
                    if (!isViewDestroyed()) {
                        NiuLog.debug(TAG, "queryTrackDetails success")
                        result.data?.apply {
                            this.trackId = trackId
                            date = trackDate
                        }
                        view?.onCarTrackDetailsCallback(result.data)
                    }
                }

                override fun onError(msg: String, code: Int) {
                    if (!isViewDestroyed()) {
                        NiuLog.warn(TAG, "queryTrackDetails fail")
                        // Uses the default null argument to tell the view that the query failed.
                        view?.onCarTrackDetailsCallback()
                    }
                }
            })
    }

    /**
     * Grants the meet permission first and loads the track only after the grant succeeds; on
     * failure the server message is shown as a toast.
     */
    fun confirmAndQueryTrack(
        sn: String,
        trackId: String,
        eventValue: Int,
        trackDate: String
    ) {
        view?.showLoadingDialog()
        CarManager.setMeetPermission(sn, true, object : HttpCallback<String?>() {
            override fun onResult(result: ApiResult<String?>) {
                // When the view is already destroyed this returns before dismissLoading, so the
                // loading dialog is left as it was.
                if (isViewDestroyed()) {
                    return
                }
                view?.dismissLoading()
                // Updates the cached car's meet feature status so that local state matches the
                // permission just granted.
                val niuCarBean = CarManager.getInstance().getCarBySn(sn)
                if (niuCarBean != null) {
                    niuCarBean.meetFeature?.setStatus(true)
                }
                EventTracker.trackAuthOpen()
                queryTrackDetails(sn, trackId, eventValue, trackDate)
            }

            override fun onError(msg: String, code: Int) {
                if (isViewDestroyed()) {
                    return
                }
                view?.dismissLoading()

                ToastUtils.show(msg)
            }
        })
    }

    /**
     * Searches the branches near a camera position; the owner can set invalidated after scheduling
     * it so that a slower, older response does not overwrite newer results.
     */
    class MapSiteQueryTask(
        val mapCameraPosition: MapCameraPosition,
        val callback: MapSitesCallback?
    ) : Runnable {
        var running = false
        var invalidated = false

        override fun run() {
            val listener = object : HttpCallback<List<BranchesListBean>?>() {
                override fun onResult(result: ApiResult<List<BranchesListBean>?>) {
                    NiuLog.debug(
                        TAG,
                        "QueryMapSiteTask, success invalidate=$invalidated"
                    )
                    // The flag is read when the response arrives, not when run starts, so
                    // invalidating after the request went out still suppresses delivery.
                    if (!invalidated) {
                        callback?.onSitesLoaded(mapCameraPosition, result.data)
                    }
                }

                override fun onError(msg: String, code: Int) {
                    // On error the callback is never called, so the map keeps its previous sites.
                    NiuLog.warn(TAG, "QueryMapSiteTask, onError, msg=$msg")
                }
            }
            val paramMap: MutableMap<String, Any> = HashMap()
            // The coordinates go out as strings, and the paging values ask for the first page of
            // 20 results.
            paramMap["lat"] = mapCameraPosition.latitude.toString()
            paramMap["lng"] = mapCameraPosition.longitude.toString()
            paramMap["page"] = 1
            paramMap["page_size"] = 20
            paramMap["order"] = 1
            TirePressureApi.searchDomesticBranches(paramMap, listener)
        }
    }

    /**
     * Receives the camera position the search used along with the sites, so a receiver can match
     * results to the map state.
     */
    interface MapSitesCallback {
        fun onSitesLoaded(moveEndEvent: MapCameraPosition, sites: List<BranchesListBean>?)
    }

    interface RidingView : ViewFinishable {
        fun onMarkerClicked(latitude: Double, longitude: Double, show: Boolean)
        fun onServiceStoreMarkerSelected(branchesListBean: BranchesListBean)
        fun onQueryFavoriteLocationCallback(castList: List<FavoriteLocationBean>)
        fun onCarStatusDataCallback(sn: String, bean: StatusUpdatedBean?, isLoop: Boolean)
        /**
         * A null bean means the query failed; a non-null bean carries the trackId and date set by
         * queryTrackDetails.
         */
        fun onCarTrackDetailsCallback(bean: CarTrackDetailsBean? = null)
        fun showLoadingDialog()
        fun dismissLoading()
    }

    companion object {
        /**
         * Log tag shared by the presenter and its nested task.
         */
        private val TAG = RidingPresenter::class.java.simpleName
    }
}
