/*
 * Handles a tap on a push notification without showing any layout: onCreate processes the intent
 * and then finishes. The message JSON is taken from the intent's data URI, or, when that is empty,
 * from the "JMessageExtra" extra. msg_id and rom_type from it are reported to JPush as an opened
 * notification. Then n_extras is parsed, and its payload field becomes a MessageBean that is
 * passed to JPushHelper.handleJumpMessage. The two parse steps sit in separate try blocks, so a
 * failed report still lets the jump step run with whatever n_extras value was read.
 */
package com.vallaren.cloud.push

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSON
import com.vallaren.cloud.modules.message.bean.MessageBean
import com.vallaren.log.NiuLog

class OpenClickActivity : AppCompatActivity() {
    private val logTag = "OpenClickActivityTag"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleNotificationOpen()
        // Finishes right after handling, whether or not a message was found or parsed.
        finish()
    }

    /**
     * Handles the user's click on a notification: reports the click to JPush and opens the message payload.
     */
    private fun handleNotificationOpen() {
        NiuLog.debug(logTag, "\u7528\u6237\u70b9\u51fb\u6253\u5f00\u4e86\u901a\u77e5")

        val data: Uri? = intent.data
        var content: String? = null
        if (data != null) {
            // Content from the data URI takes precedence over the intent extras.
            content = data.toString()
        }

        //Parse the push content message.
        val extras: Bundle? = intent.extras
        val messageExtra = extras?.getString("JMessageExtra")
        // The extra is used only when the URI gave no content.
        if (TextUtils.isEmpty(content) && extras != null) {
            content = messageExtra
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(logTag, "msg content is $content")
        }

        if (TextUtils.isEmpty(content) == false) {
            var extrasMessage: String? = ""
            try {
                val contentJson = JSON.parseObject(content)
                val msgId = contentJson.getString("msg_id")
                // getIntValue yields 0 when rom_type is absent, which the log mapping below shows
                // as jpush.
                val romType = contentJson.getIntValue("rom_type")
                val nTitle = contentJson.getString("n_title")
                val nContent = contentJson.getString("n_content")
                extrasMessage = contentJson.getString("n_extras")
                if (NiuLog.isPrinterSet()) {
                    val s = "msgId:" + msgId.toString() + "\ntitle:" + nTitle.toString() +
                            "\ncontent:" + nContent.toString() + "\nextras:" + extrasMessage.toString() +
                            "\nplatform:" + when (romType) {
                        0 -> "jpush"
                        1 -> "xiaomi"
                        2 -> "huawei"
                        3 -> "meizu"
                        4 -> "oppo"
                        5 -> "vivo"
                        6 -> "asus"
                        8 -> "fcm"
                        else -> "jpush"
                    }
                    NiuLog.debug(logTag, s)
                }

                // Record your click data.
                JPushInterface.reportNotificationOpened(
                        this,
                        msgId,
                        romType.toByte())
            } catch (throwable: Throwable) {
                // Throwable is caught, so a failure here only logs; extrasMessage keeps "" if
                // parsing failed before n_extras was read.
                NiuLog.warn(logTag, "parse notification error")
            }

            NiuLog.info(logTag, "extrasMessage == $extrasMessage")
            if (TextUtils.isEmpty(extrasMessage).not()) {
                try {
                    val extrasJson = JSON.parseObject(extrasMessage)
                    // A null result of parsing is skipped, as is an empty JSON object.
                    if (extrasJson != null) {
                        if (extrasJson.size > 0) {
                            val payload = extrasJson.getString("payload")
                            if (TextUtils.isEmpty(payload).not()) {
                                val jPush = JSON.parseObject(payload, MessageBean::class.java)
                                // The application context is passed because this activity finishes
                                // immediately after this call.
                                JPushHelper.handleJumpMessage(applicationContext, jPush)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Parse or jump errors are printed and logged, not rethrown, so the activity
                    // still finishes normally.
                    e.printStackTrace()
                    NiuLog.error(logTag, "ACTION_NOTIFICATION_OPENED message error")
                }
            }
        }
    }
}
