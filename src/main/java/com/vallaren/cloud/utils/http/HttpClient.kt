/*
 * Runs blocking GET and POST calls through NiuHttpClient's shared client, parses the answer with a
 * caller-supplied ResponseParser into an ApiResult, and exposes the data as cold Flows on
 * Dispatchers.IO. doGet and doPost follow the same order: scheme check, licence check via
 * ResponseParser.isAllowed, network check, headers from buildFileHeaders, execute, then status,
 * body decoding and result check. Every failure is thrown as a NiuException; buildError and
 * buildErrorFromException also report it to EventTracker unless the status is -2. getWithParam,
 * postSingleFlow and postMapFlow only assemble params or JSON before delegating.
 */
package com.vallaren.cloud.utils.http

import android.webkit.URLUtil
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.JsonParser
import com.vallaren.cloud.utils.http.exception.NiuException
import app.common.RuntimeHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers
import api.ApiResult
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.closeQuietly
import java.io.IOException
import java.net.ConnectException
import java.util.LinkedHashMap

object HttpClient {

    /**
     * The NiuException carries the HTTP status, not the API code; the code only reaches the
     * tracker. For example, an HTTP 200 answer whose result fails with code 1001 is tracked as
     * (url, 200, 1001, msg, raw) and thrown with status 200.
     */
    private fun buildError(url: String, statusCode: Int, code: Int, msg: String?, rawString: String?): NiuException {
        if (statusCode != -2) {
            EventTracker.trackWebApiFail(url, statusCode, code, msg, rawString)
        }
        return NiuException(statusCode, msg ?: "", null)
    }

    /**
     * The tracker receives code -1 and the exception's message, while NiuException.handle builds
     * the thrown error from the status, URL and cause.
     */
    private fun buildErrorFromException(
        url: String,
        statusCode: Int,
        e: Exception?,
        rawString: String?
    ): NiuException {
        if (statusCode != -2) {
            EventTracker.trackWebApiFail(url, statusCode, -1, e?.message, rawString)
        }
        return NiuException.handle(statusCode, url, e)
    }

    /**
     * Both doGet and doPost parse only the text that checkIfEncryptedResponse returns, never the
     * raw body.
     */
    private fun decodeResponse(s: String): String {
        return NiuHttpClient.getInstance().checkIfEncryptedResponse(s)
    }

    // === 核心 GET 实现 ===
    private fun <T> doGet(
        url: String,
        params: MutableMap<String, Any?>,
        resultBuilder: ResponseParser<T>
    ): ApiResult<T> {
        // The -3, -12 and -2 failures go straight to NiuException.handle, so none of them reach
        // EventTracker.
        if (!URLUtil.isNetworkUrl(url)) {
            throw NiuException.handle(-3, url, IllegalArgumentException("Expected URL scheme 'http' or 'https' but no colon was found"))
        }
        if (!ResponseParser.isAllowed(url)) {
            throw NiuException.handle(-12, url, IllegalArgumentException("Not agree licence"))
        }
        if (!RuntimeHelper.getInstance().checkNetwork(2000)) {
            throw NiuException.handle(-2, url, ConnectException("Network unavailable!"))
        }

        val headersBuilder = Headers.Builder()
        // buildFileHeaders returns a mutable map, and Content-Type is set only when it is absent;
        // null values become empty header values.
        val headerMap = NiuHttpClient.getInstance().buildFileHeaders()
        if (!headerMap.containsKey("Content-Type")) {
            headerMap["Content-Type"] = "application/json"
        }
        for (key in headerMap.keys) {
            headersBuilder.add(key, headerMap[key] ?: "")
        }

        // This writes into the caller's map, so two otherwise identical GETs produce different
        // URLs and the map keeps the "_" key afterwards.
        params["_"] = System.currentTimeMillis()

        val reqUrl = NiuHttpClient.buildUrl(url, params).toString()
        // Errors report reqUrl, the URL before checkIfEncryptedGetReq, rather than the URL
        // actually sent.
        val encryptUrl = NiuHttpClient.getInstance().checkIfEncryptedGetReq(reqUrl)
        val request = Request.Builder()
            .url(encryptUrl)
            .get()
            .headers(headersBuilder.build())
            .build()

        val call: okhttp3.Call = NiuHttpClient.getInstance().getHttpClient().newCall(request)
        // execute blocks the thread, which is why the Flow wrappers run on Dispatchers.IO.
        val response = call.execute()
        val status = response.code
        // A cancelled call is reported with status -4, whatever HTTP code came back.
        if (call.isCanceled()) {
            response.close()
            throw buildErrorFromException(reqUrl, -4, IOException("request cancel"), null)
        }
        // On a non-2xx status the body is never read, so no raw text is tracked.
        if (!response.isSuccessful) {
            response.close()
            throw buildErrorFromException(reqUrl, status, IOException("request failed"), null)
        }

        val body = response.body
        try {
            // The body string is read once; a null body is parsed as "".
            val rawString = decodeResponse(body?.string() ?: "")
            val apiResult = resultBuilder.buildResult(rawString, reqUrl)
            if (!apiResult.isSuccess()) {
                throw buildError(reqUrl, status, apiResult.getCode(), apiResult.getMessage(), rawString)
            }
            return apiResult
        } catch (e: NiuException) {
            throw e
        } catch (e: Exception) {
            throw buildErrorFromException(reqUrl, status, e, null)
        } finally {
            // Runs on every path, including a successful return.
            body?.closeQuietly()
        }
    }

