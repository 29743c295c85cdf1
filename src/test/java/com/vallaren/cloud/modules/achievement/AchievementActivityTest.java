/*
 * Robolectric tests of the badge pages: the count on the medal card, the held/total figures on my
 * achievements, and the details of held and unheld badges. earnOneOfTwo signs up a user with a
 * vehicle, adds two badges to the stub cloud's catalogue and awards the first one to that user.
 * Each test uses its own number, serial and badge names. The catalogue also holds badges from
 * other tests, so grid positions are worked out from badgeCount() and not fixed.
 */
package com.vallaren.cloud.modules.achievement;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Screens;
import stub.cloud.CloudServer;
import stub.cloud.ServiceRoutes;

@RunWith(RobolectricTestRunner.class)
public class AchievementActivityTest {

    /** Two badges added to the catalogue; the user signed up with [mobile] earns the first. */
    private static void earnOneOfTwo(String mobile, String sn, String first, String second) throws InterruptedException {
        // The sign-up has to come first so that userIdOf(mobile) below can find the user.
        CarCloud.signUpWithVehicle(mobile, sn);
        CloudServer server = CloudServer.start();
        ServiceRoutes services = server.services();
        // Only the first badge's "typeid" is kept, because only that badge is awarded.
        String earned = services.addBadge("Riding", first, first + " ridden").getString("typeid");
        services.addBadge("Riding", second, second + " ridden");
        services.awardBadge(server.state().userIdOf(mobile), earned);
    }

    /** The medal card (p.Navigator.openCard0012Page) opens the badge list with the user's count. */
    @Test
    public void medalCardShowsTheEarnedBadgeCount() throws Exception {
        earnOneOfTwo("5110301", "NIU0SVC0000301", "First 10 km", "First 100 km");
        Application app = RuntimeEnvironment.getApplication();
        // The full name is needed because the imported Navigator is a different class with the
        // same simple name.
        com.vallaren.cloud.p.Navigator.openCard0012Page(app);
        // The page was started from the application, so its intent is recorded on the
        // application's shadow.
        AchievementActivity page = Screens.open(AchievementActivity.class, shadowOf(app).getNextStartedActivity());
        TextView held = page.findViewById(R.id.achievement_num);
        // Only one badge was awarded, so the count settles at "1", and the unearned badge still
        // appears in the page's texts.
        await(() -> "1".contentEquals(held.getText()));
        Screens.capture(page, "achievement");
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("First 100 km"));
    }

    /** My achievements (Navigator.openAchievement) shows held/total; a badge opens its details. */
    @Test
    public void myAchievementsOpenTheBadgeDetails() throws Exception {
        earnOneOfTwo("5110302", "NIU0SVC0000302", "First 20 km", "First 200 km");
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openAchievement(app);
        MyAchievementActivity page = Screens.open(MyAchievementActivity.class, shadowOf(app).getNextStartedActivity());
        TextView total = page.findViewById(R.id.text_myachieve_total);
        // This is read after seeding, so it includes this test's two badges.
        int count = CloudServer.start().services().badgeCount();
        // The total is shown as a slash and the count: with 7 badges the field reads "/7".
        await(() -> ("/" + count).contentEquals(total.getText()));
        assertEquals("1", ((TextView) page.findViewById(R.id.text_myachieve_hold)).getText().toString());

        GridView grid = page.findViewById(R.id.gridview_myachieve_medals);
        // this test's two badges come last in the catalogue: the earned one first
        grid.performItemClick(null, count - 2, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MedalDetailsActivity.class.getName(), intent.getComponent().getClassName());
        MedalDetailsActivity details = Screens.open(MedalDetailsActivity.class, intent);
        assertEquals("First 20 km", ((TextView) details.findViewById(R.id.medalNameTv)).getText().toString());
    }

    /** A badge not yet earned opens from my achievements as not held, with no share button. */
    @Test
    public void myAchievementsOpenABadgeNotYetEarnedWithoutSharing() throws Exception {
        earnOneOfTwo("5110313", "NIU0SVC0000313", "First 30 km", "First 300 km");
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openAchievement(app);
        MyAchievementActivity page = Screens.open(MyAchievementActivity.class, shadowOf(app).getNextStartedActivity());
        TextView total = page.findViewById(R.id.text_myachieve_total);
        int count = CloudServer.start().services().badgeCount();
        await(() -> ("/" + count).contentEquals(total.getText()));

        // the badge not earned comes last in the catalogue
        ((GridView) page.findViewById(R.id.gridview_myachieve_medals)).performItemClick(null, count - 1, 0);
        MedalDetailsActivity details = Screens.open(MedalDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("First 300 km", ((TextView) details.findViewById(R.id.medalNameTv)).getText().toString());
        // The held-state text is checked against the string resource, not a fixed phrase.
        assertEquals(details.getString(R.string.E_12_C_40), ((TextView) details.findViewById(R.id.hasMedalTv)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.shareImg).getVisibility());
    }
}
