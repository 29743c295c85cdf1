/*
 * Checks two car Bluetooth pages under Robolectric, each opened with the intent its caller would
 * build and driven through Screens.open. The sensing key page is expected to finish with RESULT_OK
 * and the new sensing type as soon as a choice row is tapped. The pairing success page is expected
 * to post one BleConfigChangedEvent and finish only after its delay runs on the main looper.
 * ConfigListener collects what the default EventBus posts, so it is registered before the page
 * starts and unregistered in finally.
 */
package com.vallaren.cloud.modules.carble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carble.event.BleConfigChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Screens;

/** The car Bluetooth pages the car settings open. */
@RunWith(RobolectricTestRunner.class)
public class CarBlePagesTest {

    /** Who reloads the car's Bluetooth settings hears of a change. */
    public static class ConfigListener {
        /**
         * With the default POSTING thread mode, events are added on the thread that posts them;
         * the test reads the list only after idling the main looper.
         */
        final List<BleConfigChangedEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(BleConfigChangedEvent event) {
            events.add(event);
        }
    }

    @Test
    public void sensingKeyChoiceGoesBackToTheLaunchSettings() {
        // as the launch settings' sensing row opens it, with the mode chosen so far (remote key)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarBleSensingKeySettingsActivity.class)
                .putExtra("sn", "NIU0BLE0000201").putExtra("extra_mode", false).putExtra("bleSensingType", "2");
        CarBleSensingKeySettingsActivity page = Screens.open(CarBleSensingKeySettingsActivity.class, intent);
        // The tap alone is expected to end the page, with no back press or confirm.
        page.findViewById(R.id.phoneBleKey).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The page was opened with type "2"; choosing the phone key row is expected to send back
        // "3" as a string extra.
        assertEquals("3", shadowOf(page).getResultIntent().getStringExtra("bleSensingType"));
    }

    @Test
    public void pairingSuccessClosesItselfAfterAConnectAndReloadsTheSettings() {
        ConfigListener listener = new ConfigListener();
        // Registered before the page starts so the event posted on its close cannot be missed; the
        // finally block unregisters it because the default bus outlives this test.
        EventBus.getDefault().register(listener);
        try {
            // as the connect page opens it once the vehicle is paired
            CarBlePairingSuccessActivity.Companion.start(Robolectric.buildActivity(Activity.class).setup().get(), true, false);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            CarBlePairingSuccessActivity page = Screens.open(CarBlePairingSuccessActivity.class, intent);
            // Nothing is posted while the page is still showing.
            assertTrue(listener.events.isEmpty());
            // One second of main-looper time lets the page's delayed close run; the event must
            // then arrive exactly once, with operate type 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(page.isFinishing());
            assertEquals(1, listener.events.size());
            assertEquals(1, listener.events.get(0).getOperateType());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
