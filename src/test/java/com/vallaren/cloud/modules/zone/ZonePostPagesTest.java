package com.vallaren.cloud.modules.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.UserManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.rideblog.RideBlogManager;
import com.vallaren.cloud.utils.Navigator;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

/**
 * A member's zone posts (article, moment, activity), opened as the zone's items open them, with their comments from
 * the cloud (the zone page that lists them, modules.zone.ZoneMainActivity, is left out of the build).
 */
@RunWith(RobolectricTestRunner.class)
public class ZonePostPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closePages() {
        CarCloud.closeAll();
    }

    /** The page of [type] that the navigator started, opened. */
    private <T extends Activity> T started(Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (!type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return CarCloud.open(type, next);
    }

    /**
     * A member posts two posts of [type] in their zone, one that gets a comment; each opened as the member's zone
     * item opens it ([opener], from the zone), the one with none shows the add-comment button, the other its comment.
     */
    private void postsOpenWithTheirComments(String mobile, String type, Consumer<String> opener,
                                            Class<? extends Activity> page) throws Exception {
        CarCloud.signUpWithVehicle(mobile, "NIU0ZP" + mobile);
        String uid = UserManager.getInstance().getUid();
        String quiet = CloudServer.start().state().addArticle(uid, type, "Quiet post");
        String busy = CloudServer.start().state().addArticle(uid, type, "Busy post");
        AtomicReference<String> sent = new AtomicReference<>();
        RideBlogManager.postComment(busy, "Lovely route " + mobile, null, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { sent.set("sent"); }
            @Override public void onError(@NonNull String m, int c) { sent.set("error " + m); }
        });
        CarCloud.await(() -> sent.get() != null);
        assertEquals("sent", sent.get());
        // the cloud calls of the sign-up come back before the posts open
        CarCloud.settle();

        opener.accept(quiet);
        Activity none = started(page);
        CarCloud.await(() -> none.findViewById(R.id.articleAddCommentBtn) != null);
        TextView add = none.findViewById(R.id.articleAddCommentBtn);
        assertTrue(add.isShown());
        assertEquals(none.getString(R.string.B_160_C_20), add.getText().toString());

        opener.accept(busy);
        Activity one = started(page);
        CarCloud.await(() -> Screens.texts(one).contains("Lovely route " + mobile));
    }

    /** A comment that was answered shows its reply under it when the post opens. */
    @Test
    public void aCommentShowsItsReply() throws Exception {
        CarCloud.signUpWithVehicle("5170304", "NIU0ZP5170304");
        String post = CloudServer.start().state().addArticle(UserManager.getInstance().getUid(), "2", "Answered post");
        AtomicReference<String> sent = new AtomicReference<>();
        HttpCallback<String> callback = new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { sent.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { sent.set("error " + m); }
        };
        RideBlogManager.postComment(post, "Lovely route", null, callback);
        CarCloud.await(() -> sent.get() != null);
        String comment = sent.getAndSet(null);
        RideBlogManager.postComment(post, "Thanks", comment, callback);
        CarCloud.await(() -> sent.get() != null);
        CarCloud.settle();

        Navigator.openArticleDetail(app, post, true);
        Activity page = started(ArticleBrowseActivity.class);
        CarCloud.await(() -> Screens.texts(page).toString().contains("：Thanks"));
    }

    @Test
    public void articleShowsItsComments() throws Exception {
        postsOpenWithTheirComments("5170301", "2", id -> Navigator.openArticleDetail(app, id, true),
                ArticleBrowseActivity.class);
    }

    @Test
    public void momentShowsItsComments() throws Exception {
        postsOpenWithTheirComments("5170302", "1", id -> Navigator.toPostDetail(app, id, true),
                MomentBrowseActivity.class);
    }

    @Test
    public void activityShowsItsComments() throws Exception {
        postsOpenWithTheirComments("5170303", "3", id -> Navigator.toActivityDetail(app, id, true),
                ActivityBrowseActivity.class);
    }
}
