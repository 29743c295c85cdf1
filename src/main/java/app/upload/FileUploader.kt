/*
 * Passes files to MediaUploader for upload. Here init, release and uploadFiles do nothing, and
 * loadFileBytes returns null.
 */
package app.upload

import com.vallaren.log.Logger2
import upload.MediaUploader
import upload.UploadCallback as ImageDataSource
import upload.UploadType as FileType

object FileUploader {
    val instance: FileUploader get() = this
    const val LARGE_SENTINEL = "99999"
    fun init() {}
    fun release() {}
    fun loadFileBytes(targetDir: String, filePath: String): ByteArray? = null
    fun queueFile(path: String, callback: ImageDataSource) {
        // No type argument is given here, while uploadFile passes fileType, which defaults to
        // IMAGE.
        MediaUploader.upload(path, callback)
    }
    fun uploadFile(localFilePath: String, callback: ImageDataSource, forceUpload: Boolean = false, fileType: FileType = FileType.IMAGE) {
        // Only the path, the callback and fileType reach MediaUploader.
        MediaUploader.upload(localFilePath, callback, type = fileType)
    }
    @Deprecated("暂时先不用，文件单独上传,以后有需要再加工")
    fun uploadFiles(files: List<FileBean>, callback: Logger2) {}
}
