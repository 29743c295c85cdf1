package com.vallaren.cloud.modules.smartservice;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.carmanager.CarManagerMainActivity;
import com.vallaren.cloud.utils.AppNavigator2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.url.ApiEndpoints;
import host.Screens;

/** The smart service's web pages. */
@RunWith(RobolectricTestRunner.class)
public class SmartServicePagesTest {

    /** The car manager's smart service entry opens the service's web page for that vehicle. */
    @Test
    public void carManagerOpensTheVehiclesSmartServicePage() throws Exception {
        String sn = "NIU0SVC0001601";
        CarCloud.signUpWithVehicle("5161601", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        AppNavigator2.getInstance().openCarManager(host.get(), CarManager.getInstance().getCarBySn(sn));
        Screens.resetClickGuard();
        ActivityController<CarManagerMainActivity> manager =
                Robolectric.buildActivity(CarManagerMainActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup();
        ActivityController<NiuSmartServiceActivity> service = null;
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            manager.get().findViewById(R.id.smartServiceBtn).performClick();
            Intent intent = shadowOf(manager.get()).getNextStartedActivity();
            assertEquals(NiuSmartServiceActivity.class.getName(), intent.getComponent().getClassName());
            service = Robolectric.buildActivity(NiuSmartServiceActivity.class, intent).setup();
            WebView web = service.get().findViewById(R.id.x5_webview_content);
            assertEquals(ApiEndpoints.servicesUrl(sn, false), shadowOf(web).getLastLoadedUrl());
            assertEquals(ApiEndpoints.fkAppBase() + "smartVip?sn=" + sn, shadowOf(web).getLastLoadedUrl());
        } finally {
            if (service != null) {
                service.pause().stop().destroy();
            }
            manager.pause().stop().destroy();
            host.pause().stop().destroy();
        }
    }
}
