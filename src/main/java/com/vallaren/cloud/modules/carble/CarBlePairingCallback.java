package com.vallaren.cloud.modules.carble;

/**
 * The steps of the rider's confirmation of a pairing on the vehicle.
 */
public interface CarBlePairingCallback {
    void onCarBlePairingConfirmStart();

    void onCarBlePairingConfirmSuccess();

    void onCarBlePairingConfirmFail();
}
