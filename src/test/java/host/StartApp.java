package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.application.MyApplication;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.dialog.VerticalTwoBtnDialog;
import com.vallaren.cloud.launch.LoginActivity;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.main.MainPrivacyDialogActivity;
import com.vallaren.cloud.modules.carmanager.CarCloud;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.codec.ByteHexEncoder;
import stub.cloud.CloudServer;

/**
 * The start command: starts the cloud stand-in, creates the app's Application, starts the manifest's
 * launcher activity (or the activity that -Dstart.activity names), writes target/screens/NAME.png and
 * prints the screen's texts. From the launcher it goes on as the user would: it agrees on the consent
 * screen; the main screen opens signed out, and its login button opens the login page; it signs in there
 * with an account that the cloud stand-in holds (test data with one vehicle, made before the app starts),
 * and the main screen names that vehicle and shows its battery, range and controls. Each step is written to its PNG.
 * It runs the app's own MyApplication, as a phone does (the tests run host.DayThemeApplication).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication.class)
public class StartApp {

    /** The account and vehicle that the stand-in holds for the start (test data). */
    private static final String MOBILE = "5551001", PASSWORD = "Secret123", SN = "SN5551001START";

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // the cloud stand-in (stubs/stub/cloud): the app's API hosts (app.url.ApiEndpoints) point at it
        CloudServer server = CloudServer.start();
        System.out.println("cloud stand-in: " + server.url());
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        if (!name.isEmpty()) {
            show(Screens.open((Class<? extends Activity>) Class.forName(name), new Intent().setClassName(context, name)));
            return;
        }
        // a smart scooter of a model with the status page's controls (acc, alarm sound, seat, find) and its range shown
        server.state().registerVehicle(SN, "SMART_GOVA", "acc_switch", "alarm_sound_switch", "cushion_lock_switch", "call_car", "battery_show");
        server.state().addAccount("44", MOBILE, ByteHexEncoder.encode(PASSWORD), SN);
        CarCloud.online();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Activity welcome = Screens.open((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        show(welcome);

        // the launch screen asks for privacy consent: agree
        Activity privacy = next(welcome, MainPrivacyDialogActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        show(privacy, privacy.getClass().getSimpleName(), consent);
        TextView agree = ((VerticalTwoBtnDialog) consent).getOptTopText();
        System.out.println("tap: " + agree.getText());
        agree.performClick();
        ShadowLooper.idleMainLooper();

        // not signed in: the main screen opens signed out; its login button opens the login page
        MainActivityNew main = next(welcome, MainActivityNew.class);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        show(main, "MainActivityNew-signed-out");
        tap(main.findViewById(R.id.niuStateLoginBtn));
        LoginActivity login = next(main, LoginActivity.class);

        // sign in as a user would
        ((EditText) login.findViewById(R.id.edit_login_account)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(PASSWORD);
        show(login);
        tap(login.findViewById(R.id.btn_login));
        CarCloud.await(login::isFinishing);

        // the main screen loads the user's vehicles from the cloud and names the one bound to the account
        TextView carName = main.findViewById(R.id.carNameTextView);
        CarCloud.await(() -> SN.contentEquals(carName.getText()));
        // the user looks at the me tab and back: the status page, showing again, asks the cloud for the vehicle's
        // state (the app's own push of it, a socket.io channel, has no stand-in) and shows its range, battery and the
        // controls of its model
        tap(main.findViewById(R.id.main_buttom_my_info));
        show(main, "MainActivityNew-me");
        tap(main.findViewById(R.id.main_buttom_state));
        TextView range = main.findViewById(R.id.estimatedMileageValueTv);
        for (int i = 0; i < 300 && range.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the page asks 300 ms after it shows
        }
        assertTrue("no range shown", range.getText().length() > 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        StatusUpdatedBean status = CacheManager.INSTANCE.getCurrentStatus();
        System.out.println("battery: " + (status == null ? "-" : status.getBatteryChargeValue(1) + " %"));
        System.out.println("range: " + range.getText());
        show(main);
    }

    /** The screen that [from] started, opened with the intent it passed. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Screens.open(type, next);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** A user's tap: a second after the last one (the pages drop fast double taps). */
    private static void tap(android.view.View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        System.out.println("tap: " + (view instanceof TextView ? ((TextView) view).getText() : view.getClass().getSimpleName()));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void show(Activity activity) throws Exception {
        show(activity, activity.getClass().getSimpleName());
    }

    /** Writes the screen's PNG and prints its texts. */
    private static void show(Activity activity, String png) throws Exception {
        show(activity, png, null);
    }

    /** Writes the screen's PNG, with the [dialog] it shows drawn over it, and prints their texts. */
    private static void show(Activity activity, String png, Dialog dialog) throws Exception {
        File file = Screens.capture(activity, png, dialog);
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("png: " + file.getAbsolutePath());
        for (String text : Screens.texts(activity.getWindow().getDecorView())) {
            System.out.println("text: " + text);
        }
        if (dialog != null) {
            for (String text : Screens.texts(dialog.getWindow().getDecorView())) {
                System.out.println("text: " + text);
            }
        }
    }
}
