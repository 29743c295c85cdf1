package com.vallaren.cloud.modules.hub.bind;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.blesdk.ble.VehicleAir;
import com.vallaren.blesdk.util.BleSdkUtils;
import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.ExtDeviceInfo;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.battery.BatteryPagesTest;
import com.vallaren.cloud.modules.bind.ManualInputSnBindCarActivity;
import com.vallaren.cloud.modules.carble.CarBleLinkPagesTest;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;
import com.vallaren.cloud.modules.hub.BleConnectManager;
import com.vallaren.cloud.modules.hub.helmet.HelmetManagerMainActivity;
import com.vallaren.cloud.modules.hubrcu.RadarSettingActivity;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.view.CardSwitchLayout;
import com.vallaren.standin.vehicle.StandInRadar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import app.ble.state.BleStatus;
import host.Screens;

/** A helmet typed on the bind page is fitted to one of the rider's vehicles, has its own page and is taken off from it; a radar's settings show once it is fitted. */
@RunWith(RobolectricTestRunner.class)
public class ExtDeviceBindFlowTest {

    /** The vehicle's devices live in the app-wide CarManager (and their Bluetooth links): later tests must not find them. */
    @After
    public void dropDevices() {
        CarManager.getInstance().resetExtDevices();
    }

    /** The radar's confirm page and its Bluetooth link (the app-wide connection manager keeps both): released after the test. */
    private ActivityController<ExtDeviceBindConfirmActivity> confirmPage;
    private String radarMac;
    private java.lang.reflect.Field supportBle;
    private int supportBleBefore;

    /** Whether the phone has Bluetooth LE is read once and kept (BleSdkUtils): the pages here read it, so it is put back after. */
    @Before
    public void keepBleSupport() throws ReflectiveOperationException {
        supportBle = BleSdkUtils.class.getDeclaredField("supportBleValue");
        supportBle.setAccessible(true);
        supportBleBefore = supportBle.getInt(null);
    }

