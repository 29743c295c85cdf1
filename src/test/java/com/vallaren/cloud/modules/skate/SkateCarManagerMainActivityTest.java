package com.vallaren.cloud.modules.skate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.carmanager.CarManagerMainActivityTest;
import com.vallaren.cloud.utils.AppNavigator2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class SkateCarManagerMainActivityTest {

    private static final String SN = "SNSKATE0001";

    /** A kick scooter's card opens the skate's own management page, which shows the scooter from the cloud and its QR code. */
    @Test
    public void aKickScooterOpensTheSkatePage() throws Exception {
        CloudServer.start().state().registerVehicle(SN, "ble_kick_scooter_v2");
        CarCloud.signUpWithVehicle("07700900321", SN);
        CarManager.getInstance().requestCarList(false);
        // The car list arrives asynchronously, so without this wait getCarBySn below could still
        // return null.
        CarCloud.await(() -> CarManager.getInstance().getCarBySn(SN) != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(SN));
        // The navigator only starts the page, so the test reads the intent the host recorded.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SkateCarManagerMainActivity.class.getName(), intent.getComponent().getClassName());

        SkateCarManagerMainActivity page = Screens.open(SkateCarManagerMainActivity.class, intent);
        // The serial shows only once the page's own cloud request answers.
        CarCloud.await(() -> Screens.texts(page).contains(SN));
        CarManagerMainActivityTest.tapsTheQrIcon(page);
    }
}
