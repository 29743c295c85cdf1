/*
 * Keeps one Link per device MAC in a shared map and passes scan calls on to the BleScanner
 * singleton, filling in the scan timeout when the config has none. A Link is made on first use by
 * attach or connect, and it owns a BleDeviceManager. The manager's device and data events come
 * back to that Link, which updates the BleDevice's connect state and relays the events to the
 * controller's BleGattCallback, NotifyCallback and IndicateCallback. Characteristics can only be
 * looked up once onServices has stored the gatt, so enableNotify and write fail before then.
 * disconnect and release mark a link as user-ended before asking its manager to drop it.
 */
package com.vallaren.blesdk.ble.lib;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.ble.AppContextHolder;
import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice;
import com.vallaren.blesdk.ble.lib.scanner.BleScanner;
import com.vallaren.blesdk.ble.lib.scanner.ScanConfig;
import com.vallaren.blesdk.ble.lib.scanner.ScanListener;
import com.vallaren.log.NiuLog;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.util.callback.BleGattCallback;
import app.util.callback.IndicateCallback;
import app.util.callback.NotifyCallback;
import app.util.callback.ResultCallback;
import ble.exception.BleException;
import ble.exception.GattException;
import no.nordicsemi.android.ble.data.Data;

/**
 * The app's entry to Bluetooth LE: the shared scan and, per device, the GATT link, run by a
 * BleDeviceManager on the Nordic library.
 */
@SuppressLint("MissingPermission")
public final class BleManager2 {
    private static final String TAG = "BleManager2";
    private static volatile BleManager2 instance;

    /**
     * Keyed by BleDevice.getMac(), and every lookup below uses the same key, so two BleDevice
     * objects with one MAC share a link.
     */
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    /**
     * Used by startScan only when the ScanConfig's own timeout is zero or negative.
     */
    private long scanTimeout = 10000L;
    /**
     * Handed to the manager's connectDevice on every connect.
     */
    private long connectTimeout = 10000L;
    private int reconnectCount = 0;
    private long reconnectInterval = 0L;

