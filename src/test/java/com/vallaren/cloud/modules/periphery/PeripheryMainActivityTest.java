package com.vallaren.cloud.modules.periphery;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Screens;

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
        PeripheryMainActivity page = Screens.open(PeripheryMainActivity.class, intent);
        // the first accessory is shown on the card over the list
        TextView title = page.findViewById(R.id.peripheryTitleTv);
        await(() -> title.getText().length() > 0);
        assertEquals("Tyre pressure gauge", title.getText().toString());
    }
}
