package com.vallaren.cloud.modules.riding.sevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;

import com.google.android.libraries.mapsplatform.turnbyturn.TurnByTurnManager;
import com.google.android.libraries.mapsplatform.turnbyturn.model.NavInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavInfoReceivingServiceTest {

    @Test
    public void navInfoSentToTheBoundServiceReachesItsObservers() throws Exception {
        ServiceController<NavInfoReceivingService> controller = Robolectric.buildService(NavInfoReceivingService.class).create();
        Messenger messenger = new Messenger(controller.get().onBind(new Intent()));

        NavInfo sent = new NavInfo(null, 120, 3400, 600);
        Message message = Message.obtain(null, TurnByTurnManager.MSG_NAV_INFO);
        message.setData(TurnByTurnManager.createInstance().writeNavInfoToBundle(sent));
        messenger.send(message);

        NavInfo received = null;
        for (int i = 0; i < 100 && received == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            received = NavInfoReceivingService.Companion.getNavInfo().getValue();
        }
        assertNotNull(received);
        assertEquals(120, (int) received.getDistanceToCurrentStepMeters());
        assertEquals(3400, (int) received.getDistanceToFinalDestinationMeters());
        assertEquals(600, (int) received.getTimeToFinalDestinationSeconds());
    }
}
