/*
 * Exercises CarBleController, CarBleService and KeepService together with the Bluetooth library
 * under Robolectric. The first test binds the controller to a created CarBleService and answers
 * for a shadow BluetoothDevice with a StandInVehicle through VehicleAir. It hands the controller
 * the connect keys, then writes an unlock command and reads the vehicle's state. The second
 * follows the periodic keep job through the service's create and destroy. The third checks that
 * paired-vehicle records in AppSettingsStore are removed per whole serial. The controller is a
 * process-wide singleton, so its link is released after each test, and any service kept in running
 * is destroyed.
 */
package com.vallaren.cloud.modules.carble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.VehicleAir;
import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.exception.NiuBleException;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;
import com.vallaren.cloud.store.AppSettings;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.standin.vehicle.StandInVehicle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ble.field.BleFieldRegistry;

@RunWith(RobolectricTestRunner.class)
public class CarBleControllerTest {

    /** The smart-key service a test started (it schedules the keep job): stopped after the link. */
    private static ServiceController<CarBleService> running;

    /** The link to the stand-in vehicle lives in the app-wide controller: later tests must not find it connected. */
    @After
    public void stopLink() {
        // release() runs even when no service was kept, as in the tests that use the controller
        // without a link. running is reset to null so that the next test cannot destroy the same
        // controller twice.
        CarBleController.getInstance().release();
        if (running != null) {
            running.destroy();
            running = null;
        }
    }
    /**
     * MAC names both the shadow remote device and the BleConnectInfo's target. SECRET and AES go
     * unchanged to both the StandInVehicle and the BleConnectInfo, and isVerified is then expected
     * to hold.
     */
    private static final String MAC = "C0:11:22:33:44:77";
    private static final String SECRET = "0123456789abcdef";
    private static final String AES = "fedcba9876543210";

    /**
     * Polls like the bind tests, sleeping real time for the Bluetooth library's timers, but has no
     * final assertion. Callers check the outcome themselves, so a timeout shows up as their failed
     * assertion.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
    }

    @Test
    public void pairsWithTheVehicleAndUnlocksIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the system binds the controller to the running smart-key service (CarBleService)
        running = Robolectric.buildService(CarBleService.class).create();
        CarBleService service = running.get();
        // Registers the created service's binder for bindService calls to CarBleService, so the
        // controller binds to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CarBleService.class),
                service.onBind(new Intent(app, CarBleService.class)));
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        StandInVehicle vehicle = new StandInVehicle(SECRET, AES, "2.1.0.5");
        // VehicleAir answers for the device returned for MAC, so connecting to that device reaches
        // this vehicle.
        VehicleAir.host(vehicle, device);

        // As the pairing screen does with the server's answer (CarManager.fetchBleInfo).
        BleConnectInfo info = new BleConnectInfo();
        info.setMac(MAC);
        info.setSecret(SECRET);
        info.setAesSecret(AES);
        CarBleController controller = CarBleController.getInstance();
        controller.setCurrentDevice("SN0BLE0000001", "native", 1, info);
        // This assertion only shows that the connect attempt was accepted. The loop below waits
        // for both the link to the serial given to setCurrentDevice and the vehicle's key check.
        assertTrue(controller.connectDevice(device, -50));
        runUntil(() -> controller.isConnectedTo("SN0BLE0000001") && vehicle.isVerified());
        // Repeated because runUntil ends silently when its 1500 rounds run out.
        assertTrue(vehicle.isVerified());

        // The unlock command of the status page (vcu_cmd 5), written through the app's commands.
        String[] reply = new String[1];
        // The field is looked up by name with "5" as its value. An error reply becomes text such
        // as "error <code>", which fails in the JSONObject parse below, so only a successful JSON
        // reply carrying vcu_cmd 5 passes.
        BleDeviceCommands.INSTANCE.writeField("write.vcu_cmd",
                BleFieldRegistry.INSTANCE.requireByNameWithDefault("vcu_cmd", "5"),
                new CommandRequest.ResultCallback() {
                    @Override public void onSuccess(@NonNull String response) { reply[0] = response; }
                    @Override public void onError(@NonNull NiuBleException e) { reply[0] = "error " + e.getCode(); }
                });
        runUntil(() -> reply[0] != null);
        assertEquals(5, new JSONObject(reply[0]).getInt("vcu_cmd"));
        // The vehicle itself must also report unlocked, not just the reply.
        assertFalse(vehicle.isLocked());
    }

    /**
     * Scans every pending job and matches on the service's class name. It returns null when none
     * matches, so assertNull means no keep job is scheduled.
     */
    private static JobInfo keepJob(JobScheduler scheduler) {
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (KeepService.class.getName().equals(job.getService().getClassName())) {
                return job;
            }
        }
        return null;
    }

    @Test
    public void startingTheBleServiceSchedulesTheKeepJob() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // Nothing is scheduled beforehand, so the job found next was scheduled by the service's
        // create().
        assertNull(keepJob(scheduler));
        // as CarBleController.startSmartKeyService starts it
        ServiceController<CarBleService> service = Robolectric.buildService(CarBleService.class).create();
        try {
            JobInfo job = keepJob(scheduler);
            assertNotNull(job);
            assertTrue(job.isPeriodic());
            // the service stopped, the job is cancelled with it
            service.destroy();
            // destroy() alone must remove the job; the finally block's cancelJob only keeps a
            // failed run from leaving it for other tests.
            assertNull(keepJob(scheduler));
        } finally {
            KeepService.Companion.cancelJob(app);
        }
    }

    /** Two vehicles paired, one's number the start of the other's: unpairing the shorter leaves the longer paired. */
    @Test
    public void unpairingAVehicleLeavesTheOneWhoseNumberItStartsPaired() {
        String shorter = "SN0BLE000002";
        // The longer serial begins with the whole shorter one. Removing by prefix would drop both
        // records, and this test catches that.
        String longer = shorter + "1";
        // as the pairing manager keeps each paired vehicle (CarBlePairManager)
        AppSettingsStore.setPairedCarBleMac(shorter, "C0:11:22:33:44:88");
        AppSettingsStore.setPairedCarBleMac(longer, "C0:11:22:33:44:99");
        try {
            // the shorter one unpaired, as an unbound vehicle's pairing is removed
            CarBleController.getInstance().removeHidPair(shorter, false);
            // A removed record reads back as "", while the longer serial must still count as
            // paired.
            assertEquals("", AppSettingsStore.getPairedCarBleMac(shorter));
            assertTrue(AppSettings.isSnPaired(longer));
        } finally {
            // Both records are removed whatever the outcome, so AppSettingsStore holds no pairing
            // for the next test.
            AppSettingsStore.removePairedCarBleMac(longer);
            AppSettingsStore.removePairedCarBleMac(shorter);
        }
    }
}
