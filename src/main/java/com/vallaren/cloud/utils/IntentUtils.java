/*
 * Starts the app's screens, system settings pages and outside apps from static methods, mostly by
 * building an Intent, adding extras and calling startActivity or startActivityForResult. Methods
 * that may get a non-Activity Context pass the intent through ensureNewTask before starting it,
 * and many screens read their arguments from a Bundle stored under the extra key bundle. Most
 * settings starts fall back from a specific settings action to the general settings page, and
 * where a toast is shown it is the last step. Other starts are handed to activity companion
 * launchers, RouterHelper or AppNavigator, and the second half of the class is mostly one-line
 * methods under other names that forward to the first half. State is read from ActivityStack,
 * CarManager, VehicleStore, ThemeManager and AppEnvironment rather than kept here.
 */
package com.vallaren.cloud.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BindDeviceResult;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.CarSkuInfo;
import com.vallaren.cloud.bean.ScooterDeviceFeatures;
import com.vallaren.cloud.carwifi.helper.CarWifiHelper;
import com.vallaren.cloud.common.activity.PreviewPictureActivity;
import com.vallaren.cloud.common.activity.ScanQCAndBindingActivity;
import com.vallaren.cloud.common.activity.ScanQrCodeLoginActivity;
import com.vallaren.cloud.common.activity.ShowImagesActivity;
import com.vallaren.cloud.common.browser.LiteBrowserActivity;
import com.vallaren.cloud.common.browser.X5WebViewActivity;
import com.vallaren.cloud.common.verification.InputVerifyCodeActivity;
import com.vallaren.cloud.common.verification.SendVerifyCodeActivity;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean;
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager;
import com.vallaren.cloud.main.niustatus.garage.NiuStateGarageActivity;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.battery.BatteryBindActivity;
import com.vallaren.cloud.modules.battery.BatteryBindStateActivity;
import com.vallaren.cloud.modules.battery.BatteryBindSuccessActivity;
import com.vallaren.cloud.modules.battery.BatteryChargingSettingsActivity;
import com.vallaren.cloud.modules.battery.BatteryDetailManagerActivity;
import com.vallaren.cloud.modules.battery.BatteryDetailsActivitySkate;
import com.vallaren.cloud.modules.battery.BatteryDetailsActivityV2;
import com.vallaren.cloud.modules.battery.BatteryIdInfoActivity;
import com.vallaren.cloud.modules.battery.NormalBatteryManagerMainActivity;
import com.vallaren.cloud.modules.battery.bean.BatteryBindStateBean;
import com.vallaren.cloud.modules.battery.bean.BatteryDetails;
import com.vallaren.cloud.modules.bind.CarBindingVerifyActivity;
import com.vallaren.cloud.modules.bind.DeviceBindingSuccessActivity;
import com.vallaren.cloud.modules.bind.ManualInputSnBindCarActivity;
import com.vallaren.cloud.modules.carlink.CarLinkConnectActivity;
import com.vallaren.cloud.modules.carlinksettings.wificfg.CarWifiConfigActivity;
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean;
import com.vallaren.cloud.modules.carmanager.CarLinkStartActivity;
import com.vallaren.cloud.modules.carmanager.CarManagerMainActivity;
import com.vallaren.cloud.modules.carmanager.CarSettingActivity;
import com.vallaren.cloud.modules.carmanager.CarUnbindNotesActivity;
import com.vallaren.cloud.modules.carmanager.TyAccessoryDeviceManagerMainActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkLampEffectActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingAppearanceActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingBetaActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingReviseActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingSafetyActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingSoundActivity;
import com.vallaren.cloud.modules.cycling.CarTrackListActivity;
import com.vallaren.cloud.modules.cycling.CyclingRankRuleActivity;
import com.vallaren.cloud.modules.cycling.CyclingRankingActivity;
import com.vallaren.cloud.modules.cycling.CyclingShareActivity;
import com.vallaren.cloud.modules.cycling.CyclingStatisticsActivity;
import com.vallaren.cloud.modules.cycling.HistoryTrackActivity;
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean;
import com.vallaren.cloud.modules.examination.SmartExamineActivity;
import com.vallaren.cloud.modules.family.FamilyAddHisActivity;
import com.vallaren.cloud.modules.family.FamilyMainActivity;
import com.vallaren.cloud.modules.family.FamilyMemberMainActivity;
import com.vallaren.cloud.modules.family.nfc.FamilyNfcListActivity;
import com.vallaren.cloud.modules.family.pwd.FamilyPwdListActivity;
import com.vallaren.cloud.modules.hub.ota.ExtDeviceOtaActivity;
import com.vallaren.cloud.modules.hub.ota.ExtOtaDevice;
import com.vallaren.cloud.modules.maintenance.bean.PlaceRepairBean;
import com.vallaren.cloud.modules.maintenance.bean.RepairBean;
import com.vallaren.cloud.modules.message.CarMessageActivity;
import com.vallaren.cloud.modules.message.MessageActivity;
import com.vallaren.cloud.modules.ota.FotaUpdateActivity;
import com.vallaren.cloud.modules.ota.OTAAutoUpdateSettingActivity;
import com.vallaren.cloud.modules.ota.OTANoUpdateActivity;
import com.vallaren.cloud.modules.periphery.PeripheryMainActivity;
import com.vallaren.cloud.modules.pet.PetBlindActivity;
import com.vallaren.cloud.modules.pet.PetIntroductionActivity;
import com.vallaren.cloud.modules.pet.PetZooActivity;
import com.vallaren.cloud.modules.recorder.DrivingRecorderAlbumActivity;
import com.vallaren.cloud.modules.recorder.DrivingRecorderAlbumDetailActivity;
import com.vallaren.cloud.modules.recorder.DrivingRecorderDescActivity;
import com.vallaren.cloud.modules.recorder.DrivingRecorderPlayActivity;
import com.vallaren.cloud.modules.recorder.DvrLiveViewActivity;
import com.vallaren.cloud.modules.recorder.DvrMainActivity;
import com.vallaren.cloud.modules.riding.LinkRidingActivity;
import com.vallaren.cloud.modules.servicestore.ServiceStoreCommentActivity;
import com.vallaren.cloud.modules.servicestore.ServiceStoreDetailActivity;
import com.vallaren.cloud.modules.servicestore.ServiceStoreMainActivity;
import com.vallaren.cloud.modules.skate.SkateCarLinkLampEffectActivity;
import com.vallaren.cloud.modules.skate.SkateCarLinkReviseActivity;
import com.vallaren.cloud.modules.skate.binding.SkateNearByBleActivity;
import com.vallaren.cloud.modules.smartservice.NiuSmartServiceActivity;
import com.vallaren.cloud.modules.tempCtl.TempCtlCareSettingActivity;
import com.vallaren.cloud.modules.tempCtl.TempCtlMainActivity;
import com.vallaren.cloud.modules.tirepressure.TirePressureMonitoringActivity;
import com.vallaren.cloud.modules.bind.BindSelectActivity;
import com.vallaren.cloud.modules.user.UserCarPurposeActivity;
import com.vallaren.cloud.modules.user.UserInfoActivity;
import com.vallaren.cloud.modules.user.UserInputSignatureActivity;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.modules.carble.CarBleConnectActivity;
import com.vallaren.cloud.modules.carmanager.CarLaunchSettingActivity;
import com.vallaren.cloud.modules.carmanager.LampSettingsActivity;
import com.vallaren.cloud.modules.community.article.ArticleEditActivity;
import com.vallaren.cloud.modules.recorder.DrivingRecorderConnectionActivity;
import com.vallaren.cloud.modules.rideblog.RideBlogCreateActivity;
import com.vallaren.cloud.modules.smartservice.SmartServiceBuyActivity;
import com.vallaren.cloud.system.SettingsActivity;
import android.widget.Toast;
import java.util.List;
import com.vallaren.cloud.system.AccountSecurityActivity;
import com.vallaren.cloud.system.licence.SoftwareLicenceAgreementActivity;
import com.vallaren.cloud.system.licence.UserPrivacyLicenceBean;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DeviceSettingsHelper;
import com.vallaren.utils.FileUtils;
import com.vallaren.utils.MediaFileUtils;

import app.common.DeviceType;
import app.common.RuntimeHelper;
import config.AppEnvironment;
import config.ThemeManager;
import place.StatusHolder;
import toast.ToastUtils;
import app.url.ApiEndpoints;

import java.io.File;
import java.util.ArrayList;

/**
 * Has no fields and only static methods, so it keeps no state of its own; anything that changes
 * between calls is read from the shared singletons it calls.
 */
public final class IntentUtils {

    /**
     * 以新任务栈跳转用户资料页面
     */
    public static void openUserInfoInNewTask(Activity context, @Nullable ImageView headView) {
        // The start goes through the Application, not the Activity, and an application context has
        // no task of its own, so the NEW_TASK flag on the line above is what lets this start go
        // through.
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplication().startActivity(intent);
    }

