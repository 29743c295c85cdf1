/*
 * Drives pairing for one BluetoothDevice and reports progress to a BondCallback. createBond
 * optionally registers a broadcast receiver, asks the system to bond, and reports
 * STATE_BOND_CREATED or STATE_BOND_FAILED at once. Later bond-state broadcasts for this device
 * update the local bondState and report BONDING, BONDED or a failure. Hidden BluetoothDevice
 * methods are reached by reflection to confirm pairing, cancel bonding and remove a bond. release
 * unregisters the receiver and drops the callback, and BondManager calls it whenever it discards a
 * bonder.
 */
package com.vallaren.blesdk.ble.bond;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.ConnectStatusCodes;
import com.vallaren.blesdk.exception.NiuBleException;
import com.vallaren.blesdk.util.BleSdkUtils;
import com.vallaren.log.NiuLog;

import java.lang.reflect.Method;

/**
 * 设备绑定器
 */
@SuppressLint("MissingPermission")
public class DeviceBonder {
    private static final String TAG = "b";

    private final Context context;
    @NonNull
    private final BluetoothDevice device;
    @NonNull
    private String pin = "";
    private BondCallback callback;
    private boolean autoBond = true;
    /**
     * Local mirror of the bond state, kept apart from the system's own. The receiver sets it for
     * this device; cancelBondProcess and unbond force it to BOND_NONE; createBond sets it to
     * BOND_BONDED when already bonded. isBonding reads it, whereas isBonded asks the system.
     */
    private int bondState = BluetoothDevice.BOND_NONE;

    /**
     * 构造函数
     * @param context 上下文
     * @param device 蓝牙设备
     * @param bondConfig 绑定配置
     */
    public DeviceBonder(@NonNull Context context, @NonNull BluetoothDevice device, @NonNull BondConfig bondConfig) {
        // The receiver is registered and unregistered on the application context, so both calls
        // use the same context whichever context the caller passed in.
        this.context = context.getApplicationContext();
        this.device = device;
        // Values are copied from the config once; changing the BondConfig afterwards does not
        // affect this bonder.
        pin = bondConfig.getPin();
        callback = bondConfig.getCallback();
        autoBond = bondConfig.isAutoBond();
    }


    /**
     * Handles both bond-state changes and pairing requests; these broadcasts are system-wide, so
     * each branch checks the device address before acting.
     */
    private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice deviceExtra = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra reads as -1; such a state is still stored in bondState but
                // matches no case below, so no callback fires.
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

