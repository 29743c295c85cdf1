/*
 * Robolectric tests of the device manager pages that the main screen's car card opens through
 * AppNavigator2.openCarManager. Each test signs up with a vehicle on the test cloud, waits for it
 * in CarManager's car list, and opens the page the navigator picks for the product type: the
 * general manager page, the gova page or the tire-gauge page. The tests tap entries, then check
 * the next started Intent, the dialog shown and what the cloud holds afterwards; opens and
 * tapsTheQrIcon are the shared tap helpers. Setup drops earlier verification-code pages, and
 * teardown closes pages and releases the Bluetooth link that the speed unit test makes.
 */
package com.vallaren.cloud.modules.carmanager;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carble.CarBleLinkPagesTest;
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean;
import com.vallaren.cloud.modules.carmanager.bean.NctBindSuccessBean;
import com.vallaren.cloud.utils.SpeedUnitUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.standin.vehicle.StandInVehicle;
import com.vallaren.view.SwitchButton;
import com.vallaren.cloud.common.verification.SendVerifyCodeActivity;
import com.vallaren.cloud.common.verification.VerifyCodeManager;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.dialog.CarInviteDialog;
import com.vallaren.cloud.modules.family.FamilyMainActivity;
import com.vallaren.cloud.modules.ota.OTANoUpdateActivity;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.store.ShareSwitchStore;
import com.vallaren.cloud.utils.AppNavigator2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import config.AppEnvironment;
import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class CarManagerMainActivityTest {

    /**
     * Serial used by the tests that do not set up their own vehicle.
     */
    private static final String SN = "NIU0CAR0000001";

    /**
     * Runs before every test, so that verification-code pages left by an earlier test in the same
     * JVM do not affect the unbind flow.
     */
    @Before
    public void forgetEarlierCodePages() throws ReflectiveOperationException {
        CarCloud.forgetEarlierCodePages();
    }

    /**
     * Releasing the link after each test keeps a Bluetooth connection made by the speed unit test
     * from carrying into the next test.
     */
    @After
    public void closePages() {
        CarCloud.closeAll();
        CarBleLinkPagesTest.releaseLink();
    }

    /**
     * Taps an entry and returns the class name of the activity it started, or null when none
     * started, so a dropped tap shows up as an assertion mismatch rather than a
     * NullPointerException.
     */
    private static String opens(CarManagerMainActivity page, int entry) {
        // a user's pace: the page drops taps that follow the last one too fast
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(entry).performClick();
        // getNextStartedActivity removes the Intent it returns from the shadow's queue, so each
        // call sees only what the latest tap started.
        Intent next = shadowOf(page).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps the title bar's QR icon as a user does: the QR dialog shows, and the page's QR view it saves is inflated. */
    public static void tapsTheQrIcon(Activity page) {
        // Idles a simulated second first, for the same tap pacing that opens keeps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View icon = page.findViewById(R.id.base_titlebar_right_icon);
        // performClick works on hidden views too, so isShown is checked first: it is true only
        // when the icon and all its parents are visible.
        assertTrue(icon.isShown());
        icon.performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(qr.findViewById(R.id.iv_qrcode_view));
        // The page's own qrCodeIv must exist after the tap, separate from the image view inside
        // the dialog.
        assertNotNull(page.findViewById(R.id.qrCodeIv));
    }

    @Test
    public void showsTheCarAndOpensItsSettingsPages() throws Exception {
        CarCloud.signUpWithVehicle("5552002", SN);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(SN) != null);
        // the main screen's car card: AppNavigator2.openCarManager from the host activity
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(SN));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CarManagerMainActivity.class.getName(), intent.getComponent().getClassName());
        // Screens.open builds the manager page from the navigator's Intent, so the page receives
        // the same extras the navigator put there.
        CarManagerMainActivity page = Screens.open(CarManagerMainActivity.class, intent);

        assertTrue(Screens.texts(page).contains(SN));
        // Each opens call consumes its own Intent, so the three entry checks do not see each
        // other's starts.
        assertEquals(UpdateDeviceNameActivity.class.getName(), opens(page, R.id.carNameBtn));
        assertEquals(VehicleIdInfoActivity.class.getName(), opens(page, R.id.carIdBtn));
        assertEquals(FamilyMainActivity.class.getName(), opens(page, R.id.bindManagerBtn));
        tapsTheQrIcon(page);
    }

    /** The app's start asks the cloud which services it offers: with the smart service offered, the car shows its row. */
    @Test
    public void theSmartServiceRowShowsWhenTheCloudOffersIt() throws Exception {
        String sn = "NIU0CAR0000011";
        // Registered as a native vehicle before sign-up, so the car list already carries it.
        CloudServer.start().state().registerVehicle(sn, "native");
        CarCloud.signUpWithVehicle("5552011", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        // a phone that has not heard of the service yet
        ShareSwitchStore.getInstance().setFlag(262144, false);
        LoginFlowHelper.requestSupportService();
        await(() -> AppEnvironment.IS_LOG_ENABLED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        CarManagerMainActivity page = CarCloud.open(CarManagerMainActivity.class, shadowOf(host).getNextStartedActivity());
        // The row's visibility is read right after the page opens, after the supported-services
        // request above.
        assertEquals(View.VISIBLE, page.findViewById(R.id.smartServiceBtn).getVisibility());
    }

    @Test
    public void addingAUserShowsTheVehiclesInviteCard() throws Exception {
        String sn = "NIU0INV0000001";
        CarCloud.signUpWithVehicle("5552003", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        CarManagerMainActivity page = Screens.open(CarManagerMainActivity.class, shadowOf(host).getNextStartedActivity());

        // One simulated second between the page opening and the tap, so the tap is not dropped for
        // coming too fast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.addBindUserBtn).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        // The instanceof check also fails when no dialog was shown, because getLatestDialog then
        // returns null.
        assertTrue(card instanceof CarInviteDialog && card.isShowing());
        // The invite card shows the vehicle's serial in its snTv text.
        assertEquals(sn, ((TextView) card.findViewById(R.id.snTv)).getText().toString());
    }

    @Test
    public void aGovaVehicleOpensItsOwnManagerPage() throws Exception {
        String sn = "NIU0GOV0000001";
        CloudServer.start().state().setProductType(sn, "gova");
        CarCloud.signUpWithVehicle("5552004", sn);
        CarManager.getInstance().requestCarList(false);
        // The wait checks the product type as well as the car's presence, because the navigator
        // picks the page from the car object it is handed.
        await(() -> CarManager.getInstance().getCarBySn(sn) != null && "gova".equals(CarManager.getInstance().getCarBySn(sn).getProductType()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GovaDeviceManagerMainActivity.class.getName(), intent.getComponent().getClassName());
        GovaDeviceManagerMainActivity page = Screens.open(GovaDeviceManagerMainActivity.class, intent);

        assertTrue(Screens.texts(page).contains(sn));
        // Each row pairs an entry id with the page that entry should start. The loop idles before
        // every tap and reads the next started Intent from this page's shadow.
        for (Object[] row : new Object[][]{{R.id.carNameBtn, UpdateDeviceNameActivity.class}, {R.id.carIdBtn, VehicleIdInfoActivity.class}}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            page.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aTireGaugeOpensItsDevicePage() throws Exception {
        String sn = "NIU0TYG0000001";
        CloudServer.start().state().setProductType(sn, "tire_gauge");
        CarCloud.signUpWithVehicle("5552005", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null && "tire_gauge".equals(CarManager.getInstance().getCarBySn(sn).getProductType()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TyDeviceManagerMainActivity.class.getName(), intent.getComponent().getClassName());
        TyDeviceManagerMainActivity page = Screens.open(TyDeviceManagerMainActivity.class, intent);

        assertTrue(Screens.texts(page).contains(sn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.verifySensorBtn).performClick();
        Intent verify = shadowOf(page).getNextStartedActivity();
        assertEquals(CarVerifySensorActivity.class.getName(), verify.getComponent().getClassName());
        // the vehicle parameters page starts from the application's context
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The parameters Intent is read from the application's shadow, because this entry starts
        // its page through the application context.
        page.findViewById(R.id.tyCarParamsBtn).performClick();
        assertEquals(TySetCarParamActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBoundTireGaugesPageShowsItsQrCode() throws Exception {
        String eid = "NCT0QRC0000001";
        CarCloud.signUpWithVehicle("5552009", "NIU0QRC0000001");
        AtomicReference<String> bound = new AtomicReference<>();
        // The gauge is bound through the cloud's bind call rather than at sign-up, and the result
        // is "bound" or "error " plus the message, so a failed bind ends the wait with a readable
        // assertion.
        CarManager.bindNct(eid, "Gauge", "1", "48", "10", "", "nct", new ResponseCallback<NctBindSuccessBean>() {
            @Override public void onResult(@NonNull ApiResult<NctBindSuccessBean> r) { bound.set("bound"); }
            @Override public void onError(@NonNull String m, int c) { bound.set("error " + m); }
        });
        await(() -> bound.get() != null);
        assertEquals("bound", bound.get());
        CarManager.getInstance().requestCarList(false);
        // The car list is reloaded after binding, and the gauge then appears in CarManager under
        // its own id.
        await(() -> CarManager.getInstance().getCarBySn(eid) != null);
        Activity host = CarCloud.open(Activity.class, new Intent());
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(eid));
        TyDeviceManagerMainActivity page = CarCloud.open(TyDeviceManagerMainActivity.class, shadowOf(host).getNextStartedActivity());
        // the QR code carries the gauge's id, which its details bring
        TextView id = ((ButtonLayout) page.findViewById(R.id.snValueBtn)).getRightTextView();
        await(() -> eid.contentEquals(id.getText()));
        tapsTheQrIcon(page);
    }

    @Test
    public void verifySensorCalibratesTheGaugesSensor() throws Exception {
        String sn = "NIU0TYV0000001";
        CloudServer.start().state().setProductType(sn, "tire_gauge");
        CarCloud.signUpWithVehicle("5552006", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null && "tire_gauge".equals(CarManager.getInstance().getCarBySn(sn).getProductType()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        TyDeviceManagerMainActivity main = Screens.open(TyDeviceManagerMainActivity.class, shadowOf(host).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.verifySensorBtn).performClick();
        // The sensor page is built from the Intent that the main page's verify entry started.
        CarVerifySensorActivity page = Screens.open(CarVerifySensorActivity.class, shadowOf(main).getNextStartedActivity());

        TextView start = page.findViewById(R.id.startAdjustTv);
        // Before calibration starts, the start button shows this string resource.
        assertEquals(page.getString(R.string.J1_10_Title_02_38), start.getText().toString());
        start.performClick();
        // the page asks the vehicle's details every 5 s until the sensor reports calibrated
        await(() -> {
            // Each check idles five simulated seconds, one polling interval of the page, and then
            // compares the title with the string resource it shows once calibrated.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return page.getString(R.string.J1_12_Title_01_38).equals(((TextView) page.findViewById(R.id.titleTv)).getText().toString());
        });
    }

    @Test
    public void unbindNotesUnbindTheVehicleAfterTheOwnersCode() throws Exception {
        String sn = "NIU0UNB0000001";
        CarCloud.signUpWithVehicle("5552007", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity host = CarCloud.open(Activity.class, new Intent());
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        CarManagerMainActivity page = CarCloud.open(CarManagerMainActivity.class, shadowOf(host).getNextStartedActivity());

        // the owner's unbind: the page loads the devices bound with the vehicle, then opens the notes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.unbindBtn).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        // updateAndGet keeps the first Intent found: once next is non-null, getNextStartedActivity
        // is no longer called, so a later start cannot replace the unbind notes Intent.
        await(() -> next.updateAndGet(n -> n != null ? n : shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(CarUnbindNotesActivity.class.getName(), next.get().getComponent().getClassName());
        CarUnbindNotesActivity notes = CarCloud.open(CarUnbindNotesActivity.class, next.get());

        // the owner confirms with a code first; once the code pages report it checked, the notes unbind
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        notes.findViewById(R.id.nextTv).performClick();
        // The next button on the notes page starts the code-sending page rather than unbinding
        // straight away.
        assertEquals(SendVerifyCodeActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
        // Instead of driving the code pages, the test fires the manager's notification that the
        // code pages would send once the code is checked.
        VerifyCodeManager.getInstance().notifyCodeCleared();
        await(notes::isFinishing);
        // The notes page finishes with RESULT_OK after unbinding.
        assertEquals(Activity.RESULT_OK, shadowOf(notes).getResultCode());
        CarManager.getInstance().requestCarList(false);
        // Only a fresh car list shows the unbind, so the wait is for getCarBySn to return null for
        // this serial.
        await(() -> CarManager.getInstance().getCarBySn(sn) == null);
    }

    @Test
    public void speedUnitIsTheOneTheLinkedVehicleShows() throws Exception {
        String sn = "NIU0BLE0000310";
        // Sets up a vehicle that can be found over Bluetooth under this mobile number, serial and
        // device address.
        StandInVehicle vehicle = CarBleLinkPagesTest.vehicleNearby("5113310", sn, "C0:11:22:33:44:D0");
        // the rider switched the vehicle's own dashboard to mph; the cloud still holds km/h
        vehicle.setSpeedUnitKm(false);
        CarBleController.getInstance().connect();
        // The manager page is opened only after the controller reports a connection to this
        // serial, so the page can read the unit from the vehicle.
        CarBleLinkPagesTest.runUntil(() -> CarBleController.getInstance().isConnectedTo(sn));
        Activity host = CarCloud.open(Activity.class, new Intent());
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        CarManagerMainActivity page = CarCloud.open(CarManagerMainActivity.class, shadowOf(host).getNextStartedActivity());

        TextView unit = ((ButtonLayout) page.findViewById(R.id.speedUnitBtn)).getRightTextView();
        // false asks for the non-km speed symbol, matching setSpeedUnitKm(false) on the vehicle.
        String mph = SpeedUnitUtils.getUnitSymbol("speed", false);
        CarBleLinkPagesTest.runUntil(() -> mph.contentEquals(unit.getText()));
        assertEquals(mph, unit.getText().toString());
        // and the page keeps the vehicle's unit on the cloud
        AtomicReference<MachineAlignBean> align = new AtomicReference<>();
        // Every check sends a fresh getMachineAlign request. Errors are ignored and leave align as
        // it was, so the wait keeps asking until the cloud's speed units value reads "1" after the
        // page has shown mph.
        await(() -> {
            CarManager.getMachineAlign(sn, new HttpCallback<MachineAlignBean>() {
                @Override public void onResult(@NonNull ApiResult<MachineAlignBean> r) { align.set(r.getData()); }
                @Override public void onError(@NonNull String m, int c) { }
            });
            return align.get() != null && "1".equals(align.get().getDashboardSpeedUnitsValue());
        });
    }

    @Test
    public void gpsSwitchRefusedForOldFirmwareOffersTheUpdate() throws Exception {
        String sn = "NIU0GPS0000001";
        // The gpsSwitch feature is registered with the vehicle before sign-up, so the page offers
        // the GPS switch.
        CloudServer.start().state().registerVehicle(sn, "native", "gpsSwitch");
        CarCloud.signUpWithVehicle("5552008", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        Activity host = CarCloud.open(Activity.class, new Intent());
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        CarManagerMainActivity page = CarCloud.open(CarManagerMainActivity.class, shadowOf(host).getNextStartedActivity());
        // The switch view can be absent until the page has built its menu, so the wait is for the
        // view itself.
        await(() -> page.findViewById(R.id.gpsMenuSwitchBtn) != null);
        SwitchButton gps = page.findViewById(R.id.gpsMenuSwitchBtn);
        assertFalse(gps.isChecked());

        // the vehicle runs the factory firmware: the cloud refuses the switch until it runs the update it holds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        gps.performClick();
        // The refusal arrives asynchronously, so the wait is for a showing TwoButtonMsgDialog
        // rather than any dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof TwoButtonMsgDialog && ShadowDialog.getLatestDialog().isShowing());
        TwoButtonMsgDialog refused = (TwoButtonMsgDialog) ShadowDialog.getLatestDialog();
        // After the refusal the switch stays off.
        assertFalse(gps.isChecked());
        assertTrue(refused.getMessageView().getText().toString().contains("2.1.0"));
        // The dialog's right button opens the OTA page, started from the manager page.
        refused.findViewById(R.id.tv_right_btn).performClick();
        assertEquals(OTANoUpdateActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
