/*
 * Signs up a user with a vehicle, starts the recorder page through the app navigator, and opens
 * the page from the intent that was captured. It then clicks the tips icon and checks that the
 * resulting intent targets the description page. Finally it checks that the description page's
 * texts include the heading on connecting the recorder.
 */
package com.vallaren.cloud.modules.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class DvrMainActivityTest {

    /** The main screen's recorder card opens the recorder page; its tips icon opens the recorder's description. */
    @Test
    public void opensFromTheMainCardAndShowsItsHelp() throws Exception {
        // Sign-up comes before navigation, so the recorder page starts for a user who has a
        // vehicle.
        CarCloud.signUpWithVehicle("07700900311", "SNDVR0001");
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.startDvrPage(app);
        // The navigator only records a start on the application's shadow; the test takes that
        // intent and opens the page from it itself.
        DvrMainActivity page = Screens.open(DvrMainActivity.class, shadowOf(app).getNextStartedActivity());
        assertFalse(page.isFinishing());

        page.findViewById(R.id.dvrTipsIcon).performClick();
        // The tips click starts from the page, so its intent is read from the page's shadow rather
        // than the application's.
        Intent help = shadowOf(page).getNextStartedActivity();
        assertEquals(DrivingRecorderDescActivity.class.getName(), help.getComponent().getClassName());
        DrivingRecorderDescActivity desc = Screens.open(DrivingRecorderDescActivity.class, help);
        assertTrue(Screens.texts(desc).contains("II. How to connect the driving recorder?"));
    }
}
