package com.vallaren.cloud.utils.http

import android.content.Context
import com.vallaren.cloud.common.ValueCallback2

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

}
