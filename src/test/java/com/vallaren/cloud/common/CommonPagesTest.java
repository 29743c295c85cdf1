package com.vallaren.cloud.common;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.browser.LiteBrowserActivity;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.pocket.NiuCareCouponPayActivity;
import com.vallaren.cloud.modules.smartservice.SmartServiceBuyActivity;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import host.Screens;
import stub.cloud.CloudServer;

/** The shared pages: the light browser, the payment's success page. */
@RunWith(RobolectricTestRunner.class)
public class CommonPagesTest {

    /** The pages opened through CarCloud close, and the signed-in session (kept in memory by LoginStore) ends. */
    @After
    public void close() {
        CarCloud.closeAll();
        LoginStore.getInstance().clearSession();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void browserLoadsALocalPageUnderItsTitle() throws Exception {
        File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "help.html");
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write("<html><body><h1>Help</h1></body></html>".getBytes("UTF-8"));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiteBrowserActivity.Companion.start(host, Uri.fromFile(page).toString(), "Help");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LiteBrowserActivity.class.getName(), intent.getComponent().getClassName());
        LiteBrowserActivity browser = Screens.open(LiteBrowserActivity.class, intent);
        assertTrue(Screens.texts(browser).contains("Help"));
        WebView web = findWebView(browser.getWindow().getDecorView());
        assertEquals(page.toURI().toString(), shadowOf(web).getLastLoadedUrl()); // as java.net.URL writes it
    }

    /**
     * A new account's vehicle, sold [name] at [price] by the cloud: the package picked on the buy page (its purchase
     * link), the terms accepted and "pay" tapped; the pay page's intent that this starts.
     */
    private static Intent orderedOnTheBuyPage(String mobile, String sn, String name, String price) throws Exception {
        CarCloud.signUpWithVehicle(mobile, sn);
        CloudServer server = CloudServer.start();
        server.state().setProductType(sn, "native");
        server.services().addServicePackage(name, price);
        CarManager.getInstance().requestCarList(false);
        await(() -> !CarManager.getInstance().getSmartDeviceList().isEmpty());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openSmartServiceBuy(host, sn);
        SmartServiceBuyActivity buy = CarCloud.open(SmartServiceBuyActivity.class, shadowOf(host).getNextStartedActivity());
        await(() -> Screens.texts(buy).contains(price));
        ListView packages = buy.findViewById(R.id.list_smart_buy_classify);
        int newest = packages.getAdapter().getCount() - 1; // earlier classes may have added packages before this one
        packages.performItemClick(packages.getAdapter().getView(newest, null, packages), newest, newest);
        ((CheckBox) buy.findViewById(R.id.checkbox_smart_accept)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        buy.findViewById(R.id.btn_smart_pay).performClick();
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        return shadowOf(buy).getNextStartedActivity();
    }

    /**
     * A smart service bought from the status card's purchase link is paid on the pay page: the payment app is not
     * there, and the page's own poll of the order finds it paid once the payment provider has told the cloud so
     * (the test's call); the success page then names the product and its close icon closes it.
     */
    @Test
    public void paidOrderOpensTheSuccessPageWithTheProduct() throws Exception {
        Intent order = orderedOnTheBuyPage("5171001", "NIU0PAY0171001", "Two years", "199.00");
        CloudServer server = CloudServer.start();
        NiuCareCouponPayActivity pay = CarCloud.open(NiuCareCouponPayActivity.class, order);

        pay.findViewById(R.id.doPayBtn).performClick();
        await(() -> pay.getString(R.string.C_152_L).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(pay).peekNextStartedActivity());
        server.services().payOrder(order.getStringExtra("orderId"));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(pay).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pay.isFinishing());
        PaySuccessActivity success = CarCloud.open(PaySuccessActivity.class, next);
        assertTrue(Screens.texts(success).contains("Two years"));
        success.findViewById(R.id.closeIcon).performClick();
        assertTrue(success.isFinishing());
    }

    /** An order paid while the user is away from the pay page opens the success page when the user comes back. */
    @Test
    public void orderPaidWhileAwayOpensTheSuccessPageOnReturn() throws Exception {
        Intent order = orderedOnTheBuyPage("5171002", "NIU0PAY0171002", "Three years", "299.00");
        CloudServer server = CloudServer.start();
        Screens.resetClickGuard(); // as CarCloud.open does for the page it opens
        ActivityController<NiuCareCouponPayActivity> page = Robolectric.buildActivity(NiuCareCouponPayActivity.class, order).setup();
        NiuCareCouponPayActivity pay = page.get();
        try {
            pay.findViewById(R.id.doPayBtn).performClick();
            await(() -> pay.getString(R.string.C_152_L).equals(ShadowToast.getTextOfLatestToast()));
            page.pause(); // the user leaves the pay page; the order is paid meanwhile and the page's poll reads it
            server.services().payOrder(order.getStringExtra("orderId"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            CarCloud.settle();
            shadowOf(Looper.getMainLooper()).idle();
            // back to the app: the system brings the pay page back only if it is still there
            if (!pay.isFinishing()) {
                page.resume();
            }
            Intent next = shadowOf(pay).getNextStartedActivity();
            assertTrue("no success page on return (pay page closed while away: " + pay.isFinishing() + ")",
                    next != null && PaySuccessActivity.class.getName().equals(next.getComponent().getClassName()));
        } finally {
            page.pause().stop().destroy();
        }
    }
}
