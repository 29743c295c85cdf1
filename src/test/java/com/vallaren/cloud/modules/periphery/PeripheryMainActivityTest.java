package com.vallaren.cloud.modules.periphery;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.periphery.view.PeripheryDevicesItemView;
import com.vallaren.cloud.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class PeripheryMainActivityTest {

    private static final String SN = "NIU0PER0000001";

    /** The main card's accessories tile opens the page, which shows the accessories that fit the vehicle. */
    @Test
    public void showsTheAccessoriesForTheVehicle() throws Exception {
        CarCloud.signUpWithVehicle("5553301", SN);
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.openPeripheryPage(app, SN);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Screens.resetClickGuard();
        ActivityController<PeripheryMainActivity> controller = Robolectric.buildActivity(PeripheryMainActivity.class, intent).setup();
        try {
            // the first accessory is shown on the card over the list
            TextView title = controller.get().findViewById(R.id.peripheryTitleTv);
            await(() -> title.getText().length() > 0);
            assertEquals("Tyre pressure gauge", title.getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A swipe through the gallery: while the finger drags, the next accessory's picture slides in behind its card
     * (IndicatorScrollListener); once the gallery settles on it, the card laid over the gallery is hidden and holds
     * that accessory (ScrollListener).
     */
    @Test
    public void swipingTheGalleryBringsTheNextAccessory() throws Exception {
        CarCloud.signUpWithVehicle("5553302", "NIU0PER0000002");
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.openPeripheryPage(app, "NIU0PER0000002");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<PeripheryMainActivity> controller;
        // The page gives the gallery its adapter in its first frame. On a phone the cloud answers later; the
        // stand-in answers under its state's lock, so holding that lock keeps the answer until the page is drawn.
        synchronized (CloudServer.start().state()) {
            controller = Robolectric.buildActivity(PeripheryMainActivity.class, intent).setup();
        }
        try {
            RecyclerView gallery = controller.get().findViewById(R.id.peripheryRcv);
            await(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == 3);
            // the page hands the gallery its listeners 600 ms after it opens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            long down = SystemClock.uptimeMillis();
            float y = gallery.getHeight() / 2f;
            touch(gallery, down, MotionEvent.ACTION_DOWN, 280, y);
            for (int step = 1; step <= 4; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                touch(gallery, down, MotionEvent.ACTION_MOVE, 280 - 40 * step, y);
            }
            View next = gallery.getLayoutManager().findViewByPosition(1);
            float slide = ((PeripheryDevicesItemView) next.findViewById(R.id.peripheryDeviceItemView)).getCarImg().getTranslationX();
            assertTrue("picture of the next accessory at " + slide, slide > 0);
            touch(gallery, down, MotionEvent.ACTION_UP, 120, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            View card = controller.get().findViewById(R.id.peripheryDeviceItemTempView);
            assertEquals(View.INVISIBLE, card.getVisibility());
            assertEquals("Smart helmet", ((TextView) card.findViewById(R.id.peripheryTitleTv)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
