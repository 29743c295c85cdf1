/*
 * Process-wide entry point that keeps the app context, FileProvider authority, icon and
 * credentials, and hands out ShareRequest objects bound to cached per-platform handlers. init must
 * run before createRequest, because each new handler's launchApp receives the lateinit context.
 * Activity results go to the handler from the latest createRequest.
 */
package com.vallaren.lib.social

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.ArrayMap
import android.util.Log
import androidx.annotation.DrawableRes

@SuppressLint("StaticFieldLeak")
object SocialShare {

    /**是否初始化*/
    val isInitialized: Boolean
        get() = initialized

    const val TAG = "Social_TAG"

    private var initialized = false

    private lateinit var context: Context

    //authorities的 接入方需要在app中配置和app的applicationId绑定
    private var authorities = ""

    //分享自定义icon
    @DrawableRes
    var shareIconRes: Int = 0

    var title: String = "";

    var clientKey = "";

    var appId = "";

    var appSecret = ""

    var redirectUri = ""

    var shareMode: Int = 0;

    private var currentTarget: SocialShareService? = null

    private val targetCache = ArrayMap<Int, SocialShareService>()

    /**
     * 初始化，只会执行一次
     * @param context 用来做示例化注册使用
     * @param authorities 接入方需要在app中配置和app的applicationId绑定的authorities
     * @param iconRes 分享自定义icon的id
     */


    fun init(
        context: Context,
        authorities: String,
        @DrawableRes iconRes: Int,
    ) {
        // Only the first call takes effect, and later calls keep the original context, authorities
        // and icon.
        if (initialized) {
            Log.d(TAG, "SocialSDK already init")
            return
        }

        Log.d(TAG, "SocialSDK first init")

        initialized = true
        this.context = context
        this.authorities = authorities
        this.shareIconRes = iconRes
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Before any createRequest this does nothing.
        currentTarget?.onActivityResult(requestCode, resultCode, data)
    }

    fun createRequest(platform: Int): ShareRequest {
        // 3、4 与 2 共用同一个平台实例
        var curPlatform = platform
        if (platform == 3 || platform == 4)
            curPlatform = 2

        // Example: createRequest(3) looks up key 2, so 2, 3 and 4 share one handler, and launchApp
        // runs only when it is first built.
        var target = targetCache[curPlatform]
        if (target == null) {
            target = SocialPlatformFactory.INSTANCE.createPlatform(curPlatform)
            target!!.launchApp(context, authorities)
            targetCache[curPlatform] = target
        }
        currentTarget = target
        // The shared handler receives the original code, for example 3, not the mapped 2.
        currentTarget?.setPlatformType(platform)
        return ShareRequest(target)
    }


    /**
     * Each with setter writes a process-wide field and returns the same object so that calls can
     * be chained.
     */
    fun withTitle(name: String): SocialShare {
        this.title = name
        return this
    }

    fun withAppId(id: String): SocialShare {
        this.appId = id
        return this
    }

    fun withClientKey(id: String): SocialShare {
        this.clientKey = id
        return this
    }

    fun withAppSecret(id: String): SocialShare {
        this.appSecret = id
        return this
    }

    fun withRedirectUri(id: String): SocialShare {
        this.redirectUri = id
        return this
    }

    fun withShareMode(shareMode: Int): SocialShare {
        this.shareMode = shareMode
        return this
    }

}
