package com.vallaren.blesdk.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;

import com.vallaren.standin.vehicle.StandInVehicle;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Carries the app's GATT client traffic to the stand-in vehicle under Robolectric: the client's
 * writes become the vehicle's write requests, the vehicle's notifications the client's
 * characteristic changes.
 */
public final class VehicleAir {
    private VehicleAir() {
    }

    /**
     * Has to be called before the app connects to this device, because the interceptor set here is
     * what supplies the vehicle's services and wraps the callback.
     */
    public static void host(StandInVehicle vehicle, BluetoothDevice device) {
        Handler main = new Handler(Looper.getMainLooper());
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            shadow.addDiscoverableService(vehicle.getService());
            // The HID service is offered only when the vehicle has one.
            if (vehicle.getHidService() != null) {
                shadow.addDiscoverableService(vehicle.getHidService());
            }
            shadow.allowCharacteristicNotification(vehicle.getNotifyCharacteristic());
            // The app's own callback is kept so each wrapped method still reaches it.
            BluetoothGattCallback app = shadow.getGattCallback();
            shadow.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    // on the main thread, as a phone calls back on the handler the library connected with (Robolectric
                    // answers at once on the library's timer thread, where the link's listeners may not touch views)
                    main.post(() -> app.onServicesDiscovered(g, status));
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    // The value is read now, not inside the posted task, where the characteristic
                    // might already carry a later write's bytes.
                    byte[] value = c.getValue();
                    app.onCharacteristicWrite(g, c, status);
                    // The app hears its write succeed at once; the vehicle handles it on a later
                    // looper turn as a write request with id 0, no prepared write, no response
                    // needed and offset 0.
                    main.post(() -> vehicle.onCharacteristicWriteRequest(device, 0, c, false, false, 0, value));
                }

                // The other callbacks pass straight through to the app on whatever thread the
                // shadow calls them.
                @Override
                public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                    app.onDescriptorWrite(g, d, status);
                }

                @Override
                public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                    app.onMtuChanged(g, mtu, status);
                }

                @Override
                public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
                    app.onPhyUpdate(g, txPhy, rxPhy, status);
                }

                @Override
                public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
                    app.onPhyRead(g, txPhy, rxPhy, status);
                }
            });
            // Anything the vehicle notifies reaches the app as a characteristic change on the main
            // looper, carrying the value the vehicle sent.
            vehicle.setRadio((d, c, value) -> main.post(() -> app.onCharacteristicChanged(gatt, c, value)));
            // Posted, so the connected notice reaches the app only after this interceptor returns
            // and the test idles the main looper.
            main.post(() -> shadow.notifyConnection(device.getAddress()));
        });
    }
}
