/*
 * Loads the novice course for a device, fetches its first two tutorial videos, tells the screen
 * which path to play for each one, and reports novice checks to the server. loadCourses starts the
 * chain: on success it calls downloadVideo for items 0 and 1. Each call records either a local
 * file or the remote url in pathCache through cachePath. Once both indices are present,
 * pathsLiveData receives the map and radioLiveData selects the bottom radio button. When a
 * download finishes, its local path replaces the url and is republished through
 * pathsUpdateLiveData.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.NoviceCourseBean
import com.vallaren.cloud.utils.http.NiuHttpClient as DownloadClient
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.net.http.okhttp.callback.FileCallBack
import com.vallaren.utils.FileUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class M2sNoviceViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    /**
     * Set to true only when loadCourses fails with the one error code it checks, so the screen can
     * close.
     */
    val finishLiveData: SingleLiveEvent<Boolean> by lazy {
        SingleLiveEvent()
    }
    var pathsLiveData = SingleLiveEvent<Map<Int, String>?>()
    var radioLiveData = SingleLiveEvent<Int>()
    var pathsUpdateLiveData = SingleLiveEvent<Map<Int, String>>()

    /**
     * Keyed by video index. The same map object is handed out through both path LiveData fields,
     * so later writes also change what observers already received.
     */
    private val pathCache: ConcurrentHashMap<Int, String> by lazy {
        ConcurrentHashMap()
    }

    private fun cachePath(index: Int, path: String) {
        pathCache[index] = path
        // Publish once both videos have a path
        if (pathCache.size >= 2) {
            pathsLiveData.value = pathCache
            radioLiveData.value = R.id.novice_radio_bottom
        }
    }

    /**
     * Writes into pathCache, the map that cachePath published, and republishes it as an update.
     * pathsLiveData itself may be empty by then, as a back press or a sent check clears it.
     */
    private fun putPathInLiveMap(index: Int, path: String) {
        pathCache[index] = path
        pathsUpdateLiveData.setValue(pathCache)
    }

    /**
     * The file is named after the last url segment, e.g. ".../v/intro.mp4" gives "intro.mp4". Any
     * existing non-empty file with that name is used as-is, without downloading.
     */
    fun downloadVideo(url: String, index: Int) {
        val namePath = url.split("/")
        if (namePath.isEmpty()) {
            return
        }
        // For a url such as ".../v/intro.mp4", the last segment "intro.mp4" becomes the local file
        // name.
        val fileName = namePath[namePath.size - 1]
        val file = File(FileUtils.getFilePath(getApplication<Application>(), fileName))
        // A zero-length file counts as not downloaded, for example one left empty by createNewFile
        // in an earlier call, so it is fetched again.
        if (file.exists().not() || file.length() == 0L) {
            file.createNewFile()
        } else {
            cachePath(index, file.absolutePath)
            return
        }
        // Not cached yet: use the remote url until the download finishes
        cachePath(index, url)
        // FileCallBack writes to the directory and name of file, so the finished video lands where
        // the next call to downloadVideo looks for it.
        DownloadClient.getInstance().download(url, object : FileCallBack(file.parent, file.name) {

            override fun onResponse(file: File?, id: Int, time: Int) {
                // A null file publishes an empty path for this index.
                putPathInLiveMap(index, file?.absolutePath ?: "")
            }
        })
    }

    fun loadCourses(deviceId: String?) {
        showLoading()
        CarManager.getNoviceCourse((deviceId), object : ResponseCallback<NoviceCourseBean>() {
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                showMessage(msg)
                // Only this code ends the screen; any other error just shows its message.
                if (code == 1337) {
                    finishLiveData.value = true
                }
            }

            override fun onSuccess(result: ApiResult<NoviceCourseBean>) {
                dismissLoading()
                val data = result.data
                val items = data?.items
                if (items.isNullOrEmpty()) {
                    return
                }
                // Publishing needs two paths, so a course with fewer than two items downloads
                // nothing.
                if (items.size < 2) {
                    return
                }
                items.forEachIndexed { index, item ->
                    if (index <= 1) {
                        // Only items 0 and 1 are used; any later items are ignored.
                        downloadVideo(item.tutorialVideo, index)
                    }
                }
            }
        })
    }

    fun submitSensing(deviceId: String?, checkIndex: Short) {
        // Only check index 2 shows a blocking loading text and, on success, the extra PN_109
        // message.
        if (checkIndex == 2.toShort()) {
            showLoadingWithText(
                getApplication<Application>().getString(R.string.PN_108),
                false
            )
        }
        // The sensing type is always sent as "4" from here.
        CarManager.uploadNoviceCheck((deviceId), checkIndex, "4", object : ResponseCallback<String>() {
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                showMessage(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                dismissLoading()
                if (checkIndex == 2.toShort()) {
                    showErrorRes(R.string.PN_109)
                }
                // Fired on every successful check, whatever checkIndex was.
                pathsLiveData.call()
            }
        })
    }

}
