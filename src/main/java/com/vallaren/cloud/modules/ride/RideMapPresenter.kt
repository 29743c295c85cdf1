/*
 * Fetches ride-map data from ServiceApi and CarManager and hands the results to an attached
 * RideMapView. The view is attached with setView and dropped with clearView. Before a callback
 * delivers anything to the view, it calls isViewUnavailable, so a response that arrives after
 * clearView, or after the view reports itself finished, is discarded. Smart-service status is also
 * written onto the cached car before the view is told. QueryMapSiteTask is a separate Runnable
 * that searches branches around a camera position and reports through MapSitesCallback; it uses
 * its own invalidated flag rather than the view to drop unwanted answers.
 */
package com.vallaren.cloud.modules.ride

import com.vallaren.cloud.base.ViewFinishable
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.FavoriteLocationBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.map.bean.MapCameraPosition
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceStatusBean
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.MetricUtils
import api.ApiResult
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import config.AppEnvironment

class RideMapPresenter {
    /**
     * Nullable so the presenter can outlive its screen; while null, no results reach a view.
     */
    private var view: RideMapView? = null
    fun setView(view: RideMapView) {
        this.view = view
    }

    fun clearView() {
        view = null
    }

    /************************************************************* 车辆智能服务状态请求  */
    fun queryCarSmartServiceStatus(sn: String, productType: String) {
        ServiceApi.getSmartServiceStatus(
            sn,
            productType,
            object : HttpCallback<SmartServiceStatusBean>() {
                override fun onResult(result: ApiResult<SmartServiceStatusBean>) {
                    // The car cache is updated only when a view is still available and the
                    // response carries data; a null body leaves both the cache and the view
                    // untouched.
                    if (isViewUnavailable()) return
                    NiuLog.info(TAG, "requestCarSmartServiceStatus success")
                    val statusBean = result.data
                    if (statusBean == null) {
                        NiuLog.warn(
                            TAG,
                            "requestCarSmartServiceStatus success, statusBean is null!!!"
                        )
                        return
                    }

                    //更新车辆智能服务数据
                    val car = CarManager.getInstance().getCarBySn(sn)
                    car?.setSmartServiceDeadlineAndReamingTime(statusBean.deadline, statusBean.remainingTime)
                    view?.onCarSmartServiceStatusCallback(sn, statusBean)
                }

                // Errors are only logged; the view gets no callback for a failed status query.
                override fun onError(msg: String, status: Int) {
                    NiuLog.warn(TAG, "requestCarSmartServiceStatus onError=" + msg + ", status=" + status)
                }
            })
    }

    /**
     * True when no view is attached or the attached one reports it is finished; the presenter's
     * callbacks consult this before passing results on.
     */
    fun isViewUnavailable(): Boolean {
        return view == null || view!!.isViewFinished()
    }

    /************************************************************* 车辆状态数据查询  */
    fun refreshCarStatus(car: CarManageBean?, refresh: Boolean) {
        // A null car makes the whole call a no-op.
        car?:return
        val sn = car.sn
        // The request is skipped, with no view callback, when the sn equals this fixed literal or
        // no login token is present.
        if ("NNNNNNNNNNNNNNNN".equals(sn) || LoginStore.getInstance()
                .isTokenMissing
        ) {
            //请求车辆状态接口  无效
            return
        }
        CarManager.refreshCarStatus(car,object : HttpCallback<StatusUpdatedBean>() {
            // A failure is still reported to the view, as null data together with the same refresh
            // flag the caller passed in; the view check comes after logging, so the error is
            // logged even for a finished view.
            override fun onError(msg: String, status: Int) {
                NiuLog.warn(TAG, "getCarStatusData, fail, msg=" + msg)
                if (isViewUnavailable())  return
                view?.onCarStatusDataCallback(sn, null, refresh)
            }

            override fun onResult(result: ApiResult<StatusUpdatedBean>) {
                if (isViewUnavailable()) return
                NiuLog.debug(TAG, "getCarStatusData success")
                view?.onCarStatusDataCallback(sn, result.data, refresh)
            }
        })
    }

