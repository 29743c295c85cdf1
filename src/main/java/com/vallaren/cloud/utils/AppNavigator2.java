/*
 * Navigation and app-lifecycle hook table: getInstance hands out one lazily created
 * DefaultAppNavigator, and callers route screen openings, intercept checks and device housekeeping
 * through it. Most members here are empty or return false, 0 or null, so by default nothing is
 * intercepted and those screens do not open. The members with bodies start activities with
 * Intents, tear Bluetooth down through BleDeviceManager and CarBleController, or queue cache
 * clean-up on a background thread. Several methods just call another one in this class:
 * checkLoseOrSaleReport calls checkSn, openGroupHome calls openGroup, openCustomerService calls
 * showFeedback and reset calls syncBleState. Overriding the called method therefore changes both.
 */
package com.vallaren.cloud.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BindDeviceResult;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.common.BiCallback;
import com.vallaren.cloud.db.LocationCacheHelper;
import com.vallaren.cloud.dialog.CallConfirmDialogs;
import com.vallaren.cloud.modules.achievement.bean.MedalBean;
import com.vallaren.cloud.modules.battery.SmartBatteryManagerMainActivity;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carmanager.CarManagerMainActivity;
import com.vallaren.cloud.modules.carmanager.GovaDeviceManagerMainActivity;
import com.vallaren.cloud.modules.carmanager.TyDeviceManagerMainActivity;
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean;
import com.vallaren.cloud.modules.ebike.EBikeCarManagerMainActivity;
import com.vallaren.cloud.modules.hubrcu.RadarSettingActivity;
import com.vallaren.cloud.modules.maintenance.bean.PlaceRepairBean;
import com.vallaren.cloud.modules.maintenance.bean.RepairBean;
import com.vallaren.cloud.modules.mall.NiuStoreMainActivity;
import com.vallaren.cloud.modules.riding.LinkRidingActivity;
import com.vallaren.cloud.modules.riding.util.RideTrackManager;
import com.vallaren.cloud.modules.skate.SkateCarManagerMainActivity;
import com.vallaren.cloud.modules.skate.util.SkateBleHelper;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.ThreadUtils;
import com.vallaren.video.ui.VideoPlayerActivity;

import rendavan.InterceptorChain;
import app.ble.device.BleDeviceManager;
import app.ble.device.SensorDevice;
import app.common.DeviceType;
import app.common.RuntimeHelper;

import java.io.File;
import java.util.List;

public class AppNavigator2 {
    /**
     * Public and mutable, so a write here changes the value every reader sees.
     */
    public static int defaultRequestCode = 1010;
    /**
     * Typed as the subclass and kept for the life of the process once it is created.
     */
    private static DefaultAppNavigator instance;

    /**
     * Builds the DefaultAppNavigator on the first call and returns that same object on every later
     * call.
     */
    public static DefaultAppNavigator getInstance() {
        if (instance == null) {
            instance = new DefaultAppNavigator();
        }
        return instance;
    }

    /**
     * These lifecycle hooks have empty bodies here and do nothing unless a subclass overrides
     * them.
     */
    public void onInit() {
    }

    public void onTypeChanged(int type) {
    }

    public void onAppBackground() {
    }

    public void onActiveChanged(boolean active) {
    }

    /**
     * Tears Bluetooth down when forced, or when CarBleController says the smart key service should
     * not start. With force false and the service wanted, the connection is kept. The device
     * manager is destroyed with the application context before the controller is released.
     */
    public void syncBleState(boolean force) {
        if (force || !CarBleController.getInstance().shouldStartSmartKeyService()) {
            BleDeviceManager.getInstance().destroy(ActivityStack.instance.getApplication());
            CarBleController.getInstance().release();
        }
    }

    /**
     * After switching to a device type that needs it: the Bluetooth state is settled again for the
     * new device (torn down unless the smart key service should run).
     */
    public void reset() {
        // Passing false means a smart key service that should run keeps its Bluetooth state.
        syncBleState(false);
    }

