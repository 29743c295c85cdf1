package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.cloud.manager.ImageManager
import com.vallaren.utils.BitmapUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Each download outcome resumes the continuation once; resuming the same continuation a second
 * time throws.
 */
class ImageSizeCheckCallback(
    private val path: String,
    private val continuation: Continuation<Boolean>,
) : ImageManager.DownloadCallback {

    override fun onSuccess(path: String, fileId: String) {
        // The downloaded file counts as valid only if it decodes to a non-empty image
        val resolution = BitmapUtils.getImageSize(this.path)
        val isValid = resolution[0] > 0 && resolution[1] > 0
        continuation.resume(isValid)
    }

    override fun onError2() {
        // A failed download counts as an invalid image.
        continuation.resume(false)
    }
}
