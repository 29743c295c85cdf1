package com.vallaren.cloud.modules.carlinksettings.wificfg;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carble.CarBleLinkPagesTest;
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.CarWifiConfigHelper;
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import host.Screens;

/** The car Wi-Fi pages that the car Wi-Fi settings open. */
@RunWith(RobolectricTestRunner.class)
public class CarWifiPagesTest {

    /** The pages a test opened through CarCloud, and a link to the vehicle: later tests must not find it connected. */
    @After
    public void closePagesAndLink() {
        // closeAll destroys the pages CarCloud.open started, newest first, and waits for cloud
        // calls still in flight; only then is the link released.
        CarCloud.closeAll();
        CarBleLinkPagesTest.releaseLink();
    }

    /**
     * Only SSID and level are set; level is in dBm, so -40 is a stronger signal than -80.
     */
    private static ScanResult network(String ssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.level = level;
        return result;
    }

    @Test
    public void nearbyNetworkChosenGoesBackToTheCarWifiSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the page opens, since reading Wi-Fi scan results on Android needs
        // location permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // what the phone sees around it: one network twice (two access points) and a hidden one
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(
                network("Garage-5937", -50), network("Garage-5937", -80), network("", -40), network("Cafe-5937", -70)));
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // as the settings' "add a network" link opens it
        CarWifiNearScanActivity.Companion.start(settings, "NIU0WIF5937001");
        CarWifiNearScanActivity scan = Screens.open(CarWifiNearScanActivity.class, shadowOf(settings).getNextStartedActivity());
        // Two seconds of looper time let the page read the scan and build its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The SSID seen from two access points is expected to appear as one row.
        assertEquals(1, Collections.frequency(Screens.texts(scan), "Garage-5937"));
        assertTrue(Screens.texts(scan).contains("Cafe-5937"));

        View row = null;
        android.view.ViewGroup list = scan.findViewById(R.id.llScan);
        // Each row's llMain holds its tvName; the loop keeps the last row whose name matches, the
        // only one here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i).findViewById(R.id.llMain);
            if ("Cafe-5937".contentEquals(((TextView) item.findViewById(R.id.tvName)).getText())) {
                row = item;
            }
        }
        assertNotNull(row);
        // One second of looper time paces the tap, as CarCloud.tapOpens does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.performClick();
        // Choosing a row starts CarWifiConfigActivity with the SSID and finishes the scan page,
        // instead of returning a result.
        Intent back = shadowOf(scan).getNextStartedActivity();
        assertNotNull(back);
        assertEquals(CarWifiConfigActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Cafe-5937", back.getStringExtra("ssid"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void savedNetworkShowsItsDetailsAndConfirmOpensItsEditForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sn = "NIU0WIF5937002";
        // The vehicle is bound to a signed-up account and loaded into CarManager before the config
        // page opens for sn.
        CarCloud.signUpWithVehicle("5937002", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        // a network saved for the vehicle earlier (as the edit form saves it once the vehicle took it)
        CarWifiConfigHelper.INSTANCE.savePublicWifiInfo(sn, new WifiConfigInfoBean("Office-5937", "pass5937"), false);
        ActivityController<CarWifiConfigActivity> settings = null;
        ActivityController<CarWifiConfigInfoActivity> info = null;
        try {
            // IntentUtils starts the config page from the application, so its intent is read from
            // the application's record.
            IntentUtils.openCarWifiConfig(app, sn);
            Screens.resetClickGuard();
            settings = Robolectric.buildActivity(CarWifiConfigActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            android.view.ViewGroup saved = settings.get().findViewById(R.id.llPublicNInfo);
            // Exactly the one saved network is listed under llPublicNInfo.
            assertEquals(1, saved.getChildCount());
            TextView row = saved.getChildAt(0).findViewById(R.id.infoText);
            assertEquals("Office-5937", row.getText().toString());
            row.performClick();

            Intent opened = shadowOf(settings.get()).getNextStartedActivity();
            assertEquals(CarWifiConfigInfoActivity.class.getName(), opened.getComponent().getClassName());
            info = Robolectric.buildActivity(CarWifiConfigInfoActivity.class, opened).setup();
            // Idled so the details page fills in its fields before its texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Screens.texts(info.get()).contains("Office-5937"));
            assertTrue(Screens.texts(info.get()).contains("pass5937"));
            // Confirm is expected to open the edit form and finish the details page.
            info.get().findViewById(R.id.tvConfirm).performClick();
            // the edit form opens filled with the saved network, as a public network
            Intent edit = shadowOf(info.get()).getNextStartedActivity();
            assertEquals(CarWifiConfigActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals("Office-5937", edit.getStringExtra("ssid"));
            assertEquals("pass5937", edit.getStringExtra("pwd"));
            assertTrue(edit.getBooleanExtra("IS_EDIT", false));
            assertTrue(edit.getBooleanExtra("IS_PUBLIC_NET", false));
            assertTrue(info.get().isFinishing());
        } finally {
            if (info != null) {
                info.pause().stop().destroy();
            }
            if (settings != null) {
                settings.pause().stop().destroy();
            }
            // Saving null resets what this test saved for sn, even after a failed assert.
            CarWifiConfigHelper.INSTANCE.savePublicWifiInfo(sn, null, false);
        }
    }

    @Test
    public void deletingANetworkTheVehicleHasNotSavedLeavesTheSavedNetworks() {
        String sn = "NIU0WIF5937003";
        // One saved network to start with.
        CarWifiConfigHelper.INSTANCE.savePublicWifiInfo(sn, new WifiConfigInfoBean("Office-5937", "pass5937"), false);
        try {
            // as the network details' delete does (CarWifiConfigInfoActivity), for a network that is not saved
            CarWifiConfigHelper.INSTANCE.savePublicWifiInfo(sn, new WifiConfigInfoBean("Cafe-5937", "cafe5937"), true);
            assertEquals(Collections.singletonList(new WifiConfigInfoBean("Office-5937", "pass5937")),
                    CarWifiConfigHelper.INSTANCE.getPublicWifiInfoList(sn));
        } finally {
            CarWifiConfigHelper.INSTANCE.savePublicWifiInfo(sn, null, false);
        }
    }

    @Test
    public void changedNetworkSavedWithTheVehicleLinkedIsSentToTheVehicle() throws Exception {
        String sn = "NIU0WIF5937057";
        // This test places a vehicle, since the edit form sends the changed network over the link.
        CarBleLinkPagesTest.vehicleNearby("5937057", sn, "C0:11:22:33:57:01");
        CarBleController.getInstance().connect();
        // isConnectedTo(sn) is polled so the link is to this vehicle in particular, not just
        // active.
        CarBleLinkPagesTest.runUntil(() -> CarBleController.getInstance().isConnectedTo(sn));
        assertTrue(CarBleController.getInstance().isConnectionActive());
        // the edit form as a saved public network's details open it on confirm (CarWifiConfigInfoActivity)
        Activity details = CarCloud.open(Activity.class, new Intent());
        // navigateBackWithConfig starts the edit form for the saved network, with the bean built
        // as the details page passes it.
        AppNavigator.navigateBackWithConfig(details, sn, new WifiConfigInfoBean("Office-5937", "pass5937", false, "configInfo"));
        // CarCloud.open keeps the page, so closePagesAndLink destroys it; this test has no finally
        // of its own.
        CarWifiConfigActivity edit = CarCloud.open(CarWifiConfigActivity.class, shadowOf(details).getNextStartedActivity());
        TextView title = edit.findViewById(R.id.tvEditTitle);
        String connecting = edit.getString(R.string.Text_3608_L);

        // the rider changes the password and confirms
        ((EditText) edit.findViewById(R.id.etEditPwd)).setText("pass5937new");
        // A second of looper time paces the confirm tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.tvConfirm).performClick();
        // the page asks the vehicle whether it is on; the locked vehicle reads off, and the rider goes on anyway
        CarBleLinkPagesTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof TwoButtonMsgDialog);
        // The right-hand button is the one that goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the form sends the network to the vehicle: it reads "Connect" and takes no second confirm meanwhile
        assertEquals(connecting, title.getText().toString());
        // Confirm stays disabled while the network is being sent, so a second tap cannot send it
        // twice.
        assertFalse(edit.findViewById(R.id.tvConfirm).isEnabled());
    }
}
