package com.vallaren.cloud.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallaren.cloud.dialog.VerticalTwoBtnDialog;
import com.vallaren.cloud.launch.WelComeActivity;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.main.MainPrivacyDialogActivity;
import com.vallaren.cloud.store.AppSettingsStore;

import config.AppEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start path: the launcher (welcome screen) asks for privacy consent first; the
 * SDKs start only once the user agreed; then the welcome screen goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /** MyApplication that counts its SDK starts (initSDK is the one place the SDKs start). */
    public static class CountingApp extends MyApplication {
        int sdkStarts;
        /** Whether the user agreed in an earlier run; otherwise consent is withdrawn ("#"). */
        boolean agreedBefore;

        @Override
        public void onCreate() {
            // consent is a static cache that outlives one test's Application: set it for this run
            AppSettingsStore.setAgreedSoftwareLicence(agreedBefore ? "1" : "#");
            // so is the signed-in session (LoginStore) that an earlier class left: a new install has none
            LoginStore.getInstance().clearSession();
            super.onCreate();
        }

        @Override
        protected void initSDK() {
            sdkStarts++;
            super.initSDK();
        }
    }

    /** A CountingApp whose user agreed to the privacy terms in an earlier run. */
    public static class AgreedApp extends CountingApp {
        {
            agreedBefore = true;
        }
    }

    /** The welcome screen sets the smart service switch (from the stored flags and the cloud): a static that outlives this class. */
    private final boolean smartServiceBefore = AppEnvironment.IS_LOG_ENABLED;

    @After
    public void restoreSmartServiceSwitch() {
        AppEnvironment.IS_LOG_ENABLED = smartServiceBefore;
    }

    /** Starts the manifest's launcher activity, the welcome screen. */
    private static WelComeActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(WelComeActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(WelComeActivity.class, launch).setup().get();
    }

    /** Opens the consent screen that the welcome screen started; returns its dialog. */
    private static VerticalTwoBtnDialog consentDialog(WelComeActivity welcome) {
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("the welcome screen opened nothing", next);
        assertEquals(MainPrivacyDialogActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainPrivacyDialogActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return (VerticalTwoBtnDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent assertOpensMain(WelComeActivity welcome) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("the welcome screen did not go on", next);
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        return next;
    }

    @Test
    @Config(application = CountingApp.class)
    public void agreeingStartsTheSdksAndGoesOnToTheMainScreen() {
        CountingApp app = (CountingApp) RuntimeEnvironment.getApplication();
        WelComeActivity welcome = launch();
        assertEquals(0, app.sdkStarts);
        assertTrue(EventBus.getDefault().isRegistered(app));

        consentDialog(welcome).getOptTopText().performClick();

        assertTrue(AppSettingsStore.isLicenceAgreed());
        assertEquals(1, app.sdkStarts);
        assertFalse(EventBus.getDefault().isRegistered(app));
        assertOpensMain(welcome);
    }

    @Test
    @Config(application = CountingApp.class)
    public void refusingStoresItAndStartsNoSdk() {
        CountingApp app = (CountingApp) RuntimeEnvironment.getApplication();
        WelComeActivity welcome = launch();

        consentDialog(welcome).getOptBottomText().performClick();

        assertEquals("#", AppSettingsStore.getAgreedSoftwareLicence());
        assertFalse(AppSettingsStore.isLicenceAgreed());
        assertEquals(0, app.sdkStarts);
        assertTrue(EventBus.getDefault().isRegistered(app));
        assertOpensMain(welcome);
    }

    @Test
    @Config(application = AgreedApp.class)
    public void afterEarlierConsentTheSdksStartAtOnceAndTheMainScreenOpens() {
        CountingApp app = (CountingApp) RuntimeEnvironment.getApplication();
        assertEquals(1, app.sdkStarts);
        assertFalse(EventBus.getDefault().isRegistered(app));

        assertOpensMain(launch());
    }
}