    @After
    public void releaseRadar() {
        if (confirmPage != null) {
            confirmPage.pause().stop().destroy();
        }
        if (radarMac != null) {
            BleConnectManager.INSTANCE.disconnect(radarMac);
        }
        // the car's link manager let go too, as the Bluetooth pages' tests leave it
        CarBleLinkPagesTest.releaseLink();
        BleStatus.INSTANCE.setConnecting(false);
        try {
            supportBle.setInt(null, supportBleBefore);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTypedHelmetIsFittedToTheVehicleAndUnboundFromItsPage() throws Exception {
        String sn = "NIU0HUB5940018";
        CarCloud.signUpWithVehicle("5940018", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        ManualInputSnBindCarActivity manual = BatteryPagesTest.typeCodeOf("Smart helmet", "HM5940018");
        manual.findViewById(R.id.btn_car_binding_confirm).performClick();

        // the helmet, not bound yet: the rider's one vehicle is chosen for it
        ExtDeviceBindActivity bind = Screens.open(ExtDeviceBindActivity.class, BatteryPagesTest.nextStarted(manual));
        assertEquals("HM5940018", ((TextView) bind.findViewById(R.id.tvDeviceId)).getText().toString());
        assertEquals("Smart helmet", ((TextView) bind.findViewById(R.id.tvDeviceType)).getText().toString());
        await(() -> bind.findViewById(R.id.btnBind).isEnabled() && sn.equals(((TextView) bind.findViewById(R.id.tvCarName)).getText().toString()));
        bind.findViewById(R.id.btnBind).performClick();

        ExtDeviceBindSuccessActivity success = Screens.open(ExtDeviceBindSuccessActivity.class, BatteryPagesTest.nextStarted(bind));
        assertEquals("HM5940018", ((TextView) success.findViewById(R.id.tvDeviceId)).getText().toString());
        // the main page reloads the vehicle's devices after the bind, as its status page does
        AtomicReference<List<ExtDeviceInfo>> devices = new AtomicReference<>();
        CarManager.loadExtDevices(sn, new ResponseCallback<List<ExtDeviceInfo>>() {
            @Override public void onResult(@NonNull ApiResult<List<ExtDeviceInfo>> r) { devices.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { throw new AssertionError(m); }
        });
        await(() -> devices.get() != null);
        assertEquals(1, devices.get().size());

        // leaving the success page opens the helmet's page, with the helmet and its vehicle
        success.onBackPressed();
        HelmetManagerMainActivity helmet = Screens.open(HelmetManagerMainActivity.class, BatteryPagesTest.nextStarted(success));
        assertTrue(Screens.texts(helmet).toString(), Screens.texts(helmet).contains("HM5940018"));
        assertTrue(Screens.texts(helmet).toString(), Screens.texts(helmet).contains("Smart helmet"));

        // its unbind button, confirmed, takes it off the vehicle: the page closes and the vehicle lists no device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        helmet.findViewById(R.id.helmetUnbindBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        await(helmet::isFinishing);
        devices.set(null);
        CarManager.loadExtDevices(sn, new ResponseCallback<List<ExtDeviceInfo>>() {
            @Override public void onResult(@NonNull ApiResult<List<ExtDeviceInfo>> r) { devices.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { throw new AssertionError(m); }
        });
        await(() -> devices.get() != null);
        assertEquals(0, devices.get().size());
    }

    /**
     * A typed rear radar goes to its confirm page: the page links the radar over Bluetooth, the rider tests it (it
     * sounds), and only then does the bind reach the cloud and the success page open.
     */
    @Test
    public void aTypedRadarIsTestedOverBluetoothThenFittedAndShowsItsSettings() throws Exception {
        String sn = "NIU0HUB5940019";
        // the phone's Bluetooth (its LE support is read once and kept: read again here) and location on
        supportBle.setInt(null, -1);
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = CarBleLinkPagesTest.bluetoothOn();
        CarCloud.signUpWithVehicle("5940019", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        ManualInputSnBindCarActivity manual = BatteryPagesTest.typeCodeOf("Rear radar", "RCU5940019");
        manual.findViewById(R.id.btn_car_binding_confirm).performClick();
        ExtDeviceBindActivity bind = Screens.open(ExtDeviceBindActivity.class, BatteryPagesTest.nextStarted(manual));
        await(() -> bind.findViewById(R.id.btnBind).isEnabled() && sn.equals(((TextView) bind.findViewById(R.id.tvCarName)).getText().toString()));
        bind.findViewById(R.id.btnBind).performClick();
        Intent toConfirm = BatteryPagesTest.nextStarted(bind);
        assertEquals(ExtDeviceBindConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());

        // the radar the cloud registered, advertising nearby
        JSONObject registered = JSONObject.parseObject(toConfirm.getStringExtra("data"));
        radarMac = registered.getString("mac");
        StandInRadar radar = new StandInRadar("RCU5940019", registered.getString("blepassword"), registered.getString("bleaes"), "1.0.2");
        BluetoothDevice device = adapter.getRemoteDevice(radarMac);
        VehicleAir.host(radar, device);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, 1, 1, 0, 255, 127, -50, 0, null, 0));

        Screens.resetClickGuard();
        confirmPage = Robolectric.buildActivity(ExtDeviceBindConfirmActivity.class, toConfirm).setup();
        ExtDeviceBindConfirmActivity confirm = confirmPage.get();
        // not tested yet: confirming only asks for the test
        confirm.findViewById(R.id.bindConfirmBtn).performClick();
        assertEquals(confirm.getString(R.string.Text_3272_L), ShadowToast.getTextOfLatestToast());
        CarBleLinkPagesTest.runUntil(() -> confirm.findViewById(R.id.bindConfirmTestTv).isEnabled());
        assertTrue(radar.isVerified());
        Screens.resetClickGuard();
        confirm.findViewById(R.id.bindConfirmTestTv).performClick();
        CarBleLinkPagesTest.runUntil(() -> radar.getTestCount() > 0 && confirm.findViewById(R.id.bindConfirmBtn).getAlpha() == 1.0f);
        assertEquals(1, radar.getTestCount());

        // the rider's taps are seconds apart: the page's fast-tap guard lets the next one through
        Screens.resetClickGuard();
        confirm.findViewById(R.id.bindConfirmBtn).performClick();
        ExtDeviceBindSuccessActivity success = Screens.open(ExtDeviceBindSuccessActivity.class, BatteryPagesTest.nextStarted(confirm));
        assertEquals("RCU5940019", ((TextView) success.findViewById(R.id.tvDeviceId)).getText().toString());
        AtomicReference<List<ExtDeviceInfo>> devices = new AtomicReference<>();
        CarManager.loadExtDevices(sn, new ResponseCallback<List<ExtDeviceInfo>>() {
            @Override public void onResult(@NonNull ApiResult<List<ExtDeviceInfo>> r) { devices.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { throw new AssertionError(m); }
        });
        await(() -> devices.get() != null);
        assertEquals(1, devices.get().size());
        assertEquals("RCU5940019", devices.get().get(0).getDeviceId());

        // leaving the success page opens the radar's settings, with the functions and levels the radar reports
        success.onBackPressed();
        RadarSettingActivity settings = Screens.open(RadarSettingActivity.class, BatteryPagesTest.nextStarted(success));
        RectSeekBarLayout warningLamp = settings.findViewById(R.id.radarWarningLampLevel);
        await(() -> warningLamp.getSeekBar().getProgress() == 2);
        assertTrue(((CardSwitchLayout) settings.findViewById(R.id.radarBsdCl)).getSbBtn().isChecked());
        assertEquals(1, ((RectSeekBarLayout) settings.findViewById(R.id.radarRcwLevel)).getSeekBar().getProgress());
    }
}
