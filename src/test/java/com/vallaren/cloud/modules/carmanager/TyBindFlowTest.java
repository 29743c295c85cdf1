/*
 * Robolectric tests for the tire gauge's bind flows, from the page that chooses what the gauge is
 * fitted to. Each test signs up with one vehicle and launches the pages through their companions.
 * It opens each page from the intent Robolectric recorded and taps through the flow. Afterwards it
 * reads the server's state through a CarManager callback, stored in an AtomicReference and polled
 * with await. The success page is started from the application context, so its intent is read from
 * the application's shadow and not from the page that finished.
 */
package com.vallaren.cloud.modules.carmanager;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean;
import com.vallaren.cloud.modules.carmanager.bean.TyCarParam;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import app.common.DeviceType;
import host.Screens;

/** The tire gauge's bind flows: what it is fitted to, then the vehicle's parameters and its name, or one of the rider's vehicles. */
@RunWith(RobolectricTestRunner.class)
public class TyBindFlowTest {

    @Test
    public void gaugeBindsToAKindOfVehicleWithItsParameters() throws Exception {
        CarCloud.signUpWithVehicle("5961547", "NIU0TYB5948213");
        String eid = "NCT05948213";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the bind page opens it for a gauge id the server knows
        TyChoseInstallDeviceTypeActivity.Companion.launch(host, eid, DeviceType.NCTV3.typeKey);
        // The type chooser is opened from the intent the companion recorded on the host, with the
        // gauge id and the NCTV3 type key.
        TyChoseInstallDeviceTypeActivity types = Screens.open(TyChoseInstallDeviceTypeActivity.class, shadowOf(host).getNextStartedActivity());
        ViewGroup kinds = types.findViewById(R.id.numLayout);
        // Two vehicle kinds are expected, and the first one is labelled "Electric bike".
        await(() -> kinds.getChildCount() == 2);
        assertEquals("Electric bike", ((TextView) kinds.getChildAt(0)).getText().toString());

        // an electric bike: its usual parameters are offered, the rider names the gauge and binds it
        kinds.getChildAt(0).performClick();
        // tapOpens taps Next and returns the page that the tap started.
        TySetCarParamActivity params = CarSettingPagesTest.tapOpens(types, R.id.nextTv, TySetCarParamActivity.class);
        // Picking an electric bike fills in 48 for battery voltage and 10 for tire size before the
        // rider types anything.
        assertEquals("48", ((EditText) params.findViewById(R.id.batteryUEt)).getText().toString());
        assertEquals("10", ((EditText) params.findViewById(R.id.tireSizeValueEt)).getText().toString());
        TyConfirmBindActivity confirm = CarSettingPagesTest.tapOpens(params, R.id.nextTv, TyConfirmBindActivity.class);
        // The confirm page shows the gauge id that was passed along from the first page.
        assertEquals(eid, ((TextView) confirm.findViewById(R.id.deviceIdTv)).getText().toString());
        ((EditText) confirm.findViewById(R.id.inputEt)).setText("Bike gauge");
        confirm.findViewById(R.id.confirmTv).performClick();
        await(confirm::isFinishing);
        // started from the application's context
        TyBindSuccessActivity success = Screens.open(TyBindSuccessActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The success page shows the gauge type as "NCT-3".
        assertEquals("NCT-3", ((TextView) success.findViewById(R.id.batteryTypeTv)).getText().toString());

        AtomicReference<TyCarParam> saved = new AtomicReference<>();
        // The parameters saved on the server are read back. The voltage 48 shown on the parameter
        // page must have been stored as "48", and the battery type as "1".
        CarManager.getNctParameter(eid, new HttpCallback<TyCarParam>() {
            @Override public void onResult(@NonNull ApiResult<TyCarParam> r) { saved.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { saved.set(new TyCarParam()); }
        });
        await(() -> saved.get() != null);
        assertEquals("48", saved.get().getVoltage());
        assertEquals("1", saved.get().getBattery_type());
        // done: the gauge joins the rider's vehicles
        success.findViewById(R.id.completeTv).performClick();
        // After Complete, the car list holds an entry whose serial is the gauge id, so the gauge
        // is listed as a vehicle of its own.
        await(() -> CarManager.getInstance().getCarBySn(eid) != null);
    }

    @Test
    public void gaugeFittedToTheRidersOwnVehicle() throws Exception {
        String sn = "NIU0TYG5936620";
        CarCloud.signUpWithVehicle("5936620", sn);
        String eid = "NCT05936620";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TyChoseInstallDeviceTypeActivity.Companion.launch(host, eid, DeviceType.NCTV3.typeKey);
        TyChoseInstallDeviceTypeActivity types = Screens.open(TyChoseInstallDeviceTypeActivity.class, shadowOf(host).getNextStartedActivity());
        ViewGroup mine = types.findViewById(R.id.govaLayout);
        // The rider has exactly one vehicle from sign-up, so one entry is expected here.
        await(() -> mine.getChildCount() == 1);

        // fitted to one of the rider's vehicles: they are listed, the one picked gets the gauge
        mine.getChildAt(0).performClick();
        ChoseInstallDeviceActivity vehicles = CarSettingPagesTest.tapOpens(types, R.id.nextTv, ChoseInstallDeviceActivity.class);
        RecyclerView list = vehicles.findViewById(R.id.recyclerView);
        // A screenshot named "chose_install_device" is saved while the list is shown.
        Screens.capture(vehicles, "chose_install_device");
        // Only the vehicle from sign-up is listed.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        vehicles.findViewById(R.id.confirmTv).performClick();
        await(vehicles::isFinishing);
        TyBindSuccessActivity success = Screens.open(TyBindSuccessActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("NCT-3", ((TextView) success.findViewById(R.id.batteryTypeTv)).getText().toString());

        AtomicReference<List<MyDeviceBean>> devices = new AtomicReference<>();
        CarManager.getUserDevices(new HttpCallback<List<MyDeviceBean>>() {
            @Override public void onResult(@NonNull ApiResult<List<MyDeviceBean>> r) { devices.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { devices.set(new ArrayList<>()); }
        });
        await(() -> devices.get() != null);
        // The server now lists the rider's vehicle first, with the gauge as the first device
        // fitted to it.
        assertEquals(sn, devices.get().get(0).getSnId());
        assertEquals(eid, devices.get().get(0).getDevicesArray().get(0).getDeviceId());
    }

    @Test
    public void vehiclePickedOnTheRestoredListGoesBackToTheGaugesBindPage() throws Exception {
        String sn = "NIU0TYR5936621";
        CarCloud.signUpWithVehicle("5936621", sn);
        String eid = "NCT05936621";
        AtomicReference<List<InstallDeviceTypeBean.Device>> vehicles = new AtomicReference<>();
        // The vehicle list is fetched the way the bind page would fetch it, and then handed to the
        // picker.
        CarManager.getTireGaugeScooterList(eid, new HttpCallback<List<InstallDeviceTypeBean.Device>>() {
            @Override public void onResult(@NonNull ApiResult<List<InstallDeviceTypeBean.Device>> r) { vehicles.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { vehicles.set(new ArrayList<>()); }
        });
        await(() -> vehicles.get() != null);
        // as the tire gauge's bind page opens it to pick the vehicle (TireBindActivity), for its result
        Activity bindPage = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 1 is passed, so the picker returns its choice as an activity result.
        ChoseInstallDeviceActivity.Companion.start(bindPage, eid, DeviceType.TIRE_GAUGE, vehicles.get(), 1);
        Screens.resetClickGuard();
        ActivityController<ChoseInstallDeviceActivity> page =
                Robolectric.buildActivity(ChoseInstallDeviceActivity.class, shadowOf(bindPage).getNextStartedActivity()).setup();
        // Android restores the list (the app was in the background), then the rider picks the vehicle
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) page.get().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        page.get().findViewById(R.id.confirmTv).performClick();
        await(page.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
        // The chosen vehicle comes back in the "data" extra as a serializable Device carrying the
        // vehicle's serial.
        assertEquals(sn, ((InstallDeviceTypeBean.Device) shadowOf(page.get()).getResultIntent().getSerializableExtra("data")).getSn());

        AtomicReference<List<MyDeviceBean>> devices = new AtomicReference<>();
        CarManager.getUserDevices(new HttpCallback<List<MyDeviceBean>>() {
            @Override public void onResult(@NonNull ApiResult<List<MyDeviceBean>> r) { devices.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { devices.set(new ArrayList<>()); }
        });
        await(() -> devices.get() != null);
        // the bind page binds the gauge itself: nothing is fitted yet
        assertTrue(devices.get().get(0).getDevicesArray().isEmpty());
        // This class has no @After, so the page is closed here.
        page.pause().stop().destroy();
    }
}
