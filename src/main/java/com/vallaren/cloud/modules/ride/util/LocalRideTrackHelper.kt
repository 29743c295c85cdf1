/*
 * Records a ride as text lines, turns them into a JSON track, uploads it, and keeps one
 * LocalRideTrackPo database row per ride; it also stores a search keyword history in MMKV. While
 * riding, saveTrackPoint and saveTrackSegment append lines to the ride's pointFilePath. After the
 * ride, handleTrackAfterStop either deletes the ride or runs cacheAndUploadTrackFile on a
 * background thread. That method reads the lines back, backfills zero values at the start of the
 * track, writes the JSON to trackFilePath and uploads it. Both upload callbacks delete the row and
 * both files on success, or raise uploadRetryCount and save the row on error.
 * checkUploadTrackFiles resends stored rides later, and four public entry points return at once
 * unless uploadEnabled is true.
 */
package com.vallaren.cloud.modules.ride.util

import android.content.Context
import android.text.TextUtils
import com.vallaren.cloud.bean.CarPoint
import com.vallaren.cloud.db.DbManager
import com.vallaren.cloud.db.greendao.LocalRideTrackPoDao
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.ride.bean.LocalRidePoint
import com.vallaren.cloud.modules.ride.bean.LocalRideTrackBean
import com.vallaren.cloud.modules.ride.bean.LocalRideTrackFileJson
import com.vallaren.cloud.modules.ride.bean.LocalRideTrackPo
import com.vallaren.cloud.modules.ride.bean.TrackPointOfCurveBean
import com.vallaren.cloud.modules.riding.bean.GoSegment
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.FileUtils
import com.vallaren.utils.ThreadUtils
import com.vallaren.utils.storage.MmkvManager
import config.AppEnvironment
import api.ApiResult
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList
import kotlin.math.min

/**
 * 本地骑行轨迹存储与上传帮助类
 */
object LocalRideTrackHelper {
    private val TAG: String = LocalRideTrackHelper::class.java.simpleName

    /**
     * Read once, when the object is first used; checkUploadTrackFiles, deleteTracksBySn,
     * deleteTracksBySnList and handleTrackAfterStop all return immediately when it is false.
     */
    private val uploadEnabled = AppEnvironment.IS_OVERSEAS

    /**
     * 上传文件
     */
    private fun uploadTrackFile(context: Context, po: LocalRideTrackPo) {
        // Uploads the already written JSON file only when the path is non-null, non-empty and the
        // file exists; UploadTrackFileCallback then deletes the ride or counts a failed attempt.
        val filePath = po.trackFilePath
        NiuLog.info(TAG, "uploadLocalRideTrack file, filePath: $filePath")
        filePath?.let {
            if (it.isNotEmpty()) {
                val file = File(it)
                if (file.exists()) {
                    ServiceApi.uploadTrackFile(po.sn, file, UploadTrackFileCallback(po, context))
                    return
                }
            }
        }
        // Reached when there is no usable file. The track is rebuilt from the point file, and that
        // path uploads the JSON string through uploadCyclingTrack rather than as a file.
        NiuLog.warn(TAG, "uploadLocalRideTrack file， 文件不存在: $filePath")
        //文件不存在，则重新生成文件并做上传
        cacheAndUploadTrackFile(context, po)
    }

    /**
     * The whole JSON string is sent in the request; the result goes to UploadTrackBufferCallback,
     * which handles success and failure the same way the file callback does.
     */
    private fun uploadTrackBuffer(context: Context, po: LocalRideTrackPo, trackJson: String) {
        NiuLog.info(TAG, "uploadLocalRideTrackBufferData")
        ServiceApi.uploadCyclingTrack(
            po.sn,
            trackJson,
            UploadTrackBufferCallback(context, po)
        )
    }

