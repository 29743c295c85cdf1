package com.vallaren.blesdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.vallaren.blesdk.ble.sendfile.FileData;
import com.vallaren.blesdk.ble.sendfile.FileSendListener;
import com.vallaren.blesdk.ble.sendfile.FuncRequest;
import com.vallaren.blesdk.ble.sendfile.NiuBleFileSender;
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
    /** Each test its own vehicle address: the connection manager is one for the process. */
    private static String MAC;
    /**
     * Each connect takes ++tests as the last digit of its address, so the first test to connect
     * uses C0:11:22:33:44:51 and the next :52.
     */
    private static int tests;
    /**
     * The same secret and password go to the vehicle and to the ConnectConfig; the key check
     * depends on both sides holding them.
     */
    private static final String SECRET = "0123456789abcdef";
    private static final String AES = "fedcba9876543210";

    /**
     * Lets the main loop run for about three seconds; the Nordic library times its waits on a
     * real timer thread, so real time passes too.
     */
    private static void run() throws InterruptedException {
        // 100 rounds of a 10 ms sleep plus 30 ms of looper time give about 1 s of wall clock and 3
        // s on the main looper.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
    }

    private static String send(BleConnectionManager manager, String action, boolean read, DataField field) throws Exception {
        String[] result = new String[1];
        // This only queues the command; result[0] stays null until run lets the exchange happen,
        // and stays null if no callback fired in that time.
        manager.sendCommand(MAC, command(action, read, field, result), false);
        run();
        return result[0];
    }

    /** A command whose answer (or "error " and its code) lands in result[0]. */
    private static CommandRequest command(String action, boolean read, DataField field, String[] result) {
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
        // The read flag chooses markReady or markNotReady: the reads pass true and the unlock
        // writes pass false.
        if (read) cmd.markReady(); else cmd.markNotReady();
        return cmd;
    }

    /** Runs the main loop until the condition holds, for at most about twenty seconds. */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 700 rounds, about 7 s of real time and 21 s of looper time; the condition is
        // checked before each round, so the loop ends as soon as it holds.
        for (int i = 0; i < 700 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
    }

    private static StandInVehicle connect(BleConnectionManager[] out, String mac) throws Exception {
        return connect(out, mac, null);
    }

    /** Connects; early, if given, is sent right after the connect starts, while the link is still connecting. */
    private static StandInVehicle connect(BleConnectionManager[] out, String mac, CommandRequest early) throws Exception {
        // MAC is static, so send and every later command go to the address of the most recent
        // connect.
        MAC = mac;
        Application app = RuntimeEnvironment.getApplication();
        // Both Bluetooth permissions are granted and the adapter is enabled before the manager is
        // asked to connect.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        StandInVehicle vehicle = new StandInVehicle(SECRET, AES, "2.1.0.5");
        // Hosted before connectDevice, so the interceptor is already in place when the manager
        // opens GATT to this device.
        VehicleAir.host(vehicle, device);

        BleConnectionManager manager = BleConnectionManager.getInstance().init(app);
        // The vehicle's service, notify and write UUIDs as strings, plus the same secret and
        // password the vehicle was built with.
        ConnectConfig config = new ConnectConfig(MAC, StandInVehicle.SERVICE.toString(),
                StandInVehicle.NOTIFY.toString(), StandInVehicle.WRITE.toString())
                .setSecret(SECRET).setPassword(AES);
        manager.connectDevice(app, new BleDevice(device), config);
        // Queued before anything has run on the main looper, so the link is still connecting.
        if (early != null) manager.sendCommand(MAC, early, false);
        run();
        // After the run, the vehicle must have passed its key check and the manager must report
        // this address ready.
        assertTrue(vehicle.isVerified());
        assertTrue(manager.isConnectReady(MAC));
        // The manager goes out through the array because the method already returns the vehicle.
        out[0] = manager;
        return vehicle;
    }

    @Test
    public void unlocksTheVehicleAndReadsItsState() throws Exception {
        BleConnectionManager[] m = new BleConnectionManager[1];
        StandInVehicle vehicle = connect(m, "C0:11:22:33:44:5" + (++tests));
        BleConnectionManager manager = m[0];

        String written = send(manager, "write.vcu_cmd", false,
                DataField.createInferredWithValue("vcu_cmd", "040072", "U16", "5"));
        // The answer is JSON keyed by field name: writing 5 to vcu_cmd echoes 5, and the vehicle
        // is then unlocked.
        assertEquals(5, new JSONObject(written).getInt("vcu_cmd"));
        assertFalse(vehicle.isLocked());

        String read = send(manager, "read.vcu_car_state", true,
                DataField.createInferred("vcu_car_state", "04002F", "U32"));
        // After the unlock, the U32 state reads 1L << 30, that is 1073741824, with only bit 30
        // set.
        assertEquals(1L << 30, new JSONObject(read).getLong("vcu_car_state"));
    }

    @Test
    public void unlocksTheVehicleWhenAskedWhileTheLinkIsStillConnecting() throws Exception {
        String[] result = new String[1];
        // asked as soon as the connect starts, before the key check: it waits in the queue
        CommandRequest unlock = command("write.vcu_cmd", false,
                DataField.createInferredWithValue("vcu_cmd", "040072", "U16", "5"), result);
        StandInVehicle vehicle = connect(new BleConnectionManager[1], "C0:11:22:33:44:5" + (++tests), unlock);
        // The connect's own run may end before the queued unlock is answered, so the loop keeps
        // going until the callback fires.
        runUntil(() -> result[0] != null);
        assertNotNull("the unlock was never sent", result[0]);
        assertEquals(5, new JSONObject(result[0]).getInt("vcu_cmd"));
        assertFalse(vehicle.isLocked());
    }

    @Test
    public void sendsFirmwareThatTheVehicleThenRuns() throws Exception {
        BleConnectionManager[] m = new BleConnectionManager[1];
        StandInVehicle vehicle = connect(m, "C0:11:22:33:44:5" + (++tests));
        byte[] firmware = new byte[100];
        byte[] version = "2.2.0.1".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        System.arraycopy(version, 0, firmware, 0, version.length);
        for (int i = 8; i < firmware.length; i++) firmware[i] = (byte) (i * 7 + 3);

        NiuBleFileSender sender = new NiuBleFileSender();
        // The sender writes through the connected manager's controller for this address.
        sender.initSender("", m[0].getController(MAC), 5000);
        String[] result = new String[1];
        // Whichever outcome comes last lands in result[0]: done, cancel, or the error code with
        // the reason number.
        sender.addSendListener(new FileSendListener() {
            @Override public void onSendFileStart(@NonNull String pack) { }
            @Override public void onSendFileProgress(@NonNull String pack, int percent) { }
            @Override public void onSendFileError(@NonNull String pack, @NonNull NiuBleException e, int reason) {
                result[0] = "error " + e.getCode() + " at " + reason;
            }
            @Override public void onSendFileSuccess(@NonNull String pack, @NonNull String playCode) { result[0] = "done"; }
            @Override public void onSendFileCancel(@NonNull String pack) { result[0] = "cancel"; }
        });
        sender.sendFileSegments(new FuncRequest("F1", 0, (short) 0), new FileData(firmware));
        runUntil(() -> result[0] != null);

        assertEquals("done", result[0]);
        // The vehicle must hold exactly the bytes that were sent.
        assertArrayEquals(firmware, vehicle.getLastFile());
        // Read back as an 8-byte ASCII field, the version is the one written into the firmware's
        // first bytes, not the one the vehicle started with.
        String read = send(m[0], "read.ecu_bt_ver", true,
                new DataField("ecu_bt_ver", StandInVehicle.ECU_BT_VER, 8, "ASCII"));
        assertEquals("2.2.0.1", new JSONObject(read).getString("ecu_bt_ver"));
    }
}
