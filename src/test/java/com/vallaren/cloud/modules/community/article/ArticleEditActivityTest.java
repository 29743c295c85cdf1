/*
 * Runs the article editor against the test cloud. The editor shows a web page, whose script is
 * played by calling the app's "AndroidInterface" bridge methods through reflection (pageCalls) and
 * by reading the last javascript the app evaluated. pickCover drives the photo picker and the clip
 * page to set the cover. Each test reaches the editor from another page (an article's menu, a
 * topic or a circle), publishes, and checks what the cloud then holds. closePages closes the
 * opened pages and resets the shared picker state that the cover flow changes.
 */
package com.vallaren.cloud.modules.community.article;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.R;
import com.vallaren.cloud.common.clipImg.ClipImageActivity;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.modules.community.bbs.send.SendSuccessActivity;
import com.vallaren.cloud.modules.community.detail.CircleDetailActivity;
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity;
import com.vallaren.cloud.modules.community.topic.TopicDetailsActivity;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseParser;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiResult;
import app.url.ApiEndpoints;
import me.nereo.multi_image_selector.niu.AllImageFragment;
import me.nereo.multi_image_selector.niu.NiuImagePickHelper;
import me.nereo.multi_image_selector.niu.NiuImageSelectedNewActivity;
import me.nereo.multi_image_selector.niu.NiuImageSelectedNewActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import host.Screens;

