/*
 * Tests the sign-up pages under the app's MyApplication, with a fresh stub cloud started and the
 * device made online before each test. One test opens the verify page as registration would, types
 * a wrong code and expects the server's message as a toast with no next page. The other opens the
 * sign-up success page and follows its more-info button to the step that lists vehicle uses. await
 * drives the main looper while background answers arrive.
 */
package com.vallaren.cloud.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;


import com.vallaren.cloud.R;
import com.vallaren.cloud.application.MyApplication;
import com.vallaren.cloud.store.LoginStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RegisterFlowTest {

    /**
     * Sent with country code "1" in the verify page's extras.
     */
    private static final String MOBILE = "2025550123";

    private CloudServer server;

    @Before
    public void startCloud() {
        // Each test gets its own stub server, so codes and users never carry over.
        server = CloudServer.start();
        // the device is online (the app checks the active network before each request)
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A capabilities object holding NET_CAPABILITY_INTERNET is set on the active network, so
        // the app's check sees a connection.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // Clearing the session keeps a sign-in from another test out of these flows.
        LoginStore.getInstance().clearSession();
    }

    /** Answers come on OkHttp's threads and delayed messages on the main looper: run it until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds of 10 ms real time and 50 ms of looper time, about 15 s, before
        // giving up.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    @Test
    public void aWrongCodeKeepsTheVerifyPageWithTheServersMessage() throws InterruptedException {
        // The extras make the page behave as the registration flow's code step: number, country
        // code, origin Register and the "_mode" value "_phone".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class)
                .putExtra(VerifyCodeActivity.PhoneNumber, MOBILE)
                .putExtra(VerifyCodeActivity.CountryCode, "1")
                .putExtra(VerifyCodeActivity.FromActivity, VerifyCodeActivity.FromActivity_Register)
                .putExtra("_mode", "_phone");
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        ((EditText) verify.findViewById(R.id.edit_verify_code_input)).setText("000000");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's own message text.
        assertEquals("The verification code is wrong", ShadowToast.getTextOfLatestToast());
        // null means no page was started, so the user stays on the verify page.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    /** The sign-up success page's more-info button opens the three steps, the last listing what the vehicle is for. */
    @Test
    public void theSuccessPageOpensTheMoreInfoSteps() {
        // Built with no intent, so the page must not need extras to show its button.
        RegisterSuccessActivity done = Robolectric.buildActivity(RegisterSuccessActivity.class).setup().get();
        done.findViewById(R.id.goInputMoreInfoBtn).performClick();
        Intent next = shadowOf(done).getNextStartedActivity();
        assertEquals(InputUserMoreInfoActivity.class.getName(), next.getComponent().getClassName());
        InputUserMoreInfoActivity more = Robolectric.buildActivity(InputUserMoreInfoActivity.class, next).setup().get();
        // Both options must appear as whole view texts on the step's screen.
        assertTrue(Screens.texts(more).containsAll(Arrays.asList("Commuting", "Touring")));
    }
}
