/*
 * Checks that tapping the store tab on the main screen starts the store page, and that its web
 * view loads the cloud's store redirect address with the signed-in session's token as a request
 * header. The main screen is built for a new account with a vehicle, and the main looper and clock
 * are driven forward so the delayed session refresh has finished. Then the store activity is built
 * from the started intent. Both pages are torn down in the finally block.
 */
package com.vallaren.cloud.modules.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.store.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class NiuStoreMainActivityTest {

    /** The main screen's store tab opens the store's web page of the cloud, loaded with the signed-in session. */
    @Test
    public void storeTabOpensTheStorePageWithTheSession() throws Exception {
        CarCloud.signUpWithVehicle("5161001", "NIU0MALL000001");
        Screens.resetClickGuard();
        // setup() runs create, start and resume, so the main screen is laid out and its tab can be
        // tapped.
        ActivityController<MainActivityNew> mainController = Robolectric.buildActivity(MainActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class)).setup();
        // Stays null until the store page is built, so the finally block destroys it only if it
        // was created.
        ActivityController<NiuStoreMainActivity> storeController = null;
        try {
            MainActivityNew main = mainController.get();
            ShadowLooper.idleMainLooper();
            // One second passes the half-second delay of the session refresh; the idle that
            // follows runs it.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            // the app refreshes its session half a second after it starts: the refresh comes back first
            ShadowLooper.idleMainLooper();
            CarCloud.settle();
            main.findViewById(R.id.main_buttom_mall).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(NiuStoreMainActivity.class.getName(), intent.getComponent().getClassName());

            storeController = Robolectric.buildActivity(NiuStoreMainActivity.class, intent).setup();
            ShadowLooper.idleMainLooper();
            NiuStoreMainActivity store = storeController.get();
            WebView web = store.findViewById(R.id.x5_webview_content);
            // The expected address is the stub server's host, read from its system property, with
            // the store path appended.
            assertEquals(System.getProperty(CloudServer.HOST_PROPERTY) + "v5/store/redirect_url",
                    shadowOf(web).getLastLoadedUrl());
            // Equality with the token LoginStore holds shows that the page sends the current
            // session rather than any stored value.
            assertEquals(LoginStore.getInstance().getToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
            assertEquals(store.getString(R.string.Text_2245_L), Screens.texts(store).get(0));
        } finally {
            if (storeController != null) {
                storeController.pause().stop().destroy();
            }
            // The main screen is destroyed last, after the store page, even when an assertion
            // above fails.
            mainController.pause().stop().destroy();
        }
    }
}
