/*
 * Tests the zone's post editor by standing in for its web page. pageCalls invokes the bridge's
 * callJson by reflection, as the page's script would, and the test reads what the app sends back
 * to the page through getLastLoadedUrl. Each test signs up, opens the editor from a bare host
 * Activity via IntentUtils.startWriteArticle, and builds each next page from the intent it was
 * started with. In finally, every controller built is destroyed: the newest page first, then the
 * editor, then the host.
 */
package com.vallaren.cloud.modules.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.UserManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.myself.NiutronZoneMainActivity;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.utils.PermissionUtils;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import host.Screens;
import stub.cloud.CloudServer;

/** The zone's post editor (a web page with the app's JsInterface "NiuApp") and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class ZoneCreateArticleActivityTest {

    /** The editor's page calls the app as its script does: NiuApp.callJson(action, data). */
    private static void pageCalls(WebView web, String action, String data) throws Exception {
        // The interface object's class is not known here, so callJson is found by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("NiuApp");
        Method callJson = bridge.getClass().getDeclaredMethod("callJson", String.class, String.class);
        // setAccessible lets the call go through even when the method or its class is not public.
        callJson.setAccessible(true);
        callJson.invoke(bridge, action, data);
        // Runs whatever the bridge posted to the main thread before the caller checks its effects.
        ShadowLooper.idleMainLooper();
    }

    /** The list's row that shows the text. */
    private static View rowOf(RecyclerView list, String text) {
        // Only rows currently laid out as children are searched; a row scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the word, ignoring case.
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The editor as the own zone's "write one" opens it (IntentUtils.startWriteArticle with no topic). */
    private static ActivityController<ZoneCreateArticleActivity> openEditor(ActivityController<Activity> host) {
        // An empty topic opens the editor with no topic chosen.
        IntentUtils.startWriteArticle(host.get(), "");
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ZoneCreateArticleActivity.class.getName(), intent.getComponent().getClassName());
        // Clearing Screens' click guard keeps an earlier click from blocking the new page's first
        // tap.
        Screens.resetClickGuard();
        return Robolectric.buildActivity(ZoneCreateArticleActivity.class, intent).setup();
    }

    /**
     * Publishing asks the page to publish; the page's result opens the success page (the editor closes), whose
     * button opens the user's own zone.
     */
    @Test
    public void publishedPostOpensTheSuccessPageAndMyZone() throws Exception {
        CarCloud.signUpWithVehicle("5162101", "NIU0ZONE162101");
        Application app = RuntimeEnvironment.getApplication();
        // A bare Activity serves only as the page that starts the editor.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<ZoneCreateArticleActivity> editor = openEditor(host);
        ActivityController<ArticlePublishSuccessActivity> success = null;
        try {
            WebView web = editor.get().findViewById(R.id.webView);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            editor.get().findViewById(R.id.articlePublishBtn).performClick();
            // The publish button does not send the post itself; it asks the page to publish by
            // loading this script URL.
            assertEquals("javascript:publishArticle('true')", shadowOf(web).getLastLoadedUrl());

            // The page reports its result with notifyPublishResult and data "880"; the editor then
            // finishes and starts the success page.
            pageCalls(web, "notifyPublishResult", "880");
            assertTrue(editor.get().isFinishing());
            // The success page is started through the application context, so its intent is read
            // from the application's shadow.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(ArticlePublishSuccessActivity.class.getName(), intent.getComponent().getClassName());
            success = Robolectric.buildActivity(ArticlePublishSuccessActivity.class, intent).setup();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            success.get().findViewById(R.id.goMyZoneBtn).performClick();
            Intent zone = shadowOf(success.get()).getNextStartedActivity();
            assertEquals(NiutronZoneMainActivity.class.getName(), zone.getComponent().getClassName());
            // The zone opened is the signed-in user's own: its extras carry that user id.
            assertTrue(zone.getExtras().toString(), zone.getExtras().toString().contains(UserManager.getInstance().getUserId()));
            assertTrue(success.get().isFinishing());
        } finally {
            // success stays null when the test fails before the page is built, so only pages that
            // exist are destroyed.
            if (success != null) {
                success.pause().stop().destroy();
            }
            editor.pause().stop().destroy();
            host.pause().stop().destroy();
        }
    }

    /** The page's topic button opens the topic picker, which lists the cloud's topics; the one tapped goes back to the page. */
    @Test
    public void pickedTopicGoesBackToThePage() throws Exception {
        CarCloud.signUpWithVehicle("5162102", "NIU0ZONE162102");
        // The topic is added to the stub cloud's services so the picker has a known row to tap.
        CloudServer.start().services().addTopic("#Spring rides");
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<ZoneCreateArticleActivity> editor = openEditor(host);
        ActivityController<PickTopicActivity> picker = null;
        try {
            WebView web = editor.get().findViewById(R.id.webView);
            pageCalls(web, "pickTopic", "");
            // The picker is started for a result, which the editor later turns into a call back to
            // the page.
            ShadowActivity.IntentForResult opened = shadowOf(editor.get()).getNextStartedActivityForResult();
            assertEquals(PickTopicActivity.class.getName(), opened.intent.getComponent().getClassName());
            Screens.resetClickGuard();
            picker = Robolectric.buildActivity(PickTopicActivity.class, opened.intent).setup();
            ShadowLooper.idleMainLooper();
            List<String> texts = Screens.texts(picker.get());
            // The picker must show both the Text_1460_L string and the topic from the cloud.
            assertTrue(texts.toString(), texts.contains(picker.get().getString(R.string.Text_1460_L)) && texts.contains("#Spring rides"));
            rowOf(picker.get().findViewById(R.id.rvTopics), "#Spring rides").performClick();
            assertTrue(picker.get().isFinishing());
            // Hands the picker's result code and intent back to the editor as the system would;
            // the editor then passes the topic to the page's onPickTopicCallback.
            shadowOf(editor.get()).receiveResult(opened.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
            assertEquals("javascript:onPickTopicCallback('#Spring rides')", shadowOf(web).getLastLoadedUrl());
        } finally {
            if (picker != null) {
                picker.pause().stop().destroy();
            }
            editor.pause().stop().destroy();
            host.pause().stop().destroy();
        }
    }

    /**
     * The page's file input asks for the media permission first (online as offline): refused, the input is answered
     * as cancelled; granted, the chooser opens.
     */
    @Test
    public void fileInputAsksForTheMediaPermission() throws Exception {
        CarCloud.signUpWithVehicle("5162104", "NIU0ZONE162104");
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<ZoneCreateArticleActivity> editor = openEditor(host);
        try {
            WebView web = editor.get().findViewById(R.id.webView);
            // Stands in for the page's image file input in single-file mode.
            WebChromeClient.FileChooserParams images = new WebChromeClient.FileChooserParams() {
                @Override public int getMode() { return MODE_OPEN; }
                @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                @Override public boolean isCaptureEnabled() { return false; }
                @Override public CharSequence getTitle() { return null; }
                @Override public String getFilenameHint() { return null; }
                @Override public Intent createIntent() { return null; }
            };
            // Starts at "none" so that a null afterwards proves the callback was called with null.
            AtomicReference<Object> answer = new AtomicReference<>("none");
            // answer::set acts as the chooser's result callback.
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, answer::set, images);
            ShadowLooper.idleMainLooper();
            Dialog ask = ShadowDialog.getLatestDialog();
            // With no permission granted, the editor first shows a dialog asking for the media
            // image permission.
            assertTrue(ask != null && Screens.texts(ask.getWindow().getDecorView())
                    .contains(editor.get().getString(R.string.request_media_image_permission)));
            // The left button refuses, and the file input is then answered with null, the value
            // for cancelled.
            ask.findViewById(R.id.tv_left_btn).performClick();
            assertNull(answer.get());

            // With the storage permissions granted, the second request opens the chooser with no
            // dialog.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.storagePermissions());
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, answer::set, images);
            // The chooser is started for a result, so its files can be passed back to the page.
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor.get()).getNextStartedActivityForResult().intent.getAction());
        } finally {
            editor.pause().stop().destroy();
            host.pause().stop().destroy();
        }
    }

    /**
     * The page's place button opens the place picker, which opens on an empty search: no word, no places (it searches
     * Google's places only once a word is typed; this build holds no key for that search).
     */
    @Test
    public void placeButtonOpensThePlacePicker() throws Exception {
        CarCloud.signUpWithVehicle("5162103", "NIU0ZONE162103");
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<ZoneCreateArticleActivity> editor = openEditor(host);
        ActivityController<PickPoiActivity> picker = null;
        try {
            // The page asks for the place picker through the bridge, as its place button does.
            pageCalls(editor.get().findViewById(R.id.webView), "pickPoi", "");
            ShadowActivity.IntentForResult opened = shadowOf(editor.get()).getNextStartedActivityForResult();
            assertEquals(PickPoiActivity.class.getName(), opened.intent.getComponent().getClassName());
            picker = Robolectric.buildActivity(PickPoiActivity.class, opened.intent).setup();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            ShadowLooper.idleMainLooper();
            // The picker shows its Text_1455_L string, with an empty search field and no place
            // rows.
            assertTrue(Screens.texts(picker.get()).contains(picker.get().getString(R.string.Text_1455_L)));
            assertEquals("", ((EditText) picker.get().findViewById(R.id.searchPoiEt)).getText().toString());
            assertEquals(0, ((RecyclerView) picker.get().findViewById(R.id.rvPois)).getAdapter().getItemCount());
        } finally {
            if (picker != null) {
                picker.pause().stop().destroy();
            }
            editor.pause().stop().destroy();
            host.pause().stop().destroy();
        }
    }
}
