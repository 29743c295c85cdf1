/*
 * Two kinds of file an upload can carry: image or video.
 */
package upload

/**
 * 上传的文件类别
 */
enum class UploadType {
    IMAGE, VIDEO
}
