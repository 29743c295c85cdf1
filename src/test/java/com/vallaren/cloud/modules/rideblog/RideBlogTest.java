package com.vallaren.cloud.modules.rideblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean;
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCreateBean;
import com.vallaren.cloud.modules.rideblog.view.RideBlogCoverImageView;
import com.vallaren.cloud.utils.Navigator;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class RideBlogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** the pages this test opened, closed after it */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closePages() {
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        Screens.resetClickGuard();
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        shadowOf(Looper.getMainLooper()).idle();
        return page.get();
    }

    /** Signs up with the vehicle [sn] and publishes a ride blog about its one ride, as the editor publishes it; gives its id. */
    private static String publishedBlog(String mobile, String sn) throws Exception {
        CarCloud.signUpWithVehicle(mobile, sn);
        long start = 1_765_000_000_000L;
        String trackId = CloudServer.start().state().addTrack(sn, start, start + 300_000,
                new double[]{51.50, -0.12}, new double[]{51.51, -0.12});
        RideBlogCreateBean blog = new RideBlogCreateBean();
        blog.setTitle("Along the river");
        blog.setContent("A short ride");
        blog.setCarSn(sn);
        blog.setSelectedTracks(new ArrayList<>(Collections.singletonList(trackId)));
        blog.setStartdate(start);
        blog.setEnddate(start + 300_000);
        AtomicReference<String> id = new AtomicReference<>();
        RideBlogManager.ArticleApi.publish(blog, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { id.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { id.set("error " + m); }
        });
        CarCloud.await(() -> id.get() != null);
        return id.get();
    }

    /** A ride blog of the zone's list opens its page, which shows the blog the cloud holds; its comment count opens its comments. */
    @Test
    public void blogPageShowsThePublishedBlog() throws Exception {
        String id = publishedBlog("07700900331", "SNBLOG0001");
        // the cloud calls of the sign-up (its session refresh among them) come back first
        CarCloud.settle();
        Navigator.openRideBlogDetail(app, id, true);
        Intent browse = shadowOf(app).getNextStartedActivity();
        while (!RideBlogBrowseActivity.class.getName().equals(browse.getComponent().getClassName())) {
            browse = shadowOf(app).getNextStartedActivity();
        }
        RideBlogBrowseActivity page = Screens.open(RideBlogBrowseActivity.class, browse);
        // the page draws the blog's picture; its author (signed up as "li") and its comments come from the cloud
        CarCloud.awaitOnClock(() -> Screens.texts(page).containsAll(Arrays.asList("li", "No comments yet")));

        page.findViewById(R.id.rideBlogCommentCountTv).performClick();
        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(RideBlogCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(id, comments.getBundleExtra("bundle").getString("blogId"));
        Screens.open(RideBlogCommentListActivity.class, comments);
    }

    /** A reply typed on the blog's page under a comment's tap (its hint names the comment's author) reaches the cloud as that comment's reply. */
    @Test
    public void aReplyFromTheBlogPageAnswersTheComment() throws Exception {
        String id = publishedBlog("07700900336", "SNBLOG0006");
        AtomicReference<String> comment = new AtomicReference<>();
        RideBlogManager.publishComment(id, "Nice route", "", new ResponseCallback<String>() {
            @Override public void onSuccess(@NonNull ApiResult<String> r) { comment.set(r.getData()); }
            @Override public void onFailure(@NonNull String m, int c) { comment.set("error " + m); }
        });
        CarCloud.await(() -> comment.get() != null);
        CarCloud.settle();
        Navigator.openRideBlogDetail(app, id, true);
        Intent browse = shadowOf(app).getNextStartedActivity();
        while (!RideBlogBrowseActivity.class.getName().equals(browse.getComponent().getClassName())) {
            browse = shadowOf(app).getNextStartedActivity();
        }
        RideBlogBrowseActivity page = Screens.open(RideBlogBrowseActivity.class, browse);
        CarCloud.awaitOnClock(() -> page.findViewById(R.id.contentTv) != null);
        page.findViewById(R.id.contentTv).performClick();
        ((EditText) page.findViewById(R.id.rideBlogCommentEditText)).setText("Thanks");
        Screens.resetClickGuard();
        page.findViewById(R.id.rideBlogSendCommentBtn).performClick();
        CarCloud.await(() -> ((EditText) page.findViewById(R.id.rideBlogCommentEditText)).getText().length() == 0);
        AtomicReference<RideBlogCommentBean> detail = new AtomicReference<>();
        RideBlogManager.getCommentDetail(id, comment.get(), new ResponseCallback<RideBlogCommentBean>() {
            @Override public void onSuccess(@NonNull ApiResult<RideBlogCommentBean> r) { detail.set(r.getData()); }
            @Override public void onFailure(@NonNull String m, int c) { detail.set(new RideBlogCommentBean()); }
        });
        CarCloud.await(() -> detail.get() != null);
        assertEquals(1, detail.get().getReplyCommentList().size());
        assertEquals("Thanks", detail.get().getReplyCommentList().get(0).getContent());
    }

    /** The editor's first step, as the zone's new ride blog opens it, lists no vehicle for a rider whose vehicle keeps no tracks for blogs. */
    @Test
    public void editorsFirstStepTellsOfNoVehicle() throws Exception {
        CarCloud.signUpWithVehicle("07700900335", "SNBLOG0005");
        RideBlogManager.openEditor(app);
        CyclingChoseTrackStep1Activity step = open(CyclingChoseTrackStep1Activity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(Screens.texts(step).contains(step.getString(R.string.C8_3_Text_01)));
    }

    /** Types [text] into the page's comment input and sends it. */
    private static void send(Activity page, String text) {
        ((EditText) page.findViewById(R.id.inputCommentEt)).setText(text);
        page.findViewById(R.id.sendCommentTv).performClick();
    }

    /**
     * On the blog's comments, a comment written and answered there shows its reply; the reply area opens the
     * comment's details with its replies from the cloud, and a reply sent there reaches the cloud and goes back
     * to the comments as one more.
     */
    @Test
    public void replyAreaOpensTheCommentsReplies() throws Exception {
        String blogId = publishedBlog("07700900332", "SNBLOG0002");
        Navigator.openCommentList(app, blogId);
        RideBlogCommentListActivity list = open(RideBlogCommentListActivity.class, shadowOf(app).getNextStartedActivity());
        list.findViewById(R.id.commentLayout).performClick();
        send(list, "Nice route");
        CarCloud.await(() -> list.findViewById(R.id.contentTv) != null);
        assertEquals("Nice route", ((TextView) list.findViewById(R.id.contentTv)).getText().toString());
        // a tap on the comment answers it
        list.findViewById(R.id.contentTv).performClick();
        send(list, "Thanks");
        CarCloud.await(() -> list.findViewById(R.id.replyCommentLayout).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.replyCommentLayout).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(RideBlogCommentDetailActivity.class.getName(), intent.getComponent().getClassName());
        RideBlogCommentDetailActivity details = open(RideBlogCommentDetailActivity.class, intent);
        CarCloud.await(() -> Screens.texts(details).containsAll(Arrays.asList("Nice route", "Thanks", "1 replies")));

        send(details, "Me too");
        CarCloud.await(() -> Screens.texts(details).contains("2 replies"));
        details.onBackPressed();
        assertEquals(1, shadowOf(details).getResultIntent().getIntExtra("changeCount", 0));
        // the comments opened again read both replies from the cloud
        Navigator.openCommentList(app, blogId);
        RideBlogCommentListActivity again = open(RideBlogCommentListActivity.class, shadowOf(app).getNextStartedActivity());
        CarCloud.await(() -> Screens.texts(again).toString().contains("Me too"));
    }

    /** Another reader's long press on a comment of the details reports it with the reason written in. */
    @Test
    public void aCommentIsReportedFromItsDetails() throws Exception {
        String blogId = publishedBlog("07700900333", "SNBLOG0003");
        AtomicReference<String> comment = new AtomicReference<>();
        RideBlogManager.publishComment(blogId, "Nice route", "", new ResponseCallback<String>() {
            @Override public void onSuccess(@NonNull ApiResult<String> r) { comment.set(r.getData()); }
            @Override public void onFailure(@NonNull String m, int c) { comment.set("error " + m); }
        });
        CarCloud.await(() -> comment.get() != null);
        RideBlogManager.publishComment(blogId, "Thanks", comment.get(), new ResponseCallback<String>() {
            @Override public void onSuccess(@NonNull ApiResult<String> r) { comment.set("replied"); }
            @Override public void onFailure(@NonNull String m, int c) { comment.set("error " + m); }
        });
        CarCloud.await(() -> "replied".equals(comment.get()));
        // another reader
        CarCloud.signUpWithVehicle("07700900334", "SNBLOG0004");
        Navigator.openCommentList(app, blogId);
        RideBlogCommentListActivity list = open(RideBlogCommentListActivity.class, shadowOf(app).getNextStartedActivity());
        CarCloud.await(() -> list.findViewById(R.id.replyCommentLayout) != null
                && list.findViewById(R.id.replyCommentLayout).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.replyCommentLayout).performClick();
        RideBlogCommentDetailActivity details = open(RideBlogCommentDetailActivity.class, shadowOf(list).getNextStartedActivity());
        CarCloud.await(() -> Screens.texts(details).contains("Nice route"));

        details.findViewById(R.id.contentTv).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reportTv).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) reason.findViewById(R.id.confirmReportBtn).getParent()).getChildAt(0)).setText("Advertising");
        reason.findViewById(R.id.confirmReportBtn).performClick();
        CarCloud.await(() -> "Reported".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A cover as wide as its parent and as high as its picture, laid out at 400 x 200, crops a square picture to 500 x 250. */
    @Test
    public void aMatchParentCoverCropsItsPicture() {
        RideBlogCoverImageView cover = new RideBlogCoverImageView(app);
        cover.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cover.layout(0, 0, 400, 200);
        cover.setImageBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        Bitmap shown = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        assertEquals(500, shown.getWidth());
        assertEquals(250, shown.getHeight());
    }
}
