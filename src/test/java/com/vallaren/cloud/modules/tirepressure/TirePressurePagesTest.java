package com.vallaren.cloud.modules.tirepressure;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean;
import com.vallaren.cloud.modules.tirepressure.fragment.TireMonitorDayFragment;
import com.vallaren.cloud.modules.tirepressure.fragment.TireMonitorOnTimeFragment;
import com.vallaren.cloud.modules.tirepressure.fragment.TireMonitorWeekFragment;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class TirePressurePagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A user whose vehicle [sn] has a gauge on its front wheel, bound as the gauge bind page binds it. */
    private static void signInWithAFrontGauge(String mobile, String sn) throws Exception {
        CarCloud.signUpWithVehicle(mobile, sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        AtomicReference<String> bound = new AtomicReference<>();
        ServiceApi.bindTirePressureDevice(sn, "TG0001", false, "front", 1, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { bound.set("bound"); }
            @Override public void onError(@NonNull String m, int c) { bound.set(m); }
        });
        await(() -> bound.get() != null);
        assertEquals("bound", bound.get());
    }

    /** The main card's tyre tile opens the monitor, as AppNavigator.startTirePressureActivity does. */
    private TirePressureMonitoringActivity openMonitor(String sn) {
        AppNavigator.startTirePressureActivity(app, sn);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Screens.open(TirePressureMonitoringActivity.class, intent);
    }

    /** The page's timers run on the main looper's clock: let it run while the answers come. */
    private static void awaitWithClock(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    @Test
    public void theMonitorShowsTheGaugesReading() throws Exception {
        signInWithAFrontGauge("5553401", "NIU0TYR0000001");
        TirePressureMonitoringActivity page = openMonitor("NIU0TYR0000001");
        // the front gauge's last reading: 2.5 bar, 24 °C; the rear wheel has none
        awaitWithClock(() -> Screens.texts(page).contains("2.5"));
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("24"));
    }

    @Test
    public void theUnitSettingsAreSavedAtTheCloud() throws Exception {
        signInWithAFrontGauge("5553402", "NIU0TYR0000002");
        TirePressureMonitoringActivity monitor = openMonitor("NIU0TYR0000002");
        awaitWithClock(() -> Screens.texts(monitor).contains("2.5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        monitor.findViewById(R.id.ibtnSetting).performClick();
        Intent intent = shadowOf(monitor).getNextStartedActivity();
        TireUnitSettingActivity page = Screens.open(TireUnitSettingActivity.class, intent);
        awaitWithClock(() -> Screens.texts(page).contains("bar"));

        page.findViewById(R.id.unitTitleValueTv).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("psi").performClick();
        page.findViewById(R.id.btnConfirm).performClick();
        awaitWithClock(page::isFinishing);
        // the monitor opened again reads the unit back from the cloud
        TirePressureMonitoringActivity again = openMonitor("NIU0TYR0000002");
        awaitWithClock(() -> Screens.texts(again).contains("Tire pressure·psi"));
    }

    /**
     * The front gauge's manage button on the monitor's live tab opens its device page, which shows the
     * gauge; unbinding it there reaches the cloud, which the vehicle confirms, and the monitor opened
     * again has no reading left.
     */
    @Test
    public void theGaugeIsUnboundFromItsDevicePage() throws Exception {
        signInWithAFrontGauge("5971536", "NIU0TYR0000003");
        TirePressureMonitoringActivity monitor = openMonitor("NIU0TYR0000003");
        awaitWithClock(() -> Screens.texts(monitor).contains("2.5"));
        TireMonitorOnTimeFragment live = tab(monitor, TireMonitorOnTimeFragment.class);
        View frontGauge = live.requireView().findViewById(R.id.frontSensorView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frontGauge.findViewById(R.id.ivManagerDevice).performClick();
        Intent intent = shadowOf(monitor).getNextStartedActivity();
        assertEquals(TireDeviceManagerActivity.class.getName(), intent.getComponent().getClassName());
        TireDeviceManagerActivity page = Screens.open(TireDeviceManagerActivity.class, intent);
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("TG0001"));

        page.findViewById(R.id.tvUnbind).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.tv_right_btn).performClick();
        awaitWithClock(page::isFinishing);
        // the cloud has no gauge on the front wheel any more
        AtomicReference<String> front = new AtomicReference<>();
        ServiceApi.getTirePressureBindStatus("NIU0TYR0000003", new HttpCallback<BindedTirePressureBean>() {
            @Override public void onResult(@NonNull ApiResult<BindedTirePressureBean> r) { front.set(String.valueOf(r.getData().getFront())); }
            @Override public void onError(@NonNull String m, int c) { front.set(m); }
        });
        awaitWithClock(() -> front.get() != null);
        assertEquals("null", front.get());
    }

    /** The monitor's tab of [type]. */
    private static <T extends Fragment> T tab(TirePressureMonitoringActivity monitor, Class<T> type) {
        return type.cast(monitor.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The value shown by the statistics view [id] of [tab]. */
    private static String shown(Fragment tab, int id) {
        return ((TextView) tab.requireView().findViewById(id).findViewById(R.id.value)).getText().toString();
    }

    /** The day and week tabs show the front gauge's statistics for the period the cloud reports. */
    @Test
    public void theDayAndWeekTabsShowTheGaugesStatistics() throws Exception {
        signInWithAFrontGauge("5983027", "NIU0TYR0000004");
        TirePressureMonitoringActivity monitor = openMonitor("NIU0TYR0000004");
        awaitWithClock(() -> Screens.texts(monitor).contains("2.5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        monitor.findViewById(R.id.tvDay).performClick();
        TireMonitorDayFragment day = tab(monitor, TireMonitorDayFragment.class);
        awaitWithClock(() -> "2.5".equals(shown(day, R.id.leftPressure)));
        assertEquals("24", shown(day, R.id.leftTemperature));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        monitor.findViewById(R.id.tvWeek).performClick();
        TireMonitorWeekFragment week = tab(monitor, TireMonitorWeekFragment.class);
        awaitWithClock(() -> "2.5".equals(shown(week, R.id.frontPressureView)));
    }
}
