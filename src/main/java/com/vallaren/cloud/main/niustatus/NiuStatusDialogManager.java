/*
 * Coordinates the home page's pop-up dialogs and the Bluetooth, location and Wi-Fi readiness
 * checks behind vehicle control, all through one shared instance. Every dialog request goes
 * through showDialog, which tracks a single current dialog by soft reference and turns down a new
 * one while that dialog is showing or pending. canShowDialog checks the same slot plus licence
 * consent. The status presenter attaches and detaches here, and detaching dismisses the tracked
 * dialog and resets the cached state. Static helpers check prerequisites in a fixed order and,
 * when asked to, post EventBus requests for whatever is missing.
 */
package com.vallaren.cloud.main.niustatus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.vallaren.cloud.main.socket.StatesSocketApi;
import androidx.appcompat.app.AppCompatActivity;

import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.exception.NiuBleException;
import com.vallaren.blesdk.util.BleSdkUtils;
import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.MainDialogItemBean;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.common.Action;
import com.vallaren.cloud.common.ValueCallback2;
import com.vallaren.cloud.dialog.BaseDialog;
import com.vallaren.cloud.dialog.TwoButtonDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.main.BaseMainActivityNew;
import com.vallaren.cloud.main.dialog.MainPageDialog;
import com.vallaren.cloud.main.dialog.SmartServiceExpireDialog;
import com.vallaren.cloud.main.dialog.StoryDialog;
import com.vallaren.cloud.main.dialog.TreasureDialog;
import com.vallaren.cloud.main.niustatus.presenter.NiuStatusContract;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.bind.DeviceBindingSuccessActivity;
import com.vallaren.cloud.modules.carble.BleDeviceCommands;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carlink.CarLinkConnectActivity;
import com.vallaren.cloud.modules.ota.FotaUpdateActivity;
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateSuccessDialog;
import com.vallaren.cloud.modules.ota.dialog.OtaNewVersionDialog;
import com.vallaren.cloud.modules.riding.LinkRidingActivity;
import com.vallaren.cloud.modules.riding.util.RidingDataHandler;
import com.vallaren.cloud.modules.skate.SkateOtaActivity;
import com.vallaren.cloud.modules.skate.util.BleRecordSyncer;
import com.vallaren.cloud.provider.ProviderNotifier;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.DeepLinkRouter;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.push.JPushHelper;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DateUtils;
import com.vallaren.utils.DensityUtils;
import com.vallaren.utils.DeviceUtils;

