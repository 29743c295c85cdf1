/*
 * Runs one shared Bluetooth LE scan for many listeners. startScan registers a listener with its
 * own timeout, starts a dedicated HandlerThread and posts the platform start to it; later callers
 * either join the running scan or wait on the pending start. Results arrive on that thread, are
 * wrapped as BleDevice objects and are posted to the main looper, where every registered listener
 * is called. A listener leaves by timeout, start failure or removeListener. When the last one
 * leaves, the scan fails or stopScan is called, finishScan clears state, quits the thread and
 * posts onScanStopped to the listeners still registered. startScanInternal and finishScan check
 * and change the scanning flag and scanThread under the instance lock, so a start that completes
 * after a stop backs out.
 */
package com.vallaren.blesdk.ble.lib.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice;
import com.vallaren.log.NiuLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BleScanner {
    private static final String TAG = "l";

    /**
     * Listeners in registration order. Each entry object also serves as the main-handler token for
     * that listener's timeout, so one listener's timeout can be cancelled without touching the
     * others.
     */
    private final ConcurrentLinkedDeque<ListenerEntry> listeners = new ConcurrentLinkedDeque<>();
    // 已经扫描到的设备地址
    private final HashSet<String> foundAddresses = new HashSet<>();
    /**
     * All listener callbacks go through this main-thread handler, so finishScan can drop every
     * pending one with a single call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only after the platform start has succeeded on the scan thread, and cleared by
     * finishScan. Results that arrive while it is false are dropped.
     */
    private final AtomicBoolean scanning = new AtomicBoolean(false);
    private static BleScanner instance;
    /**
     * Handler on scanThread. It is given to the platform scanner, so result callbacks run on that
     * thread rather than on the main thread.
     */
    private ScanThreadHandler scanHandler;
    private HandlerThread scanThread;

    /**
     * Lazily creates the shared instance. The second null check inside the class lock makes two
     * racing first callers produce only one instance.
     */
    public static BleScanner getInstance() {
        if (instance == null) {
            synchronized (BleScanner.class) {
                if (instance == null) {
                    instance = new BleScanner();
                }
            }
        }
        return instance;
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, @NonNull ScanResult result) {
            processScanResult(result);
        }

        @Override
        public void onBatchScanResults(@NonNull List<ScanResult> results) {
            processBatchResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            NiuLog.warn(TAG, "-----onScanFailed--------" + errorCode);
            // The stop is moved to the main thread and counts as a non-user stop, so each listener
            // gets onScanStopped(false).
            mainHandler.post(this::stopScanAfterFailure);
        }

        private void stopScanAfterFailure() {
            stopScanInternal(false);
        }
    };

    private static class ListenerEntry {
        final ScanListener listener;
        final long timeoutMillis;

        ListenerEntry(ScanListener listener, long timeoutMillis) {
            this.listener = listener;
            this.timeoutMillis = timeoutMillis;
        }
    }

    /**
     * @param callStop 是否是主动调用stopScan
     */
    private void stopScanInternal(boolean callStop) {
        NiuLog.debug(TAG, "-----innerStopLeScan all--------");
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        // Stop errors are swallowed so that finishScan still runs and listeners are still told.
        try {
            scanner.stopScan(scanCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishScan(callStop);
    }

    private void processBatchResults(List<ScanResult> results) {
        if (NiuLog.isPrinterSet()) NiuLog.info(TAG, "-----internalOnBatchScanResults--------results.size=" + results.size());
        // A batch that arrives after finishScan has cleared the flag is ignored, and an empty
        // batch produces no callback.
        if (!scanning.get()) {
            return;
        }
        if (!results.isEmpty()) {
            int size = results.size();
            List<BleDevice> deviceList = new ArrayList<>(size);
            for (ScanResult result : results) {
                BluetoothDevice device = result.getDevice();
                deviceList.add(new BleDevice(device, result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes(),
                        result.isConnectable()));
            }
            // Every listener receives the same list instance on the main thread.
            mainHandler.postDelayed(() -> notifyBatchResults(deviceList), 0);
        }
    }


    @SuppressLint("MissingPermission")
    private void processScanResult(ScanResult result) {
        if (!scanning.get()) {
            return;
        }

        BluetoothDevice device = result.getDevice();
        BleDevice bleDevice = new BleDevice(device, result.getRssi(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes(),
                result.isConnectable());
        if (NiuLog.isPrinterSet()) NiuLog.verbose(TAG, "internalOnLeScan--------扫描到------" + device.getAddress());

        // Records the MAC for this scan session. The set is emptied when a scan starts, when a
        // listener joins a running scan and when the scan thread is released.
        foundAddresses.add(bleDevice.getMac());

        mainHandler.postDelayed(() -> notifyDeviceFound(bleDevice), 0);
    }

    private void notifyBatchResults(List<BleDevice> devices) {
        for (ListenerEntry entry : listeners) {
            entry.listener.onDevicesFound(devices);
        }
    }

    private void notifyDeviceFound(BleDevice device) {
        for (ListenerEntry entry : listeners) {
            entry.listener.onDeviceFound(device);
        }
    }

    /**
     * Only listeners whose tag equals the device MAC are told. A listener built without a tag has
     * the empty string as its tag, so it never matches a non-empty MAC.
     */
    private void notifyAclDevice(BleDevice device) {
        String connMac = device.getMac();
        for (ListenerEntry entry : listeners) {
            if (connMac.equals(entry.listener.tag)) {
                entry.listener.onDeviceFound(device);
            }
        }
    }

    private void finishScan(boolean userStop) {
        NiuLog.debug(TAG, "notifyScanStopped");
        // The lock makes a startScanInternal still running on the scan thread see scanThread
        // already cleared, so it stops the scan it just started.
        synchronized (this) {
            scanning.set(false);
            // A null token drops every pending main-thread post, including per-listener timeouts
            // and undelivered device callbacks. The onScanStopped post below is queued after this
            // and survives.
            mainHandler.removeCallbacksAndMessages(null);
            releaseScanThread();
        }
        if (listeners.size() > 0) {
            // Listeners are copied and the list is cleared before they are notified. Each one is
            // therefore told exactly once, and a startScan made from inside onScanStopped begins
            // with an empty list.
            List<ListenerEntry> callbacks = new ArrayList<>(listeners);
            listeners.clear();

            mainHandler.postDelayed(() -> {
                for (ListenerEntry entry : callbacks) {
                    entry.listener.onScanStopped(userStop);
                }
                callbacks.clear();
            }, 0);
        }
    }

    private void notifyScanStartedListeners() {
        for (ListenerEntry entry : listeners) {
            entry.listener.onScanStarted(true);
        }
    }

    private void startScanInternal(BluetoothLeScannerCompat scanner,
                                   List<ScanFilter> filters,
                                   ScanSettings settings,
                                   ScanListener listener) {
        NiuLog.error(TAG, "==============start scanner run. " + Thread.currentThread());
        try {
            scanner.startScan(filters, settings, scanCallback, scanHandler);
        } catch (Exception e) {
            NiuLog.warn(TAG, "start scanner failed.");
            NiuLog.printStackTrace(e);
            // Only the listener that triggered this start is told onScanStarted(false) and
            // removed. If it was the last listener, removeListener also stops the scan and
            // releases the thread.
            mainHandler.post(() -> handleStartFailure(listener));
            return;
        }
        synchronized (this) {
            // If finishScan ran in the meantime, scanThread is null or belongs to a newer thread,
            // so this looper no longer matches. The just-started scan is then stopped without
            // setting the flag.
            if (scanThread == null || scanThread.getLooper() != Looper.myLooper()) {
                // The scan was stopped while this start was running.
                try {
                    scanner.stopScan(scanCallback);
                } catch (Exception e) {
                    NiuLog.printStackTrace(e);
                }
                return;
            }
            scanning.set(true);
        }
        markScanStarted();
    }

    /**
     * A new session begins with an empty address set. Every listener registered so far gets
     * onScanStarted(true), including those that joined while the start was still pending.
     */
    private void markScanStarted() {
        NiuLog.debug(TAG, "notifyScanStarted");
        foundAddresses.clear();
        mainHandler.postDelayed(this::notifyScanStartedListeners, 0);

    }

    /**
     * Registers the listener, then creates the scan thread and its handler only if none exists. An
     * existing thread means a scan is either running or waiting to start.
     */
    private void prepareScan(long timeoutMillis, ScanListener callback) {
        ListenerEntry entry = new ListenerEntry(callback, timeoutMillis);
        this.listeners.add(entry);

        // startScan always passes at least 1000, so a timeout is always scheduled from that path.
        // It fires at the current uptime plus timeoutMillis, with the entry as token.
        if (timeoutMillis > 0) {
            mainHandler.postAtTime(() -> onListenerTimeout(callback), entry,
                    SystemClock.uptimeMillis() + timeoutMillis);
        }

        if (scanThread != null) {
            NiuLog.warn(TAG, "prepare already has scanThread");
            return;
        }

        scanThread = new HandlerThread(BleScanner.class.getSimpleName());
        scanThread.start();
        scanHandler = new ScanThreadHandler(scanThread.getLooper());
    }

    private void onListenerTimeout(ScanListener callback) {
        removeListener(callback, false);
    }


    private void handleStartFailure(ScanListener callback) {
        callback.onScanStarted(false);
        removeListener(callback, false);
    }

    /**
     * Reports an ACL-connected device, but only while a scan is running and at least one listener
     * is registered. Only tag-matched listeners are called, on the main thread.
     */
    public void notifyAclConnected(@NonNull BluetoothDevice bluetoothDevice) {
        if (NiuLog.isPrinterSet()) NiuLog.error(TAG, "notifyAclConnected " + bluetoothDevice.getAddress());
        if (!isScanning()) {
            return;
        }
        if (listeners.isEmpty()) {
            return;
        }

        BleDevice bleDevice = new BleDevice(bluetoothDevice);
        bleDevice.setSourceType(3);
        mainHandler.post(() -> notifyAclDevice(bleDevice));
    }

    public void startScan(@NonNull ScanConfig config, @NonNull ScanListener listener) {
        NiuLog.debug(TAG, "-----startScan--------" + scanning.get());
        // The timeout is raised to at least 1000 ms: 0 becomes 1000, while 15000 stays 15000.
        // startPending is read before prepareScan creates a thread, so it is true only when a
        // thread already existed.
        long timeout = Math.max(config.timeoutMillis, 1000);
        boolean startPending = scanThread != null;
        prepareScan(timeout, listener);

        // There are three outcomes. A running scan tells the new listener onScanStarted(true) at
        // once and resets the address set. A pending start simply keeps the listener, which
        // markScanStarted will notify later. Otherwise a new platform scan is built below.
        if (scanning.get()) {
            listener.onScanStarted(true);
            foundAddresses.clear();
            return;
        }

        if (startPending) {
            return;
        }

        String uuidsStr = config.serviceUuids;
        ScanSettings settings = new ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(config.getScanMode())
                // 上报延时
                .setReportDelay(config.reportDelayMillis)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .setUseHardwareBatchingIfSupported(false)
                .build();

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();

        List<ScanFilter> filters = null;
        // A null or empty serviceUuids leaves filters null, so no service filter is applied. A
        // comma list gives one filter per non-empty piece, so "A,,B" gives two filters.
        // UUID.fromString throws IllegalArgumentException for a malformed piece.
        if (uuidsStr != null && uuidsStr.length() > 0) {
            if (uuidsStr.contains(",")) {
                String[] strings = uuidsStr.split(",");
                filters = new ArrayList<>(strings.length);
                for (String id : strings) {
                    if (id.length() > 0)
                        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(UUID.fromString(id))).build());
                }
            } else {
                ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(UUID.fromString(uuidsStr))).build();
                filters = Collections.singletonList(filter);
            }
        }
        final List<ScanFilter> finalFilters = filters;
        // The platform start runs on the scan thread, not on the caller's thread.
        scanHandler.post(() -> startScanInternal(scanner, finalFilters, settings, listener));
    }


    /**
     * A user stop ends the scan for every listener, and each gets onScanStopped(true).
     */
    public void stopScan() {
        stopScanInternal(true);
    }


    /**
     * Removes one listener as a user stop. The scan itself ends only when no other listener
     * remains.
     */
    public void stopScanForListener(@NonNull ScanListener callback) {
        removeListener(callback, true);
    }

    /**
     * @param isCallStop True: 主动调用stopScan。False：不主动调用stopScan
     */
    public void removeListener(@NonNull ScanListener callback, boolean isCallStop) {
        // Removes the first entry whose listener equals callback and cancels its timeout. If no
        // listener remains, the whole scan is stopped, and then callback gets onScanStopped
        // directly on the calling thread. Because it has already left the list, finishScan does
        // not call it a second time. A callback that was never registered still gets
        // onScanStopped.
        NiuLog.debug(TAG, "-----stopLeScan with callback-------- " + listeners.size());
        if (listeners.size() > 0) {
            for (ListenerEntry entry : listeners) {
                if (entry.listener.equals(callback)) {
                    listeners.remove(entry);
                    mainHandler.removeCallbacksAndMessages(entry);
                    break;
                }
            }
        }
        if (listeners.isEmpty()) {
            stopScanInternal(isCallStop);
        }

        callback.onScanStopped(isCallStop);
    }

    @Nullable
    public ScanListener getListenerByTag(@NonNull String tag) {
        // An empty tag always returns null. Otherwise the result is the first listener, in
        // registration order, whose tag is equal.
        if (listeners.size() > 0 && tag.length() > 0) {
            List<ListenerEntry> callbacks = new ArrayList<>(listeners);
            for (ListenerEntry entry : callbacks) {
                if (entry.listener.tag.equals(tag)) {
                    return entry.listener;
                }
            }
        }
        return null;
    }

    public boolean isScanning() {
        return scanning.get();
    }

    /**
     * The handler is marked quitting before the thread quits, so later posts to it return false.
     * Looper quit discards messages not yet run, so a start still queued never executes. The next
     * prepareScan builds a fresh thread and a fresh handler.
     */
    private void releaseScanThread() {
        if (foundAddresses.size() > 0) {
            foundAddresses.clear();
        }

        if (scanHandler != null) scanHandler.quitting = true;

        if (scanThread != null) {
            scanThread.quit();
            scanThread = null;
        }
    }

    /**
     * post, postDelayed and sendMessage all pass through sendMessageAtTime, so once quitting is
     * set they refuse the message and return false.
     */
    private static final class ScanThreadHandler extends Handler {
        boolean quitting = false;

        public ScanThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public boolean sendMessageAtTime(@NonNull Message msg, long uptimeMillis) {
            if (quitting) {
                NiuLog.warn(TAG, "sendMessageAtTime, scan thread quited");
                return false;
            }
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }
}
