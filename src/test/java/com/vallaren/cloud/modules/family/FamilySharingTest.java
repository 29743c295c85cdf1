/*
 * Drives the vehicle-sharing screens in Robolectric against the CloudServer: members, invites, the
 * bind setting, bind requests and the black list, password keys, NFC cards and phone pairings.
 * Each test first signs up an account with its vehicle through CarCloud, sometimes also loading
 * the vehicle into CarManager. It then opens each page from the intent the previous page started.
 * opened builds every page from that intent and records its controller in the static pages list;
 * closePages tears the list down newest first after each test, together with the NFC countdown and
 * the signed-in session. await and the one-second idles advance the main looper's clock so timed
 * and asynchronous page work can run, and shown lays a page out so its lists create their rows.
 */
package com.vallaren.cloud.modules.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carble.bean.BlePairedRecord;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.modules.family.bean.SyncKeyReqBean;
import com.vallaren.cloud.modules.family.manager.FamilyHelper;
import com.vallaren.cloud.modules.family.manager.FamilyManager;
import com.vallaren.cloud.modules.family.manager.PwdCipher;
import com.vallaren.cloud.modules.family.nfc.FamilyNfcAddActivity;
import com.vallaren.cloud.modules.family.nfc.FamilyNfcAddScanActivity;
import com.vallaren.cloud.modules.family.nfc.FamilyNfcAddStep1Fragment;
import com.vallaren.cloud.modules.family.nfc.FamilyNfcDetailActivity;
import com.vallaren.cloud.modules.family.nfc.FamilyNfcListActivity;
import com.vallaren.cloud.modules.family.pwd.FamilyPwdCreateOrUpdateActivity;
import com.vallaren.cloud.modules.family.pwd.FamilyPwdCreateSuccessActivity;
import com.vallaren.cloud.modules.family.pwd.FamilyPwdDetailActivity;
import com.vallaren.cloud.modules.family.pwd.FamilyPwdListActivity;
import com.vallaren.cloud.modules.family.widget.FamilyInviteDialog;
import com.vallaren.cloud.view.SwitchButtonLayout;
import com.vallaren.cloud.modules.family.widget.MemberInfoWidget;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.CountDownHelper;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

/** Sharing a vehicle: its members page, inviting and removing a member, the QR invite, the bind setting, requests and the black list. */
@RunWith(RobolectricTestRunner.class)
public class FamilySharingTest {

    /**
     * Polls done up to 1500 times. Each pass sleeps 10 ms of real time, for cloud answers arriving
     * on other threads, and advances the main looper 50 ms of its clock. The wait therefore lasts
     * at most about 15 s of real time and 75 s of looper time.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more after the loop, so one that turns true on the last
        // pass still passes. On failure, the latest toast text goes into the message to show what
        // the page last reported.
        if (!done.getAsBoolean()) {
            fail("no answer in time; last message: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Used for each step of a flow. It clicks the view with the given id on page and returns the
     * activity of type that the click started, built by opened, which fails the test if no such
     * activity was started.
     */
    private static <T extends Activity> T tap(Activity page, int id, Class<T> type) {
        // A second of the main looper's pending and timed work runs before the click, so the
        // page's own start-up work has run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(id).performClick();
        return opened(page, type);
    }

    /** The pages a test opened, closed after it (their event-bus subscriptions and pending polls end with them). */
    private static final List<ActivityController<?>> pages = new ArrayList<>();

    /**
     * Runs after every test. pages is static, so without this teardown the next test would still
     * hold these controllers and destroy them again.
     */
    @After
    public void closePages() {
        // Goes newest first, the reverse of the order opened added them, so each page is ended
        // before the page that started it.
        for (int i = pages.size() - 1; i >= 0; i--) {
            try {
                // Each controller is driven through pause, stop and destroy. A page that already
                // finished itself throws; it is skipped and the remaining pages still close.
                pages.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a page that finished itself has run its own end
            }
        }
        // Emptied so the next test starts with no recorded controllers.
        pages.clear();
        // the shared countdown of the NFC steps
        CountDownHelper.INSTANCE.cancelTimer();
        // the signed-in session (kept in memory by LoginStore) ends with the test
        LoginStore.getInstance().clearSession();
    }