    public void disconnectBle() {
        BleDeviceManager.getInstance().disconnect();
    }

    public boolean isBluetoothCar(String sn) {
        // Always false here, so by default no serial number counts as a Bluetooth car.
        return false;
    }

    public void clearSessionData() {
    }

    public void clearLocalData(Context context) {
        // The whole body is queued on ThreadUtils and the method returns at once, so the captured
        // context is used off the calling thread.
        Runnable task = () -> {
            // Runs first and whatever the token state is, so expired location cache entries are
            // cleared on every call.
            LocationCacheHelper.clearExpired(context);
            // Both uploads are skipped while RuntimeHelper reports a token refresh in progress.
            if (!RuntimeHelper.getInstance().isRefreshingToken()) {
                try {
                    // Any exception from the track upload is logged here, so the skate cache
                    // upload below still runs.
                    RideTrackManager.INSTANCE.checkUploadRidingTrack(context);
                } catch (Exception e) {
                    EventTracker.INSTANCE.logError(e);
                }

                SkateBleHelper.INSTANCE.uploadPendingCache();
            }
        };
        ThreadUtils.executeAsync(task);
    }

    // - 页面跳转相关

    public int getUnreadCount(Context context) {
        return 0;
    }

    /**
     * Each intercept hook from here to interceptTypedId returns false in this class, so none of
     * them claims the quit, launch, bundle, result or typed id.
     */
    public boolean interceptQuit(Activity context, boolean logout) {
        return false;
    }

    public boolean interceptLaunchIntent(Activity context, Intent intent) {
        return false;
    }

    public boolean interceptBundle(Context context, Bundle bundle) {
        return false;
    }

    public boolean interceptActivityBundle(Activity context, Bundle bundle) {
        return false;
    }

    public boolean interceptActivityIntent(Activity context, Bundle bundle) {
        return false;
    }

    public boolean interceptActivityResult(Activity context, Bundle bundle) {
        return false;
    }

    public boolean interceptTypedId(Context context, String id, int type) {
        return false;
    }

    @NonNull
    public InterceptorChain wrapServiceProcessor(@NonNull InterceptorChain serviceSupportedProcessor, @NonNull SensorDevice localBleDevice) {
        // Returns the given chain unchanged; the device argument plays no part here.
        return serviceSupportedProcessor;
    }

    /**
     * The openers from here to openUserProfile have empty bodies and open nothing unless
     * overridden.
     */
    public void openHelp(Context context) {
    }

    public void openPermissionSettings(Activity context) {
    }

    public void openNotice(Context context, String id) {
    }

    public void openMessageDetail(Context context, String id) {
    }

    public void openFeedbackList(Context context) {
    }

    public void openGuide(Context context) {
    }

    public void openWelcome(Context context) {
    }

    public void openLogin(Context context) {
    }

    public void openRegister(Context context) {
    }

    public void openMain(Context context) {
    }

    public void openHome(Context context) {
    }

    public void openMap(Context context) {
    }

    public void openUserProfile(Context context, @Nullable String uid) {
    }

