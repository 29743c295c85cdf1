package com.vallaren.cloud.main.niustatus.garage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import host.Screens;

/** The garage pages (main/niustatus/garage) as the status page opens them. */
@RunWith(RobolectricTestRunner.class)
public class GaragePagesTest {

    @Test
    public void vehicleNameOnTheStatusPageOpensTheGarageWithTheVehicle() throws InterruptedException {
        CarCloud.signUpWithVehicle("5550941", "SN0941GAR");
        MainActivityNew main = Screens.open(MainActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        CarCloud.await(() -> CarManager.getInstance().hasCars());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.carNameTextView).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NiuStateGarageActivity.class.getName(), next.getComponent().getClassName());
        NiuStateGarageActivity garage = Screens.open(NiuStateGarageActivity.class, next);

        TextView name = garage.findViewById(R.id.tvCarName);
        assertEquals("SN0941GAR", name.getText().toString());
    }
}
