/*
 * Checks whether the phone is joined to the driving recorder's Wi-Fi, sends recorder commands over
 * HTTP, and mirrors recorded video files with FFmpegKit. checkValidDevice compares the current
 * SSID with cached target names, restoring them from AppDataShare through restoreTargetWifi when
 * both are empty, and in the domestic build falls back to the P2P group owner address, which
 * ConnectionCheckCallback tests with isValidDvrHost; ensureDvrConnected turns that answer into
 * connectStatus. Commands become query URLs against DvrUrls.buildDvrHttpUrl and go through
 * NiuHttpClient, with suspendCancellableCoroutine turning the HTTP callbacks into suspend results;
 * failures resume with fail-status beans rather than throwing. All state lives in shared object
 * fields, and isOnBus picks which recorder address every URL uses.
 */
package com.vallaren.cloud.modules.recorder.util

import android.content.Context
import android.text.TextUtils
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.Log
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Statistics
import com.vallaren.cloud.R
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.carwifi.helper.WifiConnectHelper
import com.vallaren.cloud.carwifi.ip.IpInfoManager
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.exception.NiuException
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.NetworkUtils
import app.common.RuntimeHelper
import config.AppEnvironment
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * WIFI直连 功能管理类
 */
object DvrWifiManager {

    private val TAG: String = DvrWifiManager::class.java.simpleName

    const val STATE_1: Int = 1

    const val STATE_2: Int = 2

    const val STATE_3: Int = 3


    const val STATE_1_ALT: Int = 1

    const val STATE_2_ALT: Int = 2

    /**
     * Written only by setP2pEnabled and read only by isP2pReady, where it counts only together
     * with AppEnvironment.IS_DOMESTIC.
     */
    private var p2pEnabled: Boolean = false

    /** 是否为车载WIFI模块 */
    var isOnBus: Boolean = false

    var mirrorActive: Boolean = false

    /** P2P wifi的ssid */
    var targetDirectName: String = ""

    /** 车载wifi的ssid */
    var targetWifiName: String = ""

    /** 连接状态，1 为连接成功，2 为未连接 */
    var connectStatus: Int = 2

    /** 状态 */
    private var mirrorIndex: Int = 0

    const val STATE_0: Int = 0

    const val STATE_4: Int = 4

    const val STATE_5: Int = 5


    const val DEFAULT_FLAG: Int = 1

    //-------------------------------DvrMirror begin -------------------------------//
    /**
     * 视频镜像结果回调
     * */
    private fun onMirrorFinished(session: FFmpegSession, callback: (Boolean) -> Unit) {
        // Success is decided solely by ReturnCode.isSuccess on the finished session, and the
        // caller's callback gets true or false once per session.
        val returnCode = session.getReturnCode()
        if (ReturnCode.isSuccess(returnCode)) {
            NiuLog.debug(TAG, "video file mirror success")
            callback.invoke(true)
        } else {
            NiuLog.debug(TAG, "video file mirror fail")
            callback.invoke(false)
        }
    }

