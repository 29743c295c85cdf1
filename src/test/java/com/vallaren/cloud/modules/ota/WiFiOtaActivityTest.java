/*
 * Opens WiFiOtaActivity for a signed-up vehicle with one offered ECU item and taps its upgrade
 * button. It then advances the main looper until the page shows completion, and checks that going
 * back returns RESULT_OK naming the item's device type.
 */
package com.vallaren.cloud.modules.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean;
import com.vallaren.cloud.store.AppConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.Screens;

/** The vehicle updates one device over its own Wi-Fi: command to the cloud, log polled until done. */
@RunWith(RobolectricTestRunner.class)
public class WiFiOtaActivityTest {

    private static final String SN = "NIU0OTA0000001";

    @Test
    public void updateRunsToSuccessAndReturnsTheDevice() throws Exception {
        CarCloud.signUpWithVehicle("5133001", SN);
        AppConfigStore.getInstance().setCarWifiConnected(true);   // the vehicle has its Wi-Fi set
        DeviceOtaBean.Item item = new DeviceOtaBean.Item();
        // This device type is the value the page must hand back in its result extra.
        item.setDevicetype("ecu");
        item.setHasnew(true);
        item.setVersion("2.0.0");
        // As FotaUpdateActivity's Wi-Fi confirm dialog starts it (WiFiOtaActivity.start).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WiFiOtaActivity.class)
                .putExtra("sn", SN).putExtra("updateId", "task-1").putExtra("item", item);
        WiFiOtaActivity page = Screens.open(WiFiOtaActivity.class, intent);
        page.findViewById(com.vallaren.cloud.R.id.toUpgradeBtn).performClick();
        // the page reads the vehicle's update log every 3 s
        for (int i = 0; i < 300 && !Screens.texts(page).contains("Update complete"); i++) {
            Thread.sleep(20);
            // Each pass moves the looper clock 300 ms, so ten passes span one 3 s log read. The
            // 300 passes allow up to 90 s of page time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // The loop stops quietly when it runs out, so this assertion is what fails a run that
        // never completes.
        assertTrue(Screens.texts(page).contains("Update complete"));
        // The result is checked after the back press.
        page.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("ecu", shadowOf(page).getResultIntent().getStringExtra("wifiOtaSuccessDevice"));
    }
}
