/*
 * Loads a car's ride track history page by page, removes single tracks, checks and turns on a car
 * feature, and fetches ride statistics. Each operation starts an asynchronous CarManager call and
 * posts its outcome to a SingleLiveEvent that the screen observes. A shared Page object holds the
 * paging cursor: loadTrackList resets it on refresh, and onTrackListLoaded moves it forward to the
 * last loaded track's id. checkCarStatus works from cached car data and uses a network lookup
 * through checkCarFeature only when those details are missing.
 */
package com.vallaren.cloud.modules.cycling.vm

import com.vallaren.cloud.utils.http.HttpCallback
import android.app.Application
import app.common.DeviceType
import app.common.RuntimeHelper
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.Page
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.cycling.bean.CarRideStatistics
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.bean.CyclingCarTrackListBean
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import api.ApiResult

/**
 * 历史轨迹记录页面 VM
 */
class HistoryTrackRecordViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Page is created on first access, and the page property below delegates to it.
     */
    private val pageLazy = lazy {
        Page()
    }
    /**
     * Renames the generated getter because a property named page would compile to getPage(), which
     * clashes with the private getPage() declared below.
     */
    @get:JvmName("pageProperty")
    private val page by pageLazy
    private val trackListEvent = SingleLiveEvent<DataResult<List<CarTrackDetailsBean>>>()
    private val integerEvent = SingleLiveEvent<Int>()
    private val commonEvent = SingleLiveEvent<DataResult<Int>>()
    private val commandResultEvent = SingleLiveEvent<DataResult<String>>()
    /**
     * Set to 0 when a supported feature is off on a car this user is master of, and to 1 when the
     * car is not in CarManager's cache.
     */
    private val statusEvent = SingleLiveEvent<Int>()

    fun getTrackListEvent() = trackListEvent
    fun getPageSize2() = page.pageSize

    fun getIntegerEvent():SingleLiveEvent<Int> = integerEvent

    fun getStatusEvent() = statusEvent


    fun resetState() {

    }

    fun getCommandResultEvent() = commandResultEvent

    private fun getPage() = page

    /**
     * isFirstPage is read before nextPage runs, so a refresh reports REFRESH_SUCCESS even when it
     * returns no data. On a later page, null data gives LOAD_COMPLETED.
     */
    private fun onTrackListLoaded(result: ApiResult<CyclingCarTrackListBean>) {
        val loadState = if (getPage().isFirstPage()) {
            PageLoadState.REFRESH_SUCCESS
        } else {
            if (result.data == null) {
                PageLoadState.LOAD_COMPLETED
            } else {
                PageLoadState.LOAD_SUCCESS
            }
        }

        result.data?.let {
            // 合并里程统计到轨迹列表
            val map =
                it.dayTrackMileages?.associateByTo(mutableMapOf()) { dayTrackMileage -> dayTrackMileage.date } ?: mutableMapOf()
            // A track whose date has no mileage entry gets 0.0f. If a track's date maps to 12.5,
            // todayTotalDistance becomes 12.5.
            it.trackList?.forEach { item ->
                item.todayTotalDistance = map[item.date]?.mileage ?: 0.0f
                item.gbStandard = it.gbStandard
            }

            // The cursor moves only on a non-empty page, so an empty result leaves it unchanged
            // and the next load asks for the same position again.
            if (!it.trackList.isNullOrEmpty()) {
                getPage().nextPage(it.trackList.last().id)
            }
        }

        // Null data or a null track list is sent as an empty list, so observers never receive
        // null.
        trackListEvent.value = DataResult(loadState, result.data?.trackList ?: mutableListOf())
    }


    /**
     * When isRefresh is true, paging restarts at the first page before the request is made. With
     * no network, it returns before touching the page state.
     */
    fun loadTrackList(carSn: String,isRefresh:Boolean) {
        if (!RuntimeHelper.getInstance().isNetworkAvailable)  {
            trackListEvent.value = DataResult(PageLoadState.SHOW_NO_NETWORK)
            return
        }

        if (isRefresh) {
            getPage().reset()
        }

        CarManager.getCyclingTrackList3(
            carSn,
            getPage().pageId, getPage().pageSize,
            object : ResponseCallback<CyclingCarTrackListBean>() {
                override fun onResult(result: ApiResult<CyclingCarTrackListBean>) {
                    onTrackListLoaded(result)
                }

                override fun onError(msg: String, code: Int) {
                    // Code 1549 is logged only when a log printer is set. For that code the error
                    // text sent to the UI is blank.
                    if (code == 1549 && NiuLog.isPrinterSet()) {
                        NiuLog.info(TAG, "getTrackListMerge $code, $msg")
                    }

                    trackListEvent.value = DataResult(
                        if (getPage().isFirstPage()) PageLoadState.REFRESH_FAILED else PageLoadState.LOAD_FAILED,
                        err = if (code == 1549) "" else msg
                    )
                }
            }
        )
    }

    /**
     * Deletes the track through removeTrackList and, on success, sends id back so the screen can
     * tell which row was affected. With no login token it returns without posting any event, not
     * even the loading state.
     */
    fun downloadTrackDetail(carSn: String,trackId:String,startTime:String,trackCategory:String,id: Int){
        if(LoginStore.getInstance().isTokenMissing()){//未登录
            return
        }
        commonEvent.value = DataResult(PageLoadState.SHOW_LOADING)
        CarManager.removeTrackList(carSn,trackId,startTime,trackCategory,object : ResponseCallback<String>(){
            override fun onResult(result: ApiResult<String>) {
                commonEvent.value = DataResult(PageLoadState.COMMON_SUCCESS,id)
            }

            override fun onError(msg: String, code: Int) {
                commonEvent.value = DataResult(PageLoadState.COMMON_FAILED, err = msg)
            }

        })
    }

    fun getCommonEvent() = commonEvent


    /**
     * Fetches fresh car info and posts 0 only when the car is master and its feature is supported
     * but off. Errors are ignored, so nothing is posted on failure.
     */
    private fun checkCarFeature(sn: String) {
        if (!AppDataShare.isFlag2Set(sn)) {
            return
        }

        CarManager.getCarInfo(sn, object : ResponseCallback<CarManageBean?>() {

            override fun onResult(result: ApiResult<CarManageBean?>) {
                result.data?.meetFeature?.let { feature ->
                    if (result.data!!.isMaster() && feature.isSupport && !feature.isStatusOn()) {
                        statusEvent.value = 0
                    }
                }
            }

            override fun onError(msg: String, code: Int) {

            }
        })
    }

    /**
     * Runs only when isFlag2Set is true, and only for native or NctGova-family product types. A
     * cached car without details falls back to checkCarFeature, and a missing token stops the
     * check.
     */
    fun checkCarStatus(carSn:String){
        if(AppDataShare.isFlag2Set(carSn)){
            val carBaseInfo = CarManager.getInstance().getCarBySn(carSn);
            if(carBaseInfo==null){
                statusEvent.value = 1
            }else{
                if (DeviceType.isNative(carBaseInfo.productType) || DeviceType.isNctGovaFamily(carBaseInfo.productType)) {
                    if (!carBaseInfo.hasDetails()) {
                        NiuLog.info(TAG, "this car($carSn) not has detail.")
                        checkCarFeature(carSn)
                        return
                    }
                    if (LoginStore.getInstance().isTokenMissing()) {
                        return
                    }

                    carBaseInfo.meetFeature?.let { feature ->
                        if (feature.isSupport && !feature.isStatusOn() ) {
                            if ( carBaseInfo.isMaster()) {
                                statusEvent.value = 0
                            }
                        }
                    }
                }
            }
        }
    }

    fun requestCommand(carSn: String) {
        commandResultEvent.value = DataResult(PageLoadState.SHOW_LOADING)
        CarManager.setMeetPermission(
            carSn,
            true,
            object : HttpCallback<String>() {

                override fun onResult(result: ApiResult<String>) {
                    // Updates the cached feature status so a later checkCarStatus no longer posts
                    // 0 for this car.
                    CarManager.getInstance().getCarBySn(carSn)?.meetFeature?.setStatus(true)
                    commandResultEvent.value = DataResult(PageLoadState.COMMON_SUCCESS, result.data)
                }

                override fun onError(msg: String, code: Int) {
                    commandResultEvent.value = DataResult(PageLoadState.COMMON_FAILED, err = msg)
                }
            }
        )
    }


    private val rideStatisticsEvent = SingleLiveEvent<Pair<Boolean, CarRideStatistics?>>()
    fun getRideStatisticsEvent() = rideStatisticsEvent

    /**
     * On success the flag is true even when data is null. On error it is false only for code 1549.
     */
    fun loadRideStatistics(sn:String){
        CarManager.getRideStatistics(sn, object : ResponseCallback<CarRideStatistics?>() {
            override fun onResult(result: ApiResult<CarRideStatistics?>) {
                getRideStatisticsEvent().value = Pair(true, result.data)
            }

            override fun onError(msg: String, code: Int) {
                getRideStatisticsEvent().value = Pair(code != 1549, null)
            }
        })
    }

    companion object{
        const val TAG = "HistoryTrackRecordViewModel"
    }
}
