package com.vallaren.cloud.modules.skate;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.VehicleAir;
import com.vallaren.blesdk.util.BleSdkUtils;
import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carble.CarBleService;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean;
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateSuccessDialog;
import com.vallaren.cloud.modules.skate.bean.DynamicModeBean;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.view.CardSwitchLayout;
import com.vallaren.standin.vehicle.StandInVehicle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

/** The kick scooter's settings pages, opened from its management page, read and set the scooter over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class SkateSettingsTest {

    public static final String SECRET = "0123456789abcdef";
    public static final String AES = "fedcba9876543210";
    /** the scooter motor controller's command field and its function status (bit 0x1 mph, 0x4 cruise, 0x1000 locked: the scooters here stay locked) */
    private static final String FOC_CMD = "210016";
    private static final String FOC_STATUS = "21000F";

    private final Application app = RuntimeEnvironment.getApplication();

    /** the dashboard's command field (U8) */
    private static final String DB_CMD = "11000F";

    /**
     * The link to the stand-in scooter lives in the app-wide controller: later tests must not find it connected;
     * the pages opened through CarCloud close, and the main card's vehicle (VehicleStore) is let go.
     */
    @After
    public void stopLink() throws ReflectiveOperationException {
        CarCloud.closeAll();
        if (bleSupport != null) {
            bleSupportField().setInt(null, bleSupport);
        }
        CarBleController.getInstance().release();
        VehicleStore.getInstance().clearCarInfo();
    }

    /** the Bluetooth library's cached answer whether the phone has Bluetooth LE, as it stood before the test */
    private Integer bleSupport;

    public static Field bleSupportField() throws NoSuchFieldException {
        Field field = BleSdkUtils.class.getDeclaredField("supportBleValue");
        field.setAccessible(true);
        return field;
    }

    /** The scooter's machine settings as the cloud holds them now. */
    private static MachineAlignBean cloudAlign(String sn) throws InterruptedException {
        AtomicReference<MachineAlignBean> read = new AtomicReference<>();
        CarManager.getMachineAlign(sn, new HttpCallback<MachineAlignBean>() {
            @Override public void onResult(@NonNull ApiResult<MachineAlignBean> r) { read.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { read.set(new MachineAlignBean()); }
        });
        await(() -> read.get() != null);
        return read.get();
    }

    /** Runs the main loop until the cloud holds what [holds] looks for (the pages save after the scooter answers). */
    private static void runUntilCloud(String sn, java.util.function.Predicate<MachineAlignBean> holds) throws InterruptedException {
        for (int i = 0; i < 50 && !holds.test(cloudAlign(sn)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue("not kept at the cloud", holds.test(cloudAlign(sn)));
    }

    /** Runs the main loop (and real time, for the Bluetooth library's timers) until [done]. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        assertTrue("not in time", done.getAsBoolean());
    }

    /** A signed-up user's kick scooter, linked over Bluetooth with the keys the cloud gives; its management page open. */
    public static SkateCarManagerMainActivity linkedScooter(StandInVehicle scooter, String mobile, String sn, String mac)
            throws InterruptedException {
        link(scooter, mobile, sn, mac, "ble_kick_scooter");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        return CarCloud.open(SkateCarManagerMainActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /** A signed-up user's vehicle of the model [productType], linked over Bluetooth with the keys the cloud gives. */
    public static void link(StandInVehicle scooter, String mobile, String sn, String mac, String productType)
            throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        CloudServer.start().state().registerVehicle(sn, productType);
        CloudServer.start().state().registerBle(sn, mac, SECRET, AES);
        CarCloud.signUpWithVehicle(mobile, sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        VehicleAir.host(scooter, device);
        CarBleService service = Robolectric.buildService(CarBleService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CarBleService.class),
                service.onBind(new Intent(app, CarBleService.class)));
        AtomicReference<BleConnectInfo> info = new AtomicReference<>();
        CarManager.fetchBleInfo(sn, new ResponseCallback<BleConnectInfo>() {
            @Override public void onResult(@NonNull ApiResult<BleConnectInfo> r) { info.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { }
        });
        await(() -> info.get() != null);
        CarBleController controller = CarBleController.getInstance();
        controller.setCurrentDeviceAuto(sn, productType, info.get());
        assertTrue(controller.connectDevice(device, -50));
        runUntil(() -> controller.isConnectedTo(sn));
    }

    /** The speed unit page shows the scooter's unit (km/h) and switches it to mph on the scooter. */
    @Test
    public void speedUnitIsReadAndSetOnTheScooter() throws Exception {
        StandInVehicle scooter = new StandInVehicle(SECRET, AES, "1.0.0.1");
        SkateCarManagerMainActivity manager = linkedScooter(scooter, "5947120", "SNSKATE5947120", "C0:11:22:59:47:12");
        manager.findViewById(R.id.speedUnitBtn).performClick();
        SkateSpeedUnitActivity page = Screens.open(SkateSpeedUnitActivity.class, shadowOf(manager).getNextStartedActivity());
        runUntil(() -> scooter.getCommandLog().contains("read " + FOC_STATUS)
                && page.findViewById(R.id.kmhSelectedIcon).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.mphLayout).performClick();
        runUntil(() -> shadowOf(page).getResultIntent() != null);
        assertEquals("000D", scooter.getFieldHex(FOC_CMD));
        assertEquals("00001001", scooter.getFieldHex(FOC_STATUS));
        assertEquals("mph", shadowOf(page).getResultIntent().getStringExtra("unit"));
    }

    /** The cruise page shows the scooter's cruise off, and its save turns cruise on on the scooter. */
    @Test
    public void cruiseIsReadAndSetOnTheScooter() throws Exception {
        StandInVehicle scooter = new StandInVehicle(SECRET, AES, "1.0.0.1");
        SkateCarManagerMainActivity manager = linkedScooter(scooter, "5938451", "SNSKATE5938451", "C0:11:22:59:38:45");
        manager.findViewById(R.id.cruiseBtn).performClick();
        SkateStateSettingActivity page = Screens.open(SkateStateSettingActivity.class, shadowOf(manager).getNextStartedActivity());
        runUntil(() -> scooter.getCommandLog().contains("read " + FOC_STATUS));
        CompoundButton toggle = page.findViewById(R.id.stateSwitch);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        page.findViewById(R.id.base_titlebar_right).performClick();
        runUntil(page::isFinishing);
        assertEquals("00001004", scooter.getFieldHex(FOC_STATUS));
    }

    /** The energy recovery page shows it off on the scooter; switched on and saved, the scooter recovers at level 1. */
    @Test
    public void energyRecoveryIsReadAndSetOnTheScooter() throws Exception {
        StandInVehicle scooter = new StandInVehicle(SECRET, AES, "1.0.0.1");
        SkateCarManagerMainActivity manager = linkedScooter(scooter, "5961308", "SNSKATE5961308", "C0:11:22:59:61:30");
        manager.findViewById(R.id.energyRecoveryBtn).performClick();
        SkateEBSActivity page = Screens.open(SkateEBSActivity.class, shadowOf(manager).getNextStartedActivity());
        runUntil(() -> scooter.getCommandLog().contains("read " + FOC_STATUS));
        CompoundButton toggle = page.findViewById(R.id.switchEnergyRecovery);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        page.findViewById(R.id.base_titlebar_right).performClick();
        runUntil(page::isFinishing);
        // bits 9 and 8 of the function status hold the level: 01 is the first
        assertEquals("00001100", scooter.getFieldHex(FOC_STATUS));
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("level", -1));
    }

    /** The custom mode page shows the speed limit off on the scooter; switched on and saved, the scooter limits its speed. */
    @Test
    public void customSpeedLimitIsReadAndSetOnTheScooter() throws Exception {
        StandInVehicle scooter = new StandInVehicle(SECRET, AES, "1.0.0.1");
        SkateCarManagerMainActivity manager = linkedScooter(scooter, "5974026", "SNSKATE5974026", "C0:11:22:59:74:02");
        manager.findViewById(R.id.customModeBtn).performClick();
        SkateCustomActivity page = Screens.open(SkateCustomActivity.class, shadowOf(manager).getNextStartedActivity());
        runUntil(() -> scooter.getCommandLog().contains("read " + FOC_STATUS));
        CompoundButton toggle = page.findViewById(R.id.switchCustom);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        page.findViewById(R.id.base_titlebar_right).performClick();
        runUntil(page::isFinishing);
        // the limit's flag (0x800) of the function status
        assertEquals("00001800", scooter.getFieldHex(FOC_STATUS));
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("isOn", false));
    }

    /**
     * The main card's lighting entry (AppNavigator.openLightEffects) opens the kick scooter's lamp page with the
     * lamps its model has (day light, no ambience lamp); day light picked is sent to the scooter and kept at the cloud.
     */
    @Test
    public void lampEffectIsSetOnTheScooterAndKeptAtTheCloud() throws Exception {
        String sn = "SNSKATE5983150";
        CloudServer.start().state().setMachineAlign(sn, "sup_diurnal_light", "1", "diurnal_light_value", "0");
        StandInVehicle scooter = new StandInVehicle(SECRET, AES, "1.0.0.1");
        linkedScooter(scooter, "5983150", sn, "C0:11:22:59:83:15");
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn(sn), "main card");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openLightEffects(host, sn);
        SkateCarLinkLampEffectActivity page = CarCloud.open(SkateCarLinkLampEffectActivity.class, shadowOf(host).getNextStartedActivity());
        // the lamp rows show before the cloud answers: its answer hides the ambience lamp the scooter lacks
        runUntil(() -> page.findViewById(R.id.lampAutosCl).getVisibility() == View.GONE
                && scooter.getCommandLog().contains("read 110005"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.dayTimeCl).getVisibility());

        page.findViewById(R.id.dayTimeLight).performClick();
        runUntil(() -> "09".equals(scooter.getFieldHex(DB_CMD)));
        runUntilCloud(sn, align -> "1".equals(align.getDiurnalLightValue()));
    }

    /**
     * The main card's calibration entry (AppNavigator.openCalibration) opens the kick scooter's tuning page, which
     * reads cruise off on the scooter; switched on, cruise is set on the scooter and kept at the cloud.
     */
    @Test
    public void tuningSwitchesCruiseOnTheScooterAndKeepsItAtTheCloud() throws Exception {
        String sn = "SNSKATE5983160";
        CloudServer.start().state().setMachineAlign(sn, "auto_cruise_ctrl", "1", "auto_cruise_ctrl_on", "0");
        StandInVehicle scooter = new StandInVehicle(SECRET, AES, "1.0.0.1");
        linkedScooter(scooter, "5983160", sn, "C0:11:22:59:83:16");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openCalibration(host, sn);
        SkateCarLinkReviseActivity page = CarCloud.open(SkateCarLinkReviseActivity.class, shadowOf(host).getNextStartedActivity());
        CardSwitchLayout cruise = page.findViewById(R.id.reviseNavCl);
        runUntil(() -> cruise.getVisibility() == View.VISIBLE && scooter.getCommandLog().contains("read " + FOC_STATUS));
        assertFalse(cruise.getSbBtn().isChecked());

        cruise.getSbBtn().performClick();
        runUntil(() -> "00001004".equals(scooter.getFieldHex(FOC_STATUS)));
        runUntilCloud(sn, align -> "1".equals(align.getNavValue()));
    }

    /**
     * Dynamic mode switched on in the tuning page (the scooter's mode flag 0x800) shows its settings link, which opens
     * the dynamic mode page; easy acceleration picked there is set on the scooter and kept at the cloud.
     */
    @Test
    public void dynamicModeSwitchedOnInTuningOpensItsPageWhichSetsTheEasyAcceleration() throws Exception {
        String sn = "SNSKATE5983170";
        CloudServer.start().state().setMachineAlign(sn, "sup_dynamic_mode", "1", "dynamic_mode_value", "0");
        StandInVehicle scooter = new StandInVehicle(SECRET, AES, "1.0.0.1");
        // the scooter's top speed and its limit: 25 and 20 km/h, in tenths
        scooter.setFieldHex("21003B", "00FA");
        scooter.setFieldHex("21003C", "00C8");
        linkedScooter(scooter, "5983170", sn, "C0:11:22:59:83:17");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openCalibration(host, sn);
        SkateCarLinkReviseActivity tuning = CarCloud.open(SkateCarLinkReviseActivity.class, shadowOf(host).getNextStartedActivity());
        CardSwitchLayout dynamicMode = tuning.findViewById(R.id.reviseModeDyCl);
        // the rows show before the cloud answers: its answer (dynamic mode off) hides the mode's settings link
        runUntil(() -> tuning.findViewById(R.id.reviseModeDyTv).getVisibility() == View.GONE
                && scooter.getCommandLog().contains("read " + FOC_STATUS));
        assertEquals(View.VISIBLE, tuning.findViewById(R.id.reviseModeDyLL).getVisibility());
        dynamicMode.getSbBtn().performClick();
        runUntil(() -> tuning.findViewById(R.id.reviseModeDyTv).getVisibility() == View.VISIBLE);
        assertEquals("00001800", scooter.getFieldHex(FOC_STATUS));

        SkateCarLinkDynamicModeActivity page = CarCloud.tapOpens(tuning, R.id.reviseModeDyTv, SkateCarLinkDynamicModeActivity.class);
        runUntil(() -> page.findViewById(R.id.modeCl).getVisibility() == View.VISIBLE
                && scooter.getCommandLog().contains("read 21003B"));
        assertTrue(((CardSwitchLayout) page.findViewById(R.id.modeLimitCl)).getSbBtn().isChecked());
        page.findViewById(R.id.modeEasy).performClick();
        runUntil(() -> "01".equals(scooter.getFieldHex("210029")));
        AtomicReference<DynamicModeBean> kept = new AtomicReference<>();
        for (int i = 0; i < 50 && (kept.get() == null || !"1".equals(kept.get().getAcceleration())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            kept.set(null);
            CarManager.getDynamicMode(sn, new ResponseCallback<DynamicModeBean>() {
                @Override public void onResult(@NonNull ApiResult<DynamicModeBean> r) { kept.set(r.getData()); }
                @Override public void onError(@NonNull String m, int c) { kept.set(new DynamicModeBean()); }
            });
            await(() -> kept.get() != null);
        }
        assertEquals("1", kept.get().getAcceleration());
    }

    /**
     * The management page's firmware entry opens the update page, which reads the scooter's module versions and is
     * offered the dashboard's new firmware by the cloud; the update downloads it and sends it to the scooter, which
     * then runs it, and the page shows the update done.
     */
    @Test
    public void firmwareUpdateIsDownloadedAndSentToTheScooterWhichRunsIt() throws Exception {
        StandInVehicle scooter = new StandInVehicle(SECRET, AES, "1.0.0.1");
        scooter.setModuleVersion("12", "1.0.0.1");
        SkateCarManagerMainActivity manager = linkedScooter(scooter, "5990310", "SNSKATE5990310", "C0:11:22:59:90:31");
        // the main card's vehicle, whose management page this is
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn("SNSKATE5990310"), "main card");
        // the page checks that the phone has Bluetooth LE and location on, as for a scan; the library asks the
        // phone once per run of the app: this phone's answer is read afresh
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        bleSupport = bleSupportField().getInt(null);
        bleSupportField().setInt(null, -1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.findViewById(R.id.otaUpgradeBtn).performClick();
        SkateOtaActivity page = CarCloud.open(SkateOtaActivity.class, shadowOf(manager).getNextStartedActivity());
        runUntil(() -> page.findViewById(R.id.canUpdateLayout).getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(page).contains("1.0.0.2"));

        page.findViewById(R.id.updateNowTv).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof OTAUpdateSuccessDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // the dashboard's software version (db_k_sw_ver) reads "1.0.0.2"
        assertEquals("312E302E302E3200", scooter.getFieldHex("110002"));
    }
}
