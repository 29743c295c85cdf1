/*
 * Connects the app to the JPush SDK and turns incoming push messages into app-side effects.
 * initJPush, stopPush, resumePush and disableCollection control SDK consent, auto-wakeup and
 * delivery, and updateRegistrationId uploads the device's registration id for a logged-in user.
 * handleNotificationMessage reacts to a received message by posting EventBus events and updating
 * stored counters. handleJumpMessage handles an opened notification: buildMessageBundle packs the
 * message fields and its code into a Bundle, and getJumpToClass later reads that bundle back to
 * pick the screen. When the main screen is absent, the bundle goes to WelComeActivity, and
 * openMessageTarget can route it later.
 */
package com.vallaren.cloud.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.vallaren.cloud.common.browser.X5WebViewActivity;
import com.vallaren.cloud.launch.WelComeActivity;
import com.vallaren.cloud.manager.MessageApi;
import com.vallaren.cloud.modules.battery.BatteryHealthActivity;
import com.vallaren.cloud.modules.family.FamilyAddHisActivity;
import com.vallaren.cloud.modules.maintenance.RepairServiceOrderDetailActivity;
import com.vallaren.cloud.modules.message.AppMessageEvent;
import com.vallaren.cloud.modules.message.CarMessageActivity;
import com.vallaren.cloud.modules.message.MessageActivity;
import com.vallaren.cloud.modules.message.bean.CarMessageBean;
import com.vallaren.cloud.modules.message.bean.MessageBean;
import com.vallaren.cloud.modules.ota.FotaUpdateActivity;
import com.vallaren.cloud.modules.pet.PetBlindActivity;
import com.vallaren.cloud.modules.riding.LinkRidingActivity;
import com.vallaren.cloud.modules.smartservice.NiuSmartServiceActivity;
import com.vallaren.cloud.modules.team.RidingTeamGroupChatActivity;
import com.vallaren.cloud.modules.tirepressure.TirePressureMonitoringActivity;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.ShareSwitchStore;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.DeepLinkRouter;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DeviceSettingsHelper;

import config.AppEnvironment;

import org.greenrobot.eventbus.EventBus;

import api.ApiResult;

public class JPushHelper {
    /**
     * Log tag shared by every log call in this class, including the anonymous callback in
     * updateRegistrationId through getTag.
     */
    private static final String tag = "c";

    static String getTag() {
        return tag;
    }

    /**
     * Sets the launcher badge count to zero through the SDK.
     */
    public static void clearBadgeNumber(Context context) {
        JPushInterface.setBadgeNumber(context, 0);
    }

    public static void setAutoWakeupEnabled(Context context, boolean isEnabled) {
        JCollectionAuth.enableAutoWakeup(context, isEnabled);
    }

