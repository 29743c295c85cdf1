package com.vallaren.cloud.modules.pocket;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.niucare.NiuCareMainActivity;
import com.vallaren.cloud.p.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class NiuCareCouponShopActivityTest {

    /**
     * The care page's buy link opens the care coupon shop with the cloud's products; the price of the
     * picked service follows the count (priced by the cloud), and paying needs the agreement accepted.
     */
    @Test
    public void shopPricesTheCountAndAsksForTheAgreement() throws Exception {
        CarCloud.signUpWithVehicle("5135001", "NIU0SVC0001001");
        CloudServer.start().services().addCareProduct("Yearly care", "Full service", "25");
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openCard0008Page(app);
        NiuCareMainActivity care = Screens.open(NiuCareMainActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        care.findViewById(R.id.txt_records_buy).performClick();
        NiuCareCouponShopActivity shop = Screens.open(NiuCareCouponShopActivity.class, shadowOf(care).getNextStartedActivity());

        ViewGroup products = shop.findViewById(R.id.carTypeLayout);
        await(() -> products.getChildCount() == 1);
        assertEquals("Yearly care", ((TextView) products.getChildAt(0)).getText().toString());
        products.getChildAt(0).performClick();
        ((ViewGroup) shop.findViewById(R.id.serviceTypeLayout)).getChildAt(0).performClick();
        TextView price = shop.findViewById(R.id.resultMoneyTv);
        await(() -> "¥25.00".contentEquals(price.getText().toString()));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shop.findViewById(R.id.addIcon).performClick();
        await(() -> "¥50.00".contentEquals(price.getText().toString()));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shop.findViewById(R.id.toPayBtn).performClick();
        assertEquals(shop.getString(R.string.C_150_L), ShadowToast.getTextOfLatestToast());
    }
}
