/*
 * Drives the settings page and the pages it opens under Robolectric, checking what they show and
 * what they store. The unit, colour mode, wake-up switch, overseas flag and language live in
 * app-wide statics, so a @Before captures them and an @After writes them back. Pages open through
 * Screens.open. tap clicks a row and opens whatever page that click started. returnResult hands a
 * finished sub-page's result back so the settings page can refresh its labels. Sign-ups and fake
 * cloud data come from CarCloud and CloudServer, and CarCloud's await polls for results that
 * arrive asynchronously.
 */
package com.vallaren.cloud.system;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.LocaleList;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.browser.LiteBrowserActivity;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.carmanager.DeviceMsgNotificationSettingActivity;
import com.vallaren.cloud.modules.user.UpdateAccountActivity;
import com.vallaren.cloud.store.AppSettings;
import com.vallaren.cloud.store.LoginStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.LanguageItem;
import app.common.LanguageManager;
import config.AppEnvironment;
import config.ThemeManager;
import host.Screens;
import stub.cloud.CloudServer;

/** The settings page of the "me" tab and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** As the "me" tab's settings icon opens it. */
    private String colorMode;
    /**
     * Language code LanguageManager held before the test; it is written back through reflection
     * afterwards.
     */
    private String language;
    /**
     * Whether AppSettings bit 8 was set, which the mileage test reads as miles.
     */
    private boolean miles;
    /**
     * State of AppSettings bit 4, the switch that the background-running page toggles.
     */
    private boolean autoWakeUp;
    /**
     * Build flag that the WeChat test clears; it is kept so it can be put back after each test.
     */
    private boolean overseas;

    /**
     * The colour mode (ThemeManager), the chosen language (LanguageManager) and the unit (AppSettingsStore's
     * switch bits) live in app-wide objects, which outlive a test: each test leaves them as it found them.
     */
    @Before
    public void keepAppWideSettings() {
        // Read before the test touches anything, because the pages under test write these same
        // values.
        colorMode = ThemeManager.getInstance().getColorMode();
        language = LanguageManager.getLang();
        miles = AppSettings.isBit8Set();
        autoWakeUp = AppSettings.isBit4();
        overseas = AppEnvironment.IS_OVERSEAS;
    }

    /**
     * JUnit runs this even when a test fails, so a failed test still puts the app-wide values
     * back.
     */
    @After
    @SuppressWarnings("unchecked")
    public void restoreAppWideSettings() throws ReflectiveOperationException {
        ThemeManager.getInstance().setColorMode(RuntimeEnvironment.getApplication(), colorMode);
        AppSettings.setBit8Flag(miles ? 1 : 0);
        AppSettings.setBit4(autoWakeUp);
        AppEnvironment.IS_OVERSEAS = overseas;
        // The private static currentLang reference is reached by reflection and set directly to
        // the captured value. AtomicReference.set only swaps the in-memory value.
        java.lang.reflect.Field current = LanguageManager.class.getDeclaredField("currentLang");
        current.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicReference<String>) current.get(null)).set(language);
    }

    /**
     * Started from the application context, which needs the new-task flag outside an activity.
     * Each call gives a fresh page, and the tests rely on it reading the current settings when it
     * is created.
     */
    private static SettingsActivity openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Screens.open(SettingsActivity.class, intent);
    }

    /** Taps [row] on [page] (a user's pace) and opens the page it starts, as the app starts it. */
    private static <T extends Activity> T tap(Activity page, int row, Class<T> type) {
        // Lets a second of main-looper time pass first, so work the page posted while opening runs
        // before the click lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(row).performClick();
        // Takes the oldest intent the page started that has not yet been read. If the tap starts
        // nothing, this is null and the next line throws.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Screens.open(type, next);
    }

    /** Hands [page]'s result back to [opener] as the system does when it closes. */
    private static void returnResult(Activity opener, Activity page) {
        // Checks that the sub-page finished after saving. The intent the opener started for a
        // result is then replayed into the opener's onActivityResult, with the sub-page's result
        // code and data.
        assertTrue(page.isFinishing());
        Intent started = shadowOf(opener).getNextStartedActivityForResult().intent;
        shadowOf(opener).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private static void save(Activity page) {
        // The unit, colour-mode and language pages used here all save through the title bar's
        // right-hand button.
        page.findViewById(R.id.base_titlebar_right).performClick();
    }

    @Test
    public void settingsShowsTheVersionAndTheChosenUnitAndLanguage() {
        // Miles and English are stored before the page opens, so its unit and language rows must
        // reflect them when it is created.
        AppSettings.setBit8Flag(1);
        LanguageManager.saveLanguage(new LanguageItem("en_US"));
        SettingsActivity settings = openSettings();
        assertTrue(Screens.texts(settings).contains(settings.getString(R.string.Text_2099_L)));
        assertTrue(Screens.texts(settings).contains("English"));
        assertTrue(Screens.texts(settings).contains("5.12.2"));
    }

    /** No language chosen in the app: the settings page names the phone's Chinese, Traditional or Simplified. */
    @Test
    @SuppressWarnings("unchecked")
    public void withNoLanguageChosenSettingsShowsThePhonesTraditionalChinese() throws ReflectiveOperationException {
        java.lang.reflect.Field current = LanguageManager.class.getDeclaredField("currentLang");
        current.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicReference<String>) current.get(null)).set(null);
        // LocaleList.setDefault also sets Locale.getDefault to the list's first locale, so both
        // defaults are saved here and restored in the finally block.
        LocaleList phoneLocales = LocaleList.getDefault();
        Locale phoneLocale = Locale.getDefault();
        try {
            // Both tags have language zh and differ only in script (Hant or Hans). A fresh
            // settings page is opened for each, since the label is read when the page is created.
            LocaleList.setDefault(LocaleList.forLanguageTags("zh-Hant-TW"));
            TextView shown = openSettings().findViewById(R.id.languageTv);
            assertEquals("Traditional Chinese", shown.getText().toString());
            LocaleList.setDefault(LocaleList.forLanguageTags("zh-Hans-CN"));
            shown = openSettings().findViewById(R.id.languageTv);
            assertEquals("Simplified Chinese", shown.getText().toString());
        } finally {
            LocaleList.setDefault(phoneLocales);
            Locale.setDefault(phoneLocale);
        }
    }

    @Test
    public void mileageUnitIsSavedAndShownOnTheSettingsPage() {
        SettingsActivity settings = openSettings();
        MileageUnitSettingActivity units = tap(settings, R.id.mileageUnitSettings, MileageUnitSettingActivity.class);
        // The test always picks the unit that is not current. With bit 8 set, row 0 (kilometers)
        // is clicked; otherwise row 1 is clicked.
        boolean miles = AppSettings.isBit8Set();
        ListView list = units.findViewById(R.id.listView);
        int other = miles ? 0 : 1; // kilometers, miles
        // The same index serves as the position and the id of the clicked row.
        list.performItemClick(list.getChildAt(other), other, other);
        save(units);
        // Saving flips bit 8 at once, before any result reaches the settings page.
        assertEquals(!miles, AppSettings.isBit8Set());
        returnResult(settings, units);
        // The settings page must now label the new unit. Coming from miles it expects Text_2098_L;
        // otherwise it expects Text_2099_L, the same string the first test expects when bit 8 is
        // set.
        assertTrue(Screens.texts(settings).contains(settings.getString(miles ? R.string.Text_2098_L : R.string.Text_2099_L)));
    }

    @Test
    public void colorModeIsSavedAndShownOnTheSettingsPage() {
        SettingsActivity settings = openSettings();
        ColorModeActivity modes = tap(settings, R.id.rlColorMode, ColorModeActivity.class);
        // Choosing the dark layout and saving stores colour mode "2"; the settings row then shows
        // E_267_C_20.
        modes.findViewById(R.id.darkColorLayout).performClick();
        save(modes);
        assertEquals("2", ThemeManager.getInstance().getColorMode());
        returnResult(settings, modes);
        assertTrue(Screens.texts(settings).contains(settings.getString(R.string.E_267_C_20)));
    }

    @Test
    public void aNewLanguageIsStoredAndTheMainAndSettingsPagesOpenAgain() {
        SettingsActivity settings = openSettings();
        LanguageSettingsActivity languages = tap(settings, R.id.languageSettingsLayout, LanguageSettingsActivity.class);
        String[] values = languages.getResources().getStringArray(R.array.language_settings_value);
        ListView list = languages.findViewById(R.id.listview);
        // Picks a language other than the current one. If the current code equals values[0]
        // ignoring case, index 1 is clicked; otherwise index 0 is clicked.
        int other = values[0].equalsIgnoreCase(LanguageManager.getLanguageCode()) ? 1 : 0;
        list.performItemClick(list.getChildAt(other), other, other);
        save(languages);
        // The stored language must be the array value at the clicked index.
        assertEquals(values[other], LanguageManager.getStoredLang());
        List<String> started = new ArrayList<>();
        // Drains every intent the language page started, because saving starts more than one page.
        // Their order is not checked, and the collected names appear in the assertion message on
        // failure.
        for (Intent next; (next = shadowOf(languages).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.containsAll(List.of(MainActivityNew.class.getName(), SettingsActivity.class.getName())));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheUserAgreement() {
        // The about page must show the same version text as the settings page, and its
        // user-agreement row opens the in-app browser.
        AboutActivity about = tap(openSettings(), R.id.aboutLayout, AboutActivity.class);
        assertTrue(Screens.texts(about).contains("5.12.2"));
        about.findViewById(R.id.userAgreementLayout).performClick();
        assertEquals(LiteBrowserActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountSecurityShowsTheBoundPhoneAndOpensItsChange() throws Exception {
        // Signs up first, so the security page has a bound phone number to show.
        CarCloud.signUpWithVehicle("5152101", "NIU0SET0000001");
        AccountSecurityActivity security = tap(openSettings(), R.id.accountSecurityBtn, AccountSecurityActivity.class);
        // The page shows the first three digits behind a +44 prefix and masks the remaining four.
        // The change page still receives the full number in the _phone extra.
        assertTrue(Screens.texts(security).contains("+44 515****"));
        security.findViewById(R.id.accountPhoneBtn).performClick();
        Intent change = shadowOf(security).getNextStartedActivity();
        assertEquals(UpdateAccountActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("5152101", change.getStringExtra("_phone"));
    }

    @Test
    public void logOutEndsTheSessionOnTheCloud() throws Exception {
        CarCloud.signUpWithVehicle("5152102", "NIU0SET0000002");
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.dropOutTv).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's buttons listen once it is in its window
        // The dialog's left button confirms. The page finishes later, so await polls for that
        // before the login store is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();
        await(settings::isFinishing);
        assertFalse(LoginStore.getInstance().isLoggedIn());
    }

    @Test
    public void backgroundRunningPageKeepsTheAutoWakeUpSwitch() {
        BackgroundPermissionActivity page = tap(openSettings(), R.id.backgroundRunSettingsLayout, BackgroundPermissionActivity.class);
        // The label follows bit 4. Before the tap it is one of a first pair of strings, chosen by
        // the current state. After the tap the bit is inverted and the label comes from a second
        // pair, chosen by the old state.
        boolean on = AppSettings.isBit4();
        TextView button = page.findViewById(R.id.autoWeakUpLayout).findViewById(R.id.bpSettingBtn);
        assertEquals(page.getString(on ? R.string.Text_3233_L : R.string.Text_3235_L), button.getText().toString());
        button.performClick();
        assertEquals(!on, AppSettings.isBit4());
        assertEquals(page.getString(on ? R.string.Text_2870_L : R.string.Text_3234_L), button.getText().toString());
    }

    @Test
    public void notificationsPageListsTheVehiclesAndOpensAVehiclesMessageSettings() throws Exception {
        CarCloud.signUpWithVehicle("5930582", "NIU0SET5930582");
        // Adds one message for the new user to the fake cloud before the notifications page loads.
        CloudServer.start().state().addMessage(CloudServer.start().state().userIdOf("5930582"), "Service", "Due");
        NewMessageNotifyActivity page = tap(openSettings(), R.id.pushSettingsLayout, NewMessageNotifyActivity.class);
        RecyclerView devices = page.findViewById(R.id.new_notify_device_list);
        // The vehicle list fills asynchronously, and one item matches the single vehicle signed up
        // above.
        await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        Screens.capture(page, "NewMessageNotifyActivity");
        assertTrue(Screens.texts(page).contains("NIU0SET5930582"));

        // The same one-second pause as tap, before the first vehicle row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceMsgNotificationSettingActivity.class.getName(), next.getComponent().getClassName());
        // The vehicle's serial only has to appear somewhere in the extras, under whatever key
        // carries it.
        assertTrue(next.getExtras().toString().contains("NIU0SET5930582"));
    }

    @Test
    public void weChatPageSavesTheQrCodeToTheGallery() throws Exception {
        // the notifications page offers it in the domestic build only
        AppEnvironment.IS_OVERSEAS = false;
        CarCloud.signUpWithVehicle("5930583", "NIU0SET5930583");
        NewMessageNotifyActivity notify = tap(openSettings(), R.id.pushSettingsLayout, NewMessageNotifyActivity.class);
        MessageNotifyWeChatActivity page = tap(notify, R.id.newNotifyWechatLayout, MessageNotifyWeChatActivity.class);
        // Saving shows the E_162_L toast and inserts the image into the shared image store. Its
        // display name must start with niu_wechat_qr_.
        page.findViewById(R.id.saveButton).performClick();
        assertEquals(page.getString(R.string.E_162_L), ShadowToast.getTextOfLatestToast());
        ShadowContentResolver resolver = shadowOf(page.getContentResolver());
        // get(size - 1) takes the most recent insert; with no inserts recorded it throws
        // IndexOutOfBoundsException.
        ShadowContentResolver.InsertStatement saved = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertTrue(saved.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("niu_wechat_qr_"));
    }
}
