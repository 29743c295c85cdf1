package com.vallaren.cloud.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarStatusDataBean;
import com.vallaren.cloud.common.activity.ScanQCAndBindingActivity;
import com.vallaren.cloud.dialog.SendEmailMultiMarketDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.launch.LoginActivity;
import com.vallaren.cloud.main.myinfo.MyInfoFragmentV4;
import com.vallaren.cloud.main.niustatus.NiuStateFragment;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.message.MessageActivity;
import com.vallaren.cloud.modules.skate.SkateSettingsTest;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.system.SettingsActivity;
import com.vallaren.standin.vehicle.StandInVehicle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import host.Screens;
import api.ApiResult;
import app.codec.ByteHexEncoder;
import com.vallaren.cloud.utils.http.ResponseCallback;
import stub.cloud.CloudServer;

/** The main screen: its tabs and their pages, and the status page showing the user's vehicle, its state and its controls. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void closePages() {
        CarCloud.closeAll();
    }

    /** The screen as the welcome screen opens it (no extras). */
    private static MainActivityNew open() {
        return CarCloud.open(MainActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class));
    }

    private static boolean shown(MainActivityNew main, Class<? extends Fragment> type) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return fragment != null && fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null;
    }

    @Test
    public void tabsSwitchTheirPages() {
        AppSettingsStore.setAgreedSoftwareLicence("1");
        MainActivityNew main = open();
        // it opens on the status tab
        assertTrue(main.findViewById(R.id.main_buttom_state).isSelected());
        assertTrue(shown(main, NiuStateFragment.class));
        // the "me" tab shows the account page and hides the status page (taps 1 s apart: the tabs drop fast clicks)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.main_buttom_my_info).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.main_buttom_my_info).isSelected());
        assertFalse(main.findViewById(R.id.main_buttom_state).isSelected());
        assertTrue(shown(main, MyInfoFragmentV4.class));
        assertFalse(shown(main, NiuStateFragment.class));
    }

    /** A finger's tap at the middle of [view], reaching it through the screen's window, a second after the last tap. */
    private static void touch(MainActivityNew main, View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void meTabsSettingsAndScanIconsShowAndOpenTheirPages() {
        AppSettingsStore.setAgreedSoftwareLicence("1");
        MainActivityNew main = open();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.main_buttom_my_info).performClick();
        ShadowLooper.idleMainLooper();
        View settings = main.findViewById(R.id.settingsIcon), scan = main.findViewById(R.id.scanImg);
        for (View icon : new View[]{settings, scan}) {
            assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
        }
        // the settings icon opens the settings page (started from the application)
        touch(main, settings);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(CarCloud.open(SettingsActivity.class, next).isFinishing());
        // the scan icon opens the scanner, which asks for the camera first (the phone's permission prompt)
        touch(main, scan);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScanQCAndBindingActivity.class.getName(), next.getComponent().getClassName());
        ScanQCAndBindingActivity scanner = CarCloud.open(ScanQCAndBindingActivity.class, next);
        assertTrue(Arrays.asList(shadowOf(scanner).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    /** Signed in, the Me tab's Messages row opens the message centre and the row under it the after-sales e-mail dialog. */
    @Test
    public void meTabsMessagesRowOpensTheMessageCentreAndTheContactRowTheEmailDialog() throws InterruptedException {
        CarCloud.signUpWithVehicle("5550914", "SN0914MAIN");
        MainActivityNew main = open();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.main_buttom_my_info).performClick();
        ShadowLooper.idleMainLooper();
        TextView messages = main.findViewById(R.id.mineMessageBtn), contact = main.findViewById(R.id.mineConnectOverseasBtn);
        assertEquals(main.getString(R.string.label_mine_message_btn), messages.getText().toString());
        assertTrue(messages.isShown() && messages.getWidth() > 0 && messages.getHeight() > 0);
        assertTrue(contact.isShown() && contact.getTop() >= messages.getBottom());
        touch(main, messages);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        touch(main, contact);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SendEmailMultiMarketDialog);
    }

    @Test
    public void statusPageShowsTheVehicleTheCloudHolds() throws InterruptedException {
        CarCloud.signUpWithVehicle("5550901", "SN0901MAIN");
        // the status page asks the cloud for the user's vehicles (150 ms after it shows) and names the one it holds
        TextView carName = open().findViewById(R.id.carNameTextView);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        CarCloud.await(() -> "SN0901MAIN".contentEquals(carName.getText()));
    }

    @Test
    public void signedOutTheLoginButtonOpensLoginAndSigningInThereShowsTheVehicle() throws InterruptedException {
        // an account that the cloud holds with its vehicle; this phone is signed out
        CloudServer.start().state().addAccount("44", "5937164", ByteHexEncoder.encode("Secret123"), "SN5937164MAIN");
        CarCloud.online();
        AppSettingsStore.setAgreedSoftwareLicence("1");
        LoginStore.getInstance().clearSession();
        MainActivityNew main = open();
        // the status page finds no vehicle (150 ms after it shows) and offers to sign in
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.niuStateLoginBtn).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = CarCloud.open(LoginActivity.class, next);

        ((EditText) login.findViewById(R.id.edit_login_account)).setText("5937164");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("Secret123");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        login.findViewById(R.id.btn_login).performClick();
        CarCloud.await(login::isFinishing);
        // the main screen loads the account's vehicles and names the one the cloud holds
        TextView carName = main.findViewById(R.id.carNameTextView);
        CarCloud.await(() -> "SN5937164MAIN".contentEquals(carName.getText()));
    }

    // ---- the status page's vehicle state and controls

    /** A smart scooter whose model has the controls the status page shows (acc, alarm sound, seat, find), as the cloud knows it. */
    static final String[] CONTROLS = {"acc_switch", "alarm_sound_switch", "cushion_lock_switch", "call_car", "battery_show"};

    /**
     * Signs up with [sn] of that model bound and opens the main screen; once it names the vehicle, the user looks at
     * the me tab and back: the status page, showing again, asks the cloud for the vehicle's state (its range shows).
     */
    private static MainActivityNew statusPage(String mobile, String sn) throws InterruptedException {
        CloudServer.start().state().registerVehicle(sn, "SMART_GOVA", CONTROLS);
        CarCloud.signUpWithVehicle(mobile, sn);
        MainActivityNew main = open();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextView carName = main.findViewById(R.id.carNameTextView);
        CarCloud.await(() -> sn.contentEquals(carName.getText()));
        for (int tab : new int[]{R.id.main_buttom_my_info, R.id.main_buttom_state}) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            main.findViewById(tab).performClick();
            ShadowLooper.idleMainLooper();
        }
        TextView range = main.findViewById(R.id.estimatedMileageValueTv);
        passUntil(() -> range.getText().toString().startsWith("64"));
        return main;
    }

    /** Lets the app's clock run (its commands wait seconds before asking the cloud) until [done]. */
    private static void passUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("not reached in time", done.getAsBoolean());
    }

    /** A user's tap on a control button (a short press), then "confirm" on the dialog it asks with. */
    private static void tapAndConfirm(MainActivityNew main, int button) {
        View view = main.findViewById(button);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        // the vehicle's firmware notice may come up over it meanwhile: the question asked is the newest of its kind
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof TwoButtonMsgDialog) {
                ((TwoButtonMsgDialog) shown.get(i)).getLeftButton().performClick();
                break;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The button's label as the page shows it. */
    private static String label(MainActivityNew main, int button) {
        View cell = (View) main.findViewById(button).getParent();
        return String.valueOf(((TextView) ((android.view.ViewGroup) cell).getChildAt(1)).getText());
    }

    /** What the cloud answers the status query with now. */
    private static CarStatusDataBean cloudStatus(String sn) throws InterruptedException {
        AtomicReference<CarStatusDataBean> status = new AtomicReference<>();
        CarManager.getCarStatus(sn, new ResponseCallback<CarStatusDataBean>() {
            @Override public void onResult(ApiResult<CarStatusDataBean> r) { status.set(r.getData()); }
            @Override public void onError(String m, int c) { }
        });
        CarCloud.await(() -> status.get() != null);
        return status.get();
    }

    @Test
    public void statusPageShowsTheVehiclesStateAndTheControlsOfItsModel() throws InterruptedException {
        MainActivityNew main = statusPage("5558801", "SN2501STATE");
        // the cloud's vehicle: 80 % battery, 64 km range, online with full signal, switched off
        assertEquals("64km", ((TextView) main.findViewById(R.id.estimatedMileageValueTv)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.carStateBatteryChargeView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.carStateGpsGsmView).getVisibility());
        for (int button : new int[]{R.id.niuStateCarCtrlPower, R.id.niuStateCarCtrlAlert, R.id.niuStateCarCtrlCushion, R.id.niuStateCarCtrlCallCar}) {
            assertTrue(main.findViewById(button).isShown());
        }
        // the lock is a kick scooter's control, and no lamp hub is fitted
        assertFalse(main.findViewById(R.id.niuStateCarCtrlLock).isShown());
        assertFalse(main.findViewById(R.id.niuStateCarCtrlIlg).isShown());
        assertEquals(main.getString(R.string.B_8_C_12), label(main, R.id.niuStateCarCtrlPower));
    }

    @Test
    public void powerButtonSwitchesTheVehicleOnThroughTheCloud() throws InterruptedException {
        MainActivityNew main = statusPage("5558802", "SN2502POWER");
        tapAndConfirm(main, R.id.niuStateCarCtrlPower);
        passUntil(() -> main.getString(R.string.B_7_C_12).equals(label(main, R.id.niuStateCarCtrlPower)));
        assertEquals(1, cloudStatus("SN2502POWER").getIsAccOn());
    }

    @Test
    public void alarmButtonSwitchesTheAlarmSoundOffThroughTheCloud() throws InterruptedException {
        MainActivityNew main = statusPage("5558803", "SN2503ALARM");
        tapAndConfirm(main, R.id.niuStateCarCtrlAlert);
        passUntil(() -> main.getString(R.string.Text_2292_L).equals(label(main, R.id.niuStateCarCtrlAlert)));
        assertFalse(cloudStatus("SN2503ALARM").isAlarmSoundOn());
    }

    @Test
    public void seatButtonOpensTheSeatThroughTheCloud() throws InterruptedException {
        MainActivityNew main = statusPage("5558804", "SN2504SEAT");
        tapAndConfirm(main, R.id.niuStateCarCtrlCushion);
        passUntil(() -> !main.findViewById(R.id.niuStateCarCtrlCushion).isEnabled());
        assertTrue(cloudStatus("SN2504SEAT").isCushionLockOn());
    }

    @Test
    public void findButtonCallsTheVehicleThroughTheCloud() throws InterruptedException {
        MainActivityNew main = statusPage("5558805", "SN2505FIND");
        tapAndConfirm(main, R.id.niuStateCarCtrlCallCar);
        passUntil(() -> !main.findViewById(R.id.niuStateCarCtrlCallCar).isEnabled());
    }

    @Test
    public void aVehicleOfflineRefusesTheCommandAndThePageKeepsItsState() throws InterruptedException {
        MainActivityNew main = statusPage("5558806", "SN2506OFFLINE");
        CloudServer.start().state().setOnline("SN2506OFFLINE", false);
        tapAndConfirm(main, R.id.niuStateCarCtrlPower);
        // the app's own failure dialog, then the button goes back to the state it had
        passUntil(() -> ShadowDialog.getLatestDialog() instanceof com.vallaren.cloud.main.dialog.CaCtrlFailDialog);
        passUntil(() -> main.getString(R.string.B_8_C_12).equals(label(main, R.id.niuStateCarCtrlPower)));
        assertEquals(0, cloudStatus("SN2506OFFLINE").getIsAccOn());
    }

    @Test
    public void lockButtonUnlocksTheKickScooterLinkedOverBluetooth() throws Exception {
        StandInVehicle scooter = new StandInVehicle(SkateSettingsTest.SECRET, SkateSettingsTest.AES, "1.0.0.1");
        try {
            SkateSettingsTest.link(scooter, "5558807", "SN2507LOCK", "C0:11:22:25:07:01", "ble_kick_scooter");
            MainActivityNew main = CarCloud.open(MainActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class));
            // the status page reads the scooter's state over the link: locked
            passUntil(() -> scooter.getCommandLog().contains("read " + StandInVehicle.FOC_FUNCTION_STATUS1));
            passUntil(() -> main.getString(R.string.J2_1_Title_09_12).equals(label(main, R.id.niuStateCarCtrlLock)));
            tapAndConfirm(main, R.id.niuStateCarCtrlLock);
            passUntil(() -> !scooter.isLocked() && main.getString(R.string.J2_1_Title_10_12).equals(label(main, R.id.niuStateCarCtrlLock)));
        } finally {
            // the link lives in the app-wide controller, the main screen listens to it: both go
            CarCloud.closeAll();
            CarBleController.getInstance().release();
            VehicleStore.getInstance().clearCarInfo();
        }
    }
}
