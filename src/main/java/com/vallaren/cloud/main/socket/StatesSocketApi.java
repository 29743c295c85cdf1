/*
 * Keeps one Socket.IO connection to the vehicle-state server and turns its pushed messages into
 * app-wide status updates. reconnect shuts down any previous socket and builds a new one, with the
 * vehicle serial in the query and the login token in request headers. Once the connect event
 * fires, a token login is emitted. One listener class routes every event. Status pushes are
 * deduplicated against the last bean in statusBean, merged with cached and car-list data, then
 * cached, posted and forwarded to the car-state and widget updaters. A failed login or a
 * disconnect clears both the socket and statusBean.
 */
package com.vallaren.cloud.main.socket;

import androidx.annotation.Nullable;

import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.provider.CarWidgetUpdater;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.log.NiuLog;

import app.url.ApiEndpoints;
import car.control.CarManager;
import car.state.CarStates;
import config.AppEnvironment;
import app.common.DeviceType;
import app.common.LanguageManager;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class StatesSocketApi {

    private final static String TAG = "a";
    private final static StatesSocketApi INSTANCE = new StatesSocketApi();

    /**
     * The last status that got through onStatusUpdated, used to drop repeats. disconnect resets it
     * to null, so the first push on a new connection always goes through.
     */
    private SocketStatusBean statusBean;
    /**
     * Null before the first connect and after disconnect. Readers copy it into a local first,
     * because disconnect can clear it between the null check and the use.
     */
    @Nullable
    private Socket socket;

    /**
     * Each listener is created once and reused for every socket that doConnect builds. They differ
     * only in the event name they were given.
     */
    private final Emitter.Listener connectListener = new SocketEventListener(SocketEvent.CONNECT, this);
    private final Emitter.Listener disconnectListener = new SocketEventListener(SocketEvent.DISCONNECT, this);
    private final Emitter.Listener loginSuccessListener = new SocketEventListener(SocketEvent.JWT_TOKEN_LOGIN_SUCCESS, this);
    private final Emitter.Listener loginFailedListener = new SocketEventListener(SocketEvent.JWT_TOKEN_LOGIN_FAILED, this);
    private final Emitter.Listener statusUpdatedListener = new SocketEventListener(SocketEvent.VEHICLE_STATUS_UPDATED, this);


    private StatesSocketApi() {

    }

    public static StatesSocketApi getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true only while a socket exists and the client reports it connected. A socket that
     * is still retrying counts as not connected.
     */
    public boolean isConnected() {
        final Socket lastSocket = socket;
        return lastSocket != null && lastSocket.connected();
    }

    /**
     * Starts a new socket without waiting for it. The outcome arrives later through
     * connectListener, which then calls doLogin.
     */
    private void doConnect() {
        try {
            String serverPath = ApiEndpoints.socketUrl();
            IO.Options ioOptions = new IO.Options();
            // The connection attempt times out after 10 seconds. Retries start at 3000 ms and
            // double per attempt up to 60000 ms, with each delay varied by up to half either way,
            // so the first retry waits between 1.5 and 4.5 seconds.
            ioOptions.timeout = 10 * 1000;
            ioOptions.reconnection = true;
            ioOptions.reconnectionDelay = 3000;      //  3秒间隔重连
            ioOptions.reconnectionDelayMax = 60000;
            ioOptions.randomizationFactor = 0.5;
            // The serial is read once here, so the server only sees a different vehicle after a
            // reconnect.
            ioOptions.query = "sn=" + VehicleStore.getInstance().getSn();  //  query 参数
            // The listeners are attached before connect() is called, so the connect event cannot
            // fire before connectListener is in place.
            socket = IO.socket(serverPath, ioOptions);
            // 添加监听事件
            socket.on(SocketEvent.CONNECT, connectListener);
            socket.on(SocketEvent.DISCONNECT, disconnectListener);
            socket.on(SocketEvent.JWT_TOKEN_LOGIN_SUCCESS, loginSuccessListener);
            socket.on(SocketEvent.VEHICLE_STATUS_UPDATED, statusUpdatedListener);
            socket.on(SocketEvent.JWT_TOKEN_LOGIN_FAILED, loginFailedListener);
            socket.io().on("transport", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    Transport transport = (Transport) objects[0];
                    //engineIo headers 添加
                    transport.on("requestHeaders", new Emitter.Listener() {
                        @Override
                        public void call(Object... objects1) {
                            // The token is read on each request rather than once at connect time,
                            // so a token that changes while the socket is alive is sent on later
                            // requests.
                            Map<String, List<String>> headers = (Map<String, List<String>>) objects1[0];
                            headers.put("token", Arrays.asList(LoginStore.getInstance().getToken()));
                        }
                    });
                }

            });

            //  开启连接，异步操作
            socket.connect();

            NiuLog.info(TAG, "doConnect SOCKET_IO, serverPath: " + serverPath);

        } catch (Exception e) {
            NiuLog.warn(TAG, "doConnect SOCKET_IO, exception: " + e);
            //  统计一下异常信息
            EventTracker.INSTANCE.logError(new NiuException("Connect socket 服务器=" + ApiEndpoints.socketUrl(), e));
        }
    }

    /**
     * Sends the token login, which the server answers with a success or failure event. It runs on
     * every connect event, so a socket that reconnects by itself logs in again each time.
     */
    private void doLogin() {
        final Socket lastSocket = socket;
        if (lastSocket == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("token", LoginStore.getInstance().getToken());
            params.put("sn", VehicleStore.getInstance().getSn());
            params.put("lang", LanguageManager.getLangTag());
            params.put("clientIdentifier", "Overseas");
            params.put("version", CommonUtils.getAppVersion());

            // The log copy is made by parsing the JSON text again, so removing the token from it
            // leaves params unchanged for the emit below.
            if (NiuLog.isPrinterSet()) {
                //  日志中不输出 token
                JSONObject logParams = new JSONObject(params.toString());
                logParams.remove("token");
                NiuLog.info(TAG, "doLogin parameter: " + logParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This emit happens even if building params threw, in which case only the fields put
        // before the failure are sent.
        lastSocket.emit(SocketEvent.JWT_TOKEN_LOGIN, params);

        NiuLog.info(TAG, "doLogin SOCKET_IO, time: " + System.currentTimeMillis());
    }

    private static class SocketEventListener implements Emitter.Listener {
        WeakReference<StatesSocketApi> apiRef;

        String eventType;

        SocketEventListener(String name, StatesSocketApi instance) {
            this.eventType = name;
            this.apiRef = new WeakReference<>(instance);
        }

        @Override
        public void call(Object... args) {
            NiuLog.info(TAG, "SocketConnectListener.call,  eventType=" + eventType);
            // A null args array stops every event type here, including connect, so no login is
            // sent in that case.
            if (args == null) {
                NiuLog.info(TAG, "SocketConnectListener.call,  args is null");
                return;
            }
            StatesSocketApi api = apiRef.get();
            if (api == null) {
                return;
            }
            switch (eventType) {
                case SocketEvent.CONNECT: {
                    NiuLog.info(TAG, "SOCKET_IO connected");
                    api.doLogin();
                    break;
                }
                case SocketEvent.DISCONNECT: {
                    NiuLog.info(TAG, "SOCKET_IO disconnected");
                    break;
                }
                case SocketEvent.JWT_TOKEN_LOGIN_FAILED: {
                    onLoginFailed(api, args);
                    break;
                }
                case SocketEvent.JWT_TOKEN_LOGIN_SUCCESS: {
                    onLoginSuccess(args);
                    break;
                }
                case SocketEvent.VEHICLE_STATUS_UPDATED: {
                    onStatusUpdated(api, args);
                    break;
                }
                default: {
                    NiuLog.warn(TAG, "Other socket event");
                }

            }
        }

        /**
         * Expects args[0] to be a JSONObject with a data object inside. Any other shape, a body
         * that fails to parse or an unchanged status ends the method without side effects.
         */
        private void onStatusUpdated(StatesSocketApi api, Object... args) {
            if (args == null || args.length == 0) {
                NiuLog.warn(TAG, "onStatusUpdate args is empty !!!");
                return;
            }
            if (!(args[0] instanceof JSONObject)) {
                NiuLog.warn(TAG, "onStatusUpdate args[0] type is not JSONObject !!!");
                return;
            }
            final JSONObject jsonObject = (JSONObject) args[0];
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "onStatusUpdate, jsonObject>>>>" + jsonObject);
            }
            final JSONObject jo = jsonObject.optJSONObject("data");
            if (jo == null) {
                return;
            }
            SocketStatusBean bean = JsonUtils2.parseObjectOf(jo.toString(), SocketStatusBean.class);
            if (bean == null) {
                return;
            }
            //  生成缓存字符串，判断是否具备状态改变
            bean.cacheStr();
            // When no earlier bean exists, the push is always accepted.
            if (api.statusBean != null && !bean.isChanged(api.statusBean)) {
                NiuLog.warn(TAG, "onStatusUpdate, not change");
                return;
            }
            api.statusBean = bean;
            final StatusUpdatedBean status = bean.toStatusUpdatedBean();
            //  准备数据
            status.prepareData();
            final boolean isKickScooter = DeviceType.isKickScooter(VehicleStore.getInstance().getProductType());
            if (isKickScooter) {
                status.setOnline(true);
            }
            final String sn = VehicleStore.getInstance().getSn();
            CacheManager cacheManager = CacheManager.INSTANCE;
            int ratio = cacheManager.getEstimatedMileageRatio();
            final StatusUpdatedBean cacheStatusUpdate = cacheManager.getCurrentStatus();
            // These defaults apply when nothing is cached: sound on, everything else off. So a
            // first push with ACC on counts as a change, while one with only sound on does not.
            boolean oldAccOn = false;
            boolean oldSoundOn = true;
            boolean oldFortificationOn = false;
            boolean oldCushionLockOn = false;
            if (cacheStatusUpdate != null) {
                oldAccOn = cacheStatusUpdate.isAccOn();
                oldSoundOn = cacheStatusUpdate.isAlarmSoundOn();
                // The ECU Bluetooth status is taken from the cached status, replacing whatever the
                // parsed push set.
                status.setEcuBtStatus(cacheStatusUpdate.getEcuBtStatus());
                oldFortificationOn = cacheStatusUpdate.isFortificationOn();
                oldCushionLockOn = cacheStatusUpdate.isCushionLockOn();
            }
            status.setEstimatedMileageRatio(ratio);
            status.prepareMileage(DeviceType.NATIVE.typeKey);
            final CarManageBean standardBean = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(sn);
            if (standardBean != null) {
                String productType = standardBean.getProductType();
                standardBean.syncStatus(status);
                // For Gova or Native Lite types, the info time always comes from the car's last
                // update time. For other types it is filled from the car only when the push
                // carried 0, and the GPS time is filled the same way.
                if (DeviceType.isGovaOrNativeLite(productType)) {
                    status.setInfoTimestamp(standardBean.getLastUpdateTime());
                } else if (status.getInfoTimestamp() == 0) {
                    status.setInfoTimestamp(standardBean.getInfoTimestamp());
                }
                if (status.getGpsTimestamp() == 0) {
                    status.setGpsTimestamp(standardBean.getGpsTimestamp());
                }
            }
            // The location is saved only for powered product types and only when the coordinates
            // pass the China-coordinate check.
            if (DeviceType.isPowered(VehicleStore.getInstance().getProductType())) {
                double score_latitude = status.getPositionLat();
                double score_longitude = status.getPositionLng();
                if (MetricUtils.isChinaCoordinate(score_latitude, score_longitude)) {
                    LocationStore.getInstance().saveSocketLocation(score_latitude, score_longitude);
                }
            }
            // While Bluetooth reports ready, this status is not cached, so the next push compares
            // its flags against whatever the cache already held.
            if (!CarBleController.getInstance().isBleReady()) {
                cacheManager.cacheStatus(status);
            }
            // The event is posted for every accepted push, even when none of the four flags below
            // changed.
            EventBus.getDefault().post(SocketEvent.createStatusUpdatedEvent(status));
            boolean nowAccOn = status.isAccOn();
            boolean nowSoundOn = status.isAlarmSoundOn();
            boolean nowFortificationOn = status.isFortificationOn();
            boolean nowCushionLockOn = status.isCushionLockOn();
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "accOn=" + nowAccOn
                        + ",oldAccOn=" + oldAccOn + "==soundOn=" + nowSoundOn
                        + ",oldSoundOn=" + oldSoundOn + "==cushionLockOn=" + nowCushionLockOn
                        + ",oldCushionLockOn=" + oldCushionLockOn + "==fortificationOn=" + nowFortificationOn
                        + ",oldFortificationOn=" + oldFortificationOn);
            }
            // Cushion lock takes part in this check but is not copied into CarStates, so a change
            // in it alone reaches only the widgets, and only while the app is in the background.
            if (nowAccOn != oldAccOn || nowSoundOn != oldSoundOn || nowFortificationOn != oldFortificationOn
                    || nowCushionLockOn != oldCushionLockOn) {
                if (AppEnvironment.IS_DOMESTIC) {
                    final CarStates carStates = new CarStates();
                    carStates.setLightState(nowAccOn);
                    carStates.setDoorState(nowSoundOn);
                    carStates.setEngineState(nowFortificationOn);
                    CarManager.INSTANCE.updateCarStates(sn, carStates);
                }
                if (!AppNavigator.isForeground()) {
                    //  全部更新
                    CarWidgetUpdater.INSTANCE.refreshAllWidgets(false, status, true);
                }
            }

        }

        /**
         * Only checks and logs the payload. Nothing is stored and no state changes.
         */
        private void onLoginSuccess(Object... args) {
            NiuLog.info(TAG, "SOCKET_IO login success");
            if (args == null || args.length == 0) {
                NiuLog.warn(TAG, "onLoginSuccess args is empty !!!");
                return;
            }
            if (!(args[0] instanceof JSONObject)) {
                NiuLog.warn(TAG, "onLoginSuccess args[0] type is not JSONObject !!!");
                return;
            }
            final JSONObject data = (JSONObject) args[0];
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "onLoginSuccess, jsonObject>>>>" + data);
            }
        }

        /**
         * disconnect removes every listener and stops the client, so no retry follows. A new
         * attempt needs reconnect.
         */
        private void onLoginFailed(StatesSocketApi api, Object... args) {
            NiuLog.warn(TAG, "SOCKET_IO login failed reason: " + (args.length > 0 ? args[0] : "null"));
            api.disconnect();
        }
    }

    /**
     * The field is cleared before the old socket is shut down, so isConnected and doLogin see null
     * at once. off() keeps late events from the old socket away from the handlers.
     */
    public void disconnect() {
        statusBean = null;
        Socket lastSocket = socket;
        socket = null;
        if (lastSocket != null) {
            lastSocket.off();
            lastSocket.disconnect();
        }
    }

    public void reconnect() {
        NiuLog.debug(TAG, "reConnect");
        // The old socket is shut down first because doConnect overwrites the field. Otherwise the
        // previous socket would keep running with the same listeners attached.
        disconnect();
        doConnect();
    }

}
