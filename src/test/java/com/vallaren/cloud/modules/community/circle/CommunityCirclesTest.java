/*
 * Exercises the circle screens against the cloud that CarCloud and CommunityCloud sign members up
 * to, under Robolectric with a fixed 400x1000dp screen. Each test sets up a member and creates a
 * circle through the private create helper. It then has AppNavigator start a page, takes the
 * started Intent from the shadow application and opens it through Screens.open or
 * CommunityCloud.open. Assertions follow await calls whose conditions check shown texts, list
 * counts or whether a page is finishing. The After hook calls CommunityCloud.closeAll once each
 * test ends.
 */
package com.vallaren.cloud.modules.community.circle;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.circle.activity.ChooseCircleActivity;
import com.vallaren.cloud.modules.community.circle.activity.ManagerCircleActivity;
import com.vallaren.cloud.modules.community.circle.adapter.CircleFriendAdapter;
import com.vallaren.cloud.modules.community.circle.bean.CircleUserBean;
import com.vallaren.cloud.modules.community.circle.bean.JoinCircleBean;
import com.vallaren.cloud.modules.community.circle.fragment.CircleRecommendFragment;
import com.vallaren.cloud.modules.community.circle.model.CircleFeedBaseViewModel;
import com.vallaren.cloud.modules.community.circle.fragment.RecommentCircleFragment;

