/*
 * Wraps the HTProtect SDK for three jobs: fetching a behavior risk token, encrypting and signing
 * request data, and decrypting and un-gzipping server data. SDK start-up goes through one shared
 * SdkInitTask held in initTask, with success recorded in sdkInited. The task retries up to three
 * attempts, arms a 700 ms timeout per attempt, and notifies every caller waiting on it. isSdkReady
 * reads that state and drops the task once it has finished. Token requests run off the main thread
 * and deliver their result through a main-looper Handler. The encrypt, sign and decrypt paths only
 * trigger start-up and never wait for it.
 */
package com.vallaren.cloud.common.verification

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.netease.htprotect.HTProtect
import com.netease.htprotect.callback.HTPCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.ThreadUtils
import config.AppEnvironment
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.lang.ref.SoftReference
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.zip.GZIPInputStream

/**
 *  HTProtect 行为验证。包括：风险token；数据加密、签名、解密
 */
object HtProtectVerifier {

    /**
     * Log tag shared by this object and its nested classes.
     */
    private val TAG = HtProtectVerifier::class.java.simpleName

    /** 获取风控token 超时时间 */
    private const val timeoutMillis = 3000

    /** 风控初始化 是否已完成 */
    private var sdkInited = false

    /** 风控 初始化任务 */
    private var initTask: SdkInitTask? = null

    /**
     * Soft reference, so the Handler may be collected; getMainHandler builds a new one on the main
     * looper when it has been cleared.
     */
    private var mainHandler: SoftReference<Handler>? = null

    /**
     * gzip压缩后的Base64转为Sring，即解压缩
     */
    private fun gunzipBase64(bytes: ByteArray): String {
        // Decodes the Base64 bytes, gunzips them and reads the result as UTF-8; any exception
        // yields "" because unZip is assigned only after the whole stream has been read.
        NiuLog.verbose(TAG, "decompressData")
        var unZip = ""
        var `is`: GZIPInputStream? = null
        var byteIs: ByteArrayInputStream? = null
        var fis: ByteArrayOutputStream? = null
        try {
            var decoded = Base64.getDecoder().decode(bytes)
            byteIs = ByteArrayInputStream(decoded)
            `is` = GZIPInputStream(byteIs)
            fis = ByteArrayOutputStream()
            // The buffer is a hundredth of the decoded size but at least 1024 bytes; for example,
            // 200000 decoded bytes give a 2000-byte buffer and 50000 give 1024.
            val buffer = ByteArray((decoded.size / 100).coerceAtLeast(1024))
            while (true) {
                var len = -1
                try {
                    // An EOFException leaves len at -1, so a truncated stream ends the loop
                    // instead of failing the whole decode.
                    len = `is`.read(buffer)
                } catch (e: EOFException) {
                }
                if (len == -1) {
                    break
                }
                fis.write(buffer, 0, len)
            }
            unZip = fis.toString("UTF-8")

        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        } finally {
            try {
                `is`?.close()
                byteIs?.close()
                fis?.close()
            } catch (e: IOException) {
                NiuLog.printStackTrace(e)
            }
        }
        return unZip
    }

    /**
     *  获取行为风控 token
     */
    fun getBehaviorRiskToken(callBack: ValueCallback2<String>) {
        // In this mode the caller gets an empty token at once, synchronously, and the SDK is never
        // touched.
        if (AppEnvironment.IS_DOMESTIC) {
            callBack.accept("")
            return
        }
        // Besides reporting readiness, this call releases an init task that has already finished.
        if (isSdkReady()) {
            requestToken { token ->
                deliverToken(callBack, token)
            }
        } else {
            NiuLog.warn(TAG, "getBehaviorRiskToken, sdk not inited")
            // Starts or joins SDK start-up; the token is requested only after it succeeds.
            initSdk(BehaviorTokenCallback(callBack))
        }
    }

    /**
     * Bridges the Boolean init result to a token request, so the caller's String callback fires
     * exactly once on either outcome.
     */
    private class BehaviorTokenCallback(private val callback: ValueCallback2<String>) :
        ValueCallback2<Boolean> {
        override fun accept(t: Boolean) {
            onSdkInit(t)
        }

        fun onSdkInit(initSuccess: Boolean) {
            NiuLog.debug(TAG, "getBehaviorRiskToken initSuccess $initSuccess")
            if (initSuccess) {
                requestToken { token ->
                    deliverRiskToken(callback, token)
                }
            } else {
                // Failed start-up gives an empty token, with no SDK token call.
                callback.accept("")
            }
        }

        private fun deliverRiskToken(callback: ValueCallback2<String>, token: String) {
            callback.accept(token)
        }
    }

