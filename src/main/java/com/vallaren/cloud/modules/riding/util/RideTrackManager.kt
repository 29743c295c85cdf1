/*
 * Manages stored ride tracks: their database rows of type GoTrackPo, the point files they point
 * to, and the upload of finished tracks. Points and segments are appended as text lines to a point
 * file while riding. prepareAndUploadTrack reads that file back into a GoTrackJson, writes the
 * JSON to the track file and starts an upload. checkUploadRidingTrack scans all rows, skips the
 * current ride and either uploads or deletes each one. Every upload route ends in
 * uploadTrackIdToServer, and its success callback deletes the row and both files; a failure
 * anywhere leaves them in place, so a later scan tries again.
 */
package com.vallaren.cloud.modules.riding.util

import android.content.Context
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.db.DbManager
import com.vallaren.cloud.db.greendao.GoTrackPoDao
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.modules.riding.bean.GoPoint
import com.vallaren.cloud.modules.riding.bean.GoSegment
import com.vallaren.cloud.modules.riding.bean.GoTrackJson
import com.vallaren.cloud.modules.riding.bean.GoTrackPo
import com.vallaren.cloud.modules.riding.bean.TrackOssCertificate
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.FileManager as ObjectStorageClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.FileUtils
import com.vallaren.utils.ThreadUtils
import config.AppEnvironment
import mitalin.MitaLinEvent
import api.ApiResult
import org.greenrobot.eventbus.EventBus
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.LinkedList
import java.util.TimeZone

/**
 *
 * 骑行轨迹管理工具类
 *
 */
object RideTrackManager {
    /**
     * 日志Tag
     */
    private val TAG: String = RideTrackManager::class.java.simpleName

    /**
     * 轨迹上传方式开关：为true时通过OSS凭证上传轨迹，否则使用新接口上传
     */
    private val useNewUploadFlow: Boolean = AppEnvironment.IS_DOMESTIC

    /**
     * 查询所有骑行轨迹
     */
    private fun queryAllTracks(context: Context): List<GoTrackPo> {
        // No sn or state filter is applied, so this returns every stored track, including the one
        // being recorded now.
        return DbManager.getReadableSession(context).goTrackPoDao.queryBuilder().list()
    }

    /**
     * 根据sn查询轨迹点串
     */
    private fun queryTracksBySn(context: Context, sn: String): List<GoTrackPo> {
        return DbManager.getReadableSession(context).goTrackPoDao.queryBuilder().where(GoTrackPoDao.Properties.Sn.eq(sn)).list()
    }

