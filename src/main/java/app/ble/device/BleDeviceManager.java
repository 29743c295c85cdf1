/*
 * Keeps a process-wide registry of sensor devices grouped by serial number and a set of devices
 * currently marked connected, and relays Bluetooth events to registered listeners. Bluetooth
 * on/off changes and device events arrive through postBluetoothState, onBluetoothStateChanged and
 * onDeviceEvent. They are queued as delayed messages on a main-looper handler, and handleMessage
 * then calls each listener in a snapshot of the Bluetooth listener list. updateConnectedSensor
 * records connection changes and posts connect-state callbacks. attachToService registers this
 * object with the connection manager, and destroy unregisters it and empties all four collections.
 */
package app.ble.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.ble.BleConnectionManager;
import com.vallaren.blesdk.ble.BleDeviceController;
import com.vallaren.blesdk.ble.BluetoothStateListener;
import com.vallaren.blesdk.ble.bond.BondManager;
import com.vallaren.blesdk.ble.lib.BleManager2;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.SoftHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rendavan.BleConnectManager;
import com.vallaren.blesdk.ble.ConnectStateListener;
import app.ble.BleDeviceHelper;

public class BleDeviceManager implements SoftHandler.MessageListener, BluetoothStateListener {
    private static final String TAG = "c";
    private static final int MSG_BLUETOOTH_STATE = 1;
    private static final int MSG_ACL_CONNECTED = 2;
    /**
     * Maps a serial number to its known devices; addDevice keeps a second device with the same MAC
     * out of a list, because SensorDevice equality is based on the MAC alone.
     */
    private final HashMap<String, List<SensorDevice>> snToDevices = new HashMap<>();
    /**
     * Used as a concurrent set: only the keys matter and every stored value is an empty string.
     * Keys compare by MAC, so two SensorDevice objects with the same MAC occupy one entry.
     */
    private final ConcurrentHashMap<SensorDevice, String> connectedDevices = new ConcurrentHashMap<>();
    private final List<ConnectStateListener> stateListeners = new LinkedList<>();
    private final List<BluetoothStateListener> bluetoothListeners = new LinkedList<>();
    /**
     * Bound to the main looper, so every queued Bluetooth event and every delayed connect-state
     * callback runs on the main thread.
     */
    private final SoftHandler handler = new SoftHandler(this, Looper.getMainLooper());
    private static BleDeviceManager instance;

    private BleDeviceManager() {
    }

    /**
     * Lazily creates the single instance on the first call.
     */
    public static BleDeviceManager getInstance() {
        if (instance == null) {
            instance = new BleDeviceManager();
        }
        return instance;
    }

    /**
     * Copies the listener list before iterating, so a listener that adds or removes listeners
     * inside its callback does not disturb the loop.
     */
    private void notifyConnectedState(SensorDevice device, boolean connected) {
        List<ConnectStateListener> notifyListed = new ArrayList<>(stateListeners);
        for (ConnectStateListener listener : notifyListed) {
            listener.onConnectStateChanged(device.getMac(), connected ? (short) 8 : (short) 6, (short) 0, ConnectStateListener.ConnectStateInfo.create());
        }
    }

    public void init(Context context) {
        BleConnectionManager.getInstance().init(context);
    }

    /**
     * Debounces repeated reports of the same state: a pending message carrying the same Boolean is
     * removed before a new one is queued, 200 ms for on and 100 ms for off. Calling this twice
     * with true within 200 ms yields one notification, while a pending message for the opposite
     * state is kept.
     */
    public void postBluetoothState(boolean on){
        NiuLog.info(TAG, "onBluetoothStatusChanged, on = " + on);
        // Boxing yields the shared Boolean.TRUE or Boolean.FALSE instance, which lets
        // removeMessages, which matches the object by identity, find the earlier message for the
        // same state.
        Boolean status = on;
        handler.removeMessages(MSG_BLUETOOTH_STATE, status);
        Message message = handler.obtainMessage(MSG_BLUETOOTH_STATE, status);
        handler.sendMessageDelayed(message, on ? 200 : 100);
    }

    /**
     * Guarded by the list's own lock because handleMessage copies the list under that same lock;
     * adding a listener that is already present does nothing.
     */
    public void addBluetoothListener(@NonNull BluetoothStateListener listener) {
        synchronized (bluetoothListeners) {
            if (!bluetoothListeners.contains(listener)) {
                bluetoothListeners.add(listener);
            }
        }
    }

