/*
 * Exercises a vehicle's custom sounds. The sound settings of a vehicle bound at sign-up open the
 * custom sound list, a sound's row opens its edit page, and that page takes a voice through the
 * voices page and the official voices page before its submit saves the voice on the cloud. The
 * helpers chain in that order: customSounds opens the list, firstSound opens the power-on sound,
 * and withOfficialVoice picks a voice and returns to the edit page. cloudSounds and voicesPlay
 * read the cloud directly through the app's manager, and closePages shuts the pages after each
 * test.
 */
package com.vallaren.cloud.modules.carmanager.sound;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.carmanager.CarSettingActivity;
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundInfoBean;
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundListInfoBean;
import com.vallaren.cloud.modules.carmanager.bean.SoundEffectEventBean;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingSoundActivity;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;

/** The vehicle's custom sounds, from the sound settings' custom sound entry. */
@RunWith(RobolectricTestRunner.class)
public class SoundPersonalizedPagesTest {

    /**
     * Closes the pages the test opened through CarCloud, so that none outlive the test.
     */
    @After
    public void closePages() {
        CarCloud.closeAll();
    }

    /**
     * Reads the vehicle's saved sounds from the cloud through the same manager call the app uses.
     * An error sets an empty bean, so the wait below still ends instead of polling on a null.
     */
    static PersonalitySoundInfoBean cloudSounds(String sn) throws InterruptedException {
        AtomicReference<PersonalitySoundInfoBean> read = new AtomicReference<>();
        CarManager.getUserPersonalitySound(sn, new ResponseCallback<PersonalitySoundInfoBean>() {
            @Override public void onResult(@NonNull ApiResult<PersonalitySoundInfoBean> r) { read.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { read.set(new PersonalitySoundInfoBean()); }
        });
        // Polls until either callback has set the reference.
        await(() -> read.get() != null);
        return read.get();
    }

    /** The recordings of the voices the cloud offers [sn] play for a second in the phone's player. */
    static void voicesPlay(String sn) throws InterruptedException {
        AtomicReference<PersonalitySoundListInfoBean> read = new AtomicReference<>();
        CarManager.getPersonalitySoundList(sn, "1", 4, "1", new ResponseCallback<PersonalitySoundListInfoBean>() {
            @Override public void onResult(@NonNull ApiResult<PersonalitySoundListInfoBean> r) { read.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { read.set(new PersonalitySoundListInfoBean()); }
        });
        await(() -> read.get() != null);
        // Robolectric's media player needs info registered for a source before it can play it.
        // Each voice's URL is given a length of 1000 ms and no preparation delay, so the pages can
        // play the voices.
        for (SoundEffectEventBean voice : read.get().getList()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getSoundUrl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    /** Signs up with [sn] bound (its model has custom sounds) and opens the custom sounds from its sound settings. */
    static SoundPersonalizedActivity customSounds(String mobile, String sn) throws InterruptedException {
        // Opens the vehicle's settings page with the two named settings for the signed-up vehicle.
        CarSettingActivity settings = CarCloud.open(CarSettingActivity.class,
                CarCloud.vehicleSettings(mobile, sn, "sound_theme", "personality_sound"));
        CarLinkSettingSoundActivity sound = CarCloud.tapOpens(settings, R.id.settingSoundCl, CarLinkSettingSoundActivity.class);
        // The custom sound entry becomes visible only after the sound page has loaded, so a tap
        // made earlier would find it hidden.
        await(() -> sound.findViewById(R.id.soundPersonalizedCl).getVisibility() == View.VISIBLE);
        return CarCloud.tapOpens(sound, R.id.soundPersonalizedCl, SoundPersonalizedActivity.class);
    }

    /** The first sound's page (the power-on sound), as its row opens it. */
    static SoundPersonalizedAddOrEditActivity firstSound(SoundPersonalizedActivity page) throws InterruptedException {
        ViewGroup events = page.findViewById(R.id.soundLL);
        // The rows fill in once the cloud answers; a new vehicle has one sound, the power-on
        // sound.
        await(() -> events.getChildCount() == 1);
        // Moves the main looper's clock on one second, so delayed work posted by the list runs
        // before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        events.getChildAt(0).performClick();
        // The row's click only records the intent, and the edit page is opened from it.
        Intent edit = shadowOf(page).getNextStartedActivity();
        return CarCloud.open(SoundPersonalizedAddOrEditActivity.class, edit);
    }

    /** The first sound's page, with the official voice at [position] picked on the voices page. */
    static SoundPersonalizedAddOrEditActivity withOfficialVoice(SoundPersonalizedActivity page, int position) throws InterruptedException {
        // the power-on sound: its voice row opens the voices the cloud offers, the official ones on a page of their own
        SoundPersonalizedAddOrEditActivity editPage = firstSound(page);
        SoundPersonalizedAddOptionActivity voices = CarCloud.tapOpens(editPage, R.id.blVoice, SoundPersonalizedAddOptionActivity.class);
        // The official entry and the voice names arrive separately, so both are awaited before the
        // official page is opened.
        await(() -> voices.findViewById(R.id.classicsSoundLayout).getVisibility() == View.VISIBLE);
        await(() -> Screens.texts(voices).contains("Chime"));
        SoundOfficialClassicsActivity classics = CarCloud.tapOpens(voices, R.id.classicsSoundLayout, SoundOfficialClassicsActivity.class);
        ViewGroup official = classics.findViewById(R.id.llOfficialVoice);
        // The cloud offers three official voices. In the tests below, position 1 is Bell and
        // position 2 is Retro horn.
        assertEquals(3, official.getChildCount());
        official.getChildAt(position).findViewById(R.id.soVoiceItem).performClick();
        // Back finishes the official page with the picked voice as its result.
        classics.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(classics.isFinishing());
        // the picked voice goes back to the voices page, and from there to the sound's page
        shadowOf(voices).receiveResult(shadowOf(voices).getNextStartedActivityForResult().intent,
                shadowOf(classics).getResultCode(), shadowOf(classics).getResultIntent());
        voices.findViewById(R.id.soundConfirmBtn).performClick();
        assertTrue(voices.isFinishing());
        return editPage;
    }

    @Test
    public void customSoundTakesAnOfficialVoiceAndIsSavedOnTheCloud() throws Exception {
        String sn = "NIU0SPS5938263";
        SoundPersonalizedActivity page = customSounds("5938263", sn);
        // Registers the voices' recordings before any voice row can play one.
        voicesPlay(sn);
        ViewGroup events = page.findViewById(R.id.soundLL);
        await(() -> events.getChildCount() == 1);
        assertTrue(Screens.texts(page).contains("Power on"));
        // Keeps a picture of the list under the name custom_sounds.
        Screens.capture(page, "custom_sounds");

        // Position 1 picks Bell, which the edit page then shows.
        SoundPersonalizedAddOrEditActivity editPage = withOfficialVoice(page, 1);
        assertTrue(Screens.texts(editPage).contains("Bell"));

        editPage.findViewById(R.id.tvSubmit).performClick();
        await(editPage::isFinishing);
        // The first saved sound is the power-on sound, now holding Bell.
        SoundEffectEventBean saved = cloudSounds(sn).getSoundList().get(0);
        assertEquals("Power on", saved.getSoundCfgName());
        assertEquals("Bell", saved.getSoundName());
        // the list shows the new voice
        await(() -> {
            // The list reloads through delayed posts, so each poll moves the clock on 200 ms
            // first. Rows join their texts, so the match is made on part of a text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return Screens.texts(page).stream().anyMatch(t -> t.contains("Bell"));
        });
    }

    @Test
    public void aVoiceOfNewerFirmwareIsSavedAfterTheFirmwareWarning() throws Exception {
        String sn = "NIU0SPS5938264";
        SoundPersonalizedActivity page = customSounds("5938264", sn);
        voicesPlay(sn);
        // the retro horn comes with firmware 2.1.0, which the cloud holds; the vehicle runs 2.0.0
        SoundPersonalizedAddOrEditActivity editPage = withOfficialVoice(page, 2);
        editPage.findViewById(R.id.tvSubmit).performClick();
        // Submitting a voice that needs newer firmware than the vehicle runs shows a warning
        // dialog, and the page does not finish.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(editPage.getString(R.string.Text_2677_L), ((TextView) warning.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(editPage.isFinishing());

        // saved anyway from the warning's confirm
        warning.findViewById(R.id.tv_right_btn).performClick();
        await(editPage::isFinishing);
        // The saved name shows that the confirm went ahead with the voice the firmware warned
        // about.
        assertEquals("Retro horn", cloudSounds(sn).getSoundList().get(0).getSoundName());
    }

    /** A sound file picked from the phone on the voices page opens the capture page, where the part to keep is chosen. */
    @Test
    public void aSoundFilePickedOnTheVoicesPageOpensItsCapturePage() throws Exception {
        String sn = "NIU0SPS5938265";
        SoundPersonalizedAddOrEditActivity editPage = firstSound(customSounds("5938265", sn));
        SoundPersonalizedAddOptionActivity voices = CarCloud.tapOpens(editPage, R.id.blVoice, SoundPersonalizedAddOptionActivity.class);
        // A 1024-byte file of zeros in the cache is the sound the picker hands back.
        File sound = new File(voices.getCacheDir(), "horn.mp3");
        Files.write(sound.toPath(), new byte[1024]);
        voices.findViewById(R.id.soundFileUpdateTv).performClick();
        // The pick starts a content request for a result, which is answered by hand with the
        // file's uri as the system picker would answer it.
        Intent pick = shadowOf(voices).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(voices).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sound)));

        // That answer starts the capture page for a result, carrying the vehicle's serial.
        Intent capture = shadowOf(voices).getNextStartedActivityForResult().intent;
        assertEquals(sn, capture.getStringExtra("sn"));
        SoundPersonalizedCaptureActivity page = CarCloud.open(SoundPersonalizedCaptureActivity.class, capture);
        assertFalse(page.isFinishing());
        // the selection's length, before the sound's wave has loaded
        assertTrue(Screens.texts(page).contains("/0:00"));
    }
}
