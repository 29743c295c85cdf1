package com.vallaren.cloud.modules.carlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.vallaren.blesdk.ble.VehicleAir;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carble.CarBleService;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.standin.vehicle.StandInVehicle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The car link repair page, as the connect guide's repair link opens it, with the vehicle linked. */
@RunWith(RobolectricTestRunner.class)
public class CarLinkRepairPagesTest {

    private static final String MAC = "C0:11:22:33:44:66";
    private static final String SECRET = "0123456789abcdef";
    private static final String AES = "fedcba9876543210";

    /** the smart-key service the test started */
    private ServiceController<CarBleService> running;

    /** The link lives in the app-wide controller: later tests must not find it connected. */
    @After
    public void closePagesAndLink() {
        CarCloud.closeAll();
        CarBleController.getInstance().release();
        if (running != null) {
            running.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 700 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
        assertTrue("not in time", done.getAsBoolean());
    }

    /** The phone linked to the stand-in vehicle (as the pairing page leaves it), not yet HID-paired. */
    private StandInVehicle linkedVehicle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        running = Robolectric.buildService(CarBleService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CarBleService.class),
                running.get().onBind(new Intent(app, CarBleService.class)));
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        StandInVehicle vehicle = new StandInVehicle(SECRET, AES, "2.1.0.5");
        VehicleAir.host(vehicle, device);
        BleConnectInfo info = new BleConnectInfo();
        info.setMac(MAC);
        info.setSecret(SECRET);
        info.setAesSecret(AES);
        CarBleController controller = CarBleController.getInstance();
        controller.setCurrentDevice("NIU0RPR0000001", "native", 1, info);
        assertTrue(controller.connectDevice(device, -50));
        runUntil(controller::isConnected);
        return vehicle;
    }

    @Test
    public void repairAsksTheVehiclePairingAndClosesWhenItIsDone() throws Exception {
        StandInVehicle vehicle = linkedVehicle();
        Activity guide = CarCloud.open(Activity.class, new Intent());
        CarLinkRepairActivity.Companion.start(guide);
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(CarLinkRepairActivity.class.getName(), intent.getComponent().getClassName());
        CarLinkRepairActivity page = CarCloud.open(CarLinkRepairActivity.class, intent);
        TextView repair = page.findViewById(R.id.repairConnectBtn);

        // the vehicle is asked to pair (HID): the button waits, counting down, until the pairing is done
        repair.performClick();
        runUntil(vehicle::isHidPaired);
        runUntil(() -> page.getString(R.string.BT_03).contentEquals(repair.getText()));
        assertTrue(repair.isEnabled());
        repair.performClick();
        assertTrue(page.isFinishing());
    }
}
