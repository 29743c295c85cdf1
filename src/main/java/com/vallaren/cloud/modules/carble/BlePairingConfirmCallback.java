/*
 * Callback for pairing confirmation, plus a static helper that fills in a default for the
 * exception argument before forwarding the call.
 */
package com.vallaren.cloud.modules.carble;

import com.vallaren.blesdk.exception.NiuBleException;

import org.jetbrains.annotations.Nullable;

public interface BlePairingConfirmCallback {

    void onPairingStart();

    void onPairingConfirmComplete(boolean pairingSuccess, @Nullable NiuBleException exception);

    /**
     * Applies the default value of the exception argument (bit 2 of the mask) before calling the callback.
     */
    final class PairingConfirmDefaults {
        /**
         * Throws UnsupportedOperationException for any non-null thiz. Otherwise the mask decides
         * the exception: i = 2 or i = 3 forwards null, and i = 0 forwards the given exception
         * unchanged.
         */
        public static void confirmWithDefaults(
                BlePairingConfirmCallback blePairingConfirmCallback,
                boolean pairingSuccess, @Nullable NiuBleException exception,
                int i, Object thiz) {
            if (thiz != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: onMediaDevicePairingConfirmComplete");
            }
            if ((i & 2) != 0) exception = null;
            blePairingConfirmCallback.onPairingConfirmComplete(pairingSuccess, exception);
        }
    }
}