    /**
     * Takes the intent that page last started and checks that it is for type. It then builds that
     * activity with the intent through its full setup and records the controller for closePages.
     */
    private static <T extends Activity> T opened(Activity page, Class<T> type) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        Screens.resetClickGuard();
        // setup runs the activity's lifecycle up to resumed and visible, so its views exist when
        // it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        pages.add(controller);
        // Runs the work the new page posted while starting, so its first views and requests are
        // under way before the caller uses it.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The members page as the sharing page's "members" row opens it (the car manager's sharing row opens that). */
    private static FamilyMemberMainActivity openMembers(String sn) throws InterruptedException {
        // The host is a plain activity used only to start FamilyMainActivity. The members page
        // itself is opened by tapping the sharing page's members row.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyMainActivity.Companion.start(host, sn);
        FamilyMainActivity sharing = opened(host, FamilyMainActivity.class);
        FamilyMemberMainActivity members = tap(sharing, R.id.familyMainUser, FamilyMemberMainActivity.class);
        // Returns only once the members page's texts include li. If that text never appears, await
        // fails the test.
        await(() -> Screens.texts(members).contains("li"));
        return members;
    }

    /** The texts of the page once laid out as on a phone (lists make their rows then). */
    private static java.util.List<String> shown(Activity page) {
        // Measures and lays out the whole window at exactly 1080 by 2340 pixels. A RecyclerView
        // creates and binds its row views only during layout, so without this step its child count
        // stays 0 and row texts are missing.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        // Several await conditions call shown only for this layout and then count the list's
        // children.
        return Screens.texts(page);
    }