    private fun onMirrorLog(log: Log) {
        // The message string is built only inside the isPrinterSet check, so nothing is formatted
        // when no log printer is installed.
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(TAG, "FFmpeg video mirror Log: ${log.getMessage()}")
        }
    }

    private fun onMirrorStatistics(statistics: Statistics) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(TAG, "Progress: ${statistics.getTime()}ms")
        }
    }

    //-------------------------------DvrMirror end -------------------------------//

    /**
     * 判断host是否为DVR的地址
     * **/
    fun isValidDvrHost(host: String): Boolean {
        NiuLog.verbose(TAG, "isValidP2PWifiDevice")
        // This early return is needed because every string contains the empty string, so an empty
        // host would otherwise match any recorder URL.
        if (host.isEmpty()) {
            return false
        }
        // On the bus module, a host is rejected outright while CarWifiManager reports a
        // connection.
        if (isOnBus && CarWifiManager.instance.isConnected) {
            return false
        }
        val dvrHost = DvrUrls.buildDvrHttpUrl(ActivityStack.application, isOnBus)
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "cur host is $host, dvr host is $dvrHost")
        }
        return dvrHost.contains(host)
    }

    fun setP2pEnabled(enabled: Boolean) {
        p2pEnabled = enabled
    }

    /**
     * @description 设置目标wifi名称
     * @param ssid wifi名称
     */
    fun setTargetNames(ssid: String) {
        // Both names get the same SSID, so checkValidDevice sees a non-empty P2P name whenever a
        // Wi-Fi name was set.
        targetWifiName = ssid
        targetDirectName = ssid
    }

    /**
     * 判断是否连接了行车记录仪
     */
    fun checkValidDevice(context: Context, callback: (Boolean) -> Unit) {
        NiuLog.verbose(TAG, "isValidDevice, mTargetWifiName=$targetWifiName")
        // The cache is consulted only when both names are empty; if restoring finds no usable name
        // the answer is false without looking at the network.
        if (TextUtils.isEmpty(targetWifiName) && TextUtils.isEmpty(targetDirectName)) {
            if (!restoreTargetWifi()) {
                NiuLog.debug(TAG, "no target wifi name cache")
                callback.invoke(false)
                return
            }
        }

        if (NiuLog.isPrinterSet()) {
            val currentSsid = NetworkUtils.getCurrentSsid(context)
            NiuLog.info(TAG,
                "mTargetWifiName " + targetWifiName + ", mTargetDirectName " + targetDirectName + ", curwifiSsid " + currentSsid)
        }

        // Exact equality with targetWifiName is enough to report the recorder as connected,
        // skipping the P2P lookup.
        if (NetworkUtils.getCurrentSsid(context) == targetWifiName) {
            callback.invoke(true)
            return
        }

        // Outside the domestic build there is no P2P fallback, so a non-matching SSID means not
        // connected.
        if (AppEnvironment.IS_DOMESTIC) {
            // 国区P2P
            if (TextUtils.isEmpty(targetDirectName)) {
                callback.invoke(false)
            } else {
                // Asynchronous: the answer arrives later, when ConnectionCheckCallback receives
                // the group owner address.
                IpInfoManager.instance.getP2pGroupOwnerAddress(context, ConnectionCheckCallback(callback))
            }
        } else {
            callback.invoke(false)
        }
    }

    /**
     * 获取蓝牙连接信息中的WIFI名称和密码
     */
    fun getBleWifiInfo(): Pair<String, String>? {
        // Connect info is looked up by the current vehicle's serial number; without it the method
        // returns null instead of a pair.
        val mConnectInfo = CarBleController.getInstance().getConnectInfo(VehicleStore.getInstance().getSn())
        return if (mConnectInfo != null) {
            WifiConnectHelper.buildSsidPwdPair(mConnectInfo)
        } else {
            null
        }
    }

    /**
     * 循环切换状态，0 -> 1 -> 2 -> 3 -> 0
     * */
    fun cycleMirrorState(): Int {
        // mirrorIndex is private and changed only here, so it stays in 0..3; for example 2 becomes
        // 3 and 3 wraps to 0.
        if (mirrorIndex == 3) {
            mirrorIndex = 0
        } else {
            mirrorIndex += 1
        }
        return mirrorIndex
    }

    /** The dash cam's picture is being mirrored (state 1, "Screen mirroring on"). */
    fun isMirrorActive(): Boolean = mirrorIndex == 1

    fun getMirrorStatusText(context: Context): String {
        // States 0 and 1 have their own texts, while 2 and 3 both fall through to the else text.
        return when (mirrorIndex) {
            0 -> {
                context.getString(R.string.Text_1654_L)
            }

            1 -> {
                context.getString(R.string.Text_1655_L)
            }

            else -> {
                context.getString(R.string.Text_1653_L)
            }
        }
    }

    /**
     * mirror video file.
     *
     * @param inputFilePath  video file path.
     * @param outputFilePath output valid video file path.
     */
    fun mirrorVideoFile(inputFilePath: String, outputFilePath: String, callback: (Boolean) -> Unit) {
        NiuLog.verbose(TAG, "videoFileMirror")
        // Returns at once; the input is flipped horizontally with hflip, the audio stream is
        // copied unchanged, and only the completion handler reports back to the caller while log
        // and statistics handlers just log.
        FFmpegKit.executeAsync("-i \"$inputFilePath\" -vf hflip -c:a copy \"$outputFilePath\"", { session ->
            onMirrorFinished(session, callback)
        }, { log ->
            onMirrorLog(log)
        }, { statistics ->
            onMirrorStatistics(statistics)
        })
    }

    /**
     * 版本号包含"."且末位小于19时返回true
     *
     * @param version 版本号
     */
    fun isVersionFormatValid(version: String): Boolean {
        // Splits on a literal dot; "118" gives one part and returns false, while "1.2.18" ends in
        // 18, below 19, and returns true, and "1.2.x" also returns true because its last part
        // fails to parse.
        val versionSplit = version.split("\\.".toRegex()).toTypedArray()
        if (versionSplit.size <= 1) {
            return false
        }
        return !isVersionNewEnough(version)
    }

    /**
     * 判断版本号末位是否不小于19
     *
     * @param version 版本号
     * @return true 为新版本，false为旧版本
     */
    fun isVersionNewEnough(version: String): Boolean {
        val versionSplit = version.split("\\.".toRegex()).toTypedArray()
        try {
            // The last dot-separated part is compared with DvrUrls.minVersion: "2.0.19" gives true
            // and "2.0.7" false; "", "1.2." or "1.2.x" leave a non-numeric last part, throw
            // NumberFormatException and end as false.
            val versionNum = versionSplit[versionSplit.size - 1].toInt()
            return versionNum >= DvrUrls.minVersion
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * WIFI P2P 是否可用
     */
    fun isP2pUsable(): Boolean {
        return isP2pReady()
    }


    /**
     * 国内环境且p2p开关已打开
     */
    fun isP2pReady(): Boolean {
        return AppEnvironment.IS_DOMESTIC && p2pEnabled
    }

    /**
     * 检查DVR是否已建立可用的WIFI连接
     * */
    fun ensureDvrConnected(context: Context, nextState: Int = 0, callback: () -> Unit) {
        // Without any network the status is set to 2 at once and the device check is skipped, yet
        // the callback still runs.
        if (!RuntimeHelper.getInstance().isNetworkAvailable()) {
            connectStatus = 2
            callback.invoke()
            return
        }

        checkValidDevice(context) { isConnectTarget ->
            applyConnectStatus(nextState, callback, isConnectTarget)
        }
    }

    private fun applyConnectStatus(
        next: Int,
        callback: () -> Unit,
        isConnectTarget: Boolean,
    ) {
        // Connected gives 1; not connected with the default nextState 0 gives 2; otherwise
        // nextState is stored as is, so nextState 3 while not connected leaves connectStatus at 3.
        connectStatus = when {
            isConnectTarget -> 1
            next == 0 -> 2
            else -> next
        }
        callback.invoke()
    }

    /**
     * P2P地址获取结果回调
     */
    private class ConnectionCheckCallback(private val callback: (Boolean) -> Unit) : ValueCallback2<String> {
        override fun accept(result: String) {
            // The received value is the P2P group owner address and is judged only by
            // isValidDvrHost.
            val isConnectDvr = isValidDvrHost(result)
            NiuLog.debug(TAG, "isConnectedTargetDvr: isConnectDvr=$isConnectDvr")
            callback.invoke(isConnectDvr)
        }
    }


    fun restoreTargetWifi(): Boolean {
        // Cached recorder info is keyed by the vehicle serial number and parsed from JSON into
        // DvrInfoBean.
        val dvrInfoBean = JsonUtils2.parseObjectOf(
            AppDataShare.getInstance().getDvrWifiInfo(VehicleStore.getInstance().getSn()),
            DvrInfoBean::class.java
        )
        if (dvrInfoBean != null) {
            // A bean whose wifiName is null or empty leaves the current target names untouched,
            // whereas a null parse result clears them.
            val isValidCache = !dvrInfoBean.wifiName.isNullOrEmpty()
            if (isValidCache) {
                setTargetNames(dvrInfoBean.wifiName ?: "")
                // Restoring isOnBus matters because it chooses which address resource DvrUrls
                // returns for later checks and commands.
                isOnBus = dvrInfoBean.isOnBus
                return true
            }
        } else {
            setTargetNames("")
        }
        return false
    }

    //----------------------- DvrMoreCommand begin -----------------------//

    /**
     * 执行一系列指令
     * */
    suspend fun executeCommandsSuspend(code: String, str: String): List<DrivingRecorderCommandResultBean?>? {
        // The response is expected to describe several commands, parsed by
        // DrivingRecorderCommandSaxHandler into a list.
        return sendCommandsListSuspend(DrivingRecorderCommandBean(code, "execute cmd arrays", str = str))
    }


    /**
     * 执行一个DVR指令
     * */
    suspend fun suspendSendCommand(bean: DrivingRecorderCommandBean): DrivingRecorderCommandResultBean {
        return suspendCancellableCoroutine { continuation: CancellableContinuation<DrivingRecorderCommandResultBean> ->
            val url = buildCommandUrl(bean)
            // An empty URL resolves to a localized fail bean without issuing any request.
            if (TextUtils.isEmpty(url)) {
                val resultBean = DrivingRecorderCommandResultBean.createFailStatus(bean.command,
                    ActivityStack.application.getString(
                        R.string.Text_3243_L))
                continuation.resume(resultBean)
            } else {
                // The continuation is resumed only from SingleCommandCallback, on either success
                // or error.
                NiuHttpClient.getInstance().get(url.toString(), SingleCommandCallback(bean, continuation))
            }
        }
    }

    /**
     * 发送指令及其回调
     * */
    private class SingleCommandCallback(
        private val bean: DrivingRecorderCommandBean,
        private val continuation: CancellableContinuation<DrivingRecorderCommandResultBean>,
    ) : HttpCallback<String>() {
        override fun onError(e: NiuException?, msg: String) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(TAG, "suspendSendCommand, onFailure " + bean.commandDesc + " " + e + " " + msg + ", ")
            }
            // With a log printer set the command code is appended, so msg "timeout" for command
            // "3014" becomes "timeout code=[3014]".
            val errorDesc = if (NiuLog.isPrinterSet()) "$msg code=[${bean.command}]" else msg
            val resultBean = DrivingRecorderCommandResultBean.createFailStatus(bean.command, errorDesc)
            continuation.resume(resultBean)
        }

        override fun onSuccess(response: String?) {
            // Null or empty bodies become an "empty response" failure; any other body is handed to
            // DrivingRecorderSaxHandler for the result bean.
            if (!response.isNullOrEmpty()) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(TAG, "suspendSendCommand, onSuccess " + bean.commandDesc)
                }
                continuation.resume(DrivingRecorderSaxHandler(response).getResultBean())
            } else {
                continuation.resume(DrivingRecorderCommandResultBean.createFailStatus(bean.command, "empty response"))
            }
        }
    }

    private suspend fun sendCommandsListSuspend(bean: DrivingRecorderCommandBean): List<DrivingRecorderCommandResultBean?>? {
        return suspendCancellableCoroutine { continuation: CancellableContinuation<List<DrivingRecorderCommandResultBean?>?> ->
            val url = buildCommandUrl(bean)
            // Same empty-URL handling as suspendSendCommand, but the failure is wrapped in a
            // one-element list to fit the list result.
            if (TextUtils.isEmpty(url)) {
                val resultBean = DrivingRecorderCommandResultBean.createFailStatus(bean.command,
                    ActivityStack.application.getString(
                        R.string.Text_3243_L))
                continuation.resume(arrayListOf(resultBean))
            } else {
                NiuHttpClient.getInstance().get(url.toString(), CommandListCallback(bean, continuation))
            }
        }
    }

    /**
     * 发送指令及其回调
     * */
    private class CommandListCallback(
        private val bean: DrivingRecorderCommandBean,
        private val continuation: CancellableContinuation<List<DrivingRecorderCommandResultBean?>?>,
    ) : HttpCallback<String>() {
        override fun onError(e: NiuException?, msg: String) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(TAG, "suspendSendCommand, onFailure " + bean.commandDesc + " " + e + " " + msg + ", ")
            }
            // Unlike SingleCommandCallback, the error message is passed on without the command
            // code suffix.
            continuation.resume(arrayListOf(DrivingRecorderCommandResultBean.createFailStatus(bean.command, msg)))

        }

        override fun onSuccess(response: String?) {
            // Only null is treated as empty here; an empty string still goes to
            // DrivingRecorderCommandSaxHandler.
            if (response != null) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(TAG, "suspendSendCommand, onSuccess " + bean.commandDesc)
                }
                continuation.resume(DrivingRecorderCommandSaxHandler(response).getCommandList())
            } else {
                continuation.resume(arrayListOf(DrivingRecorderCommandResultBean.createFailStatus(bean.command, "empty response")))
            }
        }

    }

    /**
     * 构建指令 URI
     * */
    private fun buildCommandUrl(bean: DrivingRecorderCommandBean): StringBuilder {
        // LinkedHashMap keeps insertion order, so the parameters come out as custom, cmd, then par
        // and str when present; command "3014" with par -1 and empty str yields just custom=1 and
        // cmd=3014.
        val map: MutableMap<String?, Any?> = LinkedHashMap()
        map["custom"] = "1"
        map["cmd"] = bean.command
        if (bean.par != -1) {
            map["par"] = bean.par
        }
        if (bean.str.isNotEmpty()) {
            map["str"] = bean.str
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "suspend send command:" + bean.commandDesc + " map:" + map)
        }
        // The base is the recorder's http URL for the current isOnBus value, so a stale isOnBus
        // sends commands to the other address.
        val commandUrl: StringBuilder =
            NiuHttpClient.buildUrl(DvrUrls.buildDvrHttpUrl(ActivityStack.application, isOnBus), map)
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "suspendSendCommand, " + bean.commandDesc + ": url " + commandUrl)
        }
        return commandUrl
    }

    //----------------------- DvrMoreCommand end -----------------------//
}
