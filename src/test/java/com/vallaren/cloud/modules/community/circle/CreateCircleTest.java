package com.vallaren.cloud.modules.community.circle;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.modules.community.circle.activity.CreateCircleActivity;
import com.vallaren.cloud.modules.community.circle.activity.CreateCircleConditionActivity;
import com.vallaren.cloud.modules.community.circle.activity.RecommendCircleActivity;
import com.vallaren.cloud.utils.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Screens;

/** Creating a circle: the circle list's create button, the owner's pact and the cloud's conditions check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CreateCircleTest {

    /** The circle list's create button opens the conditions page, which shows the owner's pact. */
    private static CreateCircleConditionActivity openConditions() throws Exception {
        AppNavigator.openGroupList(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecommendCircleActivity list = Screens.open(RecommendCircleActivity.class, intent);
        list.findViewById(R.id.bottomBtn).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CreateCircleConditionActivity.class.getName(), next.getComponent().getClassName());
        CreateCircleConditionActivity page = Screens.open(CreateCircleConditionActivity.class, next);
        await(() -> CommunityCloud.shows(page, "Who may own a circle"));
        return page;
    }

    @Test
    public void metConditionsOpenTheCreatePage() throws Exception {
        CarCloud.signUpWithVehicle("5920803", "NIU0COMM005920");
        CommunityCloud.publish(2, "", "My first ride");
        CreateCircleConditionActivity page = openConditions();
        // Agreeing with the check box sends the check straight away.
        page.findViewById(R.id.mCheckRectIv).performClick();
        page.findViewById(R.id.mConditionBtn).performClick();
        await(page::isFinishing);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CreateCircleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CreateCircleActivity.Companion.getCreateType(), next.getStringExtra("ActivityType"));
    }
}
