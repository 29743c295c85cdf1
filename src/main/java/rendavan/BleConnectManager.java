/*
 * Connects BLE sensors one at a time. Devices wait in a FIFO queue, connectNext starts the head,
 * and the connecting flag blocks further starts until a callback for the current device reports
 * state 8, state 6 or an error. After state 8 or 6, if devices remain queued, a SoftHandler
 * message on the main looper starts the next one 200 ms later. Connection events go to registered
 * listeners, and states 8 and 6 also set the sensor's connected flag in BleDeviceManager.
 */
package rendavan;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ble.device.BleDeviceManager;
import app.ble.device.SensorDevice;
import com.vallaren.blesdk.ble.BleConnectionManager;
import com.vallaren.blesdk.ble.ConnectConfig;
import com.vallaren.blesdk.ble.ConnectStateListener;
import com.vallaren.blesdk.exception.NiuBleException;
import com.vallaren.cloud.utils.RouterHelper;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.SoftHandler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

/**
 * <p>
 * 蓝牙连接管理器
 */
public class BleConnectManager implements SoftHandler.MessageListener, ConnectStateListener {

    private static final String TAG = "b";

    private static BleConnectManager instance;

    /**
     * Created on the first call and shared by every later caller.
     */
    public static BleConnectManager getInstance() {
        if (instance == null) {
            instance = new BleConnectManager();
        }
        return instance;
    }

    private BleConnectManager() {
    }

    /**
     * Created by the first addListener and null until then, which both notify paths check.
     */
    private List<ConnectStateListener> listeners;
    /**
     * 连接队列
     */
    private final Queue<SensorDevice> pendingQueue = new LinkedList<SensorDevice>();

    /**
     * Keyed by upper-case mac, so callbacks that report the address in any case find the same
     * device.
     */
    private final Map<String, SensorDevice> devicesByMac = new HashMap<>();

    /**
     * True from the moment connectNext takes a device until a callback for that device ends the
     * attempt; while it is true, connect and connectAll only enqueue.
     */
    private boolean connecting;

    /**
     * Created the first time a next connection must be scheduled, and bound to the main looper.
     */
    private SoftHandler handler;

    private void notifyConnectState(String mac, short state, short oldState, ConnectStateListener.ConnectStateInfo extra) {
        if (listeners != null && listeners.size() > 0) {
            for (ConnectStateListener listener : listeners) {
                listener.onConnectStateChanged(mac, state, oldState, extra);
            }
        }
    }

    /**
     * Takes the queue head as currentDevice, and an empty queue clears both currentDevice and
     * connecting. The config enables auto-reconnect, registers this manager for callbacks, and
     * uses an InterceptorChain passed through RouterHelper for this device. A device with a known
     * BleDevice is connected directly; otherwise it is connected by its address.
     */
    private void connectNext() {
        SensorDevice device = pendingQueue.poll();
        this.currentDevice = device;
        connecting = device != null;
        if (device == null) {
            return;
        }
        devicesByMac.put(device.getMac().toUpperCase(Locale.ENGLISH), device);
        ConnectConfig connectConfig = new ConnectConfig(device.getMac().toUpperCase(Locale.ENGLISH)
                , "", "", "");
        connectConfig.setAutoReconnect(true)
                .setConnectListener(this)
                .setGattOperation(RouterHelper.getInstance().wrapServiceProcessor(new InterceptorChain(), device));
        if (device.getBleDevice() == null) {
            BleConnectionManager.getInstance().connect(ActivityStack.Companion.getApplication(), connectConfig);
        } else {
            BleConnectionManager.getInstance().connectDevice(ActivityStack.Companion.getApplication()
                    , device.getBleDevice(), connectConfig);
        }
    }

