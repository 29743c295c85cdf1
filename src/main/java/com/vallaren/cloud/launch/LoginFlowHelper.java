/*
 * Coordinates what happens around login. After login it stores the session and starts services.
 * Its gates open the privacy or login screen when needed, and logout clears state. The gates
 * chain: checkLoginOrPrivacy opens the privacy screen when consent is missing, otherwise the login
 * screen when no token is stored. showLoginIfNeeded lets LaunchAdsHelper answer first before
 * starting LoginActivity. doLogout clears the session and, for an active logout, vehicle and
 * pairing data. It then clears shared caches, web data and push, delaying Bluetooth steps by 400
 * ms while a connection is active. requestSupportService stores server feature switches in
 * ShareSwitchStore and AppEnvironment.
 */
package com.vallaren.cloud.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.LoginBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.main.MainPrivacyDialogActivity;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.ImageMediaUtils;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.cycling.CyclingTrackManager;
import com.vallaren.cloud.modules.riding.util.RidingDataHandler;
import com.vallaren.cloud.push.JPushHelper;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.ShareSwitchStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.image.ImageLoader;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.BitmapUtils;
import com.vallaren.utils.ThreadUtils;
import com.vallaren.utils.storage.MmkvManager;

import api.ApiResult;
import app.ble.device.BleDeviceManager;
import config.AppEnvironment;
import app.common.DeviceType;
import app.common.RuntimeHelper;
import event.UserActionEvent;
import geometry.Size2;
import app.ota2.OtaPrefs;
import org.greenrobot.eventbus.EventBus;
import app.url.ApiEndpoints;

import java.util.HashMap;
import java.util.Map;

import toast.ToastUtils;

/**
 * 登录、退出等流程统一调度
 */
public class LoginFlowHelper {

    /**
     * Log tag used by every log call in this class.
     */
    private static final String logTag = "l";


    /**
     * 登录成功，初始化一系列操作
     */
    public static void afterLogin(Context context, LoginBean loginBean) {
        NiuLog.debug(logTag, "afterLogin 登录成功");

        LoginStore.getInstance().saveLogin(loginBean);

        // Both calls take the application context, so the Bluetooth service does not hold the
        // caller's Activity.
        BleDeviceManager.getInstance().attachToService(context.getApplicationContext()); // 绑定蓝牙服务
        BleDeviceManager.getInstance().init(context.getApplicationContext()); //确保SDK被初始化

        JPushHelper.resumePush(context);
        JPushHelper.updateRegistrationId(context);

        CarManager.getInstance().cancelInitCarList();

        // Token, refresh token and expiry are stored before UserLoginSuccess is posted, so they
        // are already in LoginStore when subscribers receive the event.
        LoginStore.getInstance().saveToken(loginBean.getToken(), loginBean.getRefreshToken(), loginBean.getTokenExpiresIn());

        EventBus.getDefault().post(new UserActionEvent("UserLoginSuccess"));

        AppNavigator2.getInstance().onInit();

        // Analytics login is reported only when the user object carries a non-empty user id.
        if (loginBean.getUser() != null && !TextUtils.isEmpty(loginBean.getUser().getUserId())) {
            EventTracker.INSTANCE.onUserLogin(context, loginBean.getUser().getUserId());
        }

        ServiceApi.fetchServiceAppConfig();

        // 清除设备数据
        if (LoginStore.getInstance().isLoggedIn()) {
            // After the saves above, clearLocalData runs on the main looper 2000 ms later, and
            // only if LoginStore now reports a login.
            new Handler(Looper.getMainLooper()).postDelayed(() -> AppNavigator2.getInstance().clearLocalData(context), 2000);
        }

        // Login details go to the privacy-event collection only when IS_DOMESTIC is set.
        if (AppEnvironment.IS_DOMESTIC) {
            trackLoginUser(loginBean);
        }
    }

    /**
     * 隐私合规检查，如果失败自动跳到隐私合规界面
     *
     * @param context 上下文对象
     * @return true 未同意隐私政策
     */
    public static boolean redirectToPrivacyIfNeeded(Context context) {
        // Every true result starts the privacy screen again, so callers return straight away
        // instead of calling this twice.
        if (!AppSettingsStore.isPrivacyAgreed()) {
            showPrivacyDialog(context);
            return true;
        }
        return false;
    }

