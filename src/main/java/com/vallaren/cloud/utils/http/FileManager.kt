/*
 * Sends PUT and DELETE requests for object keys to the app API's "oss/" path, carrying the access
 * key id and security token as headers. uploadFile and uploadBytes build a request body and hand
 * it to send, which enqueues the call on NiuHttpClient's shared client; each outcome goes through
 * deliver, which posts a single boolean to the callback via OkHttpUtils' delivery executor.
 * deleteObject passes no callback, so its result is dropped. The companion uploadFile takes a
 * separate route through NiuHttpClient.uploadFile with a string parser.
 */
package com.vallaren.cloud.utils.http

import android.content.Context
import app.url.ApiEndpoints
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.utils.http.parser.SingletonStringParser
import com.vallaren.net.http.okhttp.OkHttpUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Object storage client: puts and deletes objects on the app's upload host, authorised by the
 * temporary credentials that the server issued. Results reach the callback on the main thread.
 */
class FileManager(
    context: Context,
    private val accessKeyId: String,
    secretKeyId: String,
    private val securityToken: String
) {

    /**
     * trimStart removes every leading slash, so "/a/b.jpg" and "a/b.jpg" both map to the same
     * "oss/a/b.jpg" URL.
     */
    private fun objectUrl(objectKey: String) = ApiEndpoints.appApiUrl("oss/" + objectKey.trimStart('/'))

    /**
     * PUT callers always pass a body and DELETE passes null; OkHttp's method() rejects a PUT
     * without a body.
     */
    private fun send(method: String, bucket: String?, objectKey: String, body: RequestBody?, callback: ValueCallback2<Boolean?>?) {
        val builder = Request.Builder().url(objectUrl(objectKey))
            .header("x-oss-access-key-id", accessKeyId)
            .header("x-oss-security-token", securityToken)
            .method(method, body)
        // The bucket header is optional; deleteObject passes null, so its request carries no
        // bucket header.
        if (bucket != null) builder.header("x-oss-bucket", bucket)
        // The call runs asynchronously: I/O errors end in onFailure and any HTTP answer ends in
        // onResponse, so the callback receives exactly one value per request.
        NiuHttpClient.getInstance().getHttpClient().newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(callback, false)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response; success means a 2xx status, and the body is never read.
                response.use { deliver(callback, it.isSuccessful) }
            }
        })
    }

    /**
     * With a null callback nothing is scheduled, which is how deleteObject ignores its result.
     */
    private fun deliver(callback: ValueCallback2<Boolean?>?, ok: Boolean) {
        if (callback != null) {
            OkHttpUtils.getInstance().delivery.execute { callback.accept(ok) }
        }
    }

    fun uploadFile(bucket: String, objectKey: String, uploadFilePath: String, callback: ValueCallback2<Boolean?>) {
        val file = File(uploadFilePath)
        // A missing path or a directory fails at once without a request, but the callback still
        // receives false through the delivery executor.
        if (!file.isFile) {
            deliver(callback, false)
            return
        }
        send("PUT", bucket, objectKey, file.asRequestBody(OkHttpUtils.createMediaStream()), callback)
    }

    fun uploadBytes(bucket: String, objectKey: String, uploadData: ByteArray, callback: ValueCallback2<Boolean?>) {
        send("PUT", bucket, objectKey, uploadData.toRequestBody(OkHttpUtils.createMediaStream()), callback)
    }

    fun deleteObject(objectKey: String) {
        send("DELETE", null, objectKey, null, null)
    }

    companion object {
        /**
         * Uploads an image file to the app's upload endpoint; the result's data is the answer's
         * JSON, whose "url" is the uploaded file's address.
         */
        @JvmStatic
        fun uploadFile(filePath: String, callback: ResponseCallback<String>) {
            NiuHttpClient.getInstance().uploadFile(ApiEndpoints.uploadOssImgUrl(), File(filePath), SingletonStringParser.INSTANCE, callback)
        }
    }

}
