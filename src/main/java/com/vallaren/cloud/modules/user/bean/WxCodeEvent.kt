/*
 * Carries a WeChat authorization result as an Int type code, matched against the companion
 * constants, plus an untyped payload.
 */
package com.vallaren.cloud.modules.user.bean

/**
 * des：微信登微信分享授权事件
 */
class WxCodeEvent(val type: Int, val value: Any) {
    override fun toString(): String {
        return "WxCodeEvent(type=$type, value=$value)"
    }

    companion object {
        const val TYPE_LOGIN_AND_SHARE = 1 // 微信授权登录和微信分享
        const val TYPE_MINIPTOGRAM = 2// 微信授权小程序登录
    }
}