    public void addStateListener(ConnectStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * Empties the list object itself as well as dropping the entry, so a caller still holding that
     * list from getDevicesBySn sees it empty.
     */
    public void clearDevicesBySn(String sn) {
        List<SensorDevice> bleDeviceList = snToDevices.get(sn);
        if (bleDeviceList == null) {
            return;
        }
        snToDevices.remove(sn);
        bleDeviceList.clear();
    }

    /**
     * If the stored list is already empty, the serial's entry is dropped and the device argument
     * is not used. Otherwise only the device equal by MAC is removed, and the entry stays even
     * when the list becomes empty.
     */
    public void removeDevice(String sn, SensorDevice sensorDevice) {
        List<SensorDevice> bleDeviceList = snToDevices.get(sn);
        if (bleDeviceList == null) {
            return;
        }
        if (bleDeviceList.isEmpty()) {
            snToDevices.remove(sn);
        } else {
            bleDeviceList.remove(sensorDevice);
        }
    }

    /**
     * Removes at most one connected entry whose MAC matches exactly, case-sensitively. Removing
     * during iteration is allowed because ConcurrentHashMap iterators do not throw on concurrent
     * modification.
     */
    public void removeConnectedByMac(String mac) {
        if (!connectedDevices.isEmpty()) {
            for (Map.Entry<SensorDevice, String> entry : connectedDevices.entrySet()) {
                if (mac.equals(entry.getKey().getMac())) {
                    connectedDevices.remove(entry.getKey());
                    break;
                }
            }
        }
    }

    public void stopScanning() {
        if (BleManager2.getInstance().isScanning())
            BleManager2.getInstance().stopScan();
    }

    public void removeBluetoothListener(@NonNull BluetoothStateListener listener) {
        synchronized (bluetoothListeners) {
            bluetoothListeners.remove(listener);
        }
    }

    public void removeStateListener(ConnectStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * A null device is logged and ignored. Listeners are told 20 ms later on the main handler, and
     * only if at least one listener is registered at the time of this call.
     */
    public void updateConnectedSensor(SensorDevice sensorDevice, boolean connected) {
        if (sensorDevice == null) {
            NiuLog.verbose(TAG, "----updateConnectedSensorMap---localBleDevice is null!");
            return;
        }
        NiuLog.verbose(TAG, "----updateConnectedSensorMap---" + sensorDevice.getMac() + connected);

        if (connected) {
            connectedDevices.put(sensorDevice, "");
        } else {
            connectedDevices.remove(sensorDevice);
        }
        if (!stateListeners.isEmpty()){
            handler.postDelayed(() -> notifyConnectedState(sensorDevice, connected), 20);
        }
    }

    /**
     * Stores the caller's list as given, replacing any earlier list for the serial; later
     * addDevice and removeDevice calls mutate that same list.
     */
    public void putDevices(String sn, List<SensorDevice> bleDeviceList) {
        snToDevices.put(sn, bleDeviceList);
    }

    @Override
    public void onDeviceEvent(@NonNull BluetoothDevice bluetoothDevice) {
        // Deferred 100 ms as MSG_ACL_CONNECTED, so listeners are called on the main thread.
        Message message = handler.obtainMessage(MSG_ACL_CONNECTED, bluetoothDevice);
        handler.sendMessageDelayed(message, 100);
    }

    /**
     * Creates a list the first time a serial is seen. An empty list always receives the device,
     * and a non-empty one only if no entry shares its MAC, so adding two objects with the same MAC
     * under one serial leaves a single entry.
     */
    public void addDevice(String sn, SensorDevice bleDevice) {
        List<SensorDevice> deviceList = snToDevices.get(sn);
        if (deviceList == null) {
            deviceList = new LinkedList<>();
        }
        if (!deviceList.isEmpty()) {
            if (!deviceList.contains(bleDevice)) {
                deviceList.add(bleDevice);
            }
        } else {
            deviceList.add(bleDevice);
        }
        snToDevices.put(sn, deviceList);
    }

    public void releaseService(Context context) {
        BleConnectionManager.getInstance().destroy(context);
    }

    /**
     * Stops reconnection, unregisters this listener and destroys the connection manager before
     * clearing local state. Each device list is emptied before the map is cleared, so holders of
     * those lists also see them empty.
     */
    public void destroy(Context context) {
        NiuLog.debug(TAG, "----doDestroy----");
        BleConnectManager.getInstance().stop();
        BleConnectionManager.getInstance().removeListener(this);
        BleConnectionManager.getInstance().destroy(context);
        connectedDevices.clear();
        for (Map.Entry<String, List<SensorDevice>> entry : snToDevices.entrySet()) {
            entry.getValue().clear();
        }
        snToDevices.clear();
        stateListeners.clear();
        bluetoothListeners.clear();
        BondManager.getInstance().destroy();
    }

    /**
     * Drops every pending message and delayed callback, including connect-state notifications
     * queued by updateConnectedSensor, so none fire afterwards. The serial-to-device registry is
     * kept; only the connected set is cleared.
     */
    public void disconnect() {
        NiuLog.info(TAG, "---disconnect---");
        handler.removeCallbacksAndMessages(null);
        BleConnectManager.getInstance().stop();
        stopScanning();
        BleConnectionManager.getInstance().disconnectAll();
        connectedDevices.clear();
    }

    /**
     * A missing or empty list removes the serial's entry and disconnects nothing. Otherwise each
     * device is disconnected by MAC and dropped from the connected set, while the registry keeps
     * it.
     */
    public void disconnectSn(String sn) {
        NiuLog.info(TAG, "---disconnect---sn = " + sn);
        List<SensorDevice> bleDeviceList = snToDevices.get(sn);
        if (bleDeviceList == null || bleDeviceList.isEmpty()) {
            snToDevices.remove(sn);
            NiuLog.warn(TAG, "---disconnect---bleDeviceList is empty");
            return;
        }
        for (SensorDevice device : bleDeviceList) {
            BleConnectionManager.getInstance().disconnect2(device.getMac());
            removeConnectedByMac(device.getMac());
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == MSG_BLUETOOTH_STATE) {
            NiuLog.verbose(TAG, "handleMessage, BLUETOOTH_OPEN_OFF_EVENT");
            if (!bluetoothListeners.isEmpty()) {
                List<BluetoothStateListener> listeners;
                synchronized (bluetoothListeners) {
                    listeners = new ArrayList<>(bluetoothListeners);
                }
                for (BluetoothStateListener listener : listeners) {
                    try {
                        listener.onBluetoothStateChanged();
                    } catch (Exception e) {
                        NiuLog.error(e);
                    }
                }
                listeners.clear();
            }
        } else if (msg.what == MSG_ACL_CONNECTED) {
            NiuLog.verbose(TAG, "handleMessage, BLUETOOTH_ACL_CONNECTED_EVENT");
            // A message whose payload is not a BluetoothDevice is ignored.
            if (!bluetoothListeners.isEmpty() && msg.obj instanceof BluetoothDevice) {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                List<BluetoothStateListener> listeners;
                synchronized (bluetoothListeners) {
                    listeners = new ArrayList<>(bluetoothListeners);
                }
                for (BluetoothStateListener listener : listeners) {
                    try {
                        listener.onDeviceEvent(bluetoothDevice);
                    } catch (Exception e) {
                        NiuLog.error(e);
                    }
                }
                listeners.clear();
            }
        }
    }

    /**
     * Unlike disconnectSn, this removes the MAC from the connected set even when the serial has no
     * devices. The registry match here is case-sensitive.
     */
    public void disconnectSnMac(String sn, String mac) {
        NiuLog.info(TAG, "---disconnect---sn = " + sn + " , mac=" + mac);
        List<SensorDevice> bleDeviceList = snToDevices.get(sn);
        if (bleDeviceList == null || bleDeviceList.isEmpty()) {
            snToDevices.remove(sn);
            NiuLog.warn(TAG, "---disconnect---bleDeviceList is empty");
        } else {
            for (SensorDevice device : bleDeviceList) {
                if (mac.equals(device.getMac())) {
                    BleConnectionManager.getInstance().disconnect2(device.getMac());
                }
            }
        }
        removeConnectedByMac(mac);
    }

    /**
     * Reading also prunes: a serial mapped to null or to an empty list is removed from the map.
     */
    @Nullable
    public SensorDevice getFirstDeviceBySn(String sn) {
        if (!snToDevices.isEmpty()) {
            List<SensorDevice> bleDeviceList = snToDevices.get(sn);
            if (bleDeviceList == null || bleDeviceList.isEmpty()) {
                snToDevices.remove(sn);
            } else {
                return bleDeviceList.get(0);
            }
        }
        return null;
    }

    /**
     * The MAC is compared ignoring case, so "aa:bb" finds a device stored as "AA:BB"; an empty or
     * missing list prunes the serial's entry.
     */
    @Nullable
    public SensorDevice getDeviceBySnMac(String sn, String mac) {
        if (!snToDevices.isEmpty()) {
            List<SensorDevice> bleDeviceList = snToDevices.get(sn);
            if (bleDeviceList == null || bleDeviceList.isEmpty()) {
                snToDevices.remove(sn);
            } else {
                for (SensorDevice device : bleDeviceList) {
                    if (mac.equalsIgnoreCase(device.getMac())) {
                        return device;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches every serial's list and returns the first case-insensitive MAC match; HashMap order
     * decides which one wins if a MAC appears under two serials.
     */
    @Nullable
    public SensorDevice findDeviceByMac(String mac) {
        if (!snToDevices.isEmpty()) {
            for (List<SensorDevice> bleDeviceList : snToDevices.values()) {
                if (bleDeviceList != null && bleDeviceList.size() > 0) {
                    for (SensorDevice device : bleDeviceList) {
                        if (mac.equalsIgnoreCase(device.getMac())) {
                            return device;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the stored list itself, so changes made through it affect the registry.
     */
    @Nullable
    public List<SensorDevice> getDevicesBySn(String sn) {
        if (!snToDevices.isEmpty()) {
            return snToDevices.get(sn);
        }
        return null;
    }

    /**
     * Returns a connected device whose serial and type both match exactly; with several matches
     * the one returned depends on the map's iteration order.
     */
    public SensorDevice findConnectedDevice(String sn, String deviceType) {
        if (connectedDevices.isEmpty()) {
            return null;
        }
        Iterator<Map.Entry<SensorDevice, String>> iterator = connectedDevices.entrySet().iterator();
        Map.Entry<SensorDevice, String> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (sn.equals(entry.getKey().getSn()) && deviceType.equals(entry.getKey().getType())) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public void onBluetoothStateChanged() {
        NiuLog.info(TAG, "--------onBluetoothStateChanged---------");
        handler.sendEmptyMessageDelayed(MSG_BLUETOOTH_STATE, 100);
    }

    /**
     * Relies on init returning the connection manager so this object can be registered and receive
     * onBluetoothStateChanged and onDeviceEvent.
     */
    public void attachToService(Context context) {
        BleConnectionManager.getInstance().init(context).addListener(this);
    }

    /**
     * Checks the cached connected set against live controllers. An entry with no controller, or
     * one neither ready nor connecting, is collected and removed after the loop, and a live device
     * without an id is passed to BleDeviceHelper.addDevice. With two cached devices of which one
     * has no controller, one entry is removed and true is returned.
     */
    public boolean hasConnectedDevices(Context context) {
        if (!connectedDevices.isEmpty()) {
            List<SensorDevice> disconnect = new ArrayList<>();
            for (Map.Entry<SensorDevice, String> entry : connectedDevices.entrySet()) {
                BleDeviceController controller = BleConnectionManager.getInstance().getController(entry.getKey().getMac());
                if (controller == null || (!controller.isConnectReady() && !controller.isConnecting())) {
                    disconnect.add(entry.getKey());
                    continue;
                }
                if (entry.getKey().getId() == null){
                    BleDeviceHelper.addDevice(context, entry.getKey());
                }
            }
            if (!disconnect.isEmpty()) {
                NiuLog.warn(TAG, "-----isAeroSensorConnected---有缓存的设备已断开 " + disconnect.size());
                for (SensorDevice device : disconnect) {
                    connectedDevices.remove(device);
                }
                disconnect.clear();
            }
            return !connectedDevices.isEmpty();
        }
        return false;
    }

    /**
     * Equality is by MAC, so any SensorDevice object with the same MAC counts as connected.
     */
    public boolean isDeviceConnected(SensorDevice sensorDevice) {
        if (!connectedDevices.isEmpty()) {
            for (Map.Entry<SensorDevice, String> entry : connectedDevices.entrySet()) {
                if (entry.getKey().equals(sensorDevice)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isPaired() {
        return false;
    }

    public boolean isBleReady() {
        return com.vallaren.blesdk.util.BleSdkUtils.isBlueEnable();
    }

    public boolean isSupported() {
        return false;
    }



    public boolean isScanningBle() {
        return BleManager2.getInstance().isScanning();
    }

    public boolean isReconnecting() {
        return false;
    }

    /**
     * Only an exact, case-sensitive type of "SPEED_RPM" among the connected devices counts.
     */
    public boolean hasSpeedSensor() {
        if (!connectedDevices.isEmpty()) {
            for (Map.Entry<SensorDevice, String> entry : connectedDevices.entrySet()) {
                if ("SPEED_RPM".equals(entry.getKey().getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEnabledByDefault() {
        return false;
    }
}
