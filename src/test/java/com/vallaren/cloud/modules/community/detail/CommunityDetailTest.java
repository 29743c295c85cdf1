/*
 * Opens each kind of community post page the way the app opens it and checks what the page shows
 * or does. Each test signs in a member and publishes through CommunityCloud.publish with a kind
 * number and optional extra JSON. It then lets AppNavigator or the page's own opener start the
 * intent and builds the page from the intent Robolectric recorded. Content is checked by polling
 * the page's texts with await. Commenting, following, opening a topic and playing a video are done
 * through the page's views or methods.
 */
package com.vallaren.cloud.modules.community.detail;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.utils.AppNavigator;

import android.os.Looper;
import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.modules.community.video.NewVideoActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CommunityDetailTest {

    @Test
    public void articleShowsAndTakesAComment() throws Exception {
        // publish posts as the signed-in member, so signing in comes first.
        CarCloud.signUpWithVehicle("5120001", "NIU0COMM000001");
        int id = CommunityCloud.publish(1, "Ride to the lake", "Sunny roads all day");
        AppNavigator.openArticleDetail(RuntimeEnvironment.getApplication(), String.valueOf(id));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArticleDetailActivity page = Screens.open(ArticleDetailActivity.class, intent);
        await(() -> Screens.texts(page).contains("Ride to the lake"));
        // a comment typed in the bottom box and sent reaches the cloud and shows in the list
        EditText box = page.getBinding().bottomView.inputView.editText;
        box.setText("Nice photos");
        page.getBinding().bottomView.inputView.sendComment.performClick();
        // awaitTimed polls until both hold at once: the box is cleared and the comment's text
        // shows on the page.
        CommunityCloud.awaitTimed(() -> box.length() == 0 && CommunityCloud.shows(page, "Nice photos"));
    }

    @Test
    public void anArticleOpenedWithItsCircleShowsTheCirclesCard() throws Exception {
        CarCloud.signUpWithVehicle("5120004", "NIU0COMM000004");
        // an article of a circle: the cloud sends the circle with it
        int id = CommunityCloud.publish(1, "Lake loop notes", "Forty km of shore",
                JSONObject.parseObject("{\"group_info\":{\"id\":41,\"name\":\"Lake riders\"}}"));
        // opened as a circle's feed opens it, with the circle shown
        ArticleDetailActivity.Companion.openWithOptions(RuntimeEnvironment.getApplication(), id, false, false, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArticleDetailActivity page = Screens.open(ArticleDetailActivity.class, intent);
        await(() -> CommunityCloud.shows(page, "Lake loop notes"));
        // This is checked only after the title shows, since the circle arrives in the same answer
        // as the article.
        assertTrue(CommunityCloud.shows(page, "Lake riders"));
    }

    @Test
    public void activityShowsItsTitle() throws Exception {
        CarCloud.signUpWithVehicle("5120003", "NIU0COMM000003");
        int id = CommunityCloud.publish(3, "Saturday group ride", "Meet at the bridge");
        AppNavigator.openActivityDetail(RuntimeEnvironment.getApplication(), String.valueOf(id));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivititesDetailsActivity page = Screens.open(ActivititesDetailsActivity.class, intent);
        await(() -> CommunityCloud.shows(page, "Saturday group ride"));
    }

    @Test
    public void anActivitysTopicOpensTheTopicsPage() throws Exception {
        CarCloud.signUpWithVehicle("5994401", "NIU0COMM994401");
        // topic_ids [2] ties the activity to topic 2, whose title the page then shows.
        JSONObject topics = JSONObject.parseObject("{\"topic_ids\":[2]}");
        int id = CommunityCloud.publish(3, "Snow ride 94401", "Chains on", topics);
        AppNavigator.openActivityDetail(RuntimeEnvironment.getApplication(), String.valueOf(id));
        ActivititesDetailsActivity page = CommunityCloud.open(ActivititesDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        try {
            await(() -> CommunityCloud.shows(page, "Winter riding"));
            // the topic's chip (the flow item that holds its title)
            ((android.view.View) CommunityCloud.textView(page.findViewById(R.id.topicFlowLayout), "#Winter riding").getParent()).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(com.vallaren.cloud.modules.community.topic.TopicDetailsActivity.class.getName(), next.getComponent().getClassName());
            // -1 is the default when the extra is missing, so the assertion also fails if no id
            // was passed.
            assertEquals(2, next.getIntExtra("id", -1));
        } finally {
            // Closed in finally because this class has no @After method to close pages.
            CommunityCloud.closeAll();
        }
    }

    @Test
    public void momentShowsItsWords() throws Exception {
        CarCloud.signUpWithVehicle("5120002", "NIU0COMM000002");
        // A moment is published with an empty title, so the check is on its words.
        int id = CommunityCloud.publish(2, "", "Rain on the hills");
        AppNavigator.openMomentDetail(RuntimeEnvironment.getApplication(), String.valueOf(id));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MomentDetailActivity page = Screens.open(MomentDetailActivity.class, intent);
        await(() -> CommunityCloud.shows(page, "Rain on the hills"));
    }

    @Test
    public void followingAMomentsAuthorFromTheMenuSaysFollowing() throws Exception {
        CommunityCloud.member("5120005", "Author120005");
        int id = CommunityCloud.publish(2, "", "Wind at the cape");
        CommunityCloud.member("5120006", "Reader120006");
        AppNavigator.openMomentDetail(RuntimeEnvironment.getApplication(), String.valueOf(id));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MomentDetailActivity page = Screens.open(MomentDetailActivity.class, intent);
        await(() -> CommunityCloud.shows(page, "Wind at the cape"));
        // Calls the page's follow method directly. Success shows only as a toast, whose text must
        // equal string Text_1028_L.
        page.follow();
        await(() -> page.getString(R.string.Text_1028_L).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMomentsVideoPlaysInThePlayer() throws Exception {
        CarCloud.signUpWithVehicle("5940501", "NIU0COMM040501");
        // One video with its id, address and size is attached to the moment.
        JSONObject video = JSONObject.parseObject("{\"videos\":[{\"id\":1,\"url\":\"https://cdn.invalid/ride40501.mp4\",\"width\":1280,\"height\":720}]}");
        int id = CommunityCloud.publish(2, "", "Down the pass on video", video);
        // the cloud calls of the sign-up (its session refresh among them) come back first
        CarCloud.settle();
        AppNavigator.openMomentDetail(RuntimeEnvironment.getApplication(), String.valueOf(id));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other intents may sit in the queue ahead of the detail page's intent, so intents are
        // taken one by one until the MomentDetailActivity intent comes up.
        while (!MomentDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        MomentDetailActivity page = Screens.open(MomentDetailActivity.class, detail);
        CarCloud.awaitOnClock(() -> CommunityCloud.shows(page, "Down the pass on video"));
        // Saves a capture of the loaded page under the name moment-video.
        Screens.capture(page, "moment-video");
        // The tap goes to the row that holds the video image. Idling the main looper then runs the
        // posted work before the player's intent is read.
        CommunityCloud.rowOf(page.findViewById(R.id.iv_video_img)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewVideoActivity player = Screens.open(NewVideoActivity.class, shadowOf(page).getNextStartedActivity());
        GSYVideoView view = player.findViewById(R.id.videoPlayer);
        // The player must already be playing once it is opened, with no tap on it.
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, view.getCurrentState());
    }
}
