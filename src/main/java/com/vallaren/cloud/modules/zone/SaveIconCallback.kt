/*
 * Logs whether saving an identity icon file succeeded or failed, naming the file on failure, as a
 * download listener with no other effect.
 */
package com.vallaren.cloud.modules.zone

import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.imageurl.FileUtils

/**
 *@Description 保存身份图标的回调
 */
class SaveIconCallback(val fileName:String) : FileUtils.DownloadListener2 {
    override fun onFailed() {
        Logger.log("ZoneMainActivityTag", "身份图标保存失败: $fileName")
    }

    override fun onSuccess(filePathCallback: String?, urlCallback: String?) {
        Logger.log("ZoneMainActivityTag", "身份图标保存成功")
    }
}
