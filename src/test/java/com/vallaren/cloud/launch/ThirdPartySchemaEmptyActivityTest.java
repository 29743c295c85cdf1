/*
 * Checks that a browsable view intent for an app link resolves to the schema page. The test then
 * starts that page with the intent and confirms it forwards the link to the welcome screen and
 * finishes.
 */
package com.vallaren.cloud.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A link from another app enters through the schema page, which hands it on to the launch screen. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySchemaEmptyActivityTest {

    @Test
    public void linkFromAnotherAppIsHandedToTheLaunchScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("niuapp://native/device/carlinkconnect");
        // another app (a browser) views the link: the system finds the app's schema page
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager resolves the intent the way the system would for another app, using
        // the manifest's intent filters.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertNotNull("no page of the app takes the link", target);
        assertEquals(ThirdPartySchemaEmptyActivity.class.getName(), target.activityInfo.name);

        // An explicit component is set so the page can be built with the same intent that carries
        // the link.
        view.setClassName(app, target.activityInfo.name);
        ActivityController<ThirdPartySchemaEmptyActivity> page =
                Robolectric.buildActivity(ThirdPartySchemaEmptyActivity.class, view).setup();
        try {
            // The link must reach the welcome screen unchanged as the data of the next intent, and
            // the schema page must close itself.
            Intent next = shadowOf(page.get()).getNextStartedActivity();
            assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(link, next.getData());
            assertTrue(page.get().isFinishing());
        } finally {
            page.pause().stop().destroy();
        }
    }
}
