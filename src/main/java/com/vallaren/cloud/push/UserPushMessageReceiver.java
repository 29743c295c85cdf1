/*
 * Receives JPush callbacks and turns push payloads into app actions. For custom messages and for
 * notifications that arrive or are opened, the extras JSON is parsed with the "payload" key into a
 * MessageBean. Device-notice and silent custom messages set store flag 16 and post an
 * AppMessageEvent. Arriving notifications go to JPushHelper.handleNotificationMessage, and opened
 * ones go to handleJumpMessage before the notification is removed. Registration refreshes the
 * registration id and the notification builder through JPushHelper, and most other callbacks only
 * log.
 */
package com.vallaren.cloud.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.vallaren.cloud.manager.MessageApi;
import com.vallaren.cloud.modules.message.AppMessageEvent;
import com.vallaren.cloud.modules.message.bean.MessageBean;
import com.vallaren.cloud.store.ShareSwitchStore;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.log.NiuLog;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.Set;

import config.AppEnvironment;

public class UserPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "UserPushMessageReceiver";

    public UserPushMessageReceiver() {
    }

    /**
     * Logs each key=value pair at info level; an empty key set logs nothing.
     */
    private static void logBundle(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        if (keys != null && keys.size() > 0) {
            Iterator<String> iterator = keys.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                NiuLog.info(TAG, key + "=" + bundle.get(key));
            }
        }

    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // Callbacks that only log return early when no printer is set, which also skips building
        // the log string.
        if (!NiuLog.isPrinterSet()) {
            return;
        }

        NiuLog.debug(TAG, "[onAliasOperatorResult] " + jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        if (!NiuLog.isPrinterSet()) {
            return;
        }

        NiuLog.debug(TAG, "[onCheckTagOperatorResult] " + jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {

        // This early return also skips the token handling below, including saving the Honor token,
        // whenever no printer is set.
        if (!NiuLog.isPrinterSet()) {
            return;
        }
        NiuLog.error(TAG, "[onCommandResult] SDK交互事件回调 : " + cmdMessage);
        // Only command 10000 with a non-null extra is handled; its "token" string and "platform"
        // int are read from that extra.
        if (cmdMessage != null && cmdMessage.cmd == 10000 &&
                cmdMessage.extra != null) {
            String token = cmdMessage.extra.getString("token");
            String platformType = "unkown";
            // Platform codes 1 to 8 map to a label used only in the log; any other code keeps
            // "unkown".
            switch (cmdMessage.extra.getInt("platform")) {
                case 1:
                    platformType = "小米";
                    break;
                case 2:
                    platformType = "华为";
                    break;
                case 3:
                    platformType = "魅族";
                    break;
                case 4:
                    platformType = "OPPO";
                    break;
                case 5:
                    platformType = "VIVO";
                    break;
                case 6:
                    platformType = "ASUS";
                    break;
                case 7:
                    // Only the Honor token is stored, under HONOR_TOKEN in the private "tuikit"
                    // preferences; apply() writes it in the background.
                    if (AppEnvironment.IS_DOMESTIC) {//国内才兼容 honor荣耀推送
                        SharedPreferences sp = context.getSharedPreferences("tuikit", Context.MODE_PRIVATE);
                        sp.edit().putString("HONOR_TOKEN", token).apply();
                    }
                    platformType = "Honor";
                    break;
                case 8:
                    platformType = "FCM";
                    break;
            }
            NiuLog.error(TAG, "获取到 " + platformType + " 的token:" + token);
        }
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        NiuLog.verbose(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        String extrasMessage = customMessage.extra;
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "[onMessage] " + customMessage);
            NiuLog.info(TAG, "extrasMessage====" + extrasMessage);
        }
        // With null or empty extras, nothing happens beyond logging.
        if (!TextUtils.isEmpty(extrasMessage)) {
            MessageBean messageBean = JsonUtils2.parseBean(extrasMessage, "payload", MessageBean.class);
            // A payload that cannot be parsed gives null, and the message is dropped.
            if (messageBean == null) return;
            int msgType;
            // The device-notice check runs first, so a msgNo that passes both checks becomes type
            // 2.
            if (MessageApi.isDeviceNoticeCode(messageBean.msgNo)) {//设备消息类型
                msgType = 2;
            } else if (MessageApi.isSilentMessageCode(messageBean.msgNo)) {//静默消息类型
                msgType = 1;
            } else {//其他消息类型不处理
                return;
            }
            // The flag is set before the event is posted, so it is already set when subscribers
            // receive the event.
            ShareSwitchStore.getInstance().setFlag(16, true);
            // The event carries only the type, 2 for device and 1 for silent, with a null second
            // argument.
            EventBus.getDefault().post(new AppMessageEvent(msgType, null));
        }
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
        if (!NiuLog.isPrinterSet()) {
            return;
        }

        NiuLog.debug(TAG, "[onMobileNumberOperatorResult] " + jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        if (!NiuLog.isPrinterSet()) {
            return;
        }

        NiuLog.info(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            logBundle(extras);
            // The button's action extra is matched against my_extra1 to my_extra3 only to choose a
            // log line; no other action follows.
            String actionExtra = extras.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
            if (actionExtra == null) {
                NiuLog.debug(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
                return;
            }

            if (actionExtra.equals("my_extra1")) {
                NiuLog.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
            } else if (actionExtra.equals("my_extra2")) {
                NiuLog.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
            } else if (actionExtra.equals("my_extra3")) {
                NiuLog.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
            } else {
                NiuLog.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
            }

        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        if (!NiuLog.isPrinterSet()) {
            return;
        }

        NiuLog.error(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        String notificationExtras = message.notificationExtras;
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "[onNotifyMessageArrived] " + message);
            NiuLog.info(TAG, "extrasMessage====" + notificationExtras);
        }

        // Unlike onMessage, this path passes the parse result to handleNotificationMessage even
        // when it is null.
        if (!TextUtils.isEmpty(notificationExtras)) {
            MessageBean bean = JsonUtils2.parseBean(notificationExtras, "payload", MessageBean.class);
            JPushHelper.handleNotificationMessage(bean);
        }

    }


    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "[onNotifyMessageDismiss] " + message);
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "[onNotifyMessageOpened] " + message);
        }

        String notificationExtras = message.notificationExtras;
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "extrasMessage == " + notificationExtras);
        }

        if (!TextUtils.isEmpty(notificationExtras)) {
            MessageBean messageBean = JsonUtils2.parseBean(notificationExtras, "payload", MessageBean.class);
            JPushHelper.handleJumpMessage(context, messageBean);
        }
        // Runs on every open, including when the extras were empty and no jump was handled.
        JPushInterface.removeLocalNotification(context, message.notificationId);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        NiuLog.verbose(TAG, "[onRegister] " + registrationId);
        // The registration id update gets the application context, while the builder setup gets
        // the receiver's context.
        JPushHelper.updateRegistrationId(context.getApplicationContext());
        JPushHelper.setNotificationBuilder(context);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        if (!NiuLog.isPrinterSet()) {
            return;
        }

        NiuLog.debug(TAG, "[onTagOperatorResult] " + jPushMessage);
    }



}
