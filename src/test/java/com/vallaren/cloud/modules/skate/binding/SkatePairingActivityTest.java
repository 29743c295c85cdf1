package com.vallaren.cloud.modules.skate.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.view.CarBleStateView;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.skate.SkateSettingsTest;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.standin.vehicle.StandInVehicle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import host.Screens;

/** A linked kick scooter that has not paired the phone yet: the status card's Bluetooth icon leads to its pairing page. */
@RunWith(RobolectricTestRunner.class)
public class SkatePairingActivityTest {

    private ActivityController<Activity> host;
    private ActivityController<SkatePairingActivity> page;

    /** Closes the pages and dialog and lets go of the link to the stand-in scooter. */
    @After
    public void close() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (page != null && !page.get().isDestroyed()) {
            page.pause().stop().destroy();
        }
        if (host != null && !host.get().isDestroyed()) {
            host.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        CarBleController.getInstance().release();
    }

    @Test
    public void theBluetoothIconOfAnUnpairedScooterOpensThePairingPageWhichPairsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sn = "SNSKATE5946420";
        StandInVehicle scooter = new StandInVehicle(SkateSettingsTest.SECRET, SkateSettingsTest.AES, "2.1.0.5");
        SkateSettingsTest.link(scooter, "5946420", sn, "C0:11:22:59:46:42", "ble_kick_scooter");
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn(sn), "main");
        assertFalse(scooter.isHidPaired());

        // the status card's Bluetooth icon, tapped while linked but not paired, offers the pairing
        host = Robolectric.buildActivity(Activity.class).setup();
        CarBleStateView icon = new CarBleStateView(host.get());
        host.get().setContentView(icon);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.resetClickGuard();
        icon.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull("no pairing offered", offer);
        Screens.resetClickGuard();
        offer.findViewById(R.id.carlinkNotPairOperBtn).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SkatePairingActivity.class.getName(), intent.getComponent().getClassName());

        // the page asks the scooter to pair; once it has, it shows it and closes, the link kept
        page = Robolectric.buildActivity(SkatePairingActivity.class, intent).setup();
        SkatePairingActivity pairing = page.get();
        SkateSettingsTest.runUntil(() -> scooter.isHidPaired()
                && pairing.findViewById(R.id.pairingSuccess) != null && pairing.findViewById(R.id.pairingSuccess).isShown());
        SkateSettingsTest.runUntil(pairing::isFinishing);
        assertTrue(CarBleController.getInstance().isHidPaired());
        assertTrue(CarBleController.getInstance().isConnectedTo(sn));
    }
}
