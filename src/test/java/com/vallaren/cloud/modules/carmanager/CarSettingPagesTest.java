/*
 * Drives the car manager's settings pages end to end under Robolectric, against the cloud server
 * the tests run with. Each test signs up with a vehicle bound and reaches a page the way the app
 * does: a row tap, a navigator call or an intent helper. It then changes one value through the
 * page's views and reads it back with a CarManager request. carManager and carSettings build the
 * first screen, tapOpens follows one tap to the next page, and cloudTimezone shows the read-back
 * pattern of a callback filling an AtomicReference that await polls. Every test uses its own
 * serial and mobile number.
 */
package com.vallaren.cloud.modules.carmanager;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.utils.StringCipherUtils;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.bean.SetTimezoneBean;
import com.vallaren.cloud.modules.carmanager.bean.TimezoneListBean.TimezoneBean;
import com.vallaren.cloud.modules.carmanager.bean.AutoCloseSettingSafetyBean;
import com.vallaren.cloud.modules.carmanager.bean.DeviceMsgNotificationSettingBean;
import com.vallaren.cloud.modules.carmanager.bean.LampStatusBean;
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean;
import com.vallaren.cloud.modules.carmanager.bean.PushSettingSafetyBean;
import com.vallaren.cloud.modules.carmanager.bean.SoundListBean;
import com.vallaren.cloud.modules.carmanager.bean.TyCarParam;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingBetaActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingReviseActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingSafetyActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingSoundActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingTimeoutShutDownActivity;
import com.vallaren.cloud.bean.CarStatusDataBean;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.IntentUtils;
import com.view.FiveNodesToggleButton;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

/** The pages the car manager main page opens, each from its row there. */
@RunWith(RobolectricTestRunner.class)
public class CarSettingPagesTest {

    /** Signs up with [sn] bound and opens the car manager main page as the main screen's car card does. */
    static CarManagerMainActivity carManager(String mobile, String sn) throws InterruptedException {
        // The account and the binding must exist before the car list is asked for, or the list
        // comes back without [sn].
        CarCloud.signUpWithVehicle(mobile, sn);
        // The car list is fetched asynchronously, so the next line polls until CarManager has the
        // vehicle cached under its serial.
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        // A bare Activity, built through setup so it is resumed, gives the navigator a context to
        // start from; the intent it fires is recorded by Robolectric rather than run.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        // The intent the navigator started on the host is taken back and used to launch
        // CarManagerMainActivity through Screens.open.
        return Screens.open(CarManagerMainActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /** Taps [view] of [page] at a user's pace and opens the page it starts. */
    static <T extends Activity> T tapOpens(Activity page, int view, Class<T> type) {
        // Advances the main looper's clock by one second and runs whatever falls due, so delayed
        // work the page posted is done before the tap lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(view).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // If the tap started nothing, getNextStartedActivity returns null and this line fails with
        // a NullPointerException; if it started another page, the class names differ.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Screens.open(type, next);
    }

    /** The vehicle's time zone as the cloud stand-in keeps it. */
    static SetTimezoneBean cloudTimezone(String sn) throws InterruptedException {
        // The reference doubles as a one-shot signal: it stays null until either callback fires,
        // and await below polls for that.
        AtomicReference<SetTimezoneBean> zone = new AtomicReference<>();
        CarManager.getTimezone(sn, new HttpCallback<SetTimezoneBean>() {
            @Override public void onResult(@NonNull ApiResult<SetTimezoneBean> r) { zone.set(r.getData()); }
            // An error stores an empty bean so the wait still ends; the caller then sees that
            // bean's default fields rather than a hang.
            @Override public void onError(@NonNull String m, int c) { zone.set(new SetTimezoneBean()); }
        });
        await(() -> zone.get() != null);
        return zone.get();
    }

    @Test
    public void timezoneSettingShowsTheCityAndSwitchesAutoSetting() throws Exception {
        String sn = "NIU0TZS0000001";
        CarManagerMainActivity main = carManager("5552101", sn);
        TimezoneSettingActivity page = tapOpens(main, R.id.timeZoneBtn, TimezoneSettingActivity.class);
        // The test takes "-" among the page's texts as the sign that the current time zone has
        // loaded.
        await(() -> Screens.texts(page).contains("-"));
        // Automatic setting starts off on the cloud side, so the switch below has something to
        // change.
        assertTrue(!cloudTimezone(sn).isOpened());

        page.findViewById(R.id.autoSetTimeZone).performClick();
        // Each poll first runs a second of main-looper time, so the click's posted work and any
        // delayed UI update get a chance to disable the manual menu.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return page.findViewById(R.id.timeZoneSettingsMenu).isEnabled() == false;
        });
        // the switch turns before the cloud answers
        for (int i = 0; i < 100 && !cloudTimezone(sn).isOpened(); i++) Thread.sleep(20);
        assertTrue(cloudTimezone(sn).isOpened());
    }