    /**
     * Picks the manager screen from the product type. The checks run top to bottom and the first
     * match wins, so a type that matches two checks gets the earlier screen. Anything unmatched
     * falls to CarManagerMainActivity.
     */
    public void openCarManager(@NonNull Context context, @NonNull CarManageBean carManageBean) {
        Intent intent = new Intent();
        if (DeviceType.isTireGauge(carManageBean.getProductType())) {
            intent.setClass(context, TyDeviceManagerMainActivity.class);
        } else if (DeviceType.isBattery(carManageBean.getProductType())) {
            intent.setClass(context, SmartBatteryManagerMainActivity.class);
        } else if (DeviceType.isGovaFamily(carManageBean.getProductType())) {
            intent.setClass(context, GovaDeviceManagerMainActivity.class);
        } else if (DeviceType.isKickScooterAny(carManageBean.getProductType())) {
            intent.setClass(context, SkateCarManagerMainActivity.class);
        } else if (DeviceType.isEBike(carManageBean.getProductType())) {
            intent.setClass(context, EBikeCarManagerMainActivity.class);
        } else {
            intent.setClass(context, CarManagerMainActivity.class);
        }
        // Every branch gets the serial number under the extra key "sn".
        intent.putExtra("sn", carManageBean.getSn());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application, and startActivity throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openDeviceBinding(Context context) {
    }

    public void openCarDetail(Context context, String sn, String productType) {
        // productType is not passed on; the call always uses false as the third argument.
        AppNavigator.startCarDetail(context, sn, false);
    }

    public void openSettings(Context context) {
    }

    public void openAccountSettings(Context context) {
    }

    public void openProfile(Context context) {
    }

    public void openAlbum(Context context, String id) {
    }

    public void openOrderList(Context context) {
    }

    public void openMoment(Context context, String id) {
    }

    public void openStore(Activity activity) {
        NiuStoreMainActivity.Companion.start(activity);
    }

    @Nullable
    public Intent getStoreIntent(Context context, String storeType) {
        // Null here, so callers must cope with having no store intent.
        return null;
    }

    public void openCart(Context context) {
    }

    public void openOrderDetail(Context context, String id) {
    }

    public void openCouponDetail(Context context, String couponId, String couponSkuId) {
    }

    public void openMyCoupons(Context context) {
    }

    public void openAlbumDetail(Context context, String id) {
    }

    public void openTopic(Context context, String id) {
    }

    public void openGroup(Context context, String circleId) {
    }

    public void openNamedItem(Context context, @NonNull String name, @NonNull String value) {
    }

    public void openChat(Context context, String uid) {
    }

    public void openPrivacy(Context context) {
    }

    public void openProductDetail(Context context, String id) {
    }

    public void openReport(Context context, String id, String tag) {
    }

    public void openReportCard(Context context, String id, String tag) {
    }

    public void openPhoneHolder(Context context, String sn, String phoneHolderId) {
    }

    public void openBindResult(Context context, BindDeviceResult snBeanRet) {
        AppNavigator.startBindResult(context, snBeanRet);
    }

    public void openRepairsDetail(Context context, String maintenanceNo) {
    }

    public void openRepairBooking(Context context, RepairBean restoreRepairBean, String desc) {
    }

    public void openRepairPlace(Context context, PlaceRepairBean placeRepairBean) {
    }

    public void openSearch(Context context) {
    }

    public void openGroupChat(Context context, String id) {
    }

    public void openCarInfo(Context context, String sn) {
    }

    public void openCarSettings(Context context, String sn) {
    }

    public void openHubRcuSetting(Context context, String carBleSn, String extProductType, String from) {
        // Only the exact, case-sensitive type "HUB_RCU" opens the radar settings for the Bluetooth
        // serial. Any other type, or null, does nothing.
        if ("HUB_RCU".equals(extProductType)) {
            RadarSettingActivity.Companion.start(context, carBleSn);
        }
    }

    /**
     * url must not be null, since startsWith is called on it.
     */
    public void openVideoPlayer(Context context, String url, String title) {
        // The "http" prefix also matches "https", so both kinds of address are passed on
        // unchanged.
        if (url.startsWith("http")) {
            VideoPlayerActivity.Companion.start(context, url, title);
            return;
        }
        VideoPlayerActivity.Companion.start(context, Uri.fromFile(new File(url)).toString(), title);
    }

    // - end

    public boolean isNeedLogin(Context context) {
        return false;
    }

    public boolean isRidingEnabled() {
        return false;
    }

    public boolean isLinkRidingOpen() {
        // True when ActivityStack reports a LinkRidingActivity among its activities.
        return ActivityStack.instance.hasActivity(LinkRidingActivity.class);
    }

    public Class<?> getRidingActivityClass() {
        return LinkRidingActivity.class;
    }

    public void showFeedback(Activity activity) {
    }

    public void showFaqGroup(Activity activity, long sourceId) {
    }

    public void showEmailDialog(Activity activity, String customMessage) {
    }

    public void showEmailDialogMultiMarket(Activity activity, boolean appSkateOnly, String customMessage) {
    }

    public void showServiceTelDialog(final Activity mActivity) {
        // The base behaviour builds a call dialog from three string resources; DefaultAppNavigator
        // replaces it with an email dialog.
        Resources resources = mActivity.getResources();
        CallConfirmDialogs.showCallDialog(mActivity, resources.getString(R.string.niu_service_tel),
                resources.getString(R.string.PN_94), resources.getString(R.string.C1_2_Text_01_64));
    }

    public void openDescEditor(Context context) {
    }

    public void openMedal(Context context, @NonNull MedalBean medal, boolean isMaster) {
    }

    public void openShop(Context context) {
    }

    public void handleScanData(Activity context, String data) {
    }

    /**
     * The body is empty, so the callback is never called here unless a subclass overrides this;
     * checkLoseOrSaleReport behaves the same way.
     */
    public void checkSn(String sn, BiCallback<Boolean, String> callback) {
    }

    public void openArticle(Context context, String id) {
    }

    public void openMitaLin(Context context, int teamLinkId, int targetUserId, boolean isTeamMode) {

    }

    public void openTeamDetail(Context context, int teamLinkId) {

    }

    public void openTeamList(Context context) {

    }

    public void openTeamMembers(Context context, int teamLinkId) {

    }

    public void openTeamInvite(Activity context, int teamLinkId) {

    }

    public void openTeamNumber(Context context, String teamNo) {

    }

    public void openTrackList(Context context, String sn, List<CarTrackDetailsBean> listExportCar) {

    }

    public void showCardDialog(Activity activity, String from, boolean isCardCar) {
    }

    public void shareCard(Context activity, View binding, String shareFrom, String requestType) {
    }

    public void openOrderBilling(Context context, String no) {

    }

    /**
     * Whether the car has an open loss or sale report; the answer goes to {@code callback} as
     * (hasReport, resultCode). Same check as {@link #checkSn}.
     */
    public void checkLoseOrSaleReport(String sn, BiCallback<Boolean, String> callback) {
        checkSn(sn, callback);
    }

    public void openServiceOrder(Context context, String id) {
    }

    public void openGroupHome(Context context, String groupId) {
        // Overriding openGroup also changes what this opens.
        openGroup(context, groupId);
    }

    public void openCommunity(Context context) {
    }

    /** Hook for the car system Bluetooth key a push or link carries; true when handled. */
    public boolean authCarSystemBleKey(Activity activity, Bundle bundle) {
        return false;
    }

    /** Hook for a shared map place a push or link carries; true when handled. */
    public boolean handleMapShare(Activity activity, Bundle bundle) {
        return false;
    }

    /** Hook for the smart phone holders a push or link carries; true when handled. */
    public boolean handleSmartPhoneHolders(Activity activity, Bundle bundle) {
        return false;
    }

    /** Hook before the scanner opens from a link; true when the scan was handled instead. */
    public boolean interceptScanQrCode(Activity activity, boolean fromUser) {
        return false;
    }

    /** Customer service: the feedback page. */
    public void openCustomerService(Activity activity) {
        // In DefaultAppNavigator this ends in the multi-market email dialog.
        showFeedback(activity);
    }

    /** Hook after the language changed; the caller opens the main page afterwards. */
    public void restart(Context context) {
    }

    /** Hook for the service renewal dialog; true when a dialog was shown. */
    public boolean showRenewalDialogIfNeeded(Activity activity, boolean force) {
        return false;
    }

    /**
     * Empty, so a message passed here is not shown unless a subclass overrides this.
     */
    public void showToast(String msg) {

    }
}
