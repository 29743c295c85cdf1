/*
 * Shares an image into WhatsApp through an ACTION_SEND intent. launchApp must run before
 * isAvailable or shareImage, because it stores the context and authorities into lateinit fields
 * and creates callBackHelper; reading them earlier throws. shareImage turns the file path into a
 * content URI with FileProvider and starts the intent from the top activity. It reports success as
 * soon as startActivity returns, and any exception goes out through callBackHelper. shareWeb only
 * logs.
 */
package com.vallaren.lib.social.whatsapp

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.FileProvider
import com.vallaren.lib.social.SocialShareService
import com.vallaren.lib.social.utils.SocialImageUtils
import com.vallaren.lib.social.utils.SocialResultFlow
import social.LinkObject
import java.io.File

/**
 * <pre>
 *     desc   : WhatsApp 分享实现
 * </pre>
 */
internal class WhatsAppShare : SocialShareService {

    private lateinit var callBackHelper: SocialResultFlow

    private lateinit var context: Context
    private lateinit var authorities: String

    override fun isAvailable(): Boolean {
        return SocialImageUtils.isPackageInstalled(context, "com.whatsapp")
    }

    override fun launchApp(
        context: Context,
        authorities: String,
    ) {
        this.context = context
        this.authorities = authorities
        callBackHelper = SocialResultFlow()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {

    }

    override fun shareImage(
        imagePath: String,
        onSuccess: ((String) -> Unit)?,
        onError: ((String) -> Unit)?,
        onCancel: ((String) -> Unit)?,
    ) {
        // The error and cancel callbacks are handed to callBackHelper here, so the catch block
        // below reports through it rather than calling onError directly.
        callBackHelper.setOnError { onError?.invoke(it) }
        callBackHelper.setOnCancel { onCancel?.invoke(it) }
        try {
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for authorities, which lands in the catch.
            val uri = FileProvider.getUriForFile(context, authorities, File(imagePath))
            val intent = Intent().also {
                it.action = Intent.ACTION_SEND
                it.putExtra(Intent.EXTRA_STREAM, uri)
                it.setPackage("com.whatsapp")
                it.type = "image/*"
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // If there is no top activity, or it is finishing, nothing is started and no callback
            // fires at all.
            SocialImageUtils.getTopActivity()?.let {
                if (!it.isFinishing) {
                    it.startActivity(intent)
                    // Success means only that the chooser was launched, not that the user actually
                    // sent the image.
                    onSuccess?.invoke("分享成功")
                }
            }
        } catch (e: Exception) {
            callBackHelper.notifyError(e.message ?: "分享失败")
        }
    }

    override fun shareWeb(
        linkObject: LinkObject,
        onSuccess: ((String) -> Unit)?,
        onError: ((String) -> Unit)?,
        onCancel: ((String) -> Unit)?,
    ) {
        Log.d("Social_TAG", "WhatsApp is not support shareWeb")
    }
}
