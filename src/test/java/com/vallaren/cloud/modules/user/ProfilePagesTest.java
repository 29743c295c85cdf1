/*
 * Drives the account pages through Robolectric as a user would. Each test signs up a user with a
 * vehicle through CarCloud, opens account and security, and reaches the next page with tap. tap
 * clicks a view, reads the intent the page started, checks its class and opens it with
 * CarCloud.open. The stub cloud answers off the main thread, so await polls a condition while
 * running the main looper. Results are read back from LoginStore's in-memory session and from
 * CloudServer's state (codes sent, user ids per number). The @After step ends both the pages and
 * the session, so no test sees another's sign-in.
 */
package com.vallaren.cloud.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.verification.InputVerifyCodeActivity;
import com.vallaren.cloud.common.verification.SendVerifyCodeActivity;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.system.AccountSecurityActivity;
import com.vallaren.cloud.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.Screens;
import stub.cloud.CloudServer;

/** The account pages a signed-in user reaches from settings: account and security, profile, nickname, signature, bound phone, deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesTest {

    /** The pages close, and the signed-in session (kept in memory by LoginStore) ends with the test. */
    @After
    public void close() {
        CarCloud.closeAll();
        LoginStore.getInstance().clearSession();
    }

    /**
     * Runs at most 1500 rounds of a 10 ms real sleep plus 50 ms of looper time: about 15 s of wall
     * time and 75 s of simulated time before the test fails. The failure message carries the last
     * toast, which shows what the app last reported.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so a condition that is already true costs no
        // waiting.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // The sleep lets network threads deliver, and idleFor then runs every main-looper
            // message due within the next 50 ms, including delayed ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("no answer in time; last message: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    private static <T extends Activity> T tap(Activity page, int id, Class<T> type) {
        // Moves the main looper's clock a second on and runs what falls due, so the page is
        // settled before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns; null means the click started no
        // page, which the next assertion turns into a named failure.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return CarCloud.open(type, next);
    }

    /** Account and security as the settings page opens it. */
    private static AccountSecurityActivity openSecurity(String mobile) throws InterruptedException {
        // The vehicle id is built from the number, e.g. "5555001" gives "NIU0PRO5555001", so each
        // test's number yields its own user and vehicle.
        CarCloud.signUpWithVehicle(mobile, "NIU0PRO" + mobile);
        return CarCloud.open(AccountSecurityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSecurityActivity.class));
    }

    @Test
    public void profileShowsTheAccountFromTheCloud() throws InterruptedException {
        // The account info row leads to the profile, and tap already asserts that the profile page
        // was the one started.
        UserInfoActivity profile = tap(openSecurity("5555001"), R.id.accountInfoBtn, UserInfoActivity.class);
        // Screens.texts is a list, so contains asks for a view whose whole text is "li", not for
        // any text containing it.
        await(() -> Screens.texts(profile).contains("li"));
    }

    @Test
    public void aNewNicknameIsSavedOnTheCloudAndShownOnTheProfile() throws InterruptedException {
        UserInfoActivity profile = tap(openSecurity("5555002"), R.id.accountInfoBtn, UserInfoActivity.class);
        UpdateNicknameActivity nickname = tap(profile, R.id.updateNickNameLayout, UpdateNicknameActivity.class);
        ((EditText) nickname.findViewById(R.id.et_my_info_update_nickname)).setText("Rider7");
        // The title bar's right button saves; the page then finishes and the session holds the new
        // nickname.
        nickname.findViewById(R.id.base_titlebar_right).performClick();
        await(() -> nickname.isFinishing() && "Rider7".equals(LoginStore.getInstance().getNickname()));
        // The profile is still open underneath and must refresh itself to show the saved name.
        await(() -> Screens.texts(profile).contains("Rider7"));
    }

    /** The profile's signature row opens the signature page; the signature saved there is on the cloud and on the profile. */
    @Test
    public void aNewSignatureIsSavedOnTheCloudAndShownOnTheProfile() throws InterruptedException {
        UserInfoActivity profile = tap(openSecurity("5555005"), R.id.accountInfoBtn, UserInfoActivity.class);
        UserInputSignatureActivity signature = tap(profile, R.id.signatureLayout, UserInputSignatureActivity.class);
        ((EditText) signature.findViewById(R.id.signatureEdit)).setText("Ride safe");
        signature.findViewById(R.id.base_titlebar_right).performClick();
        // Waiting for both in one condition avoids checking the profile before the signature page
        // has closed.
        await(() -> signature.isFinishing() && Screens.texts(profile).contains("Ride safe"));
        // The session copy is checked after the screen, once the save has gone through.
        assertEquals("Ride safe", LoginStore.getInstance().getPersonalSignature());
    }

    @Test
    public void aNewPhoneIsBoundWithItsCode() throws InterruptedException {
        // Started here so the test can read the code the stub cloud sends to the new number.
        CloudServer server = CloudServer.start();
        AccountSecurityActivity security = openSecurity("5555004");
        UpdateAccountActivity update = tap(security, R.id.accountPhoneBtn, UpdateAccountActivity.class);
        // The page loads the bound number first; idling lets that finish before the button is
        // used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the page first shows the bound number; its button turns to the input
        update.findViewById(R.id.btn_register_send_verify_code).performClick();
        ((EditText) update.findViewById(R.id.text_register_phone_number)).setText("5555014");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second click on the same button asks for a code for the typed number.
        update.findViewById(R.id.btn_register_send_verify_code).performClick();
        // Sending ends with a dialog, and its tv_btn is what moves on to code entry; both must
        // exist before the click.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        Intent next = shadowOf(update).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        VerifyCodeActivity verify = CarCloud.open(VerifyCodeActivity.class, next);
        ((EditText) verify.findViewById(R.id.edit_verify_code_input)).setText(server.state().lastCode("5555014"));
        await(verify::isFinishing);
        assertEquals("5555014", LoginStore.getInstance().getMobile());
        // After binding, the session's uid is the stub cloud's user id for the new number, not
        // only its mobile.
        assertEquals(server.state().userIdOf("5555014"), LoginStore.getInstance().getUid());
    }

    @Test
    public void theAccountIsDeletedWithItsCode() throws InterruptedException {
        CloudServer server = CloudServer.start();
        // The account is signed up under this number, and the server state below is keyed by it.
        AccountSecurityActivity security = openSecurity("5968143");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        security.findViewById(R.id.accountCancelBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog's left button confirms deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The verify pages are started through the application context, so their intents are
        // recorded on the application's shadow rather than on the page's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SendVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        SendVerifyCodeActivity send = CarCloud.open(SendVerifyCodeActivity.class, next);
        // The send page must show the E_414_L string that belongs to this flow.
        assertTrue(Screens.texts(send).contains(send.getString(R.string.E_414_L)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        send.findViewById(R.id.sendVerifyCodeTv).performClick();
        // Both the code reaching the stub cloud and the follow-up dialog are awaited before the
        // dialog's button is tapped.
        await(() -> server.state().lastCode("5968143") != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(InputVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        InputVerifyCodeActivity input = CarCloud.open(InputVerifyCodeActivity.class, next);
        ((EditText) input.findViewById(R.id.codeInput)).setText(server.state().lastCode("5968143"));
        // The confirm button shows only once a code has been entered; it is not clicked before
        // then.
        await(() -> input.findViewById(R.id.confirmBtn).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        input.findViewById(R.id.confirmBtn).performClick();
        await(input::isFinishing);
        // After deletion the stub cloud no longer has a user for the number.
        assertNull(server.state().userIdOf("5968143"));
    }

    /** Unbinding a vehicle: a wrong code is refused, and after a digit is deleted and typed again, the same code is refused again. */
    @Test
    public void aWrongUnbindCodeTypedAgainAfterDeletingADigitIsRefusedAgain() throws InterruptedException {
        // Started only to read the code it sends; the test never types that code.
        CloudServer server = CloudServer.start();
        CarCloud.signUpWithVehicle("5968291", "NIU0PRO5968291");
        Application app = RuntimeEnvironment.getApplication();
        // as the vehicle's unbind notes page starts the owner's code check
        IntentUtils.startVerifyActivity(app, "unbind");
        SendVerifyCodeActivity send = CarCloud.open(SendVerifyCodeActivity.class, shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        send.findViewById(R.id.sendVerifyCodeTv).performClick();
        await(() -> server.state().lastCode("5968291") != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InputVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        InputVerifyCodeActivity input = CarCloud.open(InputVerifyCodeActivity.class, next);
        EditText code = input.findViewById(R.id.codeInput);
        View error = input.findViewById(R.id.errorTv);
        code.setText("000000"); // the cloud's codes are 100000 to 999999
        await(() -> error.getVisibility() == View.VISIBLE);
        // delete(5, 6) removes the sixth digit, leaving "00000", and the error must hide at once.
        code.getText().delete(5, 6);
        assertEquals(View.INVISIBLE, error.getVisibility());
        // Appending "0" makes the same six digits again, so the page must check the repeated
        // entry, not only the first.
        code.getText().append("0");
        await(() -> error.getVisibility() == View.VISIBLE);
    }
}
