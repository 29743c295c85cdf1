/*
 * Drives a history track map screen from one car's track bean. initMapPresenter must run first,
 * because showTrackHistory and the lifecycle callbacks use the lateinit presenter.
 * showTrackHistory stores the car serial, applies the car's master and location-share flags to the
 * bean, starts the map and asks the server for full details. When the polyline layer reports the
 * map is ready, onMapReady publishes the stored bean and requests the details again. trackDetails
 * is the shared latest bean; a server reply replaces it and is published on detailsEvent or
 * mapDetailsEvent, depending on which path asked.
 */
package com.vallaren.cloud.modules.cycling.vm

import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleOwner
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.CarPoint
import com.vallaren.cloud.bean.PositionBean
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.map.MapContract
import com.vallaren.cloud.map.bean.MarkersBean
import com.vallaren.cloud.modules.cycling.bean.CarTrackBrushPastBean
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.map.CyclingMapPresenter
import com.vallaren.cloud.modules.cycling.map.RoutePolylineLayer
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.http.HttpCallback
import api.ApiResult
import maplistener.MapActionListener
import maplistener.MapLifecycleListener

class HistoryTrackViewModel(application: Application) : BaseViewModel(application),
    MapActionListener, MapLifecycleListener, MapContract.MapFinishableView {
    /**
     * Assigned only in showTrackHistory; requestTrackDetails reads it, and only once trackDetails
     * holds a bean.
     */
    private lateinit var carSn: String
    /**
     * When true, onMapReady schedules a map refresh 600 ms later.
     */
    private var refreshOnMapReady = false
    private lateinit var trackMapPresenter: CyclingMapPresenter
    /**
     * Lazy, so the first access registers this view model as the layer's map-ready listener.
     */
    private val trackMapBinder by lazy { RoutePolylineLayer().setMapReadyListener(this) }
    /**
     * Supplies the id, date and type for the next request, and is replaced by each successful
     * reply.
     */
    private val trackDetails = ObservableField<CarTrackDetailsBean>()
    /**
     * Set to null when there is no track or the car is unknown; otherwise it carries details from
     * onMapReady and from requests made with isMapPoint false.
     */
    val detailsEvent = SingleLiveEvent<CarTrackDetailsBean?>()
    val mapDetailsEvent = SingleLiveEvent<CarTrackDetailsBean?>()

    val uiStateEvent = SingleLiveEvent<PageLoadState>()
    private var followCar = true

    /**
     * Does nothing while trackDetails is empty, so the lateinit carSn is not touched before it is
     * set.
     */
    private fun requestTrackDetails(isMapPoint: Boolean) {
        trackDetails.get()?.let { trackBean ->
            val callback = object : HttpCallback<CarTrackDetailsBean>() {
                // The body is empty, so a failed request leaves both events unchanged.
                override fun onError(msg: String, errorCode: Int) {}
                override fun onResult(result: ApiResult<CarTrackDetailsBean>) {
                    // Replies that arrive after the view has finished are dropped.
                    if (isViewFinished) return
                    val resultBean = result.data
                    if (resultBean == null) {
                        // A reply without data goes through the empty onError and returns, so no
                        // event fires.
                        onError(appInstance.getString(R.string.N_247_L), -1)
                        return
                    }
                    // The bean that was sent supplies the id and date, so the stored bean keeps
                    // the keys that later requests read.
                    resultBean.trackId = trackBean.trackId
                    resultBean.date = trackBean.date
                    trackDetails.set(resultBean)
                    if (isMapPoint) {
                        mapDetailsEvent.value = trackDetails.get()
                    } else {
                        detailsEvent.value = trackDetails.get()
                    }
                }
            }
            CarManageApi.getCarTrackDetails(
                trackBean.trackId,
                trackBean.date,
                carSn,
                trackBean.trackType.toString(),
                callback
            )
        }
    }

    // Shows the track of a known car and sets up the map view
    private fun showTrackDetails(
        sn: String, trackBean: CarTrackDetailsBean, mapRootView: View, bundle: Bundle?
    ) {
        // An unknown serial clears detailsEvent and returns before the map is set up.
        CarManageApi.getInstance().getCarBySn(sn)?.let {
            // The bean is stored silently on first use; if details were already published, the UI
            // gets the new bean right away.
            if (detailsEvent.value == null) {
                trackDetails.set(trackBean)
            } else {
                detailsEvent.value = trackBean
            }
            fillCarFeatures(trackBean, it, sn)
            // Track items are emptied before the bean is stored again.
            trackBean.trackItems = arrayListOf()
            trackDetails.set(trackBean)
            trackMapPresenter.initMapView(mapRootView, bundle)
            trackMapPresenter.setLightMode(followCar)
        } ?: let {
            detailsEvent.value = null
            return
        }
    }

    /**
     * Copies the share status directly when the car already has details. Otherwise it fetches the
     * car info, and ShareStatusCallback sets the flag on this same bean object later.
     */
    private fun fillCarFeatures(trackBean: CarTrackDetailsBean?, it: CarManageBean, sn: String) {
        trackBean?.isCarMaster = it.isMaster
        if (it.hasDetails()) {
            it.meetFeature?.let {
                trackBean?.isOpenLocationShare = it.isStatusOn
            }
        } else {
            CarManageApi.getCarInfo(sn, ShareStatusCallback(trackBean))
        }
    }

    fun refreshMap() {
        trackMapBinder.onMapViewReady()
    }

    fun drawStartEndMarkers(startPoint: PositionBean, endPoint: PositionBean) {
        trackMapPresenter.addStartMarker(
            MarkersBean(
                startPoint.lat, startPoint.lng, R.mipmap.ic_track_start_point
            )
        )
        trackMapPresenter.addEndMarker(
            MarkersBean(
                endPoint.lat, endPoint.lng, R.mipmap.ic_track_end_point
            )
        )
    }

    fun clearTrackMap() {
        trackMapBinder.clearMarkers()
    }

    fun resetTrackMap() {
        trackMapPresenter.onPresenterStart()
    }

    fun drawTrackPath(positionBeanList: List<PositionBean>) {
        trackMapPresenter.showTrack(positionBeanList)
    }

    fun drawTrackMeets(meets: List<CarTrackBrushPastBean>) {
        trackMapPresenter.showMeetPoints(meets)
    }

    /**
     * Tries start, then end, then the stored location, keeping the first candidate that passes
     * isChinaCoordinate. Example: start is null, so the candidate is (0.0, 0.0). If that fails the
     * check and end is (31.2, 121.5), end is tried next. If end fails too, the stored location is
     * used.
     */
    fun resolveCenterPoint(start: CarPoint?, end: CarPoint?): Pair<Double, Double> {
        var centerLat = start?.lat ?: 0.0
        var centerLng = start?.lng ?: 0.0
        if (!MetricUtils.isChinaCoordinate(
                centerLat, centerLng
            )
        ) {
            if (end != null) {
                centerLat = end.lat
                centerLng = end.lng
            }
            if (!MetricUtils.isChinaCoordinate(
                    centerLat, centerLng
                )
            ) { // fall back to the stored default location
                // Index 0 is read as latitude and index 1 as longitude.
                val coord = LocationStore.getInstance().location
                centerLat = coord[0]
                centerLng = coord[1]
            }
        }
        return Pair(centerLat, centerLng)
    }

    fun setRefreshOnMapReady(allow: Boolean) {
        this.refreshOnMapReady = allow
    }

    fun reloadTrackMap() {
        trackMapBinder.onMapViewReady()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        trackMapPresenter.onDestroy()
        // Detaches the listener so the layer no longer calls back into this view model.
        trackMapBinder.setMapActionListener(null)
    }

    override fun onMapReady() {
        // The stored bean is published before the fresh request, so the UI has details while the
        // reply is pending.
        detailsEvent.value = trackDetails.get()
        requestTrackDetails(false)
        if (refreshOnMapReady) {
            // The refresh is posted to the main looper, and refreshTrackMap checks isViewFinished
            // again when it runs.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                refreshTrackMap()
            }, 600)
        }
    }

    override fun onMapScreenShot(bitmap: Bitmap?) {
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        trackMapPresenter.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        trackMapPresenter.onResume()
    }

    fun moveMapTo(start: Double, end: Double) {
        // 移动镜头
        trackMapPresenter.moveCamera(start, end)
    }

    /**
     * Sets the listener and creates the presenter that every map call below depends on.
     */
    fun initMapPresenter() {
        trackMapBinder.setMapActionListener(this)
        trackMapPresenter = CyclingMapPresenter(trackMapBinder)
    }

    fun saveMapState(outState: Bundle) {
        trackMapPresenter.onSaveInstanceState(outState)
    }

    /**
     * Turns the meet permission on for the car. The load state goes to uiStateEvent, and success
     * re-requests details through detailsEvent.
     */
    fun loadCarFeatures(carSn: String) {
        uiStateEvent.value = PageLoadState.SHOW_LOADING
        CarManageApi.setMeetPermission(carSn, true, object : HttpCallback<String>() {
            override fun onError(msg: String, errorCode: Int) {
                uiStateEvent.value = PageLoadState.COMMON_FAILED
            }

            override fun onResult(result: ApiResult<String>) {
                uiStateEvent.value = PageLoadState.COMMON_SUCCESS
                // The local car's meet status is set before the finished check, so the cache
                // updates even after the view is gone.
                CarManageApi.getInstance().getCarBySn(carSn)?.meetFeature?.let {
                    it.setStatus(true)
                }
                if (isViewFinished) {
                    return
                }
                requestTrackDetails(false)
                EventTracker.trackAuthOpen()
            }
        })
    }

    private fun refreshTrackMap() {
        if (!isViewFinished) {
            refreshMap()
        }
    }


    /**
     * Keeps the bean reference and changes it in place when the reply comes, possibly after the
     * bean was already published.
     */
    class ShareStatusCallback(private val trackBean: CarTrackDetailsBean?) :
        HttpCallback<CarManageBean>() {
        override fun onError(msg: String, errorCode: Int) {}
        override fun onResult(result: ApiResult<CarManageBean>) {
            val resultBean = result.data
            val status = resultBean?.meetFeature
            status?.let {
                trackBean?.isOpenLocationShare = it.isStatusOn
            }
        }
    }

    /**
     * A null bean clears detailsEvent and makes no request.
     */
    fun showTrackHistory(
        mapRootView: View,
        bundle: Bundle?,
        trackBean: CarTrackDetailsBean?,
        carSn: String,
        followCar: Boolean
    ) {
        this.carSn = carSn
        this.followCar = followCar
        if (trackBean != null) {
            showTrackDetails(carSn, trackBean, mapRootView, bundle)
            // This runs even if showTrackDetails returned early for an unknown car, in which case
            // it uses whatever trackDetails held before.
            requestTrackDetails(true)
        } else {
            detailsEvent.value = null
        }
    }
}
