/*
 * Describes a video by its URL, pixel size, cover image and bitrate, and fills in size and bitrate
 * from a local file's metadata. Both update methods create a metadata retriever, read the values,
 * free it in a finally block, swallow any failure and return the same instance so calls can be
 * chained. Only the first method swaps width and height for a 90 or 270 degree rotation.
 */
package com.vallaren.cloud.modules.community.bbs.bean

import android.media.MediaMetadataRetriever

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.vallaren.log.NiuLog as Logger
@Keep
data class VideoBean(
    val url: String,
    var width: Int = 0,
    var height: Int = 0,
    @SerializedName("cover_image")
    var coverImage: String = "",
    var bitrate: Int = 0
) {
    /**
     * 根据本地文件路径计算视频的相关数据
     */
    fun updateLocalVideoSize(path: String): VideoBean {
        // An empty path skips all reading and returns the object with its fields unchanged.
        if (path.isNotEmpty()) {
            try {
                val time = System.currentTimeMillis()
                Logger.debug("VideoBean", "video size init start time: $time ms")
                val media = MediaMetadataRetriever()
                try {
                media.setDataSource(path)
                // A missing key becomes 0, while a non-numeric value throws and is caught, so
                // fields assigned before it keep their new values.
                width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
                height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
                bitrate = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toInt() ?: 0
                val rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt() ?: 0
                // Example: a clip stored as 1920x1080 with rotation 90 ends with width 1080 and
                // height 1920, matching how it is shown.
                if (rotation == 90 || rotation == 270) {
                    val newWidth = height
                    height = width
                    width = newWidth
                }
                Logger.debug("VideoBean", "video size init use time: ${System.currentTimeMillis() - time} ms")
                } finally {
                // This runs even when setDataSource or number parsing throws, so the retriever is
                // freed before the outer catch prints the error.
                media.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return this
    }

    /**
     * 根据压缩过的本地视频文件路径计算视频的相关数据
     * 不处理旋转角度
     */
    fun updateLocalCompressVideoSize(path: String): VideoBean {
        if (path.isNotEmpty()) {
            try {
                val time = System.currentTimeMillis()
                Logger.debug("VideoBean", "video size init start time: $time ms")
                val media = MediaMetadataRetriever()
                try {
                media.setDataSource(path)
                // The same failure rules as above apply: missing keys give 0, and a failed parse
                // leaves earlier fields set.
                width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
                height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
                bitrate = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toInt() ?: 0
                Logger.debug("VideoBean", "video size init use time: ${System.currentTimeMillis() - time} ms")
                } finally {
                media.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return this
    }
}
