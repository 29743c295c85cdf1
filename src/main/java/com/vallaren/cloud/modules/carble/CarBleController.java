/*
 * Holds one app-wide controller for the current vehicle's BLE link: its serial, product type,
 * uppercase MAC and connect info, plus a shared status snapshot. setCurrentDevice switches the
 * target and tears down the old link. connect and doConnect build a ConnectConfig whose GATT
 * operation picks the service generation from the discovered services and records the version and
 * HID support in the pair manager. The connect-state callbacks then update BleStatus, read the
 * first config and status fields after state 8, and fan events out to listeners and EventBus.
 * Notifications are decoded, multi-frame write replies are joined and parsed, and the parsed
 * fields are merged into carStatusData; changes reach data listeners and, when light or door
 * flips, a car-state upload. A bound foreground service is started for key use and is driven by
 * integer codes over a Messenger, while CarBleHandler on the main looper runs the delayed work.
 */
package com.vallaren.cloud.modules.carble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.ble.BleCodec;
import com.vallaren.blesdk.ble.BleConnectListener;
import com.vallaren.blesdk.ble.BleConnectionManager;
import com.vallaren.blesdk.ble.BleDeviceController;
import com.vallaren.blesdk.ble.BleProtocol;
import com.vallaren.blesdk.ble.BluetoothStateListener;
import com.vallaren.blesdk.ble.ConnectConfig;
import com.vallaren.blesdk.ble.ConnectStateListener;
import com.vallaren.blesdk.ble.DataCallback;
import com.vallaren.blesdk.ble.GattOperation;
import com.vallaren.blesdk.ble.bond.BondManager;
import com.vallaren.blesdk.ble.lib.BleManager2;
import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice;
import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.ble.protocol.DataField;
import com.vallaren.blesdk.exception.NiuBleException;
import com.vallaren.blesdk.util.BleSdkUtils;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.ScooterDeviceFeatures;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.common.BiCallback;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;
import com.vallaren.cloud.modules.carble.bean.BleNavigationInfo;
import com.vallaren.cloud.modules.riding.util.RidingDataHandler;
import com.vallaren.cloud.modules.skate.util.ProtocolConfig;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.CommonUtils;
import com.vallaren.utils.DeviceSettingsHelper;
import com.vallaren.utils.DeviceUtils;
import com.vallaren.utils.NumberUtils;

import ble.data.BleData;
import bledata.BleDataListener;
import app.ble.device.BleDeviceManager;
import app.ble.field.BleField;
import app.ble.field.BleFieldRegistry;
import app.ble.field.WiFiProjectionFieldParser;
import app.ble.state.BleStatus;
import car.control.CarManager;
import car.state.CarStates;
import config.AppEnvironment;
import app.model.ConfigEntry;
import app.model.EventMessage;
import app.ota2.OtaManager;
import app.common.DeviceType;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The controller is its own data callback and connect listener in every ConnectConfig built by
 * doConnect, and setCurrentDevice registers it for Bluetooth events with BleDeviceManager.
 * Connect-state and data callbacks are therefore routed through this one instance.
 */
public final class CarBleController implements DataCallback, ConnectStateListener, BluetoothStateListener {
    private static final String TAG = "p";
    /**
     * Codes sent to CarBleService through serviceMessenger. Only MSG_REGISTER carries
     * clientMessenger as replyTo, so the service's replies, such as MSG_REPLY_CHECK, arrive in
     * CarBleHandler. The plain numbers 2 to 5 used elsewhere travel the same way.
     */
    static final int MSG_REGISTER = 10;
    static final int MSG_DEVICE_CHANGED = 11;
    static final int MSG_REPLY_CHECK = 20;
    /**
     * A local message, never sent to the service. It is queued 5 s after the service connects, and
     * removed on unbind, on service disconnect, on a device change, and by any innerDisconnect.
     */
    private static final int MSG_AUTO_CHECK = 31;

    /**
     * Created lazily by getInstance. BleFeatureState and CarBleHandler reach the controller only
     * through this field.
     */
    private static CarBleController instance;

    /**
     * An empty string means no current vehicle. stopBle and the constructor set it that way, and
     * the checks throughout test emptiness rather than null.
     */
    @NonNull
    private String carSn;
    @NonNull
    private String productType;
    /**
     * Empty means no target. isConnectionActive, isConnecting, hasConnectingTask, isHidPaired and
     * hasBtPaired return false while it is empty, and doConnect refuses to start.
     */
    @NonNull
    private String mac;//蓝牙MAC
    /**
     * Set by the GATT operation's execute, or by connect when an existing link is reused. It is
     * cleared on state 6, by stopBle, cancelConnect, releaseConnect, and when setCurrentDevice
     * changes the serial or MAC.
     */
    @Nullable
    private BleDeviceController bleDeviceController;
    /**
     * Keeps the current vehicle's BLE version, HID support and pairing flags. Most version checks
     * in this class, including those of BleFeatureState, read it.
     */
    private final CarBlePairManager bleStatusStore;
    private BleConnectCallback connectCallback;
    /**
     * A copy-on-write list, so the state callbacks can iterate it while a listener adds or removes
     * itself, without a ConcurrentModificationException.
     */
    private final List<ConnectStateListener> connectListeners;
    private BlePairingConfirmCallback bleStateCallback;
    /**
     * A LinkedList guarded by synchronized blocks on itself in add, remove and release.
     * pairedCallback iterates a copy of it.
     */
    private final List<BlePairedStateListener> pairedStateListeners;
    /**
     * Guarded the same way for add, remove and release. notifyDataListeners takes a toArray
     * snapshot before it calls more than one listener.
     */
    private final List<BleDataListener> dataListeners;
    /**
     * One mutable snapshot that updateCarStatus writes field by field. It is reset on state 4 and
     * by stopBle, and listeners only ever receive clones of it.
     */
    private final BleData carStatusData;
    /**
     * Created lazily with capacity 3 by putConnectInfo and set to null by release, so each reader
     * checks for null first.
     */
    private Map<String, BleConnectInfo> connectInfoMap;
    // 是否启用蓝牙 true-启动 false:不启动
    private boolean enableConnectBle;
    /**
     * Collects the decoded parts of a multi-frame write reply until its last frame arrives.
     * Insertion order is kept for mergeFrames, and an identical repeated part is stored once. It
     * is cleared after a merge, on state 6, and in release.
     */
    private final LinkedHashSet<String> pendingResponses = new LinkedHashSet<>();

    /**
     * Installed into the pair manager by setCmdResponseListener and setCmdExecuteListener, and
     * removed by clearStatusListener and release. It routes HID pairing events to connectCallback
     * and the other pairing events to bleStateCallback.
     */
    private final CarBlePairManager.PairingListener controllerCallback;
    private final BlePairedStateListener pairedCallback;
    /**
     * The GATT step the connection manager runs on a connected device. It chooses the service
     * generation, writes the version into bleStatusStore and sets up the notify and write
     * characteristics.
     */
    private final GattOperation connectCallbackBle;
    private final BleFeatureState featureState;
    private final CarServiceConnection serviceConnection;
    private final CarBleHandler handler;
    private final Messenger clientMessenger;
    @Nullable
    private BleConnectInfo bleConnectInfo;
    /**
     * A one-shot override for the next doConnect. That call reads it and resets it to 0, and 0
     * selects the default of 15000 ms, or 18000 ms with HID.
     */
    private long connectTimeout;
    @Nullable
    private Messenger serviceMessenger;
    /**
     * Set just before bindService. unbindSmartKeyService can then unbind a connection that was
     * requested before onServiceConnected has set serviceMessenger.
     */
    private boolean serviceBound;

    /**
     * Holds the function-flag bitmask of the current vehicle. Its version checks read the
     * singleton's pair manager, so they follow whichever device is current.
     */
    public static final class BleFeatureState {
        private long functionFlags;

        /**
         * Starts from 0 and loads the cached list only for vehicles that are not kick-scooter V2
         * and whose pair flag is false. isBleEnabledStatus returns that pair flag, and
         * setCurrentDevice has already passed the new device to the pair manager before this runs.
         */
        void loadFunctionFlags(String productType, String sn) {
            functionFlags = 0;
            if (!DeviceType.isBleKickScooterV2(productType) && !CarBleController.getInstance().isBleEnabledStatus()) {
                functionFlags = AppDataShare.getEmcuFuncList(sn);
            }
        }

        public boolean isBleV2() {
            // Version 20 or above covers the second and third service generations chosen in
            // execute (20 and 21), but not the first (10).
            return CarBleController.getInstance().bleStatusStore.getBleVersion() >= 20;
        }

        /**
         * The link can unpair over BLE (reset pair): version 20 or higher.
         */
        public boolean isActive() {
            return isBleV2();
        }

        public void onDbFunctionCfg(String sn, long dbKFunctionCfg) {

        }

        public void updateEmcuFuncList(String sn, long emcuFuncList) {
            // Memory follows every changed value, but only a positive value is persisted. For
            // example, a read of 0 clears functionFlags while the stored list stays, and the next
            // loadFunctionFlags reloads the old value.
            if (functionFlags != emcuFuncList) {
                functionFlags = emcuFuncList;
                if (emcuFuncList > 0) {
                    AppDataShare.setEmcuFuncList(sn, emcuFuncList);
                }
            }
        }

        public boolean isOptionalFeatureOn() {
            return false;
        }

        public boolean isFunctionFlagSet() {
            // Tests bit 0x2000 of the flags loaded or updated above. sendNavigationInfo passes the
            // result as the simple-navigation switch.
            return NumberUtils.hasLongFlag(functionFlags, 0x2000);
        }

        void reset() {
        }
    }

