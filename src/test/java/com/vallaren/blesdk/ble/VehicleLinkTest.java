package com.vallaren.blesdk.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice;
import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.ble.protocol.DataField;
import com.vallaren.blesdk.ble.protocol.ProtocolFrame;
import com.vallaren.blesdk.exception.NiuBleException;
import com.vallaren.standin.vehicle.StandInVehicle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * The Bluetooth link to the stand-in vehicle: connect, key check, a write and a read.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleLinkTest {
    private static final String MAC = "C0:11:22:33:44:55";
    private static final String SECRET = "0123456789abcdef";
    private static final String AES = "fedcba9876543210";

    /**
     * Lets the main loop run for about three seconds; the Nordic library times its waits on a
     * real timer thread, so real time passes too.
     */
    private static void run() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
    }

    private static String send(BleConnectionManager manager, String action, boolean read, DataField field) throws Exception {
        String[] result = new String[1];
        CommandRequest cmd = new CommandRequest().setCmdAction(action)
                .setValue(new ProtocolFrame(Collections.singletonList(field)))
                .setCallback(new CommandRequest.ResultCallback() {
                    @Override
                    public void onSuccess(@NonNull String status) {
                        result[0] = status;
                    }

                    @Override
                    public void onError(@NonNull NiuBleException e) {
                        result[0] = "error " + e.getCode();
                    }
                });
        if (read) cmd.markReady(); else cmd.markNotReady();
        manager.sendCommand(MAC, cmd, false);
        run();
        return result[0];
    }

    @Test
    public void unlocksTheVehicleAndReadsItsState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        StandInVehicle vehicle = new StandInVehicle(SECRET, AES, "2.1.0.5");
        VehicleAir.host(vehicle, device);

        BleConnectionManager manager = BleConnectionManager.getInstance().init(app);
        ConnectConfig config = new ConnectConfig(MAC, StandInVehicle.SERVICE.toString(),
                StandInVehicle.NOTIFY.toString(), StandInVehicle.WRITE.toString())
                .setSecret(SECRET).setPassword(AES);
        manager.connectDevice(app, new BleDevice(device), config);
        run();
        assertTrue(vehicle.isVerified());
        assertTrue(manager.isConnectReady(MAC));

        String written = send(manager, "write.vcu_cmd", false,
                DataField.createInferredWithValue("vcu_cmd", "040072", "U16", "5"));
        assertEquals(5, new JSONObject(written).getInt("vcu_cmd"));
        assertFalse(vehicle.isLocked());

        String read = send(manager, "read.vcu_car_state", true,
                DataField.createInferred("vcu_car_state", "04002F", "U32"));
        assertEquals(1L << 30, new JSONObject(read).getLong("vcu_car_state"));
    }
}
