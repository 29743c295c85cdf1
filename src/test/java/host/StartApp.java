package host;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: starts the cloud stand-in, creates the app's Application, starts the manifest's
 * launcher activity (or the activity that -Dstart.activity names), writes target/screens/NAME.png and
 * prints the screen's texts.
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
        File png = Screens.capture(activity, activity.getClass().getSimpleName());
        System.out.println("screen: " + name);
        System.out.println("png: " + png.getAbsolutePath());
        for (String text : Screens.texts(activity)) {
            System.out.println("text: " + text);
        }
    }
}
