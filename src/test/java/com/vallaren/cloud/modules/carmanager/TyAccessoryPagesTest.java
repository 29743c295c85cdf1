/*
 * Robolectric tests for the tire gauge accessory's device page and its unbind notes, run against
 * the cloud used by CarCloud. openGaugePage prepares each test: it signs up with a vehicle, binds
 * the gauge through CarManager.bindNctGova, refreshes the car list, and follows the intent
 * IntentUtils.openNctDetail starts until the page shows the gauge id. Every page opened through
 * open is kept in opened and destroyed in reverse order after the test. Earlier tests' code pages
 * are cleared first.
 */
package com.vallaren.cloud.modules.carmanager;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.verification.SendVerifyCodeActivity;
import com.vallaren.cloud.common.verification.VerifyCodeManager;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.bean.NctBindSuccessBean;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;

/** The accessory (a tire gauge fitted to the rider's vehicle): its device page and its unbind notes. */
@RunWith(RobolectricTestRunner.class)
public class TyAccessoryPagesTest {

    /**
     * Controllers of the pages opened in this test, in the order they were opened; closePages
     * walks this list backwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void forgetEarlierCodePages() throws ReflectiveOperationException {
        CarCloud.forgetEarlierCodePages();
    }

    @After
    public void closePages() {
        // Walking backwards destroys the newest page first, which undoes the order the pages were
        // opened in.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Idling lets callbacks posted during destroy run before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        Screens.resetClickGuard();
        // setup() takes the activity through create, start and resume. Idling afterwards lets the
        // work it posted run before the page is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Signs up with vehicle [sn], fits the gauge [eid] to it as the install page does, and opens the gauge's row of My info. */
    private TyAccessoryDeviceManagerMainActivity openGaugePage(String mobile, String sn, String eid) throws Exception {
        CarCloud.signUpWithVehicle(mobile, sn);
        AtomicReference<String> fitted = new AtomicReference<>();
        // The error branch stores the server's message, so a failed bind shows up in the
        // assertEquals below as "error ..." instead of a bare mismatch.
        CarManager.bindNctGova(eid, sn, "nct", new ResponseCallback<NctBindSuccessBean>() {
            @Override public void onResult(@NonNull ApiResult<NctBindSuccessBean> r) { fitted.set("fitted"); }
            @Override public void onError(@NonNull String m, int c) { fitted.set("error " + m); }
        });
        await(() -> fitted.get() != null);
        assertEquals("fitted", fitted.get());
        // The car list is fetched again so that getCarBySn can find the vehicle just signed up.
        // The await below holds until it is cached.
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        // My info's device row of an attached gauge (MyInfoFragmentV4): IntentUtils.openNctDetail with its belongSn
        Activity host = open(Activity.class, new Intent());
        IntentUtils.openNctDetail(host, sn);
        // Robolectric does not launch the intent. It is taken from the host and checked to target
        // the device page before that page is opened.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TyAccessoryDeviceManagerMainActivity.class.getName(), intent.getComponent().getClassName());
        TyAccessoryDeviceManagerMainActivity page = open(TyAccessoryDeviceManagerMainActivity.class, intent);
        // The gauge id appears once the page has loaded its data. Waiting on the id shows the page
        // is filled in.
        await(() -> Screens.texts(page).contains(eid));
        return page;
    }

    @Test
    public void gaugePageShowsTheGaugeFittedToTheVehicleAndOpensItsUnbindNotes() throws Exception {
        String sn = "NIU0ACC0000001";
        TyAccessoryDeviceManagerMainActivity page = openGaugePage("5552601", sn, "NCT000000A001");

        // One second of main-looper time passes before the tap, so delayed work the page posted
        // has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.unbindBtn).performClick();
        Intent notes = shadowOf(page).getNextStartedActivity();
        assertEquals(TyUnbindNotesActivity.class.getName(), notes.getComponent().getClassName());
        // The notes page gets the vehicle serial as "belongSn" and the gauge id as "deviceId".
        assertEquals(sn, notes.getStringExtra("belongSn"));
        assertEquals("NCT000000A001", notes.getStringExtra("deviceId"));
        // The QR icon check is shared with CarManagerMainActivityTest and is run on this page too.
        CarManagerMainActivityTest.tapsTheQrIcon(page);
    }

    @Test
    public void unbindNotesTakeTheGaugeOffAfterTheOwnersCode() throws Exception {
        String sn = "NIU0ACC0000002";
        TyAccessoryDeviceManagerMainActivity page = openGaugePage("5552602", sn, "NCT000000A002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.unbindBtn).performClick();
        TyUnbindNotesActivity notes = open(TyUnbindNotesActivity.class, shadowOf(page).getNextStartedActivity());

        // the owner confirms with a code first: the notes open the code page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        notes.findViewById(R.id.nextTv).performClick();
        Intent code = shadowOf(notes).getNextStartedActivity();
        assertEquals(SendVerifyCodeActivity.class.getName(), code.getComponent().getClassName());
        // the code pages report the code checked (InputVerifyCodeActivity): the notes unbind the gauge
        VerifyCodeManager.getInstance().notifyCodeCleared();
        await(notes::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(notes).getResultCode());

        AtomicReference<String> eid = new AtomicReference<>();
        // The vehicle's detail is read from the cloud again. Its eid must no longer hold the
        // removed gauge's id.
        CarManager.requestCarDetail(sn, true, new ResponseCallback<com.vallaren.cloud.bean.CarManageBean>() {
            @Override public void onResult(@NonNull ApiResult<com.vallaren.cloud.bean.CarManageBean> r) { eid.set(r.getData().getEid()); }
            @Override public void onError(@NonNull String m, int c) { eid.set("error " + m); }
        });
        await(() -> eid.get() != null);
        assertFalse(eid.get().contains("NCT000000A002"));
    }
}
