/*
 * Robolectric tests that drive a bound vehicle's novice course pages from the rider's side and
 * check which page shows and when the course finishes. Each test signs up a fresh account with its
 * own serial number through CarCloud, opens the course activity, taps through it, and waits on
 * views or on finishing with CarCloud.await. After each test, every page is closed and the login
 * session is cleared, so the next sign-up starts with no pages or user left over.
 */
package com.vallaren.cloud.modules.carmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.vallaren.cloud.R;
import com.vallaren.cloud.store.LoginStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The getting-started courses of a bound vehicle: the route or mode chooser and the Bluetooth step that follows. */
@RunWith(RobolectricTestRunner.class)
public class NoviceCoursePagesTest {

    @After
    public void close() {
        CarCloud.closeAll();
        LoginStore.getInstance().clearSession();
    }

    @Test
    public void backFromTheBluetoothStepTheFirstRouteCanBeChosen() throws InterruptedException {
        String sn = "NIU0M2S0000001";
        CarCloud.signUpWithVehicle("5556301", sn);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The companion only records an intent on the host. The test reads that intent back and
        // opens it through CarCloud, so the page is built from the same extras the app would pass.
        M2sNoviceCourseActivity.Companion.start(host, sn);
        M2sNoviceCourseActivity course = CarCloud.open(M2sNoviceCourseActivity.class, shadowOf(host).getNextStartedActivity());
        View chooser = course.findViewById(R.id.novice_view_group);
        View bluetooth = course.findViewById(R.id.novice_ble);
        // The chooser is awaited, not asserted, so the clicks below run only once it is on screen.
        CarCloud.await(() -> chooser.getVisibility() == View.VISIBLE);
        // the second route is picked at first, and its Bluetooth step follows
        course.findViewById(R.id.novice_next).performClick();
        CarCloud.await(() -> bluetooth.getVisibility() == View.VISIBLE);
        course.findViewById(R.id.novice_back).performClick();
        // Running the main looper lets work posted by the back click finish before the chooser's
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chooser.getVisibility());
        // the first route has no Bluetooth step: the course ends
        ((RadioGroup) course.findViewById(R.id.novice_radio_group)).check(R.id.novice_radio_top);
        course.findViewById(R.id.novice_next).performClick();
        // Finishing shows that the course ended instead of moving on. Bluetooth staying GONE
        // confirms that the step was not shown again for this route.
        CarCloud.await(course::isFinishing);
        assertEquals(View.GONE, bluetooth.getVisibility());
    }

    @Test
    public void theClassicModeEndsTheCourseOnNext() throws InterruptedException {
        String sn = "NIU0NQI0000001";
        CarCloud.signUpWithVehicle("5556302", sn);
        // The intent is built by hand with only the "sn" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NqiNoviceCourseActivity.class).putExtra("sn", sn);
        NqiNoviceCourseActivity course = CarCloud.open(NqiNoviceCourseActivity.class, intent);
        // No mode is picked before Next, so the mode the page selects first is the one that ends
        // the course.
        course.findViewById(R.id.btn_nqi_next).performClick();
        CarCloud.await(course::isFinishing);
    }
}
