/*
 * Gives EventBus a prebuilt table of subscriber handlers, so it can find each listed class's
 * handler methods by lookup instead of scanning that class with reflection. The static block runs
 * once when the class loads and calls putIndex for each subscriber class with a
 * SimpleSubscriberInfo. Each SimpleSubscriberInfo pairs handler method names with the single event
 * type each one takes, and putIndex stores it in the shared static map keyed by that class.
 * EventBus later calls getSubscriberInfo with a class being registered and receives the matching
 * entry, or null when the class is not listed. Every handler here is delivered in ThreadMode.MAIN.
 */
package com.vallaren.cloud;

import com.vallaren.cloud.application.MyApplication;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.ble.ibeacon.BeaconRangeProcessor;
import com.vallaren.cloud.carwifi.dialog.LinkRidingConnectGuideDialog;
import com.vallaren.cloud.common.activity.ScanQCAndBindingActivity;
import com.vallaren.cloud.common.browser.X5WebViewActivity;
import com.vallaren.cloud.launch.WelComeActivity;
import com.vallaren.cloud.main.BaseMainActivityNew;
import com.vallaren.cloud.main.carlocation.CarLocationActivity;
import com.vallaren.cloud.main.dialog.StoryDialog;
import com.vallaren.cloud.main.myinfo.MyInfoFragmentV4;
import com.vallaren.cloud.main.niustatus.NiuStateFragment;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardCarLinkCardGroup;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardDrivingLearningView;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardDvrView;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardFamilyCardGroup;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardHubRcuView;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardLinkStartCardGroup;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardLocationView;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardSmartExamineView;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardTempCtlView;
import com.vallaren.cloud.main.niustatus.garage.NiuStateGarageActivity;
import com.vallaren.cloud.main.niustatus.presenter.CommonNiuStatusPresenter;
import com.vallaren.cloud.main.niustatus.presenter.NiuStatusMapPresenter;
import com.vallaren.cloud.main.niustatus.view.CarCtrlLayout;
import com.vallaren.cloud.main.socket.SocketEvent;
import com.vallaren.cloud.modules.battery.model.BatteryChargingPowerViewModel;
import com.vallaren.cloud.modules.bind.PreferredStoreActivity;
import com.vallaren.cloud.modules.carlink.CarLinkBleCalibrateActivity;
import com.vallaren.cloud.modules.carlinksettings.wificfg.PickWiFiActivity;
import com.vallaren.cloud.modules.carmanager.CarLinkStartActivity;
import com.vallaren.cloud.modules.carmanager.CarManagerMainActivity;
import com.vallaren.cloud.modules.carmanager.GovaDeviceManagerMainActivity;
import com.vallaren.cloud.modules.carmanager.TyAccessoryDeviceManagerMainActivity;
import com.vallaren.cloud.modules.carmanager.TyDeviceManagerMainActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingCustomKeyListActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingLockActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingMultiMediaListActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingSafetyActivity;
import com.vallaren.cloud.modules.carmanager.sos.SosContactsActivity;
import com.vallaren.cloud.modules.carmanager.sound.SoundPersonalizedActivity;
import com.vallaren.cloud.modules.carmanager.sound.SoundPersonalizedAddOrEditActivity;
import com.vallaren.cloud.modules.family.FamilyMainActivity;
import com.vallaren.cloud.modules.family.FamilyMemberMainActivity;
import com.vallaren.cloud.modules.family.nfc.FamilyNfcDetailActivity;
import com.vallaren.cloud.modules.family.nfc.FamilyNfcListActivity;
import com.vallaren.cloud.modules.family.pwd.FamilyPwdDetailActivity;
import com.vallaren.cloud.modules.family.pwd.FamilyPwdListActivity;
import com.vallaren.cloud.modules.message.AppMessageEvent;
import com.vallaren.cloud.modules.message.CarMessageActivity;
import com.vallaren.cloud.modules.ota.OTAUpdateAvailableActivity;
import com.vallaren.cloud.modules.ota.WiFiOtaActivity;
import com.vallaren.cloud.modules.pet.PetConfigActivity;
import com.vallaren.cloud.modules.pet.PetZooActivity;
import com.vallaren.cloud.modules.recorder.DvrLiveViewActivity;
import com.vallaren.cloud.modules.recorder.DvrMainActivity;
import com.vallaren.cloud.modules.recorder.DvrOtaActivity;
import com.vallaren.cloud.modules.riding.LinkRidingActivity;
import com.vallaren.cloud.modules.riding.RidingFavoritesActivity;
import com.vallaren.cloud.modules.riding.RidingMapRouteActivity;
import com.vallaren.cloud.modules.riding.RidingMapSearchActivity;
import com.vallaren.cloud.modules.riding.RidingWechatSendPositionActivity;
import com.vallaren.cloud.modules.riding.base.BaseRidingActivity;
import com.vallaren.cloud.modules.servicestore.CollectionChangedEvent;
import com.vallaren.cloud.modules.servicestore.fragment.MyCollectionSiteSortModeFragment;
import com.vallaren.cloud.modules.tirepressure.TirePressureMonitoringActivity;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureDataManager;
import com.vallaren.cloud.modules.user.ManagerThirdAccountActivity;
import com.vallaren.cloud.modules.user.UpdatePwdActivity;
import com.vallaren.cloud.modules.user.UserInfoActivity;
import com.vallaren.cloud.modules.user.bean.WxCodeEvent;
import com.vallaren.cloud.push.PushCardMessageEvent;
import com.vallaren.cloud.system.SettingsActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import app.model.ConfigEntry;
import app.model.EventMessage;
import app.vehicle.setting.FeatureSetting;
import event.DvrStatusEvent;
import event.ExamineResultEvent;
import app.device.command.ActionCommand;
import app.device.command.MacPayload;
import app.keys.FamilyMemberChangedEvent;
import learning.DrivingLearningEvent;
import message.ColorModeEvent;
import message.Event;
import message.Message2;
import app.location.Position;
import event.TrackEvent;
import car.result.CallResult;
import event.AccountUpdateEvent;
import event.ActionCallbackData;
import event.ActionRequest;
import event.AppBackgroundEvent;
import event.BranchesListHolder;
import event.BridgeAction;
import event.CarControlResultEvent;
import event.CarManageEvent;
import event.CarManageHolder;
import event.CarManageResult;
import event.ClearCacheEvent;
import event.DataUnitChangedEvent;
import event.EventPayload;
import event.EventWrapper;
import event.LicenceEvent;
import event.NetworkConnectStateEvent;
import event.NetworkWifiStateEvent;
import event.UpgradeEvent;
import event.PetChangeEvent;
import event.PetUpErrorEvent;
import event.PetUploadStateEvent;
import event.QuickDryingEvent;
import event.RideStateChangedEvent;
import event.SerialNumber;
import event.SettingChangedEvent;
import event.SnMessage;
import event.SoundPersonalizedEvent;
import event.StatusResult;
import event.UserActionEvent;
import event.WidgetOptEvent;

