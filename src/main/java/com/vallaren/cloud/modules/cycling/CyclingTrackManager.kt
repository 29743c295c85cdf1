/*
 * Keeps the newest ride track of the selected vehicle in memory and tells listeners through
 * EventBus when it changes. A query first fetches the newest entry of the track list. When that
 * entry differs from the held track, it then fetches the entry's details. onOuterRefresh is the
 * single place that replaces currentTrack on a result and posts a TrackEvent.
 * scheduleNewTrackQuery waits 5 s and then polls, with up to two 3 s retries, until a track other
 * than the held one appears. Every callback and delayed check compares its sn with VehicleStore's
 * current sn, so answers for a vehicle the user has left are dropped.
 */
package com.vallaren.cloud.modules.cycling

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.vallaren.cloud.bean.PositionBean
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.bean.CyclingCarTrackListBean
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import event.TrackEvent
import api.ApiResult
import org.greenrobot.eventbus.EventBus

object CyclingTrackManager {
    private val TAG = CyclingTrackManager::class.java.simpleName
    /**
     * The last track handed to listeners. It is written by onOuterRefresh and clearCurrentTrack
     * and is null when no track is known.
     */
    private var currentTrack: CarTrackDetailsBean? = null

    fun isAvailable(): Boolean {
        return false
    }

    fun getCurrentTrack(): CarTrackDetailsBean? {
        return currentTrack
    }

    fun getCurrentTrackId(): String? {
        return currentTrack?.trackId
    }

    /**
     * Fetches once, with no previous id and no retries. An empty list or error code 1549 clears
     * the held track, and other errors leave it as it is.
     */
    fun requestLastTrack(sn: String) {
        queryLastTrack(sn, null, 0)
    }

    fun clearCurrentTrack() {
        currentTrack = null
    }

    /**
     * Re-queries only when the deleted track is the one held for the selected vehicle, so the next
     * newest track takes its place.
     */
    fun removeTrack(sn: String, trackId: String) {
        if (TextUtils.equals(trackId, currentTrack?.trackId)
            && sn == VehicleStore.getInstance().sn
        ) {
            NiuLog.info(TAG, "removeTrack")
            requestLastTrack(sn)
        } else {
            NiuLog.warn(TAG, "removeTrack other")
        }
    }

    fun scheduleNewTrackQuery(sn: String) {
        val currentTrackId = currentTrack?.trackId ?: ""
        // With no held track, the marker "NEW_TRACK" is passed. The callback counts it as a
        // non-empty id, so errors are retried and an empty list posts event 4 instead of clearing.
        val previous = if (currentTrackId.isEmpty()) {
            "NEW_TRACK"
        } else {
            currentTrackId
        }
        NiuLog.info(TAG, "tryQueryNewTrack,  trackId=" + currentTrackId)
        // The wait runs on the main looper. checkNewTrack then starts with retry 2, so at most
        // three list requests go out (2, 1, 0), and a result that is still the same after the last
        // one gives event 4.
        Handler(Looper.getMainLooper()).postDelayed(
            Runnable { checkNewTrack(sn, previous) },
            5000L
        )
    }

    //=========================================== private ============================================================

    private fun checkNewTrack(sn: String, previousTrackId: String?) {
        // The user may have switched vehicles during the 5 s wait.
        if (sn != VehicleStore.getInstance().sn) {
            return
        }
        queryLastTrack(sn, previousTrackId, 2)
    }

