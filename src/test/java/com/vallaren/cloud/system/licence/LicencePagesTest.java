/*
 * Opens the software licence page the way the account page does and checks its gating. The web
 * view loads the user agreement URL. The accept box stays disabled until loading reports enough
 * progress, and agree stays disabled until the box is ticked. Agreeing stores the licence's
 * version and closes the page.
 */
package com.vallaren.cloud.system.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.vallaren.cloud.R;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.url.ApiEndpoints;
import host.Screens;

/** The licence screens (system/licence) as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class LicencePagesTest {

    @Test
    public void agreeingNeedsTheReadLicenceAndTheTickedBox() {
        // Stores a value other than "7" first, so the final check shows that the agree tap wrote
        // the new version.
        AppSettingsStore.setAgreedSoftwareLicence("#");
        // as the account page opens it
        Activity account = Robolectric.buildActivity(Activity.class).setup().get();
        UserPrivacyLicenceBean licence = new UserPrivacyLicenceBean();
        licence.setVersionId("7");
        // IntentUtils starts the page from a bare activity, and the started intent is then opened
        // as a real page.
        IntentUtils.openSoftwareLicence(account, licence);
        Intent next = shadowOf(account).getNextStartedActivity();
        SoftwareLicenceAgreementActivity page = Screens.open(SoftwareLicenceAgreementActivity.class, next);

        WebView web = page.findViewById(R.id.licenceWebView);
        assertEquals(ApiEndpoints.userAgreementUrl(), shadowOf(web).getLastLoadedUrl());
        CheckBox accept = page.findViewById(R.id.acceptCheckbox);
        assertFalse(accept.isEnabled());
        assertFalse(page.findViewById(R.id.agreeBtn).isEnabled());

        // the box may be ticked once most of the licence has loaded; the ticked box enables "agree"
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        // A progress report of 60 enables the box, but agree stays off until the box is ticked.
        assertTrue(accept.isEnabled());
        accept.setChecked(true);
        assertTrue(page.findViewById(R.id.agreeBtn).isEnabled());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.findViewById(R.id.agreeBtn).performClick();

        // The stored value is the bean's versionId.
        assertEquals("7", AppSettingsStore.getAgreedSoftwareLicence());
        assertTrue(page.isFinishing());
    }
}
