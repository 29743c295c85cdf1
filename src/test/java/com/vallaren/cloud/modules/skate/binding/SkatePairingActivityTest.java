package com.vallaren.cloud.modules.skate.binding;

import com.vallaren.cloud.modules.carble.CarBleLinkPagesTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.blesdk.ble.VehicleAir;
import com.vallaren.blesdk.util.BleSdkUtils;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.view.CarBleStateView;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.battery.BatteryPagesTest;
import com.vallaren.cloud.modules.bind.BindSelectActivity;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carble.CarBleService;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.modules.skate.SkateSettingsTest;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.standin.vehicle.StandInVehicle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigInteger;

import host.Screens;
import stub.cloud.CloudServer;

/** A linked kick scooter that has not paired the phone yet: the status card's Bluetooth icon leads to its pairing page. */
@RunWith(RobolectricTestRunner.class)
public class SkatePairingActivityTest {

    private ActivityController<Activity> host;
    private ActivityController<SkatePairingActivity> page;
    private ActivityController<BindSelectActivity> ways;
    private ActivityController<SkateNearByBleActivity> nearby;
    private ServiceController<CarBleService> service;
    /** the Bluetooth library's cached answer whether the phone has Bluetooth LE, as it stood before the test */
    private Integer bleSupport;

    /** Closes the pages and dialog and lets go of the link to the stand-in scooter. */
    @After
    public void close() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // the nearby page turns the controller's own reconnecting off while it is open, and back on when it closes
        for (ActivityController<?> opened : new ActivityController<?>[]{nearby, ways}) {
            if (opened != null && !opened.get().isDestroyed()) {
                opened.pause().stop().destroy();
            }
        }
        if (page != null && !page.get().isDestroyed()) {
            page.pause().stop().destroy();
        }
        if (host != null && !host.get().isDestroyed()) {
            host.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        CarBleController.getInstance().release();
        if (service != null) {
            service.destroy();
        }
        if (bleSupport != null) {
            bleSupportField().setInt(null, bleSupport);
        }
    }

    private static Field bleSupportField() throws NoSuchFieldException {
        Field field = BleSdkUtils.class.getDeclaredField("supportBleValue");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void theBluetoothIconOfAnUnpairedScooterOpensThePairingPageWhichPairsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sn = "SNSKATE5946420";
        StandInVehicle scooter = new StandInVehicle(SkateSettingsTest.SECRET, SkateSettingsTest.AES, "2.1.0.5");
        SkateSettingsTest.link(scooter, "5946420", sn, "C0:11:22:59:46:42", "ble_kick_scooter");
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn(sn), "main");
        assertFalse(scooter.isHidPaired());

        // the status card's Bluetooth icon, tapped while linked but not paired, offers the pairing
        host = Robolectric.buildActivity(Activity.class).setup();
        CarBleStateView icon = new CarBleStateView(host.get());
        host.get().setContentView(icon);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.resetClickGuard();
        icon.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull("no pairing offered", offer);
        Screens.resetClickGuard();
        offer.findViewById(R.id.carlinkNotPairOperBtn).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SkatePairingActivity.class.getName(), intent.getComponent().getClassName());

        // the page asks the scooter to pair; once it has, it shows it and closes, the link kept
        page = Robolectric.buildActivity(SkatePairingActivity.class, intent).setup();
        SkatePairingActivity pairing = page.get();
        SkateSettingsTest.runUntil(() -> scooter.isHidPaired()
                && pairing.findViewById(R.id.pairingSuccess) != null && pairing.findViewById(R.id.pairingSuccess).isShown());
        SkateSettingsTest.runUntil(pairing::isFinishing);
        assertTrue(CarBleController.getInstance().isHidPaired());
        assertTrue(CarBleController.getInstance().isConnectedTo(sn));
    }

    @Test
    public void aScooterFoundNearbyIsConnectedAndPairedToBeBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sn = "SNSKATE5946430";
        String mac = "C0:11:22:59:46:43";
        // a new kick scooter, bound to nobody, advertising by the rider's phone
        CloudServer.start().state().registerVehicle(sn, "ble_kick_scooter");
        CloudServer.start().state().registerBle(sn, mac, SkateSettingsTest.SECRET, SkateSettingsTest.AES);
        CarCloud.signUpWithVehicle("5946430", "SNOLD5946430");
        StandInVehicle scooter = new StandInVehicle(SkateSettingsTest.SECRET, SkateSettingsTest.AES, "2.1.0.5");
        // the number of the scooter's battery (bms_sn_id, 16 characters of text)
        scooter.setFieldHex("310006", String.format("%-32s", String.format("%X", new BigInteger(1, "BMS5946430".getBytes()))).replace(' ', '0'));
        // the library asks the phone once per run of the app; this phone's answer is read afresh
        bleSupport = bleSupportField().getInt(null);
        bleSupportField().setInt(null, -1);
        BluetoothAdapter adapter = CarBleLinkPagesTest.bluetoothOn();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        VehicleAir.host(scooter, device);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, 1, 1, 0, 255, 127, -50, 0, null, 0));
        service = Robolectric.buildService(CarBleService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CarBleService.class),
                service.get().onBind(new Intent(app, CarBleService.class)));

        // the bind page's Bluetooth way lists the scooters found nearby, as the cloud knows them
        host = Robolectric.buildActivity(Activity.class).setup();
        IntentUtils.openBindDevice(host.get());
        ways = Robolectric.buildActivity(BindSelectActivity.class, BatteryPagesTest.nextStarted(host.get())).setup();
        ways.get().findViewById(R.id.bind_ble).performClick();
        nearby = Robolectric.buildActivity(SkateNearByBleActivity.class, BatteryPagesTest.nextStarted(ways.get())).setup();
        SkateNearByBleActivity found = nearby.get();
        RecyclerView list = found.findViewById(R.id.recyclerView);
        SkateSettingsTest.runUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        // tapped, it is connected with the keys the cloud gives for its address, and the pairing page opens
        list.getChildAt(0).performClick();
        SkateSettingsTest.runUntil(() -> shadowOf(found).peekNextStartedActivity() != null);
        Intent intent = shadowOf(found).getNextStartedActivity();
        assertEquals(SkatePairingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(scooter.isVerified());
        page = Robolectric.buildActivity(SkatePairingActivity.class, intent).setup();
        SkatePairingActivity pairing = page.get();
        // once paired, the page goes on to the name the rider gives the scooter before binding it
        SkateSettingsTest.runUntil(() -> scooter.isHidPaired() && pairing.getCurrentStep() == 1);
        assertTrue(CarBleController.getInstance().isConnectedTo(sn));

        // the name given, the scooter is bound at the cloud, and the number of its battery, asked of the scooter,
        // is handed to the cloud with the scooter's devices
        ((EditText) pairing.findViewById(R.id.skate_name_edit)).setText("My kick");
        pairing.findViewById(R.id.skate_name_next).performClick();
        SkateSettingsTest.runUntil(() -> {
            JSONObject config = CloudServer.start().state().deviceConfig(sn);
            return config != null && "BMS5946430".equals(config.getString("bms_bms_id"));
        });
        assertTrue(scooter.getCommandLog().contains("read 310006"));
        assertNotNull(CarManager.getInstance().getCarBySn(sn));
    }
}
