/*
 * Tests two ways into the smart service's web pages by chaining Robolectric activity controllers:
 * each page is built from the intent the page before it started. The first test goes from a host
 * activity through the car manager to the service page and checks the URL its WebView loaded. The
 * second walks manual serial entry, the check page and the bind success page to the first-use
 * page. It then hands that page's result back to the success page, which must open the main
 * screen. Each test tears down every controller it built in a finally block, newest first, so a
 * failed assertion leaves no page running into later tests.
 */
package com.vallaren.cloud.modules.smartservice;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.bind.CarBindingVerifyActivity;
import com.vallaren.cloud.modules.bind.DeviceBindingSuccessActivity;
import com.vallaren.cloud.modules.bind.ManualInputSnBindCarActivity;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.carmanager.CarManagerMainActivity;
import com.vallaren.cloud.utils.AppNavigator2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.url.ApiEndpoints;
import host.Screens;
import stub.cloud.CloudServer;

/** The smart service's web pages. */
@RunWith(RobolectricTestRunner.class)
public class SmartServicePagesTest {

    /** The car manager's smart service entry opens the service's web page for that vehicle. */
    @Test
    public void carManagerOpensTheVehiclesSmartServicePage() throws Exception {
        String sn = "NIU0SVC0001601";
        CarCloud.signUpWithVehicle("5161601", sn);
        CarManager.getInstance().requestCarList(false);
        // openCarManager is given the car looked up by this sn, so the list must have loaded it
        // first or the manager would get null.
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        AppNavigator2.getInstance().openCarManager(host.get(), CarManager.getInstance().getCarBySn(sn));
        Screens.resetClickGuard();
        ActivityController<CarManagerMainActivity> manager =
                Robolectric.buildActivity(CarManagerMainActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup();
        // Stays null until built, so the finally block only tears the page down if the test got
        // that far.
        ActivityController<NiuSmartServiceActivity> service = null;
        try {
            // Lets the manager page's pending main-looper work run for a second before its button
            // is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            manager.get().findViewById(R.id.smartServiceBtn).performClick();
            Intent intent = shadowOf(manager.get()).getNextStartedActivity();
            assertEquals(NiuSmartServiceActivity.class.getName(), intent.getComponent().getClassName());
            service = Robolectric.buildActivity(NiuSmartServiceActivity.class, intent).setup();
            WebView web = service.get().findViewById(R.id.x5_webview_content);
            // Both assertions together pin the URL and the helper that builds it: for this sn the
            // page loads the base followed by smartVip?sn=NIU0SVC0001601.
            assertEquals(ApiEndpoints.servicesUrl(sn, false), shadowOf(web).getLastLoadedUrl());
            assertEquals(ApiEndpoints.fkAppBase() + "smartVip?sn=" + sn, shadowOf(web).getLastLoadedUrl());
        } finally {
            if (service != null) {
                service.pause().stop().destroy();
            }
            // The manager and host are built before the try block, so they need no null check
            // here.
            manager.pause().stop().destroy();
            host.pause().stop().destroy();
        }
    }

    /**
     * Binding a smart car for the first time: the bind answer names the smart service's first-use page, which the
     * success page's confirm opens; leaving it (the page does not hold the back) goes on to the main screen.
     */
    @Test
    public void firstBindingOfASmartCarOpensTheFirstUsePage() throws Exception {
        String sn = "NIU0SVC0001612";
        // The account's own vehicle (…1611) differs from the one bound below (…1612), which makes
        // this a second vehicle for the account.
        CarCloud.signUpWithVehicle("5161612", "NIU0SVC0001611");
        // Sets the product type of the vehicle about to be bound; the test expects its bind to
        // lead to the first-use page.
        CloudServer.start().state().setProductType(sn, "native");
        Application app = RuntimeEnvironment.getApplication();
        Screens.resetClickGuard();
        // the scanner's manual entry; the account owns a vehicle already, so the check page comes first
        ActivityController<ManualInputSnBindCarActivity> manual = Robolectric.buildActivity(ManualInputSnBindCarActivity.class,
                new Intent(app, ManualInputSnBindCarActivity.class)).setup();
        // These start as null so the finally block destroys only the pages the test reached.
        ActivityController<CarBindingVerifyActivity> check = null;
        ActivityController<DeviceBindingSuccessActivity> success = null;
        ActivityController<NiuOOBEServiceActivity> oobe = null;
        try {
            ((EditText) manual.get().findViewById(R.id.ext_car_binding_sn_input)).setText(sn);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            manual.get().findViewById(R.id.btn_car_binding_confirm).performClick();
            // The confirm tap starts the next page only after a cloud round trip, so the test
            // waits until an intent is recorded.
            await(() -> shadowOf(manual.get()).peekNextStartedActivity() != null);
            check = Robolectric.buildActivity(CarBindingVerifyActivity.class, shadowOf(manual.get()).getNextStartedActivity()).setup();
            check.get().findViewById(R.id.bindingVerifyBtn).performClick();
            // Lambdas can only capture effectively final locals; check is reassigned, so its page
            // is copied into a final local for the await.
            CarBindingVerifyActivity checkPage = check.get();
            await(() -> shadowOf(checkPage).peekNextStartedActivity() != null);
            Intent bound = shadowOf(checkPage).getNextStartedActivity();
            assertEquals(DeviceBindingSuccessActivity.class.getName(), bound.getComponent().getClassName());
            success = Robolectric.buildActivity(DeviceBindingSuccessActivity.class, bound).setup();
            // Copied to a final local for the lambdas below, since success is reassigned.
            DeviceBindingSuccessActivity successPage = success.get();
            ((EditText) successPage.findViewById(R.id.etCarNameOwner)).setText("Smart one");
            successPage.findViewById(R.id.btnOwner).performClick();
            // The complete button only exists once the name has been submitted, so the test waits
            // until it can be found.
            await(() -> successPage.findViewById(R.id.btnSuccessComp) != null);
            successPage.findViewById(R.id.btnSuccessComp).performClick();

            // The first-use page is started for a result, so it is read from the for-result
            // record, which carries the intent.
            ShadowActivity.IntentForResult opened = shadowOf(successPage).getNextStartedActivityForResult();
            assertEquals(NiuOOBEServiceActivity.class.getName(), opened.intent.getComponent().getClassName());
            oobe = Robolectric.buildActivity(NiuOOBEServiceActivity.class, opened.intent).setup();
            WebView web = oobe.get().findViewById(R.id.x5_webview_content);
            // The URL is passed as the message so a mismatch shows what was loaded; only the end
            // is compared because the start comes from the endpoint base.
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("smart_service/oobe?sn=" + sn));
            oobe.get().onBackPressed();
            // Runs the main looper for a second so the work queued by the back press completes
            // before finishing and the result code are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(oobe.get().isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(oobe.get()).getResultCode());

            // Robolectric does not route the child's result back by itself, so RESULT_OK is handed
            // to the success page here. The main screen it then opens is recorded on the
            // application.
            shadowOf(successPage).receiveResult(opened.intent, Activity.RESULT_OK, null);
            Intent home = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivityNew.class.getName(), home.getComponent().getClassName());
        } finally {
            if (oobe != null) {
                oobe.pause().stop().destroy();
            }
            if (success != null) {
                success.pause().stop().destroy();
            }
            if (check != null) {
                check.pause().stop().destroy();
            }
            manual.pause().stop().destroy();
        }
    }
}
