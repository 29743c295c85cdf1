/*
 * Turns a local image file or an http(s) URL into JPEG bytes or a cache file under a byte limit,
 * and looks up the app name, the app icon, the top activity and installed packages. Both image
 * paths decode to a Bitmap and encode it as JPEG at quality 85. While the result exceeds zipMax,
 * compressBitmap shrinks its dimensions. loadLocalImage then saves the bytes with writeToTempFile.
 * The work runs on Dispatchers.IO, and any error falls back to the original path or an empty byte
 * array. Name and icon lookups check SocialShare settings before the package manager.
 */
package com.vallaren.lib.social.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import com.vallaren.lib.social.SocialShare
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.MediaFileUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.closeQuietly

object SocialImageUtils {
    /** The object itself, for callers that reach it as `SocialImageUtils.instance`. */
    val instance: SocialImageUtils get() = this

    /**
     * Emits localPath unchanged when the file is at most zipMax bytes (a missing file has length
     * 0). Otherwise it emits the path of a new cache file holding the shrunk JPEG. Any exception
     * is caught and emits localPath.
     */
    fun loadLocalImage(
        localPath: String,
        zipMax: Int
    ): Flow<String> {
        return flow {
            val file = File(localPath)
            //如果图片大小超过最大值
            if (file.length() > zipMax) {
                val bitmap = BitmapFactory.decodeFile(localPath)
                val byte = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, byte)
                val imageBuffer = compressBitmap(byte, bitmap, zipMax)
                // Needs a live activity as Context; if getTopActivity returns null, the !! throws
                // and the catch below emits localPath.
                val imageTmpFile = writeToTempFile(getTopActivity()!!, imageBuffer)
                byte.closeQuietly()
                emit(imageTmpFile.absolutePath)
            } else {
                emit(localPath)
            }
        }.flowOn(Dispatchers.IO)
            .catch { emit(localPath) }
    }

    private fun isHttpUrl(imageUrl: String?): Boolean {
        return !(imageUrl == null || imageUrl.isEmpty()) &&
                ((imageUrl.startsWith("https://", ignoreCase = true) ||
                        imageUrl.startsWith("http://", ignoreCase = true)))
    }

    /**
     * The buffer is written to a random path chosen by MediaFileUtils.randomCachePath. The stream
     * is closed even if the write fails, and the exception still propagates to the caller.
     */
    fun writeToTempFile(context: Context, imageBuffer: ByteArray): File {
        val imageTmpFile = File(MediaFileUtils.randomCachePath(context))
        val fos = FileOutputStream(imageTmpFile)
        try {
            fos.write(imageBuffer, 0, imageBuffer.size)
            fos.flush()
        } finally {
            fos.closeQuietly()
        }
        return imageTmpFile
    }

    /**
     * Precondition: byte already holds the JPEG encoding of bitmap. Each pass takes the ratio of
     * current size to zipMax, scales the original bitmap down by that ratio on each side, and
     * re-encodes it at quality 100. Example: 400000 bytes with zipMax 100000 gives scale 4, so
     * 1000x800 becomes 250x200.
     */
    private fun compressBitmap(
        byte: ByteArrayOutputStream,
        bitmap: Bitmap,
        zipMax: Int
    ): ByteArray {
        //循环判断如果压缩后图片是否大于zipMax,大于继续压缩
        while (byte.toByteArray().size > zipMax) {
            //设置压缩比例
            val scale = (byte.toByteArray().size * 1.0) / zipMax
            val preview = Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width / scale).toInt(), (bitmap.height / scale).toInt(),
                true
            )
            //清空输出流后写入缩小后的图片
            byte.reset()
            preview.compress(Bitmap.CompressFormat.JPEG, 100, byte)
        }
        return byte.toByteArray()
    }

    /**
     * Always reports true; nothing is checked.
     */
    @SuppressLint("AnnotateVersionCheck")
    fun isAvailable(): Boolean {
        return true
    }

    /**
     * A non-empty SocialShare.title wins. Otherwise it reads the label resource from the package
     * info. A failed lookup, including labelRes 0, lands in the catch and returns
     * SocialShare.title.
     */
    fun getAppName(context: Context): String {
        if (SocialShare.title.isNotEmpty()) {
            return SocialShare.title
        }
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            val labelRes = packageInfo?.applicationInfo?.labelRes ?: 0
            return context.resources.getString(labelRes)
        } catch (e: Exception) {
            return SocialShare.title
        }
    }

    /**
     * Returns null for an empty stack or an activity that is finishing or destroyed, so callers
     * never get a dying activity.
     */
    fun getTopActivity(): Activity? {
        val topActivity = ActivityStack.instance.getTopActivity()
        if (topActivity == null || topActivity.isFinishing || topActivity.isDestroyed) {
            return null
        }
        return topActivity
    }

    /**
     * Tries the configured SocialShare.shareIconRes first. It then tries the launcher icon, which
     * is returned only when it is a BitmapDrawable; any other drawable type gives null.
     */
    fun getAppIcon(context: Context): Bitmap? {
        if (SocialShare.shareIconRes != 0) {
            val bitmap: Bitmap? =
                BitmapFactory.decodeResource(context.resources, SocialShare.shareIconRes)
            if (bitmap != null) {
                return bitmap
            }
        }
        try {
            val packageManager = context.applicationContext.packageManager
            val packageInfo =
                packageManager.getApplicationInfo(context.packageName, 0)
            val icon = packageManager.getApplicationIcon(packageInfo)
            if (icon is BitmapDrawable) {
                return icon.bitmap
            } else return null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * A null or empty URL yields one empty array, and anything not http(s) is read as a file path.
     * zipMax of 0 or less skips size reduction and keeps the quality-85 JPEG. Every failure emits
     * an empty array.
     */
    fun fetchImage(imageUrl: String?, zipMax: Int = 0): Flow<ByteArray> {
        if (imageUrl.isNullOrEmpty()) {
            return flow { emit(byteArrayOf()) }
        }
        return if (isHttpUrl(imageUrl)) {
            val httpClient = OkHttpClient()
            val request = Request.Builder().get().url(imageUrl).build()
            val call = httpClient.newCall(request)
            return flow<ByteArray> {
                // execute() blocks on the network, which is why the flow is moved to
                // Dispatchers.IO. A body that does not decode falls back to the app icon.
                val body = call.execute().body
                var bitmap: Bitmap? =
                    BitmapFactory.decodeStream(body?.byteStream())
                if (bitmap == null) {
                    bitmap = getAppIcon(ActivityStack.instance.getApplication())
                }
                //关闭response
                try {
                    // The body is closed after decoding, and a failure here is only logged.
                    body?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (bitmap != null) {
                    val byte = ByteArrayOutputStream()
                    //把位图写入指定流
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, byte)
                    val imageBuffer =
                        if (zipMax > 0) compressBitmap(byte, bitmap, zipMax) else byte.toByteArray()
                    byte.closeQuietly()
                    emit(imageBuffer)
                } else {
                    emit(byteArrayOf())
                }
            }.flowOn(Dispatchers.IO)
                .catch { emit(byteArrayOf()) }
        } else {
            return flow<ByteArray> {
                val bitmap = BitmapFactory.decodeFile(imageUrl)
                val byte = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, byte)
                val imageBuffer =
                    if (zipMax > 0) compressBitmap(byte, bitmap, zipMax) else byte.toByteArray()
                byte.closeQuietly()
                emit(imageBuffer)
            }.flowOn(Dispatchers.IO)
                .catch { emit(byteArrayOf()) }
        }
    }

    /**
     * Waits 500 ms on the main dispatcher, then emits msg once.
     */
    fun emitAfterDelay(msg: String): Flow<String> {
        return flow<String> {
            delay(500L)
            emit(msg)
        }.flowOn(Dispatchers.Main)
    }

    /**
     * An empty or null name gives false, and NameNotFoundException from the package manager also
     * gives false.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        try {
            return context.packageManager.getPackageInfo(
                packageName,
                0
            ) != null
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return false
    }
}
