/*
 * Opens the driving-learning page for a vehicle signed up on the CloudServer, turns on the 20 km/h
 * limit through its confirm dialog, and then reads the learning settings back from the cloud. The
 * page's own display and the cloud's stored value are checked separately. The page shows the
 * chosen limit before its save has been answered, so the test polls the cloud until the stored
 * limit matches.
 */
package com.vallaren.cloud.modules.drivinglearning;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.drivinglearning.data.DrivingLearningInfoBean;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class DrivingLearningMainActivityTest {

    /**
     * The same serial is used for sign-up, for starting the page and for every cloud read, so all
     * three refer to one vehicle.
     */
    private static final String SN = "NIU0SVC0000501";

    /** The status card opens the page (learning off); turning on the 20 km/h limit is stored on the cloud. */
    @Test
    public void limitChosenIsStoredOnTheCloud() throws Exception {
        CarCloud.signUpWithVehicle("5127501", SN);
        Application app = RuntimeEnvironment.getApplication();
        DrivingLearningMainActivity.Companion.start(app, SN, 0);
        DrivingLearningMainActivity page = Screens.open(DrivingLearningMainActivity.class, shadowOf(app).getNextStartedActivity());
        TextView speed = page.findViewById(R.id.learningSpeedValueTv);
        // The speed text starts empty, so the later wait for "20" can only pass once the choice
        // has taken effect on the page.
        assertEquals("", speed.getText().toString());

        page.findViewById(R.id.learningLimitSpeed2).performClick();
        // turning the limit on is confirmed first
        TwoButtonMsgDialog confirm = (TwoButtonMsgDialog) ShadowDialog.getLatestDialog();
        // Runs the main looper's pending work so the dialog is fully shown before its right button
        // is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.tv_right_btn).performClick();
        // Waits until the page shows 20 and has not closed itself.
        await(() -> "20".contentEquals(speed.getText()) && !page.isFinishing());

        // the page shows the limit before the cloud's answer to its save: read until the save is in
        AtomicReference<DrivingLearningInfoBean> stored = new AtomicReference<>();
        // Makes at most 20 reads, ending early once a read returns limit 20. If none does, the
        // loop stops and the assert below fails on the last value read.
        for (int i = 0; i < 20 && (stored.get() == null || stored.get().getLearn_driving_limit_value() != 20); i++) {
            // Cleared before each request so the await waits for this read's answer and not for
            // the previous one.
            stored.set(null);
            CarManager.getDrivingLearningInfo(SN, new ResponseCallback<DrivingLearningInfoBean>() {
                @Override public void onResult(@NonNull ApiResult<DrivingLearningInfoBean> r) {
                    stored.set(r.getData());
                }
            });
            await(() -> stored.get() != null);
        }
        assertEquals(20, stored.get().getLearn_driving_limit_value());
        assertEquals("1", stored.get().getLearn_driving_value());
    }
}
