package com.vallaren.cloud.utils.http

import android.content.Context
import app.url.ApiEndpoints
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.utils.http.parser.SingletonStringParser
import java.io.File

// Object storage client whose operations do nothing.
class FileManager(
    context: Context,
    accessKeyId: String,
    secretKeyId: String,
    securityToken: String
) {

    /**
     * None of these methods keeps the constructor credentials or invokes its callback.
     */
    fun uploadFile(bucket: String, objectKey: String, uploadFilePath: String, callback: ValueCallback2<Boolean?>) {
    }

    fun uploadBytes(bucket: String, objectKey: String, uploadData: ByteArray, callback: ValueCallback2<Boolean?>) {
    }

    fun deleteObject(objectKey: String) {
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
