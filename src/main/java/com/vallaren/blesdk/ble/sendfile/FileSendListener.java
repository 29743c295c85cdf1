package com.vallaren.blesdk.ble.sendfile;

import com.vallaren.blesdk.exception.NiuBleException;

import org.jetbrains.annotations.NotNull;

/**
 * 发送文件的回调
 */
public interface FileSendListener {

    /**
     * 开始发送
     */
    default void onSendFileStart(@NotNull String pack) {
    }

    /**
     * 进度
     * @param pack 包名
     * @param percent 文件发送进度
     */
    default void onSendFileProgress(@NotNull String pack, int percent) {
    }


    /**
     * Same numbers as Defaults.CODE_1 to CODE_5; keep both sets in step.
     */
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;

    @NotNull
    Defaults DEFAULTS = Defaults.INSTANCE;

    /**
     * 发送错误
     */
    default void onSendFileError(@NotNull String pack, @NotNull NiuBleException exception, int reason) {
    }

    /**
     * 发送文件成功
     */
    default void onSendFileSuccess(@NotNull String pack, @NotNull String playCode) {
    }

    /**
     * 发送被中断
     */
    default void onSendFileCancel(@NotNull String pack) {
    }


    // The same events under the names other callers of the two senders override (each listener
    // overrides one name an event); the senders call them all through the notify methods below.
    default void onStart(@NotNull String pack) {
    }

    default void onProgress(@NotNull String pack, int progress) {
    }

    default void onSendProgress(@NotNull String pack, int percent) {
    }

    default void onSendFail(@NotNull String pack, @NotNull NiuBleException exception, int step) {
    }

    default void onSendFileFail(@NotNull String pack, @NotNull NiuBleException exception, int reason) {
    }

    default void onError(@NotNull String pack, @NotNull NiuBleException exception, int reason) {
    }

    default void onSuccess(@NotNull String pack, @NotNull String playCode) {
    }

    default void onAbort(@NotNull String pack, @NotNull String reason) {
    }

    default void onLog(@NotNull String log) {
    }

    default void onSendMessage(@NotNull String log) {
    }

    default void onResponse(@NotNull String response) {
    }

    default void notifyStart(@NotNull String pack) {
        onSendFileStart(pack);
        onStart(pack);
    }

    /** [progress] is the sender's own measure: percent over Bluetooth, thousandths on the socket link. */
    default void notifyProgress(@NotNull String pack, int percent, int progress) {
        onSendFileProgress(pack, percent);
        onSendProgress(pack, percent);
        onProgress(pack, progress);
    }

    /** [reason] is the step that failed (1 start, 2 info, 3 packet, 4 resend, 5 end). */
    default void notifyError(@NotNull String pack, @NotNull NiuBleException exception, int reason) {
        onSendFileError(pack, exception, reason);
        onSendFileFail(pack, exception, reason);
        onSendFail(pack, exception, reason);
        onError(pack, exception, reason);
    }

    /** [playCode] is the vehicle's closing data, if any. */
    default void notifySuccess(@NotNull String pack, @NotNull String playCode) {
        onSendFileSuccess(pack, playCode);
        onSuccess(pack, playCode);
    }

    default void notifyLog(@NotNull String log) {
        onLog(log);
        onSendMessage(log);
        onResponse(log);
    }

    /**
     * 处理默认的方法
     */
    final class Defaults {
        /**
         * Single shared instance; the private constructor prevents others.
         */
        static final Defaults INSTANCE = new Defaults();
        private Defaults(){}

        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final int CODE_5 = 5;
    }

    final class DefaultImpls {
        /**
         * Bit 2 of mask replaces playCode with "", e.g. mask 2 or 3. Other bits are ignored, and a
         * non-null marker throws UnsupportedOperationException.
         */
        public static void onSendFileSuccess(FileSendListener instance, String pack, String playCode, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSendFileSuccess");
            }
            instance.onSendFileSuccess(pack, (mask & 2) != 0 ? "" : playCode);
        }
    }
}
