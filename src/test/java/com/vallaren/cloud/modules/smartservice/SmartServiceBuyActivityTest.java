package com.vallaren.cloud.modules.smartservice;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.pocket.NiuCareCouponPayActivity;
import com.vallaren.cloud.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class SmartServiceBuyActivityTest {

    private static final String SN = "NIU0SVC0000201";

    /**
     * The status card's purchase link opens the package list of the cloud; a purchase needs the terms
     * accepted and makes an unpaid order, which the pay page shows and which stays unpaid (no payment app).
     */
    @Test
    public void purchaseMakesAnOrderThatStaysUnpaid() throws Exception {
        CarCloud.signUpWithVehicle("5146201", SN);
        // Set before the car list is requested, so the list loaded next carries this product type.
        CloudServer.start().state().setProductType(SN, "native");
        CloudServer.start().services().addServicePackage("One year", "99.00");
        // the main page loads the car list before its status card offers the purchase
        com.vallaren.cloud.manager.CarManager.getInstance().requestCarList(false);
        // Blocks until the car list request has filled the smart device list, so the buy page
        // opens for a vehicle the app already knows.
        await(() -> !com.vallaren.cloud.manager.CarManager.getInstance().getSmartDeviceList().isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        // The link is recorded as an activity started on the application, so the page is built
        // from that intent and gets the sn as a real tap would give it.
        IntentUtils.openSmartServiceBuy(app, SN);
        SmartServiceBuyActivity buy = Screens.open(SmartServiceBuyActivity.class, shadowOf(app).getNextStartedActivity());
        TextView price = buy.findViewById(R.id.txt_smart_money);
        ListView packages = buy.findViewById(R.id.list_smart_buy_classify);
        // The packages come from the cloud asynchronously, so the list is empty until its answer
        // arrives.
        await(() -> packages.getAdapter().getCount() > 0);
        int newest = packages.getAdapter().getCount() - 1; // earlier classes may have added packages before this one
        // Position and id are both the last index: with two packages the count is 2 and index 1 is
        // tapped.
        packages.performItemClick(packages.getAdapter().getView(newest, null, packages), newest, newest);
        assertEquals("99.00", price.getText().toString());

        // without the terms accepted nothing is ordered
        buy.findViewById(R.id.btn_smart_pay).performClick();
        // A null here means the unchecked tap started no page at all.
        assertNull(shadowOf(buy).getNextStartedActivity());

        ((CheckBox) buy.findViewById(R.id.checkbox_smart_accept)).setChecked(true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        buy.findViewById(R.id.btn_smart_pay).performClick();
        // Peeking leaves the intent recorded; the next line takes it.
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent intent = shadowOf(buy).getNextStartedActivity();
        assertEquals(NiuCareCouponPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SN, intent.getStringExtra("sn"));
        NiuCareCouponPayActivity pay = Screens.open(NiuCareCouponPayActivity.class, intent);
        assertTrue(Screens.texts(pay).contains("One year"));
        assertTrue(Screens.texts(pay).contains("99.00"));
        // the order stays unpaid, as the pay page's own poll reads it
        java.util.concurrent.atomic.AtomicReference<String> status = new java.util.concurrent.atomic.AtomicReference<>();
        // Asks about the same order the pay page was given, by the orderId extra of its intent.
        com.vallaren.cloud.manager.CardApi.getOrderStatus(intent.getStringExtra("orderId"),
                new com.vallaren.cloud.utils.http.ResponseCallback<com.vallaren.cloud.modules.smartservice.bean.OrderPaymentStatusBean>() {
                    @Override public void onSuccess(api.ApiResult<com.vallaren.cloud.modules.smartservice.bean.OrderPaymentStatusBean> r) {
                        status.set(r.getData().getStatus());
                    }
                    @Override public void onError(String msg, int code) {
                        // Storing a text on error also ends the wait, so a cloud error fails on
                        // the status assertion instead of timing out.
                        status.set("error " + msg);
                    }
                });
        await(() -> status.get() != null);
        // WAITING is the status of an order that no payment has completed.
        assertEquals("WAITING", status.get());
    }
}
