package com.vallaren.cloud.modules.carmanager.setting

/**
 * The settings screens' sync flags and checks under the name some callers use: CarLinkSettingUtil.
 */
typealias SoundSettings = CarLinkSettingUtil
