/*
 * Drives a vehicle status screen by fetching data from remote APIs and local caches and pushing
 * the results into a View2. Public presenter methods each start one request, and each response
 * callback checks isViewFinished() before it touches the view. EventBus subscriptions (socket
 * status updates, car list results, ownership changes, smart service payments) and a tire pressure
 * listener keep the chosen car and its panels in step. The constructor registers on EventBus and
 * dismissDialog() unregisters it; start() adds the tire listener and onDestroy() removes it, so
 * each pair must be called in order. The chosen car is shared through VehicleStore and
 * CacheManager.
 */
package com.vallaren.cloud.main.niustatus.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.CardAdsBean;
import com.vallaren.cloud.bean.ExtDeviceInfo;
import com.vallaren.cloud.bean.NavTipsBean;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.bean.pet.PetDataBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.cache.LocalDeviceInfo;
import com.vallaren.cloud.cache.LocalDeviceStatus;
import com.vallaren.cloud.common.Action;
import com.vallaren.cloud.main.card.CardHelper;
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2;
import com.vallaren.cloud.main.socket.SocketEvent;
import com.vallaren.cloud.main.socket.StatesSocketApi;
import com.vallaren.cloud.manager.LaunchAdsManager;
import com.vallaren.cloud.manager.MessageApi;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;
import com.vallaren.cloud.modules.message.bean.UnreadMessageBean;
import com.vallaren.cloud.modules.ota.bean.OtaCheckHasNew;
import com.vallaren.cloud.modules.pet.helper.PetHelper;
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceStatusBean;
import com.vallaren.cloud.modules.tirepressure.TirePressureManager;
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean;
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;

import car.control.CarManager;
import config.AppEnvironment;
import app.common.DeviceType;
import event.CarManageEvent;
import event.CarManageHolder;
import event.CarManageResult;
import event.SerialNumber;
import api.ApiResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two unrelated CarManager types are used here: the imported car.control.CarManager answers
 * channel and online checks, while com.vallaren.cloud.manager.CarManager is always written out in
 * full and handles car lists and API requests.
 */
public class CommonNiuStatusPresenter implements NiuStatusContract.Presenter {

    /**
     * Log tag passed to every NiuLog call in this class.
     */
    private static final String TAG = "b";

    /**
     * Target of every result; async callbacks reach it only after isViewFinished() returns false,
     * so late responses are dropped.
     */
    @NonNull
    private final NiuStatusContract.View2 view;

    public CommonNiuStatusPresenter(@NonNull NiuStatusContract.View2 view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    /**
     * Shortcut that treats the update as not coming from an unbind.
     */
    private void showTirePressure(@Nullable BindedTirePressureBean tirePressureBean, boolean toBind, final String sn) {
        showTirePressure(tirePressureBean, toBind, sn, false);
    }

    /**
     * Updates the view first, then, when a bean is given, caches its front and rear device ids,
     * device type and unit plus the latest pressures; with a null bean only the view changes. A
     * side with no recent data is cached as pressure 0.0 and not connected, so the cache never
     * keeps an older reading for it.
     */
    private void showTirePressure(@Nullable BindedTirePressureBean tirePressureBean, boolean toBind, final String sn, boolean byUnbind) {
        view.showTirePressure(tirePressureBean, toBind, byUnbind);
        if (tirePressureBean != null) {
            CacheManager.INSTANCE.updateTirePressureIds(sn,
                    tirePressureBean.getFrontDeviceId(),
                    tirePressureBean.getRearDeviceId(),
                    tirePressureBean.getDeviceTypeValue(),
                    tirePressureBean.getDevicePressureUnit());

            TirePressureBean.RecentData networkFrontData = tirePressureBean.getFrontRecentData();
            TirePressureBean.RecentData networkRearData = tirePressureBean.getRearRecentData();

            // Each side is judged on its own: with front data present and rear data null, the
            // front values are stored and the rear becomes 0.0 and false.
            CacheManager.INSTANCE.updateTirePressure(sn, (networkFrontData != null ? networkFrontData.getTire_pressure() : 0.0F),
                    networkFrontData != null && networkFrontData.isTire_connect(),
                    (networkRearData != null ? networkRearData.getTire_pressure() : 0.0F),
                    networkRearData != null && networkRearData.isTire_connect());
        }
    }

    /**
     * car link 首页提示，条件不满足时返回 null
     */
    @Nullable
    private static NavTipsBean buildCarLinkTip(String sn) {
        // The tip is built only outside overseas builds; each check below returns null as soon as
        // one condition fails.
        if(AppEnvironment.IS_OVERSEAS) {
            return null;
        }
        // A car this manager does not know, one without car link setting support, or one with an
        // empty type code gets no tip.
        CarManageBean carManageBean = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(sn);
        if (carManageBean == null || !carManageBean.isSupportCarLinkSetting() || TextUtils.isEmpty(carManageBean.getOppoCarTypeCode())) {
            return null;
        }
        // Checks the channel with an empty argument through the imported car.control.CarManager.
        if(!CarManager.INSTANCE.isChannelValid("")) {
            return null;
        }
        // An online car needs no tip, so one is offered only while the car is reported offline.
        if(CarManager.INSTANCE.isCarOnline(sn, true)) {
            return null;
        }
        Context context = ActivityStack.instance.getApplication();
        String version = "";
        String text = context.getResources().getString(R.string.Text_2848_L);
        // Version is always empty; the text comes from app resources and the target is a native
        // deep link that carries the sn as a query parameter.
        return new NavTipsBean(version, text, "niuapp://native/device/carlink?sn=" + sn);
    }

    /**
     * Requests fresh car details and returns them to the view together with source; on failure the
     * view gets null with the same source. When the flag below holds and the server then reports
     * two or more batteries, it also runs showCarBattery with location reporting on.
     */
    @Override
    public void showCarInfo(@NonNull CarManageBean carManageBean, final String source) {
        final String sn = carManageBean.getSn();
        // 是否需要请求 index_info 接口
        boolean callIndexInfo = LoginStore.getInstance().isLoggedIn()
                && !LoginStore.getInstance().isTokenExperienceMode()
                && carManageBean.getBattery_nums() <= 1
                && !carManageBean.hasDetailsData()
                && DeviceType.isNative(carManageBean.getProductType())
                && AppDataShare.getInstance().getBattNum(sn) == 1;
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "requestScooterDeviceDetails " + sn + " callIndexInfo=" + callIndexInfo);
        }
        // The flag is worked out from local data before the request. Example: logged in, not in
        // experience mode, the local bean has 1 battery and no details, a native product type, and
        // AppDataShare reports 1 battery; if the response then says 2 batteries, the status
        // refresh runs.
        final boolean indexInfo = callIndexInfo;
        com.vallaren.cloud.manager.CarManager.requestCarDetail(sn, true, new ResponseCallback<CarManageBean>() {
            @Override
            public void onResult(@NonNull ApiResult<CarManageBean> result) {
                NiuLog.info(TAG, "requestScooterDeviceDetails onSuccess");
                // A finished view skips both the cache update and the callback.
                if (view.isViewFinished()) {
                    return;
                }
                CarManageBean newCarBean = result.getData();
                // The cache is updated only for non-null data, but the view callback below still
                // runs with null.
                if (newCarBean != null) {
                    CacheManager.INSTANCE.updateStatusFromCar(newCarBean);
                }

                view.onRequestScooterDeviceDetailsCallback(newCarBean, source);
                // The non-short-circuit & still yields false when newCarBean is null, so the &&
                // stops before getBattery_nums() is called.
                if (indexInfo & (newCarBean != null) && newCarBean.getBattery_nums() >= 2) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.verbose(TAG, "requestScooterDeviceDetails onSuccess, to call index_info");
                    }
                    showCarBattery(carManageBean, true);
                }
            }

