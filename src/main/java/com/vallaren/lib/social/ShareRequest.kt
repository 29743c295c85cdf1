package com.vallaren.lib.social

import android.util.Log
import social.LinkObject
import social.ShareBean

/**
 * Thin wrapper over the service chosen in SocialShare.createRequest. Every call is delegated
 * unchanged.
 */
class ShareRequest(private val socialShare: SocialShareService) {

    /**
     * 检查当前平台是否可用。
     * @return true 表示客户端已安装且可用。
     * @return false 表示客户端未安装或不能使用。
     */
    fun isAvailable(): Boolean {
        // Reports whether the client is installed. Call this before sharing to avoid a failed
        // launch.
        return  socialShare.isAvailable()
    }
    /**
     * 执行图片分享操作。
     *
     * @param imagePath       图片的路径
     * @param onSuccess       分享成功的回调
     * @param onError         分享出错的回调
     * @param onCancel        分享取消的回调
     */
    fun shareImage(
        imagePath: String,
        onSuccess: ((String) -> Unit)? = null,
        onError: ((String) -> Unit)? = null,
        onCancel: ((String) -> Unit)? = null
    ) {
        // Which callback fires, if any, depends on the service behind this request.
        socialShare.shareImage(imagePath, onSuccess, onError, onCancel)
    }

    /**
     * 执行链接/网页分享操作。
     *
     * @param linkObject       LinkObject对象，包含标题、网址、描述等bean
     * @param onSuccess       分享成功的回调
     * @param onError         分享出错的回调
     * @param onCancel        分享取消的回调
     */
    fun shareLink(
        linkObject: LinkObject,
        onSuccess: ((String) -> Unit)? = null,
        onError: ((String) -> Unit)? = null,
        onCancel: ((String) -> Unit)? = null,
    ) {
        // All callbacks are optional and default to null.
        socialShare.shareWeb(linkObject, onSuccess, onError, onCancel)
    }

    /**
     * 执行小程序分享操作，只有微信支持小程序。
     * @param shareBean  ShareBean分享参数对象
     * @param onSuccess  分享成功的回调。
     * @param onError    分享出错的回调。在出现错误时调用，并传递一个包含错误信息的字符串
     */
    fun shareMiniProgram(
        shareBean: ShareBean,
        onSuccess: ((String) -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        Log.d(SocialShare.TAG,"only WX mini Program support")
    }

}
