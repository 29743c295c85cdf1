package com.vallaren.blesdk.ble;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.exception.NiuBleException;

/**
 * A connect-state listener whose screens implement only what they need: the full state change
 * (with its {@link ConnectStateInfo}), the error callback, or the short form that tells whether
 * the disconnect was asked for. The connection managers call the {@link ConnectStateListener}
 * methods; these pass them on.
 */
public interface BleConnectStateListener extends ConnectStateListener {

    /** The state details, as this listener's screens name them. */
    class ConnectStateInfo extends ConnectStateListener.ConnectStateInfo {
        static ConnectStateInfo of(ConnectStateListener.ConnectStateInfo from) {
            ConnectStateInfo info = new ConnectStateInfo();
            info.state = from.state;
            info.code = from.code;
            info.connected = from.connected;
            info.disconnecting = from.disconnecting;
            info.previousState = from.previousState;
            return info;
        }
    }

    /** The error details, as this listener's screens name them. */
    class ConnectErrorInfo extends ConnectStateListener.ConnectErrorInfo {
        static ConnectErrorInfo of(ConnectStateListener.ConnectErrorInfo from) {
            if (from == null) return null;
            ConnectErrorInfo info = new ConnectErrorInfo();
            info.status = from.status;
            info.retryable = from.retryable;
            info.bonded = from.bonded;
            info.retryCount = from.retryCount;
            info.maxRetries = from.maxRetries;
            info.errorCount = from.errorCount;
            info.address = from.address;
            info.message = from.message;
            info.timeoutMillis = from.timeoutMillis;
            return info;
        }
    }

    @Override
    default void onConnectStateChanged(@NonNull String address, short newState, short oldState,
                                       @NonNull ConnectStateListener.ConnectStateInfo stateInfo) {
        onConnectStateChanged(address, newState, oldState,
                stateInfo instanceof ConnectStateInfo ? (ConnectStateInfo) stateInfo : ConnectStateInfo.of(stateInfo));
    }

    default void onConnectStateChanged(@NonNull String address, short newState, short oldState,
                                       @NonNull ConnectStateInfo stateInfo) {
        onConnectStateChanged(address, newState, oldState, stateInfo.disconnecting);
    }

    /**
     * @param byUser true when the disconnect was asked for by the app or the user
     */
    default void onConnectStateChanged(@NonNull String address, short newState, short oldState, boolean byUser) {
    }

    @Override
    default void onConnectErrorStateCallback(@NonNull String address, short errorCode,
                                             @Nullable NiuBleException exception,
                                             @Nullable ConnectStateListener.ConnectErrorInfo errorInfo) {
        onConnectErrorStateCallback(address, errorCode, exception,
                errorInfo == null || errorInfo instanceof ConnectErrorInfo ? (ConnectErrorInfo) errorInfo : ConnectErrorInfo.of(errorInfo));
    }

    default void onConnectErrorStateCallback(@NonNull String address, short errorCode,
                                             @Nullable NiuBleException exception,
                                             @Nullable ConnectErrorInfo errorInfo) {
    }
}
