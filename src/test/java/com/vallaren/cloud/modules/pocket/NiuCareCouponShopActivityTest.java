/*
 * Robolectric tests for the care coupon shop, reached through the care page's buy link or the
 * claim-more link and fed products that each test adds to CloudServer. product scans the product
 * row for a label. The tests click a product and then a service, and read the price, the service
 * grid's positions, toasts and dialogs. The third test first unbinds the vehicle, so the purchase
 * goes through a warning dialog and then the payment chooser. That test drives the activity
 * through its own controller so it can be torn down in finally.
 */
package com.vallaren.cloud.modules.pocket;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.CheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.dialog.ChoosePaymentDialog;
import com.vallaren.cloud.dialog.ConfirmDialog;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.niucare.NiuCareMainActivity;
import com.vallaren.cloud.p.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class NiuCareCouponShopActivityTest {

    /**
     * Each child of the product row is cast to TextView, so the row must hold only TextViews. The
     * first child whose text equals name is returned; null, when none matches, is what the awaits
     * treat as not loaded yet.
     */
    private static TextView product(ViewGroup products, String name) {
        for (int i = 0; i < products.getChildCount(); i++) {
            if (name.contentEquals(((TextView) products.getChildAt(i)).getText())) {
                return (TextView) products.getChildAt(i);
            }
        }
        return null;
    }

    /** The care coupon shop, opened by the care page's buy link. */
    private static NiuCareCouponShopActivity openShop() {
        Application app = RuntimeEnvironment.getApplication();
        // Navigator only starts an intent, and the care page is opened from the application's next
        // started activity.
        Navigator.openCard0008Page(app);
        NiuCareMainActivity care = Screens.open(NiuCareMainActivity.class, shadowOf(app).getNextStartedActivity());
        // One second of clock time gets the buy link's tap past the fast-tap guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        care.findViewById(R.id.txt_records_buy).performClick();
        NiuCareCouponShopActivity shop = Screens.open(NiuCareCouponShopActivity.class, shadowOf(care).getNextStartedActivity());
        return shop;
    }

    /**
     * The care page's buy link opens the care coupon shop with the cloud's products; the price of the
     * picked service follows the count (priced by the cloud), and paying needs the agreement accepted.
     */
    @Test
    public void shopPricesTheCountAndAsksForTheAgreement() throws Exception {
        CarCloud.signUpWithVehicle("5135001", "NIU0SVC0001001");
        CloudServer.start().services().addCareProduct("Yearly care", "Full service", "25");
        NiuCareCouponShopActivity shop = openShop();

        ViewGroup products = shop.findViewById(R.id.carTypeLayout);
        // the cloud's products (other tests' products may stand beside it: the cloud stand-in lives on across tests)
        await(() -> product(products, "Yearly care") != null);
        // Clicking the product fills serviceTypeLayout with that product's services, and the first
        // service is then picked.
        product(products, "Yearly care").performClick();
        ((ViewGroup) shop.findViewById(R.id.serviceTypeLayout)).getChildAt(0).performClick();
        TextView price = shop.findViewById(R.id.resultMoneyTv);
        // For a count of one, the price is the product's 25 shown with two decimals and the ¥
        // sign.
        await(() -> "¥25.00".contentEquals(price.getText().toString()));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // addIcon raises the count to two, so the price becomes 2 × 25 = 50. The clock advance
        // just before it keeps the guard from dropping the tap.
        shop.findViewById(R.id.addIcon).performClick();
        await(() -> "¥50.00".contentEquals(price.getText().toString()));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The agreement checkbox is never checked in this test, so the pay tap yields the toast of
        // string C_150_L instead of an order.
        shop.findViewById(R.id.toPayBtn).performClick();
        assertEquals(shop.getString(R.string.C_150_L), ShadowToast.getTextOfLatestToast());
    }

    /** A product's four services fill two rows of two, in order, with no gap. */
    @Test
    public void servicesFillTheGridTwoARow() throws Exception {
        CarCloud.signUpWithVehicle("5135003", "NIU0SVC0001003");
        // Each call adds a service under the same product name "Grid care", and the count of four
        // children below relies on all four landing on that one product.
        for (String service : new String[] {"Oil", "Brakes", "Tyres", "Lights"}) {
            CloudServer.start().services().addCareProduct("Grid care", service, "10");
        }
        NiuCareCouponShopActivity shop = openShop();
        ViewGroup products = shop.findViewById(R.id.carTypeLayout);
        await(() -> product(products, "Grid care") != null);
        product(products, "Grid care").performClick();
        // Idling the main looper lets the grid lay out, so the tops and lefts read below are real
        // positions.
        ShadowLooper.idleMainLooper();

        ViewGroup services = shop.findViewById(R.id.serviceTypeLayout);
        assertEquals(4, services.getChildCount());
        View oil = services.getChildAt(0), brakes = services.getChildAt(1), tyres = services.getChildAt(2), lights = services.getChildAt(3);
        assertEquals("Tyres", ((TextView) tyres.findViewById(R.id.niuCareServiceTypeTv)).getText().toString());
        // With two columns, Oil and Brakes share a top, Tyres wraps to a lower row under Oil, and
        // Lights sits beside it under Brakes.
        assertEquals("first row", oil.getTop(), brakes.getTop());
        assertTrue("second row below the first", tyres.getTop() > oil.getTop());
        assertEquals("Lights beside Tyres on the second row", tyres.getTop(), lights.getTop());
        assertEquals("left column", oil.getLeft(), tyres.getLeft());
        assertEquals("right column", brakes.getLeft(), lights.getLeft());
    }

    /**
     * Buying with no vehicle bound: the cloud says a care coupon could not be used, the shop warns, and going on
     * from the warning (PaymentChooseListener) offers the payments; a payment chosen makes an order that stays
     * unpaid (no payment app here).
     */
    @Test
    public void buyerWithoutAVehicleIsWarnedAndMayGoOnToPay() throws Exception {
        String sn = "NIU0SVC0162001";
        CarCloud.signUpWithVehicle("5162001", sn);
        java.util.concurrent.atomic.AtomicReference<String> unbound = new java.util.concurrent.atomic.AtomicReference<>();
        // Unbinding the vehicle that was just signed up leaves the user with no vehicle. onError
        // stores the message, so a failed unbind fails the assertEquals showing that message.
        com.vallaren.cloud.manager.CarManager.unbindSn(sn, 0, "", new com.vallaren.cloud.utils.http.ResponseCallback<String>() {
            @Override public void onSuccess(api.ApiResult<String> r) {
                unbound.set("ok");
            }
            @Override public void onError(String msg, int code) {
                unbound.set(msg);
            }
        });
        await(() -> unbound.get() != null);
        assertEquals("ok", unbound.get());
        CloudServer.start().services().addCareProduct("Tyre care", "Two tyres", "30");
        Screens.resetClickGuard();
        // the care page's "claim more" link
        Application app = RuntimeEnvironment.getApplication();
        com.vallaren.cloud.utils.Navigator.toClaimMorePage(app, sn);
        // The activity is built with its own controller rather than Screens.open, so the finally
        // block can pause, stop and destroy it.
        ActivityController<NiuCareCouponShopActivity> controller =
                Robolectric.buildActivity(NiuCareCouponShopActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        try {
            NiuCareCouponShopActivity shop = controller.get();
            ViewGroup products = shop.findViewById(R.id.carTypeLayout);
            await(() -> product(products, "Tyre care") != null);
            product(products, "Tyre care").performClick();
            ((ViewGroup) shop.findViewById(R.id.serviceTypeLayout)).getChildAt(0).performClick();
            ((CheckBox) shop.findViewById(R.id.agreeNiuCareCheckbox)).setChecked(true);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            shop.findViewById(R.id.toPayBtn).performClick();
            // The warning shows only after the server answers, so the test waits until a
            // ConfirmDialog is the latest dialog.
            await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
            Dialog warning = ShadowDialog.getLatestDialog();
            assertTrue(warning.isShowing());
            assertEquals(shop.getString(R.string.E_68_L), ((ConfirmDialog) warning).getMessageView().getText().toString());
            // The left button goes on to payment, and the payment chooser is the latest dialog
            // right after the click, with no wait.
            warning.findViewById(R.id.tv_left_btn).performClick();
            Dialog payments = ShadowDialog.getLatestDialog();
            assertTrue(payments instanceof ChoosePaymentDialog && payments.isShowing());
            // The alipay option is found by its view tag. The await then watches for the toast of
            // string C_152_L.
            payments.getWindow().getDecorView().findViewWithTag("alipay").performClick();
            await(() -> shop.getString(R.string.C_152_L).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Tearing the controller down in finally releases the shop even when an assertion
            // above fails.
            controller.pause().stop().destroy();
        }
    }
}