    /**
     * 读取轨迹文件
     */
    private fun readTrackFile(filePath: String, points: LinkedList<GoPoint>, segments: LinkedList<GoSegment>) {
        // Fills the caller's lists in file order. Lines starting with SEG are parsed as segments
        // and all other lines as points, and lines whose parse returns null are dropped. If
        // reading throws partway, the loop stops and the lines parsed so far stay in the lists.
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader(filePath))
            var line: String? = reader.readLine()
            while (line != null) {
                if (line.startsWith("SEG")) {
                    val segment = GoSegment.parse(line)
                    if (segment != null) segments.add(segment)
                } else {
                    val trackPoint = GoPoint.parse(line)
                    if (null != trackPoint) {
                        points.add(trackPoint)
                    }
                }
                line = reader.readLine()
            }
        } catch (e: Exception) {
            NiuLog.warn(TAG, "readTrackPointFromFile fail: $e")
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 记录事件，埋点
     */
    private fun sendRecordTrackEvent() {
        val map: HashMap<String, Any> = HashMap()
        map["car_track"] = ""
        UserApi.collectPrivacyEvent("record_track", map)
    }

    // ===================== private操作方法 ===========================

    private class BufferOssUploadListener constructor(
        private val context: Context,
        private val po: GoTrackPo,
        private val certificate: TrackOssCertificate
    ) : ValueCallback2<Boolean?> {
        /**
         * uploadTrackFile, OSS 上传结果处理
         */
        private fun onOssUploadResult(result: Boolean) {
            // A false or null result ends the chain with only a log line, so the row and files
            // stay for the next scan.
            NiuLog.info(TAG, "uploadTrackBufferData to oss, result: $result")
            if (result) {
                uploadTrackIdToServer(context, po, certificate.trackId)
            }
        }

        override fun accept(t: Boolean?) {
            // A null result counts as a failed upload.
            onOssUploadResult(t == true)
        }
    }

    private class BufferOssCertificateCallback constructor(
        private val context: Context,
        private val trackJson: String,
        private val po: GoTrackPo
    ) : ResponseCallback<TrackOssCertificate>() {
        /**
         * uploadTrackFile, 申请OSS凭证回调
         */
        public override fun onResult(result: ApiResult<TrackOssCertificate>) {
            // Missing data or a certificate that fails validate() ends the chain quietly; nothing
            // here retries. The bytes sent are the JSON string held in memory, not a file.
            val certificate = result.data ?: return
            NiuLog.info(TAG, "uploadTrackBufferData getOssCertificate success")
            if (!certificate.validate()) {
                NiuLog.warn(TAG, "uploadTrackBufferData getOssCertificate invalidate")
                return
            }
            // 上传轨迹数据到OSS
            ObjectStorageClient(
                context, certificate.token.accessKeyId,
                certificate.token.accessKeySecret, certificate.token.securityToken
            )
                .uploadBytes(
                    certificate.bucket, certificate.path, trackJson.toByteArray(),
                    BufferOssUploadListener(context, po, certificate)
                )
        }

        /**
         * Only logged; the record is not deleted, so a later checkUploadRidingTrack pass can find
         * it again.
         */
        public override fun onError(msg: String, code: Int) {
            NiuLog.warn(TAG, "uploadTrackFile getOssCertificate onError")
        }
    }

    /**
     * 新版上传轨迹，凭证回调
     */
    private class NewFileCertificateCallback constructor(
        val context: Context,
        val po: GoTrackPo
    ) : ResponseCallback<String>() {

        override fun onResult(result: ApiResult<String>) {
            NiuLog.warn(TAG, "uploadTrackFileDataNew onSuccess")
            // Unlike the OSS routes, this goes ahead even without a certificate and reports an
            // empty track id. The upload answers with the certificate as JSON text.
            val certificate = JsonUtils2.parseObjectOf(result.data, TrackOssCertificate::class.java)
            var trackId: String = ""
            if (null != certificate) {
                trackId = certificate.trackId ?: ""
            }
            uploadTrackIdToServer(context, po, trackId)
        }

        override fun onError(msg: String, code: Int) {
            // No retry here; the row and files remain for a later scan.
            NiuLog.error(TAG, "uploadTrackFileDataNew onError msg=$msg")
        }

    }

    /**
     * 旧版上传轨迹,第一阶段：申请Oss凭证回调
     */
    private class FileOssCertificateCallback constructor(
        private val context: Context,
        private val filePath: String,
        private val po: GoTrackPo
    ) : ResponseCallback<TrackOssCertificate>() {
        /**
         * uploadTrackFile, 申请OSS凭证回调
         */
        public override fun onResult(result: ApiResult<TrackOssCertificate>) {
            // The file path was captured when the callback was built, so the file must still exist
            // when the certificate arrives.
            val certificate: TrackOssCertificate = result.data ?: return
            NiuLog.info(TAG, "uploadTrackFileData getOssCertificate success")
            if (!certificate.validate()) {
                NiuLog.warn(TAG, "uploadTrackFileData getOssCertificate invalidate")
                return
            }
            // 上传轨迹文件到OSS
            ObjectStorageClient(
                context, certificate.token.accessKeyId,
                certificate.token.accessKeySecret, certificate.token.securityToken
            ).uploadFile(
                certificate.bucket, certificate.path, filePath,
                FileOssUploadListener(context, po, certificate)
            )
        }

        public override fun onError(msg: String, code: Int) {
            NiuLog.warn(TAG, "uploadTrackFileData getOssCertificate onError")
        }

        /**
         * 旧版上传轨迹,第二阶段：OSS上传回调
         */
        private class FileOssUploadListener constructor(
            private val context: Context,
            private val po: GoTrackPo,
            private val certificate: TrackOssCertificate
        ) : ValueCallback2<Boolean?> {
            /**
             * uploadTrackFile, OSS 上传结果处理
             */
            private fun onOssUploadResult(result: Boolean) {
                // Only a true result moves on to reporting the trackId; failure leaves the row and
                // files untouched.
                NiuLog.info(TAG, "uploadTrackFileData to oss, result: $result")
                if (result) {
                    uploadTrackIdToServer(context, po, certificate.trackId)
                }
            }

            override fun accept(t: Boolean?) {
                onOssUploadResult(t == true)
            }
        }
    }

    /**
     * 上传轨迹ID回调
     */
    private class TrackIdUploadCallback constructor(
        private val context: Context,
        private val po: GoTrackPo,
        private val teamIdsValid: Boolean,
        private val fromRecord: Boolean
    ) : ResponseCallback<String>() {
        /**
         * Any result delivered here deletes the row and both files, whether or not the user is
         * logged in. Login only decides which event goes out. With team ids that came from the
         * record itself, a MitaLinEvent is posted; with fallback ids or no ids, the privacy event
         * is sent instead.
         */
        public override fun onResult(result: ApiResult<String>) {
            deleteTrackFiles(context, po)
            val isLoggedIn: Boolean = LoginStore.getInstance().isLoggedIn()
            if (isLoggedIn) {
                if (teamIdsValid && !fromRecord) {
                    EventBus.getDefault().post(MitaLinEvent(1, true))
                } else {
                    sendRecordTrackEvent()
                }
            }
        }

        public override fun onError(msg: String, code: Int) {
            // On failure the track is kept. Only a track whose own record carried valid team ids
            // reports the failure over EventBus.
            if (teamIdsValid && !fromRecord) {
                EventBus.getDefault().post(MitaLinEvent(1, false))
            }
        }

    }

    /**
     * 删除多个轨迹
     */
    private fun deleteTrackList(list: List<GoTrackPo>, context: Context) {
        // Runs on a background thread when deleteTracks finds more than three tracks.
        var po: GoTrackPo
        for (i in list.indices) {
            po = list[i]
            deleteTrackFiles(context, po)
        }
    }

    /**
     * 通过上传的车辆ID删除轨迹
     */
    fun deleteTracksBySn(context: Context, sn: ArrayList<String>) {
        // Deletes the matching database rows in one statement. The track and point files on disk
        // are not touched.
        DbManager.getReadableSession(context).goTrackPoDao.queryBuilder()
            .where(GoTrackPoDao.Properties.Sn.`in`(sn))
            .buildDelete().executeDeleteWithoutDetachingEntities()
    }

    /**
     * 通过车辆sn, 删除轨迹文件
     */
    fun deleteTracks(context: Context, sn: String) {
        // The cost grows with the number of tracks. With 5 tracks for one sn, the deletion moves
        // to ThreadUtils.executeAsync. With 1 to 3 tracks, it runs on the caller's thread.
        val list: List<GoTrackPo> = queryTracksBySn(context, sn)
        if (list.size > 0) {
            if (list.size > 3) {
                ThreadUtils.executeAsync { deleteTrackList(list, context) }
            } else {
                for (po in list) {
                    deleteTrackFiles(context, po)
                }
            }
        }
    }

    /**
     * 根据sn获取最晚的轨迹
     */
    fun getLatestTrackBySn(context: Context, sn: String): GoTrackPo? {
        // No sort order is set, so "latest" means the last row in the order the query returns
        // them.
        val list = DbManager.getReadableSession(context).goTrackPoDao.queryBuilder().where(GoTrackPoDao.Properties.Sn.eq(sn)).list()
        if (list != null && list.isNotEmpty()) {
            return list[list.size - 1]
        }
        return null
    }

    /**
     * 获取未处理完的骑行轨迹
     */
    fun getLatestRidingTrack(context: Context): GoTrackPo? {
        // limit(1) leaves at most one row, so the last element is the only one.
        val list = DbManager.getReadableSession(context).goTrackPoDao.queryBuilder().where(GoTrackPoDao.Properties.RideState.eq(1)).limit(1).list()
        if (list != null && list.isNotEmpty()) {
            return list[list.size - 1]
        }
        return null
    }

    /**
     * 保存轨迹数据到数据库
     */
    fun saveTrackPo(context: Context, rideTrackPo: GoTrackPo): Long {
        // A null id means the record was never stored: it is inserted and given the new row id.
        // Otherwise the existing row is updated.
        val writeSession = DbManager.getWritableSession(context).goTrackPoDao
        try {
            if (rideTrackPo.id == null) { // 新增
                val id = writeSession.insert(rideTrackPo)
                // The id is kept on the object only when the insert reports a real row id.
                if (id != -1L) {
                    rideTrackPo.id = id
                }
                return id
            } else {
                // 已存在则更新
                writeSession.update(rideTrackPo)
                return rideTrackPo.id
            }
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
            EventTracker.logError(e)
        }
        // -1 is returned both for a failed insert and for any exception, so callers cannot tell
        // the two apart.
        return -1
    }


    /**
     * 校验有效性，上传轨迹记录
     */
    fun checkUploadRidingTrack(context: Context) {
        NiuLog.info(TAG, "checkUploadRidingTrack")
        // The record being ridden now is identified by trackId. Any stored row with the same
        // trackId is left alone.
        val curPo = RidingDataHandler.getInstance().getTrackPo
        val trackId = curPo.trackId
        val list = queryAllTracks(context)
        if (list.size > 0) {
            NiuLog.debug(TAG, "checkUploadRidingTrack, list.size=" + list.size)
            for (po in list) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(TAG, "checkUploadRidingTrack, rideTrackFilePo=" + JsonUtils2.toJsonString(po))
                }
                if (po.trackId == trackId) { // 如果是当前骑行的则跳过
                    NiuLog.warn(TAG, "checkUploadRidingTrack, 当前")
                    continue
                }
                // A row still marked riding is stopped first. Whether it then reaches the upload
                // branch below depends on the rideState that stop() leaves.
                if (po.rideState == 1) {
                    po.stop()
                    EventTracker.trackLinkRidingStop(
                        po.sn, 8,
                        po.duration, po.bat_soc_consumption2
                    )
                }
                // The flag picks the route. When it is true, the OSS certificate route is used.
                // When it is false, the uploadTrackFile route is used.
                if (po.rideState == 3) {
                    // 上传轨迹
                    if (useNewUploadFlow) {
                        uploadTrackFileData(context, po)
                    } else {
                        uploadTrackFileDataNew(context, po)
                    }
                } else {
                    // Any other state is not uploaded; its row and files are removed at once.
                    deleteTrackFiles(context, po)
                }
            }
        } else {
            NiuLog.debug(TAG, "checkUploadRidingTrack, list.size=0")
        }
    }

    /**
     * 上传OSS,轨迹文件
     */
    private fun uploadTrackFileData(context: Context, po: GoTrackPo) {
        val filePath = po.trackFilePath
        NiuLog.info(TAG, "uploadTrackFileData file, filePath: $filePath")
        if (filePath == null || filePath.isEmpty()
            || !File(filePath).exists()
        ) {
            // The rebuild in prepareAndUploadTrack cannot loop back here. With this flag set, it
            // uploads the JSON buffer directly instead of calling this method.
            NiuLog.warn(TAG, "uploadTrackFileData file， 文件不存在: $filePath")
            // 没有轨迹文件，则重新生成轨迹文件并上传
            prepareAndUploadTrack(context, po)
            return
        }

        // 申请OSS凭证以及上传文件
        ServiceApi.getTrackOssCertificate(po.sn, FileOssCertificateCallback(context, filePath, po))
    }

    /**
     * 新方式上传轨迹文件
     */
    private fun uploadTrackFileDataNew(context: Context, po: GoTrackPo) {
        val filePath = po.trackFilePath
        NiuLog.info(TAG, "uploadTrackFileDataNew file, filePath: $filePath")
        if (filePath == null || filePath.isEmpty()
            || !File(filePath).exists()
        ) {
            NiuLog.warn(TAG, "uploadTrackFileDataNew file， 文件不存在: $filePath")
            // 没有轨迹文件，则重新生成轨迹文件并上传
            prepareAndUploadTrack(context, po)
            return
        }
        // The response is handled by NewFileCertificateCallback, which reports the trackId parsed
        // from the returned JSON text.
        ImageMediaUtils.uploadTrackFile(
            po.sn, filePath,
            NewFileCertificateCallback(context, po)
        )
    }

    /**
     * 上传轨迹数据（Buffer）
     */
    private fun uploadTrackBufferData(context: Context, po: GoTrackPo, json: String) {
        NiuLog.info(TAG, "uploadTrackBufferData")
        // The JSON string is passed along in memory, so this route works even when writing the
        // track file failed.
        ServiceApi.getTrackOssCertificate(po.sn, BufferOssCertificateCallback(context, json, po))
    }

    /**
     * 上传轨迹ID到服务器
     */
    private fun uploadTrackIdToServer(context: Context, po: GoTrackPo, trackId: String) {
        // The record's own team ids are used when both are positive. Otherwise, for rides longer
        // than 1.0 mileage, the shared pair is taken instead. Example: teamId 0, mileage 2.5 and
        // shared ids [7, 9] give teamIdsValid=true and fromRecord=true, and the upload is made
        // with 7 and 9.
        var teamId = po.teamId
        var mitaLinId = po.mitaLinId
        var teamIdsValid: Boolean
        var fromRecord = false
        teamIdsValid = teamId > 0 && mitaLinId > 0
        if (!teamIdsValid && po.mileage > 1.0f) {
            val ids = AppDataShare.getInstance().teamIds
            // The shared teamIds value is read by index 0 and 1 here, so it must hold at least two
            // entries.
            NiuLog.info(TAG, "uploadTrackIdToServer " + ids[0] + "==>" + ids[1] + "==>" + po.mileage)
            // 兜底收集
            teamId = ids[0]
            mitaLinId = ids[1]
            teamIdsValid = teamId > 0 && mitaLinId > 0
            fromRecord = true
        }
        NiuLog.info(TAG, "uploadTrackIdToServer $teamIdsValid,$fromRecord")
        val uploadTrackIdCallback = TrackIdUploadCallback(
            context, po, teamIdsValid, fromRecord
        )
        // Without a valid pair, the plain uploadTrack call is made. With a valid pair, the
        // team-aware uploadGoTrack call is made.
        if (!teamIdsValid) {
            ServiceApi.uploadTrack(
                po.sn,
                trackId,
                TimeZone.getDefault().id,
                uploadTrackIdCallback
            )
        } else {
            // The shared pair is reset before the request starts, so it is used by one upload
            // only, even if that upload then fails.
            AppDataShare.getInstance().setTeamIds(0, 0)
            ServiceApi.uploadGoTrack(
                po.sn, trackId,
                TimeZone.getDefault().id, teamId, mitaLinId, uploadTrackIdCallback
            )
        }
    }

    /**
     * 删除轨迹文件
     */
    fun deleteTrackFiles(context: Context, rideTrackPo: GoTrackPo) {
        // Only a record that has been persisted has a row to delete. The files are removed either
        // way.
        if (rideTrackPo.id != null) {
            DbManager.getWritableSession(context).goTrackPoDao.delete(rideTrackPo)
        }
        var filePath: String?
        var file: File
        filePath = rideTrackPo.trackFilePath
        if (filePath != null && filePath.isNotEmpty()) {
            file = File(filePath)
            if (file.exists()) {
                // The file is removed right away.
                file.delete()
            }
        }
        // The point file goes too, so nothing is left to rebuild the track from.
        filePath = rideTrackPo.pointFilePath
        if (filePath != null && filePath.isNotEmpty()) {
            file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * 轨迹文件生成，轨迹数据转换为文本数据，轨迹点，写入轨迹点文件
     *
     * @param pointFilePath 轨迹文件
     * @param pointList 轨迹点
     */
    fun saveTrackPoints(pointFilePath: String, pointList: List<GoPoint>) {
        var writer: BufferedWriter? = null
        try {
            // The file is opened in append mode, so repeated calls add lines after the existing
            // ones. The flag decides which text form each point is written in.
            writer = BufferedWriter(FileWriter(pointFilePath, true))
            for (trackPoint in pointList) {
                if (useNewUploadFlow) {
                    writer.write(trackPoint.toSaveString()) //旧上传轨迹需求
                } else {
                    writer.write(trackPoint.toString()) //新上传轨迹需求
                }
                writer.newLine()
            }
            writer.flush()
        } catch (e: Exception) {
            NiuLog.warn(TAG, "saveTrackPoint fail: $e")
        } finally {
            try {
                writer?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 轨迹文件生成，轨迹数据转换为文本数据，轨迹点，写入轨迹点文件
     *
     * @param pointFilePath 轨迹文件
     * @param point 轨迹点
     */
    fun saveTrackPoint(pointFilePath: String, point: GoPoint) {
        var writer: BufferedWriter? = null
        try {
            // The file is opened, appended to and closed for every single point. Errors are only
            // logged, so a failed write loses just that point.
            writer = BufferedWriter(FileWriter(pointFilePath, true))
            if (useNewUploadFlow) {
                writer.write(point.toSaveString()) //旧上传轨迹需求
            } else {
                writer.write(point.toString()) //新上传轨迹需求
            }
            writer.newLine()
            writer.flush()
        } catch (e: Exception) {
            NiuLog.warn(TAG, "saveTrackPoint fail: $e")
        } finally {
            try {
                writer?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 轨迹文件生成，轨迹数据转换为文本数据，轨迹段，写入轨迹点文件
     *
     * @param pointFilePath 轨迹文件
     * @param segment   轨迹段
     */
    fun saveTrackSegment(pointFilePath: String, segment: GoSegment) {
        var writer: BufferedWriter? = null
        try {
            // Segments go into the same file as the points. readTrackFile tells them apart by the
            // SEG prefix.
            writer = BufferedWriter(FileWriter(pointFilePath, true))
            writer.write(segment.toString())
            writer.newLine()
            writer.flush()
        } catch (e: Exception) {
            NiuLog.warn(TAG, "saveTrackSegmentToFile fail: $e")
        } finally {
            try {
                writer?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 准备轨迹数据: 读取轨迹点, 写入轨迹文件, 必要时入库, 然后上传
     * 耗时操作, 需要读写文件
     */
    fun prepareAndUploadTrack(context: Context, rideTrackPo: GoTrackPo): GoTrackJson {
        NiuLog.debug(
            TAG,
            "prepareAndUploadTrack: " + rideTrackPo.sn + " , " + rideTrackPo.rideState
        )
        val uploadPoint = GoTrackJson.create(rideTrackPo)
        // 获取轨迹点和轨迹段
        val pointList = LinkedList<GoPoint>()
        val segmentsList = LinkedList<GoSegment>()
        // 读取轨迹点文件
        val curPointFile = rideTrackPo.pointFilePath
        // Points and segments come back in file order. A missing or unreadable file gives empty
        // lists rather than an error.
        readTrackFile(curPointFile, pointList, segmentsList)
        if (pointList.size > 0) {
            // 首个点没有坐标时，在前10个点中查找第一个有效坐标，用它重置之前的点
            val point0 = pointList[0]
            // Only lat or lng equal to 0.0 counts as missing. Example: points 0 to 2 have lng 0
            // and point 3 has real coordinates, so points 0 through 3 all get point 3's lat and
            // lng.
            if (point0.lat == 0.0 || point0.lng == 0.0) {
                var latLngIndex = -1
                val firstPointLat: Double
                val firstPointLng: Double
                val size = Math.min(pointList.size, 10)
                // The search starts at index 1 and checks lng only, up to index 9. If the first
                // valid point is at index 10 or later, nothing is changed.
                for (i in 1 until size) {
                    if (pointList[i].lng != 0.0) {
                        latLngIndex = i
                        break
                    }
                }
                NiuLog.debug(TAG, "prepareAndUploadTrack, latLng index=$latLngIndex")
                if (latLngIndex != -1) {
                    firstPointLat = pointList[latLngIndex].lat
                    firstPointLng = pointList[latLngIndex].lng
                    // 重置0 -> index的数据
                    for (i in 0..latLngIndex) {
                        pointList[i].lat = firstPointLat
                        pointList[i].lng = firstPointLng
                    }
                }
            }
        }
        uploadPoint.setPoints(pointList)
        uploadPoint.segments = segmentsList
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(
                TAG,
                "prepareAndUploadTrack: pointList.size=" + pointList.size + " segmentsList.size=" + segmentsList.size
            )
        }
        var trackFile = rideTrackPo.trackFilePath
        NiuLog.debug(TAG, "prepareAndUploadTrack: $trackFile")
        // 结束轨迹
        rideTrackPo.stop()
        // The record is stopped before the track path is resolved. A path made here is new, so the
        // row is saved further down.
        var isTrackFileCreated = false
        if (trackFile == null || trackFile.length == 0) {
            // 轨迹文件路径为空时生成新的路径
            trackFile = rideTrackPo.safetyGetTrackFilePath()
            isTrackFileCreated = true
        }

        // ###### 数据生成,写入json文件 并 轨迹文件入库
        val trackJson = JsonUtils2.toJsonString(uploadPoint)
        // The JSON is built from uploadPoint, which already holds the corrected points and the
        // segments.
        NiuLog.error(TAG, "prepareAndUploadTrack: length= " + trackJson.length)
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(TAG, "prepareAndUploadTrack: $trackJson")
        }
        // The write is attempted twice at most. Even if both attempts fail, the code still goes on
        // to the upload below.
        try {
            NiuLog.info(
                TAG, "prepareAndUploadTrack success!"
                        + FileUtils.writeStringToFile(trackFile, trackJson).length
            )
        } catch (e: Exception) {
            NiuLog.warn(TAG, "prepareAndUploadTrack fail: $e")
            try {
                NiuLog.info(
                    TAG, "Retry prepareAndUploadTrack success!"
                            + FileUtils.writeStringToFile(trackFile, trackJson).length
                )
            } catch (e2: Exception) {
                NiuLog.warn(TAG, "Retry prepareAndUploadTrack fail: $e2")
            }
        }
        // 轨迹文件路径是新生成的，需要入库
        if (isTrackFileCreated) {
            // A record with a new path is inserted or updated so that the path is stored.
            // saveTrackPo decides which by whether the id is null.
            saveTrackPo(context, rideTrackPo)
        }
        // With the flag set, the in-memory JSON is uploaded. Otherwise the upload happens only
        // when the file at the record's stored path exists; if it doesn't, nothing is uploaded and
        // the record stays.
        if (useNewUploadFlow) { //旧接口上传轨迹
            uploadTrackBufferData(context, rideTrackPo, trackJson)
        } else if (File(rideTrackPo.trackFilePath ?: "").exists()) { //新接口上传轨迹
            uploadTrackFileDataNew(context, rideTrackPo)
        }
        // The built track object is returned even when no upload was started.
        return uploadPoint
    }

}
