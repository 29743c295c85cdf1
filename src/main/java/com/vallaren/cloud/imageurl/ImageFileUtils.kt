package com.vallaren.cloud.imageurl

import android.content.Context
import java.io.File

/**
 * Files the image screens write.
 */
object ImageFileUtils {

    /**
     * A new path for a cropped picture in the app's cache (external when mounted), named by the
     * time; the folder is made if need be. Null when no cache folder is available.
     */
    @JvmStatic
    fun createCropPath(context: Context): String? {
        val cacheDir = context.externalCacheDir ?: context.cacheDir ?: return null
        val dir = File(cacheDir, "crop")
        if (!dir.exists() && !dir.mkdirs()) return null
        return File(dir, "crop_${System.currentTimeMillis()}.jpg").absolutePath
    }
}
