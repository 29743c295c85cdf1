/*
 * Drives the care page against the stub cloud. A signed-up account opens the page through
 * Navigator and waits for its coupon count. It then exchanges a code on the exchange page started
 * from it and checks that the still-open care page's count changes without being reopened.
 */
package com.vallaren.cloud.modules.niucare;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.pocket.ExchangeCouponActivity;
import com.vallaren.cloud.p.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class NiuCareMainActivityTest {

    /** The care card of the main page opens the care page; its coupon count follows the cloud's. */
    @Test
    public void careCouponCountFollowsAnExchange() throws Exception {
        CarCloud.signUpWithVehicle("5129101", "NIU0SVC0000101");
        CloudServer.start().services().addExchangeCode("CARE0101", "Care service", "niu_care");
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openCard0008Page(app);
        NiuCareMainActivity care = Screens.open(NiuCareMainActivity.class, shadowOf(app).getNextStartedActivity());
        TextView count = care.findViewById(R.id.txtCouponCount);
        // No coupon has been exchanged yet, so the count reads "No coupons" once the page's first
        // load has answered.
        await(() -> "No coupons".contentEquals(count.getText()));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        care.findViewById(R.id.txt_records_exchange).performClick();
        Intent intent = shadowOf(care).getNextStartedActivity();
        // The tap does not open the page itself; it records an intent on the care activity's
        // shadow, which is checked for its target and then opened.
        assertEquals(ExchangeCouponActivity.class.getName(), intent.getComponent().getClassName());
        ExchangeCouponActivity exchange = Screens.open(ExchangeCouponActivity.class, intent);
        ((EditText) exchange.findViewById(R.id.exchangeCodeTv)).setText("CARE0101");
        exchange.findViewById(R.id.toExchangeBtn).performClick();
        // The exchange page closes itself once the exchange is done; only after that is the care
        // page's count expected to reach "1 coupons".
        await(exchange::isFinishing);
        await(() -> "1 coupons".contentEquals(count.getText()));
    }
}