                if (deviceExtra != null && deviceExtra.getAddress().equals(device.getAddress())) {
                    bondState = state;
                    NiuLog.debug(TAG, "mBondingBroadcastReceiver, bondState = " + state
                            + " previousBondState = " + previousBondState);

                    switch (state) {
                        case BluetoothDevice.BOND_BONDING: {
                            NiuLog.debug(TAG, "mBondingBroadcastReceiver, Device bonding");
                            if (callback != null) {
                                callback.onBondResult(deviceExtra.getAddress(),
                                        ConnectStatusCodes.STATE_BONDING, null);
                            }
                            break;
                        }
                        case BluetoothDevice.BOND_BONDED: {
                            NiuLog.debug(TAG, "mBondingBroadcastReceiver, Device bonded");
                            if (callback != null) {
                                callback.onBondResult(deviceExtra.getAddress(),
                                        ConnectStatusCodes.STATE_BONDED, null);
                            }
                            break;
                        }
                        case BluetoothDevice.BOND_NONE: {
                            // Dropping to BOND_NONE straight from BOND_BONDING is reported as a
                            // failure with code 1301; from BOND_BONDED it is only logged, and from
                            // any other state nothing happens.
                            if (previousBondState == BluetoothDevice.BOND_BONDING) {
                                NiuLog.warn(TAG, "mBondingBroadcastReceiver, Bonding failed");
                                if (callback != null) {
                                    callback.onBondResult(deviceExtra.getAddress(),
                                            ConnectStatusCodes.STATE_BOND_FAILED, new NiuBleException("bond state fail", "1301"));
                                }
                            } else if (previousBondState == BluetoothDevice.BOND_BONDED) {
                                NiuLog.info(TAG, "mBondingBroadcastReceiver, Bond information removed");
                            }
                            break;
                        }
                    }
                }

            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
                int variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, 0);
                NiuLog.debug(TAG, "mPairingBroadcastReceiver variant = " + variant);

                // 配对方式3时不自动确认
                if (variant != 3
                        && deviceExtra != null && deviceExtra.getAddress().equals(device.getAddress())) {
                    // The hidden setPairingConfirmation is looked up by reflection; if that fails,
                    // the error is logged and the PIN below is still applied.
                    try {
                        Method method = deviceExtra.getClass().getMethod("setPairingConfirmation", boolean.class);
                        NiuLog.debug(TAG, "setPairingConfirmation, device.setPairingConfirmation() (hidden)");
                        method.invoke(deviceExtra, true);
                    } catch (Exception ex) {
                        NiuLog.warnThrowable(TAG, "setPairingConfirmation, " +
                                "An exception occurred while setPairingConfirmation", ex);
                    }
                    // The configured PIN is applied only when conversion yields bytes; a null
                    // result leaves the pairing request as it is.
                    byte[] pinBytes = BleSdkUtils.convertPinToBytes(pin);
                    if (pinBytes != null) {
                        deviceExtra.setPin(pinBytes);
                    }
                }
            }
        }
    };

    /**
     * 移除设备绑定
     */
    public static boolean removeBond(BluetoothDevice deviceInternal) {
        // An unbonded device reports success without any reflective call.
        if (deviceInternal.getBondState() == BluetoothDevice.BOND_NONE) {
            NiuLog.warn(TAG, "removeBond, Device is not bonded");
            return true;
        }
        
        try {
            Method removeMethod = deviceInternal.getClass().getMethod("removeBond");
            NiuLog.debug(TAG, "removeBond, device.removeBond() (hidden)");
            Object result = removeMethod.invoke(deviceInternal);
            // Only a Boolean return value is passed through; any other result, or any reflection
            // failure below, gives false.
            if (result instanceof Boolean) {
                return (Boolean) result;
            } else {
                return false;
            }
        } catch (Exception ex) {
            NiuLog.warnThrowable(TAG, "removeBond, An exception occurred " +
                    "while removing bond", ex);
            return false;
        }
    }

    /**
     * 取消绑定过程
     */
    public boolean cancelBondProcess() {
        // The local state is reset first, even when the system state means no cancel call is made.
        bondState = BluetoothDevice.BOND_NONE;

        // The hidden cancel method is called only when the system state is neither BOND_NONE nor
        // BOND_BONDED; both of those return true at once.
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            NiuLog.debug(TAG, "cancelBondProcess, Device is not bonded");
            return true;
        }

        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            NiuLog.debug(TAG, "cancelBondProcess, Device is bonded");
            return true;
        }

        try {
            Method cancelMethod = device.getClass().getMethod("cancelBondProcess");
            NiuLog.debug(TAG, "cancelBondProcess, device.cancelBondProcess() (hidden)");
            Object result = cancelMethod.invoke(device);
            if (result instanceof Boolean) {
                return (Boolean) result;
            } else {
                return false;
            }
        } catch (Exception ex) {
            NiuLog.warnThrowable(TAG, "cancelBondProcess, An exception occurred "
                    + "while removing bond", ex);
            return false;
        }
    }

    /**
     * 创建绑定
     */
    public void createBond() {
        NiuLog.debug(TAG, "createBond, Starting pairing...");
        // 检查设备是否已经绑定
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            bondState = BluetoothDevice.BOND_BONDED;
            NiuLog.warn(TAG, "createBond, Device already bonded");
        }
        // The receiver is registered before device.createBond, so bond broadcasts sent right after
        // the request are not missed. With autoBond false no receiver exists, so only the
        // immediate created or failed result is reported.
        if (autoBond) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            context.registerReceiver(bondReceiver, intentFilter);
        }
        boolean createSuccess = false;
        Exception exception = null;
        NiuLog.debug(TAG, "createBond, device.createBond()");
        try {
            createSuccess = device.createBond();
        } catch (Exception ex) {
            NiuLog.warnThrowable(TAG, "createBond, An exception occurred "
                    + "while creating bond", ex);
            exception = ex;
        }

        NiuLog.debug(TAG, "createBond, createSuccess = " + createSuccess);
        // true only means the system accepted the request, and it is reported as
        // STATE_BOND_CREATED; the final outcome arrives later through the receiver. A false return
        // or an exception is reported as STATE_BOND_FAILED with code 1300, wrapping the exception
        // when there is one.
        if (createSuccess) {
            if (callback != null) {
                callback.onBondResult(device.getAddress(),
                        ConnectStatusCodes.STATE_BOND_CREATED, null);
            }
        } else {
            if (callback != null) {
                NiuBleException bondException = exception != null
                        ? new NiuBleException(exception, "1300")
                        : new NiuBleException("create bond fail", "1300");
                callback.onBondResult(device.getAddress(), ConnectStatusCodes.STATE_BOND_FAILED, bondException);
            }
        }
    }

    @NonNull
    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isBonded() {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }
    public boolean isBonding() {
        return bondState == BluetoothDevice.BOND_BONDING;
    }
    /**
     * 释放资源
     */
    public void release() {
        NiuLog.info(TAG, "release");
        // The receiver exists only when autoBond is set. An exception from unregisterReceiver,
        // which Android throws for a receiver that is not registered, is ignored, so release can
        // be called more than once.
        if (autoBond) {
            try {
                context.unregisterReceiver(bondReceiver);
            } catch (Exception e) {
            }
        }
        // With the callback cleared, any later broadcast handling no longer reports results.
        callback = null;
    }
    /**
     * 解除绑定
     */
    public boolean unbond() {
        // Resets the local state and delegates to removeBond, which returns true at once when the
        // device is not bonded.
        bondState = BluetoothDevice.BOND_NONE;
        return removeBond(device);
    }
}