    public static BleManager2 getInstance() {
        // The first check runs without a lock; volatile makes the instance built inside the
        // synchronized block visible in full to other threads.
        if (instance == null) {
            synchronized (BleManager2.class) {
                if (instance == null) {
                    instance = new BleManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing to set up: each link lives while its device is connected. The main screen calls this
     * again each time it is created, with the vehicle still linked.
     */
    public void init() {
    }

    public BleManager2 setScanTimeout(long timeoutMillis) {
        this.scanTimeout = timeoutMillis;
        return this;
    }

    public BleManager2 setReconnectCount(int count, long intervalMillis) {
        this.reconnectCount = count;
        this.reconnectInterval = intervalMillis;
        return this;
    }

    public BleManager2 setConnectTimeout(long timeoutMillis) {
        this.connectTimeout = timeoutMillis;
        return this;
    }

    // ------------------------------------------------------------------ scan

    public void startScan(@NonNull ScanConfig config, @NonNull ScanListener listener) {
        // A config timeout of 0 or less is overwritten in place, so after the call the caller's
        // config holds scanTimeout, 10000 unless set.
        if (config.timeoutMillis <= 0) {
            config.timeoutMillis = scanTimeout;
        }
        BleScanner.getInstance().startScan(config, listener);
    }

    public void cancelScan(@NonNull ScanListener listener) {
        BleScanner.getInstance().stopScanForListener(listener);
    }

    public boolean isScanning() {
        return BleScanner.getInstance().isScanning();
    }

    @Nullable
    public ScanListener getScanListener(String mac) {
        // The scanner's listeners are tagged by MAC; a null or empty MAC returns null without
        // asking it.
        if (mac == null || mac.isEmpty()) {
            return null;
        }
        return BleScanner.getInstance().getListenerByTag(mac);
    }

    public void stopScan() {
        BleScanner.getInstance().stopScan();
    }

    /**
     * Stops the scan and drops every link.
     */
    public void release() {
        if (isScanning()) {
            stopScan();
        }
        // userDisconnect is set before each disconnect, so the events the manager posts later
        // report a user-ended link and skip onConnectFailure.
        for (Link link : links.values()) {
            link.userDisconnect = true;
            link.manager.disconnectDevice();
        }
        // After clearing, the next attach or connect builds a new Link and manager; events already
        // posted by the old links still reach the old callbacks.
        links.clear();
    }

    // ------------------------------------------------------------------ GATT

    /**
     * Gives the device's link a manager bound to this context (GattBleController does).
     */
    public void attach(@NonNull Context context, @NonNull BleDevice device) {
        link(context, device);
    }

    private Link link(@Nullable Context context, @NonNull BleDevice device) {
        // Lookup and insert are two separate steps. When no link exists and no context is given,
        // the app context from AppContextHolder is used; connect always takes this path because it
        // passes null.
        Link link = links.get(device.getMac());
        if (link == null) {
            Context ctx = context != null ? context : AppContextHolder.getInstance().getContext();
            link = new Link(ctx, device);
            links.put(device.getMac(), link);
        }
        return link;
    }

    /**
     * Connects; autoConnect is how the device will be reconnected by its controller, the link
     * itself connects directly.
     */
    public void connect(@NonNull BleDevice device, boolean autoConnect, @NonNull BleGattCallback callback) {
        Link link = link(null, device);
        // The callback is replaced on every connect and userDisconnect is reset, so a link ended
        // by disconnect reports failures again.
        link.gattCallback = callback;
        link.userDisconnect = false;
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "connect " + device.getMac() + " autoConnect=" + autoConnect
                    + " retry=" + reconnectCount + "/" + reconnectInterval);
        }
        // onFinish runs before the manager starts connecting, so it only marks that the request
        // was handed on; the outcome arrives later through onServices, onDeviceDisconnected or
        // onConnectFailed.
        callback.onFinish();
        link.manager.connectDevice(connectTimeout);
    }

    public void disconnect(@NonNull BleDevice device) {
        // A device with no link is ignored; the link stays in the map, so a later connect reuses
        // its manager.
        Link link = links.get(device.getMac());
        if (link != null) {
            link.userDisconnect = true;
            link.manager.disconnectDevice();
        }
    }

    @Nullable
    public BluetoothGatt getBluetoothGatt(@NonNull BleDevice device) {
        Link link = links.get(device.getMac());
        // Null when no link exists and also after a disconnect, because deviceDisconnected clears
        // gatt.
        return link == null ? null : link.gatt;
    }

    /**
     * Chooses the characteristic that notifications come in on; they are switched on once the
     * link is set up, and then the callback gets onFinish.
     */
    public void enableNotify(@NonNull BleDevice device, String serviceUuid, String notifyUuid, @NonNull NotifyCallback callback) {
        Link link = links.get(device.getMac());
        // characteristic() needs the gatt that onServices stores, so before services are
        // discovered this fails at once through onFailure.
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(serviceUuid, notifyUuid);
        if (c == null) {
            callback.onFailure(new BleException(BleException.CODE_OTHER, "notify characteristic not found"));
            return;
        }
        link.notifyCallback = callback;
        // onServices reads this field right after calling onConnectionStateChange, so the
        // controller has to call enableNotify from inside that callback for the link to be
        // accepted.
        link.manager.getProfile().notifyCharacteristic = c;
        // If the manager has already reported ready, onFinish goes out now; otherwise
        // onDeviceReady sends it.
        if (link.ready) {
            link.reportReady();
        }
    }

    /**
     * Writes data to the characteristic; split sends it in 20-byte frames, interval ms apart.
     */
    public void write(@NonNull BleDevice device, String serviceUuid, String writeUuid, byte[] data, boolean split,
                      boolean sendNextWhenLastSuccess, long interval, @NonNull IndicateCallback callback) {
        Link link = links.get(device.getMac());
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(serviceUuid, writeUuid);
        if (c == null) {
            callback.onFailure(new BleException(BleException.CODE_OTHER, "write characteristic not found"));
            return;
        }
        // The primary characteristic is replaced on every write, and so is writeCallback, so sent
        // and failed frames are reported to the latest caller.
        link.manager.getProfile().primaryCharacteristic = c;
        link.writeCallback = callback;
        // With sendNextWhenLastSuccess false, the interval is passed as 0 whatever the caller
        // gave; for example, interval 50 with the flag off sends 0.
        link.manager.writeFrame(data, sendNextWhenLastSuccess ? interval : 0, false, split, false, 0);
    }

    public void readRssi(@NonNull BleDevice device, @Nullable ResultCallback<Integer> callback) {
        // Answers with the RSSI the BleDevice already holds; no read goes over the radio.
        if (callback != null) {
            callback.accept(device.getRssi());
        }
    }

    public void setMtu(@NonNull BleDevice device, int mtu, @Nullable ResultCallback<Integer> callback) {
        Link link = links.get(device.getMac());
        // Without a link the callback gets -1 at once instead of an MTU.
        if (link == null) {
            if (callback != null) callback.accept(-1);
            return;
        }
        link.manager.requestMtu(mtu, callback);
    }

    public int getMtu(@NonNull BleDevice device) {
        Link link = links.get(device.getMac());
        // 23 is the Bluetooth LE default ATT MTU, returned when no link exists.
        return link == null ? 23 : link.manager.getSafeMtu();
    }

    /**
     * One device's GATT link and the callbacks of the controller that drives it.
     */
    private static final class Link implements BleDeviceCallback, FileManager {
        final BleDevice device;
        final BleDeviceManager manager;
        BluetoothGatt gatt;
        BleGattCallback gattCallback;
        NotifyCallback notifyCallback;
        IndicateCallback writeCallback;
        /**
         * Set by disconnect and release and cleared by connect; it makes onServices return false,
         * is passed to onConnectionChanged and suppresses onConnectFailure.
         */
        boolean userDisconnect;
        /**
         * True from a successful onDeviceReady until the next services callback or disconnect.
         */
        boolean ready;
        /**
         * Link-down events reach the controller on a later pass of the main loop, as GATT events
         * do, never inside its own disconnect call.
         */
        final Handler main = new Handler(Looper.getMainLooper());

        Link(Context context, BleDevice device) {
            this.device = device;
            // The manager gets a fresh RouterHelper and this::onServices as its service check, and
            // the next two calls route both device events and data events back to this Link.
            this.manager = new BleDeviceManager(context, device.getDevice(), new RouterHelper(), this::onServices);
            manager.setCallback(this);
            manager.setDataCallback(this);
        }

        /**
         * The controller checks the services itself and picks its characteristics.
         */
        private boolean onServices(@NonNull BluetoothGatt gatt) {
            // gatt is stored before the callback runs so characteristic() works inside
            // onConnectionStateChange; ready is reset because a new service set needs a new
            // onDeviceReady.
            this.gatt = gatt;
            ready = false;
            if (gattCallback != null) {
                gattCallback.onConnectionStateChange(device, gatt, BluetoothGatt.GATT_SUCCESS);
            }
            // For example, if the controller chose the notify characteristic inside
            // onConnectionStateChange and nobody called disconnect, this returns true; after
            // disconnect, or with no notify characteristic chosen, it returns false.
            return !userDisconnect && manager.getProfile().notifyCharacteristic != null;
        }

        @Nullable
        BluetoothGattCharacteristic characteristic(String serviceUuid, String uuid) {
            // Null or empty UUIDs and a missing gatt give null before UUID.fromString, which
            // throws on text it cannot parse, is reached.
            if (gatt == null || serviceUuid == null || serviceUuid.isEmpty() || uuid == null || uuid.isEmpty()) {
                return null;
            }
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
        }

        void reportReady() {
            if (notifyCallback != null) {
                notifyCallback.onFinish();
            }
        }

        @Override
        public void onDeviceConnecting(@NonNull BluetoothDevice d) {
        }

        @Override
        public void onDeviceConnected(@NonNull BluetoothDevice d) {
            // The connect states this class writes on BleDevice are 1 here and 0 on disconnect and
            // connect failure.
            device.setConnectState(1);
        }

        @Override
        public void onDeviceDisconnecting(@NonNull BluetoothDevice d) {
        }

        @Override
        public void onDeviceDisconnected(@NonNull BluetoothDevice d, int reason) {
            main.post(() -> deviceDisconnected(reason));
        }

        private void deviceDisconnected(int reason) {
            device.setConnectState(0);
            ready = false;
            // gatt is cleared before the callback but the old one is handed over, so the
            // controller still gets it while getBluetoothGatt already returns null.
            BluetoothGatt old = gatt;
            gatt = null;
            if (gattCallback != null) {
                gattCallback.onConnectionChanged(userDisconnect, device, old, reason);
            }
        }

        @Override
        public void onServicesDiscovered(@NonNull BluetoothDevice d, boolean optionalServicesFound) {
        }

        @Override
        public void onDeviceReady(@NonNull BluetoothDevice d, int state) {
            // A failed ready goes only to the notify callback; ready stays false, so a later
            // enableNotify does not send onFinish.
            if (state != BluetoothGatt.GATT_SUCCESS) {
                if (notifyCallback != null) {
                    notifyCallback.onFailure(new GattException(state));
                }
                return;
            }
            ready = true;
            reportReady();
        }

        @Override
        public void onConnectFailed(@NonNull BluetoothDevice d, int reason) {
            main.post(() -> connectFailed(reason));
        }

        private void connectFailed(int reason) {
            device.setConnectState(0);
            // A failure that comes after disconnect or release is dropped, since the user ended
            // the link.
            if (gattCallback != null && !userDisconnect) {
                gattCallback.onConnectFailure(device, new GattException(reason));
            }
        }

        @Override
        public void onSentFailure(@NonNull BluetoothDevice d, int status) {
            if (writeCallback != null) {
                writeCallback.onFailure(new GattException(status));
            }
        }

        @Override
        public void onDataReceived(@NonNull BluetoothDevice d, @NonNull Data data) {
            // Notifications with no value are dropped.
            if (notifyCallback != null && data.getValue() != null) {
                notifyCallback.onSuccess(data.getValue());
            }
        }

        @Override
        public void onDataSent(@NonNull BluetoothDevice d, @NonNull Data data) {
            if (writeCallback != null) {
                // A null value counts as 0 bytes; the frame's length is passed as both counts,
                // together with the frame itself.
                byte[] sent = data.getValue() == null ? new byte[0] : data.getValue();
                writeCallback.onSuccess(sent.length, sent.length, sent);
            }
        }
    }
}
