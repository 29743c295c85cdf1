/*
 * A mutable, chainable description of one BLE command. It holds the action name, the protocol
 * value a codec turns into text, a result callback and a reply parser. It also carries flags for
 * readiness, retries, required response and broadcast, plus a timeout and a delay. Two requests
 * are equal when their action and ready flag match, whatever their payload or value. reset clears
 * only the per-send parts and keeps the action, value and flags.
 */
package com.vallaren.blesdk.ble.protocol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.exception.NiuBleException;

import java.util.List;

public class CommandRequest {
    /**
     * 命令的动作
     */
    @NonNull
    private String cmdAction = "";
    private Object payload;
    @Nullable
    private ProtocolValue value;
    /**
     * Defaults to true. isRead also reports this field, and it takes part in equals and hashCode.
     */
    private boolean ready = true;
    private String label = "";
    private boolean checksum = false;
    /**
     * Separate from autoRetry; CmdCodec changes only autoRetry.
     */
    private boolean retryOnFail = false;
    private long timeout = 0;
    // 是否需要响应
    private boolean responseRequired = true;
    // 部分场景不需要重试
    private boolean autoRetry = true;
    @Nullable
    private ResultCallback callback;
    @Nullable
    private ResponseParser responseParser;
    private boolean broadcast = false;
    private long delayMillis = 0L;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isRetryOnFail() {
        return retryOnFail;
    }

    public CommandRequest setRetryOnFail(boolean retryOnFail) {
        this.retryOnFail = retryOnFail;
        return this;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public CommandRequest setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
        return this;
    }

    @NonNull
    public String getCmdAction() {
        return cmdAction;
    }

    public CommandRequest setCmdAction(@NonNull String cmdAction) {
        this.cmdAction = cmdAction;
        return this;
    }

    @Nullable
    public ProtocolValue getValue() {
        return value;
    }

    public CommandRequest setValue(ProtocolValue value) {
        this.value = value;
        return this;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isNotReady() {
        return !ready;
    }

    public CommandRequest markReady() {
        ready = true;
        return this;
    }

    public CommandRequest markNotReady() {
        ready = false;
        return this;
    }

    public Object getPayload() {
        return payload;
    }

    public CommandRequest setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public boolean isChecksum() {
        return checksum;
    }

    public CommandRequest setChecksum(boolean checksum) {
        this.checksum = checksum;
        return this;
    }

    public CommandRequest setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    public ResultCallback getCallback() {
        return callback;
    }
    public CommandRequest setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface ResultCallback {
        void onSuccess(@NonNull String status);
        void onError(@NonNull NiuBleException e);
    }

    public boolean isAutoRetry() {
        return autoRetry;
    }

    public CommandRequest setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }

    @NonNull
    /** Whether the request reads (it is marked ready) rather than writes. */
    public boolean isRead() {
        // Returns the same field as isReady.
        return ready;
    }

    /** The request's frames as hex, as the codec built them. */
    @NonNull
    public String getHexDataValue() {
        // Returns the label field, so setLabel changes it and reset empties it.
        return label;
    }

    public String getLabel() {
        return label;
    }

    public CommandRequest setLabel(@NonNull String label) {
        this.label = label;
        return this;
    }

    public boolean isResponseRequired() {
        return responseRequired;
    }

    public CommandRequest setResponseRequired(boolean responseRequired) {
        this.responseRequired = responseRequired;
        return this;
    }

    /**
     * cmdAction与ready均相同时视为相等
     * @param obj 另外一个实例
     * @return true:相等。false:不相等
     */
    @Override
    public boolean equals(Object obj) {
        // Because ready takes part in equality and hashing, changing it with setReady, markReady
        // or markNotReady also changes the hash. It must not be changed while the request is held
        // in a hash-based set or map.
        if (obj instanceof CommandRequest) {
            CommandRequest other = (CommandRequest) obj;
            return this.cmdAction.equals(other.cmdAction) && this.ready == other.ready;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For one action, a ready request hashes to 31 times the action's hash plus 1, and a
        // not-ready request to the same product plus 0.
        return 31 * cmdAction.hashCode() + (ready ? 1 : 0);
    }

    @Override
    public String toString() {
        return cmdAction;
    }

    /**
     * Keeps cmdAction, value, flags, timeout and delay, so equality and the codec's input stay
     * unchanged.
     */
    public void reset() {
        label = "";
        payload = null;
        responseParser = null;
        callback = null;
    }

    /**
     * 设置处理解析器
     *
     * @param parser 解析器
     */
    public CommandRequest setResponseParser(ResponseParser parser) {
        this.responseParser = parser;
        return this;
    }

    public ResponseParser getResponseParser() {
        return responseParser;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    /**
     * Unlike most setters here, this returns nothing, so it cannot be chained.
     */
    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public interface ResponseParser {
        /**
         * 是否接受该响应
         *
         * @param command 要解析的命令
         * @param data 返回的原始数据
         * @return true: 该解析器会被使用. false: 该解析器不会被使用
         */
        boolean accepts(@NonNull String command, @Nullable byte[] data);

        /**
         * 解析响应的命令
         *
         * @param response 响应的命令
         * @return 解析结果
         * @throws NiuBleException 解析到错误会抛异常
         */
        String parse(@NonNull List<String> response) throws NiuBleException;
    }
}