    /**
     * A depth-first search in child order. It returns the first view, the root included, that is
     * of type and is shown, meaning the view and all its ancestors are visible and it is attached.
     * It returns null if nothing matches, including when only hidden instances exist.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void membersPageShowsTheOwner() throws InterruptedException {
        CarCloud.signUpWithVehicle("5971264", "NIU0FAM5971264");
        FamilyMemberMainActivity members = openMembers("NIU0FAM5971264");
        // The add-member button is checked only after openMembers has waited for the member list.
        assertTrue(members.findViewById(R.id.addMemberBtn).isShown());
    }

    @Test
    public void anInvitedAccountBecomesAMemberAndIsRemovedFromItsPage() throws InterruptedException {
        CarCloud.signUpWithVehicle("5948837", "NIU0FAM5948837"); // the account invited
        CarCloud.signUpWithVehicle("5926650", "NIU0FAM5926650");
        // The account signed up last is the one acting next. The request tests below rely on this
        // too, calling logIn to switch back to the owner.
        FamilyMemberMainActivity members = openMembers("NIU0FAM5926650");
        FamilyMemberAddActivity add = tap(members, R.id.addMemberBtn, FamilyMemberAddActivity.class);
        // Chooses adding by phone number before the name and phone fields are filled.
        add.findViewById(R.id.familyMemberIndexPhoneBg).performClick();
        ((EditText) add.findViewById(R.id.familyMembersAddNameEt)).setText("Sam");
        ((EditText) add.findViewById(R.id.familyMembersAddPhoneEt)).setText("5948837");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        add.findViewById(R.id.familyMemberInfoNextBtn).performClick();
        // The authority confirm button appears on the same page after next. It may not exist yet,
        // so the null check guards the isShown call.
        await(() -> add.findViewById(R.id.familyMemberAuthorityConfirmBtn) != null
                && add.findViewById(R.id.familyMemberAuthorityConfirmBtn).isShown());
        add.findViewById(R.id.familyMemberAuthorityConfirmBtn).performClick();
        // The member is expected in the list only after this success view has shown.
        await(() -> add.findViewById(R.id.layout_success_complete_btn) != null
                && add.findViewById(R.id.layout_success_complete_btn).isShown());
        // the members page loads the list again
        await(() -> shown(members).contains("Sam"));

        // Takes the first shown member row. The details page opened from it must show the invited
        // name, so that row has to be the invited member's.
        MemberInfoWidget member = find(members.getWindow().getDecorView(), MemberInfoWidget.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        member.performClick();
        FamilyMemberDetailsActivity details = opened(members, FamilyMemberDetailsActivity.class);
        await(() -> Screens.texts(details).contains("Sam"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        details.findViewById(R.id.deleteBinderBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The right button of the two-button dialog confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        // The details page closes itself once the removal has been answered.
        await(details::isFinishing);
        // A fresh members page reads the list from the cloud again, rather than relying on the old
        // page's list.
        FamilyMemberMainActivity again = openMembers("NIU0FAM5926650");
        assertTrue(!shown(again).contains("Sam"));
    }

    @Test
    public void theAddPagesQrInviteShowsTheVehicle() throws InterruptedException {
        CarCloud.signUpWithVehicle("5960731", "NIU0FAM5960731");
        // the car manager holds the account's vehicles
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn("NIU0FAM5960731") != null);
        FamilyMemberAddActivity add = tap(openMembers("NIU0FAM5960731"), R.id.addMemberBtn, FamilyMemberAddActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        add.findViewById(R.id.familyMemberIndexQrCodeBg).performClick();
        android.app.Dialog invite = ShadowDialog.getLatestDialog();
        // The QR invite is a FamilyInviteDialog shown directly on the tap, with no idle in
        // between. Its serial field must hold the vehicle that CarManager loaded.
        assertTrue(invite instanceof FamilyInviteDialog && invite.isShowing());
        assertEquals("NIU0FAM5960731", ((android.widget.TextView) invite.findViewById(R.id.snTv)).getText().toString());
    }

    @Test
    public void theBindSettingIsSavedOnTheCloud() throws InterruptedException {
        CarCloud.signUpWithVehicle("5983026", "NIU0FAM5983026");
        FamilyMemberMainActivity members = openMembers("NIU0FAM5983026");
        // The resource text is compared as the page would show it. Before the setting changes, it
        // must not appear.
        String nobody = members.getString(R.string.Text_2404_L);
        assertTrue(!Screens.texts(members).contains(nobody));
        CarBindSettingsActivity settings = tap(members, R.id.bindTypeBtn, CarBindSettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Chooses the third option with no confirm or wait. The new members page below gets
        // await's time for the change to reach the cloud.
        settings.findViewById(R.id.option3).performClick();
        // A new members page reads the bind setting from the cloud, which shows the choice was
        // stored and not only displayed.
        FamilyMemberMainActivity again = openMembers("NIU0FAM5983026");
        await(() -> Screens.texts(again).contains(nobody));
    }

    @Test
    public void aRequestIsInTheHistoryAndItsSenderBlackListedAndLetOff() throws InterruptedException {
        CarCloud.signUpWithVehicle("5907415", "NIU0FAM5907415");
        CarCloud.signUpWithVehicle("5939952", "NIU0FAM5939952"); // asks the first account for its vehicle
        AtomicReference<String> asked = new AtomicReference<>();
        // Sent as the second account, which was signed up last. Either answer ends the wait, and
        // the assert below then requires success.
        CarManager.applyBind("NIU0FAM5907415", "", new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { asked.set("asked"); }
            @Override public void onError(@NonNull String m, int c) { asked.set(m); }
        });
        await(() -> asked.get() != null);
        assertEquals("asked", asked.get());
        // Switches the session back to the vehicle's owner, who is the one that sees the request.
        CarCloud.logIn("5907415");

        FamilyMemberMainActivity members = openMembers("NIU0FAM5907415");
        FamilyAddHisActivity history = tap(members, R.id.bindListBtn, FamilyAddHisActivity.class);
        RecyclerView waiting = history.findViewById(R.id.rv_be_check);
        // shown is called for its layout, so the list creates its rows. Exactly one waiting row,
        // this test's request, is expected.
        await(() -> shown(history) != null && waiting.getChildCount() == 1);
        // the request's page: its sender goes on the black list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waiting.getChildAt(0).performClick();
        FamilyAddHisDetailActivity request = opened(history, FamilyAddHisDetailActivity.class);
        // The asking account's number must appear within some text on the request page. contains
        // allows other text around it.
        assertTrue(Screens.texts(request).stream().anyMatch(t -> t.contains("5939952")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        request.findViewById(R.id.btn_add_black).performClick();
        // Black-listing the sender closes the request page.
        await(request::isFinishing);

        // the black list is the current vehicle's (the car manager's)
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn("NIU0FAM5907415") != null);
        // The black list page reads the current vehicle, which must be in CarManager first; that
        // is why the car list is loaded and awaited above.
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn("NIU0FAM5907415"), "main");
        FamilyBlackListActivity blackList = tap(members, R.id.bindBlackListBtn, FamilyBlackListActivity.class);
        RecyclerView blocked = blackList.findViewById(R.id.rvCommon);
        await(() -> shown(blackList) != null && blocked.getChildCount() == 1);
        // The black list page starts with its list fragment in fm_container. Tapping a row swaps
        // in the detail fragment, which is checked below.
        assertTrue(blackList.getSupportFragmentManager().findFragmentById(R.id.fm_container) instanceof FamilyBlackListFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        blocked.getChildAt(0).performClick();
        // The remove button exists only in the detail fragment, so both the null check and the
        // shown check are needed.
        await(() -> blackList.findViewById(R.id.btn_remove) != null && blackList.findViewById(R.id.btn_remove).isShown());
        assertTrue(blackList.getSupportFragmentManager().findFragmentById(R.id.fm_container) instanceof FamilyBlackListDetailFragment);
        // the sender's number, masked
        assertTrue(Screens.texts(blackList).contains("+44 593****"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        blackList.findViewById(R.id.btn_remove).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirms the removal with the dialog's right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        // back on the list, which the cloud answers empty now
        await(() -> blackList.findViewById(R.id.btn_remove) == null && shown(blackList) != null && blocked.getChildCount() == 0);
    }

    /** A request the owner refuses is listed with the refused ones. */
    @Test
    public void aRefusedRequestIsInTheRefusedList() throws InterruptedException {
        CarCloud.signUpWithVehicle("5907416", "NIU0FAM5907416");
        CarCloud.signUpWithVehicle("5939953", "NIU0FAM5939953"); // asks the first account for its vehicle
        AtomicReference<String> asked = new AtomicReference<>();
        CarManager.applyBind("NIU0FAM5907416", "", new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { asked.set("asked"); }
            @Override public void onError(@NonNull String m, int c) { asked.set(m); }
        });
        // Unlike the test above, the answer is not asserted. If the request failed, the waiting
        // list below never gets its row and await fails.
        await(() -> asked.get() != null);
        CarCloud.logIn("5907416");
        FamilyAddHisActivity history = tap(openMembers("NIU0FAM5907416"), R.id.bindListBtn, FamilyAddHisActivity.class);
        RecyclerView waiting = history.findViewById(R.id.rv_be_check);
        await(() -> shown(history) != null && waiting.getChildCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waiting.getChildAt(0).performClick();
        FamilyAddHisDetailActivity request = opened(history, FamilyAddHisDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Refusing needs no dialog. The history page opened earlier stays open and is polled,
        // without reopening, until its refused list has one row.
        request.findViewById(R.id.btn_refuse).performClick();
        RecyclerView refused = history.findViewById(R.id.rv_refuse);
        await(() -> shown(history) != null && refused.getChildCount() == 1);
    }

    /** A member row taken off its window and put back (as a list recycles it) still opens on a tap. */
    @Test
    public void aMemberRowPutBackStillTakesTaps() {
        // A plain activity's content view hosts the row, and no list is involved.
        ViewGroup content = Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
        MemberInfoWidget row = new MemberInfoWidget(content.getContext());
        AtomicReference<String> tapped = new AtomicReference<>();
        row.setOnClickListener(v -> tapped.set("tapped"));
        // Adding, removing and adding again detaches the row from the window and attaches it once
        // more, as a recycling list does.
        content.addView(row);
        content.removeView(row);
        content.addView(row);
        row.performClick();
        // The listener set before detaching must still run after the row is attached again.
        assertEquals("tapped", tapped.get());
    }
    /** Signs up with [sn] bound, its model having [features] (its details loaded, as the main screen loads them). */
    private static void signUpWithFeatures(String mobile, String sn, String... features) throws InterruptedException {
        // The features are set on the cloud before sign-up binds the vehicle.
        CloudServer.start().state().addFeatures(sn, features);
        CarCloud.signUpWithVehicle(mobile, sn);
        // The vehicle must be in CarManager before its details are requested.
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        // the vehicle's details (its features among them), as the main screen loads them
        AtomicReference<String> loaded = new AtomicReference<>();
        // An error also ends the wait by storing its message. Neither this helper nor its callers
        // check which answer came.
        CarManager.requestCarDetail(sn, false, new HttpCallback<CarManageBean>() {
            @Override public void onResult(@NonNull ApiResult<CarManageBean> r) { loaded.set("ok"); }
            @Override public void onError(@NonNull String m, int c) { loaded.set(m); }
        });
        await(() -> loaded.get() != null);
    }

    /** The sharing page of [sn], as the car manager's sharing row opens it. */
    private static FamilyMainActivity openSharing(String sn) {
        // As in openMembers, a plain host activity starts the sharing page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyMainActivity.Companion.start(host, sn);
        return opened(host, FamilyMainActivity.class);
    }

    /** The password keys of [sn], from the sharing page's password row. */
    private static FamilyPwdListActivity openPasswordKeys(String sn) {
        return tap(openSharing(sn), R.id.familyMainPwd, FamilyPwdListActivity.class);
    }

    @Test
    public void aPasswordKeyMadeOnItsPagesIsSentToTheVehicleAndListed() throws InterruptedException {
        // The helper loads the vehicle and its details into CarManager before any page opens.
        signUpWithFeatures("5917302", "NIU0FAM5917302", "password_unlock");
        FamilyPwdListActivity keys = openPasswordKeys("NIU0FAM5917302");
        // password keys are switched on at the vehicle (through the cloud: no Bluetooth link) before one is added
        SwitchButtonLayout unlock = keys.findViewById(R.id.switchUnlock);
        unlock.getSwitchButton().performClick();
        // Adding a key is only possible once the switch change has taken effect and the add button
        // is enabled.
        await(() -> keys.findViewById(R.id.btnAddKey).isEnabled());
        FamilyPwdCreateOrUpdateActivity create = tap(keys, R.id.btnAddKey, FamilyPwdCreateOrUpdateActivity.class);
        ((EditText) create.findViewById(R.id.pwdInput)).setText("24680");
        // The typed code goes to the naming page, where the key gets its name before being sent.
        FamilyUpdateKeyNameActivity name = tap(create, R.id.nextBtn, FamilyUpdateKeyNameActivity.class);
        ((EditText) name.findViewById(R.id.etName)).setText("Sam's code");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        name.findViewById(R.id.btnConfirm).performClick();
        // Confirming waits for the cloud, so the test polls until the naming page has started its
        // next page before opening it.
        await(() -> shadowOf(name).peekNextStartedActivity() != null);
        FamilyPwdCreateSuccessActivity done = opened(name, FamilyPwdCreateSuccessActivity.class);
        assertTrue(Screens.texts(done).contains("Sam's code"));
        // the list loads again from the cloud
        await(() -> shown(keys).contains("Sam's code"));
    }

    /** The vehicle's name is left blank, not "null null", while the car manager has not loaded the vehicle yet. */
    @Test
    public void aPasswordKeyMadeBeforeTheVehicleIsLoadedShowsNoNullVehicleName() throws InterruptedException {
        // There is no car-list load here, unlike signUpWithFeatures, so CarManager does not hold
        // the vehicle while the key is made.
        CloudServer.start().state().addFeatures("NIU0FAM5917303", "password_unlock");
        CarCloud.signUpWithVehicle("5917303", "NIU0FAM5917303");
        FamilyPwdListActivity keys = openPasswordKeys("NIU0FAM5917303");
        SwitchButtonLayout unlock = keys.findViewById(R.id.switchUnlock);
        unlock.getSwitchButton().performClick();
        await(() -> keys.findViewById(R.id.btnAddKey).isEnabled());
        FamilyPwdCreateOrUpdateActivity create = tap(keys, R.id.btnAddKey, FamilyPwdCreateOrUpdateActivity.class);
        ((EditText) create.findViewById(R.id.pwdInput)).setText("24680");
        FamilyUpdateKeyNameActivity name = tap(create, R.id.nextBtn, FamilyUpdateKeyNameActivity.class);
        ((EditText) name.findViewById(R.id.etName)).setText("Sam's code");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        name.findViewById(R.id.btnConfirm).performClick();
        await(() -> shadowOf(name).peekNextStartedActivity() != null);
        FamilyPwdCreateSuccessActivity done = opened(name, FamilyPwdCreateSuccessActivity.class);
        assertTrue(Screens.texts(done).contains("Sam's code"));
        // No text on the success page may contain null. The page's texts are the failure message.
        assertFalse(Screens.texts(done).toString(), Screens.texts(done).stream().anyMatch(t -> t.contains("null")));
    }
    @Test
    public void aPasswordKeyIsRenamedFromItsPage() throws InterruptedException {
        String sn = "NIU0FAM5746029";
        // The key is created before the list page opens, so the list's first load already holds
        // it.
        signUpWithFeatures("5746029", sn, "password_unlock");
        // a key the vehicle holds already (as the name page makes it)
        keyHeld(sn, "1", "2", "Front door", PwdCipher.INSTANCE.encrypt("13579"), "db_power_on_pwd");
        FamilyPwdListActivity keys = openPasswordKeys(sn);
        // openListed waits for the key in the list, taps its row and checks that the detail page
        // names the key.
        FamilyPwdDetailActivity key = openListed(keys, "Front door", FamilyPwdDetailActivity.class);
        // The password detail page's rename button is renameBtn; the NFC detail page below uses
        // c1.
        rename(key, R.id.renameBtn, "Back gate");
        // The list page is still open and must refresh to show the new name.
        await(() -> shown(keys).contains("Back gate"));
    }

    @Test
    public void anNfcCardTheVehicleHoldsIsRenamedFromItsPage() throws InterruptedException {
        String sn = "NIU0FAM5781346";
        signUpWithFeatures("5781346", sn, "nfc_unlock");
        // a card the vehicle read (as the name page registers it)
        keyHeld(sn, "0", "1", "Blue card", "305419896", FamilyHelper.INSTANCE.getNfcCardIds(false)[0]);
        FamilyNfcListActivity cards = tap(openSharing(sn), R.id.familyMainNfc, FamilyNfcListActivity.class);
        FamilyNfcDetailActivity page = openListed(cards, "Blue card", FamilyNfcDetailActivity.class);
        rename(page, R.id.c1, "Red card");
        await(() -> shown(cards).contains("Red card"));
    }

    @Test
    public void anNfcCardDeletedFromItsPageLeavesTheList() throws InterruptedException {
        String sn = "NIU0FAM5781347";
        signUpWithFeatures("5781347", sn, "nfc_unlock");
        keyHeld(sn, "0", "1", "Blue card", "305419896", FamilyHelper.INSTANCE.getNfcCardIds(false)[0]);
        FamilyNfcListActivity cards = tap(openSharing(sn), R.id.familyMainNfc, FamilyNfcListActivity.class);
        FamilyNfcDetailActivity page = openListed(cards, "Blue card", FamilyNfcDetailActivity.class);
        // b1 on the NFC detail page starts the deletion, which the dialog's right button then
        // confirms.
        page.findViewById(R.id.b1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        // the page asks the cloud until the vehicle no longer holds the card, then closes
        CarCloud.awaitOnClock(page::isFinishing);
        // The list page, still open, must then drop the card.
        await(() -> !shown(cards).contains("Blue card"));
    }

    /** The password keys read from the vehicle, switched on there, replace the cloud's (as the list page sends them when they differ). */
    @Test
    public void theKeysReadFromTheVehicleReplaceTheListedOnes() throws InterruptedException {
        String sn = "NIU0FAM5746031";
        signUpWithFeatures("5746031", sn, "password_unlock");
        keyHeld(sn, "1", "2", "Front door", PwdCipher.INSTANCE.encrypt("13579"), "db_power_on_pwd");
        // The vehicle's set holds one key with a different code and kind, while the cloud still
        // lists Front door.
        SyncKeyReqBean held = new SyncKeyReqBean(sn, "2", java.util.Collections.singletonList(
                new SyncKeyReqBean.KeyBean(PwdCipher.INSTANCE.encrypt("24680"), "db_power_on_pwd_2", 0)));
        held.setIs_open("1");
        AtomicReference<String> synced = new AtomicReference<>();
        FamilyManager.INSTANCE.syncKey(held, new HttpCallback<Object>() {
            @Override public void onResult(@NonNull ApiResult<Object> r) { synced.set("ok"); }
            @Override public void onError(@NonNull String m, int c) { synced.set(m); }
        });
        // The sync must be answered before the list page opens, so the page's first load sees the
        // result.
        await(() -> synced.get() != null);
        FamilyPwdListActivity keys = openPasswordKeys(sn);
        // An enabled add button shows the list has loaded, so a missing Front door means it was
        // replaced and not merely not loaded yet.
        await(() -> keys.findViewById(R.id.btnAddKey).isEnabled());
        assertFalse(shown(keys).contains("Front door"));
    }

    /** A phone paired with the vehicle is listed for its member until the pairing is taken off for that member. */
    @Test
    public void aPhonesPairingIsListedUntilItIsRemovedForItsMember() throws InterruptedException {
        String sn = "NIU0FAM5746032";
        // With no features given, the helper only signs up and loads the vehicle and its details.
        signUpWithFeatures("5746032", sn);
        // The signed-in account's uid, which the pairing record must carry.
        String uid = LoginStore.getInstance().getUid();
        AtomicReference<String> done = new AtomicReference<>();
        CarManager.getBlePairingInfo(sn, "a1b2", true, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { done.set("ok"); }
            @Override public void onError(@NonNull String m, int c) { done.set(m); }
        });
        await(() -> done.get() != null);
        // done is reused. It is cleared before each call so every await waits for that call's own
        // answer.
        done.set(null);
        CarManager.loadBlePairedRecords(sn, () -> done.set("loaded"));
        await(() -> done.get() != null);
        // The load callback carries no records, so they are read from CarManager's cache once it
        // has run.
        List<BlePairedRecord> records = CarManager.getCachedBlePairedRecords(sn);
        assertEquals(1, records.size());
        assertEquals(uid, records.get(0).getUserid());
        assertTrue(records.get(0).isBle());

        done.set(null);
        CarManager.deleteBlePairingForUser(sn, "a1b2", uid, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { done.set("ok"); }
            @Override public void onError(@NonNull String m, int c) { done.set(m); }
        });
        // Only ok ends this wait. An error message keeps it waiting until await fails with the
        // latest toast.
        await(() -> "ok".equals(done.get()));
        done.set(null);
        CarManager.loadBlePairedRecords(sn, () -> done.set("loaded"));
        await(() -> done.get() != null);
        List<BlePairedRecord> left = CarManager.getCachedBlePairedRecords(sn);
        // After removal the cache may be null or empty, and either passes.
        assertTrue(left == null || left.isEmpty());
    }

