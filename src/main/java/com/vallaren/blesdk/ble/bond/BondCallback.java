package com.vallaren.blesdk.ble.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.exception.NiuBleException;

/**
 * 绑定回调接口
 *
 * @see com.vallaren.blesdk.ble.ConnectStatusCodes#STATE_BOND_CREATED
 * @see com.vallaren.blesdk.ble.ConnectStatusCodes#STATE_BONDING
 * @see com.vallaren.blesdk.ble.ConnectStatusCodes#STATE_BONDED
 * @see com.vallaren.blesdk.ble.ConnectStatusCodes#STATE_BOND_FAILED
 */
public interface BondCallback {
    /**
     * 绑定结果回调
     * @param address 设备地址
     * @param status 绑定状态
     * @param error 异常信息，状态为{@link com.vallaren.blesdk.ble.ConnectStatusCodes#STATE_BOND_FAILED}时提供
     */
    void onBondResult(@NonNull String address, short status, @Nullable NiuBleException error);
}
