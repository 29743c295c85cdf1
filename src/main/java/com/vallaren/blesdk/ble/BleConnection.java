/*
 * Manages one BLE device link: it connects through BleManager2, checks the GATT service, enables
 * notifications, optionally runs a two-step password exchange, and then writes queued
 * CommandRequest objects one at a time, matching incoming notification frames to the request in
 * flight. All timing runs through a MessageHandler on the main looper, and handleMessage handles
 * each message code: connect timeout, write pacing, response and next-frame timeouts, and
 * reconnects. connectState moves from 3 (connecting) to 4 (GATT up) to 5 (verifying) to 8 (ready),
 * and 6 means disconnected; queued commands are only scheduled for writing in state 8.
 * currentCmdRef holds the single request awaiting a response, cmdPool holds the rest, and
 * NotifyListener.receivedFrames collects the frames of the current response.
 */
package com.vallaren.blesdk.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.codec.HexUtils;
import app.codec.MessageHandler;
import app.util.callback.BleGattCallback;
import app.util.callback.IndicateCallback;
import app.util.callback.NotifyCallback;
import app.util.callback.ResultCallback;
import ble.exception.BleException;
import ble.exception.GattException;

import com.vallaren.blesdk.ble.lib.BleManager2;
import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice;
import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.ble.protocol.CmdCodec;
import com.vallaren.blesdk.ble.protocol.CustomValue;
import com.vallaren.blesdk.ble.protocol.EcuCmdValue;
import com.vallaren.blesdk.ble.protocol.ProtocolCodec;
import com.vallaren.blesdk.ble.protocol.ProtocolFrame;
import com.vallaren.blesdk.ble.protocol.ProtocolValue;
import com.vallaren.blesdk.ble.protocol.ReplyCmd;
import com.vallaren.blesdk.exception.NiuBleException;
import com.vallaren.blesdk.util.BleSdkUtils;
import com.vallaren.log.NiuLog;

import app.ble.state.StatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 整个蓝牙连接的数据处理类，管理蓝牙的连接，数据的发送及应答，免去外面调用的麻烦
 */
public final class BleConnection implements BleDeviceController, MessageHandler.MessageCallback, ConnectStatusCodes, CommandQueue.QueueListener {
    private static final String TAG = "c";

