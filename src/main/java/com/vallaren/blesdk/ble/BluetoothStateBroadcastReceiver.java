/*
 * Forwards two system broadcasts to the connection manager singleton: adapter state changes, but
 * only once the adapter has fully switched on or off, and new ACL links together with their
 * device.
 */
package com.vallaren.blesdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes Bluetooth on and off and new ACL links to BleConnectionManager.
 */
final class BluetoothStateBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing extra yields ERROR, which is not forwarded, just like the turning-on and
            // turning-off states.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                BleConnectionManager.getInstance().onBluetoothStatusChanged(state == BluetoothAdapter.STATE_ON);
            }
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // An intent without a device is ignored.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                BleConnectionManager.getInstance().onDeviceAclConnected(device);
            }
        }
    }
}
