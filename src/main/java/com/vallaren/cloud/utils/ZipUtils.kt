/*
 * Extracts a zip archive into a directory and lists every file under a directory tree. unzip
 * creates the target directory if needed, rejects any entry whose canonical path escapes it, and
 * copies each file entry through a fixed-size buffer. It returns false at the first failure, so
 * entries already written stay on disk. listFilesRecursively walks the tree breadth-first with a
 * queue and returns only the paths of regular files.
 */
package com.vallaren.cloud.utils

import com.vallaren.log.NiuLog

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.LinkedList
import java.util.zip.ZipFile

object ZipUtils {

    @JvmField
    val instance: ZipUtils = this

    private const val TAG = "ZipUtils"
    private const val BUFFER_SIZE = 8 * 1024

    fun unzip(zipFilePath: String, destDir: String): Boolean {
        val dir = File(destDir)
        if (!dir.exists()) {
            val success = dir.mkdirs()
            if (!success) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.error(TAG, "unzip create fail: $destDir")
                }
                return false
            }
        }
        // 规范化后的目标目录，用于拦截解压到目录之外的条目
        val destDirPath = dir.canonicalPath

        // use closes the archive even when the loop exits through one of its early returns.
        ZipFile(zipFilePath).use { zipFile ->
            val entries = zipFile.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val destFile = File(destDir + File.separator + entry.name)
                val destPath = destFile.canonicalPath
                // An entry such as ../x resolves outside destDirPath, and the added separator
                // stops a sibling directory like dest2 from matching the prefix dest.
                if (destPath != destDirPath && !destPath.startsWith(destDirPath + File.separator)) {
                    NiuLog.error(TAG, "unzip invalid entry: ${entry.name}")
                    return false
                }
                if (entry.isDirectory) {
                    destFile.mkdirs()
                } else {
                    // Parent directories are created here because a file entry may come before its
                    // directory entry, or have none at all.
                    destFile.parentFile?.mkdirs()
                    try {
                        BufferedInputStream(zipFile.getInputStream(entry)).use { fileInput ->
                            BufferedOutputStream(FileOutputStream(destFile)).use { fileOutput ->
                                val buffer = ByteArray(BUFFER_SIZE)
                                var len: Int
                                // read returns -1 at end of stream, which ends the loop, and only
                                // the len bytes actually read are written.
                                while (fileInput.read(buffer).also { len = it } > 0) {
                                    fileOutput.write(buffer, 0, len)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        NiuLog.error(TAG, "unzip e=$e")
                        return false
                    }
                }
            }
        }
        NiuLog.debug(TAG, "unzip complete: $zipFilePath -> $destDir")
        return true
    }

    fun listFilesRecursively(dirPath: String): List<String> {
        val fileList = mutableListOf<String>()
        val root = File(dirPath)
        if (root.exists() && root.isDirectory) {
            val queue = LinkedList<File>()
            queue.add(root)

            while (queue.isNotEmpty()) {
                val current = queue.poll()
                // listFiles returns null when a directory cannot be read, and such a directory is
                // skipped.
                val files = current.listFiles()
                if (files != null) {
                    for (file in files) {
                        if (file.isFile) {
                            fileList.add(file.path)
                        } else if (file.isDirectory) {
                            queue.add(file)
                        }
                    }
                }
            }
        }
        return fileList
    }
}
