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
    void onSendFileStart(@NotNull String pack);

    /**
     * 进度
     * @param pack 包名
     * @param percent 文件发送进度
     */
    void onSendFileProgress(@NotNull String pack, int percent);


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
    void onSendFileError(@NotNull String pack, @NotNull NiuBleException exception, int reason);

    /**
     * 发送文件成功
     */
    void onSendFileSuccess(@NotNull String pack, @NotNull String playCode);

    /**
     * 发送被中断
     */
    void onSendFileCancel(@NotNull String pack);


    /** The socket sender's start: the same as {@link #onSendFileStart}. */
    default void onStart(@NotNull String pack) {
        onSendFileStart(pack);
    }

    /** The socket sender's progress in thousandths. */
    default void onProgress(@NotNull String pack, int permille) {
        onSendFileProgress(pack, permille / 10);
    }

    /** The socket sender failed at [step] (1 start, 3 packet, 4 resend, 5 end). */
    default void onSendFail(@NotNull String pack, @NotNull NiuBleException exception, int step) {
        onSendFileError(pack, exception, step);
    }

    /** The socket sender's transfer ended; [reason] is the vehicle's closing data, if any. */
    default void onAbort(@NotNull String pack, @NotNull String reason) {
        onSendFileSuccess(pack, reason);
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
