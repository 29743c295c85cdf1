package com.vallaren.cloud.manager

import com.vallaren.cloud.store.AppSettingsStore

/**
 * 状态页卡片设置：关闭广告卡片时是否弹出确认框
 */
class CardSettingManager private constructor() {

    /** true until the user confirmed closing the ads once; kept across starts. */
    fun isShowCloseConfirm(): Boolean = AppSettingsStore.isShowCloseAdsConfirm()

    fun setShowCloseConfirm(show: Boolean) {
        AppSettingsStore.setShowCloseAdsConfirm(show)
    }

    companion object {
        private val INSTANCE = CardSettingManager()

        @JvmStatic
        fun getInstance(): CardSettingManager = INSTANCE
    }
}
