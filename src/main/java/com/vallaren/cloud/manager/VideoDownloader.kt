package com.vallaren.cloud.manager

import android.content.Context
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.net.http.okhttp.callback.FileCallBack
import java.io.File

/**
 * Downloads a video to a local file through the app's HTTP client (the video page saves a post's
 * video to the gallery with it).
 */
object VideoDownloader {

    interface DownloadCallback {
        fun onSuccess(path: String, url: String)
        fun onFailure()
    }

    class Builder {
        var url: String = ""
            private set
        var path: String = ""
            private set
        var cacheEnabled: Boolean = false
            private set
        var callback: DownloadCallback? = null
            private set

        fun setUrl(url: String) = apply { this.url = url }
        fun setPath(path: String) = apply { this.path = path }

        /** With the cache on, a file already holding data at the path is taken as the download. */
        fun setCacheEnabled(enabled: Boolean) = apply { cacheEnabled = enabled }
        fun setCallback(callback: DownloadCallback?) = apply { this.callback = callback }
    }

    /** Results arrive on the HTTP client's delivery thread. */
    fun download(context: Context, builder: Builder) {
        val target = File(builder.path)
        if (builder.cacheEnabled && target.length() > 0) {
            builder.callback?.onSuccess(builder.path, builder.url)
            return
        }
        NiuHttpClient.getInstance().download(builder.url, object : FileCallBack(target.parent ?: "", target.name, false) {
            override fun onResponse(response: File?, id: Int, code: Int) {
                if (response != null && response.length() > 0) {
                    builder.callback?.onSuccess(response.absolutePath, builder.url)
                } else {
                    builder.callback?.onFailure()
                }
            }

            override fun onError(e: Exception, status: Int) {
                builder.callback?.onFailure()
            }
        })
    }
}
