/*
 * Manages BLE connections keyed by MAC address string. connect() checks for work already under
 * way, then scanTargetDevice starts a BleManager2 scan. When that scan stops on a usable match,
 * connectDevice builds a BleConnection or GattBleController, stores it in controllerMap and starts
 * it. Commands, state queries and disconnects later look the controller up by that same address
 * string. registerBluetoothReceiver listens for adapter state and ACL-connected broadcasts, and
 * onBluetoothStatusChanged and onDeviceAclConnected pass those events on to the registered
 * BluetoothStateListeners.
 */
package com.vallaren.blesdk.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.ble.ConnectStateListener.ConnectErrorInfo;
import com.vallaren.blesdk.ble.ConnectStateListener.ConnectStateInfo;
import com.vallaren.blesdk.ble.lib.BleManager2;
import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice;
import com.vallaren.blesdk.ble.lib.scanner.BleScanner;
import com.vallaren.blesdk.ble.lib.scanner.ScanConfig;
import com.vallaren.blesdk.ble.lib.scanner.ScanListener;
import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.ble.protocol.ProtocolCodec;
import com.vallaren.blesdk.exception.NiuBleException;
import com.vallaren.blesdk.util.BleSdkUtils;
import com.vallaren.log.NiuLog;

import app.codec.CryptoUtils;
import app.codec.HexUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * the BleConnection Manager
 */
@SuppressLint("MissingPermission")
public final class BleConnectionManager implements ConnectStatusCodes {

    private static final String TAG = "c" + '0';
    private static BleConnectionManager instance = null;

    /**
     * Holds one controller per address, keyed by ConnectConfig.getMacAddress() exactly as given.
     * Lookups use the caller's string unchanged, so a differently cased MAC finds no entry.
     */
    private final ConcurrentHashMap<String, BleDeviceController> controllerMap = new ConcurrentHashMap<>();

    private BluetoothStateBroadcastReceiver bluetoothStateReceiver;
    /**
     * Set before registering and cleared before unregistering, so repeated register or unregister
     * calls do nothing.
     */
    private boolean receiverRegistered = false;
    /**
     * Guarded by synchronizing on the list itself; addListener keeps it free of duplicates.
     */
    private final List<BluetoothStateListener> listeners = new LinkedList<>();