    /**
     * 登录检查，如果失败自动跳到登录界面
     *
     * @param context 上下文对象
     * @return true 未登录
     */
    public static boolean checkLoginOrPrivacy(Context context) {
        if (redirectToPrivacyIfNeeded(context)) {
            return true;
        }
        // Reached only once consent exists; a missing token opens the login flow and still reports
        // true.
        if (LoginStore.getInstance().isTokenMissing()) {
            showLoginIfNeeded(context);
            return true;
        }
        return false;
    }

    /**
     * 是否被限制登录，如果被限制将弹出Toast提示
     *
     * @return true 被限制
     */
    public static boolean isLoginBlocked() {
        // An experience-mode token shows the Text_2314_L toast and returns true; any other state
        // returns false without a toast.
        if (LoginStore.getInstance().isTokenExperienceMode()) {
            ToastUtils.show(R.string.Text_2314_L);
            return true;
        }
        return false;
    }

    /**
     * 清除所有用户数据
     */
    public static void clearAllUserData() {
        AppSettingsStore.clearMacList();
        // Pending network requests are cancelled before the caches below are wiped.
        NiuHttpClient.getInstance().cancelAll(); // 取消所有网络请求
        AppDataShare.clearAll(); // 清除APP相关缓存
        OtaPrefs.INSTANCE.clearByBle();
        CacheManager.INSTANCE.clearAll();
    }

    /**
     * 下载用户头像
     *
     * @param context   上下文对象
     * @param photoSize 头像大小
     * @return 返回下载的图片，如果该头像不是一个网络链接则返回null
     */
    @Nullable
    public static Bitmap downloadUserHead(Context context, int photoSize) {
        String headImg = LoginStore.getInstance().getHeadimg();
        NiuLog.debug(logTag, "downloadUserHead headImg=" + headImg);
        // Anything ImageMediaUtils does not treat as a network URL returns null without decoding.
        if (!ImageMediaUtils.isNetworkUrl(headImg)) {
            return null;
        }
        // Requests a square decode of photoSize by photoSize pixels; a null bitmap ends with null.
        Bitmap headBitmap = ImageLoader.getInstance().decodeBitmap(context, headImg, new Size2(photoSize, photoSize));
        if (headBitmap == null) {
            return null;
        }
        headBitmap = BitmapUtils.toRoundedSquare(headBitmap);
        return headBitmap;
    }

