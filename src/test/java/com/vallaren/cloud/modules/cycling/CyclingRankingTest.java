package com.vallaren.cloud.modules.cycling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class CyclingRankingTest {

    /**
     * The ranking (AppNavigator.openRankList, as the /ranklist link opens it) shows the car's own rank of this
     * week from the cloud (its 5.6 km ride) in the weekly tab, and the week's list with the user's row; the
     * "more" icon opens the ranking rules.
     */
    @Test
    public void rankingShowsTheWeeksRideAndOpensItsRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sn = "SNRANK5982417";
        CarCloud.signUpWithVehicle("5982417", sn);
        long now = System.currentTimeMillis();
        // this week began on Monday at midnight: the ride starts within it
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        monday.set(Calendar.MILLISECOND, 0);
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DAY_OF_MONTH, -1);
        }
        long start = Math.max(now - 1_200_000, monday.getTimeInMillis());
        // 0.05 degrees northwards (5.6 km), just ridden
        CloudServer.start().state().addTrack(sn, start, Math.max(now - 60_000, start + 60_000),
                new double[]{51.50, -0.12}, new double[]{51.55, -0.12});
        CarManager.getInstance().requestCarList(false);
        CarCloud.await(() -> CarManager.getInstance().getCarBySn(sn) != null);

        AppNavigator.INSTANCE.openRankList(app, sn);
        CyclingRankingActivity page = Screens.open(CyclingRankingActivity.class, shadowOf(app).getNextStartedActivity());
        // the own-rank row (this week's 5.6 km), the list's row of the user, and the title for the car
        CarCloud.await(() -> Screens.texts(page).containsAll(Arrays.asList("5.6 km", "Me"))
                && Screens.texts(page).stream().anyMatch(t -> t.endsWith(" · " + sn)));

        page.findViewById(R.id.rightMoreIcon).performClick();
        Intent rules = shadowOf(app).getNextStartedActivity();
        CyclingRankRuleActivity rulePage = Screens.open(CyclingRankRuleActivity.class, rules);
        assertEquals("Ranking rules", rulePage.getTitleText());
    }

    /** The riding time tab, tapped, shows the car's own standing by this week's riding time (its 30 minutes). */
    @Test
    public void ridingTimeTabShowsTheWeeksRidingTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sn = "SNRANK5982418";
        CarCloud.signUpWithVehicle("5982418", sn);
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        monday.set(Calendar.MILLISECOND, 0);
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DAY_OF_MONTH, -1);
        }
        long start = Math.max(System.currentTimeMillis() - 1_900_000, monday.getTimeInMillis());
        CloudServer.start().state().addTrack(sn, start, start + 1_800_000,
                new double[]{51.50, -0.12}, new double[]{51.52, -0.12});
        CarManager.getInstance().requestCarList(false);
        CarCloud.await(() -> CarManager.getInstance().getCarBySn(sn) != null);

        AppNavigator.INSTANCE.openRankList(app, sn);
        CyclingRankingActivity page = Screens.open(CyclingRankingActivity.class, shadowOf(app).getNextStartedActivity());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabStrip)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        CyclingRankingWeeklyFragment time = (CyclingRankingWeeklyFragment) page.getSupportFragmentManager().getFragments().get(1);
        CarCloud.await(() -> ((TextView) time.requireView().findViewById(R.id.myRankingItem).findViewById(R.id.milesTv))
                .getText().toString().startsWith("30"));
    }
}