    /**
     * Builds the extras for the target screen from the message code, and adds tmpMsgNo and
     * sometimes tmpMainCate so getJumpToClass can choose the screen from the bundle alone.
     */
    private static Bundle buildMessageBundle(MessageBean message) {
        NiuLog.debug(tag, "fillBundle");
        Bundle bundle = new Bundle();
        // Codes not listed here fall to default, so an unknown code is still routed by its main
        // category.
        switch (message.msgNo) {
            case "NC020":
            case "NC021":
            case "NC022":
            case "NC052":
            case "NC083":
            case "NC084":
            case "NC093":
            case "NC095":
            case "NC127":
            case "NC132":
            case "NC133":
            case "NC134":
                bundle.putString("sn", message.sn);
                break;
            case "NC038":
            case "NC039":
            case "NC040":
            case "NC041":
                bundle.putString("data", message.repairsNo);
                break;
            case "NC056":
            case "NC057":
            case "NC058":
            case "NC103":
            case "NC105":
            case "NC106":
            case "NC107":
                bundle.putString("sn", message.sn);
                break;
            case "NC059":
            case "NC066":
                bundle.putString("sn", message.sn);
                bundle.putString("from", "push");
                break;
            case "NC069":
            case "NC144":
            case "NC145":
            case "NC147":
            case "NC148":
            case "NC150":
            case "NC151":
            case "NC152":
            case "NC153":
            case "NC154":
            case "NC156":
            case "NC157":
            case "NC159":
            case "NC160":
            case "NC161":
            case "NC162":
            case "NC163":
            case "NC164":
            case "NC165":
            case "NC166":
            case "NC167":
            case "NC168":
            case "NC169":
                // The url is stored even when null, and the title only when non-empty, so the web
                // screen gets no empty title.
                bundle.putString("url", message.url);
                if (!TextUtils.isEmpty(message.title)) {
                    bundle.putString("title", message.title);
                }
                break;


            case "NC086":
            case "NC125":
            case "NC138":
                bundle.putString("sn", message.sn);
                break;

            case "NC087":
                bundle.putString("sn", message.sn);
                bundle.putString("from", "push");
                break;

            // NC182 has no break: after storing id it also runs the default branch and gets
            // tmpMainCate plus sn or index.
            case "NC182":
                bundle.putString("id", message.id);
                // 继续按消息大类填充
            default:
                // 临时保存变量，方便后面跳转时使用
                bundle.putInt("tmpMainCate", message.mainCate);
                // Main category 1 carries the serial number; category 3 gets index 2 and any other
                // category index 1, for example mainCate 5 gives index 1.
                if (message.mainCate == 1) {
                    bundle.putString("sn", message.sn);
                } else if (message.mainCate == 3) {
                    bundle.putInt("index", 2);
                } else {
                    bundle.putInt("index", 1);
                }
                break;
        }
        // Every branch above adds at least one key, so each message gets tmpMsgNo here.
        if (!bundle.isEmpty()) {
            // 临时保存变量，方便后面跳转时使用
            bundle.putString("tmpMsgNo", message.msgNo);
        }
        // The bundle is only turned into a string when a log printer is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "fillBundle, bundle=" + bundle.toString());
        }
        return bundle;
    }

    /**
     * Returns the SDK's notification-permission status value as is.
     */
    public static int getNotificationStatus(Context context) {
        return JPushInterface.isNotificationEnabled(context);
    }

    /**
     * 根据消息类型判断跳转到那个界面
     */
    @Nullable
    private static Class getJumpToClass(Bundle bundle) {
        // A bundle that did not come from buildMessageBundle has no tmpMsgNo, and then no screen
        // is chosen.
        String msgNo = bundle.getString("tmpMsgNo", "");
        NiuLog.debug(tag, "getJumpToClass, msgNo=" + msgNo);
        if (TextUtils.isEmpty(msgNo)) {
            return null;
        }
        Class clazz = null;
        // Some targets depend on build flags; when a flag is off, clazz stays null and the
        // fallback below applies.
        switch (msgNo) {
            case "NC021":
            case "NC022":
            case "NC084":
            case "NC127":
                clazz = LinkRidingActivity.class;
                break;
            case "NC038":
            case "NC039":
            case "NC040":
            case "NC041":
                if (AppEnvironment.IS_DOMESTIC) {
                    clazz = RepairServiceOrderDetailActivity.class;
                }
                break;
            case "NC056":
            case "NC057":
            case "NC058":
            case "NC103":
            case "NC105":
            case "NC106":
            case "NC107":
                if (AppEnvironment.IS_LOG_ENABLED) {
                    clazz = NiuSmartServiceActivity.class;
                }
                break;
            case "NC059":
            case "NC066":
                // 绑定邀请
                clazz = FamilyAddHisActivity.class;
                break;
            case "NC069":
            case "NC144":
            case "NC145":
            case "NC147":
            case "NC148":
            case "NC150":
            case "NC151":
            case "NC152":
            case "NC153":
            case "NC154":
            case "NC156":
            case "NC157":
            case "NC159":
            case "NC160":
            case "NC161":
            case "NC162":
            case "NC163":
            case "NC164":
            case "NC165":
            case "NC166":
            case "NC167":
            case "NC168":
            case "NC169":
                // 带链接的消息，用网页打开
                clazz=X5WebViewActivity.class;

                break;

            case "NC086":
            case "NC125":
            case "NC138":
                clazz = FotaUpdateActivity.class;
                break;
            case "NC087":
                clazz = BatteryHealthActivity.class;
                break;
            case "NC132":
            case "NC133":
            case "NC134":
                // 胎压提醒
                clazz = TirePressureMonitoringActivity.class;
                break;
            case "NC182":
                if (AppEnvironment.IS_DOMESTIC) {
                    clazz = RidingTeamGroupChatActivity.class;
                }
                break;

            case "NC184":
                if (AppEnvironment.IS_DOMESTIC) {
                    clazz = PetBlindActivity.class;
                }

                break;
            default:
                break;
        }
        // Fallback by main category. tmpMainCate is only set by the default branch of
        // buildMessageBundle, so a listed code such as NC038 in a non-domestic build reads -1 here
        // and opens MessageActivity.
        if (clazz == null) {
            int mainCate = bundle.getInt("tmpMainCate", -1);
            NiuLog.debug(tag, "getJumpToClass, mainCate=" + mainCate);
            if (mainCate == 1) {
                clazz = CarMessageActivity.class;
            } else {
                clazz = MessageActivity.class;
            }
        }
        // Null only when tmpMsgNo is missing or empty; any other bundle gets at least the message
        // list screen.
        return clazz;
    }

    /**
     * 获取jpush特殊的本机识别编码
     */
    public static String getRegistrationId() {
        // Uses the application from ActivityStack, so callers need no Context.
        return JPushInterface.getRegistrationID(ActivityStack.instance.getApplication());
    }

    /**
     * 对解析消息进行页面检测跳转
     */
    static void handleJumpMessage(Context context, MessageBean message) {
        // Without a code, neither the bundle nor the target can be built.
        if (message == null || TextUtils.isEmpty(message.msgNo)) {
            NiuLog.warn(tag, "handleJumpMessage message no is empty/null");
            return;
        }
        Bundle bundle = buildMessageBundle(message);
        if (bundle.isEmpty()) return;
        // With the main screen running, the target is opened directly; otherwise the app is
        // started at the welcome screen.
        boolean isMainActivityExists = AppNavigator.hasMainActivity();
        if (isMainActivityExists) {
            // Nothing opens for a missing token or an unaccepted licence, so a notification cannot
            // bypass login or the licence prompt.
            NiuLog.debug(tag, "MainActivityNew exists");
            // 登录、隐私检测
            if (LoginStore.getInstance().isTokenMissing()) {
                // 未登录
                NiuLog.warn(tag, "getJumpToClass user logout, or experience mode!!!");
                return;
            }
            if (!AppSettingsStore.isLicenceAgreed()) {
                NiuLog.warn(tag, "User not agree software licence yet!!!");
                return;
            }
            // Never null here, since buildMessageBundle always stores tmpMsgNo.
            Class clazz = getJumpToClass(bundle);
            NiuLog.info(tag, "getJumpToClass, clazz = " + clazz);
            if (clazz == null) {
                NiuLog.warn(tag, "getJumpToClass is null");
                return;
            }
            // On the device brands DeviceSettingsHelper reports, a lingering WelComeActivity is
            // finished first; a failure there is only printed and does not stop the jump.
            if (DeviceSettingsHelper.INSTANCE.isHuawei() || DeviceSettingsHelper.INSTANCE.isHonor()) {
                try {
                    ActivityStack.instance.finishClass(WelComeActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Link messages go to DeepLinkRouter first; only if it does not take the url does the
            // web activity open with the bundle.
            if (clazz == X5WebViewActivity.class && tryOpenUrl(context, bundle)) {
                return;
            }

            Intent jumpIntent = new Intent(context, clazz);
            jumpIntent.putExtras(bundle);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(jumpIntent);
        } else {
            NiuLog.debug(tag, "MainActivityNew not exists");
            // The whole bundle travels under the "bundle" extra so the welcome screen can hand it
            // on once the app is up.
            Intent welIntent = new Intent(context, WelComeActivity.class);
            welIntent.putExtra("bundle", bundle);
            welIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(welIntent);
        }
    }

    /**
     * True only for a non-null url that the router reports as opened; false sends the caller to
     * its own Intent.
     */
    private static boolean tryOpenUrl(Context context, Bundle bundle) {
        String url = bundle.getString("url");
        if (url != null) {
            return DeepLinkRouter.INSTANCE.openUrlWithOptions(context, url, "", true);
        }
        return false;
    }

    /**
     * Runs when a message arrives, not when it is opened: it refreshes message state and updates
     * local counters.
     */
    static void handleNotificationMessage(MessageBean message) {
        if (message == null) {
            NiuLog.warn(tag, "handleNotificationMessage message is null");
            return;
        }
        // Logged-out users and experience mode are both ignored here, unlike handleJumpMessage,
        // which checks only the token.
        if (LoginStore.getInstance().isTokenMissing() || LoginStore.getInstance().isTokenExperienceMode()) {
            NiuLog.warn(tag, "handleNotificationMessage user logout, or experience mode!!!");
            return;
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(tag, "handleNotificationMessage messageBean = " + message.toString());
        }
        // 判断扩展到本地相关数据处理
        if (TextUtils.isEmpty(message.msgNo)) {
            NiuLog.warn(tag, "handleNotificationMessage message.msgNo is null/empty");
            return;
        }
        // Device-notice codes are tested first, so a code matching both checks counts as type 2;
        // type 0 means no refresh.
        int msgType = 0;
        if (MessageApi.isDeviceNoticeCode(message.msgNo)) {
            // 车辆状态提醒消息
            msgType = 2;
        } else if (MessageApi.isSilentMessageCode(message.msgNo)) {
            // 静默消息
            msgType = 1;
        }
        // Sets switch flag 16 and posts an AppMessageEvent so subscribers reload messages of that
        // type.
        if (msgType > 0) {
            // 更新消息设置
            ShareSwitchStore.getInstance().setFlag(16, true);

            // 消息重新更新
            EventBus.getDefault().post(new AppMessageEvent(msgType, null));
        }

        // Card-style codes are copied into a CarMessageBean for subscribers of
        // PushCardMessageEvent; NC059 updates the per-vehicle count.
        switch (message.msgNo) {
            case "NC018":
            case "NC019":
            case "NC020":
            case "NC051":
            case "NC052":
            case "NC053":
            case "NC055":
            case "NC139":
            case "NC141": {
                // The message's time field becomes the bean's date.
                CarMessageBean messageBean = new CarMessageBean();
                messageBean.setMsgId(message.id);
                messageBean.setWeight(message.weight);
                messageBean.setTitle(message.title);
                messageBean.setMotorName(message.motorName);
                messageBean.setMotorType(message.motorType);
                messageBean.setMsgNo(message.msgNo);
                messageBean.setSn(message.sn);
                messageBean.setDate(message.time);

                EventBus.getDefault().post(new PushCardMessageEvent(messageBean));
            }
            break;
            case "NC059": {
                // 更新绑定请求条数
                int lastCount = AppDataShare.getBindRequestCount(message.sn);
                // Counts per serial number: a stored count of 2 becomes 3.
                AppDataShare.setBindRequestCount(message.sn, lastCount + 1);
            }
            break;
            default:
                break;
        }
    }

    /** The data of an opened notification that reached the main page: the page it names. */
    public static void handlePushData(Context context, Bundle bundle) {
        // A null bundle is ignored; a bundle without tmpMsgNo is dropped inside openMessageTarget.
        if (bundle == null) {
            return;
        }
        openMessageTarget(context, bundle);
    }

    /**
     * Consent is granted before init so the SDK may start collecting; auto-wakeup is only enabled
     * when the isBit4 setting is on, and SDK debug output follows whether a log printer is set.
     */
    public static void initJPush(Context context) {
        JCollectionAuth.setAuth(context, true);
        JPushInterface.setGeofenceEnable(context, false);
        JPushInterface.setDebugMode(NiuLog.isPrinterSet());
        if (AppSettingsStore.isBit4()) {
            JCollectionAuth.enableAutoWakeup(context, true);
        }
        // Init comes after the setup calls so it starts with those options in place.
        JPushInterface.init(context);
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "JPushRegistrationID=" + JPushInterface.getRegistrationID(context));
        }
    }

    /**
     * Routes a bundle made by buildMessageBundle without the login, licence and main-screen checks
     * of handleJumpMessage.
     */
    public static void openMessageTarget(Context context, Bundle bundle) {
        Class clazz = getJumpToClass(bundle);
        if (clazz == null) {
            NiuLog.warn(tag, "getJumpToClass is null");
            return;
        }
        if (clazz == X5WebViewActivity.class && tryOpenUrl(context, bundle)) {
            return;
        }

        // Link riding opens through AppNavigator instead of an Intent carrying the bundle, so the
        // bundle's extras are not passed on.
        if (clazz == LinkRidingActivity.class) {
            AppNavigator.toLinkRiding(context, "");
            return;
        }
        // Every other target gets all bundle keys, including the tmp ones, as extras.
        Intent jumpIntent = new Intent(context, clazz);
        jumpIntent.putExtras(bundle);
        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(jumpIntent);
    }

    /**
     * Turns off auto-wakeup before withdrawing SDK consent.
     */
    public static void disableCollection(Context context) {
        JCollectionAuth.enableAutoWakeup(context, false);
        JCollectionAuth.setAuth(context, false);
    }

    /**
     * Re-enables auto-wakeup along with delivery; stopPush undoes both.
     */
    public static void resumePush(Context context) {
        JCollectionAuth.enableAutoWakeup(context, true);
        JPushInterface.resumePush(context);
    }

    /**
     * Notifications are auto-cancelled on tap and use the app logo with default sound, vibration
     * and lights.
     */
    public static void setNotificationBuilder(Context context) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context.getApplicationContext());
        builder.statusBarDrawable = CommonUtils.getLogoIcon();
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动与呼吸灯都要
        // Registered under builder id 2; only notifications that name that id use this style.
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

    public static void stopPush(Context context) {
        JCollectionAuth.enableAutoWakeup(context, false);
        JPushInterface.stopPush(context);
    }

    /**
     * Uploads the SDK registration id so the server can target this device.
     */
    public static void updateRegistrationId(Context context) {
        NiuLog.debug(tag, "updateJPushId");
        // Skipped when not logged in, since the upload belongs to a user session.
        if (!LoginStore.getInstance().isLoggedIn()) {
            return;
        }
        String registrationId = JPushInterface.getRegistrationID(context);
        // The id can be empty before SDK registration finishes; then nothing is sent and no retry
        // is scheduled here.
        if (!TextUtils.isEmpty(registrationId)) {
            // 更新本机识别编码
            MessageApi.updateJpushId(registrationId, new ResponseCallback<String>() {
                // Failure is only logged; the id is not stored or queued for another try.
                @Override
                public void onError(@NonNull String msg, int code) {
                    NiuLog.warn(JPushHelper.getTag(), "更新jpushid fail");
                }

                @Override
                public void onResult(@NonNull ApiResult<String> result) {
                    NiuLog.debug(JPushHelper.getTag(), "更新jpushid success");

                }
            });
        } else {
            // 获取不到本机识别编码
            NiuLog.debug(tag, "未更新jpushid");
        }
    }
}