    fun <T> getWithParam(url: String, key: String, value: Any, resultBuilder: ResponseParser<T>): Flow<T> {
        // A mutable map is required because doGet adds the "_" timestamp to it.
        val unpack = LinkedHashMap<String, Any?>().apply { put(key, value) }
        return getFlow(url, unpack, resultBuilder)
    }

    // === Flow封装（GET） ===
    fun <T> getFlow(
        url: String,
        params: MutableMap<String, Any?>,
        resultBuilder: ResponseParser<T>
    ): Flow<T> = flow<T> {
        val apiResult = doGet(url, params, resultBuilder)
        emit(apiResult.getData())
    }.flowOn(Dispatchers.IO)

    fun <T> postJsonFlow(url: String, json: String, resultBuilder: ResponseParser<T>): Flow<T> =
        flow<T> {
            val apiResult = doPost(url, json, resultBuilder)
            emit(apiResult.getData())
        }.flowOn(Dispatchers.IO)


    fun <T> postSingleFlow(url: String, key: String, value: Any, resultBuilder: ResponseParser<T>): Flow<T> =
        postJsonFlow(
            url,
            JsonParser.toJSONString(mapOf(key to value)),
            resultBuilder
        )

    fun <T> postMapFlow(url: String, map: Map<String, Any?>, resultBuilder: ResponseParser<T>): Flow<T> =
        postJsonFlow(url, JsonParser.toJSONString(map), resultBuilder)

    /**
     * Unlike doGet, the body is encrypted before the network check, and the URL is sent as given
     * with no "_" parameter.
     */
    @Throws(NiuException::class)
    fun <T> doPost(url: String, json: String, resultBuilder: ResponseParser<T>): ApiResult<T> {
        if (!URLUtil.isNetworkUrl(url)) {
            throw NiuException.handle(-3, url, IllegalArgumentException("Expected URL scheme 'http' or 'https' but no colon was found"))
        }
        if (!ResponseParser.isAllowed(url)) {
            throw NiuException.handle(-12, url, IllegalArgumentException("Not agree licence"))
        }
        val encryptJson = NiuHttpClient.getInstance().encryptBody(url, json)

        if (!RuntimeHelper.getInstance().checkNetwork(2000)) {
            throw NiuException.handle(-2, url, ConnectException("Network unavailable!"))
        }

        val reportContent = encryptJson!!.toRequestBody("application/json".toMediaType())

        val headersBuilder = Headers.Builder()
        val headerMap = NiuHttpClient.getInstance().buildFileHeaders()
        if (!headerMap.containsKey("Content-Type")) {
            headerMap["Content-Type"] = "application/json"
        }
        for (key in headerMap.keys) {
            headersBuilder.add(key, headerMap[key] ?: "")
        }
        val request = Request.Builder()
            .url(url)
            .post(reportContent)
            .headers(headersBuilder.build())
            .build()

        val call: okhttp3.Call = NiuHttpClient.getInstance().getHttpClient().newCall(request)
        val response = call.execute()
        val status = response.code
        if (call.isCanceled()) {
            response.close()
            throw buildErrorFromException(url, -4, IOException("request cancel"), null)
        }
        if (!response.isSuccessful) {
            response.close()
            throw buildErrorFromException(url, status, IOException("request failed"), null)
        }
        val body = response.body
        try {
            var rawString = ""
            // The read gets its own try block, so a failing read becomes a tracked NiuException
            // with the HTTP status and skips parsing.
            try {
                rawString = body?.string() ?: ""
            } catch (e: Exception) {
                throw buildErrorFromException(url, status, e, null)
            }
            try {
                val decodeString = decodeResponse(rawString)
                val apiResult = resultBuilder.buildResult(decodeString, url)
                if (!apiResult.isSuccess()) {
                    throw buildError(url, status, apiResult.getCode(), apiResult.getMessage(), decodeString)
                }
                return apiResult
            } catch (e: NiuException) {
                throw e
            } catch (e: Exception) {
                throw buildErrorFromException(url, status, e, null)
            }
        } finally {
            // Closes the body whether the read failed, parsing failed or a result was returned.
            body?.closeQuietly()
        }
    }
}
