package com.vallaren.cloud.modules.battery;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.AppNavigator2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class BatteryPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A user with the vehicle [sn], which the main card shows. */
    private static void signInWithTheVehicleSelected(String mobile, String sn) throws Exception {
        CarCloud.signUpWithVehicle(mobile, sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn(sn), "main card");
    }

    /** The main card's battery tile opens the page, which shows the vehicle's battery from the cloud. */
    private BatteryDetailsActivity openDetails() throws InterruptedException {
        BatteryDetailsActivity.start(app.getApplicationContext());
        Intent intent = shadowOf(app).getNextStartedActivity();
        BatteryDetailsActivity page = Screens.open(BatteryDetailsActivity.class, intent);
        return page;
    }

    @Test
    public void detailsShowTheBatteryOfTheSelectedVehicle() throws Exception {
        signInWithTheVehicleSelected("5553101", "NIU0BAT0000001");
        BatteryDetailsActivity page = openDetails();
        // the battery's number and its charge, 80 %
        await(() -> Screens.texts(page).contains("80%"));
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("Battery No. BMSNIU0BAT0000001"));
    }

    @Test
    public void theScoreOpensTheBatteryHealth() throws Exception {
        String sn = "NIU0BAT0000002";
        signInWithTheVehicleSelected("5553102", sn);
        BatteryDetailsActivity details = openDetails();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        details.findViewById(R.id.scoreLayout1).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(BatteryHealthActivity.class.getName(), intent.getComponent().getClassName());
        BatteryHealthActivity health = Screens.open(BatteryHealthActivity.class, intent);
        await(() -> Screens.texts(health).contains("BMS" + sn));
        // a new battery's grade: 100 less 2 for its 12 charge cycles
        assertTrue(Screens.texts(health).toString(), Screens.texts(health).contains("98.0"));
    }

    /**
     * The main card's battery tile (AppNavigator.openBatteryDetail) opens the battery page of the
     * vehicle, which shows its charge; its battery button lists the battery in the compartment and
     * its tip button the care tips, both from the cloud.
     */
    @Test
    public void theBatteryPageListsTheBatteryAndTheTips() throws Exception {
        String sn = "NIU0BAT0000003";
        signInWithTheVehicleSelected("5962817", sn);
        AppNavigator.openBatteryDetail(app, sn);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryDetailsActivityV2.class.getName(), intent.getComponent().getClassName());
        BatteryDetailsActivityV2 page = Screens.open(BatteryDetailsActivityV2.class, intent);
        await(() -> Screens.texts(page).contains("80"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.batteryManagerBtn).performClick();
        Intent managerIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(BatteryDetailManagerActivity.class.getName(), managerIntent.getComponent().getClassName());
        BatteryDetailManagerActivity manager = Screens.open(BatteryDetailManagerActivity.class, managerIntent);
        await(() -> Screens.texts(manager).contains("BMS" + sn));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.batteryCycleTipsIv).performClick();
        Intent tipIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(BatteryTipActivity.class.getName(), tipIntent.getComponent().getClassName());
        BatteryTipActivity tips = Screens.open(BatteryTipActivity.class, tipIntent);
        await(() -> {
            try {
                Screens.capture(tips, "BatteryTipActivity");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return Screens.texts(tips).contains("Mind the temperature");
        });
    }

    /**
     * A smart battery bound as a device: its card opens the battery's own management page
     * (AppNavigator2.openCarManager), whose ID button opens the battery's record from the cloud.
     */
    @Test
    public void aSmartBatteryOpensItsPageAndItsRecord() throws Exception {
        String sn = "NIU0BAT0000004";
        CloudServer.start().state().registerVehicle(sn, "batt");
        signInWithTheVehicleSelected("5941728", sn);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SmartBatteryManagerMainActivity.class.getName(), intent.getComponent().getClassName());
        SmartBatteryManagerMainActivity page = Screens.open(SmartBatteryManagerMainActivity.class, intent);
        await(() -> Screens.texts(page).contains(sn));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.carIdBtn).performClick();
        Intent idIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(BatteryIdInfoActivity.class.getName(), idIntent.getComponent().getClassName());
        BatteryIdInfoActivity record = Screens.open(BatteryIdInfoActivity.class, idIntent);
        // its owner, who bound it: the name and the phone number, masked
        await(() -> Screens.texts(record).contains("+44 594****"));
        assertTrue(Screens.texts(record).toString(), Screens.texts(record).contains("Li"));
    }
}
