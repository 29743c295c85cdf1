package com.vallaren.cloud.modules.tempCtl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class TempCtlPagesTest {

    private static final String SN = "NIU0TMP0000001";

    /** The page polls the cloud on the main looper's clock: let it run while the answers come. */
    private static void awaitWithClock(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** The main card's temperature tile opens the page; a tap on the seat switches its heating on at the cloud. */
    @Test
    public void theSeatHeatingIsSwitchedOnThroughTheCloud() throws Exception {
        CarCloud.signUpWithVehicle("5553201", SN);
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openTempControl(app, SN);
        Intent intent = shadowOf(app).getNextStartedActivity();
        TempCtlMainActivity page = Screens.open(TempCtlMainActivity.class, intent);
        // the vehicle's air temperature from the cloud
        awaitWithClock(() -> Screens.texts(page).contains("24℃"));
        TextView state = page.findViewById(R.id.tempCtlSeatWarmStateTv);
        String heating = page.getString(R.string.Text_3904_L);
        assertNotEquals(heating, state.getText().toString());

        page.findViewById(R.id.tempCtlSeatWarmBtn).performClick();
        awaitWithClock(() -> heating.equals(state.getText().toString()));
        assertEquals(View.VISIBLE, state.getVisibility());
    }
}