    private fun deliverToken(callback: ValueCallback2<String>, token: String) {
        callback.accept(token)
    }

    /**
     * 初始化HTP(网易高防)sdk
     */
    fun init() {
        NiuLog.debug(TAG, "call init")
        // Nothing starts until the licence has been agreed.
        if (!AppSettingsStore.isLicenceAgreed()) {
            return
        }
        initSdk()
    }

    /** 初始化风控sdk */
    private fun initSdk(callback: ValueCallback2<Boolean>? = null) {
        NiuLog.debug(TAG, "doInitSdk")
        // Once start-up has succeeded, later callers are answered true at once.
        if (sdkInited) {
            callback?.accept(true)
        } else {
            if (initTask != null) {
                // A task that succeeded but was not yet released by isSdkReady still counts as
                // done, and sdkInited is set here.
                if (initTask!!.isInitSucceeded()) {
                    sdkInited = true
                    callback?.accept(true)
                    return
                } else if (initTask!!.isExecuting()) {
                    NiuLog.debug(TAG, "doInitSdk, init task executing")
                    if (callback != null) {
                        // This is added to any earlier waiting callback. Every waiting caller is
                        // notified when the running task ends.
                        initTask!!.setCallback(callback)
                    }
                    return
                }
                // The old task failed, so its callbacks are dropped before a fresh task replaces
                // it.
                initTask!!.clearCallback()
            }
            initTask = SdkInitTask(getMainHandler())
            initTask!!.setCallback(callback)
            initTask!!.start()
        }
    }

    /**
     * Runs HTProtect.init with up to three attempts and tracks progress in initState; exeTimes
     * counts the attempts of the current start.
     */
    private class SdkInitTask(private val handler: Handler) {

        /** 执行次数*/
        private var exeTimes = 0

        /** 初始化状态 0-未开始 1-执行中 2-完成 3-失败*/
        private var initState = 0

        /**
         * The InitCallback of the current attempt; onReceive compares against it by identity to
         * ignore stale results.
         */
        private var callback: HTPCallback? = null
        /**
         * The callers waiting for the final result, chained by setCallback.
         */
        private var initCallback: ValueCallback2<Boolean>? = null
        /**
         * Posted 700 ms after each attempt, it feeds code 0 into the current attempt's callback,
         * so a timeout counts as a failed attempt.
         */
        private val timeoutRunnable = Runnable {
            callback?.onReceive(0, "call HTProtect.init callback timeout")
        }

        fun isFinished(): Boolean {
            return initState == 2 || initState == 3
        }

        fun isExecuting(): Boolean {
            return initState == 1
        }

        fun isInitSucceeded(): Boolean {
            return initState == 2
        }

        fun clearCallback() {
            initCallback = null
            callback = null
        }

        fun setCallback(callback: ValueCallback2<Boolean>?) {
            val previous = initCallback
            // Chains rather than replaces: after setting A and then B, a result calls A then B. A
            // null argument leaves the chain null.
            initCallback = if (previous == null || callback == null) callback else object : ValueCallback2<Boolean> {
                override fun accept(t: Boolean) {
                    previous.accept(t)
                    callback.accept(t)
                }
            }
        }

        fun start() {
            // Marks the task as executing before the first attempt, so a concurrent initSdk joins
            // it instead of starting another.
            initState = 1
            exeTimes = 0
            doExecute()
        }

