/*
 * Tests open the car location page the way the app reaches it. Each test first signs up with a
 * bound vehicle. openLocation then opens the main screen, idles its looper and waits until the car
 * manager finds the serial. Only then does it ask the navigator for the device location page. That
 * page is built from the intent the main screen started. One test waits for the page to name the
 * vehicle by its serial. The other opens the location-type explanation from the page and closes it
 * again.
 */
package com.vallaren.cloud.main.carlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import host.Screens;

/** The car location pages (main/carlocation) as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class CarLocationPagesTest {

    /** The location page as the app's /device/location link opens it, over the main screen that loaded the vehicles. */
    private static CarLocationActivity openLocation(String sn) throws InterruptedException {
        MainActivityNew main = Screens.open(MainActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class));
        // Runs 200 ms of the main looper so the main screen's queued start-up work runs before the
        // wait below.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Polls until the vehicle list holds this serial, so the page is only asked for once a car
        // with that serial can be looked up.
        CarCloud.await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        AppNavigator.openDeviceLocation(main, sn);
        // Robolectric records the started intent instead of launching it, so the test takes that
        // intent from the main screen's shadow and opens the page with it.
        return Screens.open(CarLocationActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void locationPageNamesTheVehicleTheCloudHolds() throws InterruptedException {
        CarCloud.signUpWithVehicle("5550931", "SN0931LOC");
        CarLocationActivity page = openLocation("SN0931LOC");
        TextView name = page.findViewById(R.id.carNameTv);
        // The name may be set after the page opens, so the test polls the view until its text
        // equals the serial.
        CarCloud.await(() -> "SN0931LOC".contentEquals(name.getText()));
    }

    @Test
    public void locationModeExplainedAndClosed() throws InterruptedException {
        CarCloud.signUpWithVehicle("5550932", "SN0932LOC");
        CarLocationActivity page = openLocation("SN0932LOC");
        // the location type label opens the explanation
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.findViewById(R.id.locationTypeTv).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The click on the label only records an intent, which is checked by its target class
        // before that page is opened from it.
        assertEquals(CarLocationModeExplainActivity.class.getName(), next.getComponent().getClassName());
        CarLocationModeExplainActivity explain = Screens.open(CarLocationModeExplainActivity.class, next);
        assertTrue(Screens.texts(explain).contains(explain.getString(R.string.B_24_C_32)));
        // its close icon ends it
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        explain.findViewById(R.id.base_titlebar_right_icon).performClick();
        // Lets the work the click queued on the main looper run before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(explain.isFinishing());
    }
}
