/*
 * Uploads one local file with NiuHttpClient and reports back through UploadCallback. It first
 * calls onCompressed with the path and, for images, the pixel size. Progress and speed follow
 * while sending, then onSuccess with the url read from the reply, or onFailure. A shared
 * generation counter lets cancelAll silence every upload started before it; cancelAll only bumps
 * the counter.
 */
package upload

import android.graphics.BitmapFactory
import api.ApiResult
import app.url.ApiEndpoints
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * 把本地图片或视频上传到服务器，回调上传进度、速度与文件地址
 */
object MediaUploader {

    /** 客户端异常的错误码 */
    private const val CLIENT_ERROR = "99999"

    /** cancelAll 之后，之前发出的上传不再回调 */
    private val generation = AtomicInteger()

    fun upload(path: String, callback: UploadCallback, type: UploadType = UploadType.IMAGE) {
        val file = File(path)
        // A missing path or a directory fails at once with CLIENT_ERROR, before onCompressed.
        if (!file.isFile) {
            callback.onFailure(CLIENT_ERROR, "file not found: $path")
            return
        }
        // Reads bounds only, no pixels. For a video nothing is decoded, so width and height keep
        // the Options defaults.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        if (type == UploadType.IMAGE) {
            BitmapFactory.decodeFile(path, options)
        }
        // Called with the original path; the file is not compressed or changed here.
        callback.onCompressed(path, options.outWidth, options.outHeight)
        val started = System.currentTimeMillis()
        // Read once per upload. After a later cancelAll it differs from generation, and all three
        // callbacks then return at once.
        val current = generation.get()
        NiuHttpClient.getInstance().uploadFile(ApiEndpoints.uploadOssImgUrl(), file,
            FastJsonKeyObjectParser("url", String::class.java), object : ResponseCallback<String>() {
                override fun onProgress(progress: Float, total: Long) {
                    if (current != generation.get()) return
                    // progress is a fraction of total. For example, 0.25 of 2,000,000 bytes gives
                    // 500,000 bytes sent; after 2000 ms the speed is 250,000 bytes/s, and the
                    // remaining 1,500,000 bytes take 6000 ms.
                    val sent = (progress * total).toLong()
                    // At least 1 ms, so a report in the first millisecond does not divide by zero.
                    val elapsed = (System.currentTimeMillis() - started).coerceAtLeast(1)
                    val speed = sent * 1000f / elapsed
                    callback.onProgress(sent, total)
                    callback.onSpeed(speed, if (speed > 0) ((total - sent) * 1000 / speed).toLong() else 0)
                }

                override fun onResult(apiResult: ApiResult<String>) {
                    if (current != generation.get()) return
                    val url = apiResult.data
                    // A reply without a url fails with the server's status and message, even
                    // though the request itself was answered.
                    if (url.isNullOrEmpty()) {
                        callback.onFailure(apiResult.status.toString(), apiResult.message)
                    } else {
                        callback.onSuccess(url)
                    }
                }

                override fun onError(message: String, status: Int) {
                    if (current != generation.get()) return
                    callback.onFailure(status.toString(), message)
                }
            })
    }

    /**
     * 之前发出的上传都不再回调
     */
    fun cancelAll() {
        // Only uploads started before this call are silenced; those started after it read the new
        // value.
        generation.incrementAndGet()
    }
}
