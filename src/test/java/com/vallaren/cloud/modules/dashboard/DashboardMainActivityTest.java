package com.vallaren.cloud.modules.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.vallaren.cloud.R;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class DashboardMainActivityTest {

    /** The logged-in main card opens the dashboard for its vehicle: the init starts and the page stays. */
    @Test
    public void startsTheInitForTheCardsVehicle() {
        AppSettingsStore.setAgreedSoftwareLicence("1");
        LoginStore.getInstance().saveToken("token1", "refresh1", 0L);
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openBleDashboard(app, "SN0001TEST", "Li", true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("SN0001TEST", intent.getStringExtra("sn"));

        DashboardMainActivity page = Screens.open(DashboardMainActivity.class, intent);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the dashboard's panels wait behind the init panel; a failed connection would close the page
        assertEquals(View.INVISIBLE, page.findViewById(R.id.batteryDbPanel).getVisibility());
        assertFalse(page.isFinishing());
    }
}
