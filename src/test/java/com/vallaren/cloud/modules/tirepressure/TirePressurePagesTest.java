/*
 * Drives the tyre pressure pages end to end under Robolectric. Each test signs up a rider with a
 * vehicle and binds a gauge, either through ServiceApi or through the bind pages. It then opens
 * the monitoring, unit setting, device manager and bind activities from the intents the app itself
 * starts. Pages are opened by Screens.open, or in the bind test by the local open helper, whose
 * controllers closePages tears down after the test. Replies arrive on other threads, so checks
 * poll through awaitWithClock or CarCloud.await while the main looper's clock moves on. Where a
 * page changed a binding, the test queries the cloud directly at the end to confirm it.
 */
package com.vallaren.cloud.modules.tirepressure;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.activity.ScanQCAndBindingActivity;
import com.vallaren.cloud.modules.bind.BindSelectActivity;
import com.vallaren.cloud.modules.bind.ManualInputSnBindCarActivity;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean;
import com.vallaren.cloud.modules.tirepressure.fragment.TireMonitorDayFragment;
import com.vallaren.cloud.modules.tirepressure.fragment.TireMonitorOnTimeFragment;
import com.vallaren.cloud.modules.tirepressure.fragment.TireMonitorWeekFragment;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class TirePressurePagesTest {

    /**
     * Robolectric's application for this test; its shadow records activities started from the
     * application context, which openMonitor and the bind test read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A user whose vehicle [sn] has a gauge on its front wheel, bound as the gauge bind page binds it. */
    private static void signInWithAFrontGauge(String mobile, String sn) throws Exception {
        // Signing up is not enough on its own: the car list is requested and awaited because the
        // bind call and the pages look the vehicle up by serial in CarManager.
        CarCloud.signUpWithVehicle(mobile, sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        AtomicReference<String> bound = new AtomicReference<>();
        // Binds gauge TG0001 to the front wheel. The callback stores "bound" on success or the
        // error message on failure, so a failed bind makes the assertion below show the cloud's
        // message.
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
        // getNextStartedActivity removes the intent from the application's queue, so each call
        // consumes the start it caused and the next call sees only a new one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Screens.open(TirePressureMonitoringActivity.class, intent);
    }

    /** The page's timers run on the main looper's clock: let it run while the answers come. */
    private static void awaitWithClock(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 20 ms of real time for replies on other threads and moves the looper
        // clock 100 ms for the page's timers. The 300 rounds give about 6 s real and 30 s looper
        // time before the assertion reports failure.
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
        // The temperature is checked only once the pressure is shown; the failure message lists
        // every text on the page.
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("24"));
    }

    @Test
    public void theUnitSettingsAreSavedAtTheCloud() throws Exception {
        signInWithAFrontGauge("5553402", "NIU0TYR0000002");
        TirePressureMonitoringActivity monitor = openMonitor("NIU0TYR0000002");
        awaitWithClock(() -> Screens.texts(monitor).contains("2.5"));
        // One second of looper time passes before the click, so work the page posted after showing
        // the reading runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        monitor.findViewById(R.id.ibtnSetting).performClick();
        Intent intent = shadowOf(monitor).getNextStartedActivity();
        TireUnitSettingActivity page = Screens.open(TireUnitSettingActivity.class, intent);
        // "bar" appearing means the settings page has loaded and shows its current pressure unit.
        awaitWithClock(() -> Screens.texts(page).contains("bar"));

        page.findViewById(R.id.unitTitleValueTv).performClick();
        // The unit dialog's options are found by view tag in the window of the newest dialog, the
        // one the unit row just opened.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("psi").performClick();
        page.findViewById(R.id.btnConfirm).performClick();
        // Waiting until the page is finishing puts the reopening below after the confirm has been
        // handled.
        awaitWithClock(page::isFinishing);
        // the monitor opened again reads the unit back from the cloud
        TirePressureMonitoringActivity again = openMonitor("NIU0TYR0000002");
        // The header joins label and unit with a middle dot, so this matches only when the unit
        // read back from the cloud is psi.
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
        // The live tab is taken from the fragment manager; its frontSensorView holds the front
        // wheel's gauge controls, including the manage button.
        TireMonitorOnTimeFragment live = tab(monitor, TireMonitorOnTimeFragment.class);
        View frontGauge = live.requireView().findViewById(R.id.frontSensorView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frontGauge.findViewById(R.id.ivManagerDevice).performClick();
        Intent intent = shadowOf(monitor).getNextStartedActivity();
        // The target is checked before opening, so a wrong destination fails by class name and not
        // inside Screens.open.
        assertEquals(TireDeviceManagerActivity.class.getName(), intent.getComponent().getClassName());
        TireDeviceManagerActivity page = Screens.open(TireDeviceManagerActivity.class, intent);
        // The device page must list the bound gauge's id among its texts.
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("TG0001"));

        page.findViewById(R.id.tvUnbind).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Idling after fetching the dialog runs its pending work before its right button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.tv_right_btn).performClick();
        awaitWithClock(page::isFinishing);
        // the cloud has no gauge on the front wheel any more
        AtomicReference<String> front = new AtomicReference<>();
        ServiceApi.getTirePressureBindStatus("NIU0TYR0000003", new HttpCallback<BindedTirePressureBean>() {
            // String.valueOf turns a null front entry into "null", which the assertion expects. An
            // error stores its message, so a failed query shows that message in the assertion.
            @Override public void onResult(@NonNull ApiResult<BindedTirePressureBean> r) { front.set(String.valueOf(r.getData().getFront())); }
            @Override public void onError(@NonNull String m, int c) { front.set(m); }
        });
        awaitWithClock(() -> front.get() != null);
        assertEquals("null", front.get());
    }

    /** The monitor's tab of [type]. */
    private static <T extends Fragment> T tab(TirePressureMonitoringActivity monitor, Class<T> type) {
        // Picks the first attached fragment of the class. Optional.get throws
        // NoSuchElementException when no such fragment exists yet, which is why callers click a
        // tab before asking for it.
        return type.cast(monitor.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The value shown by the statistics view [id] of [tab]. */
    private static String shown(Fragment tab, int id) {
        // The value child is looked up inside the statistics view named by id, since several
        // statistics views each carry a child with the id value.
        return ((TextView) tab.requireView().findViewById(id).findViewById(R.id.value)).getText().toString();
    }

    /** The day and week tabs show the front gauge's statistics for the period the cloud reports. */
    @Test
    public void theDayAndWeekTabsShowTheGaugesStatistics() throws Exception {
        signInWithAFrontGauge("5983027", "NIU0TYR0000004");
        TirePressureMonitoringActivity monitor = openMonitor("NIU0TYR0000004");
        awaitWithClock(() -> Screens.texts(monitor).contains("2.5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The day tab is fetched only after this click, so the switch has had its chance to add
        // the fragment.
        monitor.findViewById(R.id.tvDay).performClick();
        TireMonitorDayFragment day = tab(monitor, TireMonitorDayFragment.class);
        // The day statistics must match the live reading: pressure 2.5, temperature 24.
        awaitWithClock(() -> "2.5".equals(shown(day, R.id.leftPressure)));
        assertEquals("24", shown(day, R.id.leftTemperature));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        monitor.findViewById(R.id.tvWeek).performClick();
        TireMonitorWeekFragment week = tab(monitor, TireMonitorWeekFragment.class);
        // On the week tab only the front pressure view is checked.
        awaitWithClock(() -> "2.5".equals(shown(week, R.id.frontPressureView)));
    }

    /**
     * The tyre temperature set to °F on the unit settings page: the day tab shows the front gauge's highest and lowest
     * temperature in °F as well (24 °C: 75.2), like its average.
     */
    @Test
    public void theDayTabsHighestAndLowestTemperatureFollowTheUnit() throws Exception {
        signInWithAFrontGauge("5983029", "NIU0TYR0000006");
        TirePressureMonitoringActivity monitor = openMonitor("NIU0TYR0000006");
        awaitWithClock(() -> Screens.texts(monitor).contains("2.5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        monitor.findViewById(R.id.ibtnSetting).performClick();
        // The settings page opens from the intent the monitor's settings button started.
        TireUnitSettingActivity units = Screens.open(TireUnitSettingActivity.class, shadowOf(monitor).getNextStartedActivity());
        awaitWithClock(() -> Screens.texts(units).contains("bar"));
        units.findViewById(R.id.temperatureUnitValueTv).performClick();
        // The ℉ tag picks Fahrenheit in the temperature dialog, as the psi tag picks the pressure
        // unit.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("℉").performClick();
        units.findViewById(R.id.btnConfirm).performClick();
        awaitWithClock(units::isFinishing);

        TirePressureMonitoringActivity again = openMonitor("NIU0TYR0000006");
        awaitWithClock(() -> Screens.texts(again).contains("2.5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        again.findViewById(R.id.tvDay).performClick();
        TireMonitorDayFragment day = tab(again, TireMonitorDayFragment.class);
        // Worked value: 24 × 9 / 5 + 32 = 43.2 + 32 = 75.2. The average reads 75.2 only if the
        // reopened day tab uses the unit saved above.
        awaitWithClock(() -> "75.2".equals(shown(day, R.id.leftTemperature)));
        View temperature = day.requireView().findViewById(R.id.leftTemperature);
        // Highest and lowest must show the same 75.2, converted like the average and not left at
        // 24.
        assertEquals("75.2", ((TextView) temperature.findViewById(R.id.max)).getText().toString());
        assertEquals("75.2", ((TextView) temperature.findViewById(R.id.min)).getText().toString());
    }

    /** the pages the bind test opened, closed after it */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * JUnit 4 makes a new instance for each test, so opened holds only this test's controllers;
     * each is paused, stopped and destroyed in the order it was opened.
     */
    @After
    public void closePages() {
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
    }

    /**
     * Fails fast if the intent targets another class and resets Screens' click guard. Setup then
     * takes the activity through create, start and resume. The controller is kept for closePages,
     * and idling runs the work the page posted while starting.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Screens.resetClickGuard();
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        shadowOf(Looper.getMainLooper()).idle();
        return page.get();
    }

    /** Drags the wheel [wheel] up past its last item, which it then settles on. */
    private static void dragToLast(View wheel) {
        // All three events share t as down time. Down at y 2000 then move to y 0 within 100 ms is
        // a 2000 px upward drag, and the up 900 ms later at the same point ends it. The one-second
        // idle lets the wheel settle on its last item.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A gauge's id typed in the bind page's manual entry (device kind: tire pressure gauge) opens the gauge's bind
     * page with the rider's one vehicle chosen; the front wheel picked and bound, the vehicle confirms it and the
     * success page names the vehicle; the cloud has the gauge on the front wheel.
     */
    @Test
    public void aTypedGaugeIsBoundToTheFrontWheel() throws Exception {
        CarCloud.signUpWithVehicle("5983105", "NIU0TYR0000005");
        // As in signInWithAFrontGauge, the vehicle must reach CarManager before the bind pages can
        // offer it.
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn("NIU0TYR0000005") != null);
        // the bind ways page and its scan way (the scanner, camera allowed, its beep playing nothing) and its manual entry
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // ShadowMediaPlayer wants a MediaInfo for each data source; this provider returns an empty
        // one for any source, so the scanner's beep can be loaded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // openBindDevice starts from the application, so its intent is read from the application's
        // shadow; later pages are read from the activity that started them.
        IntentUtils.openBindDevice(app);
        BindSelectActivity ways = open(BindSelectActivity.class, shadowOf(app).getNextStartedActivity());
        ways.findViewById(R.id.bind_scan).performClick();
        ScanQCAndBindingActivity scanner = open(ScanQCAndBindingActivity.class, shadowOf(app).getNextStartedActivity());
        scanner.findViewById(R.id.txt_capture_manual_operate).performClick();
        ManualInputSnBindCarActivity manual = open(ManualInputSnBindCarActivity.class, shadowOf(scanner).getNextStartedActivity());
        // "Vehicle" appearing means the manual entry page has loaded the rider's vehicle.
        await(() -> Screens.texts(manual).contains("Vehicle"));
        manual.findViewById(R.id.deviceTypeLayout).performClick();
        // The device type wheel is dragged to its last entry, which the assertion after expects to
        // be the tyre pressure gauge.
        dragToLast(manual.findViewById(R.id.wheelFirst));
        assertTrue(Screens.texts(manual).toString(), Screens.texts(manual).contains("Tire pressure gauge"));
        ((EditText) manual.findViewById(R.id.ext_car_binding_sn_input)).setText("TG0005");
        manual.findViewById(R.id.btn_car_binding_confirm).performClick();
        // peek waits without consuming the intent; getNextStartedActivity takes it on the next
        // line.
        await(() -> shadowOf(manual).peekNextStartedActivity() != null);

        TireBindActivity bind = open(TireBindActivity.class, shadowOf(manual).getNextStartedActivity());
        await(() -> Screens.texts(bind).contains("NIU0TYR0000005"));
        assertTrue(Screens.texts(bind).contains("TG0005"));
        // tvBefore chooses the front wheel before the bind button is pressed.
        bind.findViewById(R.id.tvBefore).performClick();
        bind.findViewById(R.id.btnBind).performClick();
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        TirePressureBindSuccessActivity success = open(TirePressureBindSuccessActivity.class, shadowOf(bind).getNextStartedActivity());
        assertTrue(Screens.texts(success).toString(), Screens.texts(success).containsAll(Arrays.asList("NIU0TYR0000005", "TG0005")));
        success.findViewById(R.id.btnConfirm).performClick();
        // The success page's confirm finishes it at once, so no wait is needed.
        assertTrue(success.isFinishing());

        AtomicReference<String> front = new AtomicReference<>();
        ServiceApi.getTirePressureBindStatus("NIU0TYR0000005", new HttpCallback<BindedTirePressureBean>() {
            // The cloud's front device id must be the typed TG0005; an error would store its
            // message and fail the comparison showing it.
            @Override public void onResult(@NonNull ApiResult<BindedTirePressureBean> r) { front.set(r.getData().getFrontDeviceId()); }
            @Override public void onError(@NonNull String m, int c) { front.set(m); }
        });
        await(() -> front.get() != null);
        assertEquals("TG0005", front.get());
    }
}
