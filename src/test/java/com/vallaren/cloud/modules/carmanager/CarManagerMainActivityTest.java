package com.vallaren.cloud.modules.carmanager;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.family.FamilyMainActivity;
import com.vallaren.cloud.utils.AppNavigator2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class CarManagerMainActivityTest {

    private static final String SN = "NIU0CAR0000001";

    private static String opens(CarManagerMainActivity page, int entry) {
        // a user's pace: the page drops taps that follow the last one too fast
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(entry).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsTheCarAndOpensItsSettingsPages() throws Exception {
        CarCloud.signUpWithVehicle("5552002", SN);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(SN) != null);
        // the main screen's car card: AppNavigator2.openCarManager from the host activity
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(SN));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CarManagerMainActivity.class.getName(), intent.getComponent().getClassName());
        CarManagerMainActivity page = Screens.open(CarManagerMainActivity.class, intent);

        assertTrue(Screens.texts(page).contains(SN));
        assertEquals(UpdateDeviceNameActivity.class.getName(), opens(page, R.id.carNameBtn));
        assertEquals(VehicleIdInfoActivity.class.getName(), opens(page, R.id.carIdBtn));
        assertEquals(FamilyMainActivity.class.getName(), opens(page, R.id.bindManagerBtn));
    }
}