    /**
     * Message codes for handler. Codes 1x drive connecting, 2x drive writing and its timeouts, and
     * 3x finish or abandon receiving a response; handleMessage consumes each of them.
     */
    private static final int MSG_RECONNECT = 10;
    private static final int MSG_DO_CONNECT = 11;
    private static final int MSG_CONNECT_TIMEOUT = 12;
    private static final int MSG_HAS_NEW_CMD_DATA = 20;
    private static final int MSG_WRITE_CMD_DATA = 21;
    private static final int MSG_WRITE_FAILED_TIMEOUT_CHECK = 22;
    private static final int MSG_WRITE_RESPONSE_TIMEOUT = 23;
    private static final int MSG_RECV_RESPONSE_SUCCESS = 30;
    private static final int MSG_RECV_NEXT_FRAME_TIMEOUT = 31;
    private static final int MSG_RESET_WRITE_DATA_STATE = 32;
    /**
     * Actions of the two password-verification requests. These requests bypass cmdPool,
     * NotifyListener.onSuccess decodes their replies directly, and internalDisconnect skips them
     * when it fails pending requests.
     */
    private static final String verifyFirstCmd = "verifyPwdFirst";
    private static final String verifySecondCmd = "verifyPwdSecond";
    private final BleDevice bleDevice;
    private final MessageHandler handler;
    private final String pwdSecond;
    /**
     * Requests waiting to be written. This object is registered as the queue's listener, and
     * prepareNewCmdData polls it only when currentCmdRef is empty.
     */
    private final CommandQueue cmdPool;
    /**
     * Optional injected check that, when available, replaces the built-in UUID checks in
     * isServiceSupported.
     */
    private final GattOperation serviceChecker;
    private short mode = 10;
    private String serviceUuid;
    private String notifyUuid;
    /**
     * 蓝牙特征值的写 uuid
     */
    private String writeUuid;
    /**
     * Codec used by sendCommandNoCallback; the constructor seeds it with the configured password.
     */
    private final ProtocolCodec commandCodec = new CmdCodec();
    /*** 是否自动连接 */
    private boolean autoConnect = true;
    /**
     * Per-packet write interval in ms, passed to BleManager2.write and also used to estimate how
     * long a write takes; the constructor clamps it to at least 5.
     */
    private long writeTimeout = 50;
    /**
     * Delay in ms before a scheduled write or queue poll actually runs; the constructor clamps it
     * to at least 0.
     */
    private long writeDelay = 100;
    /**
     * Default wait in ms for the first response frame when a request sets no positive timeout of
     * its own; the constructor clamps it to at least 1000.
     */
    private long responseTimeout = 4000;
    private DataCallback dataListener;
    /**
     * Set while a write is estimated to be in progress. MSG_RESET_WRITE_DATA_STATE clears it, and
     * isBusy reports it.
     */
    private boolean writing = false;
    private String pwdFirst = "";
    /**
     * 指令数据加密密钥秘
     */
    private String secret = "";
    /**
     * The one request whose response is awaited. While it is non-null, prepareNewCmdData starts no
     * other request; handleNextCmd clears it.
     */
    private final AtomicReference<CommandRequest> currentCmdRef = new AtomicReference<>();
    private final NotifyListener notifyListener = new NotifyListener();
    private ConnectStateListener connectListener;
    /**
     * Read by BLE callbacks and handler code alike, and written only inside updateConnectState.
     * Its starting value, 6, is the disconnected state.
     */
    private volatile short connectState = 6;
    private boolean released = false;
    /**
     * Consecutive response timeouts. Any notification or write callback resets it to 0, and the
     * fourth timeout in a row triggers a reconnect instead of failing the request.
     */
    private int writeTimeoutCount = 0;
    //连接状态回调
    private final BleGattCallback connectCallback = new BleGattCallback() {
        // The connection attempt failed. The connect timeout is cancelled and the listener gets
        // type 14 with code 1004, or 1032 when StatusCodes counts the GATT status as retryable.
        // The state then drops to 6 through setConnectState, which clears pending messages but
        // leaves currentCmdRef and cmdPool as they are.
        @Override
        public void onConnectFailure(BleDevice bleDevice, BleException exception) {
            handler.removeMessages(MSG_CONNECT_TIMEOUT);
            String errorCode = "1004";
            if (exception instanceof GattException) {
                int errorStatus = ((GattException) exception).getGattStatus();
                if (StatusCodes.isRetryableStatus(errorStatus)) errorCode = "1032";
            }
            if (connectListener != null) {
                connectListener.onConnectErrorStateCallback(BleConnection.this.bleDevice.getMac(), (short) 14, new NiuBleException(exception.getDescription(), errorCode), null);
            }
            NiuLog.warn(TAG, "onConnectFail");
            setConnectState((short) 6);
        }

        // GATT connected. If the state is already 6, the attempt was dropped in the meantime, for
        // example by the connect timeout or disconnect(), so the late link is closed again.
        // Otherwise the state becomes 4, the service is checked and notifications are enabled.
        // Setup then continues in NotifyListener.onFinish or onFailure.
        @Override
        public void onConnectionStateChange(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            NiuLog.info(TAG, "onConnectSuccess, mConnectState=" + connectState + " ,status=" + status);
            handler.removeMessages(MSG_CONNECT_TIMEOUT);
            if (connectState == 6) {
                BleManager2.getInstance().disconnect(BleConnection.this.bleDevice);
                return;
            }
            setConnectState((short) 4);
            BluetoothGatt gattTemp = BleManager2.getInstance().getBluetoothGatt(BleConnection.this.bleDevice);
            // A missing gatt or an unsupported service is reported as type 12, and the link is
            // closed without marking it an active disconnect.
            if (gattTemp == null || !isServiceSupported(gattTemp)) {
                NiuLog.warn(TAG, "Device is not supported!!");
                if (connectListener != null) {
                    connectListener.onConnectErrorStateCallback(BleConnection.this.bleDevice.getMac(), (short) 12, null, null);
                }
                internalDisconnect(false);
                return;
            }
            NiuLog.info(TAG, "---------openBleNotify------");
            BleManager2.getInstance().enableNotify(BleConnection.this.bleDevice, serviceUuid, notifyUuid, notifyListener);
        }

        // The link was lost. Nothing happens once the state is already 6, for example after a
        // timeout or disconnect() has torn the link down, so there is no second teardown and no
        // reconnect.
        @Override
        public void onConnectionChanged(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            NiuLog.error(TAG, "onDisConnected, isActiveDisConnected = " + isActiveDisConnected + ", mConnectState = " + connectState + " ,mAutoConnect=" + autoConnect);
            if (connectState != 6) {
                // Bluetooth being off is treated like an active disconnect: it is reported with
                // errorId 1 and blocks the automatic reconnect below.
                final boolean isBlueEnable = BleSdkUtils.isBlueEnable();
                //internalDisconnect作用：1.更新connectState状态为STATE_DISCONNECT；2.通知连接状态变化回调；3.清除队列中的指令数据。
                internalDisconnect(!isBlueEnable || isActiveDisConnected);
                //若不是主动断开 && 蓝牙是开的 && 长连接，自动重新连接
                if (!isActiveDisConnected && isBlueEnable && autoConnect && !released) {
                    // Sent only after internalDisconnect, because internalDisconnect removes every
                    // pending handler message and would drop an earlier RECONNECT.
                    handler.sendEmptyMessage(MSG_RECONNECT);
                }
            }
        }

        // Arms a 10-second connect timeout. onConnectionStateChange or onConnectFailure removes
        // it; otherwise MSG_CONNECT_TIMEOUT reports type 15 and tears the link down.
        @Override
        public void onFinish() {
            NiuLog.info(TAG, "onStartConnect");
            //开始连接，设置连接超时检测，10秒内连接上了就移除
            handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 10000L);
        }
    };

    /**
     * 创建一个蓝牙数据处理对象
     *
     * @param bleDevice 蓝牙设备
     * @param cfg       配置实体类
     */
    public BleConnection(@NonNull BleDevice bleDevice, @NonNull ConnectConfig cfg) {
        this.bleDevice = bleDevice;
        // Handler messages and posted runnables run on the main looper, so handleMessage and
        // everything it calls execute on one thread.
        handler = new MessageHandler(this, Looper.getMainLooper());
        serviceUuid = cfg.getDeviceName();
        notifyUuid = cfg.getUuid();
        writeUuid = cfg.getKey();
        // Clamps the configured timings. For example, a configured timeout of 300 ms becomes 1000,
        // a write interval of 2 becomes 5, and a negative read interval becomes 0.
        writeTimeout = cfg.getWriteInterval() >= 5 ? cfg.getWriteInterval() : 5;
        writeDelay = cfg.getReadInterval() >= 0 ? cfg.getReadInterval() : 0;
        responseTimeout = cfg.getTimeout() >= 1000 ? cfg.getTimeout() : 1000;
        pwdSecond = cfg.getServiceUuid();
        pwdFirst = cfg.getServiceUuid();
        secret = cfg.getPassword();
        commandCodec.setCode(cfg.getPassword());
        autoConnect = cfg.isAutoReconnect();
        connectListener = cfg.getConnectListener();
        dataListener = cfg.getDataCallback();
        serviceChecker = cfg.getGattOperation();
        // The queue reports to this object through the QueueListener callback onCommandAdded.
        cmdPool = new CommandQueue();
        cmdPool.setListener(this);
    }

    /**
     * Used by the verification steps, which set currentCmdRef themselves. Any pending queue poll
     * or write is cancelled, so exactly one MSG_WRITE_CMD_DATA fires after writeDelay.
     */
    private void scheduleWriteCmd() {
        NiuLog.verbose(TAG, "---" + "delayWriteCmdData" + "---");
        handler.removeMessages(MSG_HAS_NEW_CMD_DATA);
        handler.removeMessages(MSG_WRITE_CMD_DATA);
        handler.sendEmptyMessageDelayed(MSG_WRITE_CMD_DATA, writeDelay);
    }

    /**
     * Completes the current request with a success or failure result taken from a handler message.
     * handleNextCmd runs first, freeing currentCmdRef and scheduling the next queued write, before
     * the caller's callback is invoked.
     */
    private void handleReceiveNotify(CmdResult result) {
        CommandRequest cmdData = result.cmdData;
        if (NiuLog.isPrinterSet()) {
            StringBuilder builder = new StringBuilder(256).append("-->").append("\n").append("---------handleReceiveNotifyResult------").append("\n").append("cmdAction=").append(cmdData.getCmdAction()).append("\n").append("isRead=").append(cmdData.isReady()).append("\n").append("success=").append(result.success);

            if (result.success) builder.append("\n").append("responseData=").append(result.response);
            else builder.append("\n").append("exception=").append(result.exception);

            NiuLog.verbose(TAG, builder.toString());
        }
        handleNextCmd();

        // The callback is detached before use, so a later timeout or disconnect finds no callback
        // and cannot report the same request twice. A null response reaches onSuccess as an empty
        // string.
        CommandRequest.ResultCallback cmdCallback = cmdData.getCallback();
        //需清除指令的回调
        cmdData.setCallback(null);
        if (result.success) {
            if (cmdCallback != null) cmdCallback.onSuccess(result.response == null ? "" : result.response);
        } else {
            if (cmdCallback != null) cmdCallback.onError(result.exception);
        }
    }

    /**
     * Handles a failed BLE write. During verification (state 5) the link is dropped at once.
     * Otherwise the error goes to the callback, which is detached first. The response timeout
     * armed by writeCmdData stays pending and later frees currentCmdRef through handleNextCmd.
     */
    private void handleWriteCmdFail(CmdResult result) {
        NiuLog.warn(TAG, "---------handleWriteCmdFail------");
        CommandRequest cmdData = result.cmdData;
        if (connectState == 5) {
            internalDisconnect(false);
            return;
        }
        if (cmdData != null && cmdData.getCallback() != null) {
            CommandRequest.ResultCallback failCallback = cmdData.getCallback();
            cmdData.setCallback(null);
            failCallback.onError(result.exception);
        }
    }

    /**
     * State 3 marks the attempt as connecting, so connect() ignores repeat calls until the attempt
     * ends. autoConnect is passed on to BleManager2.connect.
     */
    private void internalConnect() {
        NiuLog.info(TAG, "---internalConnect---");
        setConnectState((short) 3);
        BleManager2.getInstance().connect(bleDevice, autoConnect, connectCallback);
    }

    /**
     * Tears the link down and fails everything pending with code 1007. Pending messages are
     * cleared before the early return, so even an already-disconnected connection loses any queued
     * timeouts and reconnects. isActiveDisConnected becomes errorId 1 or 0 in the state-change
     * report.
     */
    private void internalDisconnect(boolean isActiveDisConnected) {
        short connectStateTemp = connectState;
        NiuLog.info(TAG, "---internalDisconnect---" + ", connectState = " + connectStateTemp + ", mac = " + bleDevice.getMac());
        NiuBleException exception = null;
        handler.removeCallbacksAndMessages(null);
        if (connectStateTemp == 6) return;
        BleManager2.getInstance().disconnect(bleDevice);
        updateConnectState((short) 6, isActiveDisConnected ? (short) 1 : (short) 0);

        CommandRequest curCmdData = currentCmdRef.get();
        if (curCmdData != null) {
            NiuLog.info(TAG, "---internalDisconnect---, Currently callback cmd，" + " curCmdData.Action = " + curCmdData.getCmdAction());
            currentCmdRef.set(null);
            // Verification requests are skipped, and only ordinary requests get the disconnect
            // error. A callback that throws is logged, so the rest of the teardown still runs.
            if (!verifyFirstCmd.equals(curCmdData.getCmdAction()) && !verifySecondCmd.equals(curCmdData.getCmdAction())) {
                if (curCmdData.getCallback() != null) {
                    exception = new NiuBleException("Bluetooth disconnect", "1007");
                    try {
                        curCmdData.getCallback().onError(exception);
                    } catch (Exception e) {
                        NiuLog.warn(TAG, "Currently callback cmd，" + curCmdData.getCmdAction() + "---" + e);
                    }
                }
            }
        }
        // The queue is cleared before its requests are failed. All of them receive one shared
        // exception instance, reusing the one given to the current request if there was one.
        List<CommandRequest> cmdDataList = cmdPool.snapshot();
        if (cmdDataList != null && cmdDataList.size() > 0) {
            cmdPool.clear();
            if (NiuLog.isPrinterSet())
                NiuLog.info(TAG, "---internalDisconnect---, Callback cmds in buffer queue, cmdDataList=" + cmdDataList);
            if (exception == null) exception = new NiuBleException("Bluetooth disconnect", "1007");
            for (CommandRequest cmdData : cmdDataList) {
                if (verifyFirstCmd.equals(cmdData.getCmdAction()) || verifySecondCmd.equals(cmdData.getCmdAction())) {
                    continue;
                }
                if (cmdData.getCallback() != null) {
                    try {
                        cmdData.getCallback().onError(exception);
                    } catch (Exception e) {
                        NiuLog.printStackTrace(e);
                        NiuLog.warn(TAG, "Callback cmds in buffer queue，" + cmdData.getCmdAction() + "---" + e);
                    }
                }
            }
            cmdDataList.clear();
        }
        // Drops partial response frames, so they are not joined to a later response.
        notifyListener.clearReceivedFrames();
    }

    /**
     * Starts the next queued request only when none is awaiting a response. The polled request
     * becomes current and is written immediately.
     */
    private void prepareNewCmdData() {
        CommandRequest curCmdData = currentCmdRef.get();
        if (curCmdData != null) {
            NiuLog.warn(TAG, "---" + "prepareNewCmdData" + "---" + curCmdData.getCmdAction() + " is not finished, wait!!!");
            return;
        }
        curCmdData = cmdPool.poll();
        if (curCmdData != null) {
            currentCmdRef.set(curCmdData);
            writeCmdData();
        }
    }

    /**
     * Acknowledges a device-initiated frame by queueing a reply at the front of cmdPool. The reply
     * is built from the received hex, the action and secret, is marked as needing no response, and
     * uses a ReplyCmd codec.
     */
    private void sendReply(String cmdAction, String resultDataHex) {
        sendCommand(new CommandRequest().setCmdAction("Reply" + cmdAction).setLabel(BleCodec.buildReplyData(resultDataHex, cmdAction, secret)).setChecksum(true).markNotReady().setResponseRequired(false).setRetryOnFail(true), true, new ReplyCmd());
    }

    /**
     * Returns whether the connected GATT offers what this class writes to and listens on. An empty
     * serviceUuid fails the check, while an empty notifyUuid or writeUuid skips that part. The
     * write characteristic must carry PROPERTY_WRITE, so one that only allows
     * write-without-response is rejected. UUID.fromString throws IllegalArgumentException for a
     * malformed UUID string.
     */
    private boolean isServiceSupported(@NonNull BluetoothGatt gatt) {
        NiuLog.info(TAG, "-----requiredServiceSupport--------");

        // 优先使用注入的 serviceChecker
        if (serviceChecker != null && serviceChecker.isAvailable()) {
            // An available injected checker decides alone, and the UUID checks below are not run.
            return serviceChecker.execute(this, gatt);
        }

        if (serviceUuid == null || serviceUuid.length() == 0) {
            NiuLog.warn(TAG, "mServiceUuid is empty!!!");
            return false;
        }

        BluetoothGattService gattService = gatt.getService(UUID.fromString(serviceUuid));
        if (gattService == null) {
            NiuLog.warn(TAG, "gattService is null!!!");
            return false;
        }

        // 验证 notify characteristic（如果配置了 notifyUuid，则必须存在）
        if (notifyUuid != null && notifyUuid.length() > 0) {
            BluetoothGattCharacteristic notifyChar = gattService.getCharacteristic(UUID.fromString(notifyUuid));
            if (notifyChar == null) {
                NiuLog.warn(TAG, "---requiredServiceSupport---notifyCharacteristic is null!");
                return false;
            }
        }

        // 验证 write characteristic（如果配置了 writeUuid，则必须存在且支持写请求）
        if (writeUuid != null && writeUuid.length() > 0) {
            BluetoothGattCharacteristic writeChar = gattService.getCharacteristic(UUID.fromString(writeUuid));
            if (writeChar == null) {
                NiuLog.warn(TAG, "---requiredServiceSupport---writeCharacteristic is null!");
                return false;
            }
            if ((writeChar.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) <= 0) {
                NiuLog.warn(TAG, "---requiredServiceSupport---writeCharacteristic, writeRequest=false!");
                return false;
            }
        }

        return true;
    }

    /**
     * Frees the current slot and asks for the next request. In state 8 this schedules a poll after
     * writeDelay; in any other state the null request makes onCommandAdded do nothing.
     */
    private void handleNextCmd() {
        NiuLog.info(TAG, "---" + "toHandleNextCmd" + "----");
        currentCmdRef.set(null);
        onCommandAdded(null);
    }

    private void setConnectState(short connectState) {
        updateConnectState(connectState, (short) 0);
    }

    /**
     * Central state setter. Setting the current state again does nothing, so listeners see each
     * transition once. Reaching 6 drops all pending messages, and reaching 8 starts draining
     * cmdPool. info.connected is false for active disconnects and when leaving state 1 or 3. For
     * example, going from 3 to 6 after a failed attempt reports false, while going from 8 to 6
     * with errorId 0 reports true.
     */
    private void updateConnectState(short connectState, short errorId) {
        if (this.connectState == connectState) return;
        short connectStateOld = this.connectState;
        this.connectState = connectState;
        // 断开连接时清空所有消息
        if (connectState == 6) handler.removeCallbacksAndMessages(null);
        if (connectState == 8) onCommandAdded(null);
        if (connectListener == null) return;
        ConnectStateListener.ConnectStateInfo info = new ConnectStateListener.ConnectStateInfo();
        info.code = errorId;
        info.connected = errorId != 1 && !(connectStateOld == 1 || connectStateOld == 3);
        connectListener.onConnectStateChanged(bleDevice.getMac(), connectState, connectStateOld, info);
    }

    /**
     * Reports the failure as type 16 and then drops the link as a non-active disconnect.
     */
    private void notifyConnectError(NiuBleException exception) {
        if (connectListener != null) {
            connectListener.onConnectErrorStateCallback(bleDevice.getMac(), (short) 16, exception, null);
        }
        // 处理异常：断开连接
        internalDisconnect(false);
    }

    /**
     * First verification step, entered from NotifyListener.onFinish. State 5 makes onCommandAdded
     * hold back queued requests. The request is placed directly in currentCmdRef and written
     * through scheduleWriteCmd, and NotifyListener.onSuccess decodes its reply. On success, the
     * decoded data and the same random hex go on to verifySecondPwd. Any failure goes through
     * notifyConnectError, which disconnects.
     */
    private void verifyFirstPwd() {
        setConnectState((short) 5);
        NiuLog.error(TAG, verifyFirstCmd);
        // The password must be exactly 16 characters; otherwise code 1018 is reported and the link
        // is dropped.
        if (pwdFirst.length() != 16) {
            notifyConnectError(new NiuBleException("verify first frame pwd fail, pwd length != 16", "1018"));
            return;
        }
        final String freeBytes = BleCodec.randomHex(16);
        try {
            CommandRequest requestCmdData = new CommandRequest();
            requestCmdData.setCmdAction(verifyFirstCmd).markReady().setCallback(new CommandRequest.ResultCallback() {
                @Override
                public void onError(@NonNull NiuBleException exception) {
                    NiuLog.warn(TAG, "verify first frame pwd fail!");
                    NiuLog.printStackTrace(exception);
                    notifyConnectError(exception);
                }

                @Override
                public void onSuccess(@NonNull String responseData) {
                    NiuLog.error(TAG, "verify first frame pwd success");
                    verifySecondPwd(responseData, freeBytes);
                }
            });
            requestCmdData.setLabel(BleCodec.encodeVerifyFirst(freeBytes, pwdFirst));
            currentCmdRef.set(requestCmdData);
            scheduleWriteCmd();
        } catch (NiuBleException exception) {
            NiuLog.warn(TAG, "verify first frame pwd fail:" + exception);
            notifyConnectError(exception);
        }
    }

    /**
     * Second verification step. It uses the decoded reply to the first step and the random hex
     * that step generated, and fails the same way when pwdSecond is not 16 characters long.
     */
    private void verifySecondPwd(String randomA, String freeBytes) {
        NiuLog.error(TAG, verifySecondCmd);
        if (pwdSecond.length() != 16) {
            notifyConnectError(new NiuBleException("verify second frame pwd fail, pwd length != 16", "1018"));
            return;
        }
        final CommandRequest requestCmdData = new CommandRequest();
        requestCmdData.setCmdAction(verifySecondCmd).markReady().setCallback(new CommandRequest.ResultCallback() {
            @Override
            public void onError(@NonNull NiuBleException exception) {
                NiuLog.warn(TAG, "verify second frame pwd fail!!");
                NiuLog.printStackTrace(exception);
                notifyConnectError(exception);
            }

            @Override
            public void onSuccess(@NonNull String responseData) {
                NiuLog.error(TAG, "verify second frame pwd success");
                // currentCmdRef is cleared before moving to state 8, because reaching 8 schedules
                // a queue poll and prepareNewCmdData waits while a request is current.
                currentCmdRef.set(null);
                // A reply starting with 00 completes verification. Any other leading byte is
                // routed to this request's own onError, which reports code 1002 and disconnects.
                if (responseData.startsWith("00")) {
                    setConnectState((short) 8);
                } else {
                    requestCmdData.getCallback().onError(new NiuBleException("Identification bit error, identifying = " + responseData.substring(0, 2), "1002"));
                }
            }
        });
        try {
            requestCmdData.setLabel(BleCodec.encodeVerifySecond(freeBytes, randomA, pwdSecond, pwdFirst));
            currentCmdRef.set(requestCmdData);
            scheduleWriteCmd();
        } catch (NiuBleException exception) {
            NiuLog.warn(TAG, "verify second frame pwd fail:" + exception);
            notifyConnectError(exception);
        }
    }

    /**
     * Writes the current request. Order matters: old frames and receive timers are cleared, then
     * the response timeout is armed before the write starts, so a write that never calls back
     * still ends in MSG_WRITE_RESPONSE_TIMEOUT. When no request is current, the method only
     * advances the queue.
     */
    private void writeCmdData() {
        NiuLog.info(TAG, "---" + "writeCmdData" + "---" + "mConnectState = " + connectState);
        if (writeUuid == null || writeUuid.length() == 0) {
            NiuLog.warn(TAG, "---" + "writeCmdData" + "---" + "mCharacteristicWriteUuid is null!");
            return;
        }
        if (bleDevice == null) {
            NiuLog.warn(TAG, "---" + "writeCmdData" + "---" + "mBleDevice is null!");
            return;
        }

        final CommandRequest cmd = currentCmdRef.get();
        if (cmd == null) {
            NiuLog.warn(TAG, "---" + "writeCmdData" + "---" + "mCurrentCmdData is null!");
            handleNextCmd();
            return;
        }

        if (NiuLog.isPrinterSet()) {
            StringBuilder builder = new StringBuilder(256).append("-->").append("\n")
                    .append("---------writeCmdData------").append("\n").append("cmdAction=").append(cmd.getCmdAction()).append("\n").append("isRead=").append(cmd.isReady()).append("\n").append("hexDataValue=").append(cmd.getLabel());
            NiuLog.info(TAG, builder.toString());
        }

        notifyListener.clearReceivedFrames();
        handler.removeMessages(MSG_RECV_RESPONSE_SUCCESS);
        handler.removeMessages(MSG_RECV_NEXT_FRAME_TIMEOUT);
        Message message = handler.obtainMessage(MSG_WRITE_RESPONSE_TIMEOUT);
        message.obj = CmdResult.failure(cmd, new NiuBleException("Timeout of receiving response data", "1010"));
        // A request's own positive timeout takes precedence over responseTimeout.
        handler.sendMessageDelayed(message, cmd.getTimeout() > 0 ? cmd.getTimeout() : responseTimeout);

        byte[] data = HexUtils.hexToBytes(cmd.getLabel());

        writing = true;
        //在预计写完的500ms后重置写入状态
        handler.removeMessages(MSG_RESET_WRITE_DATA_STATE);
        Message resetMessage = handler.obtainMessage(MSG_RESET_WRITE_DATA_STATE, cmd.getCmdAction());
        // The write time is estimated in 20-byte packets. A 45-byte command with writeTimeout 50
        // gives (45/20+1)*50+500 = 3*50+500 = 650 ms before writing is reset.
        handler.sendMessageDelayed(resetMessage, (data.length / 20 + 1) * writeTimeout + 500);

        // Write failures are posted as MSG_WRITE_FAILED_TIMEOUT_CHECK and handled on the handler.
        // A failure whose text contains 133 while Bluetooth is still on also triggers a reconnect.
        // Every write callback resets writeTimeoutCount.
        BleManager2.getInstance().write(bleDevice, serviceUuid, writeUuid, data, true, true, writeTimeout, new IndicateCallback() {
            @Override
            public void onFailure(BleException exception) {
                writeTimeoutCount = 0;
                if (NiuLog.isPrinterSet()) {
                    StringBuilder builder = new StringBuilder(160).append("-->").append("\n").append("---------onWriteFailure------").append("\n").append("cmdAction=").append(cmd.getCmdAction()).append("\n").append("exception=").append(exception.toString());
                    NiuLog.warn(TAG, builder.toString());
                }

                boolean needReconnect = false;
                if (exception.toString().contains("133")) {
                    needReconnect = BleSdkUtils.isBlueEnable();//说明没关闭手机蓝牙，再尝试重连，若蓝牙已关闭那就不需要再重复连，徒增操作
                }
                Message message = handler.obtainMessage(MSG_WRITE_FAILED_TIMEOUT_CHECK);
                message.obj = CmdResult.failure(cmd, new NiuBleException(exception.getDescription(), "1011"));
                handler.sendMessage(message);

                if (needReconnect) handler.sendEmptyMessage(MSG_RECONNECT);
            }

            @Override
            public void onSuccess(int current, int total, byte[] justWrite) {
                writeTimeoutCount = 0;
                if (NiuLog.isPrinterSet()) {
                    StringBuilder builder = new StringBuilder(160).append("-->").append("\n").append("---------onWriteSuccess------").append("\n").append("cmdAction=").append(cmd.getCmdAction()).append("\n").append("total=").append(total).append(" ,current=").append(current).append("\n").append("writeData=").append(HexUtils.toHex(justWrite));
                    NiuLog.info(TAG, builder.toString());
                }
            }
        });
    }

    @Override
    public void readRssi(boolean immediate, @Nullable ResultCallback<Integer> callback) {
        BleManager2.getInstance().readRssi(bleDevice, callback);
    }

    @Override
    public void requestMtu(@Nullable ResultCallback<Integer> callback) {
        // Requests an MTU of 512 and leaves the result to the callback through BleManager2.
        BleManager2.getInstance().setMtu(bleDevice, 512, callback);
    }

    @Override
    public short getMtu() {
        return (short) BleManager2.getInstance().getMtu(bleDevice);
    }

    /**
     * Sends cmd as one byte after timeInterval ms, with no response expected; the callback gets 0
     * once it is written.
     */
    @Override
    public void sendTimed(int timeInterval, short cmd, @Nullable ResultCallback<Integer> callback) {
        // A negative delay is treated as 0. On failure the callback receives the exception's code.
        handler.postDelayed(() -> BleManager2.getInstance().write(bleDevice, serviceUuid, writeUuid, new byte[]{(byte) cmd}, false, false, writeTimeout, new IndicateCallback() {
            @Override
            public void onFailure(BleException exception) {
                if (callback != null) callback.accept(exception.getCode());
            }

            @Override
            public void onSuccess(int current, int total, byte[] justWrite) {
                if (callback != null) callback.accept(0);
            }
        }), Math.max(timeInterval, 0));
    }

    /**
     * Reports -1 to the callback at once without touching the device.
     */
    public void readParameter(int index, short type, @Nullable ResultCallback<Integer> callback) {
        if (callback != null) {
            callback.accept(-1);
        }
    }

    @Override
    public void setNotify(boolean enable) {
    }

    @Override
    public void discoverServices() {
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void setBonded(boolean bonded) {
    }

    @Override
    public void setMac(@NonNull String mac) {
        serviceUuid = mac;
    }

    @Override
    public void setMtu(short mtu) {
        mode = mtu;
    }

    @Override
    public void readCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, @NonNull String devices) {
    }

    @Override
    public void writeCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, @NonNull String key) {
        writeUuid = key;
    }

    @Override
    public void enableNotification(@NonNull BluetoothGattCharacteristic characteristic, @NonNull String uuid) {
        notifyUuid = uuid;
    }

    @Override
    public boolean isNotifying() {
        return autoConnect;
    }

    @Override
    @NonNull
    public BluetoothDevice getBluetoothDevice() {
        return bleDevice.getDevice();
    }

    @Override
    public short getConnectState() {
        return connectState;
    }

    @Override
    @NonNull
    public BleDevice getBleDevice() {
        return bleDevice;
    }

    @Override
    @NonNull
    public String getMac() {
        return bleDevice.getMac();
    }

    @Override
    public String getName() {
        return secret;
    }

    @Override
    public short getState() {
        return mode;
    }

    public short getSubState() {
        return 0;
    }

    @Override
    public boolean isObserving() {
        return false;
    }

    @Override
    public boolean isConnectReady() {
        return connectState == 8;
    }

    @Override
    public boolean isBusy() {
        return writing;
    }

    @Override
    public int getRetryCount() {
        return 23;
    }

    /**
     * Drops the current and queued requests without invoking their callbacks, unlike
     * internalDisconnect.
     */
    @Override
    public void clearQueue() {
        NiuLog.verbose(TAG, "clearAllCmdData : " + currentCmdRef.get());
        NiuLog.verbose(TAG, "clearAllCmdData : " + cmdPool.isEmpty());
        currentCmdRef.set(null);
        cmdPool.clear();
    }

    /**
     * Ignored while an attempt is in state 3, 4 or 5 or the link is ready (state 8).
     */
    @Override
    public void connect() {
        NiuLog.info(TAG, "connect, mConnectState = " + connectState + ", mac=" + bleDevice.getMac());
        if (isConnecting() || connectState == 8) {
            return;
        }
        internalConnect();
    }

    @Override
    public void disconnect() {
        internalDisconnect(true);
    }

    /**
     * Disabling auto-reconnect cancels any RECONNECT message not yet handled.
     */
    @Override
    public BleConnection setAutoReconnect(boolean enable) {
        NiuLog.debug(TAG, "setAutoConnect " + enable);
        autoConnect = enable;
        if (!autoConnect) {
            handler.removeMessages(MSG_RECONNECT);
        }
        return this;
    }

    @Override
    public boolean isConnecting() {
        return connectState == 3 || connectState == 4 || connectState == 5;
    }

    @Override
    public void sendRawData(@NonNull String payload, @NonNull String key) {
        NiuLog.warn(TAG, "not support");
    }

    /**
     * priority places the request at the head of cmdPool, ahead of those already waiting. If the
     * queue rejects it with NiuBleException, the caller learns of it through its own onError.
     */
    @Override
    public void sendCommand(@NonNull CommandRequest cmdData, boolean priority, @NonNull ProtocolCodec codec) {
        try {
            if (priority) {
                cmdPool.addFirst(cmdData, codec);
            } else {
                cmdPool.addLast(cmdData, codec);
            }
        } catch (NiuBleException exception) {
            NiuLog.warn(TAG, "Add to cmdDataPool fail: " + exception);
            if (cmdData.getCallback() != null) {
                cmdData.getCallback().onError(exception);
            }
        }
    }

    @Override
    public void sendCommandNoCallback(@NonNull CommandRequest cmdData, boolean priority) {
        sendCommand(cmdData, priority, commandCodec);
    }

    @Override
    @Nullable
    public CommandRequest removeCommand(@NonNull String action, boolean currentOnly) {
        return cmdPool.takeMatching(action, currentOnly);
    }

    @Override
    public BleConnection setCallback(@Nullable DataCallback listener) {
        dataListener = listener;
        return this;
    }

    /**
     * QueueListener hook, also called with null by handleNextCmd and on reaching state 8. State 5
     * holds requests back during verification. In state 8, repeated calls collapse into a single
     * MSG_HAS_NEW_CMD_DATA after writeDelay. In state 6, a newly added request is removed from the
     * queue again and failed with code 1007; in states 3 and 4 it simply waits for state 8.
     */
    @Override
    public void onCommandAdded(CommandRequest request) {
        NiuLog.info(TAG, "---onNewCmdDataAdded---mConnectState = " + connectState);
        if (connectState == 5) return;
        if (connectState == 8) {
            // 蓝牙连接成功且校验秘钥成功后再向下发送指令，发送时机统一处理
            if (bleDevice != null) {
                handler.removeMessages(MSG_WRITE_CMD_DATA);
                handler.removeMessages(MSG_HAS_NEW_CMD_DATA);
                //延时通知有新数据
                handler.sendEmptyMessageDelayed(MSG_HAS_NEW_CMD_DATA, writeDelay);
            }
        } else {
            if (request != null && connectState == 6) {
                cmdPool.remove(request);
                if (request.getCallback() != null) {
                    NiuBleException exception = new NiuBleException("Bluetooth disconnect", "1007");
                    request.getCallback().onError(exception);
                }
            }
        }
    }


    /**
     * Outcome carried in Message.obj from the receive and write paths to handleMessage; a success
     * holds response and a failure holds exception.
     */
    private static final class CmdResult {
        boolean success;
        CommandRequest cmdData;
        String response;
        NiuBleException exception;

        public static CmdResult failure(CommandRequest cmdData, NiuBleException exception) {
            CmdResult result = new CmdResult();
            result.success = false;
            result.cmdData = cmdData;
            result.exception = exception;
            return result;
        }

        public static CmdResult successOf(CommandRequest cmdData, String response) {
            CmdResult result = new CmdResult();
            result.success = true;
            result.cmdData = cmdData;
            result.response = response;
            return result;
        }

    }


    /**
     * Notification callback for the notify characteristic. onFinish continues connection setup,
     * and onSuccess assembles incoming frames into a response for the current request.
     */
    private final class NotifyListener extends NotifyCallback {
        /**
         * Frames of the current response in arrival order. Because this is a set, an identical
         * frame received twice is kept only once.
         */
        private LinkedHashSet<String> receivedFrames = new LinkedHashSet<>();

        /**
         * Enabling notifications failed; this is reported as type 12 with code 1041, and the link
         * is dropped.
         */
        @Override
        public void onFailure(BleException exception) {
            NiuLog.warn(TAG, "---------Open Notify fail:" + exception.toString());
            if (connectListener != null) {
                connectListener.onConnectErrorStateCallback(bleDevice.getMac(), (short) 12, new NiuBleException("enable notification fail", "1041"), null);
            }
            internalDisconnect(false);
        }

        /**
         * Notifications are on. Without a second password the link goes straight to state 8;
         * otherwise verification starts.
         */
        @Override
        public void onFinish() {
            NiuLog.info(TAG, "---------Open Notify success-----");
            if (pwdSecond == null || pwdSecond.length() == 0) {
                // 密码为空时不需要校验
                NiuLog.error(TAG, "Not need verify pwd");
                currentCmdRef.set(null);
                setConnectState((short) 8);
            } else {
                verifyFirstPwd();
            }
        }

        /**
         * Every frame cancels the pending response timeout and next-frame timeout. After the first
         * frame, only the next-frame timer re-armed below guards the response.
         */
        @Override
        public void onSuccess(byte[] receive) {
            handler.removeMessages(MSG_WRITE_RESPONSE_TIMEOUT);
            handler.removeMessages(MSG_RECV_NEXT_FRAME_TIMEOUT);
            writeTimeoutCount = 0;

            // onRawData returning true consumes the frame entirely.
            if (dataListener != null) {
                if (dataListener.onRawData(receive)) {//自行处理，如无需再另行寻找响应的指令处理
                    return;
                }
            }
            String receiveHexStr = HexUtils.toHex(receive);
            // Frames shorter than 10 hex characters, that is under 5 bytes, are dropped.
            if (receiveHexStr.length() < 10) {
                NiuLog.warn(TAG, "onCharacteristicChanged 无效数据");
                return;
            }
            final String cmdAction = BleCodec.parseCmdAction(receiveHexStr);
            // These actions arrive from the device unprompted. The first three are always
            // acknowledged; the others are acknowledged only while mode is below 20 (it starts at
            // 10, and setMtu changes it). The frame then goes to dataListener.onNotify with true
            // and does not affect the current request.
            final boolean retry = "0127".equalsIgnoreCase(cmdAction) || "0107".equalsIgnoreCase(cmdAction) || "0125".equalsIgnoreCase(cmdAction);
            if (retry || "0122".equalsIgnoreCase(cmdAction) || "0102".equalsIgnoreCase(cmdAction) || "0130".equalsIgnoreCase(cmdAction) || "0110".equalsIgnoreCase(cmdAction)) {
                NiuLog.warn(TAG, "---------onDataReceived, 蓝牙设备主动发送的数据:" + receiveHexStr);
                if (retry || mode < 20) {
                    sendReply(cmdAction, receiveHexStr);
                }
                if (dataListener != null) {
                    handler.post(() -> dispatchPassiveData(receiveHexStr, receive, cmdAction));
                }
                return;
            }
            // With no request awaiting a response, the frame is passed on as unsolicited data
            // through onNotify with false.
            final CommandRequest cmdData = currentCmdRef.get();
            if (cmdData == null) {
                NiuLog.warn(TAG, "---------onCharacteristicChanged, cmdData is null!, receiveHexStr:" + receiveHexStr);
                if (dataListener != null) {
                    handler.post(() -> dispatchDataReceived(receiveHexStr, receive, cmdAction));
                }
                return;
            }
            final String curCmdAction = cmdData.getCmdAction();
            NiuLog.verbose(TAG, "onCharacteristicChanged, cmdAction:" + curCmdAction + ", receiveHexStr:" + receiveHexStr);
            // Verification replies are decoded with pwdFirst and handed straight to the request's
            // callback, bypassing the handler messages and handleReceiveNotify.
            if (verifyFirstCmd.equals(curCmdAction)) {
                try {
                    String decryptResult = BleCodec.decodeVerifyFirst(receiveHexStr, pwdFirst);
                    cmdData.getCallback().onSuccess(decryptResult);
                } catch (NiuBleException err) {
                    cmdData.getCallback().onError(err);
                }
            } else if (verifySecondCmd.equals(curCmdAction)) {
                try {
                    String decryptResult = BleCodec.decodeVerifySecond(receiveHexStr, pwdFirst);
                    cmdData.getCallback().onSuccess(decryptResult);
                } catch (NiuBleException err) {
                    cmdData.getCallback().onError(err);
                }
            } else {
                // If onCommandTimeout returns true, dataListener also decides completeness.
                // onCommandResponse true sends the collected frames through handleCommand; false
                // waits up to 4000 ms for the next frame.
                if (dataListener != null && dataListener.onCommandTimeout(cmdData)) {
                    //由外部回调判断是否已接收完
                    receivedFrames.add(receiveHexStr);
                    if (dataListener.onCommandResponse(cmdData, receiveHexStr, receive)) {//指令已成功接收，则传递给聚合
                        Message message = handler.obtainMessage(MSG_RECV_RESPONSE_SUCCESS);
                        List<String> receiveHexList = takeReceivedFrames();
                        try {
                            String responseData = dataListener.handleCommand(cmdData, receiveHexList);
                            message.obj = CmdResult.successOf(cmdData, responseData);
                        } catch (NiuBleException err) {
                            message.obj = CmdResult.failure(cmdData, err);
                        } finally {
                            receiveHexList.clear();
                        }
                        handler.sendMessage(message);
                    }
                    // else 回到主线程进行等待是否有下一包
                    else {
                        Message message = handler.obtainMessage(MSG_RECV_NEXT_FRAME_TIMEOUT);
                        message.obj = cmdData;
                        handler.sendMessageDelayed(message, 4000);
                    }
                } else {
                    //正确处理蓝牙委托返回的数据并判断是否接收完
                    receivedFrames.add(receiveHexStr);
                    // Otherwise the request's value type decides parsing. ProtocolFrame and
                    // EcuCmdValue wait for BleCodec.isLastFrame, CustomValue completes on each
                    // frame, and any other value joins the frames once the last one arrives. A
                    // request with checksum set gets its frames joined as-is instead of parsed.
                    ProtocolValue requestValue = cmdData.getValue();
                    if (requestValue instanceof ProtocolFrame) {
                        if (BleCodec.isLastFrame(receiveHexStr)) {
                            Message message = handler.obtainMessage(MSG_RECV_RESPONSE_SUCCESS);
                            List<String> receiveHexList = takeReceivedFrames();
                            try {
                                String responseData;
                                boolean parseChecksum = cmdData.isChecksum();
                                if (parseChecksum) {
                                    responseData = BleCodec.joinFrames(receiveHexList);
                                } else {
                                    // isReady chooses read parsing over write parsing.
                                    boolean longData = cmdData.isReady();
                                    if (longData) {
                                        responseData = BleCodec.parseReadResponse((ProtocolFrame) requestValue, receiveHexList, secret);
                                    } else {
                                        responseData = BleCodec.parseWriteResponse((ProtocolFrame) requestValue, receiveHexList, secret);
                                    }
                                }
                                message.obj = CmdResult.successOf(cmdData, responseData);
                            } catch (NiuBleException err) {
                                message.obj = CmdResult.failure(cmdData, err);
                            } finally {
                                receiveHexList.clear();
                            }
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage(MSG_RECV_NEXT_FRAME_TIMEOUT);
                            message.obj = cmdData;
                            handler.sendMessageDelayed(message, 4000);
                        }
                    } else if (requestValue instanceof EcuCmdValue) {
                        if (BleCodec.isLastFrame(receiveHexStr)) {
                            Message message = handler.obtainMessage(MSG_RECV_RESPONSE_SUCCESS);
                            List<String> receiveHexList = takeReceivedFrames();
                            try {
                                String responseData;
                                boolean parseChecksum = cmdData.isChecksum();
                                if (parseChecksum) {
                                    responseData = BleCodec.joinFrames(receiveHexList);
                                } else {
                                    responseData = BleCodec.parseEcuResponse((EcuCmdValue) requestValue, receiveHexList, secret);
                                }
                                message.obj = CmdResult.successOf(cmdData, responseData);
                            } catch (NiuBleException err) {
                                message.obj = CmdResult.failure(cmdData, err);
                            } finally {
                                receiveHexList.clear();
                            }
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage(MSG_RECV_NEXT_FRAME_TIMEOUT);
                            message.obj = cmdData;
                            // ECU responses allow 3000 ms between frames instead of 4000.
                            handler.sendMessageDelayed(message, 3000);
                        }
                    } else if (requestValue instanceof CustomValue) {
                        // CustomValue responses are finished by each frame as it arrives, so no
                        // next-frame wait is armed.
                        Message message = handler.obtainMessage(MSG_RECV_RESPONSE_SUCCESS);
                        List<String> receiveHexList = takeReceivedFrames();
                        try {
                            String responseData;
                            boolean parseChecksum = cmdData.isChecksum();
                            if (parseChecksum) {
                                responseData = BleCodec.joinFrames(receiveHexList);
                            } else {
                                responseData = BleCodec.parseCustomResponse((CustomValue) requestValue, receiveHexList, secret);
                            }
                            message.obj = CmdResult.successOf(cmdData, responseData);
                        } catch (NiuBleException err) {
                            message.obj = CmdResult.failure(cmdData, err);
                        } finally {
                            receiveHexList.clear();
                        }
                        handler.sendMessage(message);
                    } else {
                        //默认不需要对蓝牙委托返回的数据做任何处理，直接返回原始数据。
                        if (BleCodec.isLastFrame(receiveHexStr)) {
                            Message message = handler.obtainMessage(MSG_RECV_RESPONSE_SUCCESS);
                            List<String> reports = takeReceivedFrames();
                            String hexDataResult = BleCodec.joinFrames(reports);
                            message.obj = CmdResult.successOf(cmdData, hexDataResult);
                            reports.clear();
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage(MSG_RECV_NEXT_FRAME_TIMEOUT);
                            message.obj = cmdData;
                            handler.sendMessageDelayed(message, 4000);
                        }
                    }
                }
            }
        }

        /**
         * Empties the frame set. A set that grew past 20 entries is replaced by a new one instead
         * of cleared.
         */
        void clearReceivedFrames() {
            if (receivedFrames.size() > 20) {
                receivedFrames = new LinkedHashSet<>();
            } else {
                receivedFrames.clear();
            }
        }

        /**
         * Copies the frames in order and empties the set, so the returned list is separate from
         * the set.
         */
        private List<String> takeReceivedFrames() {
            List<String> receiveHexList = new ArrayList<>(receivedFrames);
            clearReceivedFrames();
            return receiveHexList;
        }

        /**
         * Runs through handler.post. release removes pending runnables together with messages, so
         * a dispatch still queued at release is dropped.
         */
        private void dispatchPassiveData(String receiveHexStr, byte[] receive, String cmdAction) {
            dataListener.onNotify(receiveHexStr, receive, cmdAction, true);
        }

        private void dispatchDataReceived(String receiveHexStr, byte[] receive, String cmdAction) {
            dataListener.onNotify(receiveHexStr, receive, cmdAction, false);
        }
    }

    /**
     * Marks the connection released, which stops onConnectionChanged from scheduling a reconnect.
     * It then drops pending messages and runnables, all requests without calling their callbacks,
     * and both listeners. The connection state is not changed here.
     */
    @Override
    public void release(boolean isUserDisconnect) {
        released = true;
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "---" + "release" + "--- " + bleDevice.getMac() + " connectState=" + connectState + " now=" + isUserDisconnect);
        }
        handler.removeCallbacksAndMessages(null);
        currentCmdRef.set(null);
        cmdPool.clear();
        cmdPool.setListener(null);
        connectListener = null;
        dataListener = null;
        notifyListener.clearReceivedFrames();
    }

    /**
     * Runs on the main looper; every timer and deferred step of this class ends up here.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_RECV_NEXT_FRAME_TIMEOUT: {
                NiuLog.warn(TAG, "===========handleMessage===========, " + "RECV_NEXT_FRAME_TIMEOUT");
                // No further frame arrived in time, so the request fails with code 1010 and the
                // queue moves on.
                handleReceiveNotify(CmdResult.failure((CommandRequest) message.obj, new NiuBleException("Receiving follow-up frame timeouts", "1010")));
                break;
            }
            case MSG_RECV_RESPONSE_SUCCESS: {
                NiuLog.debug(TAG, "===========handleMessage===========, " + "RECV_RESPONSE_SUCCESS");
                // Both successes and parse failures from NotifyListener arrive here as a
                // CmdResult.
                handleReceiveNotify((CmdResult) message.obj);
                break;
            }
            case MSG_RESET_WRITE_DATA_STATE: {
                NiuLog.debug(TAG, "===========handleMessage===========, " + "RESET_WRITE_DATA_STATE");
                // Commands with action 0127 or 0107 release the slot here, when the estimated
                // write time ends, instead of waiting for a response.
                writing = false;
                Object cmdAction = message.obj;
                if (cmdAction != null) {
                    String cmdActionStr = cmdAction.toString();
                    if ("0127".equalsIgnoreCase(cmdActionStr) || "0107".equalsIgnoreCase(cmdActionStr))
                        handleNextCmd();
                }
                break;
            }
            case MSG_WRITE_RESPONSE_TIMEOUT:
                NiuLog.warn(TAG, "===========handleMessage===========, " + "WRITE_RESPONSE_TIMEOUT," + " mWriteResponseTimeoutCount=" + writeTimeoutCount);
                // A timeout during verification ends the link as an active disconnect. The state
                // then becomes 6, so onConnectionChanged does not reconnect.
                if (connectState == 5) {
                    internalDisconnect(true);
                    break;
                }
                CmdResult timeoutResult = (CmdResult) message.obj;
                CommandRequest timeoutCmdData = timeoutResult.cmdData;
                // Counts consecutive timeouts. The first three fail the request and move on; the
                // fourth reconnects, and the internalDisconnect run by RECONNECT then fails the
                // current request with 1007. Because writes and notifications reset the count, it
                // reaches 4 only when neither arrived for four requests in a row.
                if (++writeTimeoutCount > 3) {//连续超时4次则重新连接
                    handler.sendEmptyMessage(MSG_RECONNECT);
                    break;
                }
                if (timeoutCmdData != null && timeoutCmdData.getCallback() != null) {
                    CommandRequest.ResultCallback callback = timeoutCmdData.getCallback();
                    callback.onError(timeoutResult.exception);
                }
                handleNextCmd();
                break;

            case MSG_WRITE_FAILED_TIMEOUT_CHECK:
                NiuLog.warn(TAG, "===========handleMessage===========, " + "WRITE_FAILED");
                handleWriteCmdFail((CmdResult) message.obj);
                break;

            case MSG_WRITE_CMD_DATA:
                NiuLog.debug(TAG, "===========handleMessage===========, " + "WRITE_CMD_DATA");
                writeCmdData();
                break;
            case MSG_HAS_NEW_CMD_DATA:
                NiuLog.debug(TAG, "===========handleMessage===========, " + "HAS_NEW_CMD_DATA");
                prepareNewCmdData();
                break;
            case MSG_CONNECT_TIMEOUT: {
                NiuLog.warn(TAG, "===========handleMessage===========, " + "CONNECT_TIMEOUT");
                if (connectListener != null) {
                    // Type 15 is reported, then the attempt is dropped as an active disconnect, so
                    // no automatic reconnect follows.
                    connectListener.onConnectErrorStateCallback(bleDevice.getMac(), (short) 15, null, null);
                }
                internalDisconnect(true);
                break;
            }
            case MSG_DO_CONNECT: {
                NiuLog.debug(TAG, "===========handleMessage===========, " + "DO_CONNECT");
                internalConnect();
                break;
            }
            case MSG_RECONNECT: {
                NiuLog.debug(TAG, "===========handleMessage===========, " + "RECONNECT");
                // The teardown comes first because internalDisconnect clears every message; the
                // DO_CONNECT scheduled after it then survives and connects again 2 seconds later.
                internalDisconnect(false);
                handler.removeMessages(MSG_DO_CONNECT);
                //发送重新连接消息，延迟2秒进行重新连接
                handler.sendEmptyMessageDelayed(MSG_DO_CONNECT, 2000L);
                break;
            }
        }
    }

    /** The result of a connection attempt: the signal strength and the GATT status it ended with. */
    public static final class ConnectResult {
        public int rssi;
        public int status;
    }
}
