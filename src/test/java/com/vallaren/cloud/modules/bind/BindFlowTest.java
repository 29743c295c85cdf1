/*
 * Drives the vehicle-binding screens end to end under Robolectric, with CarCloud, CarManager and
 * CloudServer on the cloud side. Each test signs up a user and clicks through the screens. It
 * follows each intent they start with opened(), which waits in await() for the next started
 * activity and launches it through Screens.open. A test passes either when the last page of a flow
 * opens, or when bound() reloads the car list and finds the serial. The LoginStore session is
 * cleared after each test, and every test signs in with its own mobile number and serial.
 */
package com.vallaren.cloud.modules.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.vallaren.cloud.R;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.common.activity.CommonRequestResultActivity;
import com.vallaren.cloud.common.activity.ScanQCAndBindingActivity;
import com.vallaren.cloud.dialog.SendEmailMultiMarketDialog;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

/** Binding a vehicle: the scanner's result, the manual serial entry, the check page and the success page; the bind setting of the binding management. */
@RunWith(RobolectricTestRunner.class)
public class BindFlowTest {

    /** The signed-in session (kept in memory by LoginStore) ends with the test. */
    @After
    public void signOut() {
        LoginStore.getInstance().clearSession();
    }

    /**
     * Polls up to 1500 rounds. Each round sleeps 10 ms of real time, so callbacks off the main
     * thread can land, and moves the paused main looper 50 ms on. The wait therefore gives up
     * after about 15 s of sleeping.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The loop also ends when its count runs out, so this final check is what turns a timeout
        // into a failure; the latest toast's text is added to help read it.
        assertTrue("no answer in time; last message: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /**
     * Waits for an activity started from the given context, then takes its intent off the queue so
     * that the next call sees the start after it. The class-name check fails early when the flow
     * took a different branch than the test expects.
     */
    private static <T extends Activity> T opened(android.content.ContextWrapper from, Class<T> type) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Screens.open(type, intent);
    }

    /** A signed-in user; without [keepVehicle] the vehicle the sign-up bound is unbound again. */
    private static void signIn(String mobile, String sn, boolean keepVehicle) throws InterruptedException {
        // The sign-up leaves sn bound to the new account, and tests that pass keepVehicle false
        // remove it again here.
        CarCloud.signUpWithVehicle(mobile, sn);
        if (!keepVehicle) {
            AtomicReference<String> done = new AtomicReference<>();
            // The callback stores "ok" or the error message, and await polls until one of them is
            // set. The equality check then turns an error into a failure that shows the message.
            CarManager.unbindSn(sn, 0, "", new HttpCallback<String>() {
                @Override public void onResult(@NonNull ApiResult<String> r) { done.set("ok"); }
                @Override public void onError(@NonNull String m, int c) { done.set(m); }
            });
            await(() -> done.get() != null);
            assertEquals("ok", done.get());
        }
    }

    /** The scanner as the "me" tab's bind button reaches it: the bind page's scan way (the camera allowed; its beep plays nothing). */
    private static ScanQCAndBindingActivity openScanner() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Every media source gets an empty MediaInfo, because ShadowMediaPlayer rejects a data
        // source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A launched plain Activity is the context the bind page is started from. That start is
        // then read back from this activity's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openBindDevice(host);
        BindSelectActivity ways = opened(host, BindSelectActivity.class);
        ways.findViewById(R.id.bind_scan).performClick();
        // the scanner starts from the application context
        return opened(RuntimeEnvironment.getApplication(), ScanQCAndBindingActivity.class);
    }

    /**
     * Returns true whenever it returns: a vehicle still missing after the wait fails inside await,
     * so the callers' assertTrue only states the expectation.
     */
    private static boolean bound(String sn) throws InterruptedException {
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        return true;
    }

    @Test
    public void aTypedSerialOfASecondVehicleIsCheckedThenBound() throws InterruptedException {
        // keepVehicle is true, so this account already owns a vehicle before the second one is
        // entered.
        signIn("5556002", "NIU0BND0000002", true);
        ScanQCAndBindingActivity scanner = openScanner();
        scanner.findViewById(R.id.txt_capture_manual_operate).performClick();
        ManualInputSnBindCarActivity manual = opened(scanner, ManualInputSnBindCarActivity.class);
        ((EditText) manual.findViewById(R.id.ext_car_binding_sn_input)).setText("niu0bnd0000012");
        // The serial is typed in lower case, yet bound() later finds the vehicle under the
        // upper-case serial. Idling a second lets work posted by the text change run before the
        // confirm click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        manual.findViewById(R.id.btn_car_binding_confirm).performClick();
        // the account owns a vehicle already: the check page comes first
        CarBindingVerifyActivity check = opened(manual, CarBindingVerifyActivity.class);
        // its customer service entry offers the service's e-mail
        check.findViewById(R.id.bindingVerifyService).performClick();
        Dialog service = ShadowDialog.getLatestDialog();
        // If no dialog was shown, getLatestDialog returns null and the instanceof check fails.
        assertTrue(service instanceof SendEmailMultiMarketDialog && service.isShowing());
        service.dismiss();
        check.findViewById(R.id.bindingVerifyBtn).performClick();
        assertNotNull(opened(check, DeviceBindingSuccessActivity.class));
        assertTrue(bound("NIU0BND0000012"));
    }

    @Test
    public void aVehicleWithAnOwnerIsAskedForAndTheRequestReachesTheOwner() throws InterruptedException {
        // The owner signs up first with 0000013 bound, so the second user's entry of that serial
        // meets a vehicle that already has an owner.
        CarCloud.signUpWithVehicle("5556013", "NIU0BND0000013"); // the owner
        signIn("5556003", "NIU0BND0000003", false);
        ScanQCAndBindingActivity scanner = openScanner();
        scanner.findViewById(R.id.txt_capture_manual_operate).performClick();
        ManualInputSnBindCarActivity manual = opened(scanner, ManualInputSnBindCarActivity.class);
        ((EditText) manual.findViewById(R.id.ext_car_binding_sn_input)).setText("NIU0BND0000013");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        manual.findViewById(R.id.btn_car_binding_confirm).performClick();
        // the vehicle has its owner: the page to ask them (opened from the application context)
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindingRequestSendActivity.class.getName(), ask.getComponent().getClassName());
        BindingRequestSendActivity request = Screens.open(BindingRequestSendActivity.class, ask);
        // nextBtn is clicked once before any text is entered and once after. Only after the second
        // click is CommonRequestResultActivity expected.
        request.findViewById(R.id.nextBtn).performClick();
        ((EditText) request.findViewById(R.id.etRequestSend)).setText("Sam, the owner's brother");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        request.findViewById(R.id.nextBtn).performClick();
        Activity result = opened(request, CommonRequestResultActivity.class);
        // The page's texts also serve as the failure message, so a failure prints everything the
        // result page showed.
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).contains(result.getString(R.string.A4_9_Header_01_32)));
    }

    @Test
    public void aNewVehicleIsActivatedThenBound() throws InterruptedException {
        signIn("5937415", "NIU0BND5937415", false);
        // The serial is registered on the cloud as unactivated. This is why confirming it leads to
        // BindingActiveActivity instead of the check page or the owner request.
        CloudServer.start().state().registerUnactivated("NIU0BND5937416");
        ScanQCAndBindingActivity scanner = openScanner();
        scanner.findViewById(R.id.txt_capture_manual_operate).performClick();
        ManualInputSnBindCarActivity manual = opened(scanner, ManualInputSnBindCarActivity.class);
        ((EditText) manual.findViewById(R.id.ext_car_binding_sn_input)).setText("NIU0BND5937416");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        manual.findViewById(R.id.btn_car_binding_confirm).performClick();
        // the cloud asks for the vehicle's activation first (opened from the application context)
        BindingActiveActivity active = opened(RuntimeEnvironment.getApplication(), BindingActiveActivity.class);
        assertTrue(Screens.texts(active).contains(active.getString(R.string.A_6_C_24)));
        active.findViewById(R.id.activeBtn).performClick();
        assertNotNull(opened(RuntimeEnvironment.getApplication(), DeviceBindingSuccessActivity.class));
        assertTrue(bound("NIU0BND5937416"));
    }

    /** The binding management's setting shows the vehicle's choice from the cloud; the one picked there is kept at the cloud. */
    @Test
    public void theBindSettingShowsAndKeepsTheVehiclesChoice() throws InterruptedException {
        // The vehicle stays bound, and bound() makes sure CarManager knows it before
        // BindManagerActivity opens with its serial in the "sn" extra.
        signIn("5937417", "NIU0BND5937417", true);
        assertTrue(bound("NIU0BND5937417"));
        BindManagerActivity manager = Screens.open(BindManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindManagerActivity.class).putExtra("sn", "NIU0BND5937417"));
        manager.findViewById(R.id.bind_setting).performClick();
        BindSettingActivity setting = opened(manager, BindSettingActivity.class);
        // the cloud's choice: each request asks the owner
        await(() -> setting.findViewById(R.id.needVerification).findViewById(R.id.iv_icon).getVisibility() == View.VISIBLE);
        setting.findViewById(R.id.refuseAll).performClick();
        await(() -> setting.findViewById(R.id.refuseAll).findViewById(R.id.iv_icon).getVisibility() == View.VISIBLE);
        // The choice is read back with a fresh getBindVerification call rather than from the page,
        // so the assertion checks what the cloud kept.
        CarCloud.settle();
        AtomicReference<String> kept = new AtomicReference<>();
        CarManager.getBindVerification("NIU0BND5937417", new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { kept.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { kept.set(m); }
        });
        await(() -> kept.get() != null);
        // After refuseAll was picked the cloud holds "3". An error stores its message instead and
        // fails here with that text.
        assertEquals("3", kept.get());
    }

    /** The binding management shows the owner's phone number with its country code, not the session's token. */
    @Test
    public void theBindingManagementShowsTheOwnersPhoneNumber() throws InterruptedException {
        signIn("5937481", "NIU0BND5937481", true);
        assertTrue(bound("NIU0BND5937481"));
        BindManagerActivity manager = Screens.open(BindManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindManagerActivity.class).putExtra("sn", "NIU0BND5937481"));
        // The expected text is the sign-up mobile after "+44 ", the country code and a space.
        assertEquals("+44 5937481", ((TextView) manager.findViewById(R.id.host_phone)).getText().toString());
    }
}
