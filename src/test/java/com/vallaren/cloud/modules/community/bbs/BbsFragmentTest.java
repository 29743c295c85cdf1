package com.vallaren.cloud.modules.community.bbs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.push.PushMessageReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import host.Screens;

/** The community page of the main screen, which the main screen reloads when a message is pushed. */
@RunWith(RobolectricTestRunner.class)
public class BbsFragmentTest {

    /** Faults that the main screen's event handlers raise (EventBus reports them as events). */
    public static final class Faults {
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void onFault(SubscriberExceptionEvent event) {
            seen.add(event.throwable);
        }
    }

    @Test
    public void aPushedMessageReloadsTheCommunityPageOfTheMainScreen() throws Exception {
        CarCloud.signUpWithVehicle("5995201", "NIU0COMM995201");
        Faults faults = new Faults();
        EventBus.getDefault().register(faults);
        Screens.resetClickGuard();
        // the main screen as the welcome screen starts it, created (its status page, which links to the vehicle, not yet shown)
        ActivityController<MainActivityNew> main = Robolectric.buildActivity(MainActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class)).create();
        try {
            // an app message (a new comment) as the push service hands it to the app's receiver
            CustomMessage message = new CustomMessage();
            message.extra = "{\"payload\":\"{\\\"msgNo\\\":\\\"NC034\\\"}\"}";
            new PushMessageReceiver().onMessage(RuntimeEnvironment.getApplication(), message);
            ShadowLooper.idleMainLooper();
            assertEquals(new ArrayList<Throwable>(), faults.seen);
        } finally {
            EventBus.getDefault().unregister(faults);
            main.destroy();
        }
    }
}
