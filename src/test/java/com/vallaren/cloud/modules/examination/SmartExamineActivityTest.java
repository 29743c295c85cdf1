/*
 * Runs the smart check flow against the CloudServer. A vehicle is signed up, given one reported
 * fault and made the current vehicle, and then the check page is opened as the status card would
 * open it. The check page's steps run on the main looper's clock, so the test advances that clock
 * until the page starts the result page. The result page must list only the faulty item. Its
 * details button then leads to the full report, which must show both checked items, the fault text
 * and the score.
 */
package com.vallaren.cloud.modules.examination;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class SmartExamineActivityTest {

    /**
     * One serial is shared by sign-up, the added fault, the car-list lookup and the check, so
     * every step addresses the same vehicle.
     */
    private static final String SN = "NIU0SVC0000401";

    /**
     * The status card's check button (IntentUtils.openSmartExamine) checks the current vehicle on the
     * cloud; when the list has run through, the result page lists the fault the vehicle reports.
     */
    @Test
    public void checkFindsTheFaultTheVehicleReports() throws Exception {
        CarCloud.signUpWithVehicle("5128401", SN);
        // The cloud reports this one fault for the vehicle. Both its item name and its description
        // are asserted on the result page and on the report page.
        CloudServer.start().services().addVehicleFault(SN, "Tail light", "The tail light does not light");
        // the main page's status presenter makes the bound vehicle the current one
        CarManager.getInstance().requestCarList(false);
        // requestCarList answers asynchronously, and the vehicle must be in CarManager before it
        // can be saved as the current one below.
        await(() -> CarManager.getInstance().getCarBySn(SN) != null);
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn(SN), "status");

        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.openSmartExamine(app, SN);
        SmartExamineActivity check = Screens.open(SmartExamineActivity.class, shadowOf(app).getNextStartedActivity());
        // Each poll advances two seconds of the main looper's clock so the check's timed steps can
        // run. Polling stops once the check page has started another activity.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // peek leaves the intent in place, so getNextStartedActivity below can still take it.
            return shadowOf(check).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(check).getNextStartedActivity();
        assertEquals(SmartExamineResultActivity.class.getName(), intent.getComponent().getClassName());
        SmartExamineResultActivity result = Screens.open(SmartExamineResultActivity.class, intent);
        // Another two seconds of looper time let the result page finish loading before its texts
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.capture(result, "smart-examine-result");
        // only the faulty items are listed, with what is wrong
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).contains("The tail light does not light"));
        assertTrue(Screens.texts(result).contains("Tail light"));
        // Headlight is checked, since the report below lists it, but it has no fault, so the
        // result page must not show it.
        assertTrue(!Screens.texts(result).contains("Headlight"));

        // the result's details button opens the whole report: every item checked, the fault, the score
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        result.findViewById(R.id.goDetailsBtn).performClick();
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(SmartExamDetailActivity.class.getName(), open.getComponent().getClassName());
        SmartExamDetailActivity report = Screens.open(SmartExamDetailActivity.class, open);
        Screens.capture(report, "smart-examine-report");
        List<String> texts = Screens.texts(report);
        // containsAll checks only presence, not order or count. 85 is the score the report must
        // show for this vehicle.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Headlight", "Tail light", "The tail light does not light", "85")));
    }
}
