/*
 * Robolectric tests that go from the status page into the garage and from the garage to the
 * model-picture page, against the cloud the CarCloud helpers set up. openGarage opens the main
 * activity and waits until CarManager holds a car, so each test signs up a vehicle first. It then
 * taps the car name, checks that the recorded intent targets the garage and opens the garage from
 * that same intent. The second test switches AppEnvironment.IS_DOMESTIC on, and the @After method
 * puts back the value captured when the test instance was built.
 */
package com.vallaren.cloud.main.niustatus.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.main.niustatus.garage.view.GarageItemView;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import config.AppEnvironment;
import host.Screens;

/** The garage pages (main/niustatus/garage) as the status page opens them. */
@RunWith(RobolectricTestRunner.class)
public class GaragePagesTest {

    /**
     * JUnit builds a new instance for each test method, so this holds the flag as it was before
     * that test changed it.
     */
    private final boolean domestic = AppEnvironment.IS_DOMESTIC;

    @After
    public void restoreFlavor() {
        // The flag is static, so without this a later test would run with the domestic setting
        // left on.
        AppEnvironment.IS_DOMESTIC = domestic;
    }

    /** The garage as a tap on the vehicle's name on the status page opens it. */
    private static NiuStateGarageActivity openGarage() throws InterruptedException {
        MainActivityNew main = Screens.open(MainActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class));
        // Runs 200 ms of posted main-thread work so the page's startup steps happen before the
        // wait on the car list.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        CarCloud.await(() -> CarManager.getInstance().hasCars());

        // Every tap in this file comes after the shadow clock has moved on one second.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.carNameTextView).performClick();
        ShadowLooper.idleMainLooper();
        // This takes the recorded intent off the queue; if the tap started nothing, it is null and
        // the next line fails.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NiuStateGarageActivity.class.getName(), next.getComponent().getClassName());
        return Screens.open(NiuStateGarageActivity.class, next);
    }

    @Test
    public void vehicleNameOnTheStatusPageOpensTheGarageWithTheVehicle() throws InterruptedException {
        CarCloud.signUpWithVehicle("5550941", "SN0941GAR");
        NiuStateGarageActivity garage = openGarage();

        TextView name = garage.findViewById(R.id.tvCarName);
        assertEquals("SN0941GAR", name.getText().toString());
    }

    @Test
    public void carIconShowsTheModelsPicturesAndTheChosenOneIsKeptOnTheCloud() throws Exception {
        // the garage offers the pictures in the domestic build only (GarageItemView)
        AppEnvironment.IS_DOMESTIC = true;
        CarCloud.signUpWithVehicle("5962418", "SN5962418GAR");
        NiuStateGarageActivity garage = openGarage();
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        View carIcon = ((GarageItemView) garage.findViewById(R.id.garageItemView)).getChangeCarIconBtn();
        // shown once the cloud's vehicle details arrive
        CarCloud.await(() -> carIcon.getVisibility() == View.VISIBLE);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        carIcon.performClick();
        // The icon starts the picture page for a result, so the intent comes from the for-result
        // queue, which is separate from the one openGarage reads.
        Intent next = shadowOf(garage).getNextStartedActivityForResult().intent;
        assertEquals("SN5962418GAR", next.getStringExtra("sn"));
        NiuStateGarageScooterImagesActivity images = Screens.open(NiuStateGarageScooterImagesActivity.class, next);

        // the cloud's three pictures of the model, the first one chosen
        Screens.capture(images, "NiuStateGarageScooterImagesActivity");
        RecyclerView list = images.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.scooterImageCheckIcon).getVisibility());

        // the user picks the second one and goes back: the page reports the change and the cloud keeps the choice
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        images.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(images.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(images).getResultCode());
        // It starts empty so the loop runs at least once; the cloud is then polled up to 20 times
        // until the stored image name ends in "side-2.png".
        String chosen = "";
        for (int i = 0; i < 20 && !chosen.endsWith("side-2.png"); i++) {
            // A new reference each round means the await below waits for this request's answer,
            // not an earlier one.
            AtomicReference<String> answer = new AtomicReference<>();
            CarManager.requestCarDetail("SN5962418GAR", false, new ResponseCallback<CarManageBean>() {
                @Override
                public void onResult(@NonNull ApiResult<CarManageBean> result) {
                    // Missing data becomes "" and not null, so the await still finishes and the
                    // loop asks again.
                    answer.set(result.getData() == null ? "" : result.getData().getGarageDeviceImg());
                }

                @Override
                public void onError(@NonNull String message, int status) {
                    // The error text is stored, so the await finishes; the text will not end in
                    // "side-2.png", so the loop asks again.
                    answer.set(message);
                }
            });
            CarCloud.await(() -> answer.get() != null);
            chosen = answer.get();
        }
        // If it fails, the message is the last value read, whether that is an image name or an
        // error text.
        assertTrue(chosen, chosen.endsWith("side-2.png"));
    }
}
