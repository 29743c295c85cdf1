/*
 * Robolectric tests for the car-link setting pages: lamp effects, riding modes, auto switch-off
 * time, and how MachineAlignBean survives a Parcel. The stub CloudServer is seeded with machine
 * settings before the vehicle is signed up. The pages are opened the way the app opens them. Saves
 * are checked by reading the server's values back through cloudAlign and cloudDrivingModes, which
 * block until their callback has run. CarCloud closes all pages after each test.
 */
package com.vallaren.cloud.modules.carmanager.setting;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.carmanager.CarLinkStartActivity;
import com.vallaren.cloud.modules.carmanager.CarLinkStartPagesTest;
import com.vallaren.cloud.modules.carmanager.CarSettingActivity;
import com.vallaren.cloud.modules.carmanager.bean.DrivingModeBean;
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.view.ButtonLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.MessageFormat;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

/** The car-link setting pages: lighting from the main screen's car-link card, riding modes from the revise page, the switch-off time from the car link start page. */
@RunWith(RobolectricTestRunner.class)
public class CarLinkSettingPagesTest {

    @After
    public void closePages() {
        CarCloud.closeAll();
    }

    /**
     * Blocks until the server answers. On error it returns an empty MachineAlignBean, so the later
     * asserts fail on its default values instead of waiting forever.
     */
    static MachineAlignBean cloudAlign(String sn) throws InterruptedException {
        AtomicReference<MachineAlignBean> read = new AtomicReference<>();
        CarManager.getMachineAlign(sn, new HttpCallback<MachineAlignBean>() {
            @Override public void onResult(@NonNull ApiResult<MachineAlignBean> r) { read.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { read.set(new MachineAlignBean()); }
        });
        await(() -> read.get() != null);
        return read.get();
    }

    @Test
    public void machineSettingsPassedInAParcelKeepTheirValues() {
        MachineAlignBean bean = new MachineAlignBean();
        bean.setHdcValue("1");
        bean.getChargePowerSetValue().setSetValue("3");
        // The bean is written to a Parcel and read back through CREATOR. The position is reset to
        // 0 so reading starts at the first value written.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MachineAlignBean read = MachineAlignBean.CREATOR.createFromParcel(parcel);
        assertEquals("1", read.getHdcValue());
        // The nested charge-power value also has to survive the round trip, not just the top-level
        // fields.
        assertEquals("3", read.getChargePowerSetValue().getSetValue());
    }

    @Test
    public void lightingShowsTheVehiclesLampsAndSavesTheLowBeam() throws Exception {
        String sn = "NIU0LFX5938261";
        // The arguments after the serial come in key and value pairs. Here they mark an ambience
        // lamp as supported with value 0, and auto headlights as on.
        CloudServer.start().state().setMachineAlign(sn, "sup_ambience_lamp", "1", "ambience_lamp_value", "0",
                "auto_headlights", "1", "auto_headlights_on", "0");
        CarCloud.signUpWithVehicle("5938261", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        // the car-link card's lighting entry (card_004_07) on the main screen
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openLightEffects(host, sn);
        CarLinkLampEffectActivity page = CarCloud.open(CarLinkLampEffectActivity.class, shadowOf(host).getNextStartedActivity());
        View lowBeam = page.findViewById(R.id.reviseLedCl);
        // the lamp rows show before the cloud answers: its answer hides the lamp the vehicle lacks
        await(() -> page.findViewById(R.id.reviseLedEbwlCl).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, lowBeam.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.reviseLedAtmosphereCl).getVisibility());
        Screens.capture(page, "lamp_effect");

        // no Bluetooth link: the switch waits for the save button
        lowBeam.findViewById(R.id.sbBtn).performClick();
        // Changing a switch shows the save card, because without a Bluetooth link nothing is sent
        // until Save is pressed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.saveCard).getVisibility());
        page.findViewById(R.id.carLinkSaveTv).performClick();
        String saved = "";
        // Polls up to 50 times. Each round advances the main looper 200 ms and reads the server
        // again, about 10 s of looper time in all, and it stops early once the low beam reads "1".
        for (int i = 0; i < 50 && !"1".equals(saved); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            saved = cloudAlign(sn).getLowLedValue();
        }
        assertEquals("1", saved);
        // Only the low beam was changed, so the ambience lamp keeps its seeded "0". The save card
        // hides once the save is done.
        assertEquals("0", cloudAlign(sn).getAmbienceLampValue());
        assertEquals(View.GONE, page.findViewById(R.id.saveCard).getVisibility());
    }

    @Test
    public void lightingSavedAfterTheExitQuestionWasCancelledStaysOpen() throws Exception {
        String sn = "NIU0LFX5938271";
        CloudServer.start().state().setMachineAlign(sn, "auto_headlights", "1", "auto_headlights_on", "0");
        CarCloud.signUpWithVehicle("5938271", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openLightEffects(host, sn);
        CarLinkLampEffectActivity page = CarCloud.open(CarLinkLampEffectActivity.class, shadowOf(host).getNextStartedActivity());
        await(() -> page.findViewById(R.id.reviseLedEbwlCl).getVisibility() == View.GONE);

        // the rider turns the low beam on, goes back, and cancels the question whether to save
        page.findViewById(R.id.reviseLedCl).findViewById(R.id.sbBtn).performClick();
        page.getOnBackPressedDispatcher().onBackPressed();
        // The save-or-leave question is dismissed by cancelling it, not by tapping either answer.
        ShadowDialog.getLatestDialog().cancel();
        // then saves with the page's own button
        page.findViewById(R.id.carLinkSaveTv).performClick();
        String saved = "";
        for (int i = 0; i < 50 && !"1".equals(saved); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            saved = cloudAlign(sn).getLowLedValue();
        }
        assertEquals("1", saved);
        // Two more seconds of looper time pass. The page must not finish, because the cancelled
        // exit must not come back after the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(page.isFinishing());
    }

    static List<DrivingModeBean> cloudDrivingModes(String sn) throws InterruptedException {
        AtomicReference<List<DrivingModeBean>> read = new AtomicReference<>();
        CarManager.getDrivingModes(sn, new ResponseCallback<List<DrivingModeBean>>() {
            @Override public void onResult(@NonNull ApiResult<List<DrivingModeBean>> r) { read.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { read.set(null); }
        });
        await(() -> read.get() != null);
        return read.get();
    }

    @Test
    public void ridingModesListTheCloudsModesAndSaveTheCustomOneRenamed() throws Exception {
        String sn = "NIU0RMD5938262";
        CloudServer.start().state().setMachineAlign(sn, "sup_driving_mode", "1", "driving_mode_value", "1",
                "driving_mode_name", "Standard");
        CarSettingActivity settings = CarCloud.open(CarSettingActivity.class,
                CarCloud.vehicleSettings("5938262", sn, "car_machine_align"));
        CarLinkSettingReviseActivity revise = CarCloud.tapOpens(settings, R.id.settingReviseCl, CarLinkSettingReviseActivity.class);
        // The riding-mode row becomes visible after the revise page has loaded the seeded
        // settings.
        await(() -> revise.findViewById(R.id.reviseModeRidingBL).getVisibility() == View.VISIBLE);
        CarLinkSettingModeRidingActivity page = CarCloud.tapOpens(revise, R.id.reviseModeRidingBL, CarLinkSettingModeRidingActivity.class);
        RecyclerView modes = page.findViewById(R.id.rvMode);
        // The server's two modes are listed, and layoutMode1 is visible once they are.
        await(() -> modes.getAdapter() != null && modes.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutMode1).getVisibility());
        Screens.capture(page, "riding_modes");

        // the custom mode, renamed: no Bluetooth link, so the save goes to the cloud
        modes.getChildAt(1).performClick();
        EditText name = page.findViewById(R.id.etModeNameValue);
        // The custom mode's name field starts as "Custom" and is renamed to "Track". Editing it
        // shows the save bar.
        assertEquals("Custom", name.getText().toString());
        name.setText("Track");
        assertEquals(View.VISIBLE, page.findViewById(R.id.carLinkSaveRl).getVisibility());
        page.findViewById(R.id.carLinkSaveTv).performClick();
        // The save bar hides once the cloud save is done.
        await(() -> page.findViewById(R.id.carLinkSaveRl).getVisibility() == View.GONE);
        DrivingModeBean custom = cloudDrivingModes(sn).get(1);
        assertEquals("Track", custom.getName());
        assertEquals(true, custom.isEnable());
        // Saving the custom mode enables it on the server and disables the first mode.
        assertEquals(false, cloudDrivingModes(sn).get(0).isEnable());
    }

    @Test
    public void autoOffTimePickedIsSavedAndShownOnTheLinkStart() throws Exception {
        String sn = "NIU0LNK0000002";
        CarLinkStartActivity start = CarLinkStartPagesTest.openLinkStart("5552502", sn);
        // The link start page shows the auto switch-off row for this vehicle.
        assertEquals(View.VISIBLE, start.findViewById(R.id.clsAutoClose).getVisibility());
        CarLinkStartSettingActivity page = CarCloud.tapOpens(start, R.id.blAutoCloseLabel, CarLinkStartSettingActivity.class);
        RecyclerView times = page.findViewById(R.id.timeoutsRv);
        // Five timeout rows are expected.
        await(() -> times.getChildCount() == 5);

        // 30 s (of 3, 5, 10, 30, 60), then save: no Bluetooth link, so it goes to the cloud and is read back
        times.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.carLinkSaveRl).getVisibility());
        page.findViewById(R.id.carLinkSaveTv).performClick();
        // 40 rounds each sleep 50 ms of real time and then advance the looper 500 ms. That gives
        // about 2 s for the server call running off the main thread, and 20 s of looper time for
        // its result to be handled.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("30", CarLinkStartPagesTest.cloudLink(sn).getAutoOffDuration());
        // the start page takes the time the setting page confirmed
        ButtonLayout label = start.findViewById(R.id.blAutoCloseLabel);
        // The start page label shows the string N_99_C_20 formatted with "30", the value the
        // setting page saved.
        assertEquals(MessageFormat.format(start.getString(R.string.N_99_C_20), "30"), label.getRightTextView().getText().toString());
    }
}
