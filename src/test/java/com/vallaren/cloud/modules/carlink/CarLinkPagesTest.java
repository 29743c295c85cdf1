/*
 * Drives the car link pages opened from the car link settings against a StandInVehicle reached
 * through CarBleController, with CarBleLinkPagesTest supplying the nearby vehicle, the shared keys
 * and the polling helper runUntil. Each test first puts the vehicle and link in the state it
 * needs, then builds the page from the intent its opener starts, taps through it and checks both
 * the vehicle and the page's text. Pages are destroyed and the main looper idled in finally
 * blocks, and stopLink releases the link after every test so the controller's connection does not
 * carry over.
 */
package com.vallaren.cloud.modules.carlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carble.CarBleLinkPagesTest;
import com.vallaren.cloud.modules.carlink.dialog.CarLinkNoPairedDialog;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.carmanager.bean.DrivingModeBean;
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingReverseGuardianViewModel;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingLockActivity;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.standin.vehicle.StandInVehicle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import host.Screens;
import kotlin.Unit;

/** The car link pages that the car link settings open. */
@RunWith(RobolectricTestRunner.class)
public class CarLinkPagesTest {

    /** The link to the stand-in vehicle: no later test may find it connected. */
    @After
    public void stopLink() {
        // Runs after each test, failed ones too, because the controller is reached through
        // getInstance and its connection would otherwise outlive the test.
        CarBleLinkPagesTest.releaseLink();
    }

