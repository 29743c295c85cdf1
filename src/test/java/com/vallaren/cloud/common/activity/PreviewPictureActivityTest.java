/*
 * Tests changing the avatar across four pages: account security, then the profile, the picture
 * preview and the clip page. Each page is built by hand from the intent its predecessor recorded,
 * and each page result is delivered back with receiveResult against the exact intent that asked
 * for it. The helpers support this: await polls the main looper for a condition, started pulls a
 * matching for-result intent from a page's queue, and findText searches a view tree. The finally
 * block tears down only the pages that were actually built.
 */
package com.vallaren.cloud.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.clipImg.ClipImageActivity;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.user.UserInfoActivity;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.system.AccountSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.Screens;

/** The picture preview as the profile opens it for the avatar: a photo from the album is clipped and becomes the avatar. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPictureActivityTest {

    /**
     * Polls up to 1500 rounds. Each round sleeps 10 ms of real time, so other threads can answer,
     * and advances the main looper by 50 ms. That gives about 15 s of real time and 75 s of looper
     * time before the assertion fails, reporting the latest toast as a clue.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("no answer in time; last message: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /** The latest page [from] started for a result that is [type] (null: the system's, an implicit intent). */
    private static ShadowActivity.IntentForResult started(Activity from, Class<?> type) {
        // Drains the page's queue of for-result starts. Entries that do not match are consumed and
        // lost, so a second call cannot see them again.
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
            // An implicit intent has no component, so its target is null; passing a null type
            // matches exactly those intents.
            String target = next.intent.getComponent() == null ? null : next.intent.getComponent().getClassName();
            if (type == null ? target == null : type.getName().equals(target)) {
                return next;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares any CharSequence, so styled or spanned text still matches the
        // plain string. The search is depth-first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void photoPickedInTheAvatarPreviewIsClippedAndBecomesTheAvatar() throws Exception {
        // The test user is signed up with a vehicle first, so the profile has an account whose
        // avatar can be set.
        Application app = RuntimeEnvironment.getApplication();
        CarCloud.signUpWithVehicle("5957303", "NIU0IMG5957303");
        // a photo in the phone's storage
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        // The photo is a blank 60×40 bitmap written as a quality-90 JPEG into the app's external
        // files directory. This is enough for the picker result and the clip page to decode.
        File photo = new File(dir, "portrait.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // the profile as account and security (from the settings) opens it
        Screens.resetClickGuard();
        ActivityController<AccountSecurityActivity> security =
                Robolectric.buildActivity(AccountSecurityActivity.class, new Intent(app, AccountSecurityActivity.class)).setup();
        // Runs the posted setup work of the security page for one looper second before its button
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        security.get().findViewById(R.id.accountInfoBtn).performClick();
        ActivityController<UserInfoActivity> profile =
                Robolectric.buildActivity(UserInfoActivity.class, shadowOf(security.get()).getNextStartedActivity()).setup();
        // These stay null until built, so the finally block destroys only the pages that exist.
        ActivityController<PreviewPictureActivity> preview = null;
        ActivityController<ClipImageActivity> clip = null;
        try {
            Screens.resetClickGuard();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the avatar opens the preview with its edit menu
            profile.get().findViewById(R.id.user_photo).performClick();
            // The request intent is kept because the profile's result must later be delivered
            // against this same intent.
            ShadowActivity.IntentForResult opened = started(profile.get(), PreviewPictureActivity.class);
            assertNotNull("the preview did not open", opened);
            preview = Robolectric.buildActivity(PreviewPictureActivity.class, opened.intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            View more = preview.get().findViewById(R.id.rightMoreIv);
            assertEquals(View.VISIBLE, more.getVisibility());
            more.performClick();
            // The edit menu that the more icon shows is the newest dialog. The entry found by its
            // resource text is expected to start the photo picker.
            Dialog menu = ShadowDialog.getLatestDialog();
            TextView album = findText(menu.getWindow().getDecorView(), app.getString(R.string.A_3_C_22));
            assertNotNull(album);
            album.performClick();

            // the system's photo picker returns the photo
            ShadowActivity.IntentForResult picker = started(preview.get(), null);
            assertNotNull("the photo picker did not open", picker);
            // The picker's answer is a result carrying the photo file's Uri as its data.
            shadowOf(preview.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            PreviewPictureActivity previewPage = preview.get();
            // the preview opens the clip page (after its 200 ms pause)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ShadowActivity.IntentForResult toClip = started(previewPage, ClipImageActivity.class);
            assertNotNull("the clip page did not open", toClip);

            // the clip page shows the photo and its OK keeps the clipped picture
            clip = Robolectric.buildActivity(ClipImageActivity.class, toClip.intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // The first child of the clip layout must be an ImageView, or the cast fails. A null
            // drawable would mean the photo was not loaded.
            ImageView shown = (ImageView) ((ViewGroup) clip.get().findViewById(R.id.clipViewLayout2)).getChildAt(0);
            assertNotNull("the clip page shows no photo", shown.getDrawable());
            clip.get().findViewById(R.id.iv_ok).performClick();
            assertTrue(clip.get().isFinishing());
            Intent clipped = shadowOf(clip.get()).getResultIntent();
            String path = clipped.getStringExtra("path");
            // File.length is 0 for a missing file, so this check proves the clipped file both
            // exists and has content.
            assertTrue(new File(path).length() > 0);

            // the preview hands the clipped picture to the profile, which uploads it as the avatar
            shadowOf(previewPage).receiveResult(toClip.intent, Activity.RESULT_OK, clipped);
            assertTrue(previewPage.isFinishing());
            Intent result = shadowOf(previewPage).getResultIntent();
            assertEquals(path, result.getStringExtra("data"));
            // The avatar is empty before the upload, so the await that follows can only pass once
            // the profile has stored a new one.
            assertTrue(TextUtils.isEmpty(LoginStore.getInstance().getHeadimg()));
            shadowOf(profile.get()).receiveResult(opened.intent, Activity.RESULT_OK, result);
            await(() -> !TextUtils.isEmpty(LoginStore.getInstance().getHeadimg()));
        } finally {
            // Pages are destroyed in the reverse order of opening; the final idle runs any work
            // their teardown posted.
            if (clip != null) {
                clip.pause().stop().destroy();
            }
            if (preview != null) {
                preview.pause().stop().destroy();
            }
            profile.pause().stop().destroy();
            security.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
