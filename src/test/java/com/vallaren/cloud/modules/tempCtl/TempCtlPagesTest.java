package com.vallaren.cloud.modules.tempCtl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlPersonalityCfgBean;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.view.wheelview.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class TempCtlPagesTest {

    private static final String SN = "NIU0TMP0000001";

    /** The page polls the cloud on the main looper's clock: let it run while the answers come. */
    private static void awaitWithClock(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** The main card's temperature tile opens the page, as AppNavigator.openTempControl does; it shows the air temperature. */
    private static TempCtlMainActivity openMain(String sn) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openTempControl(app, sn);
        TempCtlMainActivity page = Screens.open(TempCtlMainActivity.class, shadowOf(app).getNextStartedActivity());
        awaitWithClock(() -> Screens.texts(page).contains("24℃"));
        return page;
    }

    /** The schedule list of a new account's vehicle, opened from its temperature page, with its add row shown. */
    private static TempCtlAppointmentListActivity scheduleList(String mobile, String sn) throws InterruptedException {
        CarCloud.signUpWithVehicle(mobile, sn);
        TempCtlMainActivity main = openMain(sn);
        tap(main, R.id.tempCtlAppointmentLayout);
        TempCtlAppointmentListActivity list = opened(main, TempCtlAppointmentListActivity.class);
        awaitWithClock(() -> list.findViewById(R.id.tempCtlAppointAddLayout) != null);
        return list;
    }

    /** The page that [from] started last, opened from its intent. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Screens.open(type, intent);
    }

    /** Hands what [child] finished with to [parent], which started it last. */
    private static void returnResult(Activity parent, Activity child) {
        Intent started = shadowOf(parent).getNextStartedActivity();
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void tap(Activity page, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(id).performClick();
    }

    /**
     * From the page's schedule entry: a new schedule repeated at weekends is saved at the cloud,
     * the list reads it back, and the page counts it as switched on.
     */
    @Test
    public void aScheduleIsSavedAndCounted() throws Exception {
        String sn = "NIU0TMP0000002";
        CarCloud.signUpWithVehicle("5972861", sn);
        TempCtlMainActivity main = openMain(sn);
        tap(main, R.id.tempCtlAppointmentLayout);
        TempCtlAppointmentListActivity list = opened(main, TempCtlAppointmentListActivity.class);
        awaitWithClock(() -> list.findViewById(R.id.tempCtlAppointAddLayout) != null);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("No schedules yet. You can add up to 7."));

        tap(list, R.id.tempCtlAppointAddLayout);
        TempCtlAppointmentActivity schedule = opened(list, TempCtlAppointmentActivity.class);
        tap(schedule, R.id.tempCtlAppointmentRepeatLayout);
        TempCtlAppointmentRepeatActivity repeat = opened(schedule, TempCtlAppointmentRepeatActivity.class);
        RecyclerView days = repeat.findViewById(R.id.recyclerView);
        Screens.capture(repeat, "TempCtlAppointmentRepeatActivity");
        days.findViewHolderForAdapterPosition(5).itemView.performClick();
        days.findViewHolderForAdapterPosition(6).itemView.performClick();
        Screens.capture(repeat, "TempCtlAppointmentRepeatActivity");
        repeat.getOnBackPressedDispatcher().onBackPressed();
        returnResult(schedule, repeat);
        TextView repeatValue = schedule.findViewById(R.id.tempCtlAppointmentRepeatValue);
        assertEquals("Weekends", repeatValue.getText().toString());

        tap(schedule, R.id.tempCtlAppointmentSaveTv);
        awaitWithClock(schedule::isFinishing);
        returnResult(list, schedule);
        awaitWithClock(() -> {
            try {
                Screens.capture(list, "TempCtlAppointmentListActivity");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return Screens.texts(list).contains("7:00");
        });
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).stream().anyMatch(t -> t.startsWith("Weekends")));

        tap(list, R.id.base_backIcon);
        returnResult(main, list);
        TextView count = main.findViewById(R.id.tempCtlAppointmentEnableCountTv);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
    }

    /** From the page's scene entry: start-up heating is switched on at the cloud and read back. */
    @Test
    public void theStartUpHeatingIsKeptAtTheCloud() throws Exception {
        String sn = "NIU0TMP0000003";
        CarCloud.signUpWithVehicle("5937461", sn);
        TempCtlMainActivity main = openMain(sn);
        tap(main, R.id.tempCtlSceneLayout);
        TempCtlSceneActivity scene = opened(main, TempCtlSceneActivity.class);
        CompoundButton autoStart = scene.findViewById(R.id.tempCtlSceneAutoStartSwitchBtn);
        awaitWithClock(() -> scene.findViewById(R.id.tempCtlSceneAutoStartLayout).getVisibility() == View.VISIBLE);
        assertTrue(!autoStart.isChecked());
        tap(scene, R.id.tempCtlSceneAutoStartSwitchBtn);
        assertTrue(autoStart.isChecked());
        // the page waits for the cloud's answer behind its loading dialog
        Dialog loading = ShadowDialog.getLatestDialog();
        awaitWithClock(() -> !loading.isShowing());
        assertTrue(autoStart.isChecked());

        // opened again, the page reads the switch back from the cloud
        TempCtlSceneActivity again = Screens.open(TempCtlSceneActivity.class, shadowOf(main).getNextStartedActivity());
        CompoundButton readBack = again.findViewById(R.id.tempCtlSceneAutoStartSwitchBtn);
        awaitWithClock(() -> again.findViewById(R.id.tempCtlSceneAutoStartLayout).getVisibility() == View.VISIBLE && readBack.isChecked());
    }

    /** Quick drying, confirmed in its dialog (QuickDryingClickListener), is started at the cloud; the vehicle reports the seat drying. */
    @Test
    public void quickDryingIsStartedThroughTheCloud() throws Exception {
        String sn = "NIU0TMP0000004";
        CarCloud.signUpWithVehicle("5992201", sn);
        TempCtlMainActivity main = openMain(sn);
        TextView button = main.findViewById(R.id.tempCtlQuickDryingBtn);
        String stop = main.getString(R.string.Text_3973_L);
        assertNotEquals(stop, button.getText().toString());
        tap(main, R.id.tempCtlQuickDryingBtn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.tv_right_btn).performClick();
        awaitWithClock(() -> stop.equals(button.getText().toString()));
    }

    /** The main card's temperature tile opens the page; a tap on the seat switches its heating on at the cloud. */
    @Test
    public void theSeatHeatingIsSwitchedOnThroughTheCloud() throws Exception {
        CarCloud.signUpWithVehicle("5553201", SN);
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openTempControl(app, SN);
        Intent intent = shadowOf(app).getNextStartedActivity();
        TempCtlMainActivity page = Screens.open(TempCtlMainActivity.class, intent);
        // the vehicle's air temperature from the cloud
        awaitWithClock(() -> Screens.texts(page).contains("24℃"));
        TextView state = page.findViewById(R.id.tempCtlSeatWarmStateTv);
        String heating = page.getString(R.string.Text_3904_L);
        assertNotEquals(heating, state.getText().toString());

        page.findViewById(R.id.tempCtlSeatWarmBtn).performClick();
        awaitWithClock(() -> heating.equals(state.getText().toString()));
        assertEquals(View.VISIBLE, state.getVisibility());
    }

    /** The vehicle [sn] reports [celsius] as its air temperature (0xFF: no reading), as the cloud stand-in keeps it. */
    private static void vehicleReads(String sn, int celsius) throws ReflectiveOperationException {
        Object state = CloudServer.start();
        for (String name : new String[]{"routes", "vehicleUse", "uses"}) {
            java.lang.reflect.Field field = state.getClass().getDeclaredField(name);
            field.setAccessible(true);
            state = field.get(state);
        }
        Object use = ((Map<?, ?>) state).get(sn);
        java.lang.reflect.Field temperature = use.getClass().getDeclaredField("temperature");
        temperature.setAccessible(true);
        temperature.setFloat(use, celsius);
    }

    /**
     * While the seat heats, the page follows the vehicle's air temperature: a lost reading (0xFF) hides the
     * temperature row, and the next reading shows it again with that temperature.
     */
    @Test
    public void theTemperatureRowShowsAgainWithTheNextReading() throws Exception {
        String sn = "NIU0TMP0000007";
        CarCloud.signUpWithVehicle("5937470", sn);
        TempCtlMainActivity main = openMain(sn);
        TextView state = main.findViewById(R.id.tempCtlSeatWarmStateTv);
        String heating = main.getString(R.string.Text_3904_L);
        tap(main, R.id.tempCtlSeatWarmBtn);
        awaitWithClock(() -> heating.equals(state.getText().toString()));

        View row = main.findViewById(R.id.tempCtlTemperatureLayout);
        vehicleReads(sn, 0xFF);
        awaitWithClock(() -> row.getVisibility() != View.VISIBLE);
        vehicleReads(sn, 22);
        awaitWithClock(() -> Screens.texts(main).contains("22℃"));
    }

    /** Turns the wheel of the picker that [row] opens one row on, as a finger does, and confirms it. */
    private static void pickNextItem(Activity page, int row) throws Exception {
        tap(page, row);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView wheel = picker.findViewById(R.id.wheelView);
        int before = wheel.getCurrentItem();
        Method itemHeight = WheelView.class.getDeclaredMethod("getItemHeight");
        itemHeight.setAccessible(true);
        float step = (float) itemHeight.invoke(wheel);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 0, 300 - step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 0, 300 - step, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before + 1, wheel.getCurrentItem());
        picker.findViewById(R.id.tvConfirm).performClick();
    }

    /**
     * From the scene's care switch, not set up yet: its prompt opens the care set-up page (whose tip
     * links to the notifications page), where the start day picked in the date picker (today) is saved at the cloud as that day, not as none.
     */
    @Test
    public void theCareStartDayPickedIsKeptAtTheCloud() throws Exception {
        String sn = "NIU0TMP0000005";
        CarCloud.signUpWithVehicle("5937462", sn);
        TempCtlMainActivity main = openMain(sn);
        tap(main, R.id.tempCtlSceneLayout);
        TempCtlSceneActivity scene = opened(main, TempCtlSceneActivity.class);
        shadowOf(main).getNextStartedActivity();
        // the care row shows before the cloud's set-up arrives; its next-run text comes with it
        awaitWithClock(() -> ((TextView) scene.findViewById(R.id.tempCtlSceneCareSettingValue)).length() > 0);
        assertEquals(View.VISIBLE, scene.findViewById(R.id.tempCtlSceneCareLayout).getVisibility());
        tap(scene, R.id.tempCtlSceneCareSwitchBtn);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        TempCtlCareSettingActivity care = opened(scene, TempCtlCareSettingActivity.class);

        // the tip's link explains the system's notifications on a page of its own
        TextView tip = care.findViewById(R.id.tempCtlCareTipTv);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        TempCtlSystemNotificationActivity notes = opened(care, TempCtlSystemNotificationActivity.class);
        notes.finish();
        shadowOf(care).getNextStartedActivity();

        tap(care, R.id.tempCtlCareStartTimeLayout);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertNotEquals(care.getString(R.string.Text_3944_L),
                ((TextView) care.findViewById(R.id.tempCtlCareStartTimeTv)).getText().toString());
        // the rest of the set-up: how long, how often and below which temperature
        pickNextItem(care, R.id.tempCtlCareDurationLayout);
        pickNextItem(care, R.id.tempCtlCarePeriodLayout);
        pickNextItem(care, R.id.tempCtlCareTemperatureLayout);
        tap(care, R.id.tempCtlCareSaveTv);
        awaitWithClock(care::isFinishing);

        AtomicReference<TempCtlPersonalityCfgBean> saved = new AtomicReference<>();
        CarManager.getTempCtlPersonalityCfg(sn, new ResponseCallback<TempCtlPersonalityCfgBean>() {
            @Override public void onResult(@NonNull ApiResult<TempCtlPersonalityCfgBean> r) { saved.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { throw new AssertionError(m); }
        });
        awaitWithClock(() -> saved.get() != null);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        assertEquals(today.getTimeInMillis() / 1000, saved.get().getCareStartTimeTmp());
    }

    /**
     * The schedule page's time, picked in its time picker (TimeListener), is the schedule's time: the page shows it in
     * place of the default 7:00, and the list reads the saved schedule back at that time.
     */
    @Test
    public void theTimePickedIsTheSchedulesTime() throws Exception {
        TempCtlAppointmentListActivity list = scheduleList("5937469", "NIU0TMP0000006");
        tap(list, R.id.tempCtlAppointAddLayout);
        TempCtlAppointmentActivity schedule = opened(list, TempCtlAppointmentActivity.class);
        TextView time = schedule.findViewById(R.id.tempCtlAppointmentTimeValue);
        assertEquals("7:00", time.getText().toString());

        // the picker opens on the time of now; its confirm hands that time to the page
        tap(schedule, R.id.tempCtlAppointmentTimeValue);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView hour = picker.findViewById(R.id.hour);
        WheelView minute = picker.findViewById(R.id.min);
        String picked = String.format(java.util.Locale.ENGLISH, "%02d:%02d",
                Integer.parseInt(hour.getSeletedItem()), Integer.parseInt(minute.getSeletedItem()));
        picker.findViewById(R.id.tvConfirm).performClick();
        assertEquals(picked, time.getText().toString());

        tap(schedule, R.id.tempCtlAppointmentSaveTv);
        awaitWithClock(schedule::isFinishing);
        returnResult(list, schedule);
        // a schedule without repeat is listed with its day and time ("2026-12-16, 16:18"; 9:05 without its zero)
        String shown = picked.startsWith("0") ? picked.substring(1) : picked;
        awaitWithClock(() -> Screens.texts(list).stream().anyMatch(t -> t.endsWith(shown)));
    }

    /**
     * A schedule saved with a temperature limit (-40℃, one row past "Not set"), opened again from the list,
     * shows that temperature, and its temperature picker opens on it, not on "Not set".
     */
    @Test
    public void aSavedSchedulesTemperaturePickerOpensOnItsTemperature() throws Exception {
        TempCtlAppointmentListActivity list = scheduleList("5937471", "NIU0TMP0000008");
        tap(list, R.id.tempCtlAppointAddLayout);
        TempCtlAppointmentActivity schedule = opened(list, TempCtlAppointmentActivity.class);
        pickNextItem(schedule, R.id.tempCtlAppointmentTemperatureLayout);
        assertEquals("-40℃", ((TextView) schedule.findViewById(R.id.tempCtlAppointmentTemperatureValue)).getText().toString());
        tap(schedule, R.id.tempCtlAppointmentSaveTv);
        awaitWithClock(schedule::isFinishing);
        returnResult(list, schedule);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        awaitWithClock(() -> Screens.texts(list).stream().anyMatch(t -> t.endsWith("7:00")) && rows.findViewHolderForAdapterPosition(0) != null);

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        TempCtlAppointmentActivity again = opened(list, TempCtlAppointmentActivity.class);
        assertEquals("-40℃", ((TextView) again.findViewById(R.id.tempCtlAppointmentTemperatureValue)).getText().toString());
        tap(again, R.id.tempCtlAppointmentTemperatureLayout);
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wheelView);
        assertEquals("-40℃", wheel.getSeletedItem());
    }
}
