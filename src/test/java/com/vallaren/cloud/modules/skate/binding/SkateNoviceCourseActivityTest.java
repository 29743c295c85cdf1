package com.vallaren.cloud.modules.skate.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.carmanager.bean.NoviceCourseBean;
import com.vallaren.cloud.modules.skate.SkateSettingsTest;
import com.vallaren.cloud.modules.skate.binding.widget.NoviceCourseView;
import com.vallaren.cloud.modules.skate.util.SkateBleHelper;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.standin.vehicle.StandInVehicle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiResult;
import host.Screens;

/** A kick scooter that has not taught its rider yet starts its getting-started course once it is linked. */
@RunWith(RobolectricTestRunner.class)
public class SkateNoviceCourseActivityTest {

    /**
     * The link to the stand-in scooter lives in the app-wide controller: later tests must not find it connected; the
     * management page that linkedScooter opened closes.
     */
    @After
    public void stopLink() {
        CarCloud.closeAll();
        CarBleController.getInstance().release();
    }

    /** Runs the main loop's clock (the course's timed steps) and real time (the Bluetooth and cloud answers) until [done]. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue("not in time", done.getAsBoolean());
    }

    @Test
    public void theLinkedScooterStartsTheCourseWhichIsGoneThroughAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sn = "SNSKATE5946310";
        StandInVehicle scooter = new StandInVehicle(SkateSettingsTest.SECRET, SkateSettingsTest.AES, "1.0.0.1");
        // the rider left cruise on (0x4) on the scooter; its function status lacks the course's flag (0x2000)
        scooter.setFieldHex(StandInVehicle.FOC_FUNCTION_STATUS1, "00000004");
        SkateSettingsTest.linkedScooter(scooter, "5946310", sn, "C0:11:22:59:46:31");
        // once the link is ready the main page's status card hands the scooter over, as it does for every kick scooter;
        // the app reads that status and opens the course on its own
        SkateBleHelper.INSTANCE.afterBleReady(app, sn, "ble_kick_scooter");
        AtomicReference<Intent> started = new AtomicReference<>();
        runUntil(() -> {
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                if (SkateNoviceCourseActivity.class.getName().equals(next.getComponent().getClassName())) {
                    started.set(next);
                }
            }
            return started.get() != null;
        });
        SkateNoviceCourseActivity course = Screens.open(SkateNoviceCourseActivity.class, started.get());
        TextView text = course.findViewById(R.id.tutorialDesc);
        runUntil(() -> "Put your front foot on the deck, by the handlebar.".equals(text.getText().toString()));

        // the deck steps pass by themselves; the last one waits for the rider
        View next = course.findViewById(R.id.nextButton);
        runUntil(() -> next.getVisibility() == View.VISIBLE
                && "Squeeze the brake lever gently until the scooter stops.".equals(text.getText().toString()));
        next.performClick();
        TextView done = course.findViewById(R.id.tvCompletedTitle);
        runUntil(() -> done.isShown());
        assertEquals("You are ready to ride", done.getText().toString());
        course.findViewById(R.id.btnComplete).performClick();
        assertTrue(course.isFinishing());

        // the cloud keeps it gone through: next time the rider may skip it
        AtomicReference<NoviceCourseBean> again = new AtomicReference<>();
        CarManager.getNoviceCourse(sn, new ResponseCallback<NoviceCourseBean>() {
            @Override public void onResult(@NonNull ApiResult<NoviceCourseBean> r) { again.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { throw new AssertionError(m); }
        });
        runUntil(() -> again.get() != null);
        assertTrue(again.get().isSkipStartResource());
    }

    @Test
    public void aVideoRetriedWhileItsStepRunsGoesOnToTheNextStep() {
        Bundle extras = new Bundle();
        extras.putString("sn", "SNSKATE5946311");
        extras.putString("ProductType", "ble_kick_scooter");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkateNoviceCourseActivity.class).putExtra("bundle", extras);
        SkateNoviceCourseActivity course = CarCloud.open(SkateNoviceCourseActivity.class, intent);
        List<NoviceCourseBean.Item> items = new ArrayList<>();
        for (String desc : new String[] {"first", "second", "last"}) {
            NoviceCourseBean.Item item = new NoviceCourseBean.Item();
            item.setTitle_index(1);
            item.setTutorialDesc(desc);
            item.setTutorialVideo("https://example.com/" + desc + ".mp4");
            items.add(item);
        }
        NoviceCourseBean bean = new NoviceCourseBean();
        bean.setItems(items);
        NoviceCourseView view = course.findViewById(R.id.courseView);
        view.bind(bean, "1", "Kick");
        view.refresh();
        // the first step's video fails to play, and the rider retries it while the step runs
        VideoView video = course.findViewById(R.id.videoView);
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        course.findViewById(R.id.retryButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("second", ((TextView) course.findViewById(R.id.tutorialDesc)).getText().toString());
    }
}
