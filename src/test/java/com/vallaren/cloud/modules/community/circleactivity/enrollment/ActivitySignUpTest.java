/*
 * Drives the circle-activity sign-up flow under Robolectric against the cloud that CommunityCloud
 * reaches. Each test signs in an organiser and publishes an activity through activity(). It then
 * switches to a member who signs up, either through the form page or directly through signUp().
 * Finally it signs the organiser back in, or brings in another member, to check the review and
 * participant pages. The helpers act for whichever member was signed in last, so the order of
 * sign-ins matters. Pages come from the intents the app starts, are read by polling
 * CommunityCloud.shows with await, and are closed by closePages after each test.
 */
package com.vallaren.cloud.modules.community.circleactivity.enrollment;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.R;
import com.vallaren.cloud.common.activity.CommonRequestResultActivity;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.modules.community.circleactivity.enrollment.fragments.ApplyFragment;
import com.vallaren.cloud.modules.community.circleactivity.enrollment.fragments.ThroughFragment;
import com.vallaren.cloud.modules.community.detail.ActivititesDetailsActivity;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.ActivityApi;
import api.ApiResult;

/** Signing up to a circle's activity: the member's form, the organiser's review and the list of who takes part. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ActivitySignUpTest {

    @After
    public void closePages() {
        // Runs after each test so that pages opened through CommunityCloud do not carry over into
        // the next test.
        CommunityCloud.closeAll();
    }

    /** The signed-in organiser's activity in a circle of theirs, with a form of a name and a phone; its id. */
    private static int activity(String title) throws InterruptedException {
        // The circle is created first because its id comes back as a string and is parsed into
        // group_id below; an id that is not a number would make parseInt throw.
        String circle = CommunityCloud.circle(title + " riders");
        // These extra fields go out with the post: activity_info with status 1 and users_limit 20,
        // and a two-entry signup_form. The form's keys, real_name and phone, are the same keys
        // that signUp() later sends. isOfficial is passed as it stands.
        JSONObject more = JSONObject.parseObject("{\"isOfficial\":2,\"activity_info\":{\"status\":1,\"users_limit\":20},"
                + "\"signup_form\":[{\"key\":\"real_name\",\"name\":\"Name\"},{\"key\":\"phone\",\"name\":\"Phone\"}]}");
        more.put("group_id", Integer.parseInt(circle));
        // The post is published as kind 3, the kind these tests then open with openActivityDetail.
        // The returned id is what signUp and the review page take as post_id.
        return CommunityCloud.publish(3, title, "Meet at the old mill", more);
    }

    /** The activity's page, opened as the app's navigator opens it. */
    private static ActivititesDetailsActivity openActivity(int id, String title) throws InterruptedException {
        // Going through AppNavigator exercises the intent the app itself builds. Robolectric
        // records that intent rather than starting it, so the next line takes it from the
        // application's queue of started activities.
        AppNavigator.openActivityDetail(RuntimeEnvironment.getApplication(), String.valueOf(id));
        ActivititesDetailsActivity page = CommunityCloud.open(ActivititesDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Waits for the title so that callers find the bottom button and the sign-up area on a
        // loaded page.
        await(() -> CommunityCloud.shows(page, title));
        return page;
    }

    /** The signed-in member signs up as the form page sends it; the cloud's status of the sign-up. */
    private static int signUp(int id) throws InterruptedException {
        // The map mirrors what the form page posts: post_id plus one value for each signup_form
        // key.
        Map<String, Object> form = new HashMap<>();
        form.put("post_id", id);
        form.put("real_name", "Ann Rider");
        form.put("phone", "5550100");
        // Holds either the Integer status or an "error ..." string. Null means no answer has come
        // yet, which is what the await below polls for.
        AtomicReference<Object> status = new AtomicReference<>();
        ActivityApi.signup(form, new HttpCallback<Integer>() {
            @Override public void onResult(@NonNull ApiResult<Integer> r) { status.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { status.set("error " + m); }
        });
        await(() -> status.get() != null);
        // An error answer leaves a String here, so the cast throws ClassCastException rather than
        // returning a status.
        return (Integer) status.get();
    }

    @Test
    public void aMemberSignsUpWithTheActivitysForm() throws Exception {
        // Signs in as the organiser first so that the activity published below belongs to them;
        // the next member call switches to the rider who signs up.
        CommunityCloud.member("5994001", "Organiser94001");
        int id = activity("Mill ride 94001");
        CommunityCloud.member("5994002", "Rider94002");
        ActivititesDetailsActivity page = openActivity(id, "Mill ride 94001");
        page.findViewById(R.id.bottomBtn).performClick();
        // peekNextStartedActivity leaves the intent in the queue, and the next line removes it.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(EnrollmentActivity.class.getName(), next.getComponent().getClassName());

        // the form the organiser asks for: a field per entry, and submit once all are filled
        EnrollmentActivity form = CommunityCloud.open(EnrollmentActivity.class, next);
        RecyclerView fields = form.findViewById(R.id.infoRvCircleEnrollment);
        await(() -> CommunityCloud.shows(form, "Name") && CommunityCloud.shows(form, "Phone"));
        // Submit starts disabled while both fields are empty, and the assertions below check that
        // it turns on once both have text.
        assertFalse(form.findViewById(R.id.signup_submit_tv).isEnabled());
        ((EditText) fields.getChildAt(0).findViewById(R.id.signup_value)).setText("Bo Rider");
        ((EditText) fields.getChildAt(1).findViewById(R.id.signup_value)).setText("5550102");
        assertTrue(form.findViewById(R.id.signup_submit_tv).isEnabled());
        form.findViewById(R.id.signup_submit_tv).performClick();
        // Polls until the form finishes before the result page's intent is read from the form's
        // shadow.
        await(form::isFinishing);
        assertEquals(CommonRequestResultActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // the activity's page reloads: the sign-up waits for the organiser, its button is off
        await(() -> !page.findViewById(R.id.bottomBtn).isEnabled());
        // Compares against the app's own string resource rather than a literal, so the check
        // follows the configured locale.
        assertEquals(page.getString(R.string.Text_2203_L), ((android.widget.TextView) page.findViewById(R.id.bottomBtn)).getText().toString());
    }

    @Test
    public void theOrganiserPassesASignUp() throws Exception {
        CommunityCloud.member("5994011", "Organiser94011");
        int id = activity("Lake ride 94011");
        CommunityCloud.member("5994012", "Rider94012");
        // A new sign-up comes back with status 1. The organiser then signs back in to review it.
        assertEquals(1, signUp(id));
        CommunityCloud.signIn("5994011");
        ActivititesDetailsActivity page = openActivity(id, "Lake ride 94011");
        // For the organiser this tap opens PublicationOfActivity. For a member who is not the
        // organiser, the same tap opens HaveSignUpActivity, as membersSeeWhoTakesPart checks.
        page.findViewById(R.id.signUpUsersLayout).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PublicationOfActivity.class.getName(), next.getComponent().getClassName());

        // the applications tab lists the sign-up; passing it moves it to the participants tab
        PublicationOfActivity review = CommunityCloud.open(PublicationOfActivity.class, next);
        await(() -> CommunityCloud.shows(review, "Rider94012"));
        // ApplyFragment must be among the attached fragments while the sign-up is listed.
        assertTrue(review.getSupportFragmentManager().getFragments().stream().anyMatch(ApplyFragment.class::isInstance));
        // Taps the view that shows string A_198_L. The rider's name then leaving the page is what
        // shows the action took effect.
        CommunityCloud.textView(review.getWindow().getDecorView(), review.getString(R.string.A_198_L)).performClick();
        await(() -> !CommunityCloud.shows(review, "Rider94012"));
        ((com.google.android.material.tabs.TabLayout) review.findViewById(R.id.tabLayout)).getTabAt(1).select();
        await(() -> CommunityCloud.shows(review, "Rider94012"));
        assertTrue(review.getSupportFragmentManager().getFragments().stream().anyMatch(ThroughFragment.class::isInstance));
    }

    @Test
    public void theReviewPageRecreatedStillListsTheSignUps() throws Exception {
        CommunityCloud.member("5994031", "Organiser94031");
        int id = activity("Dam ride 94031");
        CommunityCloud.member("5994032", "Rider94032");
        signUp(id);
        CommunityCloud.signIn("5994031");
        // The review page is built by hand with only the circle_signup_id extra, which carries the
        // activity id, instead of being reached through the detail page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicationOfActivity.class).putExtra("circle_signup_id", id);
        ActivityController<PublicationOfActivity> review = Robolectric.buildActivity(PublicationOfActivity.class, intent).setup();
        // recreate() destroys and rebuilds the activity as a configuration change would.
        // review.get() below returns the new instance, which must load the list again.
        review.recreate();
        try {
            await(() -> CommunityCloud.shows(review.get(), "Rider94032"));
        } finally {
            // Torn down in finally so that the page is destroyed even when the await times out.
            review.pause().stop().destroy();
        }
    }

    @Test
    public void membersSeeWhoTakesPart() throws Exception {
        CommunityCloud.member("5994021", "Organiser94021");
        int id = activity("Hill ride 94021");
        CommunityCloud.member("5994022", "Rider94022");
        signUp(id);
        CommunityCloud.signIn("5994021");
        // The organiser answers the sign-up through the API with the post id, the rider's user id
        // looked up in the cloud server's state, and status 3.
        Map<String, Object> pass = new HashMap<>();
        pass.put("post_id", id);
        pass.put("user_id", stub.cloud.CloudServer.start().state().userIdOf("5994022"));
        pass.put("status", 3);
        AtomicReference<String> passed = new AtomicReference<>();
        ActivityApi.updateApplyStatus(pass, new HttpCallback<Integer>() {
            @Override public void onResult(@NonNull ApiResult<Integer> r) { passed.set("passed"); }
            @Override public void onError(@NonNull String m, int c) { passed.set("error " + m); }
        });
        // Only onResult sets "passed". An error stores its message instead, so the assertion below
        // shows that message.
        await(() -> passed.get() != null);
        assertEquals("passed", passed.get());

        // A third member, neither the organiser nor the applicant, opens the page, so the tap
        // below leads to the participants list and not the review page.
        CommunityCloud.member("5994023", "Rider94023");
        ActivititesDetailsActivity page = openActivity(id, "Hill ride 94021");
        page.findViewById(R.id.signUpUsersLayout).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HaveSignUpActivity.class.getName(), next.getComponent().getClassName());
        HaveSignUpActivity list = CommunityCloud.open(HaveSignUpActivity.class, next);
        // The rider whose sign-up was answered is listed for the other member.
        await(() -> CommunityCloud.shows(list, "Rider94022"));
    }
}
