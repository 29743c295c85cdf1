package com.vallaren.cloud.modules.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.dashboard.data.DashboardData;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.DateUtils;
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

    /** The dashboard as the logged-in main card opens it for its vehicle. */
    private static DashboardMainActivity openDashboard() {
        AppSettingsStore.setAgreedSoftwareLicence("1");
        LoginStore.getInstance().saveToken("token1", "refresh1", 0L);
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openBleDashboard(app, "SN0001TEST", "Li", true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("SN0001TEST", intent.getStringExtra("sn"));
        return Screens.open(DashboardMainActivity.class, intent);
    }

    /** The logged-in main card opens the dashboard for its vehicle: the init starts and the page stays. */
    @Test
    public void startsTheInitForTheCardsVehicle() {
        DashboardMainActivity page = openDashboard();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the dashboard's panels wait behind the init panel; a failed connection would close the page
        assertEquals(View.INVISIBLE, page.findViewById(R.id.batteryDbPanel).getVisibility());
        assertFalse(page.isFinishing());
    }

    /** The header's phone battery follows the system's battery broadcasts (its BatteryReceiver). */
    @Test
    public void theHeaderShowsThePhonesBattery() {
        DashboardMainActivity page = openDashboard();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 15)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(15, ((ProgressBar) page.findViewById(R.id.dashboard_battery_progress)).getProgress());
        assertEquals(View.VISIBLE, page.findViewById(R.id.dashboard_battery_charge).getVisibility());
    }

    /** The dock's clock is set again at each time tick (its TimeReceiver). */
    @Test
    public void theDockClockFollowsTheTimeTick() {
        DashboardMainActivity page = openDashboard();
        TextView clock = page.findViewById(R.id.db_dock_time);
        clock.setText("");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals(DateUtils.timeCN(System.currentTimeMillis(), "HH:mm      MM\u6708dd\u65e5"), clock.getText().toString());
    }

    /** A change of the trip's riding time alone is shown in the trip's params card. */
    @Test
    public void theTripParamsFollowTheRidingTime() {
        DashboardMainActivity page = openDashboard();
        // the page's window shown: the params card draws only then
        page.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        page.onDbDataChanged(new DashboardData(), new DashboardData("", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 3725, 0, 0, 0));
        assertEquals("62", ((TextView) page.findViewById(R.id.dashboard_car_param_use_time)).getText().toString());
    }
}
