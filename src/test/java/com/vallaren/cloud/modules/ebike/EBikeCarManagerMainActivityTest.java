package com.vallaren.cloud.modules.ebike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.AppNavigator2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class EBikeCarManagerMainActivityTest {

    private static final String SN = "NIU0EBK0000001";

    /** An e-bike's card opens the e-bike's own management page, which shows the bike from the cloud. */
    @Test
    public void anEBikeOpensItsOwnPage() throws Exception {
        CloudServer.start().state().registerVehicle(SN, "ebike");
        CarCloud.signUpWithVehicle("5916384", SN);
        CarManager.getInstance().requestCarList(false);
        CarCloud.await(() -> CarManager.getInstance().getCarBySn(SN) != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(SN));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(EBikeCarManagerMainActivity.class.getName(), intent.getComponent().getClassName());

        EBikeCarManagerMainActivity page = Screens.open(EBikeCarManagerMainActivity.class, intent);
        // the bike's details from the cloud: no name given, so the serial stands for it
        CarCloud.await(() -> Screens.texts(page).contains(SN));
    }
}