        class InitCallback(private val startTimeMillis: Long, private val task: SdkInitTask) :
            HTPCallback {
            override fun onReceive(code: Int, msg: String?) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(
                        TAG,
                        "InitSdkTask.doExe init sdk callback. exeTime=${System.currentTimeMillis() - startTimeMillis}" +
                                "  code=$code msg=$msg"
                    )
                }
                // A result from an earlier attempt, or one after the final result, is ignored.
                if (task.callback !== this || task.isFinished()) return
                // The timeout for this attempt is cancelled, since a result has arrived.
                task.handler.removeCallbacks(task.timeoutRunnable)
                if (code == 200) {
                    task.notifyResult(true, "")
                } else {
                    // exeTimes is raised before each attempt, so failures on attempts 1 and 2
                    // retry; a failure on attempt 3 ends with false and the SDK message.
                    if (task.exeTimes < 3) {
                        task.doExecute()
                    } else {
                        task.notifyResult(false, msg ?: "")
                    }
                }
            }
        }

        private fun doExecute() {
            exeTimes++
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(TAG, "InitSdkTask.doExe mExeTimes=$exeTimes")
            }
            // Each attempt gets its own InitCallback, so a late result from an earlier attempt can
            // be told apart. The logged exeTime counts from the start of the current attempt.
            val startTime = System.currentTimeMillis()
            var mmCallback = InitCallback(startTime, this)
            this.callback = mmCallback
            handler.postDelayed(timeoutRunnable, 700)
            HTProtect.init(
                ActivityStack.instance.application,
                "YOUR_HTP_APP_ID",
                mmCallback,
                null
            )
        }

        private fun notifyResult(isSuccess: Boolean, failMsg: String?) {
            // Writes the outer sdkInited flag and the task state before notifying, so waiting
            // callers see the task as finished.
            sdkInited = isSuccess
            initState = if (isSuccess) 2 else 3
            initCallback?.accept(isSuccess)
            // Reports the outcome with the number of attempts used.
            EventTracker.trackHtProtectInit(
                isSuccess,
                exeTimes.toString(),
                failMsg
            )
        }
    }

    /** sdk是否已初始化；初始化任务已结束时释放该任务 */
    fun isSdkReady(): Boolean {
        // Not ready while start-up has not succeeded and no task exists or one is still running;
        // such a running task is kept.
        if (!sdkInited && (initTask == null || !initTask!!.isFinished())) {
            return sdkInited
        }
        if (initTask != null) {
            initTask!!.clearCallback()
        }
        // Reached when sdkInited is true or the task finished; for example, a task that failed is
        // released here and false returned, so the next initSdk starts a new one.
        initTask = null
        return sdkInited
    }

    private fun getMainHandler(): Handler {
        // Reuses the Handler while the soft reference still holds it.
        var handler = mainHandler?.get()
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
            mainHandler = SoftReference(handler)
        }
        return handler
    }

    /** 向网易网头发送获取token的请求 */
    private fun requestToken(function: (String) -> Unit) {
        var token = ""
        // The blocking getToken call, bounded by timeoutMillis, runs off the caller's thread.
        ThreadUtils.executeAsync {
            val htpResult = HTProtect.getToken(timeoutMillis, "YOUR_HTP_BUSINESS_ID")
            if (htpResult != null && htpResult.code == 200) {
                // Any non-200 or null result leaves the token as "".
                token = htpResult.token
            } else {
                NiuLog.warn(TAG, "getHTPRiskToken fail ${htpResult?.code}, ${htpResult?.codeStr}")
            }
            // The result always reaches the callback on the main thread, whether the token came
            // back or not.
            getMainHandler().post {
                function.invoke(token)
            }
        }
    }

    /**
     * 加密字符串
     */
    private fun encryptData(str: String?): String {
        if (TextUtils.isEmpty(str)) {
            return ""
        }
        if (!isSdkReady()) {
            NiuLog.warn(TAG, "encryptionData, sdk not inited")
            // Start-up is only triggered here; encryption is attempted at once and does not wait
            // for it.
            initSdk() // 加密接口先触发初始化
        }
        try {
            var dstBuff: ByteArray = str!!.toByteArray(StandardCharsets.UTF_8)
            val bizId = 32 //业务ID，必填
            val serviceId = 0 //服务ID
            val end16 = false
            val htpResult = HTProtect.safeCommToServerV30(bizId, serviceId, dstBuff, end16)
            // Only ret 0 counts as success; any other code, a null result or an exception gives
            // "".
            if (htpResult.ret == 0) {
                return htpResult.encResult ?: ""
            } else {
                NiuLog.warn(TAG, "dataEncryption fail ${htpResult.ret}")
            }
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }
        return ""
    }

    private fun buildEncryptedParams(originalData: String): Map<String, String> {
        if (TextUtils.isEmpty(originalData)) {
            return emptyMap()
        }
        // The encrypted text, not the original, is what gets signed.
        val encData = encryptData(originalData)
        val sign = signData(encData)
        // One empty part gives an empty map, so callers never get client_data without sign.
        return if (TextUtils.isEmpty(encData) || TextUtils.isEmpty(sign)) {
            emptyMap()
        } else {
            mapOf("client_data" to encData, "sign" to sign)
        }
    }

    /**
     * 对数据进行签名
     */
    private fun signData(encData: String): String {
        if (TextUtils.isEmpty(encData)) {
            return ""
        }
        if (!isSdkReady()) {
            NiuLog.warn(TAG, "signData, sdk not inited")
            initSdk() // 加密接口先触发初始化
        }
        try {
            // Signs the UTF-8 bytes of the encrypted string.
            return HTProtect.htpSign(
                32,  //appId
                0,  //serviceId
                encData.toByteArray(StandardCharsets.UTF_8)
            ).let { htpResult ->
                if (htpResult.ret == 0) {
                    htpResult.signResult ?: ""
                } else {
                    NiuLog.warn(TAG, "signData fail ${htpResult.ret}")
                    encData
                }
            }

        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
            return encData
        }
    }

    /**
     * 解密字符串
     */
    fun decryptData(decData: String): String {
        NiuLog.verbose(TAG, "decryptionData")
        // The raw input is logged only when a log printer is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(TAG, "decData $decData")
        }
        if (TextUtils.isEmpty(decData)) {
            return ""
        }
        if (!isSdkReady()) {
            NiuLog.warn(TAG, "decryptionData, sdk not inited")
            // Start-up is only triggered here, and decryption proceeds without waiting.
            initSdk() // 解密接口先触发初始化
        }
        var dstBuff: ByteArray? = null
        try {
            val bizId = 0 //业务ID，必填
            val serviceId = 0 //服务ID
            // The decrypted bytes are expected to hold Base64 text of gzip data, which
            // gunzipBase64 unpacks.
            var htpResult = HTProtect.safeCommFromServer(bizId, serviceId, decData)
            //判断解密结果
            if (htpResult.ret == 0) {
                dstBuff = htpResult.decResult
            } else {
                NiuLog.warn(TAG, "decryptionData fail ${htpResult.ret}" )
            }
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }
        // Failed or empty decryption gives "" without trying to decompress.
        return if (dstBuff == null || dstBuff.isEmpty()) "" else gunzipBase64(dstBuff)
    }


    /**
     * 加密带参数Get请求的url
     * @param url 需要加密的url
     * @return 加密后的url
     */
    fun encryptGetUrl(url: String): String {
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(TAG, "encryptedGetUrl $url")
        }
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        val uri = Uri.parse(url)
        val params = HashMap<String, String?>()
        val names = uri.queryParameterNames
        for (name in names) {
            // For a repeated name, Uri.getQueryParameter gives only the first value, so later
            // values are dropped.
            params[name] = uri.getQueryParameter(name) ?: ""
        }
        val json = JsonUtils2.toJsonObject(params)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "encryptedGetUrl param $json")
        }
        if (json == null) {
            return ""
        }
        val map = buildEncryptedParams(json.toString())
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "encryptedGetUrl encParams $map")
        }
        // The query is cleared and NiuHttpClient.buildUrl builds the URL from this base and the
        // client_data and sign map.
        val baseUrl = uri.buildUpon().clearQuery().toString()
        return NiuHttpClient.buildUrl(baseUrl, map).toString()
    }

    /**
     * 加密Post请求的参数
     * @param postParam 需要加密的Post参数，标准的json格式
     * @return 加密后的Post参数，标准的json格式
     */
    fun encryptPostBody(postParam: String): String {
        NiuLog.verbose(TAG, "encryptedPostParameter")
        if (TextUtils.isEmpty(postParam)) {
            return ""
        }
        // The body is encrypted as one string; the JSON returned holds only client_data and sign.
        val map = buildEncryptedParams(postParam)
        val json = JsonUtils2.toJsonObject(map)
        if (json == null) {
            return ""
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(TAG, "encryptedPostParameter encParams $map")
        }
        return json.toString()
    }
}
