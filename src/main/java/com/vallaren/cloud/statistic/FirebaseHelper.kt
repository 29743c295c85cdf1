/*
 * Wraps Firebase setup and Crashlytics logging so that failures are logged or swallowed instead of
 * thrown. initializeInBackground hands initializeFirebase to ThreadUtils.executeAsync; that method
 * initializes the default FirebaseApp and then turns analytics and crash collection on.
 * disableCollection turns both off again. logMessage and recordException look up Crashlytics on
 * each call and do nothing when it can't be obtained.
 */
package com.vallaren.cloud.statistic

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.ThreadUtils

/**
 * FirebaseApp初始化较耗时，将初始化放入异步操作
 */
object FirebaseHelper {

    /**
     * Lets Java callers write FirebaseHelper.instance to reach the object.
     */
    @JvmField
    val instance: FirebaseHelper = this

    /**
     * Any exception from getInstance becomes null, and every caller uses a safe call, so a failed
     * lookup turns the operation into a no-op.
     */
    private fun getCrashlytics(): FirebaseCrashlytics? {
        return try {
            FirebaseCrashlytics.getInstance()
        } catch (e: Exception) {
            null
        }
    }

    private fun initializeFirebase(context: Context) {
        val tag = FirebaseHelper::class.java.simpleName

        Logger.info(tag, "FirebaseApp initialization start")

        // initializeApp can also return null when no default options are found, so both a null
        // result and a thrown exception end on the unsuccessful branch.
        val app: FirebaseApp? = try {
            FirebaseApp.initializeApp(context)
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            null
        }

        if (app == null) {
            Logger.warn(tag, "FirebaseApp initialization unsuccessful")
        } else {
            Logger.info(tag, "FirebaseApp initialization successful")
        }

        // 设置收集开启
        try {
            // Collection is enabled even after an unsuccessful initialization; an exception from
            // either call is only logged.
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
            val crashlytics = getCrashlytics()
            crashlytics?.setCrashlyticsCollectionEnabled(true)
            Logger.debug(tag, "firebase collectionEnabled setting successful")
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

    /**
     * 触发初始化加载
     */
    fun init() { }

    /**
     * 初始化Firebase
     */
    fun initializeInBackground(context: Context) {
        ThreadUtils.executeAsync {
            initializeFirebase(context)
        }
    }

    /**
     * 记录一条log消息
     */
    fun logMessage(msg: String) {
        // Looked up again on every call rather than kept, so a lookup that failed earlier can
        // succeed later.
        val crashlytics = getCrashlytics()
        crashlytics?.log(msg)
    }

    /**
     * 记录一个异常信息，不会导致crash
     */
    fun recordException(e: Throwable) {
        val crashlytics = getCrashlytics()
        crashlytics?.recordException(e)
    }

    fun prepare(context: Context) { }

    /**
     * 禁用统计收集
     */
    fun disableCollection(context: Context) {
        val tag = FirebaseHelper::class.java.simpleName
        // Mirrors the enabling block of initializeFirebase with false for both analytics and
        // Crashlytics.
        try {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false)
            val crashlytics = getCrashlytics()
            crashlytics?.setCrashlyticsCollectionEnabled(false)
            Logger.debug(tag, "firebase collectionEnabled pre setting successful")
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

    fun setUserId(context: Context, uid: String) {
    }
}
