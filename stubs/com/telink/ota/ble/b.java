package com.telink.ota.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import app.ota.GattTransferConfig;
import app.ota.OtaStatus;

/**
 * Stand-in for the Telink OTA library's device class (not served by any registry; the tree holds
 * only its UUIDs and property set). Only what app.ota2.OtaManager calls: v0 sets the listener, n
 * connects to the device over GATT, z0 sends the firmware to the OTA characteristic (OtaUuids) in
 * packets (start 01 ff; index U16 LE, 16 data bytes padded with ff, CRC16 LE; end 02 ff with the
 * last index and its complement), A0 stops the transfer, f0 disconnects. The listener hears the
 * connection state, the progress in percent and the result (OtaStatus).
 */
@SuppressWarnings("MissingPermission")
public class b {
    public interface b_2 {
        void a(b device, OtaStatus status);

        void b(b device, int newState);

        void c(int progress);
    }

    private static final int DATA = 16;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b_2 listener;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic target;
    private byte[] firmware;
    private int next;
    private int count;
    private boolean running;
    private final Runnable timeout = () -> finish(OtaStatus.FAIL_FLOW_TIMEOUT);

    public b(Context context) {
        this.context = context.getApplicationContext();
    }

    public void v0(b_2 listener) {
        this.listener = listener;
    }

    public void n(BluetoothDevice device) {
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                    return;
                }
                handler.post(() -> {
                    if (running) finish(OtaStatus.FAIL_CONNECTION_INTERRUPT);
                    if (listener != null) listener.b(b.this, newState);
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                handler.post(() -> {
                    if (listener != null) listener.b(b.this, BluetoothProfile.STATE_CONNECTED);
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                handler.post(() -> {
                    if (status != BluetoothGatt.GATT_SUCCESS) finish(OtaStatus.FAIL_PACKET_SENT_ERR);
                    else sendNext();
                });
            }
        });
    }

    public void z0(GattTransferConfig config) {
        if (gatt == null) {
            report(OtaStatus.FAIL_UNCONNECTED);
            return;
        }
        byte[] data = config.getData();
        if (data == null || data.length == 0) {
            report(OtaStatus.FAIL_PARAMS_ERR);
            return;
        }
        UUID serviceUuid = config.getServiceUuid() != null ? config.getServiceUuid() : UUID.fromString(OtaUuids.SERVICE_UUID);
        UUID charUuid = config.getCharacteristicUuid() != null ? config.getCharacteristicUuid() : UUID.fromString(OtaUuids.CHARACTERISTIC_UUID);
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            report(OtaStatus.FAIL_SERVICE_NOT_FOUND);
            return;
        }
        target = service.getCharacteristic(charUuid);
        if (target == null) {
            report(OtaStatus.FAIL_CHARACTERISTIC_NOT_FOUND);
            return;
        }
        firmware = data;
        count = (data.length + DATA - 1) / DATA;
        next = -1;
        running = true;
        handler.postDelayed(timeout, config.getTimeout());
        sendNext();
    }

    /** Sends the start packet (next == -1), the data packets, then the end packet (next == count). */
    private void sendNext() {
        if (!running) return;
        byte[] packet;
        if (next == -1) {
            packet = new byte[]{0x01, (byte) 0xff};
        } else if (next < count) {
            packet = new byte[DATA + 4];
            packet[0] = (byte) next;
            packet[1] = (byte) (next >> 8);
            for (int i = 0; i < DATA; i++) {
                int at = next * DATA + i;
                packet[2 + i] = at < firmware.length ? firmware[at] : (byte) 0xff;
            }
            int crc = crc16(packet, DATA + 2);
            packet[DATA + 2] = (byte) crc;
            packet[DATA + 3] = (byte) (crc >> 8);
            if (listener != null) listener.c((next + 1) * 100 / count);
        } else if (next == count) {
            int last = count - 1;
            packet = new byte[]{0x02, (byte) 0xff, (byte) last, (byte) (last >> 8), (byte) ~last, (byte) (~last >> 8)};
        } else {
            finish(OtaStatus.SUCCESS);
            return;
        }
        next++;
        target.setValue(packet);
        if (!gatt.writeCharacteristic(target)) finish(OtaStatus.FAIL_PACKET_SENT_ERR);
    }

    private void finish(OtaStatus status) {
        if (!running) return;
        running = false;
        handler.removeCallbacks(timeout);
        report(status);
    }

    private void report(OtaStatus status) {
        if (listener != null) listener.a(this, status);
    }

    /** CRC-16/MODBUS over the first len bytes. */
    private static int crc16(byte[] data, int len) {
        int crc = 0xffff;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xff;
            for (int j = 0; j < 8; j++) crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xa001 : crc >> 1;
        }
        return crc;
    }

    /** Stops the transfer; a forced stop reports nothing more. */
    public void A0(boolean force) {
        if (force) running = false;
        else finish(OtaStatus.FAIL_CONNECTION_INTERRUPT);
        handler.removeCallbacks(timeout);
    }

    /** Disconnects from the device and frees the GATT client. */
    public void f0(boolean force) {
        if (gatt == null) return;
        if (force) listener = null;
        gatt.disconnect();
        gatt.close();
        gatt = null;
    }
}