            @Override
            public void onError(@NonNull String msg, int status) {
                NiuLog.warn(TAG, "requestScooterDeviceDetails onError, " + msg);
                if (!view.isViewFinished()) {
                    view.onRequestScooterDeviceDetailsCallback(null, source);
                }

            }
        });
    }

    /**
     * Runs an OTA update check for the car and sets two flags on the view for its sn; skipped
     * without a token or in experience mode, and failures are only logged.
     */
    @Override
    public void showCarState(@NonNull final CarManageBean carManageBean) {
        if (LoginStore.getInstance().isTokenMissing() || LoginStore.getInstance().isTokenExperienceMode()) {
            return;
        }
        NiuLog.debug(TAG, "requestOtaHasNewByCarCallback, sn=" + carManageBean.getSn());
        com.vallaren.cloud.manager.CarManager.checkOtaUpdate(carManageBean, null, new ResponseCallback<OtaCheckHasNew>() {
            @Override
            public void onResult(@NonNull ApiResult<OtaCheckHasNew> result) {
                if (view.isViewFinished()) {
                    return;
                }
                NiuLog.debug(TAG, "requestOtaHasNewByCarCallback, success");

                OtaCheckHasNew otaInfoData = result.getData();
                // "Has new" is true only for a non-empty list; a null result gives false for both
                // flags.
                List<String> hasNewList = otaInfoData != null ? otaInfoData.getHasNewList() : null;
                view.setSnState(carManageBean.getSn(),
                        hasNewList != null && !hasNewList.isEmpty(),
                        otaInfoData != null && otaInfoData.isHasRecommend());
            }

            @Override
            public void onError(@NonNull String msg, int status) {
                NiuLog.warn(TAG, "requestOtaHasNewByCarCallback fail: " + msg);
            }
        });
    }

    /**
     * Returns the view's panels to their default state unless the view is finished.
     */
    @Override
    public void onDeviceOffline() {
        if (view != null && !view.isViewFinished()) {
            view.restorePanels();
        }
    }

    /**
     * Without a token or in experience mode no unread message request is sent.
     */
    @Override
    public void showSn(String sn) {
        if (LoginStore.getInstance().isTokenMissing() ||
                LoginStore.getInstance().isTokenExperienceMode()) {
            return;
        }
        requestCarUnReadMessage(sn);
    }

    /**
     * Fetches smart service status only in domestic active builds, outside experience mode, and
     * for product types that both DeviceType checks reject.
     */
    @Override
    public void showRidingMode(@NonNull final CarManageBean carManageBean) {
        if (AppEnvironment.IS_DOMESTIC_ACTIVE && !LoginStore.getInstance().isTokenExperienceMode() &&
                !DeviceType.isNativeOrNativeLite(carManageBean.getProductType())
                && !DeviceType.isGovaOrNativeLite(carManageBean.getProductType())) {
            final String sn = carManageBean.getSn();

            // Uses the deadline already on the bean when no refresh is flagged and the deadline is
            // non-empty, so no network call is made.
            if (!carManageBean.isNeedRefreshSmartService() &&
                    !TextUtils.isEmpty(carManageBean.getSmartServiceDeadline())) {
                NiuLog.debug(TAG, "requestCarSmartServiceStatus, requested!");
                view.onRequestCarSmartServiceStatusCallback(sn, carManageBean.getSmartServiceDeadline(), carManageBean.getSmartServiceRemainingTime());
            } else {
                // The response is written back onto the bean, so the next call takes the cached
                // branch above unless the bean flags a refresh.
                ServiceApi.getSmartServiceStatus(sn, carManageBean.getProductType(), new ResponseCallback<SmartServiceStatusBean>() {
                    @Override
                    public void onResult(@NonNull ApiResult<SmartServiceStatusBean> result) {
                        if (view.isViewFinished()) {
                            return;
                        }
                        NiuLog.info(TAG, "requestCarSmartServiceStatus success, sn=" + sn);
                        SmartServiceStatusBean statusBean = result.getData();
                        if (statusBean == null) {
                            NiuLog.warn(TAG, "requestCarSmartServiceStatus success, statusBean is null!!!");
                            // Null data and request errors both report an empty deadline and zero
                            // remaining time, so the view always gets a callback.
                            view.onRequestCarSmartServiceStatusCallback(sn, "", 0);
                            return;
                        }

                        // Stores the values on the same bean the caller passed in, not on a copy.
                        carManageBean.setSmartServiceDeadlineAndReamingTime(statusBean.getDeadline(), statusBean.getRemainingTime());
                        view.onRequestCarSmartServiceStatusCallback(sn, statusBean.getDeadline(), statusBean.getRemainingTime());
                    }

                    @Override
                    public void onError(@NonNull String msg, int status) {
                        if (view.isViewFinished()) {
                            return;
                        }
                        NiuLog.warn(TAG, "requestCarSmartServiceStatus onError=" + msg + ", status=" + status);
                        view.onRequestCarSmartServiceStatusCallback(sn, "", 0);
                    }
                });
            }
        }
    }


    /**
     * Tells the view its data is ready, unless the view is finished.
     */
    @Override
    public void showEmptyState() {
        if (view != null && !view.isViewFinished()) {
            view.onDataReady();
        }
    }

    /**
     * Only disconnects the status socket; setLocationVisible() reconnects it.
     */
    @Override
    public void showRefreshing() {
        StatesSocketApi.getInstance().disconnect();
    }

    /**
     * Loads navigation tips for the car and adds the locally built car link tip, if one applies,
     * at the end of the list.
     */
    @Override
    public void showError(String sn) {
        if (LoginStore.getInstance().isTokenMissing()) {
            return;
        }
        // Built before the request, so it reflects the car state at call time rather than when the
        // response comes.
        final NavTipsBean carLinkTip = buildCarLinkTip(sn); // car link tip 由本地添加
        MessageApi.getNavTips(sn, new ResponseCallback<List<NavTipsBean>>() {
            @Override
            public void onResult(@NonNull ApiResult<List<NavTipsBean>> result) {
                if (view.isViewFinished()) {
                    return;
                }
                List<NavTipsBean> tipsBeanList = result.getData();
                // With a null server list a new list is made just for the local tip; without a
                // local tip the server list, even null, goes to the view unchanged.
                if (carLinkTip != null) {
                    if (tipsBeanList == null) {
                        tipsBeanList = new ArrayList<>();
                    }
                    tipsBeanList.add(carLinkTip);
                }
                view.showNavTips(sn, tipsBeanList);
            }

            @Override
            public void onError(@NonNull String msg, int status) {
                NiuLog.warn(TAG, "requestTipsList msg=" + msg);
                // On failure the view is updated only when a local tip exists; otherwise the error
                // is just logged.
                if (carLinkTip != null && !view.isViewFinished()) {
                    List<NavTipsBean> tipsBeanList = new ArrayList<>();
                    tipsBeanList.add(carLinkTip);
                    view.showNavTips(sn, tipsBeanList);
                }
            }
        });
    }

    /**
     * Loads external devices only for product types where DeviceType.isZ is true, and only with a
     * real non-experience token.
     */
    @Override
    public void showCarTrack(@NonNull CarManageBean carManageBean) {
        if (LoginStore.getInstance().isTokenMissing() || LoginStore.getInstance().isTokenExperienceMode()) {
            return;
        }
        // Other product types make no request and get no callback.
        if (DeviceType.isZ(carManageBean.getProductType())) {
            final String sn = carManageBean.getSn();
            com.vallaren.cloud.manager.CarManager.loadExtDevices(sn, new ResponseCallback<List<ExtDeviceInfo>>() {
                @Override
                public void onResult(@NonNull ApiResult<List<ExtDeviceInfo>> result) {
                    if (view.isViewFinished()) {
                        return;
                    }
                    NiuLog.debug(TAG, "requestExtDeviceList, success");
                    // Success and failure both trigger the same view callback, so the view
                    // refreshes either way; the result list itself is not read here.
                    view.onExtDeviceListCallback(sn);
                }

                @Override
                public void onError(@NonNull String msg, int status) {
                    if (view.isViewFinished()) {
                        return;
                    }
                    NiuLog.warn(TAG, "requestExtDeviceList fail: " + msg);
                    view.onExtDeviceListCallback(sn);
                }
            });
        }
    }

    /**
     * Fetches BLE connection info for the sn, sending the controller's current connect info, and
     * on HID-capable devices also loads paired records and may save BLE info.
     */
    @Override
    public void showMessage(final String sn) {
        if (LoginStore.getInstance().isTokenMissing() ||
                LoginStore.getInstance().isTokenExperienceMode()) {
            return;
        }
        if (view != null && !view.isViewFinished()) {
            NiuLog.debug(TAG, "requestBleConnectInfo, sn=" + sn);
            // The success callback has no isViewFinished() check, so the view can get this result
            // after it finishes; errors are only logged.
            com.vallaren.cloud.manager.CarManager.fetchBleInfo(sn, CarBleController.getInstance().getConnectInfo(sn), new ResponseCallback<BleConnectInfo>() {
                @Override
                public void onResult(@NonNull ApiResult<BleConnectInfo> result) {
                    NiuLog.debug(TAG, "requestBleConnectInfo, success");
                    view.onRequestBleConnectInfoCallback(sn, result.getData());
                }

                @Override
                public void onError(@NonNull String msg, int status) {
                    NiuLog.warn(TAG, "requestBleConnectInfo fail: " + msg);
                }
            });

            final CarBleController bleController = CarBleController.getInstance();
            // Paired records are loaded only when the controller reports HID support at call time.
            if (bleController.isHidSupportedDevice()) {
                com.vallaren.cloud.manager.CarManager.loadBlePairedRecords(sn, new Action() {
                    @Override
                    public void run() {
                        // Every condition is checked again when the action runs: the sn must still
                        // be the selected car, the connection active, HID still supported, not yet
                        // paired at the Bluetooth level, and a stored paired hash present; only
                        // then is BLE info saved.
                        if (VehicleStore.getInstance().getSn().equals(sn)
                                && bleController.isConnectionActive()
                                && bleController.isHidSupportedDevice()
                                && !bleController.hasBtPaired()
                                && !AppSettingsStore.getPairedBtHash(sn).isEmpty()) {
                            bleController.saveBleInfo();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows tire pressure for the car, using the bean held on the car when possible and otherwise
     * asking the server; on network or server errors it rebuilds the data from local cache.
     */
    @Override
    public void showCarDetails(final CarManageBean carManageBean) {
        if (LoginStore.getInstance().isTokenMissing() || LoginStore.getInstance().isTokenExperienceMode() || view.isViewFinished()) {
            return;
        }
        final String sn = carManageBean.getSn();
        NiuLog.debug(TAG, "requestBoundTirePressureStatus, sn=" + sn);

        // A cached bean without the refresh flag is shown at once and no request is made.
        if (carManageBean.getBindedTirePressureBean() instanceof BindedTirePressureBean) {
            BindedTirePressureBean tirePressureBean = (BindedTirePressureBean) carManageBean.getBindedTirePressureBean();
            if (!tirePressureBean.isRefresh()) {
                view.showTirePressure(tirePressureBean, false, false);
                return;
            }
            tirePressureBean.setRefresh(false);
        }

        // Reached when there is no cached bean, a bean of another type, or a bean flagged for
        // refresh, whose flag has just been cleared.
        ServiceApi.getTirePressureBindStatus(sn, new ResponseCallback<BindedTirePressureBean>() {
            @Override
            public void onResult(@NonNull ApiResult<BindedTirePressureBean> result) {
                if (view.isViewFinished()) {
                    return;
                }
                NiuLog.debug(TAG, "requestBoundTirePressureStatus, onSuccess");
                BindedTirePressureBean tirePressureBean = result.getData();
                // The response, even null, replaces the car's bean before showTirePressure also
                // caches ids and pressures.
                carManageBean.setBindedTirePressureBean(tirePressureBean);

                showTirePressure(tirePressureBean, false, sn);

            }

            @Override
            public void onError(@NonNull String msg, int status) {
                if (view.isViewFinished()) {
                    return;
                }
                NiuLog.warn(TAG, "requestBoundTirePressureStatus, onError msg=" + msg);
                // Only network or server errors fall back to the cache; other errors leave the
                // view unchanged.
                if (NiuException.isNetOrServerError(status)) {
                    LocalDeviceInfo deviceInfo = CacheManager.INSTANCE.getDeviceInfo(sn);
                    // The fallback needs cached device info with at least one non-empty tire id;
                    // otherwise nothing is shown.
                    if (deviceInfo != null && (!deviceInfo.getFrontTirePressureId().isEmpty() || !deviceInfo.getRearTirePressureId().isEmpty())) {
                        LocalDeviceStatus deviceStatus = CacheManager.INSTANCE.getDeviceStatus(sn);
                        BindedTirePressureBean tirePressureBean = new BindedTirePressureBean();
                        // Each side is rebuilt only when its id is non-empty; recent readings are
                        // attached only when cached status exists, so a side can have an id but no
                        // pressure data.
                        if (deviceInfo.getFrontTirePressureId().length() > 0) {
                            TirePressureBean frontTirePressureBean = new TirePressureBean();
                            frontTirePressureBean.setDeviceid(deviceInfo.getFrontTirePressureId());
                            frontTirePressureBean.setDevicetype(deviceInfo.getTirePressureType());
                            frontTirePressureBean.setPressure_unit(deviceInfo.getTirePressureUnit());
                            if (deviceStatus != null) {
                                TirePressureBean.RecentData frontRecentData = new TirePressureBean.RecentData();
                                frontRecentData.setTire_pressure(deviceStatus.getFrontTirePressureValue());
                                frontRecentData.setTire_connect(deviceStatus.getFrontTirePressureConnect());
                                frontTirePressureBean.setRecentData(frontRecentData);
                            }
                            tirePressureBean.setFront(frontTirePressureBean);
                        }

                        if (deviceInfo.getRearTirePressureId().length() > 0) {
                            TirePressureBean rearTirePressureBean = new TirePressureBean();
                            rearTirePressureBean.setDeviceid(deviceInfo.getRearTirePressureId());
                            rearTirePressureBean.setDevicetype(deviceInfo.getTirePressureType());
                            rearTirePressureBean.setPressure_unit(deviceInfo.getTirePressureUnit());
                            if (deviceStatus != null) {
                                TirePressureBean.RecentData rearRecentData = new TirePressureBean.RecentData();
                                rearRecentData.setTire_pressure(deviceStatus.getRearTirePressureValue());
                                rearRecentData.setTire_connect(deviceStatus.getRearTirePressureConnect());
                                rearTirePressureBean.setRecentData(rearRecentData);
                            }
                            tirePressureBean.setRear(rearTirePressureBean);
                        }
                        // The rebuilt bean is stored on the car, so a later call shows it from the
                        // early branch unless it is flagged for refresh.
                        carManageBean.setBindedTirePressureBean(tirePressureBean);
                        view.showTirePressure(tirePressureBean, false, false);
                    }
                }
            }
        });

    }


    /**
     * Loads card ads for the sn and location, keeps those whose time window covers now, sorts them
     * and passes them to the view.
     */
    @Override
    public void showToast(String sn) {
        NiuLog.debug(TAG, "requestAdsCardList");
        // The first two entries of the stored location array are passed as the two coordinates.
        final double[] latLng = LocationStore.getInstance().getLocation();
        LaunchAdsManager.loadCardAds(sn, latLng[0], latLng[1], new ResponseCallback<List<CardAdsBean>>() {
            @Override
            public void onResult(@NonNull ApiResult<List<CardAdsBean>> result) {
                NiuLog.info(TAG, "requestAdsCardList success");
                if (view.isViewFinished()) {
                    return;
                }
                List<CardAdsBean> cardAdsBeanList = result.getData();
                List<CardAdsBean> effectList = null;
                // Null or empty server data leaves effectList null, so the view gets null rather
                // than an empty list.
                if (cardAdsBeanList != null && cardAdsBeanList.size() > 0) {
                    effectList = new ArrayList<>(cardAdsBeanList.size());
                    final long currentTimeMillis = System.currentTimeMillis();
                    for (CardAdsBean cardAdsBean : cardAdsBeanList) {
                        // Both window ends are inclusive: with start 1000, end 2000 and now 2000
                        // the ad is kept, and at 2001 it is dropped.
                        if (currentTimeMillis >= cardAdsBean.getStartTime() && currentTimeMillis <= cardAdsBean.getEndTime()) {
                            effectList.add(cardAdsBean);
                        }
                    }
                    // The server list is emptied once filtering is done; only the filtered copy is
                    // kept.
                    cardAdsBeanList.clear();
                    Collections.sort(effectList);
                }
                view.showAds(effectList);
            }

            @Override
            public void onError(@NonNull String msg, int status) {
                NiuLog.warn(TAG, "requestAdsCardList fail: " + msg);
                if (view.isViewFinished()) {
                    return;
                }
                // Failures also send null, the same value as an empty success.
                view.showAds(null);
            }
        });
    }

    /**
     * Asks the pet view model for the sn's pet data with the two given flags; the result goes to
     * handlePetData.
     */
    @Override
    public void showCardNotice(String sn) {
        NiuLog.debug(TAG, "requestPetDataList");
        PetHelper.INSTANCE.getPetViewModel().getPetData(sn, true, false,
                this::handlePetData
        );
    }

    /**
     * Logs only when a log printer is set, then forwards the data, possibly null, unless the view
     * is finished.
     */
    private void handlePetData(PetDataBean petDataBean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "requestPetDataList petDataBean=" + petDataBean);
        }
        if (view.isViewFinished()) {
            return;
        }

        view.showPetData(petDataBean);
    }

    /**
     * Requests the car's state cards and passes them to the view with swipeUpward unchanged.
     */
    @Override
    public void showDialog(@NonNull String sn, @NonNull String productType, final boolean swipeUpward) {
        NiuLog.debug(TAG, "requestNiuStateCardList " + sn);
        CardHelper.INSTANCE.requestCardInfo(sn, productType, new ResponseCallback<List<NiuStateCardBean2>>() {
            @Override
            public void onResult(@NonNull ApiResult<List<NiuStateCardBean2>> result) {
                NiuLog.info(TAG, "requestNiuStateCardList onSuccess");
                if (view.isViewFinished()) {
                    return;
                }
                List<NiuStateCardBean2> dataList = result.getData();
                // Null data and errors both become an empty list, so showStateCards never gets
                // null.
                if (dataList == null) {
                    dataList = new ArrayList<>(1);
                }
                view.showStateCards(sn, dataList, swipeUpward);
            }

            @Override
            public void onError(@NonNull String msg, int status) {
                NiuLog.warn(TAG, "requestNiuStateCardList onError, " + msg);
                if (!view.isViewFinished()) {
                    view.showStateCards(sn, new ArrayList<>(1), swipeUpward);
                }
            }
        });
    }

    @Override
    public void dismissDialog() {
        EventBus.getDefault().unregister(this);

    }

    /**
     * Removes the tire pressure listener added in start().
     */
    @Override
    public void onDestroy() {
        TirePressureManager.getInstance().removeListener(tirePressureListener);
    }

    /**
     * Sends the status to the view; isIndexInfo is used only in the log line.
     */
    private void handleStatusUpdated(StatusUpdatedBean statusUpdatedBean, boolean isIndexInfo, boolean reportLocation) {
        NiuLog.info(TAG, "handleNiuStatusUpdateEventMsg byIndexInfo=" + isIndexInfo);
        if (view != null) {
            view.showStatusUpdate(statusUpdatedBean);
        }
    }

    /**
     * Refreshes car status and shows it; when reportLocation is set in domestic builds it also
     * reports the position if it lies inside China. Network or server errors fall back to the
     * cached status, and other errors retry the same request once.
     */
    @Override
    public void showCarBattery(@NonNull final CarManageBean carManageBean, final boolean reportLocation) {
        // Shared by the callback and its retry, since the retry passes this same callback; after
        // the first retry the flag is false, so there is at most one retry.
        final AtomicBoolean retry = new AtomicBoolean(true);
        com.vallaren.cloud.manager.CarManager.refreshCarStatus(carManageBean, new ResponseCallback<StatusUpdatedBean>() {

            private void handleStatus(StatusUpdatedBean statusUpdatedBean, boolean fromCache) {
                handleStatusUpdated(statusUpdatedBean, true, reportLocation);
            }

            @Override
            public void onResult(@NonNull ApiResult<StatusUpdatedBean> result) {
                if (view.isViewFinished()) {
                    return;
                }
                NiuLog.debug(TAG, "requestCarStatusData success");
                StatusUpdatedBean statusUpdatedBean = result.getData();
                // Null data takes the error path with status 100, so it gets the same handling as
                // a failed request with that status.
                if (statusUpdatedBean == null) {
                    NiuLog.debug(TAG, "requestCarStatusData success, statusUpdatedBean is null");
                    onError("statusUpdatedBean is null", 100);
                    return;
                }
                handleStatus(statusUpdatedBean, false);

                // The coordinates come from the position in the response and are reported only
                // when MetricUtils judges them to be Chinese coordinates.
                if (reportLocation && AppEnvironment.IS_DOMESTIC) {
                    final double lat = statusUpdatedBean.getPostion().getLat();
                    final double lng = statusUpdatedBean.getPostion().getLng();
                    if (MetricUtils.isChinaCoordinate(lat, lng)) {
                        reportCarLocation(lat, lng);
                    }
                }
            }

            @Override
            public void onError(@NonNull String msg, int status) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.warn(TAG, "requestCarStatusData, fail, status = " + status + " msg =" + msg);
                }
                if (!view.isViewFinished()) {
                    // Network or server errors never retry; they show the cached current status if
                    // there is one, and do nothing otherwise.
                    if (NiuException.isNetOrServerError(status)) {
                        //从缓存取数据
                        StatusUpdatedBean statusUpdatedBean = CacheManager.INSTANCE.getCurrentStatus();
                        if (statusUpdatedBean != null) {
                            handleStatus(statusUpdatedBean, true);
                        }
                    } else {
                        // Other errors re-run the request once; a second failure with this flag
                        // cleared is only logged.
                        if (retry.get()) {
                            NiuLog.warn(TAG, "requestCarStatusData, fail, \u91cd\u8bd5");
                            retry.set(false);
                            com.vallaren.cloud.manager.CarManager.refreshCarStatus(carManageBean, this);
                        }
                    }
                }
            }
        });
    }


    /**
     * Makes the bean the chosen car: outside experience mode, when it differs from the stored sn,
     * it sets the user default, clears the old car's selected flag and sets the new one, and
     * caches both. The bean is always saved to VehicleStore.
     */
    private void selectCar(final @NonNull CarManageBean carManageBean) {
        if (!LoginStore.getInstance().isTokenExperienceMode()) {
            final String sn = VehicleStore.getInstance().getSn();
            // An empty stored sn counts as a change, so the first car is also set as the default.
            if (TextUtils.isEmpty(sn) || !sn.equals(carManageBean.getSn())) {
                com.vallaren.cloud.manager.CarManager.setUserDefault(carManageBean.getSn());
                final CarManageBean oldCar = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(sn);
                if (oldCar != null) {
                    oldCar.setSelected(false);
                    CacheManager.INSTANCE.updateCarInfo(oldCar, false);
                }
                carManageBean.setSelected(true);
                CacheManager.INSTANCE.updateCarInfo(carManageBean, false);
            }
            // The socket location is cleared on every non-experience call, even when the same car
            // is picked again.
            LocationStore.getInstance().clearSocketLocation();
        }
        // Runs in experience mode too, so the stored sn follows the selection in every mode.
        VehicleStore.getInstance().saveCarInfo(carManageBean, "CommonNiuStatusPresenter");
    }


    /**
     * Sends the coordinates as a privacy event, one "lat,lng" string built by string
     * concatenation; skipped without a token.
     */
    private void reportCarLocation(final Double lat, final Double lng) {
        if (LoginStore.getInstance().isTokenMissing()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("car_location", lat + "," + lng);
        UserApi.collectPrivacyEvent("look_car_location", params);
    }

    /**
     * Handles socket events on the main thread; both known event types forward a non-null status
     * bean to the view, and other types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNiuStatusUpdateEvent(SocketEvent niuStatusUpdateEvent) {
        if (view != null && !view.isViewFinished()) {
            switch (niuStatusUpdateEvent.getEventType()) {
                case "JWT_TOKEN_LOGIN_SUCCESS":
                    NiuLog.debug(TAG, "\u8fde\u63a5\u6210\u529f");
                    final StatusUpdatedBean statusUpdatedBean = niuStatusUpdateEvent.getBean();
                    if (statusUpdatedBean != null) {
                        handleStatusUpdated(statusUpdatedBean, false, true);
                    }
                    break;
                case "VEHICLE_STATUS_UPDATED":
                    NiuLog.debug(TAG, "\u66f4\u65b0");
                    final StatusUpdatedBean bean = niuStatusUpdateEvent.getBean();
                    if (bean != null) {
                        //socket更新，需更新数据显示
                        handleStatusUpdated(bean, false, true);
                    }
                    break;
                default:
                    NiuLog.info(TAG, "unrecognized event");
                    break;
            }
        }
    }

    /**
     * Rebuilds the screen after a car list result: picks a default car, reports list and current
     * car changes, and shows guest tips for newly authorized or unbound cars.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListEvent(CarManageResult deviceListEvent) {
        if (view == null || view.isViewFinished()) {
            return;
        }
        final boolean byRefresh = deviceListEvent.isSilent();
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(TAG, "onDeviceListEvent, status=" + deviceListEvent.getCode() + " byRefresh = " + byRefresh);
        }
        // Any non-zero code reports a failed list change and stops before selection.
        if (deviceListEvent.getCode() != 0) {
            view.onCarListChanged(false, byRefresh);
            return;
        }
        // When the manager has no cars, the view gets an empty list and no current car, and each
        // non-master car in the event list gets the expired guest tip.
        if (!com.vallaren.cloud.manager.CarManager.getInstance().hasCars()) {
            NiuLog.warn(TAG, "onDeviceListEvent carManageBeanList is empty!!!");
            view.onCarListChanged(false, byRefresh);
            view.onCurrentCarChanged(null, false, byRefresh);

            final List<CarManageBean> originList = deviceListEvent.getCarList();
            // Tips are raised only for a logged-in, non-experience user.
            if (LoginStore.getInstance().isLoggedIn() && !LoginStore.getInstance().isTokenExperienceMode() && originList != null && originList.size() > 0) {
                for (CarManageBean carBean : originList) {
                    if (!carBean.isMaster()) {
                        NiuLog.error(TAG, "onDeviceListEvent \u8f66\u88ab\u89e3\u7ed1\u4e86");
                        view.showGuestUserTipsExpired(carBean, true);
                    }
                }
            }
            return;
        }
        CarManageBean defaultCar = null; // 初始默认显示车辆
        // A copy, so later changes to the manager's list do not affect the loops below; it is
        // cleared at the end.
        final List<CarManageBean> carManageBeanList = new ArrayList<>(com.vallaren.cloud.manager.CarManager.getInstance().getCarList());
        final int size = carManageBeanList.size();
        final String storeSn = VehicleStore.getInstance().getSn();
        // In experience mode the selected flags are reset so that only the car matching the stored
        // sn is selected.
        if (size > 0 && LoginStore.getInstance().isTokenExperienceMode()) {
            for (CarManageBean carManageBean : carManageBeanList) {
                carManageBean.setSelected(storeSn.equals(carManageBean.getSn()));
            }
        }

        // Default car order: first the car matching the stored sn, then the first car flagged
        // selected, then the last car in the list.
        if (storeSn.length() > 0) {
            for (int i = 0; i < size; ++i) {
                CarManageBean carManageBean = carManageBeanList.get(i);
                if (storeSn.equals(carManageBean.getSn())) {
                    defaultCar = carManageBean;
                    break;
                }
            }
        }
        // Example: stored sn empty and cars A, B, C with only B selected gives B; with nothing
        // selected the next step picks C.
        if (defaultCar == null) {
            for (int i = 0; i < size; ++i) {
                CarManageBean carManageBean = carManageBeanList.get(i);
                if (carManageBean.isSelected()) {
                    defaultCar = carManageBean;
                    break;
                }
            }
        }

        //车辆列表不为空，但是默认车辆为空时，就去最后一辆车
        if (defaultCar == null && size > 0) {
            // Only reached with a non-empty list, so index size - 1 is valid.
            defaultCar = carManageBeanList.get(size - 1);
        }
        if (defaultCar != null) {
            selectCar(defaultCar);
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "onDeviceListEvent newDefaultCar=" + (defaultCar != null ? defaultCar.getSn() : "null"));
        }
        view.onCarListChanged(true, byRefresh);

        view.onCurrentCarChanged(defaultCar, false, byRefresh);

        // Scans from the end and shows the guest accept tip for the first car that wants it, then
        // stops, so at most one tip is shown.
        if (LoginStore.getInstance().isLoggedIn() && !LoginStore.getInstance().isTokenExperienceMode()) {
            // 最新的被授权车辆
            for (int i = size - 1; i >= 0; --i) {
                CarManageBean carManageBean = carManageBeanList.get(i);
                if (carManageBean.showGuestAccept()) {
                    view.showGuestUserTipsExpired(carManageBean, false);
                    break;
                }
            }
        }

        // 解绑车辆
        final List<CarManageBean> originList = deviceListEvent.getCarList();
        // A non-master car from the event list that the copied list does not contain, judged by
        // CarManageBean's equals, is treated as unbound and gets the expired tip.
        if (originList != null && !originList.isEmpty()
                && LoginStore.getInstance().isLoggedIn() && !LoginStore.getInstance().isTokenExperienceMode()) {
            for (final CarManageBean carBean : originList) {
                if (!carBean.isMaster() && !carManageBeanList.contains(carBean)) {
                    NiuLog.error(TAG, "onDeviceListEvent \u8f66\u88ab\u89e3\u7ed1\u4e86");
                    CarManageBean unbindCarBean = carBean;
                    // Without detail data the car is reloaded from local device info, and the
                    // event's bean is kept when that returns null.
                    if (!carBean.hasDetailsData()) {
                        unbindCarBean = LocalDeviceInfo.Companion.loadCarManageBean(carBean.getSn(), false);
                        if (unbindCarBean == null) {
                            unbindCarBean = carBean;
                        }
                    }

                    view.showGuestUserTipsExpired(unbindCarBean, true);
                }
            }
        }

        // Clears only the local copy, not the manager's list.
        carManageBeanList.clear();
    }

    /**
     * Switches the screen to a car after an ownership or binding change; the event type chooses
     * how the list position is found and whether the view is told the car is newly bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOwnerChangedEvent(CarManageEvent deviceOwnerChangedEvent) {
        final int eventType = deviceOwnerChangedEvent.getEventType();
        if (view == null || view.isViewFinished()) {
            return;
        }
        final CarManageBean afterCarBean = deviceOwnerChangedEvent.getCarManageBean();
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(TAG, "onDeviceOwnerChangedEvent: getEventType=" + deviceOwnerChangedEvent.getEventType() + " sn=" + afterCarBean.getSn() + " productType=" + afterCarBean.getProductType() + " selected=" + afterCarBean.isSelected());
        }
        // Copied once here, so cars added below through addCar are not in this list.
        final List<CarManageBean> originList = new ArrayList<>(com.vallaren.cloud.manager.CarManager.getInstance().getCarList());
        // Only event types 10, 20, 105 and 106 keep this true.
        boolean toBind = true;
        // Types 10 and 20 also turn experience mode off, and use the event car's position only
        // when that car is flagged selected; otherwise they use position 0.
        int newPosition = 0; //切换到哪辆车位置
        //获取车辆位置
        if (eventType == 10 || eventType == 20) {
            if (LoginStore.getInstance().isTokenExperienceMode()) {
                LoginStore.getInstance().setTokenExperienceMode(false);
            }
            if (originList == null || originList.size() <= 0 || !afterCarBean.isSelected()) {
                newPosition = 0;
            } else {
                int matched = -1;
                for (int i = 0; i < originList.size(); ++i) {
                    CarManageBean carManageBean = originList.get(i);
                    if (afterCarBean.getSn().equals(carManageBean.getSn())) {
                        matched = i;
                        break;
                    }
                }

                newPosition = matched >= 0 ? matched : 0;
            }
        } else if (eventType == 105 || eventType == 106) {
            // Types 105 and 106 look up the event car's position without the selected check and
            // fall back to 0.
            if (originList == null || originList.size() <= 0) {
                newPosition = 0;
            } else {
                int matched = -1;
                for (int i = 0; i < originList.size(); ++i) {
                    CarManageBean carManageBean = originList.get(i);
                    if (afterCarBean.getSn().equals(carManageBean.getSn())) {
                        matched = i;
                        break;
                    }
                }

                newPosition = matched >= 0 ? matched : 0;
            }
        } else if (eventType == 40 || eventType == 107 || eventType == 109) {
            // Types 40, 107 and 109: the position defaults to 0 when the sn is not found.
            toBind = false;
            final CarManageBean oldBean = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(afterCarBean.getSn());
            if (originList == null || originList.size() <= 0) {
                newPosition = 0;
            } else {
                int indexBySn = 0;
                for (int i = 0; i < originList.size(); ++i) {
                    CarManageBean carManageBean = originList.get(i);
                    if (afterCarBean.getSn().equals(carManageBean.getSn())) {
                        indexBySn = i;
                        break;
                    }
                }
                newPosition = indexBySn;
            }
            // An unknown car is added to the manager, while type 40 copies the phone holder id
            // onto the car already known.
            if (oldBean == null) {
                com.vallaren.cloud.manager.CarManager.getInstance().addCar(afterCarBean);
            } else if (eventType == 40) {
                oldBean.setPhoneHolderId(afterCarBean.getPhoneHolderId());
            }
        } else if (eventType == 41 || eventType == 108 || eventType == 110) {
            // Types 41, 108 and 110 reload the state cards only when the event car is the chosen
            // car, and never change the selection.
            String sn = afterCarBean.getSn();
            if (VehicleStore.getInstance().getSn().equals(sn)) {
                showDialog(sn, afterCarBean.getProductType(), false);
            }
            originList.clear();
            return;
        } else if (eventType == 11 || eventType == 21 || eventType == 30 || eventType == 31) {
            // Types 11, 21, 30 and 31 keep the chosen car's position when another car changed, or
            // jump to the last position when the chosen car itself changed.
            toBind = false;
            if (originList != null && originList.size() > 0) {
                final String defaultSn = VehicleStore.getInstance().getSn();
                // Example: four cars and the chosen car is the event car, so position 3 is used;
                // otherwise the chosen car's index, or 0 when it is not found.
                if (!defaultSn.equals(afterCarBean.getSn())) {
                    newPosition = 0;
                    for (int i = 0; i < originList.size(); ++i) {
                        CarManageBean carManageBean = originList.get(i);
                        if (defaultSn.equals(carManageBean.getSn())) {
                            newPosition = i;
                            break;
                        }
                    }
                } else {
                    //如果是当前车辆一直显示最后一辆车名字
                    newPosition = originList.size() - 1;
                }
            } else {
                newPosition = 0;
            }
        } else {
            return;
        }

        NiuLog.debug(TAG, "onDeviceOwnerChangedEvent, newPosition=" + newPosition);
        // Event types not listed above have already returned; an empty list stops here before any
        // selection.
        if (originList.isEmpty()) {
            NiuLog.warn(TAG, "onDeviceOwnerChangedEvent, car list is empty");
            return;
        }
        //防止数组越界异常
        if (newPosition < 0 || newPosition >= originList.size()) {
            // Any index outside the list falls back to the last car.
            newPosition = originList.size() - 1;
        }

        // The car is saved as chosen before the view is told; toBind is true only for types 10,
        // 20, 105 and 106.
        selectCar(originList.get(newPosition));
        //更新卡片
        view.onCurrentCarChanged(originList.get(newPosition), toBind, false);
        originList.clear();
    }

    /**
     * Selects the given car and shows it, always with toBind and byRefresh false.
     */
    @Override
    public void showCarStatus(@NonNull CarManageBean carData) {
        if (view != null) {
            selectCar(carData);
            view.onCurrentCarChanged(carData, false, false);
        }
    }

    /**
     * Starts the car list load and adds the tire listener; onDestroy() must run later to remove
     * it.
     */
    @Override
    public void start() {
        NiuLog.debug(TAG, "CommonNiuStatusPresenter-start");
        com.vallaren.cloud.manager.CarManager.getInstance().initCarList();
        TirePressureManager.getInstance().addListener(tirePressureListener);
    }

    @Override
    public void onStart() {
        NiuLog.debug(TAG, "CommonNiuStatusPresenter-onStart");
    }

    /**
     * Reconnects the socket unless isGotoCarStatus is false and it is already connected; a true
     * argument always forces a reconnect.
     */
    @Override
    public void setLocationVisible(boolean isGotoCarStatus) {
        if (!isGotoCarStatus && StatesSocketApi.getInstance().isConnected()) {
            return;
        }
        NiuLog.debug(TAG, "CommonNiuStatusPresenter-connectSocket, do");
        StatesSocketApi.getInstance().reconnect();
    }

    /**
     * Tells the view to clear its data unless the view is finished.
     */
    @Override
    public void hideLoading() {
        if (view != null && !view.isViewFinished()) {
            view.onDataCleared();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Reacts to tire pressure bind, unbind, binding and unit changes; each callback does nothing
     * once the view is finished and touches the view only for the chosen car, except a bind on
     * another car, which selects that car.
     */
    private final TirePressureManager.TirePressureListener tirePressureListener = new TirePressureManager.TirePressureListener() {

        /**
         * 绑定成功
         */
        @Override
        public void onBindSuccess(@NonNull String sn, @NonNull String deviceId, String unit) {
            if (view != null && !view.isViewFinished()) {
                NiuLog.info(TAG, "onBindSuccess-- " +  sn + "  " + deviceId + "  " + unit);
                if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(deviceId)) {
                    return;
                }
                CarManageBean carManageBean = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(sn);
                if (carManageBean != null) {
                    BindedTirePressureBean tirePressureBean = null;

                    if (carManageBean.getBindedTirePressureBean() instanceof BindedTirePressureBean) {
                        tirePressureBean = (BindedTirePressureBean) carManageBean.getBindedTirePressureBean();
                    }

                    // For the chosen car it shows the car's current bean, which may be null, with
                    // toBind true; a bind on another car switches the selection to it.
                    if (sn.equals(VehicleStore.getInstance().getSn())) {
                        showTirePressure(tirePressureBean, true, sn);
                    } else {
                        showCarStatus(carManageBean);
                    }
                }
            }
        }

        /**
         * 解绑成功
         */
        @Override
        public void onUnBindSuccess(@NonNull String sn, @NonNull String deviceId, String unit) {
            if (view != null && !view.isViewFinished()) {
                NiuLog.info(TAG, "onUnBindSuccess-- " +  sn + "  " + deviceId + "  " + unit);
                if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(deviceId)) {
                    return;
                }
                BindedTirePressureBean tirePressureBean = null;
                // Treated as fully removed unless the car's bean still has a front or rear device;
                // the flag is passed as toBind with byUnbind true.
                boolean tirePressureDeviceRemoved = true;
                CarManageBean carManageBean = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(sn);
                if (carManageBean != null) {
                    tirePressureBean = (BindedTirePressureBean) carManageBean.getBindedTirePressureBean();
                }
                if (tirePressureBean != null && (tirePressureBean.getFront() != null || tirePressureBean.getRear() != null)) {
                    tirePressureDeviceRemoved = false;
                }
                if (sn.equals(VehicleStore.getInstance().getSn())) {
                    showTirePressure(tirePressureBean, tirePressureDeviceRemoved, sn, true);
                }
            }
        }

        @Override
        public void onBindingChanged(@NonNull CarManageBean carManageBean, @Nullable BindedTirePressureBean tirePressureBean) {
            if (view != null && !view.isViewFinished()) {
                if (tirePressureBean != null) {
                    // The bean is stored on the car only for the device type
                    // DeviceType.isTireGaugeV1 accepts, but it is shown for the chosen car in
                    // every case.
                    if (DeviceType.isTireGaugeV1(tirePressureBean.getDeviceTypeValue())) {
                        carManageBean.setBindedTirePressureBean(tirePressureBean);
                    }
                    if (carManageBean.getSn().equals(VehicleStore.getInstance().getSn())) {
                        showTirePressure(tirePressureBean, false, carManageBean.getSn());
                    }
                }
            }
        }

        @Override
        public void onUnitChanged(@NonNull String sn, String unit, String pressureTemperatureUnit) {
            if (view != null && !view.isViewFinished()) {

                if (TextUtils.isEmpty(sn)) {
                    return;
                }
                NiuLog.info(TAG, "onUnitChanged-- " +  sn);

                CarManageBean carManageBean = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(sn);

                if (carManageBean != null) {
                    BindedTirePressureBean tirePressureBean = null;

                    if (carManageBean.getBindedTirePressureBean() instanceof BindedTirePressureBean) {
                        tirePressureBean = (BindedTirePressureBean) carManageBean.getBindedTirePressureBean();
                    }

                    // Only a car with a held bean that is also the chosen car is shown again; the
                    // new unit values are not used here.
                    if (tirePressureBean != null && sn.equals(VehicleStore.getInstance().getSn())) {
                        showTirePressure(tirePressureBean, false, sn);
                    }
                }
            }
        }
    };

    /**
     * Fetches unread message info for the sn and passes it to the view; errors are only logged.
     */
    private void requestCarUnReadMessage(final String sn) {
        NiuLog.debug(TAG,"requestCarUnReadMessage, sn=" + sn);
        MessageApi.getUnreadInfo(sn, new ResponseCallback<UnreadMessageBean>() {
            @Override
            public void onResult(@NonNull ApiResult<UnreadMessageBean> result) {
                if (view.isViewFinished()) {
                    return;
                }
                NiuLog.debug(TAG,"requestCarUnReadMessage, success");
                final UnreadMessageBean unreadMessageBean = result.getData();
                // Stamps the requested sn onto the result so the view can tell which car it
                // belongs to; null data is forwarded as is.
                if (unreadMessageBean != null) {
                    unreadMessageBean.setSn(sn);
                }
                view.onRequestCarUnReadMessageCallback(sn, unreadMessageBean);
            }

            @Override
            public void onError(@NonNull String msg, int status) {
                NiuLog.warn(TAG,"requestCarUnReadMessage fail: " + msg);
            }
        });
    }

    /**
     * After a smart service payment, reloads the status for that car and posts the updated bean on
     * EventBus instead of calling the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmartServicePaySuccessEvent(SerialNumber sn) {
        if (view != null && !view.isViewFinished()) {
            NiuLog.info(TAG, "onSmartServicePaySuccessEvent, event.sn = " + sn.getSn());
            final CarManageBean carManageBean = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(sn.getSn());
            if (carManageBean == null) {
                return;
            }
            ServiceApi.getSmartServiceStatus(carManageBean.getSn(),
                    carManageBean.getProductType(),
                    new ResponseCallback<SmartServiceStatusBean>() {
                        @Override
                        public void onResult(@NonNull ApiResult<SmartServiceStatusBean> result) {
                            if (view.isViewFinished()) {
                                return;
                            }
                            NiuLog.info(TAG, "onSmartServicePaySuccessEvent.requestCarSmartServiceStatus success");
                            SmartServiceStatusBean statusBean = result.getData();
                            if (statusBean != null) {
                                carManageBean.setSmartServiceDeadlineAndReamingTime(statusBean.getDeadline(), statusBean.getRemainingTime());
                                // Posted only when status data comes back; errors and null data
                                // post nothing.
                                EventBus.getDefault().post(new CarManageHolder(carManageBean));
                            }
                        }

                        @Override
                        public void onError(@NonNull String msg, int status) {
                            NiuLog.warn(TAG, "onSmartServicePaySuccessEvent.requestCarSmartServiceStatus onError=" + msg + ", status=" + status);
                        }
                    });
        }
    }
}
