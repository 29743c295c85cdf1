package com.vallaren.utils

import java.io.File

/** Media files: copying them, and telling a video's address from a picture's. */
object MediaUtils {

    private val VIDEO_EXTENSIONS = setOf("mp4", "m4v", "mov", "3gp", "mkv", "webm", "avi", "ts", "m3u8")

    /** Copies the file; false when the source cannot be read or the copy cannot be written. */
    @JvmStatic
    fun copyFile(srcPath: String?, dstPath: String?): Boolean {
        if (srcPath.isNullOrEmpty() || dstPath.isNullOrEmpty()) return false
        return try {
            File(dstPath).parentFile?.mkdirs()
            File(srcPath).copyTo(File(dstPath), overwrite = true)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Whether the address, without its query, ends in a video file's extension. */
    @JvmStatic
    fun isVideoUrl(url: String?): Boolean {
        val path = url?.substringBefore('?')?.substringBefore('#') ?: return false
        return path.substringAfterLast('.', "").lowercase() in VIDEO_EXTENSIONS
    }
}