import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.modules.community.circle.activity.RecommendCircleActivity;
import com.vallaren.cloud.modules.community.detail.CircleDetailActivity;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import api.CircleApi;
import host.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CommunityCirclesTest {

    /** Creates a circle as the create-circle page submits it; its id. */
    private static String create(String name) throws InterruptedException {
        // Only name and desc are sent; on success the circle's id is whatever ApiResult.getData
        // holds.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("desc", "Riders of the north");
        AtomicReference<String> id = new AtomicReference<>();
        CircleApi.createCircle(params, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { id.set(r.getData()); }
            // A failure stores "error " plus the message instead of an id, so callers that parse
            // the result as an int would throw NumberFormatException rather than wait forever.
            @Override public void onError(@NonNull String m, int c) { id.set("error " + m); }
        });
        // Both callbacks set a non-null value, so success and failure each end this wait.
        await(() -> id.get() != null);
        return id.get();
    }

    @Test
    public void circleListShowsTheCloudsCircles() throws Exception {
        CarCloud.signUpWithVehicle("5119201", "NIU0COMM000201");
        create("North riders");
        // openGroupList starts its page from the application context; getNextStartedActivity takes
        // that recorded Intent so the test can build the page itself.
        AppNavigator.openGroupList(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecommendCircleActivity page = Screens.open(RecommendCircleActivity.class, intent);
        await(() -> CommunityCloud.shows(page, "North riders"));
        // holds passes only if a RecommentCircleFragment is among the page's top-level fragments.
        assertTrue(holds(page, RecommentCircleFragment.class));
    }

    @Test
    public void circlePageShowsItsNameAndMembers() throws Exception {
        CarCloud.signUpWithVehicle("5119202", "NIU0COMM000202");
        String id = create("Lake riders");
        JSONObject inCircle = new JSONObject();
        // group_id goes to the cloud as a number, so the String id from create is parsed first.
        inCircle.put("group_id", Integer.parseInt(id));
        CommunityCloud.publish(2, "", "Ice on the lake road", inCircle);
        AppNavigator.openGroupDetail(RuntimeEnvironment.getApplication(), id);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CircleDetailActivity page = Screens.open(CircleDetailActivity.class, intent);
        // its name, and its owner from the cloud's members
        await(() -> CommunityCloud.shows(page, "Lake riders") && Screens.texts(page).contains("li"));
        // its feeds: the post sent to it
        await(() -> CommunityCloud.shows(page, "Ice on the lake road"));
        // the recommended feed shown, the newest one on the pager's second page
        assertTrue(holds(page, CircleRecommendFragment.class));
        // The pager must hold exactly two pages.
        assertEquals(2, ((androidx.viewpager2.widget.ViewPager2) page.findViewById(R.id.viewPager2)).getAdapter().getItemCount());
    }

    @Test
    public void bothFeedsOfACircleLoadedTogetherFillTheirOwnLists() throws Exception {
        CarCloud.signUpWithVehicle("5119203", "NIU0COMM000203");
        int id = Integer.parseInt(create("Bay riders"));
        JSONObject inCircle = new JSONObject();
        inCircle.put("group_id", id);
        CommunityCloud.publish(2, "", "Fog on the bay", inCircle);
        CircleFeedBaseViewModel feeds = new CircleFeedBaseViewModel(RuntimeEnvironment.getApplication());
        // Both loads are started before either answers, so they run against the same view model at
        // once.
        feeds.loadLatest(id, true);
        feeds.loadOlder(id, true);
        // The test has no assertion after this wait; it passes only if the latest and older
        // LiveData both end up non-null.
        await(() -> feeds.getLatestItems().getValue() != null && feeds.getOlderItems().getValue() != null);
    }

    @Test
    public void theOwnerMakesAMemberAManager() throws Exception {
        // The circle is created after the owner's member call and joined after the joiner's, and
        // the owner is signed in again before the page opens, so the management page is seen as
        // the owner.
        CommunityCloud.member("5940401", "Owner40401");
        String id = create("Hill riders 40401");
        // The joiner's returned id is kept to compare with the appointed manager's user id.
        String joiner = CommunityCloud.member("5940402", "Joiner40402");
        AtomicReference<String> joined = new AtomicReference<>();
        CircleApi.joinCircle(Integer.parseInt(id), new HttpCallback<JoinCircleBean>() {
            @Override public void onResult(@NonNull ApiResult<JoinCircleBean> r) { joined.set("in"); }
            @Override public void onError(@NonNull String m, int c) { joined.set("error " + m); }
        });
        await(() -> joined.get() != null);
        CommunityCloud.signIn("5940401");
        AppNavigator.openGroupFriends(RuntimeEnvironment.getApplication(), id);
        ManagerCircleActivity page = Screens.open(ManagerCircleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView managers = page.findViewById(R.id.managerRecyclerView);
        RecyclerView members = page.findViewById(R.id.memberRecyclerView);
        await(() -> CommunityCloud.shows(page, "Owner40401") && CommunityCloud.shows(page, "Joiner40402"));
        // Before the change there is one ordinary member, the joiner; after it the test expects
        // members to go from 1 to 0 and managers from 1 to 2.
        assertEquals(1, members.getAdapter().getItemCount());

        // the member's menu, once the circle's details say I own it: make them a manager
        CarCloud.awaitOnClock(() -> page.getString(R.string.Text_2175_L).equals(((TextView) memberMenu(members)).getText().toString()));
        // Saves an image of the page under the given name.
        Screens.capture(page, "circle-managers");
        // Tapping the member's menu opens a dialog; its item is found in the dialog's decor view
        // by its label text.
        memberMenu(members).performClick();
        TextView item = CommunityCloud.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.Text_2168_L));
        item.performClick();
        // The adapters refresh after the cloud answers, so both counts are waited on rather than
        // read right away.
        await(() -> members.getAdapter().getItemCount() == 0 && managers.getAdapter().getItemCount() == 2);
        // Index 1 is the second manager row, which must be the joiner with type 2.
        CircleUserBean appointed = ((CircleFriendAdapter) managers.getAdapter()).getData().get(1);
        assertEquals(joiner, appointed.getUser_id());
        assertEquals(2, appointed.getType());
    }

    @Test
    public void theMomentEditorPicksOneOfMyCircles() throws Exception {
        CommunityCloud.member("5994601", "Owner94601");
        create("Bay riders 94601");
        // editDraft hands back the moment editor holding the given draft text.
        com.vallaren.cloud.modules.community.bbs.send.SendMomentsActivity editor = CommunityCloud.editDraft("Fog on the bay 94601");
        editor.findViewById(R.id.ll_choose_circle).performClick();
        // The editor starts the chooser for a result; its recorded request supplies the intent
        // used later to send the result back.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ChooseCircleActivity.class.getName(), asked.intent.getComponent().getClassName());
        ChooseCircleActivity choose = CommunityCloud.open(ChooseCircleActivity.class, asked.intent);
        await(() -> CommunityCloud.shows(choose, "Bay riders 94601"));
        // the circle's info block in its row
        CommunityCloud.rowOf(CommunityCloud.textView(choose.getWindow().getDecorView(), "Bay riders 94601")).findViewById(R.id.llCircleInfo).performClick();
        // Clicking the info block finishes the chooser, which this wait confirms.
        await(choose::isFinishing);
        // the pick goes back to the editor as the page's result
        shadowOf(editor).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The editor's title shows the picked circle only once receiveResult has passed the
        // chooser's result code and intent.
        assertEquals("Bay riders 94601", ((TextView) editor.findViewById(R.id.tv_select_circle_title)).getText().toString());
    }

    @org.junit.After
    public void closePages() {
        CommunityCloud.closeAll();
    }

    /**
     * Finds the first member row's btnStatus group, then within its first child the view with the
     * same id; findViewById returns that child itself if it carries the id.
     */
    private static android.view.View memberMenu(RecyclerView members) {
        android.view.ViewGroup status = members.getChildAt(0).findViewById(R.id.btnStatus);
        return status.getChildAt(0).findViewById(R.id.btnStatus);
    }

    private static boolean holds(androidx.fragment.app.FragmentActivity page, Class<?> type) {
        // Only fragments added directly to the activity's support fragment manager are checked,
        // not child fragments nested inside them.
        return page.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance);
    }
}