/** The article editor (a web page, assets/editor/editor.html, with the bridge "AndroidInterface"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ArticleEditActivityTest {

    @After
    public void closePages() {
        CommunityCloud.closeAll();
        // the cover picker's single mode leaves the shared picker at one picture
        NiuImagePickHelper.getInstance().setMaxCount(9);
        // Drops the photo that the media store provider registered by pickCover serves, so a later
        // test starts without it.
        NiuImageSelectedNewActivityTest.PhotoStore.photo = null;
    }

    /** The editor's page calls the app as its script does: AndroidInterface.[name](args). */
    private static void pageCalls(WebView web, String name, Object... args) throws Exception {
        // Robolectric's WebView keeps added javascript interfaces by name. Every declared method
        // of the bridge with [name] is invoked with [args], so the args must fit its parameters.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                // Lets the call reach the method even when the bridge's class is not public.
                method.setAccessible(true);
                method.invoke(bridge, args);
            }
        }
        // Runs any work the bridge method posted to the main thread before the test reads the
        // page.
        ShadowLooper.idleMainLooper();
    }

    /** The page's cover: the phone's photo [name] is picked, clipped and uploaded; the clipped file. */
    private static String pickCover(ArticleEditActivity editor, WebView web, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File photo = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is a real 80 by 40 JPEG, so the picker and the clip page can decode it.
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        NiuImageSelectedNewActivityTest.PhotoStore.photo = photo;
        // The media store is answered by the picker test's PhotoStore, which serves this one
        // photo. The granted permissions let the picker query it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new NiuImageSelectedNewActivityTest.PhotoStore());
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the page's cover opens the photo picker; the photo is picked
        pageCalls(web, "clickCover");
        Intent toPicker = shadowOf(editor).getNextStartedActivity();
        assertEquals(NiuImageSelectedNewActivity.class.getName(), toPicker.getComponent().getClassName());
        NiuImageSelectedNewActivity picker = CommunityCloud.open(NiuImageSelectedNewActivity.class, toPicker);
        RecyclerView grid = null;
        // The picker loads its photos in the background. The loop polls up to 200 times, 20 ms
        // apart (about four seconds), idling the main looper and looking for the all-photos
        // fragment's grid until its adapter has an item.
        for (int i = 0; i < 200 && (grid == null || grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            for (androidx.fragment.app.Fragment page : picker.getSupportFragmentManager().getFragments()) {
                if (page instanceof AllImageFragment && page.getView() != null) {
                    grid = page.getView().findViewById(me.nereo.multi_image_selector.R.id.recyclerView);
                }
            }
            Thread.sleep(20);
        }
        // The grid is measured and laid out at 1080 by 1800 by hand; without this it has no child
        // views to tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1800);
        // Selects the first photo, which is the only one the store serves.
        grid.getChildAt(0).findViewById(me.nereo.multi_image_selector.R.id.select_layout).performClick();
        Screens.resetClickGuard();
        // The click guard is reset and the clock is moved on a second, so the confirm tap is taken
        // as a new tap after the select.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        picker.findViewById(me.nereo.multi_image_selector.R.id.confirmBtn).performClick();

        // the clip page (after the picker's 200 ms pause) keeps the clipped cover, which is uploaded
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The editor starts the clip page for a result.
        ShadowActivity.IntentForResult toClip = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), toClip.intent.getComponent().getClassName());
        ClipImageActivity clip = CommunityCloud.open(ClipImageActivity.class, toClip.intent);
        clip.findViewById(R.id.iv_ok).performClick();
        // The clip result is handed to the editor by hand. The editor then passes the clipped
        // file's path to the page through RE.setCover.
        shadowOf(editor).receiveResult(toClip.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        String clipped = shadowOf(clip).getResultIntent().getStringExtra("path");
        assertEquals("javascript:RE.setCover('" + clipped + "');", shadowOf(web).getLastEvaluatedJavascript());
        return clipped;
    }

    /**
     * Opens an article's detail page from the intent the app's navigator starts for the id that
     * publish returned.
     */
    private static ArticleDetailActivity openArticle(int id) {
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openArticleDetail(app, String.valueOf(id));
        return CommunityCloud.open(ArticleDetailActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * My article's menu opens the editor on its page with the article; the page's words published go to the
     * cloud, the success page opens and the article reads the new title.
     */
    @Test
    public void editedArticleIsPublishedToTheCloud() throws Exception {
        CarCloud.signUpWithVehicle("5995101", "NIU0COMM995101");
        // The cover image goes in through publish's extra fields, next to the title and content.
        JSONObject cover = JSONObject.parseObject("{\"cover_image\":\"https://cdn.invalid/lake95101.jpg\"}");
        int id = CommunityCloud.publish(1, "Ride to the lake", "<p>Sunny roads all day</p>", cover);
        ArticleDetailActivity article = openArticle(id);
        await(() -> CommunityCloud.shows(article, "Ride to the lake"));

        // the title bar's more menu: Edit
        article.getBinding().titleBar.getRightImageView().performClick();
        // Taps the Edit entry by its text in the menu, which is the latest dialog.
        CommunityCloud.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), article.getString(R.string.E_352_C_8));
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(ArticleEditActivity.class.getName(), intent.getComponent().getClassName());
        ArticleEditActivity editor = CommunityCloud.open(ArticleEditActivity.class, intent);

        // the editor's page is the app's own asset; once loaded it is given the article
        WebView web = (WebView) editor.getBinding().editorContainer.getChildAt(0);
        assertEquals("file:///android_asset/editor/editor.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = editor.getAssets().open("editor/editor.html")) {
            // Reads the asset to check that its script defines RE and calls back callInputParams,
            // the two names the test uses on either side of the bridge.
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("window.RE") && html.contains("app.callInputParams("));
        }
        // Robolectric's WebView runs no page, so its client is told by hand that loading has
        // finished. The 200 ms idle lets the editor's posted work fill in the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        String shown = shadowOf(web).getLastEvaluatedJavascript();
        // showData carries the article as JSON, with its title among the fields.
        assertTrue(shown, shown.startsWith("javascript:RE.showData(") && shown.contains("\"title\":\"Ride to the lake\""));

        // publishing asks the page for what it holds, and the page answers with the new title
        editor.findViewById(R.id.publish_article).performClick();
        // The page answers RE.getHtml through callInputParams. The title, text, cover and html
        // come first, and the remaining four are empty.
        assertEquals("javascript:RE.getHtml();", shadowOf(web).getLastEvaluatedJavascript());
        pageCalls(web, "callInputParams", "Ride to the lake and back", "Sunny roads all day",
                "https://cdn.invalid/lake95101.jpg", "<p>Sunny roads all day</p>", "", "", "", "");
        await(() -> editor.isFinishing());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SendSuccessActivity.class.getName(), next.getComponent().getClassName());
        SendSuccessActivity success = CommunityCloud.open(SendSuccessActivity.class, next);
        success.findViewById(R.id.btnClose).performClick();
        assertTrue(success.isFinishing());

        // A new detail page reads the article from the cloud again, so the new title shows that
        // the edit was saved.
        ArticleDetailActivity again = openArticle(id);
        await(() -> CommunityCloud.shows(again, "Ride to the lake and back"));
    }

    /**
     * The topic page's "post article" opens a new article on the topic; its cover is picked from the phone's photos,
     * clipped and uploaded, and only then can it be published: the article reaches the cloud with the uploaded cover.
     */
    @Test
    public void newArticleFromATopicIsPublishedWithItsCover() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CarCloud.signUpWithVehicle("5995102", "NIU0COMM995102");

        // the topic page's "take part": post an article
        AppNavigator.openTopicDetail(app, "3");
        TopicDetailsActivity topic = CommunityCloud.open(TopicDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        Screens.resetClickGuard();
        topic.getBinding().participateButton.performClick();
        // The latest dialog is the post-type chooser, and its article row starts the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.post_articles_layout).performClick();
        Intent intent = shadowOf(topic).getNextStartedActivity();
        assertEquals(ArticleEditActivity.class.getName(), intent.getComponent().getClassName());
        ArticleEditActivity editor = CommunityCloud.open(ArticleEditActivity.class, intent);
        WebView web = (WebView) editor.getBinding().editorContainer.getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        String clipped = pickCover(editor, web, "night-ride.jpg");

        // the page reports a title and words; publishing waits for the uploaded cover
        pageCalls(web, "titleLength", 15L);
        pageCalls(web, "staticWords", 12L);
        await(() -> editor.findViewById(R.id.publish_article).isEnabled());
        editor.findViewById(R.id.publish_article).performClick();
        // The page's cover argument is empty here. The check below finds the uploaded cover in the
        // cloud's copy of the article.
        pageCalls(web, "callInputParams", "Night ride home", "Quiet streets", "", "<p>Quiet streets</p>", "", "", "", "");
        await(() -> editor.isFinishing());

        // the cloud holds the article under the topic, with the uploaded cover
        AtomicReference<String> posts = new AtomicReference<>();
        // Asks for the first page of topic 3's posts.
        NiuHttpClient.getInstance().post(ApiEndpoints.communityUrl("api/topic/posts"), "{\"id\":\"3\",\"page\":\"1\"}",
                ResponseParser.STRING, new HttpCallback<String>() {
                    @Override public void onResult(@NonNull ApiResult<String> r) { posts.set(r.getData()); }
                    @Override public void onError(@NonNull String m, int c) { posts.set("error " + m); }
                });
        await(() -> posts.get() != null);
        String found = posts.get();
        // The stored cover is an uploaded file path that holds the clipped file's name, not the
        // phone's local path.
        assertTrue(found, found.contains("Night ride home") && found.contains("/files/") && found.contains(new File(clipped).getName()));
    }

    /**
     * The circle page's "post article" opens a new article in the circle; with the circle removed from it, the
     * article is published outside the circle.
     */
    @Test
    public void articleWithItsCircleRemovedIsPublishedOutsideTheCircle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs up the writer and returns the user id that the post listing below is asked for.
        String me = CommunityCloud.member("5995131", "Writer95131");
        // The circle is created by the signed-in writer, and its id opens the circle page.
        AppNavigator.openGroupDetail(app, CommunityCloud.circle("Harbour riders 95131"));
        CircleDetailActivity circle = CommunityCloud.open(CircleDetailActivity.class, shadowOf(app).getNextStartedActivity());
        await(() -> CommunityCloud.shows(circle, "Harbour riders 95131"));
        // The circle's send button opens the post-type chooser.
        circle.findViewById(R.id.send_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.post_articles_layout).performClick();
        ArticleEditActivity editor = CommunityCloud.open(ArticleEditActivity.class, shadowOf(circle).getNextStartedActivity());
        WebView web = (WebView) editor.getBinding().editorContainer.getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        pickCover(editor, web, "harbour.jpg");

        // the circle row's remove, then the page's title and words are published
        assertTrue(CommunityCloud.shows(editor, "Harbour riders 95131"));
        Screens.resetClickGuard();
        // Removes the circle from the article; the check above saw its name on the editor first.
        editor.getBinding().deleteCircle.performClick();
        pageCalls(web, "titleLength", 12L);
        pageCalls(web, "staticWords", 10L);
        await(() -> editor.findViewById(R.id.publish_article).isEnabled());
        editor.findViewById(R.id.publish_article).performClick();
        pageCalls(web, "callInputParams", "Harbour loop", "Calm water", "", "<p>Calm water</p>", "", "", "", "");
        await(() -> editor.isFinishing());

        // the cloud holds my article with no circle
        AtomicReference<String> posts = new AtomicReference<>();
        NiuHttpClient.getInstance().post(ApiEndpoints.communityUrl("api/user/posts"), "{\"user_id\":\"" + me + "\"}",
                ResponseParser.STRING, new HttpCallback<String>() {
                    @Override public void onResult(@NonNull ApiResult<String> r) { posts.set(r.getData()); }
                    @Override public void onError(@NonNull String m, int c) { posts.set("error " + m); }
                });
        await(() -> posts.get() != null);
        // The writer has published only this article, so it is the first item. A group id of 0
        // means it has no circle.
        JSONObject article = JSONObject.parseObject(posts.get()).getJSONArray("items").getJSONObject(0);
        assertEquals("Harbour loop", article.getString("title"));
        assertEquals(0, article.getIntValue("group_id"));
    }
}