/**
 * Index mapping each subscriber class to the event handler methods it declares.
 */
public class AppEventSubscriberIndex implements SubscriberInfoIndex {

    /**
     * Filled only by the static block below and keyed by subscriber class. A second putIndex for
     * the same class would replace the earlier entry rather than merge its methods. All writes
     * finish during class initialization, so any later reader sees the completed map.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        // The true argument is SimpleSubscriberInfo's shouldCheckSuperclass flag. Each
        // SubscriberMethodInfo gives a method name, its one parameter type and MAIN delivery, so a
        // DrivingLearningEvent posted from a background thread reaches onDrivingLearningEvent on
        // the main thread.
        putIndex(new SimpleSubscriberInfo(NiuStateCardDrivingLearningView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDrivingLearningEvent", DrivingLearningEvent.class, ThreadMode.MAIN),
        }));

        // CarManageHolder goes to onSmartServiceStatusRefreshEvent in six classes: this one,
        // MyInfoFragmentV4, NiuStateFragment, the two Ty device-manager screens and
        // CarManagerMainActivity. One posted holder reaches every registered instance of them.
        putIndex(new SimpleSubscriberInfo(GovaDeviceManagerMainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSmartServiceStatusRefreshEvent", CarManageHolder.class, ThreadMode.MAIN),
        }));

        // SnMessage is the most widely shared type in this table, with ten subscriber classes.
        // EventBus routes by parameter type, not by method name, so onPwdNameChangedEvent here and
        // onPwdChangedEvent in FamilyPwdListActivity both receive the same SnMessage post.
        putIndex(new SimpleSubscriberInfo(FamilyPwdDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPwdNameChangedEvent", SnMessage.class, ThreadMode.MAIN),
        }));

        // The two entries take different event types. A NetworkConnectStateEvent post calls only
        // the first handler, and a DvrStatusEvent post calls only the second.
        putIndex(new SimpleSubscriberInfo(DvrOtaActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNetworkConnectStateEvent", NetworkConnectStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDvrStatusChangedEvent", DvrStatusEvent.class, ThreadMode.MAIN),
        }));

        // This class has the same pair of handlers as DvrOtaActivity, but it still needs its own
        // entry. EventBus resolves each name against the keyed class itself, using both the name
        // and the parameter type.
        putIndex(new SimpleSubscriberInfo(NiuStateCardDvrView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNetworkConnectStateEvent", NetworkConnectStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDvrStatusChangedEvent", DvrStatusEvent.class, ThreadMode.MAIN),
        }));

        // SoundPersonalizedEvent goes to onSoundItemChangedEvent here and in
        // CarLinkSettingMultiMediaListActivity. It also goes to differently named handlers in the
        // two SoundPersonalized screens.
        putIndex(new SimpleSubscriberInfo(CarLinkSettingCustomKeyListActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSoundItemChangedEvent", SoundPersonalizedEvent.class, ThreadMode.MAIN),
        }));

        // FeatureSetting is handled only by this card group and NiuStateCardLinkStartCardGroup,
        // both under onCarSettingsOptionStatus.
        putIndex(new SimpleSubscriberInfo(NiuStateCardCarLinkCardGroup.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCarSettingsOptionStatus", FeatureSetting.class, ThreadMode.MAIN),
        }));

        // This screen receives the same SnMessage posts as the other SnMessage subscribers, under
        // the name onDevicePropChangedEvent.
        putIndex(new SimpleSubscriberInfo(FamilyMainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDevicePropChangedEvent", SnMessage.class, ThreadMode.MAIN),
        }));

        // Seven handlers, each for a distinct type. DataUnitChangedEvent is handled here as
        // handleDataUnitChangedEvent but as onDataUnitChangedEvent in BaseMainActivityNew. Each
        // string must follow its own class's method name, not a shared convention.
        putIndex(new SimpleSubscriberInfo(MyInfoFragmentV4.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onClearCacheEvent", ClearCacheEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAccountUpdateSuccess", AccountUpdateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDevicePropChangedEvent", SnMessage.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeviceOwnerChangedEvent", CarManageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleDataUnitChangedEvent", DataUnitChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSmartServiceStatusRefreshEvent", CarManageHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPetChangeEvent", PetChangeEvent.class, ThreadMode.MAIN),
        }));

        // SocketEvent also reaches CommonNiuStatusPresenter, BatteryChargingPowerViewModel and
        // TirePressureDataManager, all through onNiuStatusUpdateEvent.
        putIndex(new SimpleSubscriberInfo(CarLocationActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNiuStatusUpdateEvent", SocketEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDevicePropChangedEvent", SnMessage.class, ThreadMode.MAIN),
        }));

        // The subscriber can be the application object as well as a screen. LicenceEvent goes to
        // this class and WelComeActivity, both as onAgreePrivacy.
        putIndex(new SimpleSubscriberInfo(MyApplication.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAgreePrivacy", LicenceEvent.class, ThreadMode.MAIN),
        }));

        // EventMessage is handled as onCarBleOperateEvent by all six of its subscribers in this
        // table, including NiuStatusMapPresenter and BaseMainActivityNew.
        putIndex(new SimpleSubscriberInfo(CarLinkSettingLockActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCarBleOperateEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        // ColorModeEvent goes to this class and LinkRidingActivity. Event goes to these two plus
        // RidingFavoritesActivity, and each class uses the same handler name for it.
        putIndex(new SimpleSubscriberInfo(RidingMapSearchActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onColorModeChange", ColorModeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onFavoriteLocationStateChangedEvent", Event.class, ThreadMode.MAIN),
        }));

        // BranchesListHolder is delivered to this web view screen and to PreferredStoreActivity,
        // through onPickedServiceStoreEvent.
        putIndex(new SimpleSubscriberInfo(X5WebViewActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPickedServiceStoreEvent", BranchesListHolder.class, ThreadMode.MAIN),
        }));

        // The name onEventMainThread is only the method's name. The delivery thread comes from the
        // ThreadMode.MAIN argument, not from the name.
        putIndex(new SimpleSubscriberInfo(OTAUpdateAvailableActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", UpgradeEvent.class, ThreadMode.MAIN),
        }));

        // Message2 goes to this class and LinkRidingActivity, each under onCalculateRouteSuccess.
        putIndex(new SimpleSubscriberInfo(RidingMapRouteActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCalculateRouteSuccess", Message2.class, ThreadMode.MAIN),
        }));

        // This class and NiuStatusMapPresenter call their StatusUpdatedBean handler
        // onStatusUpdatedBeanEvent. Each entry must
        // match the method name in its own class.
        putIndex(new SimpleSubscriberInfo(NiuStateCardLocationView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLocalRideStateChangedEvent", RideStateChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCarBleOperateEvent", EventMessage.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onStatusUpdatedBeanEvent", StatusUpdatedBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDevicePropChangedEvent", SnMessage.class, ThreadMode.MAIN),
        }));

        // ActionCallbackData has only this subscriber in the table. A post of it while no
        // StoryDialog instance is registered reaches no handler.
        putIndex(new SimpleSubscriberInfo(StoryDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMainActionResultCallbackEvent", ActionCallbackData.class, ThreadMode.MAIN),
        }));

        // Named onNfcChangedEvent here and onNfcNameChangedEvent in FamilyNfcDetailActivity. Both
        // take SnMessage, so both fire for every SnMessage post while their screens are
        // registered.
        putIndex(new SimpleSubscriberInfo(FamilyNfcListActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNfcChangedEvent", SnMessage.class, ThreadMode.MAIN),
        }));

        // ExamineResultEvent has this card view as its only listed subscriber.
        putIndex(new SimpleSubscriberInfo(NiuStateCardSmartExamineView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSmartExamineCompleteEvent", ExamineResultEvent.class, ThreadMode.MAIN),
        }));

        // The handler takes Position, so the string onTirePressureRefresh must stay paired with
        // that type. The lookup matches on both the name and the parameter class.
        putIndex(new SimpleSubscriberInfo(TirePressureMonitoringActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onTirePressureRefresh", Position.class, ThreadMode.MAIN),
        }));

        // This screen receives every SnMessage post while it is registered, together with the
        // other SnMessage subscribers.
        putIndex(new SimpleSubscriberInfo(FamilyPwdListActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPwdChangedEvent", SnMessage.class, ThreadMode.MAIN),
        }));

        // Here SnMessage goes to onNfcNameChangedEvent, which is a different method from the list
        // screen's handler.
        putIndex(new SimpleSubscriberInfo(FamilyNfcDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNfcNameChangedEvent", SnMessage.class, ThreadMode.MAIN),
        }));


        // The presenter is a subscriber in its own right, so it receives these events only while
        // it is registered itself. CarManageEvent also goes to MyInfoFragmentV4 and
        // NiuStateGarageActivity. CarManageResult also goes to BaseMainActivityNew. SerialNumber
        // is listed only here.
        putIndex(new SimpleSubscriberInfo(CommonNiuStatusPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDeviceOwnerChangedEvent", CarManageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeviceListEvent", CarManageResult.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNiuStatusUpdateEvent", SocketEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSmartServicePaySuccessEvent", SerialNumber.class, ThreadMode.MAIN),
        }));

        // This screen is one more onCarBleOperateEvent subscriber for EventMessage.
        putIndex(new SimpleSubscriberInfo(CarLinkBleCalibrateActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCarBleOperateEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        // SettingChangedEvent has only this subscriber. Its handler name, onTimeoutSDChangedEvent,
        // must be used exactly as declared.
        putIndex(new SimpleSubscriberInfo(CarLinkSettingSafetyActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onTimeoutSDChangedEvent", SettingChangedEvent.class, ThreadMode.MAIN),
        }));

        // Nine handlers, each for a different type. EventBus resolves each name among the methods
        // declared in BaseMainActivityNew itself. Handlers declared only in a subclass are
        // therefore not covered by this entry.
        putIndex(new SimpleSubscriberInfo(BaseMainActivityNew.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserLoginEvent", UserActionEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMainActivityActionEvent", BridgeAction.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeviceListEvent", CarManageResult.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAppMessageEvent", AppMessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onWidgetOpt", WidgetOptEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDataUnitChangedEvent", DataUnitChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLocalRideStateChangedEvent", RideStateChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAppBackgroundChangedEvent", AppBackgroundEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCarBleOperateEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        // ConfigEntry goes through onCarBleCmdEvent to this class, WiFiOtaActivity and
        // LinkRidingConnectGuideDialog. ActionRequest and NetworkWifiStateEvent have this class as
        // their only subscriber.
        putIndex(new SimpleSubscriberInfo(BaseRidingActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNetworkWifiStateEvent", NetworkWifiStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLinkRidingActivityActionEvent", ActionRequest.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCarBleCmdEvent", ConfigEntry.class, ThreadMode.MAIN),
        }));

        // SoundPersonalizedEvent arrives here as onOptionChangedEvent, alongside the other three
        // classes that subscribe to it.
        putIndex(new SimpleSubscriberInfo(SoundPersonalizedAddOrEditActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onOptionChangedEvent", SoundPersonalizedEvent.class, ThreadMode.MAIN),
        }));

        // WxCodeEvent goes to this class and RidingWechatSendPositionActivity. The name
        // onWxCodeEventEvent, including its doubled word, must match the declared method exactly.
        putIndex(new SimpleSubscriberInfo(ManagerThirdAccountActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onWxCodeEventEvent", WxCodeEvent.class, ThreadMode.MAIN),
        }));

        // CallResult is handled as onWifiConfigChangeEvent by four classes: this one,
        // CarManagerMainActivity, LinkRidingActivity and PickWiFiActivity.
        putIndex(new SimpleSubscriberInfo(WiFiOtaActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onWifiConfigChangeEvent", CallResult.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCarBleCmdEvent", ConfigEntry.class, ThreadMode.MAIN),
        }));

        // A view model can subscribe as well. MAIN mode still applies, so its
        // onNiuStatusUpdateEvent runs on the main thread.
        putIndex(new SimpleSubscriberInfo(BatteryChargingPowerViewModel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNiuStatusUpdateEvent", SocketEvent.class, ThreadMode.MAIN),
        }));

        // A dialog subscriber. It gets ConfigEntry posts only while it is registered.
        putIndex(new SimpleSubscriberInfo(LinkRidingConnectGuideDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCarBleCmdEvent", ConfigEntry.class, ThreadMode.MAIN),
        }));

        // This screen shares onPickedServiceStoreEvent for BranchesListHolder with
        // X5WebViewActivity.
        putIndex(new SimpleSubscriberInfo(PreferredStoreActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPickedServiceStoreEvent", BranchesListHolder.class, ThreadMode.MAIN),
        }));

        // CollectionChangedEvent has this fragment as its only listed subscriber.
        putIndex(new SimpleSubscriberInfo(MyCollectionSiteSortModeFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCollectionChanged", CollectionChangedEvent.class, ThreadMode.MAIN),
        }));

        // This screen is the second WxCodeEvent subscriber and uses the same handler name as
        // ManagerThirdAccountActivity.
        putIndex(new SimpleSubscriberInfo(RidingWechatSendPositionActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onWxCodeEventEvent", WxCodeEvent.class, ThreadMode.MAIN),
        }));

        // AppBackgroundEvent reaches this processor, BaseMainActivityNew and NiuStateFragment, all
        // via onAppBackgroundChangedEvent and all on the main thread.
        putIndex(new SimpleSubscriberInfo(BeaconRangeProcessor.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAppBackgroundChangedEvent", AppBackgroundEvent.class, ThreadMode.MAIN),
        }));

        // AccountUpdateEvent goes to this screen, UserInfoActivity and MyInfoFragmentV4, through
        // onAccountUpdateSuccess.
        putIndex(new SimpleSubscriberInfo(UpdatePwdActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAccountUpdateSuccess", AccountUpdateEvent.class, ThreadMode.MAIN),
        }));

        // FamilyMemberChangedEvent has only this subscriber.
        putIndex(new SimpleSubscriberInfo(FamilyMemberMainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFamilyMemberChangedEvent", FamilyMemberChangedEvent.class, ThreadMode.MAIN),
        }));

        // The largest entry, with eleven handlers. CarControlResultEvent, PushCardMessageEvent and
        // StatusResult have no other listed subscriber. WidgetOptEvent, ClearCacheEvent,
        // PetChangeEvent and NetworkConnectStateEvent are shared with other classes.
        putIndex(new SimpleSubscriberInfo(NiuStateFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCarControlResultEvent", CarControlResultEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDevicePropChangedEvent", SnMessage.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSmartServiceStatusRefreshEvent", CarManageHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNetworkConnectStateEvent", NetworkConnectStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onClearCacheEvent", ClearCacheEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPushCardMessageEvent", PushCardMessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onWidgetOpt", WidgetOptEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMainActionPermissionResultEvent", StatusResult.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleDataUnitChangedEvent", DataUnitChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAppBackgroundChangedEvent", AppBackgroundEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPetChangeEvent", PetChangeEvent.class, ThreadMode.MAIN),
        }));

        // A data manager rather than a screen. It gets SocketEvent updates only while it is
        // registered.
        putIndex(new SimpleSubscriberInfo(TirePressureDataManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNiuStatusUpdateEvent", SocketEvent.class, ThreadMode.MAIN),
        }));

        // This screen is one of the six onSmartServiceStatusRefreshEvent subscribers for
        // CarManageHolder.
        putIndex(new SimpleSubscriberInfo(TyDeviceManagerMainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSmartServiceStatusRefreshEvent", CarManageHolder.class, ThreadMode.MAIN),
        }));

        // SoundPersonalizedEvent is handled here as onListChangedEvent.
        putIndex(new SimpleSubscriberInfo(SoundPersonalizedActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onListChangedEvent", SoundPersonalizedEvent.class, ThreadMode.MAIN),
        }));

        // UserActionEvent goes to onUserLoginEvent in five classes: this one, BaseMainActivityNew,
        // SettingsActivity, ScanQCAndBindingActivity and CarMessageActivity.
        putIndex(new SimpleSubscriberInfo(NiuStateGarageActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDeviceOwnerChangedEvent", CarManageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserLoginEvent", UserActionEvent.class, ThreadMode.MAIN),
        }));

        // This screen is the third onAccountUpdateSuccess subscriber for AccountUpdateEvent.
        putIndex(new SimpleSubscriberInfo(UserInfoActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAccountUpdateSuccess", AccountUpdateEvent.class, ThreadMode.MAIN),
        }));


        // This screen has the same handler name and type as CarLinkSettingCustomKeyListActivity,
        // in a separate entry for its own class.
        putIndex(new SimpleSubscriberInfo(CarLinkSettingMultiMediaListActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSoundItemChangedEvent", SoundPersonalizedEvent.class, ThreadMode.MAIN),
        }));

        // This group is the second FeatureSetting subscriber, matching
        // NiuStateCardCarLinkCardGroup.
        putIndex(new SimpleSubscriberInfo(NiuStateCardLinkStartCardGroup.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCarSettingsOptionStatus", FeatureSetting.class, ThreadMode.MAIN),
        }));

        // NetworkConnectStateEvent has five subscribers, all using onNetworkConnectStateEvent, and
        // this screen is one of them.
        putIndex(new SimpleSubscriberInfo(DvrMainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNetworkConnectStateEvent", NetworkConnectStateEvent.class, ThreadMode.MAIN),
        }));

        // This screen is one more CarManageHolder subscriber under
        // onSmartServiceStatusRefreshEvent.
        putIndex(new SimpleSubscriberInfo(TyAccessoryDeviceManagerMainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSmartServiceStatusRefreshEvent", CarManageHolder.class, ThreadMode.MAIN),
        }));

        // This screen receives UserActionEvent like the other onUserLoginEvent subscribers.
        putIndex(new SimpleSubscriberInfo(SettingsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserLoginEvent", UserActionEvent.class, ThreadMode.MAIN),
        }));

        // QuickDryingEvent has only this subscriber, under onTempCtlStateChangedEvent.
        putIndex(new SimpleSubscriberInfo(NiuStateCardTempCtlView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onTempCtlStateChangedEvent", QuickDryingEvent.class, ThreadMode.MAIN),
        }));

        // EventPayload is listed only here. EventMessage is shared with the other
        // onCarBleOperateEvent subscribers.
        putIndex(new SimpleSubscriberInfo(CarLinkStartActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSettingChangedEvent", EventPayload.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCarBleOperateEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        // MacPayload has only this subscriber. ActionCommand goes to this view and CarCtrlLayout,
        // both under onExtDeviceEvent.
        putIndex(new SimpleSubscriberInfo(NiuStateCardHubRcuView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onExtDeviceBleEvent", MacPayload.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onExtDeviceEvent", ActionCommand.class, ThreadMode.MAIN),
        }));

        // This screen takes CallResult like the WiFi screens, and CarManageHolder like the other
        // device-manager screens.
        putIndex(new SimpleSubscriberInfo(CarManagerMainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onWifiConfigChangeEvent", CallResult.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSmartServiceStatusRefreshEvent", CarManageHolder.class, ThreadMode.MAIN),
        }));

        // CarCtrlLayout has one handler, shared by type with NiuStateCardHubRcuView.
        putIndex(new SimpleSubscriberInfo(CarCtrlLayout.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onExtDeviceEvent", ActionCommand.class, ThreadMode.MAIN),
        }));

        // Five handlers whose types overlap with other classes. They overlap with the riding
        // search, route and favorites screens, with NiuStatusMapPresenter for TrackEvent, and with
        // the WiFi screens for CallResult.
        putIndex(new SimpleSubscriberInfo(LinkRidingActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onColorModeChange", ColorModeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCalculateRouteSuccess", Message2.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onFavoriteLocationStateChangedEvent", Event.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onTrackHistoryEvent", TrackEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onWifiConfigChangeEvent", CallResult.class, ThreadMode.MAIN),
        }));

        // PetUploadStateEvent and PetChangeEvent are shared with PetZooActivity. PetUpErrorEvent
        // is listed only here.
        putIndex(new SimpleSubscriberInfo(PetConfigActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPetUploadEvent", PetUploadStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPetChangeEvent", PetChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPetUpErrorEvent", PetUpErrorEvent.class, ThreadMode.MAIN),
        }));

        // EventWrapper has this screen as its only listed subscriber.
        putIndex(new SimpleSubscriberInfo(SosContactsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onContactChangedEvent", EventWrapper.class, ThreadMode.MAIN),
        }));

        // This screen handles the same two pet types as PetConfigActivity, but not
        // PetUpErrorEvent.
        putIndex(new SimpleSubscriberInfo(PetZooActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPetUploadEvent", PetUploadStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPetChangeEvent", PetChangeEvent.class, ThreadMode.MAIN),
        }));

        // This is the fifth NetworkConnectStateEvent subscriber.
        putIndex(new SimpleSubscriberInfo(DvrLiveViewActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNetworkConnectStateEvent", NetworkConnectStateEvent.class, ThreadMode.MAIN),
        }));

        // TrackEvent also goes to LinkRidingActivity, and EventMessage goes to the other
        // onCarBleOperateEvent subscribers.
        putIndex(new SimpleSubscriberInfo(NiuStatusMapPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onTrackHistoryEvent", TrackEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCarBleOperateEvent", EventMessage.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onStatusUpdatedBeanEvent", StatusUpdatedBean.class, ThreadMode.MAIN),
        }));

        // This screen receives UserActionEvent through onUserLoginEvent.
        putIndex(new SimpleSubscriberInfo(ScanQCAndBindingActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserLoginEvent", UserActionEvent.class, ThreadMode.MAIN),
        }));

        // This screen is the second LicenceEvent subscriber, together with MyApplication.
        putIndex(new SimpleSubscriberInfo(WelComeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAgreePrivacy", LicenceEvent.class, ThreadMode.MAIN),
        }));

        // This group receives every SnMessage post while it is registered.
        putIndex(new SimpleSubscriberInfo(NiuStateCardFamilyCardGroup.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDevicePropChangedEvent", SnMessage.class, ThreadMode.MAIN),
        }));

        // Event goes here as it does to the riding search screen and LinkRidingActivity.
        putIndex(new SimpleSubscriberInfo(RidingFavoritesActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFavoriteLocationStateChangedEvent", Event.class, ThreadMode.MAIN),
        }));

        // This screen is one of the five UserActionEvent subscribers.
        putIndex(new SimpleSubscriberInfo(CarMessageActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserLoginEvent", UserActionEvent.class, ThreadMode.MAIN),
        }));

        // The last entry. The map is complete once the static block finishes, before any instance
        // exists and so before any getSubscriberInfo call.
        putIndex(new SimpleSubscriberInfo(PickWiFiActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onWifiConfigChangeEvent", CallResult.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Keys each entry by the class read back from the SubscriberInfo itself, so the key and the
     * entry always agree. It is called only from the static block, and HashMap.put replaces any
     * earlier entry for the same class.
     */
    private static void putIndex(SubscriberInfo info) {
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for each class it registers. A non-null result supplies that class's
     * handlers from this table. A null result makes EventBus find the handlers of that class by
     * reflection instead.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // For PickWiFiActivity.class the lookup yields the entry holding onWifiConfigChangeEvent.
        // For a class with no putIndex call, get yields null.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Null tells EventBus that this class has no entry in the table.
            return null;
        }
    }
}