    @Test
    public void timezoneSelectListsTheCitiesAndSavesTheOnePicked() throws Exception {
        String sn = "NIU0TZL0000001";
        TimezoneSettingActivity setting = tapOpens(carManager("5552102", sn), R.id.timeZoneBtn, TimezoneSettingActivity.class);
        await(() -> Screens.texts(setting).contains("-"));
        TimezoneSelectActivity page = tapOpens(setting, R.id.timeZoneSettingsMenu, TimezoneSelectActivity.class);
        ListView list = page.findViewById(R.id.country_lv_list);
        // The adapter fills only once the city list arrives, so counting before this would see
        // zero rows.
        await(() -> list.getAdapter().getCount() > 0);
        // the cities in common use, then all of them under their letters
        List<String> cities = new ArrayList<>();
        // Collects every row's city name, heading rows included; headings carry an empty name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            cities.add(((TimezoneBean) list.getAdapter().getItem(i)).getCityName());
        }
        // The 15 rows are a heading, then London and Shanghai as the common cities, then each of
        // Berlin, London, New York, Paris, Shanghai and Tokyo behind its own heading. That puts
        // London at both 1 and 6.
        assertEquals(Arrays.asList("", "London", "Shanghai", "", "Berlin", "", "London", "", "New York", "", "Paris",
                "", "Shanghai", "", "Tokyo"), cities);
        // lastIndexOf picks the row in the alphabetical part, index 14 here. The click passes no
        // view and id 0, so the page must work from the position alone.
        list.performItemClick(null, cities.lastIndexOf("Tokyo"), 0);
        // The title bar's right button saves the pick; the page finishes once the save has gone
        // through, which the wait below watches for.
        page.findViewById(R.id.base_titlebar_right).performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return page.isFinishing();
        });
        assertEquals("Tokyo", cloudTimezone(sn).getTimezoneCity());
    }

    @Test
    public void timezoneSearchFindsTheCity() throws Exception {
        String sn = "NIU0TZF0000001";
        TimezoneSettingActivity setting = tapOpens(carManager("5552163", sn), R.id.timeZoneBtn, TimezoneSettingActivity.class);
        await(() -> Screens.texts(setting).contains("-"));
        TimezoneSelectActivity page = tapOpens(setting, R.id.timeZoneSettingsMenu, TimezoneSelectActivity.class);
        ListView list = page.findViewById(R.id.country_lv_list);
        await(() -> list.getAdapter().getCount() > 0);
        // Taps the cover over the search box first, then types into the search field under it.
        page.findViewById(R.id.country_edittext_over).performClick();
        ((EditText) page.findViewById(R.id.country_et_search)).setText("tok");
        // the search goes out once the typing stops; the count heads the cities found
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // So position 0 is the heading and position 1 the only match.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Tokyo", ((TimezoneBean) list.getAdapter().getItem(1)).getCityName());
    }

    /** Signs up with [sn] bound, its model having [features], and opens the vehicle settings as the navigator does. */
    static CarSettingActivity carSettings(String mobile, String sn, String... features) throws InterruptedException {
        // CarCloud.vehicleSettings signs up, binds [sn] with a model having [features] and hands
        // back the intent that Screens.open launches.
        return Screens.open(CarSettingActivity.class, CarCloud.vehicleSettings(mobile, sn, features));
    }

    @Test
    public void carSettingShowsTheEntriesOfTheVehiclesFeatures() throws Exception {
        CarSettingActivity page = carSettings("5552103", "NIU0VST0000001", "sup_light_set", "sound_theme");
        // Rows follow the model's features: sup_light_set shows the lamp row and sound_theme the
        // sound row.
        assertEquals(View.VISIBLE, page.findViewById(R.id.settingLampCl).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.settingSoundCl).getVisibility());
        // Beta and appearance rows stay gone because the model was given neither feature.
        assertEquals(View.GONE, page.findViewById(R.id.settingBetaCl).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.settingAppearanceCl).getVisibility());
        // The return value is unused; tapOpens itself asserts that the lamp row starts
        // LampSettingsActivity.
        tapOpens(page, R.id.settingLampCl, LampSettingsActivity.class);
    }

    @Test
    public void lampSettingListsTheLampsAndSavesASwitch() throws Exception {
        String sn = "NIU0LMP0000001";
        LampSettingsActivity page = tapOpens(carSettings("5552104", sn, "sup_light_set"), R.id.settingLampCl, LampSettingsActivity.class);
        // The page is taken as loaded once it shows the text of R.string.E_293_C_20.
        await(() -> Screens.texts(page).contains(page.getString(R.string.E_293_C_20)));
        ViewGroup lamps = page.findViewById(R.id.lampContainer);
        // the first lamp (position lamp, shown as the headlight) goes on and is saved
        ((CompoundButton) lamps.getChildAt(0).findViewById(R.id.lampSwitchBtn)).setChecked(true);
        // Saves the switches; the wait below runs the looper a second at a time until the page
        // finishes.
        page.findViewById(R.id.base_titlebar_right).performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return page.isFinishing();
        });
        AtomicReference<List<LampStatusBean>> saved = new AtomicReference<>();
        // Reads the lamps back from the cloud; an error gives an empty list, and get(0) below then
        // fails at once.
        CarManager.getLampStatus(sn, new HttpCallback<List<LampStatusBean>>() {
            @Override public void onResult(@NonNull ApiResult<List<LampStatusBean>> r) { saved.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { saved.set(new ArrayList<>()); }
        });
        await(() -> saved.get() != null);
        // Position lamp is first in the saved list, and only it was switched on, so the second
        // lamp must still be off.
        assertEquals("position_lamp", saved.get().get(0).getLampName());
        assertTrue(saved.get().get(0).isOn());
        assertTrue(!saved.get().get(1).isOn());
    }

    @Test
    public void updateDeviceNameSavesTheNewName() throws Exception {
        String sn = "NIU0REN0000001";
        UpdateDeviceNameActivity page = tapOpens(carManager("5552105", sn), R.id.carNameBtn, UpdateDeviceNameActivity.class);
        // With no name given yet, the name field starts out holding the serial.
        assertEquals(sn, ((EditText) page.findViewById(R.id.inputEt)).getText().toString());
        ((EditText) page.findViewById(R.id.inputEt)).setText("Blue scooter");
        page.findViewById(R.id.base_titlebar_right).performClick();
        // No looper idling here: the page is expected to finish on the save answer alone.
        await(page::isFinishing);
        AtomicReference<CarManageBean> detail = new AtomicReference<>();
        CarManager.requestCarDetails(sn, new HttpCallback<CarManageBean>() {
            @Override public void onResult(@NonNull ApiResult<CarManageBean> r) { detail.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { detail.set(new CarManageBean()); }
        });
        await(() -> detail.get() != null);
        // The cloud keeps the name encoded, so the expected value goes through the same
        // StringCipherUtils encoding rather than the plain text.
        assertEquals(StringCipherUtils.INSTANCE.encode("Blue scooter"), detail.get().getName());
    }

    @Test
    public void vehicleIdInfoShowsTheVehiclesRecord() throws Exception {
        String sn = "NIU0VID0000001";
        VehicleIdInfoActivity page = tapOpens(carManager("5552106", sn), R.id.carIdBtn, VehicleIdInfoActivity.class);
        // The only check is this wait: the page must show the vehicle's serial in snText.
        await(() -> sn.equals(((TextView) page.findViewById(R.id.snText)).getText().toString()));
    }

    @Test
    public void deviceMsgNotificationSettingListsTheKindsAndSwitchesOneOff() throws Exception {
        String sn = "NIU0MSG0000001";
        CarCloud.signUpWithVehicle("5552107", sn);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the new-message page opens it
        AppNavigator.toDeviceMessageSetting(host, sn);
        // The page is launched from the intent AppNavigator recorded on the host.
        DeviceMsgNotificationSettingActivity page = Screens.open(DeviceMsgNotificationSettingActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Four rows and the "Vehicle alarm" text mark the list as loaded; row 0 is the alarm kind
        // switched below.
        await(() -> Screens.texts(page).contains("Vehicle alarm") && list.getChildCount() == 4);

        CompoundButton alarm = list.getChildAt(0).findViewById(R.id.statusBtn);
        // Alarm messages start on, so switching the first row off is a real change.
        assertTrue(alarm.isChecked());
        alarm.setChecked(false);
        // the switch is sent at once; the stand-in has it when it answers the next read
        List<DeviceMsgNotificationSettingBean> kinds = null;
        // Up to 50 reads, stopping once the first kind reads off. An error callback sets nothing,
        // so that read's await keeps polling.
        for (int i = 0; i < 50 && (kinds == null || kinds.get(0).isOpen()); i++) {
            AtomicReference<List<DeviceMsgNotificationSettingBean>> read = new AtomicReference<>();
            CarManager.getDeviceMsgNotificationSettings(sn, new HttpCallback<List<DeviceMsgNotificationSettingBean>>() {
                @Override public void onResult(@NonNull ApiResult<List<DeviceMsgNotificationSettingBean>> r) { read.set(r.getData()); }
                @Override public void onError(@NonNull String m, int c) { }
            });
            await(() -> read.get() != null);
            kinds = read.get();
        }
        // Only the switched kind changes; the second kind must still be on.
        assertTrue(!kinds.get(0).isOpen());
        assertTrue(kinds.get(1).isOpen());
    }

    @Test
    public void alarmSensitivityShowsTheLevelAndSavesTheOnePicked() throws Exception {
        String sn = "NIU0ALM0000001";
        CarCloud.signUpWithVehicle("5552108", sn);
        // the vehicle was set to the least sensitive level 1 before
        AtomicReference<String> set = new AtomicReference<>();
        // Sets level 1 straight through CarManager before the page opens, so the page has a known
        // value to show. An error stores its message so the wait ends either way.
        CarManager.setAlarmLevel(false, 1, sn, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { set.set("set"); }
            @Override public void onError(@NonNull String m, int c) { set.set(m); }
        });
        await(() -> set.get() != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as an alarm message opens it
        IntentUtils.openCarAlert(host, sn);
        // Launched from the intent the alarm helper started on the host, as a tapped alarm message
        // would.
        AlarmSensitivityActivity page = Screens.open(AlarmSensitivityActivity.class, shadowOf(host).getNextStartedActivity());
        FiveNodesToggleButton toggle = page.findViewById(R.id.toggleBtn);
        // level 1 is the last node
        await(() -> toggle.getCurrentNode() == 5);

        // the most sensitive level, 5, is the first node
        toggle.setNodePosition(1);
        // Saves the new node; the wait below runs the looper until the page finishes.
        page.findViewById(R.id.base_titlebar_right).performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return page.isFinishing();
        });
        AtomicReference<CarStatusDataBean> status = new AtomicReference<>();
        CarManager.getCarStatus(sn, new HttpCallback<CarStatusDataBean>() {
            @Override public void onResult(@NonNull ApiResult<CarStatusDataBean> r) { status.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { status.set(new CarStatusDataBean()); }
        });
        await(() -> status.get() != null);
        // Node 1 is read back as shaking value 5, the most sensitive level.
        assertEquals(5, status.get().getShakingValue());
    }

    @Test
    public void speedUnitSavesTheUnitPicked() throws Exception {
        String sn = "NIU0SPD0000001";
        CarSpeedUnitActivity page = tapOpens(carManager("5552109", sn), R.id.speedUnitBtn, CarSpeedUnitActivity.class);
        // no Bluetooth link to the vehicle: the unit goes to the cloud
        page.findViewById(R.id.mphLayout).performClick();
        // 400 ms of looper time lets the click's posted UI update show the mph tick before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, page.findViewById(R.id.mphSelectedIv).getVisibility());
        // The page reports RESULT_OK once the cloud save answers, so the read below sees the new
        // unit.
        await(() -> shadowOf(page).getResultCode() == Activity.RESULT_OK);
        AtomicReference<MachineAlignBean> align = new AtomicReference<>();
        CarManager.getMachineAlign(sn, new HttpCallback<MachineAlignBean>() {
            @Override public void onResult(@NonNull ApiResult<MachineAlignBean> r) { align.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { align.set(new MachineAlignBean()); }
        });
        await(() -> align.get() != null);
        // Picking mph is stored as dashboard speed unit value "1".
        assertEquals("1", align.get().getDashboardSpeedUnitsValue());
    }

    @Test
    public void soundSettingShowsTheVehiclesSoundsAndSavesTheVolume() throws Exception {
        String sn = "NIU0SND0000001";
        CarLinkSettingSoundActivity page = tapOpens(carSettings("5552110", sn, "sound_theme"), R.id.settingSoundCl, CarLinkSettingSoundActivity.class);
        SeekBar volume = page.findViewById(R.id.soundSeekBar);
        // Waits until the page has the vehicle's sound data: a five-step volume scale set at 3.
        await(() -> volume.getMax() == 5 && volume.getProgress() == 3);

        // the rider drags the volume to 5 and lifts the finger: no Bluetooth link, so the page offers to save
        volume.setProgress(5);
        // setProgress alone does not count as a finger lifting, so the page's own listener is
        // called with onStopTrackingTouch to run its end-of-drag handling.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // Without a Bluetooth link the change is held and the save bar appears; nothing is sent
        // until it is tapped.
        assertEquals(View.VISIBLE, page.findViewById(R.id.carLinkSaveRl).getVisibility());
        page.findViewById(R.id.carLinkSaveTv).performClick();
        SoundListBean sound = null;
        // Reads the sound settings up to 50 times until the volume reads 5. An error gives an
        // empty bean, so that round's await still ends.
        for (int i = 0; i < 50 && (sound == null || sound.getCurVolume() != 5); i++) {
            AtomicReference<SoundListBean> read = new AtomicReference<>();
            CarManager.getSoundThemes(sn, new HttpCallback<SoundListBean>() {
                @Override public void onResult(@NonNull ApiResult<SoundListBean> r) { read.set(r.getData()); }
                @Override public void onError(@NonNull String m, int c) { read.set(new SoundListBean()); }
            });
            await(() -> read.get() != null);
            sound = read.get();
        }
        assertEquals(5, sound.getCurVolume());
    }

    @Test
    public void safetySettingShowsThePushesAndSwitchesTheTheftAlert() throws Exception {
        String sn = "NIU0SAF0000001";
        // The push_setting feature is what shows the safety row on the settings page.
        CarLinkSettingSafetyActivity page = tapOpens(carSettings("5552111", sn, "push_setting"), R.id.settingSafetyCl, CarLinkSettingSafetyActivity.class);
        CompoundButton theft = page.findViewById(R.id.safetyStealCl).findViewById(R.id.sbBtn);
        // The theft row shows only after the push settings load; the switch must start off.
        await(() -> page.findViewById(R.id.safetyStealCl).getVisibility() == View.VISIBLE);
        assertTrue(!theft.isChecked());

        // Unlike the pages with a save bar, this switch is sent as soon as it is clicked.
        theft.performClick();
        // Holds at most one read: it is cleared before each new result is added, so get(0) is
        // always the latest.
        List<PushSettingSafetyBean> read = new ArrayList<>();
        for (int i = 0; i < 50 && (read.isEmpty() || !read.get(0).isSteal_remind()); i++) {
            AtomicReference<PushSettingSafetyBean> push = new AtomicReference<>();
            CarManager.getPushSettingSafety(sn, new HttpCallback<PushSettingSafetyBean>() {
                @Override public void onResult(@NonNull ApiResult<PushSettingSafetyBean> r) { push.set(r.getData()); }
                @Override public void onError(@NonNull String m, int c) { push.set(new PushSettingSafetyBean()); }
            });
            await(() -> push.get() != null);
            read.clear();
            read.add(push.get());
        }
        assertTrue(read.get(0).isSteal_remind());
        // Only theft alerts were switched; the safety reminder must still be off.
        assertTrue(!read.get(0).isSafety_remind());
    }

    @Test
    public void betaSettingShowsTheVehiclesTrialsAndSavesOne() throws Exception {
        String sn = "NIU0BET0000001";
        // The cloud records this product type for [sn] before sign-up, so the vehicle is bound
        // with it.
        CloudServer.start().state().setProductType(sn, "nct_gova");
        CarSettingActivity settings = carSettings("5552112", sn, "beta_item");
        // braking without power was switched on before
        AtomicReference<Object> set = new AtomicReference<>();
        // Puts braking_no_power_value at "1" before the beta page opens, so its switch starts
        // checked.
        CarManager.setMachineParam("1", sn, "braking_no_power_value", "1", new HttpCallback<Object>() {
            @Override public void onResult(@NonNull ApiResult<Object> r) { set.set("set"); }
            @Override public void onError(@NonNull String m, int c) { set.set(m); }
        });
        await(() -> set.get() != null);
        CarLinkSettingBetaActivity page = tapOpens(settings, R.id.settingBetaCl, CarLinkSettingBetaActivity.class);
        CompoundButton braking = page.findViewById(R.id.betaBrakePowerRespCl).findViewById(R.id.sbBtn);
        // Waits for both the row to show and the switch to reflect the value "1" set above.
        await(() -> page.findViewById(R.id.betaBrakePowerRespCl).getVisibility() == View.VISIBLE && braking.isChecked());

        // no Bluetooth link: switching it off waits for the save button
        braking.performClick();
        // The switch change only shows the save bar; the save below sends it.
        assertEquals(View.VISIBLE, page.findViewById(R.id.carLinkSaveRl).getVisibility());
        page.findViewById(R.id.carLinkSaveTv).performClick();
        MachineAlignBean align = null;
        // Polls the machine settings up to 50 times until braking reads "0".
        for (int i = 0; i < 50 && (align == null || !"0".equals(align.getBrakingNoPowerValue())); i++) {
            AtomicReference<MachineAlignBean> read = new AtomicReference<>();
            CarManager.getMachineAlign(sn, new HttpCallback<MachineAlignBean>() {
                @Override public void onResult(@NonNull ApiResult<MachineAlignBean> r) { read.set(r.getData()); }
                @Override public void onError(@NonNull String m, int c) { read.set(new MachineAlignBean()); }
            });
            await(() -> read.get() != null);
            align = read.get();
        }
        assertEquals("0", align.getBrakingNoPowerValue());
    }

    @Test
    public void tySetCarParamShowsTheVehiclesParametersAndSavesThem() throws Exception {
        String sn = "NIU0TYP0000001";
        // Binding as tire_gauge makes the navigator open the device page for that type instead of
        // the car manager main page.
        CloudServer.start().state().setProductType(sn, "tire_gauge");
        CarCloud.signUpWithVehicle("5552113", sn);
        // the parameters given when the gauge was bound: lead-acid battery, 48 V, 10 inch tyres
        AtomicReference<String> set = new AtomicReference<>();
        Map<String, Object> bound = new HashMap<>();
        bound.put("sn", sn);
        bound.put("battery_type", "1");
        bound.put("voltage", "48");
        bound.put("tire_size", "10");
        // Sets the parameters in the cloud directly so the page has known values to load; an error
        // stores its message so the wait ends either way.
        CarManager.setNctParameter(bound, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { set.set("set"); }
            @Override public void onError(@NonNull String m, int c) { set.set(m); }
        });
        await(() -> set.get() != null);
        CarManager.getInstance().requestCarList(false);
        // The cached car must carry the tire_gauge type before the navigator is asked to open it,
        // or a different page would be chosen.
        await(() -> CarManager.getInstance().getCarBySn(sn) != null && "tire_gauge".equals(CarManager.getInstance().getCarBySn(sn).getProductType()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        TyDeviceManagerMainActivity main = Screens.open(TyDeviceManagerMainActivity.class, shadowOf(host).getNextStartedActivity());
        // Lets the device page finish its delayed start-up work before its parameter button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.tyCarParamsBtn).performClick();
        // started from the application's context
        TySetCarParamActivity page = Screens.open(TySetCarParamActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        EditText voltage = page.findViewById(R.id.batteryUEt);
        // The voltage field fills once the parameters arrive; "48" is the value set above.
        await(() -> "48".equals(voltage.getText().toString()));
        assertEquals("10", ((EditText) page.findViewById(R.id.tireSizeValueEt)).getText().toString());

        // Only the voltage changes; battery type should keep "1" through the save.
        voltage.setText("60");
        // The next button saves and closes the page; await watches for the finish.
        page.findViewById(R.id.nextTv).performClick();
        await(page::isFinishing);
        AtomicReference<TyCarParam> saved = new AtomicReference<>();
        CarManager.getNctParameter(sn, new HttpCallback<TyCarParam>() {
            @Override public void onResult(@NonNull ApiResult<TyCarParam> r) { saved.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { saved.set(new TyCarParam()); }
        });
        await(() -> saved.get() != null);
        assertEquals("60", saved.get().getVoltage());
        // The unchanged battery type is checked too, so a save that dropped the other fields would
        // fail.
        assertEquals("1", saved.get().getBattery_type());
    }

    @Test
    public void timeoutShutDownListsTheTimesAndSavesTheOnePicked() throws Exception {
        String sn = "NIU0TMO0000001";
        // set_shutdown_time adds the timeout row to the safety page, on top of what push_setting
        // shows.
        CarLinkSettingSafetyActivity safety = tapOpens(carSettings("5552114", sn, "push_setting", "set_shutdown_time"),
                R.id.settingSafetyCl, CarLinkSettingSafetyActivity.class);
        // "10 min" among the safety page's texts is the current shutdown time, showing the page
        // has loaded.
        await(() -> Screens.texts(safety).contains("10 min"));
        CarLinkSettingTimeoutShutDownActivity page = tapOpens(safety, R.id.safetyTimeoutOffBl, CarLinkSettingTimeoutShutDownActivity.class);
        RecyclerView times = page.findViewById(R.id.timeRecyclerView);
        // The times list has four rows; the wait ensures they are laid out before a row is
        // clicked.
        await(() -> times.getChildCount() == 4);

        // 30 minutes, then save: no Bluetooth link, so it goes to the cloud
        times.getChildAt(3).performClick();
        // Picking a time shows the save card; nothing is sent until its button is tapped.
        assertEquals(View.VISIBLE, page.findViewById(R.id.saveCard).getVisibility());
        page.findViewById(R.id.saveBtn).performClick();
        AutoCloseSettingSafetyBean saved = null;
        // Thirty minutes is read back as 1800, that is 30 × 60 seconds; the loop reads up to 50
        // times until it appears.
        for (int i = 0; i < 50 && (saved == null || saved.getAutoOffTimeValue() != 1800); i++) {
            AtomicReference<AutoCloseSettingSafetyBean> read = new AtomicReference<>();
            CarManager.requestAutoCloseSetting(sn, new HttpCallback<AutoCloseSettingSafetyBean>() {
                @Override public void onResult(@NonNull ApiResult<AutoCloseSettingSafetyBean> r) { read.set(r.getData()); }
                @Override public void onError(@NonNull String m, int c) { read.set(new AutoCloseSettingSafetyBean()); }
            });
            await(() -> read.get() != null);
            saved = read.get();
        }
        assertEquals(1800, saved.getAutoOffTimeValue());
    }

    @Test
    public void reviseSettingShowsTheMachineSettingsAndSavesGearMemory() throws Exception {
        String sn = "NIU0REV0000001";
        // The car_machine_align feature is what shows the revise row on the settings page.
        CarLinkSettingReviseActivity page = tapOpens(carSettings("5552115", sn, "car_machine_align"), R.id.settingReviseCl, CarLinkSettingReviseActivity.class);
        // The gear memory row shows only once the machine settings load; its switch must start
        // off.
        await(() -> page.findViewById(R.id.reviseRememberCl).getVisibility() == View.VISIBLE);
        CompoundButton memory = page.findViewById(R.id.reviseRememberCl).findViewById(R.id.sbBtn);
        assertTrue(!memory.isChecked());

        // no Bluetooth link: the change waits for the save button
        memory.performClick();
        // The change only shows the save bar; tapping its text sends it.
        assertEquals(View.VISIBLE, page.findViewById(R.id.carLinkSaveRl).getVisibility());
        page.findViewById(R.id.carLinkSaveTv).performClick();
        MachineAlignBean align = null;
        // Polls up to 50 times until gear memory reads "1", the value stored for on.
        for (int i = 0; i < 50 && (align == null || !"1".equals(align.getGearMemoryValue())); i++) {
            AtomicReference<MachineAlignBean> read = new AtomicReference<>();
            CarManager.getMachineAlign(sn, new HttpCallback<MachineAlignBean>() {
                @Override public void onResult(@NonNull ApiResult<MachineAlignBean> r) { read.set(r.getData()); }
                @Override public void onError(@NonNull String m, int c) { read.set(new MachineAlignBean()); }
            });
            await(() -> read.get() != null);
            align = read.get();
        }
        assertEquals("1", align.getGearMemoryValue());
    }
}
