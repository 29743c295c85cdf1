/*
 * Walks the account pages under Robolectric against CloudServer and CarCloud. Tests create an
 * account and open the login page the way LoginFlowHelper does. They then move through sign-up,
 * login, reset and change of password by typing into fields, tapping buttons and opening each next
 * page from the intent the previous one started. Each verification code typed is the one
 * server.state().lastCode returns for the account. Progress is checked by polling with await,
 * which advances the main looper clock, and LoginStore's session is cleared after each test so no
 * test sees another's login.
 */
package com.vallaren.cloud.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.countrycode.CountryActivity;
import com.vallaren.cloud.launch.LoginActivity;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.launch.SoftwareLicenceLayout;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.system.AccountSecurityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.Screens;
import stub.cloud.CloudServer;

/** Logging in, signing up and resetting a forgotten password, each from the login page as the app opens it, and changing the password from account security. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    /** The signed-in session (kept in memory by LoginStore) ends with the test. */
    @After
    public void signOut() {
        LoginStore.getInstance().clearSession();
    }

    /** An account on the cloud stand-in (signed up as the sign-up pages do), then logged out on this phone. */
    private static void account(String mobile) throws InterruptedException {
        // The vehicle serial is built from a fixed prefix and the mobile number, so each account
        // gets its own vehicle.
        CarCloud.signUpWithVehicle(mobile, "NIU0ACC" + mobile);
        // signUpWithVehicle leaves the phone signed in; clearing the session lets
        // showLoginIfNeeded open the login page.
        LoginStore.getInstance().clearSession();
    }

    /** The login page as LoginFlowHelper.showLoginIfNeeded opens it (the licence is agreed). */
    private static LoginActivity openLogin() {
        // A bare Activity, taken through setup, serves only as the context that starts the login
        // page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginFlowHelper.showLoginIfNeeded(host);
        // Idling runs any work the call posted, so the login intent is queued before opened reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return opened(host, LoginActivity.class);
    }

    /** The page [from] started, opened with the intent (and extras) it passed. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent, so each start is opened once; a missing start
        // fails naming the expected page.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Screens.open(type, intent);
    }

    private static <T extends Activity> T awaitOpened(Activity from, Class<T> type) throws InterruptedException {
        // peek polls without consuming, so opened can still take the intent after the wait.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return opened(from, type);
    }

    /** Answers come on OkHttp's threads, pages close after short delays: runs the main looper on until [done]. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The 1500 rounds of 10 ms real sleep and 50 ms looper time allow about 15 s real and 75 s
        // looper time. The failure message adds the latest toast, where pages show messages such
        // as the cloud's refusal.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("no answer in time; last message: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void tap(Activity page, int id) {
        // The looper clock moves one second ahead before each click, so work posted by earlier
        // steps runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(id).performClick();
    }

    private static LoginActivity logIn(String account, String password) {
        LoginActivity login = openLogin();
        type(login, R.id.edit_login_account, account);
        type(login, R.id.edit_login_password, password);
        // Only taps login; callers wait for the page to finish or for a toast themselves.
        tap(login, R.id.btn_login);
        return login;
    }

    @Test
    public void logsInWithThePasswordAndKeepsTheSession() throws InterruptedException {
        account("5557001");
        LoginActivity login = logIn("5557001", "Secret123");
        await(login::isFinishing);
        // The uid LoginStore keeps must be the id the server holds for this number, tying the
        // session to this account.
        assertEquals(CloudServer.start().state().userIdOf("5557001"), LoginStore.getInstance().getUid());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheCloudsMessage() throws InterruptedException {
        account("5557002");
        LoginActivity login = logIn("5557002", "Wrong9999");
        // The refusal arrives as a toast; after it the page must still be open and LoginStore must
        // report no login.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(login.isFinishing());
        assertFalse(LoginStore.getInstance().isLoggedIn());
    }

    /** The sign-up names page, reached from the login page's sign-up with [email]'s code (the overseas build signs up by email). */
    private static RegisterSetUserNameActivity namesPage(String mobile, String email) throws InterruptedException {
        account(mobile); // (the device online and the licence agreed)
        // server is used below only to read the code sent to the email.
        CloudServer server = CloudServer.start();
        LoginActivity login = openLogin();
        tap(login, R.id.text_login_register);
        RegisterActivity register = opened(login, RegisterActivity.class);
        type(register, R.id.edit_register_email_info, email);
        ((SoftwareLicenceLayout) register.findViewById(R.id.privacyTv)).checkAgreement();
        // The agreement is checked in code before the send button is tapped.
        tap(register, R.id.btn_register_send_verify_code);
        // the page tells where the code went (after the loading dialog): confirming opens the code page
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn) != null);
        Dialog sent = ShadowDialog.getLatestDialog();
        sent.findViewById(R.id.tv_btn).performClick();

        VerifyCodeActivity verify = opened(register, VerifyCodeActivity.class);
        // Only the code is typed, with no button tapped: the names page is awaited straight after,
        // so entering the code is what moves on.
        type(verify, R.id.edit_verify_code_input, server.state().lastCode(email));
        return awaitOpened(verify, RegisterSetUserNameActivity.class);
    }

    @Test
    public void signsUpFromTheLoginPage() throws InterruptedException {
        CloudServer server = CloudServer.start();
        String email = "ming@example.com";
        RegisterSetUserNameActivity names = namesPage("5557003", email);
        type(names, R.id.edit_username_name, "Ming");
        type(names, R.id.edit_username_surname, "Li");
        type(names, R.id.edit_username_nickname, "ming");
        tap(names, R.id.btn_username_send);
        RegisterSettingPwdActivity password = awaitOpened(names, RegisterSettingPwdActivity.class);
        type(password, R.id.edit_setting_pwd_name, "Secret123");
        type(password, R.id.edit_setting_pwd_confirm, "Secret123");
        tap(password, R.id.btn_setting_pwd_finish);
        await(password::isFinishing);
        // For an email sign-up the server's user id is looked up by the email address, not by the
        // number.
        assertEquals(server.state().userIdOf(email), LoginStore.getInstance().getUid());
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeAndTheNewOneLogsIn() throws InterruptedException {
        account("5557004");
        CloudServer server = CloudServer.start();
        LoginActivity login = openLogin();
        tap(login, R.id.text_login_forget_password);
        RetrievePasswordActivity retrieve = opened(login, RetrievePasswordActivity.class);
        type(retrieve, R.id.text_retrieve_pwd_phone_number, "5557004");
        ((SoftwareLicenceLayout) retrieve.findViewById(R.id.softwareLicenceText)).checkAgreement();
        // The code page is awaited because it opens only after the cloud answers the code request
        // for the number.
        tap(retrieve, R.id.btn_retrieve_pwd_code);
        VerifyCodeActivity verify = awaitOpened(retrieve, VerifyCodeActivity.class);
        type(verify, R.id.edit_verify_code_input, server.state().lastCode("5557004"));
        InputNewPwdActivity reset = awaitOpened(verify, InputNewPwdActivity.class);
        type(reset, R.id.edit_reset_pwd_first, "Newpass123");
        type(reset, R.id.edit_reset_pwd_confirm, "Newpass123");
        tap(reset, R.id.btn_reset_pwd_finish);
        await(reset::isFinishing);
        // Clearing the session after the reset brings the login page back, so the new password
        // alone has to log in.
        LoginStore.getInstance().clearSession();
        LoginActivity again = logIn("5557004", "Newpass123");
        await(again::isFinishing);
        assertEquals(server.state().userIdOf("5557004"), LoginStore.getInstance().getUid());
    }

    @Test
    public void aSignedInUserChangesThePasswordWithACode() throws InterruptedException {
        // No session is cleared here: the user stays signed in, which the account security page is
        // opened for.
        CarCloud.signUpWithVehicle("5937720", "NIU0ACC5937720");
        CloudServer server = CloudServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AccountSecurityActivity security = Screens.open(AccountSecurityActivity.class, new Intent(app, AccountSecurityActivity.class));
        tap(security, R.id.accountPwBtn);
        // The password button starts its page from the application context, so the intent is read
        // from the application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdatePwdActivity.class.getName(), next.getComponent().getClassName());
        UpdatePwdActivity update = Screens.open(UpdatePwdActivity.class, next);
        tap(update, R.id.btn_update_pwd_code);
        // As on the sign-up page, the code request ends in a dialog whose tv_btn confirms and
        // opens the code page.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        VerifyCodeActivity verify = opened(update, VerifyCodeActivity.class);
        type(verify, R.id.edit_verify_code_input, server.state().lastCode("5937720"));
        InputNewPwdActivity change = awaitOpened(verify, InputNewPwdActivity.class);
        type(change, R.id.edit_reset_pwd_first, "Changed456");
        type(change, R.id.edit_reset_pwd_confirm, "Changed456");
        tap(change, R.id.btn_reset_pwd_finish);
        await(change::isFinishing);
        LoginStore.getInstance().clearSession();
        LoginActivity again = logIn("5937720", "Changed456");
        await(again::isFinishing);
        assertEquals(server.state().userIdOf("5937720"), LoginStore.getInstance().getUid());
    }

    @Test
    public void theNamesPagesLinkExplainsTheRequiredFields() throws InterruptedException {
        RegisterSetUserNameActivity names = namesPage("5593107", "wen@example.com");
        android.widget.TextView note = names.findViewById(R.id.redStarDescTv);
        android.text.Spanned text = (android.text.Spanned) note.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // Exactly one clickable span must be in the note; calling its onClick does what a tap on
        // the linked words does.
        assertEquals(1, links.length);
        links[0].onClick(note);
        RegisterNoNullDescActivity desc = opened(names, RegisterNoNullDescActivity.class);
        // The explanation page must show both resource strings among its texts.
        assertTrue(Screens.texts(desc).toString(), Screens.texts(desc).contains(desc.getString(R.string.A3_11_Text)));
        assertTrue(Screens.texts(desc).contains(desc.getString(R.string.C_98_C)));
    }

    /** A name of spaces only, typed last on the names page, keeps its next button off: tapped, it opens no password page until a name is typed. */
    @Test
    public void aBlankNameDoesNotGoOnToThePassword() throws InterruptedException {
        RegisterSetUserNameActivity names = namesPage("5593108", "blank@example.com");
        type(names, R.id.edit_username_surname, "Li");
        type(names, R.id.edit_username_nickname, "ming");
        // The spaces-only name is typed last, after the other fields are filled.
        type(names, R.id.edit_username_name, "   ");
        tap(names, R.id.btn_username_send);
        // Null means the tap started no page.
        assertNull(shadowOf(names).getNextStartedActivity());

        type(names, R.id.edit_username_name, "Ming");
        tap(names, R.id.btn_username_send);
        Intent next = shadowOf(names).getNextStartedActivity();
        assertEquals(RegisterSettingPwdActivity.class.getName(), next.getComponent().getClassName());
        // The password page receives the name through its NAME extra.
        assertEquals("Ming", next.getStringExtra(RegisterSettingPwdActivity.NAME));
    }

    @Test
    public void theCountryPickerSetsTheSignUpNumbersDialCode() throws InterruptedException {
        account("5915064");
        LoginActivity login = openLogin();
        tap(login, R.id.text_login_register);
        RegisterActivity register = opened(login, RegisterActivity.class);
        tap(register, R.id.flagLayout);
        Intent pick = shadowOf(register).getNextStartedActivity();
        assertEquals(CountryActivity.class.getName(), pick.getComponent().getClassName());
        CountryActivity countries = Screens.open(CountryActivity.class, pick);
        // Screens' click guard is reset before the row is clicked, as the open helper in the tyre
        // tests does before a new page's first click.
        Screens.resetClickGuard();
        View row = row(countries.getWindow().getDecorView(), "Germany");
        assertNotNull("Germany not listed", row);
        row.performClick();
        assertTrue(countries.isFinishing());
        // receiveResult hands the picker's result code and intent back to the sign-up page for the
        // request intent pick, as the system would on return.
        shadowOf(register).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // Germany's dial code, +49, must now show on the sign-up page.
        assertTrue(Screens.texts(register).contains("+49"));
    }

    /** In the day theme the sign-up's code page is light, as the sign-up page before it. */
    @Test
    public void theCodePageIsLightInTheDayTheme() {
        // The code page is opened directly with the extras the sign-up passes: the email, the
        // register origin and a mode extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class)
                .putExtra(VerifyCodeActivity.EmailAddress, "ming@example.com")
                .putExtra(VerifyCodeActivity.FromActivity, VerifyCodeActivity.FromActivity_Register)
                .putExtra("_mode", "_email");
        VerifyCodeActivity verify = Screens.open(VerifyCodeActivity.class, intent);
        // The cast needs a ColorDrawable background; any other drawable throws ClassCastException
        // here.
        ColorDrawable background = (ColorDrawable) verify.findViewById(R.id.parentLayout).getBackground();
        assertEquals(verify.getColor(R.color.app_bg_light), background.getColor());
    }

    /** The first clickable row (laid out as on a phone) that shows [text]. */
    private static View row(View root, String text) {
        // Measuring and laying out the tree at a phone's 1080 × 2340 px first lets adapter-backed
        // lists create their rows; without a layout such a list may have no child views to search.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        // Breadth-first walk, so the row returned is the first match in that order.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.List.of(root));
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
                // From a matching text, climbs to the first view with a click listener, the text
                // view itself included. The climb stops at the root, whose parent is not a View;
                // if nothing there is clickable, the search goes on.
                for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
                    if (up.hasOnClickListeners()) {
                        return up;
                    }
                }
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        // Null when no clickable row shows the text; the caller asserts on that.
        return null;
    }
}
