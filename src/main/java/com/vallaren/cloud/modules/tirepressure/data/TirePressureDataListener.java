package com.vallaren.cloud.modules.tirepressure.data;

import androidx.annotation.NonNull;

/**
 * Callbacks from TirePressureManager. The disconnect deviceId is the map key, which may carry a
 * prefix before an underscore.
 */
public interface TirePressureDataListener {

    /**
     * 胎压数据变更通知
     * @param tirePressureData 胎压数据
     */
    void onTirePressureDataChanged(@NonNull final TirePressureData tirePressureData);

    /**
     * 胎压设备链接断开
     * @param deviceId 胎压设备id
     */
    void onTireSensorDisconnect(@NonNull String deviceId);
}
