package com.vallaren.cloud.modules.carlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carble.CarBleLinkPagesTest;
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectKeyPairSuccess;
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectMediaBtPairSuccess;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.standin.vehicle.StandInVehicle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Screens;

/** The car link connect page: finds the vehicle, connects and pairs the phone as its key. */
@RunWith(RobolectricTestRunner.class)
public class CarLinkConnectActivityTest {

    private ActivityController<CarLinkConnectActivity> page;

    @After
    public void closePage() {
        if (page != null && !page.get().isDestroyed()) {
            page.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        CarBleLinkPagesTest.releaseLink();
    }

    /** The page's part of that kind, once it is shown. */
    private static <T extends View> T shown(View view, Class<T> part) {
        if (part.isInstance(view)) {
            return view.isShown() ? part.cast(view) : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void connectPagePairsTheVehicleAndShowsTheKeyPairSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInVehicle vehicle = CarBleLinkPagesTest.vehicleNearby("5113305", "NIU0BLE0000305", "C0:11:22:33:44:AA");
        assertFalse(vehicle.isHidPaired());
        // as the car link start page opens it after a pairing reset
        AppNavigator.openCarLink(app, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CarLinkConnectActivity.class.getName(), intent.getComponent().getClassName());
        Screens.resetClickGuard();
        page = Robolectric.buildActivity(CarLinkConnectActivity.class, intent).setup();
        CarLinkConnectActivity connect = page.get();

        View content = connect.getWindow().getDecorView();
        CarBleLinkPagesTest.runUntil(() -> shown(content, CarLinkConnectKeyPairSuccess.class) != null);
        // connected with the cloud's keys, the vehicle unpaired: the page paired the phone as its key
        assertTrue(vehicle.isVerified());
        assertTrue(vehicle.isHidPaired());
        CarLinkConnectKeyPairSuccess done = shown(content, CarLinkConnectKeyPairSuccess.class);
        assertNotNull("the page does not show the pairing done", done);

        // done: on the owner's vehicle (no HID) the page goes on to the media pairing, done with the key
        Screens.resetClickGuard();
        done.findViewById(R.id.W0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(content, CarLinkConnectMediaBtPairSuccess.class));
        assertNull(shown(content, CarLinkConnectKeyPairSuccess.class));
    }
}
