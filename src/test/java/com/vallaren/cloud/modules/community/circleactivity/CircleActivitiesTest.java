/*
 * Opens a circle page owned by a new member and follows its activities row to CircleActivity. The
 * first test publishes two type 3 posts, one tied to the circle by group_id with an activity_info
 * block and one with no extra data, and expects only the first to be listed. The second presses
 * the launch button, expects an agreement dialog, taps its accept label and checks that the dialog
 * closed and ArticleEditActivity was started. The After hook calls CommunityCloud.closeAll once
 * each test ends.
 */
package com.vallaren.cloud.modules.community.circleactivity;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.modules.community.article.ArticleEditActivity;
import com.vallaren.cloud.modules.community.detail.CircleDetailActivity;
import com.vallaren.cloud.utils.AppNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A circle's activities: the circle page's activities row opens their list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CircleActivitiesTest {

    @After
    public void closePages() {
        CommunityCloud.closeAll();
    }

    @Test
    public void theCirclesActivitiesRowListsItsActivities() throws Exception {
        CommunityCloud.member("5994201", "Owner94201");
        String circle = CommunityCloud.circle("Valley riders 94201");
        // The extra data holds activity_info with status 1 and an address; group_id is added as a
        // number parsed from the circle's id.
        JSONObject inCircle = JSONObject.parseObject("{\"activity_info\":{\"status\":1,\"address\":\"Old mill\"}}");
        inCircle.put("group_id", Integer.parseInt(circle));
        CommunityCloud.publish(3, "Valley night ride", "Lights on", inCircle);
        // No extra data means no group_id, so this post belongs to no circle and must stay out of
        // the list.
        CommunityCloud.publish(3, "Elsewhere ride", "Another circle's", null);

        AppNavigator.openGroupDetail(RuntimeEnvironment.getApplication(), circle);
        CircleDetailActivity page = CommunityCloud.open(CircleDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        await(() -> CommunityCloud.shows(page, "Valley riders 94201"));
        page.findViewById(R.id.circleActView).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The activities row must start CircleActivity.
        assertEquals(CircleActivity.class.getName(), next.getComponent().getClassName());
        CircleActivity list = CommunityCloud.open(CircleActivity.class, next);
        await(() -> CommunityCloud.shows(list, "Valley night ride"));
        // Only the circle's own activity is listed; the one tied to no circle must not show.
        assertEquals(false, CommunityCloud.shows(list, "Elsewhere ride"));
    }

    /** Launching with the agreement not ticked asks for it; accepting closes the dialog and opens the activity editor. */
    @Test
    public void acceptingTheAgreementClosesItAndOpensTheActivityEditor() throws Exception {
        CommunityCloud.member("5994231", "Owner94231");
        String circle = CommunityCloud.circle("Hill riders 94231");
        AppNavigator.openGroupDetail(RuntimeEnvironment.getApplication(), circle);
        CircleDetailActivity page = CommunityCloud.open(CircleDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        await(() -> CommunityCloud.shows(page, "Hill riders 94231"));
        page.findViewById(R.id.circleActView).performClick();
        CircleActivity list = CommunityCloud.open(CircleActivity.class, shadowOf(page).getNextStartedActivity());

        list.findViewById(R.id.launch_event_bt).performClick();
        // Runs queued main-thread work so the agreement dialog is shown before the latest dialog
        // is read.
        ShadowLooper.idleMainLooper();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // The accept button is found and tapped by its label text from the string resource.
        CommunityCloud.tap(agreement.getWindow().getDecorView(), list.getString(R.string.A_169_C_12));
        assertFalse(agreement.isShowing());
        Intent next = shadowOf(list).getNextStartedActivity();
        // Accepting must close the dialog and start ArticleEditActivity.
        assertEquals(ArticleEditActivity.class.getName(), next.getComponent().getClassName());
    }
}