    /**
     * Starts with no vehicle (empty serial and MAC), the NATIVE product key and auto-connect
     * enabled. The callback objects are built once here and reused by every connect.
     */
    public CarBleController() {
        carSn = "";
        productType = DeviceType.NATIVE.typeKey;
        mac = "";
        bleStatusStore = new CarBlePairManager();
        connectListeners = new CopyOnWriteArrayList<>();
        pairedStateListeners = new LinkedList<>();
        dataListeners = new LinkedList<>();
        carStatusData = new BleData();
        enableConnectBle = true;

        controllerCallback = new CarBlePairManager.PairingListener() {
            @Override
            public void onStartResult(boolean isHidPairing) {
                // isHidPairing selects the receiver, and when that receiver is null the event is
                // dropped rather than sent to the other one.
                if (isHidPairing) {
                    if (connectCallback != null) {
                        connectCallback.onPairingStart();
                    }
                } else if (bleStateCallback != null) {
                    bleStateCallback.onPairingStart();
                }
            }

            @Override
            public void callbackPairingResult(boolean isHidPairing, boolean result, @Nullable NiuBleException exception) {
                if (isHidPairing) {
                    if (connectCallback != null) {
                        connectCallback.onPairingConfirmComplete(result, exception);
                    }
                } else if (bleStateCallback != null) {
                    bleStateCallback.onPairingConfirmComplete(result, exception);
                }
            }
        };
        pairedCallback = new BlePairedStateListener() {
            @Override
            public void onCarBlePairedStateCallback(boolean firstPaired, boolean hidPaired) {
                if (!pairedStateListeners.isEmpty()) {
                    // The loop walks a copy, so a listener that removes itself during the callback
                    // does not disturb the iteration.
                    List<BlePairedStateListener> listeners = new ArrayList<>(pairedStateListeners);
                    for (BlePairedStateListener listener : listeners) {
                        listener.onCarBlePairedStateCallback(firstPaired, hidPaired);
                    }
                    listeners.clear();
                }
            }
        };

        connectCallbackBle = new GattOperation() {
            @Nullable
            private BluetoothGattService findService(List<BluetoothGattService> servicesList, String suid) {
                UUID uuid = UUID.fromString(suid);
                for (BluetoothGattService item : servicesList) {
                    if (uuid.equals(item.getUuid())) {
                        return item;
                    }
                }
                return null;
            }

            @Override
            public boolean isAvailable() {
                return true;
            }

            @Override
            public boolean execute(@NonNull BleDeviceController bleDeviceController, @NonNull BluetoothGatt bluetoothGatt) {
                // The controller is stored before any check, so later state callbacks can see it
                // even when this method returns false.
                CarBleController.this.bleDeviceController = bleDeviceController;
                String serviceUuid, characteristicNotifyUuid, characteristicWriteUuid;
                short bleVer;
                boolean supportHid = false;
                BluetoothGattService desService;

                // Three services are probed in order, and the first match fixes bleVer at 10, 20
                // or 21, with notify and write characteristic UUIDs that differ from the service
                // UUID only in its first group. For example, a device exposing only the service
                // ending in a51 gets version 20.
                List<BluetoothGattService> servicesList = bluetoothGatt.getServices();
                serviceUuid = "8ec94e30-f315-4f60-9fb8-838830daea50";
                desService = findService(servicesList, "8ec94e30-f315-4f60-9fb8-838830daea50");
                if (desService != null) {
                    bleVer = 10;
                    characteristicNotifyUuid = "8ec94e31-f315-4f60-9fb8-838830daea50";
                    characteristicWriteUuid = "8ec94e32-f315-4f60-9fb8-838830daea50";
                } else {
                    serviceUuid = "8ec94e30-f315-4f60-9fb8-838830daea51";
                    desService = findService(servicesList, "8ec94e30-f315-4f60-9fb8-838830daea51");
                    if (desService != null) {
                        bleVer = 20;
                        characteristicNotifyUuid = "8ec94e31-f315-4f60-9fb8-838830daea51";
                        characteristicWriteUuid = "8ec94e32-f315-4f60-9fb8-838830daea51";
                    } else {
                        serviceUuid = "8ec94e30-f315-4f60-9fb8-838830daea52";
                        desService = findService(servicesList, "8ec94e30-f315-4f60-9fb8-838830daea52");
                        if (desService != null) {
                            bleVer = 21;
                            characteristicNotifyUuid = "8ec94e31-f315-4f60-9fb8-838830daea52";
                            characteristicWriteUuid = "8ec94e32-f315-4f60-9fb8-838830daea52";
                        } else {
                            // With none of the three services, every UUID stays empty and
                            // desService is null. The method then returns false without touching
                            // the version store.
                            serviceUuid = "";
                            characteristicNotifyUuid = "";
                            characteristicWriteUuid = "";
                            bleVer = 10;
                        }
                    }
                }

                // HID is probed only for version 20 or above, so a version-10 device is always
                // treated as having no HID.
                if (bleVer >= 20) {
                    BluetoothGattService hidService = findService(servicesList, "00001812-0000-1000-8000-00805f9b34fb");
                    supportHid = (hidService != null);
                }

                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(TAG, "to use serviceUuid=" + serviceUuid + "\n\t characteristicNotifyUuid=" + characteristicNotifyUuid +
                            "\n\t characteristicWriteUuid=" + characteristicWriteUuid + "\n\t bleVer=" + bleVer + "\n\t supportHid=" + supportHid);
                }

                // Version and HID support are recorded before the characteristics are checked, so
                // a device with the service but a missing characteristic still updates the stored
                // version.
                if (desService != null) {
                    CarBlePairManager carBlePairManager = bleStatusStore;
                    carBlePairManager.setBleVersion(carSn, bleVer, supportHid);
                    bleDeviceController.setMtu(bleVer);
                    bleDeviceController.setBonded(supportHid);
                    // Notification is enabled only for version 20 or above without HID. For
                    // example, version 21 without HID gives true, and version 20 with HID gives
                    // false.
                    bleDeviceController.setNotify(!supportHid && (bleVer >= 20));

                    //通知服务
                    BluetoothGattCharacteristic characteristicInd = desService.getCharacteristic(UUID.fromString(characteristicNotifyUuid));
                    //写服务
                    BluetoothGattCharacteristic characteristicCmd = desService.getCharacteristic(UUID.fromString(characteristicWriteUuid));
                    // Both characteristics must exist. Only then are notify and write set up on
                    // the controller and execute returns true; in any other case it returns false.
                    if (characteristicInd != null && characteristicCmd != null) {
                        bleDeviceController.setMac(serviceUuid);
                        bleDeviceController.enableNotification(characteristicInd, characteristicNotifyUuid);
                        bleDeviceController.writeCharacteristic(characteristicCmd, characteristicWriteUuid);
                        return true;
                    }
                }

                return false;
            }
        };
        featureState = new BleFeatureState();
        serviceConnection = new CarServiceConnection();
        // The handler runs on the main looper, and clientMessenger wraps it, so messages the
        // service sends back are handled on the main thread by CarBleHandler.
        handler = new CarBleHandler();
        this.clientMessenger = new Messenger(handler);
        this.serviceMessenger = null;
    }

    public static CarBleController getInstance() {
        // Lazily created on the first call, and every later call returns the same controller.
        if (instance == null) {
            instance = new CarBleController();
        }
        return instance;
    }

    public static String getDefaultCarTypeCode() {
        short bleVer;
        // With a current vehicle the live version from the pair manager is used. Otherwise the
        // version persisted for the store's vehicle is read, with 20 as the default. The version
        // is then mapped to a service UUID.
        if (!TextUtils.isEmpty(getInstance().carSn)) {
            bleVer = getInstance().getBleVersion();
        } else {
            bleVer = AppSettingsStore.getBleVersion(VehicleStore.getInstance().getSn(), (short) 20);
        }
        return BleDeviceCommands.INSTANCE.getServiceUuid(bleVer);
    }

    /*是否可启动智能钥匙 Service*/
    public boolean shouldStartSmartKeyService() {
        // 海外不启动蓝牙服务
        if (AppEnvironment.IS_OVERSEAS) {
            return false;
        }

        // After the build check, the remaining gates run in order and the first failure returns
        // false: kick scooter, smart key not paired, battery optimizations still applied, or no
        // background location. The method returns true only when CarManager reports no connection
        // to carSn.
        if (DeviceType.isKickScooter(productType)) {
            return false;
        }

        if (!isSmartKeyPaired()) {
            return false;
        }

        DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
        ActivityStack activityStack = ActivityStack.instance;
        if (!deviceUtils.isIgnoringBatteryOptimizations(activityStack.getApplication())) {
            return false;
        }

        if (!deviceUtils.hasBackgroundLocationPermission(activityStack.getApplication())) {
            return false;
        }

        return !CarManager.INSTANCE.isConnected(carSn);
    }

    /**
     * Reached from MSG_REPLY_CHECK and keepAlive. Each early return leaves the next check to
     * retry.
     */
    private void checkConnectState() {
        if (mac.isEmpty()) {
            return;
        }

        // No connect is started while an OTA update is running, so the update's link is left
        // alone.
        if (OtaManager.Companion.getInstance().isInProgress()) {
            return;
        }
        Application application = ActivityStack.instance.getApplication();
        if (!BleDeviceCommands.INSTANCE.isBluetoothReady(application)) {
            NiuLog.warn(TAG, "checkConnectState, Ble closed. next try");
            return;
        }

        //如果未配对 先进行配对
        if (!isSmartKeyPaired()) {
            // An unpaired vehicle only triggers a prepare message (code 3) to the service. The
            // method then goes on to the connect checks below instead of returning.
            NiuLog.warn(TAG, "checkConnectState, should paired first.");
            sendPrepareConnect();
        }

        if (isConnecting()) {
            NiuLog.warn(TAG, "checkConnectState, connecting");
            return;
        }

        // With no controller a fresh connect is started. With one, a connect starts only when it
        // is neither ready nor connecting and no scan from any module is running.
        BleDeviceController controller = bleDeviceController;
        if (controller == null) {
            NiuLog.warn(TAG, "checkConnectState, not connect yet!!");
            doConnect(null);
        } else {
            if (controller.isConnectReady()) {
                NiuLog.debug(TAG, "checkConnectState, connected");
            } else if (controller.isConnecting()) {
                NiuLog.debug(TAG, "checkConnectState, connecting");
            } else if(BleManager2.getInstance().isScanning()) {
                NiuLog.debug(TAG, "checkConnectState, 可能是其它模块正在扫码蓝牙");
            }else {
                doConnect(null);
            }
        }
    }

    private boolean isSmartKeyPaired() {
        return false;
    }

    /**
     * Messages are dropped without error while serviceMessenger is null, that is, before the
     * service connects or after it disconnects. A RemoteException is logged and swallowed.
     */
    private void sendMessageToService(int message) {
        if (serviceMessenger == null) {
            return;
        }

        Message msg = Message.obtain(null, message, 0, 0);
        // Only registration attaches clientMessenger as replyTo, which gives the service its way
        // to send messages back.
        if (message == MSG_REGISTER) {
            msg.replyTo = clientMessenger;
        }
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            NiuLog.printStackTrace(e);
        }
    }

    private void sendMessageDeferred(int message) {
        sendMessageToService(message);
    }

    private void sendMessageWithDelay(int message, boolean hasChange) {
        // When the service was just started, the message waits 300 ms, which gives the binding
        // time to set serviceMessenger. If it is still null then, sendMessageToService drops the
        // message.
        if (hasChange) {
            handler.postDelayed(() -> sendMessageDeferred(message), 300);
        } else {
            sendMessageToService(message);
        }
    }

    /**
     * Returns true only when it actually requested a start and a bind. It returns false when the
     * messenger already exists, when no activity is started, when notifications are off on Android
     * 13 or later, or when the start throws.
     */
    private boolean startSmartKeyServiceIfNeeded() {
        if (serviceMessenger != null) {
            return false;
        }

        ActivityStack activityStack = ActivityStack.instance;
        if (activityStack.getStartedCount() == 0) {
            NiuLog.warn(TAG, "startSmartKeyService not in foreground");
            return false;
        }
        Context context = activityStack.getApplication();
        if (DeviceUtils.INSTANCE.isAndroid13OrLater() && !DeviceUtils.INSTANCE.isNotificationEnabled(context)) {
            return false;
        }
        Intent serviceIntent = new Intent(context, CarBleService.class);
        // From Android 12 on, starting a foreground service from the background can throw. The
        // throw is caught, and a later start is scheduled through CarBleModule when
        // shouldStartSmartKeyService still allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (activityStack.getStartedCount() > 0) {
                try {
                    context.startForegroundService(serviceIntent);
                } catch (Throwable e) {
                    NiuLog.printStackTrace(e);
                    if (shouldStartSmartKeyService()) {
                        CarBleModule.Companion.startServiceLater(context);
                    }
                    return false;
                }
            }
        } else {
            context.startForegroundService(serviceIntent);
        }

        // The flag is set before the bind call, so an unbind issued before onServiceConnected
        // still reaches unbindService.
        serviceBound = true;
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        return true;
    }

    /**
     * Unbinds only when a bind was requested or the service messenger is set, and removes the
     * auto-check first.
     */
    private void unbindSmartKeyService() {
        Context context = ActivityStack.instance.getApplication();
        if (serviceMessenger != null || serviceBound) {
            handler.removeMessages(MSG_AUTO_CHECK);
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound, so the call is guarded and the error only logged.
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                NiuLog.printStackTrace(e);
            }

            // Clearing both fields makes a repeated call a no-op until the next start.
            serviceMessenger = null;
            serviceBound = false;
        }
    }

    /**
     * An empty serial is ignored, and a null connectInfo is stored as given, so getConnectInfo can
     * then return null for a known serial.
     */
    public void putConnectInfo(@NonNull String sn, BleConnectInfo connectInfo) {
        if (sn.isEmpty()) {
            return;
        }
        if (connectInfoMap == null) {
            connectInfoMap = new HashMap<>(3);
        }
        connectInfoMap.put(sn, connectInfo);
    }

    @Nullable
    public BleDeviceController getBleDeviceController() {
        return bleDeviceController;
    }

    public void clearStatusListener() {
        this.bleStatusStore.setPairingListener(null);
    }

    public void saveBleInfo() {
        bleStatusStore.checkBtPairState(carSn, mac);
    }

    public BleFeatureState getFeatureState() {
        return featureState;
    }

    public void readBleCalibrate(@Nullable BiCallback<Boolean, NiuBleException> callback) {
        bleStatusStore.readBleCalibrate(carSn, mac, callback);
    }

    /**
     * Returns true when an existing link for this MAC is reused or when doConnect has handed off a
     * new attempt. The return value does not mean that the link is up.
     */
    public boolean connect() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "connect  mBleDeviceController=" + this.bleDeviceController);
        }

        BleDeviceController controller = this.bleDeviceController;
        // Without its own controller, the controller asks the connection manager for one already
        // registered under this MAC.
        if (controller == null) {
            controller = BleConnectionManager.getInstance().getController(mac);
        }

        // The MAC comparison ignores case. Only a controller that is connecting or ready is
        // adopted, and anything else falls through to doConnect.
        if (controller != null && mac.equalsIgnoreCase(controller.getMac()) && (controller.isConnecting() || controller.isConnectReady())) {
            NiuLog.warn(TAG, "connect, connecting or connected");
            this.bleDeviceController = controller;
            return true;
        }

        return doConnect(null);
    }

    public void removeBleInfo() {
        bleStatusStore.checkHidPairState(carSn, mac);
    }

    /**
     * Accepts only a scanned device whose address matches the current MAC in any case, and passes
     * on its RSSI to the connect.
     */
    public boolean connectDevice(@NonNull BluetoothDevice target, int rssi) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "connect, " + mac + ", target.mac = " + target.getAddress());
        }
        if (!mac.equalsIgnoreCase(target.getAddress())) {
            return false;
        }
        return doConnect(new BleDevice(target, rssi, null, true));
    }

    /**
     * Preconditions are a target MAC, connect info and Bluetooth ready; without them the method
     * returns false and nothing is started. On success it returns true once the request is queued.
     */
    private boolean doConnect(@Nullable BleDevice device) {
        if (mac.isEmpty() || bleConnectInfo == null) {
            return false;
        }
        BleDeviceCommands commands = BleDeviceCommands.INSTANCE;
        ActivityStack activityStack = ActivityStack.instance;
        if (!commands.isBluetoothReady(activityStack.getApplication())) {
            NiuLog.warn(TAG, "doConnect [不满足触发连接条件]");
            return false;
        }
        // Without a scanned device, a native or Gova-family vehicle with the v2 feature and HID
        // support is looked up among bonded or system devices. If the OS already has it connected,
        // it is used directly with connect type 2 and the scan is skipped.
        if (device == null) {
            NiuLog.warn(TAG, "doConnect [检查是否可直接连接]");
            if (DeviceType.isNativeOrGovaFamily(productType) && isBleFeatureOn()) {
                BluetoothDevice systemDevice = null;
                if (bleStatusStore.isSupportHid()) {
                    BondManager bondManager = BondManager.getInstance();
                    systemDevice = bondManager.findBondedDevice(mac);
                    if (systemDevice == null) {
                        systemDevice = BleSdkUtils.getRemoteDevice(mac);
                    }
                }
                if (systemDevice != null) {
                    boolean isConnected = BleSdkUtils.isConnected(systemDevice);
                    NiuLog.warn(TAG, "doConnect isConnected=" + isConnected);
                    if (isConnected) {
                        device = new BleDevice(systemDevice);
                        device.setConnectType(2);
                    }
                }
            }
        }

        // The override is consumed here. For example, after setConnectTimeout(30000) this connect
        // uses 30000 ms and the next one falls back to 15000 ms, or 18000 ms with HID.
        long connectTimeout = this.connectTimeout;
        this.connectTimeout = 0;
        // The config starts with the first-generation service UUIDs; the GATT operation later
        // selects whichever generation the device actually exposes.
        ConnectConfig config = new ConnectConfig(mac, "8ec94e30-f315-4f60-9fb8-838830daea50",
                "8ec94e31-f315-4f60-9fb8-838830daea50", "8ec94e32-f315-4f60-9fb8-838830daea50");
        String characteristicUuid = "", nameFilter = "";
        // Kick scooters and e-bikes send empty values here. For other vehicles, when the first key
        // is missing and the secret has exactly 16 characters, the secret is split into two parts,
        // and both are written back into the info so later connects reuse them.
        if (!DeviceType.isBleKickScooterOrEBike(productType)) {
            characteristicUuid = bleConnectInfo.getFirstKey();
            if (TextUtils.isEmpty(characteristicUuid) && !TextUtils.isEmpty(bleConnectInfo.getSecret()) && bleConnectInfo.getSecret().length() == 16) {
                String[] strArray = BleCodec.splitSecret(bleConnectInfo.getSecret());
                characteristicUuid = strArray[0];
                nameFilter = strArray[1];
                bleConnectInfo.setFirstKey(characteristicUuid);
                bleConnectInfo.setRandom1(nameFilter);
            }
        }

        BleStatus bleStatus = BleStatus.INSTANCE;
        // notifyEnabled needs all of the following: no scanned device, BleStatus connected,
        // version 20 or above, no HID, no skip flag, a native product, and the device-settings
        // check false. It is then cleared again when the known car record does not support the
        // navigation screen image.
        boolean notifyEnabled = device == null && bleStatus.isConnected() && bleStatusStore.isBleV2OrAbove()
                && !bleStatusStore.isSupportHid() && !bleStatus.shouldSkipConnect() && DeviceType.isNative(productType) && !DeviceSettingsHelper.INSTANCE.isXiaomi();
        if (notifyEnabled) {
            CarManageBean carManageBean = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(carSn);
            if (carManageBean != null && !carManageBean.isSupportNaviScreenImg()) {
                notifyEnabled = false;
            }
        }
        // The priority is Integer.MAX_VALUE while BleStatus reports connected, and -97 otherwise;
        // the log line prints it as minRssi.
        int priority = bleStatus.isConnected() ? Integer.MAX_VALUE : -97;
        int maxConnectAttempts = 2;
        // Two attempts by default. In the background without a BleStatus connection the count
        // drops to 1, or to 0 when the connect state is 2.
        if (!bleStatus.isConnected() && activityStack.getStartedCount() <= 0) {
            maxConnectAttempts = bleStatus.getConnectState() == 2 ? 0 : 1;
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "doConnect attemptConnectOnce=" + notifyEnabled + " minRssi=" + priority + " scanMode=" + maxConnectAttempts);
        }
        // The scan timeout is 15000 ms when a device is already known and 10000 ms otherwise. The
        // mode is the stored BLE version, the secure flag is set for version 20 or above without
        // HID, and the GATT operation built in the constructor finishes setup.
        config.setSecret(bleConnectInfo.getSecret())
                .setCharacteristicUuid(characteristicUuid)
                .setNameFilter(nameFilter)
                .setPassword(bleConnectInfo.getAesSecret())
                .setTimeout(4000L)
                .setWriteInterval(5L)
                .setReadInterval(5L)
                .setConnectTimeout(connectTimeout > 0 ? connectTimeout : 15000 + (bleStatusStore.isSupportHid() ? 3000 : 0))
                .setScanTimeout(device != null ? 15000L : 10000L)
                .setMaxAttempts(maxConnectAttempts)
                .setPriority(priority)
                .setRetryCount(commands.getDefaultMtu())
                .setTag(commands.getEmptyString())
                .setNotifyEnabled(notifyEnabled)
                .setConnecting(bleStatusStore.isSupportHid())
                .setMode(bleStatusStore.getBleVersion())
                .setSecure(!bleStatusStore.isSupportHid() && bleStatusStore.getBleVersion() >= 20)
                .setDataCallback(this)
                .setConnectListener(this)
                .setGattOperation(connectCallbackBle);
        // A known device goes straight to connectDevice. Without one, connect is used, which
        // searches by the config.
        if (device != null) {
            BleConnectionManager.getInstance().connectDevice(activityStack.getApplication(), device, config);
        } else {
            BleConnectionManager.getInstance().connect(activityStack.getApplication(), config);
        }
        return true;
    }

    /**
     * Null and duplicate listeners are ignored, so each listener receives a data change once.
     */
    public void addDataListener(BleDataListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (dataListeners) {
            if (!dataListeners.contains(listener)) {
                dataListeners.add(listener);
            }
        }
    }

    public void removeDataListener(BleDataListener listener) {
        synchronized (dataListeners) {
            dataListeners.remove(listener);
        }
    }

    /**
     * The service is unbound unless smart-key BLE should stay in use. The controller is
     * disconnected but not released.
     */
    public void disconnectBle() {
        innerDisconnect(mac, !shouldUseSmartKeyBle(), false);
    }

    public void addPairedStateListener(BlePairedStateListener callback) {
        synchronized (pairedStateListeners) {
            if (!pairedStateListeners.contains(callback)) {
                pairedStateListeners.add(callback);
            }
        }
    }

    public void removePairedStateListener(BlePairedStateListener callback) {
        synchronized (pairedStateListeners) {
            pairedStateListeners.remove(callback);
        }
    }

    public void disconnect(boolean stopSmartKeyService) {
        innerDisconnect(mac, stopSmartKeyService, false);
    }

    /**
     * Returns this so that registrations can be chained. A null listener or a listener already
     * registered is ignored.
     */
    public CarBleController addConnectListener(ConnectStateListener listener) {
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
        return this;
    }

    public CarBleController removeConnectListener(ConnectStateListener listener) {
        if (listener == null) {
            return this;
        }
        connectListeners.remove(listener);
        return this;
    }

    /**
     * A full teardown. stopBle disconnects and releases the link and unbinds the service only when
     * a MAC is set, so the explicit unbind below covers the case without a target.
     */
    public void release() {
        NiuLog.debug(TAG, "release");
        connectListeners.clear();
        simpleListeners.clear();
        stopBle();
        unbindSmartKeyService();
        // Setting the map to null lets the next putConnectInfo create it again.
        if (connectInfoMap != null) {
            connectInfoMap.clear();
            connectInfoMap = null;
        }
        connectCallback = null;
        bleStateCallback = null;
        synchronized (pairedStateListeners) {
            pairedStateListeners.clear();
        }
        synchronized (dataListeners) {
            dataListeners.clear();
        }
        // After this call Bluetooth on/off and ACL events stop reaching the controller until
        // setCurrentDevice registers it again.
        BleDeviceManager.getInstance().removeBluetoothListener(this);
        bleStatusStore.setPairingListener(null);
        bleStatusStore.setPairedStateListener(null);
        pendingResponses.clear();
    }

    /**
     * Sends code 2 to the service. The message is delayed 300 ms when the service was just
     * started, otherwise it is sent at once.
     */
    public void startSmartKeyService() {
        boolean isStart = startSmartKeyServiceIfNeeded();
        sendMessageWithDelay(2, isStart);
    }

    public void stopBle() {
        NiuLog.debug(TAG, "*************************** stop mSn = " + carSn);
        // The disconnect below still needs mac, so the identity fields are cleared only after
        // innerDisconnect has released the controller and unbound the service.
        bleStatusStore.resetDevice();
        // The stop-scanning call runs only when a vehicle was set.
        if (!carSn.isEmpty()) {
            BleDeviceManager.getInstance().stopScanning();
        }
        innerDisconnect(mac, true, true);
        carSn = "";
        bleConnectInfo = null;
        bleDeviceController = null;
        mac = "";
        // productType becomes the empty string here, not the NATIVE key the constructor sets.
        productType = "";
        carStatusData.reset();
        BleStatus.INSTANCE.reset("");
    }

    public void removeConnectInfo(String sn) {
        if (connectInfoMap != null) {
            connectInfoMap.remove(sn);
        }
    }

    public void reportBleError(String sn, String apiResp, String bleErrorCode) {
        // A fail code already reported for this serial returns early, so each distinct code is
        // reported once until BleStatus forgets it.
        if (BleStatus.INSTANCE.checkRepeatedFailCode(sn, bleErrorCode)) {
            return;
        }
        Map<String, String> customInfo = new HashMap<>();
        customInfo.put("bleInfoApiMsg", apiResp);
        // Reported as type 7, with the API response text added as custom info under bleInfoApiMsg.
        bleStatusStore.reportConnectFail(sn, 7,
                null, bleErrorCode, customInfo);
    }

    public boolean removeHidPair(String sn, boolean clearBt) {
        return removeHidPairInternal(sn, false, clearBt);
    }

    public String getBleDeviceId() {
        if (bleDeviceController != null) {
            return bleDeviceController.getName();
        }
        return "";
    }

    /**
     * Two paths. For the current vehicle with a ready v2 link, unpair commands go over BLE.
     * Otherwise only the stored MAC is forgotten, and the system bond is removed for HID vehicles.
     * An empty serial returns false.
     */
    public boolean removeHidPairInternal(String sn, boolean clearAllHid, boolean clearBt) {
        if (TextUtils.isEmpty(sn)) {
            return false;
        }
        if (sn.equals(carSn)) {
            BleDeviceController controller = bleDeviceController;
            if (featureState.isBleV2() && controller != null && controller.isConnectReady()) {
                // Auto-reconnect is turned off before the unpair commands, so the link drop they
                // may cause does not start a new connect.
                controller.setAutoReconnect(false);
                boolean isPaired = bleStatusStore.isHidPaired();
                boolean isBtPaired = bleStatusStore.isBtPaired();
                boolean isSupportHid = bleStatusStore.isSupportHid();
                String currentMac = mac;
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "removeHIDPair 移除双模配对 isSupportHid=" + isSupportHid +
                            " isPaired=" + isPaired + " clearBt=" + clearBt + " isBtPaired=" + isBtPaired + " mac=" + currentMac);
                }
                String hash = null;
                if (isPaired) {
                    // hash stays null unless paired. It is the empty string without HID support or
                    // when all HID pairings are cleared, and otherwise the stored hash only when
                    // it has exactly 4 characters. For example, a 3-character stored hash leaves
                    // null and no HID command is sent.
                    if (!isSupportHid || clearAllHid) {
                        hash = "";
                    } else {
                        String pairedHash = AppSettingsStore.getPairedHidHash(sn);
                        if (pairedHash.length() == 4) {
                            hash = pairedHash;
                        }
                    }
                    AppSettingsStore.removePairedCarBleMac(sn);
                }
                // With HID, clearBt and an existing BT pairing, the stored BT hash is sent in a
                // media pair command and then cleared locally.
                if (isSupportHid && clearBt && isBtPaired) { //同时断开时清空蓝牙配对hash
                    BleDeviceCommands.INSTANCE.sendMediaPairCommand(controller, controller.getName(), AppSettingsStore.getPairedBtHash(sn));
                    //清空蓝牙配对
                    bleStatusStore.updatePairHash(sn, "", false, false);
                }
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "removeHIDPair 移除HID配对 hash=" + hash);
                }
                if (hash != null) {
                    controller.setAutoReconnect(false);
                    BleDeviceCommands.INSTANCE.sendHidPairCommand(controller, hash, controller.getName());
                }
                bleStatusStore.resetPairingState(clearBt);
                // For HID vehicles the HID hash is cleared, and the system bond is removed 500 ms
                // later on the main looper. currentMac is captured so that a later device switch
                // does not change which device is unbonded.
                if (isSupportHid) { // 清空HID配对
                    bleStatusStore.updatePairHash(sn, "", true, false);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        BondManager.getInstance().unbond(currentMac);
                    }, 500);
                }
                return true;
            }
        }
        // Reached when the serial is not current or the link is not ready. The paired MAC stored
        // for the serial is the only target here.
        String mac = AppSettingsStore.getPairedCarBleMac(sn);
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "removeHIDPair mac = " + mac);
        }
        if (!mac.isEmpty() && !AppSettingsStore.getPairedCarBleMac(sn).isEmpty()) {
            // The stored MAC is removed before the permission check, so a false return for
            // Bluetooth off or missing permission still leaves it forgotten.
            AppSettingsStore.removePairedCarBleMac(sn);
            if (!BleSdkUtils.isBlueEnable() || !DeviceUtils.INSTANCE.hasBluetoothPermission(ActivityStack.instance.getApplication())) {
                NiuLog.warn(TAG, "removeHIDPair [无蓝牙连接权限]");
                return false;
            }

            if (AppSettingsStore.isHidSupported(sn)) {
                AppSettingsStore.removePairedCarBleMac(sn);
                bleStatusStore.updatePairHash(sn, "", true, false);
                BondManager.getInstance().unbond(mac);
            }
            // Returns true whenever a stored MAC existed and Bluetooth was usable, even when the
            // vehicle has no HID and nothing is unbonded.
            return true;
        }
        return false;
    }

    /**
     * Handles an ACL connection reported by the system. It starts a delayed connect only for the
     * current MAC, an HID device, foreground or navigation, no skip flag, and no connect task
     * already under way.
     */
    @Override
    public void onDeviceEvent(@NonNull BluetoothDevice bluetoothDevice) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onDeviceAclConnected " + bluetoothDevice.getAddress());
        }

        // The comparison is exact, so the uppercase MAC stored by setCurrentDevice must match the
        // system address in both characters and case.
        if (!bluetoothDevice.getAddress().equals(mac)) {
            NiuLog.warn(TAG, "onDeviceAclConnected mac not eq");
            return;
        }
        if (!isHidSupportedDevice()) {
            NiuLog.warn(TAG, "onDeviceAclConnected not hid");
            return;
        }

        // With no started activity, only a native or Gova-family vehicle during navigation may
        // connect from the background.
        if (ActivityStack.instance.getStartedCount() == 0) {
            String productType = VehicleStore.getInstance().getProductType();
            if (!DeviceType.isNativeOrGovaFamily(productType) || !RidingDataHandler.Companion.getInstance().isNavigating()) {
                NiuLog.warn(TAG, "onDeviceAclConnected, not in foreground");
                return;
            }
        }

        BleStatus bleStatus = BleStatus.INSTANCE;
        if (bleStatus.shouldSkipConnect()) {
            NiuLog.warn(TAG, "onDeviceAclConnected, 不适合触发连接. connectionFailCode=" + bleStatus.getConnectFailCode());
            return;
        }

        if (hasConnectingTask()) {
            NiuLog.warn(TAG, "onDeviceAclConnected 已有连接任务运行中");
            return;
        }

        BleDevice device = new BleDevice(bluetoothDevice);
        // Connect type 3 marks the attempt as triggered by the ACL event, as opposed to type 2 in
        // doConnect.
        device.setConnectType(3);

        // The delay is 400 ms when the device-settings check is true and 250 ms otherwise.
        long delayTime = DeviceSettingsHelper.INSTANCE.isXiaomi() ? 400 : 250;
        NiuLog.warn(TAG, "onDeviceAclConnected 手机延迟触发连接 " + delayTime);
        handler.postDelayed(() -> onAclConnectedDelayed(device), delayTime);
    }

    private void onAclConnectedDelayed(BleDevice device) {
        // The check runs again after the delay, because another path may have started a connect in
        // the meantime. Only when none is running does doConnect get the device.
        boolean hasConnecting = hasConnectingTask();
        NiuLog.warn(TAG, "onDeviceAclConnected 手机延迟结束开始执行连接 " + hasConnecting);
        if (!hasConnecting) {
            doConnect(device);
        }
    }

    public BleData getCarStatusData() {
        return carStatusData;
    }

    /**
     * Builds one navigation frame from the route figures and sends it to the current MAC, using
     * the frame type from the pair manager.
     */
    public void sendNavigationInfo(int naviType, int curStepRetainDistance, String nextRoadName, int pathRetainDistance, int arriveHour, int arriveMin, int pathLength) {
        BleNavigationInfo bleNavigationInfo = new BleNavigationInfo();
        bleNavigationInfo.setSimple(featureState.isFunctionFlagSet());
        bleNavigationInfo.setCan(bleStatusStore.isPairFlag());
        bleNavigationInfo.setK(DeviceType.isKickScooter(productType));

        bleNavigationInfo.setNaviType(naviType);
        bleNavigationInfo.setCurStepRetainDistance(curStepRetainDistance);
        bleNavigationInfo.setNextRoadName(nextRoadName);
        bleNavigationInfo.setPathRetainDistance(pathRetainDistance);
        // The hour goes in the high byte and the minutes in the low byte. For example, 14:35 gives
        // 14 * 256 + 35 = 3619.
        bleNavigationInfo.setArrivalTime((arriveHour << 8) | arriveMin);
        int totalProgress;
        if (pathLength <= 0) {
            totalProgress = 0;
        } else {
            // The percentage of the route done, truncated toward zero. For example, a length of
            // 2000 with 500 left gives 75, and a length of 0 or less gives 0, which avoids a
            // division by zero.
            totalProgress = (int) (((pathLength - pathRetainDistance) * 100f) / pathLength);
        }
        bleNavigationInfo.setTotalProgress(totalProgress);
        BleDeviceCommands.INSTANCE.sendNavigationInfo(mac, bleNavigationInfo, getProtocolVersion());
    }

    public void setConnectCallback(BleConnectCallback callback) {
        connectCallback = callback;
    }

    public int getProtocolVersion() {
        return bleStatusStore.getBleFrameType();
    }

    /**
     * Version 21 or above maps to 17, and every lower version, including 20, maps to 3.
     */
    public int getBleVersionCode() {
        if (bleStatusStore.getBleVersion() >= 21) {
            return 17;
        } else {
            return 3;
        }
    }

    public short getBleVersion() {
        return bleStatusStore.getBleVersion();
    }

    public void setCurrentCarDevice(@NonNull String sn, @NonNull BleConnectInfo bleConnectInfo) {
        setCurrentDeviceAuto(sn, DeviceType.NATIVE.typeKey, bleConnectInfo);
    }

    /**
     * A change is detected when the serial, the MAC (in any case) or the info object differs. A
     * change only in info keeps the current controller and link; a change of serial or MAC also
     * drops and releases the old link.
     */
    public void setCurrentDevice(@NonNull String sn, @NonNull String productType, int busProtocol, @NonNull BleConnectInfo bleConnectInfo) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "setCurrentDevice " + carSn + "--->" + sn + ", mMac-->" + mac + ", busProtocol=" + busProtocol);
        }

        if (!carSn.equals(sn) || !mac.equalsIgnoreCase(bleConnectInfo.getMac()) ||
                !bleConnectInfo.equals(this.bleConnectInfo)) {
            // BleStatus is reset for the new serial and any pending auto-check is cancelled before
            // the fields change, so a check queued for the old vehicle cannot run against the new
            // one.
            BleStatus.INSTANCE.reset(sn);
            this.putConnectInfo(sn, bleConnectInfo);
            handler.removeMessages(MSG_AUTO_CHECK);

            // The old MAC and serial are captured before being overwritten, because the teardown
            // below needs the previous MAC.
            String prevConnectedMac = mac;
            String oldCarSn = carSn;

            this.bleConnectInfo = bleConnectInfo;
            // The MAC is stored uppercase with Locale.ENGLISH so the result does not depend on the
            // device locale. The exact comparisons below and in onDeviceEvent rely
            // on this form.
            mac = bleConnectInfo.getMac().toUpperCase(Locale.ENGLISH);
            this.productType = productType;
            this.carSn = sn;
            // The pair manager is told first, so loadFunctionFlags, which reads the pair flag
            // through the singleton, sees the new device.
            this.bleStatusStore.setCurrentDevice(sn, productType, busProtocol, mac);
            this.bleStatusStore.setPairedStateListener(pairedCallback);
            this.featureState.loadFunctionFlags(productType, sn);

            // The MAC is compared exactly because both values were stored uppercase.
            if (!oldCarSn.equals(sn) || !mac.equals(prevConnectedMac)) {
                this.bleDeviceController = null;
                // 断开之前连接
                if (!prevConnectedMac.isEmpty()) {
                    // Every pending handler task is dropped: delayed reads, ACL connects and the
                    // auto-check. The old controller is then disconnected and released, and the
                    // service is told the device changed.
                    handler.removeCallbacksAndMessages(null);
                    BleDeviceController oldController = BleConnectionManager.getInstance().disconnect2(prevConnectedMac);
                    if (oldController != null) {
                        oldController.release(true);
                    }
                }
                sendMessageToService(MSG_DEVICE_CHANGED);
            }
            // Registration happens on every real change, so Bluetooth and ACL events keep reaching
            // the controller after a release.
            BleDeviceManager.getInstance().addBluetoothListener(this);

            if (shouldStartSmartKeyService()) {
                startSmartKeyServiceIfNeeded();
            }
        } else {
            NiuLog.warn(TAG, "setCurrentDevice, 车辆和蓝牙信息未变");
            // With nothing else changed, only the pair flag is brought in line with busProtocol
            // being 1.
            if (bleStatusStore.isPairFlag() != BleDeviceCommands.INSTANCE.isIntegerOne(busProtocol)) {
                bleStatusStore.setPairFlag(BleDeviceCommands.INSTANCE.isIntegerOne(busProtocol));
            }
        }
    }

    /**
     * busProtocol is 0 for kick scooters. Otherwise it comes from VehicleStore when the serial is
     * the store's vehicle, or from the car list, and stays 0 for an unknown car.
     */
    public void setCurrentDeviceAuto(@NonNull String sn, @NonNull String productType, @NonNull BleConnectInfo bleConnectInfo) {
        int busProtocolType = 0;
        if (!DeviceType.isKickScooter(productType)) {
            if (sn.equals(VehicleStore.getInstance().getSn())) {
                busProtocolType = VehicleStore.getInstance().getBusProtocol();
            } else {
                CarManageBean carManageBean = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(sn);
                if (carManageBean != null) {
                    busProtocolType = carManageBean.getBusProtocolType();
                }
            }
        }
        setCurrentDevice(sn, productType, busProtocolType, bleConnectInfo);
    }

    /**
     * Only the serial and the cached info change, while MAC, product type and controller stay as
     * they are. The current version and HID flag are stored again under the new serial.
     */
    public void setCurrentCar(@NonNull String sn, @NonNull BleConnectInfo bleConnectInfo) {
        carSn = sn;
        this.putConnectInfo(sn, bleConnectInfo);
        bleStatusStore.setBleVersion(sn, bleStatusStore.getBleVersion(), bleStatusStore.isSupportHid());
    }

    @Nullable
    public BleConnectInfo getConnectInfo(String sn) {
        if (connectInfoMap == null) {
            return null;
        }
        return connectInfoMap.get(sn);
    }

    /**
     * A serial counts as current only when connect info is also set, so it stops counting after
     * stopBle.
     */
    public boolean isCurrentSn(@NonNull String sn) {
        return bleConnectInfo != null && sn.equals(carSn);
    }

    public void setEnableConnectBle(boolean enableConnectBle) {
        this.enableConnectBle = enableConnectBle;
    }

    public boolean isEnableConnectBle() {
        return enableConnectBle;
    }

    public CarBlePairManager getBleStatusStore() {
        return bleStatusStore;
    }

    public void setBleStateCallback(BlePairingConfirmCallback callback) {
        bleStateCallback = callback;
    }

    public void updateLaunchMode(String sn, short launchMode, String sensingType) {
        // The reply start mode requires launch mode 2 together with sensing type "3" or "4". For
        // example, mode 2 with type "1" instead sends the prepare message.
        boolean isReplyBleStartMode = launchMode == 2 && ("3".equals(sensingType) || "4".equals(sensingType));
        CacheManager.INSTANCE.setSmartKeySensingType(sn, launchMode, sensingType);
        // The sensing type is always cached, but the service is only touched for the current
        // vehicle on the first BLE version.
        if (carSn.equals(sn) && isBleV1()) {
            if (isReplyBleStartMode) {
                startSmartKeyService();
            } else {
                sendPrepareConnect();
            }
        }
    }

    private void applySmartLaunchMode(boolean isSmartKeyMode) {
        String sn = carSn;
        CarManageBean carManageBean = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(sn);
        if (carManageBean != null) {
            // Maps the BLE flag to mode 2 (smart key) or 1. Nothing is written when the car is
            // unknown or the mode is unchanged; otherwise the bean, the cache with an EventBus
            // notice, and the server are updated.
            int modeId = isSmartKeyMode ? 2 : 1;
            NiuLog.info(TAG, "checkSmartLaunchMode modeId =" + modeId);
            if (carManageBean.getCarLaunchMode() != modeId) {
                carManageBean.setCarLaunchMode((short) modeId);
                saveLaunchMode(sn, (short) modeId);
                com.vallaren.cloud.manager.CarManager.setLaunchMode(sn, (short) modeId, false, null);
            }
        }
    }

    public void saveLaunchMode(String sn, short launchMode) {
        CacheManager.INSTANCE.setCarLaunchMode(sn, launchMode);
        // Posts EventMessage type 5 for the serial, so subscribers can reload the launch mode.
        EventBus.getDefault().post(new EventMessage(sn, 5, null));
    }

    public boolean shouldUseSmartKeyBle() {
        // Returns false with no vehicle, for kick scooters, and when the v2 BLE feature is on.
        // Only first-generation vehicles reach the checks below.
        if (carSn.isEmpty() || DeviceType.isKickScooter(productType)) {
            return false;
        } else if (isBleFeatureOn()) {
            return false;
        } else {
            CarManageBean carManageBean = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(carSn);
            if (carManageBean != null) {
                // A known car whose launch mode is not 2 is rejected. With mode 2, dashboard BLE
                // or an enabled phone BLE key is enough; any other case falls through to the cache
                // check.
                if (carManageBean.getCarLaunchMode() != 2) {
                    return false;
                }

                if (carManageBean.isSupportDashboardBle()) {
                    return true;
                }

                ScooterDeviceFeatures smartKeyFeatures = carManageBean.getSmartKeyFeature();
                if (smartKeyFeatures != null && smartKeyFeatures.isSupport && smartKeyFeatures.isEnablePhoneBleKey()) {
                    return true;
                }
            }

            // The last check applies only to the store's own vehicle, whose cached launch mode
            // must be smart key.
            return carSn.equals(VehicleStore.getInstance().getSn()) &&
                    CacheManager.INSTANCE.isSmartKeyLaunchMode(carSn);
        }
    }

    public boolean isBleV1() {
        return bleStatusStore.isBleV1();
    }

    public boolean isCarSupportBle() {
        return bleStatusStore.isBleV2OrAbove();
    }

    /**
     * Also returns the version-20-or-above check of the pair manager, the same test as
     * isCarSupportBle.
     */
    public boolean isBleFeatureOn() {
        return bleStatusStore.isBleV2OrAbove();
    }

    /**
     * Returns the pair flag. readInitialData and updateCarStatus use it to choose the vcu field
     * set over the ecu and db field set.
     */
    public boolean isBleEnabledStatus() {
        return bleStatusStore.isPairFlag();
    }

    public boolean isConnected() {
        return isConnectionActive();
    }

    public boolean isCarConnected(String sn) {
        return carSn.equals(sn) && isConnectionActive();
    }

    public boolean isConnectedTo(String sn) {
        return isCarConnected(sn);
    }

    public String getConnectedSn() {
        return isConnectionActive() ? carSn : "";
    }

    public String getCurrentMac() {
        return mac;
    }

    public String getCurrentSn() {
        return carSn;
    }

    public String getCurrentBleName() {
        return getBleName();
    }

    public boolean bleFeatureOn() {
        return isBleFeatureOn();
    }

    public boolean bleV1() {
        return isBleV1();
    }

    public boolean isBleConnected() {
        return isConnectionActive();
    }

    /**
     * Connected and past the key check (state 8).
     */
    public boolean isBleAuthed() {
        return isConnectionActive();
    }

    /**
     * Also needs navigation support: either the v2 BLE check, or a car record that supports WiFi
     * or BLE navigation.
     */
    public boolean isBleNaviConnected() {
        return isConnectionActive() && hasNaviSupport();
    }

    public boolean isBleStatusSupported() {
        return isBleFeatureOn();
    }

    public boolean isAccurateBatterySupported() {
        return isBleFeatureOn() && isConnectionActive();
    }

    public boolean isCanBus() {
        return isBleEnabledStatus();
    }

    public boolean isPaired() {
        return isHidPaired();
    }

    public boolean isBtPaired() {
        return hasBtPaired();
    }

    public boolean isSupportHid() {
        return bleStatusStore.isSupportHid();
    }

    /**
     * True while BondManager holds a bonding task for the current MAC.
     */
    public boolean isBonding() {
        return !mac.isEmpty() && BondManager.getInstance().getBonder(mac) != null;
    }

    public void addConnectStateListener(ConnectStateListener listener) {
        addConnectListener(listener);
    }

    public void removeConnectStateListener(ConnectStateListener listener) {
        removeConnectListener(listener);
    }

    public void setAutoConnectEnable(boolean enable) {
        setEnableConnectBle(enable);
    }

    @Nullable
    public BleConnectInfo getCachedConnectInfo(String sn) {
        return getConnectInfo(sn);
    }

    public boolean hasConnectInfo(String sn) {
        return getConnectInfo(sn) != null;
    }

    public void setConnectInfo(@NonNull String sn, @NonNull String productType, @NonNull BleConnectInfo info) {
        setCurrentDeviceAuto(sn, productType, info);
    }

    /**
     * Forgets the current vehicle and its link.
     */
    public void resetConnectInfo() {
        // The info is removed before stopBle, because stopBle clears carSn, which the removal
        // needs.
        removeConnectInfo(carSn);
        stopBle();
    }

    public boolean startConnect() {
        return connect();
    }

    /**
     * Stops the link being made or held, and keeps the vehicle.
     */
    public void cancelConnect() {
        // The service stays bound and the controller is not released; releaseConnect differs only
        // in releasing it.
        innerDisconnect(mac, false, false);
        bleDeviceController = null;
    }

    public void releaseConnect() {
        innerDisconnect(mac, false, true);
        bleDeviceController = null;
    }

    public void resetState() {
        BleStatus.INSTANCE.reset(carSn);
    }

    /**
     * Connects when the vehicle is known, allowed and not linked yet.
     */
    public void checkAutoConnect() {
        // A connect is started only when auto-connect is enabled and no link is connected or
        // connecting.
        if (enableConnectBle && !hasConnectingTask()) {
            connect();
        }
    }

    /**
     * Run by KeepService: keeps the link to the vehicle up.
     */
    public void keepAlive() {
        checkConnectState();
    }

    public void queryCalibrateResult(@Nullable BiCallback<Boolean, NiuBleException> callback) {
        readBleCalibrate(callback);
    }

    public void saveCarLaunchMode(String sn, short launchMode) {
        saveLaunchMode(sn, launchMode);
    }

    public void setCallback(BleConnectCallback callback) {
        setConnectCallback(callback);
    }

    public BleData getDataStore() {
        return carStatusData;
    }

    /**
     * The current vehicle's guard (fortification) is off in its last reported status.
     */
    public boolean isFortificationOff() {
        com.vallaren.cloud.bean.StatusUpdatedBean status = CacheManager.INSTANCE.getCurrentStatus();
        return status == null || status.isFortificationOff();
    }

    public static CarBleController instance() {
        return getInstance();
    }

    /**
     * Maps each simple listener to the adapter registered in connectListeners, so removeListener
     * can find that adapter.
     */
    private final Map<BleConnectListener, ConnectStateListener> simpleListeners = new HashMap<>();

    /**
     * Follows the connect states with a screen's simpler listener.
     */
    public void addListener(BleConnectListener listener) {
        // Null listeners and keys already present are ignored, so each simple listener gets only
        // one adapter.
        if (listener == null || simpleListeners.containsKey(listener)) {
            return;
        }
        // The adapter forwards only the address, the states and the reason code, or the address
        // and the error code; the exception and the extra info are dropped.
        ConnectStateListener adapter = new ConnectStateListener() {
            @Override
            public void onConnectStateChanged(@NonNull String address, short newState, short oldState, @NonNull ConnectStateInfo stateInfo) {
                listener.onConnectStateChanged(address, newState, oldState, stateInfo.code);
            }

            @Override
            public void onConnectErrorStateCallback(@NonNull String address, short errorCode, @Nullable NiuBleException exception, @Nullable ConnectErrorInfo errorInfo) {
                listener.onConnectErrorStateCallback(address, errorCode);
            }
        };
        simpleListeners.put(listener, adapter);
        addConnectListener(adapter);
    }

    public void removeListener(BleConnectListener listener) {
        // An unknown listener makes remove return null, and removeConnectListener ignores null.
        removeConnectListener(simpleListeners.remove(listener));
    }

    public void addConnectListener(BleConnectListener listener) {
        addListener(listener);
    }

    public void removeConnectListener(BleConnectListener listener) {
        removeListener(listener);
    }

    /**
     * Reports the rider's confirmation of a pairing to a screen.
     */
    public void setPairingCallback(@Nullable CarBlePairingCallback callback) {
        // null clears the callback. Otherwise the pairing result is reduced to success or failure,
        // and its exception is dropped.
        setBleStateCallback(callback == null ? null : new BlePairingConfirmCallback() {
            @Override
            public void onPairingStart() {
                callback.onCarBlePairingConfirmStart();
            }

            @Override
            public void onPairingConfirmComplete(boolean pairingSuccess, @Nullable NiuBleException exception) {
                if (pairingSuccess) {
                    callback.onCarBlePairingConfirmSuccess();
                } else {
                    callback.onCarBlePairingConfirmFail();
                }
            }
        });
    }

    public boolean getAutoReconnect() {
        return enableConnectBle;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        setEnableConnectBle(autoReconnect);
    }

    /**
     * Connects to the current vehicle, or to the one last used.
     */
    public void connectLastDevice() {
        // With no current vehicle the method falls back to tryDefault, which may choose the stored
        // vehicle and connect to it.
        if (carSn.isEmpty()) {
            tryDefault();
        } else {
            connect();
        }
    }

    public void prepare() {
        sendPrepareConnect();
    }

    public void stopConnect() {
        cancelConnect();
    }

    public void disconnect() {
        disconnect(false);
    }

    public void saveConnectInfo(@NonNull String sn, BleConnectInfo info) {
        putConnectInfo(sn, info);
    }

    @Nullable
    public BleConnectInfo getSavedConnectInfo(String sn) {
        return getConnectInfo(sn);
    }

    @Nullable
    public BleConnectInfo getBleConnectInfo(String sn) {
        return getConnectInfo(sn);
    }

    public void setCurrentDevice(@NonNull String sn, @NonNull BleConnectInfo info) {
        setCurrentCarDevice(sn, info);
    }

    public void setConnectTarget(@NonNull String sn, @NonNull BleConnectInfo info) {
        setCurrentCarDevice(sn, info);
    }

    public void setConnectInfo(@NonNull String sn, @NonNull BleConnectInfo info) {
        setCurrentCarDevice(sn, info);
    }

    public boolean isCurrentDevice(@NonNull String sn) {
        return isCurrentSn(sn);
    }

    public boolean isConnectTarget(@NonNull String sn) {
        return isCurrentSn(sn);
    }

    public void updateLaunchSetting(String sn, short launchMode, String sensingType) {
        updateLaunchMode(sn, launchMode, sensingType);
    }

    public void updateLaunchConfig(String sn, short launchMode, String sensingType) {
        updateLaunchMode(sn, launchMode, sensingType);
    }

    public void updateBleSensingMode(String sn, short launchMode, String sensingType) {
        updateLaunchMode(sn, launchMode, sensingType);
    }

    public void resetCarData() {
        CarManager carManager = CarManager.INSTANCE;
        carManager.release();
        carManager.closeDoor("");
    }

    public void setCarTypeCode(String sn, String carTypeCode) {
        CarManager.INSTANCE.startScan(sn, carTypeCode);
    }

    /**
     * Needs both the v2 feature and a ready link.
     */
    public boolean isBleReady() {
        return isBleFeatureOn() && isConnectionActive();
    }

    /** Bluetooth is switched on. */
    public boolean isBluetoothOpen() {
        return com.vallaren.blesdk.util.BleSdkUtils.isBlueEnable();
    }

    /** The car speaks the second BLE protocol (extended BLE or the v2 feature). */
    public boolean isBleV2() {
        return isCarSupportBle() || isBleFeatureOn();
    }

    /** Stops the controller's own search for the car. */
    public void stopScan() {
        BleDeviceManager.getInstance().stopScanning();
    }

    /** A scan of any module is running. */
    public boolean isScanning() {
        return BleManager2.getInstance().isScanning();
    }

    /** The live status can be read over BLE. */
    public boolean isRealtimeReady() {
        return isBleStatusSupported() && isConnectionActive();
    }

    /** Commands can be sent over BLE. */
    public boolean isCmdReady() {
        return isBleReady();
    }

    public boolean hasBleBindState() {
        return bleStatusStore.isBleCalibrated();
    }

    public boolean isConnectionActive() {
        if (mac.isEmpty()) {
            return false;
        }
        // Connected here means the controller reports ready. A controller that exists but is still
        // connecting does not count.
        return bleDeviceController != null && bleDeviceController.isConnectReady();
    }

    public boolean hasBtPaired() {
        if (mac.isEmpty()) {
            return false;
        }
        return bleStatusStore.isBtPaired();
    }

    public boolean isConnecting() {
        if (mac.isEmpty()) {
            return false;
        }

        if (bleDeviceController != null && bleDeviceController.isConnecting()) {
            return true;
        }
        // A connect task held by the connection manager also counts, which covers the time before
        // execute has stored a controller.
        return BleConnectionManager.getInstance().isConnecting(mac);
    }

    public boolean hasConnectingTask() {
        if (mac.isEmpty()) {
            return false;
        }
        // hasConnectingTask is true for either a ready link or a connect in progress. The ACL and
        // auto-connect paths use it to avoid a second attempt.
        boolean isConnected = isConnectionActive();
        return isConnected || isConnecting();
    }

    /**
     * The numeric service codes are 3 for prepare, 4 for cancel, and 5 for a connect request.
     */
    public void sendPrepareConnect() {
        sendMessageToService(3);
    }

    public void sendCancelConnect() {
        sendMessageToService(4);
    }

    void requestServiceConnect() {
        // Code 5 is sent only when the service may run and Bluetooth is ready; otherwise the
        // prepare code 3 is sent.
        if (shouldStartSmartKeyService() && BleDeviceCommands.INSTANCE.isBluetoothReady(ActivityStack.instance.getApplication())) {
            sendMessageToService(5);
            return;
        }
        sendPrepareConnect();
    }

    public void startNavi() {
        // Sends ECU command "12", choosing the encoding by the pair flag. Success and failure are
        // only logged.
        BleDeviceCommands.INSTANCE.sendEcuCommand(mac, bleStatusStore.isPairFlag(), "12", new CommandRequest.ResultCallback() {
            @Override
            public void onError(@NonNull NiuBleException exception) {
                NiuLog.warn(TAG, "startNavi fail. " + exception);
            }

            @Override
            public void onSuccess(@NonNull String responseData) {
                NiuLog.debug(TAG, "startNavi, responseData : " + responseData);
            }
        }, getProtocolVersion());
    }

    public boolean isHidPaired() {
        if (mac.isEmpty()) {
            return false;
        }
        return bleStatusStore.isHidPaired();
    }

    public boolean isHidSupportedDevice() {
        return bleStatusStore.isSupportHid() && bleStatusStore.isBleV2OrAbove();
    }

    public boolean isBondedToBle() {
        return BondManager.getInstance().findBondedDevice(mac) != null;
    }

    @NonNull
    public String getMac() {
        return mac;
    }

    @NonNull
    public String getCarSn() {
        return carSn;
    }

    @NonNull
    public String getProductType() {
        return productType;
    }

    public void stopNavi() {
        // A navigation action of false goes out first, and then ECU command "13", with the results
        // only logged.
        BleDeviceCommands.INSTANCE.sendCmdAction(mac, "navigation", false);
        BleDeviceCommands.INSTANCE.sendEcuCommand(mac, bleStatusStore.isPairFlag(), "13", new CommandRequest.ResultCallback() {
            @Override
            public void onError(@NonNull NiuBleException exception) {
                NiuLog.warn(TAG, "stopNavi fail. " + exception);
            }

            @Override
            public void onSuccess(@NonNull String responseData) {
                NiuLog.debug(TAG, "stopNavi, responseData : " + responseData);
            }
        }, getProtocolVersion());
    }

    public void stopNaviBleImg() {
        DataField dataField;
        String value = String.valueOf(14);
        // The field depends on the pair flag (db_cmd versus db_dbcmd), both with the value "14",
        // and it is sent after a delay of 1000 ms.
        if (bleStatusStore.isPairFlag()) {
            dataField = BleFieldRegistry.INSTANCE.requireByNameWithDefault("db_cmd", value);
        } else {
            dataField = BleField.INSTANCE.getFieldOrDefault("db_dbcmd", value);
        }
        BleDeviceCommands.INSTANCE.sendFieldListAsyncDelayed("write.stopNaviBleImg", Collections.singletonList(dataField), 1000L);
    }

    /**
     * Only the store's own vehicle of the native or Gova family in smart-key launch mode, with
     * verified connect info, is chosen.
     */
    public void tryDefault() {
        String sn = VehicleStore.getInstance().getSn();
        NiuLog.verbose(TAG, "------->tryDefault<------- " + sn);
        if (!TextUtils.isEmpty(sn) && DeviceType.isNativeOrGovaFamily(VehicleStore.getInstance().getProductType())
                && CacheManager.INSTANCE.isSmartKeyLaunchMode(sn)) {
            BleConnectInfo info = com.vallaren.cloud.manager.CarManager.getBleConnectInfo(sn);
            if (info != null && info.verify()) {
                NiuLog.verbose(TAG, "------->tryDefault<------- use");
                setCurrentDeviceAuto(sn, VehicleStore.getInstance().getProductType(), info);
                Application application = ActivityStack.instance.getApplication();
                // The diagnostic string is built only when a log printer is set, so the permission
                // queries are skipped otherwise.
                if (NiuLog.isPrinterSet()) {
                    StringBuilder builder = new StringBuilder().append("tryDefault, isBlueEnable=")
                            .append(BleSdkUtils.isBlueEnable()).append(" hasLocationPermission = ");
                    DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
                    NiuLog.warn(TAG, builder.append(deviceUtils.hasLocationPermission(application) && deviceUtils.isLocationEnabled(application))
                            .append(" isBleV1=").append(bleStatusStore.isBleV1()).toString());
                }
                // After setting the device, only a first-generation vehicle with Bluetooth ready
                // connects here. Later versions wait for the other triggers.
                if (bleStatusStore.isBleV1() && BleDeviceCommands.INSTANCE.isBluetoothReady(application)) {
                    NiuLog.warn(TAG, "tryDefault, do connect");
                    connect();
                }
            }
        }
    }

    /**
     * Asks the vehicle to confirm the pairing (V1 by its ECU command, later versions by HID).
     */
    public void startPairingConfirm() {
        setCmdResponseListener(null);
    }

    /**
     * Ends a pairing confirmation: its results stop, and a link left unpaired is dropped.
     */
    public void cancelPairing() {
        clearStatusListener();
        if (!isPaired()) {
            cancelConnect();
        }
    }

    /**
     * True when the vehicle takes a pairing confirmation: V1 by its ECU code, later versions by HID.
     */
    public boolean isNeedPairing() {
        return isBleV1() || isHidSupportedDevice();
    }

    /**
     * The connect timeout of the next connect only (0: the default).
     */
    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setCmdResponseListener(@Nullable CommandRequest.ResultCallback cmdDataExecuteListener) {
        // The listener is installed before pairing starts, so the start and result events reach
        // controllerCallback.
        bleStatusStore.setPairingListener(controllerCallback);
        bleStatusStore.startHidPair(mac, cmdDataExecuteListener);
    }

    /**
     * The same setup as setCmdResponseListener, but it starts the BT pairing instead of the HID
     * pairing.
     */
    public void setCmdExecuteListener(@Nullable CommandRequest.ResultCallback cmdDataExecuteListener) {
        bleStatusStore.setPairingListener(controllerCallback);
        bleStatusStore.startBtPair(mac, cmdDataExecuteListener);
    }

    /**
     * BluetoothDevice.getName needs a Bluetooth permission on newer Android, which the lint
     * suppression silences.
     */
    @SuppressLint("MissingPermission")
    public String getBleName() {
        // The name is looked up in order: the current info, the cached info for the serial, and
        // then the car manager's info.
        BleConnectInfo info = bleConnectInfo != null ? bleConnectInfo : getConnectInfo(carSn);
        if (info == null) {
            info = com.vallaren.cloud.manager.CarManager.getBleConnectInfo(carSn);
        }
        String name = info != null ? info.getBleName() : "";
        // Without a stored name, the system name of the connected device is used, and an empty
        // string when no device is connected.
        if (CommonUtils.isEmpty(name)) {
            BluetoothDevice device = CarBleController.getInstance().getBluetoothDevice();
            if (device != null) {
                name = device.getName();
            } else {
                name = "";
            }
        }
        String macAddress = mac;
        // As a last resort, a valid MAC gives a fixed prefix followed by its last two octets. For
        // example, a MAC ending in EE:FF gives the prefix plus EEFF.
        if (CommonUtils.isEmpty(name) && BleSdkUtils.checkBluetoothAddress(macAddress)) {
            String[] array = macAddress.split(":");
            name = "Niu Link " + array[array.length - 2] + array[array.length - 1];
        }
        return name != null ? name : "";
    }

    @Nullable
    public BluetoothDevice getBluetoothDevice() {
        return bleDeviceController != null ? bleDeviceController.getBluetoothDevice() : null;
    }

    /**
     * Runs on every Bluetooth on or off event. The bookkeeping runs first; the connect attempt
     * follows only when the gates below pass.
     */
    @Override
    public void onBluetoothStateChanged() {
        NiuLog.info(TAG, "onBluetoothStatusChanged");
        // Switching on resets the retry count. The pending B024 entry is cleared and the event is
        // tracked in both directions.
        boolean isBleEnabled = BleSdkUtils.isBlueEnable();
        if (isBleEnabled) {
            BleStatus.INSTANCE.resetRetryCount();
        }
        BleStatus.INSTANCE.clearPendingB024();
        EventTracker.INSTANCE.trackBluetoothEnable(carSn, isBleEnabled);
        if (!enableConnectBle) {
            return;
        }

        // In the background only a native or Gova-family vehicle during navigation continues, the
        // same rule as onDeviceEvent.
        if (ActivityStack.instance.getStartedCount() == 0) {
            String productType = VehicleStore.getInstance().getProductType();
            if (!DeviceType.isNativeOrGovaFamily(productType) || !RidingDataHandler.Companion.getInstance().isNavigating()) {
                NiuLog.warn(TAG, "onBluetoothStatusChanged, not in foreground");
                return;
            }
        }
        Application application = ActivityStack.instance.getApplication();
        if (!BleSdkUtils.isSupportBle(application)) {
            return;
        }

        boolean isPermitted = BleDeviceCommands.INSTANCE.isBluetoothReady(application);
        if (!isPermitted) {
            NiuLog.warn(TAG, "onBluetoothStatusChanged no permission or ble off");
            return;
        }

        // The bound flag is cleared before the connect, and the connect is skipped while
        // AppNavigator reports outer busy.
        BleStatus.INSTANCE.setBound(false);
        if (AppNavigator.isOuterBusy()) {
            NiuLog.warn(TAG, "onBluetoothStatusChanged, call outer");
        } else {
            NiuLog.warn(TAG, "onBluetoothStatusChanged, do connect");
            connect();
        }
        if (isSmartKeyPaired()) {
            startSmartKeyService();
        }
    }

    /**
     * The v2 check alone is enough; otherwise the car record must support WiFi or BLE navigation,
     * and an unknown car gives false.
     */
    private boolean hasNaviSupport() {
        if (isCarSupportBle()) {
            return true;
        }
        CarManageBean carManageBean = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(carSn);
        return carManageBean != null && (carManageBean.isSupportWifiNavi() || carManageBean.isSupportBleNavi());
    }

    /**
     * Errors for another MAC, such as the previous vehicle's link, are ignored. For the current
     * MAC the error is recorded, reported, forwarded to listeners, and passed to CarManager with 8
     * as the old state.
     */
    @Override
    public void onConnectErrorStateCallback(@NonNull String mac, short errorState, @Nullable NiuBleException e,
            @Nullable ConnectStateListener.ConnectErrorInfo extra) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(TAG, new StringBuilder().append("--------onConnectErrorStateCallback---------errorState=")
                    .append(errorState).append(" mac=").append(mac).append(" e=")
                    .append(e != null ? e.getCode() : "null").toString());
        }
        if (!this.mac.equalsIgnoreCase(mac)) {
            NiuLog.warn(TAG, "onConnectStateChanged, 车换了");
            return;
        }
        // The bound flag follows whether the exception needs activation, and it is false when
        // there is no exception.
        boolean needActive = e != null && e.isNeedActiveError();
        BleStatus bleStatus = BleStatus.INSTANCE;
        bleStatus.setBound(needActive);
        if (e != null) {
            bleStatus.recordFailCode(BleDeviceCommands.INSTANCE.toFailCode(e.getCode()));
        }
        bleStatusStore.reportBleError(errorState, e, bleConnectInfo, extra);
        if (!connectListeners.isEmpty()) {
            for (ConnectStateListener connectListener : connectListeners) {
                connectListener.onConnectErrorStateCallback(mac, errorState, e, extra);
            }
        }
        if (bleStatus.isConnected()) {
            bleStatus.setConnectedFlag(false);
        }
        CarManager.INSTANCE.setLevel(carSn, errorState, 8);
    }

    /**
     * Events for another MAC are ignored. The bound flag is cleared first and then set again only
     * on state 6 with code 2.
     */
    @Override
    public void onConnectStateChanged(@NonNull String mac, short state, short oldState, @NonNull ConnectStateListener.ConnectStateInfo extra) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(TAG, "--------onConnectStateChanged--------" + ", oldState=" + oldState +
                    " state=" + state +
                    " reason=" + extra.code + " mac=" + mac);
        }
        if (!this.mac.equalsIgnoreCase(mac)) {
            NiuLog.warn(TAG, "onConnectStateChanged, 车换了");
            return;
        }

        BleStatus.INSTANCE.setBound(false);
        // States 1 and 3 record the connect and disconnect times. State 4 resets the retry count
        // and the snapshot, then seeds it by the pair flag or the kick-scooter V2 type.
        if (state == 1) {
            BleStatus.INSTANCE.setLastConnectTime(System.currentTimeMillis());
        } else if (state == 3) {
            BleStatus.INSTANCE.setLastDisconnectTime(System.currentTimeMillis());
        } else if (state == 4) {
            BleStatus.INSTANCE.resetRetryCount();
            carStatusData.reset();
            if (bleStatusStore.isPairFlag()) {
                carStatusData.setStateOne();
            } else if (DeviceType.isBleKickScooterV2(productType)) {
                carStatusData.setStateTwo();
            }
        } else if (state == 5) {
            // State 5 applies a cached MTU above the default of 23, if valid and navigation is
            // supported. The method then returns before the listeners, so listeners never see
            // state 5.
            if (bleDeviceController != null) {
                if (hasNaviSupport()) {
                    int[] bleMtuInfo = AppSettingsStore.getBleMtuInfo(mac);
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.verbose(TAG, "-----------设置缓存mtu = " + bleMtuInfo[0]);
                    }
                    if (bleMtuInfo[0] > 23) {
                        if (BleProtocol.INSTANCE.isValidMtu(bleMtuInfo[0])) {
                            BleDeviceCommands.INSTANCE.setMtu(bleDeviceController, bleMtuInfo[0], (short) bleMtuInfo[1]);
                        }
                    }
                }
            }
        } else if (state == 8) {
            // State 8 clears the recorded fail codes for the serial and checks the paired state
            // against the current MAC.
            BleStatus.INSTANCE.recordFailCode("");
            BleStatus.INSTANCE.removeFailCodes(carSn);
            BleDeviceController mBleDeviceController = this.bleDeviceController;
            int retryCount = mBleDeviceController != null ? mBleDeviceController.getRetryCount() : 0;
            // The controller's retry count, logged as the MTU in use, decides the MTU path: 23 or
            // less with navigation support requests an MTU, and the first read then waits 300 ms.
            // For example, a value of 185 reads at once.
            boolean isSetMtu = mBleDeviceController != null && retryCount <= 23 && hasNaviSupport();
            if (NiuLog.isPrinterSet()) {
                NiuLog.verbose(TAG, "--------onConnectStateChanged--------" + "usingMtu=" + retryCount +
                        " needSetMtu= " + isSetMtu);
            }
            bleStatusStore.checkPairedStateOnConnect(carSn, this.mac, productType);
            if (isSetMtu) {
                NiuLog.verbose(TAG, "--------onConnectStateChanged--------" + "去配置MTU");
                BleDeviceCommands.INSTANCE.setMtuIfNeeded(mBleDeviceController);
                //延迟发送命令, 确保设置MTU 已生效
                handler.postDelayed(this::readDataOnReconnect, 300);
            } else {
                readInitialData(true);
            }
            // After the link is up, the service is started if needed, and MSG_DEVICE_CHANGED
            // follows, 300 ms later when the service was just started.
            boolean isStart = startSmartKeyServiceIfNeeded();
            sendMessageWithDelay(MSG_DEVICE_CHANGED, isStart);
        } else if (state == 6) {
            // State 6 sets the bound flag only for code 2, and drops any half-collected
            // multi-frame reply.
            BleStatus.INSTANCE.setBound(extra.code == 2);
            pendingResponses.clear();
            featureState.reset();

            // The service is kept and told about the change when it may still run; otherwise it is
            // unbound.
            if (shouldStartSmartKeyService()) {
                sendMessageWithDelay(MSG_DEVICE_CHANGED, startSmartKeyServiceIfNeeded());
            } else {
                unbindSmartKeyService();
            }

            BleDeviceController mBleDeviceController = bleDeviceController;
            // The controller is released 100 ms later when it was not notifying or the previous
            // state counts as an abnormal disconnect. Auto-reconnect is switched off first so it
            // does not reconnect meanwhile.
            if (mBleDeviceController != null && (!mBleDeviceController.isNotifying() || BleProtocol.INSTANCE.isAbnormalDisconnect(extra.previousState))) {
                mBleDeviceController.setAutoReconnect(false);
                handler.postDelayed(() -> {
                    BleConnectionManager.getInstance().releaseController(mac);
                }, 100);
            }
            // The reference is dropped in every state-6 case, so isConnectionActive turns false at
            // once.
            bleDeviceController = null;
            // A disconnect from state 4 or 8 with code 2 is reported as error 14. Its extra info
            // is filled from the event's state and previous state.
            if ((oldState == 4 || oldState == 8) && extra.code == 2) {
                ConnectStateListener.ConnectErrorInfo errorInfo = ConnectStateListener.ConnectErrorInfo.create();
                errorInfo.maxRetries = extra.state;
                errorInfo.errorCount = extra.previousState;
                bleStatusStore.reportBleError((short) 14, new NiuBleException("Need 3 Press key", "1032"), bleConnectInfo, errorInfo);
            }
            // An abnormal disconnect from state 8 with code 0 on an HID device records fail code
            // B060. The same disconnect is tracked as passive unless BleStatus is waiting.
            if (oldState == 8 && extra.code == 0 &&
                    BleProtocol.INSTANCE.isAbnormalDisconnect(extra.previousState) &&
                    isHidSupportedDevice()) {
                BleStatus.INSTANCE.recordFailCode("B060");
            }

            if (oldState == 8 && extra.code == 0) {
                if (!BleStatus.INSTANCE.isWaiting()) {
                    EventTracker.INSTANCE.trackBlePassiveDisconnect(carSn, extra.previousState);
                }
            }

        }

        if (state == 5) {
            return;
        }

        if (!connectListeners.isEmpty()) {
            for (ConnectStateListener connectListener : connectListeners) {
                connectListener.onConnectStateChanged(mac, state, oldState, extra);
            }
        }
        // Listeners hear states 8 and 6 first, then BleStatus and CarManager are updated. EventBus
        // receives type 1 for state 8 and type 2 for state 6.
        if (state == 8 || state == 6) {
            if (BleStatus.INSTANCE.isConnected()) {
                BleStatus.INSTANCE.setConnectedFlag(false);
            }
            CarManager.INSTANCE.setLevel(carSn, state, oldState);
        }

        if (state == 8) {
            EventBus.getDefault().post(new EventMessage(carSn, 1, null));
        } else if (state == 6) {
            EventBus.getDefault().post(new EventMessage(carSn, 2, null));
        }

    }

    /**
     * Exists as a method reference for the delayed read that follows an MTU request.
     */
    private void readDataOnReconnect() {
        readInitialData(true);
    }

    /**
     * Builds a config list and a status list by vehicle kind, then sends each non-empty list to
     * the current MAC with a 2000 ms timeout. readConfig false re-reads only the status.
     */
    private void readInitialData(boolean readConfig) {
        NiuLog.info(TAG, "readBleDataFirst");
        // Kick scooters and e-bikes return here and read nothing.
        if (DeviceType.isBleKickScooterOrEBike(productType)) {
            return;
        }

        boolean isBleV2 = isCarSupportBle() || isBleFeatureOn();
        boolean isPaired = bleStatusStore.isPairFlag();
        boolean isKScooterV2 = DeviceType.isBleKickScooterV2(productType);
        // The config list is read only at connect time. The status list is also re-read when the
        // vehicle sends app command "3".
        List<DataField> cfgFieldNames = new ArrayList<>(2);
        List<DataField> infoFieldNames = new ArrayList<>();
        if (isKScooterV2) {
            ProtocolConfig registry = ProtocolConfig.INSTANCE;
            cfgFieldNames.add(registry.getEntry("db_k_function_cfg"));
            cfgFieldNames.add(BleField.INSTANCE.getField("ecu_bt_status"));

            //首次读取电池量
            infoFieldNames.add(registry.getEntry("db_k_realtime_status"));
            infoFieldNames.add(registry.getEntry("db_k_function_status"));
            infoFieldNames.add(BleField.INSTANCE.getField("bms_soc_rt"));
            infoFieldNames.add(BleField.INSTANCE.getField("bms_dc_fl_t_rt"));
        } else if (isBleV2) {
            if (isPaired) {
                if (isCarSupportBle()) {
                    BleFieldRegistry registry = BleFieldRegistry.INSTANCE;
                    cfgFieldNames.add(registry.requireByName("vcu_cfg"));
                    cfgFieldNames.add(registry.requireByName("db_func_list"));

                    infoFieldNames.add(registry.requireByName("vcu_db_status"));
                    infoFieldNames.add(registry.requireByName("vcu_car_state"));
                    infoFieldNames.add(registry.requireByName("vcu_cfg"));
                    infoFieldNames.add(registry.requireByName("vcu_lock_sta"));
                    infoFieldNames.add(registry.requireByName("vcu_db_bat_soc"));
                    // Extra battery fields follow the stored battery count. For example, a count
                    // of 3 adds the bat2 and bat3 fields on the paired path, while the other path
                    // has only a bat2 field.
                    int batteryCount = VehicleStore.getInstance().getBatteryCount();
                    if (batteryCount >= 2) {
                        infoFieldNames.add(registry.requireByName("vcu_db_bat2_soc"));
                    }
                    if (batteryCount >= 3) {
                        infoFieldNames.add(registry.requireByName("vcu_db_bat3_soc"));
                    }
                    infoFieldNames.add(registry.requireByName("vcu_db_full_c_t"));
                }
            } else {
                BleField registry = BleField.INSTANCE;
                cfgFieldNames.add(registry.getField("ecu_bt_status"));
                cfgFieldNames.add(registry.getField("emcu_func_list"));

                infoFieldNames.add(registry.getField("ecu_state"));
                infoFieldNames.add(registry.getField("ecu_cfg2"));
                infoFieldNames.add(registry.getField("emcu_exdevice_state"));
                infoFieldNames.add(registry.getField("db_status"));
                infoFieldNames.add(registry.getField("db_bat_soc"));
                infoFieldNames.add(registry.getField("db_full_c_t"));
                int batteryCount = VehicleStore.getInstance().getBatteryCount();
                if (batteryCount >= 2) {
                    infoFieldNames.add(registry.getField("db_bat2_soc"));
                }
                infoFieldNames.add(registry.getField("db_status2"));
            }
        } else if (DeviceType.isGovaFamily(productType)) {
            cfgFieldNames.add(BleField.INSTANCE.getField("ecu_bt_status"));
        }

        //读取初始命令Config
        if (readConfig && !cfgFieldNames.isEmpty()) {
            // targetSn, isPaired and isBleV2 are fixed at send time, so results are stored for the
            // car they were read from even after a switch; the launch mode is applied only while
            // that car is still current.
            String targetSn = carSn;
            BleDeviceCommands.INSTANCE.sendFieldListToMac("readBleConfigFirst", cfgFieldNames, 2000L, new CommandRequest.ResultCallback() {
                @Override
                public void onError(@NonNull NiuBleException exception) {
                    NiuLog.warn(TAG, "readBleConfigFirst fail " + exception);
                }

                @Override
                public void onSuccess(@NonNull String responseData) {
                    NiuLog.warn(TAG, "readBleConfigFirst success");
                    Map<String, String> map = JsonUtils2.parseStringMap(responseData);
                    if (map == null || map.isEmpty()) return;
                    // Each branch tests a different bit of its value. On the paired side the
                    // launch mode comes from vcu_cfg bit 16384; on the other side it comes from
                    // ecu_bt_status, tested at bit 32768 for v2 and bit 32 otherwise.
                    if (isPaired) {
                        if (map.containsKey("vcu_cfg")) {
                            long flag2 = CommonUtils.parseLong(map.get("vcu_cfg"));
                            if (targetSn.equals(carSn)) {
                                applySmartLaunchMode(NumberUtils.hasLongFlag(flag2, 16384));
                            }
                        }
                        if (map.containsKey("db_func_list")) {
                            long flag4 = CommonUtils.parseLong(map.get("db_func_list"));
                            AppDataShare.setDbFuncList(targetSn, flag4);
                        }
                    } else {
                        if (map.containsKey("ecu_bt_status")) {
                            long flags = CommonUtils.parseLong(map.get("ecu_bt_status"));
                            // For example, a first-generation car reporting 32 in ecu_bt_status
                            // gives true, and 32768 alone gives false.
                            boolean isBluetoothReady = NumberUtils.hasLongFlag(flags, isBleV2 ? 32768 : 32);
                            if (targetSn.equals(carSn)) {
                                applySmartLaunchMode(isBluetoothReady);
                            }
                        }
                        // The function list goes to the kick-scooter handler or to
                        // updateEmcuFuncList, depending on the type captured when the read was
                        // sent.
                        if (isKScooterV2) {
                            if (map.containsKey("db_k_function_cfg")) {
                                long flags = CommonUtils.parseLong(map.get("db_k_function_cfg"));
                                featureState.onDbFunctionCfg(targetSn, flags);
                            }
                        } else {
                            if (map.containsKey("emcu_func_list")) {
                                long flags = CommonUtils.parseLong(map.get("emcu_func_list"));
                                featureState.updateEmcuFuncList(targetSn, flags);
                            }
                        }
                    }
                }
            }, getProtocolVersion(), mac);
        }

        //读取初始命令Data
        if (!infoFieldNames.isEmpty()) {
            BleDeviceCommands.INSTANCE.sendFieldListToMac("readBleDataFirst", infoFieldNames, 2000L, new CommandRequest.ResultCallback() {
                @Override
                public void onError(@NonNull NiuBleException exception) {
                    NiuLog.warn(TAG, "readBleDataFirst fail " + exception);
                }

                @Override
                public void onSuccess(@NonNull String responseData) {
                    NiuLog.debug(TAG, "readBleDataFirst success");
                    // Only v2 replies are merged into the snapshot. A first-generation reply is
                    // logged and dropped.
                    if (isBleV2) {
                        Map<String, String> map = JsonUtils2.parseStringMap(responseData);
                        if (map != null && !map.isEmpty()) {
                            updateCarStatus(map);
                        }
                    }
                }
            }, getProtocolVersion(), mac);
        }
    }

    @Override
    public String handleCommand(@NonNull CommandRequest cmdData, @NonNull List<String> responseHexDataList) throws NiuBleException {
        return "";
    }

    @Override
    public boolean onCommandResponse(@NonNull CommandRequest cmdData, @NonNull String hexData, @Nullable byte[] data) {
        return false;
    }

    @Override
    public boolean onCommandTimeout(@NonNull CommandRequest cmdData) {
        return false;
    }

    /**
     * Handles frames that answer no command. Frame 0107 is ignored, and a frame cannot be decoded
     * without the device name as the key.
     */
    @Override
    public void onNotify(@NonNull String hexData, @Nullable byte[] data, @NonNull String frameHeader, boolean isWriteFrame) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "parseNoCmdCharacteristicResponseData, hexData = " + hexData);
        }
        if ("0107".equalsIgnoreCase(frameHeader)) {
            return;
        }
        String bleId = getBleDeviceId();
        if (bleId == null || bleId.isEmpty()) {
            return;
        }
        // Frame 5aa5 is decoded as plain text and counts as complete by itself. Other frames are
        // decrypted with the device name and complete only when BleCodec reports the last frame.
        boolean isBleCalibrate = "5aa5".equalsIgnoreCase(frameHeader);
        boolean isReplaySuccess = isBleCalibrate || BleCodec.isLastFrame(hexData);
        String hexStr;
        try {
            if (isBleCalibrate) {
                hexStr = BleCodec.decodePlain(hexData);
            } else {
                hexStr = BleCodec.decrypt(BleCodec.hexToBytes(hexData), bleId);
            }
        } catch (Exception e) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(TAG, e.getMessage());
            }
            // A decode failure yields an empty string, and the frame is then dropped by the check
            // below.
            hexStr = "";
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(TAG, "parseNoCmdCharacteristicResponseData, Decrypt responseData = " + hexStr);
        }
        if (hexStr.isEmpty()) {
            return;
        }

        // Pairing replies are routed by version: 0127 to the first-generation handler, 0125 to the
        // HID check of later versions. Each acts only on a complete frame.
        if ("0127".equalsIgnoreCase(frameHeader)) {
            if (isReplaySuccess && bleStatusStore.isBleV1()) {
                bleStatusStore.handlePairingResponseV1(carSn, mac, DeviceType.isKickScooter(productType), hexStr);
            }
        } else if ("0125".equalsIgnoreCase(frameHeader)) {
            if (isReplaySuccess && !bleStatusStore.isBleV1()) {
                bleStatusStore.validateHidPairResponse(carSn, mac, hexStr);
            }
        } else if (isWriteFrame && ("0122".equalsIgnoreCase(frameHeader) || "0102".equalsIgnoreCase(frameHeader)
                || "5aa5".equalsIgnoreCase(frameHeader))) {
            // Write frames 0122, 0102 and 5aa5 are collected until the last part arrives. The
            // parts are then merged, and the buffer is cleared before parsing.
            pendingResponses.add(hexStr);
            if (isReplaySuccess) {
                String resultHex = BleCodec.mergeFrames(new ArrayList<>(pendingResponses));
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "parseNoCmdCharacteristicResponseData resultHex=" + resultHex);
                }
                pendingResponses.clear();
                HashMap<String, String> dataMap = BleDeviceCommands.INSTANCE.parseResponseData(resultHex, bleStatusStore.isPairFlag(), TAG);
                //判断配对状态
                long bluetoothState;
                // ecu_bt_status is used only on v2 links, since a first-generation one yields 0.
                // Otherwise ble_status is used, and a missing field also gives 0.
                if (dataMap.containsKey("ecu_bt_status")) {
                    if (featureState.isBleV2()) {
                        bluetoothState = CommonUtils.parseLong(dataMap.get("ecu_bt_status"));
                    } else {
                        bluetoothState = 0;
                    }
                } else if (dataMap.containsKey("ble_status")) {
                    bluetoothState = CommonUtils.parseLong(dataMap.get("ble_status"));
                } else {
                    bluetoothState = 0;
                }

                // Bit 262144 means audio paired on HID devices and HID bond support on others; the
                // other value is passed as null.
                if (bluetoothState > 0) {
                    Boolean isSupportHidBond = null;
                    Boolean isAudioPaired;
                    if (isHidSupportedDevice()) {
                        isAudioPaired = NumberUtils.hasLongFlag(bluetoothState, 262144);
                    } else {
                        isSupportHidBond = NumberUtils.hasLongFlag(bluetoothState, 262144);
                        isAudioPaired = null;
                    }
                    bleStatusStore.setOrCheckPairedState(carSn, mac, isSupportHidBond, isAudioPaired);
                }

                // Without the pair flag, skin ids, car_sta and ecu_state2 are removed before the
                // merge, so these fields never reach the snapshot.
                if (!dataMap.isEmpty() && !bleStatusStore.isPairFlag()) {
                    dataMap.remove("db_usrdef_skin_circle_id");
                    dataMap.remove("db_usrdef_skin_foreground_id");
                    dataMap.remove("db_usrdef_skin_background_id");
                    dataMap.remove("car_sta");
                    dataMap.remove("ecu_state2");
                }

                if (!dataMap.isEmpty()) {
                    updateCarStatus(dataMap);
                }
            }
        }

    }

    /**
     * Merges one parsed map into carStatusData. A field present in the map marks an update even
     * when its value is unchanged.
     */
    private void updateCarStatus(Map<String, String> dataMap) {
        boolean isReady = bleStatusStore.isPairFlag();
        boolean isKScooter = DeviceType.isBleKickScooterV2(productType);
        // The clone taken before any write is the old state that listeners receive.
        BleData oldData = carStatusData.clone();

        boolean isUpdate = false, isLightChanged = false, isDoorChanged = false;
        Boolean isLightChangeTo = null, isDoorChangeTo = null;
        BleData bleData = carStatusData;
        // A non-empty map always clears the enabled flag of the snapshot.
        if (!dataMap.isEmpty()) {
            bleData.setEnabled(false);
        }
        // The pair flag selects the vcu field names, the kick-scooter V2 type selects the db_k
        // fields, and all other vehicles use the ecu and db fields. Speed, battery and full-charge
        // time share the same snapshot slots across the three.
        if (isReady) {
            if (dataMap.containsKey("vcu_car_state")) {
                // Light state is bit 1073741824 of vcu_car_state. A change event is raised only
                // when that bit flips between the old and new values.
                long oldState = bleData.getMinValue();
                long newState = CommonUtils.parseLong(dataMap.get("vcu_car_state"));
                if (oldState != newState) {
                    boolean wasLightOn = NumberUtils.hasLongFlag(oldState, 1073741824),
                            isLightOn = NumberUtils.hasLongFlag(newState, 1073741824);
                    bleData.setMinValue(newState);
                    if (wasLightOn != isLightOn) {
                        isLightChanged = true;
                        isLightChangeTo = isLightOn;
                    }
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("vcu_cfg")) {
                long oldState = bleData.getRemaining();
                long newState = CommonUtils.parseLong(dataMap.get("vcu_cfg"));
                if (oldState != newState) {
                    // The door counts as on while bit 268435456 is clear. For example, vcu_cfg
                    // going from 0 to 268435456 flips the door to false.
                    boolean wasDoorOn = !NumberUtils.hasLongFlag(oldState, 268435456),
                            isDoorOn = !NumberUtils.hasLongFlag(newState, 268435456);
                    bleData.setRemaining(newState);
                    if (wasDoorOn != isDoorOn) {
                        isDoorChanged = true;
                        isDoorChangeTo = isDoorOn;
                    }
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("vcu_db_status")) {
                long state = CommonUtils.parseLong(dataMap.get("vcu_db_status"));
                if (bleData.getCycles() != state) {
                    bleData.setCycles(state);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("vcu_lock_sta")) {
                long state = CommonUtils.parseLong(dataMap.get("vcu_lock_sta"));
                if (bleData.getMaxValue() != state) {
                    bleData.setMaxValue(state);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("vcu_db_speed")) {
                int value = CommonUtils.parseInt(dataMap.get("vcu_db_speed"));
                if (bleData.getFlag() != value) {
                    bleData.setFlag(value);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("vcu_db_bat_soc")) {
                int value = CommonUtils.parseInt(dataMap.get("vcu_db_bat_soc"));
                if (bleData.getSequence() != value) {
                    bleData.setSequence(value);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("vcu_db_full_c_t")) {
                int value = CommonUtils.parseInt(dataMap.get("vcu_db_full_c_t"));
                if (bleData.getCounter() != value) {
                    bleData.setCounter(value);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("vcu_db_bat2_soc")) {
                int value = CommonUtils.parseInt(dataMap.get("vcu_db_bat2_soc"));
                if (bleData.getOffset() != value) {
                    bleData.setOffset(value);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("vcu_db_bat3_soc")) {
                int value = CommonUtils.parseInt(dataMap.get("vcu_db_bat3_soc"));
                if (bleData.getLength() != value) {
                    bleData.setLength(value);
                }
                isUpdate = true;
            }

            // Track marks and lap segments go straight to RidingDataHandler; they do not set
            // isUpdate.
            if (dataMap.containsKey("db_track_mark_index")) {
                RidingDataHandler navHelper = RidingDataHandler.Companion.getInstance();
                navHelper.markPoint();
            }
            if (dataMap.containsKey("db_lap_group_index") && dataMap.containsKey("db_lap_trip_mileage") &&
                    dataMap.containsKey("db_lap_trip_time")) {
                int index = CommonUtils.parseInt(dataMap.get("db_lap_group_index"));
                long miles = CommonUtils.parseLong(dataMap.get("db_lap_trip_mileage"));
                long time = CommonUtils.parseLong(dataMap.get("db_lap_trip_time"));
                RidingDataHandler navHelper = RidingDataHandler.Companion.getInstance();
                navHelper.onSegmentTriggered(index, miles, time);
            }
            if (dataMap.containsKey("db_app_cmd")) {
                String cmd = dataMap.get("db_app_cmd");
                // Command "3" re-reads only the status, without config. Every other command is
                // posted as a ConfigEntry with paired set to true.
                if ("3".equals(cmd)) {
                    readInitialData(false);
                } else {
                    EventBus.getDefault().post(new ConfigEntry(carSn, true, "db_app_cmd", cmd));
                }
            }
            if (dataMap.containsKey("db_wifi_projection_info")) {
                String hex = dataMap.get("db_wifi_projection_info");
                if (hex != null) {
                    // An empty parse result posts nothing.
                    Map<Integer, String> projMap = WiFiProjectionFieldParser.INSTANCE.parseWiFiProjectionHex(hex);
                    if (!projMap.isEmpty()) {
                        EventBus.getDefault().post(new ConfigEntry(carSn, true, "db_wifi_projection_info", projMap));
                    }
                }
            }
        } else if (!isKScooter) {
            // Here the light state is bit 4096 of ecu_state, and the door counts as on while bit
            // 2097152 of ecu_cfg2 is clear.
            if (dataMap.containsKey("ecu_state")) {
                long oldState = bleData.getTimestamp();
                long newState = CommonUtils.parseLong(dataMap.get("ecu_state"));
                if (oldState != newState) {
                    boolean wasLightOn = NumberUtils.hasLongFlag(oldState, 4096),
                            isLightOn = NumberUtils.hasLongFlag(newState, 4096);
                    bleData.setTimestamp(newState);
                    if (wasLightOn != isLightOn) {
                        isLightChanged = true;
                        isLightChangeTo = isLightOn;
                    }
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("ecu_cfg2")) {
                long oldState = bleData.getElapsedTime();
                long state = CommonUtils.parseLong(dataMap.get("ecu_cfg2"));
                if (oldState != state) {
                    boolean wasDoorOn = !NumberUtils.hasLongFlag(oldState, 2097152),
                            isDoorOn = !NumberUtils.hasLongFlag(state, 2097152);
                    bleData.setElapsedTime(state);
                    if (wasDoorOn != isDoorOn) {
                        isDoorChanged = true;
                        isDoorChangeTo = isDoorOn;
                    }
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("emcu_exdevice_state")) {
                int state = CommonUtils.parseInt(dataMap.get("emcu_exdevice_state"));
                if (bleData.getInterval() != state) {
                    bleData.setInterval(state);
                }
                isUpdate = true;
            }

            if (dataMap.containsKey("db_status")) {
                long value = CommonUtils.parseLong(dataMap.get("db_status"));
                if (bleData.getEnergy() != value) {
                    bleData.setEnergy(value);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("db_speed")) {
                int value = CommonUtils.parseInt(dataMap.get("db_speed"));
                if (bleData.getFlag() != value) {
                    bleData.setFlag(value);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("db_bat_soc")) {
                int value = CommonUtils.parseInt(dataMap.get("db_bat_soc"));
                if (bleData.getSequence() != value) {
                    bleData.setSequence(value);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("db_full_c_t")) {
                int value = CommonUtils.parseInt(dataMap.get("db_full_c_t"));
                if (bleData.getCounter() != value) {
                    bleData.setCounter(value);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("db_bat2_soc")) {
                int state = CommonUtils.parseInt(dataMap.get("db_bat2_soc"));
                if (bleData.getOffset() != state) {
                    bleData.setOffset(state);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("db_status2")) {
                long state = CommonUtils.parseLong(dataMap.get("db_status2"));
                if (bleData.getCurrent() != state) {
                    bleData.setCurrent(state);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("ecu_bt_status")) {
                long state = CommonUtils.parseLong(dataMap.get("ecu_bt_status"));
                if (bleData.getPower() != state) {
                    bleData.setPower(state);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("ecu_state3")) {
                long state = CommonUtils.parseLong(dataMap.get("ecu_state3"));
                if (carStatusData.getCapacity() != state) {
                    carStatusData.setCapacity(state);
                }
                isUpdate = true;
            }

            // On this path every app command is posted as is, with paired set to false; command
            // "3" triggers no re-read here.
            if (dataMap.containsKey("db_app_cmd")) {
                String cmd = dataMap.get("db_app_cmd");
                EventBus.getDefault().post(new ConfigEntry(carSn, false, "db_app_cmd", cmd));
            }
            if (dataMap.containsKey("db_wifi_projection_info")) {
                String hex = dataMap.get("db_wifi_projection_info");
                if (hex != null) {
                    Map<Integer, String> projMap = WiFiProjectionFieldParser.INSTANCE.parseWiFiProjectionHex(hex);
                    if (!projMap.isEmpty()) {
                        EventBus.getDefault().post(new ConfigEntry(carSn, false, "db_wifi_projection_info", projMap));
                    }
                }
            }
        } else {
            // Kick-scooter V2 uses bit 1 for light and a clear bit 2 for door on.
            if (dataMap.containsKey("db_k_realtime_status")) {
                long oldState = bleData.getRate();
                long newState = CommonUtils.parseLong(dataMap.get("db_k_realtime_status"));
                if (oldState != newState) {
                    boolean wasLightOn = NumberUtils.hasLongFlag(oldState, 1),
                            isLightOn = NumberUtils.hasLongFlag(newState, 1);
                    bleData.setRate(newState);
                    if (wasLightOn != isLightOn) {
                        isLightChanged = true;
                        isLightChangeTo = isLightOn;
                    }
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("db_k_function_status")) {
                long oldState = bleData.getTotal();
                long newState = CommonUtils.parseLong(dataMap.get("db_k_function_status"));
                if (oldState != newState) {
                    boolean wasDoorOn = !NumberUtils.hasLongFlag(oldState, 2),
                            isDoorOn = !NumberUtils.hasLongFlag(newState, 2);
                    bleData.setTotal(newState);
                    if (wasDoorOn != isDoorOn) {
                        isDoorChanged = true;
                        isDoorChangeTo = isDoorOn;
                    }
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("bms_soc_rt")) {
                int state = CommonUtils.parseInt(dataMap.get("bms_soc_rt"));
                if (bleData.getSequence() != state) {
                    bleData.setSequence(state);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("bms_dc_fl_t_rt")) {
                int counter = CommonUtils.parseInt(dataMap.get("bms_dc_fl_t_rt"));
                if (bleData.getCounter() != counter) {
                    bleData.setCounter(counter);
                }
                isUpdate = true;
            }
            if (dataMap.containsKey("foc_k_rt_speed")) {
                // The raw speed is divided by 10 with integer division; for example, 253 becomes
                // 25.
                int speed = CommonUtils.parseInt(dataMap.get("foc_k_rt_speed")) / 10;
                if (bleData.getFlag() != speed) {
                    bleData.setFlag(speed);
                }
                isUpdate = true;
            }
        }

        // 更新状态
        NiuLog.error(TAG, "notifyBleDataChanged care=" + isUpdate);
        if (isUpdate) {
            // Light or door changes are uploaded only in domestic builds, 50 ms later. The state
            // that did not change is sent as null.
            if (AppEnvironment.IS_DOMESTIC && (isLightChanged || isDoorChanged)) {
                CarStates states = new CarStates();
                states.setLightState(isLightChangeTo);
                states.setDoorState(isDoorChangeTo);
                handler.postDelayed(() -> uploadData(states), 50);
            }

            if (!dataListeners.isEmpty()) {
                // The first listener is captured now, while the data reaches the listeners 20 ms
                // later; the live snapshot is cloned only then, so it includes any update made in
                // between.
                BleDataListener listener = dataListeners.get(0);
                handler.postDelayed(() -> notifyDataListeners(bleData, listener, oldData), 20);
            }
        }
    }
    private void uploadData(CarStates states) {
        CarManager.INSTANCE.updateCarStates(carSn, states);
    }

    /**
     * With exactly one listener at delivery the captured one is called. Otherwise every current
     * listener receives the same old state and the same clone.
     */
    private void notifyDataListeners(BleData newData, BleDataListener listener, BleData oldData) {
        BleData clone = newData.clone();
        if (dataListeners.size() == 1) {
            listener.onBleDataChanged(oldData, clone);
        } else {
            Object[] listeners = dataListeners.toArray();
            for (Object element : listeners) {
                ((BleDataListener) element).onBleDataChanged(oldData, clone);
            }
        }
    }

    /**
     * Every pending handler task is dropped first, including delayed reads, ACL connects, the
     * auto-check and a queued service message.
     */
    private void innerDisconnect(String mac, boolean stopSmartKeyService, boolean release) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "innerDisconnect stopSmartKeyService =" + stopSmartKeyService + " release=" + release);
        }
        handler.removeCallbacksAndMessages(null);

        // Without a MAC nothing is disconnected and the service stays bound, even when
        // stopSmartKeyService is true.
        if (!mac.isEmpty()) {
            BleDeviceController controller = BleConnectionManager.getInstance().disconnect2(mac);
            // The connection manager disconnects the link, and the controller it returns is
            // released only when asked.
            if (release && controller != null) {
                controller.release(true);
            }
            if (stopSmartKeyService) {
                unbindSmartKeyService();
            }
        }
    }

    /**
     * Tracks the binding to CarBleService. It fills serviceMessenger, which every outgoing message
     * needs.
     */
    private class CarServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            NiuLog.verbose(TAG, "----onServiceConnected---" + name);

            // Registration is sent right away, and the auto-check 5 s later starts the service
            // messaging when smart-key BLE should be used.
            serviceMessenger = new Messenger(service);
            sendMessageToService(CarBleController.MSG_REGISTER);
            handler.sendEmptyMessageDelayed(CarBleController.MSG_AUTO_CHECK, 5000);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            NiuLog.verbose(TAG, "----onServiceDisconnected---" + name);
            // serviceBound stays true here, so a later unbindSmartKeyService still unbinds the
            // connection.
            serviceMessenger = null;
            handler.removeMessages(CarBleController.MSG_AUTO_CHECK);
        }
    }

    /**
     * Static, so it holds no reference to a controller and reaches the singleton at handling time.
     * Codes other than the two below are ignored.
     */
    private static class CarBleHandler extends Handler {

        CarBleHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent back by the service through clientMessenger, which asks for a connect
                // check.
                case MSG_REPLY_CHECK:
                    NiuLog.verbose(TAG, "----REPLY_CHECK_CONNECT---");
                    CarBleController.getInstance().checkConnectState();
                    break;
                case MSG_AUTO_CHECK:
                    NiuLog.verbose(TAG, "----MSG_NEED_AUTO_CHECK_CONNECT---");
                    if (CarBleController.getInstance().shouldUseSmartKeyBle()) {
                        CarBleController.getInstance().startSmartKeyService();
                    }
                    break;
            }
        }
    }
}
