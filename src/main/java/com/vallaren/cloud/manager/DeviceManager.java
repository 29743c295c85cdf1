package com.vallaren.cloud.manager;

import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean;
import com.vallaren.cloud.utils.http.ResponseCallback;

/**
 * 扫码绑定前的设备查询：Aero 二维码、电池、胎压传感器，请求在 {@link ServiceApi}
 */
public final class DeviceManager {

    private DeviceManager() {
    }

    /** Whether the Aero code [qrCode] is already bound (the server's isBinded). */
    public static void queryAeroDeviceBound(String qrCode, ResponseCallback<Boolean> callback) {
        ServiceApi.checkAeroQrcodeBound(qrCode, callback);
    }

    /** The SKU of the battery [bmsId] (the server's bms_sku); empty when it is not known. */
    public static void queryNormalBatteryBindState(String bmsId, ResponseCallback<String> callback) {
        ServiceApi.getBatteryBoundSku(bmsId, callback);
    }

    /** The tire pressure sensor [deviceId] and whether it is bound (isbind). */
    public static void queryTirePressureBindState(String deviceId, ResponseCallback<TirePressureBean> callback) {
        ServiceApi.getTirePressureBind(deviceId, callback);
    }
}
