/*
 * Robolectric test that drives the start-mode page from start to finish. It registers the
 * smart_key feature for a vehicle on the test cloud, signs up with that vehicle, loads the car
 * list and the car's details, and stores that car as the main screen's car. It then reaches the
 * start settings page through the repair page's start row, picks smart start, saves, and reads the
 * chosen mode back from the cloud. The teardown clears the dialog, pages and stored car that a run
 * leaves behind.
 */
package com.vallaren.cloud.modules.carmanager;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carlink.CarLinkRepairActivity;
import com.vallaren.cloud.modules.carlink.bean.BleSensingConfig;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

/** How the vehicle starts (classic or smart start), as the car-link repair page's start row opens it. */
@RunWith(RobolectricTestRunner.class)
public class CarLaunchSettingActivityTest {

    /**
     * Runs after the test whether it passed or failed. ShadowDialog.getLatestDialog returns null
     * when no dialog was shown in this test, hence the null check before dismissing.
     */
    @After
    public void closePages() {
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
        CarCloud.closeAll();
        // The test saves this car into VehicleStore as the main screen's car, so clearing it here
        // keeps later tests from reading it.
        VehicleStore.getInstance().clearCarInfo();
    }

    @Test
    public void launchSettingShowsTheStartModesAndSavesTheSmartStart() throws Exception {
        String sn = "NIU0LCH0000001";
        // The feature is registered before sign-up, so the car list and the details fetched below
        // already carry it.
        CloudServer.start().state().addFeatures(sn, "smart_key");
        CarCloud.signUpWithVehicle("5552401", sn);
        CarManager.getInstance().requestCarList(false);
        // The list request answers asynchronously; the test goes on only once getCarBySn finds the
        // car with this serial in CarManager.
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        // the vehicle's details (with the model's features) as the main screen loads them
        AtomicReference<String> detail = new AtomicReference<>();
        // The callback stores "loaded" or "error " plus the cloud's message, so a failed request
        // ends the wait and shows its message in the assertion below.
        CarManager.requestCarDetail(sn, false, new ResponseCallback<CarManageBean>() {
            @Override public void onResult(@NonNull ApiResult<CarManageBean> r) { detail.set("loaded"); }
            @Override public void onError(@NonNull String m, int c) { detail.set("error " + m); }
        });
        await(() -> detail.get() != null);
        assertEquals("loaded", detail.get());
        // the main screen's car (CommonNiuStatusPresenter keeps it)
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn(sn), "main");
        // the connect guide's repair link opens the repair page; its start row opens the start settings
        Activity host = CarCloud.open(Activity.class, new Intent());
        CarLinkRepairActivity.Companion.start(host);
        // The companion's start only queues an Intent on the host's shadow; the test takes that
        // Intent and builds the real repair page from it.
        CarLinkRepairActivity repair = CarCloud.open(CarLinkRepairActivity.class, shadowOf(host).getNextStartedActivity());
        // Idling the main looper for a simulated second runs the page's queued main-thread work
        // before the start row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        repair.findViewById(R.id.carLinkLaunchBtn).performClick();
        // The start settings Intent is read from the application's shadow rather than the repair
        // page's, so the page is started through the application context.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CarLaunchSettingActivity.class.getName(), opened.getComponent().getClassName());
        CarLaunchSettingActivity page = CarCloud.open(CarLaunchSettingActivity.class, opened);

        // the cloud's start modes show, the classic one in use
        await(() -> Screens.texts(page).contains("Smart start"));
        assertTrue(Screens.texts(page).contains("Classic start"));
        // The power-off block stays invisible while classic start is the mode in use, and shows
        // once smart start is tapped.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.powerOffSettingLayout).getVisibility());

        // the smart start picked and saved: the page reads it back from the cloud and closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.smartLaunchModeLayout).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.powerOffSettingLayout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The title bar's right button saves. The page finishes only after the save round trip, so
        // each check idles the looper 500 ms before testing isFinishing.
        page.findViewById(R.id.base_titlebar_right).performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return page.isFinishing();
        });
        AtomicReference<Object> mode = new AtomicReference<>();
        CarManager.getDistanceSensingConfig(sn, new ResponseCallback<BleSensingConfig>() {
            @Override public void onResult(@NonNull ApiResult<BleSensingConfig> r) { mode.set(r.getData().getCurModeId()); }
            @Override public void onError(@NonNull String m, int c) { mode.set("error " + m); }
        });
        await(() -> mode.get() != null);
        // The cloud's current mode id comes back boxed as a Short, so the expected 2 is cast to
        // short: a boxed Integer 2 would not equal a Short 2, and an "error ..." string fails too.
        assertEquals((short) 2, mode.get());
    }
}
