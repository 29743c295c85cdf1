package com.vallaren.cloud.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vallaren.cloud.common.browser.LiteBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import host.Screens;

/** The shared pages: the light browser. */
@RunWith(RobolectricTestRunner.class)
public class CommonPagesTest {

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void browserLoadsALocalPageUnderItsTitle() throws Exception {
        File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "help.html");
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write("<html><body><h1>Help</h1></body></html>".getBytes("UTF-8"));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiteBrowserActivity.Companion.start(host, Uri.fromFile(page).toString(), "Help");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LiteBrowserActivity.class.getName(), intent.getComponent().getClassName());
        LiteBrowserActivity browser = Screens.open(LiteBrowserActivity.class, intent);
        assertTrue(Screens.texts(browser).contains("Help"));
        WebView web = findWebView(browser.getWindow().getDecorView());
        assertEquals(page.toURI().toString(), shadowOf(web).getLastLoadedUrl()); // as java.net.URL writes it
    }
}