    @Test
    public void repairPageHasTheLinkedVehiclePairAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInVehicle vehicle = CarBleLinkPagesTest.vehicleNearby("5113306", "NIU0BLE0000306", "C0:11:22:33:44:BB");
        CarBleController.getInstance().connect();
        // connect works off the main thread; runUntil polls until the link is active so the repair
        // page opens with a live connection.
        CarBleLinkPagesTest.runUntil(CarBleController.getInstance()::isConnectionActive);
        // as the car link page's top view opens it for a linked vehicle (CarLinkStartActivity)
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator starts the repair page from the host; its intent is read back and its
        // target checked before the page is built from it.
        AppNavigator.openUnpairPage(start, false);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(CarLinkRepairActivity.class.getName(), intent.getComponent().getClassName());
        Screens.resetClickGuard();
        ActivityController<CarLinkRepairActivity> page = Robolectric.buildActivity(CarLinkRepairActivity.class, intent).setup();
        try {
            TextView button = page.get().findViewById(R.id.repairConnectBtn);
            // The first tap sends the pairing request to the vehicle.
            button.performClick();
            // the vehicle is asked to pair; its report ends the 30 s wait at once and the button goes on
            CarBleLinkPagesTest.runUntil(() -> app.getString(R.string.BT_03).contentEquals(button.getText()));
            assertTrue(vehicle.isHidPaired());
            assertEquals(app.getString(R.string.BT_03), button.getText().toString());
            // A second tap on the same button, now reading BT_03, closes the page; the guard is
            // reset first so the tap is not taken as a repeat.
            Screens.resetClickGuard();
            button.performClick();
            assertTrue(page.get().isFinishing());
        } finally {
            // Destroyed even after a failed assert, then idled so the page's teardown work runs
            // before stopLink releases the link.
            page.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void lockSettingsCalibrationCalibratesThePairedVehicle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sn = "NIU0BLE0000307";
        // a vehicle that pairs as the phone's key (HID), paired with this phone before
        StandInVehicle vehicle = new StandInVehicle(CarBleLinkPagesTest.SECRET, CarBleLinkPagesTest.AES, "2.1.0.5");
        vehicle.offerHid();
        vehicle.pairPhone();
        // This overload of vehicleNearby places the prepared vehicle instead of creating a new
        // one.
        CarBleLinkPagesTest.vehicleNearby("5113307", sn, "C0:11:22:33:44:CC", vehicle);
        CarBleController controller = CarBleController.getInstance();
        controller.connect();
        // Both the link and the HID pairing must be seen by the controller before the lock page
        // reads them; isSupportHid then confirms the offer was noticed.
        CarBleLinkPagesTest.runUntil(() -> controller.isConnectionActive() && controller.isHidPaired());
        assertTrue(controller.isSupportHid());
        // the lock settings' calibration button opens the page
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // Companion.start launches the lock settings from a plain host activity, whose record
        // gives the intent back.
        CarLinkSettingLockActivity.Companion.start(settings, sn);
        Screens.resetClickGuard();
        ActivityController<CarLinkSettingLockActivity> lock =
                Robolectric.buildActivity(CarLinkSettingLockActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        ActivityController<CarLinkBleCalibrateActivity> page = null;
        try {
            lock.get().findViewById(R.id.bleCalibrateBtn).performClick();
            // The calibration page's intent is read from the application's record of started
            // activities.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(CarLinkBleCalibrateActivity.class.getName(), intent.getComponent().getClassName());
            page = Robolectric.buildActivity(CarLinkBleCalibrateActivity.class, intent).setup();
            TextView title = page.get().findViewById(R.id.carLinkCalibrateTitleTv);
            TextView tip = page.get().findViewById(R.id.carLinkCalibratingTipTv2);
            page.get().findViewById(R.id.carlinkCalibrateBtn).performClick();
            CarBleLinkPagesTest.runUntil(() -> app.getString(R.string.Text_3795_L).contentEquals(tip.getText()));
            assertTrue(vehicle.isCalibrated());
            // the page asks the vehicle for the result 20 s later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
            // The answer comes back over the link, so runUntil polls again until the title shows
            // Text_3797_L.
            CarBleLinkPagesTest.runUntil(() -> app.getString(R.string.Text_3797_L).contentEquals(title.getText()));
            assertEquals(app.getString(R.string.Text_3797_L), title.getText().toString());
        } finally {
            // page is still null if the test failed before building it, so it is closed only when
            // set; the lock page is closed in every case.
            if (page != null) {
                page.pause().stop().destroy();
            }
            lock.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sensingKeyChosenIsShownOnTheLockSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sn = "NIU0BLE0000304";
        CarCloud.signUpWithVehicle("5113304", sn);
        CarManager.getInstance().requestCarList(false);
        // Polls the main looper until the car list answer has been handled.
        CarCloud.await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        // as the car link settings' lock row opens it
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        CarLinkSettingLockActivity.Companion.start(settings, sn);
        Screens.resetClickGuard();
        ActivityController<CarLinkSettingLockActivity> lock =
                Robolectric.buildActivity(CarLinkSettingLockActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        ActivityController<CarLinkBleSensingKeySettingsActivity> sensing = null;
        try {
            // Idled first so the lock page's start-up work has run before the row is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            lock.get().findViewById(R.id.carLinkBleSensingState).performClick();
            // The lock page starts the sensing page for a result, so its request record is kept to
            // hand the result back later.
            ShadowActivity.IntentForResult opened = shadowOf(lock.get()).getNextStartedActivityForResult();
            assertEquals(CarLinkBleSensingKeySettingsActivity.class.getName(), opened.intent.getComponent().getClassName());
            assertEquals(sn, opened.intent.getStringExtra("sn"));
            sensing = Robolectric.buildActivity(CarLinkBleSensingKeySettingsActivity.class, opened.intent).setup();
            Screens.resetClickGuard();
            // The choice is returned when the page is left, which the back press below does.
            sensing.get().findViewById(R.id.phoneBleKey).performClick();
            // the rider goes back with the choice
            sensing.get().getOnBackPressedDispatcher().onBackPressed();
            assertTrue(sensing.get().isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(sensing.get()).getResultCode());
            Intent result = shadowOf(sensing.get()).getResultIntent();
            assertEquals("3", result.getStringExtra("bleSensingType"));

            // the lock settings take the choice and show it
            shadowOf(lock.get()).receiveResult(opened.intent, Activity.RESULT_OK, result);
            shadowOf(Looper.getMainLooper()).idle();
            ButtonLayout row = lock.get().findViewById(R.id.carLinkBleSensingState);
            // Sensing type "3" is expected to show as Text_1230_C in the row's right-hand text.
            assertEquals(app.getString(R.string.Text_1230_C), row.getRightTextView().getText().toString());
        } finally {
            if (sensing != null) {
                sensing.pause().stop().destroy();
            }
            lock.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unpairedDialogClosedDuringTheWaitLeavesNoLoading() throws Exception {
        StandInVehicle vehicle = new StandInVehicle(CarBleLinkPagesTest.SECRET, CarBleLinkPagesTest.AES, "2.1.0.5");
        vehicle.offerHid();
        vehicle.pairPhone();
        CarBleLinkPagesTest.vehicleNearby("5113308", "NIU0BLE0000308", "C0:11:22:33:44:DD", vehicle);
        CarBleController controller = CarBleController.getInstance();
        controller.connect();
        CarBleLinkPagesTest.runUntil(() -> controller.isConnectionActive() && controller.isHidPaired());
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        CarLinkSettingLockActivity.Companion.start(settings, "NIU0BLE0000308");
        ActivityController<CarLinkSettingLockActivity> lock =
                Robolectric.buildActivity(CarLinkSettingLockActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        try {
            // The dialog is built directly on the lock page, with both flags true, rather than
            // through the page's own flow.
            CarLinkNoPairedDialog dialog = new CarLinkNoPairedDialog(lock.get(), true, true);
            dialog.show();
            shadowOf(Looper.getMainLooper()).idle();
            Screens.resetClickGuard();
            // pairing again: the loading waits 2 s; the dialog is closed meanwhile
            dialog.findViewById(R.id.carlinkNotPairOperBtn).performClick();
            // The tap must put up the lock page's loading at once, before the wait ends.
            assertTrue(lock.get().isLoadingDialogShowing());
            // Dismissing before the wait ends is the case under test: the loading must still be
            // cleared when the waiting work runs.
            dialog.dismiss();
            // runUntil polls until the loading is gone; a timeout here means the closed dialog
            // left it showing.
            CarBleLinkPagesTest.runUntil(() -> !lock.get().isLoadingDialogShowing());
            assertFalse(lock.get().isLoadingDialogShowing());
        } finally {
            lock.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void guardianModeReadsTheVehiclesModeType() throws Exception {
        StandInVehicle vehicle = CarBleLinkPagesTest.vehicleNearby("5113309", "NIU0BLE0000309", "C0:11:22:33:44:EE");
        vehicle.setFieldHex("410029", "02");
        vehicle.setFieldHex("0400F3", "02");
        CarBleController.getInstance().connect();
        CarBleLinkPagesTest.runUntil(CarBleController.getInstance()::isConnectionActive);
        AtomicReference<DrivingModeBean> read = new AtomicReference<>();
        // The view model is used with no page; its callback is a Kotlin function, so the Java
        // lambda must return Unit.INSTANCE.
        new CarLinkSettingReverseGuardianViewModel(RuntimeEnvironment.getApplication()).readGuardianMode(mode -> {
            read.set(mode);
            return Unit.INSTANCE;
        });
        CarBleLinkPagesTest.runUntil(() -> read.get() != null);
        // The mode value read over the link is expected to be "2".
        assertEquals("2", read.get().getModeValue());
    }
}
