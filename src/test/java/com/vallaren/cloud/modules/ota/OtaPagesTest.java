package com.vallaren.cloud.modules.ota;

import com.vallaren.cloud.modules.carble.CarBleLinkPagesTest;
import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.OTABean;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.carmanager.CarManagerMainActivity;
import com.vallaren.cloud.modules.ota.bean.BleKeyInfoBean;
import com.vallaren.cloud.modules.skate.SkateSettingsTest;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.view.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import app.ota2.OtaPrefs;
import host.Screens;
import com.vallaren.standin.vehicle.StandInKeyModule;
import com.vallaren.standin.vehicle.StandInVehicle;
import stub.cloud.CloudServer;

/** The cloud firmware update of vehicles that the server updates: the pages the car manager's update entry opens. */
@RunWith(RobolectricTestRunner.class)
public class OtaPagesTest {

    /** the Bluetooth library's cached answer whether the phone has Bluetooth LE, as it stood before the test */
    private Integer bleSupport;

    @After
    public void putBackBleSupport() throws ReflectiveOperationException {
        if (bleSupport != null) {
            SkateSettingsTest.bleSupportField().setInt(null, bleSupport);
        }
    }

    /** Signs up with a vehicle of the cloud-updated kind that has [features] and opens its car manager page. */
    private static CarManagerMainActivity carManager(String mobile, String sn, String... features) throws InterruptedException {
        return carManagerOf("native", mobile, sn, features);
    }

