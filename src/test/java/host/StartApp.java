package host;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.vallaren.cloud.dialog.VerticalTwoBtnDialog;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The start command: starts the cloud stand-in, creates the app's Application, starts the manifest's
 * launcher activity (or the activity that -Dstart.activity names), writes target/screens/NAME.png and
 * prints the screen's texts. From the launcher it goes on as the user would: it agrees on the consent
 * screen and shows the screen that opens next (the main screen), each in its PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // the cloud stand-in (stubs/stub/cloud): the app's API hosts (app.url.ApiEndpoints) point at it
        try {
            System.out.println("cloud stand-in: " + stub.cloud.CloudServer.start().url());
        } catch (IllegalStateException e) {
            System.out.println("cloud stand-in not started: " + e.getMessage());
        }
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            assertNotNull("the manifest names no launcher activity", intent);
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(context, name);
        }
        Activity activity = Screens.open((Class<? extends Activity>) Class.forName(name), intent);
        show(activity);
        if (!System.getProperty("start.activity", "").isEmpty()) {
            return;
        }
        // The launcher goes on as the user would: the consent screen's "agree", then the screen it opens next.
        Activity launcher = activity;
        for (int step = 0; step < 3; step++) {
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Screens.open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            show(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof VerticalTwoBtnDialog && dialog.isShowing()) {
                System.out.println("tap: " + ((VerticalTwoBtnDialog) dialog).getOptTopText().getText());
                ((VerticalTwoBtnDialog) dialog).getOptTopText().performClick();
                ShadowLooper.idleMainLooper();
            } else if (!activity.isFinishing()) {
                launcher = activity;
            }
        }
    }

    /** Writes the screen's PNG and prints its texts. */
    private static void show(Activity activity) throws Exception {
        File png = Screens.capture(activity, activity.getClass().getSimpleName());
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("png: " + png.getAbsolutePath());
        for (String text : Screens.texts(activity)) {
            System.out.println("text: " + text);
        }
    }
}
