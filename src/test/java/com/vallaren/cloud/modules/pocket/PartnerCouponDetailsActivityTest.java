/*
 * Robolectric tests for partner coupons. Each test adds a partner offer on CloudServer, opens
 * PartnerCouponDetailsActivity with the offer's couponSkuId, and claims it with the get-coupon
 * button, whose label changes to BT_37 once the server accepts. The first test then follows the
 * pocket's partner count and title into the partner coupon list. The second taps the button again
 * to use the coupon, confirms the dialog, and finds the coupon in the partner history. Both list
 * checks draw the page with Screens.capture inside the await, because the rows only show once the
 * list is laid out.
 */
package com.vallaren.cloud.modules.pocket;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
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
public class PartnerCouponDetailsActivityTest {

    /**
     * A partner's offer (as the car location's partner card opens it, by its sku) is received on the cloud;
     * the pocket's partner title then lists it among the user's partner coupons.
     */
    @Test
    public void offerReceivedIsListedInThePocket() throws Exception {
        CarCloud.signUpWithVehicle("5136101", "NIU0SVC0001101");
        // addPartnerOffer answers a JSON object whose couponSkuId identifies the offer to the
        // details page.
        String sku = CloudServer.start().services().addPartnerOffer("Cafe Nord", "Free coffee").getString("couponSkuId");
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, PartnerCouponDetailsActivity.class).putExtra("couponSkuId", sku);
        PartnerCouponDetailsActivity offer = Screens.open(PartnerCouponDetailsActivity.class, open);
        TextView button = offer.findViewById(R.id.getCouponBtn);
        // The coupon name appearing shows the offer has loaded, so the button label read next is
        // the one shown before claiming.
        await(() -> "Free coffee".contentEquals(((TextView) offer.findViewById(R.id.couponNameTv)).getText()));
        assertEquals(offer.getString(R.string.BT_38), button.getText().toString());
        button.performClick();
        await(() -> offer.getString(R.string.BT_37).contentEquals(button.getText()));

        Navigator.openCard0007Page(app);
        PocketMainActivity pocket = Screens.open(PocketMainActivity.class, shadowOf(app).getNextStartedActivity());
        // The count is read only after the pocket reports it has all its data.
        await(pocket::hasGetAllData);
        // The single claimed partner coupon shows as the text "1" in the pocket's partner count.
        await(() -> "1".contentEquals(((TextView) pocket.findViewById(R.id.partnerCouponCountTv)).getText()));
        // One second of clock time gets the title's tap past the fast-tap guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        pocket.findViewById(R.id.partnerTitle).performClick();
        PartnerCouponListActivity list = Screens.open(PartnerCouponListActivity.class, shadowOf(pocket).getNextStartedActivity());
        ListView rows = list.findViewById(R.id.pullableListView);
        // The await needs at least one row in the adapter before it starts drawing the page.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 1);
        // the rows show once the list is laid out with its data (drawing the page lays it out)
        await(() -> {
            try {
                // Exceptions from capture are wrapped in an AssertionError, so the lambda throws
                // only an unchecked error and any capture failure fails the test.
                Screens.capture(list, "partner-coupons");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return Screens.texts(list).contains("Free coffee");
        });
    }

    /** A received partner coupon is used from its page (confirmed); the partner list's right title shows it in the history. */
    @Test
    public void usedOfferIsInTheHistory() throws Exception {
        CarCloud.signUpWithVehicle("5972604", "NIU0SVC0972604");
        String sku = CloudServer.start().services().addPartnerOffer("Bike Spa", "Chain oil").getString("couponSkuId");
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, PartnerCouponDetailsActivity.class).putExtra("couponSkuId", sku);
        PartnerCouponDetailsActivity offer = Screens.open(PartnerCouponDetailsActivity.class, open);
        TextView button = offer.findViewById(R.id.getCouponBtn);
        await(() -> "Chain oil".contentEquals(((TextView) offer.findViewById(R.id.couponNameTv)).getText()));
        button.performClick();
        await(() -> offer.getString(R.string.BT_37).contentEquals(button.getText()));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // A second tap on the claimed button asks to use the coupon and brings up a ConfirmDialog.
        // The clock advance before it keeps the tap guard from dropping the tap.
        button.performClick();
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.vallaren.cloud.dialog.ConfirmDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // the dialog's buttons listen once it is attached to its window
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((com.vallaren.cloud.dialog.ConfirmDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getLeftButton().performClick();
        // the page leaves a second after the cloud took the use
        await(() -> {
            // Each poll lets 200 ms of main-looper time pass, so the page's delayed finish can run
            // while await keeps checking.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return offer.isFinishing();
        });

        Intent list = new Intent(app, PartnerCouponListActivity.class);
        PartnerCouponListActivity usable = Screens.open(PartnerCouponListActivity.class, list);
        // The usable list's right title starts the history page, which is opened from that intent.
        usable.findViewById(R.id.base_titlebar_right).performClick();
        PartnerCouponHistoryActivity history = Screens.open(PartnerCouponHistoryActivity.class, shadowOf(usable).getNextStartedActivity());
        ListView rows = history.findViewById(R.id.pullableListView);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 1);
        await(() -> {
            try {
                Screens.capture(history, "partner-coupon-history");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return Screens.texts(history).contains("Chain oil");
        });
    }
}
