/*
 * Receives JPush SDK callbacks and turns push traffic into app actions. Custom messages and
 * notifications carry an extras string in JSON, and that string's "payload" field is parsed a
 * second time into a MessageBean. For a custom message, the bean's msgNo decides which
 * AppMessageEvent goes out on the default EventBus. An arrived notification hands its bean to
 * PushHelper.onNotificationArrived, and an opened one hands it to PushHelper.openMessage. The
 * message, notification and action-button callbacks each end by calling PushHelper.refreshState
 * with the application context, even when parsing fails. Registration is forwarded to PushHelper,
 * while the connection, command, tag, alias and settings callbacks only write to the log.
 */
package com.vallaren.cloud.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import base.common.log.Logger;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.manager.DynamicRepository;
import com.vallaren.cloud.modules.message.AppMessageEvent;
import com.vallaren.cloud.modules.message.bean.MessageBean;

import java.util.Iterator;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    /**
     * The registration id is only logged. PushHelper.onRegistered gets the application context and
     * runs before PushHelper.afterRegistered, which gets the context as passed in.
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        Logger.notice(TAG, "[onRegister] " + registrationId);
        PushHelper.onRegistered(context.getApplicationContext());
        PushHelper.afterRegistered(context);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Logger.notice(TAG, "[onConnected] " + isConnected);
    }

    /**
     * Nothing is posted unless extras is non-empty JSON with a non-empty "payload" value that
     * parses into a non-null MessageBean. Any parse or lookup exception is caught and logged
     * without detail, and refreshState still runs afterwards.
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        String extrasMessage = customMessage .extra ;
        if (Logger.isDebugEnabled()){
            Logger.verbose(TAG, "[onMessage] " + customMessage);
            Logger.verbose(TAG,"extrasMessage===="+extrasMessage);
        }

        if (!TextUtils.isEmpty(extrasMessage)) {
            try{
                com.alibaba.fastjson.JSONObject jsonMessage = JSON.parseObject(extrasMessage);
                Logger.verbose(TAG,"jsonMessage==="+jsonMessage );
                if(jsonMessage!=null && jsonMessage.size()>0){
                    String payload = jsonMessage .getString("payload");
                    if(!TextUtils.isEmpty(payload)){
                        MessageBean bean = JSON.parseObject(payload,MessageBean.class);
                        if(bean!=null){
                            // Device messages are checked first, so a msgNo that both repository
                            // checks accept yields event type 2, and one accepted by neither posts
                            // nothing. For example, a device msgNo posts AppMessageEvent(2, null)
                            // and an app msgNo posts AppMessageEvent(1, null).
                            if(DynamicRepository.isDeviceMessage(bean.msgNo)) {
                                EventBus.getDefault().post(new AppMessageEvent(2, null));
                            }else  if (DynamicRepository.isAppMessage(bean.msgNo)) {
                                EventBus.getDefault().post(new AppMessageEvent(1, null));
                            }
                        }
                    }
                }
            }catch (Exception ex){
                Logger.error(TAG,"onMessage message error");
            }
        }
        PushHelper.refreshState(context.getApplicationContext());
    }

    /**
     * Uses the same extras and payload parsing as onMessage, but the bean is not classified here
     * and goes straight to PushHelper.onNotificationArrived. Empty extras or a parse failure skips
     * that call but not the closing refreshState.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message ) {
        String extrasMessage = message .notificationExtras ;
        if (Logger.isDebugEnabled()){
            Logger.verbose(TAG, "[onNotifyMessageArrived] " + message);
            Logger.verbose(TAG,"extrasMessage===="+extrasMessage);
        }

        if (!TextUtils.isEmpty(extrasMessage)) {
            try{
                com.alibaba.fastjson.JSONObject jsonMessage = JSON.parseObject(extrasMessage);
                if(jsonMessage!=null && jsonMessage.size()>0){
                    String payload = jsonMessage .getString("payload");
                    if(!TextUtils.isEmpty(payload)){
                        MessageBean bean = JSON.parseObject(payload,MessageBean.class);
                        PushHelper.onNotificationArrived(bean);
                    }
                }
            }catch (Exception ex){
                Logger.error(TAG,"onNotifyMessageArrived message error");
            }
        }
        PushHelper.refreshState(context.getApplicationContext());
    }

    /**
     * Parses the payload the same way and lets PushHelper.openMessage act on it with the
     * receiver's context. A failure prints the stack trace and logs at info level rather than
     * error.
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message ) {

        if (Logger.isDebugEnabled()){
            Logger.verbose(TAG, "[onNotifyMessageOpened] " + message);
        }
        String extrasMessage = message .notificationExtras ;
        if (Logger.isDebugEnabled()){
            Logger.verbose(TAG,"extrasMessage == "+extrasMessage);
        }

        if (!TextUtils.isEmpty(extrasMessage)) {
            try{
                com.alibaba.fastjson.JSONObject jsonMessage = JSON.parseObject(extrasMessage);
                if(jsonMessage!=null && jsonMessage.size()>0){
                    String payload = jsonMessage .getString("payload");
                    if(!TextUtils.isEmpty(payload)){
                        MessageBean bean = JSON.parseObject(payload,MessageBean.class);
                        PushHelper.openMessage(context , bean);
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
                Logger.info(TAG,"ACTION_NOTIFICATION_OPENED message error");
            }
        }
        //noinspection deprecation
        JPushInterface.removeLocalNotification(context, message.notificationId);
        PushHelper.refreshState(context.getApplicationContext());


    }

    /**
     * Dismissal has no payload handling, only a debug log and the state refresh.
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message ) {
        if (Logger.isDebugEnabled()){
            Logger.debug(TAG, "[onNotifyMessageDismiss] " + message);
        }
        PushHelper.refreshState(context.getApplicationContext());
    }

    /**
     * All extras are dumped through logExtras, and when debug logging is on the action extra is
     * compared against three fixed values. Every branch only logs, so the one effect beyond
     * logging is the refreshState call.
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.verbose(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");

        Bundle bundle = intent.getExtras();
        logExtras(bundle);

        if (Logger.isDebugEnabled()){

            if(bundle!=null){
                String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

                //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
                if (null == nActionExtra) {
                    Logger.debug(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
                } else if (nActionExtra.equals("my_extra1")) {
                    Logger.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
                } else if (nActionExtra.equals("my_extra2")) {
                    Logger.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
                } else if (nActionExtra.equals("my_extra3")) {
                    Logger.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
                } else {
                    Logger.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
                }
            }
        }
        PushHelper.refreshState(context.getApplicationContext());
    }

    /**
     * Writes one verbose line per bundle entry as key=value. Returns without output when debug
     * logging is off, the bundle is null or it has no keys.
     */
    private static void logExtras(Bundle bundle) {
        if (!Logger.isDebugEnabled() || bundle == null) {
            return;// 不打印log
        }
        Set<String> keys = bundle.keySet();
        if (keys == null || keys.size() <= 0) {
            return;
        }
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Logger.verbose(TAG, key + "=" + bundle.get(key));
        }
    }

    /**
     * Purely diagnostic: nothing happens unless debug logging is on. Only a result whose cmd
     * equals 10000 and whose extra bundle is non-null is inspected, reading its token and an
     * integer platform code.
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        if (!Logger.isDebugEnabled()){
            return;
        }
        Logger.info(TAG, "[onCommandResult] SDK交互事件回调 : " + cmdMessage);

        if (cmdMessage != null && cmdMessage.cmd == 10000 && cmdMessage.extra != null) {
            String token = cmdMessage.extra.getString("token");
            String platform;
            // Picks a label for the log line. Codes 1 to 6 and 8 have their own labels, while 7, a
            // missing key (read as 0) or any other value falls to the default label; for example,
            // platform 7 logs the default label next to the token.
            switch (cmdMessage.extra.getInt("platform")) {
                case 1:
                    platform = "小米";
                    break;
                case 2:
                    platform = "华为";
                    break;
                case 3:
                    platform = "魅族";
                    break;
                case 4:
                    platform = "OPPO";
                    break;
                case 5:
                    platform = "VIVO";
                    break;
                case 6:
                    platform = "ASUS";
                    break;
                case 8:
                    platform = "FCM";
                    break;
                default:
                    platform = "unkown";
            }

            Logger.info(PushMessageReceiver.TAG,"获取到 "+platform+" 的token:"+token);

        }
    }

    /**
     * Tag, alias, tag-check and mobile-number results are only logged at debug level, all under
     * the same bracketed prefix.
     */
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.debug(TAG, "[onTagOperatorResult] " + jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.debug(TAG, "[onTagOperatorResult] " + jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.debug(TAG, "[onTagOperatorResult] " + jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.debug(TAG, "[onTagOperatorResult] " + jPushMessage);
    }

    /**
     * The superclass handler runs first, then the on/off state and its source code are logged.
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn ,int source ) {
        super.onNotificationSettingsCheck( context,  isOn ,source);
        Logger.info(TAG, "[onNotificationSettingsCheck] isOn:" + isOn+",source:"+source);
    }
}
