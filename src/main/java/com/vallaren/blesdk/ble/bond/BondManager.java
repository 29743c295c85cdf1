/*
 * Keeps one DeviceBonder per device address in a concurrent map behind a lazily created singleton.
 * Starting a bond replaces any earlier bonder for that address: the old one is cancelled, unmapped
 * and released before the new one is mapped and started. releaseBond and unbond keep the same
 * cancel, remove, release order. Unbonding uses the tracked bonder when there is one; otherwise it
 * looks the address up in the system's bonded devices and removes the bond through
 * DeviceBonder.removeBond.
 */
package com.vallaren.blesdk.ble.bond;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.ble.ConnectStatusCodes;
import com.vallaren.log.NiuLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 绑定管理器
 */
@SuppressLint("MissingPermission")
public class BondManager implements ConnectStatusCodes {
    /**
     * Also serves as the lock object when the singleton is first created.
     */
    private static final String TAG = "c";
    private final ConcurrentHashMap<String, DeviceBonder> bonders = new ConcurrentHashMap<>();
    private static BondManager instance;


    /**
     * 获取单例实例
     */
    public static BondManager getInstance() {
        // Double-checked creation: the null test is repeated inside the lock, so two threads
        // racing here still build only one instance.
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new BondManager();
                }
            }
        }
        return instance;
    }


    /**
     * 创建绑定
     * @param context 上下文
     */
    public void bond(@NonNull Context context,
                     @NonNull BluetoothDevice device,
                     @NonNull BondConfig bondConfig) {
        // The map key comes from the config, not from device.getAddress(), so later lookups by
        // address only find this bonder when the two agree.
        String address = bondConfig.getAddress();
        DeviceBonder existingBonder = bonders.get(address);
        if (existingBonder != null) {
            existingBonder.cancelBondProcess();
            bonders.remove(address);
            existingBonder.release();
        }
        DeviceBonder bonder = new DeviceBonder(context, device, bondConfig);
        // The bonder is mapped before createBond runs, so a callback fired synchronously inside
        // createBond can already find it through getBonder.
        bonders.put(address, bonder);
        bonder.createBond();
    }

    /**
     * 取消绑定
     */
    public void cancelBond(@NonNull String address) {
        // Only stops a pairing in progress; the bonder stays in the map, with its receiver
        // registered, until release or releaseBond.
        DeviceBonder bonder = bonders.get(address);
        if (bonder != null) {
            bonder.cancelBondProcess();
        }
    }
    /**
     * 销毁资源
     */
    public void destroy() {
        NiuLog.info(TAG, "---destroy---");
        // Releases every bonder without cancelling bonds in progress, then empties the map.
        if (!bonders.isEmpty()) {
            for (Map.Entry<String, DeviceBonder> entry : bonders.entrySet()) {
                entry.getValue().release();
            }
            bonders.clear();
        }
    }
    /**
     * 获取设备绑定器
     */
    @Nullable
    public DeviceBonder getBonder(@NonNull String address) {
        return bonders.get(address);
    }

    /**
     * 查询已绑定设备
     * @param mac 蓝牙MAC地址
     * @return 已绑定的蓝牙设备，如果不存在则返回null
     */
    @Nullable
    public BluetoothDevice findBondedDevice(@NonNull String mac) {
        // Rejects malformed addresses before touching the adapter; Android's check requires the
        // uppercase colon-separated form, so a lowercase address returns null here.
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }

        // A null default adapter means the device has no Bluetooth support.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }

        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        if (bondedDevices == null || bondedDevices.isEmpty()) {
            return null;
        }

        for (BluetoothDevice bondedDevice : bondedDevices) {
            // Case-sensitive string match against each bonded device's address.
            if (mac.equals(bondedDevice.getAddress())) {
                return bondedDevice;
            }
        }

        return null;
    }

    /**
     * 检查指定设备是否已绑定
     * @param device 蓝牙设备
     * @return true表示已绑定，false表示未绑定
     */
    public boolean isDeviceBonded(@NonNull BluetoothDevice device) {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * 释放指定设备的资源
     * @param mac 蓝牙MAC地址
     */
    public void release(@NonNull String mac) {
        releaseBond(mac, true);
    }

    /**
     * 释放指定设备的绑定资源
     * @param mac 蓝牙MAC地址
     * @param cancelBond 是否需要取消绑定过程
     */
    public void releaseBond(@NonNull String mac, boolean cancelBond) {
        DeviceBonder bonder = bonders.get(mac);
        if (bonder != null) {
            // Passing false leaves any bonding process running while still dropping the bonder and
            // unregistering its receiver.
            if (cancelBond) {
                bonder.cancelBondProcess();
            }
            bonders.remove(mac);
            bonder.release();
        }
    }

    /**
     * 取消绑定设备
     * @param mac 蓝牙MAC地址
     * @return true表示取消绑定成功，false表示取消绑定失败
     */
    public boolean unbond(@NonNull String mac) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "unBond mac = " + mac);
        }
        boolean removeSuccess;
        // A tracked bonder is cancelled, asked to remove the bond, unmapped and released, and the
        // result of its unbond call is returned.
        DeviceBonder existingBonder = bonders.get(mac);
        if (existingBonder != null) {
            existingBonder.cancelBondProcess();
            removeSuccess = existingBonder.unbond();
            bonders.remove(mac);
            existingBonder.release();
            return removeSuccess;
        }

        BluetoothDevice bluetoothDevice = findBondedDevice(mac);
        // An address missing from the bonded list, including one findBondedDevice rejected as
        // malformed, counts as already unbonded and yields true.
        if (bluetoothDevice == null) {
            return true;
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "unBond bluetoothDevice = " + bluetoothDevice);
        }
        if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            return true;
        }
        return DeviceBonder.removeBond(bluetoothDevice);
    }
}