    @Test
    public void anNfcCardCannotBeAddedWhileTheVehicleStaysOff() throws InterruptedException {
        String sn = "NIU0FAM5729514";
        signUpWithFeatures("5729514", sn, "nfc_unlock");
        FamilyNfcAddActivity add = nfcAddPage(sn);
        // The first step is a fragment inside the add page's containerNfcAdd.
        FamilyNfcAddStep1Fragment step = (FamilyNfcAddStep1Fragment) add.getSupportFragmentManager().findFragmentById(R.id.containerNfcAdd);
        // the vehicle (locked) is off: the step waits two minutes for it to be switched on, asking the cloud
        step.getView().findViewById(R.id.addButton).performClick();
        // Up to 125 passes, each sleeping 20 ms and advancing the looper one second. That gives
        // 125 s of looper time, more than the step's two-minute wait, and ends early once the add
        // page starts its next page.
        for (int i = 0; i < 125 && shadowOf(add).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        FamilyCommonResultActivity failed = opened(add, FamilyCommonResultActivity.class);
        // The add page must have finished itself on failure, as well as starting the result page.
        assertTrue(add.isFinishing());
        // Text_2340_L is the message the failure page must show, and the page's texts are the
        // failure message.
        assertTrue(Screens.texts(failed).toString(), Screens.texts(failed).contains(failed.getString(R.string.Text_2340_L)));
    }

    @Test
    public void theVehicleSwitchedOnDuringTheWaitLetsTheCardBeScanned() throws InterruptedException {
        String sn = "NIU0FAM5768203";
        signUpWithFeatures("5768203", sn, "nfc_unlock");
        FamilyNfcAddActivity add = nfcAddPage(sn);
        FamilyNfcAddStep1Fragment step = (FamilyNfcAddStep1Fragment) add.getSupportFragmentManager().findFragmentById(R.id.containerNfcAdd);
        View addButton = step.getView().findViewById(R.id.addButton);
        addButton.performClick();
        // Right after the tap, the button is disabled while the step waits for the vehicle.
        assertTrue(!addButton.isEnabled());
        // the rider unlocks the vehicle (through the cloud): the step sees it on at its next question
        AtomicReference<String> unlocked = new AtomicReference<>();
        CarManager.sendRemoteLockCommand(sn, "unlock", new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { unlocked.set("ok"); }
            @Override public void onError(@NonNull String m, int c) { unlocked.set(m); }
        });
        await(() -> unlocked.get() != null);
        // The unlock must succeed; otherwise the step would keep waiting and the await below would
        // time out.
        assertEquals("ok", unlocked.get());
        // The step enables the button again once it sees the vehicle on, and a second tap then
        // opens the scan page.
        await(addButton::isEnabled);
        addButton.performClick();
        assertNotNull(opened(add, FamilyNfcAddScanActivity.class));
    }