    /************************************************************* 获取收藏地点  */
    fun queryFavoriteLocations() {
        // In overseas builds or without a login token, nothing is requested and the view is never
        // called.
        if (AppEnvironment.IS_OVERSEAS
            || LoginStore.getInstance()
                .isTokenMissing
        ) return
        ServiceApi.getFavoriteLocations(object : HttpCallback<List<FavoriteLocationBean>?>() {
            override fun onResult(result: ApiResult<List<FavoriteLocationBean>?>) {
                if (isViewUnavailable()) return
                NiuLog.debug(TAG, "queryFavoriteLocation success")
                // Only entries that MetricUtils.isChinaCoordinate accepts are kept. A null or
                // empty response still produces an empty list, so a successful response with an
                // available view always reaches onQueryFavoriteLocationCallback.
                val list: MutableList<FavoriteLocationBean> = ArrayList()
                val resultList = result.data
                if (resultList != null) {
                    if (resultList.size > 0) {
                        for (locationBean in resultList) {
                            if (MetricUtils.isChinaCoordinate(
                                    locationBean.lat, locationBean.lng
                                )
                            ) {
                                list.add(locationBean)
                            }
                        }
                    }
                }
                view?.onQueryFavoriteLocationCallback(list)
            }

            override fun onError(msg: String, status: Int) {
                // Failures are only logged; the view gets no callback.
                NiuLog.warn(TAG, "queryFavoriteLocation fali, msg = " + msg)
            }
        })
    }

    /******************************************************************* 命令相关  */
    fun syncGps(sn: String, callback: ValueCallback2<String>) {
        val command: String = "sync_gps"
        // On success the callback receives an empty string and on failure the error message;
        // neither is delivered once the view is unavailable.
        CarManager.createCommand(sn, command, object : HttpCallback<String?>() {
            override fun onResult(result: ApiResult<String?>) {
                if (isViewUnavailable()) return
                NiuLog.debug(TAG, "setCmdCommandV5 " + command + " success")
                callback.accept("")
            }

            override fun onError(msg: String, status: Int) {
                NiuLog.warn(TAG, "setCmdCommandV5 " + command + " fail, msg=" + msg)
                if (isViewUnavailable()) return
                callback.accept(msg)
            }
        })
    }

    /********************************************************** 联网地图，地图交互相关  */
    class QueryMapSiteTask(
        val mapCameraPosition: MapCameraPosition,
        val callback: MapSitesCallback?
    ) : Runnable {
        /**
         * Set to true by the task's owner to make a later successful response be ignored; it does
         * not cancel the request already sent.
         */
        var invalidated: Boolean = false

        override fun run() {
            val listener: HttpCallback<List<BranchesListBean>?> =
                object : HttpCallback<List<BranchesListBean>?>() {
                    override fun onResult(result: ApiResult<List<BranchesListBean>?>) {
                        NiuLog.debug(
                            TAG,
                            "QueryMapSiteTask, success invalidate=" + invalidated
                        )
                        if (invalidated) return
                        // The camera position that started the search is passed back with the
                        // list, so the receiver can tell which position the result belongs to.
                        callback?.onSitesLoaded(
                            mapCameraPosition,
                            result.data
                        )
                    }

                    override fun onError(msg: String, status: Int) {
                        NiuLog.warn(TAG, "QueryMapSiteTask, onError, msg=" + msg)
                    }
                }
            // Always asks for the first page of up to 30 branches around the camera centre, with
            // latitude and longitude sent as strings.
            val params: MutableMap<String, Any> = HashMap()
            params["lat"] = mapCameraPosition.latitude.toString() + ""
            params["lng"] = mapCameraPosition.longitude.toString() + ""
            params["page"] = 1
            params["page_size"] = 30 // 默认查询30个门店
            ServiceApi.searchDomesticBranches(params, listener)
        }
    }

    //*************************************************************** interface
    interface RideMapView : ViewFinishable {
        fun onQueryFavoriteLocationCallback(list: List<FavoriteLocationBean>)

        fun onCarSmartServiceStatusCallback(sn: String,bean: SmartServiceStatusBean)

        fun onCarStatusDataCallback(sn: String,data: StatusUpdatedBean?,refresh: Boolean)

        fun onServiceStoreMarkerSelected(branchesListBean: BranchesListBean)

        fun onLocationMarkerSelected(lat: Double, lng: Double)

        fun onFavoriteLocationMarkerSelected(locationBean: FavoriteLocationBean, isMaxSelect: Boolean)
    }

    /**
     * A fun interface, so a lambda can serve as the callback; the list is null when the response
     * had no data.
     */
    fun interface MapSitesCallback {
        fun onSitesLoaded(mapCameraPosition: MapCameraPosition, list: List<BranchesListBean>?)
    }

    companion object {
        private val TAG: String = RideMapPresenter::class.java.getSimpleName()
    }
}
