package com.vallaren.cloud.modules.tirepressure.data;

/**
 * Receives what TirePressureBeaconParser reads from a tire sensor's beacon.
 */
public interface BeaconTirePressureListener {

    void onTirePressureDataReceived(String deviceId, float pressureData, float temperature);

    void onTireSensorLowBattery(String deviceId, float pressureData);
}
