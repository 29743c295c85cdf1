/*
 * Shares a local image to another installed app through an ACTION_SEND intent aimed at a package
 * picked by the platform code given to the constructor. launchApp must run first, because it sets
 * the lateinit context, FileProvider authority and result helper that isAvailable and shareImage
 * read, and reading them earlier throws. shareImage hooks the error and cancel callbacks into the
 * result helper, then either reports a cancel, starts the target activity from the top activity,
 * or reports an error.
 */
package com.vallaren.lib.social

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.vallaren.lib.social.utils.SocialImageUtils
import com.vallaren.lib.social.utils.SocialResultFlow
import social.LinkObject
import java.io.File

class PlatformShareHandler(private val platform: Int) : SocialShareService {


    private lateinit var context: Context

    private lateinit var authorities: String
    private lateinit var callBackHelper: SocialResultFlow

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun launchApp(context: Context, authorities: String) {
        this.context = context
        this.authorities = authorities
        this.callBackHelper = SocialResultFlow()
    }

    /**
     * 客户端是否已安装
     */
    override fun isAvailable(): Boolean {
        return SocialImageUtils.instance.isPackageInstalled(context, getPackageName())
    }

    override fun shareWeb(
        linkObject: LinkObject,
        onSuccess: ((String) -> Unit)?,
        onError: ((String) -> Unit)?,
        onCancel: ((String) -> Unit)?
    ) {

        // Links are only logged, and no callback is invoked.
        Log.d(SocialShare.TAG,"WhatsApp is not support shareWeb")
    }

    override fun shareImage(
        imagePath: String,
        onSuccess: ((String) -> Unit)?,
        onError: ((String) -> Unit)?,
        onCancel: ((String) -> Unit)?
    ) {
        //分享失败时的回调
        callBackHelper.setOnError { error ->
            onError?.invoke(error)
        }

        //分享取消时的回调
        callBackHelper.setOnCancel { cancel ->
            onCancel?.invoke(cancel)
        }

        var error = "分享失败"
        try {
            // getUriForFile throws IllegalArgumentException when the path lies outside the paths
            // configured for this authority, and the catch below turns that into notifyError.
            val uri: Uri = FileProvider.getUriForFile(
                context, authorities, File(imagePath)
            )
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
            }

            val packageName = getPackageName()
            val activityClassName = getActivityClassName()
            // 没有指定 packageName，就不跳转自己的 SHARE 页面了
            if (packageName.isEmpty()) {
                // Any code other than 7, 8, 9 or 10 maps to an empty package name and ends here as
                // a cancel.
                callBackHelper.notifyCancel("分享失败") //不走 onError 需要手动 cancel 一下
                return
            }

            // Both lookups use the same four codes, so every code that has a package name here
            // gets an explicit component.
            if (activityClassName.isNotEmpty()) {
                val component = ComponentName(
                    packageName, activityClassName
                )
                intent.component = component
            } else {
                intent.setPackage(packageName)
            }
            intent.type = "image/*"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // With NEW_TASK, FLAG_ACTIVITY_MULTIPLE_TASK starts the target in a new task even when
            // one for it already exists.
            if (platform == 8) {
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            }
            val currentActivity = SocialImageUtils.instance.getTopActivity()
            if (currentActivity != null && !currentActivity.isFinishing) {
                currentActivity.startActivity(intent)
                // Success means only that startActivity returned. With no top activity, or one
                // that is finishing, the method ends without any callback.
                onSuccess?.invoke("分享成功")
            }
        } catch (e: Exception) {
            error = e.message ?: "分享失败"
            callBackHelper.notifyError(error)
        }
    }


    /**
     * 每一个平台对应的跳转页面类名
     */
    private fun getActivityClassName(): String {
        return when (platform) {
            7 -> "com.instagram.share.handleractivity.ShareHandlerActivity"
            8 -> "com.ss.android.ugc.aweme.share.SystemShareActivity"
            9 -> "com.twitter.composer.ComposerActivity"
            10 -> "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"
            else -> ""
        }
    }

    /**
     * 每一个平台对应的包名
     */
    private fun getPackageName(): String {
        return when (platform) {
            7 -> "com.instagram.android"
            8 -> "com.zhiliaoapp.musically"
            9 -> "com.twitter.android"
            10 -> "com.facebook.katana"
            else -> ""
        }
    }


}