    public static BleConnectionManager getInstance() {
        if (instance == null) {
            // Locks on the TAG constant; the second null check inside the lock stops two racing
            // threads from each creating an instance.
            synchronized (TAG) {
                if (instance == null) {
                    instance = new BleConnectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a ScanConfig from the connect config and starts one scan whose listener picks the
     * target and decides, when the scan stops, whether to connect, connect blind or report an
     * error. calledScanning only stops onScanStarted from sending its state callback; connect()
     * passes false.
     */
    private void scanTargetDevice(@NonNull Context context, @NonNull ConnectConfig config, boolean calledScanning) {
        final String tag = config.getMacAddress();
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "scanTargetDevice, mac=" + tag + " calledScanning =" + calledScanning);
        }
        final ScanConfig sc = new ScanConfig();
        sc.reportDelayMillis = 0L;
        // The scan gets the whole connect timeout, minus 2000 ms when notify is enabled, e.g.
        // 10000 ms becomes 8000 ms.
        sc.timeoutMillis = config.getConnectTimeout();
        sc.scanMode = config.getMaxAttempts();

        if (config.isNotifyEnabled()) {
            // 扫描超时缩短2s
            sc.timeoutMillis -= 2000L;
        }

        final String serviceUuids = config.getTag();
        // A non-empty tag becomes the service UUID filter; a null or empty tag leaves the scan
        // unfiltered.
        if (serviceUuids != null && !serviceUuids.isEmpty()) {
            sc.serviceUuids = serviceUuids;
        }

        // Minimum RSSI for a match; Integer.MAX_VALUE turns the check off both here and in
        // onScanStopped. With -80, a device at -75 passes and one at -85 fails.
        final int priority = config.getPriority();

        //通过广播数据中的mac来匹配设备
        final boolean isBonded = config.isSilent();
        // In silent mode the MAC is also looked for inside the advertisement: "AA:BB:CC:11:22:33"
        // becomes "aabbcc112233", which is then found by a plain substring test on the hex text of
        // each scan record.
        final String keywords;
        if (isBonded) {
            keywords = tag.replace(":", "").toLowerCase(Locale.ENGLISH);
        } else
            keywords = "";

        // The listener is created with the target MAC; isConnecting, disconnect2 and
        // onDeviceAclConnected find a running scan through BleManager2.getScanListener with a MAC.
        ScanListener listener = new ScanListener(tag) {

            // Keeps the matched device across callbacks so onScanStopped can act on it;
            // connectFound clears it after handing it off.
            BleDevice foundDevice = null;
            // Records a hash string of each MAC seen, so repeat sightings count once; its size is
            // reported as errorInfo.status.
            final HashSet<String> foundAddresses = new HashSet<>();

            @Override
            public void onScanStarted(boolean success) {
                NiuLog.debug(TAG, "-onScanStarted, calledScanning=" + calledScanning);
                // The state callback is sent whatever the success flag says.
                if (!calledScanning && config.getConnectListener() != null) {
                    ConnectStateInfo connInfo = new ConnectStateInfo();
                    config.getConnectListener().onConnectStateChanged(tag,
                            (short) 1, (short) 6, connInfo);
                }
            }

            @Override
            public void onDeviceFound(@NonNull BleDevice device) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "-onScanning mac="
                            + device.getMac()
                            + ", rssi=" + device.getRssi()
                            + ", isConnectable=" + device.isConnectable()
                            + ", name=" + device.getName()
                            + ", record=" + HexUtils.toHexFormatted(device.getScanRecord(), false));
                }
                // Counted before any matching, so non-target devices add to the total too.
                foundAddresses.add(device.getMac().hashCode() + "");

                String scanRecord = "";
                boolean matched = tag.equalsIgnoreCase(device.getMac());
                if (matched) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.debug(TAG, tag + "-onScanning: mac地址匹配");
                    }
                    foundDevice = device;
                }
                // The advertisement match runs only in silent mode and only until a device has
                // been matched. It rewrites the device's MAC to the target so the later connection
                // and map key agree.
                if (isBonded && foundDevice == null) {
                    scanRecord = HexUtils.toHexFormatted(device.getScanRecord(), false);
                    if (scanRecord.contains(keywords)) {
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.debug(TAG, tag + "-onScanning: 广播匹配到设备");
                        }
                        device.setMac(tag);
                        foundDevice = device;
                        matched = true;
                    }
                }

                // Both conditions are needed because foundDevice may be an earlier match while
                // this callback's device did not match.
                if (foundDevice != null && matched) {
                    // The HID check runs only while the config is not yet connecting. It reuses
                    // the hex text computed above when there is one, and otherwise formats the
                    // record itself.
                    if (!config.isConnecting()) {
                        String rawData = scanRecord.isEmpty()
                                ? HexUtils.toHexFormatted(device.getScanRecord(), false) : scanRecord;
                        /*
                         * 03: 长度, 02: 16位服务UUID列表, 12 18: HID服务 0x1812
                         */
                        if (rawData.contains("03021218")) {
                            if (NiuLog.isPrinterSet()) {
                                NiuLog.debug(TAG,tag + "-onScanning: 广播中发现设备支持HID");
                            }
                            config.setConnecting(true);
                        }
                    }
                    if (config.isReady()) {
                        device.setScanRecord(null);
                    }
                    foundDevice = device;
                    // A connectable device that passes the RSSI rule ends the scan. The connection
                    // itself is started from onScanStopped, not from here.
                    if (device.isConnectable() &&
                            (priority == Integer.MAX_VALUE || device.getRssi() >= priority)) {
                        NiuLog.debug(TAG, "-onScanning: 找到目标设备，符合规则，取消扫描");
                        BleManager2.getInstance().cancelScan(this);
                    } else {
                        // foundDevice stays set, so if the scan ends without a better sighting,
                        // onScanStopped reports this device as not connectable or out of range.
                        NiuLog.warn(TAG, "-onScanning: 找到目标设备，不符合规则，继续扫描");
                    }
                }
            }

            @Override
            public void onDevicesFound(@NonNull List<BleDevice> devices) {
                // Batch results are only logged; all matching is done in onDeviceFound.
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "onBatchScan: scanResultList.size=" + devices.size());
                }
            }

            // connect the found device.
            private void connectFound(Context context, ConnectConfig config) {
                // Clearing foundDevice after handing it off means a later onScanStopped on this
                // listener takes the not-found branch instead of connecting the same device again.
                connectDevice(context, foundDevice, config);
                foundDevice = null;
            }

            private void connectRemoteDevice(Context context, BluetoothDevice device, ConnectConfig config) {
                // Wraps a BluetoothDevice obtained by MAC alone, so the resulting BleDevice has no
                // scan data behind it.
                connectDevice(context, new BleDevice(device), config);
            }

            //扫描结束
            @Override
            public void onScanStopped(boolean cancelled) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, tag + "-onScanFinished cancel=" + cancelled);
                }
                // The distinct-device count is read before the set is cleared, and then goes into
                // the status field of every error this method reports.
                int nMax = foundAddresses.size();
                foundAddresses.clear();
                if (foundDevice != null) {
                    // A matched but non-connectable device ends with error state 11, and the
                    // device RSSI travels in errorInfo.maxRetries.
                    if (!foundDevice.isConnectable()) {
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.warn(TAG, tag + "-Found the device, but it's not connectable");
                        }
                        if (config.getConnectListener() != null) {
                            ConnectErrorInfo errorInfo = ConnectErrorInfo.create();
                            errorInfo.status = nMax;
                            errorInfo.maxRetries = foundDevice.getRssi();
                            config.getConnectListener().onConnectErrorStateCallback(tag,
                                    (short) 11,
                                    new NiuBleException("Found the device, but it's not connectable", "1058"),
                                    errorInfo);
                        }
                        return;
                    }
                    // Applies the same RSSI rule as onDeviceFound, then connects 200 ms later on
                    // the main looper rather than inside this callback.
                    if (priority == Integer.MAX_VALUE || foundDevice.getRssi() >= priority) {
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.debug(TAG, tag + "-Find the target device and connect it.");
                        }
                        // 扫描停止后，延迟一下再连接设备
                        new Handler(Looper.getMainLooper())
                                .postDelayed(() -> connectFound(context, config), 200);
                    } else {
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.warn(TAG, tag + "-Find the target device, but rssi is not in the range");
                        }
                        if (config.getConnectListener() != null) {
                            ConnectErrorInfo errorInfo = ConnectErrorInfo.create();
                            errorInfo.status = nMax;
                            errorInfo.maxRetries = foundDevice.getRssi();
                            config.getConnectListener().onConnectErrorStateCallback(tag,
                                    (short) 11,
                                    new NiuBleException("Found the device, but it's out of range", "1039"),
                                    errorInfo);
                        }
                    }
                } else {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.warn(TAG, tag + "-Not found target device!");
                    }
                    BluetoothDevice remote;
                    // Connecting blind is only tried when the scan was not cancelled and notify is
                    // enabled; otherwise a not-found error is reported.
                    if (!cancelled && config.isNotifyEnabled()) {
                        remote = BleSdkUtils.getRemoteDevice(tag);
                    } else {
                        remote = null;
                    }
                    if (remote != null) {
                        NiuLog.error(TAG, "未扫描到，尝试直接去连接");
                        final ConnectStateListener connectListener = config.getConnectListener();
                        // Replaces the listener on the config itself with a wrapper that stamps
                        // the scan count into any error info. State changes pass through
                        // unchanged, and both kinds of callback are dropped when there was no
                        // original listener.
                        config.setConnectListener(new ConnectStateListener() {
                            @Override
                            public void onConnectErrorStateCallback(@NonNull String address, short state, @Nullable NiuBleException exception, @Nullable ConnectErrorInfo errorInfo) {
                                if (connectListener != null) {
                                    if (errorInfo != null) {
                                        errorInfo.status = nMax;
                                    }
                                    connectListener.onConnectErrorStateCallback(address, state, exception, errorInfo);
                                }
                            }

                            @Override
                            public void onConnectStateChanged(@NonNull String address, short state,
                                                              short code, @NonNull ConnectStateInfo info) {
                                if (connectListener != null) {
                                    connectListener.onConnectStateChanged(address, state, code, info);
                                }
                            }
                        });
                        BluetoothDevice fDevice = remote;
                        //未扫描到，尝试直接去连接
                        new Handler(Looper.getMainLooper())
                                .postDelayed(() -> connectRemoteDevice(context, fDevice, config), 200);
                    } else {
                        if (config.getConnectListener() != null) {
                            ConnectErrorInfo errorInfo = ConnectErrorInfo.create();
                            errorInfo.status = nMax;
                            // Marks the failure as retryable only when the scan was cancelled
                            // rather than timed out.
                            errorInfo.retryable = cancelled;

                            NiuBleException e;
                            // The order of checks decides the code: with both Bluetooth and GPS
                            // off, the Bluetooth-off exception is reported.
                            if (!BleSdkUtils.isBlueEnable()) {
                                e = new NiuBleException("Not found device. bluetooth off", "1024");
                            } else if (!BleSdkUtils.checkGPSIsOpen(context)) {
                                e = new NiuBleException("Not found device. gps off", "1025");
                            } else {
                                e = new NiuBleException("Device '" + tag + "' not found.", "1034");
                            }
                            config.getConnectListener().onConnectErrorStateCallback(tag,
                                    (short) 11, e, errorInfo);
                        }
                    }
                }
            }
        };
        BleManager2.getInstance().startScan(sc, listener);
    }

    //---------------------------------------------------------------------------------------


    /**
     * Set whether to try again when connection fails
     *
     * @param address        Bluetooth device MAC address
     * @param boolAutoConnet Connection failure retry flag
     */
    public void setAutoReconnect(String address, boolean boolAutoConnet) {
        // A null or empty address, or one with no controller, is ignored.
        if (address == null || address.isEmpty()) {
            return;
        }
        BleDeviceController controller = controllerMap.get(address);
        if (controller != null) {
            controller.setAutoReconnect(boolAutoConnet);
        }
    }

    /**
     * 移除监听器
     *
     * @param listener 蓝牙监听器
     */
    public void removeListener(@NonNull BluetoothStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 取消注册广播接收器
     *
     * @param context context
     */
    public void unregisterBluetoothReceiver(Context context) {
        // 取消监听蓝牙状态的广播：
        if (bluetoothStateReceiver != null && receiverRegistered) {
            // The flag is cleared before unregistering, so a failing unregister still leaves the
            // manager ready for a fresh registerBluetoothReceiver. Any exception is only logged.
            receiverRegistered = false;
            try {
                // Registration also went through the application context, so the same Context type
                // is used to undo it.
                context.getApplicationContext().unregisterReceiver(bluetoothStateReceiver);
            } catch (Exception e) {
                NiuLog.printStackTrace(e);
            }
        }
    }

    /**
     * Keys the controller by config.getMacAddress(), not device.getMac(); the advertisement match
     * in scanTargetDevice rewrites the device MAC to that same value. An existing controller that
     * is connecting wins silently, and one that is already ready only gets the (4, 8) state
     * callback. Any other existing controller is removed, has auto-reconnect turned off,
     * disconnected and released before the new one replaces it.
     */
    public void connectDevice(@NonNull Context context, @NonNull BleDevice device, ConnectConfig config) {
        String tag = config.getMacAddress();
        BleDeviceController bleDeviceController = controllerMap.get(tag);
        if (bleDeviceController != null) {
            NiuLog.info(TAG, "2 hals old bleDeviceController");
            if (bleDeviceController.isConnecting()) {
                NiuLog.info(TAG, "2 old bleDeviceController in connecting");
                return;
            }
            if (bleDeviceController.isConnectReady()) {
                NiuLog.info(TAG, "2 old bleDeviceController is connect ready");
                if (config.getConnectListener() != null) {
                    ConnectStateInfo connInfo = new ConnectStateInfo();
                    connInfo.code = 0;
                    // 已经连接上
                    config.getConnectListener().onConnectStateChanged(tag,
                            (short) 4, (short) 8, connInfo);
                }
                return;
            }
            NiuLog.info(TAG, "2 release old bleDeviceController");
            controllerMap.remove(tag);
            bleDeviceController.setAutoReconnect(false);
            bleDeviceController.disconnect();
            bleDeviceController.release(true);
        }

        if (config.isEnabled()) {
            // config.isEnabled() selects BleConnection; otherwise a GattBleController built with
            // the application context is used.
            bleDeviceController = new BleConnection(device, config);
        } else {
            bleDeviceController = new GattBleController(context.getApplicationContext(), device, config);
        }
        // The controller is stored before connect() runs, so isConnecting and getController
        // already see it while the connection is being set up.
        controllerMap.put(tag, bleDeviceController);
        bleDeviceController.connect();
    }

    /**
     * connect to the remote device
     *
     * @param config 连接配置
     */
    public boolean connect(@NonNull Context context, @NonNull ConnectConfig config) {
        // Returns true only when a new scan was started. It returns false while a scan or
        // connection for this MAC is under way, and also when the MAC is already connected, after
        // sending the (4, 8) state callback.
        NiuLog.info(TAG, "connect");
        final String tag = config.getMacAddress();
        // This is also true while a scan listener for the MAC exists, so a second connect during
        // scanning is rejected before any controller is touched.
        if (isConnecting(tag)) {
            NiuLog.debug(TAG, "connect, in connecting");
            return false;
        }
        BleDeviceController bleDeviceController = controllerMap.get(tag);
        if (bleDeviceController != null) {
            NiuLog.info(TAG, "1 hals old bleDeviceController");
            if (bleDeviceController.isConnecting()) {
                NiuLog.info(TAG, "1 old bleDeviceController in connecting");
                return false;
            }
            if (bleDeviceController.isConnectReady()) {
                NiuLog.info(TAG, "1 old bleDeviceController is connect ready");
                if (config.getConnectListener() != null) {
                    ConnectStateInfo connInfo = new ConnectStateInfo();
                    connInfo.code = 0;
                    // 已经连接上
                    config.getConnectListener().onConnectStateChanged(tag,
                            (short) 4, (short) 8, connInfo);
                }
                return false;
            }
            NiuLog.info(TAG, "1 release old bleDeviceController");
            controllerMap.remove(tag);
            bleDeviceController.setAutoReconnect(false);
            bleDeviceController.disconnect();
            bleDeviceController.release(true);
        }
        scanTargetDevice(context, config, false);
        return true;
    }

    //断开所有的连接并且清空map
    public void destroy(Context context) {
        // Unlike disconnectAll, this also unregisters the Bluetooth receiver, drops every listener
        // and releases controllers with release(true). Listeners must be added again after a
        // destroy.
        NiuLog.info(TAG, "---destroy---");
        if (BleManager2.getInstance().isScanning()) {
            stopScanning();
        }

        unregisterBluetoothReceiver(context);
        listeners.clear();
        if (!controllerMap.isEmpty()) {
            for (Map.Entry<String, BleDeviceController> c : controllerMap.entrySet()) {
                c.getValue().setAutoReconnect(false);
                c.getValue().disconnect();
                c.getValue().release(true);
            }
            controllerMap.clear();
        }
        BleManager2.getInstance().release();
    }

    /**
     * 断开连接，释放资源
     *
     * @param address 蓝牙地址
     * @return BleDeviceController
     */
    @Nullable
    public BleDeviceController disconnect2(String address) {
        // Cancels only the scan belonging to this address, leaving scans for other devices
        // running. It then removes and tears down the controller with release(false), and returns
        // the removed controller or null.
        NiuLog.info(TAG, "---disconnect---, mac=" + address);
        if (address == null || address.isEmpty()) {
            return null;
        }
        if (BleManager2.getInstance().isScanning()) {
            ScanListener listener = BleManager2.getInstance().getScanListener(address);
            if (listener != null) {
                BleManager2.getInstance().cancelScan(listener);
            }
        }
        BleDeviceController controller = controllerMap.get(address);
        if (controller != null) {
            controllerMap.remove(address);
            controller.setAutoReconnect(false);
            controller.disconnect();
            controller.release(false);
        }
        return controller;
    }

    /**
     * Stops any scan and tears down every controller with release(false), but keeps the receiver
     * and listeners, so the manager can connect again without re-registering.
     */
    public void disconnectAll() {
        NiuLog.info(TAG, "---disconnect---");
        if (BleManager2.getInstance().isScanning()) {
            stopScanning();
        }
        if (!controllerMap.isEmpty()) {
            for (Map.Entry<String, BleDeviceController> c : controllerMap.entrySet()) {
                c.getValue().setAutoReconnect(false);
                c.getValue().disconnect();
                c.getValue().release(false);
            }
            controllerMap.clear();
        }
        BleManager2.getInstance().release();
    }

    private void stopScanning() {
        BleManager2.getInstance().stopScan();
    }

    /**
     * 获取远程设备
     *
     * @param address 蓝牙地址
     */
    @Nullable
    public BleDevice getDevice(String address) {
        // Returns null for a null or empty address or one without a controller.
        if (address == null || address.isEmpty()) {
            return null;
        }
        BleDeviceController controller = controllerMap.get(address);
        if (controller != null) {
            return controller.getBleDevice();
        }
        return null;
    }

    /**
     * 获取远程蓝牙连接控制对象
     *
     * @param address 蓝牙地址
     * @return BleDeviceController
     */
    @Nullable
    public BleDeviceController getController(String address) {
        // Returns null for a null or empty address, otherwise whatever the map holds for it.
        if (address == null || address.isEmpty()) {
            return null;
        }
        return controllerMap.get(address);
    }

    @Nullable
    public BluetoothDevice getBluetoothDevice(String address) {
        if (address == null || address.isEmpty()) {
            return null;
        }
        BleDeviceController controller = controllerMap.get(address);
        if (controller != null) {
            return controller.getBluetoothDevice();
        }
        return null;
    }

    //初始化传输的BluetoothDevice
    public BleConnectionManager init(Context context) {
        // Sets the cipher transformation only when none is set yet, so a value configured earlier
        // is kept. init also stores the application context and sets BleManager2 to a 6000 ms scan
        // timeout, one reconnect after 2000 ms and a 6000 ms connect timeout, then returns this
        // for chaining.
        if (CryptoUtils.defaultTransformation == null || CryptoUtils.defaultTransformation.isEmpty()) {
            CryptoUtils.defaultTransformation = "AES/ECB/NoPadding";
        }

        AppContextHolder.getInstance().setContext(context.getApplicationContext());
        // BleManager2初始化
        BleManager2.getInstance().init();
        BleManager2.getInstance().setScanTimeout(6000L)
                .setReconnectCount(1, 2000L)
                .setConnectTimeout(6000);
        return this;
    }

    /**
     * True as soon as any stored controller reports isConnectReady; an empty map gives false.
     */
    public boolean hasConnectedDevice() {
        if (!controllerMap.isEmpty()) {
            for (Map.Entry<String, BleDeviceController> ble : controllerMap.entrySet()) {
                if (ble.getValue().isConnectReady()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false for a null or empty MAC or one without a controller.
     */
    public boolean isConnectReady(String mac) {
        if (mac == null || mac.isEmpty()) {
            return false;
        }
        BleDeviceController controller = controllerMap.get(mac);
        if (controller != null) {
            return controller.isConnectReady();
        }
        return false;
    }

    /**
     * Busy means either a scan for any device is running or any controller is still connecting.
     */
    public boolean isBusy() {
        if (BleManager2.getInstance().isScanning())
            return true;
        if (!controllerMap.isEmpty()) {
            for (Map.Entry<String, BleDeviceController> ble : controllerMap.entrySet()) {
                if (ble.getValue().isConnecting()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否正在建立连接
     */
    public boolean isConnecting(String mac) {
        // A running scan for this MAC counts as connecting even before a controller exists,
        // because controllers are only created after the scan stops.
        if (mac == null || mac.isEmpty()) {
            return false;
        }
        if (BleManager2.getInstance().getScanListener(mac) != null) {
            return true;
        }
        BleDeviceController controller = controllerMap.get(mac);
        if (controller != null) {
            return controller.isConnecting();
        }
        return false;
    }

    /**
     * 是否Notifying
     */
    public boolean isNotifying(String mac) {
        // Answers with the controller's isBusy(), not its isNotifying().
        if (mac == null || mac.isEmpty()) {
            return false;
        }
        BleDeviceController controller = controllerMap.get(mac);
        if (controller != null) {
            return controller.isBusy();
        }
        return false;
    }

    /**
     * 注册广播接收器
     *
     * @param context 上下文
     */
    public void registerBluetoothReceiver(Context context) {
        // The flag is set before the receiver is built, and an existing receiver instance is
        // reused. The filter covers adapter state changes and ACL-connected events.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;

        // 监听蓝牙状态的广播：
        if (bluetoothStateReceiver == null) {
            bluetoothStateReceiver = new BluetoothStateBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        context.getApplicationContext().registerReceiver(bluetoothStateReceiver, filter);
    }

    /**
     * When Bluetooth goes off, the scan is stopped and every controller is disconnected but kept
     * in the map, with auto-reconnect left as it was. Listeners are told in both directions.
     */
    void onBluetoothStatusChanged(boolean on) {
        NiuLog.info(TAG, "onBluetoothStatusChanged, on = " + on);
        if (!on) {
            if (BleManager2.getInstance().isScanning()) {
                stopScanning();
            }
            if (!controllerMap.isEmpty()) {
                for (Map.Entry<String, BleDeviceController> c : controllerMap.entrySet()) {
                    c.getValue().disconnect();
                }
            }
        }
        synchronized (listeners) {
            // Listeners are called on a copy, so a listener that adds or removes listeners during
            // its callback does not break the iteration.
            List<BluetoothStateListener> tempListeners = new ArrayList<>(listeners);
            for (BluetoothStateListener listener : tempListeners) {
                listener.onBluetoothStateChanged();
            }
            tempListeners.clear();
        }
    }

    /**
     * The ACL event is passed to BleScanner only while a scan for that device's address is
     * running. Listeners always get onDeviceEvent, through a copy as in onBluetoothStatusChanged.
     */
    void onDeviceAclConnected(@NonNull BluetoothDevice device) {
        if (BleManager2.getInstance().getScanListener(device.getAddress()) != null) {
            BleScanner.getInstance().notifyAclConnected(device);
        }
        if (!listeners.isEmpty()) {
            synchronized (listeners) {
                List<BluetoothStateListener> tempListeners = new ArrayList<>(listeners);
                for (BluetoothStateListener listener : tempListeners) {
                    listener.onDeviceEvent(device);
                }
                tempListeners.clear();
            }
        }
    }

    /**
     * 下发命令，不需要获取结果
     *
     * @param mac           蓝牙地址
     * @param cmd           下发的命令
     * @param addToFrontMax true：命令插到最前面
     */
    public void sendCommand(String mac, CommandRequest cmd, boolean addToFrontMax) {
        // With no controller for the MAC, the command's own callback, if any, gets a "1008" error.
        // Without a callback the command is dropped with only a warning.
        NiuBleException exception;
        BleDeviceController bleDeviceController = controllerMap.get(mac);
        if (bleDeviceController != null) {
            bleDeviceController.sendCommandNoCallback(cmd, addToFrontMax);
        } else {
            String msg = "Not connect this device: " + mac;
            NiuLog.warn(TAG, msg);
            exception = new NiuBleException(msg, "1008");
            if (cmd.getCallback() != null) {
                cmd.getCallback().onError(exception);
            }
        }
    }

    /**
     * 下发命令，需要获取结果
     *
     * @param mac           蓝牙地址
     * @param cmd           下发的命令
     * @param addToFrontMax true：命令插到最前面
     * @param callback      结果回调
     */
    public void sendCommandWithCallback(String mac, CommandRequest cmd, boolean addToFrontMax,
                                        @NonNull ProtocolCodec callback) {
        // A missing controller is reported to cmd.getCallback(), not to the ProtocolCodec passed
        // here, so that codec is never called in this case.
        NiuBleException exception;
        BleDeviceController bleDeviceController = controllerMap.get(mac);
        if (bleDeviceController != null) {
            bleDeviceController.sendCommand(cmd, addToFrontMax, callback);
        } else {
            String msg = "Not connect this device: " + mac;
            NiuLog.warn(TAG, msg);
            exception = new NiuBleException(msg, "1008");
            if (cmd.getCallback() != null) {
                cmd.getCallback().onError(exception);
            }
        }
    }

    /**
     * 添加蓝牙状态的监听器
     *
     * @param listener 蓝牙监听器
     */
    public void addListener(@NonNull BluetoothStateListener listener) {
        // Duplicates are detected with equals, so adding the same listener twice leaves one entry.
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
    }

    /**
     * 释放远程蓝牙连接控制对象
     *
     * @param address 蓝牙地址
     * @return BleDeviceController
     */
    @Nullable
    public BleDeviceController releaseController(String address) {
        // remove both looks up and removes the controller in one step. It is then torn down with
        // release(true), unlike disconnect2's release(false).
        NiuLog.info(TAG, "---releaseBleDeviceController---, mac=" + address);
        if (address == null || address.isEmpty()) {
            return null;
        }
        BleDeviceController bleDeviceController = controllerMap.remove(address);
        if (bleDeviceController != null) {
            bleDeviceController.setAutoReconnect(false);
            bleDeviceController.disconnect();
            bleDeviceController.release(true);
        }
        return bleDeviceController;
    }

    /**
     * 取消某条数据
     *
     * @param address      蓝牙地址
     * @param cmdData      待删除数据
     * @param isSameAction 匹配方式
     */
    public void cancelCommand(String address, String cmdData, boolean isSameAction) {
        // An unknown address or a command that matches nothing is a silent no-op. A removed
        // command that has a callback gets a "1038" error, so its caller is not left waiting.
        BleDeviceController controller = controllerMap.get(address);
        if (controller != null) {
            CommandRequest cmd = controller.removeCommand(cmdData, isSameAction);
            if (cmd != null && cmd.getCallback() != null) {
                cmd.getCallback().onError(new NiuBleException("The cmd data is removed from the queue", "1038"));
            }
        }
    }
}
