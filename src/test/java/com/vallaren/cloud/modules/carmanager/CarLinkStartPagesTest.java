package com.vallaren.cloud.modules.carmanager;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;

/** The car link start page (how the vehicle unlocks, starts and switches off), from the main screen's car-link card. */
@RunWith(RobolectricTestRunner.class)
public class CarLinkStartPagesTest {

    @After
    public void closePages() {
        CarCloud.closeAll();
    }

    /** Signs up with [sn] bound and opens the car link start page as the main screen's car-link card does. */
    public static CarLinkStartActivity openLinkStart(String mobile, String sn) throws InterruptedException {
        CarCloud.signUpWithVehicle(mobile, sn);
        // the car lists asked for while signing up (before the binding) come back first: the pages read the last one
        CarCloud.settle();
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        Activity host = CarCloud.open(Activity.class, new Intent());
        AppNavigator.INSTANCE.openCarLink(host, sn);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CarLinkStartActivity.class.getName(), intent.getComponent().getClassName());
        CarLinkStartActivity page = CarCloud.open(CarLinkStartActivity.class, intent);
        // the power-on block shows before the link settings come: wait for them, else a tap edits no settings
        CarCloud.settle();
        await(() -> page.findViewById(R.id.clsPowerOn).getVisibility() == View.VISIBLE);
        return page;
    }

    /** The vehicle's link settings as the cloud stand-in keeps them. */
    public static VehicleLinkBean cloudLink(String sn) throws InterruptedException {
        AtomicReference<VehicleLinkBean> read = new AtomicReference<>();
        CarManager.getVehicleLink(sn, new ResponseCallback<VehicleLinkBean>() {
            @Override public void onResult(@NonNull ApiResult<VehicleLinkBean> r) { read.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { read.set(new VehicleLinkBean()); }
        });
        await(() -> read.get() != null);
        return read.get();
    }

    @Test
    public void linkStartShowsTheStartSettingsAndSavesTheSideStandStart() throws Exception {
        String sn = "NIU0LNK0000001";
        CarLinkStartActivity page = openLinkStart("5552501", sn);
        CompoundButton sideStand = page.findViewById(R.id.clsPowerOn).findViewById(R.id.cslPowerOnSide).findViewById(R.id.sbBtn);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cslPowerOnSide).getVisibility());
        assertFalse(sideStand.isChecked());

        // no Bluetooth link: the change waits for the save bar, then goes to the cloud and is read back
        sideStand.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.carLinkSaveRl).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.carLinkSaveTv).performClick();
        // the page reads the settings back until they match (else it puts the switch back after 15 s)
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("1", cloudLink(sn).getSideStandStartValue());
        assertTrue(sideStand.isChecked());
        assertEquals(View.GONE, page.findViewById(R.id.carLinkSaveRl).getVisibility());
    }
}
