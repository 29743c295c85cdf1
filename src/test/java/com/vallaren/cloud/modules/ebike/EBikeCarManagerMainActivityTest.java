package com.vallaren.cloud.modules.ebike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.skate.SkateSettingsTest;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.standin.vehicle.StandInVehicle;

import org.junit.After;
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

        EBikeCarManagerMainActivity page = CarCloud.open(EBikeCarManagerMainActivity.class, intent);
        // the bike's details from the cloud: no name given, so the serial stands for it
        CarCloud.await(() -> Screens.texts(page).contains(SN));
    }

    /** The Bluetooth link to the stand-in bike lives in the app-wide controller; the pages opened through CarCloud close. */
    @After
    public void stopLink() {
        CarCloud.closeAll();
        CarBleController.getInstance().release();
    }

    /**
     * With the bike linked over Bluetooth, its speed limit button opens the limits page, which reads the bike's limits;
     * the throttle limit dragged to 25 km/h is written to the standing bike and handed back.
     */
    @Test
    public void theThrottleLimitIsReadAndSetOnTheBike() throws Exception {
        String sn = "NIU0EBK0000002";
        StandInVehicle bike = new StandInVehicle(SkateSettingsTest.SECRET, SkateSettingsTest.AES, "1.0.0.1");
        // top speed 28 km/h with its limit at 20, assisted 25 with its limit at 20 (tenths)
        bike.setFieldHex("21003B", "0118");
        bike.setFieldHex("21003C", "00C8");
        bike.setFieldHex("21003D", "00FA");
        bike.setFieldHex("21003E", "00C8");
        SkateSettingsTest.link(bike, "5916391", sn, "C0:11:22:59:16:39", "ebike");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        EBikeCarManagerMainActivity manager = CarCloud.open(EBikeCarManagerMainActivity.class, shadowOf(host).getNextStartedActivity());
        EBikeSpeedLimitActivity page = CarCloud.tapOpens(manager, R.id.speedLimitBtn, EBikeSpeedLimitActivity.class);
        SeekBar throttle = page.findViewById(R.id.throttleSpeedLimitSb);
        SkateSettingsTest.runUntil(() -> throttle.getMax() == 28 - 4);
        assertEquals(20 - 4, throttle.getProgress());

        throttle.setProgress(25 - 4);
        shadowOf(throttle).getOnSeekBarChangeListener().onStopTrackingTouch(throttle);
        SkateSettingsTest.runUntil(() -> shadowOf(page).getResultIntent() != null);
        assertEquals("00FA", bike.getFieldHex("21003C"));
        assertEquals("25", shadowOf(page).getResultIntent().getStringExtra("data"));
    }
}