    private fun queryLastTrack(sn: String, previousTrackId: String?, retry: Int) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG,
                "queryLastTrack  previousTrackId=" + previousTrackId + "  retry=" + retry
            )
        }
        // 判断是否登录
        if (LoginStore.getInstance().isTokenMissing) {
            NiuLog.warn(TAG, "queryLastTrack not login")
            return
        }
        // Only the first entry of the returned list is read, in LastTrackCallback.
        CarManager.getCyclingTrackList3(
            sn,
            "0",
            1,
            LastTrackCallback(sn, previousTrackId, retry)
        )
    }

    /**
     * Carries the sn, previous id and remaining retries of the request, so the response is judged
     * against the state at request time.
     */
    private class LastTrackCallback(
        private val sn: String,
        private val previousTrackId: String?,
        private val retry: Int
    ) :
        HttpCallback<CyclingCarTrackListBean>() {
        override fun onError(msg: String, code: Int) {
            NiuLog.warn(TAG, "queryLastTrack fail, msg = $msg")
            // 判断深sn是否已经变化
            if (sn != VehicleStore.getInstance().sn) {
                return
            }
            // Error code 1549 is handled like an empty list. Without a previous id the held track
            // is cleared; with one, event 4 is posted.
            if (1549 == code) {
                refreshOuter(!previousTrackId.isNullOrEmpty())
            } else if (!previousTrackId.isNullOrEmpty()) {
                // Other errors do nothing when there is no previous id. With one, they are retried
                // after 3 s while retries remain, and are then reported as event 4.
                if (retry > 0) {
                    NiuLog.warn(TAG, "queryLastTrack 3s后重新查询一次")
                    Handler(Looper.getMainLooper()).postDelayed(
                        Runnable {
                            retryQueryDelayed(
                                sn,
                                previousTrackId,
                                retry
                            )
                        },
                        3000L
                    )
                } else {
                    refreshOuter(true)
                }
            }
        }

        override fun onResult(result: ApiResult<CyclingCarTrackListBean>) {
            NiuLog.debug(TAG, "queryLastTrack success")
            // 判断深sn是否已经变化
            if (sn != VehicleStore.getInstance().sn) {
                return
            }
            val data = result.data
            if (data?.trackList != null && data.trackList.isNotEmpty()) {
                val bean = data.trackList[0]
                NiuLog.debug(TAG, "queryLastTrack success， trackIndex.trackId=" + bean.trackId)
                // A new id, or the NEW_TRACK marker, leads to a details fetch. An id equal to
                // previousTrackId means no newer track exists yet.
                if (previousTrackId.isNullOrEmpty()
                    || "NEW_TRACK" == previousTrackId
                    || previousTrackId != bean.trackId
                ) {
                    // 比较当前轨迹
                    queryTrackDetails(sn, bean)
                } else {
                    // 与上次查询到的轨迹相同：还有重试次数则3秒后重查一次，否则通知外部。
                    NiuLog.warn(TAG, "queryLastTrack 轨迹相同。 retry=$retry")
                    if (retry > 0) {
                        Handler(Looper.getMainLooper()).postDelayed(
                            Runnable {
                                retryQueryAfterSame(sn, previousTrackId, retry)
                            },
                            3000L
                        )
                    } else {
                        refreshOuter(true)
                    }
                }
            } else {
                // An empty list clears the held track on a plain fetch, or posts event 4 when
                // polling for a new one.
                refreshOuter(!previousTrackId.isNullOrEmpty())
            }
        }

        /**
         * Both retry helpers re-enter queryLastTrack with the same previous id and one retry
         * fewer.
         */
        private fun retryQueryDelayed(sn: String, previousTrackId: String?, retry: Int) {
            queryLastTrack(sn, previousTrackId, retry - 1)
        }

        private fun retryQueryAfterSame(sn: String, previousTrackId: String?, retry: Int) {
            queryLastTrack(sn, previousTrackId, retry - 1)
        }

        /**
         * Passes no track. success=true yields event 4; success=false clears the held track and
         * posts event 3 with an empty id.
         */
        private fun refreshOuter(success: Boolean) {
            onOuterRefresh(success, null)
        }
    }


    /**
     * If the entry matches the held track in duration, distance and end time, the list entry
     * itself is passed on without a details request. onOuterRefresh then decides from its id and
     * points whether to replace the held track.
     */
    private fun queryTrackDetails(sn: String, track: CarTrackDetailsBean) {
        val trackId = track.trackId
        val currentTrack = currentTrack
        if (currentTrack != null && currentTrack.duration == track.duration &&
            currentTrack.distance == track.distance &&
            currentTrack.endTime == track.endTime
        ) {
            NiuLog.warn(TAG, "queryTrackDetails 复用同轨迹")
            onOuterRefresh(false, track)
            return
        }
        val date = track.date
        CarManager.getCarTrackDetails(
            trackId,
            date,
            sn,
            track.trackType.toString(),
            TrackDetailsCallback(sn, trackId, date)
        )
    }

    /**
     * Keeps the list entry's trackId and date, which are written onto the details result.
     */
    private class TrackDetailsCallback(
        private val sn: String,
        private val trackId: String?,
        private val date: String?
    ) :
        HttpCallback<CarTrackDetailsBean>() {
        override fun onError(msg: String, code: Int) {
            NiuLog.warn(TAG, "queryTrackDetails fail")
            if (sn != VehicleStore.getInstance().sn) {
                return
            }
            // A failed details request clears the held track and posts event 3 with an empty id.
            onOuterRefresh(false, null)
        }

        override fun onResult(result: ApiResult<CarTrackDetailsBean>) {
            NiuLog.debug(TAG, "queryTrackDetails success")
            // 判断深sn是否已经变化
            if (sn != VehicleStore.getInstance().sn) {
                return
            }
            // The details response takes trackId and date from the list entry before it is stored.
            result.data?.run {
                this.trackId = this@TrackDetailsCallback.trackId
                this.date = this@TrackDetailsCallback.date
            }
            onOuterRefresh(false, result.data)
        }

    }

    /**
     * Replaces currentTrack and posts event 3, unless the incoming track has the same id and looks
     * unchanged. success only matters when trackInfo is null.
     */
    private fun onOuterRefresh(success: Boolean, trackInfo: CarTrackDetailsBean?) {
         if (success && trackInfo == null) {
            // 未获取到新轨迹，发消息通知外部
            NiuLog.warn(TAG, "callOuter 未获取到新轨迹")
            EventBus.getDefault().post(TrackEvent("", 4))
            return
        }
        val current = currentTrack
        // For the same id, any change in duration, distance or end time counts as new; otherwise
        // the point lists are compared next.
        if (current != null && trackInfo != null && TextUtils.equals(current.trackId, trackInfo.trackId)) {
            var notify = !(current.duration == trackInfo.duration &&
                    current.distance == trackInfo.distance &&
                    current.endTime == trackInfo.endTime)
            NiuLog.warn(TAG, "callOuter 同一条轨迹1  $notify")

            // 轨迹信息相同时，判断坐标点信息是否一致，不一致则需要通知
            if (!notify) {
                val currentItems: List<PositionBean>? = current.trackItems
                val newItems: List<PositionBean>? = trackInfo.trackItems
                NiuLog.warn(TAG, "callOuter size = ${currentItems?.size} , ${newItems?.size}")
                // Points are compared by list size and by the longitude of the first and last
                // point. For example, 120 vs 121 points notifies, while equal sizes with equal end
                // longitudes do not. A null or empty list on either side never notifies.
                if (!currentItems.isNullOrEmpty() && !newItems.isNullOrEmpty()
                ) {
                    val currentSize = currentItems.size
                    val newSize = newItems.size
                    if (currentSize != newSize
                        || currentItems[0].lng != newItems[0].lng
                        || (currentSize > 1
                                && currentItems[currentSize - 1].lng != newItems[newSize - 1].lng
                                )
                    ) {
                        notify = true
                    }
                }
            }
            NiuLog.warn(TAG, "callOuter 同一条轨迹2  $notify")
            if (!notify) {
                return
            }
        }
        NiuLog.debug(TAG, "callOuter 通知外部刷新，是否有轨迹：" + (trackInfo != null))
        // This is also reached with trackInfo null, which clears the held track and posts an empty
        // id.
        currentTrack = trackInfo
        EventBus.getDefault().post(
            TrackEvent(
                trackInfo?.trackId ?: "",
                3
            )
        )
    }
}
