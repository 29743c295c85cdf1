package com.vallaren.cloud.modules.community.article;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.modules.community.bbs.send.SendSuccessActivity;
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity;
import com.vallaren.cloud.utils.AppNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import host.Screens;

/** The article editor (a web page, assets/editor/editor.html, with the bridge "AndroidInterface"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ArticleEditActivityTest {

    @After
    public void closePages() {
        CommunityCloud.closeAll();
    }

    /** The editor's page calls the app as its script does: AndroidInterface.[name](args). */
    private static void pageCalls(WebView web, String name, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(bridge, args);
            }
        }
        ShadowLooper.idleMainLooper();
    }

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
        JSONObject cover = JSONObject.parseObject("{\"cover_image\":\"https://cdn.invalid/lake95101.jpg\"}");
        int id = CommunityCloud.publish(1, "Ride to the lake", "<p>Sunny roads all day</p>", cover);
        ArticleDetailActivity article = openArticle(id);
        await(() -> CommunityCloud.shows(article, "Ride to the lake"));

        // the title bar's more menu: Edit
        article.getBinding().titleBar.getRightImageView().performClick();
        CommunityCloud.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), article.getString(R.string.E_352_C_8));
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(ArticleEditActivity.class.getName(), intent.getComponent().getClassName());
        ArticleEditActivity editor = CommunityCloud.open(ArticleEditActivity.class, intent);

        // the editor's page is the app's own asset; once loaded it is given the article
        WebView web = (WebView) editor.getBinding().editorContainer.getChildAt(0);
        assertEquals("file:///android_asset/editor/editor.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = editor.getAssets().open("editor/editor.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("window.RE") && html.contains("app.callInputParams("));
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        String shown = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(shown, shown.startsWith("javascript:RE.showData(") && shown.contains("\"title\":\"Ride to the lake\""));

        // publishing asks the page for what it holds, and the page answers with the new title
        editor.findViewById(R.id.publish_article).performClick();
        assertEquals("javascript:RE.getHtml();", shadowOf(web).getLastEvaluatedJavascript());
        pageCalls(web, "callInputParams", "Ride to the lake and back", "Sunny roads all day",
                "https://cdn.invalid/lake95101.jpg", "<p>Sunny roads all day</p>", "", "", "", "");
        await(() -> editor.isFinishing());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SendSuccessActivity.class.getName(), next.getComponent().getClassName());
        SendSuccessActivity success = CommunityCloud.open(SendSuccessActivity.class, next);
        success.findViewById(R.id.btnClose).performClick();
        assertTrue(success.isFinishing());

        ArticleDetailActivity again = openArticle(id);
        await(() -> CommunityCloud.shows(again, "Ride to the lake and back"));
    }
}
