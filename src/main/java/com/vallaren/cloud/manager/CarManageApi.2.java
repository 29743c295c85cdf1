package com.vallaren.cloud.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import api.ApiResult;
import app.device.ble.BleDeviceStub;
import app.device.command.ActionCommand;
import app.common.DeviceType;
import app.common.RuntimeHelper;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.ExtDeviceInfo;
import com.vallaren.cloud.bean.ScooterDeviceSimpleBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.cache.LocalDeviceInfo;
import com.vallaren.cloud.common.Converter;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.cycling.bean.UserRankNew;
import com.vallaren.cloud.modules.hub.BleConnectManager;
import com.vallaren.cloud.modules.skate.util.SkateBleHelper;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureRepository;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;
import com.vallaren.cloud.utils.http.parser.JsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.log.NiuLog;
import event.CarManageEvent;
import event.CarManageResult;
import org.greenrobot.eventbus.EventBus;
import app.url.ApiEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CarManageApi {
    private static final String TAG;

    /** 设备状态命令：解锁 */
    public static final String UNLOCK = "unlock";
    /** 设备状态命令：开启ACC */
    public static final String ACC_ON = "acc_on";
    /** 设备状态命令：关闭ACC */
    public static final String ACC_OFF = "acc_off";
    /** 设备状态命令：设防 */
    public static final String FORTIFICATION_ON = "fortification_on";
    /** 设备状态命令：静音 */
    public static final String ALARM_SOUND_OFF = "alarm_sound_off";
    /** 设备状态命令：重置 */
    public static final String RESET_FACTORY_SETTING = "reset_factory_setting";
    /** 设备状态命令：开启智能充电 */
    public static final String SMART_CHARGER_ON = "smart_charger_on";

    private final List<CarManageBean> carList = new LinkedList<>();
    private final List<ExtDeviceInfo> extDeviceList = new LinkedList<>();
    private InitCarListTask initTask = null;
    /**
     * Prefetches the car list before initCarList runs, then hands the result to the callback that
     * initCarList passes in through deliverTo. Delivery happens on whichever comes second, the
     * response or deliverTo, so neither order loses the result.
     */
    private static class InitCarListTask {
        private ResponseCallback<List<ScooterDeviceSimpleBean>> outerCallback;

        volatile int state = 0;
        ApiResult<List<ScooterDeviceSimpleBean>> result;
        int status; // error code
        String message; // error message

        private static final int INIT = 0;
        private static final int RUNNING = 1;
        private static final int SUCCESS = 2;
        private static final int FAILURE = 3;

        /**
         * State stays INIT during the 500 ms delay, because only fetchCarList sets RUNNING. A
         * deliverTo call in that window just stores the callback.
         */
        void start() {
            this.result  = null;
            if (RuntimeHelper.getInstance().isRefreshingToken()) {
                NiuLog.debug(TAG, "V4InitCarListTask, delay start");
                new Handler(Looper.getMainLooper()).postDelayed(this::startRequest, 500L);
            } else {
                NiuLog.debug(TAG, "V4InitCarListTask, start");
                this.fetchCarList();
            }
        }

        /**
         * Dropping outerCallback means a response that is still in flight finds no callback. It is
         * only logged and never delivered.
         */
        void reset() {
            this.result = null;
            this.state = INIT;
            this.message = "";
            this.outerCallback = null;
        }

        void deliverTo(ResponseCallback<List<ScooterDeviceSimpleBean>> callback) {
            this.outerCallback = callback;
            this.callbackOuter();
        }

        /**
         * Runs only when a callback is set and the request has finished. Clearing outerCallback
         * and result afterwards means each outcome reaches at most one callback, while state keeps
         * SUCCESS or FAILURE.
         */
        private void callbackOuter() {
            NiuLog.debug(TAG, "V4InitCarListTask, callbackOuter state = " + state);
            if (outerCallback != null) {
                if (state == INIT || state == RUNNING) {
                    NiuLog.warn(TAG, "V4InitCarListTask, outerCallback not execute!");
                    return;
                }
                NiuLog.info(TAG, "V4InitCarListTask, callbackOuter success");
                if (state == SUCCESS) {
                    outerCallback.onResult(result);
                } else if (state == FAILURE) {
                    outerCallback.onError(message, status);
                }
                outerCallback = null;
                result = null;
            } else {
                NiuLog.warn(TAG, "V4InitCarListTask, outerCallback is null!");
            }
        }

        private void startRequest() {
            this.fetchCarList();
        }

        /** 请求车列表，结果保存后交给外部回调 */
        private void fetchCarList() {
            state = RUNNING;
            getScooterList(new ResponseCallback<List<ScooterDeviceSimpleBean>>() {
                @Override
                public void onError(@NonNull String message, int error) {
                    NiuLog.warn(TAG, "V4InitCarListTask onError: status=" + error);
                    InitCarListTask.this.message = message;
                    InitCarListTask.this.status = error;
                    state = FAILURE;
                    callbackOuter();
                }

                @Override
                public void onResult(@NonNull ApiResult<List<ScooterDeviceSimpleBean>> result) {
                    NiuLog.debug(TAG, "V4InitCarListTask onSuccess");
                    InitCarListTask.this.result = result;
                    state = SUCCESS;
                    callbackOuter();
                }
            });
        }

        boolean isSucceeded() {
            return state == SUCCESS;
        }
    }

    public static void getSnRank(String sn, ResponseCallback<UserRankNew> callBack) {
        Map<String, Object> map = new HashMap<>();
        NiuHttpClient.getInstance().get(ApiEndpoints.buildUrl(ApiEndpoints.BASE_URL, "v5/niuyou/sn_rank/" + sn), map,
                new JsonObjectParser<>(UserRankNew.class), callBack);
    }

    public static void getCmdStatus(String sn, String cmd, ResponseCallback<Integer> callback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.BASE_URL, "v5/motor/cmdstatus");
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("cmd", cmd);
        // The reply is read from its field_status key as an Integer.
        NiuHttpClient.getInstance().get(url, map, new FastJsonKeyObjectParser<>("field_status", Integer.class), callback);
    }

    public static void setDashboardSkin(String sn, int id, ResponseCallback<String> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("id", id);
        NiuHttpClient.getInstance().post(ApiEndpoints.buildUrl(ApiEndpoints.BASE_URL, "v5/scooter/dashboard/skin"), map,
                SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 获取不属于 DeviceType.isUnsupported 的车列表
     */
    @NonNull
    public List<CarManageBean> getSupportedCars() {
        // Each filter returns a new list built under the lock. The beans in it are the same
        // instances held by carList.
        synchronized (carList) {
            List<CarManageBean> list = new ArrayList<>(carList.size());
            for (CarManageBean bean : carList) {
                if (!DeviceType.isUnsupported(bean.getProductType())) {
                    list.add(bean);
                }
            }
            return list;
        }
    }

    public void refreshCarList() {
        boolean refresh = true;
        this.requestCarList(refresh);
    }

    public void requestCarList(final boolean statusBarMsg) {
        getScooterList(new ResponseCallback<List<ScooterDeviceSimpleBean>>() {
            @Override
            public void onError(@NonNull String message, int error) {
                NiuLog.warn(TAG, "refreshCarList onError: status=" + error);
                EventBus.getDefault().post(new CarManageResult(error, message, statusBarMsg));
            }

            @Override
            public void onResult(@NonNull ApiResult<List<ScooterDeviceSimpleBean>> result) {
                // The old list is copied before updateLists runs, so the result event can carry
                // the previous cars for comparison.
                final List<CarManageBean> oldCarList = new ArrayList<>(getCarManageBeans(CarManageApi.this));
                updateLists(CarManageApi.this, result.getData(), oldCarList);
                EventBus.getDefault().post(new CarManageResult(statusBarMsg, oldCarList));
            }
        });
    }

    /**
     * Codes below 100 remove the device locally. 106 changes the local product type to GOVA and
     * then reloads the list. Any other code is only forwarded as an event.
     */
    public void onDeviceOwnerChange(Context context, CarManageBean bean, int msgchanneltype) {
        NiuLog.debug(TAG, "handleDeviceOwnerChange");
        if (msgchanneltype < 100) {
            final String sn = bean.getSn();
            CarBleController controller = CarBleController.getInstance();
            // Bluetooth teardown runs only for the car the controller is currently bound to. The
            // saved connect info is removed for any sn.
            if (sn.equals(controller.getCarSn())) {
                controller.removeHidPairInternal(sn, bean.isMaster(), bean.isMaster());
                controller.disconnect(true);
                controller.stopBle();
            }
            controller.removeConnectInfo(sn);
            // Extension devices are reset only when the first of them belongs to the removed car.
            if(!extDeviceList.isEmpty() && sn.equals(extDeviceList.get(0).getSn())) {
                resetExtDevices();
            }
            // 移除当前设备，仍有车时通知UI，否则清空车列表
            if(!this.carList.isEmpty()) {
                this.removeCar(sn);
            }
            // When the last car is gone, the full clear runs with force, which also posts the
            // empty-list result. Otherwise the change is posted as an event.
            if (this.carList.isEmpty()) {
                this.clearDeviceListAndNotify(context, true);
            } else {
                EventBus.getDefault().post(new CarManageEvent(msgchanneltype, bean));
            }
            if (msgchanneltype == 11) {
                // 清除该设备的数据缓存
                AppDataShare.clearDataOf(sn);
                CacheManager.INSTANCE.clearDevice(sn);
                if (DeviceType.isKickScooter(bean.getProductType())) { // 滑板车
                    SkateBleHelper.INSTANCE.clearCache(sn);
                }
            }
            // Tire pressure data is kept for code 21 and for cars that are neither Native nor in
            // the Gova family.
            if (msgchanneltype != 21 && (DeviceType.isNative(bean.getProductType()) || DeviceType.isNctGovaFamily(bean.getProductType()))) {
                TirePressureRepository.Companion.getInstance().clearSn(bean.getSn());
            }
        } else if(msgchanneltype == 106) {
            // The local bean is patched first, so listeners see GOVA before the reloaded list
            // arrives.
            CarManageBean cur = getCarBySn(bean.getSn());
            if(cur != null) {
                cur.setProductType(DeviceType.GOVA.typeKey);
            }
            EventBus.getDefault().post(new CarManageEvent(msgchanneltype, bean));
            this.requestCarList(true);
        } else {
            EventBus.getDefault().post(new CarManageEvent(msgchanneltype, bean));
        }
    }

    public void removeExtDevice(ExtDeviceInfo extDevice) {
        if (extDeviceList.size() > 0) {
            boolean refresh = false;
            synchronized (extDeviceList) {
                // Removing inside the for-each is followed by an immediate break, so the iterator
                // is never advanced after the change. Matching uses ExtDeviceInfo.equals.
                for (ExtDeviceInfo info : extDeviceList) {
                    if (extDevice.equals(info)) {
                        extDeviceList.remove(info);
                        refresh = true;
                        break;
                    }
                }
            }
            // The event is posted only when an entry was actually removed. HUB_ILG also clears the
            // info held by BleDeviceStub.
            if (refresh) {
                if ("HUB_ILG".equals(extDevice.getProductType())) {
                    BleDeviceStub.INSTANCE.setDeviceInfo(null);
                }
                EventBus.getDefault().post(new ActionCommand("removeExtDevice", extDevice.getProductType(), null));
            }
        }
    }

    /**
     * 根据设备类型获取扩展设备
     * @param type 设备类型
     * @return 扩展设备
     */
    @Nullable
    public ExtDeviceInfo getExtDeviceByType(@NonNull String type) {
        if (extDeviceList.size() > 0) {
            synchronized (extDeviceList) {
                for (ExtDeviceInfo bean : extDeviceList) {
                    if (type.equals(bean.getProductType())) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True as soon as any car is a kick scooter.
     */
    public Boolean hasSpecialTypeCar() {
        boolean hasCarTypeJ8 = false;
        synchronized (carList) {
            for (CarManageBean item : carList) {
                if (DeviceType.isKickScooter(item.getProductType())) {
                    hasCarTypeJ8 = true;
                    break;
                }
            }
        }
        return hasCarTypeJ8;
    }

    /**
     * 删除车信息
     * @param sn 车编号
     */
    public CarManageBean removeCar(String sn) {
        // A null or empty sn returns null without locking. Otherwise the first car with that sn is
        // removed and returned.
        if (sn == null || sn.length() == 0) {
            return null;
        }
        synchronized (carList) {
            for (int index = 0; index < carList.size(); index++) {
                if (carList.get(index).getSn().equals(sn)) {
                    return carList.remove(index);
                }
            }
        }
        return null;
    }

    @Nullable
    public List<ExtDeviceInfo> getExtDevices() {
        // Returns a copy, or null rather than an empty list when there are no devices.
        return extDeviceList.size() > 0 ? new ArrayList<>(extDeviceList) : null;
    }

    public boolean hasCars() {
        return carList.size() > 0;
    }

    /**
     * 初始化用户车列表信息
     */
    public void initCarList() {
        // Clearing first also resets the extension devices, so every exit path below starts from
        // an empty list.
        clearCarList();
        // 未登录, 返回失败状态
        if (LoginStore.getInstance().isTokenMissing()) {
            NiuLog.warn(TAG, "initCarList  未登录");
            EventBus.getDefault().post(new CarManageResult(false));
            return;
        }
        // Allows exactly one retry. The retry reuses this same callback, because `this` is the
        // anonymous callback, so a second failure sees false and falls through to the cache
        // fallback.
        final AtomicBoolean doRetry = new AtomicBoolean(true);
        ResponseCallback<List<ScooterDeviceSimpleBean>> callback = new ResponseCallback<List<ScooterDeviceSimpleBean>>() {
            @Override
            public void onError(@NonNull String message, int status) {
                NiuLog.warn(TAG, "initCarList.callback onError: status=" + status);
                boolean refreshingToken = RuntimeHelper.getInstance().isRefreshingToken();
                NiuLog.warn(TAG, "initCarList.callback onError: retry =" + doRetry.get() + " isRefreshingToken = " + refreshingToken);
                // 非网络错误时重试一次
                if (doRetry.get() && !NiuException.isNetError(status)) {
                    doRetry.set(false);
                    if (refreshingToken) { // 正在刷新Token时延迟重试
                        NiuLog.warn(TAG, "initCarList.callback delay retry");
                        // When the token is being refreshed, the retry waits 600 ms on the main
                        // looper so it can run with the new token.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> getScooterList(this), 600L);
                    } else {
                        NiuLog.warn(TAG, "initCarList.callback retry");
                        getScooterList(this);
                    }
                    return;
                }
                if (LoginStore.getInstance().isTokenMissing()) {
                    NiuLog.warn(TAG, "initCarList.onError  未登录");
                    EventBus.getDefault().post(new CarManageResult(false));
                    return;
                }
                // The cache is read only while logged in. An empty or missing cache turns the
                // failure into an error result that carries status and message.
                final List<CarManageBean> cacheList = LoginStore.getInstance().isLoggedIn() ? LocalDeviceInfo.Companion.loadCachedCars(false) : null;
                NiuLog.debug(TAG, "initCarList.callback use cache " + (cacheList != null ? cacheList.size() : -1));
                if(cacheList != null && cacheList.size() > 0) { // 使用缓存的车数据
                    getCarManageBeans(CarManageApi.this).clear();
                    getCarManageBeans(CarManageApi.this).addAll(cacheList);
                    EventBus.getDefault().post(new CarManageResult(false));
                } else {
                    EventBus.getDefault().post(new CarManageResult(status, message,false));
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<List<ScooterDeviceSimpleBean>> result) {
                NiuLog.debug(TAG, "initCarList.callback success");
                // 本地记录的车信息缓存
                final List<CarManageBean> cacheList = LocalDeviceInfo.Companion.loadCachedCars(true);
                updateLists(CarManageApi.getInstance(), result.getData(), cacheList);
                EventBus.getDefault().post(new CarManageResult(false, cacheList));
            }
        };
        // The prefetch task is used once and then nulled, so later calls send a fresh request.
        if (initTask != null) {
            NiuLog.info(TAG, "v4 initCarList, ======= Use InitCarListTask =======");
            initTask.deliverTo(callback);
            initTask = null;
        } else {
            NiuLog.info(TAG, "v4 initCarList, ======= Request new car list =======");
            getScooterList(callback);
        }
    }

    public boolean isSpecialCar(String sn) {
        CarManageBean bean = this.getCarBySn(sn);
        return bean != null && DeviceType.isUnsupported(bean.getProductType());
    }

    public boolean isInitTaskRunning() {
        return initTask != null;
    }

    public void startInitCarList() {
        NiuLog.debug(TAG, "startInitCarList");
        // A previous task is reset so its pending response cannot reach a callback meant for the
        // new task.
        if (this.initTask != null) {
           this.initTask.reset();
        }
        this.initTask = new InitCarListTask();
        this.initTask.start();
    }

    /**
     * 获取符合 DeviceType.isSmartWatchAllowed 的车列表
     * @return 车集合
     */
    @NonNull
    public List<CarManageBean> getCarsOfTypeH() {
        synchronized (carList) {
            List<CarManageBean> list = new ArrayList<>(carList.size());
            for (CarManageBean bean : carList) {
                if (DeviceType.isSmartWatchAllowed(bean.getProductType())) {
                    list.add(bean);
                }
            }
            return list;
        }
    }

    /**
     * 清除扩展设备连接信息
     */
    public void resetExtDevices() {
        NiuLog.debug(TAG, "resetExtDevice");
        // The stub connection is cleared on every call. The refresh event is posted only when
        // there were devices to disconnect and clear.
        boolean refresh = false;
        if (extDeviceList.size() > 0) {
            // 清除设备时断开对应设备蓝牙连接
            for (ExtDeviceInfo device : extDeviceList) {
                // Devices without a MAC have no Bluetooth link to close.
                if (!TextUtils.isEmpty(device.getMac())) {
                    BleConnectManager.INSTANCE.disconnect(device.getMac());
                }
            }
            extDeviceList.clear();
            refresh = true;
        }
        BleDeviceStub.INSTANCE.clearConnection();
        if(refresh) {
            EventBus.getDefault().post(new ActionCommand("refreshExtDevice", "", null));
        }
    }

    /**
     * 获取支持 isSupSwitchOnBus 的扩展设备类型；任一设备SN与参数不一致时返回空串
     * @return 扩展设备类型字符串，以逗号分隔
     */
    public String getSupSwitchOnBusTypes(String carSn) {
        List<ExtDeviceInfo> devices = getExtDevices();
        if (devices != null && devices.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (ExtDeviceInfo info : devices) {
                if(carSn.equals(info.getSn())) {
                    if (info.isSupSwitchOnBus()) {
                        builder.append(info.getProductType());
                        builder.append(",");
                    }
                } else {
                    return "";
                }
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
        return "";
    }

    public void cancelInitCarList() {
        // After this call, initCarList sends its own request instead of waiting on the task.
        if(this.initTask != null) {
            this.initTask.reset();
            this.initTask = null;
        }
    }

    /**
     * 获取符合 DeviceType.isNativeOrGovaFamily 的车列表
     * @return 车集合
     */
    @NonNull
    public List<CarManageBean> getCarsOfTypeZ() {
        synchronized (carList) {
            List<CarManageBean> list = new ArrayList<>(carList.size());
            for (CarManageBean bean : carList) {
                if (DeviceType.isNativeOrGovaFamily(bean.getProductType())) {
                    list.add(bean);
                }
            }
            return list;
        }
    }

    /**
     * 获取主车列表数据（根据智能车过滤）
     * @param isSmartCar 是否智能车
     * @return 过滤后的车集合
     */
    @NonNull
    public List<CarManageBean> getMasterCarsFiltered(boolean isSmartCar) {
        synchronized (carList) {
            List<CarManageBean> dataList = new ArrayList<>(carList.size());
            if (!carList.isEmpty()) {
                // true keeps master cars that are Native. false also accepts the Gova family.
                if (isSmartCar) { // 只添加智能车(Native)
                    for (CarManageBean value : carList) {
                        if (value.isMaster() && DeviceType.isNative(value.getProductType())) {
                            dataList.add(value);
                        }
                    }
                } else {
                    for (CarManageBean value : carList) {
                        if (value.isMaster() && DeviceType.isNativeOrGovaFamily(value.getProductType())) {
                            dataList.add(value);
                        }
                    }
                }
            }
            return dataList;
        }
    }

    /**
     * 获取主车列表数据
     * @return 过滤后的车集合
     */
    @NonNull
    public List<CarManageBean> getMasterCars() {
        synchronized (carList) {
            List<CarManageBean> dataList = new ArrayList<>(carList.size());
            if (!carList.isEmpty()) {
                for (CarManageBean value : carList) {
                    if (value.isMaster()) {
                        dataList.add(value);
                    }
                }
            }
            return dataList;
        }
    }

    /**
     * 获取智能车列表数据
     * @return 智能车集合
     */
    @NonNull
    public List<CarManageBean> getSmartCars() {
        synchronized (carList) {
            List<CarManageBean> list = new ArrayList<>(carList.size());
            for (CarManageBean bean : carList) {
                if (DeviceType.isNative(bean.getProductType())) {
                    list.add(bean);
                }
            }
            return list;
        }
    }

    @NonNull
    public List<CarManageBean> getCarList() {
        // Returns the backing list itself, not a copy. The other methods here access it inside
        // synchronized (carList).
        return carList;
    }

    /**
     * 追加车数据, 同一辆车过滤
     * @param bean 车信息
     * @return true, 添加成功
     */
    public boolean addCar(CarManageBean bean) {
        // Rejects a null bean, an empty sn, or an sn already in the list. New cars are appended at
        // the end.
        if (bean == null || TextUtils.isEmpty(bean.getSn())) {
            return false;
        }
        final String sn = bean.getSn();
        synchronized (carList) {
            for (CarManageBean carBean : carList) {
                if (carBean.getSn().equals(sn)) {
                    return false;
                }
            }
            carList.add(bean);
            return true;
        }
    }

    /**
     * 获取符合 DeviceType.isPowered 的车列表
     * @return 车集合
     */
    @NonNull
    public List<CarManageBean> getCarsOfTypeJ1() {
        synchronized (carList) {
            List<CarManageBean> list = new ArrayList<>(carList.size());
            for (CarManageBean carBean : carList) {
                if (DeviceType.isPowered(carBean.getProductType())) {
                    list.add(carBean);
                }
            }
            return list;
        }
    }

    /**
     * 根据SN获取车信息
     * @param sn sn编号
     * @return car信息
     */
    @Nullable
    public CarManageBean getCarBySn(String sn) {
        // A null or empty sn returns null. Otherwise the first car whose sn matches is returned.
        if (sn == null || sn.length() == 0) { return null; }
        synchronized (carList) {
            for (CarManageBean carBean : carList) {
                if (carBean.getSn().equals(sn)) {
                    return carBean;
                }
            }
        }
        return null;
    }

    /**
     * 清空车列表
     */
    public void clearCarList() {
        NiuLog.debug(TAG, "clear");
        synchronized (carList) {
            carList.clear();
        }
        // 同时重置扩展设备
        resetExtDevices();
    }

    /**
     * 清空车辆数据并通知车辆列表为空
     */
    public void clearDeviceListAndNotify(Context context, boolean force) {
        NiuLog.debug(TAG, "clearDeviceListAndNotification");
        // 清除胎压参数
        TirePressureRepository.Companion.getInstance().reset(context);

        // Tire pressure is always reset. Only force also clears vehicle status and the WebSocket
        // location.
        if (force) {
            // 清除车辆状态数据
            VehicleStore.getInstance().clearCarInfo();
            // 清除WebSocket位置数据
            LocationStore.getInstance().clearSocketLocation();
        }

        clearCarList();
        EventBus.getDefault().post(new CarManageResult(false));
    }

    /**
     * 已登录时使用本地缓存预先填充空的车列表
     */
    public void prepareDefaultCarList() {
        NiuLog.debug(TAG, "prepareDefaultCarList");
        if (!LoginStore.getInstance().isTokenMissing()) {
            List<CarManageBean> list = LocalDeviceInfo.Companion.loadCachedCars(true);
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(TAG, "prepareDefaultCarList use cache, size=" + (list != null ? list.size() : -1) + " curSize=" + carList.size());
            }
            // Fills the list only while it is empty, so a list already loaded from the server is
            // never replaced by cached data.
            if (list != null && !list.isEmpty() && carList.isEmpty()) {
                carList.clear();
                carList.addAll(list);
            }
        }
    }

    @NonNull
    public List<CarManageBean> filterCars(Converter<CarManageBean, Boolean> converter){
        synchronized (carList) {
            ArrayList<CarManageBean> list = new ArrayList<>(carList.size());
            for (CarManageBean item : carList) {
                if(converter.convert(item)) {
                    list.add(item);
                }
            }
            return list;
        }
    }

}
