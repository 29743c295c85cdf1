/*
 * Tests a member's zone page and the pages it opens: the fans and follows lists, the report page
 * with its reasons and photo grid, the achievements page and the personal card. openZone opens a
 * zone through AppNavigator by user id. next() asserts the type of the intent a page started and
 * opens that page. holds() checks which tab fragments are attached. Setup runs through
 * CommunityCloud and the app's APIs as whichever member is signed in at that step, and
 * reportStatus reads the zone's user info back to confirm a report.
 */
package com.vallaren.cloud.modules.community.myself;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.modules.community.myself.bean.UserInfoBean;
import com.vallaren.cloud.modules.community.myself.businesscard.PersonalCardActivity;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import api.ActivitiesApi;
import api.ApiResult;
import host.Screens;
import me.nereo.multi_image_selector.niu.NiuImageSelectedNewActivity;
import me.nereo.multi_image_selector.niu.NiuImageSelectedNewActivityTest;

/** A member's page (opened as the app opens it, by user id) and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class PersonalPageTest {

    @org.junit.After
    public void closePages() {
        // Runs after each test so that zone pages, and the pages they opened, do not carry over.
        CommunityCloud.closeAll();
    }

    private static NiutronZoneMainActivity openZone(String uid) {
        AppNavigator.openUserZone(RuntimeEnvironment.getApplication(), uid);
        // Takes the next intent recorded on the application, which is the one the navigator call
        // just started.
        return CommunityCloud.open(NiutronZoneMainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reads from the given page's own shadow, so it sees only intents that page started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with the expected class name if the page started something else, and with a
        // NullPointerException if it started nothing.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return CommunityCloud.open(type, intent);
    }

    /** The reader's report state of [uid] on the member's page: 0 may report, 1 reported. */
    private static int reportStatus(String uid) throws InterruptedException {
        AtomicReference<UserInfoBean> info = new AtomicReference<>();
        ActivitiesApi.getInstance().getUsersInfo(uid, new HttpCallback<UserInfoBean>() {
            @Override public void onResult(@NonNull ApiResult<UserInfoBean> r) { info.set(r.getData()); }
            // onError stores nothing, so a failed call shows only as the await below never being
            // satisfied.
            @Override public void onError(@NonNull String m, int c) { }
        });
        await(() -> info.get() != null);
        return info.get().reportStatus;
    }

    private static boolean holds(NiutronZoneMainActivity page, Class<? extends Fragment> type) {
        // Checks only the fragments attached to the activity's own manager, not nested child
        // fragments.
        return page.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance);
    }

    @Test
    public void anotherMembersPageShowsTheirPostsAndFollowingThemListsMeAsTheirFan() throws Exception {
        // member returns the new member's user id, which openZone and reportStatus take.
        String rider = CommunityCloud.member("5940201", "Rider40201");
        CommunityCloud.publish(1, "Mountain loop 40201", "Up and down");
        CommunityCloud.member("5940202", "Fan40202");
        NiutronZoneMainActivity page = openZone(rider);
        await(() -> CommunityCloud.shows(page, "Rider40201") && CommunityCloud.shows(page, "Mountain loop 40201"));
        assertTrue(holds(page, ZonePostsFragment.class));

        page.findViewById(R.id.editUserInfoBtn).performClick(); // follow
        // The fan count reads "1" once the follow has gone through, since the reader is the only
        // fan.
        await(() -> "1".equals(((TextView) page.findViewById(R.id.userFansCountTv)).getText().toString()));
        // Lets a second of posted main-looper work run before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.ll_user_fans_count).performClick();
        UserFansActivity fans = next(page, UserFansActivity.class);
        await(() -> CommunityCloud.shows(fans, "Fan40202"));

        // the title bar's more menu: report them, with a reason from the cloud's list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.base_titlebar_right_icon).performClick();
        // The more menu opens as a dialog. Its report entry starts ReportUserActivity from the
        // zone page, which is why next() is given page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_status).performClick();
        ReportUserActivity report = next(page, ReportUserActivity.class);
        // The reasons come from the cloud, so the test waits until "Harassment" is on screen
        // before picking it.
        await(() -> CommunityCloud.textView(report.getWindow().getDecorView(), "Harassment") != null);
        Screens.capture(report, "report-user");
        // The tap goes to the row that holds the reason's text, not to the text view itself.
        CommunityCloud.rowOf(CommunityCloud.textView(report.getWindow().getDecorView(), "Harassment")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        report.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the confirm dialog's buttons take taps once it is attached
        // The dialog's left button is the one tapped to send the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();
        // sent: the page closes, and the member's page now reads them as reported
        CommunityCloud.awaitTimed(report::isFinishing);
        // Checked through the cloud's user info rather than through the page's views.
        assertEquals(1, reportStatus(rider));
    }

    @Test
    public void myOwnPageShowsMyCirclesCollectionsQuestionsFollowsAndCard() throws Exception {
        String other = CommunityCloud.member("5940203", "Writer40203");
        int post = CommunityCloud.publish(1, "Coast road 40203", "Salt and wind");
        String me = CommunityCloud.member("5940204", "Me40204");
        // From here on the second member acts: collecting the other member's post, asking a
        // question, following them and creating a circle. This gives each zone tab one entry.
        CommunityCloud.run(repository.ArticleRepository.INSTANCE.collectArticle(post));
        JSONObject question = new JSONObject();
        // isForQA makes this moment the one that the zone lists under its Q&A tab.
        question.put("isForQA", true);
        CommunityCloud.publish(2, "", "Best chain oil 40204?", question);
        CommunityCloud.run(ActivitiesApi.getInstance().followUser(other));
        java.util.Map<String, Object> circle = new java.util.HashMap<>();
        circle.put("name", "Valley circle 40204");
        circle.put("desc", "Valley riders");
        AtomicReference<String> created = new AtomicReference<>();
        api.CircleApi.createCircle(circle, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { created.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { created.set("error " + m); }
        });
        // An error answer is stored as text, which only ends the wait; the tabs below would then
        // not find the circle.
        await(() -> created.get() != null);

        NiutronZoneMainActivity page = openZone(me);
        // Tab labels carry their count after two spaces, so waiting for "Circles  1" also waits
        // for the counts to load.
        await(() -> CommunityCloud.shows(page, "Me40204") && CommunityCloud.textView(page.getWindow().getDecorView(), "Circles  1") != null);
        // Each pair is a tab label and the entry that must show after tapping that tab.
        for (String[] tab : new String[][]{{"Circles  1", "Valley circle 40204"}, {"Collected  1", "Coast road 40203"}, {"Q&A  1", "Best chain oil 40204?"}}) {
            CommunityCloud.textView(page.getWindow().getDecorView(), tab[0]).performClick();
            await(() -> CommunityCloud.shows(page, tab[1]));
        }
        // Each of the three tabs must have attached its own fragment.
        assertTrue(holds(page, ZoneCircleFragment.class) && holds(page, ZoneCollectFragment.class) && holds(page, ZoneQAFragment.class));

        page.findViewById(R.id.ll_user_follow_count).performClick();
        UserFollowActivity follows = next(page, UserFollowActivity.class);
        await(() -> CommunityCloud.shows(follows, "Writer40203"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the card shows the nickname the app keeps, which the zone's user answer brings (it may come after the page)
        await(() -> "Me40204".equals(com.vallaren.cloud.store.UserStore.getInstance().getNickName()));
        // On the member's own zone this title-bar icon opens the personal card; on another
        // member's zone the same icon opens the report menu.
        page.findViewById(R.id.base_titlebar_right_icon).performClick();
        PersonalCardActivity card = next(page, PersonalCardActivity.class);
        await(() -> CommunityCloud.shows(card, "Me40204"));
    }

    @Test
    public void anotherMembersMedalsOpenTheirAchievements() throws Exception {
        String rider = CommunityCloud.member("5994301", "Rider94301");
        stub.cloud.ServiceRoutes services = stub.cloud.CloudServer.start().services();
        // Two badges are added under the same category, but only the first, found by its typeid,
        // is awarded to the rider.
        String earned = services.addBadge("Riding", "Zone 50 km", "50 km ridden").getString("typeid");
        services.addBadge("Riding", "Zone 500 km", "500 km ridden");
        services.awardBadge(rider, earned);
        CommunityCloud.member("5994302", "Reader94302");
        NiutronZoneMainActivity page = openZone(rider);
        // The zone's medal count reads "1", the single awarded badge.
        await(() -> "1".equals(((TextView) page.findViewById(R.id.medalCountTv)).getText().toString()));
        page.findViewById(R.id.achievementLayout).performClick();
        ZoneAchievementActivity medals = next(page, ZoneAchievementActivity.class);
        await(() -> CommunityCloud.shows(medals, "Zone 50 km"));
        // The badge that was not awarded must not show on the rider's achievements page.
        assertFalse(CommunityCloud.shows(medals, "Zone 500 km"));
    }

    /** In the day theme a member's achievements page has the light background. */
    @Test
    public void achievementsPageHasTheDayBackground() throws Exception {
        String rider = CommunityCloud.member("5994303", "Rider94303");
        CommunityCloud.member("5994304", "Reader94304");
        NiutronZoneMainActivity page = openZone(rider);
        await(() -> CommunityCloud.shows(page, "Rider94303"));
        page.findViewById(R.id.achievementLayout).performClick();
        ZoneAchievementActivity medals = next(page, ZoneAchievementActivity.class);
        // The background is cast to ColorDrawable, so a background of any other drawable type
        // makes this line throw.
        assertEquals(medals.getColor(R.color.app_bg_light),
                ((android.graphics.drawable.ColorDrawable) medals.findViewById(R.id.contentLayout).getBackground()).getColor());
    }

    /** Photos picked for a report show in its grid, the add tile after them. */
    @Test
    public void aPhotoPickedForAReportShowsInItsGrid() throws Exception {
        String rider = CommunityCloud.member("5940205", "Rider40205");
        CommunityCloud.member("5940206", "Reader40206");
        NiutronZoneMainActivity page = openZone(rider);
        await(() -> CommunityCloud.shows(page, "Rider40205"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.base_titlebar_right_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_status).performClick();
        ReportUserActivity report = next(page, ReportUserActivity.class);
        // a photo on the phone, its access allowed (as the picker's tests keep it)
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera/report.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap saved as JPEG at quality 90 gives the picker an actual image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        NiuImageSelectedNewActivityTest.PhotoStore.photo = photo;
        // The picker tests' PhotoStore is registered as the media store provider and serves the
        // file set on the line above.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new NiuImageSelectedNewActivityTest.PhotoStore());
        // Grants both the newer media permissions and the older storage permissions, so the
        // picker's check passes whichever it asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the grid's add tile opens the picker, where the photo is picked
        RecyclerView grid = report.findViewById(R.id.gv_send_moments);
        // Before any photo is added, the grid's first child, at index 0, is the add tile.
        grid.getChildAt(0).findViewById(R.id.iv_grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NiuImageSelectedNewActivity picker = next(report, NiuImageSelectedNewActivity.class);
        RecyclerView photos = picker.findViewById(me.nereo.multi_image_selector.R.id.recyclerView);
        // Exactly one photo must be listed: the single file that PhotoStore serves.
        await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand so that its first child exists to be tapped.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 1800);
        photos.getChildAt(0).findViewById(me.nereo.multi_image_selector.R.id.select_layout).performClick();
        // Advances the system clock by a second between the pick and the confirm.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        picker.findViewById(me.nereo.multi_image_selector.R.id.confirmBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // back on the report: the photo and the add tile
        assertTrue("the photo grid is hidden", grid.isShown());
        // Two items: the picked photo, then the add tile after it.
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
