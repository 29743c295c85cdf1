/*
 * Builds and posts the pet local notification on one channel under the fixed ID 1001, so each new
 * post replaces the one before it. sendPetNotification picks the message from the completion flag
 * and a pause counter stored in AppDataShare. sendNotification then builds it through
 * createNotificationBuilder and posts it only when POST_NOTIFICATIONS is granted.
 * createPetUpNotification returns a built notification without posting it.
 * cancelPetLocalNotification removes it and may stop the PetDataHandler service.
 */
package com.vallaren.cloud.modules.pet.helper

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.vallaren.cloud.R
import com.vallaren.cloud.launch.WelComeActivity
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.log.NiuLog

object PetNotifyHelper {

    private const val TAG = "PetNotifyHelper"
    private const val CHANNEL_ID = "LOCAL_NOTICE_CHANNEL"
    /**
     * Both notify and cancel use this ID, so only one pet notification is shown at a time.
     */
    const val NOTIFICATION_ID = 1001

    // 宠物暂停上报次数
    private fun getPauseUpCount(): Int {
        // The count is persisted, so it survives between calls and restarts until it is reset.
        return AppDataShare.getInstance().petPauseUp
    }

    fun setPauseUpCount(count: Int) {
        AppDataShare.getInstance().petPauseUp = count
    }

    /**
     * Registers the channel on every call; creating a channel whose ID already exists leaves its
     * importance unchanged and only updates its name and description. The tap target is a deep
     * link carrying the current vehicle sn, petId and petBgId.
     */
    private fun createNotificationBuilder(context: Context, title: String, message: String, petId: Int, petBgId: Int): NotificationCompat.Builder {
        val iconId = AppInfo.getLogoIcon()
        val name = context.getString(R.string.Text_4003_L)
        val description = context.getString(R.string.Text_4003_L)

        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, name, importance)
        channel.description = description

        // 创建跳转到 WelComeActivity 的意图
        val intent = Intent(context, WelComeActivity::class.java)
        // The flags clear any existing task, so tapping opens a fresh WelComeActivity task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.data = Uri.parse("niuapp://native/pet/niu_zoo?" + "sn=" + VehicleStore.getInstance().sn + "&petId=" + petId + "&petBgId=" + petBgId +
                        "&from=localNotification")
        // Request code 0 with FLAG_UPDATE_CURRENT updates a matching earlier PendingIntent instead
        // of adding another one.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The channel must exist before a notification is posted on it.
        context.getSystemService(NotificationManager::class.java)
            .createNotificationChannel(channel)

        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(iconId)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
    }

    private fun sendNotification(context: Context, contentText: String, petId: Int, petBgId: Int) {
        // 拼装信息
        val title: String = context.getString(R.string.Text_4003_L)
        // The title is always the same channel string, and only the body text changes.
        val builder: NotificationCompat.Builder = createNotificationBuilder(context, title, contentText, petId, petBgId)
        val notificationManager = NotificationManagerCompat.from(context)
        // 检查通知权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // 显示通知
            notificationManager.notify(NOTIFICATION_ID, builder.build())
            NiuLog.info(TAG, "sendPetLocalNotification success")
        } else {
            // Without permission nothing is posted, and only a log line is written.
            NiuLog.info(TAG, "sendPetLocalNotification no permission")
        }
    }

    /**
     * 取消宠物本地通知
     */
    fun cancelPetLocalNotification(context: Context) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "cancelPetLocalNotification")
        }
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(NOTIFICATION_ID)
        // The upload service is stopped only when uploading is no longer available.
        if (!PetDataHandler.getInstance().isUploadAvailable(context)) {
            PetDataHandler.getInstance().stopSelfService(true)
        }
    }

    /**
     * 生成宠物系统通知
     */
    fun createPetUpNotification(context: Context, petId: Int = 0, petBgId: Int = 0): Notification {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "createPetUpNotification petId=$petId,petBgId=$petBgId")
        }
        val title = context.resources.getString(R.string.Text_4130_L)

        // The body is empty; only the title is shown.
        val builder: NotificationCompat.Builder = createNotificationBuilder(context, title, "", petId, petBgId)
        return builder.build()
    }

    /**
     * 拼装宠物系统通知
     */
    fun sendPetNotification(context: Context, isComplete: Boolean, petId: Int, petBgId: Int) {
        // The sn is used here only for logging.
        val mSn = VehicleStore.getInstance().sn ?: ""
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "sendPetNotification isComplete=$isComplete,mSn=$mSn,petId=$petId,petBgId=$petBgId")
        }
        // This text is the default for an incomplete upload with fewer than six pauses.
        var petUpTextId = R.string.Text_4115_L
        if (isComplete) {
            petUpTextId = R.string.Text_4114_L
            // On completion the counter is reset, so later pauses count from 1 again.
            setPauseUpCount(0)
        } else {
            val pauseUpCount = getPauseUpCount()
            NiuLog.info(TAG, "sendPetNotification petPauseUpCount=$pauseUpCount")
            // Example: a stored count of 5 becomes 6, which reaches the threshold and selects
            // Text_4116_L. A stored 0 becomes 1 and keeps Text_4115_L. The count keeps rising past
            // 6 until a completion resets it.
            val newPauseUpCount = pauseUpCount + 1
            setPauseUpCount(newPauseUpCount)
            if (newPauseUpCount >= 6) {
                petUpTextId = R.string.Text_4116_L
            }
        }
        sendNotification(context, context.getString(petUpTextId), petId, petBgId)
    }
}
