/*
 * A callback for uploads where only onSuccess must be implemented. Each notification has a main
 * name that by default hands on to a second name, so an implementation may override either one.
 * onCompressed hands on twice, to onPathResult and then onPartComplete.
 */
package upload

/**
 * 上传回调。除 onSuccess 外都可按需重写；同一通知的各个名称依次转发。
 */
interface UploadCallback {

    /**
     * 上传成功，url 为文件在服务器上的地址
     */
    fun onSuccess(url: String)

    /**
     * 失败：code 为服务器状态码，客户端异常为 "99999"
     */
    fun onFailure(code: String?, msg: String?) {
        // Overriding onFailure without calling super stops onError from being called.
        onError(code, msg)
    }

    fun onError(error: String?, msg: String?) {}

    /**
     * 已上传的字节数
     */
    fun onProgress(current: Long, total: Long) {
        onUploadProgress(current, total)
    }

    fun onUploadProgress(progress: Long, total: Long) {}

    /**
     * 上传速度（字节/秒）与预计剩余时间（毫秒）
     */
    fun onSpeed(speed: Float, remainingTime: Long) {
        onSpeedChanged(speed, remainingTime)
    }

    fun onSpeedChanged(speed: Float, remainingTime: Long) {}

    /**
     * 处理（压缩）进度
     */
    fun onCompressProgress(progress: Float, total: Long) {
        // Goes to the Float overload of onProgress, not the byte-count one; only the parameter
        // types tell them apart.
        onProgress(progress, total)
    }

    fun onProgress(progress: Float, total: Long) {}

    /**
     * 处理后待上传的文件及其宽高
     */
    fun onCompressed(resultPath: String, width: Int, height: Int) {
        onPathResult(resultPath, width, height)
    }

    fun onPathResult(resultPath: String, width: Int, height: Int) {
        // Overriding onPathResult without calling super stops onPartComplete from being called.
        onPartComplete(resultPath, width, height)
    }

    fun onPartComplete(resultPath: String, width: Int, height: Int) {}
}
