/*
 * Drives circle creation from the circle list's create button through the conditions page.
 * openConditions opens the list, presses its bottom button and waits for the pact text, and the
 * tests then tick the check box and press the condition button. A member with a published post
 * sees the page finish and the create page start, while one without sees a ConditionDialog naming
 * the missing post. The city tests go through SelectCityActivity, and the one that stores a city
 * restores UserStore's code and name in a finally block.
 */
package com.vallaren.cloud.modules.community.circle;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.modules.community.circle.activity.CreateCircleActivity;
import com.vallaren.cloud.modules.community.circle.activity.CreateCircleConditionActivity;
import com.vallaren.cloud.modules.community.circle.activity.RecommendCircleActivity;
import com.vallaren.cloud.modules.community.cityselect.SelectCityActivity;
import com.vallaren.cloud.store.UserStore;
import com.vallaren.cloud.utils.AppNavigator;

import com.vallaren.cloud.modules.community.circle.dialog.ConditionDialog;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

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

    @After
    public void closePages() {
        // Pages opened in one test are closed before the next starts.
        CommunityCloud.closeAll();
    }

    /** The circle list's create button opens the conditions page, which shows the owner's pact. */
    private static CreateCircleConditionActivity openConditions() throws Exception {
        AppNavigator.openGroupList(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecommendCircleActivity list = CommunityCloud.open(RecommendCircleActivity.class, intent);
        list.findViewById(R.id.bottomBtn).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // Fails with a clear message if the create button started nothing, instead of a
        // NullPointerException on the next line.
        assertNotNull(next);
        assertEquals(CreateCircleConditionActivity.class.getName(), next.getComponent().getClassName());
        CreateCircleConditionActivity page = CommunityCloud.open(CreateCircleConditionActivity.class, next);
        // The conditions page counts as ready only once its pact heading is shown.
        await(() -> CommunityCloud.shows(page, "Who may own a circle"));
        return page;
    }

    @Test
    public void metConditionsOpenTheCreatePage() throws Exception {
        CarCloud.signUpWithVehicle("5920803", "NIU0COMM005920");
        // This one post is what makes the conditions met; the unmet test signs up a member without
        // one.
        CommunityCloud.publish(2, "", "My first ride");
        CreateCircleConditionActivity page = openConditions();
        // Agreeing with the check box sends the check straight away.
        page.findViewById(R.id.mCheckRectIv).performClick();
        page.findViewById(R.id.mConditionBtn).performClick();
        await(page::isFinishing);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CreateCircleActivity.class.getName(), next.getComponent().getClassName());
        // The create page is told by the ActivityType extra to open in create mode, using the
        // value from the Kotlin companion.
        assertEquals(CreateCircleActivity.Companion.getCreateType(), next.getStringExtra("ActivityType"));
    }

    @Test
    public void unmetConditionsAreListedInTheDialog() throws Exception {
        CarCloud.signUpWithVehicle("5994102", "NIU0COMM994102");
        // no post of the member's own yet
        CreateCircleConditionActivity page = openConditions();
        page.findViewById(R.id.mCheckRectIv).performClick();
        page.findViewById(R.id.mConditionBtn).performClick();
        // Waiting on the type, not just on any dialog, skips dialogs shown earlier.
        await(() -> ShadowDialog.getLatestDialog() instanceof ConditionDialog);
        ConditionDialog dialog = (ConditionDialog) ShadowDialog.getLatestDialog();
        try {
            assertTrue(dialog.isShowing());
            assertNotNull(CommunityCloud.textView(dialog.getWindow().getDecorView(), "At least one post"));
            // With unmet conditions the conditions page stays open.
            assertFalse(page.isFinishing());
        } finally {
            // Dismissed in finally so a failed assertion leaves no dialog showing.
            dialog.dismiss();
        }
    }

    @Test
    public void theCreatePagesCityRowPicksACityFromTheCloudsList() throws Exception {
        CarCloud.signUpWithVehicle("5994101", "NIU0COMM994101");
        CommunityCloud.publish(2, "", "Ride to the coast");
        CreateCircleConditionActivity conditions = openConditions();
        conditions.findViewById(R.id.mCheckRectIv).performClick();
        conditions.findViewById(R.id.mConditionBtn).performClick();
        await(conditions::isFinishing);
        CreateCircleActivity create = CommunityCloud.open(CreateCircleActivity.class, shadowOf(conditions).getNextStartedActivity());
        // pickLondon writes city code 1001 into UserStore, so the stored code and name are saved
        // here and put back afterwards.
        int cityCode = UserStore.getInstance().getCityCode();
        String cityName = UserStore.getInstance().getCityName();
        try {
            pickLondon(create);
        } finally {
            UserStore.getInstance().setCityCode(cityCode);
            UserStore.getInstance().setCityName(cityName);
        }
    }

    @Test
    public void cancellingACitySearchShowsTheCityListAgain() throws Exception {
        CarCloud.signUpWithVehicle("5994131", "NIU0COMM994131");
        SelectCityActivity.Companion.start(RuntimeEnvironment.getApplication());
        SelectCityActivity cities = CommunityCloud.open(SelectCityActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Tokyo appearing shows the full list has loaded before the search starts.
        await(() -> CommunityCloud.shows(cities, "Tokyo"));
        EditText search = cities.findViewById(R.id.search_content_et);
        search.requestFocus();
        search.setText("Lon");
        // Typing "Lon" must filter the list: London shown and Tokyo gone.
        await(() -> CommunityCloud.shows(cities, "London") && !CommunityCloud.shows(cities, "Tokyo"));
        // cancel empties the search, which the cloud still answers
        cities.findViewById(R.id.cancle_tv).performClick();
        // Lets the work started by cancel finish before the views are checked.
        CarCloud.settle();
        assertEquals(View.VISIBLE, cities.findViewById(R.id.rv_city_list).getVisibility());
        assertEquals(View.GONE, cities.findViewById(R.id.search_content_no).getVisibility());
        // After cancel the full list is back and the no-results view is hidden.
        assertTrue(CommunityCloud.shows(cities, "Tokyo"));
    }

    private static void pickLondon(CreateCircleActivity create) throws Exception {
        // no city yet: the city row opens the city page
        create.findViewById(R.id.rl_create_city).performClick();
        // With no city chosen yet, the city row must start SelectCityActivity.
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
        SelectCityActivity cities = CommunityCloud.open(SelectCityActivity.class, next);
        // Both cities must be shown, so the whole list is loaded, before London is tapped.
        await(() -> CommunityCloud.shows(cities, "London") && CommunityCloud.shows(cities, "Tokyo"));
        CommunityCloud.textView(cities.getWindow().getDecorView(), "London").performClick();
        await(cities::isFinishing);
        assertEquals("London", ((TextView) create.findViewById(R.id.tvCity)).getText().toString());
        // Picking London both fills the create page's city field and stores code 1001.
        assertEquals(1001, UserStore.getInstance().getCityCode());
    }
}