    /**
     * Removes every pending handler message so no delayed start fires, then empties the queue; a
     * connection already underway is left running.
     */
    public void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        pendingQueue.clear();
    }

    /**
     * Drops the queue and the link being made.
     */
    public void stop() {
        cancelPending();
        if (currentDevice != null) {
            // Disconnects by the current device's mac. The connecting flag is cleared below even
            // when no device was current.
            BleConnectionManager.getInstance().disconnect2(currentDevice.getMac());
            currentDevice = null;
        }
        connecting = false;
    }

    public void connectAll(List<SensorDevice> newList) {
        NiuLog.debug(TAG, "---connect---" + newList.size());
        if (newList.size() == 0) {
            return;
        }
        // Devices join in list order behind any already queued, and duplicates are not filtered.
        pendingQueue.addAll(newList);
        // Starts the head at once unless another connection is still in progress.
        if (!connecting) {
            connectNext();
        }
    }

    /**
     * Same as connectAll for a single device: enqueue it, and start it only if nothing is
     * connecting.
     */
    public void connect(SensorDevice aeroBleDevice) {
        pendingQueue.add(aeroBleDevice);
        if (!connecting) {
            connectNext();
        }
    }

    public void addListener(ConnectStateListener listener) {
        if (listeners == null) {
            listeners = new LinkedList<>();
        }
        // A listener already registered is not added again, so each one is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectStateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Device whose attempt connectNext started most recently; cleared by stop or when the queue
     * runs empty.
     */
    private SensorDevice currentDevice;

    /**
     * Compares macs ignoring case, so callbacks for other devices leave the connecting flag
     * untouched.
     */
    private boolean isCurrent(String mac) {
        return currentDevice != null && currentDevice.getMac().equalsIgnoreCase(mac);
    }

    /**
     * Falls back to currentDevice when the mac was never queued here. For example, a callback for
     * an unknown address updates the current sensor instead.
     */
    private SensorDevice deviceFor(String mac) {
        SensorDevice device = devicesByMac.get(mac.toUpperCase(Locale.ENGLISH));
        return device != null ? device : currentDevice;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The queue may have been emptied by cancelPending, or a connection started, since the
        // message was posted.
        if (pendingQueue.size() == 0 || connecting) {
            return;
        }
        connectNext();
    }

    @Override
    public void onConnectErrorStateCallback(
            @NonNull final String mac,
            final short errorState,
            @Nullable NiuBleException e,
            @Nullable ConnectStateListener.ConnectErrorInfo extra
    ) {
        NiuLog.warn(TAG, "--------onConnectErrorStateCallback---------mac = " + mac + " ,errorState = " + errorState);
        // The link for this mac is dropped on any error, and listeners then receive the error
        // unchanged.
        BleConnectionManager.getInstance().disconnect2(mac);
        if (isCurrent(mac)) {
            connecting = false;
        }
        if (listeners != null && listeners.size() > 0) {
            for (ConnectStateListener listener : listeners) {
                listener.onConnectErrorStateCallback(mac, errorState, e, extra);
            }
        }
    }

    @Override
    public void onConnectStateChanged(@NonNull String mac, short state, short oldState, @NonNull ConnectStateListener.ConnectStateInfo extra) {
        NiuLog.info(TAG, "--------onConnectStateChanged--------, mac = " + mac + " ,oldState="
                + oldState + " ,state = " + state + " ,reason = " + extra.code);
        // States 8 and 6 end the current attempt and update the sensor record. Any other state is
        // only forwarded, and the method returns before the queue advances.
        switch (state) {
            case 8:
                // The sensor is looked up by mac.
                if (isCurrent(mac)) {
                    connecting = false;
                }
                BleDeviceManager.getInstance().updateConnectedSensor(deviceFor(mac), true);
                notifyConnectState(mac, state, oldState, extra);
                break;
            case 6:
                if (isCurrent(mac)) {
                    connecting = false;
                }
                BleDeviceManager.getInstance().updateConnectedSensor(deviceFor(mac), false);
                notifyConnectState(mac, state, oldState, extra);
                break;
            default:
                notifyConnectState(mac, state, oldState, extra);
                return;
        }
        // continue with the next queued device after a short delay
        if (pendingQueue.size() > 0) {
            if (handler == null) {
                handler = new SoftHandler(this, Looper.getMainLooper());
            }
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }
}