    /**
     * 追加关键字，使有字优先位于列表前面
     */
    fun saveSearchKeyword(context: Context, kw: String): List<String> {
        // History is one comma-joined string under "locationSearchKey", newest first and capped at
        // 10 entries. Example: stored "b,a,c" with kw "a" returns [a,b,c] and stores "a,b,c".
        val list = ArrayList<String>()

        val kwStr = MmkvManager.getString("locationSearchKey", "")
        NiuLog.debug(TAG, "saveSearchKeyWord, kwStr = $kwStr")
        // An empty value or a lone comma counts as no history, so the stored value is replaced by
        // kw alone.
        if (TextUtils.isEmpty(kwStr) || kwStr == ",") {
            MmkvManager.putString("locationSearchKey", kw)
            list.add(kw)
            return list
        }
        val kwArray = kwStr.split(",".toRegex())
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "saveSearchKeyWord, kwArray = $kwArray")
        }
        if (kwArray.isEmpty()) {
            MmkvManager.putString("locationSearchKey", kw)
            list.add(kw)
            return list
        }
        // When kw is already first, the first 10 entries are returned and nothing is written back.
        if (kw == kwArray[0]) {
            list.addAll(kwArray.take(10))
            return list
        }
        list.add(kw)
        // Only entries equal to kw are dropped, so kw moves to the front. The loop stops once kw
        // plus nine older entries have been collected.
        for (keyword in kwArray) {
            if (kw != keyword) {
                list.add(keyword)
            }
            if (list.size == 10) {
                break
            }
        }
        val sb = StringBuilder(kwStr.length + kw.length + 1)
        val size = min(10, list.size)
        for (i in 0 until size) {
            sb.append(list[i]).append(",")
        }
        // Strips the comma left after the last joined entry so a later split does not yield a
        // trailing empty item.
        if (sb.isNotEmpty() && sb[sb.length - 1] == ',') {
            sb.deleteCharAt(sb.length - 1)
        }
        NiuLog.error(TAG, "saveSearchKeyWord: $sb")
        //存储最新的搜索关键字列表
        MmkvManager.putString("locationSearchKey", sb.toString())
        return list
    }

    /**
     * Opens the file in append mode for every point and closes it again. The line is
     * point.toString(), which readTrackPointsFromFile hands back to LocalRidePoint.parse. A write
     * error is only logged, so that point is lost.
     */
    fun saveTrackPoint(pointFilePath: String, point: LocalRidePoint) {
        var bw: BufferedWriter? = null
        try {
            bw = BufferedWriter(FileWriter(pointFilePath, true))
            bw.write(point.toString())
            bw.newLine()
            bw.flush()
        } catch (e: Exception) {
            NiuLog.warn(TAG, "saveTrackPoint fail: $e")
        } finally {
            try {
                bw?.close()
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Uses the same point file as saveTrackPoint. On reading, only lines starting with "SEG" go to
     * GoSegment.parse; any other line is parsed as a point.
     */
    fun saveTrackSegment(pointFilePath: String, segment: GoSegment) {
        var bw: BufferedWriter? = null
        try {
            bw = BufferedWriter(FileWriter(pointFilePath, true))
            bw.write(segment.toString())
            bw.newLine()
            bw.flush()
        } catch (e: Exception) {
            NiuLog.warn(TAG, "saveTrackSegmentToFile fail: $e")
        } finally {
            try {
                bw?.close()
            } catch (e: Exception) {

            }
        }
    }

    /**
     * 上传
     * 保存点、段到文件，
     * 保存轨迹到文件{"sn","mileage",....,"points":[pointStr1,pointStr2,...],"segments":[segmentStr1,segmentStr2]}
     * 跟新po记录
     */
    fun cacheAndUploadTrackFile(context: Context, rideTrackPo: LocalRideTrackPo): LocalRideTrackFileJson {
        // Builds the file JSON from the row's header via LocalRideTrackFileJson.create and fills
        // it with the parsed points and segments. It then writes the JSON to disk, starts the
        // upload and returns the JSON. All file and database work runs on the calling thread.
        NiuLog.debug(TAG, "cacheAndUploadLocalRideTrackToFile: ${rideTrackPo.sn} , ${rideTrackPo.rideState}")
        val json: LocalRideTrackFileJson = LocalRideTrackFileJson.create(rideTrackPo)
        val pointList = LinkedList<LocalRidePoint>()
        val segmentList = LinkedList<GoSegment>()

        val pointFilePath = rideTrackPo.pointFilePath
        // A missing or unreadable point file leaves the lists empty or holding the lines read
        // before the failure; the method still writes and uploads that result.
        readTrackPointsFromFile(pointFilePath, pointList, segmentList)
        if (pointList.size > 0) {
            val firstPoint = pointList[0]

            //首点海拔为0时，用前10个点中第一个有海拔的点补齐
            if (firstPoint.elevation == 0f) {
                val size = min(pointList.size, 10)
                var haveElevation = -1   //第一个有海拔的点的索引
                for (i in 1 until size) {
                    val point = pointList[i]
                    if (point.elevation != 0f) {
                        haveElevation = i
                        break
                    }
                }
                NiuLog.debug(TAG, "cacheAndUploadLocalRideTrackToFile, elevation index=$haveElevation")
                if (haveElevation != -1) {
                    val h = pointList[haveElevation].elevation
                    for (i in 0..haveElevation) {
                        pointList[i].elevation = h
                    }
                }
            }

            //首点经纬度为0时，用前10个点中第一个经度不为0的点补齐
            if (firstPoint.latitude == 0.0 || firstPoint.longitude == 0.0) {
                val size = min(pointList.size, 10)
                var haveLatLng = -1   //第一个经度不为0的点的索引
                for (i in 1 until size) {
                    val point = pointList[i]
                    if (point.longitude != 0.0) {
                        haveLatLng = i
                        break
                    }
                }
                NiuLog.debug(TAG, "cacheAndUploadLocalRideTrackToFile, latLng index=$haveLatLng")
                if (haveLatLng != -1) {
                    val lat = pointList[haveLatLng].latitude
                    val lng = pointList[haveLatLng].longitude
                    for (i in 0..haveLatLng) {
                        pointList[i].latitude = lat
                        pointList[i].longitude = lng
                    }
                }
            }
        }
        // The lists hold the same point objects that were backfilled above, so the JSON carries
        // the patched values.
        json.points = pointList
        json.segments = segmentList

        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "cacheAndUploadLocalRideTrackToFile: pointList.size=${pointList.size} segmentsList.size=${segmentList.size}")
        }
        NiuLog.debug(TAG, "cacheAndUploadLocalRideTrackToFile: pointList.size = ${pointList.size}")
        var trackFilePath: String? = rideTrackPo.trackFilePath
        NiuLog.debug(TAG, "cacheAndUploadLocalRideTrackToFile: $trackFilePath")
        var isNewFile = false
        // stop() is called on the row before a path is assigned and before a new row is saved, so
        // whatever it sets is included when saveTrackPo runs for a new file.
        rideTrackPo.stop()
        // A path is only created when the row has none. isNewFile then makes the row be saved, so
        // checkUploadTrackFiles can find the file later.
        if (trackFilePath.isNullOrEmpty()) {
            trackFilePath = rideTrackPo.safetyGetTrackFilePath()
            isNewFile = true
        }
        // The !! makes a null result from JsonUtils2 throw here, before anything is written or
        // uploaded.
        val trackJson = JsonUtils2.toJsonString(json)
        NiuLog.error(TAG, "cacheAndUploadLocalRideTrackToFile: length= ${trackJson!!.length}")
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(TAG, "cacheAndUploadLocalRideTrackToFile: $trackJson")
        }
        // The write is tried twice and a second failure is only logged. The upload below runs
        // either way, and on success the callback deletes the row and files.
        try { //保存文件到本地
            NiuLog.info(TAG, "cacheAndUploadLocalRideTrackToFile success!" + FileUtils.writeStringToFile(trackFilePath, trackJson).length)
        } catch (e: Exception) {
            NiuLog.warn(TAG, "cacheAndUploadLocalRideTrackToFile fail: $e")
            try {
                NiuLog.info(TAG, "Retry cacheAndUploadLocalRideTrackToFile success!" + FileUtils.writeStringToFile(trackFilePath, trackJson).length)
            } catch (ignore: Exception) {
                NiuLog.warn(TAG, "Retry cacheAndUploadLocalRideTrackToFile fail: $ignore")
            }
        }
        // Rows that already had a track path are not saved here; their later changes are saved by
        // the upload callbacks.
        if (isNewFile) {
            saveTrackPo(context, rideTrackPo)
        }
        // The upload is asynchronous, so the returned JSON does not reflect its outcome.
        uploadTrackBuffer(context, rideTrackPo, trackJson)
        return json
    }

    /**
     * Reads one entry per line. A line whose parse returns null is skipped, and an exception stops
     * reading but keeps what was already added.
     */
    private fun readTrackPointsFromFile(filePath: String, pointList: LinkedList<LocalRidePoint>, segmentList: LinkedList<GoSegment>) {
        var br: BufferedReader? = null
        try {
            br = BufferedReader(FileReader(filePath))
            var line: String? = br.readLine()
            while (line != null) {
                if (line.startsWith("SEG")) {
                    GoSegment.parse(line)?.apply {
                        segmentList.add(this)
                    }
                } else {
                    LocalRidePoint.parse(line)?.let {
                        pointList.add(it)
                    }
                }
                line = br.readLine()
            }
        } catch (e: Exception) {
            NiuLog.warn(TAG, "readTrackPointFromFile fail: $e")
        } finally {
            try {
                br?.close()
            } catch (e: Exception) {

            }
        }
    }

    /**
     * 获取搜索历史关键字搜索
     */
    fun getSearchKeyWordList(context: Context) : List<String>? {
        // Returns null rather than an empty list when there is no history; otherwise returns the
        // first 10 entries in stored order.
        val kwStr = MmkvManager.getString("locationSearchKey", "")
        NiuLog.debug(TAG, "getSearchKeyWordList, kwStr = $kwStr")
        if (TextUtils.isEmpty(kwStr) || kwStr == ",") {
            return null
        }
        val kwArray = kwStr.split(",".toRegex())
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "getSearchKeyWordList, kwArray = $kwArray")
        }
        if (kwArray.isEmpty()) {
            return null
        }
        val list = ArrayList<String>(10)
        val size = min(10, kwArray.size)
        for (i in 0 until size) {
            list.add(kwArray[i])
        }
        return list
    }

    /**
     * 清除搜索关键字
     */
    fun clearSearchKeyword(context: Context) {
        // Removing the key makes the next saveSearchKeyword start a new history.
        MmkvManager.remove("locationSearchKey")
    }

    /**
     * 检查并上传本地轨迹文件
     */
    fun checkUploadTrackFiles(context: Context) {
        // Only rows whose rideState is 3 are uploaded; rows in other states stay untouched. Each
        // upload runs asynchronously, and uploadRetryCount is not checked here.
        if(!uploadEnabled){
            return
        }
        NiuLog.info(TAG, "checkUploadLocalRideTrackFile")
        val list = queryAllTracks(context)
        if (list.isNullOrEmpty()) {
            NiuLog.debug(TAG, "checkUploadLocalRideTrackFile, list.size=0")
            return
        }
        NiuLog.debug(TAG, "checkUploadLocalRideTrackFile, list.size=${list.size}")
        for (rideTrackFilePo in list) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(TAG, "checkUploadLocalRideTrackFile, rideTrackFilePo=${JsonUtils2.toJsonString(rideTrackFilePo)}")
            }
            if (rideTrackFilePo.rideState == 3) {
                uploadTrackFile(context, rideTrackFilePo)
            }
        }
    }

    /**
     * 根据短点列表生成海拔曲线列表
     */
    fun buildCurvePoints(pointList: List<LocalRidePoint>): List<TrackPointOfCurveBean> {
        // Fewer than 24 points give one curve entry per point, indexed by position. From 24 points
        // up, the track is split into 8 buckets of ptSize/8 points, and points beyond 8 buckets
        // are never visited. Each bucket adds up to two fixed samples plus the point with the
        // highest v; the peak is chosen by v, not by elevation.
        val curveList = ArrayList<TrackPointOfCurveBean>(10)
        val ptSize = pointList.size
        if (ptSize >= 24) {
            // Example: 100 points give scopeSize 12 and step 1, so samples are taken at j=3 and
            // j=7. 400 points give scopeSize 50 and step 2, so samples are taken at j=10 and j=30.
            // Because 15*step is below scopeSize, both samples are always reached.
            val scopeSize = ptSize / 8
            val step = if (scopeSize > 20) scopeSize / 20 else 1
            for (i in 0..7) {
                // If no visited point has v above -100, the bucket's peak entry keeps index 0 and
                // elevation 0.
                var maxV = -100f
                var maxElevation = 0f
                var maxElevationIndex = 0
                for (j in 0 until scopeSize step step) {
                    // 整体所有点中第 pointIndex 个点，即每个间隔中第 j 个
                    val pointIndex = i * scopeSize + j
                    val point = pointList[pointIndex]
                    if (maxV < point.v) {
                        maxV = point.v
                        maxElevation = point.elevation
                        maxElevationIndex = pointIndex
                    }
                    if (scopeSize > 20) {
                        if (j == 5 * step) {
                            curveList.add(
                                createCurvePoint(
                                    point.v,
                                    point.elevation,
                                    pointIndex
                                )
                            )
                        } else if (j == 15 * step) {
                            curveList.add(
                                createCurvePoint(
                                    point.v,
                                    point.elevation,
                                    pointIndex
                                )
                            )
                        }
                    } else if (scopeSize > 10) {
                        if (j == 3 * step) {
                            curveList.add(
                                createCurvePoint(
                                    point.v, point.elevation, pointIndex
                                )
                            )
                        } else if (j == 7 * step) {
                            curveList.add(
                                createCurvePoint(
                                    point.v, point.elevation, pointIndex
                                )
                            )
                        }
                    } else {
                        // For buckets of 3 to 10 points (24 to 87 points in total), the first and
                        // last points of each bucket are sampled.
                        if (j == 0) {
                            curveList.add(
                                createCurvePoint(
                                    point.v, point.elevation, pointIndex
                                )
                            )
                        } else if (j == scopeSize - step) {
                            curveList.add(
                                createCurvePoint(
                                    point.v, point.elevation, pointIndex
                                )
                            )
                        }
                    }
                }
                // The peak can be the same point as one of the samples, so the list may hold two
                // entries with the same index.
                val maxPoint = createCurvePoint(maxV, maxElevation, maxElevationIndex)
                curveList.add(maxPoint)
            }
            // Sorting by index puts the entries back in track order; the sort is stable, so
            // entries with equal indexes keep their insertion order.
            Collections.sort(curveList) { o1, o2 -> o1.index.compareTo(o2.index) }
        } else {
            for (i in 0 until ptSize) {
                val point = pointList[i]
                curveList.add(createCurvePoint(point.v, point.elevation, i))
            }
        }
        return curveList
    }

    private fun createCurvePoint(v: Float, elevation: Float, index: Int) : TrackPointOfCurveBean{
        val curvePoint = TrackPointOfCurveBean()
        curvePoint.v = v
        curvePoint.elevation = elevation
        curvePoint.index = index
        return curvePoint
    }


    /**
     * Header fields are copied one by one, and the points list itself is shared, not copied.
     * startPoint is set for any non-empty track, but lastPoint is only set when there are at least
     * two points.
     */
    fun toLocalRideTrackBean(trackJsonPo: LocalRideTrackFileJson): LocalRideTrackBean {
        val rideTrackBean = LocalRideTrackBean()
        rideTrackBean.sn = trackJsonPo.sn
        rideTrackBean.left_angle_max = trackJsonPo.left_angle_max
        rideTrackBean.right_angle_max = trackJsonPo.right_angle_max
        rideTrackBean.v_max = trackJsonPo.v_max
        rideTrackBean.v_ave = trackJsonPo.v_ave
        rideTrackBean.max_slope = trackJsonPo.max_slope
        rideTrackBean.duration = trackJsonPo.duration
        rideTrackBean.start_time = trackJsonPo.start_time
        rideTrackBean.stop_time = trackJsonPo.stop_time
        rideTrackBean.mileage = trackJsonPo.mileage
        rideTrackBean.rising_distance = trackJsonPo.rising_distance
        rideTrackBean.decline_distance = trackJsonPo.decline_distance
        rideTrackBean.color_mode = trackJsonPo.color_mode
        rideTrackBean.points = trackJsonPo.points
        trackJsonPo.points?.let {
            if (it.size > 0) {
                rideTrackBean.startPoint = CarPoint()
                rideTrackBean.startPoint.lat = it[0].latitude
                rideTrackBean.startPoint.lng = it[0].longitude
                if (it.size > 1) {
                    rideTrackBean.lastPoint = CarPoint()
                    rideTrackBean.lastPoint.lat = it[it.size - 1].latitude
                    rideTrackBean.lastPoint.lng = it[it.size - 1].longitude
                }
                rideTrackBean.curve = buildCurvePoints(it)
            }
        }
        return rideTrackBean
    }

    /**
     * Used for files resent by uploadTrackFile. On success the row and both files are deleted. On
     * error the row is kept with a higher retry count, so checkUploadTrackFiles will try it again.
     */
    class UploadTrackFileCallback(private val po: LocalRideTrackPo, private val context: Context) : ResponseCallback<String>() {
        override fun onError(msg: String, code: Int) {
            NiuLog.warn(TAG, "uploadLocalRideTrack file, onError msg: $msg")
            NiuLog.warn(TAG, "uploadLocalRideTrack file, onError, rideTrackFilePo: $po")
            NiuLog.warn(TAG, "uploadLocalRideTrack file, onError, retryCount = ${po.uploadRetryCount}")
            // The new count is stored through saveTrackPo, which updates the row if it has an id
            // and inserts it otherwise.
            po.uploadRetryCount++
            saveTrackPo(context, po)
        }

        override fun onResult(result: ApiResult<String>) {
            NiuLog.debug(TAG, "uploadLocalRideTrack file, success, result: ${result.data}")
            NiuLog.debug(TAG, "uploadLocalRideTrack file, success, rideTrackFilePo: $po")
            deleteTrack(context, po)
        }

        override fun onProgress(progress: Float, total: Long) {
            NiuLog.debug(TAG, "uploadSwRideTrack file, onProgress progress=$progress ,total=$total")
        }

    }

    /**
     * Used for the JSON string upload. On error, a ride whose row was never inserted gets inserted
     * by saveTrackPo, so its files can be resent later.
     */
    class UploadTrackBufferCallback(private val context: Context, private val po: LocalRideTrackPo) : ResponseCallback<String>() {
        override fun onError(msg: String, code: Int) {
            NiuLog.warn(TAG, "uploadLocalRideTrackBufferData, onError msg: $msg")
            po.uploadRetryCount++
            saveTrackPo(context, po)
        }

        override fun onResult(result: ApiResult<String>) {
            NiuLog.info(TAG, "uploadLocalRideTrackBufferData, onSuccess, result: ${result.data}")
            deleteTrack(context, po)
        }

        override fun onProgress(progress: Float, total: Long) {
            NiuLog.debug(TAG, "uploadLocalRideTrackBufferData,  onProgress progress=$progress ,total=$total")
        }
    }

    /**
     * 查询所有轨迹
     */
    private fun queryAllTracks(context: Context): List<LocalRideTrackPo> {
        // Returns every stored ride with no filter and no ordering.
        return DbManager.getReadableSession(context).localRideTrackPoDao
            .queryBuilder().list()
    }

    /**
     * 根据sn查询轨迹
     */
    private fun queryTracksBySn(context: Context, sn: String): List<LocalRideTrackPo> {
        return DbManager.getReadableSession(context).localRideTrackPoDao
            .queryBuilder().where(LocalRideTrackPoDao.Properties.Sn.eq(sn)).list()
    }

    /**
     * Inserts when id is null and writes the new row id back to the object, so later calls update
     * the same row. Returns the row id, or -1 if the database call threw; the exception is logged
     * and reported, not rethrown.
     */
    fun saveTrackPo(context: Context, rideTrackPo: LocalRideTrackPo): Long {
        var ret: Long = -1
        val dao = DbManager.getWritableSession(context).localRideTrackPoDao
        try {
            if (rideTrackPo.id == null) {
                ret = dao.insert(rideTrackPo)
                if (ret != -1L) {
                    rideTrackPo.id = ret
                }
            } else {
                dao.update(rideTrackPo)
                ret = rideTrackPo.id
            }
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
            EventTracker.logError(e)
        }
        return ret
    }

    /**
     * 删除轨迹文件列表
     */
    private fun deleteTracks(list: List<LocalRideTrackPo>, context: Context) {
        for (po in list) {
            deleteTrack(context, po)
        }
    }

    /**
     * The row is deleted only if it has an id, while both files are deleted by path either way.
     * Missing files are skipped, and the result of File.delete is ignored.
     */
    fun deleteTrack(context: Context, rideTrackPo: LocalRideTrackPo) {
        //删除数据库中的数据
        if (rideTrackPo.id != null) {
            DbManager.getWritableSession(context).localRideTrackPoDao.delete(rideTrackPo)
        }
        //删除文件
        rideTrackPo.trackFilePath?.let { it ->
            if (it.isNotEmpty()) {
                val file = File(it)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
        //删除点数据文件和段文件
        rideTrackPo.pointFilePath?.let { it ->
            if (it.isNotEmpty()) {
                val file = File(it)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * More than 3 rows are deleted on a background thread; 3 or fewer are deleted on the calling
     * thread.
     */
    fun deleteTracksBySn(context: Context, sn: String) {
        if(!uploadEnabled){
            return
        }
        val list = queryTracksBySn(context, sn)
        if (list.isNullOrEmpty().not()) {
            list?.apply {
                if (list.size > 3) {//比较多的时候才开线程删除，否则直接删除
                    ThreadUtils.executeAsync { deleteTracks(list, context) }
                } else {
                    for (po in list) {
                        deleteTrack(context, po)
                    }
                }
            }
        }
    }

    /**
     * The query asks for no ordering, so the returned row is simply the last one the query yields.
     */
    fun findLatestTrackBySn(context: Context, sn: String): LocalRideTrackPo? {
        val list = DbManager.getReadableSession(context).localRideTrackPoDao
            .queryBuilder().where(LocalRideTrackPoDao.Properties.Sn.eq(sn)).list()
        return if (list.isNullOrEmpty()) null else list[list.size - 1]
    }

    /**
     * Matches rows with rideState 1 or 2, sorted by id in descending order and limited to one. The
     * result is the matching row with the highest id, or null if none match.
     */
    fun findLatestPendingTrack(context: Context): LocalRideTrackPo? {
        val list = DbManager.getReadableSession(context).localRideTrackPoDao
            .queryBuilder()
            .whereOr(
                LocalRideTrackPoDao.Properties.RideState.eq(2),
                LocalRideTrackPoDao.Properties.RideState.eq(1)
            )
            .orderDesc(LocalRideTrackPoDao.Properties.Id)
            .limit(1)
            .list()
        return if (list.isNullOrEmpty()) null else list[list.size - 1]
    }


    /**
     * Deletes matching rows in a single statement. Files on disk are left in place, and greenDAO's
     * cached entity objects are not detached.
     */
    fun deleteTracksBySnList(context: Context, snList: ArrayList<String>) {
        if(!uploadEnabled){
            return
        }
        // Adds to the caller's list, so the caller sees one more element after this call.
        snList.add("NNNNNNNNNNNNNNNN")
        DbManager.getReadableSession(context).localRideTrackPoDao
            .queryBuilder()
            .where(LocalRideTrackPoDao.Properties.Sn.`in`(snList))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities()
    }

    /**
     * A null po is logged and ignored. With hasAngle the ride is written and uploaded on a
     * background thread; otherwise its row and files are deleted at once on the calling thread.
     */
    fun handleTrackAfterStop(context: Context, hasAngle: Boolean, po: LocalRideTrackPo?) {
        if(!uploadEnabled){
            return
        }
        if (po == null) {
            NiuLog.warn(TAG, "handleLocalRideTrackAfterStopped ,localRideTrackPo is null!")
            return
        }
        if (hasAngle) {
            NiuLog.debug(TAG, "上传")
            ThreadUtils.executeAsync { cacheAndUploadTrackFile(context, po) }
        } else {
            deleteTrack(context, po)
            NiuLog.warn(TAG, "无效轨迹，删除")
        }
    }

}