import config.AppEnvironment;
import config.ThemeManager;
import app.common.DeviceType;
import app.ota2.OtaPrefs;
import event.ActionRequest;
import event.BridgeAction;
import toast.ToastHelper;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class NiuStatusDialogManager {

    private static final String TAG = "b0";
    private static final NiuStatusDialogManager INSTANCE = new NiuStatusDialogManager();

    public static final int DIALOG_LEVEL_1 = 1;

    /**
     * 智驾过期延期等
     */
    private static final int DIALOG_LEVEL_OTA_SUCCESS_NEW = 2;

    /**
     * OTA 有新版本
     */
    private static final int DIALOG_LEVEL_OTA_NEW_VERSION = 3;
    /**
     * OTA 成功
     */
    private static final int DIALOG_LEVEL_OTA_UPDATE_SUCCESS = 4;

    /**
     * 主页面弹窗
     */
    private static final int DIALOG_LEVEL_MAIN_PAGE = 6;

    /**
     * Story 和 宝箱
     */
    private static final int DIALOG_LEVEL_STORY_OR_TREASURE = 8;


    public static final int DIALOG_LEVEL_9 = 9;

    /**
     * 智驾过期dialog
     */
    private static final int DIALOG_LEVEL_SMART_SERVICE_EXPIRE = 11;
    /**
     * Level of the dialog last handed to showDialog; reset to -1 when the presenter detaches.
     */
    private int dialogLevel = -1;



    /**
     * The one tracked dialog, held by a soft reference, so once the collector clears it the slot
     * counts as free.
     */
    private SoftReference<BaseDialog> dialogRef;
    /**
     * Cached expiry dialog for the current vehicle, reused by showSmartServiceExpireDialog().
     * updateSmartServiceExpiry and detachPresenter drop it, so the next show builds it again.
     */
    private SmartServiceExpireDialog expireDialog;
    /**
     * Status page presenter; null until attachPresenter, and the notify and switch methods skip it
     * while it is null.
     */
    private NiuStatusContract.Presenter presenter;
    /**
     * Set through setInForeground and read by isInForeground and isInHomeStatusPage.
     */
    private boolean statusVisible;
    /**
     * Set once the user has tapped the Bluetooth icon.
     */
    private boolean bleIconClicked;

    /**
     * 构建系统蓝牙开关未打开弹窗
     *
     * @param context 上下文
     * @return 操作的弹窗，因为可能为添加到activity
     */
    public static TwoButtonMsgDialog createBluetoothDialog(Context context) {
        TwoButtonMsgDialog dialog = new TwoButtonMsgDialog(context);
        dialog.selectButton(false);
        dialog.setTitle(R.string.Text_1358_L);
        dialog.setMessageText(R.string.Text_1857_L);
        dialog.setLeftText(R.string.BT_02);
        dialog.setRightText(R.string.BT_01);
        dialog.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onRightClick(View v) {
                // Asks to turn Bluetooth on only if it is still off when the right button is
                // tapped, since the state can change while the dialog is open.
                if (!BleSdkUtils.isBlueEnable()) {
                    EventBus.getDefault().post(new BridgeAction("enableBluetooth"));
                }
            }
        });
        // On the linked-riding page the theme stops following the app, and dark mode is set to the
        // opposite of the theme manager's auto-dark flag.
        if (getInstance().isOnLinkRidingPage()) {
            dialog.setAutoUpdateTheme(false);
            dialog.setDarkMode(!ThemeManager.Companion.getInstance().isAutoDarkActive());
        } else {
            dialog.setAutoUpdateTheme(true);
        }
        // The dialog is shown here, so callers get back a dialog that is already visible.
        dialog.show();
        return dialog;
    }

    public static void tryRequestHidPair(final Context context) {
        NiuLog.debug(TAG, "tryRequestHidPair");

        CarBleController carBleController = CarBleController.getInstance();
        // A non-zero started-activity count is taken to mean the app is in the foreground.
        boolean foregroundValid = ActivityStack.instance.getStartedCount() != 0;
        // Pairing proceeds only with the app in the foreground, the main page on top, and an
        // HID-capable device that is not yet HID paired.
        if (!foregroundValid || !getInstance().isOnMainPage()
                || !carBleController.isHidSupportedDevice() || carBleController.isHidPaired()) {
            NiuLog.warn(TAG, "tryRequestHidPair 不符合条件");
            return;
        }

        // The result is only logged; a failed pairing is not retried here.
        BleDeviceCommands.INSTANCE.pairDevice(context, carBleController.getMac(), new CommandRequest.ResultCallback() {
            @Override
            public void onError(@NonNull NiuBleException e) {
                NiuLog.warn(TAG, "tryRequestHidPair,fail, e=" + e);
            }

            @Override
            public void onSuccess(@NonNull String responseData) {
                NiuLog.debug(TAG, "tryRequestHidPair,success, responseData=" + responseData);
            }
        });
    }

    public static boolean isBleReady(Context context, boolean showDefaultRequestDialog) {
        // Drops the dialog half of the result, though a Bluetooth dialog may already have been
        // shown when showDefaultRequestDialog is true.
        Pair<Boolean, TwoButtonMsgDialog> pair = checkBlePrerequisites(context, showDefaultRequestDialog);
        return pair.first;
    }


    /**
     * Checks BLE support, BLE permission, the Bluetooth switch, location permission and GPS in
     * that order, and returns false at the first failure. With showDefaultRequestDialog set, each
     * failure also triggers its request (a toast, an EventBus action or a dialog). Only the
     * Bluetooth-off case returns a dialog; every other result carries null. Example: with
     * permission granted but Bluetooth off, the result is (false, dialog) and location is never
     * checked.
     */
    @NonNull
    public static Pair<Boolean, TwoButtonMsgDialog> checkBlePrerequisites(Context context,
                                                                          boolean showDefaultRequestDialog) {
        if (!BleSdkUtils.isSupportBle(context)) {
            if (showDefaultRequestDialog) {
                ToastHelper.show(R.string.Text_2549_L);
            }
            return new Pair(false, null);
        }
        DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
        if (!deviceUtils.hasBlePermission(context)) {
            if (showDefaultRequestDialog) {
                EventBus.getDefault().post(new BridgeAction("getBlePermission"));
            }
            return new Pair(false, null);
        }
        if (!BleSdkUtils.isBlueEnable()) {
            TwoButtonMsgDialog dialog = null;
            if (showDefaultRequestDialog) {
                dialog = createBluetoothDialog(context);
            }
            return new Pair(false, dialog);
        }
        if (!deviceUtils.hasLocationPermission(context)) {
            if (showDefaultRequestDialog) {
                EventBus.getDefault().post(new BridgeAction("getLocationPermissionForBle"));
            }
            return new Pair(false, null);
        }
        if (!deviceUtils.isGpsEnabled(context)) {
            if (showDefaultRequestDialog) {
                EventBus.getDefault().post(new BridgeAction("enableGps"));
            }
            return new Pair(false, null);
        }
        return new Pair(true, null);
    }


    /**
     * 检测蓝牙及Wifi环境是否权限及开关等都OK
     *
     * @param context                  上下文
     * @param showDefaultRequestDialog 所有请求全开关是否需要默认请求弹窗来实现
     * @return 成功则true, 否则返回false
     */
    public static Pair<Boolean, TwoButtonMsgDialog> checkBleAndWifiPrerequisites(Context context, boolean showDefaultRequestDialog, boolean supportWifi) {
        boolean supportBridgeAction = getInstance().isOnMainPage();
        if (!BleSdkUtils.isSupportBle(context)) {
            if (showDefaultRequestDialog) {
                ToastHelper.show(R.string.Text_2549_L);
            }
            return new Pair(false, null);
        }
        DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
        // Background location is checked before BLE permission, so a user missing both is asked
        // for background location first.
        if (!deviceUtils.hasBackgroundLocationPermission(context)) {
            if (showDefaultRequestDialog) {
                // With the main page on top the request goes out as a BridgeAction; on any other
                // page the same request is posted as an ActionRequest.
                if (supportBridgeAction) {
                    EventBus.getDefault().post(new BridgeAction("getBackgroundLocationPermissionForWifi"));
                } else {
                    EventBus.getDefault().post(new ActionRequest("getBackgroundLocationPermissionForWifi"));
                }
            }
            return new Pair(false, null);
        }
        if (!deviceUtils.hasBlePermission(context)) {
            if (showDefaultRequestDialog) {
                if (supportBridgeAction) {
                    EventBus.getDefault().post(new BridgeAction("getBlePermissionForWifi"));
                } else {
                    EventBus.getDefault().post(new ActionRequest("getBlePermissionForWifi"));
                }
            }
            return new Pair(false, null);
        }

        // Runs the full BLE chain again, and that chain always posts its own requests as
        // BridgeAction, whichever page is on top.
        Pair<Boolean, TwoButtonMsgDialog> pair = checkBlePrerequisites(context, showDefaultRequestDialog);
        if (!pair.first) {
            return pair;
        }

        // When the device does not need the nearby Wi-Fi permission, or Wi-Fi is not wanted, the
        // BLE result stands, and it is true at this point.
        if (!deviceUtils.needsNearbyWifiPermission() || !supportWifi) { //传统方式
            return pair;
        }
        boolean nearPermissionFlag = deviceUtils.hasPermission(context, "android.permission.NEARBY_WIFI_DEVICES");
        if (!nearPermissionFlag && showDefaultRequestDialog) {
            if (supportBridgeAction) {
                EventBus.getDefault().post(new BridgeAction("getNearWifiDevice"));
            } else {
                EventBus.getDefault().post(new ActionRequest("getNearWifiDevice"));
            }
        }
        // The result here depends on the nearby Wi-Fi permission alone and never carries a dialog.
        return new Pair(nearPermissionFlag, null);
    }

    /**
     * 判断车辆控制模块类型是否是蓝牙控制
     *
     * @return true 是蓝牙控制模块 否则是 远程控制
     */
    public static boolean canUseRendaVan(@Nullable StatusUpdatedBean curStatusBean, @Nullable String productType) {
        // A missing status bean gives false for every product type.
        if (curStatusBean == null) {
            return false;
        }
        // Lock-type devices need the unlocked state and ACC-type devices need ACC on; BLE-only and
        // BLE-direct types need nothing more. All four also need a live Bluetooth link.
        if (DeviceType.isLockControlType(productType)) {
            return !curStatusBean.isLocked() && CarBleController.getInstance().isBleConnected();
        } else if (DeviceType.isAccControlType(productType)) {
            return curStatusBean.isAccOn() && CarBleController.getInstance().isBleConnected();
        } else if (DeviceType.isBleOnlyType(productType)) {
            return CarBleController.getInstance().isBleConnected();
        } else if (DeviceType.isBleDirectType(productType)) {
            return CarBleController.getInstance().isBleConnected();
        }
        // Any other product type needs ACC on, the battery connected, and either an online status
        // or a Bluetooth link.
        return curStatusBean.isAccOn() && curStatusBean.isBatteryConnect() &&
                (curStatusBean.isOnline() || CarBleController.getInstance().isBleConnected());
    }

    public static NiuStatusDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Routes launch extras in a fixed priority: licence consent, the domestic customer-service
     * flag, a routable or http deep link, login, domestic Bluetooth key auth, phone holders,
     * domestic map share, and finally push data. The first step that handles the bundle ends the
     * call. Deep links are opened before the login check, so they work while logged out. The
     * bundle must be non-null because it is read directly.
     */
    public static void handleDeepLink(Activity activity, Bundle bundle) {
        if (!AppSettingsStore.isLicenceAgreed()) {
            NiuLog.warn(TAG, "User not agree software licence yet!!!");
            return;
        }
        if (AppEnvironment.IS_DOMESTIC && bundle.getBoolean("customer")) {
            AppNavigator2.getInstance().openCustomerService(activity);
            return;
        }
        String deepLinkUri = bundle.getString("deepLink");
        NiuLog.debug(TAG, "handleDeepLink deepLinkUri=" + deepLinkUri);
        if (deepLinkUri != null && !deepLinkUri.isEmpty()) {
            DeepLinkRouter router = DeepLinkRouter.INSTANCE;
            if (router.isRoutableUrl(deepLinkUri) || deepLinkUri.startsWith("http")) {
                router.openUrlWithOptions(activity.getApplicationContext(), deepLinkUri, "", true);
                return;
            }
        }
        if (LoginStore.getInstance().isLoggedOut()) {
            LoginFlowHelper.startLogin(activity.getApplicationContext());
            return;
        }
        if (AppEnvironment.IS_DOMESTIC && AppNavigator2.getInstance().authCarSystemBleKey(activity, bundle)) {
            NiuLog.debug(TAG, "authCarSystemBleKey");
            return;
        }
        if (AppNavigator2.getInstance().handleSmartPhoneHolders(activity, bundle)) {
            NiuLog.info(TAG, "onCarListRequestFinish, SmartPhoneHolders");
            return;
        }
        if (AppEnvironment.IS_DOMESTIC && AppNavigator2.getInstance().handleMapShare(activity, bundle)) {
            NiuLog.info(TAG, "handleMapShare");
            return;
        }
        JPushHelper.handlePushData(activity.getApplicationContext(), bundle);
    }

    /**
     * Shows at most one dialog, taken from the first entry after sorting; the rest of the list is
     * ignored. Returns early for a null or empty list, or when logged out.
     */
    public void showMainDialogs(BaseActivityNew activity, List<MainDialogItemBean> dialogItemBeans) {
        if (dialogItemBeans == null || dialogItemBeans.isEmpty()) {
            return;
        }
        if (LoginStore.getInstance().isLoggedOut()) {
            return;
        }

        int size = dialogItemBeans.size();
        if (size > 1) {
            // 对数据进行排序,预定义顺序，宝箱最高，活动，其他
            List<Integer> list = Arrays.asList(8, 7, 3, 5, 2, 1, 4);
            // Sorts the caller's list in place: listed types order by their position, and any
            // other type goes after them. For example, types [4, 9, 8] become [8, 4, 9], so the
            // treasure entry is the one shown.
            Collections.sort(dialogItemBeans, (bean, other) -> {
                int otherIndex = list.indexOf(other.type);
                if (otherIndex == -1) {
                    return -1;
                }
                int beanIndex = list.indexOf(bean.type);
                if (beanIndex == -1) {
                    return 1;
                }
                return Integer.compare(beanIndex, otherIndex);
            });
        }

        // Prefers the top activity as host and falls back to the passed activity when the top one
        // is not an AppCompatActivity.
        Activity topActivity = ActivityStack.instance.getTopActivity();
        if (!(topActivity instanceof AppCompatActivity)) {
            topActivity = activity;
        }

        MainDialogItemBean dialogItemBean = dialogItemBeans.get(0);
        int type = dialogItemBean.type;
        // Types 7 and 8 show the treasure dialog only in domestic builds; in other builds the call
        // ends without showing anything.
        if (type == 7 || type == 8) {
            if (AppEnvironment.IS_DOMESTIC) {
                showDialog(new TreasureDialog(topActivity, dialogItemBean), DIALOG_LEVEL_STORY_OR_TREASURE);
            }
            return;
        }
        if (type == 3) { //OTA版本升级成功
            showOtaUpdateSuccessDialog(dialogItemBean.sn);
            return;
        }
        // Story dialogs are hosted on the passed activity, not on the top one.
        if (type == 4) {
            showDialog(new StoryDialog(activity, dialogItemBean), DIALOG_LEVEL_STORY_OR_TREASURE);
            return;
        }

        // Types 1, 2 and 5 get the main-page level and every other remaining type gets the
        // story/treasure level; both still need a non-empty url.
        int dialogLevel = (type == 1 || type == 2 || type == 5)
                ? DIALOG_LEVEL_MAIN_PAGE : DIALOG_LEVEL_STORY_OR_TREASURE;
        if (!canShowDialog(dialogLevel)) {
            return;
        }
        if (TextUtils.isEmpty(dialogItemBean.url)) {
            return;
        }

        MainPageDialog dialog = new MainPageDialog(topActivity);
        dialog.bindData(dialogItemBean);
        showDialog(dialog, dialogLevel);
    }


    /**
     * Skipped when another dialog is tracked, when the top activity is not an AppCompatActivity or
     * is itself an OTA page, or when the sn matches no known car.
     */
    public void showOtaNewVersionDialog(String sn, boolean useSpecialTemplate, Action neverUpgrade) {
        if (!canShowDialog(DIALOG_LEVEL_OTA_NEW_VERSION)) {
            return;
        }

        Activity activity = ActivityStack.instance.getTopActivity();
        if (!(activity instanceof AppCompatActivity) || activity instanceof FotaUpdateActivity ||
                activity instanceof SkateOtaActivity) {
            return;
        }

        CarManageBean carBean = CarManager.getInstance().getCarBySn(sn);
        if (carBean == null) {
            return;
        }
        OtaNewVersionDialog dialog = new OtaNewVersionDialog(activity);
        // A null neverUpgrade is replaced by an action that starts the OTA upgrade for this car
        // from the top activity.
        if (neverUpgrade == null) {
            neverUpgrade = () -> {
                IntentUtils.startOtaUpgrade(activity, carBean, true);
            };
        }
        // Uses the sn as the display name when the car has no name.
        dialog.showNewVersion(sn, useSpecialTemplate, TextUtils.isEmpty(carBean.getName()) ? sn : carBean.getName(), neverUpgrade);
        showDialog(dialog, DIALOG_LEVEL_OTA_NEW_VERSION);
    }

    public void showOtaUpdateSuccessDialog(String sn) {
        if (!canShowDialog(DIALOG_LEVEL_OTA_UPDATE_SUCCESS)) {
            return;
        }

        if (LoginStore.getInstance().isLoggedOut()) {
            return;
        }

        // No success dialog is shown for an sn that OtaPrefs marks as a Bluetooth OTA.
        if (OtaPrefs.INSTANCE.isBleOta(sn)) {
            return;
        }

        CarManageBean carBean = CarManager.getInstance().getCarBySn(sn);
        Activity activity = ActivityStack.instance.getTopActivity();
        if (!(activity instanceof AppCompatActivity) || carBean == null) {
            return;
        }
        OTAUpdateSuccessDialog dialog = new OTAUpdateSuccessDialog(activity);
        dialog.setCarInfo(carBean.getDeviceVisibleName(), carBean.getSn(), carBean.getProductType());
        showDialog(dialog, DIALOG_LEVEL_OTA_UPDATE_SUCCESS);
    }


    /**
     * 显示服务到期提醒弹窗
     */
    public boolean showSmartServiceExpireDialog() {
        // Returns true once the dialog is handed to showDialog, even if showDialog then turns it
        // down because another dialog is tracked.
        if (!isCacheReady()) {
            return false;
        }

        // Builds and caches the dialog only when none is cached. A cached dialog is shown again
        // without refreshing its texts until updateSmartServiceExpiry or detachPresenter clears
        // it.
        if (expireDialog == null) {
            String expiredTimeStr = CacheManager.INSTANCE.getSmartServiceDeadline();
            // An empty stored deadline string makes the call return false before any dialog is
            // built.
            if (expiredTimeStr.length() == 0) {
                return false;
            }

            Activity activity = ActivityStack.instance.getTopActivity();
            if (!(activity instanceof AppCompatActivity) || activity.isFinishing()) {
                return false;
            }
            expireDialog = new SmartServiceExpireDialog(activity, false);
            expireDialog.refreshTexts();
        }
        getInstance().showDialog(expireDialog, DIALOG_LEVEL_SMART_SERVICE_EXPIRE);
        return true;
    }


    /**
     * The expiry dialog for the car sn (any car, not only the current one), when a message says
     * its smart service has expired.
     */
    public boolean showSmartServiceExpireDialog(String sn) {
        // An empty sn, or the current vehicle's sn, uses the cached current-vehicle dialog; any
        // other sn gets a fresh, uncached dialog each time.
        if (TextUtils.isEmpty(sn) || TextUtils.equals(sn, VehicleStore.getInstance().getSn())) {
            return showSmartServiceExpireDialog();
        }
        Activity activity = ActivityStack.instance.getTopActivity();
        if (!(activity instanceof AppCompatActivity) || activity.isFinishing()) {
            return false;
        }
        SmartServiceExpireDialog dialog = new SmartServiceExpireDialog(activity, true);
        dialog.setSn(sn);
        dialog.refreshTexts();
        getInstance().showDialog(dialog, DIALOG_LEVEL_SMART_SERVICE_EXPIRE);
        return true;
    }

    public void showSmartServiceRenewalDialog() {
        if (!canShowDialog(DIALOG_LEVEL_OTA_SUCCESS_NEW)) {
            return;
        }
        // Shown at most once per calendar day for the current sn; a stored time of 0 or less
        // counts as never shown.
        long lastTime = AppDataShare.getRenewalDialogTime(VehicleStore.getInstance().getSn());
        if (lastTime > 0 && DateUtils.isSameDay(lastTime, System.currentTimeMillis())) {
            return;
        }
        Activity activity = ActivityStack.instance.getTopActivity();
        if (!(activity instanceof AppCompatActivity) || activity.isFinishing()) {
            return;
        }
        SmartServiceExpireDialog dialog = new SmartServiceExpireDialog(activity, true);
        dialog.refreshTexts();
        getInstance().showDialog(dialog, DIALOG_LEVEL_OTA_SUCCESS_NEW);
        // The time is recorded after the dialog is handed over, whether or not showDialog
        // displayed it.
        AppDataShare.setRenewalDialogTime(VehicleStore.getInstance().getSn(), System.currentTimeMillis());
    }

    /**
     * Requires, in order: no FOTA, car-link or binding-success page anywhere in the stack; an
     * owner car that has details and supports FOTA; a pending FOTA check for its sn; and a FOTA or
     * FOTA-compatible product type. carBean must be non-null.
     */
    public static boolean shouldShowFotaUpdate(CarManageBean carBean) {
        ActivityStack instance = ActivityStack.instance;
        if (instance.hasActivity(FotaUpdateActivity.class)
                || instance.hasActivity(CarLinkConnectActivity.class)
                || instance.hasActivity(DeviceBindingSuccessActivity.class)) {
            return false;
        }
        if (!carBean.isMaster() || !carBean.hasDetails() || !carBean.isSupportFota()) {
            return false;
        }
        // 检测是否需要FOTA升级
        if (!AppDataShare.needsFotaCheck(carBean.getSn())) {
            return false;
        }
        String productType = carBean.getProductType();
        return DeviceType.isFotaType(productType) || DeviceType.isFotaCompatibleType(productType);
    }

    //是否不在ota升级页面
    public static boolean isNotInOtaActivity() {
        // Searches the whole activity stack, not only the top.
        ActivityStack instance = ActivityStack.instance;
        return !(instance.hasActivity(FotaUpdateActivity.class)
                || instance.hasActivity(CarLinkConnectActivity.class));
    }

    public void onSwitchDevice(CarManageBean toBean) {
        // The branch follows the product type currently held in VehicleStore, not toBean's, so it
        // reflects whatever vehicle the store holds when the call is made.
        String toProductType = VehicleStore.getInstance().getProductType();
        if (DeviceType.needsNavigatorReset(toProductType)) {
            AppNavigator2.getInstance().reset();
        } else if (DeviceType.isSkateType(toProductType)) {
            BleRecordSyncer.Companion.getInstance().cancelSync(); //滑板车
        }
        if (NiuLog.isEnabled()) {
            NiuLog.info(TAG, "toSwitchDevice " + toBean.getSn() + " , presenter not null " + (presenter != null));
        }
        // Without an attached presenter, a switch only does the reset or sync cancel above.
        if (presenter != null) {
            presenter.showCarStatus(toBean); //首页
        }
    }


    /**
     * Returns true only with licence consent and no tracked dialog that is showing or pending; the
     * level argument plays no part in the decision.
     */
    public boolean canShowDialog(int level) {
        //软隐私协议
        if (!AppSettingsStore.isLicenceAgreed()) {
            return false;
        }

        return dialogRef == null || dialogRef.get() == null || !dialogRef.get().isShowingOrPending();
    }


    /**
     * Returns true at once for logged-out or guest users. Otherwise it returns false when a
     * renewal dialog is shown (for product types that need a renewal check), or when
     * RidingDataHandler takes over with a stop-riding confirmation that reports through callback.
     * True means the caller may go ahead now.
     */
    public boolean canProceedWithConfirm(Activity activity, ValueCallback2<Boolean> callback) {
        if (LoginStore.getInstance().isLoggedOut() || LoginStore.getInstance().isGuestMode()) {
            return true;
        }
        //显示续费弹框
        if (DeviceType.needsRenewalCheck(VehicleStore.getInstance().getProductType())) {
            boolean flag = AppNavigator2.getInstance().showRenewalDialogIfNeeded(activity, false);
            if (flag) {
                return false;
            }
        }
        if (RidingDataHandler.Companion.confirmStopRiding(activity, 2, callback)) {
            return false;
        }
        return true;
    }



    public int getBannerHeight(Context context) {
        // 142 dp on tall screens and 76 dp otherwise, converted to pixels.
        return DensityUtils.dpToPx(context, CommonUtils.isTallScreen() ? 142 : 76);
    }


    /**
     * Whether the app may connect the vehicle's Bluetooth on its own.
     */
    public static boolean isBleAutoConnectEnabled() {
        return CarBleController.getInstance().isEnableConnectBle();
    }

    /**
     * True while the status page's socket is connected (status pushes arrive through it).
     */
    public boolean isConnected() {
        return StatesSocketApi.getInstance().isConnected();
    }

    /**
     * True when the main page shows its status tab.
     */
    public boolean isInHomeStatusPage() {
        // Needs both the main activity on top and the flag set through setInForeground.
        return isOnMainPage() && isInForeground();
    }

    public void setBleIconClicked(boolean bleIconClicked) {
        this.bleIconClicked = bleIconClicked;
    }

    public boolean isCacheReady() {
        return CacheManager.INSTANCE.isSmartServiceAvailable();
    }

    /**
     * 通过判断显示的Activity为首页来得到是否显示为首页
     *
     * @return true - 在主页，false 不在主页
     */
    public boolean isOnMainPage() {
        // Only the top of the activity stack counts, so the main page sitting under another
        // activity gives false.
        return ActivityStack.instance.getTopActivity() instanceof BaseMainActivityNew;
    }

    public boolean isInForeground() {
        return statusVisible;
    }

    public boolean isOnLinkRidingPage() {
        return ActivityStack.instance.getTopActivity() instanceof LinkRidingActivity;
    }

    /**
     * Forwards lifecycle events to the presenter when one is attached: resume maps to
     * showEmptyState, pause to onDeviceOffline and stop to hideLoading.
     */
    public void notifyResume() {
        if (presenter != null) {
            presenter.showEmptyState();
        }
    }

    public void notifyPause() {
        if (presenter != null) {
            presenter.onDeviceOffline();
        }
    }

    public void notifyStop() {
        if (presenter != null) {
            presenter.hideLoading();
        }
    }

    public void setInForeground(boolean statusVisible) {
        this.statusVisible = statusVisible;
    }

    /**
     * Replaces any presenter already attached without detaching it.
     */
    public void attachPresenter(NiuStatusContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void detachPresenter(NiuStatusContract.Presenter presenter) {
        // A detach from a presenter that is no longer the attached one is ignored, so an old page
        // cannot clear a newer page's state.
        if (this.presenter != presenter) {
            return;
        }

        if (dialogRef != null && dialogRef.get() != null) {
            if (dialogRef.get().isShowing()) {
                // Errors from dismiss are logged rather than thrown, so the reset below still
                // runs.
                try {
                    dialogRef.get().dismiss();
                } catch (Exception e) {
                    NiuLog.printStackTrace(e);
                }
            }
            dialogRef.clear();
            dialogRef = null;
        }
        dialogLevel = -1;
        this.expireDialog = null;
        this.presenter = null;
    }

    /**
     * Stores the new state and notifies the provider first, then dismisses the cached dialog only
     * when the service is no longer expired. The cache is dropped either way, so the next show
     * rebuilds its texts.
     */
    public void updateSmartServiceExpiry(boolean expired, @NonNull String expiredTimeStr) {
        CacheManager.INSTANCE.setSmartServiceState(expired, expiredTimeStr);
        ProviderNotifier.INSTANCE.notifyChange(Boolean.FALSE, null, Boolean.FALSE);

        if (!expired && expireDialog != null) {
            expireDialog.dismiss();
        }
        expireDialog = null;
    }

    public void showDialog(BaseDialog dialog, int dialogLevel) {
        // Turns the request down while the tracked dialog is showing or pending; the new dialog is
        // then neither tracked nor shown.
        if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isShowingOrPending()) {
            return;
        }

        // The dialog becomes the tracked one before the finishing check, so it replaces the
        // previous reference even when it is then not shown.
        dialogRef = new SoftReference<>(dialog);
        this.dialogLevel = dialogLevel;
        Activity activity = dialog.getActivity();
        if (activity != null && activity.isFinishing()) {
            return;
        }

        // A BaseActivityNew host decides when to show through tryShowDialog; any other host shows
        // the dialog at once, and failures are logged.
        if (activity instanceof BaseActivityNew) {
            ((BaseActivityNew)activity).tryShowDialog(dialog);
        } else {
            try {
                dialog.show();
            } catch (Exception e) {
                NiuLog.printStackTrace(e);
            }
        }
    }
}
