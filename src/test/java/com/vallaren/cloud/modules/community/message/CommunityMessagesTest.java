/*
 * Checks the community message pages for system notices, comments, new followers and likes. Each
 * test first puts the event in place. It either writes a message into the cloud server's state, or
 * has a second member comment, follow or like through the app's repositories and APIs. It then
 * signs the first member back in and opens the list through AppNavigator, and opened() builds the
 * page of the expected type from the intent the navigator started.
 */
package com.vallaren.cloud.modules.community.message;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.utils.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CommunityMessagesTest {

    /**
     * Removes the next recorded intent without checking its target, so the caller must pass the
     * type that the navigator call just started.
     */
    private static <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Screens.open(type, intent);
    }

    @Test
    public void systemNoticesFromTheCloudAreListed() throws Exception {
        CarCloud.signUpWithVehicle("5122101", "NIU0COMM000101");
        // The notice is written straight into the cloud server's state for this member's user id,
        // with no app call.
        CloudServer.start().state().addMessage(CloudServer.start().state().userIdOf("5122101"), "Service update", "New features");
        AppNavigator.openSystemMessages(RuntimeEnvironment.getApplication());
        SystemMessageActivity page = opened(SystemMessageActivity.class);
        await(() -> CommunityCloud.shows(page, "Service update"));
    }

    @Test
    public void anotherMembersCommentOnMyPostIsListed() throws Exception {
        CarCloud.signUpWithVehicle("5122102", "NIU0COMM000102");
        int id = CommunityCloud.publish(1, "My first trip", "Along the coast");
        CarCloud.signUpWithVehicle("5122103", "NIU0COMM000103");
        // The second member is signed in at this point, so the comment comes from someone other
        // than the post's author.
        CommunityCloud.run(repository.ActivityRepository.INSTANCE.addComment("Great trip", id));
        // Switches back to the author so the message list below is read for them.
        CommunityCloud.signIn("5122102");
        AppNavigator.openCommentMessages(RuntimeEnvironment.getApplication());
        MsgLikeAndCommentActivity page = opened(MsgLikeAndCommentActivity.class);
        await(() -> CommunityCloud.shows(page, "Great trip"));
    }

    @Test
    public void aNewFollowerIsListed() throws Exception {
        CarCloud.signUpWithVehicle("5122104", "NIU0COMM000104");
        // The first member's user id is taken before the second member signs in, so that the
        // follow below can target it.
        String me = CloudServer.start().state().userIdOf("5122104");
        CarCloud.signUpWithVehicle("5122105", "NIU0COMM000105");
        CommunityCloud.run(api.ActivitiesApi.getInstance().followUser(me));
        CommunityCloud.signIn("5122104");
        AppNavigator.openFansMessages(RuntimeEnvironment.getApplication());
        MsgFansActivity page = opened(MsgFansActivity.class);
        // Looks for the text "li" among the page's texts, not for a member's name.
        await(() -> Screens.texts(page).contains("li"));
    }

    @Test
    public void anotherMembersLikeOfMyPostIsListed() throws Exception {
        CarCloud.signUpWithVehicle("5553106", "NIU0COMM000106");
        int id = CommunityCloud.publish(2, "", "Sunrise over the pass");
        CarCloud.signUpWithVehicle("5553107", "NIU0COMM000107");
        // The second member likes the first member's moment.
        CommunityCloud.run(repository.ArticleRepository.INSTANCE.likeArticle(id));
        CommunityCloud.signIn("5553106");
        AppNavigator.openLikeMessages(RuntimeEnvironment.getApplication());
        MsgLikeAndCommentActivity page = opened(MsgLikeAndCommentActivity.class);
        await(() -> CommunityCloud.shows(page, "Sunrise over the pass"));
    }
}
