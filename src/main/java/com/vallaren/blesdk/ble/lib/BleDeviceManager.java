/*
 * Drives one BLE peripheral on top of the Nordic BleManager. It connects with a preferred PHY and
 * a timeout, checks services through a ServiceChecker, and enables notifications on the profile's
 * notify characteristic. It writes data to the primary or secondary characteristic, splitting it
 * into paced frames when it exceeds one frame. Library events reach the BleManagerCallbacks
 * overrides, which clean up where needed and relay them to the BleDeviceCallback. Sent, failed and
 * received data go through forwardingCallback to the FileManager set by setDataCallback. A
 * main-looper MessageHandler carries request timeouts and frame pacing, and onDeviceDisconnected
 * and disconnectDevice clear it along with the request queue.
 */
package com.vallaren.blesdk.ble.lib;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.log.NiuLog;

import app.util.callback.ResultCallback;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

import app.codec.MessageHandler;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.ConnectionPriorityRequest;
import no.nordicsemi.android.ble.Request;
import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.data.Data;

@SuppressLint("MissingPermission")
public class BleDeviceManager extends BleManager
        implements MessageHandler.MessageCallback, BleManagerCallbacks {
    private static final String TAG = "o";
    /**
     * The what value of messages that send the next frame of a multi-frame write; handleMessage
     * acts on no other value.
     */
    private static final int MSG_WRITE_NEXT = 1;

    /**
     * Source of the notify, primary and secondary characteristics used by initialize and the write
     * paths.
     */
    @NonNull
    private final RouterHelper profile;
    /**
     * Device that connectDevice targets and that disconnectDevice names in its -98 report.
     */
    private final BluetoothDevice device;
    /**
     * Runs on the main looper and calls back handleMessage. It holds the timeout tasks and the
     * delayed next-frame messages, all dropped by removeCallbacksAndMessages(null).
     */
    private final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper());

    /**
     * Decides in isRequiredServiceSupported whether the discovered GATT is usable.
     */
    private final ServiceChecker serviceChecker;
    /**
     * Receives connection events; every relay checks it for null, so it may be left unset.
     */
    private BleDeviceCallback callback;

    /**
     * Frames of the multi-frame write in progress, polled one per write, and shared by
     * writeMultipleFrames, writeNextFrame and the per-frame sent callback.
     */
    private Queue<byte[]> pendingFrames;
    /**
     * Frame count at the start of that write, used to work out how many frames have gone.
     */
    private int totalFrames;
    /**
     * Outer data listener, read by forwardingCallback on each event, so it can be replaced or
     * cleared at any time.
     */
    private FileManager dataCallback;

    /**
     * Cached connection priority, compared in requestConnectionPriority to skip requests that
     * would change nothing. It is reset on disconnect and in initialize.
     */
    private boolean priorityHigh = false;
    /**
     * Value passed to onDeviceReady: GATT_SUCCESS, -3 when the notify characteristic is absent, or
     * the status of a failed notification enable.
     */
    private int state = BluetoothGatt.GATT_SUCCESS;
    /**
     * Result of the last service check. connectDevice resets it to true, and
     * onConnectRequestFailed uses false to turn status -1 or 0 into -2.
     */
    private boolean serviceSupported = true;

    /**
     * Made on the first getGattCallback, which the Nordic constructor calls before this class's
     * fields are set.
     */
    private BleManagerGattCallback gattCallback;
    /**
     * The GATT of the current connection, kept from the service check.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * The connect request in flight, until it succeeds or fails.
     */
    private ConnectRequest mConnectRequest;
    /**
     * Wrapper bound to notifications and used by the write paths, so each result reaches whatever
     * dataCallback holds at that moment.
     */
    private final FileManager forwardingCallback = new FileManager() {
        @Override
        public void onSentFailure(@NonNull BluetoothDevice device, int status) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(TAG, "----onSentFailure----status=" + status);
            }
            if (dataCallback != null) {
                dataCallback.onSentFailure(device, status);
            }
        }

        @Override
        public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
            if (dataCallback != null) {
                dataCallback.onDataReceived(device, data);
            }
        }

        @Override
        public void onDataSent(@NonNull BluetoothDevice device, @NonNull Data data) {
            if (dataCallback != null) {
                dataCallback.onDataSent(device, data);
            }
        }
    };

    /**
     * True while a connection priority request is in flight. Further priority requests are dropped
     * until success, failure or the 1000 ms timeout clears it.
     */
    private boolean requestPending = false;

    /**
     * Chosen once per multi-frame write. writeNextFrame reads it for every frame, so all frames of
     * one write go to the same characteristic.
     */
    private boolean useSecondaryCharacteristic = false;

    public BleDeviceManager(@NonNull Context context, @NonNull BluetoothDevice device,
                            @NonNull RouterHelper profile, @NonNull ServiceChecker serviceChecker) {
        super(context);
        this.device = device;
        this.profile = profile;
        this.serviceChecker = serviceChecker;
        // Registers this object as the BleManagerCallbacks target, so library events reach the
        // overrides below.
        setGattCallbacks(this);
    }


    public void setCallback(BleDeviceCallback callback) {
        this.callback = callback;
    }

    public void setDataCallback(FileManager callback) {
        this.dataCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj carries the shared frame callback and arg1 carries the write type, both set in
        // writeMultipleFrames.
        if (msg.what == MSG_WRITE_NEXT) {
            writeNextFrame((DataSentCallback) msg.obj, msg.arg1);
        }
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        // Later calls return the same instance.
        if (gattCallback == null) {
            gattCallback = new GattCallbackImpl();
        }
        return gattCallback;
    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {
        NiuLog.info(TAG, "----onDeviceConnecting----");
        if (callback != null) {
            callback.onDeviceConnecting(device);
        }
    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
        NiuLog.info(TAG, "----onDeviceConnected----");
        if (callback != null) {
            callback.onDeviceConnected(device);
        }
    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
        NiuLog.info(TAG, "----onDeviceDisconnecting----");
        if (callback != null) {
            callback.onDeviceDisconnecting(device);
        }
    }

    /**
     * Tears down fully before the listener hears of it: the MTU goes back to the 23-byte default,
     * pending timeouts and frames are dropped, the GATT is closed, the queue is cancelled and the
     * priority flags are reset.
     */
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int reason) {
        NiuLog.warn(TAG, "----onDeviceDisconnected----");
        overrideMtu(23);
        handler.removeCallbacksAndMessages(null);
        closeGatt();
        clearQueue();
        priorityHigh = false;
        requestPending = false;
        if (callback != null) {
            callback.onDeviceDisconnected(device, reason);
        }
    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device) {
        onDeviceDisconnected(device, 0);
    }

    @Override
    public void onLinkLossOccurred(@NonNull BluetoothDevice device) {
        onLinkLossOccurred(device, -1);
    }

    /**
     * Reports link loss to the listener as a disconnection, with reason -1 from the override, but
     * runs none of the teardown in onDeviceDisconnected(device, reason).
     */
    public void onLinkLossOccurred(@NonNull BluetoothDevice device, int reason) {
        NiuLog.warn(TAG, "----onLinkLossOccurred----");
        if (callback != null) {
            callback.onDeviceDisconnected(device, reason);
        }
    }

    @Override
    public void onServicesDiscovered(@NonNull BluetoothDevice device, boolean optionalServicesFound) {
        NiuLog.info(TAG, "----onServicesDiscovered----optionalServicesFound=" + optionalServicesFound);
        if (callback != null) {
            callback.onServicesDiscovered(device, true);
        }
    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {
        NiuLog.info(TAG, "----onDeviceReady---- " + state);
        if (callback != null) {
            callback.onDeviceReady(device, state);
        }
    }

    @Override
    public void onBondingRequired(@NonNull BluetoothDevice device) {
        NiuLog.info(TAG, "----onBondingRequired----");
    }

    @Override
    public void onBonded(@NonNull BluetoothDevice device) {
        NiuLog.info(TAG, "----onBonded----");
    }

    @Override
    public void onBondingFailed(@NonNull BluetoothDevice device) {
        NiuLog.warn(TAG, "----onBondingFailed----");
    }

    @Override
    public void onError(@NonNull BluetoothDevice device, @NonNull String message, int errorCode) {
        NiuLog.error(TAG, "----onError----message=" + message + " ,errorCode=" + errorCode);
    }

    @Override
    public void onDeviceNotSupported(@NonNull BluetoothDevice device) {
        NiuLog.warn(TAG, "----onDeviceNotSupported----");
        if (callback != null) {
            callback.onServicesDiscovered(device, false);
        }
    }

    /**
     * Library GATT hooks: they keep the GATT and the service check result, then subscribe to the
     * notify characteristic.
     */
    private class GattCallbackImpl extends BleManagerGattCallback {
        @Override
        protected void onDeviceDisconnected() {
            NiuLog.info(TAG, "----_mGattCallback.onDeviceDisconnected----");
        }

        @Override
        public boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
            NiuLog.info(TAG, "----_mGattCallback.isRequiredServiceSupported----");
            mBluetoothGatt = gatt;
            serviceSupported = serviceChecker.isServiceSupported(gatt);
            return serviceSupported;
        }

        @Override
        protected void initialize() {
            NiuLog.info(TAG, "----_mGattCallback.initialize----");
            serviceSupported = true;
            priorityHigh = false;
            requestPending = false;

            final BluetoothGattCharacteristic characteristic = profile.notifyCharacteristic;
            // Without a notify characteristic, nothing is subscribed and onDeviceReady reports -3.
            if (characteristic == null) {
                state = -3;
                return;
            }

            setNotificationCallback(characteristic)
                    .with(forwardingCallback);
            // The enable request is queued, and its done or fail handler writes the status into
            // state.
            enableNotifications(characteristic)
                    .fail(this::onNotificationsFailed)
                    .done(this::onNotificationsEnabled)
                    .enqueue();
        }

        @Override
        protected void onServicesInvalidated() {
            mBluetoothGatt = null;
        }

        @Override
        protected void onMtuChanged(@NonNull BluetoothGatt gatt, int mtu) {
            NiuLog.info(TAG, "----_mGattCallback.onMtuChanged---- mtu " + mtu);
            super.onMtuChanged(gatt, mtu);
        }

        private void onNotificationsEnabled(BluetoothDevice device) {
            state = BluetoothGatt.GATT_SUCCESS;
            NiuLog.debug(TAG, "----_mGattCallback.initialize---- enable notifications success.");
        }

        private void onNotificationsFailed(BluetoothDevice device, int status) {
            state = status;
            NiuLog.warn(TAG, "----_mGattCallback.initialize---- enable notifications fail. status="
                    + status);
        }
    }

    /**
     * Compares the wanted priority with the cached one: if they match, the callback gets 0 at once
     * and no request is sent. If a request is already pending, the call returns without invoking
     * the callback. Otherwise it queues the request and posts a 1000 ms timeout that cancels the
     * queue and clears requestPending. The timeout leaves priorityHigh as it was and does not call
     * the callback itself. Example: cached false with highPriority true gives BALANCED versus
     * HIGH, so a request goes out.
     */
    public void requestConnectionPriority(boolean highPriority, @Nullable ResultCallback<Integer> callback) {
        NiuLog.info(TAG, "----requestConnectionPriority high = " + highPriority);
        int oldPriority = priorityHigh ? ConnectionPriorityRequest.CONNECTION_PRIORITY_HIGH
                : ConnectionPriorityRequest.CONNECTION_PRIORITY_BALANCED;
        int newPriority = highPriority ? ConnectionPriorityRequest.CONNECTION_PRIORITY_HIGH
                : ConnectionPriorityRequest.CONNECTION_PRIORITY_BALANCED;
        if (oldPriority == newPriority) {
            if (callback != null) {
                callback.accept(0);
            }
            return;
        }
        if (requestPending) {
            NiuLog.warn(TAG, "----requestConnectionPriority in setting...");
            return;
        }
        requestPending = true;
        TimeoutTask taskTimeout = new TimeoutTask() {
            @Override
            public void run() {
                if (timedOut) {
                    return;
                }
                cancelCurRequest();
                requestPending = false;
            }
        };
        super.requestConnectionPriority(newPriority)
                .done((device) -> onConnectionPriorityRequestSuccess(
                        taskTimeout, highPriority, callback, device))
                .fail((device, status) -> onConnectionPriorityRequestFailed(
                        taskTimeout, oldPriority == ConnectionPriorityRequest.CONNECTION_PRIORITY_HIGH, callback, device, status))
                .enqueue();
        handler.postDelayed(taskTimeout, 1000);
    }

    /**
     * Disarms the timeout, clears requestPending and records the new priority before reporting 0.
     */
    private void onConnectionPriorityRequestSuccess(TimeoutTask taskTimeout,
                                                    boolean highPriority, ResultCallback<Integer> callback, BluetoothDevice device) {
        NiuLog.info(TAG, "----requestConnectionPriority request success");
        taskTimeout.timedOut = true;
        handler.removeCallbacks(taskTimeout);
        requestPending = false;
        priorityHigh = highPriority;
        if (callback != null) {
            callback.accept(0);
        }
    }

    /**
     * The oldPriority flag is whether the cached value was HIGH, so priorityHigh is put back to
     * what it was before the request.
     */
    private void onConnectionPriorityRequestFailed(TimeoutTask taskTimeout, boolean oldPriority,
                                                   ResultCallback<Integer> callback, BluetoothDevice device, int status) {
        NiuLog.warn(TAG, "----requestConnectionPriority request fail----status=" + status);
        taskTimeout.timedOut = true;
        handler.removeCallbacks(taskTimeout);
        requestPending = false;
        priorityHigh = oldPriority;
        if (callback != null) {
            callback.accept(status);
        }
    }

    /**
     * Queues an MTU request guarded by a 1000 ms timeout, which cancels the queue if no result
     * arrives first. The timeout task does not call the callback itself.
     */
    public void requestMtu(@IntRange(from = 23, to = 517) int mtu,
                           @Nullable ResultCallback<Integer> callback) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "----requestSetMtu----mtu=" + mtu);
        }
        TimeoutTask taskTimeout = new TimeoutTask() {
            @Override
            public void run() {
                if (timedOut) {
                    return;
                }
                cancelCurRequest();
            }
        };
        super.requestMtu(mtu)
                .done((device) -> onMtuRequestSuccess(taskTimeout, callback, device))
                .fail((device, status) -> onMtuRequestFailed(taskTimeout, callback, device, status))
                .enqueue();
        handler.postDelayed(taskTimeout, 1000);
    }

    /**
     * Reports 0 whatever MTU was granted; the value read from getMtu() is only logged.
     */
    private void onMtuRequestSuccess(TimeoutTask taskTimeout,
                                     ResultCallback<Integer> callback, BluetoothDevice device) {
        taskTimeout.timedOut = true;
        handler.removeCallbacks(taskTimeout);
        int realMtu = getMtu();
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "----requestSetMtu--call back--getMtu=" + realMtu);
        }
        if (callback != null) {
            callback.accept(0);
        }
    }

    private void onMtuRequestFailed(TimeoutTask taskTimeout,
                                    ResultCallback<Integer> callback, BluetoothDevice device, int status) {
        taskTimeout.timedOut = true;
        handler.removeCallbacks(taskTimeout);
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(TAG, "----requestSetMtu--call back, fail status=" + status);
        }
        if (callback != null) {
            callback.accept(status);
        }
    }

    /**
     * Supplied by the owner to judge the discovered GATT; the result is stored in serviceSupported
     * and returned to the library.
     */
    public interface ServiceChecker {
        boolean isServiceSupported(@NonNull BluetoothGatt gatt);
    }

    @NonNull
    public RouterHelper getProfile() {
        return profile;
    }

    /**
     * Caps the MTU at 512: an MTU of 517 gives 512, and 185 gives 185.
     */
    public int getSafeMtu() {
        return Math.min(getMtu(), 512);
    }

    /**
     * True from connectDevice until the request succeeds or fails, or until setCallDisconnect
     * clears it.
     */
    public boolean hasPendingConnect() {
        return mConnectRequest != null;
    }

    /**
     * Queues one no-response write of the whole array on the primary characteristic. It skips this
     * class's frame splitting, pacing, timeouts and dataCallback; its callbacks only log, using
     * name to tell writes apart.
     */
    public void directWrite(String name, @NonNull byte[] data) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(TAG, "directWrite " + name);
        }
        writeCharacteristic(profile.primaryCharacteristic, new Data(data),
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
                .with((device, data1) -> {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.error(TAG, "directWrite----onDataSent " + name);
                    }
                })
                .split((device, data1, index) -> {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.error(TAG, "directWrite---" + name + "-write.split----index=" + index);
                    }
                })
                .fail((device, status) -> {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.error(TAG, "directWrite----" + name + "write.fail----status=" + status);
                    }
                })
                .enqueue();
    }

    /**
     * Frame size is 20 when force20Bytes is set. Without response it is the MTU capped at 512, less
     * the 3-byte ATT header. Otherwise it is the MTU capped at 512, and at the 23-byte default MTU
     * it becomes 512. Examples: MTU 247 gives 247; MTU 23 gives 512.
     */
    public void writeFrame(@NonNull byte[] data, long frameIntervalMillis, boolean withoutResponse,
                           boolean force20Bytes, boolean useSecondary, long taskTimeoutMillis) {
        // Without a response the 3-byte header comes off the MTU, so MTU 247 gives frames of 244.
        // force20Bytes gives 20 regardless of the MTU.
        final int writeType = withoutResponse
                ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        int realMtu = getMtu();
        realMtu = Math.min(realMtu, 512);
        int frameSize = force20Bytes ? 20
                : (withoutResponse ? realMtu - 3 : (realMtu > 23 ? realMtu : 512));
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "write, data.length=" + data.length
                    + ", writeType = " + writeType
                    + ", mtu = " + realMtu
                    + ", frameSize = " + frameSize);
        }
        // Larger data goes to the paced multi-frame path, which ignores taskTimeoutMillis.
        // Example: 50 bytes with 20-byte frames becomes three writes.
        if (data.length > frameSize) {
            writeMultipleFrames(data, frameIntervalMillis, writeType, frameSize, useSecondary);
            return;
        }
        // A timeout is armed only when taskTimeoutMillis is positive. On expiry it cancels the
        // queue and reports status -5 as a send failure.
        TimeoutTask timeoutTask = null;
        if (taskTimeoutMillis > 0) {
            timeoutTask = new TimeoutTask() {
                @Override
                public void run() {
                    if (timedOut) {
                        return;
                    }
                    cancelCurRequest();
                    forwardingCallback.onSentFailure(device, -5);
                }
            };
        }

        final TimeoutTask taskTimeoutRef = timeoutTask;

        // Success and failure both mark the timeout finished, so it cannot act after a result.
        FailCallback failCallback = (device, status) -> onWriteFailed(taskTimeoutRef, device, status);

        writeCharacteristic(useSecondary ? profile.secondaryCharacteristic : profile.primaryCharacteristic,
                new Data(data), writeType)
                .with((device, data1) -> onFrameSent(taskTimeoutRef, device, data1))
                .fail(failCallback)
                .enqueue();
        // Posted after enqueue; onFrameSent or onWriteFailed removes it.
        if (timeoutTask != null) {
            handler.postDelayed(timeoutTask, taskTimeoutMillis);
        }
    }

    private abstract static class TimeoutTask implements Runnable {
        // Set once the guarded request has finished; the task then does nothing.
        boolean timedOut = false;
    }

    /**
     * Disarms the timeout, if there is one, then forwards the sent data to dataCallback.
     */
    private void onFrameSent(TimeoutTask taskTimeoutRef, BluetoothDevice device, Data data) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "----onDataSent----");
        }
        if (taskTimeoutRef != null) {
            taskTimeoutRef.timedOut = true;
            handler.removeCallbacks(taskTimeoutRef);
        }
        forwardingCallback.onDataSent(device, data);
    }

    private void onWriteFailed(TimeoutTask taskTimeoutRef, BluetoothDevice device, int status) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(TAG, "----write.fail----status=" + status);
        }
        if (taskTimeoutRef != null) {
            taskTimeoutRef.timedOut = true;
            handler.removeCallbacks(taskTimeoutRef);
        }
        forwardingCallback.onSentFailure(device, status);
    }

    /**
     * Replaces pendingFrames, totalFrames and useSecondaryCharacteristic, so a multi-frame write
     * started while another runs takes over its state. The same callback object travels with every
     * frame through the handler message.
     */
    private void writeMultipleFrames(byte[] data, long frameIntervalMillis, int writeType, int frameSize,
                                     boolean useSecondary) {
        final DataSentCallback multiFrameCallback = new DataSentCallback() {
            @Override
            public void onDataSent(@NonNull BluetoothDevice device, @NonNull Data sentData) {
                // writeNextFrame polls before writing, so the queue is already one shorter.
                // Example with 3 frames: after the first, 3 - 2 = 1, so the next frame is
                // scheduled; after the third, 3 - 0 = 3, and the whole data is reported once.
                int sentCount = totalFrames - pendingFrames.size();
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "----onDataSent.split----index=" + sentCount);
                }
                if (sentCount < totalFrames) {
                    Message msg = handler.obtainMessage(MSG_WRITE_NEXT);
                    msg.obj = this;
                    msg.arg1 = writeType;
                    // The next frame goes out after frameIntervalMillis, through handleMessage on
                    // the main looper.
                    handler.sendMessageDelayed(msg, frameIntervalMillis);
                    return;
                }
                // Only the complete payload is reported, not each frame.
                forwardingCallback.onDataSent(device, new Data(data));
            }
        };
        pendingFrames = splitIntoFrames(frameSize, data);
        totalFrames = pendingFrames.size();
        useSecondaryCharacteristic = useSecondary;
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "----writeMultipleFrame----mTotalFrame=" + totalFrames);
        }
        writeNextFrame(multiFrameCallback, writeType);
    }

    /**
     * Cuts data into ceil(length / frameSize) chunks, all full except possibly the last. Example:
     * 50 bytes with frameSize 20 gives count 3 and chunks of 20, 20 and 10; 40 bytes gives 20 and
     * 20. Empty data gives an empty queue.
     */
    private static Queue<byte[]> splitIntoFrames(int frameSize, byte[] data) {
        Queue<byte[]> frames = new LinkedList<>();
        int count = data.length % frameSize == 0 ? data.length / frameSize : (data.length / frameSize + 1);
        if (count <= 0) {
            return frames;
        }
        for (int i = 0; i < count; i++) {
            byte[] temp;
            if (count == 1 || i == count - 1) {
                // A remainder of 0 means the last chunk is full size.
                int lastLength = data.length % frameSize == 0 ? frameSize : data.length % frameSize;
                temp = new byte[lastLength];
                System.arraycopy(data, i * frameSize, temp, 0, lastLength);
            } else {
                temp = new byte[frameSize];
                System.arraycopy(data, i * frameSize, temp, 0, frameSize);
            }
            frames.offer(temp);
        }
        return frames;
    }

    private void writeNextFrame(DataSentCallback callback, int writeType) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "----doMultipleWrite---" + pendingFrames.size() + " , writeType = " + writeType);
        }
        // An empty queue ends the write and drops any queued next-frame message.
        if (pendingFrames.peek() == null) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(TAG, "----doMultipleWrite----have no data");
            }
            handler.removeMessages(MSG_WRITE_NEXT);
            return;
        }
        byte[] raw = pendingFrames.poll();
        BluetoothGattCharacteristic writer = useSecondaryCharacteristic ? profile.secondaryCharacteristic
                : profile.primaryCharacteristic;
        writeCharacteristic(writer, new Data(raw), writeType)
                .with(callback)
                .fail((device, status) -> onSplitWriteFailed(device, status))
                .enqueue();
    }

    /**
     * Stops pacing, so no further frame is sent. Frames left in pendingFrames stay there until the
     * next multi-frame write replaces them.
     */
    private void onSplitWriteFailed(BluetoothDevice device, int status) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(TAG, "----split write.fail----status=" + status);
        }
        handler.removeMessages(MSG_WRITE_NEXT);
        forwardingCallback.onSentFailure(device, status);
    }

    /**
     * Reads every readable characteristic of the standard HID service (0x1812) through the request
     * queue, one at a time. Each read's failure is only logged. Reading stops once the link is
     * down.
     */
    public void readHidCharacteristics() {
        NiuLog.debug(TAG, "readHidCharacteristicValue");
        // Needs the GATT kept from the service check; without it nothing is read.
        if (mBluetoothGatt != null) {
            BluetoothGattService gattService = mBluetoothGatt.getService(
                    UUID.fromString("00001812-0000-1000-8000-00805f9b34fb"));
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(TAG, "readHidCharacteristicValue gattService=" + gattService);
            }
            if (gattService != null) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic c : gattCharacteristics) {
                    if (!isConnected()) {
                        return;
                    }
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.debug(TAG, "readHidCharacteristicValue c=" + c.getUuid());
                    }
                    int charaProp = c.getProperties();
                    // Only characteristics with the READ property bit are queued.
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                        // A throw while queuing one read is logged, so the remaining
                        // characteristics are still tried.
                        try {
                            readCharacteristic(c)
                                    .fail((d, status) -> NiuLog.debug(TAG,
                                            "readHidCharacteristicValue read fail = " + status))
                                    .enqueue();
                        } catch (Throwable t) {
                            NiuLog.printStackTrace(t);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops pending timeouts, frames and queued requests first. An in-flight connect gets no
     * further retries and is reported failed with -98. If the link is not up, the GATT is closed
     * and the listener gets onDeviceDisconnected(-98) directly, so while connecting both
     * onConnectFailed and onDeviceDisconnected arrive with -98. When connected, the library's
     * disconnect request is queued instead.
     */
    public void disconnectDevice() {
        handler.removeCallbacksAndMessages(null);
        clearQueue();
        ConnectRequest request = mConnectRequest;
        if (request != null) {
            request.retry(0);
            onConnectRequestFailed(getBluetoothDevice(), -98);
        }
        int connectState = getConnectionState();
        NiuLog.debug(TAG, "----callDisconnect----connectionState=" + connectState);
        if (connectState == BluetoothProfile.STATE_CONNECTING
                || connectState == BluetoothProfile.STATE_DISCONNECTED
                || connectState == BluetoothProfile.STATE_DISCONNECTING) {
            closeGatt();
            if (callback != null) {
                callback.onDeviceDisconnected(device, -98);
            }
        } else {
            disconnect().enqueue();
        }
    }

    /**
     * Resets serviceSupported and drops a link the library still counts as connected while
     * getConnectionState says otherwise. It then queues a connect with one retry after 1000 ms, no
     * auto-connect and the given timeout.
     */
    public void connectDevice(long connectTimeoutMillis) {
        int connectState = getConnectionState();
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "----connect request connectionState=" + connectState
                    + " isConnected=" + isConnected());
        }
        serviceSupported = true;
        if (isConnected() && connectState != BluetoothProfile.STATE_CONNECTED) {
            setCallDisconnect();
        }
        // Preferred PHY: 2M, plus coded PHY on Android 12+, 1M only before Android 10
        int phyMask = BluetoothDevice.PHY_LE_2M_MASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            phyMask = BluetoothDevice.PHY_LE_2M_MASK | BluetoothDevice.PHY_LE_CODED_MASK;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            phyMask = BluetoothDevice.PHY_LE_1M_MASK;
        }
        // Stored so hasPendingConnect and disconnectDevice can see it; done and fail both clear
        // it.
        mConnectRequest = connect(device);
        mConnectRequest
                .usePreferredPhy(phyMask)
                .retry(1, 1000)
                .useAutoConnect(false)
                .done(d -> mConnectRequest = null)
                .fail(this::onConnectRequestFailed)
                .timeout(connectTimeoutMillis)
                .enqueue();
    }

    /**
     * Status -1 or 0 after a failed service check becomes -2. Example: the check returned false
     * and the library fails with -1, so the listener gets -2. The GATT is closed only when a
     * listener is set.
     */
    private void onConnectRequestFailed(BluetoothDevice device, int status) {
        mConnectRequest = null;
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(TAG, "----connect request fail----status=" + status
                    + " isConnected=" + isConnected());
        }
        if (callback != null) {
            int realError = status;
            if (!serviceSupported && (status == -1 || status == 0)) {
                realError = -2;
            }
            callback.onConnectFailed(device, realError);
            closeGatt();
        }
    }

    private void clearQueue() {
        // Drops every queued request.
        cancelQueue();
    }

    /**
     * Nordic's queue runs one request at a time, so cancelling it ends the one in progress.
     */
    private void cancelCurRequest() {
        cancelQueue();
    }

    /**
     * Marks the link as ended by the app before its GATT goes away.
     */
    private void setCallDisconnect() {
        mConnectRequest = null;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Disconnects and closes the kept GATT, logging any throw, then lets the library close its own
     * connection.
     */
    public void closeGatt() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "----callClose---- mBluetoothGatt not null = " + (mBluetoothGatt != null));
        }
        setCallDisconnect();
        if (mBluetoothGatt != null) {
            try {
                mBluetoothGatt.close();
            } catch (Throwable e) {
                NiuLog.printStackTrace(e);
            }
        }
        close();
    }
}