    /** The first view under [root] that shows [text]. */
    private static View text(View root, String text) {
        // Searches depth-first like find, but matches any TextView, shown or not, whose text
        // equals text exactly. contentEquals compares with the CharSequence, so styled text
        // matches too. Returns null if none matches.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A key the vehicle [sn] holds already, as the name pages make it (type, index, name, value, kind). */
    private static void keyHeld(String sn, String type, String index, String name, String value, String kind)
            throws InterruptedException {
        AtomicReference<String> made = new AtomicReference<>();
        // Creates the key through FamilyManager as the naming pages do. Success and error both end
        // the wait and neither is checked, so a failed create shows up later as the key missing
        // from the list.
        FamilyManager.INSTANCE.createKey(sn, type, index, null, name, value, -1, kind, new HttpCallback<Object>() {
            @Override public void onResult(@NonNull ApiResult<Object> r) { made.set("ok"); }
            @Override public void onError(@NonNull String m, int c) { made.set(m); }
        });
        await(() -> made.get() != null);
    }

    /** Taps the row of the key [name] on the list page [list]; returns the key's page, which names it. */
    private static <T extends Activity> T openListed(Activity list, String name, Class<T> type) throws InterruptedException {
        // The key must be listed before its text view is searched for.
        await(() -> shown(list).contains(name));
        View card = text(list.getWindow().getDecorView(), name);
        // Climbs from the text view to the first ancestor that has a click listener, which is the
        // row that opens the key's page.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.performClick();
        // The list page started the key's page, so it is taken from the list's started intents.
        T page = opened(list, type);
        assertTrue(Screens.texts(page).contains(name));
        return page;
    }

    /** Renames the key of [page] through its rename button [button]; the page then shows [name]. */
    private static void rename(Activity page, int button, String name) throws InterruptedException {
        // The password page and the NFC page both open the same naming page.
        FamilyUpdateKeyNameActivity rename = tap(page, button, FamilyUpdateKeyNameActivity.class);
        ((EditText) rename.findViewById(R.id.etName)).setText(name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rename.findViewById(R.id.btnConfirm).performClick();
        // The naming page closes itself once the new name has been answered. The key's page, still
        // open, must then show that name.
        await(rename::isFinishing);
        assertTrue(Screens.texts(page).contains(name));
    }

    /** The NFC keys page's add button, and the add page's manual way: its first step shows. */
    private static FamilyNfcAddActivity nfcAddPage(String sn) throws InterruptedException {
        FamilyNfcListActivity cards = tap(openSharing(sn), R.id.familyMainNfc, FamilyNfcListActivity.class);
        // The NFC list's add button is tapped only once it shows.
        await(() -> cards.findViewById(R.id.btnAddNfcKey).isShown());
        FamilyNfcAddActivity add = tap(cards, R.id.btnAddNfcKey, FamilyNfcAddActivity.class);
        // Chooses the manual way. After a second of looper time, its first step must be in
        // containerNfcAdd and the page must show Text_2529_L.
        add.findViewById(R.id.manualLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(add.getSupportFragmentManager().findFragmentById(R.id.containerNfcAdd) instanceof FamilyNfcAddStep1Fragment);
        assertTrue(Screens.texts(add).toString(), Screens.texts(add).contains(add.getString(R.string.Text_2529_L)));
        return add;
    }
}
