/*
 * Robolectric tests for the pocket page. openPocket starts the pocket through Navigator and opens
 * the started intent. openNext checks that a click started the expected activity, advances the
 * clock a second past the tap guard, and opens it. exchange enters a code on the exchange page and
 * waits for that page to finish. The tests register exchange codes, a membership card or a
 * warranty on CloudServer, then check the pocket's coupon rows, count, coupon list and card
 * details, and that a spent code is refused.
 */
package com.vallaren.cloud.modules.pocket;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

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
public class PocketMainActivityTest {

    /** The pocket card of the main page opens the pocket as Navigator.openCard0007Page does. */
    private static PocketMainActivity openPocket() {
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openCard0007Page(app);
        return Screens.open(PocketMainActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Comparing class names first catches a click that opened the wrong page before Screens.open
     * runs. The one-second clock advance readies the next tap on either page.
     */
    private static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return Screens.open(type, intent);
    }

    /** The exchange page (the pocket's right title) turns a code into a coupon; the pocket counts it. */
    private static PocketMainActivity exchange(String code) throws InterruptedException {
        PocketMainActivity pocket = openPocket();
        // The pocket must have finished loading before its right title is clicked.
        await(pocket::hasGetAllData);
        pocket.findViewById(R.id.base_titlebar_right).performClick();
        ExchangeCouponActivity page = openNext(pocket, ExchangeCouponActivity.class);
        ((EditText) page.findViewById(R.id.exchangeCodeTv)).setText(code);
        page.findViewById(R.id.toExchangeBtn).performClick();
        // The exchange page finishes on success. The pocket returned is the one opened first and
        // left running behind the exchange page.
        await(page::isFinishing);
        return pocket;
    }

    @Test
    public void pocketCouponOpensItsDetails() throws Exception {
        CarCloud.signUpWithVehicle("5137001", "NIU0SVC0000001");
        CloudServer.start().services().addExchangeCode("CARE0001", "Care tyres", "niu_care");
        PocketMainActivity pocket = exchange("CARE0001");
        // The coupon's name in the pocket shows the exchanged coupon has arrived before its row is
        // clicked.
        await(() -> Screens.texts(pocket).contains("Care tyres"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((android.view.ViewGroup) pocket.findViewById(R.id.niuCouponListLayout)).getChildAt(0).performClick();
        // The first row of niuCouponListLayout is the only coupon this new user holds, and its
        // click starts the details page.
        NiuCouponDetailsActivity details = openNext(pocket, NiuCouponDetailsActivity.class);
        await(() -> Screens.texts(details).contains("Care tyres"));
    }

    @Test
    public void exchangeCodeGivesACouponOnce() throws Exception {
        CarCloud.signUpWithVehicle("5137002", "NIU0SVC0000002");
        CloudServer.start().services().addExchangeCode("CARE0002", "Care check", "niu_care");
        PocketMainActivity pocket = exchange("CARE0002");
        // the exchange's event makes the pocket load again
        await(() -> Screens.texts(pocket).contains("Care check"));
        // The count reads "1", exactly one coupon for this newly signed-up user.
        assertEquals("1", ((android.widget.TextView) pocket.findViewById(R.id.niuCouponCountTv)).getText().toString());
        // a second go with the same code is refused and the page stays
        pocket.findViewById(R.id.base_titlebar_right).performClick();
        ExchangeCouponActivity again = openNext(pocket, ExchangeCouponActivity.class);
        ((EditText) again.findViewById(R.id.exchangeCodeTv)).setText("CARE0002");
        again.findViewById(R.id.toExchangeBtn).performClick();
        // the check finds the code spent: the page asks before trying, and stays
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.vallaren.cloud.dialog.ConfirmDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The exchange page still running and the server still holding a single coupon for the
        // user show the second exchange did not go through.
        assertTrue(!again.isFinishing());
        assertEquals(1, CloudServer.start().services().couponsOf(CloudServer.start().state().userIdOf("5137002")).size());
    }

    @Test
    public void couponListShowsTheExchangedCoupon() throws Exception {
        CarCloud.signUpWithVehicle("5137003", "NIU0SVC0000003");
        CloudServer.start().services().addExchangeCode("CARE0003", "Care wash", "niu_care");
        PocketMainActivity pocket = exchange("CARE0003");
        await(() -> Screens.texts(pocket).contains("Care wash"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        pocket.findViewById(R.id.niuCouponTitle).performClick();
        NiuCouponListActivity list = openNext(pocket, NiuCouponListActivity.class);
        android.widget.ListView rows = list.findViewById(R.id.pullableListView);
        // The wait needs more than one adapter row before the list is captured and its texts are
        // read.
        await(() -> rows.getAdapter().getCount() > 1);
        Screens.capture(list, "pocket-coupon-list");
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("Care wash"));
    }

    /** The maker's membership card and the vehicle's warranty card stand in the pocket; each opens its details. */
    @Test
    public void pocketCardsOpenTheirDetails() throws Exception {
        CarCloud.signUpWithVehicle("5948213", "NIU0SVC0948213");
        CloudServer server = CloudServer.start();
        // issueMembershipCard answers the card with its niuyouCardNo, the number the details page
        // must show.
        String cardNo = server.services().issueMembershipCard(server.state().userIdOf("5948213"), 2,
                "Free check", "Twice a year").getString("niuyouCardNo");
        server.services().addWarranty("NIU0SVC0948213", "Battery", "BT948213", "2099-01-31");
        PocketMainActivity pocket = openPocket();
        android.view.ViewGroup cards = pocket.findViewById(R.id.niuCardListLayout);
        // Two children are expected, and the clicks below take the first as the membership card
        // and the second as the warranty card.
        await(() -> cards.getChildCount() == 2);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        cards.getChildAt(0).performClick();
        NiuCardDetailActivity card = openNext(pocket, NiuCardDetailActivity.class);
        await(() -> Screens.texts(card).contains(cardNo));
        Screens.capture(card, "pocket-membership-card");
        assertTrue(Screens.texts(card).toString(), Screens.texts(card).containsAll(java.util.Arrays.asList("Free check", "Twice a year")));
        // No separate clock advance is needed before this tap, because openNext already advanced
        // the clock after the first card opened.
        cards.getChildAt(1).performClick();
        NiuCardDetailMaintenanceActivity warranty = openNext(pocket, NiuCardDetailMaintenanceActivity.class);
        await(() -> Screens.texts(warranty).contains("BT948213"));
        Screens.capture(warranty, "pocket-warranty-card");
        assertTrue(Screens.texts(warranty).toString(), Screens.texts(warranty).containsAll(java.util.Arrays.asList("Battery", "2099-01-31")));
    }
}
