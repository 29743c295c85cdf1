package com.vallaren.cloud.modules.carble;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.VehicleAir;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.R;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.standin.vehicle.StandInVehicle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

/** The connect and pairing pages find the vehicle the cloud names, connect and pass its key check. */
@RunWith(RobolectricTestRunner.class)
public class CarBleLinkPagesTest {

    /** The smart-key service a test started (it schedules the keep job): stopped after the link. */
    private static ServiceController<CarBleService> running;

    /** The link to the stand-in vehicle lives in the app-wide controller: later tests must not find it connected. */
    @After
    public void stopLink() {
        releaseLink();
    }

    /** Lets go of the link and destroys the smart-key service that [vehicleNearby] started. */
    public static void releaseLink() {
        CarBleController.getInstance().release();
        if (running != null) {
            running.destroy();
            running = null;
        }
    }
    public static final String SECRET = "0123456789abcdef";
    public static final String AES = "fedcba9876543210";

    /** The phone's Bluetooth LE and location on, with the permissions a link asks for; its adapter. */
    public static BluetoothAdapter bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /**
     * A signed-up user with the vehicle [sn] bound and chosen on the main screen, the phone's Bluetooth and
     * location on, and the vehicle [mac] advertising nearby.
     */
    public static StandInVehicle vehicleNearby(String mobile, String sn, String mac) throws InterruptedException {
        return vehicleNearby(mobile, sn, mac, new StandInVehicle(SECRET, AES, "2.1.0.5"));
    }

    /** As above, with the given stand-in vehicle (one that offers HID, or was paired before; null: out of reach). */
    public static StandInVehicle vehicleNearby(String mobile, String sn, String mac, StandInVehicle vehicle)
            throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        CloudServer.start().state().registerVehicle(sn, "native");
        CloudServer.start().state().registerBle(sn, mac, SECRET, AES);
        CarCloud.signUpWithVehicle(mobile, sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        BluetoothAdapter adapter = bluetoothOn();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        if (vehicle != null) {
            VehicleAir.host(vehicle, device);
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, 1, 1, 0, 255, 127, -50, 0, null, 0));
        }
        running = Robolectric.buildService(CarBleService.class).create();
        CarBleService service = running.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CarBleService.class),
                service.onBind(new Intent(app, CarBleService.class)));

        // the main screen's car: chosen, and its Bluetooth card given the cloud's connect info
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn(sn), "main");
        AtomicReference<BleConnectInfo> info = new AtomicReference<>();
        CarManager.fetchBleInfo(sn, new ResponseCallback<BleConnectInfo>() {
            @Override public void onResult(@NonNull ApiResult<BleConnectInfo> r) { info.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { }
        });
        await(() -> info.get() != null);
        CarBleController.getInstance().setCurrentDevice(sn, "native", 0, info.get());
        return vehicle;
    }

    /** Runs the main loop (and real time, for the Bluetooth library's timers) until [done]. */
    public static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
    }

    @Test
    public void pairingPageConnectsToTheVehicle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInVehicle vehicle = vehicleNearby("5113301", "NIU0BLE0000301", "C0:11:22:33:44:88");

        // as the car settings open it when the vehicle is not paired
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.INSTANCE.startBlePairing(settings, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CarBlePairingActivity.class.getName(), intent.getComponent().getClassName());
        Screens.resetClickGuard();
        ActivityController<CarBlePairingActivity> page = Robolectric.buildActivity(CarBlePairingActivity.class, intent).setup();

        runUntil(() -> vehicle.getCommandLog().contains("module e"));
        // the page connected with the cloud's keys, passed the vehicle's key check and asks its pairing state
        assertTrue(vehicle.isVerified());
        assertTrue(vehicle.getCommandLog().contains("module e"));
        // the rider leaves the page: it lets go of the link
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectPageConnectsAndSendsAnUnpairedVehicleToPairing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInVehicle vehicle = vehicleNearby("5113302", "NIU0BLE0000302", "C0:11:22:33:44:99");
        // as the bind success page opens it for a vehicle with a smart key
        IntentUtils.startBleConnectActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CarBleConnectActivity page = Screens.open(CarBleConnectActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.searchBleDeviceBtn).performClick();
        runUntil(page::isFinishing);
        // connected with the cloud's keys; the vehicle is not paired with this phone yet, so pairing follows
        assertTrue(vehicle.isVerified());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CarBlePairingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void outOfReachTheConnectAndPairingPagesShowTheNotFoundHelp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        vehicleNearby("5113303", "NIU0BLE0000303", "C0:11:22:33:44:AA", null);
        IntentUtils.startBleConnectActivity(app);
        CarBleConnectActivity connect = Screens.open(CarBleConnectActivity.class, shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        connect.findViewById(R.id.searchBleDeviceBtn).performClick();
        // the search finds nothing in its 15 s: the page tells the rider what to check
        runUntil(() -> connect.findViewById(R.id.carBleParingNotFoundDeviceHelpTitle) != null);
        assertTrue(connect.findViewById(R.id.carBleParingNotFoundDeviceHelpTitle).isShown());
        connect.finish();
        // the pairing page, as the car settings open it, searches as it opens, with the same outcome
        AppNavigator.INSTANCE.startBlePairing(connect, false);
        Screens.resetClickGuard();
        ActivityController<CarBlePairingActivity> pairing = Robolectric.buildActivity(CarBlePairingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        runUntil(() -> pairing.get().findViewById(R.id.carBleParingNotFoundDeviceHelpDesc) != null);
        assertTrue(pairing.get().findViewById(R.id.carBleParingNotFoundDeviceHelpDesc).isShown());
        pairing.pause().stop().destroy();
    }
}
