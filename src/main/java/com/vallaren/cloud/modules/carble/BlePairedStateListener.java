package com.vallaren.cloud.modules.carble;

/**
 * Ble Paired State Listener
 */
public interface BlePairedStateListener {

    /**
     * Reports the car's BLE pairing state along with the isCheckData flag.
     */
    void onCarBlePairedStateCallback(boolean unpaired, boolean isCheckData);
}
