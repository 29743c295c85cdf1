package com.vallaren.cloud.wxapi

import android.content.BroadcastReceiver
import android.content.Context

object WxUtil {

    /**
     * Returns an empty string.
     */
    fun getWxProgramId(): String {
        return ""
    }

    /**
     * 是否安装微信APP
     *
     * @param context
     * @return
     */
    fun isWXAppInstalled(context: Context): Boolean {
        // Always returns false, so install-dependent paths are never taken.
        return false
    }

    /**
     * 获取微信登录的code
     *
     * @param context
     */
    fun reqWxCode(context: Context, state: String? = null) {
    }

    /**
     * 绑定小程序，并跳转到小程序
     *
     * @param context
     * @param ticket
     */
    fun bindWxChatLaunchMiniPtoGram(context: Context, ticket: String): Boolean {
        // Always returns false.
        return false
    }

    /**
     * 解绑小程序
     *
     * @param context
     * @param wechatSkdIds
     */
    fun unbindWxChatLaunchMinPtoGram(context: Context, wechatSkdIds: String) {
    }

    //注册广播
    fun registerReceiver(context: Context): BroadcastReceiver? = null
}
