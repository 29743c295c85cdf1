package com.vallaren.cloud.modules.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.family.widget.FamilyInviteDialog;
import com.vallaren.cloud.modules.family.widget.MemberInfoWidget;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiResult;
import host.Screens;

/** Sharing a vehicle: its members page, inviting and removing a member, the QR invite, the bind setting, requests and the black list. */
@RunWith(RobolectricTestRunner.class)
public class FamilySharingTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("no answer in time; last message: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    private static <T extends Activity> T tap(Activity page, int id, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(id).performClick();
        return opened(page, type);
    }

    private static <T extends Activity> T opened(Activity page, Class<T> type) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Screens.open(type, next);
    }

    /** The members page as the sharing page's "members" row opens it (the car manager's sharing row opens that). */
    private static FamilyMemberMainActivity openMembers(String sn) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyMainActivity.Companion.start(host, sn);
        FamilyMainActivity sharing = opened(host, FamilyMainActivity.class);
        FamilyMemberMainActivity members = tap(sharing, R.id.familyMainUser, FamilyMemberMainActivity.class);
        await(() -> Screens.texts(members).contains("li"));
        return members;
    }

    /** The texts of the page once laid out as on a phone (lists make their rows then). */
    private static java.util.List<String> shown(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        return Screens.texts(page);
    }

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
        assertTrue(members.findViewById(R.id.addMemberBtn).isShown());
    }

    @Test
    public void anInvitedAccountBecomesAMemberAndIsRemovedFromItsPage() throws InterruptedException {
        CarCloud.signUpWithVehicle("5948837", "NIU0FAM5948837"); // the account invited
        CarCloud.signUpWithVehicle("5926650", "NIU0FAM5926650");
        FamilyMemberMainActivity members = openMembers("NIU0FAM5926650");
        FamilyMemberAddActivity add = tap(members, R.id.addMemberBtn, FamilyMemberAddActivity.class);
        add.findViewById(R.id.familyMemberIndexPhoneBg).performClick();
        ((EditText) add.findViewById(R.id.familyMembersAddNameEt)).setText("Sam");
        ((EditText) add.findViewById(R.id.familyMembersAddPhoneEt)).setText("5948837");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        add.findViewById(R.id.familyMemberInfoNextBtn).performClick();
        await(() -> add.findViewById(R.id.familyMemberAuthorityConfirmBtn) != null
                && add.findViewById(R.id.familyMemberAuthorityConfirmBtn).isShown());
        add.findViewById(R.id.familyMemberAuthorityConfirmBtn).performClick();
        await(() -> add.findViewById(R.id.layout_success_complete_btn) != null
                && add.findViewById(R.id.layout_success_complete_btn).isShown());
        // the members page loads the list again
        await(() -> shown(members).contains("Sam"));

        MemberInfoWidget member = find(members.getWindow().getDecorView(), MemberInfoWidget.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        member.performClick();
        FamilyMemberDetailsActivity details = opened(members, FamilyMemberDetailsActivity.class);
        await(() -> Screens.texts(details).contains("Sam"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        details.findViewById(R.id.deleteBinderBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        await(details::isFinishing);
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
        assertTrue(invite instanceof FamilyInviteDialog && invite.isShowing());
        assertEquals("NIU0FAM5960731", ((android.widget.TextView) invite.findViewById(R.id.snTv)).getText().toString());
    }

    @Test
    public void theBindSettingIsSavedOnTheCloud() throws InterruptedException {
        CarCloud.signUpWithVehicle("5983026", "NIU0FAM5983026");
        FamilyMemberMainActivity members = openMembers("NIU0FAM5983026");
        String nobody = members.getString(R.string.Text_2404_L);
        assertTrue(!Screens.texts(members).contains(nobody));
        CarBindSettingsActivity settings = tap(members, R.id.bindTypeBtn, CarBindSettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.option3).performClick();
        FamilyMemberMainActivity again = openMembers("NIU0FAM5983026");
        await(() -> Screens.texts(again).contains(nobody));
    }

    @Test
    public void aRequestIsInTheHistoryAndItsSenderBlackListedAndLetOff() throws InterruptedException {
        CarCloud.signUpWithVehicle("5907415", "NIU0FAM5907415");
        CarCloud.signUpWithVehicle("5939952", "NIU0FAM5939952"); // asks the first account for its vehicle
        AtomicReference<String> asked = new AtomicReference<>();
        CarManager.applyBind("NIU0FAM5907415", "", new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { asked.set("asked"); }
            @Override public void onError(@NonNull String m, int c) { asked.set(m); }
        });
        await(() -> asked.get() != null);
        assertEquals("asked", asked.get());
        CarCloud.logIn("5907415");

        FamilyMemberMainActivity members = openMembers("NIU0FAM5907415");
        FamilyAddHisActivity history = tap(members, R.id.bindListBtn, FamilyAddHisActivity.class);
        RecyclerView waiting = history.findViewById(R.id.rv_be_check);
        await(() -> shown(history) != null && waiting.getChildCount() == 1);
        // the request's page: its sender goes on the black list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waiting.getChildAt(0).performClick();
        FamilyAddHisDetailActivity request = opened(history, FamilyAddHisDetailActivity.class);
        assertTrue(Screens.texts(request).stream().anyMatch(t -> t.contains("5939952")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        request.findViewById(R.id.btn_add_black).performClick();
        await(request::isFinishing);

        // the black list is the current vehicle's (the car manager's)
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn("NIU0FAM5907415") != null);
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn("NIU0FAM5907415"), "main");
        FamilyBlackListActivity blackList = tap(members, R.id.bindBlackListBtn, FamilyBlackListActivity.class);
        RecyclerView blocked = blackList.findViewById(R.id.rvCommon);
        await(() -> shown(blackList) != null && blocked.getChildCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        blocked.getChildAt(0).performClick();
        await(() -> blackList.findViewById(R.id.btn_remove) != null && blackList.findViewById(R.id.btn_remove).isShown());
        // the sender's number, masked
        assertTrue(Screens.texts(blackList).contains("+44 593****"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        blackList.findViewById(R.id.btn_remove).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        // back on the list, which the cloud answers empty now
        await(() -> blackList.findViewById(R.id.btn_remove) == null && shown(blackList) != null && blocked.getChildCount() == 0);
    }
}