    /**
     * 显示登录页面
     *
     * @param context 上下文对象
     */
    public static void showLoginIfNeeded(Context context) {
        // Missing consent ends here, with the privacy screen opened instead of login.
        if (redirectToPrivacyIfNeeded(context)) {
            return;
        }

        // LaunchAdsHelper decides first. Login opens only when it reports the result as not
        // consumed, and byAd adds the extra from=1.
        LaunchAdsHelper.INSTANCE.notifyResult(context, (consumed, byAd) -> {
            if (!consumed) {
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK lets the fallback start the intent from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (byAd) {
                    intent.putExtra("from", 1);
                }
                Activity activity;
                // Prefers the given Activity, then the top of ActivityStack, so the slide-in
                // animation can be applied. With neither, the context starts login with no custom
                // animation.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else {
                    activity = ActivityStack.instance.getTopActivity();
                }

                if (activity != null) {
                    activity.startActivity(intent);
                    // The bottom slide-in is used only when the ad did not lead here.
                    if (!byAd) {
                        activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                    }
                } else {
                    context.startActivity(intent);
                }
            }
        });

    }

    public static void showLoginActivity(Context context) {
        showLoginIfNeeded(context);
    }

    public static void startLogin(Context context) {
        showLoginIfNeeded(context);
    }

    public static void startLoginFlow(Context context) {
        showLoginIfNeeded(context);
    }

    /**
     * True (and the privacy page opened) while the privacy consent that login needs is missing.
     */
    public static boolean isInLoginFlow(Context context) {
        return redirectToPrivacyIfNeeded(context);
    }

    /**
     * True (and login or consent opened) when the user may not go on: see checkLoginOrPrivacy.
     */
    public static boolean checkLogin(Context context) {
        return checkLoginOrPrivacy(context);
    }

    /**
     * True (with a toast) for a guest in experience mode, who may not use the feature.
     */
    public static boolean interceptGuest(Context context) {
        return isLoginBlocked();
    }

    /**
     * True while the user has no account session: no token, or only an experience-mode token.
     */
    public static boolean isLoginRequired() {
        return LoginStore.getInstance().isTokenMissing() || LoginStore.getInstance().isTokenExperienceMode();
    }

    /**
     * 登出
     *
     * @param context 上下文对象
     */
    public static void logout(Context context) {
        doLogout(context, false);
    }

    /**
     * @param byActive true表示主动退出、false表示被动退出
     */
    public static void doLogout(Context context, boolean byActive) {
        // The session is cleared first for both active and passive logout.
        LoginStore.getInstance().clearSession();

        // Stays false for a passive logout, so the Bluetooth steps further down run at once.
        boolean isConnected = false;
        Handler handler = new Handler(Looper.getMainLooper());

        if (byActive) {
            // Master flag, sn and product type are read before clearCarInfo runs, and the pairing
            // removal below uses them.
            boolean isMaster = VehicleStore.getInstance().isMaster();
            String sn = VehicleStore.getInstance().getSn();
            String productType = VehicleStore.getInstance().getProductType();
            VehicleStore.getInstance().clearCarInfo();

            LocationStore.getInstance().clearSocketLocation();
            ShareSwitchStore.getInstance().clearCache();

            MmkvManager.INSTANCE.clearUserData();

            CarBleController.getInstance().resetCarData();


            // Only these product families check the connection and drop HID pairing; for any other
            // type isConnected stays false.
            if (DeviceType.isNativeOrGovaFamily(productType)
                    || DeviceType.isBleKickScooterV2(productType)) {
                isConnected = CarBleController.getInstance().isConnectionActive(); // 判断用户是否有连接蓝牙设备
                CarBleController.getInstance().removeHidPairInternal(sn, false, isMaster); // 清除配对信息
            }

            // 蓝牙已连接时延迟处理
            if (isConnected) {
                handler.postDelayed(() -> AppNavigator2.getInstance().syncBleState(true), 400);
            } else {
                AppNavigator2.getInstance().syncBleState(true);
            }

            AppDataShare.clearCache();
            OtaPrefs.INSTANCE.clear();
            CacheManager.INSTANCE.clearAll();
        }

        // Everything from here on runs for both active and passive logout.
        CacheManager.INSTANCE.setCurrentCar(null);

        CyclingTrackManager.INSTANCE.clearCurrentTrack(); // 清除骑行轨迹

        AppNavigator2.getInstance().clearSessionData();
        RuntimeHelper.getInstance().clearCache();

        // 清除网页数据
        clearWebData(context);

        ApiEndpoints.reset();

        EventBus.getDefault().post(new UserActionEvent("UserLogout"));

        CarManager.getInstance().cancelInitCarList();
        CarManager.getInstance().clearDeviceListAndNotify(context, false);

        AppNavigator2.getInstance().onActiveChanged(byActive);

        // The same 400 ms delay applies to disconnectBle when a connection was seen above.
        if (isConnected) {
            handler.postDelayed(() -> AppNavigator2.getInstance().disconnectBle(), 400);
        } else {
            AppNavigator2.getInstance().disconnectBle();
        }

        // 清空UId重新统计
        EventTracker.INSTANCE.onUserLogin(context, "");

        // 将推送停掉
        JPushHelper.stopPush(context);

        // 退出骑行
        RidingDataHandler.Companion.getInstance().stopRidingInBackground(4);
        RidingDataHandler.Companion.getInstance().destroy();
    }

    private static void clearWebData(Context context) {
        // Web data is wiped on a background thread, so logout does not wait for it. Any Throwable
        // is logged through EventTracker instead of reaching the caller.
        ThreadUtils.executeAsync(() -> {
            try {
                WebStorage.getInstance().deleteAllData();
                NiuHttpClient.getInstance().clearCookies();

                CookieManager cookieManager = CookieManager.getInstance();
                // Cookies remain enabled for the next session while existing session and
                // persistent cookies are removed. flush then writes the removal to storage.
                cookieManager.setAcceptCookie(true);
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
            } catch (Throwable e) {
                EventTracker.INSTANCE.logError(e);
            }
        });
    }

    //请求服务支持
    public static void requestSupportService() {

        // Outside the domestic build, the logging switch first takes the cached flag 262144,
        // before the server answers.
        if (!AppEnvironment.IS_DOMESTIC) {
            AppEnvironment.IS_LOG_ENABLED = ShareSwitchStore.getInstance().hasFlag(262144);
        }

        ServiceApi.getFeaturesSwitch(new ResponseCallback<String>() {
            @Override
            public void onError(@NonNull String msg, int apiResultCode) {
                NiuLog.warn(logTag, "requestSupportService onError, msg=" + msg);
            }

            @Override
            public void onResult(@NonNull ApiResult<String> apiResult) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "requestSupportService onSuccess, support=" + apiResult.getData());
                }

                // A null or empty map leaves every stored switch unchanged.
                Map<String, Object> savedData = JsonUtils2.parseMap(apiResult.getData());
                if (savedData != null && savedData.size() > 0) {
                    if (AppEnvironment.IS_DOMESTIC) {
                        //是否支持在线服务
                        Object obj = savedData.get("onlineService");
                        if (obj != null) {
                            // Boolean.parseBoolean is true only for a case-insensitive "true", so
                            // any other value, such as "1", sets flag 4 to false.
                            ShareSwitchStore.getInstance().setFlag(4, Boolean.parseBoolean(obj.toString()));
                        }
                    } else {
                        //是否支持NIU智能服务
                        Object obj = savedData.get("smartService");
                        if (obj != null) {
                            // smartService updates both the runtime IS_LOG_ENABLED and flag
                            // 262144, which the check at the top of this method reads on the next
                            // call.
                            AppEnvironment.IS_LOG_ENABLED = Boolean.parseBoolean(obj.toString());
                            ShareSwitchStore.getInstance().setFlag(262144, AppEnvironment.IS_LOG_ENABLED);
                        }
                    }
                }

                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "requestSupportService onSuccess, supportOnlineService=" + ShareSwitchStore.getInstance().hasFlag(4));
                    NiuLog.info(logTag, "requestSupportService onSuccess, niuSmartService=" + ShareSwitchStore.getInstance().hasFlag(262144));
                    NiuLog.info(logTag, "requestSupportService onSuccess, NIU_VIP=" + AppEnvironment.IS_LOG_ENABLED);
                    NiuLog.info(logTag, "requestSupportService onSuccess, requestEncrypt=" + ShareSwitchStore.getInstance().hasFlag(4));
                }
            }
        });
    }


    public static void showPrivacyDialog(Context context) {
        // Passes the fixed values "-1" and "" as the newVersion and savedVersion extras.
        showPrivacyDialogForVersion(context, "-1", "");
    }

    public static void showPrivacyDialogForVersion(Context context, String newVersion, String savedVersion) {
        Bundle args = new Bundle();
        args.putString("newVersion", newVersion);
        args.putString("savedVersion", savedVersion);
        // from holds the caller's simple class name; for example, a LoginActivity context gives
        // "LoginActivity".
        args.putString("from", context.getClass().getSimpleName());
        Intent intent = AppNavigator.createIntent(context, MainPrivacyDialogActivity.class, args);
        context.startActivity(intent);
    }


    private static void trackLoginUser(LoginBean loginBean) {

        HashMap<String, Object> map = new HashMap<>();
        // getUser may be null, so every user field below is read through a null check.
        LoginBean.UserInfo loginUserInfo = loginBean.getUser();

        String cCode = loginUserInfo == null ? null : loginUserInfo.getCountryCode();
        String mobile = loginUserInfo == null ? null : loginUserInfo.getMobile();
        String email = loginUserInfo == null ? null : loginUserInfo.getEmail();

        if (!TextUtils.isEmpty(mobile)) {
            // A country code of 1 and mobile 5550100 gives "+1 5550100"; with no code, the bare
            // mobile is sent.
            String phone = TextUtils.isEmpty(cCode) ? mobile :
                    "+" + cCode + " " + mobile;
            map.put("user_phone_number", phone);
        }

        // Email is sent only when isSign is false, that is, for a login rather than a sign-up.
        if (!loginBean.isSign() && !TextUtils.isEmpty(email)) {
            map.put("user_email", email);
        }

        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            map.put("hardware_model", model);
        }

        map.put("mobile_system_and_version", "android " + Build.VERSION.RELEASE);
        // isSign true picks the event name "register"; false picks "login".
        String eventName = loginBean.isSign() ? "register" : "login";
        UserApi.collectPrivacyEvent(eventName, map);
    }
}