    private static CarManagerMainActivity carManagerOf(String productType, String mobile, String sn, String... features) throws InterruptedException {
        CloudServer.start().state().registerVehicle(sn, productType, features);
        CarCloud.signUpWithVehicle(mobile, sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        return Screens.open(CarManagerMainActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /** Taps the car manager's firmware update entry (a second apart, as the page drops fast taps). */
    private static Intent openUpdateEntry(CarManagerMainActivity carManager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        carManager.findViewById(R.id.otaUpgradeBtn).performClick();
        return shadowOf(carManager).getNextStartedActivity();
    }

    /** The next page started (the pages start some from their base context). */
    private static Intent awaitNext() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no page opened", next);
        return next;
    }

    @Test
    public void updateIsOfferedSentToTheVehicleAndShownDone() throws Exception {
        String sn = "NIU0OTA0000101";
        CarManagerMainActivity carManager = carManager("5132101", sn);
        Intent intent = openUpdateEntry(carManager);
        assertEquals(OTANoUpdateActivity.class.getName(), intent.getComponent().getClassName());
        OTANoUpdateActivity check = Screens.open(OTANoUpdateActivity.class, intent);

        // the server offers 2.1.0 to the vehicle on 2.0.0
        OTAUpdateAvailableActivity available = Screens.open(OTAUpdateAvailableActivity.class, awaitNext());
        assertTrue(Screens.texts(available).contains("2.0.0"));
        assertTrue(Screens.texts(available).contains("2.1.0"));
        available.findViewById(R.id.bt_ota_upgrade_readme).performClick();
        OTAUpgradeActivity upgrade = Screens.open(OTAUpgradeActivity.class, awaitNext());
        await(() -> Screens.texts(upgrade).stream().anyMatch(t -> t.contains("80")));
        upgrade.findViewById(R.id.bt_ota_confirm_upgrade).performClick();
        await(() -> !OtaPrefs.INSTANCE.getOtaUpdateId(sn).isEmpty());

        // the page asks for the update's state once a minute: the vehicle has installed it
        Intent done = null;
        for (int i = 0; i < 200 && done == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            done = shadowOf(upgrade).getNextStartedActivity();
        }
        assertEquals(OTAUpgradeSuccessActivity.class.getName(), done.getComponent().getClassName());
        OTAUpgradeSuccessActivity success = Screens.open(OTAUpgradeSuccessActivity.class, done);
        assertTrue(Screens.texts(success).contains("2.1.0"));

        // the vehicle runs the new version: the update entry says so
        OTANoUpdateActivity again = Screens.open(OTANoUpdateActivity.class, openUpdateEntry(carManager));
        await(() -> Screens.texts(again).contains("2.1.0"));
        assertTrue(shadowOf(again).getNextStartedActivity() == null);
    }

    /** An update not yet done at the page's minute check goes on when the update entry is opened again. */
    @Test
    public void aRunningUpdateOpensAgainAfterItsStatusCheck() throws Exception {
        String sn = "NIU0OTA0000110";
        CarManagerMainActivity carManager = carManager("5132110", sn);
        Screens.open(OTANoUpdateActivity.class, openUpdateEntry(carManager));
        Screens.open(OTAUpdateAvailableActivity.class, awaitNext()).findViewById(R.id.bt_ota_upgrade_readme).performClick();
        OTAUpgradeActivity upgrade = Screens.open(OTAUpgradeActivity.class, awaitNext());
        await(() -> Screens.texts(upgrade).stream().anyMatch(t -> t.contains("80")));
        upgrade.findViewById(R.id.bt_ota_confirm_upgrade).performClick();
        await(() -> !OtaPrefs.INSTANCE.getOtaUpdateId(sn).isEmpty());
        // the vehicle's signal drops (as the cloud stand-in keeps it), so the update is not done at the check
        Object state = CloudServer.start();
        for (String name : new String[]{"routes", "carRoutes", "cars"}) {
            java.lang.reflect.Field field = state.getClass().getDeclaredField(name);
            field.setAccessible(true);
            state = field.get(state);
        }
        Object car = ((java.util.Map<?, ?>) state).get(sn);
        java.lang.reflect.Field signal = car.getClass().getDeclaredField("signal");
        signal.setAccessible(true);
        signal.setInt(car, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        CarCloud.settle();
        Thread.sleep(1000); // the update entry counts the elapsed time by the phone's clock, in whole seconds
        upgrade.finish();
        Screens.open(OTANoUpdateActivity.class, openUpdateEntry(carManager));
        assertEquals(OTAUpgradeActivity.class.getName(), awaitNext().getComponent().getClassName());
    }

    /** What the app asks of the cloud for a started update, as the upgrade page does. */
    private static String startUpdate(String sn) throws InterruptedException {
        AtomicReference<String> id = new AtomicReference<>();
        CarManager.updateMotor(new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { id.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { id.set("error " + m); }
        }, sn);
        await(() -> id.get() != null);
        return id.get();
    }

    @Test
    public void failedPageStartsTheUpdateAgain() throws Exception {
        String sn = "NIU0OTA0000102";
        carManager("5132102", sn);
        OTABean bean = new OTABean();
        bean.setSn(sn);
        bean.setNowVersion("2.0.0");
        bean.setVersion("2.1.0");
        // as the upgrade page opens it when the update could not be started or did not finish
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTAUpgradeFailedActivity.class).putExtra("data", bean);
        OTAUpgradeFailedActivity failed = Screens.open(OTAUpgradeFailedActivity.class, intent);
        failed.findViewById(R.id.bt_ota_retry).performClick();
        Intent next = awaitNext();
        assertEquals(OTAUpgradeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(failed.isFinishing());
        // the cloud holds the started update under the id the upgrade page will follow
        assertTrue(OtaPrefs.INSTANCE.getOtaUpdateId(sn).startsWith("ota-"));
    }

    @Test
    public void historyListsTheUpdatesTheVehicleInstalled() throws Exception {
        String sn = "NIU0OTA0000103";
        carManager("5132103", sn);
        String id = startUpdate(sn);
        AtomicReference<Integer> status = new AtomicReference<>();
        CarManager.queryOtaStatus(new HttpCallback<Integer>() {
            @Override public void onResult(@NonNull ApiResult<Integer> r) { status.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { status.set(-1); }
        }, sn, id);
        await(() -> status.get() != null);
        assertEquals(1, (int) status.get());
        // as the firmware update page's history entry opens it
        Activity fota = Robolectric.buildActivity(Activity.class).setup().get();
        OTAUpdateHistoryActivity.Companion.start(fota, sn, "native");
        OTAUpdateHistoryActivity history = Screens.open(OTAUpdateHistoryActivity.class, awaitNext());
        await(() -> Screens.texts(history).contains("ECU (2.1.0)"));
    }

    @Test
    public void historyOpenedEmptyShowsTheUpdateOnRefresh() throws Exception {
        String sn = "NIU0OTA0000109";
        carManager("5132109", sn);
        Activity fota = Robolectric.buildActivity(Activity.class).setup().get();
        OTAUpdateHistoryActivity.Companion.start(fota, sn, "native");
        OTAUpdateHistoryActivity history = Screens.open(OTAUpdateHistoryActivity.class, awaitNext());
        // nothing installed yet: the page shows its empty state
        await(() -> history.findViewById(R.id.recyclerView).getVisibility() == android.view.View.GONE);
        // the vehicle then installs the update, and the list is pulled to refresh
        String id = startUpdate(sn);
        AtomicReference<Integer> status = new AtomicReference<>();
        CarManager.queryOtaStatus(new HttpCallback<Integer>() {
            @Override public void onResult(@NonNull ApiResult<Integer> r) { status.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { status.set(-1); }
        }, sn, id);
        await(() -> status.get() != null);
        ((com.view.refresh.SwipeRefreshLayout) history.findViewById(R.id.freshLayout)).setRefresh(true);
        await(() -> Screens.texts(history).contains("ECU (2.1.0)"));
    }

    @Test
    public void autoUpdateSwitchIsSavedWithTheVehicle() throws Exception {
        String sn = "NIU0OTA0000104";
        CarManagerMainActivity carManager = carManager("5132104", sn, "ota");
        Intent intent = openUpdateEntry(carManager);
        assertEquals(OTAAutoUpdateSettingActivity.class.getName(), intent.getComponent().getClassName());
        OTAAutoUpdateSettingActivity page = Screens.open(OTAAutoUpdateSettingActivity.class, intent);
        // the vehicle on 2.0.0 may install the offered ECU firmware
        await(() -> page.findViewById(R.id.canUpdateLayout).getVisibility() == android.view.View.VISIBLE);
        SwitchButton autoUpdate = page.findViewById(R.id.switchAutoUpdate);
        assertFalse(autoUpdate.isChecked());
        autoUpdate.performClick();
        // the vehicle's details now report the switch on (read again until the setting is in)
        AtomicReference<CarManageBean> details = new AtomicReference<>();
        for (int i = 0; i < 50 && (details.get() == null || !details.get().getAutoOtaUpdate().isStatusOn()); i++) {
            CarManager.getCarInfo(sn, new HttpCallback<CarManageBean>() {
                @Override public void onResult(@NonNull ApiResult<CarManageBean> r) { details.set(r.getData()); }
                @Override public void onError(@NonNull String m, int c) { }
            });
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(details.get().getAutoOtaUpdate().isStatusOn());
    }

    @Test
    public void fotaPageUpdatesTheModulesTheCloudOffers() throws Exception {
        String sn = "NIU0OTA0000105";
        // a vehicle that the server updates module by module (FOTA)
        CarManagerMainActivity carManager = carManagerOf("", "5132105", sn);
        Intent intent = openUpdateEntry(carManager);
        assertEquals(FotaUpdateActivity.class.getName(), intent.getComponent().getClassName());
        FotaUpdateActivity page = Screens.open(FotaUpdateActivity.class, intent);
        // the cloud's check: the vehicle's ECU runs 2.0.0 and has a newer version
        for (int i = 0; i < 300 && !Screens.texts(page).contains("1 updates available"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(Screens.texts(page).contains("1 updates available"));
        assertTrue(Screens.texts(page).contains("ECU"));
        assertTrue(Screens.texts(page).contains("2.0.0"));

        // "update now", confirmed: the cloud sends the update and the page follows its log until the ECU runs 2.1.0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.updateNowTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        for (int i = 0; i < 300 && !Screens.texts(page).contains("You have the latest version"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(Screens.texts(page).contains("You have the latest version"));
        assertTrue(Screens.texts(page).contains("2.1.0"));
        assertFalse(Screens.texts(page).contains("2.0.0"));
    }

    @Test
    public void carManagerFlagsTheNewFirmware() throws Exception {
        // a vehicle that the server updates module by module (FOTA): its ECU runs 2.0.0, the cloud offers 2.1.0
        CarManagerMainActivity carManager = carManagerOf("", "5132107", "NIU0OTA0000107");
        android.widget.TextView update = carManager.findViewById(R.id.otaUpgradeBtn).findViewById(R.id.right_txt);
        // the update row's red dot
        await(() -> update.getCompoundDrawables()[2] != null);
    }

    @Test
    public void autoUpdatePageStartsTheUpdate() throws Exception {
        CarManagerMainActivity carManager = carManager("5132108", "NIU0OTA0000108", "ota");
        OTAAutoUpdateSettingActivity page = Screens.open(OTAAutoUpdateSettingActivity.class, openUpdateEntry(carManager));
        await(() -> page.findViewById(R.id.canUpdateLayout).getVisibility() == android.view.View.VISIBLE);
        // "update now", confirmed: the vehicle (online, its signal and battery good) may update; the cloud reports it updating
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.updateNowTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();
        await(() -> page.findViewById(R.id.updatingLayout).getVisibility() == android.view.View.VISIBLE);
    }

    /** Carries the OTA client's GATT writes to the key module [key] at [device] under Robolectric. */
    private static void hostKeyModule(StandInKeyModule key, BluetoothDevice device) {
        Handler main = new Handler(Looper.getMainLooper());
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            shadow.addDiscoverableService(key.getService());
            BluetoothGattCallback app = shadow.getGattCallback();
            shadow.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    key.onCharacteristicWriteRequest(device, 0, c, false, false, 0, c.getValue());
                    app.onCharacteristicWrite(g, c, status);
                }
            });
            main.post(() -> shadow.notifyConnection(device.getAddress()));
        });
    }

    @Test
    public void fotaPageUpdatesTheBluetoothKeyModule() throws Exception {
        String sn = "NIU0OTA0000106";
        Application app = RuntimeEnvironment.getApplication();
        // an MQi2s whose remote key (a Bluetooth key module) runs 1.0.0; the cloud offers 1.2.0
        StandInVehicle vehicle = new StandInVehicle("0123456789abcdef", "fedcba9876543210", "2.1.0");
        StandInKeyModule key = vehicle.addKeyModule("C0:11:22:33:44:A1", "1.0.0");
        CloudServer.start().state().registerBleKeys(sn, "MQi2s Sport", key.getMac(), key.getVersion());
        CarManagerMainActivity carManager = carManagerOf("native", "5132106", sn, "fota", "bt_key_ota");
        // the vehicle's own firmware is current (installed through the cloud)
        startUpdate(sn);
        CarManager.queryOtaStatus(new HttpCallback<Integer>() {
            @Override public void onResult(@NonNull ApiResult<Integer> r) { }
            @Override public void onError(@NonNull String m, int c) { }
        }, sn, "");
        // the phone's Bluetooth and location on, the key module in reach
        BluetoothAdapter adapter = CarBleLinkPagesTest.bluetoothOn();
        // the library asks the phone once per run whether it has Bluetooth LE: this phone's answer is read afresh
        bleSupport = SkateSettingsTest.bleSupportField().getInt(null);
        SkateSettingsTest.bleSupportField().setInt(null, -1);
        BluetoothDevice device = adapter.getRemoteDevice(key.getMac());
        hostKeyModule(key, device);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, 1, 1, 0, 255, 127, -50, 0, null, 0));

        Intent intent = openUpdateEntry(carManager);
        assertEquals(FotaUpdateActivity.class.getName(), intent.getComponent().getClassName());
        Screens.resetClickGuard();
        ActivityController<FotaUpdateActivity> fota = Robolectric.buildActivity(FotaUpdateActivity.class, intent).setup();
        FotaUpdateActivity page = fota.get();
        for (int i = 0; i < 300 && !Screens.texts(page).contains("Remote control"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(Screens.texts(page).contains("1 updates available"));
        assertTrue(Screens.texts(page).contains("1.0.0"));

        // "update now", confirmed: the key's update opens its page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.updateNowTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        Intent keyIntent = awaitNext();
        assertEquals(BleKeyOtaActivity.class.getName(), keyIntent.getComponent().getClassName());
        ActivityController<BleKeyOtaActivity> keyOta = Robolectric.buildActivity(BleKeyOtaActivity.class, keyIntent).setup();
        BleKeyOtaActivity keyPage = keyOta.get();
        // its start button counts down, then downloads the firmware, finds the key and sends it over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        keyPage.findViewById(R.id.bleKeyOtaStartBtn).performClick();
        for (int i = 0; i < 500 && !keyPage.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(keyPage.isFinishing());
        assertEquals("1.2.0", key.getVersion());
        // the page reported the done update: the cloud now knows the key on 1.2.0
        AtomicReference<BleKeyInfoBean> keys = new AtomicReference<>();
        for (int i = 0; i < 50 && (keys.get() == null || !"1.2.0".equals(keys.get().getVersion1())); i++) {
            CarManager.getBleKeyInfo(sn, new HttpCallback<BleKeyInfoBean>() {
                @Override public void onResult(@NonNull ApiResult<BleKeyInfoBean> r) { keys.set(r.getData()); }
                @Override public void onError(@NonNull String m, int c) { }
            });
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1.2.0", keys.get().getVersion1());

        // back on the firmware page: the key runs 1.2.0 and nothing is left to update
        shadowOf(page).receiveResult(keyIntent, shadowOf(keyPage).getResultCode(), shadowOf(keyPage).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(page).contains("1.2.0"));
        assertFalse(Screens.texts(page).contains("1.0.0"));
        assertTrue(Screens.texts(page).contains("You have the latest version"));
        keyOta.pause().stop().destroy();
        fota.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