    /**
     * 跳转个性签名页面
     */
    public static void openUserSignature(Context context) {
        Intent intent = new Intent(context, UserInputSignatureActivity.class);
        // ensureNewTask adds NEW_TASK only when context is not an Activity; starting an activity
        // from a Service or Application context without that flag makes Android throw, which is
        // why the methods that take a plain Context run their intent through it first.
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    /**
     * 分享车辆行驶轨迹
     */
    public static void shareTrack(Context context, String carSn,
                                  CarTrackDetailsBean trackDetailsBean,
                                  boolean mRidingIdle) {
        // The first three strings go in empty, so the share page receives only the car's sn, the
        // track bean and the idle flag; shareTrackWithInfo is the variant that fills trackId,
        // trackDate and trackType.
        CyclingShareActivity.Companion.launch(context, "", "", "", carSn, trackDetailsBean, mRidingIdle);
    }

    /**
     * 分享车辆行驶轨迹
     */
    public static void shareTrackWithInfo(Context context, String trackId, String trackDate,
                                          String trackType, String debugTestSn,
                                          CarTrackDetailsBean trackDetailsBean,
                                          boolean mRidingIdle) {
        // Arguments pass through in the launcher's own order; debugTestSn fills the same sn slot
        // that shareTrack fills with carSn.
        CyclingShareActivity.Companion.launch(context, trackId, trackDate, trackType, debugTestSn, trackDetailsBean, mRidingIdle);
    }

    /**
     * 跳转智能巡检
     */
    public static void openSmartExamine(@NonNull Context context, @NonNull String sn) {
        // The vehicle check of this version (the status card's child view and the result page open it
        // too); it checks the current vehicle. SmartExamineActivityV2 stays out (README).
        SmartExamineActivity.start(context);
    }


    /**
     * The enable prompt's answer comes back to this activity's onActivityResult under request code
     * 333. If the prompt cannot be shown, either for lack of a handler or a SecurityException such
     * as a missing Bluetooth permission, the same intent object is reused with its action swapped
     * to the general settings page, and only when that start also fails does the toast appear.
     */
    @SuppressLint("MissingPermission")
    public static void requestEnableBluetooth(Activity context) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        try {
            context.startActivityForResult(intent, 333);
        } catch (ActivityNotFoundException | SecurityException exception) {
            //无法请求开启蓝牙时，跳转系统设置
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast(R.string.open_system_settings_failed);
            }
        }
    }

    /**
     * Tries the Bluetooth page, then general settings, then a toast; both starts use the Activity,
     * so no NEW_TASK flag is needed. Unlike openBluetooth, this never asks the system to switch
     * Bluetooth on by itself.
     */
    public static void openBluetoothSettings(Activity context) {
        try {
            //直接跳转蓝牙设置页面
            context.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        } catch (ActivityNotFoundException | SecurityException e) {
            //如果蓝牙设置无法被处理了，跳转系统设置
            try {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e2) {
                ToastUtils.showToast(R.string.open_system_settings_failed);
            }
        }
    }

    /**
     * Opened for a result under request code 332 so the caller can recheck the location state in
     * onActivityResult once the user returns; unlike openLocationSettings there is no general
     * settings step, only the toast.
     */
    public static void openLocationSettingsForResult(Activity context) {
        try {
            //直接跳转位置设置页面
            context.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 332);
        } catch (ActivityNotFoundException | SecurityException exception) {
            ToastUtils.showToast(R.string.open_system_settings_failed);
        }
    }

    /**
     * Works for any Context: both the location page and the general settings start go through
     * ensureNewTask, so a Service or Application context also works, and the toast is the last
     * step when neither page opens.
     */
    public static void openLocationSettings(Context context) {
        try {
            //直接跳转位置设置页面
            context.startActivity(ensureNewTask(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        } catch (ActivityNotFoundException | SecurityException exception) {
            try {
                //如果位置设置无法被处理了，跳转系统设置
                context.startActivity(ensureNewTask(context, new Intent(Settings.ACTION_SETTINGS)));
            } catch (Exception e) {
                ToastUtils.showToast(R.string.open_system_settings_failed);
            }
        }
    }

    public static void pickContact(Activity activity) {
        Intent pickontact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivity(pickontact);
    }

    public static void openPetZoo(Context context, String petSn, int isNew) {
        // Chain of defaults: openPetZoo adds an empty from, openPetZooFrom adds background index
        // 0, and only openPetZooWithBackground calls the launcher; isNew is an int passed through
        // unchanged.
        openPetZooFrom(context, petSn, isNew, "");
    }

    public static void openPetZooFrom(Context context, String petSn, int isNew, String from) {
        openPetZooWithBackground(context, petSn, isNew, 0, from);
    }

    public static void openPetZooWithBackground(Context context, String petSn, int isNew, int bgIndex, String from) {
        PetZooActivity.Companion.launch(context, petSn, isNew, bgIndex, from);
    }

    public static void openPetBlind(Context context, String sn) {
        PetBlindActivity.Companion.launch(context, sn);
    }

    public static void openPetIntroduction(Context context, String sn) {
        PetIntroductionActivity.Companion.start(context, sn);
    }

    /**
     * 跳转E族三方认证
     */
    public static void openThirdPartyCertification(Context context) {
        // The URL comes from ApiEndpoints and the title from a string resource at call time, and
        // both are shown through openLicence in the licence web page.
        openLicence(context, ApiEndpoints.endpointE(), context.getString(R.string.Text_2109_L));
    }

    /**
     * 跳转用户群组管理规范
     */
    public static void openGroupManagementRules(Context context) {
        openLicence(context, ApiEndpoints.groupManagementStandardUrl(), context.getString(R.string.Text_2217_L));
    }

    /**
     * Same licence web page as openLicence, but with a flag instead of a title; openPrivacy passes
     * true and openPrivacyAbstract passes false.
     */
    public static void openLicenceShowTitle(Context context, String url, boolean showTitle) {
        X5WebViewActivity.startLicenceUrl(context, url, showTitle);
    }

    public static void openCarBindingVerify(Context context, String sn, CarSkuInfo data, int type) {
        // CarBindingVerifyActivity reads three extras: sn, data holding the CarSkuInfo, and
        // ext_source, the source code of the bind flow; the intent gets NEW_TASK only for a
        // non-Activity context.
        Intent globalIntent = new Intent(context, CarBindingVerifyActivity.class);
        ensureNewTask(context, globalIntent);
        globalIntent.putExtra("sn", sn);
        globalIntent.putExtra("data", data);
        globalIntent.putExtra("ext_source", type);
        context.startActivity(globalIntent);
    }

    /**
     * The car's bind check page for a car whose scanning user is already master of another car;
     * source is CarBindingVerifyActivity's ext_source (1 scan, 2 typed-in codes, 3 activation list).
     */
    public static void toMasterBindTip(Context context, String sn, CarSkuInfo skuInfo, int source) {
        // toMasterBindTip and startCarBind both forward unchanged to openCarBindingVerify, so the
        // bind check page gets the same extras whichever name the caller used.
        openCarBindingVerify(context, sn, skuInfo, source);
    }

    /** Same as {@link #toMasterBindTip}: the bind check page of [sn]. */
    public static void startCarBind(Context context, String sn, CarSkuInfo skuInfo, int source) {
        openCarBindingVerify(context, sn, skuInfo, source);
    }

    /** The page that confirms a login on another device with the scanned login code. */
    public static void toQrLoginPage(Context context, String qrCode) {
        // Forwards the scanned code as the data extra of the login page; a null or empty code
        // leaves that extra out.
        openScanQrCodeLogin(context, qrCode);
    }

    /** The bind page of the battery [bmsId]; [batteryType] as the server named it. */
    public static void toNormalBatteryBindPage(Context context, String bmsId, String batteryType) {
        // bmsId becomes the batterySn of openBatteryBind, and batteryType is sent on to that
        // method as its type.
        openBatteryBind(context, bmsId, batteryType);
    }

    /**
     * 跳转车辆消息页面
     */
    public static void openCarMessageWithBiz(Context context, String sn, String data) {
        // createIntent already applies ensureNewTask. data goes in only when non-empty, so
        // openCarMessage, which passes an empty string, opens the page with sn alone.
        Intent intent = createIntent(context, CarMessageActivity.class);
        intent.putExtra("sn", sn);
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra("data", data);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转汇总消息中心
     */
    public static void openMessageCenterWithIndex(Context context, int index) {
        // -1 is the no-tab value: openMessageCenter passes it and the page then gets no index
        // extra at all; any other value, 0 included, is forwarded as index.
        Intent intent = createIntent(context, MessageActivity.class);
        if (index != -1) {
            intent.putExtra("index", index);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转汇总消息中心
     */
    public static void openMessageCenterForResult(Context context, Fragment fragment, int requestCode) {
        // The bundle is empty but still attached under bundle; the start goes through the
        // fragment, so onActivityResult arrives on that fragment with requestCode rather than on
        // its host activity.
        Bundle bundle = new Bundle();
        Intent intent = IntentUtils.createIntentWithBundle(context, MessageActivity.class, bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转登录界面
     */
    public static void openLogin(Context context) {
        // Like the other RouterHelper forwards in this class, it adds no flags or extras;
        // RouterHelper.getInstance() decides how the page opens.
        RouterHelper.getInstance().openLogin(context);
    }

    /**
     * 跳转注册界面
     */
    public static void openRegister(Context context) {
        RouterHelper.getInstance().openRegister(context);
    }

    public static void openMap(Context context) {
        RouterHelper.getInstance().openMap(context);
    }

    /**
     * 跳转扫码绑定
     */
    public static void openScanAndBindWithType(Context context, String type) {
        // A null and an empty type both mean no type extra, so the scanner page sees no type at
        // all; openScanAndBind passes an empty string to get this.
        Intent intent = new Intent(context, ScanQCAndBindingActivity.class);
        if (null != type && type.length() > 0) {
            intent.putExtra("type", type);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转扫码登录
     */
    public static void openScanQrCodeLogin(Context context, String data) {
        // Same shape as openScanAndBindWithType: data only when non-empty, and NEW_TASK added
        // inline for a non-Activity context, the same test ensureNewTask makes.
        Intent intent = new Intent(context, ScanQrCodeLoginActivity.class);
        if (null != data && data.length() > 0) {
            intent.putExtra("data", data);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转账号安全界面
     */
    public static void openAccountSecurity(Context context) {
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }


    /**
     * 跳转服务商城界面
     */
    public static void openServiceStore(Context context) {
        // A fresh StatusHolder carries that class's defaults, and openServiceStoreWithParam then
        // drops each optional field that is empty or zero, so this opens the store list with at
        // least isPickMode, orderType and storeType set.
        IntentUtils.openServiceStoreWithParam(context, new StatusHolder());
    }

    /**
     * 跳转服务商城界面
     */
    public static void openServiceStoreWithParam(Context context, StatusHolder param) {
        // Mapping from StatusHolder to extras: isEnabled goes to isPickMode, getIndex to
        // orderType, getFilter to storeType, and four optional fields follow. Example: a holder
        // with a label set and timestamp 0 yields carType but no storeId.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPickMode", param.isEnabled());
        bundle.putInt("orderType", param.getIndex());
        bundle.putString("storeType", param.getFilter());
        if (!TextUtils.isEmpty(param.getLabel())) {
            bundle.putString("carType", param.getLabel());
        }
        if (!TextUtils.isEmpty(param.getDetail())) {
            bundle.putString("storeTag", param.getDetail());
        }
        // 0L is the no-store value; any other timestamp, negative ones included, is sent as
        // storeId.
        if (param.getTimestamp() != 0L) {
            bundle.putLong("storeId", param.getTimestamp());
        }
        if (!TextUtils.isEmpty(param.getText())) {
            bundle.putString("pageTitle", param.getText());
        }
        context.startActivity(createIntentWithBundle(context, ServiceStoreMainActivity.class, bundle));
    }

    /**
     * 跳转服务商城详情界面
     */
    public static void openServiceStoreDetail(Context context, int id, @Nullable String mode) {
        // mode goes under _mode only when non-empty; the id is an int extra here, while
        // openServiceStoreComment sends its id as a String.
        Intent intent = new Intent(context, ServiceStoreDetailActivity.class);
        intent.putExtra("id", id);
        if (null != mode && mode.length() > 0) {
            intent.putExtra("_mode", mode);
        }
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }


    /**
     * 跳转服务商城详情界面
     */
    public static void openServiceStoreDetailForPick(Context context, int id, @Nullable String mode, boolean isPickMode) {
        // Same as openServiceStoreDetail plus isPickMode, which this method puts in every case,
        // false included.
        Intent intent = new Intent(context, ServiceStoreDetailActivity.class);
        intent.putExtra("id", id);
        if (null != mode && mode.length() > 0) {
            intent.putExtra("_mode", mode);
        }
        intent.putExtra("isPickMode", isPickMode);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    /**
     * 跳转服务商城评论界面
     */
    public static void openServiceStoreComment(Context context, int id) {
        // Only domestic builds open the page; elsewhere the call does nothing. The id is turned
        // into text, so 42 arrives under id as the String "42".
        if (AppEnvironment.IS_DOMESTIC) {
            Intent intent = new Intent(context, ServiceStoreCommentActivity.class);
            intent.putExtra("id", "" + id);
            ensureNewTask(context, intent);
            context.startActivity(intent);
        }
    }

    public static void openActivityCover(Context context) {
        // Opens the activity cover endpoint in the in-app web page through openWebUrl, with an
        // empty title.
        openWebUrl(context, ApiEndpoints.activityCoverUrl());
    }

    /**
     * 跳转软件许可协议界面
     */
    public static void openSoftwareLicence(Context context, UserPrivacyLicenceBean licenceBean) {
        // NEW_TASK is added only for an Application context; an Activity starts the page in its
        // own task. The licence bean travels under data.
        Intent intent = new Intent(context, SoftwareLicenceAgreementActivity.class);
        intent.putExtra("data", licenceBean);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转 APP 应用市场
     */
    public static void openAppMarketWithComment(Context context, Boolean isComment) {
        // Three stages: on domestic builds when a comment is wanted, one of the device maker
        // checks in DeviceSettingsHelper picks a store-specific link, and three of the four
        // branches also pin the handling package with setPackage. A built link is started from the
        // application context and the method returns. If no check matched, or that start threw and
        // was only logged, control falls through to the generic market link for this package.
        if (AppEnvironment.IS_DOMESTIC && isComment) {
            Intent intent = null;
            if (DeviceSettingsHelper.INSTANCE.isHuawei()) {
                Uri uri = Uri.parse("market://com.huawei.appmarket.applink?appId=YOUR_APP_ID");
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else if (DeviceSettingsHelper.INSTANCE.isVivo()) {
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName() + "&th_name=need_comment");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.bbk.appstore");
            } else if (DeviceSettingsHelper.INSTANCE.isHonor()) {
                Uri uri = Uri.parse("market://comment?id=" + context.getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.hihonor.appmarket");
            } else if (DeviceSettingsHelper.INSTANCE.isOppo()) {
                Uri uri = Uri.parse("oaps://mk/developer/comment?pkg=" + context.getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.heytap.market");
            }
            // intent stays null when no maker check matched, which skips straight to the generic
            // link below.
            if (null != intent) {
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                    return;
                } catch (Exception e) {
                    NiuLog.printStackTrace(e);
                }
            }
        }

        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 跳转使用说明
     */
    public static void openUserGuide(Context context) {
        // isBottomIn false means a plain start with no slide-in animation.
        openUserGuideAnimated(context, false);
    }

    /**
     * 跳转使用说明
     */
    public static void openUserGuideAnimated(Context context, boolean isBottomIn) {
        // Common extras come first (url from ApiEndpoints, title PN_75, no_cache true, showClose
        // false), then the start path depends on isBottomIn; openConnectionGuide follows the same
        // steps with a different URL and title.
        Intent intent = new Intent(context, X5WebViewActivity.class);
        ensureNewTask(context, intent);
        intent.putExtra("url", ApiEndpoints.userGuideUrl());
        intent.putExtra("title", context.getString(R.string.PN_75));
        intent.putExtra("no_cache", true);
        intent.putExtra("showClose", false);
        if (!isBottomIn) {
            context.startActivity(intent);
            return;
        }
        // The slide-in needs an Activity because overridePendingTransition is an Activity method;
        // a non-Activity context borrows the top activity from ActivityStack, and with none the
        // page opens plainly and without slide_out.
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityStack.instance.getTopActivity();
        }
        if (activity == null) {
            context.startActivity(intent);
            return;
        }
        intent.putExtra("slide_out", true);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity directly to apply to this
        // transition: the new page enters from the bottom, and 0 gives the current page no exit
        // animation; slide_out is put only on this path.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    public static void openNamedItem(Context context, @NonNull String from, @NonNull String type) {
        RouterHelper.getInstance().openNamedItem(context, from, type);
    }

    /**
     * 跳转连接指引说明页面
     */
    public static void openConnectionGuide(Context context, boolean isBottomIn, boolean isCasting) {
        // The light or dark flag is worked out before the intent is built and sent as lightMode;
        // of the two guide methods, only this one sends it.
        boolean lightMode = isH5LightMode();
        Intent intent = new Intent(context, X5WebViewActivity.class);
        ensureNewTask(context, intent);
        // isCasting picks both URL and title: the casting guide URL, itself chosen by whether
        // CarWifiHelper reports P2P navigation support, with Text_3088_L, or the Bluetooth guide
        // URL with Text_3305_L.
        intent.putExtra("url", isCasting ? ApiEndpoints.castingGuideUrl(CarWifiHelper.INSTANCE.isSupportP2PNavi()) : ApiEndpoints.bluetoothGuideUrl());
        intent.putExtra("title", context.getString(isCasting ? R.string.Text_3088_L : R.string.Text_3305_L));
        intent.putExtra("no_cache", true);
        intent.putExtra("showClose", false);
        intent.putExtra("lightMode", lightMode);
        if (!isBottomIn) {
            context.startActivity(intent);
            return;
        }
        // Same activity lookup and slide-in handling as openUserGuideAnimated.
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityStack.instance.getTopActivity();
        }
        if (activity == null) {
            context.startActivity(intent);
            return;
        }
        intent.putExtra("slide_out", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    /*
     * 根据当前页面主题获取H5渲染模式
     */
    private static boolean isH5LightMode() {
        // Off the link riding page the theme's isLight decides. On that page the two values are
        // compared and the auto-dark value wins when they differ, so there the result equals
        // isAutoDarkActive: light true with auto dark false gives false, light false with auto
        // dark true gives true.
        ThemeManager.Companion themeManager = ThemeManager.Companion;
        final boolean isLightMode = themeManager.getInstance().isLight();
        if (NiuStatusDialogManager.getInstance().isOnLinkRidingPage()) {
            final boolean isAutoDark = themeManager.getInstance().isAutoDarkActive();
            if (isLightMode != isAutoDark) {
                return isAutoDark;
            }
        }
        return isLightMode;
    }

    public static void openArticle(Context context, String tag) {
        RouterHelper.getInstance().openArticle(context, tag);
    }

    /**
     * 跳转榜单规则
     */
    public static void openCyclingRankRule(Context context) {
        Intent intent = new Intent(context, CyclingRankRuleActivity.class);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    /**
     * 跳转骑行排行榜
     */
    public static void openCyclingRanking(Context context, String sn) {
        // sn is nested in a Bundle under bundle here, while openCyclingStatistics below sends it
        // as a top-level extra, so the two pages find it in different places.
        Intent intent = new Intent(context, CyclingRankingActivity.class);
        ensureNewTask(context, intent);
        Bundle bundle = new Bundle();
        bundle.putString("sn", sn);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 里程统计
     */
    public static void openCyclingStatistics(Context context, String sn) {
        Intent intent = new Intent(context, CyclingStatisticsActivity.class);
        ensureNewTask(context, intent);
        // sn is a top-level extra here, not inside a bundle.
        intent.putExtra("sn", sn);
        context.startActivity(intent);
    }

    /**
     * 跳转历史轨迹
     */
    public static void openHistoryTrackRecord(Context context, String sn, boolean check) {
        // Delegates with an empty from string, so the track list gets a from key that is present
        // but empty.
        openHistoryTrackRecordFrom(context, sn, check, "");
    }

    /**
     * 跳转历史轨迹
     */
    public static void openHistoryTrackRecordFrom(Context context, String sn, boolean check, String from) {
        // The track history page is CarTrackListActivity (it reads sn/selectedMode from "bundle").
        Intent intent = createIntent(context, CarTrackListActivity.class);
        // All three values sit in one Bundle under bundle, with check stored as selectedMode.
        Bundle bundle = new Bundle();
        bundle.putBoolean("selectedMode", check);
        bundle.putString("from", from);
        bundle.putString("sn", sn);
        intent.putExtra("bundle", bundle);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    public static void openCarTrackList(Activity context, String sn, boolean check, boolean needResult,
                                        int requestCode) {
        // Like openHistoryTrackRecordFrom but for a result: an Activity is needed for
        // startActivityForResult, no from is sent, and needResult is added to the bundle.
        Intent intent = new Intent(context, CarTrackListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("selectedMode", check);
        bundle.putBoolean("needResult", needResult);
        bundle.putString("sn", sn);
        intent.putExtra("bundle", bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转行车轨迹界面
     */
    public static void openHistoryTrack(Activity context, String sn, CarTrackDetailsBean bean, int requestCode) {
        // Delegates with an empty from; the bean and requestCode go through unchanged.
        openHistoryTrackFrom(context, sn, bean, requestCode, "");
    }

    /**
     * 跳转行车轨迹界面
     */
    public static void openHistoryTrackFrom(Activity context, String sn, CarTrackDetailsBean bean, int requestCode,
                                            String from) {
        // The track bean itself is not put in the intent: RuntimeHelper.cacheData takes it, and
        // only the String it returns is put under data.
        Intent intent = new Intent(context, HistoryTrackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sn", sn);
        bundle.putString("data", RuntimeHelper.cacheData(bean));
        bundle.putString("from", from);
        intent.putExtra("bundle", bundle);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openServiceOrder(Context context, String id) {
        RouterHelper.getInstance().openServiceOrder(context, id);
    }

    /**
     * 解析intent uri并跳转
     */
    public static boolean startIntentUri(Context context, String intentUrl) {
        // Parses both intent: and android-app: URIs. The next four steps narrow what the parsed
        // intent can reach: CATEGORY_BROWSABLE limits resolution to activities that declare they
        // can be opened from links, clearing component and selector makes resolution go by action,
        // data and categories instead of a named class, and masking out the four URI grant flags
        // keeps this intent from handing read or write access to this app's content URIs to the
        // started app.
        try {
            Intent intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            // startResolvedIntent checks that something resolves before starting, so a link with
            // no handler gives false rather than throwing; a parse error is logged and also gives
            // false.
            return startResolvedIntent(context, intent);
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
            return false;
        }
    }

    /*
     * 跳转扫码绑定
     */
    public static void openScanAndBind(Context context) {
        // Empty type, so ScanQCAndBindingActivity gets no type extra; toBindDevice, startAddCar,
        // startPeripheryBind and openScanQrCode all end here.
        openScanAndBindWithType(context, "");
    }

    /**
     * 跳转隐私条例等说明网页
     */
    public static void openLicenceUrl(Context context, String url, String title) {
        // Forwards to X5WebViewActivity.startLicenceUrl with a title; openLicence makes the
        // identical call.
        X5WebViewActivity.startLicenceUrl(context, url, title);
    }

    /**
     * 跳转简易浏览器
     */
    public static void openLiteBrowser(Context context, String url, String title) {
        // Opens the url in LiteBrowserActivity rather than X5WebViewActivity; the privacy
        // document, privacy list and user agreement methods below use this same page.
        LiteBrowserActivity.Companion.start(context, url, title);
    }

    public static void openProductDetail(Context context, String id) {
        RouterHelper.getInstance().openProductDetail(context, id);
    }

    public static void openMoment(Context context, String id) {
        RouterHelper.getInstance().openMoment(context, id);
    }

    public static void openMyCoupons(Context context) {
        RouterHelper.getInstance().openMyCoupons(context);
    }

    /**
     * 跳转用户资料页面
     *
     * @param id 用户id
     */
    public static void openUserProfile(Context context, @Nullable String id) {
        RouterHelper.getInstance().openUserProfile(context, id);
    }

    /**
     * 关闭行车记录仪相册相关页面
     */
    public static void finishDvrAlbumActivities() {
        // Closes both album pages by class through ActivityStack; finishDvrActivities calls this
        // as its last step.
        ActivityStack activityStack = ActivityStack.instance;
        activityStack.finishActivity(DrivingRecorderAlbumActivity.class);
        activityStack.finishActivity(DrivingRecorderAlbumDetailActivity.class);
    }

    public static void openRepairPlace(Context context, PlaceRepairBean bean) {
        RouterHelper.getInstance().openRepairPlace(context, bean);
    }

    /**
     * 裁剪图片
     */
    public static void cropImage(Activity context, Uri targetUri, String outPutPath, int requestCode) {
        // -1 for both sizes fails the wide > 0 && height > 0 test in cropImageWithSize, so no
        // aspect ratio or output size is sent and the crop app keeps its own.
        cropImageWithSize(context, targetUri, outPutPath, -1, -1, requestCode);
    }

    public static void openRepairBookingForRepair(Context context, RepairBean bean, String replaceCarSn) {
        // bean may be null: openRepairBooking passes null together with an empty replaceCarSn.
        RouterHelper.getInstance().openRepairBooking(context, bean, replaceCarSn);
    }

    public static void openSettings(Context context) {
        RouterHelper.getInstance().openSettings(context);
    }

    /**
     * 跳转WLAN设置
     */
    public static void openWifiSettings(Context context) {
        // The general settings step reuses the same intent with only its action changed; a failure
        // there ends in the toast.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {//当没有系统组件可以处理的Intent时，跳转系统设置
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e2) {
                ToastUtils.showToast(R.string.open_system_settings_failed);
            }
        }
    }

    /**
     * 跳转至系统的热点共享设置
     */
    public static void openTetherSettings(Context context) {
        try {
            // Each device maker check in DeviceSettingsHelper names one activity class inside the
            // system settings package; startActivityByClassName gives false when that class does
            // not resolve on this device, and control then falls through to the wireless settings
            // page below. Devices that match none of the checks go straight there.
            if (DeviceSettingsHelper.INSTANCE.isHuawei() || DeviceSettingsHelper.INSTANCE.isHonor()) {
                //华为 荣耀
                if (startActivityByClassName(context, "com.android.settings", "com.android.settings.Settings$WirelessSettingsActivity")) {
                    return;
                }
            } else if (DeviceSettingsHelper.INSTANCE.isXiaomi()) {
                //小米
                if (startActivityByClassName(context, "com.android.settings", "com.android.settings.Settings$TetherSettingsActivity")) {
                    return;
                }
            } else if (DeviceSettingsHelper.INSTANCE.isVivo()) {
                //vivo
                if (startActivityByClassName(context, "com.android.settings", "com.android.settings.Settings$VivoTetherSettingsActivity")) {
                    return;
                }
            } else if (DeviceSettingsHelper.INSTANCE.isSamsung() || DeviceSettingsHelper.INSTANCE.isGoogle()) {
                //谷歌 三星
                if (startActivityByClassName(context, "com.android.settings", "com.android.settings.Settings$WifiTetherSettingsActivity")) {
                    return;
                }
            }

            //ACTION_WIRELESS_SETTINGS:无线与网络的界面
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            ensureNewTask(context, intent);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {//跳转失败时，改为跳转无线与网络设置
            // If a start above threw, wireless settings are tried again, then general settings
            // with the same intent, then the toast.
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            ensureNewTask(context, intent);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException | SecurityException e2) {//当没有系统组件可以处理的Intent时，跳转系统设置
                intent.setAction(Settings.ACTION_SETTINGS);
                try {
                    context.startActivity(intent);
                } catch (Exception e3) {
                    ToastUtils.showToast(R.string.open_system_settings_failed);
                }
            }
        }
    }

    /**
     * 跳转至NFC设置
     */
    public static void openNfcSettings(@NonNull Context context) {
        // NEW_TASK is added whatever the context type, so any Context works here; when the general
        // settings start also fails, the toast is shown.
        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {//当没有系统组件可以处理的Intent时，跳转系统设置
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e2) {
                ToastUtils.showToast(R.string.open_system_settings_failed);
            }
        }
    }

    /**
     * 跳转至语言设置
     */
    public static void openLocaleSettings(@NonNull Context context) {
        // Same steps as openNfcSettings, except that a failed general settings start is dropped
        // without a toast.
        Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {//当没有系统组件可以处理的Intent时，跳转系统设置
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 拨号
     */
    public static boolean dialNumber(Context context, String phoneNumber) {
        // The number is appended to tel: as given, so 123 becomes tel:123 and the dialer opens
        // with it filled in; ACTION_DIAL does not place the call, the user still presses call.
        return dial(context, Uri.parse("tel:" + phoneNumber));
    }

    /**
     * 拨号
     */
    public static boolean dial(Context context, Uri uri) {
        // Any exception from the start, not only a missing dialer, is swallowed and reported as
        // false; true means the start call returned normally.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        ensureNewTask(context, intent);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 拍摄照片
     *
     * @param filePath 输出图片文件路径
     */
    public static Uri takePhoto(@NonNull Activity activity, @NonNull String filePath, int requestCodeTakePhoto) {
        // Without any camera feature a toast is shown and null returned, so callers must treat
        // null as no photo. With a camera, the output URI is made before the start and returned at
        // once; because EXTRA_OUTPUT is set, the camera writes the picture there and the caller
        // reads it from this URI in onActivityResult.
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Uri imageUri = null;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(filePath);
            // From Android 10 (Q) the URI comes from MediaFileUtils.getFileUri for the given file;
            // before that a MediaStore row is inserted with the file path in its DATA column and
            // that row's URI is used. setFlags replaces all flags with the write grant so the
            // camera app may write to the URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                imageUri = MediaFileUtils.getFileUri(activity.getApplicationContext(), file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            activity.startActivityForResult(intent, requestCodeTakePhoto);
            return imageUri;
        } else {
            ToastUtils.showToast(R.string.Text_1599_L);
            return null;
        }
    }

    /**
     * 跳转主页面指定页签
     */
    public static void openMainWithIndex(Context context, int index) {
        // index chooses the tab of MainActivityNew; openMain passes 1.
        // ActivityStack.finishAllExcept is called only after the start has been issued, so the
        // caller's context is still alive when it starts the intent.
        Intent intent = new Intent(context, MainActivityNew.class);
        ensureNewTask(context, intent);
        intent.putExtra("index", index);
        context.startActivity(intent);
        ActivityStack.instance.finishAllExcept(MainActivityNew.class);
    }

    public static void openNotice(Context context, String orderId) {
        RouterHelper.getInstance().openNotice(context, orderId);
    }

    /**
     * 跳转指定应用的详情设置页
     */
    public static void openAppDetailsSettingsForPackage(Context context, String packageName) {
        // Uri.fromParts builds package: followed by packageName, which selects the app shown on
        // the details page.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        // The package: data URI is cleared and NEW_TASK stays on the intent when the action is
        // switched to general settings. A failing fallback is ignored silently.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {//当没有系统组件可以处理的Intent时，跳转系统设置
            intent.setAction(Settings.ACTION_SETTINGS);
            intent.setData(null);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /** Asks the user to switch Bluetooth on; the Bluetooth settings when the system cannot ask. */
    public static void openBluetooth(Activity activity) {
        try {
            // Unlike requestEnableBluetooth this uses startActivity, so no result comes back, and
            // a failure goes to openBluetoothSettings with its own general settings and toast
            // steps.
            activity.startActivity(new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } catch (ActivityNotFoundException | SecurityException e) {
            openBluetoothSettings(activity);
        }
    }

    /** The riding page, started from [from] ("main", "holder"...); with [startDirectly] it starts riding. */
    public static void startRiding(Activity activity, String from, boolean startDirectly) {
        openLinkRidingFrom(activity, from, startDirectly);
    }

    /** The OTA page of [car]; with [autoStart] the update starts by itself. */
    public static void startOtaUpgrade(Activity activity, CarManageBean car, boolean autoStart) {
        // autoStart reaches openOtaUpdateWithAutoStart, which calls startOtaUpdate with request
        // code 0.
        openOtaUpdateWithAutoStart(activity, car, autoStart);
    }

    /** A car message about remote control: the car's management page. */
    public static void openRemoteControl(Context context, String sn) {
        openCarManagerMain(context, sn);
    }

    /** A car message about the car's state: the main page, where the state shows. */
    public static void openCarStatus(Context context, String sn) {
        openMain(context);
    }

    /** A car message about the alarm: the car's alarm sensitivity settings. */
    public static void openCarAlert(Context context, String sn) {
        // Started through the Launcher object of AlarmSensitivityActivity, written with its full
        // package name because that class is not imported.
        com.vallaren.cloud.modules.carmanager.AlarmSensitivityActivity.Launcher.start(context, sn);
    }

    /** An explanation page [url] under [title] (the in-app browser). */
    public static void showTipsDialog(Context context, String url, String title) {
        // Despite the dialog in its name, this opens a full page through openLicence.
        openLicence(context, url, title);
    }

    /** A service point's page; [mode] is its "_mode" extra, [pickMode] whether the user picks one. */
    public static void startServiceStoreDetail(Context context, int id, @Nullable String mode, boolean pickMode) {
        openServiceStoreDetailForPick(context, id, mode, pickMode);
    }

    /** The service points' main page. */
    public static void startServiceStoreMainActivity(Context context) {
        openServiceStore(context);
    }

    /** Opens the dialer with [uri] (a tel: link); false when no app takes it. */
    public static boolean startDialer(Context context, Uri uri) {
        return dial(context, uri);
    }

    /** Starts [intent]; false instead of an exception when no app takes it. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        // ensureNewTask changes the caller's own intent object, so it gains NEW_TASK when context
        // is not an Activity. Any exception, a missing handler or a SecurityException alike, is
        // logged as a warning with its message and turned into false.
        ensureNewTask(context, intent);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            NiuLog.warn("IntentUtils", "startActivitySafely: " + e.getMessage());
            return false;
        }
    }

    /**
     * Opens an "intent:" link as Android defines it. When no app takes it, the link's
     * browser_fallback_url (if any) is opened in the browser. Returns whether the link was handled
     * this way (so a WebView does not load it).
     */
    public static boolean startIntentUrl(Context context, String url) {
        Intent intent;
        try {
            // Only the intent: scheme is parsed here, while startIntentUri also takes
            // android-app:; a parse failure gives false so the caller can handle the URL itself.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            NiuLog.warn("IntentUtils", "startIntentUrl: bad intent link");
            return false;
        }
        // Only a link to another app is followed; the link cannot name a component or this
        // app's private pages.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // startActivitySafely catches a missing handler, so no resolveActivity check is made
        // first. The fallback URL is read from the parsed link's extras, where the intent: syntax
        // puts it as S.browser_fallback_url.
        if (startActivitySafely(context, intent)) {
            return true;
        }
        String fallback = intent.getStringExtra("browser_fallback_url");
        if (!TextUtils.isEmpty(fallback)) {
            openBrowser(context, fallback);
        }
        // true is returned whether a fallback existed or opened, so once a link parses the caller
        // always treats it as handled.
        return true;
    }

    /** Opens [url] in the browser; same as {@link #openBrowser}. */
    public static boolean openInBrowser(Context context, String url) {
        return openBrowser(context, url);
    }

    /**
     * 用浏览器打开链接
     */
    public static boolean openBrowser(Context context, String url) {
        // ACTION_VIEW with the parsed URL lets the system pick any app registered for that scheme,
        // not only a browser; a failure is logged and gives false.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        ensureNewTask(context, intent);
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
        return false;
    }

    /**
     * 跳转家庭NFC列表
     */
    public static void openFamilyNfcList(Context context, String user_sn) {
        FamilyNfcListActivity.Companion.start(context, user_sn);
    }

    public static void openFamilyAddHis(Context context, String user_sn) {
        FamilyAddHisActivity.Companion.start(context, user_sn);
    }

    public static void openPrivacyDocument(Context context) {
        // The title comes from A_177_C; openPrivacyAndroidList below opens the same page with an
        // empty title.
        LiteBrowserActivity.Companion.start(context, ApiEndpoints.privacyDocumentUrl(), context.getResources().getString(R.string.A_177_C));
    }

    public static void openPrivacyAbstract(Context context) {
        openLicenceShowTitle(context, ApiEndpoints.privacyAbstractUrl(), false);
    }

    public static void openPrivacyAndroidList(Context context) {
        LiteBrowserActivity.Companion.start(context, ApiEndpoints.privacyAndroidListUrl(), "");
    }

    public static void openUserAgreement(Context context) {
        // The title resource depends on the build: overseas builds use E_97_C_48, the others
        // A_176_C.
        LiteBrowserActivity.Companion.start(context, ApiEndpoints.userAgreementUrl(), AppEnvironment.IS_OVERSEAS ? context.getResources().getString(R.string.E_97_C_48) : context.getResources().getString(R.string.A_176_C));
    }

    public static void openPrivacy(Context context) {
        openLicenceShowTitle(context, ApiEndpoints.privacyUrl(), true);
    }

    public static void openBatteryBindState(Context context, @Nullable ArrayList<BatteryBindStateBean> bindState) {
        // clearTop false, so only the flag from ensureNewTask, if any, is added.
        openBatteryBindStateClearTop(context, bindState, false);
    }

    public static void openBatteryBindStateClearTop(Context context, @Nullable ArrayList<BatteryBindStateBean> bindState, boolean clearTop) {
        Intent intent = new Intent(context, BatteryBindStateActivity.class);

        Bundle bundle = new Bundle();
        // A null list is allowed and stored as null under bindState; ArrayList is Serializable,
        // which is what putSerializable needs.
        bundle.putSerializable("bindState", bindState);
        intent.putExtra("bundle", bundle);

        // With CLEAR_TOP, an existing BatteryBindStateActivity in the task has every activity
        // above it closed instead of a second copy being stacked on top.
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        ensureNewTask(context, intent);

        context.startActivity(intent);
    }


    public static void openSendVerifyCode(Context context, String action) {
        // action goes inside the bundle; openUnbindPage, startVerifyActivity, startVerifyCode and
        // openCancelAccount all end here with their action string.
        Intent intent = new Intent(context, SendVerifyCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        intent.putExtra("bundle", bundle);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    public static void openInputVerifyCode(Context context, String action, String phoneNumber, String countryCode, String email, String from) {
        // from is stored under the bundle key mode, not from; phone number, email and country code
        // are put as given, null included.
        Intent intent = new Intent(context, InputVerifyCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("email", email);
        bundle.putString("countryCode", countryCode);
        bundle.putString("action", action);
        bundle.putString("mode", from);
        intent.putExtra("bundle", bundle);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    /**
     * @param batterySn 电池SN
     * @param type      电池类型，可为空
     */
    public static void openBatteryBind(Context context, String batterySn, String type) {
        // type is optional: a null or empty type leaves batteryType out of the bundle, while
        // batterySn is always put.
        Intent intent = new Intent(context, BatteryBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("batterySn", batterySn);
        if (!TextUtils.isEmpty(type)) {
            bundle.putString("batteryType", type);
        }
        intent.putExtra("bundle", bundle);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    public static void openBatteryChargingSettings(Context context, String sn) {
        BatteryChargingSettingsActivity.Companion.start(context, sn);
    }

    public static void openMessageDetail(Context context, String msgId) {
        RouterHelper.getInstance().openMessageDetail(context, msgId);
    }

    public static void openOtaUpdateWithAutoStart(@NonNull Context context, @NonNull CarManageBean data, boolean autoStartUpdate) {
        // Request code 0 is used; with an Activity context and FOTA support, startOtaUpdate then
        // starts FotaUpdateActivity for a result under code 0.
        startOtaUpdate(context, data, 0, autoStartUpdate);
    }

    public static void openGarage(Activity context) {
        // An empty bundle is still attached under bundle; overridePendingTransition(0, 0) right
        // after the start turns off both the enter and exit animations.
        Intent intent = new Intent(context, NiuStateGarageActivity.class);
        intent.putExtra("bundle", new Bundle());
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    public static void openCarLinkConnectAuto(Context context, boolean autoStart, boolean isV2r) {
        // The three connect helpers differ only in the values passed to the launcher: auto passes
        // false, false, autoStart and isV2r; switch passes false, true, false and isV2r; guide
        // passes true, false, false and null.
        CarLinkConnectActivity.Companion.launch(context, false, false, autoStart, isV2r);
    }

    public static void openCarLinkConnectSwitch(Context context, boolean isV2r) {
        CarLinkConnectActivity.Companion.launch(context, false, true, false, isV2r);
    }

    public static void openCarLinkConnectGuide(Context context) {
        CarLinkConnectActivity.Companion.launch(context, true, false, false, null);
    }

    public static void openLampEffect(@NonNull Context context, @NonNull String sn) {
        // The page is chosen from VehicleStore's current product type, not from the car that sn
        // names: any kick scooter type goes to the skate lamp page and everything else to the
        // standard one; sn is only passed along.
        if (DeviceType.isKickScooterAny(VehicleStore.getInstance().getProductType())) {
            SkateCarLinkLampEffectActivity.Companion.start(context, sn);
        } else {
            CarLinkLampEffectActivity.Companion.start(context, sn);
        }
    }

    public static void openCarLinkSound(Context context, String sn) {
        CarLinkSettingSoundActivity.Companion.startActivity(context, sn);
    }

    public static void openTirePressure(Context context, String carSn) {
        // A null or empty sn leaves the bundle empty, but the bundle is still attached under
        // bundle.
        Intent intent = new Intent(context, TirePressureMonitoringActivity.class);
        ensureNewTask(context, intent);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(carSn)) {
            bundle.putString("sn", carSn);
        }
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    public static void openCarLinkSafety(Context context, String sn) {
        CarLinkSettingSafetyActivity.Companion.start(context, sn);
    }

    public static void openCarLinkRevise(Context context, String sn) {
        // Looks the car up in CarManager by sn; an unknown sn yields null and goes to the standard
        // revise page, as does any car that is not a kick scooter.
        CarManageBean car = CarManager.getInstance().getCarBySn(sn);
        if (null != car && DeviceType.isKickScooterAny(car.getProductType())) {
            SkateCarLinkReviseActivity.Companion.start(context, sn);
        } else {
            CarLinkSettingReviseActivity.Companion.startReviseActivity(context, sn);
        }
    }

    public static void openCarLinkBeta(Context context, String sn) {
        CarLinkSettingBetaActivity.Companion.startActivity(context, sn);
    }

    public static void openCarMessage(Context context, String sn) {
        // Empty data, so only sn is sent to the message page.
        openCarMessageWithBiz(context, sn, "");
    }

    public static void openSmartService(Context context, String sn) {
        // isFamily false; openSmartServiceFrom hands the flag to the page's launchWithSn.
        openSmartServiceFrom(context, sn, false);
    }

    public static void openSmartServiceFrom(Context context, String sn, boolean isFamily) {
        NiuSmartServiceActivity.Companion.launchWithSn(context, sn, isFamily);
    }

    public static void openCarLinkStart(Context context, String sn) {
        CarLinkStartActivity.Companion.start(context, sn, true);
    }

    public static void openCarManagerMain(@NonNull Context context, @NonNull String sn) {
        // sn is a top-level extra; openRemoteControl reuses this page for remote control messages.
        Intent intent = new Intent(context, CarManagerMainActivity.class);
        intent.putExtra("sn", sn);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    public static void openCarSetting(Context context, String sn) {
        CarSettingActivity.Companion.launch(context, sn);
    }

    public static Intent newIntent(Context context, Class<?> targetClass, Bundle bundle) {
        // Same result as createIntentWithBundle: a new intent with NEW_TASK as needed and the
        // bundle attached under bundle, returned without being started.
        Intent globalIntent = new Intent(context, targetClass);
        ensureNewTask(context, globalIntent);
        globalIntent.putExtra("bundle", bundle);
        return globalIntent;
    }

    private static Bundle attachBundle(Intent globalIntent) {
        // Creates an empty bundle, attaches it under bundle and returns it for the caller to fill.
        Bundle bundle = new Bundle();
        globalIntent.putExtra("bundle", bundle);
        return bundle;
    }

    public static Intent createIntent(Context context, Class<?> targetClass) {
        // Returns the intent unstarted; methods that build through it or createIntentWithBundle
        // get the NEW_TASK rule applied in one place.
        Intent globalIntent = new Intent(context, targetClass);
        ensureNewTask(context, globalIntent);
        return globalIntent;
    }

    public static Intent createIntentWithBundle(Context context, Class<?> targetClass, Bundle bundle) {
        Intent globalIntent = new Intent(context, targetClass);
        ensureNewTask(context, globalIntent);
        globalIntent.putExtra("bundle", bundle);
        return globalIntent;
    }

    public static void openBatteryDetailManager(Context context, String sn) {
        BatteryDetailManagerActivity.Companion.start(context, sn);
    }

    public static void previewResourceImage(Activity activity, int instanceID, boolean showEdit, boolean needCrop,
                                            int cropW, int cropH, int requestCode) {
        // The drawable id becomes a resource URI string through FileUtils.getResourceUri, then
        // goes to the preview page with showSave and waterMark false.
        previewImageForResult(activity, FileUtils.getResourceUri(activity.getResources(), instanceID).toString(),
                showEdit, false, needCrop, cropW, cropH, false, requestCode);
    }

    public static void previewLocalImage(Activity activity, String imgCacheFilePath, boolean showEdit, boolean needCrop,
                                         int cropW, int cropH, int requestCode) {
        // A path that gives no URI yields null, which is sent as an empty imgUrl string rather
        // than null.
        Uri fileUri = FileUtils.getFileUriFromPath(activity, imgCacheFilePath);
        previewImageForResult(activity, fileUri == null ? "" : fileUri.toString(), showEdit, false, needCrop, cropW, cropH, false, requestCode);
    }

    /**
     * 跳转网络图片预览
     */
    @Deprecated
    public static void previewImage(Context context, String imgUrl, boolean waterMark) {
        previewImageWithSave(context, imgUrl, waterMark, true);
    }

    /**
     * 跳转网络图片预览
     */
    @Deprecated
    public static void previewImageWithSave(Context context, String imgUrl, boolean waterMark, boolean isSave) {
        // Unlike previewImageForResult, this needs no Activity and returns no result; showEdit and
        // needCrop are fixed to false and isSave becomes showSave.
        Intent globalIntent = new Intent(context, PreviewPictureActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        bundle.putBoolean("showEdit", false);
        bundle.putBoolean("showSave", isSave);
        bundle.putBoolean("needCrop", false);
        bundle.putBoolean("waterMark", waterMark);
        globalIntent.putExtra("bundle", bundle);

        ensureNewTask(context, globalIntent);

        context.startActivity(globalIntent);
    }

    /**
     * 跳转图片预览
     */
    public static void previewImageForResult(Activity activity, String imgUrl, boolean showEdit, boolean showSave, boolean needCrop,
                                             int cropW, int cropH, boolean waterMark, int requestCode) {
        Intent globalIntent = new Intent(activity, PreviewPictureActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        bundle.putBoolean("showEdit", showEdit);
        bundle.putBoolean("showSave", showSave);
        bundle.putBoolean("needCrop", needCrop);
        // Crop sizes are sent only when needCrop is true, so with needCrop false the cropW and
        // cropH arguments have no effect.
        if (needCrop) {
            bundle.putInt("cropWidth", cropW);
            bundle.putInt("cropHeight", cropH);
        }
        bundle.putBoolean("waterMark", waterMark);
        globalIntent.putExtra("bundle", bundle);

        activity.startActivityForResult(globalIntent, requestCode);
    }

    /**
     * 跳转图片预览
     */
    public static void showImages(Context context, ArrayList<String> imgs, int select) {
        showImagesWithWaterMark(context, imgs, select, false);
    }

    public static void showImagesWithWaterMark(Context context, ArrayList<String> imgs, int select, boolean waterMark) {
        // The list travels as _list and the start position as index, alongside the waterMark flag.
        Intent targetIntent = new Intent(context, ShowImagesActivity.class);
        targetIntent.putExtra("_list", imgs);
        targetIntent.putExtra("index", select);
        targetIntent.putExtra("waterMark", waterMark);
        ensureNewTask(context, targetIntent);
        context.startActivity(targetIntent);
    }

    /**
     * 显示本地图片
     */
    public static void showResourceImage(Context context, @DrawableRes int resID) {
        Intent targetIntent = new Intent(context, ShowImagesActivity.class);
        // Only the drawable id is sent, under _resource, with no image list.
        targetIntent.putExtra("_resource", resID);
        ensureNewTask(context, targetIntent);
        context.startActivity(targetIntent);
    }

    /**
     * 按包名和类名跳转，找不到页面时返回false
     */
    public static boolean startActivityByClassName(Context context, String packName, String className) {
        // resolveActivity returns null when that class is not on the device, so the method gives
        // false without starting anything; if it resolves, startActivity can still throw, for
        // example a SecurityException for an activity that is not exported, and openTetherSettings
        // catches that case.
        Intent intent = new Intent();
        intent.setClassName(packName, className);
        ensureNewTask(context, intent);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 跳转设备绑定成功页面
     */
    public static void openDeviceBindingSuccess(Context context, BindDeviceResult result) {
        Intent intent = new Intent(context, DeviceBindingSuccessActivity.class);
        ensureNewTask(context, intent);
        intent.putExtra("data", result);
        context.startActivity(intent);
    }

    /**
     * 跳转附近滑板车蓝牙搜索页面
     */
    public static void openSkateNearByBle(Context context) {
        Intent intent = new Intent(context, SkateNearByBleActivity.class);

        // isActivityContext is the same instanceof Activity test that ensureNewTask uses.
        if (!isActivityContext(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean interceptTypedId(Context context, String id, int type) {
        return RouterHelper.getInstance().interceptTypedId(context, id, type);
    }

    public static void openCarWifiConfigFrom(@NonNull Context context, @NonNull String sn, String from) {
        CarWifiConfigActivity.Companion.start(context, sn, from);
    }

    public static void openTopic(Context context, String topicId) {
        RouterHelper.getInstance().openTopic(context, topicId);
    }

    public static void openDrivingRecorderDesc(Context context) {
        Intent intent = new Intent(context, DrivingRecorderDescActivity.class);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    /**
     * 未登录或未同意隐私时先处理登录流程，否则跳转扫码绑定
     */
    public static void openScanAndBindAfterLogin(Context activity) {
        // When checkLoginOrPrivacy returns true the call ends without opening the scanner; only a
        // false result opens the scan page, with no type.
        if (LoginFlowHelper.checkLoginOrPrivacy(activity)) {
            return;
        }
        openScanAndBindWithType(activity, "");
    }

    public static void openTempCtlWithState(Context context, String sn, int state) {
        // state is passed to TempCtlMainActivity.start; openTempCtl uses startDefault instead and
        // sends no state.
        TempCtlMainActivity.Companion.start(context, sn, state);
    }

    public static void openTempCtl(Context context, String sn) {
        TempCtlMainActivity.Companion.startDefault(context, sn);
    }

    public static void openTempCtlCareSetting(Context context, String sn) {
        TempCtlCareSettingActivity.Companion.launch(context, sn);
    }

    public static void openGroup(Context context, String groupId) {
        RouterHelper.getInstance().openGroup(context, groupId);
    }

    public static void openGroupHome(Context context, String groupId) {
        RouterHelper.getInstance().openGroupHome(context, groupId);
    }

    public static void openCommunity(Context context) {
        RouterHelper.getInstance().openCommunity(context);
    }

    public static void openAlbum(Context context, String albumId) {
        RouterHelper.getInstance().openAlbum(context, albumId);
    }

    public static void openAlbumDetail(Context context, String albumId) {
        RouterHelper.getInstance().openAlbumDetail(context, albumId);
    }

    public static void openGuide(Context context) {
        RouterHelper.getInstance().openGuide(context);
    }

    /**
     * 裁剪图片，宽高大于0时指定裁剪比例和输出尺寸
     */
    public static void cropImageWithSize(Activity activity, Uri uri, String outFilePath, int wide, int height, int requestCode) {
        try {
            // The crop action is an implicit intent that any installed crop app can answer; a
            // start failure is caught and only logged, so the caller then gets no onActivityResult
            // call for it.
            Intent intent = new Intent("com.android.camera.action.CROP");
            // These grant flags let the crop app read the source uri and write its output.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            File file = new File(outFilePath);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            if (wide > 0 && height > 0) {
                DeviceSettingsHelper deviceSettings = DeviceSettingsHelper.INSTANCE;
                // The && binds first, so the plain ratio is used unless one of the two maker
                // checks matches and the crop is square. Worked numbers for the other branch: 1 by
                // 1 becomes aspectX 100 and aspectY 99, and 200 by 200 becomes 200 and 199, while
                // outputX and outputY still get the true 1 or 200.
                if (!deviceSettings.isHuawei() && !deviceSettings.isHonor() || wide != height) {
                    intent.putExtra("aspectX", wide);
                    intent.putExtra("aspectY", height);
                } else {
                    // 华为、荣耀设备正方形裁剪时放大比例，并让高度比例略小于宽度
                    intent.putExtra("aspectX", wide < 100 ? wide * 100 : wide);
                    intent.putExtra("aspectY", height < 100 ? height * 100 - 1 : height - 1);
                }
                intent.putExtra("outputX", wide);
                intent.putExtra("outputY", height);
            }
            intent.putExtra("scale", true);
            // The cropped image goes to a file URI for outFilePath, and return-data false keeps
            // the bitmap out of the result intent, so the caller reads the file afterwards.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }

    public static void openCarLinkAppearance(Context context, String sn) {
        CarLinkSettingAppearanceActivity.Companion.start(context, sn);
    }

    /**
     * 能解析到页面时以新任务栈跳转
     */
    public static boolean startResolvedIntent(Context context, Intent intent) {
        try {
            // NEW_TASK is added whatever the context type. A null from resolveActivity means
            // nothing handles the intent and gives false without an exception; exceptions from
            // resolving or starting are logged and also give false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
        return false;
    }

    public static boolean startComponent(Context context, String action, String pkg, String cls) {
        try {
            // An explicit component together with an action; startResolvedIntent decides by
            // resolveActivity whether it can be started.
            Intent intent = new Intent();
            intent.setAction(action);
            intent.setComponent(new ComponentName(pkg, cls));
            return startResolvedIntent(context, intent);
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
            return false;
        }
    }

    public static void openDrivingRecorderAlbum(@NonNull Context context) {
        Intent intent = new Intent(context, DrivingRecorderAlbumActivity.class);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    public static void openDvrMain(@NonNull Context context) {
        Intent intent = new Intent(context, DvrMainActivity.class);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    /**
     * 外接设备升级，挂在总线上的设备走FOTA升级
     */
    public static void openExtDeviceOta(@NonNull Activity activity, ExtOtaDevice extOtaDevice, int reqCode) {
        // A device on the bus is updated through FotaUpdateActivity with only its sn and reqCode;
        // any other device goes to ExtDeviceOtaActivity with the whole ExtOtaDevice.
        if (extOtaDevice.isOnBus()) {
            FotaUpdateActivity.start(activity, extOtaDevice.getSn(), reqCode);
            return;
        }
        ExtDeviceOtaActivity.Companion.start(activity, extOtaDevice, reqCode);
    }

    public static void openFamily(Context context, String sn, boolean isMaster) {
        // A master user gets the family management page; anyone else gets the member page, with
        // false as its third argument.
        if (isMaster) {
            FamilyMainActivity.Companion.start(context, sn);
            return;
        }
        FamilyMemberMainActivity.Companion.start(context, sn, false);
    }

    public static void openAccessoryDeviceManager(Context context, String belongSn) {
        Intent intent = new Intent(context, TyAccessoryDeviceManagerMainActivity.class);
        ensureNewTask(context, intent);
        intent.putExtra("belongSn", belongSn);
        context.startActivity(intent);
    }

    public static void openFamilyPwdList(Context context, String sn) {
        FamilyPwdListActivity.Companion.start(context, sn);
    }

    public static void openFotaUpdate(@NonNull Context context, @NonNull String sn) {
        // Passes false as the last argument of FotaUpdateActivity.start, the same call
        // startOtaUpdate makes for a non-Activity context.
        FotaUpdateActivity.start(context, sn, false);
    }

    /**
     * 跳转本应用的详情设置页
     */
    public static void openAppDetailsSettings(Context context) {
        // Same steps as openAppDetailsSettingsForPackage, with this app's own package name.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            intent.setAction(Settings.ACTION_SETTINGS);
            intent.setData(null);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 非Activity的Context需添加FLAG_ACTIVITY_NEW_TASK
     */
    public static Intent ensureNewTask(Context context, Intent intent) {
        // Starting an activity from a non-Activity Context without NEW_TASK throws an
        // AndroidRuntimeException, while an Activity starts into its own task. The same intent is
        // returned so the call can be nested, as in openLocationSettings.
        if (!isActivityContext(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void openBatteryBindSuccess(@NonNull Context context, String batteryType,
                                              ArrayList<BatteryBindStateBean> homeBatteryState) {
        // homeBatteryState is optional: when null the bindState key is left out, whereas
        // openBatteryBindStateClearTop stores a null.
        Intent intent = new Intent(context, BatteryBindSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("batteryType", batteryType);
        if (homeBatteryState != null) {
            bundle.putSerializable("bindState", homeBatteryState);
        }
        intent.putExtra("bundle", bundle);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    public static void openRepairBooking(Context context) {
        // No repair bean and an empty replaceCarSn.
        openRepairBookingForRepair(context, null, "");
    }

    /**
     * 关闭绑定流程相关页面
     */
    public static void finishBindingActivities() {
        ActivityStack activityStack = ActivityStack.instance;
        // Each call closes one screen class of the bind flow, from the scanner to the success
        // page; finishActivities and finishBindActivities end here.
        activityStack.finishActivity(ScanQCAndBindingActivity.class);
        activityStack.finishActivity(SkateNearByBleActivity.class);
        activityStack.finishActivity(ManualInputSnBindCarActivity.class);
        activityStack.finishActivity(CarBindingVerifyActivity.class);
        activityStack.finishActivity(DeviceBindingSuccessActivity.class);
    }

    /**
     * 关闭行车记录仪相关页面
     */
    public static void finishDvrActivities() {
        ActivityStack activityStack = ActivityStack.instance;
        // Live view, playback and description close first, then finishDvrAlbumActivities closes
        // the two album pages, five recorder screens in all; finishAllActivities calls this.
        activityStack.finishActivity(DvrLiveViewActivity.class);
        activityStack.finishActivity(DrivingRecorderPlayActivity.class);
        activityStack.finishActivity(DrivingRecorderDescActivity.class);
        finishDvrAlbumActivities();
    }

    public static void openBatteryDetails(Context context, String sn) {
        // Domestic builds get BatteryDetailsActivityV2 in every case; on other builds the car is
        // looked up by sn, and only a known car whose product type is a kick scooter gets
        // BatteryDetailsActivitySkate, while an unknown sn or any other type gets V2.
        if (AppEnvironment.IS_DOMESTIC) {
            BatteryDetailsActivityV2.Companion.start(context, sn);
            return;
        }
        CarManageBean bean = CarManager.getInstance().getCarBySn(sn);
        if (bean == null) {
            BatteryDetailsActivityV2.Companion.start(context, sn);
            return;
        }
        if (DeviceType.isKickScooterAny(bean.getProductType())) {
            BatteryDetailsActivitySkate.Companion.start(context, sn);
            return;
        }
        BatteryDetailsActivityV2.Companion.start(context, sn);
    }

    public static void openHomePage(Context context) {
        openWebUrl(context, ApiEndpoints.homePageUrl());
    }

    public static void openBatteryIdInfo(Context context, CarManageBean carManageBean) {
        // Both identity pages share BatteryIdInfoActivity: this one sends the CarManageBean with
        // isNormalBattery false, openNormalBatteryIdInfo sends BatteryDetails with true.
        Intent intent = new Intent(context, BatteryIdInfoActivity.class);
        ensureNewTask(context, intent);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", carManageBean);
        bundle.putBoolean("isNormalBattery", false);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    public static void openNormalBatteryIdInfo(Context context, BatteryDetails batteryDetails) {
        Intent intent = new Intent(context, BatteryIdInfoActivity.class);
        ensureNewTask(context, intent);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", batteryDetails);
        bundle.putBoolean("isNormalBattery", true);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    public static void openLinkRiding(Context context, String sn) {
        // Started from the application context with an empty from and false, so the riding
        // launcher receives a non-Activity context here.
        LinkRidingActivity.Companion.start(context.getApplicationContext(), "", false);
    }

    public static void openMain(Context context) {
        // Tab index 1 of MainActivityNew; backToMain, startMainActivity, openCarHome and
        // openCarStatus all come through here.
        openMainWithIndex(context, 1);
    }

    public static void openLinkRidingFrom(Activity activity, String from, boolean startDirectly) {
        LinkRidingActivity.Companion.start(activity, from, startDirectly);
    }

    public static void openLinkRidingFromHolder(Activity activity) {
        // from is holder and riding does not start directly.
        openLinkRidingFrom(activity, "holder", false);
    }

    public static void openCarUnbindNotes(Activity activity, CarManageBean carManageBean,
                                          @Nullable ArrayList<MyDeviceBean.Device> deviceList, int requestCode) {
        // deviceList is optional and left out when null; the result returns to the activity under
        // requestCode.
        Intent intent = new Intent(activity, CarUnbindNotesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", carManageBean);
        if (deviceList != null) {
            bundle.putSerializable("deviceList", deviceList);
        }
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 骑行导航至服务网点
     */
    public static void navigateToServiceStore(Activity activity, double toLat, double toLng, String serviceStoreInfo) {
        // Overseas builds return at once. Otherwise a true result from checkLogin also stops here,
        // so the riding page opens with the store as destination only on a domestic build whose
        // check returned false.
        if (AppEnvironment.IS_OVERSEAS || LoginFlowHelper.checkLogin(activity)) {
            return;
        }
        LinkRidingActivity.Companion.startWithDestination(activity, "serviceStore", false, toLat, toLng, serviceStoreInfo);
    }

    public static void openMessageCenter(Context context) {
        // -1 is the value that keeps the index extra out.
        openMessageCenterWithIndex(context, -1);
    }

    public static void openCarLinkConnect(Context context, boolean darkMode) {
        // autoStart false; the darkMode argument fills the isV2r parameter of
        // openCarLinkConnectAuto.
        openCarLinkConnectAuto(context, false, darkMode);
    }

    public static void openNormalBatteryManager(Context context, String bmsId, String belongSn, String imgUrl) {
        // Three top-level extras, not a bundle; the openBatteryDetail overloads below reach this
        // with or without belongSn and imgUrl.
        Intent intent = new Intent(context, NormalBatteryManagerMainActivity.class);
        ensureNewTask(context, intent);
        intent.putExtra("bmsId", bmsId);
        intent.putExtra("belongSn", belongSn);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }

    public static void openUserInfo(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    public static void openWebUrl(Context context, String url) {
        // Empty title; openWebUrlWithTitle passes its title through, and openWebUrlWithOptions
        // also passes the title bar, back, title and close flags in that order.
        X5WebViewActivity.startUrl(context, url, "");
    }

    public static void openWebUrlWithTitle(Context context, String url, String title) {
        X5WebViewActivity.startUrl(context, url, title);
    }

    public static void openWebUrlWithOptions(Context context, String url, boolean showTitleBar, String title, boolean showBack,
                                             boolean showTitle, boolean showClose) {
        X5WebViewActivity.startUrl(context, url, showTitleBar, title, showBack, showTitle, showClose);
    }

    public static void openCarWifiConfig(@NonNull Context context, @NonNull String sn) {
        openCarWifiConfigFrom(context, sn, "");
    }

    public static void openCarWifiConfigWithInfo(@NonNull Context context, @NonNull String sn, WifiConfigInfoBean bean) {
        // The bean is unpacked: ssid, password, the negation of isPhoneHotSport and from go to
        // startEdit, so a phone hotspot bean sends false in that position.
        CarWifiConfigActivity.Companion.startEdit(context, sn, bean.getSsid(), bean.getPwd(), !bean.isPhoneHotSport(),
                bean.getFrom());
    }

    public static void openOtaUpdate(@NonNull Context context, @NonNull CarManageBean carManageBean, int requestCode) {
        startOtaUpdate(context, carManageBean, requestCode, false);
    }

    /**
     * 支持FOTA的车辆跳转FOTA升级，否则按是否支持自动升级跳转对应页面
     */
    private static void startOtaUpdate(@NonNull Context context, @NonNull CarManageBean carManageBean, int requestCode,
                                       boolean autoStart) {
        // Decision order: FOTA support comes first; then, only on overseas builds, a car whose
        // auto OTA feature is present and supported goes to the auto update settings page with its
        // current on or off status; everything else ends at OTANoUpdateActivity. In the first two
        // branches an Activity context gets the start for a result under requestCode and other
        // contexts a plain start.
        if (carManageBean.isSupportFota()) {
            if (context instanceof Activity) {
                FotaUpdateActivity.start((Activity) context, carManageBean.getSn(), requestCode);
                return;
            }
            // Without an Activity there is no result to receive, so the plain start with false is
            // used.
            FotaUpdateActivity.start(context, carManageBean.getSn(), false);
            return;
        }
        if (AppEnvironment.IS_OVERSEAS) {
            ScooterDeviceFeatures autoOtaUpdate = carManageBean.getAutoOtaUpdate();
            // A null getAutoOtaUpdate counts as not supported.
            if (autoOtaUpdate != null && autoOtaUpdate.isSupport) {
                if (context instanceof Activity) {
                    OTAAutoUpdateSettingActivity.Companion.startForResult((Activity) context, carManageBean.getSn(),
                            autoOtaUpdate.isStatusOn(), requestCode);
                    return;
                }
                OTAAutoUpdateSettingActivity.Companion.start(context, carManageBean.getSn(), autoOtaUpdate.isStatusOn());
                return;
            }
        }
        OTANoUpdateActivity.start(context, carManageBean.getSn());
    }

    public static boolean isMainActivityAlive() {
        // Asks ActivityStack whether a MainActivityNew instance is present.
        return ActivityStack.instance.isActivityExist(MainActivityNew.class);
    }

    public static boolean isActivityContext(Context context) {
        return context instanceof Activity;
    }

    public static void openCarPurpose(Activity activity, String carPurpose, int requestCode) {
        // carPurpose goes into the bundle under data; an Activity is needed to receive the result.
        Intent intent = new Intent(activity, UserCarPurposeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("data", carPurpose);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPeriphery(Context context, String sn) {
        PeripheryMainActivity.Companion.start(context, sn);
    }

    public static void openAppMarket(Context context) {
        // Boolean.FALSE skips the store-specific branch, so only the generic market link is used.
        openAppMarketWithComment(context, Boolean.FALSE);
    }

    public static void openLicence(Context context, String url, String title) {
        // The same call as openLicenceUrl.
        X5WebViewActivity.startLicenceUrl(context, url, title);
    }


    // ---------------------------------------------------------------------------------------
    // The starts above under the other names the screens call them by.
    // ---------------------------------------------------------------------------------------

    public static Intent addLaunchFlags(Context context, Intent intent) {
        // addLaunchFlags, prepare, prepareIntent and prepareStart all return the same intent after
        // the same ensureNewTask test.
        return ensureNewTask(context, intent);
    }

    public static Intent prepare(Context context, Intent intent) {
        return ensureNewTask(context, intent);
    }

    public static Intent prepareIntent(Context context, Intent intent) {
        return ensureNewTask(context, intent);
    }

    public static Intent prepareStart(Context context, Intent intent) {
        return ensureNewTask(context, intent);
    }

    public static Intent buildIntent(Context context, Class<?> targetClass, Bundle bundle) {
        // buildIntent is createIntentWithBundle; getIntent and intentTo below are createIntent.
        return createIntentWithBundle(context, targetClass, bundle);
    }

    public static Intent getIntent(Context context, Class<?> targetClass) {
        return createIntent(context, targetClass);
    }

    public static Intent intentTo(Context context, Class<?> targetClass) {
        return createIntent(context, targetClass);
    }

    public static void showToast(Context context, String msg) {
        // Shows the given text through the application context; ToastUtils.showToast, used
        // elsewhere in this class, takes a string resource id instead.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Closes every screen of the app. */
    public static void exitApp(Activity activity) {
        ActivityStack.INSTANCE.finishAll();
    }

    public static void backToMain(Context context) {
        openMain(context);
    }

    public static void startMainActivity(Context context) {
        openMain(context);
    }

    public static void openCarHome(Context context) {
        openMain(context);
    }

    public static void finishActivities() {
        // finishActivities and finishBindActivities both close the bind flow screens, while
        // finishAllActivities closes the driving recorder screens.
        finishBindingActivities();
    }

    public static void finishBindActivities() {
        finishBindingActivities();
    }

    public static void finishAllActivities() {
        // Only the recorder screens close here, through finishDvrActivities; the bind flow screens
        // stay open.
        finishDvrActivities();
    }

    /** A device was bound: the car list is fetched again. */
    public static void onCarBound() {
        // Asks CarManager to refresh its car list; openCarLinkRevise and openBatteryDetails read
        // cars from the same CarManager.
        CarManager.getInstance().refreshCarList();
    }

    /** A store was picked for an online repair: the store list behind the picker closes too. */
    public static void handleOnlineRepairStoreChosen(Activity activity) {
        ActivityStack.INSTANCE.finishClass(ServiceStoreMainActivity.class);
    }

    /** After the novice course: the main page when it is not running. */
    public static void startNextPage(Activity activity) {
        AppNavigator.afterFinish(activity);
    }

    // binding

    /** The "me" page's bind button: the page that offers the ways of binding (Bluetooth or the scanner). */
    public static void openBindDevice(Context context) {
        // Same NEW_TASK test as ensureNewTask, written out inline; no extras are sent.
        Intent intent = new Intent(context, BindSelectActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toBindDevice(Context context) {
        // toBindDevice, startAddCar, startPeripheryBind and openScanQrCode all open the scanner
        // with no type, not BindSelectActivity.
        openScanAndBind(context);
    }

    public static void startAddCar(Context context) {
        openScanAndBind(context);
    }

    public static void startPeripheryBind(Context context) {
        openScanAndBind(context);
    }

    public static void openScanQrCode(Context context) {
        openScanAndBind(context);
    }

    public static void startBleConnectActivity(Context context) {
        // The dark flag is read from ThemeManager at call time, so the page gets the theme active
        // when it is opened.
        CarBleConnectActivity.Companion.start(context, ThemeManager.Companion.getInstance().isDark());
    }

    public static void openBlePairing(Context context, boolean darkMode) {
        AppNavigator.startBlePairing(context, darkMode);
    }

    public static void openBindDeviceList(Activity activity, CarManageBean car, @Nullable List<MyDeviceBean.Device> devices, int requestCode) {
        // The List is copied into a new ArrayList because openCarUnbindNotes takes an ArrayList
        // for putSerializable; a null list stays null and leaves the deviceList key out.
        openCarUnbindNotes(activity, car, devices == null ? null : new ArrayList<>(devices), requestCode);
    }

    public static void startUnbind(Activity activity, CarManageBean car, @Nullable List<MyDeviceBean.Device> devices, int requestCode) {
        openCarUnbindNotes(activity, car, devices == null ? null : new ArrayList<>(devices), requestCode);
    }

    public static void openBindManager(Context context, String sn, boolean isMaster) {
        // Same branch as openFamily: isMaster decides between the family main page and the member
        // page.
        openFamily(context, sn, isMaster);
    }

    public static void startFamilyActivity(Context context, String sn, boolean isMaster) {
        openFamily(context, sn, isMaster);
    }

    /** Unbinding and account cancelling start with the verification code of this action. */
    public static void openUnbindPage(Context context, String action) {
        // action is forwarded unchanged into the bundle of SendVerifyCodeActivity.
        openSendVerifyCode(context, action);
    }

    public static void startVerifyActivity(Context context, String action) {
        openSendVerifyCode(context, action);
    }

    public static void startVerifyCode(Context context, String action) {
        openSendVerifyCode(context, action);
    }

    public static void openCancelAccount(Context context, String action) {
        openSendVerifyCode(context, action);
    }

    public static void startVerifyPage(Context context, String action, String phoneNumber, String countryCode, String email, String mode) {
        // mode lands under the bundle key mode, where openInputVerifyCode stores its from
        // argument.
        openInputVerifyCode(context, action, phoneNumber, countryCode, email, mode);
    }

    // account and users

    /** The account page of the signed-in user. */
    public static void openAccountInfo(Context context, @Nullable Bundle bundle) {
        openUserInfo(context);
    }

    public static void startEditUserInfo(Activity activity, @Nullable ImageView headView) {
        // Goes to openUserInfoInNewTask, which starts from the application context with NEW_TASK.
        openUserInfoInNewTask(activity, headView);
    }

    /** The riding purpose editor; the edited value comes back under "data". */
    public static void openEditText(Activity activity, String value, int requestCode) {
        openCarPurpose(activity, value, requestCode);
    }

    public static void openUserHomepage(Context context, String uid) {
        // This and the seven user page names after it, as well as startOrderList, pass uid
        // unchanged to AppNavigator.openUserZone.
        AppNavigator.openUserZone(context, uid);
    }

    public static void openUserPage(Context context, String uid) {
        AppNavigator.openUserZone(context, uid);
    }

    public static void startUserHomePage(Context context, String uid) {
        AppNavigator.openUserZone(context, uid);
    }

    public static void startUserHomepage(Context context, String uid) {
        AppNavigator.openUserZone(context, uid);
    }

    public static void startUserPage(Context context, String uid) {
        AppNavigator.openUserZone(context, uid);
    }

    public static void toUserHomePage(Context context, String uid) {
        AppNavigator.openUserZone(context, uid);
    }

    public static void toUserHomepage(Context context, String uid) {
        AppNavigator.openUserZone(context, uid);
    }

    public static void startUserInfoActivity(Context context, String uid) {
        AppNavigator.openUserZone(context, uid);
    }

    /** The signed-in user's posts. */
    public static void startOrderList(Context context, String uid) {
        AppNavigator.openUserZone(context, uid);
    }

    public static void toSettingActivity(Context context, String sn) {
        // SettingsActivity gets no extras; createIntent applies the NEW_TASK test.
        context.startActivity(createIntent(context, SettingsActivity.class));
    }

    // documents and help

    public static void openPrivacyPolicy(Context context) {
        // openPrivacyPolicy, openDomesticAgreement and openOverseasAgreement all open the same
        // privacy URL with its title shown, whatever the build.
        openPrivacy(context);
    }

    /** The privacy terms that cover the automatic trip recording. */
    public static void openDomesticAgreement(Context context) {
        openPrivacy(context);
    }

    public static void openOverseasAgreement(Context context) {
        openPrivacy(context);
    }

    public static void openAgreement(Context context) {
        // openAgreement and openCircleHelp both show the group management rules page.
        openGroupManagementRules(context);
    }

    public static void openCircleHelp(Context context) {
        openGroupManagementRules(context);
    }

    public static void openQa(Context context, boolean isBottomIn) {
        // Opens the user guide; isBottomIn selects the slide-in from the bottom.
        openUserGuideAnimated(context, isBottomIn);
    }

    public static void startAutoShutdownGuide(Context context, String sn) {
        // Both guide methods open the same instructions URL with an empty title, whatever the sn.
        openWebUrl(context, ApiEndpoints.instructionsUrl());
    }

    public static void startSeatStateGuide(Context context, String sn) {
        openWebUrl(context, ApiEndpoints.instructionsUrl());
    }

    public static void openWebPage(Context context, String url, String title) {
        openWebUrlWithTitle(context, url, title);
    }

    public static void startWebActivity(Context context, String url, String title) {
        openWebUrlWithTitle(context, url, title);
    }

    public static void openStoreLink(Context context, String url) {
        // Goes to AppNavigator.openUrl with an empty third argument rather than to openWebUrl.
        AppNavigator.openUrl(context, url, "");
    }

    public static void openWarrantyPage(Context context) {
        AppNavigator.openBatteryCover(context);
    }

    public static void startWarrantyActivity(Context context) {
        AppNavigator.openBatteryCover(context);
    }

    // system settings

    public static void openAppSettings(Context context) {
        // openAppSettings and openPermissionSettings both open this app's system details page,
        // where its permissions are listed.
        openAppDetailsSettings(context);
    }

    public static void openPermissionSettings(Context context) {
        openAppDetailsSettings(context);
    }

    public static void openNotificationSettings(Context context) {
        AppNavigator.openNotificationSettings(context);
    }

    public static void openGpsSettings(Context context) {
        // The one-argument form opens the system location settings; the overload with sn goes to
        // AppNavigator.openGpsSwitchPage instead.
        openLocationSettings(context);
    }

    /** The car's positioning is off: the car's page. */
    public static void openGpsSettings(Context context, String sn) {
        AppNavigator.openGpsSwitchPage(context, sn);
    }

    public static void openAppStore(Context context, boolean isComment) {
        // isComment true enables the store-specific link path on domestic builds.
        openAppMarketWithComment(context, isComment);
    }

    // car pages

    public static void openCarDetail(Context context, String sn) {
        // openCarDetail by sn goes to AppNavigator.openDeviceManager; the overload with a
        // CarManageBean goes to AppNavigator2 instead.
        AppNavigator.openDeviceManager(context, sn);
    }

    public static void openCarDetail(Context context, CarManageBean car, int from) {
        // startCarPage and toCarManagePage make the same AppNavigator2 call with the car bean.
        AppNavigator2.getInstance().openCarManager(context, car);
    }

    public static void startCarPage(Context context, CarManageBean car, int from) {
        AppNavigator2.getInstance().openCarManager(context, car);
    }

    public static void toCarManagePage(Context context, CarManageBean car, int from) {
        AppNavigator2.getInstance().openCarManager(context, car);
    }

    public static void openCarPage(Context context, CarManageBean car, int requestCode) {
        // Despite its name, openCarPage opens the OTA flow through openOtaUpdate, as do
        // openOtaUpgrade and startCarOtaActivity.
        openOtaUpdate(context, car, requestCode);
    }

    public static void openOtaUpgrade(Context context, CarManageBean car, int requestCode) {
        openOtaUpdate(context, car, requestCode);
    }

    public static void startCarOtaActivity(Context context, CarManageBean car, int requestCode) {
        openOtaUpdate(context, car, requestCode);
    }

    public static void startExtOtaActivity(Activity activity, ExtOtaDevice device, int requestCode) {
        // Both ext OTA names forward to openExtDeviceOta, which splits bus and non-bus devices.
        openExtDeviceOta(activity, device, requestCode);
    }

    public static void startOtaActivity(Activity activity, ExtOtaDevice device, int requestCode) {
        openExtDeviceOta(activity, device, requestCode);
    }

    public static void openWifiConfig(Context context, String sn) {
        // from is empty on this path, through openCarWifiConfig.
        openCarWifiConfig(context, sn);
    }

    public static void startWifiConfig(Context context, String sn) {
        openCarWifiConfig(context, sn);
    }

    public static void openPeripheryPage(Context context, String sn) {
        openPeriphery(context, sn);
    }

    public static void openNctDetail(Context context, String belongSn) {
        // openNctDetail opens the accessory device manager with belongSn; openTireGaugeDetail
        // opens tire pressure monitoring with the same argument as its car sn.
        openAccessoryDeviceManager(context, belongSn);
    }

    public static void openTireGaugeDetail(Context context, String belongSn) {
        openTirePressure(context, belongSn);
    }

    public static void openVipExperience(Context context, String sn) {
        AppNavigator.openSmartService(context, sn);
    }

    public static void openSmartServiceBuy(Context context, String sn) {
        // createIntent handles NEW_TASK; sn is a top-level extra.
        Intent intent = createIntent(context, SmartServiceBuyActivity.class);
        intent.putExtra("sn", sn);
        context.startActivity(intent);
    }

    public static void openCarLaunch(Context context, String sn) {
        Intent intent = createIntent(context, CarLaunchSettingActivity.class);
        intent.putExtra("sn", sn);
        context.startActivity(intent);
    }

    /** The lamp settings of the car (the page reads "sn" from its arguments bundle). */
    public static void startLampSetting(Context context, String sn) {
        // sn is sent twice: inside the bundle under bundle and as a top-level extra.
        Bundle bundle = new Bundle();
        bundle.putString("sn", sn);
        Intent intent = createIntentWithBundle(context, LampSettingsActivity.class, bundle);
        intent.putExtra("sn", sn);
        context.startActivity(intent);
    }

    public static void startReviseSetting(Context context, String sn) {
        openCarLinkRevise(context, sn);
    }

    // car link

    public static void navigateToCarLink(Context context) {
        // navigateToCarLink, openBleConnectGuide and openCarLinkGuide all open
        // CarLinkConnectActivity in its guide mode.
        openCarLinkConnectGuide(context);
    }

    public static void openBleConnectGuide(Context context) {
        openCarLinkConnectGuide(context);
    }

    public static void openCarLinkGuide(Context context) {
        openCarLinkConnectGuide(context);
    }

    public static void openConnectGuide(Context context, boolean isBottomIn) {
        // isCasting false, so the Bluetooth guide URL and title are used.
        openConnectionGuide(context, isBottomIn, false);
    }

    // battery

    public static void openBatteryDetail(Context context, String sn) {
        openBatteryDetails(context, sn);
    }

    /** A bound ordinary battery by its number. */
    public static void openBatteryDetail(Context context, String batteryNumber, String batterySku) {
        // batteryNumber fills bmsId, and belongSn and imgUrl go as empty strings.
        openNormalBatteryManager(context, batteryNumber, "", "");
    }

    public static void openBatteryDetail(Context context, String bmsId, String belongSn, String imgUrl) {
        openNormalBatteryManager(context, bmsId, belongSn, imgUrl);
    }

    public static void openBindState(Context context, String batteryType, @Nullable ArrayList<BatteryBindStateBean> bindState) {
        // openBindState opens the bind success page, not the bind state page;
        // startBatteryBindState is the one that opens BatteryBindStateActivity.
        openBatteryBindSuccess(context, batteryType, bindState);
    }

    public static void startBatteryBindState(Context context, @Nullable ArrayList<BatteryBindStateBean> bindState, boolean clearTop) {
        openBatteryBindStateClearTop(context, bindState, clearTop);
    }

    public static void openCarIdDetail(Context context, CarManageBean car) {
        // openCarIdDetail sends the car bean and startCarIdActivity sends battery details, both to
        // BatteryIdInfoActivity.
        openBatteryIdInfo(context, car);
    }

    public static void startCarIdActivity(Context context, BatteryDetails batteryDetails) {
        openNormalBatteryIdInfo(context, batteryDetails);
    }

    // trips

    public static void startTrackDetailForResult(Activity activity, String sn, CarTrackDetailsBean bean, int requestCode) {
        openHistoryTrack(activity, sn, bean, requestCode);
    }

    public static void startTrackShareActivity(Context context, String trackId, String trackDate, String trackType,
                                               String sn, CarTrackDetailsBean bean, boolean ridingIdle) {
        // sn fills the debugTestSn slot of shareTrackWithInfo.
        shareTrackWithInfo(context, trackId, trackDate, trackType, sn, bean, ridingIdle);
    }

    /** A new ride blog for the car's trips. */
    public static void startCreateCycling(Context context, String sn, boolean fromTrackList) {
        // Only sn goes into the bundle for RideBlogCreateActivity.
        Bundle bundle = new Bundle();
        bundle.putString("sn", sn);
        context.startActivity(createIntentWithBundle(context, RideBlogCreateActivity.class, bundle));
    }

    public static void startRankingMoreActivity(Context context) {
        // Opens the ranking rules page through openCyclingRankRule.
        openCyclingRankRule(context);
    }

    // driving recorder

    public static void gotoDvrMainPage(Context context) {
        openDvrMain(context);
    }

    public static void startDrivingRecorderAlbumActivity(Context context) {
        openDrivingRecorderAlbum(context);
    }

    public static void startDrivingRecorderConnectionActivity(Context context) {
        // DrivingRecorderConnectionActivity opens with no extras, with NEW_TASK as needed through
        // createIntent.
        context.startActivity(createIntent(context, DrivingRecorderConnectionActivity.class));
    }

    public static void startDrivingRecorderHelpActivity(Context context) {
        openDrivingRecorderDesc(context);
    }

    public static void openHelp(Context context) {
        // openHelp and startDrivingRecorderHelpActivity both open the driving recorder description
        // page.
        openDrivingRecorderDesc(context);
    }

    // community

    public static void startAskQuestion(Context context) {
        ArticleEditActivity.Companion.startNewArticle(context, 0);
    }

    public static void startPostArticle(Context context, String topicName) {
        // startPostArticle, startWriteArticle and startWritePost all forward topicName to
        // Navigator.writeArticle.
        Navigator.writeArticle(context, topicName);
    }

    public static void startWriteArticle(Context context, String topicName) {
        Navigator.writeArticle(context, topicName);
    }

    public static void startWritePost(Context context, String topicName) {
        Navigator.writeArticle(context, topicName);
    }

    // images

    public static void openImagePreview(Context context, List<String> images, int index, boolean waterMark) {
        // A null list becomes an empty one, and any other list is copied into an ArrayList because
        // the intent extra needs a Serializable ArrayList.
        showImagesWithWaterMark(context, images == null ? new ArrayList<>() : new ArrayList<>(images), index, waterMark);
    }

    public static void previewImages(Context context, List<String> images, int index) {
        showImages(context, images == null ? new ArrayList<>() : new ArrayList<>(images), index);
    }

    public static void previewImages(Context context, List<String> images, int index, boolean waterMark) {
        showImagesWithWaterMark(context, images == null ? new ArrayList<>() : new ArrayList<>(images), index, waterMark);
    }

    public static void previewImageRes(Context context, @DrawableRes int resId) {
        showResourceImage(context, resId);
    }

    public static void pickDefaultImage(Activity activity, @DrawableRes int resId, boolean showEdit, boolean needCrop,
                                        int cropW, int cropH, int requestCode) {
        // pickDefaultImage previews a drawable resource for a result; pickImage below previews a
        // URL with every option passed through.
        previewResourceImage(activity, resId, showEdit, needCrop, cropW, cropH, requestCode);
    }

    public static void pickImage(Activity activity, String imgUrl, boolean showEdit, boolean showSave, boolean needCrop,
                                 int cropW, int cropH, boolean waterMark, int requestCode) {
        previewImageForResult(activity, imgUrl, showEdit, showSave, needCrop, cropW, cropH, waterMark, requestCode);
    }

    /** An intent for the screen with the arguments bundle under "bundle"; same as createIntentWithBundle. */
    public static Intent createIntent(Context context, Class<?> targetClass, Bundle bundle) {
        return createIntentWithBundle(context, targetClass, bundle);
    }

    public static Intent newIntent(Context context, Class<?> targetClass) {
        // newIntent without a bundle is createIntent; the newIntent overload that takes a bundle
        // also attaches it under bundle.
        return createIntent(context, targetClass);
    }

    /** The message center for a result to the fragment; same as openMessageCenterForResult. */
    public static void openMessageCenter(Context context, Fragment fragment, int requestCode) {
        openMessageCenterForResult(context, fragment, requestCode);
    }
}
