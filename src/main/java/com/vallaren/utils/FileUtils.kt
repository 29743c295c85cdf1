package com.vallaren.utils

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * Reads and writes files, and turns files, resources and content Uris into one another.
 */
object FileUtils {

    /** A file in the app's cache folder (the external one when there is one). */
    @JvmStatic
    fun getCacheFilePath(context: Context, fileName: String): String =
        File(context.externalCacheDir ?: context.cacheDir, fileName).absolutePath

    /** A file in the app's files folder (the external one when there is one). */
    @JvmStatic
    fun getFilePath(context: Context, fileName: String): String =
        File(context.getExternalFilesDir(null) ?: context.filesDir, fileName).absolutePath

    /** A content:// Uri that other apps may read, through the app's file provider. */
    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri = try {
        FileProvider.getUriForFile(context, AppFileProvider.getAuthority(context), file)
    } catch (e: IllegalArgumentException) {
        Uri.fromFile(file)
    }

    @JvmStatic
    fun getUri(context: Context, file: File): Uri = getUriForFile(context, file)

    @JvmStatic
    fun getFileUriFromPath(context: Context, path: String): Uri = getUriForFile(context, File(path))

    @JvmStatic
    fun getResourceUri(res: Resources, resId: Int): Uri = Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(res.getResourcePackageName(resId))
        .appendPath(res.getResourceTypeName(resId))
        .appendPath(res.getResourceEntryName(resId))
        .build()

    /** The file path behind a file:// or media content:// Uri; null when there is none. */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        uri ?: return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /** The asset's text; null when there is no such asset. */
    @JvmStatic
    fun readAssetText(context: Context, fileName: String): String? = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        null
    }

    /** The file's bytes; null when it cannot be read. */
    @JvmStatic
    fun readFileBytes(file: File): ByteArray? = try {
        file.readBytes()
    } catch (e: Exception) {
        null
    }

    /** The file's text; null when it cannot be read. */
    @JvmStatic
    fun readFileText(file: File): String? = try {
        file.readText()
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun writeFileText(file: File, text: String?): Boolean = try {
        file.parentFile?.mkdirs()
        file.writeText(text ?: "")
        true
    } catch (e: Exception) {
        false
    }

    /** Writes the text to the file, making its folders; gives back the text written. */
    @JvmStatic
    fun writeStringToFile(path: String, text: String): String {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.writeText(text)
        return text
    }
}
